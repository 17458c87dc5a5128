// Stand-in for the CyFlex real-time host's variable value (see FacadeFactory).
package com.sytaria.cyflex.facade;

import java.util.Date;

public class DetailedVariableValue {
    public double dblValue;
    public String strValue;
    Date updated;
    public Date getLastUpdateDate() { return updated; }
}
