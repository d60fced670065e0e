/*
 * Abstract base type that declares no state or behaviour.
 */
package com.talrevik.common.model;

public abstract class BaseUserSession {
	
}
