/*
 * Declares callbacks for a refer-friend request's start, its finish, and its invalid finish, both
 * finishes carrying a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface ReferFriendListener {
    void onFinishInvalidMyReferFriend(Result result);
    void onFinishMyReferFriend(Result result);
    void onStartMyReferFriend();
}
