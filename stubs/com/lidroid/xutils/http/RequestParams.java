// Stand-in for the xUtils HTTP library: query parameters, body entity and content type of one request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();
	private HttpEntity entity;
	private String contentType;

	public void addQueryStringParameter(String name, String value) {
		query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(name, StandardCharsets.UTF_8))
				.append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** "?a=1&b=2" with names and values URL-encoded in UTF-8, or "" when there are none. */
	public String getQueryString() {
		return query.toString();
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public String getContentType() {
		return contentType;
	}
}
