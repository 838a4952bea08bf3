/*
 * Event object carrying the changed requirement; the event source and getReq return the same MReq.
 */
package m.req;

import java.util.EventObject;

/**
 * Событие изменения требования
 */
public class MReqChangedEvent extends EventObject {
	
	/**
	 * Изменяемые требование 
	 */
	protected MReq req = null;
	
	public MReqChangedEvent(MReq req) {
		super(req);
		this.req = req;
	}
	
	public MReq getReq() {
		return req;
	}
	
	
}
