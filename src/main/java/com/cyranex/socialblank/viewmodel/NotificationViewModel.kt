/*
 * Keeps seven independent paginated notification lists (all, profil, like, friend, group, event
 * and last view) as Compose state for the ui. Each list has its own page counter, a fixed page
 * size of 15 and a Constants.StateLoad status. A get call starts only when its status is enable.
 * It sets the status to isLoading and fetches the current page from NotificationRepository on
 * Dispatchers.IO. Back on Dispatchers.Main it appends the rows and moves the status to enable,
 * loadedAll, noData or error. The matching refresh call resets page, status and list so loading
 * restarts at page 1, and all loaders share the single job field.
 */
package com.cyranex.socialblank.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.cyranex.socialblank.model.NotificationModel
import com.cyranex.socialblank.repository.NotificationRepository
import com.cyranex.socialblank.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Charge les logs de notification page par page via le repository
 * et expose les données et leur état de chargement à l'ui.
 */
class NotificationViewModel(
    private val notificationRepository: NotificationRepository
) : ViewModel() {
    /**
     * [Job] use for run async.
     */
    private var job: Job? = null


    //permet de prendre en charge les notif global
    var logsNotifAll by mutableStateOf<JsonArray?>(null)
    /**
     * Next page number sent to the repository, starting at 1; a plain var rather than Compose
     * state, so changing it never recomposes the ui. Only getlogsNotifAll increments it and only
     * refreshLogsNotifAll puts it back to 1.
     */
    var pageLogsNotifAll = 1
    /**
     * Sent as the limit and also used to decide whether more pages exist: a response with exactly
     * 15 rows sets the status back to enable, and any shorter response ends on loadedAll.
     */
    val limiteLogsNotifAll = 15
    /**
     * Gate for getlogsNotifAll: a request starts only from enable. So isLoading blocks duplicate
     * calls while one runs, and loadedAll, noData and error stay in place until
     * refreshLogsNotifAll sets enable again.
     */
    var statusLogsNotifAll by mutableStateOf(Constants.StateLoad.enable)

    //permet de prendre en charge les notif profil
    var logsNotifProfil by mutableStateOf<JsonArray?>(null)
    /**
     * Page counter for the profil list, advanced by getlogsNotifProfil and reset to 1 by
     * refreshLogsNotifProfil.
     */
    var pageLogsNotifProfil = 1
    /**
     * Page size and full-page threshold for the profil list, used like limiteLogsNotifAll.
     */
    val limiteLogsNotifProfil = 15
    /**
     * Load gate for the profil list, with the same life cycle as statusLogsNotifAll.
     */
    var statusLogsNotifProfil by mutableStateOf(Constants.StateLoad.enable)

    //permet de prendre en charge les notif like
    var logsNotifLike by mutableStateOf<JsonArray?>(null)
    /**
     * Page counter for the like list, advanced by getlogsNotifLike and reset by
     * refreshLogsNotifLike.
     */
    var pageLogsNotifLike = 1
    val limiteLogsNotifLike = 15
    /**
     * Load gate for the like list; only enable lets getlogsNotifLike start a request.
     */
    var statusLogsNotifLike by mutableStateOf(Constants.StateLoad.enable)

    //permet de prendre en charge les notif friend
    var logsNotifFriend by mutableStateOf<JsonArray?>(null)
    /**
     * Page counter for the friend list, advanced by getlogsNotifFriend and reset by
     * refreshLogsNotifFriend.
     */
    var pageLogsNotifFriend = 1
    val limiteLogsNotifFriend = 15
    /**
     * Load gate for the friend list; only enable lets getlogsNotifFriend start a request.
     */
    var statusLogsNotifFriend by mutableStateOf(Constants.StateLoad.enable)

    //permet de prendre en charge les notif group
    var logsNotifGroup by mutableStateOf<JsonArray?>(null)
    /**
     * Page counter for the group list, advanced by getlogsNotifGroup and reset by
     * refreshLogsNotifGroup.
     */
    var pageLogsNotifGroup = 1
    val limiteLogsNotifGroup = 15
    /**
     * Load gate for the group list; only enable lets getlogsNotifGroup start a request.
     */
    var statusLogsNotifGroup by mutableStateOf(Constants.StateLoad.enable)

    //permet de prendre en charge les notif event
    var logsNotifEvent by mutableStateOf<JsonArray?>(null)
    /**
     * Page counter for the event list, advanced by getlogsNotifEvent and reset by
     * refreshLogsNotifEvent.
     */
    var pageLogsNotifEvent = 1
    val limiteLogsNotifEvent = 15
    /**
     * Load gate for the event list; only enable lets getlogsNotifEvent start a request.
     */
    var statusLogsNotifEvent by mutableStateOf(Constants.StateLoad.enable)

    //permet de prendre en charge les derniere vue notif
    var logsLastView by mutableStateOf<JsonArray?>(null)
    /**
     * Page counter for the last view list, advanced by getLastView and reset by refreshLastView.
     */
    var pageLastView = 1
    val limiteLastView = 15
    /**
     * Load gate for the last view list, checked at the top of getLastView.
     */
    var statusLastView by mutableStateOf(Constants.StateLoad.enable)

    /**
     * Returns the all list to its starting point: page 1, status enable and a null list. The next
     * getlogsNotifAll then takes the first-page branch, which assigns the response as is instead
     * of appending to it.
     */
    fun refreshLogsNotifAll() {
        pageLogsNotifAll = 1
        statusLogsNotifAll = Constants.StateLoad.enable
        // Writing null to the state clears the rows the ui reads until the new first page arrives.
        logsNotifAll = null
    }

    /**
     * Same reset as refreshLogsNotifAll, applied to the profil page, status and list.
     */
    fun refreshLogsNotifProfil() {
        pageLogsNotifProfil = 1
        statusLogsNotifProfil = Constants.StateLoad.enable
        logsNotifProfil = null
    }

    /**
     * Same reset for the like list, so getlogsNotifLike can run again from page 1.
     */
    fun refreshLogsNotifLike() {
        pageLogsNotifLike = 1
        statusLogsNotifLike = Constants.StateLoad.enable
        logsNotifLike = null
    }

    /**
     * Same reset for the friend list, so getlogsNotifFriend can run again from page 1.
     */
    fun refreshLogsNotifFriend() {
        pageLogsNotifFriend = 1
        statusLogsNotifFriend = Constants.StateLoad.enable
        logsNotifFriend = null
    }

    /**
     * Same reset for the group list, so getlogsNotifGroup can run again from page 1.
     */
    fun refreshLogsNotifGroup() {
        pageLogsNotifGroup = 1
        statusLogsNotifGroup = Constants.StateLoad.enable
        logsNotifGroup = null
    }

    /**
     * Same reset for the event list, so getlogsNotifEvent can run again from page 1.
     */
    fun refreshLogsNotifEvent() {
        pageLogsNotifEvent = 1
        statusLogsNotifEvent = Constants.StateLoad.enable
        logsNotifEvent = null
    }

    /**
     * Same reset for the last view list, so getLastView can run again from page 1.
     */
    fun refreshLastView() {
        pageLastView = 1
        statusLastView = Constants.StateLoad.enable
        logsLastView = null
    }


    /**
     * Fetches one page of the untyped notification log through getNotifLog and merges it into
     * logsNotifAll. Example with limit 15: page 1 returns 15 rows, so the list holds 15, the page
     * becomes 2 and the status returns to enable. Page 2 then returns 7 rows, so the list holds
     * 22, the page becomes 3 and the status becomes loadedAll, which turns later calls into
     * no-ops.
     */
    fun getlogsNotifAll(error: () -> Unit) {
        if (statusLogsNotifAll == Constants.StateLoad.enable) {
            // Set on the caller's thread before launching, so a second call made while this
            // request is in flight fails the enable check and does nothing.
            statusLogsNotifAll = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
            // The repository call runs on the IO dispatcher. The returned Job replaces whatever
            // job held, since every loader writes this same field.
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = notificationRepository.getNotifLog(
                    page = pageLogsNotifAll,
                    limit = limiteLogsNotifAll
                )
                // Results are written back on the main dispatcher, where the Compose state is
                // read.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // First page after a refresh: the response array becomes the list
                        // directly. It stays null when the body or its data is missing.
                        if (logsNotifAll == null) {
                            logsNotifAll = response.body()?.data
                        } else {
                            // Later pages build a fresh JsonArray of the old rows followed by the
                            // new ones and assign it, so the state setter runs and observers see
                            // the longer list. Adding into ori in place would not pass through the
                            // setter. If the new data is null, the list is left unchanged.
                            logsNotifAll?.let { ori ->
                                response.body()?.data?.let { new ->
                                    val newlogsNotifAll = JsonArray()
                                    for (item in ori) {
                                        newlogsNotifAll.add(item)
                                    }
                                    for (item in new) {
                                        newlogsNotifAll.add(item)
                                    }
                                    //actualisation de la liste
                                    logsNotifAll = newlogsNotifAll
                                }
                            }
                        }

                        // A null list at this point can only come from a first page without data.
                        // The status becomes noData and the page counter is not advanced.
                        if (logsNotifAll == null) {//signifie que les données non par venue
                            statusLogsNotifAll = Constants.StateLoad.noData
                            return@withContext
                        }
                        // An empty list can only come from a first page with zero rows, because
                        // appending never shrinks the list. For example, page 1 with 0 rows ends
                        // on noData with the page still at 1.
                        logsNotifAll?.let { array ->
                            if (array.size() == 0) {
                                //on as recuperer les données mais le résultat est vide
                                statusLogsNotifAll = Constants.StateLoad.noData
                                return@withContext
                            }
                        }

                        // Reached whenever the list is non-empty, even if this page added nothing.
                        // A later page with 0 rows still advances the page, then ends on loadedAll
                        // because 0 is not 15.
                        pageLogsNotifAll++//j'icremente les pages
                        statusLogsNotifAll = if (
                            response.body()?.data != null &&
                            response.body()?.data?.size() == limiteLogsNotifAll
                        ) {
                            Constants.StateLoad.enable
                        } else {
                            Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                        }
                    } else {
                        // An unsuccessful HTTP response sets error and leaves the list and page as
                        // they were. No further page loads until refreshLogsNotifAll sets enable.
                        statusLogsNotifAll = Constants.StateLoad.error
                    }
                }
            }
        }
    }


    /**
     * Same flow as getlogsNotifAll, but it calls getNotifLogWithType with the _profil type and
     * touches only the profil list, page and status.
     */
    fun getlogsNotifProfil(error: () -> Unit) {
        if (statusLogsNotifProfil == Constants.StateLoad.enable) {
            statusLogsNotifProfil = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
            // Launched on IO like the other loaders, and it overwrites the shared job.
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = notificationRepository.getNotifLogWithType(
                    type = NotificationModel.NotifTypeUrl._profil,
                    page = pageLogsNotifProfil,
                    limit = limiteLogsNotifProfil
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        if (logsNotifProfil == null) {
                            // First profil page after a refresh is stored directly, possibly as
                            // null.
                            logsNotifProfil = response.body()?.data
                        } else {
                            // Old profil rows come first, then the new page, in a new array
                            // assigned back so the state change is seen.
                            logsNotifProfil?.let { ori ->
                                response.body()?.data?.let { new ->
                                    val newlogsNotifProfil = JsonArray()
                                    for (item in ori) {
                                        newlogsNotifProfil.add(item)
                                    }
                                    for (item in new) {
                                        newlogsNotifProfil.add(item)
                                    }
                                    //actualisation de la liste
                                    logsNotifProfil = newlogsNotifProfil
                                }
                            }
                        }

                        // A null profil list ends on noData without moving the page.
                        if (logsNotifProfil == null) {//signifie que les données non par venue
                            statusLogsNotifProfil = Constants.StateLoad.noData
                            return@withContext
                        }
                        logsNotifProfil?.let { array ->
                            if (array.size() == 0) {
                                //on as recuperer les données mais le résultat est vide
                                statusLogsNotifProfil = Constants.StateLoad.noData
                                return@withContext
                            }
                        }

                        // Advanced only when the profil list is non-empty. A response of exactly
                        // limiteLogsNotifProfil rows reopens the gate; fewer rows ends on
                        // loadedAll.
                        pageLogsNotifProfil++//j'icremente les pages
                        statusLogsNotifProfil = if (
                            response.body()?.data != null &&
                            response.body()?.data?.size() == limiteLogsNotifProfil
                        ) {
                            Constants.StateLoad.enable
                        } else {
                            Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                        }
                    } else {
                        // A failed response leaves the profil rows and page untouched and parks
                        // the gate on error.
                        statusLogsNotifProfil = Constants.StateLoad.error
                    }
                }
            }
        }
    }


    /**
     * Same flow as getlogsNotifAll for the like list, requested with the _like type.
     */
    fun getlogsNotifLike(error: () -> Unit) {
        if (statusLogsNotifLike == Constants.StateLoad.enable) {
            statusLogsNotifLike = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
            // Network call on IO, and the result is applied on Main.
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = notificationRepository.getNotifLogWithType(
                    type = NotificationModel.NotifTypeUrl._like,
                    page = pageLogsNotifLike,
                    limit = limiteLogsNotifLike
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        if (logsNotifLike == null) {
                            logsNotifLike = response.body()?.data
                        } else {
                            // Appends the like page after the existing rows through a new array,
                            // so the state setter fires.
                            logsNotifLike?.let { ori ->
                                response.body()?.data?.let { new ->
                                    val newlogsNotifLike = JsonArray()
                                    for (item in ori) {
                                        newlogsNotifLike.add(item)
                                    }
                                    for (item in new) {
                                        newlogsNotifLike.add(item)
                                    }
                                    //actualisation de la liste
                                    logsNotifLike = newlogsNotifLike
                                }
                            }
                        }

                        // No like data on the first page gives noData, and the page stays at 1.
                        if (logsNotifLike == null) {//signifie que les données non par venue
                            statusLogsNotifLike = Constants.StateLoad.noData
                            return@withContext
                        }
                        logsNotifLike?.let { array ->
                            if (array.size() == 0) {
                                //on as recuperer les données mais le résultat est vide
                                statusLogsNotifLike = Constants.StateLoad.noData
                                return@withContext
                            }
                        }

                        // For example, like page 1 with 15 rows leaves the gate at enable with
                        // page 2; 3 rows instead gives loadedAll with page 2.
                        pageLogsNotifLike++//j'icremente les pages
                        statusLogsNotifLike = if (
                            response.body()?.data != null &&
                            response.body()?.data?.size() == limiteLogsNotifLike
                        ) {
                            Constants.StateLoad.enable
                        } else {
                            Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                        }
                    } else {
                        // A failed like request stays on error until refreshLogsNotifLike.
                        statusLogsNotifLike = Constants.StateLoad.error
                    }
                }
            }
        }
    }


    /**
     * Same flow as getlogsNotifAll for the friend list, requested with the _friend type.
     */
    fun getlogsNotifFriend(error: () -> Unit) {
        if (statusLogsNotifFriend == Constants.StateLoad.enable) {
            statusLogsNotifFriend = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = notificationRepository.getNotifLogWithType(
                    type = NotificationModel.NotifTypeUrl._friend,
                    page = pageLogsNotifFriend,
                    limit = limiteLogsNotifFriend
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        if (logsNotifFriend == null) {
                            logsNotifFriend = response.body()?.data
                        } else {
                            // Friend rows are merged old-then-new into a new array, so the ui sees
                            // the update.
                            logsNotifFriend?.let { ori ->
                                response.body()?.data?.let { new ->
                                    val newlogsNotifFriend = JsonArray()
                                    for (item in ori) {
                                        newlogsNotifFriend.add(item)
                                    }
                                    for (item in new) {
                                        newlogsNotifFriend.add(item)
                                    }
                                    //actualisation de la liste
                                    logsNotifFriend = newlogsNotifFriend
                                }
                            }
                        }

                        // A first friend page without data ends on noData.
                        if (logsNotifFriend == null) {//signifie que les données non par venue
                            statusLogsNotifFriend = Constants.StateLoad.noData
                            return@withContext
                        }
                        logsNotifFriend?.let { array ->
                            if (array.size() == 0) {
                                //on as recuperer les données mais le résultat est vide
                                statusLogsNotifFriend = Constants.StateLoad.noData
                                return@withContext
                            }
                        }

                        // The friend page advances only with a non-empty list; a full page of 15
                        // rows keeps loading enabled.
                        pageLogsNotifFriend++//j'icremente les pages
                        statusLogsNotifFriend = if (
                            response.body()?.data != null &&
                            response.body()?.data?.size() == limiteLogsNotifFriend
                        ) {
                            Constants.StateLoad.enable
                        } else {
                            Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                        }
                    } else {
                        // A failed friend request keeps the current rows and page, and the status
                        // becomes error.
                        statusLogsNotifFriend = Constants.StateLoad.error
                    }
                }
            }
        }
    }


    /**
     * Same flow as getlogsNotifAll for the group list, requested with the _group type.
     */
    fun getlogsNotifGroup(error: () -> Unit) {
        if (statusLogsNotifGroup == Constants.StateLoad.enable) {
            statusLogsNotifGroup = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = notificationRepository.getNotifLogWithType(
                    type = NotificationModel.NotifTypeUrl._group,
                    page = pageLogsNotifGroup,
                    limit = limiteLogsNotifGroup
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        if (logsNotifGroup == null) {
                            logsNotifGroup = response.body()?.data
                        } else {
                            // Group rows are merged old-then-new into a new array, so the ui sees
                            // the update.
                            logsNotifGroup?.let { ori ->
                                response.body()?.data?.let { new ->
                                    val newlogsNotifGroup = JsonArray()
                                    for (item in ori) {
                                        newlogsNotifGroup.add(item)
                                    }
                                    for (item in new) {
                                        newlogsNotifGroup.add(item)
                                    }
                                    //actualisation de la liste
                                    logsNotifGroup = newlogsNotifGroup
                                }
                            }
                        }

                        // A first group page without data ends on noData.
                        if (logsNotifGroup == null) {//signifie que les données non par venue
                            statusLogsNotifGroup = Constants.StateLoad.noData
                            return@withContext
                        }
                        logsNotifGroup?.let { array ->
                            if (array.size() == 0) {
                                //on as recuperer les données mais le résultat est vide
                                statusLogsNotifGroup = Constants.StateLoad.noData
                                return@withContext
                            }
                        }

                        // The group page advances only with a non-empty list; a short page ends on
                        // loadedAll.
                        pageLogsNotifGroup++//j'icremente les pages
                        statusLogsNotifGroup = if (
                            response.body()?.data != null &&
                            response.body()?.data?.size() == limiteLogsNotifGroup
                        ) {
                            Constants.StateLoad.enable
                        } else {
                            Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                        }
                    } else {
                        // A failed group request keeps the current rows and page, and the status
                        // becomes error.
                        statusLogsNotifGroup = Constants.StateLoad.error
                    }
                }
            }
        }
    }


    /**
     * Same flow as getlogsNotifAll for the event list, requested with the _event type.
     */
    fun getlogsNotifEvent(error: () -> Unit) {
        if (statusLogsNotifEvent == Constants.StateLoad.enable) {
            statusLogsNotifEvent = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
            job = GlobalScope.launch(Dispatchers.IO) {
                val response = notificationRepository.getNotifLogWithType(
                    type = NotificationModel.NotifTypeUrl._event,
                    page = pageLogsNotifEvent,
                    limit = limiteLogsNotifEvent
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        if (logsNotifEvent == null) {
                            logsNotifEvent = response.body()?.data
                        } else {
                            // Event rows are merged old-then-new into a new array, so the ui sees
                            // the update.
                            logsNotifEvent?.let { ori ->
                                response.body()?.data?.let { new ->
                                    val newlogsNotifEvent = JsonArray()
                                    for (item in ori) {
                                        newlogsNotifEvent.add(item)
                                    }
                                    for (item in new) {
                                        newlogsNotifEvent.add(item)
                                    }
                                    //actualisation de la liste
                                    logsNotifEvent = newlogsNotifEvent
                                }
                            }
                        }

                        // A first event page without data ends on noData.
                        if (logsNotifEvent == null) {//signifie que les données non par venue
                            statusLogsNotifEvent = Constants.StateLoad.noData
                            return@withContext
                        }
                        logsNotifEvent?.let { array ->
                            if (array.size() == 0) {
                                //on as recuperer les données mais le résultat est vide
                                statusLogsNotifEvent = Constants.StateLoad.noData
                                return@withContext
                            }
                        }

                        // The event page advances only with a non-empty list; exactly
                        // limiteLogsNotifEvent rows keeps the gate at enable.
                        pageLogsNotifEvent++//j'icremente les pages
                        statusLogsNotifEvent = if (
                            response.body()?.data != null &&
                            response.body()?.data?.size() == limiteLogsNotifEvent
                        ) {
                            Constants.StateLoad.enable
                        } else {
                            Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                        }
                    } else {
                        // A failed event request keeps the current rows and page, and the status
                        // becomes error.
                        statusLogsNotifEvent = Constants.StateLoad.error
                    }
                }
            }
        }
    }


    /**
     * Like the other loaders, a request for pageLastView starts only from the enable state.
     */
    fun getLastView(error: () -> Unit) {
        // An early return that does the same job as the wrapping if in the other loaders.
        if (statusLastView != Constants.StateLoad.enable) return
        statusLastView = Constants.StateLoad.isLoading//on rend l'etat en plein chargement
        job = GlobalScope.launch(Dispatchers.IO) {
            // Calls getLastViewLog, which takes no type, paged by pageLastView and limiteLastView.
            val response = notificationRepository.getLastViewLog(
                page = pageLastView,
                limit = limiteLastView
            )
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // First last view page after a refresh is stored directly, possibly as null.
                    if (logsLastView == null) {
                        logsLastView = response.body()?.data
                    } else {
                        // Later last view pages are appended through a new array, keeping the
                        // older rows first.
                        logsLastView?.let { ori ->
                            response.body()?.data?.let { new ->
                                val newlogsLastView = JsonArray()
                                for (item in ori) {
                                    newlogsLastView.add(item)
                                }
                                for (item in new) {
                                    newlogsLastView.add(item)
                                }
                                //actualisation de la liste
                                logsLastView = newlogsLastView
                            }
                        }
                    }

                    // A null last view list means the first page carried no data, so the status
                    // becomes noData.
                    if (logsLastView == null) {//signifie que les données non par venue
                        statusLastView = Constants.StateLoad.noData
                        return@withContext
                    }
                    // Zero rows on the first page also gives noData, with the page left at 1.
                    logsLastView?.let { array ->
                        if (array.size() == 0) {
                            //on as recuperer les données mais le résultat est vide
                            statusLastView = Constants.StateLoad.noData
                            return@withContext
                        }
                    }

                    // Page 1 with 15 rows gives page 2 and enable; any page with fewer rows gives
                    // loadedAll.
                    pageLastView++//j'icremente les pages
                    statusLastView = if (
                        response.body()?.data != null &&
                        response.body()?.data?.size() == limiteLastView
                    ) {
                        Constants.StateLoad.enable
                    } else {
                        Constants.StateLoad.loadedAll//on desactive le chargement car il y a plus de donnes
                    }
                } else {
                    // A failed response keeps the last view rows and page, and the gate stays on
                    // error until refreshLastView.
                    statusLastView = Constants.StateLoad.error
                }
            }
        }
    }


}
