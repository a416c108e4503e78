/* Stand-in for the robot software's URCap API (not served here): only the members this plug-in calls. */
package com.ur.urcap.api.domain.function;

public interface FunctionModel {
	Function getFunction(String name);

	Function addFunction(String name, String... argumentNames) throws FunctionException;

	boolean removeFunction(Function function);
}
