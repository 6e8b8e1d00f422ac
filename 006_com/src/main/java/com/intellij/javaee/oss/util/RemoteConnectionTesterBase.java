/*
 * Checks whether the server set up in a `CommonModel` can be reached, and reports the outcome in a
 * dialog. The static `testConnection` creates a `ServerTaskRunner` and runs an empty task, storing
 * any exception in the given ref. The instance method runs that check under a cancellable modal
 * progress. It then shows a success message, a generic error, or the exception's message.
 */
package com.intellij.javaee.oss.util;

import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public abstract class RemoteConnectionTesterBase {
  private final static Logger LOG = Logger.getInstance(RemoteConnectionTesterBase.class);
  private final Project myProject;

  public static boolean testConnection(final CommonModel commonModel, final Ref<? super Exception> exception) {
    try {
      final ServerTaskRunner runner = ServerTaskRunner.create(commonModel);
      // The task does nothing, so the result depends only on whether the runner can run a task at
      // all.
      return runner.runTask(new Runnable(){
        public void run(){
        }
      });
    }
    catch (Exception e) {
      exception.set(e);
    }
    return false;
  }

  public RemoteConnectionTesterBase(@Nullable final Project project) {
    myProject = project;
  }

  public void testConnection() {
    final CommonModel commonModel = getCommonModel();
    // A null model means there is nothing to test, and no dialog is shown.
    if (commonModel == null) return;
    final Ref<Boolean> success = new Ref<Boolean>();
    final Ref<Exception> e = new Ref<Exception>();
    final boolean finished = ProgressManager.getInstance().runProcessWithProgressSynchronously(
      new Runnable() {
        public void run() {
          success.set(testConnection(commonModel, e));

        }
      },
      JavaeeBundle.getText("message.text.connection.progress"),
      true,
      myProject
    );
    // The user cancelled the progress, so no dialog is shown.
    if (!finished) return;
    if (success.isNull()) return;
    if (success.get()) {
      Messages.showInfoMessage(
        getParentComponent(),
        JavaeeBundle.getText("message.text.connection.successful"),
        getDialogTitle()
      );
    }
    else {
      // The runner returned false without an exception, so a generic cannot-connect text is used.
      if (e.isNull()) {
        showError(JavaeeBundle.getText("error.cannot.connect.text"));
      }
      else {
        final Exception ex = e.get();
        LOG.debug(ex);
        showError(getConnectErrorMessage(ex));
      }
    }
  }

  private static String getDialogTitle() {
    return JavaeeBundle.getText("message.text.connection.title");
  }

  /**
   * Override point for the error text. The default is the exception's localized message.
   */
  protected String getConnectErrorMessage(final Exception ex) {
    return ex.getLocalizedMessage();
  }

  protected final void showError(final String text) {
    Messages.showErrorDialog(getParentComponent(), text, getDialogTitle());
  }

  protected abstract CommonModel getCommonModel();
  protected abstract JComponent getParentComponent();
}
