/*
 * Photo picker selection modes, each carrying an int that toString exposes as digits for intent
 * extras.
 */
package com.talrevik.experttool.widget.photoPicker;

public enum SelectModel {
    /**
     * 单选模式
     */
    SINGLE(0),
    /**
     * 多选模式
     */
    MULTI(1);

    private int value = 0;

    SelectModel(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
