package com.sytaria.cyflex.utilities;

/** A CyFlex program or editor. */
public interface CyflexApplication {

}
