/*
 * Checks the icon option editor's toggle button and value: the button shows the image's URL and a
 * scaled icon, clearing the value shows No Graphics, and a vetoing listener keeps the old value.
 * It also checks that each accepted value change fires one property event and a vetoed change
 * fires none.
 */
package app.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import org.junit.jupiter.api.Test;

class IconOptionEditorTest {

    @Test
    void theButtonShowsTheImagesUrlAndScaledIconAndAVetoKeepsTheValue() throws Exception {
        URL url = new URL("file:/images/wide.png");
        // The image is 64 by 32, a 2:1 shape.
        ImageValue wide = new ImageValue(new ImageIcon(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB)), url);
        IconOptionItem item = new IconOptionItem();
        item.setValue(wide);
        IconOptionEditor editor = new IconOptionEditor(item, null);
        JToggleButton button = (JToggleButton) editor.getComponent();

        assertSame(wide, editor.getValue());
        assertEquals(url.toString(), button.getText());
        // The icon is scaled to 48 by 24, keeping the 2:1 ratio.
        assertEquals(24, button.getIcon().getIconHeight());
        assertEquals(48, button.getIcon().getIconWidth());

        List<PropertyChangeEvent> changes = new ArrayList<>();
        // Only events for the VALUE property are kept.
        editor.addPropertyChangeListener(e -> { if (AbstractGridItemEditor.VALUE.equals(e.getPropertyName())) changes.add(e); });
        editor.setValue(null);
        assertNull(editor.getValue());
        assertNull(button.getIcon());
        assertEquals("No Graphics", button.getText());
        assertEquals(1, changes.size());
        // The single event carries the image value as its old value.
        assertSame(wide, changes.get(0).getOldValue());

        // Setting wide back fires the second value event.
        editor.setValue(wide);
        editor.addVetoableChangeListener(e -> { throw new PropertyVetoException("no", e); });
        Icon plain = new ImageIcon(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB));
        editor.setValue(plain);
        // The veto listener throws, so the plain icon is refused: value, text and event count stay
        // as they were.
        assertSame(wide, editor.getValue());
        assertEquals(url.toString(), button.getText());
        assertEquals(2, changes.size());

        item.setProperty("IconOptionItem.ALLOW_BROWSE", Boolean.FALSE);
        // With browsing turned off on the item, a click leaves the value unchanged.
        button.doClick();
        assertSame(wide, editor.getValue());
    }

    @Test
    void aVetoedFirstImageLeavesTheButtonEmpty() {
        IconOptionEditor editor = new IconOptionEditor(new IconOptionItem(), null);
        JToggleButton button = (JToggleButton) editor.getComponent();
        editor.addVetoableChangeListener(e -> { throw new PropertyVetoException("no", e); });
        // The veto refuses even the first image, so the button keeps its empty state.
        editor.setValue(new ImageIcon(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)));
        assertNull(editor.getValue());
        assertNull(button.getIcon());
        assertEquals("No Graphics", button.getText());
    }
}
