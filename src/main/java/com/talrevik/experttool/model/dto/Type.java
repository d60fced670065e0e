/*
 * Wraps a single public int; the no-arg constructor leaves it at 0.
 */
package com.talrevik.experttool.model.dto;

public class Type {
    public Type() {
    }

    public Type(int type) {
        this.type = type;
    }

    public int type;
}
