// Stand-in for the SimpleSideDrawer side-drawer widget (com.navdrawer); the library is not served here.
// The app only declares fields of this type and never builds one.
package com.navdrawer;

public class SimpleSideDrawer {
}
