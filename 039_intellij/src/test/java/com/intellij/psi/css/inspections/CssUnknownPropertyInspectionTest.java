/*
 * Checks that the custom property names typed into the unknown-property inspection's options panel
 * reach the inspection's properties string.
 */
package com.intellij.psi.css.inspections;

import com.intellij.ui.FieldPanel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class CssUnknownPropertyInspectionTest {
  @Test
  void optionsPanelKeepsTheCustomPropertiesTypedIntoItsField() throws Exception {
    Launcher.load();
    CssUnknownPropertyInspectionBase inspection =
      Registry.<CssUnknownPropertyInspectionBase>extensions(CssUnknownPropertyInspectionBase.class.getName()).get(0);

    JComponent panel = inspection.createOptionsPanel();

    FieldPanel field = (FieldPanel)Arrays.stream(panel.getComponents()).filter(FieldPanel.class::isInstance).findFirst().orElseThrow();
    // Spaces around the names and after commas are dropped, so " behavior, zoom " reads back as
    // "behavior,zoom".
    field.getTextField().setText(" behavior, zoom ");
    assertEquals("behavior,zoom", inspection.createPropertiesString());
  }
}
