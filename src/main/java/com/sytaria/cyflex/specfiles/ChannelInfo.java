package com.sytaria.cyflex.specfiles;

/** A channel that can be picked: its variable, units, PAM keyword, description, source and other (e.g. ECM) name. */
public class ChannelInfo {
    protected String assetVariable;
    protected String source;
    private String unitsOfMeasure, PAMKeyword, description, otherName;
    private boolean statistical;

    public ChannelInfo() {}
    public ChannelInfo(String assetVariable, String unitsOfMeasure, String PAMKeyword, String description, String source, String otherName) {
        this.assetVariable = assetVariable;
        this.unitsOfMeasure = unitsOfMeasure;
        this.PAMKeyword = PAMKeyword;
        this.description = description;
        this.source = source;
        this.otherName = otherName;
    }
    public void setAssetVariable(String v) { assetVariable = v; }
    public void setUnitsOfMeasure(String v) { unitsOfMeasure = v; }
    public void setPAMKeyword(String v) { PAMKeyword = v; }
    public void setDescription(String v) { description = v; }
    public void setSource(String v) { source = v; }
    public void setOtherName(String v) { otherName = v; }
    public void setStatistical(boolean v) { statistical = v; }
    public String getDescription() { return description; }
    public String getUnitsOfMeasure() { return unitsOfMeasure; }
    public String getOtherName() { return otherName; }

    /** The name shown in lists: the variable, or else the other name. */
    public String toString() { return assetVariable != null ? assetVariable : otherName; }
}
