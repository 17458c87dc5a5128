/*
 * Reads a spec file's XML definition, validates it against a schema when one is given, and turns
 * each component element into a SpecComponent built by reflection. Each component's field elements
 * become FieldDefinitions with their Field, validator and allowed values. ListSpecComponent
 * instances also receive their keyword, terminator, heading, formats and maximum from attributes.
 * Any failure, from parsing to reflection, is rethrown as IllegalArgumentException naming the
 * file.
 */
package com.sytaria.cyflex.specfiles;

import com.sytaria.cyflex.utilities.CyflexLib;
import com.sytaria.cyflex.utilities.Validator;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Builds the components of a spec file from its XML definition (format: specfiles.xsd). */
public class XMLSpecs {
    private final Mediator mediator;

    public XMLSpecs(Mediator mediator) { this.mediator = mediator; }

    public SpecComponent[] parseXML(String xmlFile, String schema, String arg3) {
        // Without a SpecFile, the components get a null specFile.
        return parseXML(xmlFile, schema, arg3, null);
    }

    public SpecComponent[] parseXML(String xmlFile, SpecFile specFile) {
        // The name is appended to the property value as is, with no separator added, and the
        // schema "specfiles.xsd" is looked up beside the XML file.
        return parseXML(CyflexLib.getProperty("com.sytaria.cyflex.specfiles.xmlBase") + xmlFile, "specfiles.xsd", "", specFile);
    }

    public SpecComponent[] parseXML(String xmlFile, String schema, String arg3, SpecFile specFile) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlFile));
            if (schema != null) {
                File xsd = new File(schema);
                // A relative schema path is resolved against the XML file's folder, not the
                // working directory.
                if (!xsd.isAbsolute()) xsd = new File(new File(xmlFile).getParentFile(), schema);
                SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator().validate(new DOMSource(doc));
            }
            List<SpecComponent> comps = new ArrayList<>();
            // getElementsByTagName searches all descendants in document order, so nested elements
            // are included too, and the same holds for the fields.
            NodeList cl = doc.getElementsByTagName("component");
            for (int c = 0; c < cl.getLength(); c++) {
                Element ce = (Element) cl.item(c);
                NodeList fl = ce.getElementsByTagName("field");
                FieldDefinition[] fds = new FieldDefinition[fl.getLength()];
                for (int i = 0; i < fds.length; i++) fds[i] = field((Element) fl.item(i));
                Class<?> cls = type(attr(ce, "class", "ListSpecComponent"));
                SpecComponent sc;
                try {
                    // The (Object) cast passes the array as the one constructor argument instead
                    // of spreading it as varargs. Without that constructor, the no-arg one is
                    // used, and fields are set only for ListSpecComponent.
                    sc = (SpecComponent) cls.getConstructor(FieldDefinition[].class).newInstance((Object) fds);
                } catch (NoSuchMethodException e) {
                    sc = (SpecComponent) cls.getConstructor().newInstance();
                    if (sc instanceof ListSpecComponent) ((ListSpecComponent) sc).fields = fds;
                }
                sc.mediator = mediator;
                sc.specFile = specFile;
                sc.setComponentName(attr(ce, "name", null));
                if (sc instanceof ListSpecComponent) {
                    ListSpecComponent l = (ListSpecComponent) sc;
                    l.keyword = attr(ce, "keyword", null);
                    l.terminator = attr(ce, "terminator", "$");
                    l.heading = attr(ce, "heading", null);
                    l.formatting = attr(ce, "formatting", null);
                    // Formatting is split on commas, so "a,b" gives the two formats "a" and "b".
                    if (l.formatting != null) l.formats = l.formatting.split(",");
                    // A non-numeric maximum throws NumberFormatException, which the outer catch
                    // wraps.
                    l.maximum = Integer.parseInt(attr(ce, "maximum", "0"));
                }
                comps.add(sc);
            }
            return comps.toArray(new SpecComponent[0]);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot use definition " + xmlFile + ": " + e, e);
        }
    }

    private FieldDefinition field(Element e) throws Exception {
        NodeList vl = e.getElementsByTagName("value");
        // Allowed values stay null when there are no value elements.
        String[] values = null;
        if (vl.getLength() > 0) {
            values = new String[vl.getLength()];
            for (int i = 0; i < values.length; i++) values[i] = vl.item(i).getTextContent();
        }
        String v = attr(e, "validator", null);
        // The validator attribute is split on whitespace into a class name and constructor
        // arguments, and size defaults to 10.
        FieldDefinition fd = new FieldDefinition(e.getAttribute("label"), attr(e, "default", ""),
            Boolean.parseBoolean(attr(e, "required", "false")), Integer.parseInt(attr(e, "size", "10")),
            3, v == null ? null : (Validator) construct(v.trim().split("\\s+")), null, values, null);
        fd.hidden = Boolean.parseBoolean(attr(e, "hidden", "false"));
        String fc = attr(e, "class", null), dialog = attr(e, "dialog", null);
        // With a dialog attribute, the field class, DialogField by default, gets a new instance of
        // the dialog class, the field size and "..." as constructor arguments.
        fd.field = dialog != null
            ? (Field) type(fc == null ? "DialogField" : fc).getConstructor(Dialog.class, int.class, String.class)
                .newInstance(type(dialog).getConstructor().newInstance(), fd.size, "...")
            : fc == null ? new Field() : (Field) type(fc).getConstructor().newInstance();
        fd.field.mediator = mediator;
        fd.field.setFieldDefinition(fd);
        return fd;
    }

    /** Constructs "Class arg ..." with the constructor taking as many arguments. */
    private static Object construct(String[] t) throws Exception {
        // The first public constructor whose parameter count matches is used, and since
        // getConstructors has no fixed order, equal counts are ambiguous. "StringsValidator true
        // A|B|C" calls (boolean, String[]) with true and ["A","B","C"].
        for (Constructor<?> k : type(t[0]).getConstructors()) {
            Class<?>[] p = k.getParameterTypes();
            if (p.length != t.length - 1) continue;
            Object[] a = new Object[p.length];
            for (int i = 0; i < p.length; i++) {
                String s = t[i + 1];
                a[i] = p[i] == int.class ? (Object) Integer.parseInt(s) : p[i] == double.class ? (Object) Double.parseDouble(s)
                    : p[i] == boolean.class ? (Object) Boolean.parseBoolean(s) : p[i] == String[].class ? s.split("\\|") : s;
            }
            return k.newInstance(a);
        }
        throw new NoSuchMethodException(String.join(" ", t));
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        // A name containing a dot is taken as fully qualified, and any other name is looked up in
        // this package.
        return Class.forName(name.contains(".") ? name : "com.sytaria.cyflex.specfiles." + name);
    }

    private static String attr(Element e, String name, String dflt) {
        // A missing attribute yields the default, but an attribute present and empty yields "".
        return e.hasAttribute(name) ? e.getAttribute(name) : dflt;
    }
}
