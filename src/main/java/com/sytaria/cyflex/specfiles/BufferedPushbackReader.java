package com.sytaria.cyflex.specfiles;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayDeque;

/** A reader that can give back records: the next readRecord returns the last one pushed. */
public class BufferedPushbackReader extends BufferedReader {
    private final ArrayDeque<RetrievedComments> pushed = new ArrayDeque<>();

    public BufferedPushbackReader(Reader in) { super(in); }

    public void pushback(RetrievedComments rc) { pushed.push(rc); }

    RetrievedComments pop() { return pushed.poll(); }
}
