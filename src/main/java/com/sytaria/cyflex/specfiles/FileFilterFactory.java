package com.sytaria.cyflex.specfiles;

/** File-name filters of the spec-file types: spec files are named &lt;type&gt;.&lt;test cell&gt;. */
public class FileFilterFactory {
    public static String getSuffix(String fileType) { return null; }
    public static String getPrefixes(String fileType) { return fileType + "."; }
}
