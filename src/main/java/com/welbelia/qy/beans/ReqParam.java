package com.welbelia.qy.beans;

/**
 * 请求参数的基类
 */
public class ReqParam {
}
