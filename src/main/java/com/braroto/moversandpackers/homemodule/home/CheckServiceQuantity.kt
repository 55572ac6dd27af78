/*
 * Pairs a service id with a quantity, compared by value as a data class.
 */
package com.braroto.moversandpackers.homemodule.home

data class CheckServiceQuantity(
    val id: Int,
    val qty: Int
)
