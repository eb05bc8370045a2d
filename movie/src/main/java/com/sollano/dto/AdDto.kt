/*
 * Mutable data holder for an ad entry: id, name, adOpen, categoryId, picUrl.
 */
package com.sollano.dto

data class AdDto(var id: Int,
                 var name: String,
                  var adOpen: Int,
                  var categoryId: Int,
                  var picUrl: String)
