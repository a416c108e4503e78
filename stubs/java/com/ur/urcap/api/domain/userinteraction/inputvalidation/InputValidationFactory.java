/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.userinteraction.inputvalidation;

public interface InputValidationFactory {
	InputValidator<String> createStringLengthValidator(int minLength, int maxLength);

	InputValidator<Integer> createIntegerRangeValidator(int min, int max);
}
