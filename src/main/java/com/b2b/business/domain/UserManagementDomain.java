/*
 * Carries one user for the admins' list and edit screen as a plain bean, with no persistence
 * mapping, which Jackson reads and writes through its getters and setters. Besides the user's own
 * fields it holds the approval trail the list shows: who approved at each level, which level is
 * pending, and a status.
 */
package com.b2b.business.domain;

import java.sql.Timestamp;

/**
 * A user as the admins' user list shows and edits it.
 */
public class UserManagementDomain {

	private String userId;

	private String userName;

	private String userType;

	/**
	 * A String flag, and the tests read "YES" in the matching USER_DETAILS field for a supplier's
	 * first approved user.
	 */
	private String admin;

	private Boolean activeStatus;

	private String dept;

	private String emailId;

	private String number;

	private String supplierCode;

	private String supplierName;

	private String approver;

	/**
	 * The security question and answer, which the entities call securityQus and securityAns.
	 */
	private String question;

	private String answer;

	/**
	 * Boolean here, whereas UserDetailsModel holds the approval statuses as int.
	 */
	private Boolean approvalStatus1;

	private Boolean approvalStatus2;

	/**
	 * Called lastLogin in UserDetailsModel, and since Jackson derives JSON keys from getter names,
	 * the two shapes use different keys.
	 */
	private Timestamp lastLoginDate;

	private Timestamp registeredOn;

	/**
	 * The lower-case o makes the JSON key "updatedon", not the entities' "updatedOn".
	 */
	private Timestamp updatedon;

	/**
	 * The approver id at the first level: the tests see the supplier admin's id, or PLANTADMIN
	 * when a plant admin approved on the one-level route.
	 */
	private String firstApprovalBy;

	/**
	 * Filled on the two-level supplier route, where the tests see PLANTADMIN after the plant
	 * admin's approval.
	 */
	private String secondApprovalBy;

	/**
	 * The tests see APPROVAL_PENDING before a one-level approval, L2_APPROVAL_PENDING after a
	 * supplier admin's first approval, and an approved value once the last level is done.
	 */
	private String pendingApprovalLevel;

	private String overallStatus;

	/**
	 * The tests read PENDING here before approval and ACTIVE after it.
	 */
	private String status;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public Boolean getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(Boolean activeStatus) {
		this.activeStatus = activeStatus;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Boolean getApprovalStatus1() {
		return approvalStatus1;
	}

	public void setApprovalStatus1(Boolean approvalStatus1) {
		this.approvalStatus1 = approvalStatus1;
	}

	public Boolean getApprovalStatus2() {
		return approvalStatus2;
	}

	public void setApprovalStatus2(Boolean approvalStatus2) {
		this.approvalStatus2 = approvalStatus2;
	}

	public Timestamp getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Timestamp lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public Timestamp getRegisteredOn() {
		return registeredOn;
	}

	public void setRegisteredOn(Timestamp registeredOn) {
		this.registeredOn = registeredOn;
	}

	public Timestamp getUpdatedon() {
		return updatedon;
	}

	public void setUpdatedon(Timestamp updatedon) {
		this.updatedon = updatedon;
	}

	public String getFirstApprovalBy() {
		return firstApprovalBy;
	}

	public void setFirstApprovalBy(String firstApprovalBy) {
		this.firstApprovalBy = firstApprovalBy;
	}

	public String getSecondApprovalBy() {
		return secondApprovalBy;
	}

	public void setSecondApprovalBy(String secondApprovalBy) {
		this.secondApprovalBy = secondApprovalBy;
	}

	public String getPendingApprovalLevel() {
		return pendingApprovalLevel;
	}

	public void setPendingApprovalLevel(String pendingApprovalLevel) {
		this.pendingApprovalLevel = pendingApprovalLevel;
	}

	public String getOverallStatus() {
		return overallStatus;
	}

	public void setOverallStatus(String overallStatus) {
		this.overallStatus = overallStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
