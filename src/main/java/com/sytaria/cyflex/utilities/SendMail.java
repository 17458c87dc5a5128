/*
 * Sends plain-text mail through an SMTP server configured once in a shared static Session.
 * setMailServerSession must run before sendMail, which builds each message against the last
 * session set. Send failures are printed to standard error and not thrown, so callers cannot tell
 * whether a mail went out.
 */
package com.sytaria.cyflex.utilities;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/** Plain SMTP mail; the server is "host" or "host:port". */
public class SendMail {
    private static Session session;

    public static void setMailServerSession(String mailServer) {
        Properties props = new Properties();
        // "relay:2525" gives host "relay" and port 2525; a server without a colon leaves the port
        // to the mail library's default.
        String[] hostPort = mailServer.trim().split(":");
        props.put("mail.smtp.host", hostPort[0]);
        if (hostPort.length > 1)
            props.put("mail.smtp.port", hostPort[1]);
        session = Session.getInstance(props);
    }

    /** @param to comma-separated addresses */
    public static void sendMail(String from, String to, String subject, String body) {
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            // InternetAddress.parse splits the comma-separated list into separate recipients.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
        } catch (MessagingException e) {
            // The exception stops here; the caller gets no sign of failure.
            System.err.println("Unable to send mail: " + e);
        }
    }
}
