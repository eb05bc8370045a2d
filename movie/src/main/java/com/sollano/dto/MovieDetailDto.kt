package com.sollano.dto

/**
 * Every field is non-null with no default, so each value must be supplied.
 */
data class MovieDetailDto (
    //影片编号
    var id: Long,
    //影片分类
    var categoryId: Int,
    //影片名称
    var name: String,
    //发布时间
    var publishTime: String,
    //首页海报
    var homePicUrl: String,
    //影片内容
    var content: String,
    //影片截图
    var pics: String,
    //下载地址
    var downloadUrl: String
)
