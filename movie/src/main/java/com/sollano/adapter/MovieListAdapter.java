/*
 * Shows a loaded movie list in a RecyclerView. The rows are a header (only when there are movies),
 * the movie rows, an ad row at positions 10, 40, 70… when Data holds ads under tab two, and a last
 * footer that tells whether more remain. getItemCount, getItemViewType, onBindViewHolder and the
 * content click handler must all map adapter positions to movie indexes the same way, so a change
 * to PAGE_SIZE or HALF_PAGE has to suit all of them. appendMovies grows the list and sets the
 * footer state against the Pagination total. Ad taps open an ad movie list, fetch a URL to view,
 * or fetch a URL for a download service, depending on the ad's open mode.
 */
package com.sollano.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.sollano.Data;
import com.sollano.MenuConfig;
import com.sollano.R;
import com.sollano.activity.AdMovieListActivity;
import com.sollano.activity.MovieDetailActivity;
import com.sollano.dto.AdDto;
import com.sollano.dto.AdUrl;
import com.sollano.dto.MovieList;
import com.sollano.dto.Pagination;
import com.sollano.service.DownloadApkService;
import com.sollano.utils.api.ServiceFactory;

import rx.Subscriber;

import java.util.ArrayList;

/**
 * 影片列表适配器
 */
