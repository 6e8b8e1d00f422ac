/*
 * Runs a modal dialog that embeds a Node.js remote interpreter form, checks the entered settings,
 * and on OK builds the SDK data that callers read back with getData. The form is created lazily
 * and shared by the centre panel, focus handling, inline validation and the OK action. When the
 * form's connection produces SSH credentials, OK tests the connection and creates the helpers
 * path, then detects the Node version in a cancellable background task and stores it in a field.
 * OK later copies that version into the data. For any other connection type, OK only sets a fixed
 * helpers folder. The new SDK id is rejected if it equals any path given to setExistingSdks, so
 * that call has to come before OK.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkCredentials;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCancelledException;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.ui.RemoteSdkEditorContainer;
import com.intellij.remote.ui.RemoteSdkUpdatedCallback;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.text.SemVer;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.SshCredentialsUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateRemoteNodeJSInterpreterDialog extends DialogWrapper implements RemoteSdkEditorContainer {
  private static final Logger LOG = Logger.getInstance(CreateRemoteNodeJSInterpreterDialog.class);
  private final Project myProject;

  private NodeJSCreateRemoteSdkForm myForm;
  /**
   * SDK ids that are already configured; OK refuses a new interpreter whose id matches one of
   * them.
   */
  private final List<String> myExistingSdkHomePaths;
  /**
   * Result of a successful OK; cleared again when a duplicate id is found.
   */
  private NodeJSRemoteSdkAdditionalData myData;
  /**
   * Written by the background detection task when getNodeVersion succeeds; OK needs it for
   * SSH-based connections.
   */
  private SemVer myVersion;

  public CreateRemoteNodeJSInterpreterDialog(@NotNull Project project) {
    super(project, true);
    myProject = project;
    myExistingSdkHomePaths = new ArrayList<>();
    setTitle(NodeJSBundle.message("dialog.title.configure.node.js.remote.interpreter"));
    // init builds the dialog contents through createCenterPanel, which creates the form through
    // getForm, so the title is set before that.
    init();
  }

  public void setExistingSdks(@NotNull List<String> existingSdks) {
    // Appends rather than replaces, so repeated calls accumulate paths.
    myExistingSdkHomePaths.addAll(existingSdks);
  }

  /**
   * Returns false and leaves the form untouched when the data's connection type is not offered by
   * the form; otherwise it fills the form and returns true.
   */
  public boolean reset(@NotNull NodeJSRemoteSdkAdditionalData data) {
    final NodeJSCreateRemoteSdkForm form = getForm();
    if (!form.isConnectionTypeSupported(data.getRemoteConnectionType())) {
      return false;
    }
    form.init(data);
    return true;
  }

  @Override
  protected void doOKAction() {
    // Form-level errors are checked first, so no connection is attempted with incomplete input.
    String validationError = myForm.getValidationError();
    if (!StringUtil.isEmptyOrSpaces(validationError)) {
      validationFailed(validationError);
      return;
    }

    String message = null;
    // Only connections that yield SSH credentials are tested remotely; any other type just gets
    // the default helpers folder.
    boolean useRemoteCredentials = SshCredentialsUtil.producesSshSdkCredentials(getForm().createSdkDataInner());
    if (useRemoteCredentials) {
      message = validateUsingRemoteSdkCredentials(myProject, getForm());
    }
    else  {
      getForm().updateHelpersPath(".webstorm_nodejs_helpers");
    }
    if (message != null) {
      validationFailed(message);
      return;
    }

    try {
      // A RemoteSdkException is shown to the user and logged only at debug level, and the dialog
      // stays open.
      myData = (NodeJSRemoteSdkAdditionalData)getForm().createSdkData();
    }
    catch (RemoteSdkException e) {
      validationFailed(e.getMessage());
      LOG.debug("Error creating SDK data", e);
      return;
    }

    if (useRemoteCredentials) {
      // Without a detected version the data cannot be completed, so OK stops with the cancellation
      // message.
      if (myVersion == null) {
        validationFailed(NodeJSBundle.message("remote.interpreter.version.detection.cancelled.dialog.message"));
        return;
      }

      myData.setVersionString(myVersion.getRawVersion());
    }

    // Compares the new SDK id with each known path; on a match myData is reset so getData does not
    // return the rejected data.
    for (String existing: myExistingSdkHomePaths) {
      if (StringUtil.equals(existing, myData.getSdkId())) {
        validationFailed(NodeJSBundle.message("remote.interpreter.same.interpreter.already.exists.dialog.message", existing));
        myData = null;
        return;
      }
    }

    super.doOKAction();
  }

  @Nls
  private String validateUsingRemoteSdkCredentials(@NotNull Project project, @NotNull final NodeJSCreateRemoteSdkForm form) {
    try {
      final RemoteSdkCredentials data = form.computeSdkCredentials();
      final AtomicReference<RemoteSdkCredentials> credentialsRef = new AtomicReference<>();
      final String title = NodeJSBundle.message("node.remote.connecting.to.remote.host.title", data.getHost());
      if (!RemoteSdkUtil.testConnectionAndCreateHelpersPath(project, data, title, new RemoteSdkUpdatedCallback() {
        @Override
        public void updated(RemoteSdkCredentials data) {
          form.updateModifiedValues(data);
          credentialsRef.set(data);
        }
      })) {
        return NodeJSBundle.message("remote.interpreter.cannot.connect.to.remote.host.title.message");
      }

      final AtomicReference<@Nls String> error = new AtomicReference<>();
      // A false result means the progress task was cancelled, not that detection failed; failures
      // arrive through the error reference.
      if (!detectVersionInBackground(project, (NodeJSRemoteSdkCredentials)data, error)) {
        return NodeJSBundle.message("remote.interpreter.version.detection.cancelled.dialog.message");
      }

      final String message = error.get();
      if (message == null) return null;

      return message;
    }
    catch (FileSystemException e) {
      LOG.info(e);
      @NlsSafe String message = ExceptionUtil.getMessage(e);
      return message;
    }
    catch (RemoteCancelledException e) {
      return NodeJSBundle.message("remote.interpreter.connection.cancelled");
    }
    catch (ProcessCanceledException e) {
      return  NodeJSBundle.message("remote.interpreter.connection.cancelled");
    }
    catch (Exception e) {
      LOG.info(e);
      @NlsSafe String message = ExceptionUtil.getMessage(e);
      return message;
    }
  }

  /**
   * Blocks behind a cancellable modal progress and returns false if the user cancels. Checked
   * exceptions from getNodeVersion are caught inside the lambda and passed back through the error
   * reference, and a successful result is written into myVersion.
   */
  private boolean detectVersionInBackground(Project project, NodeJSRemoteSdkCredentials data,
                                            AtomicReference<@Nls String> error) {
    return ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
      final NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
      assert manager != null;

      try {
        myVersion = manager.getNodeVersion(project, data);
      } catch (RemoteSdkException e) {
        LOG.info(e);
        @NlsSafe String message = ExceptionUtil.getMessage(e);
        error.set(message);
      } catch (InterruptedException e) {
        LOG.info(e);
        @NlsSafe String message = ExceptionUtil.getMessage(e);
        error.set(message);
      }
    }, NodeJSBundle.message("progress.title.detect.interpreter.version"), true, myProject);
  }

  public NodeJSRemoteSdkAdditionalData getData() {
    return myData;
  }

  /**
   * An empty message is replaced with a generic communication error, so the error dialog never
   * appears blank.
   */
  private static void validationFailed(@NlsContexts.DialogMessage String validation) {
    if (StringUtil.isEmpty(validation)) {
      validation = NodeJSBundle.message("remote.interpreter.communication.error.dialog.message");
    }
    Messages.showErrorDialog(validation,
                             NodeJSBundle.message("dialog.title.can.t.create.node.js.remote.interpreter"));
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    JPanel result = new JPanel(new BorderLayout());
    result.add(getForm(), BorderLayout.CENTER);
    return result;
  }

  @NotNull
  private NodeJSCreateRemoteSdkForm getForm() {
    // Created once and reused, so every caller works on the same form and its state.
    if (myForm == null) {
      myForm = new NodeJSCreateRemoteSdkForm(myProject, this);
    }
    return myForm;
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return getForm().getPreferredFocusedComponent();
  }

  @Override
  public void updateSize() {
    // Called by the form when its contents change, and repacks the dialog to fit.
    pack();
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    // Inline validation is delegated entirely to the form.
    return getForm().validateRemoteInterpreter();
  }
}
