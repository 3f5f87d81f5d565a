/*
 * Carries a user id, mobile number, refer flag and an int otp, each filled by Gson from the JSON
 * key of the same name.
 */
package com.bradenor.tokri.models.wishlist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveDetailsDataModel implements Serializable {
  @SerializedName("user_id")
  public String user_id;
  @SerializedName("mobile_number")
  public String mobile_number;
  @SerializedName("refer_flag")
  public boolean refer_flag;
  @SerializedName("otp")
  public int otp;
}
