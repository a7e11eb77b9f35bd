/*
 * Plain AppCompatEditText with only the two standard constructors, so it behaves exactly like one
 * and takes all its input settings from the layout.
 */
package com.privevel.jiankangpinpin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入分成数值的输入框（数字键盘由布局的 inputType 给出）
 */
public class RegionNumberEditText extends AppCompatEditText {

    public RegionNumberEditText(Context context) {
        super(context);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
