/*
 * Gson type token that keeps the generic List<ParticipantModel> type for deserialization.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel

class ProcessListsForPushNotifCoOrganizerList :
    TypeToken<List<ParticipantModel>>()
