package com.talrevik.common.component.rx;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A helper class for rx operations.
 * 
 * <br/><br/>
 * Creates a subscriber and subscribes it to an Observable.
 * <br/> It handles :
 * <br/>----request schedules, 
 * <br/>----error events, 
 * <br/>----cross-thread issues, etc.
 */
public class RxHelper {
	
	
	protected AppSchedulers appSchedulers;
	
	
	/**
	 * Records all subscribers by ID
	 */
	protected Map<String, Subscriber> subscribers;
	
	/**
	 * Feeds ids such as "subscriber1", then "subscriber2". Because it is atomic, ids stay distinct
	 * across threads.
	 */
	protected AtomicLong requestCounter;

	
	public RxHelper(AppSchedulers appSchedulers){

		this.appSchedulers = appSchedulers;
		
		subscribers = new HashMap<String, Subscriber>();
		requestCounter = new AtomicLong();
		
	}
	
	public void unsubscribe(String subscriberId){
		
		// Unknown ids are ignored.
		Subscriber sub = subscribers.get(subscriberId);
		
		if(sub != null){
			sub.unsubscribe();
			subscribers.remove(subscriberId);
		}
		
	}
	
	public void unsubscribeAll(){
		
		for(Subscriber sub : subscribers.values())
			sub.unsubscribe();
		
		// Cleared after every entry is unsubscribed, so all earlier ids become unknown.
		subscribers.clear();
		
	}
	
	/**
	 * Subscribes to an Observable on the I/O scheduler, observes it on the main thread and provides callbacks
	 * to handle the items it emits and any error notification it issues.
	 * <br/><br/>
     * @param onNext
     *          handler for emitted items, must not be {@code null}
     * @param onError
     *          handler for errors, may be {@code null}
     * @param onCompleted
     *          handler for completion, may be {@code null}
     * @param onSubscribe
     *          invoked when the subscription occurs, may be {@code null}
     * @param onTerminate
     *          invoked when the Observable terminates, may be {@code null}
     * @return unique id of the Subscriber
     */
	public <E> String subscribe(Observable<E> observable, Action1<? super E> onNext, Action1<Throwable> onError, Action0 onCompleted, Action0 onSubscribe, Action0 onTerminate){
		
		// The counter only grows, so each id is new and createSubscriber's lookup for an existing
		// id finds nothing on this path.
		String id = "subscriber" + requestCounter.incrementAndGet();
        // Registered under id before subscribing, so unsubscribe(id) can reach it right away.
        Subscriber sub = createSubscriber(id, onNext, onError, onCompleted);

        Observable ob = observable.serialize()
        		.subscribeOn(appSchedulers.io())
        		.observeOn(appSchedulers.mainThread())
        		.onBackpressureBuffer();
        
        // Added only when non-null, so the short overloads add no extra steps to the chain.
        if(onTerminate != null)
			ob = ob.doAfterTerminate(onTerminate);

        if(onSubscribe != null)
        	ob = ob.doOnSubscribe(onSubscribe).subscribeOn(appSchedulers.mainThread());
        
        ob.subscribe(sub);
        
		return id;
	}
	
	public <E> String subscribe(Observable<E> observable, Action1<? super E> onNext){
		return subscribe(observable, onNext, null, null, null, null);
	}
	public <E> String subscribe(Observable<E> observable, Action1<? super E> onNext, Action1<Throwable> onError){
		return subscribe(observable, onNext, onError, null, null, null);
	}	
	public <E> String subscribe(Observable<E> observable, Action1<? super E> onNext, Action1<Throwable> onError, Action0 onCompleted){
		return subscribe(observable, onNext, onError, onCompleted, null, null);
	}
	
	/**
	 * Convenient method for creating Subscribers.
	 */
	protected <E> Subscriber<E> createSubscriber(final String id, final Action1<? super E> onNext, final Action1<Throwable> onError, final Action0 onCompleted){
	
		// Checked first, so nothing is stored for an invalid call.
		if(onNext == null)
			throw new IllegalArgumentException("onNext can not be null");
		
		Subscriber existedSub = subscribers.get(id);
		
		if(existedSub != null && ! existedSub.isUnsubscribed())
			existedSub.unsubscribe();
		
		// With a null onError or onCompleted, that signal is simply ignored here.
		Subscriber<E> sub = wrapSubscriber(new Subscriber(){
			
			@Override
			public void onCompleted() {
				if(onCompleted != null)
					onCompleted.call();
			}

			@Override
			public void onError(Throwable e) {

				if(onError != null)
					onError.call(e);
			}

			@Override
			public void onNext(Object t) {
				onNext.call((E)t);
			}
		});
		
		// A later call with the same id replaces this entry.
		subscribers.put(id, sub);
		return sub;
		
	}
	
	/**
	 * This method gives you a chance to extend the Subscriber with {@link com.talrevik.common.component.rx.ReferenceRemovableSubscriber}, or fill the functions with your own.
	 */
	protected <E> Subscriber<E> wrapSubscriber(Subscriber<E> subscriber){
		// The wrapper drops its reference to these callbacks on unsubscription, so anything they
		// capture, such as a view, can be collected.
		return new ReferenceRemovableSubscriber<E>(subscriber);
	}
	
}
