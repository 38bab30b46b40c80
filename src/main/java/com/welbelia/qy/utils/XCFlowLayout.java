/*
 * Arranges children left to right and starts a new row when the next child, margins included,
 * would pass the right padding edge. onMeasure and onLayout apply the same wrapping rule, so the
 * laid-out rows match the measured size.
 */
package com.welbelia.qy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换行，计入外边距
 */
public class XCFlowLayout extends ViewGroup {

	public XCFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, everything fits on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int width = 0, height = 0, lineWidth = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured against the full parent width, with nothing counted as used.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check puts a child wider than the row on a row by itself instead
			// of leaving an empty row before it. For example, with a row width of 300 and children
			// 120, 120 and 120 wide, the third would reach 360 and moves to a second row.
			if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
				// 换行
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// Width is the widest row plus padding. The last row is added here because the loop only
		// adds a row's height when leaving it.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize clamps the wanted size to an exact or at-most limit from the parent.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// Same rule as onMeasure, counted from the left padding.
			if (x > getPaddingLeft() && x + childWidth > right) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins offset the child inside its slot, while x advances by the full slot width.
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Margin params are the default because both passes cast each child's params to
		// MarginLayoutParams.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
