/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.bradenor.tokri.usecases;

public class SaveSubcriptionDetails {
}
