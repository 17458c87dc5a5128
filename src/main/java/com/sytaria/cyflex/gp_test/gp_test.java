/*
 * Loads keyword definitions from an XML file, then reads a gp_test text file line by line into a
 * new ModeList, collecting error messages instead of stopping. A keyword whose definition has
 * multiple elements puts the reader into row mode until a "$" line, and there each other
 * non-comment line is taken as a row. read returns the messages, which are empty when the file was
 * accepted.
 */
package com.sytaria.cyflex.gp_test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A gp_test file read against its keyword definitions (format described in gp_test.xml):
 * "MODE n" lines open modes; "@KEYWORD v1 v2 ..." lines give a keyword and its single values,
 * followed, for keywords with multiple elements, by one row of values per line up to a "$" line.
 */
public class gp_test {
    private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|\\S+");

    private final Hashtable<String, KeywordDefinition> keywordDefinitions = new Hashtable<>();
    private ModeList modes = new ModeList();

    gp_test(String definitionsFile) throws Exception {
        NodeList keywords = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definitionsFile)
                .getElementsByTagName("keyword");
        for (int i = 0; i < keywords.getLength(); i++) {
            Element keyword = (Element) keywords.item(i);
            String name = keyword.getAttribute("name");
            // A repeated keyword name replaces the earlier definition.
            keywordDefinitions.put(name, new KeywordDefinition(name, elements(keyword, "single"), elements(keyword, "multiple")));
        }
    }

    private static Vector<KeywordElement> elements(Element keyword, String tag) {
        NodeList list = keyword.getElementsByTagName(tag);
        if (list.getLength() == 0)
            return null;
        Vector<KeywordElement> elements = new Vector<>();
        for (int i = 0; i < list.getLength(); i++)
            elements.add(new KeywordElement(((Element) list.item(i)).getAttribute("type")));
        return elements;
    }

    public Hashtable<String, KeywordDefinition> getKeywordDefinitions() {
        return keywordDefinitions;
    }

    public Collection<String> read(String fileName) {
        List<String> errors = new ArrayList<>();
        modes = new ModeList();
        Mode mode = null;
        Keyword rows = null;
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            int n = 0;
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                n++;
                String[] tokens = tokens(line);
                // Blank lines and lines whose first token starts with # are skipped everywhere,
                // including between rows.
                if (tokens.length == 0 || tokens[0].startsWith("#"))
                    continue;
                if (rows != null) {
                    if (tokens[0].equals("$"))
                        rows = null;
                    else if (tokens.length != rows.getKeywordDefinition().getMultipleElements().size())
                        errors.add("Line " + n + ": " + rows.getKeywordName() + " needs "
                                + rows.getKeywordDefinition().getMultipleElements().size() + " values per row");
                    else
                        rows.getMultipleValues().add(tokens);
                } else if (tokens[0].equals("MODE") && tokens.length == 2 && tokens[1].matches("\\d+")) {
                    // MODE needs exactly one unsigned integer, as in "MODE 2"; modes are kept in
                    // file order, and duplicate numbers are allowed.
                    mode = new Mode(Integer.parseInt(tokens[1]));
                    modes.getModes().add(mode);
                } else if (!tokens[0].startsWith("@") || mode == null) {
                    // Before any MODE line, even a keyword line is an error.
                    errors.add("Line " + n + ": expected MODE n" + (mode == null ? "" : " or @KEYWORD") + ": " + line.trim());
                } else {
                    KeywordDefinition kd = keywordDefinitions.get(tokens[0].substring(1));
                    // A definition with two single elements needs "@K a b"; one with none accepts
                    // "@K" alone.
                    int singles = kd == null || kd.getSingleElements() == null ? 0 : kd.getSingleElements().size();
                    if (kd == null)
                        errors.add("Line " + n + ": unknown keyword " + tokens[0]);
                    else if (tokens.length - 1 != singles)
                        errors.add("Line " + n + ": " + tokens[0] + " needs " + singles + " values");
                    else {
                        String[] values = new String[singles];
                        System.arraycopy(tokens, 1, values, 0, singles);
                        Keyword keyword = new Keyword(kd, values);
                        mode.getKeywords().add(keyword);
                        if (kd.getMultipleElements() != null)
                            rows = keyword;
                    }
                }
            }
        } catch (IOException e) {
            // Modes and keywords read before the failure are kept.
            errors.add("Cannot read " + fileName + ": " + e.getMessage());
        }
        if (rows != null)
            errors.add(rows.getKeywordName() + ": missing $ at end of file");
        return errors;
    }

    private static String[] tokens(String line) {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find())
            tokens.add(m.group());
        return tokens.toArray(new String[0]);
    }

    public ModeList getModes() {
        return modes;
    }
}
