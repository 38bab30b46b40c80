// Stand-in for the WeChat SDK: a pay request (the app declares one, uses none of it).
package com.tencent.mm.sdk.modelpay;

public class PayReq {
}
