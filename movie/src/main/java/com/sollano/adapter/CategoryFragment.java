/*
 * Builds a RecyclerView in code and fills it with one category's movies from the movie-list
 * service, keyed by the fragment's "id" argument. Page 1 creates the MovieListAdapter; each later
 * page is appended to it. A scroll listener requests the next page when scrolling stops with the
 * last adapter row visible, no load running and fewer pages loaded than the adapter reports. The
 * loading flag is set before each request and cleared after the page is applied on the main
 * thread, or on error.
 */
package com.sollano.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollano.Data;
import com.sollano.R;
import com.sollano.dto.MovieList;
import com.sollano.dto.Pagination;
import com.sollano.utils.api.ServiceFactory;

import java.util.ArrayList;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * One category's movie list (argument "id"): page 1 of movieList.json in a MovieListAdapter, the
 * next page each time the list is scrolled to its end.
 */
public final class CategoryFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private MovieListAdapter adapter;
    /**
     * True while a page request is outstanding; the scroll listener checks it to avoid requesting
     * the same page twice.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        this.recyclerView = new RecyclerView(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // adapter stays null until page 1 arrives, so scrolling before that does nothing.
                // The +1 turns the zero-based last visible position into a count to compare with
                // the adapter's row count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Pages already held, rounded up: with a page size of 18, 36 movies give
                    // exactly 2 pages and 37 give 3. The next request is that count plus one.
                    int loadedPages = adapter.getMovieCount() / adapter.getPageSize();
                    if (adapter.getMovieCount() % adapter.getPageSize() > 0) {
                        loadedPages++;
                    }
                    // Stops once the adapter's page count is reached, so scrolling at the end of
                    // the last page sends nothing.
                    if (loadedPages < adapter.getPageCount()) {
                        loadPage(loadedPages + 1);
                    }
                }
            }
        });
        loadPage(1);
        return recyclerView;
    }

    private void loadPage(final int page) {
        loading = true;
        // A new service is created for each request from the domain string and the value Data's
        // getImei returns.
        new ServiceFactory(context).createService(context.getString(R.string.domain), Data.Companion.getInstance().getImei())
                .getMovieList(getArguments().getInt("id"), page, "").subscribeOn(Schedulers.io()).subscribe(new Subscriber<Pagination>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                    }

                    @Override
                    public void onNext(final Pagination pagination) {
                        // Posts to the main looper because the adapter and RecyclerView are
                        // changed here, and views may only be touched on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public final void run() {
                                // Page 1 sets a new adapter. Later pages rely on it existing,
                                // which holds because the listener only requests them once adapter
                                // is non-null.
                                if (page == 1) {
                                    adapter = new MovieListAdapter(context, pagination);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // The rows are copied into a new ArrayList before being
                                    // appended.
                                    adapter.appendMovies(new ArrayList<MovieList>(pagination.getRows()));
                                }
                                loading = false;
                            }
                        });
                    }
                });
    }
}
