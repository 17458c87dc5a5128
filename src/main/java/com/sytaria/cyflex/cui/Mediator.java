package com.sytaria.cyflex.cui;

import com.sytaria.cyflex.facade.CyFlexInterface;

/** A spec-file mediator that also holds the CyFlex facade. */
public class Mediator extends com.sytaria.cyflex.specfiles.Mediator {
    protected CyFlexInterface facade;
    public Mediator() {}
    public Mediator(com.sytaria.cyflex.cui.Mediator other) {
        facade = other.facade;
    }
    public CyFlexInterface getFacade() {
        return facade;
    }
}
