/*
 * Feeds a RecyclerView of search results that mixes movie rows, ad rows and one footer row. The ad
 * list is read from Data.instance for MenuConfig's second tab on every count, type, bind and click
 * call. When that list is non-empty, an ad row takes position adInterval and then every pageSize
 * positions after it. getItemCount, getItemViewType and the position-to-index arithmetic in
 * binding and clicks must all agree on that layout. addMovies appends the next page and triggers a
 * full refresh, and the footer text tracks whether pagination.total has been reached.
 */
package com.sollano.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.Priority
import com.common.extensions.ToastUtil.showToast
import com.sollano.Data
import com.sollano.MenuConfig
import com.sollano.R
import com.sollano.activity.AdSearchMovieListActivity
import com.sollano.activity.SearchActivity
import com.sollano.activity.SearchMovieDetailActivity
import com.sollano.dto.AdDto
import com.sollano.dto.AdUrl
import com.sollano.dto.MovieList
import com.sollano.dto.Pagination
import com.sollano.service.DownloadApkService
import com.sollano.utils.api.ServiceFactory

import rx.Subscriber

/**
 * context must be a SearchActivity, because row clicks cast it to call clearSearchFocus;
 * pagination supplies the first page of rows and the total used for pageCount and load state.
 */
class SearchResultAdapter(private val context: Context, private val pagination: Pagination) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewTypeMovie and stateLoading both hold 0 but belong to separate domains: one is a view
     * type, the other a loadState value.
     */
    private var viewTypeMovie = 0
    private var stateLoading = 0
    private val movies = ArrayList<MovieList>()
    private val viewTypeFoot = 1
    private val viewTypeAd = 2
    private val stateNoMore = 1
    val pageSize = 30
    val adInterval = 10
    /**
     * Starts as stateNoMore and is switched to stateLoading in init only when more results exist
     * than the first page holds.
     */
    private var loadState = stateNoMore
    /**
     * Maps category id to display name, filled once in init and used as the bracketed prefix of
     * each movie title.
     */
    private val categoryNames = HashMap<Int, String?>()
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    var pageCount = 0
        private set

    // An ad row sits at adInterval and then every pageSize rows, so one per pageSize - 1 movies
    override fun getItemCount(): Int {
        val adDtos = Data.instance.getAdMap()[MenuConfig.instance.getTabTwo()] as ArrayList<AdDto>?
        var count: Int
        if (adDtos != null && adDtos.size > 0) {
            // With 30 movies, 29 / 29 + 30 + 1 = 32, which covers the ad at 10, the 30 movies and
            // the footer. With 11 movies the sum is 12, and 10 % 29 reaches adInterval, so one row
            // is added for the ad at 10, giving 13. With no movies the truncating division gives 0
            // and -1 % 29 is -1, so only the footer is counted.
            count = (movies.size - 1) / (pageSize - 1) + movies.size + 1
            if ((movies.size - 1) % (pageSize - 1) >= adInterval) {
                count += 1
            }
        } else {
            // Without ads, every movie is one row, plus the footer.
            count = movies.size + 1
        }
        return count
    }

    init {
        movies.addAll(pagination.rows)
        if (pagination.total > movies.size) {
            this.loadState = stateLoading
        }
        // Rounds total up to whole pages of pageSize; for example, total 65 gives 2 and then 3.
        pageCount = pagination.total / pageSize
        if (pagination.total % pageSize > 0) {
            pageCount++
        }
        // Throws if no movie category data has been loaded into Data before the adapter is built.
        val categoryDtos = Data.instance.getMovieCategory()!!.categoryDtoList
        for (i in categoryDtos.indices) {
            val categoryDto = categoryDtos[i]
            categoryNames[categoryDto.id] = categoryDto.name
        }
    }

    fun getMovieCount(): Int {
        return movies
                .size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Each bind appends fresh TextViews into the holder's container, so holders are kept out
        // of recycling rather than reused with text from another position.
        holder!!.setIsRecyclable(false)
        if (holder is MovieViewHolder) {
            var index: Int
            val adDtos = Data.instance.getAdMap()[MenuConfig.instance.getTabTwo()] as ArrayList<AdDto>?
            if (adDtos != null && adDtos.size > 0) {
                // Skip the ad rows placed before this position
                index = position / pageSize
                // For position 41, 41 / 30 = 1 and 41 % 30 = 11, so the ads at 10 and 40 both lie
                // behind it and the movie index is 39. For position 35, 5 is below adInterval, so
                // only the ad at 10 counts and the index is 34.
                index = if (position % pageSize >= adInterval) {
                    position - index - 1
                } else {
                    position - index
                }
            } else {
                index = position
            }
            val movieList = movies[index]
            val categoryName = categoryNames[movieList.categoryId]
            val nameTextView = TextView(context)
            // The title shows the category name in brackets; a category id missing from
            // categoryNames prints as null.
            nameTextView.text = "[" + categoryName + "]" + movieList.name
            nameTextView.setTextColor(Color.parseColor("#007500"))
            // Lets the pressed and selected state of the row carry down to both text views.
            nameTextView.isDuplicateParentStateEnabled = true
            val descTextView = TextView(context)
            descTextView.text = context.getString(R.string.updateTime) + movieList.publishTime
            descTextView.setTextColor(Color.parseColor("#fa5b58"))
            descTextView.isDuplicateParentStateEnabled = true
            holder.addViews(nameTextView, descTextView)
        } else if (holder is AdViewHolder) {
            val adDtos = Data.instance.getAdMap()[MenuConfig.instance.getTabTwo()] as ArrayList<AdDto>?
            var index = position / pageSize
            if (position % pageSize >= adInterval) {
                index++
            }
            // Ads are reused in turn once every ad has been shown
            if (adDtos!!.size >= index) {
                index--
            } else {
                // While the list has at least index ads, ad row n shows ad n - 1. Past that, for
                // example with 2 ads, the third ad row at 70 gets (3 - 1) % 2 = 0.
                index = (index - 1) % adDtos.size
            }
            val adDto = adDtos[index]
            holder.loadPicture(adDto.picUrl)
        } else if (holder is FootViewHolder) {
            // The footer text follows loadState, which init and addMovies set.
            if (loadState == stateLoading) {
                holder.showText(context.getString(R.string.loadingMore))
            } else if (loadState == stateNoMore) {
                holder.showText(context.getString(R.string.noLoadMore))
            }
        }
    }

    fun addMovies(movieList: ArrayList<MovieList>) {
        movies.addAll(movieList)
        // Once the rows held reach pagination.total, the footer switches to the no-more text.
        loadState = if (movies.size >= pagination.total) {
            stateNoMore
        } else {
            stateLoading
        }
        // A full refresh is used because appending movies also shifts where ad rows and the footer
        // fall.
        notifyDataSetChanged()
    }

    // The last row is the footer; an ad row follows every pageSize rows, starting at adInterval
    override fun getItemViewType(position: Int): Int {
        // Ad rows sit where position - adInterval is a non-negative multiple of pageSize: 10, 40,
        // 70 and so on with the current values.
        val adOffset = position - adInterval
        val adDtos = Data.instance.getAdMap()[MenuConfig.instance.getTabTwo()] as ArrayList<AdDto>?
        val hasAd: Boolean
        hasAd = adDtos != null && adDtos.size > 0
        // The footer test runs first, so the last row is the footer even when it lands on an ad
        // slot.
        if (position + 1 == getItemCount()) {
            return viewTypeFoot
        } else if (hasAd && adOffset >= 0 && adOffset % pageSize == 0) {
            return viewTypeAd
        } else {
            return viewTypeMovie
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeMovie) {
            val view = inflater!!.inflate(R.layout.recylerview_refresh_layout, parent, false)
            return MovieViewHolder(view)
        } else if (viewType == viewTypeFoot) {
            val view = inflater!!.inflate(R.layout.footview_layout, parent, false)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return FootViewHolder(view)
        } else if (viewType == viewTypeAd) {
            val view = inflater!!.inflate(R.layout.recylerview_search_ad, parent, false)
            return AdViewHolder(view)
        }
        return createViewHolder(parent, viewType)
    }

    /**
     * The click listener maps adapterPosition back to a movie and opens its detail screen.
     */
    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container: LinearLayout?

        init {
            container = itemView.findViewById(R.id.id_recylerview)
            itemView.setOnClickListener {
                var index: Int
                val adDtos = Data.instance.getAdMap()[MenuConfig.instance.getTabTwo()] as ArrayList<AdDto>?
                if (adDtos != null && adDtos.size > 0) {
                    // Uses the same ad-skipping arithmetic as onBindViewHolder, applied to
                    // adapterPosition at click time so it matches the row's current place.
                    index = adapterPosition / pageSize
                    index = if (adapterPosition % pageSize >= adInterval) {
                        adapterPosition - index - 1
                    } else {
                        adapterPosition - index
                    }
                } else {
                    index = adapterPosition
                }
                (context as SearchActivity).clearSearchFocus()
                val movie = movies[index]
                val intent = Intent()
                intent.putExtra("movieId", movie.id)
                intent.putExtra("categoryId", movie.categoryId)
                // The detail screen receives the movie's id and category id as extras.
                intent.setClass(context, SearchMovieDetailActivity::class.java)
                context.startActivity(intent)
            }
        }

        fun addViews(nameView: View, descView: View) {
            container!!.addView(nameView)
            container!!.addView(descView)
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val posterView: ImageView?

        init {
            posterView = itemView.findViewById(R.id.id_recylerview_search_ad)
            itemView.setOnClickListener {
                // Uses the same ad-row numbering and cycling as onBindViewHolder, so the click
                // acts on the ad that row displays.
                var index = adapterPosition / pageSize
                if (adapterPosition % pageSize >= adInterval) {
                    index++
                }
                val adDtos = Data.instance.getAdMap()[MenuConfig.instance.getTabTwo()] as ArrayList<AdDto>?
                val adDto = if (adDtos!!.size >= index) adDtos[index - 1] else adDtos[(index - 1) % adDtos.size]
                (context as SearchActivity).clearSearchFocus()
                val imei = Data.instance.getImei()

                // adOpen 1 opens the ad's movie list screen, 2 fetches the ad URL and opens it
                // with ACTION_VIEW, and values above 2 do nothing. Values below 1 fetch the URL
                // and hand it to DownloadApkService.
                if (adDto!!.adOpen >= 1) {
                    if (adDto.adOpen == 1) {
                        val intent = Intent()
                        intent.putExtra("adId", adDto.id)
                        intent.setClass(context, AdSearchMovieListActivity::class.java)
                        context.startActivity(intent)
                    } else if (adDto.adOpen == 2) {
                        val serviceFactory = ServiceFactory(context)
                        // The request runs on an io scheduler and its results arrive on a new
                        // background thread, not the main thread.
                        serviceFactory.createService(context.getString(R.string.domain), imei).getAdUrl(adDto.id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(object : Subscriber<AdUrl>() {
                            override fun onCompleted() {

                            }

                            override fun onError(exception: Throwable?) {
                                // The toast is posted to the main looper because onError runs on
                                // that background thread.
                                Handler(Looper.getMainLooper()).post { showToast(context, context.getString(R.string.network_data_error), 0) }
                            }

                            override fun onNext(adUrl: AdUrl?) {
                                if (adUrl != null) {
                                    val uri = Uri.parse(adUrl.adUrl)
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    context.startActivity(intent)
                                }
                            }
                        })
                    }
                } else {
                    val adId = adDto.id
                    // An ad id of zero or below sends no request.
                    if (adId > 0) {
                        val serviceFactory = ServiceFactory(context)
                        serviceFactory.createService(context.getString(R.string.domain), imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(object : Subscriber<AdUrl>() {
                            override fun onCompleted() {

                            }

                            override fun onError(exception: Throwable?) {
                                Handler(Looper.getMainLooper()).post { showToast(context, context.getString(R.string.network_data_error), 0) }
                            }

                            override fun onNext(adUrl: AdUrl?) {
                                if (adUrl != null) {
                                    val intent = Intent()
                                    intent.putExtra("downloadUrl", adUrl.adUrl)
                                    intent.putExtra("showName", 0)
                                    intent.setClass(context, DownloadApkService::class.java)
                                    // DownloadApkService gets the fetched URL under downloadUrl,
                                    // with showName set to 0.
                                    context.startService(intent)
                                }
                            }
                        })
                    }
                }
            }
        }

        fun loadPicture(picUrl: String) {
            // Requests a center-cropped, high-priority load with Glide's automatic disk caching.
            val options = com.bumptech.glide.request.RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            var imgUrl = picUrl
            // Paths without an http or https scheme are treated as relative to the domain string,
            // so "a.jpg" becomes domain + "/a.jpg".
            if (!picUrl.startsWith("http://") && !picUrl.startsWith("https://")) {
                imgUrl = context.getString(R.string.domain) + "/" + picUrl
            }
            try {
                // clearOnDetach lets Glide clear the request when the poster view is detached from
                // its window; any exception thrown while building the request is only printed.
                Glide.with(context).load(GlideUrl(imgUrl)).listener(object : RequestListener<Drawable> {
                    // Both callbacks return false, so Glide still delivers the image or the
                    // failure to the ImageView target as usual.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).apply(options).into(posterView).clearOnDetach()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Declared without inner, since it uses nothing from the adapter.
     */
    internal class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val footText: TextView?

        init {
            footText = itemView.findViewById(R.id.id_foot_textView)
        }

        /**
         * Sets the footer label that onBindViewHolder picks from loadState.
         */
        fun showText(value: String) {
            footText!!.text = value
        }
    }
}
