/*
 * Callback that receives an int position from whoever calls setPosition.
 */
package com.bradenor.tokri.models.wishlist;

public interface GetViewProductPosition {

  void setPosition(int position);

}
