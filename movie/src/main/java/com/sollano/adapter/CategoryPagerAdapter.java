/*
 * Backs a fragment pager with one CategoryFragment per CategoryDto. The page count is the array
 * length, each page title is that category's name, and each fragment receives the category id in
 * its arguments under the key "id". The array is stored as given and indexed directly by the
 * pager's position.
 */
package com.sollano.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollano.dto.CategoryDto;

/**
 * 分类数据pager适配器
 */
public final class CategoryPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final CategoryDto[] categories;

    public CategoryPagerAdapter(CategoryDto[] categoryDtoList, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(categoryDtoList, "categoryDtoList");
        this.categories = categoryDtoList;
        this.fragmentManager = fragmentManager;
    }

    public int getCount() {
        return this.categories.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call; the position must lie within the array or the
        // indexing throws.
        int id = this.categories[position].getId();
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CharSequence getPageTitle(int position) {
        return this.categories[position].getName();

    }
}
