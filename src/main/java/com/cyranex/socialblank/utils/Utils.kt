/*
 * Gathers shared helpers in one companion object: lookup lists for genders, interests and
 * languages, date and epoch conversions, image and video processing, Compose dialogs and a grid,
 * account-type checks and the in-app review prompt. Loading and availability checks start
 * GlobalScope coroutines on the IO dispatcher and return at once. Their results reach callers only
 * through the callbacks or MutableState objects passed in. Image data moves from a URI to a path
 * or stream, then is decoded, rotated by its stored orientation, resized and re-encoded to bytes
 * or Base64, while FFmpegKit scales pictures and videos asynchronously. A SharedPreferences
 * counter decides when the review flow runs before the caller's action continues.
 */
package com.cyranex.socialblank.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.Loading
import com.cyranex.socialblank.controller.PickerDate
import com.cyranex.socialblank.model.Gender
import com.cyranex.socialblank.model.Item
import com.cyranex.socialblank.model.Product
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.utils.checkEmailAvailable as checkEmailRequest
import com.cyranex.socialblank.utils.checkUsernameAvailable as checkUsernameRequest
import com.cyranex.socialblank.utils.checkVersion as checkVersionRequest
import com.cyranex.socialblank.utils.initAge as loadAge
import com.cyranex.socialblank.utils.initGenders as loadGenders
import com.cyranex.socialblank.utils.initInterests as loadInterests
import com.cyranex.socialblank.utils.initProductList as loadProductList
import com.cyranex.socialblank.utils.initURL as loadUrl
import com.cyranex.socialblank.viewmodel.LoginViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds only a companion object, so every helper and list is reached as Utils.member, and the
 * mutable lists are shared state across the whole process.
 */
