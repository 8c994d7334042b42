/*
 * Shows a settings popup with arrow pairs for stream source and scale mode, plus seek bars for
 * volume and screen brightness. Stream arrows cycle streamIndex through the list given by
 * setStreamList, store it with ChannelManager.setCategoryPosition and pass it to the presenter
 * through hideStatus. Scale arrows move scaleIndex over three fixed labels and pass it through
 * showStatus. The volume bar sets the music stream volume through AudioManager and the brightness
 * bar sets the hosting Activity window's brightness. Until setStreamList is called streamCount is
 * zero and the stream arrows only show a toast.
 */
package com.ralredor.tvlive.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.CurrentEpgManager;
import com.ralredor.tvlive.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingPopWindow extends PopupWindow {

    private TextView streamText;
    private TextView scaleText;

    private MainPresenter.MainView presenter;

    /**
     * Used for toasts, the audio service and setBrightness, which casts it to Activity, so it has
     * to be an Activity.
     */
    private Context context;

    private List<String> streams;
    private List<String> scaleModes;

    /**
     * Current positions in streams and scaleModes; setStreamList reloads streamIndex from
     * ChannelManager.
     */
    private int streamIndex;
    private int scaleIndex;

    private ChannelManager manager;

    /**
     * streamCount is set only in setStreamList; scaleCount is the size of scaleModes fixed in
     * setupView.
     */
    private int streamCount;
    private int scaleCount;

    private AudioManager audioManager;

    public MoreSettingPopWindow(Context context, MainPresenter.MainView presenter){
        super(presenter.getActivity2());
        streams = new ArrayList<String>();
        streamIndex = 0;
        scaleIndex = 0;
        this.context = context;
        this.presenter = presenter;

        manager = ChannelManager.getInstance();

        setupView(presenter.getActivity2());
        // Assigned after setupView has registered the volume listener, which only uses it when the
        // user drags the bar.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void setupView(Context context){
        LayoutInflater themeInflater = LayoutInflater.from(context);
        View root = themeInflater.inflate(R.layout.layout_moresetting_pop_window, null);

        setContentView(root);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopWindow);

        ColorDrawable colorDrawable = new ColorDrawable(0x9A000000);
        setBackgroundDrawable(colorDrawable);

        streamText = (TextView) root.findViewById(R.id.tv_land_stream);
        ImageView streamLeft = (ImageView) root.findViewById(R.id.iv_land_stream_left);
        ImageView streamRight = (ImageView) root.findViewById(R.id.iv_land_stream_right);
        scaleText = (TextView) root.findViewById(R.id.tv_land_scale);
        ImageView scaleLeft = (ImageView) root.findViewById(R.id.iv_land_scale_left);
        ImageView scaleRight = (ImageView) root.findViewById(R.id.iv_land_scale_right);

        SeekBar volumeSeekBar =  (SeekBar) root.findViewById(R.id.seekbar_voice_shift);
        SeekBar brightnessSeekBar =  (SeekBar) root.findViewById(R.id.seekbar_lightness_shift);


        // streamCount is still zero when the constructor calls this, so the three scale labels are
        // built on setup.
        if (scaleModes == null || streamCount == 0){
            scaleModes = new ArrayList<String>();
            scaleModes.add("原始比例");
            scaleModes.add("智能全屏");
            scaleModes.add("全屏拉伸");
        }

        // The label starts at entry 0 to match scaleIndex, which the constructor sets to 0.
        scaleText.setText(scaleModes.get(0));
        scaleCount = scaleModes.size();

        if (streams == null){
            streams = new ArrayList<>();
        }

        streamLeft.setOnClickListener(prevStreamListener);
        streamRight.setOnClickListener(nextStreamListener);

        scaleLeft.setOnClickListener(prevScaleListener);
        scaleRight.setOnClickListener(nextScaleListener);

        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessSeekListener);
    }

    private View.OnClickListener prevStreamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            streamIndex--;

            // With one or no stream only a toast is shown and nothing is switched; otherwise going
            // below 0 wraps to the last, e.g. with 3 streams 0 becomes 2.
            if (streamCount <= 1){
                Toast.makeText(context, R.string.string_stream_toast, Toast.LENGTH_SHORT).show();
            } else {
                if (streamIndex < 0){
                    streamIndex = streamCount - 1;
                }

                streamText.setText(streams.get(streamIndex));
                presenter.hideStatus(streamIndex);
                // Stores the chosen source index in ChannelManager, and setStreamList reads it
                // back later.
                manager.setCategoryPosition(streamIndex);
                CurrentEpgManager.setPlaying(false);
            }
        }
    };

    private View.OnClickListener nextStreamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            streamIndex++;

            if (streamCount <= 1){
                Toast.makeText(context, R.string.string_stream_toast, Toast.LENGTH_SHORT).show();
            }  else {
                // Same as the previous-stream arrow in the other direction: with 3 streams index 2
                // becomes 0.
                if (streamIndex >= streamCount){
                    streamIndex = 0;
                }

                streamText.setText(streams.get(streamIndex));
                presenter.hideStatus(streamIndex);
                manager.setCategoryPosition(streamIndex);
                CurrentEpgManager.setPlaying(false);
            }
        }
    };

    private View.OnClickListener prevScaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            scaleIndex--;

            // Does not wrap to the end: going back from 0 gives -1, which is reset to 0, so the
            // first mode stays selected.
            if (scaleIndex < 0 || scaleIndex >= scaleCount){
                scaleIndex = 0;
                scaleText.setText(scaleModes.get(scaleIndex));
                presenter.showStatus(scaleIndex);
            } else {
                scaleText.setText(scaleModes.get(scaleIndex));
                presenter.showStatus(scaleIndex);
            }
        }
    };

    private View.OnClickListener nextScaleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            scaleIndex++;

            // Going past the last mode returns to the first: with three modes index 2 becomes 0.
            if (scaleIndex >= scaleCount || scaleIndex < 0){
                scaleIndex = 0;
                scaleText.setText(scaleModes.get(scaleIndex));
                presenter.showStatus(scaleIndex);
            } else {
                scaleText.setText(scaleModes.get(scaleIndex));
                presenter.showStatus(scaleIndex);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(fromUser){
                // Only user drags change the volume; integer division scales progress down, so
                // progress 110 gives volume 5 and any progress under 22 gives 0.
                progress = progress/22;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener brightnessSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(fromUser){
                // The brightness fraction is progress over 670, e.g. 335 gives 0.5; setBrightness
                // clamps the result.
                setBrightness(progress / 670.0f);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sets the brightness once more from the final position when the drag ends.
            setBrightness(seekBar.getProgress() / 670.0f);
        }
    };

    /**
     * 设置窗口亮度，限制在 0.01 到 1.0 之间

     * @param screenBrightness
     */
    public void setBrightness(float screenBrightness) {
        // Changes the brightness of this Activity's window only, not the system setting; the
        // attributes must be set back on the window to take effect.
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.screenBrightness = screenBrightness;

        // Clamps to 0.01 to 1.0: 1.2 becomes 1.0 and 0 becomes 0.01.
        if (layoutParams.screenBrightness > 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }

        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    /**
     * Replaces the stream list (it must be non-null) and restores the saved index from
     * ChannelManager. An empty list shows the literal 源1 label; a saved index past the end falls
     * back to 0, e.g. saved 3 with 2 streams shows entry 0.
     */
    public void setStreamList(List<String> streamList){
        streams = streamList;
        streamCount = streams.size();

        streamIndex = manager.getCategoryPosition();

        if (streams.size() == 0){
            streamText.setText("源1");
        } else {

            if (streamIndex >= streamCount){
                streamIndex = 0;
            }

            streamText.setText(streams.get(streamIndex));
        }
    }
}
