package com.ralredor.tvlive.ui.tools;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.view.LayoutInflaterCompat;

import com.ralredor.tvlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The factory builds the catching text view for a layout's plain TextView tags. */
@RunWith(RobolectricTestRunner.class)
public class CatchExpInflateFactoryTest {

    @Test
    public void aTextViewTagBecomesTheCatchingTextView() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication()).cloneInContext(RuntimeEnvironment.getApplication());
        LayoutInflaterCompat.setFactory(inflater, new CatchExpInflateFactory());
        ViewGroup dialog = (ViewGroup) inflater.inflate(R.layout.view_dialog_microphone_permission, null);
        assertTrue(dialog.findViewById(R.id.microphone_permission_sure) instanceof CatchExpTextView);
    }
}
