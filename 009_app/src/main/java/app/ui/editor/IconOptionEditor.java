package app.ui.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Editor for {@link IconOptionItem}. Clicking the
 * button opens an {@link ImageMenu} to choose a registered icon
 * or browse for another image file.
 * <p>
 * The text shown in the button is the URL of the selected image when a URL is
 * available. The displayed icon is scaled to fit the button height. The underlying
 * value can be an {@link ImageValue}, a {@link URL} or an
 * {@link Icon}.
 *
 * @see ImageMenu
 */
class IconOptionEditor extends AbstractGridItemEditor implements PopupSelectionListener {

	/**
	 * Padding in pixels, used for the button insets and subtracted twice from ICON_WIDTH when
	 * scaling icons.
	 */
	private int margin = 4;
	private static final int ICON_WIDTH = 32;
	private static final int ICON_HEIGHT = 32;

	private ResourceProvider resources;
	private String noImageText;

	/** Button showing the selected image. */
	private JToggleButton button;

	/** Currently selected value. */
	private ImageValue value;
	
	private boolean ready; // false while initializing so that no change events are fired
	
	private boolean selected;
	private Color defaultBackground;

	public IconOptionEditor(IconOptionItem gi, ResourceProvider resources) {
		super(gi);
		init(gi, resources);
	}

	private void init(IconOptionItem gi, ResourceProvider resources) {
		this.resources = resources;
		// Without a provider the fixed fallback text is used, so resources may be null.
		this.noImageText = this.resources == null ? "No Graphics" : this.resources.getText("IMAGE_OPTION_ITEM.NO_IMAGE");

		Object initialValue = gi.getValue();

		Icon initialIcon = null;
		String initialText = null;
		if (initialValue != null && !gi.isValueUndefined()) {
			if (initialValue instanceof ImageValue) {
				ImageValue gm = (ImageValue) initialValue;
				initialIcon = gm.getIcon();
				URL url = gm.getUrl();
				initialText = url != null ? url.toString() : "";
			} else if (initialValue instanceof Icon) {
				initialIcon = (Icon) initialValue;
			} else if (initialValue instanceof URL) {
				URL url = (URL) initialValue;
				initialIcon = gi.getImageRegistry().getImage(url).getIcon();
				initialText = initialValue.toString();
			}
		}

		if (initialIcon != null) {
			button = new JToggleButton(initialIcon);
			if (initialText != null) {
				button.setText(initialText);
			}
		} else {
			button = new JToggleButton();
		}
		// An undefined value shows the no-image text even when an icon was found above.
		if (initialValue == null || gi.isValueUndefined()) {
			button.setText(noImageText);
		}

		// Width 36 is ICON_WIDTH plus 4; the height is the icon box height of 32.
		button.setMinimumSize(new Dimension(ICON_WIDTH + 4, ICON_HEIGHT));
		button.setPreferredSize(new Dimension(ICON_WIDTH + 4, ICON_HEIGHT));
		button.setHorizontalAlignment(SwingConstants.LEADING);
		// Horizontal insets are three times the vertical ones: 4, 12, 4, 12 with the default
		// margin.
		button.setMargin(new Insets(margin, 3 * margin, margin, 3 * margin));
		defaultBackground = button.getBackground();
		button.addActionListener(new IconButtonListener(this, gi));

		// setValue also redraws the button text and icon, replacing what was set above.
		ready = false;
		setValue(initialValue);
		ready = true;

		selected = false;
		// selected starts false, so only an owner that is already selected causes a change and its
		// event.
		setSelected(owner.isSelected());
		setEnabled(owner.isEnabled());
	}

	/**
	 * The scaled height is always ICON_WIDTH - 2 * margin, whatever the aspect ratio. A 64x32 icon
	 * gives aspect 2, width 48, factor 0.75 and height 24.
	 */
	private Icon scaleIcon(Icon originalIcon) {
		double aspectRatio = (double) originalIcon.getIconWidth() / (double) originalIcon.getIconHeight();
		double originalWidth = (ICON_WIDTH - (2 * margin)) * aspectRatio;
		double dilation = originalWidth / originalIcon.getIconWidth();
		return new ScaledIcon(originalIcon, dilation);
	}

	private void showMenu(IconOptionItem gi) {
		int n = gi.getImageRegistry().getImages().size();
		ImageMenu imageMenu = new ImageMenu(gi, button, new Rectangle(button.getWidth(), button.getHeight()), resources);
		imageMenu.setListener(this);
		// With registered images the popup opens just below the button at the button's width;
		// otherwise a file browser opens directly, but only if the item allows it.
		if (n > 0) {
			JPopupMenu jpm = imageMenu.getPopupMenu();
			jpm.setSize(button.getWidth(), jpm.getHeight());
			jpm.show(button, 0, button.getHeight());
			return;
		}
		// The property must hold a Boolean, because it is unboxed here.
		if ((Boolean) gi.getProperty("IconOptionItem.ALLOW_BROWSE")) {
			imageMenu.browse((JPopupMenu) null);
		}
	}

