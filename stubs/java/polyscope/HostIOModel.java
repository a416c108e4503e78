/* Stand-in for the robot software's (PolyScope's) I/O model: the tool's two digital outputs and inputs. */
package polyscope;

import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IOModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class HostIOModel implements IOModel {
	private final List<Object> ios = Arrays.<Object>asList(new ToolIO("tool_out[0]"), new ToolIO("tool_out[1]"),
			new ToolIO("tool_in[0]"), new ToolIO("tool_in[1]"));

	@Override
	public <T> Collection<T> getIOs(Class<T> ioType) {
		List<T> result = new ArrayList<T>();
		for (Object io : ios) {
			if (ioType.isInstance(io)) {
				result.add(ioType.cast(io));
			}
		}
		return result;
	}

	/** A tool digital I/O; setting it prints the value, as there is no tool here. */
	public static class ToolIO implements DigitalIO {
		private final String name;
		private boolean value;

		ToolIO(String name) {
			this.name = name;
		}

		@Override
		public String getDefaultName() {
			return name;
		}

		@Override
		public boolean setValue(boolean value) {
			this.value = value;
			System.out.println(name + " = " + (value ? "True" : "False"));
			return true;
		}

		public boolean getValue() {
			return value;
		}
	}
}
