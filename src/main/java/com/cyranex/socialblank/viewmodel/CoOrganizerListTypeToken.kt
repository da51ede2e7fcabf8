/*
 * Subclassing TypeToken keeps the nullable List<ParticipantModel> type at runtime so Gson can
 * deserialize co-organizer lists.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel

class CoOrganizerListTypeToken : TypeToken<List<ParticipantModel>?>()
