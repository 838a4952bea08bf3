/*
 * Callback invoked by a link each time its status is set.
 */
package m.req.link;

import java.util.EventListener;

public interface MReqLinkChangeListener extends EventListener {
	public void ReqLinkChanged(MReqLinkChangeEvent event);
}
