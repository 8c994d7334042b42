package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

/**
 * Creates the views of inflated layouts for the scaled UI: the text widgets as their Scale
 * versions (text sizes scaled), and every view, once it joins a window, with its size, margins,
 * padding and minimum sizes scaled by ScaleManager. Fragments are left to the activity.
 */
public class ScaleViewInflater implements LayoutInflaterFactory {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name) || "blink".equals(name)) {
            return null;
        }
        View view = createTextView(name, context, attrs);
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view != null) {
            scaleWhenAttached(view);
        }
        return view;
    }

    private View createTextView(String name, Context context, AttributeSet attrs) {
        switch (name) {
            case "TextView":
                return new ScaleTextView(context, attrs);
            case "Button":
                return new ScaleButton(context, attrs);
            case "CheckBox":
                return new ScaleCheckBox(context, attrs);
            case "EditText":
                return new ScaleEditText(context, attrs);
            case "RadioButton":
                return new ScaleRadioButton(context, attrs);
            case "ToggleButton":
                return new ScaleToggleButton(context, attrs);
            default:
                return null;
        }
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            // left to the inflater
        }
        return null;
    }

    /** The layout parameters exist only once the view is in its parent, so it is scaled on attach. */
    private void scaleWhenAttached(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                ScaleManager.getInstance().scaleLayout(v);
                v.requestLayout();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
