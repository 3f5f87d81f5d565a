/*
 * Holds a message to present, with title, description and image, plus status, device status and
 * version values.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class ShowMessageModel implements Serializable {

    public boolean status;
    public String image;
    public String description;

    public boolean device_status;

    public String version;
    public String title;
}
