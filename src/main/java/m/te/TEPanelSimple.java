/*
 * Editor panel with no extra toolbar: its toolbar hook adds nothing.
 */
package m.te;

@SuppressWarnings("serial")
public class TEPanelSimple extends TEPanel {

	@Override
	protected void creatSpecialToolBar() {
	}
}
