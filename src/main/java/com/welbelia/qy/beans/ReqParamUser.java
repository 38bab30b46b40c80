package com.welbelia.qy.beans;

/**
 * 用户请求参数
 */
public class ReqParamUser {
}
