/*
 * Keeps notification records in an entity manager, identified by type together with a module id,
 * with -1 passed as the module id by the type-only overloads. Saving upserts by that pair, and the
 * clicked flag is read and set on the first record matching it. Every query and write holds the
 * shared DAO lock, and since monitors are reentrant, saveAll can call save while already holding
 * it.
 */
package com.talrevik.experttool.repository;

import com.talrevik.experttool.model.dto.MyNotification;
import com.talrevik.experttool.model.dto.MyNotificationEntityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationRecordDao {
	private MyNotificationEntityManager entityManager = new MyNotificationEntityManager();

	public Map<Long, MyNotification> findByItemIds(List<Long> itemIds) {
		synchronized (DaoLock.getLock()) {
			Map<Long, MyNotification> notificationMap = new HashMap<>();

			// Each id gets one lookup taking the first match; ids without a record are left out of
			// the map. For ids [5, 7] with only 7 stored, the map holds just key 7.
			for (int i = 0; i < itemIds.size(); i++) {
				long itemId = itemIds.get(i);
				MyNotification myNotification = entityManager.select().itemId().equalsTo(itemId).first();
				if (myNotification != null) {
					notificationMap.put(itemId, myNotification);
				}
			}

			return notificationMap;
		}
	}

	public List<MyNotification> findAll() {
		synchronized (DaoLock.getLock()) {
			return entityManager.select().asList();
		}
	}

	public MyNotification findByType(int type) {
		return findByTypeAndModule(type, -1);
	}

	public MyNotification findByTypeAndModule(int type, long moduleId) {
		synchronized (DaoLock.getLock()) {
			return entityManager.select()
					.type().equalsTo(type)
					.and().moduleId().equalsTo(moduleId)
					.first();
		}
	}

	public void save(MyNotification newNotification) {
		synchronized (DaoLock.getLock()) {
			MyNotification notification = findByTypeAndModule(newNotification.type,
					newNotification.moduleId);

			// Saving the same item and expert again writes nothing, so the stored clicked flag
			// survives; a replacement brings in the new record's clicked value instead.
			if (notification != null) {
				// Replace the stored record only when it points to another item or expert
				if (notification.itemId != newNotification.itemId || notification.expertId != newNotification.expertId) {
					entityManager.delete(notification);
					entityManager.add(newNotification);
				}
			} else {
				entityManager.add(newNotification);
			}
		}
	}

	public void saveAll(List<MyNotification> myNotifications) {
		synchronized (DaoLock.getLock()) {
			// Each record goes through save, so duplicates of one type and module within the list
			// end with the last differing one stored.
			for (int i = 0; i < myNotifications.size(); i++) {
				save(myNotifications.get(i));
			}
		}
	}

	public boolean isClicked(int type) {
		return isClicked(type, -1);
	}

	public boolean isClicked(int type, long moduleId) {
		synchronized (DaoLock.getLock()) {
			MyNotification notification = entityManager.select().type().equalsTo(type).and().moduleId().equalsTo(moduleId).first();
			// False both when no record matches and when the matching record's clicked flag is
			// unset.
			return notification != null && notification.clicked;
		}
	}

	public void markClicked(int type) {
		markClicked(type, -1);
	}

	public void markClicked(int type, long moduleId) {
		synchronized (DaoLock.getLock()) {
			MyNotification notification = entityManager.select().type().equalsTo(type).and().moduleId().equalsTo(moduleId).first();
			// Does nothing when no record of that type and module exists yet.
			if (notification != null) {
				notification.clicked = true;
				entityManager.update(notification);
			}
		}
	}
}
