/*
 * Pager adapter over prebuilt page containers; each page's root view is both the added view and
 * the key object. A page's recycler adapter is attached the first time the page is instantiated,
 * so pages never shown are not set up. titles is indexed by the same position and must be as long
 * as viewList.
 */
package com.cyroren.colour.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyroren.colour.activity.bind.AdapterContainer;

import java.util.List;

public class PagerMainPhotosAdapter  extends PagerAdapter {
    private final List<AdapterContainer.RecyclerViewContainer> viewList;
    private final List<String> titles;

    public PagerMainPhotosAdapter(List<AdapterContainer.RecyclerViewContainer> viewList,
                                  List<String> titles) {
        this.viewList = viewList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the root view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AdapterContainer.RecyclerViewContainer container1 = viewList.get(position);
        // lazyLoadAdapter runs only when no adapter is set, so a page instantiated again after
        // destroyItem keeps its adapter.
        if (container1.getRecycler().getAdapter() == null) {
            container1.lazyLoadAdapter();
        }
        container.addView(container1.getRoot());
        return container1.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only the view; the container and its adapter stay in viewList for reuse.
        container.removeView(viewList.get(position).getRoot());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
