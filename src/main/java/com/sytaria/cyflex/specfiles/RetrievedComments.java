package com.sytaria.cyflex.specfiles;

import java.io.BufferedReader;

/** A data line with the comment and blank lines read before it. */
public class RetrievedComments {
    public String nextLine;
    public String[] comments;

    RetrievedComments(String nextLine, String[] comments) {
        this.nextLine = nextLine;
        this.comments = comments;
    }

    public static RetrievedComments getNextLine(BufferedReader in) {
        return SpecComponent.readRecordStatic(in, null);
    }

    public boolean isEnabled() {
        return !nextLine.trim().startsWith("#~");
    }
}
