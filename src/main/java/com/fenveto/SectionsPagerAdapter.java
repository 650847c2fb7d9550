/*
 * Supplies the ViewPager pages for the hosting WiFiRemote activity, choosing them by that
 * activity's TableName. getCount and getItem branch on the same names, so each name maps to one,
 * three or four pages and each position to a key-control, TV, media-player or apps fragment.
 * getFragment finds a page the base adapter has already attached, by the tag it assigns. Every
 * branch casts the context, so it must be a WiFiRemote.
 */
package com.fenveto;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private Context mContext;
    private FragmentManager mFragmentManager;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext =  context;
        // Kept only so getFragment can look up attached pages by tag.
        mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when no fragment exists yet for a position and
        // reuses the stored one after that. Under the four-page name, position 3 gives
        // AppsFragment and position 0 falls to KeyControlFragment.
        BaseFragment newFragment;

        if(((WiFiRemote)mContext).TableName.equals("Roku")){
            switch(position){
                case 1:
                    newFragment = new MediaPlayerFragment(mContext);
                    break;
                case 2:
                    newFragment = new AppsFragment(mContext);
                    break;
                default:
                    newFragment = new KeyControlFragment(mContext);
                    break;
            }
        }else if(((WiFiRemote)mContext).TableName.equals("Chromecast")){
            // Single-page names return the media player for any position; getCount limits them to
            // position 0.
            newFragment = new MediaPlayerFragment(mContext);
        }else if(((WiFiRemote)mContext).TableName.equals("Xbox_One")){
            newFragment = new MediaPlayerFragment(mContext);
        }
        else if(((WiFiRemote)mContext).TableName.equals("Android_TV")){
            newFragment = new MediaPlayerFragment(mContext);
        }else if(((WiFiRemote)mContext).TableName.equals("Fire_TV")){
            newFragment = new MediaPlayerFragment(mContext);
        }else if(((WiFiRemote)mContext).TableName.equals("LG_Smart_TV")) {
            switch (position) {
                case 1:
                    newFragment = new TVFragment(mContext);
                    break;
                case 2:
                    newFragment = new MediaPlayerFragment(mContext);
                    break;
                case 3:
                    newFragment = new AppsFragment(mContext);
                    break;
                default:
                    newFragment = new KeyControlFragment(mContext);
                    break;
            }
        }else {
            // Unlisted names get the three-page set: 0 keys, 1 media player, 2 apps.
            switch (position) {
                case 1:
                    newFragment = new MediaPlayerFragment(mContext);
                    break;
                case 2:
                    newFragment = new AppsFragment(mContext);
                    break;
                default:
                    newFragment = new KeyControlFragment(mContext);
                    break;
            }
        }
        return newFragment;
    }

    public BaseFragment getFragment(int position) {
        // Matches the tag FragmentPagerAdapter gives pages when item ids equal positions, as its
        // default getItemId does; findFragmentByTag returns null if the page has not been created
        // yet.
        return (BaseFragment)mFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Override
    public int getCount() {
        // Counts mirror getItem's branches; a position past a branch's cases falls to its default,
        // so raising a count without adding a case repeats the key-control page.
        if(((WiFiRemote)mContext).TableName.equals("Roku")){
            return 3;
        }else{
            if(((WiFiRemote)mContext).TableName.equals("Chromecast") || ((WiFiRemote)mContext).TableName.equals("Xbox_One") || ((WiFiRemote)mContext).TableName.equals("Android_TV") || ((WiFiRemote)mContext).TableName.equals("Fire_TV")) {
                return 1;
            } else if (((WiFiRemote)mContext).TableName.equals("LG_Smart_TV")){
                return 4;
            } else {
                return 3;
            }
        }
    }
}
