// Stands in for the live-auction client library (obfuscated a.a.a.*): one event, its name and its params.
package a.a.a;

public class b_2 {

	private final String type;
	private final c_2 params;

	public b_2(String type, c_2 params) {
		this.type = type;
		this.params = params;
	}

	public String a() {
		return type;
	}

	public c_2 b() {
		return params;
	}
}
