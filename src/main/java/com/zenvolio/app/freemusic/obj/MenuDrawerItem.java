/*
 * Plain holder for one drawer menu row: two int values plus a flag marking the row as a parent
 * entry.
 */
package com.zenvolio.app.freemusic.obj;

public class MenuDrawerItem{
    public int drawable;
    public int title;
    public boolean isParentMenu;

    public MenuDrawerItem(int drawable, int title, boolean isParentMenu){
        this.drawable = drawable;
        this.title = title;
        this.isParentMenu = isParentMenu;
    }
}
