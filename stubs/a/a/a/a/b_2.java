// Stands in for the live-auction client library (obfuscated a.a.a.a.*): a joined room and its variables.
package a.a.a.a;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class b_2 {

	private final String name;
	private final Map<String, c_2> vars = new HashMap<String, c_2>();

	public b_2(String name) {
		this.name = name;
	}

	public String e() {
		return name;
	}

	public c_2 b(String varName) {
		return vars.get(varName);
	}

	/** Stores the variables the server sent ({name: value}) and returns their names. */
	public Set<String> a(JSONObject changed) {
		Set<String> names = new LinkedHashSet<String>();
		for (Iterator<String> it = changed.keys(); it.hasNext();) {
			String varName = it.next();
			vars.put(varName, new c_2(changed.optString(varName)));
			names.add(varName);
		}
		return names;
	}
}
