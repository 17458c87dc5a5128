package com.sytaria.cyflex.specfiles;

/** The inpt_specs spec file, defined by inpt_specs.xml. */
public class inpt_specs extends SpecFile {
    public inpt_specs() {
        super("inpt_specs");
        getMainTier().initializeSpecComponents(this, new XMLSpecs(mediator).parseXML("inpt_specs.xml", this));
    }
}
