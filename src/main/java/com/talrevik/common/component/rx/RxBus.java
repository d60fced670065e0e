/*
 * Routes posted events to subscribers registered for the event's exact runtime class, delivering
 * each value or error on the subscription's own scheduler or the bus default. register and
 * postWithMode share three maps guarded by one lock: live subscriptions, events queued while a
 * class had no subscriber, and the latest sticky event per class. A new registration at once
 * receives that class's queued events, which are then dropped, followed by its sticky event, which
 * is kept. Registration also swaps the subscriber's internal RxJava subscription list for a hooked
 * list whose iteration removes the subscription from the bus.
 */
package com.talrevik.common.component.rx;

import android.support.annotation.NonNull;

import com.talrevik.common.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;

/**
 * Basic RxBus implementation.
 */
public class RxBus {
	
	/**
	 * Post with no send strategy.
	 */
	public static final int MODE_NORMAL = 0;
	
	/**
	 * Enqueue events if there was no subscriber in the bus. When another subscriber joins event will be de-queued and dispatched to it.
	 */
	public static final int MODE_QUEUE = 1;
	
	
	/**
	 * Put event in sticky mode, which can be access by a new subscriber when it's joined.
	 */
	public static final int MODE_STICKY = 2;
	
	
	/**
	 * Fallback used when neither the bus nor a subscription supplies a scheduler.
	 */
	public static final Scheduler mainScheduler = AndroidSchedulers.mainThread();
	
	/**
	 * Subscriptions per exact event class, in registration order; a key is present only while its
	 * list is non-empty.
	 */
	protected Map<Class, List<Subscription>> subscribers;
	
	/**
	 * Events posted with MODE_QUEUE while their class had no subscriber, kept in posting order for
	 * the next registrant.
	 */
	protected Map<Class, List<Event>> pendingEvents;
	
	/**
	 * Only the latest sticky event per class; a newer sticky post replaces it.
	 */
	protected Map<Class, Event> stickyEvents;
	
	private final Object lock = new Object();
	
	protected Scheduler scheduler;
	
	/**
	 * Singleton instance getter.
	 */
	public static RxBus getInstance(){
		// The holder class is initialised on the first call, so the shared bus is created lazily
		// and only once.
		return LazyHolder.INSTANCE;
	}
	
	public RxBus(){
		this(null);
	}

	public RxBus(Scheduler scheduler) {
		this.scheduler = scheduler;
		this.subscribers = new HashMap<Class, List<Subscription>>();
		this.pendingEvents = new HashMap<Class, List<Event>>();
		this.stickyEvents = new HashMap<Class, Event>();
	}
	
	/**
	 * A null scheduler, from the no-arg constructor or setScheduler(null), is replaced by the
	 * main-thread scheduler and cached.
	 */
	protected Scheduler resolveScheduler(){
		if(scheduler == null)
			scheduler = mainScheduler;
		return scheduler;
	}
	
	public void setScheduler(Scheduler scheduler){
		this.scheduler = scheduler;
	}

	public <T> void register(Class<? extends Event<T>> eventClass, Subscriber<T> subscriber){
		register(eventClass, subscriber, null);
	}

	

	/**
	 * The sequence of subscriber registration is the sequence of which the subscribers will receive messages.
	 */
	public <T> void register(Class<? extends Event<T>> eventClass, Subscriber<T> subscriber, Scheduler scheduler){
		
		if(eventClass == null)
			throw new IllegalArgumentException("Parameter 'eventClass' shouldn't be null.");
		
		if(subscriber == null)
			throw new IllegalArgumentException("Parameter 'subscriber' shouldn't be null.");
		
		synchronized (lock) {
			
			List<Subscription> subs = null;
		
			if(subscribers.containsKey(eventClass))
				subs = subscribers.get(eventClass);
			else{
				subs = new ArrayList<Subscription>();
				subscribers.put(eventClass, subs);
			}
			
			// A null scheduler here means the bus default, looked up at each dispatch rather than
			// fixed now.
			Subscription sub = new Subscription(subscriber, scheduler);
			hookSubscriptionList(eventClass, sub);
			
			subs.add(sub);
			
			// Runs while still holding the lock, so a concurrent post cannot run between adding
			// the subscription and handing it the queued and sticky events.
			flushPending(eventClass, sub);
		}
		
	}

