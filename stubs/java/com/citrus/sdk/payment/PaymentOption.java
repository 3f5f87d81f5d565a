// Stand-in for the Citrus SDK PaymentOption; the real SDK is not served here. The app names only the type.
package com.citrus.sdk.payment;

public abstract class PaymentOption {
}
