/*
 * A modal dialog around an SSH credentials editor. Validation fills a new credentials holder from
 * the editor and verifies it; any error is turned into a message attached to the editor's field.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.remote.ui.RemoteSdkEditorContainer;
import com.intellij.ssh.config.unified.ErrorMessageAndField;
import com.intellij.ssh.ui.SshCredentialsEditor;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.RemoteCredentialsVerifiableHolder;

import java.util.concurrent.TimeoutException;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class RemoteCredentialsDialog extends DialogWrapper implements RemoteSdkEditorContainer {
  /**
   * The field initializer runs before the constructor body, so the editor exists by the time init
   * builds the center panel.
   */
  private final SshCredentialsEditor myEditor = new SshCredentialsEditor(getDisposable());

  public RemoteCredentialsDialog(@Nullable Project project) {
    super(project);
    // Registering as container lets the editor call updateSize, which repacks the dialog when its
    // content changes.
    myEditor.setContainer(this);
    Disposer.register(getDisposable(), myEditor);

    setTitle(WDBundle.message("credentials.dialog.title"));
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return myEditor.getComponent();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myEditor.getPreferredFocusedComponent();
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    ErrorMessageAndField error = null;

    try {
      RemoteCredentialsVerifiableHolder credentials = createCredentials();
      // If verification times out, the error stays null and the dialog treats the input as valid.
      error = credentials.verify(true, WDBundle.message("credentials.dialog.access.type"), true, 0, true);
    }
    catch (TimeoutException e) {
    }

    return error == null ? null : myEditor.createValidationInfo(error);
  }

  public RemoteCredentialsVerifiableHolder createCredentials() {
    RemoteCredentialsVerifiableHolder credentials = new RemoteCredentialsVerifiableHolder();
    try {
      // When the editor cannot apply its values, the holder is still returned with whatever the
      // editor set.
      myEditor.applyTo(credentials);
    }
    catch (ConfigurationException ignore) {
    }

    return credentials;
  }

  @Override
  public void updateSize() {
    pack();
  }
}
