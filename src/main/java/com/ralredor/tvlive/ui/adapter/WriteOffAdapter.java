package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.event.WriteOffChoiceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons to delete the account, one checkable cell each; one reason is chosen at a time and
 * the choice is posted as a WriteOffChoiceEvent for WriteOffActivity.
 */
public class WriteOffAdapter extends RecyclerView.Adapter<WriteOffAdapter.ReasonViewHolder> {
    private final Context context;
    private final List<String> reasons = new ArrayList<>();
    private int selectedPosition = -1;

    public WriteOffAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reasons and clears the choice.
     */
    public void setData(List<String> data) {
        reasons.clear();
        if (data != null) {
            reasons.addAll(data);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The index of the chosen reason, -1 while none is chosen.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_off_reason, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
        holder.reasonView.setText(reasons.get(position));
        holder.reasonView.setChecked(position == selectedPosition);
        holder.reasonView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = index;
            if (old >= 0) {
                notifyItemChanged(old);
            }
            notifyItemChanged(index);
            EventBus.getDefault().post(new WriteOffChoiceEvent(index));
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView reasonView;

        ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonView = itemView.findViewById(R.id.tv_reason);
        }
    }
}
