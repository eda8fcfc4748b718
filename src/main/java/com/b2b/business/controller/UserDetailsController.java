/*
 * Serves the user endpoints under /user: login check, access and profile lookups, password reset
 * and encoding, OTP generation, and the admins' filtered user list and its edits. Each method
 * passes its query parameters or JSON body unchanged to UserDetailsService and returns what that
 * gives back, so every rule is decided there.
 */
package com.b2b.business.controller;

import com.b2b.business.domain.UserManagementDomain;
import com.b2b.business.model.UserDetailsModel;
import com.b2b.business.service.UserDetailsService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
public class UserDetailsController {

	@Autowired
	private UserDetailsService userDetailsService;

	@PostMapping("/checkLoggedInUserDetails")
	public Map checkLoggedInUserDetails(@RequestParam String userId, @RequestParam String password) {
		// The raw Map is written out as JSON, and the tests read its boolean "status" field to
		// learn whether the id and password matched.
		return userDetailsService.checkLoggedInUserDetails(userId, password);
	}

	@GetMapping("/getProjectAccessDetailsByUserId")
	public Boolean getProjectAccessDetailsByUserId(@RequestParam String userId, @RequestParam String projectName) {
		return userDetailsService.getProjectAccessDetailsByUserId(userId, projectName);
	}

	@PostMapping("/resetPassword")
	public Boolean resetPassword(@RequestParam String userId, @RequestParam String password) {
		return userDetailsService.resetPassword(userId, password);
	}

	@PostMapping("/encryptPassword")
	public String encryptPassword(@RequestParam String password) {
		return userDetailsService.encryptPassword(password);
	}

	@PostMapping("/otpGenerationForEmailVal")
	public String otpGenerationForEmailVal(@RequestParam String email) {
		return userDetailsService.otpGenerationForEmailVal(email);
	}

	@GetMapping("/getLoggedInUserDetails")
	public UserDetailsModel getLoggedInUserDetails(@RequestParam String userId) {
		// Replies with the whole USER_DETAILS entity as JSON, including fields such as tempPwdFlag
		// and admin that the tests check.
		return userDetailsService.getLoggedInUserDetails(userId);
	}

	/* all but loggedInUserType may be left out */
	@GetMapping("/getAllUserDetails")
	public List<UserManagementDomain> getAllUserDetails(@RequestParam String loggedInUserType,
			@RequestParam(required = false) String supplier, @RequestParam(required = false) String status,
			@RequestParam(required = false) String userId, @RequestParam(required = false) String userType,
			@RequestParam(required = false) String supplierCode,
			@RequestParam(required = false) String supplierName) {
		// Filters left out reach the service as null. The tests filter by userId with
		// loggedInUserType=plant, and by supplier with loggedInUserType=supplier, where the
		// supplier's -001 user comes first.
		return userDetailsService.getAllUserDetails(loggedInUserType, supplier, status, userId, userType, supplierCode,
				supplierName);
	}

	@PostMapping("/updateEditedUserDetails")
	public String updateEditedUserDetails(@RequestBody UserManagementDomain editedData,
			@RequestParam String editedBy) {
		// The body is a UserManagementDomain, the list's own shape, not the USER_DETAILS entity,
		// and editedBy is passed alongside it.
		return userDetailsService.updateEditedUserDetails(editedData, editedBy);
	}

	@GetMapping("/checkSupplierAdminExists")
	public Integer checkSupplierAdminExists(@RequestParam String supplierCode) {
		// The tests see 0 before a supplier's first user is approved, and 1 once that user has
		// become its admin.
		return userDetailsService.checkSupplierAdminExists(supplierCode);
	}

	@PostMapping("/forgotPassword")
	public String forgotPassword(@RequestBody UserDetailsModel model) {
		return userDetailsService.forgotPassword(model);
	}

	@PostMapping("/updateUserProfile")
	public String updateUserProfile(@RequestBody UserManagementDomain editedData) {
		return userDetailsService.updateUserProfile(editedData);
	}
}
