// Stand-in for the IP/MAC/port EditText-group library idea.analyzesystem.android.edittext,
// which no registry serves: a row of boxes (kept in editTexts) that moves the focus on to the next
// box when one is full and back to the previous one on delete in an empty box. A subclass makes
// its boxes with createAbsEditText(), adds them to editTexts and then calls buildListener() to
// join them.
package idea.analyzesystem.android.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsEditTextGroup extends LinearLayout implements TextWatcher {
    protected final ArrayList<AbsEditText> editTexts = new ArrayList<>();

    public AbsEditTextGroup(Context context) {
        this(context, null);
    }

    public AbsEditTextGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsEditTextGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public abstract AbsEditText getAbsEditText();

    /** The text between two boxes (e.g. "." for an IP address). */
    public abstract String getSemicolomText();

    /** How many characters fill a box, so that the focus moves on. */
    public abstract int getDelMaxLength();

    /** Styles a separator between boxes. */
    public abstract void applySemicolonTextViewTheme(TextView semicolonTextView);

    /** Styles a box. */
    public abstract void applyEditTextTheme(AbsEditText absEditText);

    /** Makes a styled box. */
    protected AbsEditText createAbsEditText() {
        AbsEditText editText = getAbsEditText();
        applyEditTextTheme(editText);
        return editText;
    }

    /** Joins the boxes in editTexts: typing moves forward when a box is full, delete moves back. */
    protected void buildListener() {
        for (int i = 0; i < editTexts.size(); i++) {
            final int index = i;
            AbsEditText box = editTexts.get(i);
            box.addTextChangedListener(this);
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && index > 0 && editTexts.get(index).length() == 0) {
                    AbsEditText previous = editTexts.get(index - 1);
                    previous.requestFocus();
                    previous.setSelection(previous.length());
                    return true;
                }
                return false;
            });
        }
    }

    public List<AbsEditText> getChildEditTextViews() {
        return editTexts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < getDelMaxLength()) {
            return;
        }
        for (int i = 0; i < editTexts.size() - 1; i++) {
            if (editTexts.get(i).getText() == s && editTexts.get(i).hasFocus()) {
                editTexts.get(i + 1).requestFocus();
                return;
            }
        }
    }
}
