/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import javax.swing.JTextField;

public interface KeyboardNumberInput<T extends Number> {
	void setErrorValidator(InputValidator<T> validator);

	void setInitialValue(T value);

	void show(JTextField textField, KeyboardInputCallback<T> callback);
}
