// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import javax.swing.Icon;

/** The dialog that asks for a new file's name and kind. */
public class CreateFileFromTemplateDialog extends com.intellij.openapi.ui.DialogWrapper {
  private final javax.swing.JTextField myNameField = new javax.swing.JTextField();
  private final TemplateKindCombo myKindCombo = new TemplateKindCombo();
  private final javax.swing.JPanel myPanel = new javax.swing.JPanel(new com.intellij.uiDesigner.core.GridLayoutManager(2, 1));

  public CreateFileFromTemplateDialog(com.intellij.openapi.project.Project project) {
    super(project, true);
    myPanel.add(myNameField, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
    myPanel.add(myKindCombo, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 0, 1, 3, 0, null, null, null));
  }

  private final javax.swing.JLabel myNameLabel = new javax.swing.JLabel();
  private final javax.swing.JLabel myKindLabel = new javax.swing.JLabel();

  public javax.swing.JLabel getNameLabel() {
    return myNameLabel;
  }

  public javax.swing.JLabel getKindLabel() {
    return myKindLabel;
  }

  public void setTemplateKindComponentsVisible(boolean visible) {
    myKindCombo.setVisible(visible);
    myKindLabel.setVisible(visible);
  }

  public javax.swing.JTextField getNameField() {
    return myNameField;
  }

  public TemplateKindCombo getKindCombo() {
    return myKindCombo;
  }

  @Override
  protected javax.swing.JComponent createCenterPanel() {
    return myPanel;
  }

  /** What the dialog offers: its title and the kinds of file, each with its template. */
  public interface Builder {
    Builder setTitle(String title);

    Builder addKind(String kind, Icon icon, String templateName);
  }
}
