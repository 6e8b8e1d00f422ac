/*
 * Hides the window when a close request arrives; nothing else is done.
 */
package app.ui.editor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	@Override
	public void windowClosing(WindowEvent we) {
		Window f = we.getWindow();
		f.hide();
	}
}
