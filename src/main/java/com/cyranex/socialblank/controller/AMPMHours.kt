/*
 * Time of day as hours and minutes plus an AM/PM marker.
 */
package com.cyranex.socialblank.controller

data class AMPMHours(override val hours: Int, override val minutes: Int,
                     val dayTime: DayTime):Hours {

    enum class DayTime{
        AM,
        PM
    }

}
