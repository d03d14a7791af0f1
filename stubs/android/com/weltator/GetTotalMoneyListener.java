package com.weltator;

/**
 * Stand-in for the DianLe offer-wall SDK's GetTotalMoneyListener (not served by Maven).
 */
public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String userId, long totalMoney);

	void getTotalMoneyFailed(String reason);
}
