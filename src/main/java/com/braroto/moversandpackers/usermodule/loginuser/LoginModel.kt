/*
 * Holds the login response: a success flag, a message and the user record, whose fields the login
 * screen saves to preferences.
 */
package com.braroto.moversandpackers.usermodule.loginuser

data class LoginModel(
    val success: Boolean,
    val data: Data,
    val message: String
) {
    data class Data(
        val id: Int,
        val name: String,
        val email: String,
        val contact: String,
        val password: String,
        val api_token: String,
        val device_id: Any?,
        val created_at: String,
        val updated_at: String
    )
}
