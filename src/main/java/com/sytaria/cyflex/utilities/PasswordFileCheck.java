package com.sytaria.cyflex.utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The password file holds the accepted passwords in plain text, one a line. */
public class PasswordFileCheck {
    public static boolean test(String password, String passwordFile) {
        if (password == null || password.isEmpty() || passwordFile == null)
            return false;
        try {
            return Files.readAllLines(Paths.get(passwordFile)).stream()
                    .anyMatch(line -> line.trim().equals(password));
        } catch (IOException e) {
            System.err.println("Unable to read password file: " + e);
            return false;
        }
    }
}
