/*
 * Shows a tabbed row of pages, one VideoDetailFragment per entry in the short_video_title string
 * array, each built from the entry at the same index in video_detail_url. initData loads both
 * arrays, builds the child fragment list, then attaches a FragmentPagerAdapter to the ViewPager
 * and links the PagerSlidingTabStrip to it. initView registers the page listener on the strip. The
 * fragments list, titles and currentPosition are shared by the outer fragment, its page listener
 * and the inner adapter. On page change and on pause, detail fragments are told to reload, and on
 * page change the selected tab's text is recolored.
 */
package com.ralredor.tvlive.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.ralredor.tvlive.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短视频Fragment
 */
public class ShortVideoFragment extends BackHandlerFragment{
    @BindView(R.id.short_video_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.short_video_pager_title)
    PagerSlidingTabStrip mVideoPagerTitle;

    /**
     * Holds one VideoDetailFragment per title, in title order; the adapter reads this list
     * directly, so page i shows fragments.get(i).
     */
    private List<Fragment> fragments;
    private LiveFragment liveFragment;
    private VideoPagerAdapter pagerAdapter;
    /**
     * Index of the last selected page; it starts at 0 and only the page listener changes it.
     */
    private int currentPosition = 0;

    /**
     * Never cleared in this class, so it stays true for the rest of this instance's life.
     */
    private boolean backHandled = false;
    private String[] titles;
    private String[] detailUrls;
    /**
     * Last detail fragment touched by the page listener, createDetailFragments or stopVideos;
     * onDestroy calls reload on whatever it holds at that point.
     */
    private VideoDetailFragment videoDetailFragment;

    public static ShortVideoFragment newInstance() {
        return new ShortVideoFragment();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

        @Override
        public void onPageSelected(int position){
            updateTabColors(position);
            currentPosition = position;
            reportVideoTitle(position);
            // Reloads every page before the selected one, in index order; for example, selecting
            // page 2 reloads pages 0 and 1 but not 2. The loop stops at the first null entry.
            for(int i = 0; i < position; i++){
                videoDetailFragment = (VideoDetailFragment) fragments.get(i);
                if(videoDetailFragment != null){
                    videoDetailFragment.reload();
                }else{
                    break;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state){}
    };

    private void reportVideoTitle(int position){
        Map<String, String> values = new HashMap<>();
        // Indexing titles by page position works because the pages were built one per title.
        values.put("videoTitle", titles[position]);
        MobclickAgent.onEvent(context, "video_rectangle_title", values);
    }

    private void updateTabColors(int currentIndex){
        // Relies on the strip's first child being the LinearLayout that holds one TextView per
        // tab, with tab j at child index j.
        LinearLayout linearLayout = (LinearLayout) mVideoPagerTitle.getChildAt(0);

        for(int j = 0; j < linearLayout.getChildCount(); j++){
            TextView textView = (TextView) linearLayout.getChildAt(j);
            if(currentIndex == j){
                textView.setTextColor(getResources().getColor(R.color.shopping_title_select));
            }else{
                textView.setTextColor(getResources().getColor(R.color.shopping_title_default));
            }
        }
    }

    private void loadResources(){
        titles = getResources().getStringArray(R.array.short_video_title);
        // createDetailFragments indexes detailUrls by title index, so video_detail_url needs at
        // least as many entries as short_video_title.
        detailUrls = getResources().getStringArray(R.array.video_detail_url);
    }

    private void createDetailFragments(){
        fragments = new ArrayList<>();
        if (titles != null){
            for (int i = 0; i < titles.length; i++){
                VideoDetailFragment fragment = VideoDetailFragment.newInstance(detailUrls[i]);
                fragments.add(fragment);
            }
            // currentPosition is still 0 on first creation, so the first page is reloaded as soon
            // as the list is built; an empty titles array would throw at fragments.get(0).
            if(currentPosition == 0){
                videoDetailFragment = (VideoDetailFragment) fragments.get(currentPosition);
                if(videoDetailFragment != null){
                    videoDetailFragment.reload();
                }
            }
        }
    }

    private void setupViewPager(){
        if (fragments != null){
            // Uses this fragment's child fragment manager. The adapter constructor also overwrites this
            // fragment's titles field.
            pagerAdapter = new VideoPagerAdapter(getChildFragmentManager(), titles);
            mViewPager.setAdapter(pagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so with four or fewer
            // pages every detail fragment stays attached.
            mViewPager.setOffscreenPageLimit(3);
            mVideoPagerTitle.setViewPager(mViewPager);
            // Colors the tabs for the starting item; later selections are recolored by the page
            // listener.
            updateTabColors(mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void initView(){
        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        // Set on the tab strip, which passes on page events from the ViewPager it is attached to
        // in setupViewPager.
        mVideoPagerTitle.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void initData(){
        // Order matters: the arrays must be loaded before the fragments are built, and the list
        // must exist before the adapter reads its size.
        loadResources();
        createDetailFragments();
        setupViewPager();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_shortvideo;
    }

    // Only the first back press is consumed here
    @Override
    public boolean handleBackPress(){
        if (!backHandled){
            backHandled = true;
        }else{
            return false;
        }
        return true;
    }

    public Fragment getCurrentFragment(){
        // Returns null before initData has run; afterwards it returns the page at currentPosition.
        return (fragments == null) ? null : fragments.get(currentPosition);
    }

    public void stopVideos(){
        // When a page other than the first is selected, the loop runs currentPosition times and
        // each pass reloads the fragment at currentPosition; on the first page, that one fragment
        // is reloaded once.
        if(currentPosition != 0){
            for(int i = 0; i < currentPosition;i++){
                videoDetailFragment = (VideoDetailFragment) fragments.get(currentPosition);
                if(videoDetailFragment != null){
                    videoDetailFragment.reload();
                }else{
                    break;
                }
            }
        }else{
            videoDetailFragment = (VideoDetailFragment) fragments.get(currentPosition);
            if(videoDetailFragment != null){
                videoDetailFragment.reload();
            }
        }

    }

    @Override
    public void onPause(){
        super.onPause();
        // Runs after super.onPause, so every pause reloads the current detail page.
        stopVideos();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        videoDetailFragment.reload();
    }

    /**
     * Adapter over the outer fragments list and titles; it keeps no page data of its own.
     */
    class VideoPagerAdapter extends FragmentPagerAdapter {
        public VideoPagerAdapter(FragmentManager fm, String[] titleArray) {
            super(fm);
            titles = titleArray;
        }

        public String getTitle(int position){
            return titles[position];
        }

        @Override
        public int getCount() {
            // Reports zero pages while fragments is still null.
            return (fragments == null) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return getTitle(position);
        }

    }
}
