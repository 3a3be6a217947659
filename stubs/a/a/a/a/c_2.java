// Stands in for the live-auction client library (obfuscated a.a.a.a.*): one room variable.
package a.a.a.a;

public class c_2 {

	private final String value;

	public c_2(String value) {
		this.value = value;
	}

	public String d() {
		return value;
	}
}
