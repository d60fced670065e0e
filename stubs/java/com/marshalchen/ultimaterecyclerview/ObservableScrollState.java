// Stands in for com.marshalchen.ultimaterecyclerview.ObservableScrollState: which way a finished touch scrolled the list.
package com.marshalchen.ultimaterecyclerview;

public enum ObservableScrollState {
    STOP, UP, DOWN
}
