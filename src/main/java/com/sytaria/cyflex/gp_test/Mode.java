package com.sytaria.cyflex.gp_test;

import java.util.Vector;

/** A numbered mode of a gp_test file and its keywords. */
public class Mode {
    private final int modeNumber;
    private final Vector<Keyword> keywords = new Vector<>();

    Mode(int modeNumber) {
        this.modeNumber = modeNumber;
    }

    public Vector<Keyword> getKeywords() {
        return keywords;
    }

    public int getModeNumber() {
        return modeNumber;
    }
}
