/*
 * Builds the subscription store screen: a gradient header with a title, a crown icon, body text
 * and a link to the Play Store subscriptions page, then a list of product cards, then a legal
 * notice. Market pairs each product in Utils.products with the billing ProductDetails held by the
 * view model. It matches billing's productId to the product's android id and passes each pair to
 * ProductCard. ProductCard uses fixed text for any part that billing did not supply. Only a card
 * with details starts a purchase, through the view model's purchaseFlow callback.
 */
package com.cyranex.socialblank.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.billingclient.api.ProductDetails
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.Product
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * Takes a nullable view model so the preview can render the screen; with null the product list
 * gets no rows at all.
 */
@Composable
fun Market(
    model: ProfilViewModel?
) {

    val stateVertical = rememberScrollState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    //---- Ecran à afficher ----------------------------------------------------------------------------------------
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.background))
    )
    {
        // The gradient runs from the primary color at the top to the screen background at the
        // bottom, so the header fades into the rest of the screen.
        Box(contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            colorResource(
                                id = R.color.colorPrimary
                            ),
                            colorResource(id = R.color.background)
                        )
                    )
                )
                .scrollable(stateVertical, orientation = Orientation.Vertical)
        )
        {
            // SpaceAround spreads the header, the product list and the legal notice over the full
            // height, with equal space around each.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceAround
            )
            {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .padding(horizontal = 10.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.market_title_1),
                        color = colorResource(
                            id = R.color.textColor
                        ),
                        style = TextStyle(fontSize = 22.sp)
                    )
                    // Crown badge clipped to a circle on black at three times the standard button
                    // icon size. Padding comes after size in the chain, so its 8 dp are taken from
                    // inside that size. The last argument tints the icon with the primary color.
                    Icon(
                        painter = painterResource(id = R.drawable.icon_crown),
                        contentDescription = "Camera",
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(Color.Black)
                            .size(ButtonDefaults.IconSize.times(3))
                            .padding(8.dp),
                        colorResource(id = R.color.colorPrimary)
                    )

                    Text(
                        text = stringResource(id = R.string.market_body),
                        color = colorResource(id = R.color.textColor),
                        style = TextStyle(fontSize = 16.sp),
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = stringResource(id = R.string.market_link),
                        color = colorResource(id = R.color.textColor),
                        style = TextStyle(fontSize = 16.sp),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.clickable {
                            // Opens the Play Store account subscriptions page with an ACTION_VIEW
                            // intent, so users manage their subscriptions there rather than in the
                            // app.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions")
                                )
                            )
                        }
                    )
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                ) {
                    // Rows are only added when a view model exists, so the preview shows this list
                    // empty, without even the placeholders.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        if (model != null) {
                            // The server's products, each with the details billing gave for it
                            // (none when billing did not answer).
                            // Sorts by one-time price in micros, so 4,990,000 comes before
                            // 9,990,000. Products without a one-time offer, such as subscriptions,
                            // have a null key and sort first, keeping their original order.
                            val details = model.productList ?: emptyList()
                            // A product whose id billing did not return stays in the list with
                            // null details rather than being dropped. If Utils.products is empty
                            // the list is empty too, and the placeholders show.
                            val list = if (model.productList == null) emptyList() else
                                Utils.products.map { p -> p to details.firstOrNull { it.productId == p.android } }
                                    .sortedBy { it.second?.oneTimePurchaseOfferDetails?.priceAmountMicros }
                            // Two placeholder cards while no product is loaded
                            items(if (list.isEmpty()) 2 else list.size) { i ->
                                if (list.isNotEmpty())
                                    // The second element can be null for an unmatched product,
                                    // which draws a placeholder card titled with the server
                                    // product's name that ignores taps.
                                    ProductCard(model, list[i].second, list[i].first)
                                else
                                    ProductCard(null, null)
                            }
                        }
                    }
                }
                Text(
                    text = stringResource(id = R.string.market_cgu),
                    color = colorResource(id = R.color.subtextColor),
                    style = TextStyle(fontSize = 12.sp),
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .padding(horizontal = 10.dp)
                )
            }
        }
    }
}

/**
 * Draws one product row with name, price and description. Passing null details draws a placeholder
 * card with fixed text, named after the server's product when one is given.
 */
@Composable
fun ProductCard(model: ProfilViewModel?, details: ProductDetails?, product: Product? = null) {
    // Each field falls back on its own: billing's name first, then the server product's name, then
    // fixed text. For example, ProductCard(null, null) shows "Produit", "La description" and "4,99
    // €".
    val name = details?.name ?: product?.name ?: "Produit"
    val description = details?.description ?: "La description"
    // Subscriptions ("subs") show the formatted price of the first pricing phase of their first
    // offer, and other types show the one-time price. With null details productType is null, so
    // the one-time branch runs and falls back to the fixed price.
    val price = if(details?.productType == "subs") details?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice ?: "4,99 €" else details?.oneTimePurchaseOfferDetails?.formattedPrice ?: "4,99 €"
    // Modifier order sets the layout. The first two paddings lie outside the click area and act as
    // margins between cards. Clip and background then shape the colored card, and the last 10 dp
    // pads the content inside it. A tap starts a purchase only when details exist and a view model
    // with a purchaseFlow is present.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(bottom = 10.dp)
            .clickable { if(details != null) model?.purchaseFlow?.invoke(details) }
            .clip(
                RoundedCornerShape(
                    20.dp
                )
            )
            .background(
                colorResource(id = R.color.colorPrimary)
            )
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = name,
                color = colorResource(id = R.color.textColor),
                style = TextStyle(
                    fontSize = 16.sp
                )
            )

            // The weighted spacer takes all leftover width in the row, pushing the price to the
            // card's right edge while the name stays on the left.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = price,
                color = colorResource(id = R.color.textColor),
                style = TextStyle(
                    fontSize = 14.sp
                )
            )
        }

        Text(
            text = description,
            color = colorResource(id = R.color.textColor)
        )
    }
}

@Preview
@Composable
fun MarketPreview() {
    // Renders with a null view model, so the screen shows its header and legal notice but no
    // product cards.
    Market(null)
}
