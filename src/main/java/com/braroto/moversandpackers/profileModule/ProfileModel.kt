/*
 * Holds a profile reply: user name, email, contact and password, plus message and success flag.
 */
package com.braroto.moversandpackers.profileModule

data class ProfileModel(
    val data: Data,
    val message: String = "",
    val success: Boolean = true
) {
    data class Data(
        val name: String,
        val email: String,
        val contact: String,
        val password: String
    )
}
