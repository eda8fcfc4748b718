/*
 * Maps a USER_DETAILS row keyed by USER_ID, and also serves as the JSON body of the registration,
 * approval and reset endpoints and as the reply of getLoggedInUserDetails. Request bodies fill
 * only some of its fields: the tests send user id, type, names, mail, supplier data and the
 * security pair.
 */
package com.b2b.business.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.sql.Timestamp;

/**
 * A row of USER_DETAILS; its ID column is an identity that nothing here reads.
 */
@Entity(name = "USER_DETAILS")
public class UserDetailsModel {

	@Column(name = "USER_TYPE")
	private String userType;

	/**
	 * The tests send null here for a supplier registration and get ids built per code, such as
	 * SUPA-001, then SUPA-002, counting up from the highest existing one.
	 */
	@Id
	@Column(name = "USER_ID")
	private String userId;

	@Column(name = "DEPT")
	private String dept;

	@Column(name = "EMAIL_ID")
	private String emailId;

	@Column(name = "NUMBER")
	private String number;

	/**
	 * Supplier users share this code, and the tests expect their ids to be formed from it, as in
	 * SUPA-001.
	 */
	@Column(name = "SUPPLIER_CD")
	private String supplierCode;

	@Column(name = "SUPPLIER_NAME")
	private String supplierName;

	@Column(name = "USER_NAME")
	private String userName;

	/**
	 * The tests never read this column; they log in with the password taken from the completion
	 * mail.
	 */
	@Column(name = "PASSWORD")
	private String password;

	@Column(name = "APPROVER")
	private String approver;

	@Column(name = "SECURITY_QUS")
	private String securityQus;

	@Column(name = "SECURITY_ANS")
	private String securityAns;

	/**
	 * A String, not a Boolean, and the tests see "True" right after a form is saved.
	 */
	@Column(name = "TEMP_PWD_FLAG")
	private String tempPwdFlag;

	/**
	 * Primitive int, so a JSON body that leaves it out binds 0.
	 */
	@Column(name = "APPROVAL_STATUS_1")
	private int approvalStatus1;

	@Column(name = "APPROVAL_STATUS_2")
	private int approvalStatus2;

	/**
	 * Called lastLoginDate in UserManagementDomain.
	 */
	@Column(name = "LAST_LOGIN")
	private Timestamp lastLogin;

	@Column(name = "CREATED_ON")
	private Timestamp createdOn;

	@Column(name = "UPDATED_ON")
	private Timestamp updatedOn;

	/**
	 * A Boolean, so unlike the int approval statuses it can hold null.
	 */
	@Column(name = "ACTIVE")
	private Boolean active;

	/**
	 * A String flag, and the tests read "YES" for a supplier's first approved user.
	 */
	@Column(name = "ADMIN")
	private String admin;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}

	public String getSecurityQus() {
		return securityQus;
	}

	public void setSecurityQus(String securityQus) {
		this.securityQus = securityQus;
	}

	public String getSecurityAns() {
		return securityAns;
	}

	public void setSecurityAns(String securityAns) {
		this.securityAns = securityAns;
	}

	public String getTempPwdFlag() {
		return tempPwdFlag;
	}

	public void setTempPwdFlag(String tempPwdFlag) {
		this.tempPwdFlag = tempPwdFlag;
	}

	public int getApprovalStatus1() {
		return approvalStatus1;
	}

	public void setApprovalStatus1(int approvalStatus1) {
		this.approvalStatus1 = approvalStatus1;
	}

	public int getApprovalStatus2() {
		return approvalStatus2;
	}

	public void setApprovalStatus2(int approvalStatus2) {
		this.approvalStatus2 = approvalStatus2;
	}

	public Timestamp getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Timestamp lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Timestamp updatedOn) {
		this.updatedOn = updatedOn;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}
}
