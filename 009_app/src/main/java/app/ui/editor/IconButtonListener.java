package app.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the icon option editor's image menu when its button is pressed. */
class IconButtonListener implements ActionListener {
	private final IconOptionEditor editor;
	private final IconOptionItem item;

	IconButtonListener(IconOptionEditor editor, IconOptionItem item) {
		this.editor = editor;
		this.item = item;
	}

	public void actionPerformed(ActionEvent e) {
		IconOptionEditor.applyTo(editor, item);
	}
}
