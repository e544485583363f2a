/*
 * Holds one grid cell's name and image URL, created by MainActivity from the service response and
 * displayed by adaptermenu.
 */
package com.evnonix.Arab_kitcheniq.main;

public class gridview {
    String Namemenu;
    String immenu;


    public gridview(String namemenu, String immenu) {
        Namemenu = namemenu;
        this.immenu=immenu;

    }

    public String getNamemenu() {
        return Namemenu;
    }

    public String getImmenu() {
        return immenu;
    }


    public void setNamemenu(String namemenu) {
        Namemenu = namemenu;
    }

    public void setImmenu(String immenu) {
        this.immenu = immenu;
    }


}
