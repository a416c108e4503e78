/* Stand-in for the robot software's (PolyScope's) on-screen keyboards and their input validators. */
package polyscope;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class HostKeyboards implements KeyboardInputFactory, InputValidationFactory {

	@Override
	public KeyboardTextInput createStringKeyboardInput() {
		return new TextInput();
	}

	@Override
	public KeyboardNumberInput<Integer> createIntegerKeypadInput() {
		return new IntegerInput();
	}

	@Override
	public InputValidator<String> createStringLengthValidator(final int minLength, final int maxLength) {
		return new InputValidator<String>() {
			@Override
			public boolean isValid(String value) {
				return value != null && value.length() >= minLength && value.length() <= maxLength;
			}

			@Override
			public String getMessage(String value) {
				return "Length must be " + minLength + " to " + maxLength;
			}
		};
	}

	@Override
	public InputValidator<Integer> createIntegerRangeValidator(final int min, final int max) {
		return new InputValidator<Integer>() {
			@Override
			public boolean isValid(Integer value) {
				return value != null && value >= min && value <= max;
			}

			@Override
			public String getMessage(Integer value) {
				return "Value must be " + min + " to " + max;
			}
		};
	}

	/** A keyboard: a dialog with the initial value; an entry its validator refuses is not passed on. */
	public abstract static class Keyboard<T> {
		private InputValidator<T> validator;
		private T initialValue;

		public void setErrorValidator(InputValidator<T> validator) {
			this.validator = validator;
		}

		public void setInitialValue(T value) {
			initialValue = value;
		}

		public void show(JTextField textField, KeyboardInputCallback<T> callback) {
			// A Swing input dialog stands in for PolyScope's on-screen keyboard, and cancelling it
			// returns null, so nothing is passed on.
			String text = JOptionPane.showInputDialog(textField, "Enter a value", initialValue);
			if (text != null) {
				String refusal = enter(text, callback);
				if (refusal != null) {
					JOptionPane.showMessageDialog(textField, "Refused: " + refusal);
				}
			}
		}

		/** Passes the typed text to callback when it is valid; returns why it was refused, or null. */
		public String enter(String text, KeyboardInputCallback<T> callback) {
			T value;
			try {
				value = parse(text);
			} catch (NumberFormatException e) {
				return "not a number";
			}
			if (validator != null && !validator.isValid(value)) {
				return validator.getMessage(value);
			}
			callback.onOk(value);
			return null;
		}

		abstract T parse(String text);
	}

	static class TextInput extends Keyboard<String> implements KeyboardTextInput {
		@Override
		String parse(String text) {
			return text;
		}
	}

	static class IntegerInput extends Keyboard<Integer> implements KeyboardNumberInput<Integer> {
		@Override
		Integer parse(String text) {
			// Surrounding spaces are trimmed, and text that is not an integer comes back from
			// enter as the "not a number" refusal.
			return Integer.valueOf(text.trim());
		}
	}
}
