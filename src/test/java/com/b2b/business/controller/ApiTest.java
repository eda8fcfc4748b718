/*
 * Serves as the shared base for the endpoint tests: it boots the full application with MockMvc,
 * points the mail sender at a GreenMail SMTP server on port 3025, and offers helpers to post,
 * fetch JSON and pick out received mails. Fixtures build JSON bodies for plant and supplier users,
 * and higher helpers chain calls into an approved supplier admin or read a temporary password out
 * of its mail.
 */
package com.b2b.business.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Calls the endpoints on the whole service, over the stand-in database, with GreenMail as the
 * SMTP server. Each test uses user ids and supplier codes of its own.
 */
@SpringBootTest(properties = "spring.mail.port=3025")
@AutoConfigureMockMvc
abstract class ApiTest {

	static final String PLANT_ADMIN_MAIL = "plant.admin@localhost";

	/**
	 * GreenMailExtension starts and stops the server around each test by default, so received
	 * mails do not carry over from one test to the next.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	@Autowired
	MockMvc mvc;

	final ObjectMapper json = new ObjectMapper();

	String post(String path, String body) throws Exception {
		// A null body is sent as an empty string, and any reply other than 200 fails the test
		// here, before any parsing.
		return mvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(body == null ? "" : body))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	String get(String path) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.get(path)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	JsonNode getJson(String path) throws Exception {
		return json.readTree(get(path));
	}

	/* the one mail that reached this address in the current test, with its subject */
	MimeMessage mailTo(String address, String subject) throws Exception {
		// The recipient match ignores case while the subject must match exactly, and any count
		// other than one fails the test, so both a missing and a duplicate mail are caught.
		MimeMessage[] found = greenMail.findReceivedMessages(u -> u.getEmail().equalsIgnoreCase(address),
				m -> subjectIs(m, subject)).toArray(MimeMessage[]::new);
		assertTrue(found.length == 1, "one mail '" + subject + "' to " + address + ", found " + found.length);
		return found[0];
	}

	static boolean subjectIs(MimeMessage message, String subject) {
		try {
			// getSubject declares MessagingException, which the predicate lambda cannot throw, so
			// it is rethrown unchecked.
			return subject.equals(message.getSubject());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String body(MimeMessage message) throws Exception {
		// The cast holds for the single-part HTML mails that EmailServiceImpl builds, whose
		// content is a String.
		return (String) message.getContent();
	}

	static String recipients(MimeMessage message, Message.RecipientType type) throws Exception {
		// Arrays.toString gives "null" when the header is absent.
		return Arrays.toString(message.getRecipients(type));
	}

	/* the password that a temporary password mail to this address holds */
	String mailedPassword(String address) throws Exception {
		// The non-greedy group stops at the first closing cell after the label, so only the
		// password text is captured, and assertTrue fails the test when the mail lacks that cell.
		Matcher m = Pattern.compile("<b>Password:</b></td><td>(.*?)</td>")
				.matcher(body(mailTo(address, "B2B User Registration - Completed")));
		assertTrue(m.find());
		return m.group(1);
	}

	JsonNode login(String userId, String password) throws Exception {
		// Unlike post, this expects no particular HTTP status, so a failed login still yields its
		// JSON for the caller to check.
		return json.readTree(mvc.perform(MockMvcRequestBuilders.post("/user/checkLoggedInUserDetails")
				.param("userId", userId).param("password", password)).andReturn().getResponse().getContentAsString());
	}

	static String supplier(String userId, String code, String email) {
		// A null userId is written as JSON null, leaving the id to the server. The names derive
		// from the arguments: code SUPA gives supplierName "Name SUPA", and mail a@localhost gives
		// userName "User a@localhost".
		return "{\"userId\":" + (userId == null ? null : "\"" + userId + "\"")
				+ ",\"userType\":\"supplier\",\"supplierCode\":\"" + code + "\",\"supplierName\":\"Name " + code
				+ "\",\"userName\":\"User " + email + "\",\"emailId\":\"" + email + "\"}";
	}

	static String plant(String userId, String email) {
		return "{\"userId\":\"" + userId + "\",\"userType\":\"plant\",\"userName\":\"User " + userId
				+ "\",\"emailId\":\"" + email + "\",\"securityQus\":\"pet\",\"securityAns\":\"cat\"}";
	}

	String approve(String user, String status, String approverId) throws Exception {
		// Both values go into the query string unescaped, so they must be URL-safe.
		return post("/registration/sendMailForApproval2?approvalStatus=" + status + "&approverId=" + approverId, user);
	}

	/* registers the first user of a supplier that has no admin yet, and approves it: it becomes admin */
	void supplierAdmin(String code, String email) throws Exception {
		assertEquals("Mail Sent For Approval", post("/registration/saveRegistrationDetails", supplier(null, code, email)));
		// The first user of a code gets the id code-001, which lets the approval name it directly,
		// with PLANTADMIN as the approver.
		assertEquals("Temporary Password mail sent", approve(supplier(code + "-001", code, email), "approved", "PLANTADMIN"));
	}

	List<String> listedIds(String query) throws Exception {
		List<String> ids = new ArrayList<>();
		// Keeps the list in the order the server returned it.
		getJson("/user/getAllUserDetails?" + query).forEach(u -> ids.add(u.get("userId").asText()));
		return ids;
	}
}
