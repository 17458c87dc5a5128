/*
 * Checks that ComponentInputVerifier with a 0 to 10 range refuses 11 with a message dialog and
 * then accepts 5.
 */
package com.sytaria.cyflex.specfiles;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

class ComponentInputVerifierTest {
    @Test
    void refusesValueOutsideRangeWithMessage() throws Exception {
        JTextField t = new JTextField("11");
        ComponentInputVerifier v = new ComponentInputVerifier(t, new DoubleRangeValidator(0, 10), null);
        // verify runs on another thread because the dialog it shows blocks until closed. The loop
        // below polls every 100 ms, reads the JOptionPane message and disposes the dialog, which
        // lets verify return false.
        CompletableFuture<Boolean> ok = CompletableFuture.supplyAsync(() -> v.verify(t));
        String message = null;
        while (message == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
                    w.dispose();
                }
        }
        assertFalse(ok.get());
        assertTrue(message.contains("must be from 0.0 to 10.0"), message);
        t.setText("5");
        assertTrue(v.verify(t));
    }
}
