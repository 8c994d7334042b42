// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// tab view of a common navigator that tells where its content sits, as the app implements it
// under its ProGuard name (IMeasurablePagerTitleView): a = onDeselected, b = onLeave,
// c = onSelected, d = onEnter.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

public interface b {
    void a(int index, int totalCount);

    void b(int index, int totalCount, float leavePercent, boolean leftToRight);

    void c(int index, int totalCount);

    void d(int index, int totalCount, float enterPercent, boolean leftToRight);

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
