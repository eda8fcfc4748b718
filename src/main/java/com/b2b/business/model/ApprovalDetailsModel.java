/*
 * Maps the mail timestamps of an APPROVAL_DETAILS row, keyed by user id, so Spring Data JPA can
 * read and save them.
 */
package com.b2b.business.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.sql.Timestamp;

/**
 * A row of APPROVAL_DETAILS: when each mail of a registration went out, and who checked it.
 */
@Entity(name = "APPROVAL_DETAILS")
public class ApprovalDetailsModel {

	/**
	 * Primary key, so each user id has at most one row, and ApprovalDetailsRepository's updates
	 * select rows by it.
	 */
	@Id
	@Column(name = "USER_ID")
	private String userId;

	@Column(name = "REGISTRATION_EMAIL_SENT_ON")
	private Timestamp registration;

	@Column(name = "APPROVAL1_EMAIL_SENT_ON")
	private Timestamp approval1;

	/**
	 * ApprovalDetailsRepository's updateApproval1Status sets this column at the moment of the
	 * first approval.
	 */
	@Column(name = "APPROVAL2_EMAIL_SENT_ON")
	private Timestamp approval2;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Timestamp getRegistration() {
		return registration;
	}

	public void setRegistration(Timestamp registration) {
		this.registration = registration;
	}

	public Timestamp getApproval1() {
		return approval1;
	}

	public void setApproval1(Timestamp approval1) {
		this.approval1 = approval1;
	}

	public Timestamp getApproval2() {
		return approval2;
	}

	public void setApproval2(Timestamp approval2) {
		this.approval2 = approval2;
	}
}
