/*
 * An empty class: its instances carry no fields or state.
 */
package com.bradenor.tokri.models;

public class WriteReviewData {

}
