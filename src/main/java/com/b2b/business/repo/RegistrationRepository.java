/*
 * Gives Spring Data CRUD access to USER_REGISTRATION rows, keyed by their String user id.
 */
package com.b2b.business.repo;

import com.b2b.business.model.RegistrationModel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RegistrationRepository extends JpaRepository<RegistrationModel, String> {
}
