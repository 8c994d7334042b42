package com.ralredor.tvlive.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.UserChannelChangeEvent;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Cleans the user's self-built channels of play sources that no longer work. The stream URLs to
 * check come in the argument "key_clean_invalid_stream"; each distinct URL is requested once, and
 * one whose server answers with an error status is invalid (a source that cannot be reached at
 * all is kept, as the player does). Invalid sources are removed from every self-built channel, a
 * channel left with none is deleted, and a sticky UserChannelChangeEvent tells the lists.
 */
public class CleanInvalidStreamDialog extends DialogFragment {
    public static final String KEY_STREAMS = "key_clean_invalid_stream";
    /** Self-built channels are stored under this parent id. */
    private static final String USER_CHANNEL_PARENT_ID = "-2";

    private TextView messageView;
    private ProgressBar progressBar;
    private TextView confirmButton;
    private Disposable task;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clean_invalid_stream, container, false);
        messageView = view.findViewById(R.id.content);
        progressBar = view.findViewById(R.id.progress);
        confirmButton = view.findViewById(R.id.btn_ok);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> urls = getArguments() == null ? null : getArguments().getStringArrayList(KEY_STREAMS);
        final List<String> toCheck = urls == null ? new ArrayList<>() : urls;
        messageView.setText(R.string.clean_invalid_stream_checking);
        task = Observable.fromCallable(() -> clean(toCheck))
                .compose(RxSchedulers.ioToMain())
                .subscribe(removed -> showResult(removed), error -> {
                    LogUtil.i(error);
                    showResult(0);
                });
    }

    private void showResult(int removed) {
        if (messageView == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        messageView.setText(getString(R.string.clean_invalid_channel_success, removed));
        confirmButton.setVisibility(View.VISIBLE);
        if (removed > 0) {
            EventBus.getDefault().postSticky(new UserChannelChangeEvent());
        }
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            task.dispose();
        }
        messageView = null;
        super.onDestroyView();
    }

    /** Checks the URLs and removes the invalid ones from the self-built channels; returns how many sources went. */
    static int clean(List<String> urls) {
        Set<String> invalid = new HashSet<>();
        for (String url : new LinkedHashSet<>(urls)) {
            if (!TextUtils.isEmpty(url) && !isAnswering(url)) {
                invalid.add(url);
            }
        }
        if (invalid.isEmpty()) {
            return 0;
        }
        ChannelInfoDao dao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
        List<ChannelEntity> channels = DbManager.getInstance().getChannelByParentId(USER_CHANNEL_PARENT_ID);
        int removed = 0;
        if (channels == null) {
            return 0;
        }
        for (ChannelEntity channel : channels) {
            List<StreamEntity> streams = channel.getChannelStreamDataSync();
            if (streams == null) {
                continue;
            }
            List<StreamEntity> kept = new ArrayList<>(streams);
            for (Iterator<StreamEntity> it = kept.iterator(); it.hasNext(); ) {
                if (invalid.contains(it.next().getUrl())) {
                    it.remove();
                }
            }
            if (kept.size() == streams.size()) {
                continue;
            }
            removed += streams.size() - kept.size();
            if (kept.isEmpty()) {
                dao.deleteUserAddChannel(channel);
            } else {
                channel.setStreamsJson(new Gson().toJson(kept));
                dao.update(channel);
            }
        }
        return removed;
    }

    /** False only when the source's server answers with an error status. */
    private static boolean isAnswering(String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException notHttp) {
            return true;
        }
        try (Response response = HttpClientHelper.executeSync(request)) {
            return response.code() < 400;
        } catch (Exception unreachable) {
            return true;
        }
    }
}
