/*
 * Selects all of the editor's text when focus arrives without a preceding mouse press, so a click
 * can still place the caret; focus loss goes to the editor.
 */
package app.ui.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusSelectAdapter extends MouseAdapter implements FocusListener {

	private final TextFieldEditor outer;
	private boolean pointerPressed;

	public FocusSelectAdapter(TextFieldEditor ftee) {
		this.outer = ftee;
		this.pointerPressed = false;
	}

	public void focusGained(FocusEvent e) {
		if (!pointerPressed) {
			outer.textField.selectAll();
		}
		// Cleared after each focus gain so one press affects only the next gain.
		pointerPressed = false;
	}

	public void focusLost(FocusEvent e) {
		pointerPressed = false;
		TextFieldEditor.onFocusLost(outer, e);
	}

	public void mousePressed(MouseEvent e) {
		pointerPressed = true;
	}

}
