/*
 * Holds a posted value or an error; each constructor sets just one, leaving the other null.
 */
package com.talrevik.common.component.rx;

public abstract class Event<T> {

	protected T value;
	
	protected Throwable error;
		
	public Event(T value) {
		this.value = value;
	}
	
	public Event(Throwable error) {
		this.error = error;
	}

	public T getValue() {
		return value;
	}
	
	public Throwable getError(){
		return error;
	}

}
