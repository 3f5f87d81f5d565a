/*
 * Static helpers shared by the checkout tests. login and fillCart prepare the state the screens
 * read: a logged-in user, the fixed location id "21", the online flag, and the local cart
 * singleton filled from compact strings. serverCart, orderIntent and orders call the use cases and
 * HttpManager directly and read each result right after the call, so the listener must have run by
 * the time the call returns. pages and next let tests step from screen to screen using
 * Robolectric's record of started activities.
 */
package com.bradenor.tokri.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.activity.MainActivity;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.fragments.DemoFragment;
import com.bradenor.tokri.listeners.AddToCartBulkListener;
import com.bradenor.tokri.listeners.GetAddressListener;
import com.bradenor.tokri.listeners.SlotDetailsListener;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.models.StandardDeliveryModel;
import com.bradenor.tokri.models.TimeSlots.DataSlots;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.support.StandIn;
import com.bradenor.tokri.usecases.AddToCartBulkUseCase;
import com.bradenor.tokri.usecases.GetAddressUseCase;
import com.bradenor.tokri.usecases.SlotDetailsUseCase;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.JSONUtils;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the checkout tests: the logged-in user at Kothrud (location 21), and a filled cart. */
final class Checkout {
    private Checkout() {
    }


    /**
     * The static is_online flag is set after the user and location are stored, and it stays set
     * for later tests in the same JVM.
     */
    static void login(Context context) {
        StandIn.login(context);
        StandIn.atKothrud(context);
        PreferenceHelper.is_online = true;
    }

    /** Puts "productId:skuId:quantity" lines into the local cart, as the product lists do. */
    static void fillCart(String... lines) {
        // Clearing first stops a previous test's items from carrying over. Each line becomes a
        // ProductData with one SKU: "1:101:2" gives id "1", sku_id "101" and cart_quantity 2. The
        // quantity goes into the JSON unquoted, so it must be numeric, and a line with fewer than
        // three parts throws ArrayIndexOutOfBoundsException.
        CartData cart = CartData.Instance.I1.Init();
        cart.clearCartList();
        for (String line : lines) {
            String[] part = line.split(":");
            ProductData product = new Gson().fromJson("{\"id\":\"" + part[0] + "\",\"sku_details\":[{\"sku_id\":\""
                    + part[1] + "\",\"cart_quantity\":" + part[2] + "}]}", ProductData.class);
            // selectedSku is set to the only SKU before insertion, as the cart insert works from
            // the selected SKU.
            product.selectedSku = product.sku_details.get(0);
            cart.insertItemIntoCartFromCartListOffline(product, 0);
        }
    }

    /** The server's cart for the local cart, as the cart screen gets it. */
    static CartModel serverCart(Context context) {
        // The one-element array lets the anonymous listener hand its result back to this method.
        final Result[] outcome = new Result[1];
        AddToCartBulkUseCase useCase = new AddToCartBulkUseCase();
        useCase.setListener(new AddToCartBulkListener() {
            public void onStartAddToCartBulk() { }
            public void onFinishAddToCartBulk(Result r) { outcome[0] = r; }
            // An invalid response fails the test at once with the server's message.
            public void onFinishInvalidAddToCartBulk(Result r) { throw new AssertionError(r.getMessage()); }
        });
        LoginResponseData login = PreferenceHelper.getLoginDetails(context);
        // Location "21" and device id "device" are the same fixed values used by every request in
        // these helpers.
        useCase.addToCart(JSONUtils.jsonToGetCartData("21", login.getUser_id(), "device", login.getToken(),
                CartData.Instance.I1.Init().getCartList()));
        // If the finish callback never ran, outcome[0] is null and this line throws
        // NullPointerException.
        return (CartModel) outcome[0].getExtras("ExtraParamsResult");
    }

    /** What the Re 1 offer screen hands to the payment screen: the cart, open slots picked for it, the primary address. */
    static Intent orderIntent(Context context, Class<?> screen) {
        CartModel cart = serverCart(context);
        // Besides going into the intent, the fetched cart is shared through CartActivity's static
        // cartModel field.
        CartActivity.cartModel = cart;
        // Index 0 receives the slot result and index 1 the address result.
        final Result[] outcome = new Result[2];
        LoginResponseData login = PreferenceHelper.getLoginDetails(context);
        SlotDetailsUseCase slots = new SlotDetailsUseCase();
        slots.setListener(new SlotDetailsListener() {
            public void onStartSlotDetails() { }
            public void onFinishSlotDetails(Result r) { outcome[0] = r; }
            public void onFinishInvalidSlotDetails(Result r) { throw new AssertionError(r.getMessage()); }
        });
        slots.getDeliverySlots(JSONUtils.jsonToGetTimeSlots(login, cart, "device", "21"));
        TimeSlotModel timeSlots = (TimeSlotModel) outcome[0].getExtras("ExtraParamsResult");
        // For each delivery group, dates are searched from index 1, after today. The first
        // available time is taken and its date recorded, and the loops stop once selectedSlot is
        // set. If date 1 has nothing open and date 2 opens at its second time, that second time is
        // picked. A group with no open time is left with a null selectedSlot.
        for (StandardDeliveryModel slot : timeSlots.data_normal)
            for (int d = 1; d < slot.datewise_slot.size() && slot.selectedSlot == null; d++)
                for (DataSlots time : slot.datewise_slot.get(d).slots_data)
                    if (time.isAvailabilty() && slot.selectedSlot == null) {
                        slot.selectedSlot = time;
                        time.setSelectedDate(slot.datewise_slot.get(d).getSlot_date());
                    }
        GetAddressUseCase addresses = new GetAddressUseCase();
        addresses.setListener(new GetAddressListener() {
            public void onStartGetAddress() { }
            public void onFinishGetAddress(Result r) { outcome[1] = r; }
            public void onFinishInvalidGetAddress(Result r) { throw new AssertionError(r.getMessage()); }
        });
        addresses.getAddress(login.getUser_id(), "21", login.getToken());
        // The address passed on is data.get(0), the first one the server returns.
        return new Intent(context, screen).putExtra("ExtraParamsResult", cart).putExtra("time_slots", timeSlots)
                .putExtra("Address", ((AddressResponseModel) outcome[1].getExtras("ExtraParamsResult")).data.get(0));
    }

    /** The number of the seeded user's orders on the stand-in. */
    static int orders(Context context) {
        // Posts to getAllOrders for user "1" and counts orders by splitting the raw JSON on the
        // "order_id" key. A body with two such keys splits into three pieces, giving 2.
        String json = (String) HttpManager.executePost(HttpManager.buildURL("order_service", "getAllOrders"),
                "{\"user_id\":\"1\",\"token\":\"" + PreferenceHelper.getLoginDetails(context).getToken() + "\"}").getExtras("JsonString");
        return json.split("\"order_id\"").length - 1;
    }

    /** The slot pages that the slot screen shows. */
    static List<DemoFragment> pages(MainActivity slots) {
        // getFragments may return null, and then the empty list is iterated instead. Only
        // DemoFragments that already have a view are counted, so pages not yet created are left
        // out.
        List<DemoFragment> pages = new ArrayList<>();
        List<Fragment> all = slots.getSupportFragmentManager().getFragments();
        for (Fragment f : all == null ? pages : all)
            if (f instanceof DemoFragment && f.getView() != null)
                pages.add((DemoFragment) f);
        return pages;
    }

    /** Starts the activity that the given one started last, with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent. A missing intent or one for another
        // class fails the test, naming the intent actually found. Otherwise the activity is built
        // with that intent so it receives its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
