/*
 * Declares isSection, the one check that side-menu item types implement.
 */
package com.bradenor.tokri.sidemenu;

public interface SideMenuItem {
	public boolean isSection();
}
