package com.sollano.adapter;

import a.d.b.c_2;
import a.h.f;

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

import com.a.a.c.b.i;
import com.a.a.c.b.p;
import com.a.a.c.c.g;
import com.a.a.g.a.h;
import com.a.a.g.e;
import com.a.a.g_2;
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

import d.j;

import java.util.ArrayList;

/**
 * 影片列表适配器
 */
public final class MovieListAdapter extends RecyclerView.a_2<RecyclerView.u> {
    private int TYPE_ITEM;
    private int STATE_LOADING;
    private Context context;
    private int loadState;
    private LayoutInflater layoutInflater;
    private Pagination pagination;
    private ArrayList<MovieList> movieList;
    private final int TYPE_FOOTER;
    private final int TYPE_AD;
    private final int TYPE_HEADER;
    private final int STATE_NO_MORE;
    private final int PAGE_SIZE;
    private final int HALF_PAGE;
    private int pageCount;

    public MovieListAdapter(Context context, Pagination pagination) {
        c_2.b(context, "context");
        c_2.b(pagination, "pagination");
        this.TYPE_FOOTER = 1;
        this.TYPE_AD = 2;
        this.TYPE_HEADER = 3;
        this.STATE_NO_MORE = 1;
        this.PAGE_SIZE = 30;
        this.HALF_PAGE = this.PAGE_SIZE / 3;
        this.movieList = new ArrayList();
        this.loadState = this.STATE_NO_MORE;
        this.context = context;
        this.pagination = pagination;
        this.layoutInflater = LayoutInflater.from(context);
        this.movieList.addAll(pagination.getRows());
        if (pagination.getTotal() > this.movieList.size()) {
            this.loadState = this.STATE_LOADING;
        }
        if (pagination.getTotal() == this.movieList.size() && pagination.getTotal() == 0) {
            this.loadState = this.STATE_LOADING;
        }
        this.pageCount = pagination.getTotal() / this.PAGE_SIZE;
        if (pagination.getTotal() % this.PAGE_SIZE > 0) {
            this.pageCount++;
        }
    }

    public static final ArrayList getMovieList(MovieListAdapter adapter) {
        return adapter.movieList;
    }

