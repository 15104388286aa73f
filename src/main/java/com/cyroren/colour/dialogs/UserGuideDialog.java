/*
 * Pages through three images with a matching title and three dots. Both swipes and the OK button
 * go through the page change listener, which calls showStep. OK moves forward and closes the
 * dialog on the last page.
 */
package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.cyroren.colour.databinding.GuideBaseBinding;

/**
 * Three-page guide to playing. The dots show the page; OK goes to the next page and closes the
 * guide on the last one.
 */
public class UserGuideDialog extends CoreDialog<LinearLayout> {
    /**
     * PAGES and TITLES are parallel: page i shows PAGES[i] with TITLES[i], so both must keep the
     * same length.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    private static final int[] TITLES = {R.string.guide_step_1, R.string.guide_step_2, R.string.guide_step_3};
    private GuideBaseBinding mBinding;

    public UserGuideDialog(Activity activity) {
        super(activity, R.layout.guide_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = GuideBaseBinding.bind(mainView);
        // Each page is a new image view created on demand; instantiateItem returns the view
        // itself, which is why isViewFromObject compares by identity.
        mBinding.itemPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                AppCompatImageView page = new AppCompatImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Fires for swipes and for setCurrentItem calls from the OK button, so title and dots
        // follow both.
        mBinding.itemPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });
        // On page 0 or 1 OK moves on; on page 2 next is 3, not below 3, so the dialog closes.
        mBinding.btnOk.setOnClickListener(v -> {
            final int next = mBinding.itemPager.getCurrentItem() + 1;
            if (next < PAGES.length) {
                mBinding.itemPager.setCurrentItem(next);
            } else {
                dismiss();
            }
        });
        // The listener does not fire for the starting page, so the first title and dots are set
        // here.
        showStep(0);
    }

    /**
     * The dots are wired for positions 0 to 2 only, and position must be a valid index into
     * TITLES.
     */
    private void showStep(int position) {
        mBinding.tintTitle.setText(TITLES[position]);
        mBinding.step1.setImageResource(position == 0 ? R.drawable.ic_dot_on : R.drawable.ic_dot_off);
        mBinding.step2.setImageResource(position == 1 ? R.drawable.ic_dot_on : R.drawable.ic_dot_off);
        mBinding.step3.setImageResource(position == 2 ? R.drawable.ic_dot_on : R.drawable.ic_dot_off);
    }
}
