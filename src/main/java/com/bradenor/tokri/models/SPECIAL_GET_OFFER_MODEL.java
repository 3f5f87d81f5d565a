package com.bradenor.tokri.models;

/**
 * Special offer reply: the offer keys of SpecialProductModel plus the offer_id sent back with the
 * order.
 */
public class SPECIAL_GET_OFFER_MODEL extends SpecialProductModel {

    public String offer_id;

    public boolean isStatus() {
        return status;
    }
}
