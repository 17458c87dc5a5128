// Stand-in for the CyFlex real-time host's variable attributes (see FacadeFactory).
package com.sytaria.cyflex.facade;

public class VariableAttributes {
    public String units;
}
