package app.ui.editor;

import javax.swing.Action;
import javax.swing.JButton;

/** Provides various resources such as buttons, actions or localizable strings.
 */
public interface ResourceProvider {
	
	JButton createButton(String command);

	/**
	 * Looks up localizable text by key, e.g. IMAGE_OPTION_ITEM.NO_IMAGE.
	 */
	String getText(String key);
	
	Action getAction(String command);
	
}
