/*
 * Private helpers that each return the current value of a Compose State, five for Boolean states
 * and one for a Double state.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.State

// Read the current values of the states observed by ProgressBarView.
private fun progressBarViewFlag1(state: State<Boolean>): Boolean {
    return state.value
}

private fun progressBarViewFlag2(state: State<Boolean>): Boolean {
    return state.value
}

private fun progressBarViewFlag3(state: State<Boolean>): Boolean {
    return state.value
}

private fun progressBarViewFlag4(state: State<Boolean>): Boolean {
    return state.value
}

private fun progressBarViewFlag5(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * When called during composition, reading value makes the caller recompose whenever this Double
 * changes.
 */
private fun progressBarViewProgress(state: State<Double>): Double {
    return state.value
}
