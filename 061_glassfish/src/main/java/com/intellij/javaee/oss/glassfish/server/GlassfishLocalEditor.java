/*
 * Edits the local model's domain in an editable combo box, so a name that is not listed can still
 * be typed. Reset fills the box with the home's domains and then selects the saved one. Apply
 * writes the trimmed selection back.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.oss.server.JavaeeRunSettingsEditor;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/** The local run settings: the domain of the home to run. */
class GlassfishLocalEditor extends JavaeeRunSettingsEditor<GlassfishLocalModel> {
  private final JPanel myPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private final JComboBox<String> myDomain = new JComboBox<>();

  GlassfishLocalEditor() {
    super(GlassfishIntegration.getInstance());
    myDomain.setEditable(true);
    JLabel label = new JLabel(GlassfishBundle.getText("GlassfishLocalEditor.domain"));
    label.setLabelFor(myDomain);
    myPanel.add(label);
    myPanel.add(myDomain);
  }

  @NotNull
  @Override
  protected JComponent getEditor() {
    return myPanel;
  }

  @Override
  protected void resetEditorFrom(GlassfishLocalModel model) {
    // Clearing first keeps a second reset from adding every domain again.
    myDomain.removeAllItems();
    for (String domain : model.getDomains()) {
      myDomain.addItem(domain);
    }
    // This runs after the items are added, so a saved domain that is missing from the list still
    // shows in the editable box.
    myDomain.setSelectedItem(model.DOMAIN);
  }

  @Override
  protected void applyEditorTo(GlassfishLocalModel model) {
    Object selected = myDomain.getSelectedItem();
    // A cleared box gives null, which is stored as an empty domain. Typed text is trimmed, so "
    // domain1 " is stored as "domain1".
    model.DOMAIN = selected == null ? "" : selected.toString().trim();
  }
}
