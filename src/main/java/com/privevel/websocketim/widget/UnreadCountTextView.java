/*
 * Text view subclass that adds no behaviour. Both constructors pass straight to the parent, and
 * the attribute one lets layouts inflate it.
 */
package com.privevel.websocketim.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 未读数角标（红底白字，背景由布局给出）
 */
public class UnreadCountTextView extends AppCompatTextView {

    public UnreadCountTextView(Context context) {
        super(context);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
