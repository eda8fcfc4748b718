/*
 * Drives the registration endpoints end to end: a saved form, one-level approval of plant users,
 * and the supplier route, where ids count up per code and the first approved user becomes admin
 * and first approver of the next. It also covers the call that approves at the last level
 * directly, the OTP mail and the reset mail, checking reply strings, received mails and the list's
 * approval fields.
 */
package com.b2b.business.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.b2b.business.repo.UserDetailsRepository;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RegistrationControllerTest extends ApiTest {

	/**
	 * Lets the id test remove a user row, which none of the endpoints can do.
	 */
	@Autowired
	UserDetailsRepository userDetailsRepository;

	@Test
	void saveUserRegistrationFormKeepsTheFormAndCreatesTheUser() throws Exception {
		JsonNode form = json.readTree(post("/registration/saveUserRegistrationForm",
				"{\"userId\":\"FORM1\",\"userType\":\"PLANT\",\"emailId\":\"form1@localhost\"}"));
		// The request carries neither field, so both values come from the save.
		assertEquals("No", form.get("apprStatus1").asText());
		assertEquals("FORM1", form.get("createdBy").asText());
		JsonNode user = getJson("/user/getLoggedInUserDetails?userId=FORM1");
		assertEquals("form1@localhost", user.get("emailId").asText());
		// Saving the form also creates the USER_DETAILS row, flagged for a temporary password.
		assertEquals("True", user.get("tempPwdFlag").asText());
	}

	@Test
	void plantUserIsApprovedInOneLevel() throws Exception {
		String user = plant("PL1", "pl1@localhost");
		assertEquals("Mail Sent For Approval", post("/registration/saveRegistrationDetails", user));
		// For a plant user the request goes to the plant admin's address.
		assertTrue(body(mailTo(PLANT_ADMIN_MAIL, "B2B user id registeration - Approval Request")).contains("USER ID : PL1"));
		JsonNode listed = getJson("/user/getAllUserDetails?loggedInUserType=plant&userId=PL1").get(0);
		assertEquals("APPROVAL_PENDING", listed.get("pendingApprovalLevel").asText());
		assertEquals("PENDING", listed.get("status").asText());

		assertEquals("Temporary Password mail sent", approve(user, "approved", "PLANTADMIN"));
		// The password is only known from the mail, so a successful login proves the mailed value
		// matches the stored one.
		assertTrue(login("PL1", mailedPassword("pl1@localhost")).get("status").asBoolean());
		listed = getJson("/user/getAllUserDetails?loggedInUserType=plant&userId=PL1").get(0);
		assertEquals("APRROVED", listed.get("pendingApprovalLevel").asText());
		assertEquals("PLANTADMIN", listed.get("firstApprovalBy").asText());
		assertEquals("ACTIVE", listed.get("status").asText());
	}

	@Test
	void supplierIdsCountUpAndTheFirstUserBecomesAdminWhoApprovesTheNext() throws Exception {
		// The Integer reply arrives as plain text.
		assertEquals("0", get("/user/checkSupplierAdminExists?supplierCode=SUPA"));
		// without a supplier admin: one level, by a plant admin, and the -001 user becomes admin
		supplierAdmin("SUPA", "supa1@localhost");
		// Without a supplier admin the request went to the plant admin and named the generated id
		// and the code.
		String request = body(mailTo(PLANT_ADMIN_MAIL, "B2B user id registeration - Approval Request"));
		assertTrue(request.contains("USER ID : SUPA-001") && request.contains("SUPPLIER CODE : SUPA"));
		// Asserts only that exactly one completion mail reached the new admin.
		mailedPassword("supa1@localhost");
		assertEquals("YES", getJson("/user/getLoggedInUserDetails?userId=SUPA-001").get("admin").asText());
		assertEquals("1", get("/user/checkSupplierAdminExists?supplierCode=SUPA"));

		// with one: the supplier admin approves first, then a plant admin
		assertEquals("Mail Sent For Approval",
				post("/registration/saveRegistrationDetails", supplier(null, "SUPA", "supa2@localhost")));
		// Once SUPA has an admin, the next SUPA user's request goes to that admin instead of the
		// plant admin.
		assertTrue(body(mailTo("supa1@localhost", "B2B user id registeration - Approval Request"))
				.contains("USER ID : SUPA-002"));
		String user = supplier("SUPA-002", "SUPA", "supa2@localhost");
		// The supplier admin's approval is only the first level, and the reply and the plant
		// admin's mail, whose subject differs from the first request's, show that a second level
		// is pending.
		assertEquals("Mail Sent For Approval 2", approve(user, "approved", "SUPA-001"));
		assertTrue(body(mailTo(PLANT_ADMIN_MAIL, "B2B User Registration- Approval Request"))
				.contains("FIRST APPROVED BY : SUPA-001"));
		JsonNode listed = getJson("/user/getAllUserDetails?loggedInUserType=plant&userId=SUPA-002").get(0);
		assertEquals("L2_APPROVAL_PENDING", listed.get("pendingApprovalLevel").asText());

		assertEquals("Temporary Password mail sent", approve(user, "approved", "PLANTADMIN"));
		assertTrue(login("SUPA-002", mailedPassword("supa2@localhost")).get("status").asBoolean());
		listed = getJson("/user/getAllUserDetails?loggedInUserType=plant&userId=SUPA-002").get(0);
		assertEquals("SUPA-001", listed.get("firstApprovalBy").asText());
		assertEquals("PLANTADMIN", listed.get("secondApprovalBy").asText());
		assertEquals("ACTIVE", listed.get("status").asText());
		assertEquals("APPROVED", listed.get("pendingApprovalLevel").asText());
		// SUPA-001 comes first in the supplier's list, so index 1 is SUPA-002.
		assertEquals("APPROVED", getJson("/user/getAllUserDetails?loggedInUserType=supplier&supplier=SUPA").get(1)
				.get("pendingApprovalLevel").asText());

		// the next id follows the highest one, even when a user has been removed
		userDetailsRepository.deleteById("SUPA-001");
		// After the delete one SUPA row is left, so numbering by row count would give SUPA-002
		// again and overwrite it; SUPA-002 keeping its mail and the new user landing on SUPA-003
		// shows that numbering follows the highest id.
		post("/registration/saveRegistrationDetails", supplier(null, "SUPA", "supa3@localhost"));
		assertEquals("supa2@localhost", getJson("/user/getLoggedInUserDetails?userId=SUPA-002").get("emailId").asText());
		assertEquals("supa3@localhost", getJson("/user/getLoggedInUserDetails?userId=SUPA-003").get("emailId").asText());
	}

	@Test
	void sendTempPasswordApprovesAtTheLastLevelOnEachRoute() throws Exception {
		// sendTempPassword is posted with no first-level approval before it, even for a supplier
		// that already has an admin.
		String path = "/registration/sendTempPassword?approvalStatus=approved&approverId=PLANTADMIN";
		supplierAdmin("SUPB", "supb1@localhost");
		post("/registration/saveRegistrationDetails", supplier(null, "SUPB", "supb2@localhost"));
		assertEquals("Temporary Password mail sent", post(path, supplier("SUPB-002", "SUPB", "supb2@localhost")));
		assertTrue(login("SUPB-002", mailedPassword("supb2@localhost")).get("status").asBoolean());
		// secondApprovalBy holding PLANTADMIN shows that the call counted as the last level of the
		// two-level route.
		JsonNode listed = getJson("/user/getAllUserDetails?loggedInUserType=supplier&supplier=SUPB").get(1);
		assertEquals("SUPB-002", listed.get("userId").asText());
		assertEquals("PLANTADMIN", listed.get("secondApprovalBy").asText());

		// a supplier without an admin, and a plant user: one level
		post("/registration/saveRegistrationDetails", supplier(null, "SUPF", "supf1@localhost"));
		// SUPF has no admin, so its first user is on the one-level route, as is the plant user
		// after it.
		assertEquals("Temporary Password mail sent", post(path, supplier("SUPF-001", "SUPF", "supf1@localhost")));
		assertTrue(login("SUPF-001", mailedPassword("supf1@localhost")).get("status").asBoolean());
		post("/registration/saveRegistrationDetails", plant("TMP1", "tmp1@localhost"));
		assertEquals("Temporary Password mail sent", post(path, plant("TMP1", "tmp1@localhost")));
		assertTrue(login("TMP1", mailedPassword("tmp1@localhost")).get("status").asBoolean());
	}

	@Test
	void sendOtpEmailForValidationMailsTheOtpItReturns() throws Exception {
		String otp = post("/registration/sendOtpEmailForValidation?mail=otp1@localhost", null);
		// The reply body is the OTP itself, exactly six digits.
		assertTrue(otp.matches("\\d{6}"));
		// The mail holds the same value after the label "OTP :" and two spaces.
		assertTrue(body(mailTo("otp1@localhost", "B2B User Registration - EMail Validation")).contains("OTP :  " + otp));
	}

	@Test
	void sendTempPwdForResetMailsAPasswordThatLogsIn() throws Exception {
		post("/registration/saveRegistrationDetails", plant("RST1", "rst1@localhost"));
		// The body names both the user and the address that the new password goes to.
		assertEquals("Mail sent successfully",
				post("/registration/sendTempPwdForReset", "{\"userId\":\"RST1\",\"emailId\":\"rst1@localhost\"}"));
		assertTrue(login("RST1", mailedPassword("rst1@localhost")).get("status").asBoolean());
		// Without emailId in the body no mail goes out, and the reply says so.
		assertEquals("Email Not sent", post("/registration/sendTempPwdForReset", "{\"userId\":\"RST1\"}"));
	}
}
