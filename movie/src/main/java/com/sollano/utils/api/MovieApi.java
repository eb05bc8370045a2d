/*
 * Declares the movie service endpoints for Retrofit. Each method sends a GET to a fixed JSON path,
 * passes its arguments as query parameters and returns an RxJava Observable of a Gson-converted
 * body.
 */
package com.sollano.utils.api;

import com.sollano.dto.AdUrl;
import com.sollano.dto.MovieCategory;
import com.sollano.dto.MovieDetailDto;
import com.sollano.dto.Pagination;
import com.sollano.dto.VersionDto;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths begin with a slash, so they resolve from the host of the base URL and drop any path it
 * carries.
 */
public interface MovieApi {
    @GET("/adminapi/api/movieCategory.json")
    Observable<MovieCategory> getMovieCategories();
    @GET("/adminapi/api/adRequest.json")
    Observable<AdUrl> getAdUrl(@Query("adId") int adId);
    /**
     * Retrofit leaves out a null searchContent entirely rather than sending an empty value.
     */
    @GET("/adminapi/api/movieList.json")
    Observable<Pagination> getMovieList(@Query("categoryId") int categoryId,
                               @Query("page") int page,
                               @Query("searchContent") String searchContent);
    @GET("/adminapi/api/movieDetail.json")
    Observable<MovieDetailDto> getMovieDetail(@Query("categoryId") int categoryId,
                                     @Query("movieDetailId") long movieDetailId);
    /**
     * The vs argument goes out as query parameter "vs" unchanged.
     */
    @GET("/adminapi/api/version.json")
    Observable<VersionDto> getVersion(@Query("vs") int vs);
}
