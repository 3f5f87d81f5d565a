/*
 * Declares a class with no fields and no methods, so it holds no data.
 */
package com.bradenor.tokri.models;

public class EditProfileSendDataModel {
}
