package com.sytaria.cyflex.utilities;

public abstract class CyflexApplicationAdapter implements CyflexApplication {
    public CyflexApplicationAdapter() {}
    public abstract com.sytaria.cyflex.utilities.Mediator getMediator();
    /** Ends the program: closes its window when it runs inside another program, else exits. */
    public void terminate(com.sytaria.cyflex.utilities.Mediator mediator) {
        if (mediator instanceof com.sytaria.cyflex.specfiles.Mediator && !((com.sytaria.cyflex.specfiles.Mediator) mediator).isExternal())
            ((com.sytaria.cyflex.specfiles.Mediator) mediator).getWindow().dispose();
        else
            System.exit(0);
    }
}
