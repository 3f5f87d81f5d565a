/*
 * Opens NewProductDetailsActivity on products fetched with Browse.product. Before each test the
 * location is set, the cart emptied and ReviewsActivity.isReviewAdded cleared. The tests check the
 * page's prices, pack picker and cart buttons, and its specification and review tabs across a
 * recreate. They also cover cart entries put in by a chosen pack, adding to a wishlist from the
 * heart, and the reviews screen with a review link. A final test writes a review through
 * WriteReviewActivity and expects it in the tab after the page pauses and resumes. Tests that need
 * an account call StandIn.login first.
 */
package com.bradenor.tokri.browse;

import static com.bradenor.tokri.support.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.NewProductDetailsActivity;
import com.bradenor.tokri.activity.ReviewLinkBrowseActivity;
import com.bradenor.tokri.activity.ReviewsActivity;
import com.bradenor.tokri.activity.WriteReviewActivity;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CreateWishlistListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.ReviewData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.wishlist.GetWishlistData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.usecases.CreateWishlistUseCase;
import com.bradenor.tokri.utils.CartData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product page, its review tab and writing a review, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StandIn.start();
        StandIn.atKothrud(context);
        PreferenceHelper.is_online = true;
        CartData.Instance.I1.Init().clearCartList();
        // isReviewAdded is a static field, so it is cleared here for each test, like the cart.
        ReviewsActivity.isReviewAdded = false;
    }

    /**
     * Returns the controller, not the activity, so a test can pause, resume or recreate the page.
     */
    private ActivityController<NewProductDetailsActivity> open(ProductData product) {
        return Robolectric.buildActivity(NewProductDetailsActivity.class,
                new Intent(context, NewProductDetailsActivity.class).putExtra("ExtraParamsResult", product)).setup();
    }

    private static String text(NewProductDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductWithPackSizesCartTabsAndSimilarProducts() throws Exception {
        ProductData product = Browse.product("1001", "Classic Basmati Rice");
        NewProductDetailsActivity activity = open(product).get();
        assertEquals("Kesar Farms", text(activity, R.id.txtProductDesc));
        assertEquals("1  kg", text(activity, R.id.spinner));
        assertEquals("Rs.160", text(activity, R.id.txtOrignalPrice));
        assertEquals("Rs.140", text(activity, R.id.txtOfferPrice));
        // From Rs.160 to Rs.140 is 20/160 = 12.5% off, shown as "12%".
        assertEquals("12%", text(activity, R.id.txtOfferValue));

        activity.findViewById(R.id.imgAddCount).performClick();
        activity.findViewById(R.id.imgAddCount).performClick();
        activity.findViewById(R.id.imgRemoveCount).performClick();
        // Plus, plus, minus leaves 1 of the 1 kg pack, which is the first SKU.
        assertEquals("1", text(activity, R.id.txtProductQuantity));
        assertEquals(1, CartData.Instance.I1.Init().getCartQuantity(product, product.sku_details.get(0)));

        // The 5 kg pack is out of stock: it shows so and cannot be added.
        activity.findViewById(R.id.spinner).performClick();
        ListView packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinlist);
        // Position 1 in the pack dialog is the 5 kg pack, the second SKU.
        packs.performItemClick(null, 1, 1);
        assertEquals("5  kg", text(activity, R.id.spinner));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtOutOfStock).getVisibility());
        activity.findViewById(R.id.imgAddCount).performClick();
        // The plus on the out-of-stock pack adds nothing, and the cart still counts 1.
        assertEquals(0, CartData.Instance.I1.Init().getCartQuantity(product, product.sku_details.get(1)));
        assertEquals(1, CartData.Instance.I1.Init().getCartCount());

        ViewPager tabs = (ViewPager) activity.findViewById(R.id.pagerTabs);
        assertEquals("Specification", tabs.getAdapter().getPageTitle(0));
        WebView specification = (WebView) activity.findViewById(R.id.webDescription);
        // The specification is loaded into the WebView as HTML data whose text names the product
        // and its pack.
        assertTrue(shadowOf(specification).getLastLoadDataWithBaseURL().data.contains("Classic Basmati Rice, 1 kg"));
        // One link, then the two reviews.
        ListView reviews = (ListView) activity.findViewById(R.id.lv_reviews);
        assertEquals(3, reviews.getAdapter().getCount());
        // Row 0 is the link, so the first review is at position 1.
        assertEquals("Ravi", ((ReviewData) reviews.getAdapter().getItem(1)).firstname);
        ListView similar = (ListView) activity.findViewById(R.id.listSimilar);
        // Two similar products come back, with "Everyday Basmati Rice" first.
        assertEquals(2, similar.getAdapter().getCount());
        assertEquals("Everyday Basmati Rice", ((ProductData) similar.getAdapter().getItem(0)).getProduct_name());
    }

    @Test
    public void turningTheScreenKeepsTheSpecificationAndTheReviews() {
        // recreate() tears the page down and builds it again, as a screen rotation does; the
        // checks below read the new instance.
        NewProductDetailsActivity activity = open(Browse.product("1001", "Classic Basmati Rice")).recreate().get();
        WebView specification = (WebView) activity.findViewById(R.id.webDescription);
        assertTrue(shadowOf(specification).getLastLoadDataWithBaseURL().data.contains("Classic Basmati Rice, 1 kg"));
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_reviews)).getAdapter().getCount());
    }

    @Test
    public void aProductPutInTheCartByItsSecondPackGoesInWithThatPack() {
        ProductData product = Browse.product("1001", "Classic Basmati Rice");
        // The product's selected pack stays the 1 kg one while the 5 kg SKU id is passed in. The
        // assertion therefore shows that the cart entry follows the id passed, not selectedSku.
        product.selectedSku = product.sku_details.get(0);
        String fiveKg = product.sku_details.get(1).getSku_id();
        // Puts 2 of the pack with that SKU id into the cart; the stored entry is read back as the
        // cart's first item.
        CartData.Instance.I1.Init().insertItemIntoCartFromCartListOfflineByUniqueProduct(fiveKg, product, product.getId(), 2);
        assertEquals(fiveKg, CartData.Instance.I1.Init().getCartList().get(0).sku_details.get(0).getSku_id());
    }

    @Test
    public void theHeartAddsTheSelectedPackToAWishlist() throws Exception {
        StandIn.login(context);
        // A name unique to the run, so the search below stops at exactly this wishlist.
        final String name = "Fruit " + System.nanoTime();
        CreateWishlistUseCase create = new CreateWishlistUseCase();
        create.setListener(new CreateWishlistListener() {
            public void onStartCreateWishlist() { }
            public void onFinishCreateWishlist(Result r) { }
            public void onFinishInvalidCreateWishlist(Result r) { throw new AssertionError(r.getMessage()); }
        });
        LoginResponseData login = PreferenceHelper.getLoginDetails(context);
        // Created through the use case with the signed-in user's id and token, for location "21".
        create.createWishlist("21", login.getUser_id(), name, login.getToken());

        NewProductDetailsActivity activity = open(Browse.product("2002", "Avocado")).get();
        activity.findViewById(R.id.imgFavourite).performClick();
        // The heart opens an alert listing the account's wishlists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView wishlists = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spnlistview);
        int index = 0;
        // The loop stops at the first row with the new name and relies on that wishlist being
        // listed.
        while (!((GetWishlistData) wishlists.getAdapter().getItem(index)).getName().equals(name))
            index++;
        wishlists.performItemClick(null, index, index);
        waitFor(() -> ("Product added to " + name).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRatingOpensTheReviewsScreenAndALinkOpensItsPage() {
        // The rating opens the reviews screen, which lists the mango's two reviews.
        NewProductDetailsActivity activity = open(Browse.product("2001", "Alphonso Mango")).get();
        activity.findViewById(R.id.txtRating).performClick();
        ReviewsActivity screen = Robolectric.buildActivity(ReviewsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_reviews)).getAdapter().getCount());

        ListView reviews = (ListView) activity.findViewById(R.id.lv_reviews);
        // Row 0 of the page's own review list is the link; clicking its review view starts
        // ReviewLinkBrowseActivity.
        reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.review).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        ReviewLinkBrowseActivity page = Robolectric.buildActivity(ReviewLinkBrowseActivity.class, link).setup().get();
        // The page's WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://example.com/recipes/mango-lassi", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aWrittenReviewShowsInTheReviewTab() throws Exception {
        StandIn.login(context);
        ActivityController<NewProductDetailsActivity> controller = open(Browse.product("3001", "Paneer Tikka"));
        final ListView reviews = (ListView) controller.get().findViewById(R.id.lv_reviews);
        // The count before writing; the new review must come on top of it.
        final int before = reviews.getAdapter().getCount();

        controller.get().findViewById(R.id.txt_btn_reviews).performClick();
        Intent write = shadowOf(controller.get()).getNextStartedActivity();
        // The form is built from the intent the page started, so it works on the page's product.
        final WriteReviewActivity form = Robolectric.buildActivity(WriteReviewActivity.class, write).setup().get();
        ((RadioButton) form.findViewById(R.id.radioGroupButton3)).setChecked(true);
        ((EditText) form.findViewById(R.id.edt_write_review)).setText("Crisp and well spiced");
        form.findViewById(R.id.btn_submit_review).performClick();
        // The form finishing marks the review as sent.
        waitFor(() -> form.isFinishing());

        // Pausing and resuming the page is the step after which the new review is expected in the
        // tab.
        controller.pause().resume();
        waitFor(() -> reviews.getAdapter().getCount() == before + 1);
        // The new review is appended at index before. Checking radioGroupButton3 gave rating "4",
        // and the name is the logged-in account's first name.
        ReviewData added = (ReviewData) reviews.getAdapter().getItem(before);
        assertEquals("Crisp and well spiced", added.description);
        assertEquals("4", added.rating);
        assertEquals("Asha", added.firstname);
    }
}
