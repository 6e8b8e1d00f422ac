/*
 * Swing form that edits the staging settings of a `SimpleRemoteServerModel`: a host selector plus
 * a target editor built on the same selector. The constructor builds the layout. `resetEditorFrom`
 * copies the model's host id into the selector and then lets the target editor read the model.
 * `applyEditorTo` writes them back in the same order. `getMainPanel` and `$$$getRootComponent$$$`
 * both return the built panel.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.transport.TransportManagerConfigurable;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleRemoteStagingEditor {
  private TransportManagerConfigurable myTransportManagerConfigurable;
  private RemoteStagingTargetEditor myTargetEditorForm;

  /**
   * Same object as myTargetEditorForm. This field keeps the concrete type for reset and apply,
   * while the other is the one placed in the layout.
   */
  private TargetEditor myTargetEditor;
  private JPanel myMainPanel;

  public SimpleRemoteStagingEditor() {
    $$$setupUI$$$();
  }

  public void resetEditorFrom(final SimpleRemoteServerModel model) {
    // The host is set on the shared configurable before the target editor reads the model.
    myTransportManagerConfigurable.setHostId(model.getTransportHostId(), model.getCommonModel().getProject());

    myTargetEditor.resetEditorFrom(model);
  }

  public void applyEditorTo(final SimpleRemoteServerModel model) {
    model.setTransportHostId(myTransportManagerConfigurable.getHostId());

    myTargetEditor.applyEditorTo(model);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  /**
   * Has to run before the layout code adds these components. The configurable is created first
   * because the `TargetEditor` constructor passes it to its superclass.
   */
  private void createUIComponents() {
    myTransportManagerConfigurable = new TransportManagerConfigurable();
    myTargetEditor = new TargetEditor();
    myTargetEditorForm = myTargetEditor;
  }

  // Builds the form layout: a titled panel with the host selector and the target editor, then a spacer
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel panel = new JPanel();
    myMainPanel = panel;
    // Outer grid with two rows: the titled panel on top and a spacer below it.
    panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel.add(panel1, new GridConstraints(0, 0, 1, 1, 1, 1, 3, 3, null, null, null));
    panel1.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(
      BorderFactory.createEtchedBorder(),
      ResourceBundle.getBundle("resources/javaee").getString("Form.SimpleRemoteStagingEditor.title"), 0, 0,
      null, null));
    panel1.add(myTransportManagerConfigurable.$$$getRootComponent$$$(),
               new GridConstraints(0, 0, 1, 1, 0, 1, 3, 3, null, null, null));
    panel1.add(myTargetEditorForm.$$$getRootComponent$$$(),
               new GridConstraints(1, 0, 1, 1, 0, 1, 3, 3, null, null, null));
    // Takes the leftover space in the lower row so the settings stay at the top.
    panel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  /**
   * Edits the staging target kind. The model itself acts as the `RemoteStagingTarget`, so edits go
   * straight onto the model.
   */
  private class TargetEditor extends RemoteStagingTargetEditor<SimpleRemoteServerModel> {

    TargetEditor() {
      super(myTransportManagerConfigurable, JavaeeBundle.getText("SimpleRemoteStagingEditor.TargetEditor.caption"));
    }

    @Override
    protected RemoteStagingTarget getTargetModelEditor(final SimpleRemoteServerModel model) {
      return model;
    }

    @Override
    protected TransportTargetKind getKind() {
      return TransportTargetKind.STAGING;
    }
  }
}
