// Stand-in for the IP/MAC/port EditText-group library idea.analyzesystem.android.edittext,
// which no registry serves: four boxes of up to three digits, separated by dots.
package idea.analyzesystem.android.edittext.ip;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import idea.analyzesystem.android.edittext.AbsEditText;
import idea.analyzesystem.android.edittext.AbsEditTextGroup;

public class IPView extends AbsEditTextGroup {
    public IPView(Context context) {
        this(context, null);
    }

    public IPView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        for (int i = 0; i < 4; i++) {
            AbsEditText box = createAbsEditText();
            addView(box, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            editTexts.add(box);
            if (i < 3) {
                TextView dot = new TextView(context);
                dot.setText(getSemicolomText());
                applySemicolonTextViewTheme(dot);
                addView(dot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        buildListener();
    }

    /** Fills the boxes with the parts, in order (e.g. the three first numbers of the gateway). */
    public void setGatewayText(String[] parts) {
        for (int i = 0; i < parts.length && i < editTexts.size(); i++) {
            editTexts.get(i).setText(parts[i]);
        }
    }

    @Override
    public AbsEditText getAbsEditText() {
        return new AbsEditText(getContext()) {
            @Override
            public char[] getInputFilterAcceptedChars() {
                return "0123456789".toCharArray();
            }

            @Override
            public int getEditTextInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            public int getMaxLength() {
                return 3;
            }
        };
    }

    @Override
    public String getSemicolomText() {
        return ".";
    }

    @Override
    public int getDelMaxLength() {
        return 3;
    }

    @Override
    public void applySemicolonTextViewTheme(TextView semicolonTextView) {
        semicolonTextView.setGravity(Gravity.CENTER);
    }

    @Override
    public void applyEditTextTheme(AbsEditText absEditText) {
        absEditText.setGravity(Gravity.CENTER);
    }
}
