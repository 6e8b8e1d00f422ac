/*
 * A settings panel with a combo box for choosing which page includes the file, backed by the
 * context manager. The combo box exists only after createComponent, and isModified, apply and
 * reset do nothing while it is absent. reset and isModified compare the selection with the
 * manager's current context, and apply writes the selection back.
 */
package com.intellij.jsp.impl.contextchooser;

import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspContextManager;
import com.intellij.psi.jsp.BaseJspFile;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * Lets the user pick, among the suitable context files, the page that includes the file; no choice
 * (the empty entry) leaves the file without a context.
 */
final class JspContextChooserPanel extends HectorComponentPanel {
  private final PsiFile myFile;
  private final BaseJspFile[] myContextFiles;
  private final JspContextManager myContextManager;
  /**
   * Null until createComponent runs.
   */
  private JComboBox<Object> myChooser;

  JspContextChooserPanel(PsiFile file, BaseJspFile[] contextFiles, JspContextManager contextManager) {
    myFile = file;
    myContextFiles = contextFiles;
    myContextManager = contextManager;
  }

  @Override
  public JComponent createComponent() {
    DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
    // The empty string is the "no context" entry and always comes first.
    model.addElement("");
    for (BaseJspFile contextFile : myContextFiles) {
      model.addElement(contextFile);
    }
    myChooser = new JComboBox<>(model);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("Included into:"), BorderLayout.WEST);
    panel.add(myChooser, BorderLayout.CENTER);
    // Selects the current context file, or the empty entry when there is none.
    reset();
    return panel;
  }

  private BaseJspFile getChosen() {
    Object chosen = myChooser == null ? null : myChooser.getSelectedItem();
    // The empty string entry, or no selection at all, maps to null, meaning no context.
    return chosen instanceof BaseJspFile ? (BaseJspFile)chosen : null;
  }

  @Override
  public boolean isModified() {
    // Compared by identity with the manager's current file, so null against null counts as
    // unchanged.
    return myChooser != null && getChosen() != myContextManager.getContextFile(myFile);
  }

  @Override
  public void apply() {
    if (myChooser != null) myContextManager.setContextFile(myFile, getChosen());
  }

  @Override
  public void reset() {
    if (myChooser == null) return;
    BaseJspFile current = myContextManager.getContextFile(myFile);
    myChooser.setSelectedItem(current == null ? "" : current);
  }
}
