// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// tab view of a common navigator that tells where its content sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
