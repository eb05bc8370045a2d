/*
 * Home screen fragment with an ad banner above category tabs over a ViewPager2. w inflates
 * fragment_home, fills the banner from the list under key 1 of the shared ad map with relative
 * picture paths made absolute, and wires the MovieInfoDto category array to a CategoryPagerAdapter
 * and the tab strip. The fragment is itself the banner's adapter and delegate: fillItem loads each
 * picture with Glide, and onItemClick looks up the ad at the clicked position, sends its id
 * through a DispatchRunnable on a new thread and passes a VIEW intent for its request URL to O. u
 * stores the Context, z clears it, and y clears the binding.
 */
package com.sollano.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.v_2;
import androidx.recyclerview.widget.z0_2;
import androidx.viewpager2.widget.ViewPager2;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.a_2;
import com.bumptech.glide.request.RequestOptions;
import com.sollano.MovieData;
import com.sollano.MyApplication;
import com.sollano.R;
import com.sollano.dto.AdDto;
import com.sollano.dto.CategoryDto;
import com.sollano.dto.MovieInfoDto;
import com.sollano.view.SlidingTabLayout;

import bindings.HomeBinding;

import refs.IdHolder;
import refs.ObjectHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import banner.BannerItemClickListener;
import banner.BannerItemFiller;

import lifecycle.Disposables;

import text.StringChecks;

import views.ViewFinder;

import tasks.DispatchRunnable;

import pager.CategoryPagerAdapter;

import checks.NullChecks;

import options.DecodeOptions;

import request.BaseOptions;

import state.AdTypes;

import tabconfig.CategoryTabConfigurer;

public final class HomeFragment extends v_2 implements BannerItemFiller, BannerItemClickListener {

    public HomeBinding binding;
    public final Disposables subscriptions=new Disposables();

    public static final int defaultPosition = 0;

    /**
     * Set in u and cleared in z; null outside that span.
     */
    public Context context;

    /**
     * The view and URL arguments are unused: the ad comes from position alone, which matches the
     * list because w added exactly one picture per ad, in list order.
     */
    @Override
    public final void onItemClick(View view, Object obj, int position) {
        ImageView imageView = (ImageView) view;
        String url = (String) obj;
        HashMap<Integer, ArrayList<AdDto>> adDtoMap = MyApplication.instance.movieData.getAdDtoMap();
        AdTypes.Companion.getClass();
        ArrayList<AdDto> arrayList = adDtoMap.get(1);
        if (arrayList != null && arrayList.size() > 0) {
            Object item = arrayList.get(position);
            NullChecks.checkExpressionNotNull("adDtos[p3]", item);
            AdDto adDto = (AdDto) item;
            // IdHolder boxes the ad id for the DispatchRunnable with code 11, which runs on its
            // own thread so this click handler does not wait for it.
            IdHolder idRef=new IdHolder();
            idRef.value=adDto.getId();

            Thread thread =new Thread(new DispatchRunnable(11,this,idRef));

            thread.start();

            O(new Intent(Intent.ACTION_VIEW, Uri.parse(adDto.getRequestUrl())));
        }

    }

    /**
     * obj must be a String, such as the picture URLs handed to the banner in w, or the cast throws
     * ClassCastException; a Glide request for that string is loaded into the ImageView with
     * options built from R.drawable.holder.
     */
    @Override
    public final void fillItem(View view, Object obj) {
        ImageView imageView = (ImageView) view;
        String str = (String) obj;
        NullChecks.checkNotNull(imageView);
        RequestManager manager = a_2.e(imageView.getContext());
        RequestBuilder builder = new RequestBuilder<>(manager.e, manager, Drawable.class, manager.f).C(str);
        BaseOptions options = (RequestOptions) ((RequestOptions) new RequestOptions().k(R.drawable.holder)).e(R.drawable.holder);
        builder.w(((RequestOptions) options.set(DecodeOptions.BOOLEAN_OPTION, Boolean.TRUE)).f()).z(imageView);
    }

    /**
     * Calls super before storing the context, which stays in the field until z clears it.
     */
    @Override
    public final void u(Context context) {
        NullChecks.checkParameterNotNull("context", context);
        super.u(context);
        this.context = context;
    }

