package com.talrevik.common.component.rx;

import android.support.annotation.NonNull;

import com.talrevik.common.utils.ReflectionUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;

import rx.Subscriber;
import rx.functions.Action0;
import rx.internal.util.SubscriptionList;

/**
 * A subscriber that delegates to a wrapped subscriber and drops its reference to it
 * once its subscription list is iterated on unsubscription, so the wrapped subscriber can be gc'd.
 */
public class ReferenceRemovableSubscriber<T> extends Subscriber<T>{
		
	protected Subscriber<T> downstream;
	
	protected Action0 onUnsubscribed;
	
	public ReferenceRemovableSubscriber(Subscriber<T> downstream){
		this(downstream, null);
	}
	
	public ReferenceRemovableSubscriber(Subscriber<T> downstream, Action0 onUnsubscribe){
		this.downstream = downstream;
		this.onUnsubscribed = onUnsubscribe;
		// Runs in the constructor so the hook is in place before this subscriber can be subscribed
		// or unsubscribed.
		hookSubscriptionList(getSubscriptionList());
	}
	
	@Override
	public void onStart() {
		// downstream is null after releaseReferences, so signals arriving later are dropped
		// instead of reaching the released subscriber.
		if(downstream != null)
			downstream.onStart();
	}

	@Override
	public void onCompleted() {
		if(downstream != null)
			downstream.onCompleted();
	}

	@Override
	public void onError(Throwable e) {
		if(downstream != null)
			downstream.onError(e);
	}

	@Override
	public void onNext(T t) {
		if(downstream != null)
			downstream.onNext(t);
	}
	
	/**
	 * Drops the downstream reference and runs onUnsubscribed at most once, because the callback is
	 * cleared after it runs.
	 */
	protected void releaseReferences(){
	
		this.downstream = null;
		
		if(onUnsubscribed != null){
			onUnsubscribed.call();
			onUnsubscribed = null;
		}
	}
	
	protected SubscriptionList getSubscriptionList(){
		String fieldName = "subscriptions";
		// Reads a private field of rx.Subscriber by reflection, so this depends on that field name
		// existing in the library.
		return ReflectionUtils.getFieldValueOrDefault(Subscriber.class, this, fieldName, null);
	}

	/**
	 * Replaces the internal list of the given SubscriptionList with a {@link HookIterateLinkedList},
	 * so the references are released when that list is iterated.
	 */
	protected void hookSubscriptionList(SubscriptionList subscriptionList){		
		String fieldName = "subscriptions";
		// The new list starts empty, so entries already in the old list are not carried over.
		ReflectionUtils.setFieldValue(SubscriptionList.class, subscriptionList, fieldName, new HookIterateLinkedList<Object>(this));
	}
	
	/**
	 * A LinkedList that lets its owner (subscriber) call {@link #releaseReferences()} of itself
	 * the first time {@link #listIterator(int)} is called.
	 */
	protected class HookIterateLinkedList<E> extends LinkedList<E>{
		
		private ReferenceRemovableSubscriber owner;
		
		public HookIterateLinkedList(ReferenceRemovableSubscriber owner){
			this.owner = owner;
		}
		
		public HookIterateLinkedList(ReferenceRemovableSubscriber owner, Collection<? extends E> collection){
			super(collection);
			this.owner = owner;
		}
		
	    @NonNull
	    @Override
	    public ListIterator<E> listIterator(int index){
	    	
	    	// owner is cleared after the first call, so later iterations neither release again nor
	    	// rerun the callback.
	    	if(owner != null){
	    		owner.releaseReferences();
	    		owner = null;
	    	}
	    	
	    	return super.listIterator(index);
	    }
	    
	}


}
