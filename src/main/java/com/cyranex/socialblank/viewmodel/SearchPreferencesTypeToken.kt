/*
 * Gson type token for deserializing a SearchPreferences object.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.SearchPreferences

class SearchPreferencesTypeToken  :TypeToken<SearchPreferences>(){}
