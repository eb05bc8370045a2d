package com.sollano.dto

/**
 * Holds four of the MovieDetailDto fields, with the same types, for list rows.
 */
data class MovieList (
    //影片编号
    var id: Long,
    //影片分类
    var categoryId: Int,
    //影片名称
    var name: String,
    //发布时间
    var publishTime: String
)
