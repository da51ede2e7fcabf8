package com.cyranex.socialblank

import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsOnRegistrationWhenNoAccountIsStored() {
        launch()
        // launchScreen finds no token and no account: registration's first step.
        waitForText(context.getString(R.string.already_account))
    }
}
