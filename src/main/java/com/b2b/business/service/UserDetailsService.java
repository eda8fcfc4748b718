/*
 * Declares the user operations that UserDetailsController forwards to one for one, from login
 * checks and password handling to the admins' filtered list and its edits. Its methods take and
 * return the same Map, Boolean, String, Integer and list types that the endpoints write out as
 * JSON.
 */
package com.b2b.business.service;

import com.b2b.business.domain.UserManagementDomain;
import com.b2b.business.model.UserDetailsModel;

import java.util.List;
import java.util.Map;

public interface UserDetailsService {

	Map checkLoggedInUserDetails(String userId, String password);

	Boolean getProjectAccessDetailsByUserId(String userId, String projectName);

	Boolean resetPassword(String userId, String password);

	String encryptPassword(String password);

	String otpGenerationForEmailVal(String email);

	UserDetailsModel getLoggedInUserDetails(String userId);

	List<UserManagementDomain> getAllUserDetails(String loggedInUserType, String supplier, String status,
			String userId, String userType, String supplierCode, String supplierName);

	String updateEditedUserDetails(UserManagementDomain editedData, String editedBy);

	Integer checkSupplierAdminExists(String supplierCode);

	String forgotPassword(UserDetailsModel model);

	String updateUserProfile(UserManagementDomain editedData);
}
