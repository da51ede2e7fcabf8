/*
 * Shows a group's detail screen from the state held by GroupViewModel. GroupDetail asks the view
 * model to fetch the group by id. Once that load reports loaded with a current group, it asks the
 * view model to build the inflated group. While either load runs it shows a loading view, and on
 * an error or a missing group it shows an error view. Otherwise it shows the name field,
 * participants, information, options and help text, and the smaller composables supply those
 * pieces.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.GroupViewModel

/**
 * Detail d'un groupe
 */
@Composable
fun GroupDetail(
    groupId: Int,
    gvm: GroupViewModel = hiltViewModel(),
    lambdaPageProfileId: (Int) -> Unit,
    lambdaPageEventId: (Int) -> Unit,
    lambdaPageListUserId: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Read from the view model on each recomposition; a var so that the reset flag below can blank
    // it for this pass only.
    var group = gvm.currentGroupInflate

    // Keyed on groupId, so the fetch runs on entry and again only when the id changes, not on
    // every recomposition.
    LaunchedEffect(key1 = groupId) {
        gvm.getGroupById(groupId = groupId)
    }

    // Runs again each time loadingGroupById changes. While loading or after an error it clears the
    // inflated group so an earlier group is not shown. Once loaded with a non-null currentGroup it
    // starts inflation, which needs the Android context.
    LaunchedEffect(key1 = gvm.loadingGroupById) {
        if (gvm.loadingGroupById == StateSimpleLoad.isLoading || gvm.loadingGroupById == StateSimpleLoad.error) {
            gvm.currentGroupInflate = null
        } else if (gvm.loadingGroupById == StateSimpleLoad.loaded && gvm.currentGroup != null) {
            gvm.getGroupInflate(context = context)
        }
    }

    // With the reset flag set, the screen falls to the error view unless one of the loads is still
    // running.
    if (gvm.mustResetGroup) {
        group = null
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        // Loading wins over error: if one load is running while the other has failed, the loader
        // is still shown.
        if (gvm.loadingGroupById == StateSimpleLoad.isLoading || gvm.loadingGroupInflate == StateSimpleLoad.isLoading) {
            GroupDetailLoad()
        } else if ((gvm.loadingGroupById == StateSimpleLoad.error || gvm.loadingGroupInflate == StateSimpleLoad.error) || group == null) {
            GroupDetailError()
        } else {
            gvm.loadingGroupInflate = StateSimpleLoad.loaded
            BigSpacer(30.dp)
            GroupName(gvm, group)
            GroupParticipant(gvm)
            GroupInformation(gvm)
            GroupOptionButton(gvm, group.id, lambdaPageEventId)

            GroupNotificationMsg()
        }
    }
}

/**
 * Un messages qui leur permet de savoir que si on se laisse le nom du groupe et le participant vide le nom sera les noms des participants
 */
@Composable
fun GroupNotificationMsg() {
    Text(
        text = stringResource(R.string.group_help),
        textAlign = TextAlign.Center,
        color = colorResource(R.color.textColor),
        fontSize = 13.sp
    )
}

/**
 * Imprime le nom du groupe
 */
@Composable
fun GroupName(gvm: GroupViewModel, group: GroupInflate) {
    // Edits gvm.searchTxt directly. Only public groups get a default-title placeholder, and
    // submitting opens the edit-group alert.
    BasicTextFieldWithPlaceholder(
        context = LocalContext.current,
        modifier = Modifier
            .homePageBar()
            .fillMaxWidth(),
        value = gvm.searchTxt,
        onValueChange = { gvm.searchTxt = it },
        placeholder = if (!group.private) TextComposant(
            mText = stringResource(R.string.default_title_group_public)
        ) else null,
        onSearch = { gvm.selectAlertType(ConstVal.ALERT_EDIT_GROUP) }
    )
}

/**
 * Display une page de chargement pour la liste des profiles du groupe
 */
@Composable
fun GroupDetailUserLoad() {
    LoadingComposant(modifier = Modifier.size(60.dp))
}

/**
 * Display une page d'erreur pour la liste des profiles du groupe
 */
@Composable
fun GroupDetailUserError() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        contentAlignment = Alignment.Center
    ) {
        // Centered inside a full-width box so the message sits in the middle of the profile list
        // area.
        Text(
            text = stringResource(R.string.loading_err),
            color = colorResource(id = R.color.errorColor)
        )
    }
}
