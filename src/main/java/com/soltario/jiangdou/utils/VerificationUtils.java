package com.soltario.jiangdou.utils;

/**
 * Input checks.
 */
public class VerificationUtils {

	/** A mainland mobile number: 11 digits starting with 13-19. */
	public static boolean isMobileNumber(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}
}