public final class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not assigned anywhere, so it keeps the int default 0, which keeps it apart from footer 1, ad
     * 2 and header 3.
     */
    private int TYPE_ITEM;
    /**
     * Also left at 0, apart from STATE_NO_MORE 1; loadState holds one of the two and picks the
     * footer text.
     */
    private int STATE_LOADING;
    private Context context;
    private int loadState;
    private LayoutInflater layoutInflater;
    private Pagination pagination;
    /**
     * Only movies are stored here, in display order; header, ad and footer rows exist only as
     * positions worked out from its size.
     */
    private ArrayList<MovieList> movieList;
    private final int TYPE_FOOTER;
    private final int TYPE_AD;
    private final int TYPE_HEADER;
    private final int STATE_NO_MORE;
    /**
     * Spacing between ad rows: one ad falls in each block of 30 adapter positions.
     */
    private final int PAGE_SIZE;
    /**
     * 30 / 3 = 10, the position of the first ad; within a block of 30, a position whose remainder
     * is 10 or more lies past that block's ad.
     */
    private final int HALF_PAGE;
    private int pageCount;

    public MovieListAdapter(Context context, Pagination pagination) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(pagination, "pagination");
        this.TYPE_FOOTER = 1;
        this.TYPE_AD = 2;
        this.TYPE_HEADER = 3;
        this.STATE_NO_MORE = 1;
        this.PAGE_SIZE = 30;
        this.HALF_PAGE = this.PAGE_SIZE / 3;
        this.movieList = new ArrayList();
        // Starts as "no more" and switches to loading below only if more rows exist or the first
        // page is empty.
        this.loadState = this.STATE_NO_MORE;
        this.context = context;
        this.pagination = pagination;
        this.layoutInflater = LayoutInflater.from(context);
        this.movieList.addAll(pagination.getRows());
        // For example, total 75 with 30 rows loaded means more pages remain, so the footer shows
        // loading text.
        if (pagination.getTotal() > this.movieList.size()) {
            this.loadState = this.STATE_LOADING;
        }
        // An empty result with total 0 also shows loading text rather than "no more".
        if (pagination.getTotal() == this.movieList.size() && pagination.getTotal() == 0) {
            this.loadState = this.STATE_LOADING;
        }
        // Rounds up: total 61 gives 61/30 = 2 with remainder 1, so pageCount is 3. It is based
        // only on the constructor's total and is not recomputed by appendMovies.
        this.pageCount = pagination.getTotal() / this.PAGE_SIZE;
        if (pagination.getTotal() % this.PAGE_SIZE > 0) {
            this.pageCount++;
        }
    }

    /**
     * Static accessor that the inner holder classes use to reach the list.
     */
    public static final ArrayList getMovieList(MovieListAdapter adapter) {
        return adapter.movieList;
    }

    public static final Context getContext(MovieListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        // The ad list is fetched on every call, so ads added to Data later change the count on the
        // next layout pass.
        ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
        int headOffset = 0;
        if (this.movieList.size() > 0) {
            headOffset = 1;
        }
        int count;
        if (adList != null && adList.size() > 0) {
            // For 40 movies: 40/29 = 1 and 40%29 = 11 ≥ 10, so count = 1 + 40 + 2 + 1 = 44 (header
            // 0, movies 1–9, ad 10, movies 11–39, ad 40, movies 41–42, footer 43). The extra +1
            // counts the ad for a partly filled last block plus the footer.
            int adCount = this.movieList.size() / (this.PAGE_SIZE - 1);
            count = this.movieList.size() % (this.PAGE_SIZE - 1) >= this.HALF_PAGE ? adCount + this.movieList.size() + 2 + headOffset : adCount + this.movieList.size() + 1 + headOffset;
        } else {
            // Without ads: the movies, one footer, and a header if there are movies; an empty list
            // gives a count of 1, the footer alone.
            count = this.movieList.size() + 1 + headOffset;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adIndex = 0;
        if (holder == null) {
            Intrinsics.throwNpe();
        }

        // Content rows append new TextViews to their layout on each bind, so a reused holder would
        // gather views from earlier rows; marking holders non-recyclable avoids that.
        holder.setIsRecyclable(false);
        TextView nameView;
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
            boolean hasAd = adList != null && adList.size() > 0;
            int headOffset = this.movieList.size() > 0 ? 1 : 0;
            int adsBefore;
            if (hasAd) {
                // Strips header and earlier ads from the position: position 41 → 41/30 = 1, 41%30
                // = 11 ≥ 10, so index = 41 − 1 − 1 − 1 = 38; position 5 → 5 − 0 − 1 = 4.
                adsBefore = position / this.PAGE_SIZE;
                if (position % this.PAGE_SIZE >= this.HALF_PAGE) {
                    position = position - adsBefore - 1 - headOffset;
                } else {
                    position = position - adsBefore - headOffset;
                }
            } else {
                position -= headOffset;
            }

            MovieList movie = this.movieList.get(position);
            nameView = new TextView(this.context);
            nameView.setText(movie.getName());
            // The row's name and time texts are built in code on each bind, not taken from the
            // inflated layout.
            nameView.setTextColor(Color.parseColor("#007500"));
            nameView.setDuplicateParentStateEnabled(true);
            TextView timeView = new TextView(this.context);
            String timeStr = this.context.getString(R.string.updateTime) + movie.getPublishTime();
            timeView.setText(timeStr);
            timeView.setTextColor(Color.parseColor("#fa5b58"));
            timeView.setDuplicateParentStateEnabled(true);
            contentHolder.addViews(nameView, timeView);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
            // Ad ordinal from position: 10 → 0+1 = 1, 40 → 1+1 = 2. Past the end of the list it
            // wraps: with 2 ads, position 70 gives ordinal 3 and index (3−1) % 2 = 0, the first ad
            // again.
            int adNumber = position / this.PAGE_SIZE;
            if (position % this.PAGE_SIZE >= this.HALF_PAGE) {
                ++adNumber;
            }

            if (adList == null) {
                Intrinsics.throwNpe();
            }

            if (adList.size() >= adNumber) {
                adIndex = adNumber - 1;
            } else {
                adIndex = (adNumber - 1) % adList.size();
            }

            Object ad = adList.get(adIndex);
            Intrinsics.checkExpressionValueIsNotNull(ad, "adDtos[adIndex]");
            // Binds only the ad's picture; the click handler looks the ad up again with the same
            // ordinal rule.
            adHolder.loadImage(((AdDto) ad).getPicUrl());
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            String footText;
            // Loading text while more rows remain (or the list is empty), otherwise the "no more"
            // text.
            if (this.loadState == this.STATE_LOADING) {
                footText = this.context.getString(R.string.loadingMore);
                Intrinsics.checkExpressionValueIsNotNull(footText, "context.getString(R.string.loadingMore)");
                footHolder.setFooterText(footText);
            } else if (this.loadState == this.STATE_NO_MORE) {
                footText = this.context.getString(R.string.noLoadMore);
                Intrinsics.checkExpressionValueIsNotNull(footText, "context.getString(R.string.noLoadMore)");
                footHolder.setFooterText(footText);
            }
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            // The header shows one fixed resource string, whatever the list holds.
            String headText = this.context.getString(R.string.LoadMore);
            Intrinsics.checkExpressionValueIsNotNull(headText, "context.getString(R.string.LoadMore)");
            headHolder.setHeaderText(headText);
        }

    }

    public final void appendMovies(ArrayList<MovieList> movieList) {
        Intrinsics.checkParameterIsNotNull(movieList, "movieList");
        // New rows go after the existing ones, so earlier movie indexes keep their positions.
        this.movieList.addAll(movieList);
        // Compares against the total from the constructor's Pagination; reaching or passing it
        // ends loading.
        if (this.movieList.size() >= this.pagination.getTotal()) {
            this.loadState = this.STATE_NO_MORE;
        } else {
            this.loadState = this.STATE_LOADING;
        }

        // A full refresh is needed because added rows change the item count, the footer text and,
        // with ads, the slots where ads fall.
        this.notifyDataSetChanged();
    }

    public final int getPageSize() {
        return this.PAGE_SIZE;
    }

    public final int getAdThreshold() {
        return this.HALF_PAGE;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
        boolean hasAd = adList != null && adList.size() > 0;
        // Checked in order: position 0 with movies → header; last position → footer (so an empty
        // list shows only the footer); with ads, positions 10, 40, 70… → ad; anything else → movie
        // row.
        return position == 0 && this.movieList.size() > 0 ? this.TYPE_HEADER : (position + 1 == this.getItemCount() ? this.TYPE_FOOTER : (hasAd && (position - this.HALF_PAGE) % this.PAGE_SIZE == 0 && (position - this.HALF_PAGE) >= 0 ? this.TYPE_AD : this.TYPE_ITEM));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == this.TYPE_ITEM) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                Intrinsics.throwNpe();
            }

            // Each view type inflates its own layout; the type values from getItemViewType decide
            // which branch runs.
            view = inflater.inflate(R.layout.recylerview_refresh_layout, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater!!.inflate…sh_layout, parent, false)");
            viewHolder = new ContentViewHolder(view);
        } else if (viewType == this.TYPE_FOOTER) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                Intrinsics.throwNpe();
            }

            view = inflater.inflate(R.layout.footview_layout, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater!!.inflate…ew_layout, parent, false)");
            // Footer and header take the full parent width (-1, match parent) and wrap their
            // content in height (-2).
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            viewHolder = new FootViewHolder(view);
        } else if (viewType == this.TYPE_AD) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                Intrinsics.throwNpe();
            }

            view = inflater.inflate(R.layout.recylerview_ad, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater!!.inflate…erview_ad, parent, false)");
            viewHolder = new AdViewHolder(view);
        } else if (viewType == this.TYPE_HEADER) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                Intrinsics.throwNpe();
            }

            view = inflater.inflate(R.layout.headview_layout, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater!!.inflate…ew_layout, parent, false)");
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            viewHolder = new HeadViewHolder(view);
        } else {
            viewHolder = this.createViewHolder(parent, viewType);
            Intrinsics.checkExpressionValueIsNotNull(viewHolder, "createViewHolder(parent, viewType)");
        }

        return viewHolder;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final int getMovieCount() {
        return this.movieList.size();
    }

    /**
     * Holds the footer's text view, looked up once in the constructor.
     */
    public static final class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;

        public FootViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.footerText = (TextView) itemView.findViewById(R.id.id_foot_textView);
        }

        public final void setFooterText(String value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            TextView textView = this.footerText;
            if (textView == null) {
                Intrinsics.throwNpe();
            }

            textView.setText(value);
        }
    }

    /**
     * Holds the header's text view, found once by id.
     */
    public static final class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        public HeadViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.headerText = (TextView) itemView.findViewById(R.id.id_head_textView);
        }

        public final void setHeaderText(String value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            TextView textView = this.headerText;
            if (textView == null) {
                Intrinsics.throwNpe();
            }

            textView.setText(value);
        }
    }

    /**
     * Inner (non-static) so it can reach the adapter's context and page settings.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.adImage = (ImageView) itemView.findViewById(R.id.id_recylerview_ad);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Recomputes the ad ordinal from the current adapter position with the same
                    // rule as onBindViewHolder, so the tap reaches the ad whose picture is shown.
                    int clickIndex = AdViewHolder.this.getAdapterPosition() / MovieListAdapter.this.getPageSize();
                    if (AdViewHolder.this.getAdapterPosition() % MovieListAdapter.this.getPageSize() >= MovieListAdapter.this.getAdThreshold()) {
                        ++clickIndex;
                    }

                    ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
                    if (adList == null) {
                        Intrinsics.throwNpe();
                    }
                    String imei;
                    AdDto adDto;
                    if (adList.size() >= clickIndex) {
                        adDto = (AdDto) adList.get(clickIndex - 1);
                    } else {
                        // Same rotation the bound ad image was taken from
                        adDto = (AdDto) adList.get((clickIndex - 1) % adList.size());
                    }

                    imei = Data.Companion.getInstance().getImei();
                    if (adDto == null) {
                        Intrinsics.throwNpe();
                    }
                    // adOpen 1 opens AdMovieListActivity for the ad id; 2 fetches the ad URL and
                    // opens it for viewing; other values of 1 or more do nothing; below 1 the URL
                    // is fetched for download.
                    if (adDto.getAdOpen() >= 1) {
                        if (adDto.getAdOpen() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("adId", adDto.getId());
                            intent.setClass(MovieListAdapter.getContext(MovieListAdapter.this), AdMovieListActivity.class);
                            MovieListAdapter.getContext(MovieListAdapter.this).startActivity(intent);
                        } else if (adDto.getAdOpen() == 2) {
                            ServiceFactory sf = new ServiceFactory(MovieListAdapter.getContext(MovieListAdapter.this));
                            String domain = MovieListAdapter.getContext(MovieListAdapter.this).getString(R.string.domain);
                            Intrinsics.checkExpressionValueIsNotNull(domain, "context.getString(R.string.domain)");
                            // The request runs on an I/O thread and its result arrives on a new
                            // thread, not the main thread; onError does nothing, so a failed
                            // request shows no result.
                            sf.createService(domain, imei).getAdUrl(adDto.getId()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object value) {
                                    this.openAdUrl((AdUrl) value);
                                }

                                public void openAdUrl(AdUrl adUrl) {
                                    if (adUrl != null) {
                                        // The fetched URL is handed to the system as a VIEW intent
                                        // for any app that can open it.
                                        Uri uri = Uri.parse(adUrl.getAdUrl());
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        MovieListAdapter.getContext(MovieListAdapter.this).startActivity(intent);
                                    }

                                }
                            });
                        }
                    } else {
                        int adId = adDto.getId();
                        // A download is only requested for a positive ad id.
                        if (adId > 0) {
                            ServiceFactory sf = new ServiceFactory(MovieListAdapter.getContext(MovieListAdapter.this));
                            String domain = MovieListAdapter.getContext(MovieListAdapter.this).getString(R.string.domain);
                            Intrinsics.checkExpressionValueIsNotNull(domain, "context.getString(R.string.domain)");
                            sf.createService(domain, imei).getAdUrl(adId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Object value) {
                                    this.startDownload((AdUrl) value);
                                }

                                public void startDownload(AdUrl adUrl) {
                                    if (adUrl != null) {
                                        Intent intent = new Intent();
                                        // The service gets the URL under "downloadUrl" and the
                                        // value 0 under "showName".
                                        intent.putExtra("downloadUrl", adUrl.getAdUrl());
                                        intent.putExtra("showName", 0);
                                        intent.setClass(MovieListAdapter.getContext(MovieListAdapter.this), DownloadApkService.class);
                                        MovieListAdapter.getContext(MovieListAdapter.this).startService(intent);
                                    }

                                }
                            });
                        }
                    }

                }
            });
        }

        public final void loadImage(String picUrl) {
            Intrinsics.checkParameterIsNotNull(picUrl, "picUrl");
            RequestOptions options = (new RequestOptions()).centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            String imageUrl = picUrl;
            if (!StringsKt.startsWith(picUrl, "http://", false) && !StringsKt.startsWith(picUrl, "https://", false)) {
                imageUrl = MovieListAdapter.getContext(MovieListAdapter.this).getString(R.string.domain) + '/' + picUrl;
            }

            try {
                // Both listener callbacks return false, so Glide still sets the image or the
                // failure on the target itself. clearOnDetach clears the request when the view is
                // detached.
                com.bumptech.glide.Glide.with(MovieListAdapter.getContext(MovieListAdapter.this)).load(new GlideUrl(imageUrl)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(options).into(AdViewHolder.this.adImage).clearOnDetach();
            } catch (Exception exception) {
                // A failure while starting the request is printed and the ad image is left as it
                // was.
                exception.printStackTrace();
            }

        }
    }

    public final class ContentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.id_recylerview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Converts the adapter position to a movie index with the same header and ad
                    // offsets as onBindViewHolder; with ads, position 11 → 11 − 0 − 1 − 1 = 9.
                    ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
                    boolean hasAD = adList != null && adList.size() > 0;
                    int headOffset = MovieListAdapter.getMovieList(MovieListAdapter.this).size() > 0 ? 1 : 0;
                    int position;
                    if (hasAD) {
                        position = ContentViewHolder.this.getAdapterPosition() / MovieListAdapter.this.getPageSize();
                        if (ContentViewHolder.this.getAdapterPosition() % MovieListAdapter.this.getPageSize() >= MovieListAdapter.this.getAdThreshold()) {
                            position = ContentViewHolder.this.getAdapterPosition() - position - 1 - headOffset;
                        } else {
                            position = ContentViewHolder.this.getAdapterPosition() - position - headOffset;
                        }
                    } else {
                        position = ContentViewHolder.this.getAdapterPosition() - headOffset;
                    }

                    // Opens the detail screen with this movie's id and category id as extras.
                    MovieList movieData = (MovieList) MovieListAdapter.getMovieList(MovieListAdapter.this).get(position);
                    Intent intent = new Intent();
                    intent.putExtra("movieId", movieData.getId());
                    intent.putExtra("categoryId", movieData.getCategoryId());
                    intent.setClass(MovieListAdapter.getContext(MovieListAdapter.this), MovieDetailActivity.class);
                    MovieListAdapter.getContext(MovieListAdapter.this).startActivity(intent);
                }
            });
        }

        /**
         * Appends both views to the row's layout without removing earlier ones, which is why
         * holders are marked non-recyclable.
         */
        public final void addViews(View nameView, View timeView) {
            Intrinsics.checkParameterIsNotNull(nameView, "nameView");
            Intrinsics.checkParameterIsNotNull(timeView, "descView");
            LinearLayout layout = this.contentLayout;
            if (layout == null) {
                Intrinsics.throwNpe();
            }

            layout.addView(nameView);
            layout = this.contentLayout;
            if (layout == null) {
                Intrinsics.throwNpe();
            }

            layout.addView(timeView);
        }
    }
}
