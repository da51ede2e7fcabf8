/*
 * Hosts the app's Compose screen tree and connects it to the backend, Google Play Billing and
 * runtime permissions. onCreate records where a tapped notification should lead, builds the
 * billing client and creates one repository per feature from a shared ApiClient. It then obtains
 * view models scoped to this activity, publishes them through the static holders TabScreen and
 * MainNav that the screens read, and gives those view models callbacks for permissions and
 * billing. Billing runs in order: registerBilling loads the server's products, initBilling
 * connects and queries Play for their details, purchaseFlow starts a purchase, and
 * purchasesUpdatedListener passes results to handlePurchase, which reports them to the server and
 * refreshes the user. The permission helpers share one pattern: proceed when already granted, show
 * a toast when a rationale is due, otherwise launch a system request whose launcher receives the
 * answer.
 */
package com.cyranex.socialblank

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.compose.NavHost
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.appcheck.ktx.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.ktx.Firebase
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.MessageBox
import com.cyranex.socialblank.controller.Confirm
import com.cyranex.socialblank.factory.ActivityViewModelFactory
import com.cyranex.socialblank.factory.ChatEventGroupViewModelFactory
import com.cyranex.socialblank.factory.EventViewModelFactory
import com.cyranex.socialblank.factory.GroupViewModelFactory
import com.cyranex.socialblank.factory.HomeViewModelFactory
import com.cyranex.socialblank.factory.NotificationViewModelFactory
import com.cyranex.socialblank.factory.PlaceViewModelFactory
import com.cyranex.socialblank.factory.PrivateChatViewModelFactory
import com.cyranex.socialblank.factory.ProfilViewModelFactory
import com.cyranex.socialblank.factory.PublicChatViewModelFactory
import com.cyranex.socialblank.factory.PushManagerViewModelFactory
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.model.Product
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.newChatPhotoVideo.shared.PermissionsHandler
import com.cyranex.socialblank.newChatPhotoVideo.shared.utlis.FileManager
import com.cyranex.socialblank.repository.ActivityRepository
import com.cyranex.socialblank.repository.AuthRepository
import com.cyranex.socialblank.repository.ChatEventGroupRepository
import com.cyranex.socialblank.repository.EventRepository
import com.cyranex.socialblank.repository.GroupRepository
import com.cyranex.socialblank.repository.HomeRepository
import com.cyranex.socialblank.repository.NotificationRepository
import com.cyranex.socialblank.repository.PlaceRepository
import com.cyranex.socialblank.repository.PrivateChatRepository
import com.cyranex.socialblank.repository.ProfilRepository
import com.cyranex.socialblank.repository.PublicChatRepository
import com.cyranex.socialblank.repository.PushManagerRepository
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ActivityViewModel
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.EventViewModel
import com.cyranex.socialblank.viewmodel.GroupViewModel
import com.cyranex.socialblank.viewmodel.HomeViewModel
import com.cyranex.socialblank.viewmodel.LoginViewModel
import com.cyranex.socialblank.viewmodel.NotificationViewModel
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import com.cyranex.socialblank.viewmodel.PushManagerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainActivity : ComponentActivity() {
    /**
     * Every repository built in onCreate and Utils.init share this client; being lateinit, any
     * read before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var apiClient: ApiClient
    /**
     * Built in onCreate and connected in initBilling; product queries, pending-purchase checks,
     * acknowledgements and launchBillingFlow all go through this one client.
     */
    lateinit var billingClient: BillingClient
    /**
     * Constructed directly instead of through ViewModelProvider, so each onCreate makes a new
     * instance rather than keeping one across configuration changes.
     */
    lateinit var loginViewModel: LoginViewModel
    val TAG = "MainActivity"
    /**
     * Compose state, so composables that read it recompose when it changes; starts false.
     */
    var firstConnexion: Boolean by mutableStateOf(false)

    /** Back on the outer graph; false when nothing could be popped. */
    fun goBack(navController: NavHostController): Boolean = navController.popBackStack()

    /** Opens a route of the outer graph (launchScreenGraph). */
    fun navigate(navController: NavHostController, route: String) = navController.navigate(route)

    /**
     * Shows a long Snackbar on the activity's content root; the argument is a string resource id,
     * not text.
     */
    internal fun showMessage(resourceStringId: Int) {
        val rootView = findViewById<View>(android.R.id.content)
        Snackbar.make(rootView, resourceStringId, Snackbar.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Firebase is initialised and the Play Integrity App Check provider installed before the
        // notification extras and billing are handled.
        FirebaseManager.initialize(this)
        Firebase.appCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())

        // Récupérer l'intent
        val intent = intent

        // Récupérer la destination de la notification depuis les extras de l'intent
        if (intent.extras?.keySet() != null) {
            // The click_action extra picks both a destination key and the tab flag stored in
            // Preferences. For example "message_42" stores "privateChat" with tab false, and
            // "event_7" stores "activity" with tab true.
            var navigateNotification: String? = null
            navigateNotification =
                intent.extras?.getString("click_action")
            // Comparing the safe call with true makes a null click_action fall through every
            // branch to the final else.
            if(navigateNotification?.startsWith("message_") == true) {
                Preferences.setNavigateTab(this,false)
                Preferences.setNotificationNavigate(this,"privateChat")
            } else if ((navigateNotification?.startsWith("event_") == true) || (navigateNotification == "like")) {
                Preferences.setNavigateTab(this,true)
                Preferences.setNotificationNavigate(this,"activity")
            } else if (navigateNotification == "invitation_accepted") {
                Preferences.setNavigateTab(this,false)
                Preferences.setNotificationNavigate(this,"friendslist")
            } else if (navigateNotification == "invitation") {
                Preferences.setNavigateTab(this,false)
                Preferences.setNotificationNavigate(this,"invitation")
            } else if ((navigateNotification == "user_review") || (navigateNotification == "certification_accepted") || (navigateNotification == "certification_rejected")) {
                Preferences.setNavigateTab(this,true)
                Preferences.setNotificationNavigate(this,"user")
            } else {
                // Reached for unknown values and for a missing click_action; only the destination
                // is cleared, and the tab flag keeps whatever value was stored before.
                Preferences.setNotificationNavigate(this,null)
            }
        } else {
            // No extras at all, as on a normal launch, so no notification destination is kept.
            Log.d("FILTER", "extras are null")
            Preferences.setNotificationNavigate(this,null)
        }
        // purchasesUpdatedListener is a property initialised when the activity is constructed,
        // before onCreate, so it already holds its listener here. Pending purchases are enabled
        // for both prepaid plans and one-time products.
        billingClient = BillingClient.newBuilder(
            this.getApplicationContext()
        ).setListener(purchasesUpdatedListener)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enablePrepaidPlans()
                .enableOneTimeProducts()
                .build()
        )
        .build()

        // One ApiClient instance is passed to the auth repository and every feature repository
        // below.
        apiClient = ApiClient(this)
        val authRep = AuthRepository(apiClient)
        loginViewModel = LoginViewModel(authRep)
        // Locks the activity to portrait.
        this.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

        val homeRepository = HomeRepository(apiClient)
        // ViewModelProvider returns the instance already kept for this activity if there is one;
        // the factory only builds a new one when none exists.
        val homeViewModel =
            ViewModelProvider(
                this,
                HomeViewModelFactory(homeRepository)
            )[HomeViewModel::class.java]
        // The static holders are reassigned on each onCreate, so the screens always reach the
        // instances belonging to the current activity.
        TabScreen.Home.viewModel = homeViewModel
        MainNav.hvm = homeViewModel

        val placeRepository = PlaceRepository(apiClient)
        val placeViewModel =
            ViewModelProvider(
                this,
                PlaceViewModelFactory(placeRepository)
            )[PlaceViewModel::class.java]
        TabScreen.Map.viewModel = placeViewModel
        MainNav.placevm = placeViewModel


        val pcRep = PublicChatRepository(apiClient)
        val pcvm =
            ViewModelProvider(this, PublicChatViewModelFactory(this, pcRep))[PublicChatViewModel::class.java]
        TabScreen.Chat.viewModel = pcvm
        MainNav.pcvm = pcvm

        val privateChatRep = PrivateChatRepository(apiClient)
        val userVM =
            ViewModelProvider(
                this,
                PrivateChatViewModelFactory(this, privateChatRep)
            )[PrivateChatViewModel::class.java]
        TabScreen.User.viewModel = userVM
        // Each lambda forwards to the matching request method of this activity; the view model's
        // onSuccess runs only when that method reaches its granted path.
        userVM.requestCameraPermission = { onSuccess -> requestCameraPermission { onSuccess() } }
        userVM.requestMediaPicPermission = { onSuccess -> requestMediaPicPermission { onSuccess() } }
        userVM.requestMediaVideoPermission = { onSuccess -> requestMediaVideoPermission { onSuccess() } }
        userVM.requestMediaPicOnlyPermission = { onSuccess -> requestMediaPicOnlyPermission { onSuccess() } }
        userVM.requestMediaAudioPermission = { onSuccess -> requestMediaAudioPermission { onSuccess() } }

        val activityRep = ActivityRepository(apiClient)
        val avm =
            ViewModelProvider(
                this,
                ActivityViewModelFactory(activityRep)
            )[ActivityViewModel::class.java]
        TabScreen.Activity.viewModel = avm
        avm.requestCameraPermission = { onSuccess -> requestCameraPermission { onSuccess() } }
        avm.requestMediaPicPermission = { onSuccess -> requestMediaPicPermission { onSuccess() } }
        avm.requestMediaVideoPermission = { onSuccess -> requestMediaVideoPermission { onSuccess() } }
        avm.requestMediaPicOnlyPermission = { onSuccess -> requestMediaPicOnlyPermission { onSuccess() } }
        avm.requestMediaAudioPermission = { onSuccess -> requestMediaAudioPermission { onSuccess() } }
        MainNav.avm = avm


        val profilRep = ProfilRepository(apiClient)
        val pvm =
            ViewModelProvider(
                this,
                ProfilViewModelFactory(profilRep)
            )[ProfilViewModel::class.java]
        // The profile view model starts the billing setup through registerBilling, using this
        // activity's loginViewModel.
        pvm.initProductList = {registerBilling(this, loginViewModel) }
        TabScreen.User.viewModel = pvm
        pvm.requestCameraPermission = { onSuccess -> requestCameraPermission { onSuccess() } }
        pvm.requestMediaPicOnlyPermission = { onSuccess -> requestMediaPicOnlyPermission { onSuccess() }}
        // Returns the BillingResult of launching the flow; the purchase itself is reported later
        // to purchasesUpdatedListener.
        pvm.purchaseFlow = { productDetails -> purchaseFlow(productDetails) }

        MainNav.pvm = pvm

        // Unlike initProductList above, this callback lets the login view model pass its own
        // context and view model to registerBilling.
        loginViewModel.registerBilling = { context, lvm -> registerBilling(context, lvm) }

        val groupRep = GroupRepository(apiClient)
        val gvm =
            ViewModelProvider(
                this,
                GroupViewModelFactory(groupRep)
            )[GroupViewModel::class.java]
        gvm.requestMediaPicOnlyPermission = { onSuccess -> requestMediaPicOnlyPermission { onSuccess() } }
        TabScreen.GroupGrid.viewModel = gvm

        val eventRep = EventRepository(apiClient)
        val evm =
            ViewModelProvider(
                this,
                EventViewModelFactory(eventRep)
            )[EventViewModel::class.java]
        evm.requestMediaPicOnlyPermission = { onSuccess -> requestMediaPicOnlyPermission { onSuccess() } }
        TabScreen.EventGrid.viewModel = evm

        val chatEventGroupRep = ChatEventGroupRepository(apiClient)
        val chatEventGroupVM =
            ViewModelProvider(this, ChatEventGroupViewModelFactory(this,chatEventGroupRep))[ChatEventGroupViewModel::class.java]
        // The chat's camera button opens the camera screens ("photo").
        chatEventGroupVM.requestCameraPermission = CameraPhotoPermissionRequest(this)
        chatEventGroupVM.requestMediaPicPermission = { onSuccess -> requestMediaPicPermission { onSuccess() } }
        chatEventGroupVM.requestMediaVideoPermission = { onSuccess -> requestMediaVideoPermission { onSuccess() } }
        chatEventGroupVM.requestMediaPicOnlyPermission = { onSuccess -> requestMediaPicOnlyPermission { onSuccess() } }
        chatEventGroupVM.requestMediaAudioPermission = { onSuccess -> requestMediaAudioPermission { onSuccess() } }

        MainNav.gvm = gvm

        MainNav.evm = evm

        val notificationRep = NotificationRepository(apiClient)
        // The notification view model is handed only to launchScreenGraph and is not stored in
        // MainNav.
        val notVM =
            ViewModelProvider(
                this,
                NotificationViewModelFactory(notificationRep)
            )[NotificationViewModel::class.java]

        val pushManagerRep = PushManagerRepository(apiClient)
        val pmvm =
            ViewModelProvider(
                this,
                PushManagerViewModelFactory(pushManagerRep)
            )[PushManagerViewModel::class.java]
        MainNav.pmvm = pmvm

        // The back arrow starts hidden.
        MainNav.showArrow = false
        // Utils gets the activity and the shared client; registerBilling later calls
        // Utils.initProductList, which relies on this setup.
        Utils.init(this, apiClient)


        setContent {
            // rememberNavController returns the same controller across recompositions, so the
            // lambdas assigned below keep pointing at one back stack.
            val navController = rememberNavController()
            // Reassigned whenever this block recomposes; code outside Compose, such as getSelfUser
            // and the camera permission chain, navigates through these lambdas.
            MainNav.goBack = { goBack(navController) }
            MainNav.navigate = { s -> navigate(navController, s) }
            val context = LocalContext.current
            // Called in the body of this composable block, so it runs again on each recomposition
            // of the block.
            NewUser.init()
            // The outer graph opens on "launchScreen"; launchScreenGraph receives this activity,
            // the context and the feature view models it needs.
            NavHost(
                navController = navController,
                startDestination = "launchScreen",
            ) {
                launchScreenGraph(
                    this@MainActivity,
                    homeViewModel,
                    userVM,
                    context,
                    pvm,
                    gvm,
                    chatEventGroupVM,
                    evm,
                    placeViewModel,
                    notVM
                )
            }
            // A message box is composed while MainNav.message is non-empty; dismissing it calls
            // messageBoxDismiss.
            if (MainNav.message.isNotEmpty())
                MainNav.message.let {
                    MessageBox(
                        MainNav.message
                    ) {
                        MainNav.messageBoxDismiss()
                    }

            }
            // A confirmation box is composed while MainNav.confirm is non-empty; its texts and
            // action come from confirm_details.
            if (MainNav.confirm.isNotEmpty())
                MainNav.confirm.let {
                    MainNav.confirm_details?.get("cancelButton")
                    // confirm_details must hold a () -> Unit under "ok". A missing or differently
                    // typed entry makes the cast throw during composition. Ok closes the box, then runs it.
                    val ok = MainNav.confirm_details?.get("ok") as (() -> Unit)
                    // The okButton label goes through String.format("%s", …), so a missing entry
                    // shows the text "null". Cancel calls confirmCancel.
                    Confirm(
                         MainNav.confirm, String.format("%s", MainNav.confirm_details?.get("okButton")), null, { ClearConfirmAction(); ok() },
                        {MainNav.confirmCancel()}
                    )
                }
        }
        // Runs after setContent, so the Confirm box composed above can display a rationale raised
        // through MainNav.confirm.
        askNotificationPermission()


    }

    /**
     * Exact, case-sensitive match against six codes: "en" returns true, while "EN" or "en-US"
     * return false.
     */
    internal fun checkLangExist(lang: String): Boolean {
        val langArray = arrayOf("fr", "en", "es", "de", "it", "pt")
        for (l in langArray) {
            if (l == lang) return true
        }
        return false
    }


    /**
     * Only an OK result with a non-null list reaches handlePurchase; other response codes, such as
     * a user cancel, are ignored without a message.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val responseCode: Int = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            }
        }
    }

    /**
     * Only a PURCHASED purchase with an orderId is reported. The server call runs on the IO
     * dispatcher; what follows depends on the purchase kind: non-renewing purchases are consumed,
     * renewing ones not yet acknowledged are acknowledged with Play, and either way the user is
     * refreshed afterwards.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.orderId != null) {
            // The product id is read from the purchase's JSON, so a JSON without "productId" makes
            // getString throw.
            val json = JSONObject(purchase.originalJson)
            val productId = json.getString("productId")
            // Request body for purchaseOneShot: order id, purchase token, product id, platform and
            // quantity.
            val body = java.util.HashMap<String, Any>()
            body["id"] = purchase.orderId!!
            body["purchaseToken"] = purchase.purchaseToken
            body["productId"] = productId
            body["platform"] = "android"
            body["quantity"] = purchase.quantity
            // The network call is a suspending call, so it runs in a coroutine off the main
            // thread.
            GlobalScope.launch(Dispatchers.IO) {
                val api = apiClient.apiUser()
                val response = api.purchaseOneShot(body)
                // When the server rejects the purchase, nothing further happens: it is neither
                // consumed nor acknowledged here.
                if (response.isSuccessful) {
                    // A purchase that does not auto-renew is treated as a one-time product and
                    // takes the consume path.
                    if (!purchase.isAutoRenewing) {
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        GlobalScope.launch(Dispatchers.IO) {
                            consumePurchaseAndAcknowledge(consumeParams)
                            getSelfUser()
                        }
                    } else if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams
                        ) { billingResult ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                GlobalScope.launch(Dispatchers.IO) {
                                    acknowledgePurchase()
                                    getSelfUser()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the server's products by type, queries Play for each type's details, and hands each
     * result list to ready. Because there are two queries, ready is called twice, once per type,
     * in whichever order the callbacks arrive.
     */
    private fun initBilling(
        productList: ArrayList<Product>,
        ready: (productsList: List<ProductDetails>) -> Unit
    ) {
        val subsProductList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
        val oshotProductList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()

        // get subscription and one shot kind of product.
        for (product in productList) {
            // product.android holds the Play product id; the subscription flag decides SUBS or
            // INAPP. For example, products [A subscription, B one-time] give subs [A] and in-app
            // [B].
            Log.d("BILLING", "Adding " + product.android + "(" + (if (product.subscription) "subs" else "inapp") + ")")
            if (product.subscription) {
                subsProductList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product.android)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            } else {
                oshotProductList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product.android)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            }
        }
        Log.d("BILLING", "=> Requesting for " + subsProductList.size + " Subs products")
        Log.d("BILLING", "=> Requesting for " + oshotProductList.size + " Inapp products")
        // An empty list gets a placeholder id so each query carries at least one product; Play
        // returns no details for an id it does not know.
        if (oshotProductList.size == 0) {
            oshotProductList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("void")
                .setProductType(BillingClient.ProductType.INAPP)
                .build())
        }
        if (subsProductList.size == 0) {
            subsProductList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("void")
                .setProductType(BillingClient.ProductType.SUBS)
                .build())
        }


        val queryProductSubsDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(subsProductList)
                .build()

        val queryProductInAppDetailsParams =
        QueryProductDetailsParams.newBuilder()
            .setProductList(oshotProductList)
            .build()

        // startConnection is asynchronous; every query is issued from onBillingSetupFinished,
        // after the connection reports its result.
        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingServiceDisconnected() {
            }

            // Without an OK setup result no query is made and ready is never called; the failure
            // is only logged.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("BILLING", "connexion ok")
                    // setup is ok, get the list of all products you want
                    billingClient.queryProductDetailsAsync(
                        queryProductSubsDetailsParams
                    ){ productResult,
                       productDetailsList ->
                        // check billingResult
                        Log.d("BILLING", "response subs OK: ${productResult.responseCode == BillingClient.BillingResponseCode.OK}")
                        // ready receives the subscription details even when the response code is
                        // not OK; the code is only logged.
                        ready(productDetailsList)
                        Log.d("BILLING", "Subs list size: ${productDetailsList.size}")
                    }
                    billingClient.queryProductDetailsAsync(
                        queryProductInAppDetailsParams
                    ){ productResult,
                       productDetailsList ->
                        // check billingResult
                        Log.d("BILLING", "response inApp OK: ${productResult.responseCode == BillingClient.BillingResponseCode.OK}")
                        // ready receives the in-app details in the same way, independently of the
                        // subscription query.
                        ready(productDetailsList)
                        Log.d("BILLING", "InApp list size: ${productDetailsList.size}")
                    }

                    // Issued right after both queries are sent, without waiting for their results.
                    checkPendingPurchases()
                }
                else
                    Log.d("BILLING", "pas ok...")
            }
        })
    }

    /**
     * Checks only subscription purchases, and only when the query result is OK.
     */
    private fun checkPendingPurchases(){
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { billingResult, purchases ->
            // check billingResult
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                for (purchase in purchases) {
                    // Purchases that are not pending are skipped, so each pending one opens its
                    // own dialog.
                    if (purchase.purchaseState != Purchase.PurchaseState.PENDING) continue

                    // process the pending purchase
                    showPendingPurchaseUI(purchase)
                }
            }
        }
    }

    /**
     * The positive button passes the purchase to handlePurchase, which checks its state again; the
     * negative button only closes the dialog.
     */
    private fun showPendingPurchaseUI(purchase: Purchase){
        val builder1 = AlertDialog.Builder(this)
        builder1.setMessage(R.string.maket_bnt_validate)
        builder1.setPositiveButton(
            R.string.bnt_validate
        ) { _, _ ->
            handlePurchase(purchase)
        }

        builder1.setNegativeButton(
            R.string.bnt_cancel
        ) { _, _ -> }
        val alert11 = builder1.create()
        alert11.show()
    }

    /**
     * Fetches the current user, stores it in Preferences and, on the main thread, gives it to the
     * profile and home view models. Must run in a coroutine because getSelf suspends.
     */
    private suspend fun getSelfUser() {
        val api = apiClient.apiUser()
        val response = api.getSelf()
        var user: User? = null
        if (response.isSuccessful) {
            val dto = response.body()
            if (dto != null) {
                user = dto.data
            }
            if (user != null) {
                Preferences.setCurrentUser(applicationContext,user)
                runOnUiThread {
                    // The screens read the user from these view models.
                    MainNav.pvm.me = user
                    MainNav.hvm.me = user
                }
            }
        } else {
            Log.d(TAG, "*** fail: ${response.body()}")
            // A 500 response clears the stored token and sends the app to "login"; other failure
            // codes are only logged.
            if(response.code() == 500) {
                Preferences.setToken(applicationContext,null)
                runOnUiThread { MainNav.navigate("login") }
            }
        }
    }

    /**
     * Three outcomes: already granted runs onSuccess at once; a due rationale (the user refused
     * before) shows a toast and requests nothing; otherwise the system dialog is launched through
     * requestPermissionLauncher.
     */
    internal fun requestCameraPermission( onSuccess: () -> Unit ) {
        // Check if permission is granted
        val arePermissionsGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        if (arePermissionsGranted){
            onSuccess()
        } else if (
        // User has already refused to grant the permission
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.CAMERA,
            )
        ) {
            Log.i(TAG, "Show camera permissions dialog")
            Toast.makeText(this, getString(R.string.permission_camera), Toast.LENGTH_LONG).show()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Receives the CAMERA request from requestCameraPermission and the POST_NOTIFICATIONS request
     * from askNotificationPermission; both answers are only logged.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * Opens the "photo" route after two grants: CAMERA here, then RECORD_AUDIO in
     * requestCameraVideoPermission. A grant obtained through requestPermissionLauncherPhoto
     * continues the chain in the same way.
     */
    internal fun requestCameraPhotoPermission( onSuccess: () -> Unit ) {
        // Check if permission is granted
        val arePermissionsGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        if (arePermissionsGranted){
            requestCameraVideoPermission(){
            }
        } else if (
        // User has already refused to grant the permission
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.CAMERA,
            )
        ) {
            Log.i(TAG, "Show camera permissions dialog")
            Toast.makeText(this, getString(R.string.permission_camera), Toast.LENGTH_LONG).show()
        } else {
            requestPermissionLauncherPhoto.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Last step of the photo chain: with RECORD_AUDIO granted, either already or through
     * requestPermissionLauncherVideo, it navigates to "photo".
     */
    private fun requestCameraVideoPermission( onSuccess: () -> Unit ) {
        // Check if permission is granted
        val arePermissionsGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (arePermissionsGranted){
            MainNav.navigate("photo")
        } else if (
        // User has already refused to grant the permission
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.RECORD_AUDIO,
            )
        ) {
            Log.i(TAG, "Show audio permissions dialog")
            Toast.makeText(this, "Vous devez autoriser l'accès à la caméra pour pouvoir vous certifier", Toast.LENGTH_LONG).show()
        } else {
            requestPermissionLauncherVideo.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * A CAMERA grant moves on to the audio check, so the chain continues without the user tapping
     * again.
     */
    private val requestPermissionLauncherPhoto = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            requestCameraVideoPermission(){
            }
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * An audio grant completes the photo chain by opening "photo".
     */
    private val requestPermissionLauncherVideo = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            MainNav.navigate("photo")
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * On Android 13 and later, images and then videos must both be granted before onSuccess runs.
     * For example, on API 34 with images granted but video refused before, the video check shows a
     * toast and onSuccess never runs. Older versions need only READ_EXTERNAL_STORAGE.
     */
    internal fun requestMediaPicPermission( onSuccess: () -> Unit ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val arePermissionsGranted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
            if (arePermissionsGranted
            ) {
                // onSuccess is forwarded, so it runs only once the video permission is also
                // granted.
                requestMediaVideoPermission(){ onSuccess()
                }
            } else if (
            // User has already refused to grant the permission
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            ) {
                Log.i(TAG, "Show library permissions dialog")
                Toast.makeText(this, getString(R.string.permission_storage), Toast.LENGTH_LONG).show()
            } else {
                requestPermissionLauncherMediaPic.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            val arePermissionsGranted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

            if (arePermissionsGranted){
                onSuccess()
            } else if (
            // User has already refused to grant the permission
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            ) {
                Log.i(TAG, "Show library permissions dialog")
                Toast.makeText(this, "Vous devez autoriser l'accès au stockage", Toast.LENGTH_LONG).show()
            } else {
                requestPermissionLauncherMediaPicBelow.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Result of the READ_EXTERNAL_STORAGE request made below Android 13; it is only logged.
     */
    private val requestPermissionLauncherMediaPicBelow = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * An image grant on Android 13 and later goes on to the video check.
     */
    private val requestPermissionLauncherMediaPic = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            requestMediaVideoPermission(){
            }
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * Picks the permission by platform: API 33 and above use READ_MEDIA_VIDEO, while API 30, for
     * example, uses READ_EXTERNAL_STORAGE.
     */
    internal fun requestMediaVideoPermission( onSuccess: () -> Unit ) {
        val videoPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        val arePermissionsGranted = ContextCompat.checkSelfPermission(
            this, videoPermission
        ) == PackageManager.PERMISSION_GRANTED

        if (arePermissionsGranted) {
            onSuccess()
        } else if (
        // User has already refused to grant the permission
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                videoPermission,
            )
        ) {
            Log.i(TAG, "Show library permissions dialog")
            Toast.makeText(this, getString(R.string.permission_camera), Toast.LENGTH_LONG).show()
        } else {
            requestPermissionLauncherMediaVideo.launch(videoPermission)
        }
    }

    private val requestPermissionLauncherMediaVideo = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * Like requestMediaPicPermission but checks images only, with no video step; both platform
     * branches share requestPermissionLauncherMediaPicOnly.
     */
    internal fun requestMediaPicOnlyPermission( onSuccess: () -> Unit ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val arePermissionsGranted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
            if (arePermissionsGranted
            ) {
                onSuccess()
            } else if (
            // User has already refused to grant the permission
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            ) {
                Log.i(TAG, "Show library permissions dialog")
                Toast.makeText(this, getString(R.string.permission_camera), Toast.LENGTH_LONG).show()
            } else {
                requestPermissionLauncherMediaPicOnly.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            val arePermissionsGranted = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (arePermissionsGranted
            ) {
                onSuccess()
            } else if (
            // User has already refused to grant the permission
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            ) {
                Log.i(TAG, "Show library permissions dialog")
                Toast.makeText(this, "Vous devez autoriser l'accès au stockage", Toast.LENGTH_LONG).show()
            } else {
                requestPermissionLauncherMediaPicOnly.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Receives either READ_MEDIA_IMAGES or READ_EXTERNAL_STORAGE, depending on the platform branch
     * that launched it; the answer is only logged.
     */
    private val requestPermissionLauncherMediaPicOnly = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * Created when the activity is constructed, and shared by every view model that
     * viewModelFactory builds.
     */
    val fileManager = FileManager(this)
    val permissionsHandler = PermissionsHandler()
    // Builds view models that take the file manager and the permissions handler
    val viewModelFactory = object : ViewModelProvider.Factory {
        // Uses reflection: the requested class must have a public constructor taking exactly
        // (FileManager, PermissionsHandler), otherwise getConstructor throws
        // NoSuchMethodException.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return modelClass
                .getConstructor(FileManager::class.java, PermissionsHandler::class.java)
                .newInstance(fileManager, permissionsHandler)
        }
    }


    /**
     * Request code passed to requestPermissions below Android 11.
     */
    private val STORAGE_PERMISSION_CODE = 23
    /**
     * On Android 11 and later this is all-files access, which no runtime permission grants;
     * earlier versions need both read and write storage to be granted.
     */
    fun checkStoragePermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            return read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED
        }
    }
    /**
     * From Android 11 the user must grant all-files access on a settings screen, so a settings
     * intent is launched instead of a permission dialog.
     */
    private fun requestForStoragePermissions() {

        // Android is 11(R) or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                val uri = Uri.fromParts("package", this.packageName, null)
                intent.data = uri
                // First tries the settings page for this package, addressed by its package URI.
                storageActivityResultLauncher.launch(intent)

            } catch (e: Exception) {

                // If that page cannot be launched, falls back to the general all-files access
                // list, where the user has to find the app.
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                storageActivityResultLauncher.launch(intent)
            }
        } else {
            // Android is below 11(R)
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                STORAGE_PERMISSION_CODE
            )
        }
    }

    /**
     * The settings screen returns no useful result, so access is checked again directly; a refusal
     * shows a short toast.
     */
    private val storageActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            // Android is 11(R) or above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Log.d(TAG, "onActivityResult: Manage External Storage Permissions Granted")
                } else {
                    Toast.makeText(this@MainActivity, "Permissions Denied", Toast.LENGTH_SHORT).show()
                }
            }
        }

    /**
     * Same three-outcome pattern for RECORD_AUDIO, with requestPermissionLauncherMediaAudio making
     * the request.
     */
    internal fun requestMediaAudioPermission( onSuccess: () -> Unit ) {
        // Check if permission is granted
        val arePermissionsGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (arePermissionsGranted){
            onSuccess()
        } else if (
        // User has already refused to grant the permission
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.RECORD_AUDIO,
            )
        ) {
            Log.i(TAG, "Show audio permissions dialog")
            Toast.makeText(this, getString(R.string.permission_mic), Toast.LENGTH_LONG).show()
        } else {
            requestPermissionLauncherMediaAudio.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * Result of the RECORD_AUDIO request from requestMediaAudioPermission; only logged.
     */
    private val requestPermissionLauncherMediaAudio = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Log.i(TAG, "Permission granted")
        } else {
            Log.i(TAG, "Permission denied")
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
     * request.
     */
    private fun  askNotificationPermission() {
        // This is only necessary for API level 33+ (Tiramisu)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When a rationale is due, the request is made only if the user picks the yes
                // button of the confirm box raised through MainNav; otherwise the system dialog is
                // launched at once.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    val message = this.applicationContext.getString(R.string.notification_permission)
                    MainNav.confirm(message,this.applicationContext.getString(R.string.bnt_yes), this.applicationContext.getString(R.string.no_thanks),{
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    })
                }
                else {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * The subscription must have at least one offer: the first offer's token is used, and a null
     * list makes the !! throw. The returned result only reports whether the flow started.
     */
    fun launchSubPurchase(productDetails: ProductDetails): BillingResult {
        val productDetailsParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()

        productDetails.subscriptionOfferDetails
        productDetailsParamsList.add(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        val billingResult =
            billingClient.launchBillingFlow(this, billingFlowParams)
        val responseCode = billingResult.responseCode
        return billingResult
    }

    /**
     * Routes by product type: "subs", the value of BillingClient.ProductType.SUBS, goes to
     * launchSubPurchase; any other type starts a flow without an offer token.
     */
    fun purchaseFlow(productDetails: ProductDetails): BillingResult {
        if(productDetails.productType == "subs")
            return launchSubPurchase(productDetails)

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Opens Play's purchase sheet over this activity; the outcome arrives in
        // purchasesUpdatedListener, not in the returned result.
        val billingResult = billingClient.launchBillingFlow(this, billingFlowParams)
        val responseCode = billingResult.responseCode
        return billingResult
    }

    /**
     * Loads the product list from the server through Utils, then connects billing and queries Play
     * details for those products. The details are passed to the login view model as each query
     * finishes.
     */
    fun registerBilling(context: Context, lvm: LoginViewModel){
        Log.d("BILLING", "registerBilling")
        Utils.initProductList(context, apiClient){productList->
            Log.d("BILLING", productList.toString())
            Log.d("BILLING", "store product size: ${productList.size}")
            // The server's products are loaded: the screens stop asking for them, and show them
            // with whatever details billing adds.
            MainNav.pvm.productList = lvm.productDetailsList ?: emptyList()
            // Runs once per product type, so registerBillingReady and the following call happen
            // twice per registration.
            initBilling(productList){
                lvm.registerBillingReady(it)
                OnCreateLambda11(MainNav.pvm, this).invoke()
            }
        }

    }
}
