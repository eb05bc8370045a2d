/*
 * Pairs a total count with a list of movie summary rows.
 */
package com.sollano.dto

data class Pagination (
    var total: Int,
    var rows: List<MovieList>

)
