package com.cyranex.socialblank

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Each tab pairs an icon and title with the content it shows; every title here is empty.
 */
sealed class TabItem(var icon:Int, var title:String, var screen: @Composable () -> Unit) {
    object Home: TabItem(R.drawable.ic_carrousel,"",{
        /**
         * Outside NavHost, viewModel() uses the enclosing ViewModelStoreOwner, so
         * TabScreen.Home.viewModel holds whichever instance last composed.
         */
        TabScreen.Home.viewModel = viewModel<GroupContratViewModel>()
        Tab1(TabScreen.Home.viewModel!!)
    })
    object GroupGrid: TabItem(R.drawable.ic_carrousel,"",{
        TabScreen.GroupGrid.viewModel = viewModel<GroupGridViewModel>()
        Tab4(TabScreen.GroupGrid.viewModel!!)
    })
    object EventGrid:TabItem(R.drawable.calendar,"",{
        TabScreen.EventGrid.viewModel = viewModel<CarrouselEventsViewModel>()
        Tab3(TabScreen.EventGrid.viewModel!!)
    })
    object Map: TabItem(R.drawable.ic_map,"",{Tab2()})
    object Chat: TabItem(R.drawable.chat,"",{Tab5()})
    object  Activity: TabItem(R.drawable.ic_book,"",{Tab6()})
    object User: TabItem(R.drawable.ic_user,"",{Tab7()})
    object Radio: TabItem(R.drawable.radio,"",{RadioScreen()})

}
