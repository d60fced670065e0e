package com.talrevik.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field of the sign-in style forms (mobile, password, search); declared in layouts.
 */
public class LoginEditText extends AppCompatEditText {
    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
