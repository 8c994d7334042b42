/*
 * Shows a short toast built from a custom layout that carries the given text. The toast is
 * anchored to the top of the screen and pushed down by two thirds of the display height.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvlive.R;

public class ToastHelper {

    /**
     * Replaced on every call with the text view of the newest toast.
     */
    private static TextView favoriteText;

    public static void show(Context context, String text) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        favoriteText = (TextView) rootView.findViewById(R.id.toast_favorite_tv);
        favoriteText.setText(text);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Toast toast = new Toast(context);
        // On a display 1080 px tall, the toast sits 720 px below the top.
        toast.setGravity(Gravity.TOP, 0, windowManager.getDefaultDisplay().getHeight() * 2 / 3);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(rootView);
        toast.show();
    }
}
