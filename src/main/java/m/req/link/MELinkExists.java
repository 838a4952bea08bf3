/*
 * Checked exception thrown when a link table already holds a link to the same requirement.
 */
package m.req.link;

import m.exceptions.MException;

public class MELinkExists extends MException {
	public MELinkExists() {
		super();
	}

	public MELinkExists(String message) {
		super(message);
	}

	public MELinkExists(Throwable cause) {
		super(cause);
	}

	public MELinkExists(String message, Throwable cause) {
		super(message, cause);
	}
}
