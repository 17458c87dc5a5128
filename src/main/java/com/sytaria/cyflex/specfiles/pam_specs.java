package com.sytaria.cyflex.specfiles;

/** The pam_specs spec file, defined by pam_specs.xml. */
public class pam_specs extends SpecFile {
    public pam_specs() {
        super("pam_specs");
        getMainTier().initializeSpecComponents(this, new XMLSpecs(mediator).parseXML("pam_specs.xml", this));
    }
}
