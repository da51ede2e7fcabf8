/*
 * Declares the generic map type Firebase needs to read a child as a String-to-Any map.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.GenericTypeIndicator

class RoomUsersTypeIndicator : GenericTypeIndicator<Map<String, Any>>()
