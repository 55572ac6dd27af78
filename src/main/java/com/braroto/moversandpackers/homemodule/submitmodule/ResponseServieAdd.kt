/*
 * Carries a status and message pair as mutable strings, both required at construction.
 */
package com.braroto.moversandpackers.homemodule.submitmodule

data class ResponseServieAdd(
        var status: String,
        var message: String)
