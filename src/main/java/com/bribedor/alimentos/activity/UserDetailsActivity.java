/*
 * Runs a three-step profile setup in a ViewPager whose pages are FirstFragment, SecondFragment and
 * TherdFragment. Touches on the pager are consumed so the user cannot swipe. A page counter text
 * view is refreshed from the current item whenever the scroll state changes. The pager getter
 * gives other code its way to move between pages, and each resume logs a select-content analytics
 * event.
 */
package com.bribedor.alimentos.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribedor.alimentos.R;
import com.bribedor.alimentos.fragment.FirstFragment;
import com.bribedor.alimentos.fragment.SecondFragment;
import com.bribedor.alimentos.fragment.TherdFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class UserDetailsActivity extends AppCompatActivity {

    TextView txtpage;
    ViewPager viewPager;

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetails);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        txtpage = findViewById(R.id.txtpage);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new UserDetailsActivity.MyPagerAdapter(getSupportFragmentManager()));

        // Swiping is disabled; pages change only programmatically
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true reports every touch as handled, so the pager never receives the
                // drag it needs to swipe.
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // getCurrentItem is zero-based, so the label shows 1 to 3; for example, item 2
                // shows "3".
                int page = viewPager.getCurrentItem() + 1;
                txtpage.setText("" + page);
            }
        });

    }

    @Override
    protected void onResume() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "user_detail_id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "userdetailpage");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        super.onResume();
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The field is static, so every adapter instance reports three pages.
         */
        private static int numitems = 3;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return numitems;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position from 2 upward gets a new TherdFragment, so only the page count limits
            // the pages.
            if (position == 0) {
                return FirstFragment.newInstance();
            } else if (position == 1) {
                return SecondFragment.newInstance();
            } else {
                return new TherdFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first page is "Page 0".
            return "Page " + position;
        }
    }

}
