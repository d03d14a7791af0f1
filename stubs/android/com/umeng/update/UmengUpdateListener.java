package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's UmengUpdateListener (not served by Maven).
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
