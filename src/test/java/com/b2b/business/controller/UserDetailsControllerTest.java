/*
 * Exercises the user endpoints end to end through the HTTP and SQL helpers inherited from ApiTest,
 * checking JSON replies and the mails they send. Most tests first register users through the
 * registration endpoint and then read their state back through the listing and detail endpoints.
 * Each test uses its own user ids and mail addresses, so the tests do not depend on one another's
 * data. A few tests write to APPROVAL_DETAILS directly with JDBC to set up rows the endpoints are
 * then asked about.
 */
package com.b2b.business.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

class UserDetailsControllerTest extends ApiTest {

	/**
	 * Every edit in this class is made in the name of PLANTADMIN.
	 */
	static final String EDIT = "/user/updateEditedUserDetails?editedBy=PLANTADMIN";

	/**
	 * Used only to write a decline date that no endpoint call here sets.
	 */
	@Autowired
	JdbcTemplate jdbc;

	@Test
	void loginChecksThePasswordAndKnowsUnknownUsers() throws Exception {
		// The password has to be reset before login, so the test knows which password to use.
		post("/registration/saveRegistrationDetails", plant("LOG1", "log1@localhost"));
		assertEquals("true", post("/user/resetPassword?userId=LOG1&password=Secret1", null));
		JsonNode ok = login("LOG1", "Secret1");
		assertTrue(ok.get("status").asBoolean());
		assertFalse(ok.get("flag").asBoolean());
		assertEquals("Login success", ok.get("msg").asText());
		assertEquals("PLANT", ok.get("userType").asText());

		// A wrong password only has its status checked, while an unknown user must also get the
		// "Invalid Credentials" message.
		assertFalse(login("LOG1", "Secret2").get("status").asBoolean());
		JsonNode unknown = login("NOBODY", "Secret1");
		assertFalse(unknown.get("status").asBoolean());
		assertEquals("Invalid Credentials", unknown.get("msg").asText());
	}

	@Test
	void encryptPasswordGivesABcryptHashOfIt() throws Exception {
		// Bcrypt salts each hash, so two hashes of "abc" differ; matches re-hashes with the stored
		// salt instead of comparing strings.
		assertTrue(new BCryptPasswordEncoder().matches("abc", post("/user/encryptPassword?password=abc", null)));
	}

	@Test
	void otpGenerationForEmailValMailsTheOtpItReturns() throws Exception {
		String otp = post("/user/otpGenerationForEmailVal?email=otp2@localhost", null);
		// Exactly six digits, so "012345" passes and "12345" fails.
		assertTrue(otp.matches("\\d{6}"));
		// The mailed code must be the same value the endpoint returned.
		assertTrue(body(mailTo("otp2@localhost", "B2B user id registeration - Email Validation")).contains("OTP: " + otp));
	}

	@Test
	void projectAccessIsGrantedOnlyWhereTheUserIsListed() throws Exception {
		String path = "/user/getProjectAccessDetailsByUserId?userId=";
		// This test creates none of these users; each user is expected to reach only the one
		// project given for it.
		assertEquals("true", get(path + "TMSUSER&projectName=TMS"));
		assertEquals("false", get(path + "TMSUSER&projectName=NRS"));
		assertEquals("true", get(path + "NRSUSER&projectName=NRS"));
		assertEquals("true", get(path + "SDPRUSER&projectName=SDPR"));
		assertEquals("false", get(path + "TMSUSER&projectName=SDPR"));
		assertEquals("true", get(path + "PTTSUSER&projectName=PTTS"));
		assertEquals("false", get(path + "TMSUSER&projectName=PTTS"));
	}

	@Test
	void plantViewFiltersByStatusAndDeclineMailsTheUser() throws Exception {
		// LST1 stays pending, LST2 is approved and LST3 is declined, so there is one user for each
		// status filter below.
		post("/registration/saveRegistrationDetails", plant("LST1", "lst1@localhost"));
		post("/registration/saveRegistrationDetails", plant("LST2", "lst2@localhost"));
		approve(plant("LST2", "lst2@localhost"), "approved", "PLANTADMIN");
		post("/registration/saveRegistrationDetails", plant("LST3", "lst3@localhost"));
		assertEquals("Admin has declined the registration", approve(plant("LST3", "lst3@localhost"), "declined", "PLANTADMIN"));
		MimeMessage declined = mailTo("lst3@localhost", "B2B User Registration");
		assertTrue(body(declined).contains("<p>LST3</p>"));
		// The recipient list is compared in its printed form, so the admin must be the only CC.
		assertEquals("[PLANTADMIN]", recipients(declined, Message.RecipientType.CC));

		// Each status filter must list its own user and leave out the others.
		List<String> pending = listedIds("loggedInUserType=plant&status=pending");
		assertTrue(pending.contains("LST1") && !pending.contains("LST2"));
		List<String> active = listedIds("loggedInUserType=plant&status=active");
		assertTrue(active.contains("LST2") && !active.contains("LST1") && !active.contains("LST3"));
		List<String> decline = listedIds("loggedInUserType=plant&status=decline");
		assertTrue(decline.contains("LST3") && !decline.contains("LST1") && !decline.contains("LST2"));

		// an empty decline date is no decline
		jdbc.update("UPDATE APPROVAL_DETAILS SET DECLINED_EMAIL_SENT_ON='' WHERE USER_ID='LST2'");
		// Deactivating LST2 must make it inactive, not declined.
		post(EDIT, "{\"userId\":\"LST2\",\"emailId\":\"lst2@localhost\",\"activeStatus\":false}");
		assertFalse(listedIds("loggedInUserType=plant&status=decline").contains("LST2"));
		assertEquals("INACTIVE", getJson("/user/getAllUserDetails?loggedInUserType=plant&userId=LST2").get(0).get("status").asText());
	}

