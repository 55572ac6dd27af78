/*
 * Holds the user fields parsed from a successful sign-up response's "data" object.
 */
package com.braroto.moversandpackers.usermodule.signupuser

data class Signupmodel(
    val name:String,
    val email:String,
    val contact:String,
    val id:Int
)
