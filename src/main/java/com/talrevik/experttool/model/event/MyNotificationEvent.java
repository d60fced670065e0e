/*
 * Event subclass that carries no payload; its constructor passes a null Void value.
 */
package com.talrevik.experttool.model.event;

import com.talrevik.common.component.rx.Event;

public class MyNotificationEvent extends Event<Void> {
	public MyNotificationEvent() {
		super((Void) null);
	}
}
