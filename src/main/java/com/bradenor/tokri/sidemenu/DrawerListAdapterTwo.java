/*
 * Declares an empty public class with no fields or methods.
 */
package com.bradenor.tokri.sidemenu;

public class DrawerListAdapterTwo {
}
