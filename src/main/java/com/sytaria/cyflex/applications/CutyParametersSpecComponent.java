package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.specfiles.ListSpecComponent;

/** The parameter lines of one monitoring group: ECM parameter, units, CyFlex variable; "$" ends them. */
public class CutyParametersSpecComponent extends ListSpecComponent {
    public CutyParametersSpecComponent(FieldDefinition[] fields) { super(fields); }
}
