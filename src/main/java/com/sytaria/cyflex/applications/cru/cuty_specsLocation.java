/*
 * Location inside a cuty_specs file, identified by ECM, collection method and ECM parameter. The
 * short display shows only the file name, while the full display lists the absolute path and the
 * three identifiers on separate lines.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.SpecFile;

public class cuty_specsLocation extends Location {

    private String ECM;
    private String collectionMethod;
    private String ecmParameter;

    public cuty_specsLocation() {
    }

    public cuty_specsLocation(cuty_specsLocation location, SpecFile specFile) {
    }

    @Override
    public String getShortDisplay() {
        // All parameters from one file share the same short display.
        return getFile().getName();
    }

    @Override
    public String getFullDisplay() {
        StringBuilder sb = new StringBuilder(80);
        sb.append("File: ").append(getFile().getAbsolutePath()).append("\nECM: ").append(ECM)
                .append("\nMethod: ").append(collectionMethod).append("\nECM parameter: ").append(ecmParameter);
        return sb.toString();
    }

    /**
     * @param ECM the ECM to set
     */
    public void setECM(String ECM) {
        this.ECM = ECM;
    }

    /**
     * @param collectionMethod the collectionMethod to set
     */
    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    /**
     * @param ecmParameter the ecmParameter to set
     */
    public void setEcmParameter(String ecmParameter) {
        this.ecmParameter = ecmParameter;
    }
}
