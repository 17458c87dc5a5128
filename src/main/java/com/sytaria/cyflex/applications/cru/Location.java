package com.sytaria.cyflex.applications.cru;

import java.io.File;

/** Abstract location of a variable in some form of file.

 */
public abstract class Location {
    private File file;

    /**
     * The file stays null until setFile is called. The subclasses' displays dereference it.
     */
    public Location() {
        this.file = null;
    }

    /**
     * The copy shares the same File object as the source.
     */
    public Location(Location location) {
        this.file = location.file;
    }

    //	Format of display for short display.
    public abstract String getShortDisplay();

    //	Format of display for full display.
    public abstract String getFullDisplay();

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
