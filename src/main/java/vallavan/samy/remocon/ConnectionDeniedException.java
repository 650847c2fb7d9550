/*
 * Checked exception with no message or cause, built only by its no-argument constructor.
 */
package vallavan.samy.remocon;

public class ConnectionDeniedException extends Exception {
	public ConnectionDeniedException() {
	}
}
