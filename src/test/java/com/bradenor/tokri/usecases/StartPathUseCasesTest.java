package com.bradenor.tokri.usecases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.BannerListner;
import com.bradenor.tokri.listeners.GetAllOfferingsListeners;
import com.bradenor.tokri.listeners.LocationCityListener;
import com.bradenor.tokri.models.BannerModel;
import com.bradenor.tokri.models.CategoryData;
import com.bradenor.tokri.models.CategoryModel;
import com.bradenor.tokri.models.CityAndAreaData;
import com.bradenor.tokri.models.CityAndAreaModel;
import com.bradenor.tokri.models.OfferingModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.support.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path's use cases through HttpManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathUseCasesTest {

    /** Records which callback a use case ended in. */
    static class Outcome implements LocationCityListener, GetAllOfferingsListeners, BannerListner {
        /**
         * Any of the three start callbacks sets started. ok and invalid keep the Result of the
         * last success or invalid callback, so each test uses a fresh Outcome to keep results
         * apart.
         */
        boolean started;
        Result ok, invalid;

        public void onStartGetCity() { started = true; }
        public void onFinishGetCity(Result r) { ok = r; }
        public void onFinishInvalidCity(Result r) { invalid = r; }
        public void onStartOfferings() { started = true; }
        public void onFinishOfferings(Result r) { ok = r; }
        public void onFinishInvalidOfferings(Result r) { invalid = r; }
        public void onStartGetBannerImage() { started = true; }
        public void onFinishSuccessBannerImage(Result r) { ok = r; }
        public void onFinishInvalidBannerImage(Result r) { invalid = r; }
    }

    /**
     * Runs before every test. StandIn.start launches the server only on its first call, but it
     * points the server setting back at it on every call.
     */
    @Before
    public void startServer() {
        StandIn.start();
    }

    /**
     * Asserts that the start and success callbacks both fired before it casts the extras, so a
     * failed request fails here rather than as a null or cast error in a caller.
     */
    private CityAndAreaModel cities() {
        NewLocationUseCase useCase = new NewLocationUseCase();
        Outcome outcome = new Outcome();
        useCase.setListener(outcome);
        useCase.getCities();
        assertTrue(outcome.started);
        assertNotNull(outcome.ok);
        return (CityAndAreaModel) outcome.ok.getExtras("ExtraParamsResult");
    }

    @Test
    public void citiesComeBackWithTheirAreas() {
        CityAndAreaModel model = cities();
        assertFalse(model.data.isEmpty());
        for (CityAndAreaData city : model.data) {
            assertNotNull(city.getCity_name());
            assertFalse(city.locations.isEmpty());
            assertNotNull(city.locations.get(0).getLocation_name());
        }
    }

    @Test
    public void offeringsOfALocationComeWithCategoriesAndSubcategories() {
        long locationId = cities().data.get(0).locations.get(0).getId();
        GetAllOfferingsUseCase useCase = new GetAllOfferingsUseCase();
        Outcome outcome = new Outcome();
        useCase.setListener(outcome);
        useCase.getOfferings(String.valueOf(locationId));
        OfferingModel model = (OfferingModel) outcome.ok.getExtras("ExtraParamsResult");
        boolean sawSubcategory = false;
        // Offerings with a null categoryList are skipped. The test passes if any single category
        // anywhere has a non-empty subcategory list.
        for (CategoryModel offering : model.categoryData)
            if (offering.categoryList != null)
                for (CategoryData category : offering.categoryList)
                    sawSubcategory |= !category.subCategoryList.isEmpty();
        assertTrue(sawSubcategory);
    }

    @Test
    public void anUnknownLocationIsRefusedWithAMessage() {
        GetAllOfferingsUseCase useCase = new GetAllOfferingsUseCase();
        Outcome outcome = new Outcome();
        useCase.setListener(outcome);
        useCase.getOfferings("999999");
        assertNotNull(outcome.invalid);
        assertFalse(outcome.invalid.isTrue());
        assertFalse(outcome.invalid.getMessage().isEmpty());
    }

    @Test
    public void theFixedBannerAddressReachesTheStandIn() {
        BannerUseCase useCase = new BannerUseCase();
        Outcome outcome = new Outcome();
        useCase.setListener(outcome);
        // The request body is JSON text built by hand, asking for city 1.
        useCase.getBanners("{\"city_id\":\"1\"}");
        BannerModel model = (BannerModel) outcome.ok.getExtras("ExtraParamsResult");
        assertTrue(model.status);
        assertFalse(model.data.top.isEmpty());
    }

    @Test
    public void aServerThatIsDownGivesTheInvalidCallbackWithAMessage() {
        String server = System.getProperty(HttpManager.SERVER_SETTING);
        System.setProperty(HttpManager.SERVER_SETTING, "http://127.0.0.1:1");
        try {
            NewLocationUseCase useCase = new NewLocationUseCase();
            Outcome outcome = new Outcome();
            useCase.setListener(outcome);
            useCase.getCities();
            // ok must stay null. If invalid were also null, the next line would fail with a
            // NullPointerException rather than an assertion message.
            assertEquals(null, outcome.ok);
            assertFalse(outcome.invalid.getMessage().isEmpty());
        } finally {
            System.setProperty(HttpManager.SERVER_SETTING, server);
        }
    }
}
