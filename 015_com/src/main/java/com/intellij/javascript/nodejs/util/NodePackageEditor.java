package com.intellij.javascript.nodejs.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextComponentAccessor;
import org.jetbrains.annotations.NotNull;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;
import java.awt.Component;
import java.awt.event.ActionListener;

/** The editor of a package field: the package's path (or the reference's name) as text, read back through the descriptor. */
class NodePackageEditor implements ComboBoxEditor {
  private final JTextField myTextField = new JTextField();
  private final DefaultComboBoxModel<NodePackageRef> myModel;
  private final NodePackageDescriptor myDescriptor;
  private final NodePackageRefResolver myResolver;
  private NodePackageRef myItem;

  NodePackageEditor(@NotNull Project project, @NotNull DefaultComboBoxModel<NodePackageRef> model,
                    @NotNull NodePackageDescriptor descriptor, @NotNull NodePackageRefResolver resolver) {
    myModel = model;
    myDescriptor = descriptor;
    myResolver = resolver;
  }

  @NotNull JTextField getTextField() {
    return myTextField;
  }

  /** Reads and writes the field's package through the editor's text. */
  @NotNull TextComponentAccessor<com.intellij.openapi.ui.ComboBox<NodePackageRef>> getTextComponentAccessor() {
    return new TextComponentAccessor<>() {
      @Override
      public String getText(com.intellij.openapi.ui.ComboBox<NodePackageRef> component) {
        return myTextField.getText();
      }

      @Override
      public void setText(com.intellij.openapi.ui.ComboBox<NodePackageRef> component, String text) {
        myTextField.setText(text);
      }
    };
  }

  /** Shows the item anew (its package may resolve otherwise now). */
  void update() {
    setItem(getItem());
  }

  @Override
  public Component getEditorComponent() {
    return myTextField;
  }

  @Override
  public void setItem(Object anObject) {
    myItem = anObject instanceof NodePackageRef ? (NodePackageRef)anObject : null;
    if (myItem == null) {
      myTextField.setText("");
      return;
    }
    NodePackage pkg = myResolver.resolve(myItem);
    myTextField.setText(pkg != null && myItem.isConstant() ? pkg.getSystemDependentPath() : myItem.getIdentifier());
  }

  /** The item shown; the text, where it was edited, as a package of the descriptor's kind. */
  @Override
  public @NotNull NodePackageRef getItem() {
    String text = myTextField.getText().trim();
    if (myItem != null && myItem.getIdentifier().equals(text)) return myItem;
    for (int i = 0; i < myModel.getSize(); i++) {
      NodePackageRef ref = myModel.getElementAt(i);
      if (ref != null && ref.getIdentifier().equals(text)) return ref;
    }
    return myDescriptor.createPackageRef(text);
  }

  @Override
  public void selectAll() {
    myTextField.selectAll();
  }

  @Override
  public void addActionListener(ActionListener l) {
    myTextField.addActionListener(l);
  }

  @Override
  public void removeActionListener(ActionListener l) {
    myTextField.removeActionListener(l);
  }
}