	public <T> void post(Event<T> event){		
		postWithMode(event, MODE_NORMAL);
	}
	
	public <T> void postQueued(Event<T> event){		
		postWithMode(event, MODE_QUEUE);
	}
	
	public <T> void postSticky(Event<T> event){		
		postWithMode(event, MODE_STICKY);
	}	
	
	/**
	 * post event based on sticky, queue, and no-sticky/non-queue mode.
	 */
	public <T> void postWithMode(Event<T> event, int mode){		
		if(event == null)
			throw new IllegalArgumentException("Parameter 'event' shouldn't be null.");

		// Lookup uses the exact runtime class, so a subclass event does not reach subscribers
		// registered for its parent class.
		Class eventClass = event.getClass();
		
		synchronized (lock) {
		
			if(subscribers.containsKey(eventClass)){
				
				List<Event> events = new ArrayList<Event>();
				events.add(event);
				dispatch(events, subscribers.get(eventClass));
				
			}else{
				
				// With no subscriber, MODE_NORMAL and MODE_STICKY posts are not queued; a sticky
				// one is only remembered below.
				if(mode == MODE_QUEUE)
					addPending(event);
			}
			
			// Stored whether or not it was just delivered, so later registrants also receive it.
			if(mode == MODE_STICKY)
				putSticky(event);
			
		}
		
	}	
	

	public void removeSticky(Class<? extends Event> eventClass){
		
		synchronized (lock) {
			if(stickyEvents.containsKey(eventClass))
				stickyEvents.remove(eventClass);
		}
		
	}

	protected void addPending(Event event){
		
		Class eventClass = event.getClass();
		
		List<Event> evs = null;
		
		if(pendingEvents.containsKey(eventClass))
			evs = pendingEvents.get(eventClass);
		else{
			evs = new ArrayList<Event>();
			pendingEvents.put(eventClass, evs);
		}
		
		evs.add(event);
	}
	
	
	private void putSticky(Event event){
		
		Class eventClass = event.getClass();
		stickyEvents.put(eventClass, event);
		
	}
	
	/**
	 * Each event is wrapped in a one-item Observable and observed on the chosen scheduler, so
	 * callbacks run later on that scheduler's thread rather than inside the lock.
	 */
	protected void dispatch(List<Event> events, List<Subscription> subs){
		
		for(int si = 0; si < subs.size(); si++){
			
			Subscription sub = subs.get(si);
			
			Scheduler scheduler = null;
			
			if(sub.getScheduler() == null)
				scheduler = resolveScheduler();
			else 
				scheduler = sub.getScheduler();
			
			for(int ei = 0; ei < events.size(); ei++){
				
				Subscriber subscriber = sub.getSubscriber();
				
				Event event = events.get(ei);
				
				// An event carrying an error is delivered as onError even if it also holds a
				// value.
				if(event.getError() != null){
					
					Observable.error(event.getError())
					.observeOn(scheduler)
					.subscribe(o -> consume(o), o -> subscriber.onError((Throwable)o));
					
				}else{
					
					// Only onNext is forwarded; the one-item Observable's completion is not passed
					// on, so the subscriber stays open for later posts.
					Observable.just(event.getValue())
					.observeOn(scheduler)					
					.subscribe(o -> subscriber.onNext(o));
					
				}
				
			}
			
		}
		
	}
	
	// No-op item handler for error events.
	private static void consume(Object o){};
	
	
	/**
	 * Pending events will be cleared after being flushed.
	 */
	protected void flushPending(Class<? extends Event> eventClass, Subscription sub){
		
		// A one-element list lets dispatch deliver to just the new subscription.
		List<Subscription> subs = new ArrayList<Subscription>(1);
		subs.add(sub);	
		
		List<Event> events = new ArrayList<Event>();
		
		if(pendingEvents.containsKey(eventClass)){
			events.addAll(pendingEvents.get(eventClass));
			// Queued events are removed once handed over, so only the first subscriber to register
			// receives them.
			pendingEvents.remove(eventClass);
		}
		
		// The sticky event goes last and stays stored: queued A1 and A2 plus sticky S give the
		// first registrant A1, A2, S and the next one only S.
		if(stickyEvents.containsKey(eventClass)){
			events.add(stickyEvents.get(eventClass));
		}
		
		if( ! events.isEmpty())
			dispatch(events, subs);

	}
	
