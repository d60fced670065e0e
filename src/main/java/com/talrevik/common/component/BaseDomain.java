package com.talrevik.common.component;

import android.support.annotation.NonNull;

import com.talrevik.common.component.rx.AppSchedulers;
import com.talrevik.common.component.system.SystemState;
import com.talrevik.common.exception.NoConnectedNetworkException;
import com.talrevik.common.exception.UserSessionExpiredException;
import com.talrevik.common.repository.UserSessionHolder;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Base for domain classes: subclasses call checkNetwork and checkSession before work and attach
 * errorHandler to their streams.
 */
public class BaseDomain {
	protected final Logger logger = LoggerFactory.getLogger();

	protected SystemState systemState;
	protected AppSchedulers schedulers;
	protected UserSessionHolder sessionHolder;

	public BaseDomain(SystemState systemState, AppSchedulers schedulers, UserSessionHolder sessionHolder) {
		this.systemState = systemState;
		this.schedulers = schedulers;
		this.sessionHolder = sessionHolder;
	}

	protected void checkNetwork() {
		// The exceptions thrown here are the only kinds errorHandler passes on.
		if (systemState.isNetworkConnected() == false)
			throw new NoConnectedNetworkException();
	}

	protected void checkSession() {
		// Throws when there is no session, so callers stop before making requests that need one.
		if (sessionHolder.hasSession() == false)
			throw new UserSessionExpiredException();
	}

	//	For Network Connected / UserSessionExpired Exception, just re-throw
	//	For other errors, log them and do not pass them on
	@NonNull
	protected <T> Func1<Throwable, Observable<? extends T>> errorHandler() {
		// A new handler is built on each call; the type parameter lets it fit a stream of any
		// element type.
		return new Func1<Throwable, Observable<? extends T>>() {
			@Override
			public Observable<? extends T> call(Throwable throwable) {
				Observable<? extends T> result;
				if (throwable instanceof NoConnectedNetworkException
						|| throwable instanceof UserSessionExpiredException)
					result = Observable.error(throwable);
				else {
					logger.debug(throwable);
					result = Observable.empty();
				}
				return result;
			}
		};
	}
}
