package com.sollano.adapter;

import a.d.b.c_2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.n;

import com.sollano.dto.CategoryDto;

/**
 * 分类数据pager适配器
 */
public final class CategoryPagerAdapter extends n {
    private final k fragmentManager;
    private final CategoryDto[] categories;

    public CategoryPagerAdapter(CategoryDto[] categoryDtoList, k fragmentManager) {
        super(fragmentManager);
        c_2.b(categoryDtoList, "categoryDtoList");
        k manager = fragmentManager;
        this.categories = categoryDtoList;
        this.fragmentManager = manager;
    }

    public int b() {
        return this.categories.length;
    }

    @Override
    public Fragment a(int position) {
        int id = this.categories[position].getId();
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.b(bundle);
        return (Fragment) fragment;
    }

    public CharSequence b(int position) {
        return (CharSequence) this.categories[position].getName();

    }
}
