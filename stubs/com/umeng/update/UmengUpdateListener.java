// Stands in for Umeng update's UmengUpdateListener (com.umeng.update): the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
