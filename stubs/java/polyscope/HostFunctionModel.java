/* Stand-in for the robot software's (PolyScope's) script function list; each function knows the bundle that added it. */
package polyscope;

import com.ur.urcap.api.domain.URCapInfo;
import com.ur.urcap.api.domain.function.Function;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.function.FunctionModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class HostFunctionModel implements FunctionModel {
	private final Map<String, Function> functions = new LinkedHashMap<String, Function>();
	private final String bundleSymbolicName;

	public HostFunctionModel(String bundleSymbolicName) {
		this.bundleSymbolicName = bundleSymbolicName;
	}

	@Override
	public Function getFunction(String name) {
		return functions.get(name);
	}

	@Override
	public Function addFunction(String name, String... argumentNames) throws FunctionException {
		if (functions.containsKey(name)) {
			throw new FunctionException("Function " + name + " exists");
		}
		Function function = new Function() {
			@Override
			public URCapInfo getProvidingURCapInfo() {
				return new URCapInfo() {
					@Override
					public String getSymbolicName() {
						return bundleSymbolicName;
					}
				};
			}
		};
		functions.put(name, function);
		return function;
	}

	@Override
	public boolean removeFunction(Function function) {
		return functions.values().remove(function);
	}
}
