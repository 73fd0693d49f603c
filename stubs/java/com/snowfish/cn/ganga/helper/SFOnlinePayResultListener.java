/*
 * Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String result);

	void onOderNo(String orderNo);

	void onFailed(String reason);
}
