package com.talrevik.experttool.repository;

/**
 * Shared lock guarding all DAO database access.
 */
public class DaoLock {
	/**
	 * One monitor shared by every DAO; it is reentrant, so DAO calls nested under it don't
	 * deadlock.
	 */
	private static Object lock = new Object();

	public static Object getLock(){
		return lock;
	}
}
