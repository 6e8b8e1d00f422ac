/*
 * Builds a vertical Swing panel holding the caption, a labelled host-path row and, below them, the
 * editor of the target's kind, and moves one model's staging target into and out of it.
 * resetEditorFrom fills the host-path field from the target's transport target and then lets the
 * kind editor read the target. applyEditorTo writes the trimmed path back and then lets the kind
 * editor write. The kind editor is made on the first call to reset, apply or either panel getter,
 * and is added after the host-path row, so it is always the last child of the panel.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.javaee.transport.TransportManagerConfigurable;
import com.intellij.javaee.transport.TransportTarget;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * The editor of a model's staging target: the folder on the chosen transport host (the host chosen in the configurable it is
 * made with) and the settings of the target's kind.
 */
public abstract class RemoteStagingTargetEditor<M> {
  private final TransportManagerConfigurable myTransportManagerConfigurable;
  private final JPanel myPanel = new JPanel();
  private final JTextField myHostPathField = new JTextField();
  /**
   * Null until getKindEditor first runs; after that the same editor is reused, so its panel is
   * added only once.
   */
  private TargetModelEditor myTargetModelEditor;

  protected RemoteStagingTargetEditor(TransportManagerConfigurable transportManagerConfigurable, String caption) {
    myTransportManagerConfigurable = transportManagerConfigurable;
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(new JLabel(caption));
    JPanel hostPathRow = new JPanel(new BorderLayout(4, 0));
    // ResourceBundle.getBundle and getString throw MissingResourceException if the bundle or the
    // key is absent, so the constructor fails then.
    JLabel hostPathLabel = new JLabel(ResourceBundle.getBundle("resources/javaee").getString("Form.RemoteStagingTargetEditor.hostPath"));
    hostPathLabel.setLabelFor(myHostPathField);
    hostPathRow.add(hostPathLabel, BorderLayout.WEST);
    hostPathRow.add(myHostPathField, BorderLayout.CENTER);
    myPanel.add(hostPathRow);
  }

  /** The model's target that this editor edits. */
  protected abstract RemoteStagingTarget getTargetModelEditor(M model);

  protected abstract TransportTargetKind getKind();

  protected TransportManagerConfigurable getTransportManagerConfigurable() {
    return myTransportManagerConfigurable;
  }

  /**
   * Made lazily from getKind(): the first call creates the kind editor and appends its panel, and
   * later calls return the stored one.
   */
  private TargetModelEditor getKindEditor() {
    if (myTargetModelEditor == null) {
      myTargetModelEditor = getKind().createEditor();
      myPanel.add(myTargetModelEditor.getMainPanel());
    }
    return myTargetModelEditor;
  }

  public void resetEditorFrom(M model) {
    RemoteStagingTarget target = getTargetModelEditor(model);
    TransportTarget transportTarget = target.getTransportStagingTarget();
    // A target with no transport target shows an empty path rather than failing.
    myHostPathField.setText(transportTarget == null ? "" : transportTarget.getPath());
    getKindEditor().resetEditorFrom(target);
  }

  public void applyEditorTo(M model) {
    RemoteStagingTarget target = getTargetModelEditor(model);
    TransportTarget transportTarget = target.getTransportStagingTarget();
    // The text is trimmed, so " /srv/stage " is stored as "/srv/stage". With no transport target
    // the typed path is dropped, while the kind editor still applies its own settings.
    if (transportTarget != null) transportTarget.setPath(myHostPathField.getText().trim());
    getKindEditor().applyEditorTo(target);
  }

  /**
   * Calling getKindEditor first makes sure the kind's fields are in the panel before it is shown.
   */
  public JPanel getMainPanel() {
    getKindEditor();
    return myPanel;
  }

  public JComponent $$$getRootComponent$$$() {
    getKindEditor();
    return myPanel;
  }
}
