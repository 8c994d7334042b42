package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.voice.VoiceQaEntity;

import java.util.List;

/** Questions and answers of the voice remote's help. */
public class VoiceQaAdapter extends BaseRecyclerViewAdapter<VoiceQaEntity, BaseRecyclerViewHolder> {

    public VoiceQaAdapter(Context context) {
        mContext = context;
    }

    public void setQaList(List<VoiceQaEntity> list) {
        setData(list);
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, VoiceQaEntity item) {
        holder.setText(R.id.tv_question, item.getQuestion());
        holder.setText(R.id.tv_answer, item.getAnswer());
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_voice_qa;
    }
}
