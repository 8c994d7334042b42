// Stand-in for ijkplayer (tv.danmaku.ijk, the app's customised build), which no registry serves:
// one player option, as IjkMediaPlayer.setOption(category, name, value) takes it.
package tv.danmaku.ijk.media.player.params;

public class IjkParamsBean {
    private final String name;
    private final int category;
    private final long value;

    public IjkParamsBean(String name, int category, long value) {
        this.name = name;
        this.category = category;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    public long getValue() {
        return value;
    }
}
