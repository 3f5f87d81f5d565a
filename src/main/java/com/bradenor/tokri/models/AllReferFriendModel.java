/*
 * Serializable result carrying a status flag, a count of referred friends, and the list of those
 * friends.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AllReferFriendModel  implements Serializable {
    public boolean status;
    public int total_referred_friends;
    public ArrayList<GetContentReferredFriendModel> data;
}
