/*
 * Maps a USER_REGISTRATION row, keyed by user id, that RegistrationRepository saves and loads and
 * the form endpoint accepts and returns as JSON. Its audit and approval-status fields are Strings
 * that the save fills in even when the request leaves them out.
 */
package com.b2b.business.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.sql.Timestamp;

/**
 * A row of USER_REGISTRATION, the registration form as the user sent it.
 */
@Entity(name = "USER_REGISTRATION")
public class RegistrationModel {

	/**
	 * Primary key: saving a form whose id already exists overwrites that row through
	 * JpaRepository.save rather than adding a second one.
	 */
	@Id
	@Column(name = "USER_ID")
	private String userId;

	/**
	 * The form test sends "PLANT" in upper case, while the user endpoints' tests use lower-case
	 * plant and supplier.
	 */
	@Column(name = "USER_TYPE")
	private String userType;

	@Column(name = "EMAIL_ID")
	private String emailId;

	@Column(name = "SECURITY_QUS")
	private String securityQus;

	@Column(name = "SECURITY_ANS")
	private String securityAns;

	@Column(name = "CREATED_ON")
	private Timestamp createdOn;

	@Column(name = "UPDATED_ON")
	private Timestamp updatedOn;

	@Column(name = "CREATED_BY")
	private String createdBy;

	@Column(name = "UPDATED_BY")
	private String updatedBy;

	/**
	 * A String here, unlike the int approval statuses of UserDetailsModel, and the tests see "No"
	 * on a newly saved form.
	 */
	@Column(name = "APPR_STATUS_1")
	private String apprStatus1;

	@Column(name = "APPR_STATUS_2")
	private String apprStatus2;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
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

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getApprStatus1() {
		return apprStatus1;
	}

	public void setApprStatus1(String apprStatus1) {
		this.apprStatus1 = apprStatus1;
	}

	public String getApprStatus2() {
		return apprStatus2;
	}

	public void setApprStatus2(String apprStatus2) {
		this.apprStatus2 = apprStatus2;
	}
}
