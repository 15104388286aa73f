package com.cyroren.colour.drawboard;

/**
 * Labels drawn on numbered cells: SYMBOLS[i] is the label of the 1-based palette index i.
 */
final class IndexSymbols {
    /**
     * Covers palettes of up to 4095 colours.
     */
    static final String[] SYMBOLS = new String[4096];

    static {
        for (int i = 0; i < SYMBOLS.length; i++) {
            SYMBOLS[i] = String.valueOf(i);
        }
    }

    private IndexSymbols() {
    }
}