class Utils {
    companion object {
        /**
         * Log tag used by the Log and Timber calls in this object.
         */
        val TAG = "Utils"

        // ProductList
        var products = ArrayList<Product>()

        //Gender
        var genders = arrayListOf(
            Gender(1, "man", false),
            Gender(2, "woman", false),
            Gender(3, "other", false)
        )
        /**
         * Indexed in parallel with genders: getGenderName and getGenderId map between the two
         * lists by position, so both lists must keep the same order and length.
         */
        var genderNames = arrayListOf("man", "woman", "other")

        //Interest
        var interests = arrayListOf(Item(0, "i1"), Item(1, "i2"), Item(2, "i3"))
        /**
         * Starts empty, so getInterestName returns "N/A" and getInterests returns an empty array
         * until names are added at the same positions as the matching interests.
         */
        var interestNames = arrayListOf<String>()

        //Language
        var countryCodes =
            arrayOf("fr", "en", "es", "de", "it", "pt")


        // Rate
        private val PREFS_NAME = "app_prefs"
        /**
         * Counts calls to CountForAskReview; it is stored in the same preferences file as
         * KEY_HAS_RATED, and both are read only through PREFS_NAME.
         */
        private val KEY_PROFILE_COUNT = "profile_count"
        /**
         * Once true, CountForAskReview stops offering the review flow and only runs the caller's
         * action.
         */
        private val KEY_HAS_RATED = "has_rated"

        /**
         * Each init helper only launches a background coroutine and returns, so this method
         * finishes before any gender, interest, age or URL data has been fetched, and errors
         * raised inside those coroutines happen after the try block has exited.
         */
        fun init(context: Context, apiClient: ApiClient) {
            try {
                initGenders(context, apiClient)
                initInterests(context, apiClient)
                initAge(context, apiClient)
                initURL(apiClient)
            } catch (e: TimeoutException) {
                Log.e(TAG, "Init error")
            }
        }

        // ProductList
        fun initProductList(
            context: Context,
            apiClient: ApiClient,
            ready: (ArrayList<Product>) -> Unit
        ) {
            // The ready callback is passed straight to the package-level loader, so the caller
            // gets the product list only through it, on whatever thread the loader uses to call
            // it.
            GlobalScope.launch(Dispatchers.IO) { loadProductList(apiClient, ready) }

        }

        // Gender
        fun initGenders(context: Context, apiClient: ApiClient) {
            // The alias loadGenders names the package-level function, so this call does not
            // resolve to this same-named companion member and recurse.
            GlobalScope.launch(Dispatchers.IO) { loadGenders(apiClient, context) }
        }

        fun getGender(id: Int): Gender? {
            // Returns null when no gender has that id; the first match wins if ids repeat.
            return genders.find { it.id == id }
        }

        fun getGenderName(id: Int): String {
            // Finds the position of the id in genders and reads the name at the same position in
            // genderNames; for example, id 2 sits at index 1, so with the default lists it gives
            // "woman".
            return genders.indexOfFirst { gender ->
                gender.id == id
            }.let { indexFound ->
                if (indexFound != -1 && indexFound < genderNames.size) {
                    // The bounds check covers genderNames being shorter than genders, in which
                    // case "N/A" is returned instead of throwing.
                    genderNames[indexFound]
                } else {
                    "N/A"
                }
            }
        }

        fun getGenderId(genderName: String): Int {
            // Reverse of getGenderName: "other" is at index 2, so it returns genders[2].id, which
            // is 3; an unknown name or a genders list that is too short gives -1.
            return genderNames.indexOfFirst { it == genderName }
                .let { if (it != -1 && it < genders.size) genders[it].id else -1 }
        }

        fun getGenders(): Array<String> {
            return genderNames.toTypedArray()
        }

        fun getGenderIcon(context: Context, gender: Int): Int {
            // Builds a drawable name such as "gender_2"; a lookup result of 0 (no such resource)
            // or -1 (lookup threw) falls back to gender_1.
            getResourceId(context, "gender_${gender}", "drawable").let {
                return if (it != -1 && it != 0) it else R.drawable.gender_1
            }
        }

        // Interests
        private fun initInterests(context: Context, apiClient: ApiClient) {
            GlobalScope.launch(Dispatchers.IO) { loadInterests(apiClient, context) }
        }

        fun getInterestName(id: Int): String {
            // The safe call on interest handles null entries in the list, which are then skipped
            // rather than matched.
            return interests.indexOfFirst { interest ->
                interest?.id == id
            }.let { indexFound ->
                if (indexFound != -1 && indexFound < interestNames.size) {
                    interestNames[indexFound]
                } else {
                    "N/A"
                }
            }
        }

        fun getInterests(): Array<String> {
            return interestNames.toTypedArray()
        }

        fun getInterestIcon(context: Context, interest: Int): Int {
            // Falls back to the question_mark drawable only when the lookup returns 0, the value
            // getIdentifier gives for a missing resource.
            getResourceId(context, "interest_${interest}", "drawable").let {
                return if (it != 0) it else R.drawable.question_mark
            }
        }

        // Age
        fun initAge(context: Context, apiClient: ApiClient) {
            // Launches the age loader and returns at once, like the other init helpers.
            GlobalScope.launch(Dispatchers.IO) { loadAge(apiClient, context) }
        }

        // Url
        private fun initURL(apiClient: ApiClient) {
            // Private, so URL loading is only started through init.
            GlobalScope.launch(Dispatchers.IO) { loadUrl(apiClient) }
        }


        //other
        fun getResourceId(context: Context, pVariableName: String, pResourcename: String?): Int {
            // A null resource type defaults to "string", so getResourceId(context, "x", null)
            // looks up R.string.x.
            val resourcename = pResourcename ?: "string"
            return try {
                // getIdentifier looks the resource up by name at runtime and returns 0 when the
                // name does not exist; only a thrown exception produces -1.
                context.resources.getIdentifier(pVariableName, resourcename, context.packageName)
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }

        fun getAge(d: String): String {
            // Reads fixed character positions, so the input must start with a year, separator,
            // month, separator and day; any string shorter than 10 characters throws.
            val myYear = d.substring(0, 4).toInt()
            val myMonth = d.substring(5, 7).toInt()
            val myDay = d.substring(8, 10).toInt()
            val birthdate = LocalDate.of(myYear, myMonth, myDay)
            // Period.between counts only full years, so the age goes up on the birthday itself and
            // not before it.
            return Period.between(birthdate, LocalDate.now()).years.toString()
        }

        fun getLanguageIcon(context: Context, lang: String): Int {
            // Maps a language code to a drawable named "country_" plus the code, for example
            // "country_fr" for "fr".
            return getResourceId(context, "country_$lang", "drawable")
        }

        fun getLanguageName(context: Context, lang: String): String {
            // The language code itself is used as a string resource name.
            return context.getString(getResourceId(context, lang, "string"))
        }


        /**
         * Renders every item at once in fixed rows and columns, without lazy loading, so it can
         * sit inside another scrolling container; columns must be above zero because it divides
         * itemCount.
         */
        @Composable
        fun NonlazyGrid(
            columns: Int,
            itemCount: Int,
            modifier: Modifier = Modifier,
            content: @Composable (Int) -> Unit,
        ) {
            var rows = itemCount / columns
            // Rounds the row count up: 7 items in 3 columns gives 7 / 3 = 2, and 7 mod 3 = 1 adds
            // a third row.
            if (itemCount.mod(columns) > 0) rows++
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                for (rowId in 0 until rows) {
                    // Row r starts at item r * columns, so with 3 columns the third row covers
                    // indices 6, 7 and 8.
                    val firstIndex = rowId * columns
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        for (columnId in 0 until columns) {
                            val index = firstIndex + columnId
                            // Each cell takes an equal weight of the row, and empty cells are
                            // still drawn, so a short last row keeps the same column widths as the
                            // full rows above it.
                            Box(
                                modifier = Modifier.fillMaxWidth()
                                    .weight(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                // Indices past the last item render an empty box; in the 7-item
                                // example, indices 7 and 8 are left blank.
                                if (index < itemCount) {
                                    content(index)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Shows a dialog with a body text and a validate button from string resource ids; a
         * dismiss request from outside the dialog calls onDismiss.
         */
        @Composable
        fun popUpDefault(
            idTextBody: Int,
            idTextBntValidate: Int,
            validate: () -> Unit,
            onDismiss: () -> Unit
        ) {
            Dialog(onDismissRequest = { onDismiss() }) {
                // PopUpDefaultContent is constructed and then invoked as a function to emit its UI
                // inside the dialog.
                PopUpDefaultContent(idTextBody, validate, onDismiss, idTextBntValidate)()
            }
        }

        @Composable
        fun popUpDefaultMsgOnly(
            idTextBody: Int,
            onDismiss: () -> Unit
        ) {
            // Same dialog shell as popUpDefault, but with message text only and just a dismiss
            // path.
            Dialog(onDismissRequest = { onDismiss() }) {
                PopUpDefaultMsgOnlyContent(idTextBody, 0, onDismiss).Content()
            }
        }

        @Composable
        fun LoadingScreen() {
            // The empty dismiss handler means a back press or an outside tap does not close the
            // loading dialog; it stays until the caller stops composing it.
            Dialog(onDismissRequest = { }) {
                Loading()
            }
        }

        fun showDate(date: String, full: Boolean = false): String {
            // Parses a full date-time string but keeps only the date part, so the hours, minutes
            // and seconds must be present in the input even though they are dropped.
            val localDateConvert = LocalDate.parse(
                date,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            )

            // The format follows the device locale; full selects FormatStyle.LONG, which spells
            // out the month, and otherwise MEDIUM gives the shorter form.
            return localDateConvert.format(
                DateTimeFormatter.ofLocalizedDate(
                    if (full) FormatStyle.LONG else FormatStyle.MEDIUM
                )
            )
        }

        fun showEpochDateTime(epochDate: String): String {
            // toPlainString expands exponent notation, so "7.2E8" becomes "720000000" before the
            // text is split at the decimal point.
            val simpleEpochDate = BigDecimal(epochDate).toPlainString()
            val stringList: List<String> = simpleEpochDate.split(".")
            // Drops the fraction by keeping the text before the dot, then adds 978307200 seconds;
            // for "5.7" the result is 5 + 978307200 = 978307205 Unix seconds.
            val epoch = (stringList[0].toLong()) + 978307200

            // Converts the seconds to milliseconds, then shows the result in the device time zone
            // with a medium localized date and time.
            return Date(epoch * 1000).toInstant().atZone(ZoneId.systemDefault())
                .toLocalDateTime().format(
                    DateTimeFormatter.ofLocalizedDateTime(
                        FormatStyle.MEDIUM
                    )
                )
        }

        /**
         * Same conversion as showEpochDateTime, but returns the LocalDateTime itself so callers
         * can sort messages with compareDates.
         */
        fun convertDateIosAndroidSortChat(epochDate: String): LocalDateTime {
            val simpleEpochDate = BigDecimal(epochDate).toPlainString()
            val stringList: List<String> = simpleEpochDate.split(".")
            // Uses the same 978307200-second shift that getCurrentEpoch and getDateAdminMessage
            // subtract, so values written by those methods convert back consistently.
            val epoch = (stringList[0].toLong()) + 978307200

            return Date(epoch * 1000).toInstant().atZone(ZoneId.systemDefault())
                .toLocalDateTime()
        }

        /**
         * Returns 1, -1 or 0 like a comparator, so it can be used directly in sortedWith or
         * compareBy-style sorting.
         */
        fun compareDates(dateString1: LocalDateTime, dateString2: LocalDateTime): Int {
            return if (dateString1.isAfter(dateString2)) {
                1
            } else if (dateString1.isBefore(dateString2)) {
                -1
            } else {
                0
            }
        }

        /**
         * The output includes the time, which is midnight in the device zone, and a numeric zone
         * offset from the Z pattern; input that does not match dd/MM/yyyy makes parse throw
         * ParseException.
         */
        fun formatDateRegister(inputDate: String): String {
            // Define the input date format
            val inputFormat = SimpleDateFormat("dd/MM/yyyy")

            // Define the desired output format
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")

            // Parse the input date
            val date = inputFormat.parse(inputDate)

            // Format the parsed date into the output format
            return outputFormat.format(date)
        }

        /**
         * Current Unix seconds minus 978307200, the inverse of the shift in showEpochDateTime, so
         * a value from here passed back through it shows the current time.
         */
        fun getCurrentEpoch(): Long {
            val currentDateTimeMillis = Date().time / 1000
            return currentDateTimeMillis - 978307200
        }

        fun getDateAdminMessage(dateString: String): String {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // A null parse result falls back to the current time; the string is read in the
            // device's default time zone.
            val date: Date = dateFormat.parse(dateString) ?: Date()
            val currentEpochWhitOffset = date.time / 1000
            // Returns the shifted seconds as text, using the same base as getCurrentEpoch.
            return (currentEpochWhitOffset - 978307200).toString()
        }

        fun checkUsernameAvailable(
            lvm: LoginViewModel?,
            username: String,
            statusUsername: MutableState<Constants.fieldsStatus>
        ) {
            // With a view model present, the state is set to load at once so the UI can show
            // progress before the request finishes; the request is expected to update the same
            // MutableState.
            lvm?.let {
                statusUsername.value = Constants.fieldsStatus.load
                GlobalScope.launch(Dispatchers.IO) {
                    // The alias checkUsernameRequest names the package-level function; without it
                    // the call would resolve to this companion method and recurse.
                    checkUsernameRequest(
                        lvm,
                        username,
                        statusUsername
                    )
                }
            } ?: run { statusUsername.value = Constants.fieldsStatus.error }
        }

        fun checkEmailAvailable(
            lvm: LoginViewModel?,
            email: String,
            statusEmail: MutableState<Constants.fieldsStatus>
        ) {
            // Same flow as checkUsernameAvailable: a null view model sets the state to error right
            // away and sends no request.
            lvm?.let {
                statusEmail.value = Constants.fieldsStatus.load
                GlobalScope.launch(Dispatchers.IO) { checkEmailRequest(lvm, email, statusEmail) }
            } ?: run { statusEmail.value = Constants.fieldsStatus.error }
        }

        /**
         * Returns the SHA-256 digest as lowercase hex, always 64 characters for the 32 digest
         * bytes.
         */
        fun hash(text: String): String {
            val bytes = text.toByteArray()
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(bytes)
            // %02x formats each signed byte as two unsigned hex digits, so byte -1 becomes "ff"
            // and byte 10 becomes "0a".
            return digest.fold("", { str, it -> str + "%02x".format(it) })
        }

        fun btmpToString(bitmap: Bitmap): String {
            ByteArrayOutputStream().let {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                val bytes = it.toByteArray()
                // Base64.DEFAULT wraps lines and ends the text with a newline; a receiver that
                // expects a single line would need the NO_WRAP flag instead.
                return Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        }

        fun count(languages: ArrayList<MutableState<Boolean>>): Int {
            // Counts the states that are true, for example how many language toggles are selected.
            return languages.filter { it.value }.size
        }

        fun takePhoto(
            filenameFormat: String,
            imageCapture: ImageCapture,
            outputDirectory: File,
            executor: Executor,
            mirror: Boolean = false,
            onImageCaptured: (Uri) -> Unit,
            onError: (ImageCaptureException) -> Unit
        ) {
            // The file name is the current time formatted with filenameFormat; Locale.US keeps the
            // digits ASCII whatever the device language is.
            val photoFile = File(
                outputDirectory,
                SimpleDateFormat(
                    filenameFormat, Locale.US
                ).format(System.currentTimeMillis()) + ".jpg"
            )
            val metadata = ImageCapture.Metadata().apply {
                // When mirror is true, the saved image is flipped left to right.
                isReversedHorizontal = mirror
            }

            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()

            // Both callbacks run on the given executor, so onImageCaptured and onError are not
            // guaranteed to run on the main thread.
            imageCapture.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    onError.invoke(exception)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // The URI points at the file chosen above, so later readers such as rotateIIR
                    // take the non-content branch and read its EXIF orientation from the path.
                    onImageCaptured(Uri.fromFile(photoFile))
                }
            })
        }

        fun bitmapDescriptor(
            context: Context,
            vectorResId: Int
        ): BitmapDescriptor? {

            // retrieve the actual drawable
            val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
            // The bounds must match the bitmap size, or draw would paint only part of the canvas
            // or outside it.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // RGB_565 stores no alpha channel, so the marker bitmap is fully opaque.
            val bm = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bm)
            drawable.draw(canvas)

            // Wraps the rendered bitmap for use as a Google Maps marker icon.
            return BitmapDescriptorFactory.fromBitmap(bm)
        }

        fun getOutputDirectory(context: Context): File {
            // Uses the app's first external media directory, with a subfolder named after the app;
            // mkdirs creates it if needed.
            val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
                File(it, context.getString(R.string.app_name)).apply { mkdirs() }
            }
            // Falls back to internal filesDir when there is no external media directory or the
            // subfolder could not be created.
            return if (mediaDir != null && mediaDir.exists())
                mediaDir else context.filesDir
        }

        @Throws(IOException::class)
        fun uriToByteArray(contentResolver: ContentResolver, uri: Uri): ByteArray? {
            // Both stay null unless the stream opens and the image decodes, so any failure in the
            // try block ends with a null return.
            var inputStream: InputStream? = null
            var byteArray: ByteArray? = null
            try {
                inputStream = contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    // Decodificar el flujo de entrada en un Bitmap
                    val bitmap = BitmapFactory.decodeStream(inputStream)

                    // Crear un ByteArrayOutputStream para convertir el Bitmap a ByteArray
                    val byteArrayOutputStream = ByteArrayOutputStream()

                    // Comprimir la imagen (puedes ajustar el formato y la calidad de compresión)
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        60,
                        byteArrayOutputStream
                    )

                    // Obtener el ByteArray de la imagen
                    byteArray = byteArrayOutputStream.toByteArray()
                }
            } catch (e: Exception) {
                // Manejar la excepción, que ocurre si no se puede abrir el flujo de entrada
                e.printStackTrace()
            } finally {
                // Cerrar el flujo de entrada
                inputStream?.close()
            }
            // Null when the URI could not be opened or decoded, or when any exception was thrown;
            // the bytes are a JPEG at quality 60 otherwise.
            return byteArray
        }

        fun isFree(user: User?): Boolean {
            // A null user or a missing account type gives false, because only the exact string
            // "free" matches.
            return user?.accountType == "free"
        }

        fun isCertified(accountType: String?): Boolean {
            // Accepts moderator, certified, gold and admin; null or any other value, including
            // silver, gives false.
            return accountType == "moderator" ||
                    accountType == "certified" ||
                    accountType == "gold" ||
                    accountType == "admin"
        }

        /**
         * Unwraps the user's account type; a null user counts as not certified.
         */
        fun isCertified(user: User?): Boolean {
            return isCertified(user?.accountType)
        }

        fun isPremium(accountType: String?): Boolean {
            // Accepts moderator, silver, gold and admin; certified alone does not count as
            // premium.
            return accountType == "moderator" ||
                    accountType == "silver" ||
                    accountType == "gold" ||
                    accountType == "admin"
        }

        fun isPremium(user: User?): Boolean {
            return isPremium(user?.accountType)
        }

        fun checkVersion(
            apiClient: ApiClient,
            showModal: () -> Any
        ) {
            // The loader gets showModal and may call it from a background thread after this method
            // has returned.
            GlobalScope.launch(Dispatchers.IO) { checkVersionRequest(apiClient, showModal) }
        }

        @SuppressLint("HardwareIds")
        fun isEmulator(): Boolean {
            // Returns true when any single build property matches a known emulator pattern.
            return Build.MANUFACTURER.contains("Genymotion")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.lowercase(Locale.ROOT)
                .contains("droid4x") // This is for Droid4x emulators
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.HARDWARE == "goldfish"
                    || Build.HARDWARE == "vbox86" // This is for VirtualBox-based emulators
                    || Build.HARDWARE.lowercase(Locale.ROOT)
                .contains("nox") // This is for Nox-based emulators
                    || Build.FINGERPRINT.startsWith("generic")
                    || Build.PRODUCT == "sdk"
                    || Build.PRODUCT == "google_sdk"
                    || Build.PRODUCT == "sdk_x86"
                    || Build.PRODUCT == "vbox86p"
                    || Build.PRODUCT.lowercase(Locale.ROOT).contains("nox")
                    || Build.BOARD.lowercase(Locale.ROOT).contains("nox")
                    || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
        }

        fun resizeImage(originalBitmap: Bitmap): Bitmap {
            // Caps the longer side at 1024 pixels while keeping the aspect ratio.
            val maxSize = 1024

            // Imagen más ancha:
            if (originalBitmap.width > maxSize && originalBitmap.width > originalBitmap.height) {
                // Example: 3000x2000 gives ratio 1024 / 3000 ≈ 0.341, so the new height is (2000 *
                // 0.341).toInt() = 682 and the output is 1024x682.
                val ratio = maxSize.toDouble() / originalBitmap.width
                val newHeight = (originalBitmap.height * ratio).toInt()
                // The false filter flag uses nearest-neighbour scaling, which is faster but can
                // look blocky.
                return Bitmap.createScaledBitmap(originalBitmap, maxSize, newHeight, false)
            }

            // Imagen más alta:
            if (originalBitmap.height > maxSize && originalBitmap.height > originalBitmap.width) {
                val ratio = maxSize.toDouble() / originalBitmap.height
                val newWidth = (originalBitmap.width * ratio).toInt()
                return Bitmap.createScaledBitmap(originalBitmap, newWidth, maxSize, false)
            }

            // Reached when neither comparison holds, for example when both sides are 1024 or less;
            // the same Bitmap instance is returned, not a copy.
            return originalBitmap
        }

        fun rotateImageIfRequired(context: Context?, uri: Uri?, bitmap: Bitmap): ByteArray? {

            var outputStream: ByteArrayOutputStream? = null
            var imageInByte: ByteArray? = null

            try {
                // Rotation reads the orientation from the URI, then the result is encoded as
                // lossless PNG bytes.
                val resizedImageRotated = rotateIIR(bitmap, context, uri)
                outputStream = ByteArrayOutputStream()
                resizedImageRotated?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                imageInByte = outputStream.toByteArray()
            } catch (e: IOException) {
                Timber.e(e.message)
                e.printStackTrace()
            } finally {
                try {
                    outputStream?.close()
                } catch (ignored: IOException) {
                }
            }
            // Null when rotateIIR threw an IOException; other exceptions are not caught here and
            // propagate to the caller.
            return imageInByte
        }

        @Throws(IOException::class)
        fun rotateIIR(img: Bitmap, context: Context?, selectedImage: Uri?): Bitmap {
            var rota = img
            // Content URIs take their orientation in degrees from the MediaStore column, while
            // other URIs are treated as file paths whose EXIF tag is read.
            if (selectedImage != null && selectedImage.scheme == "content") { // Gallery
                val orientationColumn =
                    arrayOf(MediaStore.Images.Media.ORIENTATION)
                val cur = context?.contentResolver?.query(
                    selectedImage,
                    orientationColumn,
                    null,
                    null,
                    null
                )
                if (cur!!.moveToFirst()) {
                    val orientation = cur.getInt(0)
                    cur.close()
                    // The MediaStore column already holds degrees, such as 90, so it is passed to
                    // rotateImage unchanged.
                    return rotateImage(img, orientation)
                }
            } else { // Camera
                val path = selectedImage?.path
                val ei =
                    ExifInterface(path!!)
                // A missing EXIF tag defaults to ORIENTATION_NORMAL, which matches no branch
                // below, so the image stays as it is.
                val orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )

                Timber.d("orientation: %s", orientation)
                // Only the three pure rotations are handled; mirrored EXIF orientations leave the
                // image unrotated.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 ->
                        rota = rotateImage(img, 90)

                    ExifInterface.ORIENTATION_ROTATE_180 ->
                        rota = rotateImage(img, 180)

                    ExifInterface.ORIENTATION_ROTATE_270 ->
                        rota = rotateImage(img, 270)
                }
            }
            // For a content URI whose query returns no row, this is the unrotated input.
            return rota
        }

