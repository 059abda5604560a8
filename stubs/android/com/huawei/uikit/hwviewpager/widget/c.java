/*
 * Stand-in for the maker's UI kit: the pager adapter of HwViewPager, an androidx PagerAdapter under
 * the kit's names: a() count, a(view, object) is-view-from-object, a(container, position)
 * instantiate, a(container, position, object) destroy, a(object) item position, b() notify.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class c extends PagerAdapter {
    public abstract int a();

    public abstract boolean a(View view, Object object);

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return a(view, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        a(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return a(object);
    }
}
