/*
 * Stores download records keyed by URL through an entity manager, adding a record when its URL is
 * new and otherwise updating the stored row, with saves holding the shared DAO lock.
 */
package com.talrevik.experttool.repository;

import com.talrevik.experttool.model.dto.DownLoadInfo;
import com.talrevik.experttool.model.dto.DownLoadInfoEntityManager;

public class DownloadDao {
	private DownLoadInfoEntityManager downloadInfoManager = new DownLoadInfoEntityManager();
	private UserSessionDao userSessionDao;

	public DownLoadInfo findByUrl(String url) {
		return downloadInfoManager
				.select()
				.url().equalsTo(url)
				.first();
	}

	public void save(DownLoadInfo info) {
		synchronized (DaoLock.getLock()) {
			DownLoadInfo localInfo = findByUrl(info.url);
			if (localInfo == null) {
				downloadInfoManager.add(info);
			} else {
				// Copying the stored dbId makes the update target the existing row for this URL.
				info.dbId = localInfo.dbId;
				downloadInfoManager.update(info);
			}
		}
	}
}
