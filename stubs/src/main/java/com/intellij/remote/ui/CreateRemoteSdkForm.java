// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.ext.CredentialsLanguageContribution;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The host's form of a new remote SDK: the connection (kept as the SDK data it was set from gives it), the interpreter's
 * path and the helpers' folder. The stand-in shows the interpreter's path only.
 */
public class CreateRemoteSdkForm<T extends RemoteSdkAdditionalData> extends JPanel implements RemoteSdkEditorForm {
  private final Project myProject;
  private final RemoteSdkEditorContainer myContainer;
  private final BundleAccessor myBundleAccessor;
  private final JTextField myInterpreterPathField = new JTextField();
  private CredentialsType<?> myConnectionType;
  private Object myCredentials;
  private String myHelpersPath;

  public CreateRemoteSdkForm(Project project, RemoteSdkEditorContainer container, Runnable onChange, BundleAccessor bundleAccessor) {
    super(new BorderLayout());
    myProject = project;
    myContainer = container;
    myBundleAccessor = bundleAccessor;
    String defaultPath = bundleAccessor == null ? null : bundleAccessor.messageOrNull("remote.interpreter.default.interpreter.path");
    myInterpreterPathField.setText(defaultPath == null ? "" : defaultPath);
    add(new JLabel("Interpreter path:"), BorderLayout.WEST);
    add(myInterpreterPathField, BorderLayout.CENTER);
  }

  protected T doCreateSdkData(String interpreterPath) {
    return null;
  }

  /** New SDK data of the form's values (the connection, the helpers' folder), or null where the form makes none. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected T createSdkDataInner() {
    T data = doCreateSdkData(getInterpreterPath());
    if (data != null) {
      if (myConnectionType != null) data.connectionCredentials().setCredentials((CredentialsType)myConnectionType, myCredentials);
      data.setHelpersPath(myHelpersPath);
    }
    return data;
  }

  public RemoteSdkAdditionalData createSdkData() throws RemoteSdkException {
    return createSdkDataInner();
  }

  /** The credentials the form's values make. */
  public RemoteSdkCredentials computeSdkCredentials() throws ExecutionException, InterruptedException {
    return createSdkDataInner().getRemoteSdkCredentials(myProject, true);
  }

  /** Sets the form from the SDK data. */
  public void init(T data) {
    myInterpreterPathField.setText(data.getInterpreterPath());
    myConnectionType = data.getRemoteConnectionType();
    myCredentials = data.connectionCredentials().getConnectionKey();
    myHelpersPath = data.getHelpersPath();
  }

  public String getInterpreterPath() {
    return myInterpreterPathField.getText().trim();
  }

  protected List<CredentialsLanguageContribution> getContributions() {
    return Collections.emptyList();
  }

  protected void setTempFilesPathVisible(boolean visible) {
  }

  /** Whether one of the form's contributions is for the type. */
  public boolean isConnectionTypeSupported(CredentialsType<?> type) {
    for (CredentialsLanguageContribution contribution : getContributions()) {
      if (contribution.getType() == type) return true;
    }
    return false;
  }

  public String getValidationError() {
    return getInterpreterPath().isEmpty() ? "Specify the interpreter's path" : null;
  }

  public ValidationInfo validateRemoteInterpreter() {
    String error = getValidationError();
    return error == null ? null : new ValidationInfo(error, myInterpreterPathField);
  }

  public void updateHelpersPath(String helpersPath) {
    myHelpersPath = helpersPath;
  }

  /** Takes the values that a connection test changed (the helpers' folder). */
  public void updateModifiedValues(RemoteSdkCredentials data) {
    myHelpersPath = data.getHelpersPath();
  }

  public JComponent getPreferredFocusedComponent() {
    return myInterpreterPathField;
  }

  @Override
  public BundleAccessor getBundleAccessor() {
    return myBundleAccessor;
  }

  @Override
  public SdkScopeController getSdkScopeController() {
    return null;
  }

  @Override
  public Disposable getDisposable() {
    return myContainer.getDisposable();
  }
}
