/*
 * Loads a table of spec file layouts from an XML configuration once, at construction, and then
 * reads input files of those types into CyflexSpecFile objects. Each configured type maps by name
 * to a SpecFileConfig. That config holds the SpecFile class to create, the SpecField entries
 * resolved against that class's main tier, and an optional registration field. inputFile looks the
 * type up in that map, builds a fresh SpecFile for each input, attaches the config's field list
 * and collects read errors into the caller's list. The mediator given at construction is handed to
 * every CyflexSpecFile created.
 */
package com.sytaria.cyflex.applications.cru;

import com.sytaria.cyflex.specfiles.ListSpecComponent;
import com.sytaria.cyflex.specfiles.SpecFile;
import com.sytaria.cyflex.specfiles.SpecFileConstants;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.XMLHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SpecFileProcessing extends FileProcessing {

	/**
	 * Keyed by the name attribute of each spec_field's parent spec_file element and filled only in
	 * processSpecsConfig, so a later element with the same name replaces an earlier one.
	 */
	private HashMap<String, SpecFileConfig> specConfigs;
    private Mediator mediator;

    public SpecFileProcessing(Mediator mediator) {
        this.mediator = mediator;
        // specConfigs is assigned only here, so inputFile depends on this call having completed.
        processSpecsConfig();
    }

    private void processSpecsConfig() {
        XMLHelper helper = new XMLHelper();
        // The file name is appended directly to the xmlBase property value, so that value must end
        // with a path separator for the name to resolve inside that directory.
        Document document = helper.getDocument(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + "cru_specs.xml",
                null);
        if (document == null) {
            System.err.println(helper.getErrors());
            // When no document is returned, the helper's errors go to standard error and the whole
            // process ends with exit status 7 instead of continuing with an empty table.
            System.exit(7);
        }
        NodeList files = document.getElementsByTagName("spec_file");
        specConfigs = new HashMap<>(files.getLength());
        Element element;
        for (int i = 0; i < files.getLength(); i++) {
            element = (Element) files.item(i);
            // This instance is used only to resolve component names and labels for the configured
            // fields; inputFile builds its own instance from the class name for each input file.
            SpecFile specFile = (SpecFile) CyflexLib.constructObject(element.getAttribute("class"));
            // getElementsByTagName matches descendants at any depth, so a spec_field nested inside
            // a register element is also collected in this list.
            NodeList fieldList = element.getElementsByTagName("spec_field");
            ArrayList<SpecField> fields = new ArrayList<>(fieldList.getLength());
            for (int j = 0; j < fieldList.getLength(); j++) {
                fields.add(constructSpecField((Element) fieldList.item(j), specFile));
            }
            // top-level register
            NodeList registrationList = element.getElementsByTagName("register");
            SpecField registration = null;
            // A registration is set only when exactly one register element exists; none or several
            // leave it null.
            if (registrationList.getLength() == 1) {
                fieldList = ((Element) registrationList.item(0)).getElementsByTagName("spec_field");
                // Checked only when assertions are enabled; otherwise just the first spec_field
                // inside the register element is used.
                assert fieldList.getLength() == 1;
                registration = constructSpecField((Element) fieldList.item(0), specFile);
            }
            SpecFileConfig specFileConfig = new SpecFileConfig();
            specFileConfig.setFields(fields);
            specFileConfig.setRegistration(registration);
            specFileConfig.setFileType(element.getAttribute("name"));
            specFileConfig.setClassName(element.getAttribute("class"));
            specFileConfig.setSpecFile(specFile);
            specConfigs.put(specFileConfig.getFileType(), specFileConfig);
        }
    }
    
    /**
     * Returns false without touching files or errors when fileType has no configuration. For a
     * known type the file is added to files even when reading produced errors; those errors are
     * appended after a blank line and an "Input errors for" header naming the file.
     */
    boolean inputFile(String fileType, String fileName, List<CyFlexFile> files, List<String> errors) {
        SpecFileConfig specFileConfig = specConfigs.get(fileType);
        if (specFileConfig == null) {
            return false;
        }
        SpecFile specFile = (SpecFile) CyflexLib.constructObject(specFileConfig.getClassName());
        CyflexSpecFile cyflexFile = new CyflexSpecFile(specFile, mediator);
        cyflexFile.setFile(new File(fileName));
        // Every file of this type receives the same field list object held by the config.
        cyflexFile.setFields(specFileConfig.getFields());
        specFileConfig.getFields();
        Collection<String> localErrors = cyflexFile.readFile();
        if (localErrors != null && localErrors.size() > 0) {
            errors.add("");
            errors.add("Input errors for " + fileName);
            errors.addAll(localErrors);
        }
        files.add(cyflexFile);
        return true;
    }

    /**
     * Converts one spec_field element's attributes to numbers before delegating. For example,
     * section="2" parses directly to 2, while a non-numeric section is looked up with
     * SpecFileConstants.findConstant. The field attribute is looked up as a constant first and
     * parsed as an integer only if that lookup returns a negative value.
     */
    private SpecField constructSpecField(Element element, SpecFile specFile) {
        String attribute = element.getAttribute("section");
        int specComponent;
        try {
            specComponent = Integer.parseInt(attribute);
        } catch (NumberFormatException e) {
            specComponent = SpecFileConstants.findConstant(attribute);
        }
        int field = SpecFileConstants.findConstant(element.getAttribute("field"));
        if (field < 0) {
            field = Integer.parseInt(element.getAttribute("field"));
        }
        // Units are accepted only as a named constant, with no numeric fallback.
        int units = SpecFileConstants.findConstant(element.getAttribute("units"));
        // The type name is upper-cased before lookup, so a lower-case type in the XML is matched
        // by its upper-case form.
        String definition = element.getAttribute("type").toUpperCase();
        String supplemental = element.getAttribute("supplemental");
        FieldType fieldType = FieldType.findType(definition);        
        return constructSpecField(specComponent, field, units, fieldType, specFile, supplemental);
    }

    /**
     * specComponent indexes the main tier's component array and field indexes that component's
     * fields array to find the label. A component that is not a ListSpecComponent keeps the label
     * "unknown" and only its name is reported to standard error.
     */
    private SpecField constructSpecField(int specComponent, int field, int units, 
                                         FieldType fieldType, SpecFile specFile, String supplemental) {
        String componentName = specFile.getMainTier().getSpecComponents()[specComponent].getComponentName();
        String label = "unknown";
        if (specFile.getMainTier().getSpecComponents()[specComponent] instanceof ListSpecComponent) {
            // The component name, field and spec file are written to standard error ahead of the
            // label lookup that uses this index.
            if (field < 0) {
                System.err.println(componentName);
                System.err.println(field);
                System.err.println(specFile);
            }
            ListSpecComponent component = (ListSpecComponent)specFile.getMainTier().getSpecComponents()[specComponent];
            if (field >= component.fields.length) {
                System.err.println(componentName);
                System.err.println(field);
                System.err.println(specFile);
                System.err.println(component.fields.length);
            }
            label = component.fields[field].label;
        } else {
            System.err.println(componentName + " is not a ListSpecComponent");
        }
        SpecField specField = new SpecField();
        specField.construct(specComponent, field, units, fieldType, componentName, label, supplemental);
        return specField;
    }
    
    /**
     * One configured field: where it sits in a spec file, what kind of entry it is, and an
     * optional Supplemental handler built from a class name.
     */
    static class SpecField {

        private Location location;
        private FieldType fieldType;
        private Supplemental supplemental;

        public SpecField() {
        }

        /**
         * Builds a SpecFileLocation from the resolved indexes and names. A null or empty
         * supplementalClass leaves supplemental null, so getSupplemental can return null.
         */
        public void construct(int specComponent, int field, int units, FieldType fieldType, String specComponentName,
                String fieldName, String supplementalClass) {
            if ((supplementalClass != null) && (!supplementalClass.isEmpty())) {
                this.supplemental = (Supplemental) CyflexLib.constructObject(supplementalClass);
            }
            else {
                this.supplemental = null;
            }
            SpecFileLocation specLocation = new SpecFileLocation();
            specLocation.setSpecComponent(specComponent);
            specLocation.setSpecComponentName(specComponentName);
            if (field < 0) {
                System.err.println(specComponentName);
                System.err.println(fieldName);
            }
            specLocation.setField(field);
           specLocation.setFieldName(fieldName);
            specLocation.setUnits(units);
            this.location = specLocation;
            this.fieldType = fieldType;
        }
        /**
         * @return the location
         */
        public Location getLocation() {
            return location;
        }
        /**
         * @param location the location to set
         */
        public void setLocation(Location location) {
            this.location = location;
        }
        /**
         * @return the fieldType
         */
        public FieldType getFieldType() {
            return fieldType;
        }
        /**
         * @param fieldType the fieldType to set
         */
        public void setFieldType(FieldType fieldType) {
            this.fieldType = fieldType;
        }
        public Supplemental getSupplemental() {
            return supplemental;
        }
    }
    /**
     * Per-type settings built once in processSpecsConfig and read by inputFile. fields and
     * registration hold the resolved SpecField entries, and className is the SpecFile class
     * created for each input.
     */
    private static class SpecFileConfig {
        ArrayList<SpecField> fields;
        public ArrayList<SpecField> getFields() {
            return fields;
        }
        public void setFields(ArrayList<SpecField> fields) {
            this.fields = fields;
        }
        SpecField registration = null;
        private String className;
        private String fileType;
        private SpecFile specFile;
        public SpecField getRegistration() {
            return registration;
        }
        public void setRegistration(SpecField registration) {
            this.registration = registration;
        }
        public String getClassName() {
            return className;
        }
        public void setClassName(String className) {
            this.className = className;
        }
        public String getFileType() {
            return fileType;
        }
        public void setFileType(String fileType) {
            this.fileType = fileType;
        }
        public SpecFile getSpecFile() {
            return specFile;
        }
        public void setSpecFile(SpecFile specFile) {
            this.specFile = specFile;
        }
    }

}
