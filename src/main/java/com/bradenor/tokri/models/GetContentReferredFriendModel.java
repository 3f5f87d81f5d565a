/*
 * Serializable referred-friend entry holding a name and a mobile number string.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class GetContentReferredFriendModel  implements Serializable {
    public String name;
    public String mobile_number;
}
