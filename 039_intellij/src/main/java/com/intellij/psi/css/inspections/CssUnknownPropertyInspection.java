/*
 * Builds the settings panel for the unknown-property inspection: two checkboxes and a text field
 * for custom property names. The checkboxes write straight into inherited flags. Each change to
 * the field's text is trimmed and passed to reparseProperties. The field is enabled only while
 * custom properties are enabled, and it is filled from createPropertiesString when the panel is
 * built.
 */
package com.intellij.psi.css.inspections;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.css.CssBundle;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.FieldPanel;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssUnknownPropertyInspection extends CssUnknownPropertyInspectionBase {

  private static final Logger LOG = Logger.getInstance(CssUnknownPropertyInspection.class);

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());
    final FieldPanel additionalAttributesPanel = new FieldPanel(null,
                                                                CssBundle.message("css.inspections.custom.properties.title"), null, null);

    // Every document change re-parses the whole trimmed text, not just the edited part.
    additionalAttributesPanel.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        final Document document = e.getDocument();
        try {
          final String text = document.getText(0, document.getLength());
          if (text != null) {
            reparseProperties(text.trim());
          }
        }
        catch (BadLocationException e1) {
          // A failed read of the document is logged as an error and the properties are left as
          // they were.
          LOG.error(e1);
        }
      }
    });

    myIgnoreVendorSpecificPropertiesCheckBox = new JCheckBox(CssBundle.message("css.inspections.vendor.specific.checkbox.label"));
    myIgnoreVendorSpecificPropertiesCheckBox.setSelected(myIgnoreVendorSpecificProperties);
    myIgnoreVendorSpecificPropertiesCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        final boolean b = myIgnoreVendorSpecificPropertiesCheckBox.isSelected();
        // Updates the inherited flag directly, so the option takes effect without any separate
        // apply step.
        if (b != myIgnoreVendorSpecificProperties) myIgnoreVendorSpecificProperties = b;
      }
    });

    myCheckBox = new JCheckBox(CssBundle.message("css.inspections.custom.checkbox.label"));
    myCheckBox.setSelected(myCustomPropertiesEnabled);
    myCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final boolean b = myCheckBox.isSelected();
        if (b != myCustomPropertiesEnabled) {
          myCustomPropertiesEnabled = b;
          // The text field's enabled state follows the custom-properties checkbox, so names can be
          // edited only while that option is on.
          additionalAttributesPanel.setEnabled(myCustomPropertiesEnabled);
        }
      }
    });

    panel.add(myIgnoreVendorSpecificPropertiesCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, JBUI.insetsBottom(5), 0,0));
    panel.add(myCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, JBUI.insetsBottom(5), 0,0));
    // The field sits in the third grid row, with a 30-pixel left inset so it appears under the
    // custom checkbox. It fills horizontally and takes all the extra vertical space.
    panel.add(additionalAttributesPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.HORIZONTAL, JBUI.insetsLeft(30), 0,0));

    // This runs after the listeners are attached. Setting the text therefore fires the document
    // listener, which sends the initial string through reparseProperties.
    additionalAttributesPanel.setEnabled(myCustomPropertiesEnabled);
    additionalAttributesPanel.setText(createPropertiesString());

    return panel;
  }
}
