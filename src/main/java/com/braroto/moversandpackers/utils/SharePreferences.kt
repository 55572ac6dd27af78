/*
 * Keeps one private SharedPreferences store for the app and offers typed read and write helpers
 * plus the key names used with them. getInstance must run before any other helper, because each
 * reads the store field that only init sets. Writes go through apply, so they are visible in
 * memory at once and reach disk in the background.
 */
package com.braroto.moversandpackers.utils

import android.content.Context
import android.content.SharedPreferences

object SharePreferences {

    /**
     * Set only by init, so reading or writing a value before getInstance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var sharePreferences: SharePreferences
    private const val user_pref = "app_data_dfm"
    private fun init(context: Context) {
        sharePreferences = this
        sharedPreferences = context.getSharedPreferences(user_pref, Context.MODE_PRIVATE)
    }

    fun getInstance(context: Context): SharePreferences {
        // The isInitialized check makes init run once. Later calls return the same object and
        // never read the new context.
        if (!(::sharePreferences).isInitialized) {
            init(context)

        }
        return sharePreferences
    }

    const val Contact = "contact"
    const val id = "id"
    const val Token = "token"
    const val CATLIST = "cat_list"
    const val CAT_NAME = "catName"
    const val PRODUCT_NAME = "productName"
    const val Useremail = "email"
    const val User_id = "id"
    const val UserName = "name"
    const val CAT_ID = "catId"
    const val PRODUCTID = "productId"
    const val CART_LIST = "cartList"
    const val Password = "password"
    const val EMAIL_FORGET = "emailForgetKey"
    const val TOTAL ="total"
    const val NIGHT_MODE = "nightMode"
    const val SHIPPING = "shipping"
    const val BILLING = "billing"
    const val SHIPPING_ADDRESS = "shippingAddress"
    const val BILLING_ADDRESS = "billingAddress"
    const val INSERT = "insert"
    const val COUPON_CODE = "couponCode"
    const val DISCOUNT_COST ="discount"
    const val ORDER_ID = "order_id"
    const val REQUEST_ID = "request_id"
    const val COUPON_ID = "coupon_id"
    const val COUPON_AMT = "coupon_amt"
    const val TOTAL_AMT = "price_total"
    const val SHIPPING_COST = "shipping_cost"
    const val idNotification = "notifiable_id"
    const val otherLat = "other_lat"
    const val ZONE_ID = "zone_id"
    const val ALL_PRODUCT = "allProduct"

    /**
     * Wipes every key except the zone id, which is read first and written back. If no zone was
     * stored, getIntValue gives -1, so after clearing ZONE_ID holds -1, which reads the same as an
     * absent value.
     */
    fun clearPreference() {
        val zoneID = getIntValue(ZONE_ID)
        getEditor().clear().apply()
        setIntValue(zoneID, ZONE_ID)
    }

    fun setStringValue(key: String, value: String) {
        getEditor().putString(key, value).apply()
    }

    fun getStringValue(key: String, defaut: String): String {
        return sharedPreferences.getString(key, defaut)!!
    }

    /**
     * The value comes before the key here, the reverse of setStringValue and setBooleanValue.
     */
    fun setIntValue(value: Int, key: String) {
        getEditor().putInt(key, value).apply()
    }

    /**
     * Missing keys read as -1, so a stored -1 can't be told apart from an unset key.
     */
    fun getIntValue(key: String): Int {
        return sharedPreferences.getInt(key, -1)
    }



    fun removeAllData() {
        getEditor().clear().apply()
    }

    private fun getEditor(): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }

    /**
     * Missing keys read as false.
     */
    fun getBooleanValue(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun setBooleanValue(key: String, value: Boolean) {
        return sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
