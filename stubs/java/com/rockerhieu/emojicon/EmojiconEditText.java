// Stands in for com.rockerhieu.emojicon.EmojiconEditText: a text field for text with emoji, which the platform's fonts draw.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EmojiconEditText extends AppCompatEditText {
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
