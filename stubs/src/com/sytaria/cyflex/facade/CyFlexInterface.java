// Stand-in for the CyFlex real-time host's facade (CyFlex is not rebuilt here): see FacadeFactory.
package com.sytaria.cyflex.facade;

import com.sytaria.cyflex.utilities.ShellResult;

public interface CyFlexInterface {
    void connectConnectionServer() throws Exception;
    DetailedVariableValue[] getValuesDetailed(String[] labels);
    VariableAttributes[] getVariableAttributes(String[] labels);
    ShellResult executeShell(String command, boolean wait);
}
