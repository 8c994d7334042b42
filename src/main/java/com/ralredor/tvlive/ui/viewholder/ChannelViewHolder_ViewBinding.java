/*
 * ButterKnife binding that finds item_iv as an ImageView and assigns it to the holder's imageView
 * field; unbind() clears the field and the target.
 */
package com.ralredor.tvlive.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ChannelViewHolder_ViewBinding implements Unbinder
{
    private ChannelViewHolder target;

    @UiThread
    public ChannelViewHolder_ViewBinding(ChannelViewHolder target, View source)
    {
        this.target = target;

        // Throws if item_iv is missing or is not an ImageView, naming the field in the message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChannelViewHolder target = this.target;
        // A second unbind() throws, because the first one nulled the target.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;
    }
}
