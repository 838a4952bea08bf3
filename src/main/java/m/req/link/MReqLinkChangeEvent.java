/*
 * Event passed to link change listeners, carrying the changed link as its source.
 */
package m.req.link;

import java.util.EventObject;

public class MReqLinkChangeEvent extends EventObject {
	private MReqLink link = null;

	public MReqLinkChangeEvent(MReqLink link) {
		super(link);
		this.link = link;
	}

	public MReqLink getLink() {
		return link;
	}
}
