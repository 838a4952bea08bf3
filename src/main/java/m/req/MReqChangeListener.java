package m.req;

import java.util.EventListener;

/**
 * Интерейс с событиями -- изминения требования
 */
public interface MReqChangeListener extends EventListener {
	
	/**
	 * Called after a requirement has changed; the event source is that requirement.
	 */
	public void ReqChanged(MReqChangedEvent event);

}
