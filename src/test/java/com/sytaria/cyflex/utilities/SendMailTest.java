/*
 * Sends one mail to a comma-separated pair of addresses through GreenMail's test SMTP server. It
 * checks that each address gets a copy and that the subject is kept.
 */
package com.sytaria.cyflex.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

class SendMailTest {
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

    @Test
    void mailReachesEachRecipient() throws Exception {
        SendMail.setMailServerSession("127.0.0.1:" + ServerSetupTest.SMTP.getPort());
        SendMail.sendMail("cal_due_date@company.example", "a@localhost, b@localhost", "Overdue", "body");
        assertEquals(2, smtp.getReceivedMessages().length);
        assertEquals("Overdue", smtp.getReceivedMessages()[0].getSubject());
    }
}
