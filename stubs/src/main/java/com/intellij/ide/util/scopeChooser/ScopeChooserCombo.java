// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.scopeChooser;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.Objects;

/** A combo box of the scopes to choose from, by name. */
public class ScopeChooserCombo extends JPanel implements Disposable {
  private final JComboBox<ScopeDescriptor> myCombo = new JComboBox<>();

  public ScopeChooserCombo() {
    super(new BorderLayout());
    add(myCombo, BorderLayout.CENTER);
  }

  /** Fills the list through processScopes and selects the scope of the given name. */
  public void init(Project project, boolean suggestSearchInLibs, boolean prevSearchWholeFiles, String preselect) {
    DefaultComboBoxModel<ScopeDescriptor> model = new DefaultComboBoxModel<>();
    processScopes(model, DataContext.EMPTY_CONTEXT);
    myCombo.setModel(model);
    for (int i = 0; i < model.getSize(); i++) {
      if (Objects.equals(model.getElementAt(i).getDisplayName(), preselect)) myCombo.setSelectedIndex(i);
    }
  }

  /** The stand-in host has no named scopes of its own to add. */
  protected void processScopes(DefaultComboBoxModel<ScopeDescriptor> model, DataContext context) {
  }

  public void setUsageView(boolean usageView) {
  }

  public void setCurrentSelection(boolean currentSelection) {
  }

  public String getSelectedScopeName() {
    ScopeDescriptor selected = (ScopeDescriptor)myCombo.getSelectedItem();
    return selected == null ? null : selected.getDisplayName();
  }

  @Override
  public void dispose() {
  }
}