    /**
     * Returns the inflated root; a missing banner, tab layout or pager ends in the exception at
     * the bottom, naming the missing view's ID.
     */
    @Override
    public final View w(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        NullChecks.checkParameterNotNull("inflater", layoutInflater);

        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        int id = R.id.banner_main_default;
        BGABanner bgaBanner =(BGABanner) ViewFinder.findChildViewById(inflate, id);
        if (bgaBanner != null) {
            id = R.id.tab_layout;
            SlidingTabLayout tabLayout =(SlidingTabLayout) ViewFinder.findChildViewById(inflate, id);
            if (tabLayout != null) {
                id = R.id.viewpager2;
                ViewPager2 viewPager =(ViewPager2) ViewFinder.findChildViewById(inflate, id);
                if (viewPager != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    this.binding = new HomeBinding(linearLayout, bgaBanner, tabLayout, viewPager);
                    LinearLayout linearLayout2 = (LinearLayout) this.binding.root;
                    NullChecks.checkExpressionNotNull("binding.root", linearLayout2);
                    HomeBinding bannerBinding =this.binding;
                    NullChecks.checkNotNull(bannerBinding);
                    BGABanner bgaBanner1 =(BGABanner) bannerBinding.bannerMainDefault;
                    NullChecks.checkExpressionNotNull("binding.bannerMainDefault", bgaBanner1);
                    MyApplication application = MyApplication.instance;
                    HashMap<Integer, ArrayList<AdDto>> adDtoMap = application.movieData.getAdDtoMap();
                    AdTypes.Companion.getClass();
                    ArrayList<AdDto> adDtos = adDtoMap.get(1);
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    // With no ads under key 1 the banner gets no adapter or delegate and is
                    // collapsed below.
                    if (adDtos != null && adDtos.size() > 0) {
                        bgaBanner1.setDelegate(this);
                        // Auto-play only with two or more ads; a single ad stays still.
                        bgaBanner1.setAutoPlayAble(adDtos.size() > 1);
                        MovieData movieData =application.movieData;
                        // Base for relative picture paths: movieData.ip(), else
                        // getCurrentDomain(), else the bundled domain2 string, each used only when
                        // the one before is empty.
                        String ipAddress = movieData.ip();
                        if (ipAddress.length() == 0) {
                            ipAddress = movieData.getCurrentDomain();
                            if (ipAddress.length() == 0) {
                                ipAddress = n(R.string.domain2);
                                NullChecks.checkExpressionNotNull("getString(R.string.domain2)", ipAddress);
                            }
                        }
                        for (AdDto adDto : adDtos) {
                            String picUrl = adDto.getPicUrl();
                            if (!StringChecks.startsWith(picUrl, "http://", false) && !StringChecks.startsWith(picUrl, "https://", false)) {
                                picUrl = ipAddress + "/" + picUrl;
                            }
                            arrayList.add(picUrl);
                            // One empty string per picture keeps arrayList2 the same length as
                            // arrayList when both are handed to the banner.
                            arrayList2.add("");
                        }
                        bgaBanner1.setAdapter(this);
                        bgaBanner1.g(arrayList, arrayList2);
                    } else {
                        // Zero height removes the banner's space from the layout while keeping it
                        // in the view hierarchy.
                        bgaBanner1.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                    }
                    //获取数据
                    MovieInfoDto info =MyApplication.instance.movieData.getMovieInfoDto();
                    // Tabs are set up only when MovieInfoDto exists and has at least one category;
                    // otherwise the root is returned with no pager adapter.
                    if ((info == null ? null : info.getCategoryDtoList()) != null) {
                        if (!(info.getCategoryDtoList().length == 0)) {
                            // ObjectHolder gives CategoryTabConfigurer the same category array the
                            // pager adapter is built from.
                            ObjectHolder holder =new ObjectHolder();
                            CategoryDto[] categoryArr = info.getCategoryDtoList();
                            holder.value=categoryArr;
                            CategoryPagerAdapter adapter =new CategoryPagerAdapter(categoryArr,this);
                            HomeBinding adapterBinding =this.binding;
                            NullChecks.checkNotNull(adapterBinding);
                            ((ViewPager2) adapterBinding.viewpager2).setAdapter(adapter);
                            HomeBinding modeBinding =this.binding;
                            NullChecks.checkNotNull(modeBinding);
                            ((SlidingTabLayout) modeBinding.tabLayout).setTabMode(0);
                            HomeBinding tabBinding =this.binding;
                            NullChecks.checkNotNull(tabBinding);
                            SlidingTabLayout tabLayout2 = (SlidingTabLayout) tabBinding.tabLayout;
                            HomeBinding pagerBinding =this.binding;
                            NullChecks.checkNotNull(pagerBinding);
                            ViewPager2 viewPager2 = (ViewPager2) pagerBinding.viewpager2;
                            // The pager adapter has to be set above before this point; otherwise
                            // the null check below throws the "before ViewPager2 has an adapter"
                            // exception.
                            com.google.android.material.tabs.n_2 tabLayoutMediator = new com.google.android.material.tabs.n_2(tabLayout2, viewPager2, new CategoryTabConfigurer(holder));
                            if (tabLayoutMediator.e) {
                                throw new IllegalStateException("TabLayoutMediator is already attached");
                            }
                            tabLayoutMediator.d = viewPager2.getAdapter();
                            if (tabLayoutMediator.d != null) {
                                tabLayoutMediator.e = true;
                                com.google.android.material.tabs.l_2 pageCallback = new com.google.android.material.tabs.l_2(tabLayout2);
                                ((List) viewPager2.g.b).add(pageCallback);
                                tabLayout2.addOnTabSelectedListener(new com.google.android.material.tabs.m_2(viewPager2, true));
                                z0_2 adapterDataObserver = new z0_2(2, tabLayoutMediator);
                                tabLayoutMediator.d.a.registerObserver(adapterDataObserver);
                                tabLayoutMediator.a();
                                // Aligns the tab strip with the pager's current item before the
                                // view is returned.
                                tabLayout2.setScrollPosition(viewPager2.getCurrentItem(), 0.0f, true);
                            } else {
                                throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
                            }
                        }
                    }
                    return linearLayout2;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * Drops the binding so the fragment no longer holds the inflated views; any later read of
     * binding sees null.
     */
    @Override
    public final void y() {
        this.H = true;
        this.binding = null;
    }

    /**
     * Drops the Context stored by u.
     */
    @Override
    public final void z() {
        this.H = true;
        this.context = null;
    }
}
