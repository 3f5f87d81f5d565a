/*
 * Holds one side-menu entry's text, number, id and enabled flag. The five-argument constructor
 * uses extraTitle whenever title is null or empty, so an empty title never reaches the entry.
 */
package com.bradenor.tokri.sidemenu;

public class SideMenuEntryItem {
	public String title;
	public String number;
    public String extraTitle;

    public int id;
    public boolean enableStatus;

	public SideMenuEntryItem(String title, String number,int id,boolean enableStatus,String extraTitle) {
        // Fall back to extraTitle when no title is given
        if (title !=null && !title.equals(""))
        {
            this.title = title;
        }
        else
        {
            this.title = extraTitle;
        }
		this.number = number;
        this.id=id;
        this.enableStatus=enableStatus;
	}

    /**
     * Leaves id at 0, enableStatus false and extraTitle null.
     */
    public SideMenuEntryItem(String title, String number) {
        this.title = title;
        this.number = number;
    }

}