    public static final Context getContext(MovieListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int a() {
        ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
        int headOffset = 0;
        if (this.movieList.size() > 0) {
            headOffset = 1;
        }
        int count;
        if (adList != null && adList.size() > 0) {
            int adCount = this.movieList.size() / this.PAGE_SIZE;
            count = this.movieList.size() % this.PAGE_SIZE > this.HALF_PAGE ? adCount + this.movieList.size() + 2 + headOffset : adCount + this.movieList.size() + 1 + headOffset;
        } else {
            count = this.movieList.size() + 1 + headOffset;
        }
        return count;
    }

    @Override
    public void a(RecyclerView.u holder, int position) {
        int clickIndex = 0;
        if (holder == null) {
            c_2.a();
        }

        holder.a(false);
        TextView nameView;
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
            boolean hasAd = adList != null && adList.size() > 0;
            int headOffset = this.movieList.size() > 0 ? 1 : 0;
            int adsBefore;
            if (hasAd) {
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
            nameView.setText((CharSequence) movie.getName());
            nameView.setTextColor(Color.parseColor("#007500"));
            nameView.setDuplicateParentStateEnabled(true);
            TextView timeView = new TextView(this.context);
            String timeStr = this.context.getString(R.string.updateTime) + movie.getPublishTime();
            timeView.setText((CharSequence) timeStr);
            timeView.setTextColor(Color.parseColor("#fa5b58"));
            timeView.setDuplicateParentStateEnabled(true);
            contentHolder.addViews((View) nameView, (View) timeView);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
            int adNumber = position / this.PAGE_SIZE;
            if (position % this.PAGE_SIZE >= this.HALF_PAGE) {
                ++adNumber;
            }

            if (adList == null) {
                c_2.a();
            }

            if (adList.size() >= adNumber) {
                clickIndex = adNumber - 1;
            } else if (adNumber % adList.size() != 0) {
                clickIndex = adNumber % adList.size() - 1;
            }

            Object ad = adList.get(clickIndex);
            c_2.a(ad, "adDtos[clickIndex]");
            adHolder.loadImage(((AdDto) ad).getPicUrl());
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            String footText;
            if (this.loadState == this.STATE_LOADING) {
                footText = this.context.getString(R.string.loadingMore);
                c_2.a(footText, "context.getString(R.string.loadingMore)");
                footHolder.setFooterText(footText);
            } else if (this.loadState == this.STATE_NO_MORE) {
                footText = this.context.getString(R.string.noLoadMore);
                c_2.a(footText, "context.getString(R.string.noLoadMore)");
                footHolder.setFooterText(footText);
            }
        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            String headText = this.context.getString(R.string.LoadMore);
            c_2.a(headText, "context.getString(R.string.LoadMore)");
            headHolder.setHeaderText(headText);
        }

    }

    public final void appendMovies(ArrayList<MovieList> movieList) {
        c_2.b(movieList, "movieList");
        this.movieList.addAll(movieList);
        if (this.movieList.size() >= this.pagination.getTotal()) {
            this.loadState = this.STATE_NO_MORE;
        } else {
            this.loadState = this.STATE_LOADING;
        }

        this.e();
    }

    public final int getPageSize() {
        return this.PAGE_SIZE;
    }

    public final int getAdThreshold() {
        return this.HALF_PAGE;
    }

    @Override
    public int b(int position) {
        ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
        boolean hasAd = adList != null && adList.size() > 0;
        return position == 0 && this.movieList.size() > 0 ? this.TYPE_HEADER : (position + 1 == this.a() ? this.TYPE_FOOTER : (hasAd && (position - this.HALF_PAGE) % this.PAGE_SIZE == 0 && (position - this.HALF_PAGE) >= 0 ? this.TYPE_AD : this.TYPE_ITEM));
    }

    @Override
    public RecyclerView.u b(ViewGroup parent, int viewType) {
        RecyclerView.u viewHolder;
        View view;
        if (viewType == this.TYPE_ITEM) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                c_2.a();
            }

            view = inflater.inflate(R.layout.recylerview_refresh_layout, parent, false);
            c_2.a(view, "layoutInflater!!.inflate…sh_layout, parent, false)");
            viewHolder = (RecyclerView.u) (new ContentViewHolder(view));
        } else if (viewType == this.TYPE_FOOTER) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                c_2.a();
            }

            view = inflater.inflate(R.layout.footview_layout, parent, false);
            c_2.a(view, "layoutInflater!!.inflate…ew_layout, parent, false)");
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            viewHolder = (RecyclerView.u) (new FootViewHolder(view));
        } else if (viewType == this.TYPE_AD) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                c_2.a();
            }

            view = inflater.inflate(R.layout.recylerview_ad, parent, false);
            c_2.a(view, "layoutInflater!!.inflate…erview_ad, parent, false)");
            viewHolder = (RecyclerView.u) (new AdViewHolder(view));
        } else if (viewType == this.TYPE_HEADER) {
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                c_2.a();
            }

            view = inflater.inflate(R.layout.headview_layout, parent, false);
            c_2.a(view, "layoutInflater!!.inflate…ew_layout, parent, false)");
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            viewHolder = (RecyclerView.u) (new HeadViewHolder(view));
        } else {
            viewHolder = this.c(parent, viewType);
            c_2.a(viewHolder, "createViewHolder(parent, viewType)");
        }

        return viewHolder;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final int getMovieCount() {
        return this.movieList.size();
    }

    public static final class FootViewHolder extends RecyclerView.u {
        private TextView footerText;

        public FootViewHolder(View itemView) {
            super(itemView);
            c_2.b(itemView, "itemView");
            this.footerText = (TextView) itemView.findViewById(R.id.id_foot_textView);
        }

        public final void setFooterText(String value) {
            c_2.b(value, "value");
            TextView textView = this.footerText;
            if (textView == null) {
                c_2.a();
            }

            textView.setText((CharSequence) value);
        }
    }

    public static final class HeadViewHolder extends RecyclerView.u {
        private TextView headerText;

        public HeadViewHolder(View itemView) {
            super(itemView);
            c_2.b(itemView, "itemView");
            this.headerText = (TextView) itemView.findViewById(R.id.id_head_textView);
        }

        public final void setHeaderText(String value) {
            c_2.b(value, "value");
            TextView textView = this.headerText;
            if (textView == null) {
                c_2.a();
            }

            textView.setText((CharSequence) value);
        }
    }

    public final class AdViewHolder extends RecyclerView.u {
        private ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            c_2.b(itemView, "itemView");
            this.adImage = (ImageView) itemView.findViewById(R.id.id_recylerview_ad);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    int clickIndex = AdViewHolder.this.e() / MovieListAdapter.this.getPageSize();
                    if (AdViewHolder.this.e() % MovieListAdapter.this.getPageSize() >= MovieListAdapter.this.getAdThreshold()) {
                        ++clickIndex;
                    }

                    ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
                    if (adList == null) {
                        c_2.a();
                    }
                    String imei;
                    AdDto adDto;
                    if (adList.size() >= clickIndex) {
                        adDto = (AdDto) adList.get(clickIndex - 1);
                    } else {
                        // Same index the bound ad image was taken from
                        int remainder = clickIndex % adList.size();
                        adDto = (AdDto) adList.get(remainder != 0 ? remainder - 1 : 0);
                    }

                    imei = Data.Companion.getInstance().getImei();
                    if (adDto == null) {
                        c_2.a();
                    }
                    if (adDto.getAdOpen() >= 1) {
                        if (adDto.getAdOpen() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("adId", adDto.getId());
                            intent.setClass(MovieListAdapter.getContext(MovieListAdapter.this), AdMovieListActivity.class);
                            MovieListAdapter.getContext(MovieListAdapter.this).startActivity(intent);
                        } else if (adDto.getAdOpen() == 2) {
                            ServiceFactory sf = new ServiceFactory(MovieListAdapter.getContext(MovieListAdapter.this));
                            String domain = MovieListAdapter.getContext(MovieListAdapter.this).getString(R.string.domain);
                            c_2.a(domain, "context.getString(R.string.domain)");
                            sf.createService(domain, imei).getAdUrl(adDto.getId()).a(d.f.a_2.a()).a(d.f.a_2.b()).b(new j() {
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
                                        Uri uri = Uri.parse(adUrl.getAdUrl());
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        MovieListAdapter.getContext(MovieListAdapter.this).startActivity(intent);
                                    }

                                }
                            });
                        }
                    } else {
                        int adId = adDto.getId();
                        if (adId > 0) {
                            ServiceFactory sf = new ServiceFactory(MovieListAdapter.getContext(MovieListAdapter.this));
                            String domain = MovieListAdapter.getContext(MovieListAdapter.this).getString(R.string.domain);
                            c_2.a(domain, "context.getString(R.string.domain)");
                            sf.createService(domain, imei).getAdUrl(adId).a(d.f.a_2.a()).a(d.f.a_2.b()).b(new j() {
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
            c_2.b(picUrl, "picUrl");
            e options = (new e()).f().a(g_2.HIGH).b(i.e);
            String imageUrl = picUrl;
            if (!f.a(picUrl, "http://", false, 2, null) && !f.a(picUrl, "https://", false, 2, null)) {
                imageUrl = MovieListAdapter.getContext(MovieListAdapter.this).getString(R.string.domain) + '/' + picUrl;
            }

            try {
                com.a.a.c_2.b(MovieListAdapter.getContext(MovieListAdapter.this)).a(new g(imageUrl)).a(new com.a.a.g.d_2<Drawable>() {
                    @Override
                    public boolean a(p e, Object model, h<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, h<Drawable> target, com.a.a.c.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).a(options).a(AdViewHolder.this.adImage).a();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    public final class ContentViewHolder extends RecyclerView.u {
        private LinearLayout contentLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            c_2.b(itemView, "itemView");
            this.contentLayout = (LinearLayout) itemView.findViewById(R.id.id_recylerview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ArrayList adList = (ArrayList) Data.Companion.getInstance().getAdMap().get(MenuConfig.Companion.getInstance().getTabTwo());
                    boolean hasAD = adList != null && adList.size() > 0;
                    int clickIndex = MovieListAdapter.getMovieList(MovieListAdapter.this).size() > 0 ? 1 : 0;
                    int position;
                    if (hasAD) {
                        position = ContentViewHolder.this.e() / MovieListAdapter.this.getPageSize();
                        if (ContentViewHolder.this.e() % MovieListAdapter.this.getPageSize() >= MovieListAdapter.this.getAdThreshold()) {
                            position = ContentViewHolder.this.e() - position - 1 - clickIndex;
                        } else {
                            position = ContentViewHolder.this.e() - position - clickIndex;
                        }
                    } else {
                        position = ContentViewHolder.this.e() - clickIndex;
                    }

                    MovieList movieData = (MovieList) MovieListAdapter.getMovieList(MovieListAdapter.this).get(position);
                    Intent intent = new Intent();
                    intent.putExtra("movieId", movieData.getId());
                    intent.putExtra("categoryId", movieData.getCategoryId());
                    intent.setClass(MovieListAdapter.getContext(MovieListAdapter.this), MovieDetailActivity.class);
                    MovieListAdapter.getContext(MovieListAdapter.this).startActivity(intent);
                }
            });
        }

        public final void addViews(View nameView, View timeView) {
            c_2.b(nameView, "nameView");
            c_2.b(timeView, "descView");
            LinearLayout layout = this.contentLayout;
            if (layout == null) {
                c_2.a();
            }

            layout.addView(nameView);
            layout = this.contentLayout;
            if (layout == null) {
                c_2.a();
            }

            layout.addView(timeView);
        }
    }
}
