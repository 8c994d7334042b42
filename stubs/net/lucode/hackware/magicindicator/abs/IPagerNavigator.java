// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: what
// a MagicIndicator shows (a View), told of the pages it follows.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
