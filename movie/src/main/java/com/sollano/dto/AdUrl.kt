/*
 * Mutable data holder wrapping a single ad URL string.
 */
package com.sollano.dto

data class AdUrl(var adUrl: String)
