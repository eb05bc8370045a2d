/*
 * Runs a keyword movie search whose results load in pages into a RecyclerView. Submitting a query
 * stores the keyword and calls searchMovies, which requests the first page on an io thread and
 * then posts to the main thread to put a new SearchResultAdapter in place. A scroll listener
 * tracks the last visible row. When scrolling stops on the final item, it requests the next page
 * and appends it to the adapter. The adapter, keyWord, imei, lastScrollTime and isLoading are
 * shared by these callbacks, and paging does nothing until the first search has set an adapter.
 */
package com.sollano.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.widget.SearchView
import com.common.extensions.ToastUtil.showToast
import com.sollano.Data
import com.sollano.R
import com.sollano.adapter.SearchResultAdapter
import com.sollano.dto.MovieList
import com.sollano.dto.Pagination
import com.sollano.utils.api.ServiceFactory
import com.sollano.view.MySearchView
import com.sollano.view.RefreshItemDecoration
import rx.schedulers.Schedulers
import rx.Subscriber

class SearchActivity : AppCompatActivity() {
    /**
     * Only ever 1 in this class, so every new search fetches the first page; later pages are
     * computed by the scroll listener.
     */
    private var page = 1

    /**
     * Set on submit; searching and paging both refuse to run while it is empty.
     */
    private var keyWord = ""

    private var imei = ""

    /**
     * Replaced by each successful search; while null, the scroll listener does nothing.
     */
    var adapter: SearchResultAdapter? = null

    /**
     * Updated on every idle-at-last-item event, even when no request is sent, so the 2 second
     * window restarts from the latest attempt.
     */
    var lastScrollTime = 0L

    /**
     * With an empty keyword, shows a toast instead of sending a request.
     */
    private fun searchMovies() {
        val hasKeyWord = keyWord.length > 0
        if(hasKeyWord) {
            ServiceFactory(applicationContext).createService(getString(R.string.domain), imei).getMovieList(0, page, keyWord)
                    .subscribeOn(Schedulers.io()).subscribe(object : Subscriber<Pagination>() {
                        override fun onCompleted() {}

                        override fun onError(e: Throwable) {
                            // Without observeOn, callbacks run on the io thread, so UI work must
                            // be posted to the main looper.
                            Handler(Looper.getMainLooper()).post {
                                showDataError()
                            }
                        }

                        override fun onNext(pagination: Pagination?) {
                            if(pagination != null)
                                Handler(Looper.getMainLooper()).post {
                                    // A fresh adapter replaces the old one, dropping any pages
                                    // appended for the previous query.
                                    adapter = SearchResultAdapter(this@SearchActivity, pagination)
                                    findViewById<RecyclerView>(R.id.search_recycler_view).adapter = adapter
                                }
                        }
                    })
        } else {
            showToast(this@SearchActivity, getString(R.string.searchWord), 0)
        }
    }
    /**
     * True when no next-page request is pending; it is cleared before a request and set again on
     * result or error.
     */
    var isLoading = true

    private fun setupScrollListener() {
        val recyclerView = findViewById<RecyclerView>(R.id.search_recycler_view)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastVisiblePosition: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val currentTimeMillis = System.currentTimeMillis()
                if(this@SearchActivity.adapter != null) {
                    //滑动到最后一项时加载下一页
                    if(newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1)
                            == this@SearchActivity.adapter?.itemCount) {
                        val pageCount = this@SearchActivity.adapter?.pageCount!!
                        // Counts the pages already loaded by rounding movieCount / pageSize up: 40
                        // movies with pageSize 20 give 2, and 45 give 3, so the next request is
                        // for page 3 or 4. pageSize must be non-zero.
                        var maxPage: Int = this@SearchActivity.adapter?.getMovieCount()!! / this@SearchActivity.adapter?.pageSize!!
                        if(this@SearchActivity.adapter?.getMovieCount()!! % this@SearchActivity.adapter?.pageSize!! > 0) {
                            maxPage++
                        }
                        // A second load attempt within 2000 ms of the previous one is ignored.
                        val throttlePassed = currentTimeMillis - this@SearchActivity.lastScrollTime > 2000
                        this@SearchActivity.lastScrollTime = currentTimeMillis
                        if (maxPage < pageCount
                                && keyWord.length > 0
                                && throttlePassed
                                && this@SearchActivity.isLoading) {
                            // Cleared before the async call so further idle events cannot start
                            // duplicate requests.
                            isLoading = false
                            // Captured so rows go to the adapter that triggered the load, even if
                            // a new search replaces the field meanwhile.
                            val pageAdapter = this@SearchActivity.adapter
                            ServiceFactory(applicationContext).createService(getString(R.string.domain), imei)
                                    .getMovieList(0, maxPage + 1, keyWord)
                                    .subscribeOn(Schedulers.io()).subscribe(object : Subscriber<Pagination>() {
                                        override fun onCompleted() {}

                                        override fun onError(e: Throwable) {
                                            Handler(Looper.getMainLooper()).post {
                                                showDataError()
                                            }
                                            // Re-enabled so that a later scroll can retry the
                                            // page.
                                            isLoading = true
                                        }

                                        override fun onNext(pagination: Pagination?) {
                                            if(pagination != null) {
                                                Handler(Looper.getMainLooper()).post {
                                                    pageAdapter!!.addMovies(pagination.rows as ArrayList<MovieList>)
                                                }
                                            }
                                            // Re-enabled even when pagination is null.
                                            isLoading = true
                                        }
                                    })
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The RecyclerView must use a LinearLayoutManager, or this cast throws.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }
        })
    }

    private fun showDataError() {
        showToast(this, getString(R.string.network_data_error), 0)
    }

    fun clearSearchFocus() {
        findViewById<MySearchView>(R.id.search_key_word).clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        //创建返回键
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.search_recycler_view).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.search_recycler_view).addItemDecoration(RefreshItemDecoration(applicationContext))
        // Registered before any adapter exists; the null check inside keeps it inactive until the
        // first result arrives.
        setupScrollListener()
        findViewById<MySearchView>(R.id.search_key_word).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                keyWord = query
                searchMovies()
                // Returning false lets the SearchView also run its default submit handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // Assigned after the listeners are set, which is early enough because requests start only
        // on user submit.
        imei = Data.instance.imei
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow, enabled above, acts as the back button.
        return if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
