/*
 * Hosts the shop UI in a frame layout. initData puts a GoodsTabFragment into it through the child
 * fragment manager. showGoodsDetail adds a GoodsDetailFragment for the chosen entity under the
 * same container id, using this fragment's own fragment manager. Both transactions commit allowing
 * state loss, so they still go through after state has been saved.
 */
package com.ralredor.tvlive.shop;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.entity.ShopEntity;

public class ShoppingFragment extends BaseFragment {

    @BindView(R.id.shopping_framelayout)
    FrameLayout mShoppingFrameLayout;
    private FragmentManager fragmentManager;
    private GoodsTabFragment tabFragment;

    public static ShoppingFragment newInstance() {
        ShoppingFragment shoppingFragment = new ShoppingFragment();
        return shoppingFragment;
    }

    private void addTabFragment() {
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        tabFragment = new GoodsTabFragment();
        // replace removes whatever the container already holds, so a repeated initData leaves a
        // single tab fragment.
        transaction.replace(R.id.shopping_framelayout, tabFragment, "GoodsTabFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initView() {

    }

    public void showGoodsDetail(ShopEntity shopEntity) {
        // A null entity is ignored and no transaction is started.
        if (shopEntity != null) {
            fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            GoodsDetailFragment goodsDetailFragment = GoodsDetailFragment.newInstance(shopEntity);
            if (goodsDetailFragment.isAdded()) {
                transaction.show(goodsDetailFragment).commit();
            } else {
                transaction.add(R.id.shopping_framelayout, goodsDetailFragment, "GoodsDetailFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void initData() {
        addTabFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }
}
