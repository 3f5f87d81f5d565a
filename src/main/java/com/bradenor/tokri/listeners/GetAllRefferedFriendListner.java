/*
 * Declares a parameterless start callback and two finish callbacks that each receive a Result
 * object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllRefferedFriendListner {

    void onStartMyAllReferFriend();

    void onFinishMyAllReferFriend(Result object);

    void onFinishInvalidMyAllReferFriend(Result object);
}
