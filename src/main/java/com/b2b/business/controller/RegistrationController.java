/*
 * Exposes the registration flow under /registration as POST endpoints, each handing its JSON body
 * or query parameters straight to RegistrationService and returning the result unchanged. The
 * tests drive it in order: saveRegistrationDetails sends an approval request mail, then
 * sendMailForApproval2 either moves the registration to a further level or finishes it with a
 * mailed temporary password.
 */
package com.b2b.business.controller;

import com.b2b.business.model.RegistrationModel;
import com.b2b.business.model.UserDetailsModel;
import com.b2b.business.service.RegistrationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/registration")
public class RegistrationController {

	@Autowired
	private RegistrationService registrationService;

	@PostMapping("/saveUserRegistrationForm")
	public RegistrationModel saveUserRegistrationForm(@RequestBody RegistrationModel registrationModel) {
		// The returned row is the form as stored, and the tests see apprStatus1 "No" and createdBy
		// set to the user id even though the request sent neither.
		return registrationService.saveUserRegistrationForm(registrationModel);
	}

	@PostMapping("/saveRegistrationDetails")
	public String saveRegistrationDetails(@RequestBody UserDetailsModel userModel) {
		return registrationService.saveRegistrationDetails(userModel);
	}

	@PostMapping("/sendMailForApproval2")
	public String sendMailForApproval2(@RequestBody UserDetailsModel userModel, @RequestParam String approvalStatus,
			@RequestParam String approverId) {
		// The tests pass "approved" and expect "Mail Sent For Approval 2" while a further level
		// remains, or "Temporary Password mail sent" at the last one.
		return registrationService.sendMailForApproval2(userModel, approvalStatus, approverId);
	}

	@PostMapping("/sendTempPassword")
	public String sendTempPassword(@RequestBody UserDetailsModel userModel, @RequestParam String approvalStatus,
			@RequestParam String approverId) {
		return registrationService.sendTempPassword(userModel, approvalStatus, approverId);
	}

	@PostMapping("/sendOtpEmailForValidation")
	public String sendOtpEmailForValidation(@RequestParam String mail) {
		// The mail address comes as a query parameter with an empty body, and the reply is the
		// six-digit OTP that was mailed.
		return registrationService.sendOtpEmailForValidation(mail);
	}

	@PostMapping("/sendTempPwdForReset")
	public String sendTempPwdForReset(@RequestBody UserDetailsModel model) {
		return registrationService.sendTempPwdForReset(model);
	}
}
