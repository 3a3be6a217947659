// Stands in for the Mob SMS SDK's EventHandler (cn.smssdk): afterEvent(event, result, data) runs after each SMS call.
package cn.smssdk;

public class EventHandler extends b_2 {

	@Override
	public void a(int event, int result, Object data) {
		afterEvent(event, result, data);
	}

	public void afterEvent(int event, int result, Object data) {
	}
}
