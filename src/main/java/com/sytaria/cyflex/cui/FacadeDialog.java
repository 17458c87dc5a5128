package com.sytaria.cyflex.cui;

import com.sytaria.cyflex.utilities.CyflexLib;

import javax.swing.JOptionPane;

/** Asks for the CyFlex connection and sets the mediator's facade; Cancel leaves it without one. */
public class FacadeDialog {
    public FacadeDialog(com.sytaria.cyflex.cui.Mediator mediator) {
        String name = JOptionPane.showInputDialog(CyflexLib.getFrame(), "CyFlex connection name:",
                "Choose a Connection", JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().isEmpty())
            return;
        StatusResponse response = CUILib.processConnectionArgument(new String[] { "-connection", name.trim() }, mediator);
        if (!response.success)
            CyflexLib.showMessage("Can Not Set Connection", response.errorMessage);
    }
}
