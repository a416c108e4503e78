/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.script;

public interface ScriptWriter {
	void appendLine(String line);

	void assign(String variable, String expression);

	void ifCondition(String expression);

	void whileCondition(String expression);

	void sleep(double seconds);

	void end();
}
