/*
 * Serializable response holding a status flag, a message, and one account content record.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class MyAccountDetailsModel implements Serializable {

    public boolean status;
    public String msg;
    public MyAccountContentModel data;
}
