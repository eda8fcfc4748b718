/*
 * Drives account registration and its approval workflow. New users are stored with their approval
 * flags cleared, each approval step is recorded as it happens, and notification and
 * temporary-password mails are sent through UserDetailsServiceImpl. saveRegistrationDetails
 * assigns the user id, saves the user and an approval row, then mails either plant admins or the
 * supplier's own admins. sendMailForApproval2 applies the first approver's decision and
 * sendTempPassword applies the second; each either finishes the account with a BCrypt-hashed
 * temporary password or declines it. At every step the route depends on the user type and on
 * whether the supplier already has admins, read through getSupplierAdminCount.
 */
package com.b2b.business.service.imp;

import com.b2b.business.model.ApprovalDetailsModel;
import com.b2b.business.model.RegistrationModel;
import com.b2b.business.model.UserDetailsModel;
import com.b2b.business.repo.ApprovalDetailsRepository;
import com.b2b.business.repo.RegistrationRepository;
import com.b2b.business.repo.UserDetailsRepository;
import com.b2b.business.service.RegistrationService;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class RegistrationServiceImpl implements RegistrationService{

	@Autowired
	private RegistrationRepository repository;
	
	@Autowired
	private UserDetailsRepository userDetailsRepository;
	
	@Autowired
	private ApprovalDetailsRepository approvalDetailsRepository;

	@Autowired
	private BCryptPasswordEncoder passwordEncoder;

	@Autowired
	private UserDetailsServiceImpl userDetailsServiceImpl;
	
	@Autowired
	private EmailServiceImpl emailServiceImpl;
	
	/**
	 * Runs the native SQL lookups of generated user ids, admin mail lists and approval status that
	 * the repository calls here do not cover.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Alphabet for temporary passwords: 26 upper-case letters, 26 lower-case letters, 10 digits
	 * and 8 symbols, so each character has 70 choices.
	 */
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*";

	/**
	 * With 70 choices per character, eight characters give 70^8 possible passwords.
	 */
	private static final int PASSWORD_LENGTH = 8;

	/**
	 * Stores the registration with audit fields filled and both approval statuses set to No, then
	 * creates a matching user-details row flagged for a temporary password. Only the saved
	 * registration is returned.
	 */
	@Override
	public RegistrationModel saveUserRegistrationForm(RegistrationModel registrationModel) {

		// set property's to database
		registrationModel.setCreatedOn(new Timestamp(new Date().getTime()));
		registrationModel.setUpdatedOn(new Timestamp(new Date().getTime()));

		// The creator and the updater are both recorded as the registering user's own id.
		registrationModel.setCreatedBy(registrationModel.getUserId());
		registrationModel.setUpdatedBy(registrationModel.getUserId());

		registrationModel.setApprStatus1("No");
		registrationModel.setApprStatus2("No");

		RegistrationModel res = repository.save(registrationModel);

		UserDetailsModel userDetailsModel = new UserDetailsModel();

		userDetailsModel.setUserType(registrationModel.getUserType());
		userDetailsModel.setApprover("No");
		userDetailsModel.setUserId(registrationModel.getUserId());
		userDetailsModel.setEmailId(registrationModel.getEmailId());
		userDetailsModel.setSecurityQus(registrationModel.getSecurityQus());
		userDetailsModel.setSecurityAns(registrationModel.getSecurityAns());
		userDetailsModel.setTempPwdFlag("True");
		// Read back from the registration, so last login starts out equal to the creation time set
		// above.
		userDetailsModel.setLastLogin(registrationModel.getCreatedOn());
		userDetailsModel.setCreatedOn(registrationModel.getCreatedOn());
		// Only the BCrypt hash is stored, and TempPwdFlag True marks this password as one to be
		// replaced.
		userDetailsModel.setPassword(passwordEncoder.encode("<DEFAULT_PASSWORD>"));
		userDetailsRepository.save(userDetailsModel);

		return res;
	}

	/**
	 * Registers a user and routes the first approval request. The returned text reports whether an
	 * approval mail went out or no admin address was found.
	 */
	@Override
	public synchronized String saveRegistrationDetails(UserDetailsModel userModel) {
		String userType = userModel.getUserType();
		
		String result = "";

		String userId = "";
		
		String supplierCode = userModel.getSupplierCode();
		System.out.println("userType:"+userType);
		
		// The type is stored upper-case to match the 'PLANT' and 'SUPPLIER' literals in the
		// queries below. The branch tests lower-case the original value, so any casing of the
		// input matches.
		userModel.setUserType(userType.toUpperCase());
		
		Integer supplierAdminCount = 0;
		
		// Without a supplier code the count stays 0, so the user is routed as a supplier whose
		// company has no admins yet.
		if (userModel.getSupplierCode() != null && !userModel.getSupplierCode().equals("")) {
			supplierAdminCount = userDetailsRepository.getSupplierAdminCount(userModel.getSupplierCode());
		}
		
		// Plant users keep the id they supplied; every other type gets a generated id scoped to
		// the supplier.
		if (userType.toLowerCase().equals("plant")) {
			userId = userModel.getUserId();
		} else {
			// Takes the highest numeric three-digit suffix among this supplier's SUPPLIER users,
			// adds one and left-pads the result to three digits: with S100-001 and S100-004
			// present it returns S100-005. Synchronizing the method keeps this read and the save
			// below from interleaving with another call on this instance.
			String userIdQry = "SELECT SUPPLIER_CD + '-' + RIGHT('000' + CAST(MAX(CAST(RIGHT(USER_ID, 3) AS INT)) + 1 AS VARCHAR), 3) AS USER_ID FROM USER_DETAILS WHERE SUPPLIER_CD=?1"
					+ " AND USER_TYPE='SUPPLIER' GROUP BY SUPPLIER_CD";
			List<String> res = entityManager.createNativeQuery(userIdQry).setParameter(1, supplierCode).getResultList();
			System.out.println("userId1:" + userId);
			if (res.size() > 0) {
				userId = res.get(0);
			} else {
				// No earlier user exists for this supplier, so the first id ends in 001, as in
				// S100-001; sendMailForApproval2 later treats that suffix as marking the
				// supplier's admin.
				userId = String.format("%s-%03d", supplierCode, 1);
			}

			System.out.println("userId:" + userId);
		}

		// Mail template values, taken before the model's id and flags are overwritten below.
		Map<String, String> details = new HashMap<>();
		details.put("userId", userId);
		details.put("name", userModel.getUserName());
		details.put("email", userModel.getEmailId());
		details.put("supplierCode", userModel.getSupplierCode());
		details.put("supplierName", userModel.getSupplierName());

		userModel.setUserId(userId);
		// New users start with both approval statuses at 0, no approver role and the
		// temporary-password flag set.
		userModel.setApprovalStatus1(0);
		userModel.setApprovalStatus2(0);
		userModel.setApprover("No");
		userModel.setTempPwdFlag("True");
		userModel.setCreatedOn(new Timestamp(new Date().getTime()));

		userDetailsRepository.save(userModel);

		ApprovalDetailsModel approvalModel = new ApprovalDetailsModel();

		approvalModel.setUserId(userId);
		approvalModel.setRegistration(new Timestamp(new Date().getTime()));
		// Plant users and suppliers whose company already has admins get an approval-1 timestamp
		// now. Any other user has the registration time copied into approval 2 instead.
		if (userType.toLowerCase().equals("plant")
				|| (userType.toLowerCase().equals("supplier") && (supplierAdminCount > 0))) {
			approvalModel.setApproval1(new Timestamp(new Date().getTime()));
		} else {
			approvalModel.setApproval2(approvalModel.getRegistration());
		}

		approvalDetailsRepository.save(approvalModel);

		// Plant users and a supplier's first user go to plant admins for approval, while later
		// supplier users go to their own supplier's admins. Any other user type leaves the result
		// as an empty string.
		if (userType.toLowerCase().equals("plant")
				|| (userType.toLowerCase().equals("supplier") && supplierAdminCount == 0)) {
			String qry = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE='PLANT' AND ADMIN='YES'";
			List<String> emails = entityManager.createNativeQuery(qry).getResultList();
			if (emails.size() > 0) {
				System.out.println("emails:" + emails);
				userDetailsServiceImpl.triggerApproval1Email(details, emails, userType);
				result = "Mail Sent For Approval";
			} else {
				result = "Admin Email Id Not Found, Please Contact Administrator";
			}

		} else if (userType.toLowerCase().equals("supplier") && supplierAdminCount > 0) {
			String qry = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE=?1"
					+ "  AND ADMIN='YES' AND SUPPLIER_CD=?2";
			List<String> adminMails = entityManager.createNativeQuery(qry).setParameter(1, userType)
					.setParameter(2, userModel.getSupplierCode()).getResultList();
			List<String> emails = new ArrayList<>();
			// supplier to trigger approval email
			if (adminMails.size() > 0) {
				System.out.println("adminMails:" + adminMails);
				userDetailsServiceImpl.triggerApproval1Email(details, adminMails, userType);
				result = "Mail Sent For Approval";
			} else if (adminMails.size() == 0) {
				String qryMail = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE='PLANT' AND ADMIN='YES'";
				emails = entityManager.createNativeQuery(qryMail).getResultList();
				if (emails.size() > 0) {
					userDetailsServiceImpl.triggerApproval1Email(details, emails, userType);
					result = "Mail Sent For Approval";
				} else {
					result = "Admin Email Id Not Found, Please Contact Administrator";
				}
			}
		}

		return result;
	}

	/**
	 * Applies the first approver's decision. Any status other than APPROVED, in any letter case,
	 * declines the registration; otherwise routing follows the same type and admin-count split
	 * used at registration.
	 */
	@Override
	public String sendMailForApproval2(UserDetailsModel userModel, String approvalStatus, String approverId) {
		String userType = userModel.getUserType();
		String result = "";
		LocalDateTime currentDateTime = LocalDateTime.now();
		// Timestamps go to the repositories as local-time text with milliseconds in this pattern.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
		String formattedDateTime = currentDateTime.format(formatter);
		List<String> emails = new ArrayList<>();
		Integer supplierAdminCount = 0;
		if (userModel.getSupplierCode() != null && !userModel.getSupplierCode().equals("")) {
			supplierAdminCount = userDetailsRepository.getSupplierAdminCount(userModel.getSupplierCode());
		}
		
		// Treats a missing count as zero, so a null from the repository routes the user as a
		// supplier with no admins.
		supplierAdminCount = supplierAdminCount == null ? 0 : supplierAdminCount;
		System.out.println("supplierAdminCount:" + supplierAdminCount);
		if (approvalStatus.toUpperCase().equals("APPROVED")) {

			Map<String, String> details = new HashMap<>();
			details.put("userId", userModel.getUserId());
			details.put("name", userModel.getUserName());
			details.put("email", userModel.getEmailId());
			details.put("supplierCode", userModel.getSupplierCode());
			details.put("supplierName", userModel.getSupplierName());
			details.put("approval1Name", approverId);
			details.put("approvalDate", formattedDateTime);

			// For a supplier with existing admins: if APPROVAL_STATUS_1 is already set, this call
			// finishes the account. Otherwise it records approval 1 and passes the request on to
			// plant admins for approval 2.
			if ((userType.trim().equalsIgnoreCase("supplier") && supplierAdminCount > 0)) {
				String qryNew = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE='SUPPLIER' AND ADMIN='YES' AND SUPPLIER_CD=?1";
				emails = entityManager.createNativeQuery(qryNew).setParameter(1, userModel.getSupplierCode()).getResultList();
				
				System.out.println("emails:" + emails);

				String q1 = "SELECT APPROVAL_STATUS_1 FROM USER_DETAILS WHERE USER_ID=?1";

				// The native result is cast straight to boolean, so the column must come back as a
				// boolean value.
				boolean status = (boolean) entityManager.createNativeQuery(q1).setParameter(1, userModel.getUserId()).getSingleResult();

				if (status) {
					 Map<String, String> userDetails = new HashMap<>();
					    userDetails.put("userId", userModel.getUserId());
					    userDetails.put("name", userModel.getUserName());
					    userDetails.put("email", userModel.getEmailId());
					    userDetails.put("supplierCode", userModel.getSupplierCode());
					    userDetails.put("supplierName", userModel.getSupplierName());
					    userDetails.put("approval1Name", approverId);
					    userDetails.put("approvalDate", formattedDateTime);
					   
					// The plain password goes only into the mail call, while the repository stores
					// its BCrypt hash together with the approval time.
					String tempPassword = generateTempPassword();
					System.out.println("emails:" + emails);
					userDetailsServiceImpl.triggerTempPwdMail(details, userModel.getUserId(), tempPassword);
					userDetailsRepository.updateApprovalAndPassword(userModel.getUserId(), formattedDateTime, passwordEncoder.encode(tempPassword));
					
					approvalDetailsRepository.updateRegStatusSupInApproval(userModel.getUserId(),approverId, formattedDateTime);
					result = "Temporary Password mail sent";

				} else {
					String qry1 = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE='PLANT' AND ADMIN='YES'";
					emails = entityManager.createNativeQuery(qry1).getResultList();
					
					System.out.println("emails:"+emails);
					userDetailsRepository.updateUserDetails(userModel.getUserId(), formattedDateTime);
					approvalDetailsRepository.updateApproval1Status(userModel.getUserId(),formattedDateTime,approverId);

					userDetailsServiceImpl.triggerApproval2Email(details, emails);
					result = "Mail Sent For Approval 2";
					
				}

				System.out.println(result);
			} else if (userType.trim().equalsIgnoreCase("plant")
					|| (userType.trim().equalsIgnoreCase("supplier") && supplierAdminCount.equals(0))) {

				// Covers plant users and suppliers with no admins: both are finished in this one
				// step without a second approver, with plant and supplier rows updated by
				// different repository methods.
				if (userType.trim().equalsIgnoreCase("plant")) {
					userDetailsRepository.updateUserDetailsForPlant(userModel.getUserId(), formattedDateTime);
					approvalDetailsRepository.updateApprovalForPlant(userModel.getUserId(),approverId, formattedDateTime);
				} else {
					userDetailsRepository.updateRegStatusSupInUser(userModel.getUserId(), formattedDateTime);
					approvalDetailsRepository.updateRegStatusSupInApproval(userModel.getUserId(),approverId, formattedDateTime);
				}
				
				Map<String, String> userDetails = new HashMap<>();
			    userDetails.put("userId", userModel.getUserId());
			    userDetails.put("name", userModel.getUserName());
			    userDetails.put("email", userModel.getEmailId());
			    userDetails.put("supplierCode", userModel.getSupplierCode());
			    userDetails.put("supplierName", userModel.getSupplierName());
			    userDetails.put("approval1Name", approverId);
			    userDetails.put("approvalDate", formattedDateTime);
			    
				String tempPassword = generateTempPassword();
				System.out.println("emails:" + emails);
				userDetailsServiceImpl.triggerTempPwdMail(details, userModel.getUserId(), tempPassword);
				if (userType.toLowerCase().equals("plant")) {
					userDetailsRepository.updateFinalRegistration(userModel.getUserId(), formattedDateTime,
							passwordEncoder.encode(tempPassword));
				} else {
					// The last three characters of the id decide admin status. S100-001 gives 001,
					// so that user becomes the supplier's admin, while S100-002 gets an ordinary
					// final update. An id shorter than three characters makes substring throw.
					String userId = userModel.getUserId();
					String id = userId.substring(userId.length() - 3);
					System.out.println("substring:" + id);
					if (id.equals("001")) {
						System.out.println("IF:" + id);
						userDetailsRepository.updateUserAsAdmin(userModel.getUserId(), formattedDateTime,
								passwordEncoder.encode(tempPassword));
					} else {
						userDetailsRepository.updateUserDetailsForApproval2(userModel.getUserId(), formattedDateTime,
								passwordEncoder.encode(tempPassword));
					}
				}

				result = "Temporary Password mail sent";

				System.out.println(result);
			}

		} else {
			// Decline path: both tables get the decline timestamp, and only the applicant's
			// address is passed to the decline mail.
			userDetailsRepository.updateDeclineStatusinUserDetails(userModel.getUserId(), formattedDateTime);
			approvalDetailsRepository.updateDeclineStatus(userModel.getUserId(), formattedDateTime);
			emails.add(userModel.getEmailId());
			
			System.out.println("emails:"+emails);
			userDetailsServiceImpl.declineMail(userModel.getUserId(), emails,approverId);
			result = "Admin has declined the registration";
			
		}

		return result;
	}

	/**
	 * Applies the second approver's decision. On approval, each route needs at least one admin
	 * mail on record before it generates and mails a temporary password; without one, no password
	 * is set and the not-found message is returned. A user type other than supplier or plant
	 * returns an empty string.
	 */
	@Override
	public String sendTempPassword(UserDetailsModel userModel, String approvalStatus, String approverId) {
		String result = "";
		String userType = userModel.getUserType();
		List<String> emails = new ArrayList<>();
		LocalDateTime currentDateTime = LocalDateTime.now();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
		String formattedDateTime = currentDateTime.format(formatter);

		if (approvalStatus.toUpperCase().equals("APPROVED")) {
			Integer supplierAdminCount = 0;
			if (userModel.getSupplierCode() != null && !userModel.getSupplierCode().equals("")) {
				supplierAdminCount = userDetailsRepository.getSupplierAdminCount(userModel.getSupplierCode());
			}
			supplierAdminCount = supplierAdminCount == null ? 0 : supplierAdminCount;
			System.out.println("supplierAdminCount:" + supplierAdminCount);

			if (userType.toLowerCase().equals("supplier") && supplierAdminCount > 0) {
				// The approval-2 time is recorded before the admin mail check, so it stays
				// recorded even when no admin address is found.
				approvalDetailsRepository.updateApproval2Status(userModel.getUserId(), formattedDateTime, approverId);
				String qry = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE=?1 AND ADMIN='YES'";
				emails = entityManager.createNativeQuery(qry).setParameter(1, userType).getResultList();
				
				// The admin list only has to be non-empty; the list itself is not passed to the
				// mail call.
				if (emails.size() > 0) {
					Map<String, String> details = new HashMap<>();
					details.put("userId", userModel.getUserId());
					details.put("name", userModel.getUserName());
					details.put("email", userModel.getEmailId());
					details.put("supplierCode", userModel.getSupplierCode());
					details.put("supplierName", userModel.getSupplierName());
					details.put("approval1Name", approverId);
					details.put("approvalDate", formattedDateTime);

					String tempPassword = generateTempPassword();
					userDetailsServiceImpl.triggerTempPwdMail(details, userModel.getUserId(), tempPassword);
					userDetailsRepository.updateUserDetailsForApproval2(userModel.getUserId(), formattedDateTime,
							passwordEncoder.encode(tempPassword));
					result = "Temporary Password mail sent";

				} else {
					result = "Admin Email Id Not Found, Please Contact Administrator";
				}
			} else if (userType.toLowerCase().equals("supplier") && supplierAdminCount == 0) {
				String qry = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE='PLANT' AND ADMIN='YES'";
				List<String> emails1 = entityManager.createNativeQuery(qry).getResultList();
				if (emails1.size() > 0) {
					Map<String, String> details = new HashMap<>();
					details.put("userId", userModel.getUserId());
					details.put("name", userModel.getUserName());
					details.put("email", userModel.getEmailId());
					details.put("supplierCode", userModel.getSupplierCode());
					details.put("supplierName", userModel.getSupplierName());
					// Here details carries no approver name or date, unlike the branch above.
					String tempPassword = generateTempPassword();
					userDetailsServiceImpl.triggerTempPwdMail(details, userModel.getUserId(), tempPassword);
					userDetailsRepository.updateUserDetailsForApproval2(userModel.getUserId(), formattedDateTime,
							passwordEncoder.encode(tempPassword));

					result = "Temporary Password mail sent";

				} else {
					result = "Admin Email Id Not Found, Please Contact Administrator";
				}
			} else if (userType.toLowerCase().equals("plant")) {
				// Plant users are finished with updateFinalRegistration, the same call used by the
				// one-step plant path in sendMailForApproval2.
				String qry = "SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_TYPE='PLANT' AND ADMIN='YES'";
				List<String> emails2 = entityManager.createNativeQuery(qry).getResultList();
				if (emails2.size() > 0) {
					Map<String, String> details = new HashMap<>();
					details.put("userId", userModel.getUserId());
					details.put("name", userModel.getUserName());
					details.put("email", userModel.getEmailId());

					String tempPassword = generateTempPassword();
					userDetailsServiceImpl.triggerTempPwdMail(details, userModel.getUserId(), tempPassword);
					userDetailsRepository.updateFinalRegistration(userModel.getUserId(), formattedDateTime,
							passwordEncoder.encode(tempPassword));

					result = "Temporary Password mail sent";

				} else {
					result = "Admin Email Id Not Found, Please Contact Administrator";
				}
			}
		} else {
			// Same decline handling as in sendMailForApproval2: decline timestamps on both tables,
			// then a mail to the applicant.
			userDetailsRepository.updateDeclineStatusinUserDetails(userModel.getUserId(), formattedDateTime);
			approvalDetailsRepository.updateDeclineStatus(userModel.getUserId(), formattedDateTime);
			emails.add(userModel.getEmailId());
			userDetailsServiceImpl.declineMail(userModel.getUserId(), emails,approverId);
			result = "Admin has declined the registration";
		}

		return result;
	}

	/**
	 * Builds an eight-character password with each character drawn independently from CHARACTERS
	 * using SecureRandom, so nothing forces a digit or symbol to appear. It is static so it needs
	 * no injected state.
	 */
	public static String generateTempPassword() {
		SecureRandom random = new SecureRandom();
		StringBuilder password = new StringBuilder();

		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			int index = random.nextInt(CHARACTERS.length());
			password.append(CHARACTERS.charAt(index));
		}

		return password.toString();
	}

	/**
	 * Mails a fresh OTP and returns it, so the caller holds the value to compare with what the
	 * user enters; nothing is stored here.
	 */
	@Override
	public String sendOtpEmailForValidation(String mail) {
		String otp = generateOTP();
		userDetailsServiceImpl.triggerMailForOTPGeneration(mail, otp);
		return otp;
	}

	/**
	 * Produces six independent digits from 0 to 9 as a string, so leading zeros survive: 042917
	 * stays six characters. That gives 10^6 possible codes.
	 */
	public static String generateOTP() {
		// Define the length of the OTP
		int length = 6;

		// Create a SecureRandom instance
		SecureRandom random = new SecureRandom();

		// Generate the OTP
		StringBuilder otp = new StringBuilder();
		for (int i = 0; i < length; i++) {
			otp.append(random.nextInt(10)); // Generates a random digit (0-9)
		}

		return otp.toString();
	}

	/**
	 * BCrypt salts each hash, so encoding the same password twice gives different strings; checks
	 * must use the encoder's matches method, not string equality.
	 */
	public String encryptPassword(String password) {
		return passwordEncoder.encode(password);
	}

	/**
	 * Resets a forgotten password. With no email on the model it returns Email Not sent and
	 * changes nothing; otherwise it mails a new temporary password and stores its hash with the
	 * current timestamp.
	 */
	@Override
	public String sendTempPwdForReset(UserDetailsModel model)  {
		LocalDateTime currentDateTime = LocalDateTime.now();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
		String formattedDateTime = currentDateTime.format(formatter);
		String res = "";
		String mailId = model.getEmailId();
		if (mailId == null || mailId.isEmpty()) {
			res = "Email Not sent";
		}else {
			Map<String, String> details = new HashMap<>();
			details.put("userId", model.getUserId());
			details.put("name", model.getUserName());
			details.put("email", model.getEmailId());
			
			String tempPassword = generateTempPassword();
			userDetailsServiceImpl.triggerTempPwdMail(details, model.getUserId(), tempPassword);
			userDetailsRepository.updatePassword(passwordEncoder.encode(tempPassword),model.getUserId(),formattedDateTime);
			res = "Mail sent successfully";
		}
		
		return res;
		
	}

}