	/**
	 * Replaces the subscriber's internal subscription list with a {@link HookIterateLinkedList},
	 * so the subscription gets unregistered when that list is iterated.
	 * 
	 * see {@link RxBus#unregister}.
	 */
	protected void hookSubscriptionList(Class<? extends Event> eventClass, Subscription sub){		
		
		String fieldName = "subscriptions";
		SubscriptionList rxSubscriptionList = ReflectionUtils.getFieldValueOrDefault(Subscriber.class, sub.getSubscriber(), fieldName, null);
		
		LinkedList<Object> listSubs = ReflectionUtils.getFieldValueOrDefault(SubscriptionList.class, rxSubscriptionList, fieldName, null);
		
		HookIterateLinkedList newListSubs = null;
		
		// Existing entries are copied so the subscriber's other subscriptions stay in its list.
		if(listSubs == null)
			newListSubs = new HookIterateLinkedList<Object>((Class) eventClass, sub);
		else 
			newListSubs = new HookIterateLinkedList<Object>((Class) eventClass, sub, listSubs);
		
		// An earlier hook stays chained to the new list, emptied so it holds no references.
		if(listSubs instanceof HookIterateLinkedList)
			listSubs.clear();
		
		
		ReflectionUtils.setFieldValue(SubscriptionList.class, rxSubscriptionList, fieldName, newListSubs);
	}
	
	/**
	 * Un-register a subscription.
	 * <br/>
	 * Called by {@link RxBus.HookIterateLinkedList#listIterator(int)}.
	 * <br/><br/>
	 * see {@link RxBus.HookIterateLinkedList}.
	 * 
	 * @param eventClass the Event class which pairs to a subscription previously registered.
	 * @param sub the Subscription previously registered.
	 */
	protected void unregister(Class<? extends Event> eventClass, Subscription sub){
		
		synchronized (lock) {

			if (subscribers.containsKey(eventClass)) {

				List<Subscription> subs = subscribers.get(eventClass);
				subs.remove(sub);

				// Dropping the empty key matters because postWithMode checks only key presence, so
				// an empty list would swallow MODE_QUEUE posts instead of queuing them.
				if (subs.isEmpty())
					subscribers.remove(eventClass);
			}
			
		}
		
	}
	
	
	/**
	 * Every listIterator call unregisters, not just the first; LinkedList.iterator() also goes
	 * through listIterator(0), so any iteration triggers it, and removing an already absent
	 * subscription changes nothing.
	 */
	protected class HookIterateLinkedList<E> extends LinkedList<E>{
		
		private Class eventClass;
		private Subscription subscription;
		/**
		 * Set when this list replaced an earlier hook, as happens when one subscriber is
		 * registered for several event classes.
		 */
		private HookIterateLinkedList<?> previous;
				
		public HookIterateLinkedList(Class<? extends Event<?>> eventClass, Subscription subscription){
			this.eventClass = eventClass;
			this.subscription = subscription;
		}
		
		public HookIterateLinkedList(Class<? extends Event<?>> eventClass, Subscription subscription, Collection<? extends E> collection){
			super(collection);
			this.eventClass = eventClass;
			this.subscription = subscription;
			if(collection instanceof HookIterateLinkedList)
				this.previous = (HookIterateLinkedList<?>) collection;
		}
		
	    @NonNull
	    @Override
	    public ListIterator<E> listIterator(int index){
	    	
	    	unregister(eventClass, subscription);
	    	// Walking the chain unregisters the subscriber from every class it joined: registered
	    	// for A then B, iterating B's list removes B and then, through previous, A.
	    	if(previous != null)
	    		previous.listIterator(0);
	    	
	    	return super.listIterator(index);
	    }
	    
	}
	
	/**
	 * Pairs a subscriber with its optional scheduler; equals is not overridden, so two
	 * registrations of the same subscriber are distinct entries.
	 */
	private class Subscription{
		
		private Subscriber subscriber;
		private Scheduler scheduler;
		
		public Subscription(Subscriber sub, Scheduler scheduler) {
			this.subscriber = sub;
			this.scheduler = scheduler;
		}

		public Subscriber getSubscriber() {
			return subscriber;
		}

		public Scheduler getScheduler() {
			return scheduler;
		}
		
	}
	
	private static class LazyHolder{
		private static final RxBus INSTANCE = new RxBus();
	}
	
}
