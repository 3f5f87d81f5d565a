package com.bradenor.tokri.activity;

/**
 * The product page that callers open on SDKs before Lollipop and from the combo list: the same
 * screen as NewProductDetailsActivity.
 */
public class ProductDetails extends NewProductDetailsActivity {
}
