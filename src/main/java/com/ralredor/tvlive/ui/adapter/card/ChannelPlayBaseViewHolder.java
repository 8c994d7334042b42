/*
 * Base for channel cards that hold playback, with empty release, resume and pause hooks for
 * subclasses to override.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class ChannelPlayBaseViewHolder extends ChannelBaseViewHolder
{
  public ChannelPlayBaseViewHolder(Context context, @NonNull View itemView)
  {
    super(context, itemView);
  }

  public void release()
  {

  }

  public void resume()
  {

  }

  public void pause()
  {

  }
}
