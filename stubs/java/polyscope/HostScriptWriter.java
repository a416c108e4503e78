/* Stand-in for the robot software's (PolyScope's) script writer: URScript text with indentation. */
package polyscope;

import com.ur.urcap.api.domain.script.ScriptWriter;

public class HostScriptWriter implements ScriptWriter {
	private final StringBuilder script = new StringBuilder();
	private int level = 0;

	@Override
	public void appendLine(String line) {
		for (int i = 0; i < level; i++) {
			script.append("  ");
		}
		script.append(line).append('\n');
	}

	@Override
	public void assign(String variable, String expression) {
		appendLine(variable + " = " + expression);
	}

	@Override
	public void ifCondition(String expression) {
		appendLine("if " + expression + ":");
		level++;
	}

	@Override
	public void whileCondition(String expression) {
		appendLine("while " + expression + ":");
		level++;
	}

	@Override
	public void sleep(double seconds) {
		appendLine("sleep(" + seconds + ")");
	}

	@Override
	public void end() {
		level--;
		appendLine("end");
	}

	@Override
	public String toString() {
		return script.toString();
	}
}
