/*
 * Turns each mail request into one MIME message sent through Spring's JavaMailSender. The three
 * public methods differ only in how recipients are given, and all of them end in the private send.
 */
package com.b2b.business.service.imp;

import jakarta.mail.internet.MimeMessage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

/**
 * Sends the services' HTML mails over SMTP, from the address set as b2b.mail.from.
 */
@Service
public class EmailServiceImpl {

	@Autowired
	private JavaMailSender mailSender;

	@Value("${b2b.mail.from}")
	private String from;

	public void sendEmail(String subject, String body, List<String> to) {
		// toArray(new String[0]) gets an array sized to the list, which setTo takes as the To
		// addresses.
		send(subject, body, to.toArray(new String[0]), null);
	}

	public void sendTempPwdmail(String subject, String body, String to) {
		send(subject, body, new String[] { to }, null);
	}

	public void sendDeclineEmail(String subject, String body, List<String> to, String cc) {
		send(subject, body, to.toArray(new String[0]), cc);
	}

	private void send(String subject, String body, String[] to, String cc) {
		// The preparator lambda runs when the sender builds the message. "UTF-8" keeps non-ASCII
		// text intact, and setText's true marks the body as HTML.
		mailSender.send((MimeMessage message) -> {
			MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
			helper.setFrom(from);
			helper.setTo(to);
			// Only the decline mail passes a Cc, and null leaves the header out.
			if (cc != null) {
				helper.setCc(cc);
			}
			helper.setSubject(subject);
			helper.setText(body, true);
		});
	}
}
