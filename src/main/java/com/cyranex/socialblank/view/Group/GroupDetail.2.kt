package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.StateSimpleLoad

// The CustomTabRowGroupEvent composable: a row with a back icon, the tab list or a
// loading or error indicator, and a report icon.

@Composable
fun CustomTabRowGroupEvent(tabs: List<String>,
                           selectedIndex: Int,
                           onTabSelected: (Int) -> Unit,
                           loadState: StateSimpleLoad,
                           onBackClick: () -> Unit,
                           onReportClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "Retour",
            modifier = Modifier
                .size(32.dp)
                .clickable { onBackClick() },
            tint = colorResource(R.color.colorPrimary)
        )
        // Any other state shows nothing here, so only the two icons remain, pushed to the edges.
        when (loadState) {
            StateSimpleLoad.isLoading -> {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = colorResource(R.color.colorPrimary))
            }
            StateSimpleLoad.loaded -> {
                // weight(1f) gives the tabs all the width left between the two icons. The loading
                // and error indicators have no weight, so SpaceBetween centres them.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // If selectedIndex is outside the list, such as -1, no tab is highlighted. An
                    // empty list leaves a blank weighted row.
                    tabs.forEachIndexed { index, s ->
                        val selected = index == selectedIndex
                        // clickable comes before padding, so the 8dp padding is part of the touch
                        // area.
                        Text(
                            text = s,
                            modifier = Modifier
                                .clickable { onTabSelected(index) }
                                .padding(8.dp),
                            color = if (selected) colorResource(R.color.colorPrimary) else Color.Gray,
                            fontSize = if (selected) 22.sp else 18.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            }
            StateSimpleLoad.error -> {
                Icon(painter = painterResource(R.drawable.error), contentDescription = "Erreur", modifier = Modifier.size(24.dp), tint = Color.Red)
            }
            else -> {}
        }
        // The report icon is shown in every load state, as is the back icon.
        Icon(
            painter = painterResource(R.drawable.report_chat_all),
            contentDescription = "Signaler",
            modifier = Modifier
                .size(32.dp)
                .clickable { onReportClick() },
            tint = colorResource(R.color.colorPrimary)
        )
    }
}
