/*
 * Shows a list of invitations, each row with a name, a text and a status button whose label and
 * background come from the invitation's getIsRecived code. The adapter keeps its own copy of the
 * invitations, which updateInvitations replaces as a whole. Every status button is tagged with its
 * Invitation, so one shared click listener can pass the tapped item to the
 * OnInvitationClickListener. Taps are ignored until setListener has supplied a listener.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.Invitation;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class IvttAdapter extends RecyclerView.Adapter<IvttAdapter.InvitationViewHolder> {
    private Context context;
    /**
     * Filled by copying, so later changes to a caller's list do not reach this adapter until
     * updateInvitations is called.
     */
    private List<Invitation> invitations = new ArrayList<>();
    private OnInvitationClickListener listener = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // The tag is set in onBindViewHolder; if the cast fails, the exception is logged and
            // the listener is not called.
            Object tag = v.getTag(R.id.tag);
            if (tag != null) {
                try {
                    Invitation invitation = (Invitation) tag;
                    listener.onInvitationClick(invitation);
                } catch (Exception e) {
                    LogUtil.info(e);
                }
            }
        }
    };

    private String getStatusText(Invitation invitation) {
        // Null invitations and any code not listed below keep this default; code 3 sets the same
        // text explicitly.
        String s = "去提醒";
        if (invitation == null) {
            return s;
        }

        switch (invitation.getIsRecived()) {
            case 1:
                s = "领取奖励";
                break;
            case 2:
                s = "已领取";
                break;
            case 3:
                s = "去提醒";
                break;
            case 7:
                s = "已完成";
                break;
        }

        return s;
    }

    public IvttAdapter(Context context, List<Invitation> invitations) {
        // The context kept here is the one used to inflate rows; a null or empty list leaves the
        // adapter empty.
        this.context = context;
        if (invitations != null && !invitations.isEmpty()) {
            this.invitations.addAll(invitations);
        }
    }

    public void updateInvitations(List<Invitation> invitations) {
        // Clearing first means that passing null or an empty list empties the view;
        // notifyDataSetChanged then rebinds every row.
        this.invitations.clear();
        if (invitations != null && !invitations.isEmpty()) {
            this.invitations.addAll(invitations);
        }

        notifyDataSetChanged();
    }

    public void setListener(OnInvitationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull InvitationViewHolder holder, int position) {
        Invitation invitation = invitations.get(position);

        holder.nameView.setText(invitation.getName());
        holder.textView.setText(invitation.getText());

        holder.statusView.setText(getStatusText(invitation));
        holder.statusView.setTag(R.id.tag, invitation);

        // 1 : 领取奖励 ; 2 : 已领取 ; 7 : 已完成
        switch (invitation.getIsRecived()) {
            // Code 1 gets the go background, codes 2 and 7 the unclick background, and every other
            // code the remind background, yet the button receives the click listener for all of
            // them.
            case 1:
                holder.statusView.setBackgroundResource(R.drawable.invitation_go_btn);
                break;
            case 2:
            case 7:
                holder.statusView.setBackgroundResource(R.drawable.invitation_go_btn_unclick);
                break;
            default:
                holder.statusView.setBackgroundResource(R.drawable.invitation_remind_btn);
                break;
        }

        holder.statusView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }

    @NonNull
    @Override
    public InvitationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvitationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false));
    }

    public interface OnInvitationClickListener {
        void onInvitationClick(Invitation invitation);
    }

    static class InvitationViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView nameView;
        AppCompatTextView textView;
        AppCompatTextView statusView;

        private InvitationViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_01);
            textView = itemView.findViewById(R.id.tv_02);
            statusView = itemView.findViewById(R.id.tv_03);
        }
    }
}
