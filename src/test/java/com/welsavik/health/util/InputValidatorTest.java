/*
 * Pins InputValidator's rules. A phone number has eleven digits, with 1 first and a non-zero
 * second digit. isValidUsername accepts six to twenty-four characters with no space and none of
 * the non-ASCII characters in the last two cases. A code is exactly six digits.
 */
package com.welsavik.health.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

	@Test
	public void phoneNumberIsElevenDigitsStartingWithOneThenNonZero() {
		assertTrue(InputValidator.isPhoneNumber("13812345678"));
		assertFalse(InputValidator.isPhoneNumber("10812345678"));
		assertFalse(InputValidator.isPhoneNumber("1381234567"));
		assertFalse(InputValidator.isPhoneNumber("23812345678"));
		assertFalse(InputValidator.isPhoneNumber("1381234567a"));
	}

	@Test
	public void passwordIsSixToTwentyFourCharactersWithoutSpaceOrChinese() {
		assertTrue(InputValidator.isValidUsername("abc123"));
		// Twenty-four characters pass, while twenty-five and five fail.
		assertTrue(InputValidator.isValidUsername("123456789012345678901234"));
		assertFalse(InputValidator.isValidUsername("abc12"));
		assertFalse(InputValidator.isValidUsername("1234567890123456789012345"));
		assertFalse(InputValidator.isValidUsername("abc 123"));
		assertFalse(InputValidator.isValidUsername("abc123\u5bc6\u7801"));
		assertFalse(InputValidator.isValidUsername("abc123\uff41"));
	}

	@Test
	public void codeIsSixDigits() {
		// A leading zero is accepted, so the code counts as six digits rather than as a number.
		assertTrue(InputValidator.isValidCode("012345"));
		assertFalse(InputValidator.isValidCode("12345"));
		assertFalse(InputValidator.isValidCode("1234567"));
		assertFalse(InputValidator.isValidCode("12a456"));
	}
}
