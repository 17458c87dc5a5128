// Stand-in for the CyFlex real-time host (CyFlex is not rebuilt here). Variable values come from the text file
// named by the system property cyflex.values, one line each: label value units time (yyyy-MM-ddTHH:mm:ss);
// quotes group, # starts a comment line. Shell commands run through the local shell.
package com.sytaria.cyflex.facade;

import com.sytaria.cyflex.utilities.ShellResult;
import com.sytaria.cyflex.utilities.SimpleTokenizer;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FacadeFactory {
    private static String message;

    public static CyFlexInterface getFacade(String name) {
        if (!"local".equals(name)) {
            message = "Unknown connection: " + name;
            return null;
        }
        String file = System.getProperty("cyflex.values");
        Map<String, String[]> table = new HashMap<>();
        try {
            SimpleTokenizer t = new SimpleTokenizer();
            for (String line : Files.readAllLines(Paths.get(file))) {
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                t.setString(line);
                String[] f = new String[4];
                for (int i = 0; i < 4; i++)
                    f[i] = t.nextToken();
                table.put(f[0], f);
            }
        } catch (Exception e) {
            message = "Cannot read the values file (property cyflex.values) " + file + ": " + e;
            return null;
        }
        return new CyFlexInterface() {
            public void connectConnectionServer() throws Exception {
            }

            public DetailedVariableValue[] getValuesDetailed(String[] labels) {
                DetailedVariableValue[] values = new DetailedVariableValue[labels.length];
                for (int i = 0; i < labels.length; i++) {
                    String[] f = table.get(labels[i]);
                    if (f == null)
                        continue;
                    DetailedVariableValue v = values[i] = new DetailedVariableValue();
                    v.strValue = f[1];
                    try {
                        v.dblValue = Double.parseDouble(f[1]);
                    } catch (NumberFormatException e) {
                        v.dblValue = Boolean.parseBoolean(f[1]) ? 1 : 0;
                    }
                    v.updated = Date.from(LocalDateTime.parse(f[3]).atZone(ZoneId.systemDefault()).toInstant());
                }
                return values;
            }

            public VariableAttributes[] getVariableAttributes(String[] labels) {
                VariableAttributes[] attributes = new VariableAttributes[labels.length];
                for (int i = 0; i < labels.length; i++) {
                    if (table.containsKey(labels[i])) {
                        attributes[i] = new VariableAttributes();
                        attributes[i].units = table.get(labels[i])[2];
                    }
                }
                return attributes;
            }

            public ShellResult executeShell(String command, boolean wait) {
                ShellResult result = new ShellResult();
                try {
                    Process p = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(true).start();
                    if (wait) {
                        try (InputStream in = p.getInputStream()) {
                            result.output = new String(in.readAllBytes());
                        }
                        result.returnValue = p.waitFor();
                    }
                } catch (Exception e) {
                    result.returnValue = -1;
                    result.output = e.toString();
                }
                return result;
            }
        };
    }

    public static String getMessage() { return message; }
}
