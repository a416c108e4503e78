/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import javax.swing.JTextField;

public interface KeyboardTextInput {
	void setErrorValidator(InputValidator<String> validator);

	void setInitialValue(String value);

	void show(JTextField textField, KeyboardInputCallback<String> callback);
}
