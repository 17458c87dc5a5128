package com.sytaria.cyflex.specfiles;

/** The co_specs spec file, defined by co_specs.xml. */
public class co_specs extends SpecFile {
    public co_specs() {
        super("co_specs");
        getMainTier().initializeSpecComponents(this, new XMLSpecs(mediator).parseXML("co_specs.xml", this));
    }
}