	// ============= AbstractGridItemEditor methods =============

	public Object getValue() {
		return value;
	}

	/**
	 * These are separate tests, not else-if. A value of any other type is ignored and the current
	 * value is kept.
	 */
	public void setValue(Object v) {
		if (v == null)
			clearValue();
		if (v instanceof ImageValue)
			assignValue((ImageValue) v);
		if (v instanceof URL)
			assignValue(((IconOptionItem) owner).getImageRegistry().getImage((URL) v));
		// A bare Icon has no URL, so the button text becomes empty.
		if (v instanceof Icon)
			assignValue(new ImageValue((Icon) v, null));
	}

	@Override
	public boolean isEnabled() {
		return button.isEnabled();
	}

	@Override
	public void setEnabled(boolean enabled) {
		boolean wasEnabled = button.isEnabled();
		if (wasEnabled != enabled) {
			button.setEnabled(enabled);
			fireEnabledChange(wasEnabled, enabled);
		}
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean isSelected) {
		if (selected != isSelected) {
			boolean wasSelected = selected;
			selected = isSelected;
			// A selected editor shows neither text nor icon. The alternate grid keeps the default
			// background.
			if (isSelected) {
				button.setText("");
				button.setIcon(null);
				button.setBackground(GridItem.SELECTED_BACKGROUND);
				if (GridContext.alternate)
					button.setBackground(defaultBackground);
			} else {
				button.setBackground(defaultBackground);
				if (value == null || value.isInvalid()) {
					button.setIcon(null);
					button.setText(noImageText);
				} else {
					Icon icon = value.getIcon();
					button.setIcon(icon == null ? null : scaleIcon(icon));
					URL url = value.getUrl();
					button.setText(url != null ? url.toString() : "");
				}
			}
			fireSelectionChange(wasSelected, isSelected);
		}
	}

	public JComponent getComponent() {
		return button;
	}

	/**
	 * Sets the value and the text + icon in the button.
	 * 
	 * @param newValue the new value
	 */
	void assignValue(ImageValue newValue) {
		ImageValue oldValue = this.value;
		String prevText = button.getText();
		// Nothing happens, not even events, when the value is unchanged.
		if (ValueUtils.differ(oldValue, newValue)) {
			if (ready) {
				try {
					// A veto leaves the stored value untouched and restores the previous icon and
					// text.
					fireVetoableChange(propertyName, oldValue, newValue);
				} catch (PropertyVetoException ex) {
					// undo visual changes
					button.setIcon(oldValue == null ? null : scaleIcon(oldValue.getIcon()));
					button.setText(prevText);
					return;
				}
			}
			// newValue must not be null here; clearing goes through clearValue.
			if (newValue.isInvalid()) {
				// invalid image:
				// keep invalid value but show neither its URL nor an image
				this.value = newValue;
				button.setIcon(null);
				button.setText(noImageText);
			} else {
				// the value of the edited field changes
				this.value = newValue;
				Icon icon = newValue.getIcon();
				button.setIcon(icon == null ? null : scaleIcon(icon));
				URL url = newValue.getUrl();
				if (url != null)
					button.setText(url.toString());
				else
					button.setText("");
			}
			// Listeners are notified only after the value and the button already show the new
			// state.
			if (ready) {
				firePropertyChange(oldValue, newValue);
			}
		}
	}

	/**
	 * Clears the value, the text, and the icon in the button.
	 */
	void clearValue() {
		ImageValue oldValue = this.value;
		String prevText = button.getText();
		// Follows the same veto and notification order as assignValue, with null as the new value.
		if (ValueUtils.differ(oldValue, null)) {
			if (ready) {
				try {
					fireVetoableChange(propertyName, oldValue, null);
				} catch (PropertyVetoException ex) {
					// undo visual changes
					button.setIcon(scaleIcon(oldValue.getIcon()));
					button.setText(prevText);
					return;
				}
			}
			this.value = null;
			button.setIcon(null);
			button.setText(noImageText);
			if (ready) {
				firePropertyChange(oldValue, null);
			}
		}
	}

	// ============= PopupSelectionListener methods =============

	void closePopup(JPopupMenu popup, Object value) {
		// The value is applied before the popup closes and the toggle button is released.
		setValue(value);
		setSelected(false);
		popup.setVisible(false);
		button.setSelected(false);
	}

	public void applyPopupValue(JPopupMenu popup, Object value) {
		closePopup(popup, value);
	}

	public void deselect() {
		button.setSelected(false);
	}

	// ============= static methods =============

	// IconButtonListener has to be able to access method
	static void applyTo(IconOptionEditor editor, IconOptionItem gi) {
		editor.showMenu(gi);
	}

}
