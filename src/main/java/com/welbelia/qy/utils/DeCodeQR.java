package com.welbelia.qy.utils;

import android.util.Base64;

// 对二维码扫描结果进行解码
public class DeCodeQR {
	// 分段解码：取 "?" 之后内容的第0位、第2-3位、第5-6位及第8位以后的字符
	public static String FirstDeCode(String result) {
		// Without a "?", this is -1 and the whole string is used. Fewer than 8 characters after it
		// throws. Example: "aXbcXdeXfgh" gives "abcdefgh".
		int m = result.lastIndexOf("?");
		String msg = result.substring(m + 1);
		String a = msg.substring(0, 1);
		String b = msg.substring(2, 4);
		String c = msg.substring(5, 7);
		String d = msg.substring(8, msg.length());
		return a + b + c + d;
	}
	
	public static String DoubleDeCode(String result){
		  String decode = FirstDeCode(result);
		  // Malformed input throws IllegalArgumentException.
		  byte[] bytes = Base64.decode(decode, Base64.DEFAULT);
		  
		return new String(bytes);
		 
	}
	public  static String ThreeDeCode(String result){
		String msg = DoubleDeCode(result);
		 // Throws NumberFormatException unless the decoded text is an integer; "100" returns
		 // "2115".
		 int data = Integer.parseInt(msg);
		 int code = data + 2015; 
		return code + "";
	}
}
