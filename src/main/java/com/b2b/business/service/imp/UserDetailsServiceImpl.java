/*
 * Handles user accounts for a Spring application: login checks against bcrypt hashes, per-project
 * access lookups, password resets, one-time codes and the registration and approval emails, and a
 * filtered user listing for a management screen. Most methods hand simple lookups and updates to
 * the injected repository. The listing builds native SQL over USER_DETAILS joined to
 * APPROVAL_DETAILS and runs it through the entity manager. Every email goes out through
 * EmailServiceImpl. The only state is the four injected collaborators, so no method depends on
 * another having been called first.
 */
package com.b2b.business.service.imp;

import com.b2b.business.domain.UserManagementDomain;
import com.b2b.business.model.UserDetailsModel;
import com.b2b.business.repo.UserDetailsRepository;
import com.b2b.business.service.UserDetailsService;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Query;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsServiceImpl implements UserDetailsService {

	/**
	 * Source of user rows, lookups and updates; most methods below delegate to it.
	 */
	@Autowired
	private UserDetailsRepository repository;

	/**
	 * Hashes passwords before they are stored and checks raw passwords against stored hashes.
	 */
	@Autowired
	private BCryptPasswordEncoder passwordEncoder;
	
	/**
	 * Sends every email this service builds; the subject and HTML body are composed here.
	 */
	@Autowired
	private EmailServiceImpl emailServiceImpl; 
	
	/**
	 * Used only by createNativeQuery to run the hand-built SQL of the listing and forgot-password
	 * paths.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Builds an untyped map with keys status, flag, userType, userName, adminStatus and msg.
	 * status is true only when the user exists and the raw password matches the stored hash. A
	 * known user with a wrong password gets status false and an empty msg. The type, name and
	 * admin-status lookups run even after a failed login, and each null from them becomes an empty
	 * string in the map.
	 */
	@Override    
	public Map checkLoggedInUserDetails(String userId,String password) {
		Boolean flag=false;
		String msg="";
		UserDetailsModel userDetails=repository.findAllByUserId(userId);
		if(Objects.nonNull(userDetails)) {
		      // matches hashes the raw password with the salt held in the stored hash and compares
		      // the two, so the stored value is never decoded.
		      boolean isPasswordMatches = passwordEncoder.matches(password,userDetails.getPassword());
		      if(isPasswordMatches) {
		    	  flag=true;
				msg="Login success";
		      }
		}
		else {
			flag=false;
			// This only runs when no user row exists, and the same condition below replaces it
			// with "Invalid Credentials", so callers see that message.
			msg="Invalid Password";
		}
		Boolean tempPwdFlag=false;
		if(userDetails!=null) {
			// Compared after upper-casing, so stored values such as "true" or "True" both mark the
			// account as holding a temporary password.
			if(userDetails.getTempPwdFlag().toUpperCase().equals("TRUE")) {
				tempPwdFlag=true;	
			}
		}
		else {
			msg="Invalid Credentials";
		}
		
		String res=repository.getUserType(userId);
		System.out.println("userType:"+res);
		String name=repository.getUserName(userId);
		System.out.println("name:"+name);
		String adminStatus=repository.getAdminStatus(userId);
		System.out.println("adminStatus:"+adminStatus);
		Map obj=new HashMap();
		obj.put("status", flag);
		obj.put("flag", tempPwdFlag);
		if(res!=null) {
			obj.put("userType", res);
		}else {
			obj.put("userType", "");
		}
		if(name!=null) {
			obj.put("userName", name);
		}else {
			obj.put("userName", "");
		}
		if(adminStatus!=null) {
			obj.put("adminStatus", adminStatus);
		}else {
			obj.put("adminStatus", "");
		}
		
		obj.put("msg",msg);
		return obj;
	}

	/**
	 * Maps projectName to one of four repository lookups by exact, case-sensitive match. It
	 * returns true when that lookup yields a non-empty string. Any other project name skips every
	 * branch and returns false. projectName must be non-null, because equals is called on it.
	 */
	@Override
	public Boolean getProjectAccessDetailsByUserId(String userId, String projectName) {
		Boolean flag=false;
		if(projectName.equals("TMS")) {
			String user = repository.findTmsUserDetails(userId);
			
			if(user!=null && !user.isEmpty()) {
				flag = true;
			}
			else {
				flag = false;
			}
		}else if (projectName.equals("PTTS")) {
			String user = repository.findPttsUserDetails(userId);
			if(user!=null && !user.isEmpty()) {
				flag = true;
			}
			else {
				flag = false;
			}
		}else if (projectName.equals("NRS")) {
			String user = repository.findNrsUserDetails(userId);
			if(user!=null && !user.isEmpty()) {
				flag = true;
			}
			else {
				flag = false;
			}
		}	
		else if (projectName.equals("SDPR")) {
			String user = repository.findSdprUserDetails(userId);
			if(user!=null && !user.isEmpty()) {
				flag = true;
			}
			else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Stores the bcrypt hash of the new password and returns true without checking how many rows
	 * the update touched.
	 */
	@Override
	public Boolean resetPassword(String userId,String password) {
		repository.updatePassword(userId, passwordEncoder.encode(password));
		return true;
	}

	/**
	 * bcrypt adds a random salt, so two calls with the same password give different strings;
	 * compare with matches, not equals.
	 */
	@Override
	public String encryptPassword(String password) {
		
		return passwordEncoder.encode(password);
	}

	@Override
	public String otpGenerationForEmailVal(String email) {
		// nextInt(999999) yields 0 to 999998, and the six-zero pattern pads to six digits; for
		// example 42 becomes "000042". The code is returned to the caller and not stored here.
		String otp = new DecimalFormat("000000").format(new SecureRandom().nextInt(999999));
		String sub = "B2B user id registeration - Email Validation";
		String emailBody = "Dear User,\n<p> Please use below OTP to validate your email </p>\n"
				+"<p> OTP: "+otp+"</p>";
		List<String> emails = Arrays.asList(
				email
				);
		emailServiceImpl.sendEmail(sub, emailBody, emails);
		return otp;
	}
	
	/*trigger email to approver when the approval is needed*/
	public void triggerApproval1Email(Map<String,String> obj,List<String> emails,String userType) {
		String sub = "B2B user id registeration - Approval Request";
		String emailBody = "";
		// userType is matched after lower-casing, so "Supplier" and "SUPPLIER" both get the
		// supplier-code lines; a null userType throws here.
		if(userType.toLowerCase().equals("supplier")) {
			emailBody = "Dear User,\n<p> The below user is registerd in b2B and waiting for your approval </p>\n\n\n"
					+"<p> USER ID : "+obj.get("userId")+" </p>\n"
					+"<p> NAME : "+obj.get("name")+" </p>\n"
					+"<p> EMAIL : "+obj.get("email")+" </p>\n"
					+"<p> SUPPLIER CODE : "+obj.get("supplierCode")+"</p>\n"
					+"<p> SUPPLIER NAME :  "+obj.get("supplierName")+"</p>";
		}
		else {
			emailBody = "Dear User,\n<p> The below user is registerd in b2B and waiting for your approval </p>\n\n\n"
					+"<p> USER ID : "+obj.get("userId")+" </p>\n"
					+"<p> NAME : "+obj.get("name")+" </p>\n"
					+"<p> EMAIL : "+obj.get("email")+" </p>";	
		}
	
		emailServiceImpl.sendEmail(sub, emailBody, emails);
	}
	
	/*trigger email to 2nd level approver*/
	public void triggerApproval2Email(Map<String,String> obj,List<String> emails) {
		String sub = "B2B User Registration- Approval Request";
		String emailBody = "Dear User,\n<p> Registration request  is Received for next level approval with the below details. </p>\n\n\n"
				+"<p> USER ID : "+obj.get("userId")+" </p>\n"
				+"<p> NAME : "+obj.get("name")+" </p>\n"
				+"<p> EMAIL : "+obj.get("email")+" </p>\n"
				+"<p> SUPPLIER CODE : "+obj.get("supplierCode")+"</p>\n"
				+"<p> SUPPLIER NAME :  "+obj.get("supplierName")+"</p>\n"
				+"<p> FIRST APPROVED BY : "+obj.get("approval1Name")+"</p>\n"
				+"<p> APPROVAL DATE :  "+obj.get("approvalDate")+"</p>";
		emailServiceImpl.sendEmail(sub, emailBody, emails);
	}
	
	/*trigger email to user in case of declined scenario*/
	public void declineMail(String userId,List<String> emails,String cc) {
		String sub = "B2B User Registration";
		String emailBody = String.format("Dear User,<p>%s</p> \n<p> Your User Id registration is declined</p>", userId);
		emailServiceImpl.sendDeclineEmail(sub, emailBody, emails, cc);
	}
	
	/**
	 * Reads only the email entry of obj. userId and the plain-text password are placed into the
	 * HTML table as given.
	 */
	public void triggerTempPwdMail(Map<String,String> obj,String userId,String password ) {
		
		String sub = "B2B User Registration - Completed";
		String emailBody =  "<html><body style='font-family: Arial, sans-serif;'>" +
		        "<p>Your Registration request is completed, Please login with below user id and password.</p>" +
		        "<table><tr><td><b>Username:</b></td><td>" + userId + "</td></tr>" +
		        "<tr><td><b>Password:</b></td><td>" + password + "</td></tr></table>" +
		        "<p style='color: red;'><b>Note:</b> After first login, please reset the password</p>" +
		        "<a href='https://portal.example/b2b/#/login' style='color: blue; text-decoration: underline;'>b2b login link</a>" +
		        "</body></html>";		
		emailServiceImpl.sendTempPwdmail(sub, emailBody,  obj.get("email"));
	}

	@Override
	public UserDetailsModel getLoggedInUserDetails(String userId) {
		
		return repository.getLoggedInUserDetails(userId);
	}
	
	/**
	 * Unlike otpGenerationForEmailVal, the caller supplies the code here. The single-recipient
	 * temp-password sender is reused to deliver it.
	 */
	public void triggerMailForOTPGeneration(String mail,String otp) {
		String sub="B2B User Registration - EMail Validation";
		String emailBody="Dear User,\n<p>Please find the OTP below For Email Validation</p><p> OTP :  " + otp + "</p>";
		emailServiceImpl.sendTempPwdmail(sub, emailBody, mail);
		
	}

	/* creates a native query and binds the values to its positional parameters in order */
	private Query createNativeQuery(String qry, List<?> params) {
		Query query=entityManager.createNativeQuery(qry);
		for(int i=0;i<params.size();i++) {
			// JPA positional parameters start at 1, so list element 0 binds the first "?". For
			// example, [userType, userId] binds ?1 and ?2. The list order must follow the order in
			// which the "?" marks appear in qry.
			query.setParameter(i+1, params.get(i));
		}
		return query;
	}

	/**
	 * For a "plant" login (any case), runs two queries: plant users first, then suppliers whose
	 * second-approval email was sent. Both result sets go into one list. Any other login sees only
	 * supplier rows whose SUPPLIER_CD equals supplier. Filter arguments that are null, empty or
	 * "undefined" are ignored. Rows are mapped by column position, so the order of the joined
	 * tables' columns decides which index holds which field.
	 */
	@Override
	public List<UserManagementDomain> getAllUserDetails(String loggedInUserType,String supplier,String status,String userId,String userType,String supplierCode,String supplierName) {
		List<UserManagementDomain> finalResult=new ArrayList<UserManagementDomain>();
		System.out.println("supplier:"+supplier);
		if(loggedInUserType.toLowerCase().equals("plant")) {
			System.out.println("userId:"+userId);
			
			// The three CASE columns follow SELECT *. STATUS is the last of them, and the code
			// reads it at index 34.
			String plantUsersQry="\tSELECT *,\t"
+"case when APPROVAL_STATUS_1=0 THEN 'APPROVAL_PENDING' \r\n" 
		+ "\t\t\t\t\t\tWHEN APPROVAL_STATUS_1=1 THEN 'APRROVED' END AS 'APPROVAL_STATUS',\r\n"
		+"\t\t\t\tCASE  WHEN U.APPROVAL_STATUS_1 = 1 THEN A.L1_CHECKED_BY\r\n"
		+"\t\t\t\t\t\t\tELSE '' END AS 'L1_CHECKED_BY',\t\t\t\t\t\t\r\n"
+"\t\t\t\tCASE WHEN U.APPROVAL_STATUS_1=0 THEN 'PENDING'\r\n"
		+"\t\t\t\t\tWHEN (U.APPROVER='YES' AND U.ACTIVE=1 AND (A.DECLINED_EMAIL_SENT_ON IS NULL OR A.DECLINED_EMAIL_SENT_ON= '')) THEN 'ACTIVE'\r\n"
		+"WHEN (A.DECLINED_EMAIL_SENT_ON!='' AND A.DECLINED_EMAIL_SENT_ON IS NOT NULL) THEN 'DECLINED' \r\n"
		+"\t\t\t\t\t WHEN U.ACTIVE=0 THEN 'INACTIVE' END AS 'STATUS'\r\n"
		+"\t\t\tFROM USER_DETAILS U\r\n"
		+"\t\t\tinner join APPROVAL_DETAILS A ON U.USER_ID=A.USER_ID WHERE USER_TYPE='PLANT'";
		String clause="";
		List<Object> plantParams=new ArrayList<>();
		// Status filters are fixed SQL fragments, and only free values go through "?". Recognised
		// words are pending, active, inactive and decline. Any other word adds no filter. For
		// plant users, "pending" tests the first approval level.
		if(!"".equals(status)&&status!=null&&!status.equals("undefined")&&plantUsersQry!="") {
			if(status.toLowerCase().equals("pending")) {
				clause=" AND "+clause+" U.APPROVAL_STATUS_1=0";	
			}
			else if(status.toLowerCase().equals("active")) {
				clause=" AND "+clause+" U.APPROVER='YES' AND U.ACTIVE=1";
			}
			else if(status.toLowerCase().equals("inactive")) {
				clause=" AND "+clause+" U.ACTIVE=0";
			}
			else if(status.toLowerCase().equals("decline")) {
				clause=" AND "+clause+" (A.DECLINED_EMAIL_SENT_ON IS NOT NULL AND A.DECLINED_EMAIL_SENT_ON!='')";
			}
		}
		// The userType "?" is appended before the userId "?", so plantParams gets the values in
		// that same order.
		if(!"".equals(userType)&&userType!=null&&!userType.equals("undefined")&&plantUsersQry!="") {
			clause=clause+" AND  U.USER_TYPE=?";
			plantParams.add(userType);
		}
		if(!"".equals(userId)&&userId!=null&&!userId.equals("undefined")&&plantUsersQry!="") {
			clause=clause+" AND U.USER_ID=?";
			plantParams.add(userId);
		}
		// clause still refers to the empty literal only when no filter was appended, because each
		// concatenation creates a new string.
		if(clause!="") {
			plantUsersQry=plantUsersQry+clause;
		}
			System.out.println(plantUsersQry);
			List <Object[]> plantResult= createNativeQuery(plantUsersQry, plantParams).getResultList();
			System.out.println("check");
			if(plantResult.size()>0) {
				for(Object[] res:plantResult) {
					System.out.println("inside");
					UserManagementDomain domain=new UserManagementDomain();
					// The user id is copied without a null check. Every other column is
					// null-guarded, so a null column leaves that domain field at its default.
					domain.setUserId((String)res[2]);
					if(res[9]!=null) {
						domain.setUserName((String)res[9]);
					}
					if(res[1]!=null) {
						domain.setUserType((String)res[1]);
					}
					if(res[22]!=null) {
						domain.setAdmin((String)res[22]);
					}
					if(res[20]!=null) {
						// The cast assumes the JDBC driver returns Boolean for this column; any
						// other type would throw ClassCastException.
						domain.setActiveStatus((Boolean)res[20]);
					}
					if(res[3]!=null) {
						domain.setDept((String)res[3]);
					}
					if(res[4]!=null) {
						domain.setEmailId((String)res[4]);
					}
					if(res[6]!=null) {
						domain.setNumber((String)res[6]);
					}
					if(res[7]!=null) {
						domain.setSupplierCode((String)res[7]);
					}
					if(res[8]!=null) {
						domain.setSupplierName((String)res[8]);
					}
					if(res[11]!=null) {
						domain.setApprover((String)res[11]);
					}
					if(res[12]!=null) {
						domain.setQuestion((String)res[12]);
					}
					if(res[13]!=null) {
						domain.setAnswer((String)res[13]);
					}
					if(res[15]!=null) {
						domain.setApprovalStatus1((Boolean)res[15]);
					}
					if(res[16]!=null) {
						domain.setApprovalStatus2((Boolean)res[16]);
					}
					if(res[17]!=null) {
						domain.setLastLoginDate((Timestamp)res[17]);
					}
					if(res[18]!=null) {
						domain.setRegisteredOn((Timestamp)res[18]);
					}
					if(res[19]!=null) {
						domain.setUpdatedon((Timestamp)res[19]);
					}
					if(res[30]!=null) {
						domain.setFirstApprovalBy((String)res[30]);
					}
					if(res[31]!=null) {
						domain.setSecondApprovalBy((String)res[31]);
					}
					
					if(res[32]!=null) {
						domain.setPendingApprovalLevel((String)res[32]);
					}
					if(res[33]!=null) {
						domain.setOverallStatus((String)res[33]);
					}
					
					// For the plant query, index 34 is the computed STATUS column.
					if(res[34]!=null) {
						domain.setStatus((String)res[34]);
					}
					finalResult.add(domain);
				}
			}
			
		
			System.out.println("status:"+status);
			
		
			// Limits results to supplier users with a supplier code whose second-approval email
			// has been sent. It appends four CASE columns, so STATUS is read at index 35 rather
			// than 34.
			String	supplierUsersQry="\t\t\tSELECT *,\t"
					+"case when (APPROVAL_STATUS_1=0 AND APPROVAL_STATUS_2=0) THEN 'L1_APPROVAL_PENDING' \r\n" 
					+ "\t\t\t\t\t\tWHEN (APPROVAL_STATUS_1=1 AND APPROVAL_STATUS_2=0) THEN 'L2_APPROVAL_PENDING' WHEN APPROVAL_STATUS_2=1 THEN 'APPROVED' END AS 'APPROVAL_LEVEL',\r\n"
					+"\t\t\t\tCASE  WHEN U.APPROVAL_STATUS_1 = 1 THEN A.L1_CHECKED_BY\r\n"
					+"\t\t\t\t\t\t\tELSE '' END AS 'L1_CHECKED_BY',\r\n"
					+"\t\t\t\tCASE  WHEN (U.APPROVAL_STATUS_1=1 AND U.APPROVAL_STATUS_2 = 1) THEN A.L2_CHECKED_BY\r\n"
					+"\t\t\t\t\t\t\tELSE '' END AS 'L2_CHECKED_BY',\t\t\t\t\t\t\t\r\n"
					+"\t\t\t\tCASE WHEN U.APPROVAL_STATUS_2=0 THEN 'PENDING'\r\n"
					+"\t\t\t\t\tWHEN (U.APPROVER='YES' AND U.ACTIVE=1 AND (A.DECLINED_EMAIL_SENT_ON IS NULL OR A.DECLINED_EMAIL_SENT_ON= '')) THEN 'ACTIVE'\r\n"
					+"WHEN (A.DECLINED_EMAIL_SENT_ON!='' AND A.DECLINED_EMAIL_SENT_ON IS NOT NULL) THEN 'DECLINED' \r\n"
					+"\t\t\t\t\t WHEN U.ACTIVE=0 THEN 'INACTIVE' END AS 'STATUS'\r\n"
					+"\t\t\tFROM USER_DETAILS U\r\n"
					+"\t\t\tinner join APPROVAL_DETAILS A ON U.USER_ID=A.USER_ID WHERE U.USER_TYPE ='SUPPLIER' AND A.APPROVAL2_EMAIL_SENT_ON IS NOT NULL AND U.SUPPLIER_CD IS NOT NULL "
					+" AND (A.REGISTRATION_EMAIL_SENT_ON=A.APPROVAL2_EMAIL_SENT_ON OR (A.L1_CHECKED_BY IS NOT NULL OR A.L1_CHECKED_BY !=''))";
			
			String clause1="";
			List<Object> supplierParams=new ArrayList<>();
			if(!"".equals(status)&&status!=null&&!status.equals("undefined")&&supplierUsersQry!="") {
				// For suppliers, pending and active test the second approval level, unlike the
				// plant filter above.
				if(status.toLowerCase().equals("pending")) {
					clause1=clause1+" AND  U.APPROVAL_STATUS_2=0";	
				}
				else if(status.toLowerCase().equals("active")) {
					clause1=clause1+" AND  U.APPROVAL_STATUS_2=1 AND U.ACTIVE=1";
				}
				else if(status.toLowerCase().equals("inactive")) {
					clause1=clause1+" AND  U.ACTIVE=0";
				}
				else if(status.toLowerCase().equals("decline")) {
					// Here clause1 is still empty, so the result is " AND  (...)"; the decline
					// condition needs no placeholder.
					clause1=" AND "+clause1+" (A.DECLINED_EMAIL_SENT_ON IS NOT NULL AND A.DECLINED_EMAIL_SENT_ON!='')";
				}
			}
			
			// Placeholders are appended as userId, then userType, then supplierCode, then
			// supplierName, and supplierParams is filled in the same order.
			if(!"".equals(userId)&&userId!=null&&!userId.equals("undefined")&&supplierUsersQry!="") {
				clause1=clause1+" AND  U.USER_ID=?";
				supplierParams.add(userId);
			}
			
			if(!"".equals(userType)&&userType!=null&&!userType.equals("undefined")&&supplierUsersQry!="") {
				clause1=clause1+" AND  U.USER_TYPE=?";
				supplierParams.add(userType);
			}
			// The supplier code and name filters apply only when the userType filter itself equals
			// "supplier" (any case); otherwise they are ignored.
			if(!"".equals(userType)&&userType!=null&&!userType.equals("undefined")&&userType.toLowerCase().equals("supplier")&&!"".equals(supplierCode)&&supplierCode!=null&&!supplierCode.equals("undefined")&&supplierUsersQry!="") {
				clause1=clause1+" AND  U.SUPPLIER_CD=?";
				supplierParams.add(supplierCode);
			}
			if(!"".equals(userType)&&userType!=null&&!userType.equals("undefined")&&userType.toLowerCase().equals("supplier")&&!"".equals(supplierName)&&supplierName!=null&&!supplierName.equals("undefined")&&supplierUsersQry!="") {
				clause1=clause1+" AND  U.SUPPLIER_NAME=?";
				supplierParams.add(supplierName);
			}
			
			if(clause1!="") {
				supplierUsersQry=supplierUsersQry+clause1;
			}
			
			List <Object[]> supplierResult= createNativeQuery(supplierUsersQry, supplierParams).getResultList();

			if(supplierResult.size()>0) {
				for(Object[] res:supplierResult) {
					UserManagementDomain domain=new UserManagementDomain();
					domain.setUserId((String)res[2]);
					if(res[9]!=null) {
						domain.setUserName((String)res[9]);
					}
					if(res[22]!=null) {
						domain.setAdmin((String)res[22]);
					}
					if(res[20]!=null) {
					domain.setActiveStatus((Boolean)res[20]);
					}
					if(res[3]!=null) {
						domain.setDept((String)res[3]);
					}
					if(res[4]!=null) {
						domain.setEmailId((String)res[4]);
					}
					if(res[6]!=null) {
						domain.setNumber((String)res[6]);
					}
					if(res[7]!=null) {
						domain.setSupplierCode((String)res[7]);
					}
					if(res[8]!=null) {
						domain.setSupplierName((String)res[8]);
					}
					if(res[11]!=null) {
						domain.setApprover((String)res[11]);
					}
					if(res[12]!=null) {
						domain.setQuestion((String)res[12]);
					}
					if(res[13]!=null) {
						domain.setAnswer((String)res[13]);
					}
					if(res[15]!=null) {
						domain.setApprovalStatus1((Boolean)res[15]);
					}
					if(res[16]!=null) {
						domain.setApprovalStatus2((Boolean)res[16]);
					}
					if(res[17]!=null) {
						domain.setLastLoginDate((Timestamp)res[17]);
					}
					if(res[18]!=null) {
						domain.setRegisteredOn((Timestamp)res[18]);
					}
					if(res[19]!=null) {
						domain.setUpdatedon((Timestamp)res[19]);
					}
					if(res[30]!=null) {
						domain.setFirstApprovalBy((String)res[30]);
					}
					if(res[31]!=null) {
						domain.setSecondApprovalBy((String)res[31]);
					}
					
					if(res[32]!=null) {
						domain.setPendingApprovalLevel((String)res[32]);
					}
					if(res[33]!=null) {
						domain.setOverallStatus((String)res[33]);
					}
					
					// Index 35 is STATUS here because this query adds an extra L2_CHECKED_BY
					// column before it.
					if(res[35]!=null) {
						domain.setStatus((String)res[35]);
					}
					if(res[1]!=null) {
						domain.setUserType((String)res[1]);
					}
					finalResult.add(domain);
				}
			}
		}
		else {
			
			// The base query already holds one "?" for SUPPLIER_CD, so the logged-in supplier's
			// code must be the first bound value.
			String qry="\t\t\tSELECT *,\t"
					+"case when (APPROVAL_STATUS_1=0 AND APPROVAL_STATUS_2=0) THEN 'L1_APPROVAL_PENDING' \r\n" 
					+ "\t\t\t\t\t\tWHEN (APPROVAL_STATUS_1=1 AND APPROVAL_STATUS_2=0) THEN 'L2_APPROVAL_PENDING' WHEN APPROVAL_STATUS_2=1 THEN 'APPROVED' END AS 'APPROVAL_LEVEL',\r\n"
					+"\t\t\t\tCASE  WHEN U.APPROVAL_STATUS_1 = 1 THEN A.L1_CHECKED_BY\r\n"
					+"\t\t\t\t\t\t\tELSE '' END AS 'L1_CHECKED_BY',\r\n"
					+"\t\t\t\tCASE  WHEN (U.APPROVAL_STATUS_1=1 AND U.APPROVAL_STATUS_2 = 1) THEN A.L2_CHECKED_BY\r\n"
					+"\t\t\t\t\t\t\tELSE '' END AS 'L2_CHECKED_BY',\t\t\t\t\t\t\t\r\n"
					+"\t\t\t\tCASE WHEN U.APPROVAL_STATUS_2=0 THEN 'PENDING'\r\n"
					+"\t\t\t\t\tWHEN (U.APPROVER='YES' AND U.ACTIVE=1 AND (A.DECLINED_EMAIL_SENT_ON IS NULL OR A.DECLINED_EMAIL_SENT_ON= '')) THEN 'ACTIVE'\r\n"
					+"WHEN (A.DECLINED_EMAIL_SENT_ON!='' AND A.DECLINED_EMAIL_SENT_ON IS NOT NULL) THEN 'DECLINED'  \r\n"
					+"\t\t\t\t\t WHEN U.ACTIVE=0 THEN 'INACTIVE' END AS 'STATUS'\r\n"
					+"\t\t\tFROM USER_DETAILS U\r\n"
					+"\t\t\tinner join APPROVAL_DETAILS A ON U.USER_ID=A.USER_ID WHERE U.USER_TYPE ='SUPPLIER' AND U.SUPPLIER_CD=? AND U.SUPPLIER_CD IS NOT NULL";
			List<Object> params=new ArrayList<>();
			// Added before any filter value because its "?" comes earlier in the SQL than any
			// appended clause.
			params.add(supplier);
			String clause1="";
			// This adds a second SUPPLIER_CD equality. With supplier "S1" and supplierCode "S2" no
			// row can match both, and the list comes back empty.
			if(!"".equals(supplierCode)&&supplierCode!=null&&!supplierCode.equals("undefined")&&qry!="") {
				clause1=" AND"+clause1+" U.SUPPLIER_CD=?";
				params.add(supplierCode);
			}
			if(!"".equals(status)&&status!=null&&!status.equals("undefined")&&qry!="") {
				if(status.toLowerCase().equals("pending")) {
					clause1=clause1+" AND  U.APPROVAL_STATUS_2=0";	
				}
				else if(status.toLowerCase().equals("active")) {
					clause1=clause1+" AND  U.APPROVAL_STATUS_2=1 AND U.ACTIVE=1";
				}
				else if(status.toLowerCase().equals("inactive")) {
					clause1=clause1+" AND  U.ACTIVE=0";
				}
				else if(status.toLowerCase().equals("decline")) {
					clause1=clause1+" AND  (A.DECLINED_EMAIL_SENT_ON IS NOT NULL AND A.DECLINED_EMAIL_SENT_ON!='')";
				}
			}
			if(!"".equals(supplierName)&&supplierName!=null&&!supplierName.equals("undefined")&&qry!="") {
				clause1=clause1+" AND U.SUPPLIER_NAME=?";
				params.add(supplierName);
			}
			if(clause1!=""){
				qry=qry+clause1;
			}
			
			
			// Reuses the same column mapping as the supplier rows in the plant branch, including
			// STATUS at 35.
			List <Object[]> response= createNativeQuery(qry, params).getResultList();
			if(response.size()>0) {
				for(Object[] res:response) {
					UserManagementDomain domain=new UserManagementDomain();
					domain.setUserId((String)res[2]);
					if(res[9]!=null) {
						domain.setUserName((String)res[9]);
					}
					if(res[22]!=null) {
						domain.setAdmin((String)res[22]);
					}
					if(res[20]!=null) {
					domain.setActiveStatus((Boolean)res[20]);
					}
					if(res[3]!=null) {
						domain.setDept((String)res[3]);
					}
					if(res[4]!=null) {
						domain.setEmailId((String)res[4]);
					}
					if(res[6]!=null) {
						domain.setNumber((String)res[6]);
					}
					if(res[7]!=null) {
						domain.setSupplierCode((String)res[7]);
					}
					if(res[8]!=null) {
						domain.setSupplierName((String)res[8]);
					}
					if(res[11]!=null) {
						domain.setApprover((String)res[11]);
					}
					if(res[12]!=null) {
						domain.setQuestion((String)res[12]);
					}
					if(res[13]!=null) {
						domain.setAnswer((String)res[13]);
					}
					if(res[15]!=null) {
						domain.setApprovalStatus1((Boolean)res[15]);
					}
					if(res[16]!=null) {
						domain.setApprovalStatus2((Boolean)res[16]);
					}
					if(res[17]!=null) {
						domain.setLastLoginDate((Timestamp)res[17]);
					}
					if(res[18]!=null) {
						domain.setRegisteredOn((Timestamp)res[18]);
					}
					if(res[19]!=null) {
						domain.setUpdatedon((Timestamp)res[19]);
					}
					if(res[30]!=null) {
						domain.setFirstApprovalBy((String)res[30]);
					}
					if(res[31]!=null) {
						domain.setSecondApprovalBy((String)res[31]);
					}
					
					if(res[32]!=null) {
						domain.setPendingApprovalLevel((String)res[32]);
					}
					if(res[33]!=null) {
						domain.setOverallStatus((String)res[33]);
					}
					
					if(res[35]!=null) {
						domain.setStatus((String)res[35]);
					}
					if(res[1]!=null) {
						domain.setUserType((String)res[1]);
					}
					finalResult.add(domain);
				}
			}
			
		}
		return finalResult;
	}

	/**
	 * Writes the email, an active flag of 1 or 0, and the current time as "yyyy-MM-dd
	 * HH:mm:ss.SSS". Any exception, including unboxing a null active status at the if, is printed
	 * and turned into "Data not Updated".
	 */
	@Override
	public String updateEditedUserDetails(UserManagementDomain editedData,String editedBy) {
		LocalDateTime currentDateTime = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDateTime = currentDateTime.format(formatter);
		try {
			System.out.println("edited by:"+editedData.getActiveStatus());
			int activeStatus=1;
			if(editedData.getActiveStatus()) {
				activeStatus=1;	
			}else {
				activeStatus=0;
			}
			repository.updateEditedUserDetails(editedData.getEmailId(),activeStatus,editedData.getUserId(),formattedDateTime);
			return "Data Updated Successfully";
		}
		catch(Exception e) {
			System.out.println(e);
			return "Data not Updated";
		}
		
		
	}

	/**
	 * A null or empty code returns 0 without querying. Otherwise the result is the repository
	 * count for that code.
	 */
	@Override
	public Integer checkSupplierAdminExists(String supplierCode) {
		Integer res=0;
		if(supplierCode!=null&&!supplierCode.equals("")) {
			res=repository.getSupplierAdminCount(supplierCode);
			
		}
		System.out.println("count:"+res);
		return res;
	}

	/**
	 * Looks up the stored email, then the security question, answer and name for the user id. Both
	 * the question and the answer must match exactly, including case. On a match with a non-empty
	 * email, it generates a temporary password, mails it, and stores its hash. A mismatch and a
	 * missing email both return "Email Not sent".
	 */
	@Override
	public String forgotPassword(UserDetailsModel model) {
		String userId=model.getUserId();
		String userQuestion=model.getSecurityQus();
		String userAnswer=model.getSecurityAns();
		LocalDateTime currentDateTime = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDateTime = currentDateTime.format(formatter);
	
	String qry="SELECT EMAIL_ID FROM USER_DETAILS WHERE USER_ID=?";
	List<String> res=createNativeQuery(qry, Arrays.asList(userId)).getResultList();
	String mailId="";
	if(res.size()!=0) {
		mailId=res.get(0);
	}
	String qry1="SELECT SECURITY_QUS,SECURITY_ANS,USER_NAME FROM USER_DETAILS WHERE USER_ID=?";
	List<Object[]> result=createNativeQuery(qry1, Arrays.asList(userId)).getResultList();
	// With no row for the user id, these stay empty strings, and mailId also stays empty.
	String savedQuestion="";
	String savedAnswer="";
	String userName="";
	if(!result.isEmpty()) {
		// If several rows come back, the values from the last row are the ones compared.
		for(Object[] dom:result) {
			 savedQuestion=(String)dom[0];
			 savedAnswer=(String)dom[1];
			 if(dom[2]!=null) {
				 userName=(String)dom[2];
			 }
			 
		}
	}
	
	Boolean flag=false;
	if(userQuestion.equals(savedQuestion)&&userAnswer.equals(savedAnswer)) {
		flag=true;
	}else {
		flag=false;
	}
	String response="";
	if(flag) {
		if(mailId == null || mailId.isEmpty()) {
			response = "Email Not sent";
		}else {
			Map<String,String> details = new HashMap<>();
			details.put("userId", model.getUserId());
			details.put("name", model.getUserName());
			details.put("email", mailId);
			String tempPassword = generateTempPassword();
			// The mail goes out before the hash is stored, and model.getUserName() supplies the
			// name rather than the looked-up one.
			triggerTempPwdMail( details,  model.getUserId(),tempPassword);
			// This three-argument overload receives the hash first, then the user id and the
			// update timestamp.
			repository.updatePassword(passwordEncoder.encode(tempPassword), model.getUserId(),formattedDateTime);
			response = "Mail sent successfully";
			
		}
		
	}else {
		response = "Email Not sent";
	}
	return response;
	}
	/**
	 * 26 upper-case letters, 26 lower-case letters, 10 digits and 8 symbols make 70 possible
	 * characters.
	 */
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*";
    private static final int PASSWORD_LENGTH = 8;
	/**
	 * Draws PASSWORD_LENGTH characters independently from CHARACTERS with SecureRandom. Characters
	 * can repeat, and no character class is guaranteed to appear, so 70^8 strings are possible.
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
	 * Updates name, email, security question and answer by user id, stamped with the current time.
	 * The active status is only printed and never written. Any exception yields "Data not
	 * Updated".
	 */
	@Override
	public String updateUserProfile(UserManagementDomain editedData) {
		LocalDateTime currentDateTime = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDateTime = currentDateTime.format(formatter);
		try {
			System.out.println("edited by:"+editedData.getActiveStatus());
			repository.updateUserProfile(editedData.getUserName(),editedData.getEmailId(),editedData.getQuestion(),editedData.getAnswer(),formattedDateTime,editedData.getUserId());
			return "Data Updated Successfully";
		}
		catch(Exception e) {
			System.out.println(e);
			return "Data not Updated";
		}
	}

}
