package com.talrevik.common.component.rx;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Factory methods for commonly used schedulers.
 */
public class AppSchedulers {
	
	/**
	 * Gets a scheduler that queues work on the main thread (UI thread).
	 */
	public Scheduler mainThread(){
		return AndroidSchedulers.mainThread();
	}
	
	/**
	 * Scheduler for I/O (read/write and blocking request) operations.
	 */
	public Scheduler io(){
		return Schedulers.io();
	}
	
	/**
	 * Scheduler for background work; also backed by the I/O scheduler.
	 */
	public Scheduler ioWorker(){
		// Returns the same scheduler as io(), so work sent here shares its thread pool with
		// blocking I/O.
		return Schedulers.io();
	}
	
	/** 
	 * Scheduler for CPU bound operations.
	 **/
	public Scheduler computation(){
		return Schedulers.computation();
	}
	
	 /**
     * Returns a Scheduler that executes immediately.
     */
    public Scheduler immediate(){
    	// Runs work on the calling thread, so anything scheduled here blocks the caller until it
    	// finishes.
    	return Schedulers.immediate();
    }

}