	@Test
	void supplierViewShowsItsOwnSupplierOnly() throws Exception {
		supplierAdmin("SUPC", "supc1@localhost");
		post("/registration/saveRegistrationDetails", supplier(null, "SUPC", "supc2@localhost"));
		post("/registration/saveRegistrationDetails", supplier(null, "SUPD", "supd1@localhost"));
		// Ids are the supplier code plus a three-digit number in registration order, so the admin
		// is SUPC-001. The SUPD user must not appear, and the list's order is checked.
		assertEquals(List.of("SUPC-001", "SUPC-002"), listedIds("loggedInUserType=supplier&supplier=SUPC"));
		assertEquals(List.of("SUPC-002"), listedIds("loggedInUserType=supplier&supplier=SUPC&status=pending"));
		assertEquals(List.of("SUPC-001"), listedIds("loggedInUserType=supplier&supplier=SUPC&status=active"));

		// an empty decline date is no decline
		jdbc.update("UPDATE APPROVAL_DETAILS SET DECLINED_EMAIL_SENT_ON='' WHERE USER_ID='SUPC-001'");
		post(EDIT, "{\"userId\":\"SUPC-001\",\"emailId\":\"supc1@localhost\",\"activeStatus\":false}");
		// As in the plant view, an inactive supplier user whose decline date is empty must not
		// count as declined.
		assertEquals(List.of(), listedIds("loggedInUserType=supplier&supplier=SUPC&status=decline"));
		assertEquals("INACTIVE", getJson("/user/getAllUserDetails?loggedInUserType=supplier&supplier=SUPC").get(0).get("status").asText());
		// The plant view must agree with the supplier view about the same user.
		assertFalse(listedIds("loggedInUserType=plant&status=decline").contains("SUPC-001"));
		assertEquals("INACTIVE", getJson("/user/getAllUserDetails?loggedInUserType=plant&userId=SUPC-001").get(0).get("status").asText());
	}

	@Test
	void updateEditedUserDetailsChangesTheMailAndDeactivates() throws Exception {
		post("/registration/saveRegistrationDetails", plant("EDT1", "edt1@localhost"));
		// One edit call both moves the mail address and turns off the active flag.
		assertEquals("Data Updated Successfully", post(EDIT,
				"{\"userId\":\"EDT1\",\"emailId\":\"edt2@localhost\",\"activeStatus\":false}"));
		JsonNode user = getJson("/user/getLoggedInUserDetails?userId=EDT1");
		assertEquals("edt2@localhost", user.get("emailId").asText());
		assertFalse(user.get("active").asBoolean());
		// The inactive filter must pick up a user deactivated through an edit.
		assertTrue(listedIds("loggedInUserType=plant&status=inactive").contains("EDT1"));
	}

	@Test
	void forgotPasswordMailsAPasswordThatLogsInForTheRightAnswerOnly() throws Exception {
		post("/registration/saveRegistrationDetails", plant("FGT1", "fgt1@localhost"));
		// "dog" is a wrong answer and sends no mail; "cat" is expected to match the answer stored
		// at registration.
		assertEquals("Email Not sent",
				post("/user/forgotPassword", "{\"userId\":\"FGT1\",\"securityQus\":\"pet\",\"securityAns\":\"dog\"}"));
		assertEquals("Mail sent successfully",
				post("/user/forgotPassword", "{\"userId\":\"FGT1\",\"securityQus\":\"pet\",\"securityAns\":\"cat\"}"));
		// The mailed password must work for login, so the reset actually replaced the stored hash.
		assertTrue(login("FGT1", mailedPassword("fgt1@localhost")).get("status").asBoolean());
	}

	@Test
	void updateUserProfileChangesNameMailAndSecurityQuestion() throws Exception {
		post("/registration/saveRegistrationDetails", plant("PRF1", "prf1@localhost"));
		// Only the question is read back afterwards; the answer is not checked.
		assertEquals("Data Updated Successfully", post("/user/updateUserProfile",
				"{\"userId\":\"PRF1\",\"userName\":\"New Name\",\"emailId\":\"prf2@localhost\",\"question\":\"q\",\"answer\":\"a\"}"));
		JsonNode user = getJson("/user/getLoggedInUserDetails?userId=PRF1");
		assertEquals("New Name", user.get("userName").asText());
		assertEquals("prf2@localhost", user.get("emailId").asText());
		assertEquals("q", user.get("securityQus").asText());
	}
}
