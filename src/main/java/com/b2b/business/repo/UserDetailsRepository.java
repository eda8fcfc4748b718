/*
 * Spring Data JPA repository over the USER_DETAILS entity, keyed by a String user id. It reads
 * whole user rows or single columns, and checks whether an id exists in the user tables of other
 * SQL Server databases. It also runs native UPDATE statements that set the two approval flags,
 * activation, passwords, admin marks and timestamps. Each modifying method is marked @Modifying
 * and @Transactional, so it runs in its own transaction unless a caller already holds one. Dates
 * arrive as Strings and are bound as given to UPDATED_ON or LAST_LOGIN.
 */
package com.b2b.business.repo;

import com.b2b.business.model.UserDetailsModel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface UserDetailsRepository extends JpaRepository<UserDetailsModel, String> {

	/**
	 * JPQL on the entity name, not the table; it returns null when no row matches and throws if
	 * more than one does.
	 */
	@Query("Select u from USER_DETAILS u where u.userId=:userId")
	UserDetailsModel findAllByUserId(@Param("userId") String userId);

	/**
	 * TOP 1 keeps the result to one value even if the id repeats; a null result means the id is
	 * absent from that database, a non-null one means it exists.
	 */
	@Query(value = "Select TOP 1 USER_ID from TMS.dbo.MST_USER where USER_ID=:userId", nativeQuery = true)
	String findTmsUserDetails(@Param("userId") String userId);

	/**
	 * Same existence check as the TMS lookup, run against the NRS database.
	 */
	@Query(value = "Select TOP 1 USER_ID from NRS.dbo.MST_USER where USER_ID=:userId", nativeQuery = true)
	String findNrsUserDetails(@Param("userId") String userId);

	/**
	 * Same existence check again, against the SDPR database.
	 */
	@Query(value = "Select TOP 1 USER_ID from SDPR.dbo.MST_USER where USER_ID=:userId", nativeQuery = true)
	String findSdprUserDetails(@Param("userId") String userId);

	/**
	 * Unlike the other lookups, this one reads the mst_user_info table and its lower-case user_id
	 * column.
	 */
	@Query(value = "Select TOP 1 user_id from [PKG_DB_DEV].[dbo].[mst_user_info] where user_id=:userId", nativeQuery = true)
	String findPttsUserDetails(@Param("userId") String userId);

	/**
	 * Sets the chosen password and marks it no longer temporary; the three-argument overload below
	 * changes the password but leaves TEMP_PWD_FLAG as it is.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE USER_DETAILS SET TEMP_PWD_FLAG='False',PASSWORD=:password WHERE USER_ID=:userId ", nativeQuery = true)
	public void updatePassword(@Param("userId") String userId, @Param("password") String password);

	/**
	 * Approval flags as (status 1, status 2): this sets (1,0); decline sets (0,0); second approval
	 * sets (0,1) and also activates the user.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=1,APPROVAL_STATUS_2=0,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateUserDetails(@Param("userId") String userId, @Param("date") String date);

	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=0,APPROVAL_STATUS_2=0,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateDeclineStatusinUserDetails(@Param("userId") String userId, @Param("date") String date);

	/**
	 * Besides setting (0,1), this activates the row, stores the temporary password and sets
	 * APPROVER to 'YES' in one statement.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=0,APPROVAL_STATUS_2=1,ACTIVE=1,UPDATED_ON=:date,PASSWORD=:tempPassword,APPROVER='YES' where USER_ID=:userId", nativeQuery = true)
	public void updateUserDetailsForApproval2(@Param("userId") String userId, @Param("date") String date,
			@Param("tempPassword") String tempPassword);

	/**
	 * Native SELECT * mapped to the entity; returns null when the id has no row.
	 */
	@Query(value = "Select * from USER_DETAILS where USER_ID=:userId", nativeQuery = true)
	UserDetailsModel getLoggedInUserDetails(@Param("userId") String userId);

	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET PASSWORD=:tempPassword,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updatePassword(@Param("tempPassword") String tempPassword, @Param("userId") String userId,
			@Param("date") String date);

	/**
	 * active is bound as an int, so 1 activates and 0 deactivates the user in the same write as
	 * the email change.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET EMAIL_ID=:emailId,ACTIVE=:active,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateEditedUserDetails(@Param("emailId") String emailId, @Param("active") int active,
			@Param("userId") String userId, @Param("date") String date);

	/**
	 * COUNT always yields one row, so the result is 0, not null, when the supplier has no admin
	 * users.
	 */
	@Query(value = "SELECT COUNT(*) FROM USER_DETAILS WHERE USER_TYPE='SUPPLIER' AND ADMIN='YES' AND SUPPLIER_CD=:supplierCode", nativeQuery = true)
	public Integer getSupplierAdminCount(@Param("supplierCode") String supplierCode);

	/**
	 * Runs the same SQL as updateUserDetails, setting flags to (1,0) and the update date.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=1,APPROVAL_STATUS_2=0,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateUserDetailsForPlant(@Param("userId") String userId, @Param("date") String date);

	@Query(value = "SELECT USER_TYPE FROM USER_DETAILS WHERE USER_ID=:userId", nativeQuery = true)
	public String getUserType(@Param("userId") String userId);

	/**
	 * Changes only ACTIVE; approval flags, password and dates stay as they were.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE USER_DETAILS  SET ACTIVE = 0 WHERE USER_ID = :userId", nativeQuery = true)
	public void deactivateUser(String userId);

	@Query(value = "SELECT DISTINCT USER_ID FROM USER_DETAILS WHERE ACTIVE = 1", nativeQuery = true)
	public List<String> findActiveUserIds();

	@Query(value = "SELECT ADMIN FROM USER_DETAILS WHERE USER_ID=:userId", nativeQuery = true)
	public String getAdminStatus(String userId);

	/**
	 * Like the second-approval update, but it leaves the flags at (1,0) rather than (0,1).
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=1,APPROVAL_STATUS_2=0,ACTIVE=1,UPDATED_ON=:date,PASSWORD=:tempPassword,APPROVER='YES' where USER_ID=:userId", nativeQuery = true)
	public void updateFinalRegistration(@Param("userId") String userId, @Param("date") String date,
			@Param("tempPassword") String tempPassword);

	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=0,APPROVAL_STATUS_2=1,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateRegStatusSupInUser(@Param("userId") String userId, @Param("date") String date);

	/**
	 * Touches only APPROVAL_STATUS_2, so the current APPROVAL_STATUS_1 value is kept.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_2=1,ACTIVE=1,UPDATED_ON=:date,PASSWORD=:tempPassword,APPROVER='YES' where USER_ID=:userId", nativeQuery = true)
	public void updateApprovalAndPassword(@Param("userId") String userId, @Param("date") String date,
			@Param("tempPassword") String tempPassword);

	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET LAST_LOGIN=:date where USER_ID=:userId", nativeQuery = true)
	void updateLoginTime(@Param("userId") String userId, @Param("date") String date);

	@Query(value = "SELECT USER_NAME FROM USER_DETAILS WHERE USER_ID=:userId", nativeQuery = true)
	public String getUserName(@Param("userId") String userId);

	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET USER_NAME=:userName,EMAIL_ID=:email,SECURITY_QUS=:question,SECURITY_ANS=:answer,UPDATED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateUserProfile(@Param("userName") String userName, @Param("email") String email,
			@Param("question") String question, @Param("answer") String answer, @Param("date") String date,
			@Param("userId") String userId);

	/**
	 * The APPROVAL_STATUS_1 column is read as a Boolean, so 1 gives true and 0 gives false; a
	 * missing row gives null.
	 */
	@Query(value = "SELECT APPROVAL_STATUS_1 FROM USER_DETAILS WHERE USER_ID=:userId", nativeQuery = true)
	public Boolean getApprovalStatus(@Param("userId") String userId);

	/**
	 * Same changes as updateUserDetailsForApproval2, plus ADMIN set to 'YES', which
	 * getSupplierAdminCount and getAdminStatus then see.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE USER_DETAILS SET APPROVAL_STATUS_1=0,APPROVAL_STATUS_2=1,ACTIVE=1,UPDATED_ON=:date,PASSWORD=:tempPassword,APPROVER='YES',ADMIN='YES' where USER_ID=:userId", nativeQuery = true)
	void updateUserAsAdmin(@Param("userId") String userId, @Param("date") String date,
			@Param("tempPassword") String tempPassword);
}
