/*
 * Holds sign-up values as companion-object state, so every caller reads and writes the same
 * process-wide copy until init() resets it.
 */
package com.cyranex.socialblank.model

class NewUser {
    companion object {
        private val TAG = NewUser::class.java.simpleName

        var userId : Int = 0

        var username : String = ""
        var email : String = ""
        var gender : Int = 1
        var isCouple : Boolean = false
        var birthdate : String = ""
        var birthdate_second : String = ""
        /**
         * Six boolean flags, all true at start.
         */
        var spoken_languages : Array<Boolean> = Array(6){b -> true}
        var password : String = ""
        var password2 : String = ""

        var acceptCGU : Boolean = false

        /**
         * Fifteen-character string of digits, all ones at start.
         */
        var categories : String = "111111111111111"
        var description : String = ""

        /**
         * Resets fields for a new sign-up; languages become all false and categories all zeros, so
         * the values differ from the initial ones.
         */
        fun init(){
            userId = 0
            username = ""
            email = ""
            gender = 1
            isCouple = false
            birthdate = ""
            birthdate_second = ""
            spoken_languages = Array(6){b -> false}
            password = ""
            acceptCGU = false
            categories = "000000000000000"
            description = ""
        }
    }
}
