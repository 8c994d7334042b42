// Stand-in for ijkplayer (tv.danmaku.ijk, the app's customised build), which no registry serves:
// collects player options and applies them to a player.
package tv.danmaku.ijk.media.player.params;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class IjkParamsBuilder {
    private final List<IjkParamsBean> params = new ArrayList<>();

    public IjkParamsBuilder builderParams(IjkParamsBean bean) {
        params.add(bean);
        return this;
    }

    /** Sets every collected option on the player. */
    public void applyTo(IjkMediaPlayer player) {
        for (IjkParamsBean bean : params) {
            player.setOption(bean.getCategory(), bean.getName(), bean.getValue());
        }
    }
}
