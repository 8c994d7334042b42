package com.ralredor.tvlive.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.VoicePageChoiceActivity;

/** The three remote modes (voice, keys, keyboard) as cards; tapping one picks that mode. */
public class VoicePageChoiceAdapter extends RecyclerView.Adapter<VoicePageChoiceAdapter.Holder> {
    private static final int[] COVERS = {R.drawable.img_voice_mode_voice, R.drawable.img_voice_mode_key, R.drawable.img_voice_mode_keyboard};
    private final VoicePageChoiceActivity.PageSelectListener listener;

    public VoicePageChoiceAdapter(VoicePageChoiceActivity.PageSelectListener listener) {
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_mode_cover);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_page_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.cover.setImageResource(COVERS[position]);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && listener != null) {
                listener.onPageSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return COVERS.length;
    }
}
