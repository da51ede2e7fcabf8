/*
 * Exposes the GroupById type as a reflective Type for Gson parsing.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.GroupById

internal class GroupByIdTypeToken : TypeToken<GroupById>()
