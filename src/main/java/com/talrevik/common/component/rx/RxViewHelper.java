package com.talrevik.common.component.rx;

import com.talrevik.common.R;
import com.talrevik.common.component.ViewHelper;
import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.NetworkAccessException;
import com.talrevik.common.exception.NoConnectedNetworkException;
import com.talrevik.common.exception.TranslatedException;
import com.talrevik.common.exception.UnexpectedResponseException;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * RxHelper for views: shows loading state through a {@link ViewHelper} and turns errors into messages.
 */
public class RxViewHelper extends RxHelper{
	
	private final Logger logger = LoggerFactory.getLogger();
	
	protected ViewHelper viewHelper;
	
	public RxViewHelper(AppSchedulers appSchedulers, ViewHelper viewHelper){
		super(appSchedulers);
		this.viewHelper = viewHelper;
	}
	
	/**
     * Subscribes with the default error handler, which shows a message.
     * 
     * @param onNext The onNext implementation you want.
     * @return id
     */
    public <E> String subscribeShowingError(Observable<E> ob, Action1<? super E> onNext){
    		return subscribe(ob, onNext, errorHandler(), null, null, null);
    }

	/**
	 * Subscribes with the default error handler and the given onSubscribe and onTerminate actions.
	 * <br/><br/>
	 * Generally {@link #showLoading()} and {@link #hideLoading()} are passed.
	 * 
	 * @return id
	 */
    public <E> String subscribeWithLoading(Observable<E> ob, Action1<? super E> onNext, Action0 onSubscribe, Action0 onTerminate){
    		return subscribe(ob, onNext, errorHandler(), null, onSubscribe, onTerminate);
    }

    /**
     * Package-private and final, so subclasses cannot change how progress is shown.
     */
    final void showLoading(){
		viewHelper.showProgress(true);
    }

    /**
	 * Subscribes with the given error handler, showing the progress on subscription and hiding it on termination.
	 * 
	 * @return id
	 */
    public <E> String subscribeWithCallbacks(Observable<E> ob, Action1<? super E> onNext, Action1<Throwable> onError){

    		Action0 onSubscribe = () -> {
    			showLoading();
    		};
    		
    		Action0 onTerminate = () -> {
    			hideLoading();
    		};

    		return subscribe(ob, onNext, onError, null, onSubscribe, onTerminate);
    }
    
    final void hideLoading(){
		viewHelper.showProgress(false);
    }
    
	/**
	 * Same as {@link #subscribeWithCallbacks(Observable, Action1, Action1)} with the default error handler.
	 *
	 * @param onNext The onNext implementation you want.
	 * @return id
	 */
    public <E> String subscribeDefault(Observable<E> ob, Action1<? super E> onNext){
       return subscribeWithCallbacks(ob, onNext, errorHandler());
    }
    
	/**
	 * Each call builds a new handler. It ignores handleError's result, so errors it does not
	 * handle are only logged.
	 */
	public Action1<Throwable> errorHandler(){
		return e -> handleError((Throwable)e);
	}
    
	/**
	 * Handles error according to their types.
	 * 
	 * @return true if the error has been handled by showing a message.
	 */
	public boolean handleError(Throwable e){
		if (e instanceof ApiFailureException) {
			ApiFailureException apie = (ApiFailureException)e;
			
			int code = apie.getCode();
			
			// Codes from 200000 up to but not including 400000 show the error's own message. For
			// example, 250000 does, while 400000 falls through.
			if (200000 <= code && code < 400000){
				
					viewHelper.showToast(apie.getErrorMessage());
					return true;
				
			} else if (code == 900002 || code == 900004 || code == 900001
            || apie.getErrorMessage().toLowerCase().contains("exception")) {
					viewHelper.showToast(R.string.error_messge_network_access_failure);
					return true;
			}
		}else if(e instanceof NetworkAccessException
					|| e instanceof UnexpectedResponseException){
			
				viewHelper.showToast(R.string.error_messge_network_access_failure);
                logger.error(e.getMessage());
				return true;
				
        }else if(e instanceof NoConnectedNetworkException
            || e instanceof TranslatedException){
        
 			// These types are passed whole to the view helper rather than mapped to a fixed
 			// message.
 			viewHelper.showError(e);
                   logger.error(e.getMessage());
				return true;
        }
		
        // Reached for unmatched types and for ApiFailureException codes outside both branches.
        // Returns false to tell the caller nothing was shown.
        logger.error(e);			
		return false;
	}

}
