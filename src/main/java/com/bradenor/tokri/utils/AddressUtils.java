/*
 * Keeps one lazily created, process-wide list of AddressResponseData that callers fill with
 * insertAddr and empty with clearList.
 */
package com.bradenor.tokri.utils;

import com.bradenor.tokri.models.AddressResponseData;

import java.util.ArrayList;

public class AddressUtils {
    private static AddressUtils mInstance = null;
    private ArrayList<AddressResponseData> addrList;

    private AddressUtils() {
        addrList = new ArrayList<>();
    }

    public static AddressUtils getInstance() {
        if (mInstance == null) {
            mInstance = new AddressUtils();
        }
        return mInstance;
    }

    /**
     * Returns the live list, so a caller's edits change the shared state.
     */
    public ArrayList<AddressResponseData> getAddrList() {
        return addrList;
    }

    public void insertAddr(AddressResponseData addrData) {
        addrList.add(addrData);
    }
    public void clearList(){
        addrList.clear();
    }

}
