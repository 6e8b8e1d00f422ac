/*
 * Opens the color editor's popup on any action, left-aligned only when the action command names
 * the left-aligned popup.
 */
package app.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeftAlignPopupListener implements ActionListener {
	private final ColorFieldEditor outer;

	LeftAlignPopupListener(ColorFieldEditor ttr) {
		this.outer = ttr;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		outer.showEditorPopup("JTextFieldColorEditor.leftAlignedPopup".equals(e.getActionCommand()));

	}

}
