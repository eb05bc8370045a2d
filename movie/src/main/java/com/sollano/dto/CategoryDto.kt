/*
 * Mutable data holder pairing a category id with its name.
 */
package com.sollano.dto

data class CategoryDto(var id: Int,
                  var name: String)
