/*
 * Reads and upserts expert records by expert id through an entity manager, and each public method
 * holds the shared DAO lock. Saves first look up the stored record and reuse its dbId, so the
 * stored row is updated instead of added again. The current expert is found through the user id of
 * the session loaded by UserSessionDao, so findCurrent and updateAvatar depend on a saved session.
 */
package com.talrevik.experttool.repository;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.ExpertInfoEntityManager;

import java.util.ArrayList;
import java.util.List;

public class ExpertInfoDao {
	private ExpertInfoEntityManager expertInfoManager;
	private UserSessionDao userSessionDao;

	public ExpertInfoDao(UserSessionDao userSessionDao) {
		this.userSessionDao = userSessionDao;
		expertInfoManager = new ExpertInfoEntityManager();
	}

	public ExpertInfo findByExpertId(long expertId) {
		synchronized (DaoLock.getLock()) {
			return expertInfoManager
					.select()
					.expertId().equalsTo(expertId)
					.first();
		}
	}

	public List<ExpertInfo> findByExpertIds(String expertIdsString) {
		synchronized (DaoLock.getLock()) {
			// Each id from the split string must parse as a long, or Long.valueOf throws
			// NumberFormatException; ids with no stored record are skipped, so the result keeps
			// input order minus misses.
			List<String> expertIds = StringUtils.splitToList(expertIdsString);

			List<ExpertInfo> expertInfos = new ArrayList<>();

			for (String expertId : expertIds) {
				ExpertInfo expertInfo = expertInfoManager.select().expertId().equalsTo(Long.valueOf(expertId)).first();
				if (expertInfo != null) {
					expertInfos.add(expertInfo);
				}
			}

			return expertInfos;
		}
	}

	public void save(ExpertInfo expertInfo) {
		synchronized (DaoLock.getLock()) {
			// Calling findByExpertId while already holding the lock works because Java monitors
			// are reentrant for the same thread.
			ExpertInfo localExpertInfo = findByExpertId(expertInfo.expertId);

			if (localExpertInfo == null) {
				expertInfoManager.add(expertInfo);
			} else {
				expertInfo.dbId = localExpertInfo.dbId;
				expertInfoManager.update(expertInfo);
			}
		}
	}

	public void saveAll(List<ExpertInfo> expertInfos) {
		synchronized (DaoLock.getLock()) {
			for (ExpertInfo expertInfo : expertInfos) {
				// Null entries are skipped; every other entry is upserted exactly as in save, all
				// within one hold of the lock.
				if (expertInfo != null) {
					ExpertInfo localExpertInfo = findByExpertId(expertInfo.expertId);

					if (localExpertInfo == null) {
						expertInfoManager.add(expertInfo);
					} else {
						expertInfo.dbId = localExpertInfo.dbId;
						expertInfoManager.update(expertInfo);
					}
				}
			}
		}
	}

	public ExpertInfo findCurrent() {
		synchronized (DaoLock.getLock()) {
			// A null session from loadSession makes this line throw NullPointerException, so a
			// session must have been saved first.
			long expertId = userSessionDao.loadSession().getUserId();

			return expertInfoManager
					.select()
					.expertId().equalsTo(expertId)
					.first();
		}
	}

	public ExpertInfo updateAvatar(String avatar, String avatarThumb) {
		synchronized (DaoLock.getLock()) {
			ExpertInfo expertInfo = findCurrent();
			expertInfo.avatar = avatar;
			expertInfo.avatarThumb = avatarThumb;
			return expertInfo;
		}
	}
}
