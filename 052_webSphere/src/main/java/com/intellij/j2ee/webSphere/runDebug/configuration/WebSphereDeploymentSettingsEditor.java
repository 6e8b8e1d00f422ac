/*
 * Edits the WebSphere options of a single deployment: a checkbox for the EJB deploy tool and an
 * embedded Java EE context-root editor. The constructor decides which of the two is visible from
 * the server's WebSphere version. Reset and apply copy values between the widgets and a
 * WebSphereDeploymentModel, and delegate the context-root fields to the embedded editor. The
 * embedded editor is disposed together with this one.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelContextEditor;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Disposer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class WebSphereDeploymentSettingsEditor extends SettingsEditor<DeploymentModel> {
  private JPanel myPanel;
  private JCheckBox myRunTheEJBDeployToolCheckBox;
  private JPanel myJavaeeDeploymentContextEditorPlaceHolder;

  private final JavaeeDeploymentModelContextEditor myJavaeeDeploymentContextEditor;

  public WebSphereDeploymentSettingsEditor(final CommonModel commonModel, final DeploymentSource deploymentSource) {
    // The factory always creates WebSphereDeploymentModel instances, and resetEditorFrom and
    // applyEditorTo cast their argument to that class; a model of any other class would fail there
    // with ClassCastException.
    super(() -> new WebSphereDeploymentModel(commonModel, deploymentSource));
    myJavaeeDeploymentContextEditor = new JavaeeDeploymentModelContextEditor(this.getFactory(),
                                                                             WebSphereBundle.message("label.configuration.websphere.context.root"));
    myJavaeeDeploymentContextEditor.disableEditingForEEArtifact();
    myJavaeeDeploymentContextEditorPlaceHolder.add(myJavaeeDeploymentContextEditor.getComponent());

    final ApplicationServer applicationServer = commonModel.getApplicationServer();
    // If no application server is set or no version can be resolved, both widgets keep their
    // default visibility.
    if (applicationServer != null) {
      final WebSphereVersion webSphereVersion = WebSphereVersionUtil.createVersion(applicationServer);
      if (webSphereVersion != null) {
        final boolean libertyProfile = webSphereVersion.isLibertyProfile();
        // On a Liberty profile the EJB checkbox is hidden and the context-root editor is shown; on
        // any other version it is the reverse.
        myRunTheEJBDeployToolCheckBox.setVisible(!libertyProfile);
        myJavaeeDeploymentContextEditorPlaceHolder.setVisible(libertyProfile);
      }
    }
  }

  protected void resetEditorFrom(@NotNull DeploymentModel deploymentModel) {
    // The context root is reset first through the embedded editor; the checkbox then mirrors the
    // model's EJB_DEPLOY_TOOL_ENABLED flag.
    myJavaeeDeploymentContextEditor.resetEditorFrom(deploymentModel);
    myRunTheEJBDeployToolCheckBox.setSelected(((WebSphereDeploymentModel)deploymentModel).EJB_DEPLOY_TOOL_ENABLED);
  }

  protected void applyEditorTo(@NotNull DeploymentModel deploymentModel) throws ConfigurationException {
    myJavaeeDeploymentContextEditor.applyEditorTo(deploymentModel);
    ((WebSphereDeploymentModel)deploymentModel).EJB_DEPLOY_TOOL_ENABLED = myRunTheEJBDeployToolCheckBox.isSelected();
  }

  @NotNull
  protected JComponent createEditor() {
    return myPanel;
  }

  protected void disposeEditor() {
    // Releases the embedded editor created in the constructor, since it is owned by this editor.
    Disposer.dispose(myJavaeeDeploymentContextEditor);
  }
}
