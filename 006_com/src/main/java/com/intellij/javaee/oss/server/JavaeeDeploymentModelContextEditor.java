/*
 * Edits a deployment's context root with a text field and a "default" check box. resetEditorFrom
 * records whether the deployment is an EAR before it sets the controls, and applyEditorTo relies
 * on that flag, so a reset has to come before an apply.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.oss.util.ModuleTypeUtil;
import com.intellij.util.Factory;
import org.jetbrains.annotations.NotNull;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * The context root of a deployment (of a {@link JavaeeDeploymentModelWithContext}): the default one, or the one typed. Where
 * editing is disabled for EAR artifacts, an EAR's context roots come from its own descriptor and both controls are off.
 */
public class JavaeeDeploymentModelContextEditor extends com.intellij.openapi.options.SettingsEditor<DeploymentModel> {
  private final JPanel myPanel = new JPanel(new BorderLayout(4, 0));
  private final JCheckBox myDefaultCheckBox;
  private final JTextField myContextRootField = new JTextField();
  private boolean myEditingDisabledForEar;
  private boolean myEar;

  public JavaeeDeploymentModelContextEditor(Factory<DeploymentModel> factory, String caption) {
    super(factory);
    // The label comes from the resources/javaee bundle, so a missing bundle or key fails while the
    // editor is being built.
    myDefaultCheckBox = new JCheckBox(ResourceBundle.getBundle("resources/javaee").getString("DeploymentContextEditor.default"));
    JLabel label = new JLabel(caption);
    label.setLabelFor(myContextRootField);
    myPanel.add(label, BorderLayout.WEST);
    myPanel.add(myContextRootField, BorderLayout.CENTER);
    myPanel.add(myDefaultCheckBox, BorderLayout.EAST);
    // Ticking or clearing the default switches the field at once; a reset is not needed.
    myDefaultCheckBox.addActionListener(e -> updateEnabled());
  }

  /** An EAR deployment's context root is then not edited here. */
  public void disableEditingForEEArtifact() {
    // Controls are not refreshed here, so the flag first shows at the next reset or check-box
    // click.
    myEditingDisabledForEar = true;
  }

  private void updateEnabled() {
    // The controls are off only for an EAR with the flag set. For a WAR, the check box stays on
    // and the field is on only while the default is cleared.
    boolean editable = !(myEditingDisabledForEar && myEar);
    myDefaultCheckBox.setEnabled(editable);
    myContextRootField.setEnabled(editable && !myDefaultCheckBox.isSelected());
  }

  @Override
  public void resetEditorFrom(@NotNull DeploymentModel deploymentModel) {
    // Throws ClassCastException for any other kind of model.
    JavaeeDeploymentModelWithContext model = (JavaeeDeploymentModelWithContext)deploymentModel;
    myEar = ModuleTypeUtil.getModuleType(model) == ModuleTypeWrapper.EAR;
    myDefaultCheckBox.setSelected(model.isDefaultContextRoot());
    myContextRootField.setText(model.getContextRoot());
    updateEnabled();
  }

  @Override
  public void applyEditorTo(@NotNull DeploymentModel deploymentModel) {
    JavaeeDeploymentModelWithContext model = (JavaeeDeploymentModelWithContext)deploymentModel;
    // A locked EAR keeps its stored values, so the disabled field's text never overwrites them.
    if (myEditingDisabledForEar && myEar) return;
    model.setDefaultContextRoot(myDefaultCheckBox.isSelected());
    // The typed root is saved trimmed even while the default is chosen, so it comes back when the
    // default is cleared; "  /app " is saved as "/app".
    model.setContextRoot(myContextRootField.getText().trim());
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return myPanel;
  }
}
