/*
 * Draws a horizontal line split into equal cells, each coloured from one character of a code
 * string. init builds that code once from GlobalApplication.refreshColorRandomId, converted with
 * DeviceInfoUtil.toRadixString in radix 4 and, when available, passed through
 * TrackFix.handle_colorUid. onDraw either hands the whole drawing to TrackFix.drawLine or maps
 * each character to a colour itself.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

public class ColorLineView extends LinearLayout {
    private static String TAG = "ColorLineView:";
    private Paint linePaint;
    Context context = null;
    public String separator = "#";
    /**
     * Guards init so the layout is inflated and the code built only once per instance.
     */
    private boolean initialized = false;
    private String colorCode;
    private TrackFix trackFix = null;
    private int defaultColorRes = R.color.TRANSPARENT;
    /**
     * Maps a digit value to a colour resource; only keys 0 to 3 are filled.
     */
    public Map<Integer, Integer> colorResMap = new HashMap<>();

    public ColorLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // LinearLayout skips onDraw by default; without this the line would never be drawn.
        setWillNotDraw(false);
        init(context);
    }

    public ColorLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (context != null) {
            this.context = context;
        }
        // The chained constructor has already run init, so the initialized flag makes this call
        // return at once.
        init(this.context);
    }

    public void release() {

    }

    private void init(Context context) {
        if (initialized) {
            return;
        }
        if (context != null) {
            this.context = context;
            if (trackFix == null) {
                trackFix = TrackFix.getInstance();
            }
            if (colorResMap.isEmpty()) {
                colorResMap.put(0, R.color.white_50_transparent);
                colorResMap.put(1, R.color.white_40_transparent);
                colorResMap.put(2, R.color.white_70_transparent);
                colorResMap.put(3, R.color.white_80_transparent);
            }
        }

        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_color_line, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);// 充满
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.px8));
        linePaint.setAntiAlias(true);// 设置画笔的锯齿效果
        linePaint.setColor(getResources().getColor(R.color.white_40_transparent));
        {
            String dString4 = GlobalApplication.refreshColorRandomId(false);
            // The id must be a decimal integer string; otherwise NumberFormatException escapes
            // init and the constructor.
            int value10 = Integer.valueOf(dString4);
            String color4Value = DeviceInfoUtil.toRadixString(value10, 4);
            LogUtil.d(TAG, "make4Data  原始5位:" + dString4 + "化为4进制:" + color4Value + " color4value:" + value10);
            colorCode = color4Value;
        }
        if (TrackFix.getInstance()!=null){
            colorCode=TrackFix.getInstance().handle_colorUid(colorCode);
        }

        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            linePaint.setAntiAlias(true);// 设置画笔的锯齿效果
            int sizeAll = colorCode.length();
            // Cells split the screen width, not the view width: 1080px over a 6-character code
            // gives 180px cells, cell 2 spanning 360 to 540. An empty code divides by zero, which
            // the outer catch handles.
            int cellWid = DisplayUtil.getScreenWidth(context) / sizeAll;
            LogUtil.d(TAG, "参数:onDraw_sizeAll:" + sizeAll + "cellWid:" + cellWid);
            if (trackFix != null && trackFix.isCloseDefaultColor(context)) {
                trackFix.drawLine(colorCode, linePaint, canvas);
            } else {
                for (int index = 0; index < sizeAll; index++) {
                    int chi = colorCode.charAt(index);
                    // A separator character draws its cell in defaultColorRes; other non-digit
                    // characters leave the cell empty.
                    if (separator.equals("" + (char) chi)) {
                        linePaint.setColor(getResources().getColor(defaultColorRes));
                        LogUtil.d(TAG, "draw绘制分割符#: " + (char) chi);
                        canvas.drawLine((index + 0) * cellWid, 0, (index + 1) * cellWid, 0, linePaint);
                    } else {
                        if (TextUtils.isDigitsOnly(("" + (char) chi))) {
                            int i = chi;
                            // Subtracting the code of '0' turns the character into its digit
                            // value, e.g. '2' (50) becomes 2.
                            i = i - 48;// 字符数字0到9
                            try {
                                // A digit with no map entry yields null, and the unboxing
                                // exception is caught and logged, leaving that cell undrawn.
                                int color = colorResMap.get(i);
                                linePaint.setColor(getResources().getColor(color));
                                canvas.drawLine((index + 0) * cellWid, 0, (index + 1) * cellWid, 0, linePaint);
                            } catch (Exception e) {
                                LogUtil.i(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            LogUtil.i(e1);
        }
    }

    /**
     * 可视或隐藏变化时候回调
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only forwards to the superclass; visibility changes leave the code and paints untouched.
        super.onWindowVisibilityChanged(visibility);
    }
}
