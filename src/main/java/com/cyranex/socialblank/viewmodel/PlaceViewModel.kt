/*
 * Holds the Compose-observable state for a list of places, one place's details, the user's
 * favorites, the current user and a place suggestion form, all fed by PlaceRepository. Each fetch
 * method launches a coroutine on the IO dispatcher, calls the repository, then switches to Main to
 * write the result into these fields, which the UI reads and recomposes on. Loading flags are
 * raised before a request and lowered when its result or error arrives, and errors are recorded
 * through onError. The form fields are filled by editPlaceSet or cleared by resetSuggestPlace
 * before suggestPlace sends the non-empty ones.
 */
package com.cyranex.socialblank.viewmodel

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import android.content.Context
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import com.cyranex.socialblank.view.SuggestClick
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.PlaceDetailModel
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.repository.PlaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class PlaceViewModel(
    private val placeRepository: PlaceRepository
) : ViewModel(){
    /**
     * Raised by getPlaces and lowered either when the list arrives or by onError.
     */
    var loading by mutableStateOf(false)
    var loadingOnePlace by mutableStateOf(false)
    var loadingFavorite by mutableStateOf(false)
    var loadingSuggestion by mutableStateOf(false)
    /**
     * Raw JSON array taken from the data field of the getPlaces response, kept unparsed.
     */
    var places: JsonArray? by mutableStateOf(null)
    var favoritePlace: JsonArray? by mutableStateOf(null)
    var errorMessage: String? by mutableStateOf(null)
    var placeDetail: PlaceDetailModel? by mutableStateOf(null)
    /**
     * Derived from placeDetail.favorite in getOnePlace, then set directly when addFavortie or
     * deleteFavortie succeeds.
     */
    var placeIsFavorite by mutableStateOf(false)
    var selectedPlaceId: Int? by mutableStateOf(null)
    var displayPlaceScreen: DisplayPlaceScreen? by mutableStateOf(null)
    /**
     * Only the most recently launched coroutine is kept here; every launch overwrites it, so
     * onCleared cancels just that one.
     */
    private var job: Job? =  null
    @OptIn(ExperimentalMaterialApi::class)
    var bottomSheetState = ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(1f))
    var mapBottomSheet by mutableStateOf(DisplaySheetMap.default)
    var me by mutableStateOf<User?>(null)

    //set data for suggestion modification
    var placeId: Int? by mutableStateOf(null)
    /**
     * Together with placeId, these form fields are what suggestPlace sends; an empty string means
     * the field is left out of the request.
     */
    var name by mutableStateOf("")
    var address by mutableStateOf("")
    var city by mutableStateOf("")
    var phone by mutableStateOf("")
    var mail by mutableStateOf("")
    var description by mutableStateOf("")
    var zipcode by mutableStateOf("")
    var country by mutableStateOf("")

    /**
     * Stores the data of a successful response in me, which stays null if the body is missing; an
     * IOException or a non-success status is reported through onError instead.
     */
    fun getSelf(){
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                placeRepository.getSelf()
            } catch (e: IOException) {
                // The switch to Main is needed because onError writes Compose state.
                withContext(Dispatchers.Main) { onError("Error : ${e.message} ") }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    me = response.body()?.data
                } else {
                    onError("Error : ${response.message()} ")

                }
            }
        }
    }

    fun getPlaces() {
        job = GlobalScope.launch(Dispatchers.IO) {
            loading = true
            val response = try {
                placeRepository.getPlaces()
            } catch (e: IOException) {
                withContext(Dispatchers.Main) { onError("Error : ${e.message} ") }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    places = response.body()?.data
                    loading = false
                } else {
                    onError("Error : ${response.message()} ")
                }
            }
        }
    }

    /**
     * The callbacks run on Main only after the state has been updated, so success can rely on
     * placeDetail and placeIsFavorite already holding the new values; loadingOnePlace is lowered
     * on every path.
     */
    fun getOnePlace(placeId: Int, success: () -> Unit, error: () -> Unit){
        loadingOnePlace = true
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                placeRepository.getOnePlace(placeId)
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    error()
                    onError("Error : ${e.message} ")
                    loadingOnePlace = false
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val json = response.body()?.data
                    // The data element is parsed a second time with Gson into PlaceDetailModel,
                    // using a TypeToken to supply the target type.
                    placeDetail = Gson()
                        .fromJson(
                            json,
                            object : TypeToken<PlaceDetailModel>() {}.type
                        )
                    // Comparing with true turns a null placeDetail into false.
                    placeIsFavorite = placeDetail?.favorite == true
                    loadingOnePlace = false
                    success()
                } else {
                    error()
                    onError("Error : ${response.message()} ")
                    loadingOnePlace = false
                }
            }
        }
    }

    /**
     * Lowers loadingFavorite on both branches; unlike getPlaces, the repository call sits outside
     * any try block.
     */
    fun getFavorite(){
        job = GlobalScope.launch(Dispatchers.IO) {
            loadingFavorite = true
            val response = placeRepository.getFavorite()
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    favoritePlace = response.body()?.data
                    loadingFavorite = false
                } else {
                    onError("Error : ${response.message()} ")
                    loadingFavorite = false
                }
            }
        }
    }

    /**
     * Only the placeIsFavorite flag changes; favoritePlace is not reloaded here.
     */
    fun addFavortie(placeId: Int){
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = placeRepository.addFavorite(placeId)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                  placeIsFavorite = true
                } else {
                    onError("Error : ${response.message()} ")
                }
            }
        }
    }

    /**
     * On success this calls getFavorite, which launches a second coroutine, replaces job and
     * lowers loadingFavorite once the refreshed list arrives.
     */
    fun deleteFavortie(placeId: Int){
        job = GlobalScope.launch(Dispatchers.IO) {
            loadingFavorite = true
            val response = placeRepository.deleteFavorite(placeId)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    placeIsFavorite = false
                    getFavorite()
                } else {
                    onError("Error : ${response.message()} ")
                    loadingFavorite = false
                }
            }
        }
    }

    /**
     * Setting placeId to null makes the next suggestPlace send no id key, so it goes out as a new
     * place.
     */
    fun resetSuggestPlace(){
        placeId = null
        name = ""
        address = ""
        city = ""
        phone = ""
        mail = ""
        description = ""
        zipcode = ""
        country = ""
    }

    /**
     * Name is copied as given, but each other field is copied only when non-null and non-empty;
     * otherwise the form keeps its earlier value, so call resetSuggestPlace first if stale values
     * must not carry over.
     */
    fun editPlaceSet(place: PlaceDetailModel){
        this.placeId = place.id
        this.name = place.name
        if(place.address != null && place.address != ""){
            this.address = place.address
        }
        if(place.city != null && place.city != ""){
            this.city = place.city
        }
        if(place.phone != null && place.phone != ""){
            this.phone = place.phone
        }
        if(place.mail != null && place.mail != ""){
            this.mail = place.mail
        }
        if(place.description != null && place.description != ""){
            this.description = place.description
        }
        if(place.zip_code != null && place.zip_code != ""){
            this.zipcode = place.zip_code
        }
        if(place.country != null && place.country != ""){
            this.country = place.country
        }
    }

    /** Sends the suggestion form as SuggestClick does: an empty name is refused. */
    fun send(context: Context) = SuggestClick(this, context) {}.invoke()

    /**
     * The map is built on the calling thread before the launch, so it captures the form as it is
     * at the call. For example, with placeId 5, name "Cafe" and everything else empty, the body is
     * {"id": 5, "name": "Cafe"}. Note the key is "zipcode", not the model's zip_code.
     */
    fun suggestPlace(success: () -> Unit, error: () -> Unit){
        loadingSuggestion = true
        val places = HashMap<String, Any>()
        placeId?.let{ places.put("id", it) }
        if(name != "") { places.put("name", name) }
        if(address != "") { places.put("address", address) }
        if(city != "") { places.put("city", city) }
        if(phone != "") { places.put("phone", phone) }
        if(mail != "") { places.put("mail", mail) }
        if(description != "") { places.put("description", description) }
        if(zipcode != "") { places.put("zipcode", zipcode) }
        if(country != "") { places.put("country", country) }
        job = GlobalScope.launch(Dispatchers.IO) {
            val response = placeRepository.suggestPlace(places)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    loadingSuggestion = false
                    success()
                } else {
                    loadingSuggestion = false
                    onError("Error : ${response.message()} ")
                    error()
                }
            }
        }
    }
    /**
     * Only the general loading flag is lowered here; each caller lowers its own specific flag.
     */
    private fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    /**
     * Cancels the stored job when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
