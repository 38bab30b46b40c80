/*
 * Helpers for the "share_data" preferences file, for keeping the worker object in a separate
 * "base64" preferences file, and for converting between epoch seconds and a Chinese date-time
 * text. Preference writes use commit, so they are done when the method returns.
 */
package com.welbelia.qy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelia.qy.beans.YjxApplyjob;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * 偏好设置与时间格式的工具
 */
public class SPUtils {
	public static final String FILE_NAME = "share_data";
	private static final String DATE_FORMAT = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * 按值的类型保存到 share_data
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		// Integer, Boolean, Long and Float keep their types. Anything else, including Double or
		// null, is saved as the text of String.valueOf, so null becomes "null".
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	public static void remove(Context context, String key) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	/**
	 * 与 saveUserToPreferences 相反：base64.xml 中 yjxworker 为空或不存在时返回 null
	 */
	public static YjxApplyjob readUserFromPreferences(Context context) {
		String productBase64 = context.getSharedPreferences("base64",
				Context.MODE_PRIVATE).getString("yjxworker", "");
		if ("".equals(productBase64)) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decodeBase64(productBase64.getBytes())));
			return (YjxApplyjob) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 师傅对象经 Java 序列化与 base64 编码后存入 base64.xml 的 yjxworker
	 */
	public static void saveUserToPreferences(YjxApplyjob user, Context context) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The object is Java-serialized, so YjxApplyjob must be Serializable. On failure
			// nothing is written and the error is only printed.
			oos.writeObject(user);
			context.getSharedPreferences("base64", Context.MODE_PRIVATE).edit()
					.putString("yjxworker", new String(Base64.encodeBase64(baos.toByteArray())))
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 秒转为 "yyyy年MM月dd日 HH:mm:ss"；null 或不大于 0 时为 ""
	 */
	public static String timeStamp2DateTime(Long seconds) {
		if (seconds == null || seconds <= 0) {
			return "";
		}
		// The input is seconds and is multiplied by 1000 for Date; formatting uses the default
		// time zone and locale.
		return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(seconds * 1000L));
	}

	/**
	 * "yyyy年MM月dd日 HH:mm:ss" 转为毫秒；格式不对时为 0
	 */
	public static long date2Stamp(String date) {
		try {
			// Unlike timeStamp2DateTime, the result is in milliseconds, so a round trip needs a
			// division by 1000.
			return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
