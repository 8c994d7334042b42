/*
 * Assigns OrderActivity's three view fields from views found by id under a source view, and nulls
 * them again on unbind.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public OrderActivity_ViewBinding( T target, View source )
    {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class, and the quoted field name is used in that error.
        target.mOrderBackImageView = Utils.findRequiredViewAsType( source, R.id.iv_order_back, "field 'mOrderBackImageView'", ImageView.class );
        target.mNoOrderChannelLayout = Utils.findRequiredViewAsType( source, R.id.layout_no_order_channel, "field 'mNoOrderChannelLayout'", LinearLayout.class );
        target.mOrderChannelListView = Utils.findRequiredViewAsType( source, R.id.lv_order_channel, "field 'mOrderChannelListView'", ListView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of passing
        // silently.
        if( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }

        target.mOrderBackImageView = null;
        target.mNoOrderChannelLayout = null;
        target.mOrderChannelListView = null;

        this.target = null;
    }
}
