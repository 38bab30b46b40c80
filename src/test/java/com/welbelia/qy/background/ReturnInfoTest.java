/*
 * Checks that ReturnInfo's main prints a new instance as code -1 with an empty message, and that
 * getReturnInfo reads code and message from JSON or falls back to code -1 with a fixed message.
 */
package com.welbelia.qy.background;

import static org.junit.Assert.assertEquals;

import com.welbelia.qy.beans.ReturnInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ReturnInfoTest {

	@Test
	public void mainPrintsAFreshReturnInfo() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			ReturnInfo.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps later tests printing normally even if main
			// throws.
			System.setOut(out);
		}
		assertEquals("{\"code\":-1,\"msg\":\"\"}", printed.toString().trim());
	}

	@Test
	public void getReturnInfoParsesAReplyOrFallsBack() {
		ReturnInfo ok = ReturnInfo.getReturnInfo("{\"code\":0,\"msg\":\"成功\"}");
		assertEquals(0, ok.getCode());
		assertEquals("成功", ok.getMsg());
		ReturnInfo bad = ReturnInfo.getReturnInfo("<html>");
		assertEquals(-1, bad.getCode());
		assertEquals("解析文本异常", bad.getMsg());
	}
}
