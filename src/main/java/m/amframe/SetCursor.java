/*
 * Thread that applies a given cursor to a frame, then repaints it.
 */
package m.amframe;

import java.awt.Cursor;

class SetCursor extends Thread  {
	MJFrame f=null;
	Cursor c=null;
	public SetCursor(MJFrame f, Cursor c) {
		this.f=f;
		this.c=c;
	}
	
	public void run() {
		f.setCursor(c);
		f.repaint();
	}
}
