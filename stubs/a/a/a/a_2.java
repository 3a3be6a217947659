// Stands in for the live-auction client library (obfuscated a.a.a.*): the listener that d_2 hands its events to.
package a.a.a;

public interface a_2 {

	void handleEvent(b_2 event);
}
