package com.braroto.moversandpackers.Utils

import android.util.Patterns
import com.braroto.moversandpackers.homemodule.home.CheckServiceQuantity
import org.json.JSONArray

/**
 * The form checks, and the articles chosen for the request being put together.
 */
object UtilityHelper {
    /** The chosen articles as {"article_id", "quantity"} objects, sent with the request. */
    var itemA = JSONArray()
    var checkQuantity: MutableList<CheckServiceQuantity> = ArrayList()

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
