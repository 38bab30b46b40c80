// Stand-in for the xUtils HTTP library: an I/O error or a non-2xx status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
