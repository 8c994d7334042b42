// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: sets up an
// options picker. The app calls its colour and size setters by ProGuard names, as this stand-in
// reads them: g = setSubmitColor, e = setCancelColor, b = setTitleColor, d = setDividerColor,
// f = setTextColorCenter, c = setContentTextSize.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String title = "";
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleColor = 0xFF000000;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int contentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder g(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder e(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder b(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder d(int color) {
        dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder f(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder c(int sizeSp) {
        contentTextSize = sizeSp;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
