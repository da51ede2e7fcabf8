/*
 * Reads and writes each setting in one private SharedPreferences file, keyed by the constants
 * below. Every setter uses apply(), so the value changes in memory at once and is saved to disk in
 * the background; a getter called right after sees the new value. Passing null to a String setter
 * removes the key, so its getter falls back to its default.
 */
package com.cyranex.socialblank.utils

import android.content.Context
import android.content.SharedPreferences
import com.cyranex.socialblank.model.User
import com.google.gson.Gson

/** The app's stored settings: tokens, the current user, the pending notification target, the position. */
object Preferences {
    private const val NAME = "preferences"
    private const val TOKEN = "token"
    private const val JWT = "jwt"
    private const val NOTIFICATION_NAVIGATE = "notification_navigate"
    private const val NAVIGATE_TAB = "navigate_tab"
    private const val CURRENT_USER = "current_user"
    private const val MIN_AGE = "min_age"
    private const val LATITUDE = "latitude"
    private const val LONGITUDE = "longitude"
    private const val ACCOUNT = "account"

    /**
     * Looked up on every call by name and private mode; all accessors go through it, so they share
     * one file.
     */
    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** The token kept for automatic re-login ("stay logged in"); null when none. */
    fun getToken(context: Context): String? = prefs(context).getString(TOKEN, null)
    fun setToken(context: Context, token: String?) = prefs(context).edit().putString(TOKEN, token).apply()

    /** The JWT of the running session, sent as Bearer token; "" when none. */
    fun getJwt(context: Context): String = prefs(context).getString(JWT, null) ?: ""
    fun setJwt(context: Context, jwt: String?) = prefs(context).edit().putString(JWT, jwt).apply()

    fun getNotificationNavigate(context: Context): String? = prefs(context).getString(NOTIFICATION_NAVIGATE, null)
    fun setNotificationNavigate(context: Context, route: String?) = prefs(context).edit().putString(NOTIFICATION_NAVIGATE, route).apply()

    fun getNavigateTab(context: Context): Boolean = prefs(context).getBoolean(NAVIGATE_TAB, false)
    fun setNavigateTab(context: Context, tab: Boolean) = prefs(context).edit().putBoolean(NAVIGATE_TAB, tab).apply()

    /**
     * Stored as Gson JSON; the getter rebuilds the User with a new Gson on each call and returns
     * null when nothing is stored.
     */
    fun getCurrentUser(context: Context): User? =
        prefs(context).getString(CURRENT_USER, null)?.let { Gson().fromJson(it, User::class.java) }
    fun setCurrentUser(context: Context, user: User?) =
        prefs(context).edit().putString(CURRENT_USER, user?.let { Gson().toJson(it) }).apply()

    /**
     * Defaults to 18 when no value was stored.
     */
    fun getMinAge(context: Context): Int = prefs(context).getInt(MIN_AGE, 18)
    fun setMinAge(context: Context, age: Int) = prefs(context).edit().putInt(MIN_AGE, age).apply()

    /** 0F when no position was stored. */
    fun getLatitude(context: Context): Float = prefs(context).getFloat(LATITUDE, 0F)
    fun setLatitude(context: Context, latitude: Float) = prefs(context).edit().putFloat(LATITUDE, latitude).apply()
    /**
     * Same default as the latitude, so an unset position reads as 0,0.
     */
    fun getLongitude(context: Context): Float = prefs(context).getFloat(LONGITUDE, 0F)
    fun setLongitude(context: Context, longitude: Float) = prefs(context).edit().putFloat(LONGITUDE, longitude).apply()

    /** Records that an account was made or used on this device: the start then offers login rather than registration. */
    fun setAccount(context: Context) = prefs(context).edit().putBoolean(ACCOUNT, true).apply()
    /**
     * False until setAccount has run once; nothing here sets it back to false.
     */
    fun hasAnAccount(context: Context): Boolean = prefs(context).getBoolean(ACCOUNT, false)
}
