/*
 * Stand-in for the Cocos2d-x engine's Lua bridge: it stands for the Lua side. Each call is printed
 * as "lua <function id> <- <value>" and kept in calls as "<function id> <value>".
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("lua " + luaFunctionId + " <- " + value);
		calls.add(luaFunctionId + " " + value);
		// Always 0 here, whereas the engine's version is a native method whose int result comes
		// from the Lua side.
		return 0;
	}
}
