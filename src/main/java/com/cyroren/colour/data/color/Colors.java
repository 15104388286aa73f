package com.cyroren.colour.data.color;

import java.util.List;

/**
 * The user's palette of one work, stored by CustomColorHelper in the PaperDB book "colors".
 */
public class Colors {
    private List<Integer> colors;

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
