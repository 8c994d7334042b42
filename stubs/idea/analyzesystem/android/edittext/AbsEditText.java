// Stand-in for the IP/MAC/port EditText-group library idea.analyzesystem.android.edittext,
// which no registry serves: one box of a group, limited to its accepted characters and length.
package idea.analyzesystem.android.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

public abstract class AbsEditText extends AppCompatEditText {
    public AbsEditText(Context context) {
        this(context, null, 0);
    }

    public AbsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setInputType(getEditTextInputType());
        final String accepted = new String(getInputFilterAcceptedChars());
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(getMaxLength()),
                (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
                    StringBuilder kept = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        if (accepted.indexOf(source.charAt(i)) >= 0) {
                            kept.append(source.charAt(i));
                        }
                    }
                    return kept.length() == end - start ? null : kept;
                }
        });
    }

    public abstract char[] getInputFilterAcceptedChars();

    public abstract int getEditTextInputType();

    public abstract int getMaxLength();

    /** Clears the box. */
    public void b() {
        setText("");
    }
}
