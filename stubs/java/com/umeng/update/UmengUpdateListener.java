// Stands in for com.umeng.update.UmengUpdateListener: told the outcome of an update check (0 update, 1 none, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
