package com.sollano.dto

/**
 * All six fields are required. The size field holds text, not a number.
 */
data class VersionDto (
    //版本号
    var code: Int,
    //版本名称
    var name: String,
    //下载地址
    var downloadUrl: String,
    //版本大小
    var size: String,
    //广告时间
    var adtime: Int,
    //跳过版本
    var limitVersion: Int

)
