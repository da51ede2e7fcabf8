/*
 * Carries only a city name, which Gson reads from the JSON name key.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class City(@SerializedName("name")
           var name:String){
}
