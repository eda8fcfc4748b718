/*
 * Boots the Spring application, which scans this package and those below it for controllers,
 * services and repositories, and supplies the single BCrypt encoder bean.
 */
package com.b2b.business;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

@SpringBootApplication
public class B2bApplication {

	public static void main(String[] args) {
		// Starts the context and embedded server; command-line args can override properties.
		SpringApplication.run(B2bApplication.class, args);
	}

	/* both services autowire this concrete type */
	@Bean
	public BCryptPasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}
}
