/*
 * Start, success and invalid callbacks; the success and invalid ones each receive the Result
 * object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface EditNReportOrderListener {

    void onStartEditNReportOrder();

    void onFinishSuccessEditNReportOrder(Result object);

    void onFinishInvalidEditNReportOrder(Result object);
}
