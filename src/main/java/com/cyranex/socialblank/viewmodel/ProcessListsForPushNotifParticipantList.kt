/*
 * Gson type token capturing the full List<ParticipantModel> type for deserialization.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel

class ProcessListsForPushNotifParticipantList :
    TypeToken<List<ParticipantModel>>()
