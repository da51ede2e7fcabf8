/*
 * Fills a dropdown menu's column with actions about another user: a disabled header row, a block
 * toggle and four report options, split by dividers. The caller owns both states: expandedState
 * controls whether the menu is open, and userState is handed only to the block toggle. Every
 * report option sends its reason through hvm, shows a long toast on success or on a server error,
 * and then closes the menu by writing false into expandedState.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

@Composable
fun ColumnScope.OtherUserMenuContent(
    hvm : HomeViewModel,
    userState : MutableState<DetailOtherUser?>,
    expandedState : MutableState<Boolean>,
    context : Context,
)
{
    // Delegating to expandedState makes assignments write through to the caller's state, which is
    // how the inline report handlers below dismiss the menu.
    var expanded by expandedState

    // Disabled, so this first row only shows the confirmation label and its click is never delivered.
    DropdownMenuItem(
        onClick = OtherUserEmptyMenuAction,
        enabled = false,
        content = OtherUserConfirmReportLabel
    )

    Divider()

    // The toggle receives both the user and the menu state, while its label is built from hvm
    // alone.
    DropdownMenuItem(
        onClick = ToggleBlockAction(hvm, userState, expandedState),
        content = {
            OtherUserBlockLabel(hvm = hvm)
        }
    )

    Divider()

    // The first two report options use prebuilt handlers given the same hvm, context and menu
    // state, whereas options three and four spell out their reportUser call inline.
    DropdownMenuItem(
        onClick = ReportBehaviorAction(hvm = hvm, context = context, expanded = expandedState),
        content = OtherUserReportOption1Label
    )

    DropdownMenuItem(
        onClick = ReportPhotoAction(hvm = hvm, context = context, expanded = expandedState),
        content = OtherUserReportOption2Label
    )

    // The menu is closed unconditionally right after reportUser is called, whichever of the two
    // callbacks later shows its toast.
    DropdownMenuItem(
        onClick = {
            /*
            Signaler un profil inapproprié.
             */
            reportUser(
                hvm = hvm,
                reason = "Profil inapproprié",
                success = {
                    Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
                },
                error = {
                    Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show()
                }
            )
            expanded = false
        },
        content = OtherUserReportOption3Label
    )

    // Same flow as the previous option; only the reason string sent through hvm differs.
    DropdownMenuItem(
        onClick = {
            /*
            Signaler un faux profil.
             */
            reportUser(
                hvm = hvm,
                reason = "Faux profil",
                success = {
                    Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
                },
                error = {
                    Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show()
                }
            )
            expanded = false
        },
        content = OtherUserReportOption4Label
    )
}
