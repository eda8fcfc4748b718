package com.b2b.business.repo;

import com.b2b.business.model.ApprovalDetailsModel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Records who checked a registration at each level and when. The dates are bound as Strings,
 * as in UserDetailsRepository.
 */
@Repository
public interface ApprovalDetailsRepository extends JpaRepository<ApprovalDetailsModel, String> {

	@Transactional
	@Modifying
	@Query(value = "UPDATE APPROVAL_DETAILS SET L1_CHECKED_BY=:approverId,L1_CHECKED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateApprovalForPlant(@Param("userId") String userId, @Param("approverId") String approverId,
			@Param("date") String date);

	/**
	 * The next-level approval mail goes out with the first approval, hence APPROVAL2_EMAIL_SENT_ON.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE APPROVAL_DETAILS SET L1_CHECKED_BY=:approverId,L1_CHECKED_ON=:date,APPROVAL2_EMAIL_SENT_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateApproval1Status(@Param("userId") String userId, @Param("date") String date,
			@Param("approverId") String approverId);

	@Transactional
	@Modifying
	@Query(value = "UPDATE APPROVAL_DETAILS SET L2_CHECKED_BY=:approverId,L2_CHECKED_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateRegStatusSupInApproval(@Param("userId") String userId, @Param("approverId") String approverId,
			@Param("date") String date);

	/**
	 * The same last approval as updateRegStatusSupInApproval, with the date before the approver.
	 */
	default void updateApproval2Status(String userId, String date, String approverId) {
		updateRegStatusSupInApproval(userId, approverId, date);
	}

	@Transactional
	@Modifying
	@Query(value = "UPDATE APPROVAL_DETAILS SET DECLINED_EMAIL_SENT_ON=:date where USER_ID=:userId", nativeQuery = true)
	public void updateDeclineStatus(@Param("userId") String userId, @Param("date") String date);
}
