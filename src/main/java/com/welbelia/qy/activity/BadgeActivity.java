/*
 * Shows the signed-in worker's badge: name, photo, sex and a flow of trade labels, all read from
 * the user saved in preferences through SPUtils. onCreate builds the image options first, then
 * init finds the views and fills name, sex and photo. showSkill turns the stored skill codes into
 * label strings in the skill list, and initTopbar sets up the title bar. initChildViews then adds
 * one TextView per label to the flow layout, so it must run after init (which sets mFlowLayout)
 * and after showSkill (which fills skill).
 */
package com.welbelia.qy.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbelia.qy.R;
import com.welbelia.qy.beans.YjxApplyjob;
import com.welbelia.qy.utils.RoundImageView;
import com.welbelia.qy.utils.SPUtils;
import com.welbelia.qy.utils.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工牌
 *
 */
public class BadgeActivity extends Activity {

	XCFlowLayout mFlowLayout;
	protected static final String TAG = "BadgeActivity";
	/**
	 * Label strings built by showSkill, in display order; initChildViews reads them to build the
	 * flow layout.
	 */
	private List<String> skill = new ArrayList<String>();

	DisplayImageOptions options;
	ImageView imageView1;

	TextView tv_wname, tv_wsex,tv_wstar;
	LinearLayout divider_under_pic;
	LinearLayout divider_under_pic1;
	LinearLayout divider_under_pic2;
	LinearLayout divider_under_pic3;

	ImageView ivTopBarMenu, ivTopSetting;
	TextView tvTopBarTitle,tvDeposit;
	RoundImageView rivTopBarBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_badge);
		// Built before init, which hands these options to the image loader; the loading drawable
		// shows meanwhile, and a missing photo URL or a failed load shows the bishi drawable.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.bishi)
				.showImageOnFail(R.drawable.bishi).build();
		// 初始化工人信息
		init();
		// 展示工人手艺
		showSkill();

		initTopbar();
		initChildViews();
	}

	private void init() {

		// 从SP中读取工人信息
		YjxApplyjob user = SPUtils.readUserFromPreferences(this);

		// 姓名
		tv_wname = (TextView) findViewById(R.id.tv_wname);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		ImageLoader.getInstance().displayImage(user.getWorker_picture(),
				imageView1, options);
		tv_wname.setText(user.getWname());
		// 性别
		tv_wsex = (TextView) findViewById(R.id.tv_wsex);
		// A sex value of 1 shows 男; every other value, including 0, shows 女.
		tv_wsex.setText(user.getSex() == 1 ? "男" : "女");

		mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
	}

	private void initChildViews() {
		// One params object with 5-pixel margins on every side is passed for each label view.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		//依次添加子视图到流式布局容器中
		for (int i = 0; i < skill.size(); i++) {

			TextView tv = new TextView(this);

			tv.setText(skill.get(i));
			tv.setTextColor(Color.BLACK);
			// Without an explicit unit, setTextSize treats 20 as scaled pixels.
			tv.setTextSize(20);
			mFlowLayout.addView(tv, lp);

		}
	}

	private void initTopbar() {
		divider_under_pic = (LinearLayout) findViewById(R.id.divider_under_pic);
		// Each divider is drawn in a software layer rather than with hardware acceleration.
		divider_under_pic.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		divider_under_pic1 = (LinearLayout) findViewById(R.id.divider_under_pic1);
		divider_under_pic1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		divider_under_pic2 = (LinearLayout) findViewById(R.id.divider_under_pic2);
		divider_under_pic2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		ivTopBarMenu = (ImageView) findViewById(R.id.menu);
		ivTopBarMenu.setVisibility(View.INVISIBLE);
		ivTopSetting = (ImageView) findViewById(R.id.top_bar_setting);
		ivTopSetting.setVisibility(View.INVISIBLE);
		tvTopBarTitle = (TextView) findViewById(R.id.top_bar_txt);
		tvTopBarTitle.setText("我的工牌");
		rivTopBarBack = (RoundImageView) findViewById(R.id.top_bar_iv_back);
		rivTopBarBack.setVisibility(View.VISIBLE);
		rivTopBarBack.setImageResource(R.drawable.left_arrow);
		rivTopBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//结束本Activity
				finish();
				// Called after finish so the closing screen slides out to the right while the one
				// below stays still.
				overridePendingTransition(R.anim.no_move, R.anim.out_to_right);
			}
		});

	}

	/**
	 * 展示该工人的手艺
	 * 
	 *
	 */
	private void showSkill() {
		// Each stored entry is a numeric skill code held as a string; a non-numeric entry makes
		// Integer.parseInt throw NumberFormatException, which is not caught here.
		List<String> skills = SPUtils.readUserFromPreferences(this).getStids();
		if (null != skills && skills.size() > 0) {
			for (int i = 0; i < skills.size(); i++) {
				switch (Integer.parseInt(skills.get(i))) {
				case 1:
					// A comma is added to every label except the one for the last code in the
					// stored list; for ["1","2"] the labels become "水," and "电".
					if (i + 1 == skills.size()) {
						skill.add("水");
					} else {
						skill.add("水,");
					}
					break;
				case 2:
					if (i + 1 == skills.size()) {
						skill.add("电");
					} else {
						skill.add("电,");
					}
					break;
				case 3:
					if (i + 1 == skills.size()) {
						// Code 3 is inserted at the front instead of appended; for ["3","1"] the
						// list becomes "气暖及空调," followed by "水".
						skill.add(0, "气暖及空调");
					} else {
						skill.add(0, "气暖及空调,");
					}
					break;
				case 4:
					if (i + 1 == skills.size()) {
						skill.add("门窗");
					} else {
						skill.add("门窗,");
					}
					break;
				case 5:
					if (i + 1 == skills.size()) {
						skill.add( "清洗");
					} else {
						skill.add( "清洗,");
					}
					break;

				case 7:
					if (i + 1 == skills.size()) {
						skill.add( "保洁");
					} else {
						skill.add( "保洁,");
					}
					break;

				// Code 6 and any other unlisted value add no label.
				default:
					break;
				}
			}
		}
	}

}
