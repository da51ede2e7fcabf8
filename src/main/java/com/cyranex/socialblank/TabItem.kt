package com.cyranex.socialblank

import androidx.compose.runtime.Composable
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.ActivityView
import com.cyranex.socialblank.view.EventGrid
import com.cyranex.socialblank.view.GroupGrid
import com.cyranex.socialblank.view.HomeView
import com.cyranex.socialblank.view.MapView
import com.cyranex.socialblank.view.Profil.ProfilView
import com.cyranex.socialblank.view.PublicChatView
import com.cyranex.socialblank.view.RadioView

/**
 * Each tab pairs an icon and title with the content it shows; every title here is empty.
 * Each screen gets the shared view model MainActivity built (MainNav).
 */
sealed class TabItem(var icon:Int, var title:String, var screen: @Composable () -> Unit) {
    object Home: TabItem(R.drawable.ic_carrousel,"",{ HomeView(MainNav.hvm) })
    object GroupGrid: TabItem(R.drawable.ic_carrousel,"",{ GroupGrid(MainNav.gvm) })
    object EventGrid:TabItem(R.drawable.calendar,"",{ EventGrid(MainNav.evm) })
    object Map: TabItem(R.drawable.ic_map,"",{ MapView(MainNav.placevm) })
    object Chat: TabItem(R.drawable.chat,"",{ PublicChatView(MainNav.pcvm) })
    object  Activity: TabItem(R.drawable.ic_book,"",{ ActivityView(MainNav.avm) })
    object User: TabItem(R.drawable.ic_user,"",{ ProfilView(MainNav.pvm) })
    object Radio: TabItem(R.drawable.radio,"",{ RadioView() })

}
