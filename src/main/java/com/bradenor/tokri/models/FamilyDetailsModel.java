/*
 * Serializable response holding a status flag and a message string.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class FamilyDetailsModel implements Serializable {
    public boolean status;
    public String msg;
}
