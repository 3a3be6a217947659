// Stands in for the live-auction client library (obfuscated a.a.a.*): an event's params, a JSON object whose text is
// the server's message; "room" and "changedVars" hold the joined room (a.a.a.a.b_2) and the changed variable names.
package a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends JSONObject {

	public c_2(String json) throws JSONException {
		super(json);
	}

	public boolean d(String key) {
		return optBoolean(key);
	}

	public String b(String key) {
		return optString(key);
	}

	public Object a(String key) {
		return opt(key);
	}
}
