package com.cyranex.socialblank.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

// Preview of the old other-user screen, rendered with no user.
@Preview(name = "View User - Old", showBackground = true)
@Composable
fun OtherUserScreenPreview_old() {
    // The parameter accepts null, so this preview needs no sample user.
    OtherUserView(null)
}
