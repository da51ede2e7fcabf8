/*
 * Builds the filter sheet as one scrolling column in which every control holds its own Compose
 * state, seeded from hvm.preferences, with defaults for any missing value. Nothing reaches the
 * view model while the user edits. The validate button sends all values at once through
 * applyFilter, and the sheet closes only when that call succeeds. Gender, interest and language
 * choices are arrays of boolean states matched by position to Utils.getGenders, Utils.getInterests
 * and the itemSpokenLang entries, so the stored arrays are positional too. The three switches
 * accept input only from premium users.
 */
package com.cyranex.socialblank.view

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * The grid's search filter (sheet of the Home tab): the stored preferences (hvm.preferences, loaded
 * by getPreferences_2) are edited here and sent with hvm.applyFilter, then the grid reloads.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HomeFilterView(hvm: HomeViewModel, close: () -> Unit) {
    // The context is captured here because the toast in the failure callback runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // This scope is used only by HomeFilterItemContent; the sheet itself launches nothing.
    val scope = rememberCoroutineScope()
    val prefs = hvm.preferences
    val genders = Utils.getGenders()
    val interests = Utils.getInterests()
    // The enum's declaration order fixes each language's index in the stored spokenLanguage array,
    // so reordering entries shifts which saved flag belongs to which language.
    val langs = Constants.itemSpokenLang.values()
    // Re-seeded whenever the loaded preferences change.
    val gender = remember(prefs) { Array(genders.size) { i -> mutableStateOf(prefs?.gender?.getOrNull(i) ?: true) } }
    val interest = remember(prefs) { Array(interests.size) { i -> mutableStateOf(prefs?.interest?.getOrNull(i) ?: false) } }
    val spoken = remember(prefs) { Array(langs.size) { i -> mutableStateOf(prefs?.spokenLanguage?.getOrNull(i) ?: false) } }
    // A missing or short age array falls back per bound. For example, age [30] gives 30..99 and no
    // age gives 18..99. The range is held as floats for the slider.
    val age = remember(prefs) { mutableStateOf((prefs?.age?.getOrNull(0) ?: 18).toFloat()..(prefs?.age?.getOrNull(1) ?: 99).toFloat()) }
    val distance = remember(prefs) { mutableStateOf((prefs?.distance ?: 100).toFloat()) }
    // When nothing is stored, friends and users without GPS are shown, and the certified-only
    // restriction is off.
    val showFriends = remember(prefs) { mutableStateOf(prefs?.showFriends ?: true) }
    val showNoGps = remember(prefs) { mutableStateOf(prefs?.noGps ?: true) }
    val showCertified = remember(prefs) { mutableStateOf(prefs?.showOnlyCertfied ?: false) }
    val isPremium = Utils.isPremium(hvm.me)
    // This runs once when the sheet enters composition and fetches only when nothing is cached
    // yet. When preferences arrive, the remember blocks keyed on prefs re-seed on the next
    // recomposition.
    LaunchedEffect(Unit) { if (hvm.preferences == null) hvm.getPreferences_2() }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        item { FilterTitle(stringResource(R.string.gender_wanted)) }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                genders.forEachIndexed { i, name -> FilterChoice(name, gender[i]) }
            }
        }
        // toInt truncates rather than rounds. For example, a range of 25.8..40.3 is shown as "25 -
        // 40", and the same truncation is applied when the values are sent.
        item { FilterTitle(stringResource(R.string.age_wanted) + " : ${age.value.start.toInt()} - ${age.value.endInclusive.toInt()}") }
        // Slider moves write the raw float range back into the state. The range is bounded to
        // 18..99, the same bounds as the default.
        item { RangeSlider(value = age.value, onValueChange = { age.value = it }, valueRange = 18f..99f) }
        item { FilterTitle(stringResource(R.string.distance) + " : ${distance.value.toInt()} " + stringResource(R.string.distance_unit)) }
        // The slider has no steps, so distance is continuous between 1 and 500. A value of 37.9 is
        // shown and sent as 37.
        item { Slider(value = distance.value, onValueChange = { distance.value = it }, valueRange = 1f..500f) }
        item { FilterTitle(stringResource(R.string.interest_wanted)) }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                interests.forEachIndexed { i, name -> FilterChoice(name, interest[i]) }
            }
        }
        item { FilterTitle(stringResource(R.string.languages)) }
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                langs.forEachIndexed { i, lang -> FilterChoice(lang.name, spoken[i]) }
            }
        }
        item {
            // The switch states and the premium flag go in as the same objects the validate button
            // reads, so any change made inside reaches applyFilter.
            with(HomeFilterItemContent(isPremium, showFriends, showNoGps, showCertified, scope)) { invoke() }
        }
        item {
            // This button is the only place the edited state leaves the sheet. Each boolean array
            // is unwrapped into a plain array in the same order, and age is sent as the
            // two-element array [start, end].
            Button(
                modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp),
                onClick = {
                    hvm.applyFilter(
                        gender.map { it.value }.toTypedArray(),
                        arrayOf(age.value.start.toInt(), age.value.endInclusive.toInt()),
                        interest.map { it.value }.toTypedArray(),
                        distance.value.toInt(), showFriends.value, showNoGps.value, showCertified.value,
                        spoken.map { it.value }.toTypedArray(),
                        {
                            // The stored preferences are read again and the grid starts over
                            // from its first page.
                            hvm.getPreferences_2()
                            hvm.refreshGetOtherUsers()
                            // The sheet closes only on success. On failure the toast shows and the
                            // sheet stays open with the edits still in place, so the user can
                            // retry.
                            close()
                        },
                        { Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show() }
                    )
                }
            ) { Text(stringResource(R.string.bnt_validate)) }
        }
    }
}

@Composable
private fun FilterTitle(text: String) {
    // This is the shared heading style for every section title in the sheet.
    Text(text, color = colorResource(R.color.textColor), fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun FilterChoice(text: String, state: MutableState<Boolean>) {
    // The outer 4dp vertical padding sits outside the clip and the clickable, so the gap between
    // chips is not tappable. The inner padding sits inside, so the whole rounded, coloured pill
    // flips the state on tap. The colour is primary while on and otherButtonColor while off.
    Text(
        text,
        modifier = Modifier
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(colorResource(if (state.value) R.color.colorPrimary else R.color.otherButtonColor))
            .clickable { state.value = !state.value }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = colorResource(R.color.textColor)
    )
}

/**
 * The three switches of the filter; only a premium user may change them.
 */
@Composable
fun ToggleFilter(showFriends: MutableState<Boolean>, showNoGps: MutableState<Boolean>,
                 showCertified: MutableState<Boolean>, isPremium: Boolean) {
    // The rows stack 5dp apart in a fixed order: friends, no-GPS, then certified-only.
    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        ToggleFilterRow(stringResource(R.string.show_friend), showFriends, isPremium)
        ToggleFilterRow(stringResource(R.string.show_no_gps), showNoGps, isPremium)
        ToggleFilterRow(stringResource(R.string.show_certified_only), showCertified, isPremium)
    }
}

@Composable
private fun ToggleFilterRow(text: String, state: MutableState<Boolean>, enabled: Boolean) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = colorResource(R.color.textColor))
        // When enabled is false, the switch still shows the stored value but ignores taps. A
        // non-premium user therefore sends back exactly the values that were loaded.
        Switch(checked = state.value, onCheckedChange = { state.value = it }, enabled = enabled)
    }
}
