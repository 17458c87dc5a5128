package com.sytaria.cyflex.gp_test;

import java.util.Vector;

/** The modes of a gp_test file in file order. */
public class ModeList {
    private final Vector<Mode> modes = new Vector<>();

    public Vector<Mode> getModes() {
        return modes;
    }
}
