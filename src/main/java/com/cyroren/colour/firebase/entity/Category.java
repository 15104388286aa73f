package com.cyroren.colour.firebase.entity;

/**
 * One tab of the main screen, read from assets/category.json. id is the category id that
 * CategoryUtils matches against a picture's packed categories (0 matches all).
 */
public class Category {
    private int id;
    private String eng;
    private String zhCN;
    private String zhHK;
    private String koKR;

    public int getId() {
        return id;
    }

    public String getEng() {
        return eng;
    }

    public String getZhCN() {
        return zhCN;
    }

    public String getZhHK() {
        return zhHK;
    }

    public String getKoKR() {
        return koKR;
    }
}
