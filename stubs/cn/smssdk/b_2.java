// Stands in for the Mob SMS SDK's obfuscated event handler cn.smssdk.b_2: a(event, result, data) runs after each SMS call.
package cn.smssdk;

public abstract class b_2 {

	public void a(int event, int result, Object data) {
	}
}
