package com.braroto.moversandpackers.usermodule.signupuser

/**
 * A rejected call or an answer that could not be read, with the server's message when it gave one.
 */
data class FailResponse(val message: String)
