/*
 * Declares the registration and approval steps that RegistrationController calls. Most return a
 * message string, the OTP call returns the code it mailed, and the form save returns the stored
 * row.
 */
package com.b2b.business.service;

import com.b2b.business.model.RegistrationModel;
import com.b2b.business.model.UserDetailsModel;

public interface RegistrationService {

	RegistrationModel saveUserRegistrationForm(RegistrationModel registrationModel);

	String saveRegistrationDetails(UserDetailsModel userModel);

	String sendMailForApproval2(UserDetailsModel userModel, String approvalStatus, String approverId);

	String sendTempPassword(UserDetailsModel userModel, String approvalStatus, String approverId);

	String sendOtpEmailForValidation(String mail);

	String sendTempPwdForReset(UserDetailsModel model);
}
