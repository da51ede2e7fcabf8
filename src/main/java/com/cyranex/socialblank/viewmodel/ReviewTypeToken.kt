/*
 * Gives Gson the Array<Review> type for parsing review lists.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Review

class ReviewTypeToken : TypeToken<Array<Review>>()
