/*
 * Pairs category and ad arrays; generated equals compares arrays by reference.
 */
package com.sollano.dto

data class MovieCategory(var categoryDtoList: Array<CategoryDto>,
                   var adDtoList: Array<AdDto>
)