        private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            val rotatedImg =
                Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
            return rotatedImg
        }

        fun replaceSpacesForCompress(inputString: String): String {
            // Wraps each space in single quotes: "my file" becomes "my' 'file".
            return inputString.replace(" ", "' '")
        }

        fun compressPicture(
            uri: Uri,
            context: Context,
            outputFilePath: String,
            success: () -> Unit,
            error: () -> Unit
        ) {
            // FFmpeg needs a file path, so the URI is first resolved; a null path calls error at
            // once, on the caller's thread.
            val inputFilePath = getPathFromUri(context, uri)
            if (inputFilePath != null) {
                // scale=720:-1 sets the width to 720 and lets FFmpeg compute the height from the
                // aspect ratio; a 1440x1080 input becomes 720x540.
                val arguments =
                    arrayOf("-i", inputFilePath, "-vf", "scale=720:-1", outputFilePath)
                // Runs in the background; success or error is called from FFmpegKit's completion
                // callback, not on the main thread.
                FFmpegKit.executeWithArgumentsAsync(arguments) { session ->
                    val returnCode = session.returnCode
                    if (ReturnCode.isSuccess(returnCode)) {
                        Timber.tag(TAG).d("isSuccess")
                        success()
                    } else {
                        Timber.tag(TAG).e("isFailure")
                        error()

                    }
                }
            } else {
                error()
            }
        }

        fun compressAndConvertVideo(
            uri: Uri,
            context: Context,
            outputMimeType: String,
            outputFilePath: String,
            success: () -> Unit,
            error: () -> Unit
        ) {
            // MimeType can be converted to ending. ie ".mp4"

            Timber.tag(TAG).d("compressAndConvertVideo")
            val inputFilePath = getPathFromUri(context, uri)
            Timber.tag(TAG).d(inputFilePath)
            Timber.tag(TAG).d(outputFilePath)
            if (inputFilePath != null) {
                // scale=-2:1080 fixes the height at 1080 and sets the width proportionally,
                // rounded to an even number as many video encoders require; audio is re-encoded to
                // AAC.
                val arguments = arrayOf(
                    "-i", inputFilePath,
                    "-vf", "scale=-2:1080",
                    "-c:a", "aac",
                    outputFilePath
                )
                // The output container is chosen from the extension of outputFilePath, and the
                // callbacks fire when the async session completes.
                FFmpegKit.executeWithArgumentsAsync(arguments) { session ->
                    val returnCode = session.returnCode
                    if (ReturnCode.isSuccess(returnCode)) {
                        Timber.tag(TAG).d("isSuccess")
                        success()
                    } else {
                        Timber.tag(TAG).e("isFailure")
                        error()
                    }
                }
            } else {
                error()
            }
        }

        @SuppressLint("NewApi")
        fun getPathFromUri(context: Context, uri: Uri): String? {
            // Document URIs from the three known providers are decoded by their document id; any
            // other URI is handled by its scheme.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // External storage ids look like "primary:DCIM/photo.jpg"; the part after the
                    // colon is appended to the external storage root.
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]

                    // Only the primary volume is mapped; other volume ids fall through to the
                    // final null.
                    if ("primary".equals(type, ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory()
                            .toString() + "/" + split[1]
                    }
                } else if (isDownloadsDocument(uri)) {
                    // The document id is parsed as a number; a non-numeric id gives
                    // null.
                    val id = DocumentsContract.getDocumentId(uri)
                    val numericId = id.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        numericId
                    )
                    return getDataColumn(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray()
                    // Media ids look like "image:42": the prefix picks the MediaStore table and
                    // the number becomes the _id selection argument.
                    val type = split[0]

                    var contentUri: Uri? = null
                    contentUri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])

                    // Queries the chosen table for the row with that _id and reads its _data path.
                    return getDataColumn(context, contentUri, selection, selectionArgs)
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                // A plain content URI is queried directly for its _data column.
                return getDataColumn(context, uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path // File path from file://, e.g. file:///storage/emulated/0/Pictures/image.jpg
            }

            // Reached for unmapped document URIs and for schemes other than content and file.
            return null
        }

        private fun getDataColumn(
            context: Context,
            uri: Uri?,
            selection: String?,
            selectionArgs: Array<String>?
        ): String? {
            var cursor: Cursor? = null
            // Asks only for the legacy _data column, which holds the file path where the provider
            // fills it in.
            val column = "_data"
            val projection = arrayOf(column)

            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)

            // The query may return no cursor at all, in which case there is no path to read.
            if (cursor == null) {
                return null
            }
            try {
                // Only the first row is read; an empty result falls through to null.
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(columnIndex)
                }
            } finally {
                // The cursor is closed on every path after it was obtained, including a return
                // from inside the try block.
                cursor.close()
            }

            return null
        }


        private fun isExternalStorageDocument(uri: Uri): Boolean {
            // Matches the authority of the system external storage documents provider.
            return "com.android.externalstorage.documents" == uri.authority
        }

        private fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }

        private fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }

        /**
         * Calendar.MONTH is zero-based, so the default PickerDate(1, 0, 1970) is the first day of
         * January 1970, and a parsed month is one less than the number in the string.
         */
        fun stringToPickerDate(dateString: String?): PickerDate {
            if (dateString == null) return PickerDate(1, 0, 1970)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // A null parse result also gives the default date; a string that does not match
            // yyyy-MM-dd makes parse throw ParseException.
            val date = dateFormat.parse(dateString) ?: return PickerDate(1, 0, 1970)
            val calendar = Calendar.getInstance()
            calendar.time = date

            // Extract the day, month, and year from the Calendar
            return PickerDate(
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.YEAR)
            )
        }

        fun getBinaryString(spokenLang: Array<Boolean>): String {
            // Encodes each flag as one character in order: [true, false, true] gives "101".
            return spokenLang.joinToString(separator = "") { if (it) "1" else "0" }
        }

        /**
         * Maps a full-size photo URL to its thumbnail URL by inserting "_thb" after the path
         * marker; null input gives null.
         */
        fun getUrlThb(url: String?): String? {
            if (url == null) return null
            url.let {
                // Check if the photo URL is for a profile photo
                if (url.contains("photos_user")) {
                    // replace changes every occurrence of the marker, not just the first one.
                    return url.replace("photos_user", "photos_user_thb")
                }
                // Check if the photo URL is for a blurred photo
                else if (url.contains("photosblur_user")) {
                    return url.replace("photosblur_user", "photosblur_user_thb")
                } else return url
            }
        }

        @Throws(FileNotFoundException::class)
        fun resizeAndCompressImage(
            context: Context,
            imageUri: Uri,
            targetWidth: Int,
            targetHeight: Int,
            quality: Int
        ): ByteArray {
            // A URI that cannot be opened throws FileNotFoundException, as declared on the method.
            val inputStream = context.contentResolver.openInputStream(imageUri)
            val originalBitmap = BitmapFactory.decodeStream(inputStream)

            // Calculate the scaling factor
            val widthRatio = targetWidth.toFloat() / originalBitmap.width
            val heightRatio = targetHeight.toFloat() / originalBitmap.height
            // Uses the smaller ratio so the image fits inside the target box: 4000x3000 into
            // 1000x1000 gives ratios 0.25 and 0.333, so the scale is 0.25 and the result is
            // 1000x750.
            val scale = if (widthRatio > heightRatio) heightRatio else widthRatio

            // Calculate the new dimensions
            val newWidth = (originalBitmap.width * scale).toInt()
            val newHeight = (originalBitmap.height * scale).toInt()

            // Resize the bitmap
            val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)

            // Compress the bitmap to reduce size
            val outputStream = ByteArrayOutputStream()
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

            // Returns JPEG bytes at the given quality, from 0 to 100.
            return outputStream.toByteArray()
        }

        // rate
        fun Context.findActivity(): Activity {
            // Walks the chain of wrapped contexts, such as those Compose provides, until it
            // reaches the Activity.
            var context = this
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            // Thrown when no context in the chain is an Activity, for example an application
            // context.
            throw IllegalStateException("no activity")
        }

        /**
         * Each call adds one to a persistent count; the caller's action always runs, either
         * directly or after the review flow finishes.
         */
        fun CountForAskReview(context: Context, activity: Activity, action: () -> Unit) {
            val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()

            var profileCount = sharedPreferences.getInt(KEY_PROFILE_COUNT, 0)
            profileCount++ // Increment profile count
            editor.putInt(KEY_PROFILE_COUNT, profileCount)
            // apply saves asynchronously, but the in-memory preferences show the new count at
            // once.
            editor.apply() // Save updated count

            val hasRatedApp = sharedPreferences.getBoolean(KEY_HAS_RATED, false)

            // Every 40th call is checked while not rated: at 40 the review flow is shown; at 80
            // the flag is set and the prompt skipped; at 120 and later the flag is already true,
            // so the prompt never shows again.
            if (profileCount % 40 == 0 && !hasRatedApp) {
                if(profileCount == (40 * 2)) {
                    editor.putBoolean(KEY_HAS_RATED, true)
                    // Setting the flag at the 80th call stops any later prompt, even if the user
                    // never completed the first one.
                    editor.apply() // Save updated rating status

                    action()
                } else {
                    askReview(context, activity) { action() }
                }
            } else {
                action()
            }
        }

        fun askReview(context: Context, activity: Activity, action: () -> Unit)  {
            val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()

            // The Play Core review API first requests a ReviewInfo, which is then used to launch
            // the flow over the given activity.
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()

            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    // The completion listener fires once the flow ends; the API does not report
                    // whether the user actually left a review.
                    flow.addOnCompleteListener {
                        // Mark user has rated the app after interaction with the review dialog
                        editor.putBoolean(KEY_HAS_RATED, true)
                        // Marks the app as rated after any completed flow, so CountForAskReview
                        // will not offer it again.
                        editor.apply() // Save updated rating status
                        action() // Execute action after review is complete
                    }
                } else {
                    // If the ReviewInfo request fails, the action still runs at once, so the
                    // caller's navigation is never blocked and the rated flag stays unset.
                    action()
                    val exception = task.exception
                    if (exception is ReviewException) {
                        val reviewErrorCode = exception.errorCode
                    } else {
                        exception?.printStackTrace()
                    }
                }

            }
        }


        //Postman

        fun sendPicturePostman() {

        }
    }
}
