/*
 * Deletes the selected deployment's application on the server, after the user confirms in a
 * warning dialog; the runtime lookup and checks come from ResourceActionBase.
 */
package com.intellij.javaee.openshift.cloud.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.cloud.OS3ApplicationRuntime;
import com.intellij.javaee.openshift.cloud.OSBundle;
import com.intellij.openapi.ui.Messages;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;

public class DeleteResourceAction extends ResourceActionBase  {


  public DeleteResourceAction() {
    super(OSBundle.getText("OS3.action.deleteResource.title"),
          OSBundle.getText("OS3.action.deleteResource.description"),
          AllIcons.Actions.Delete);
  }

  @Override
  protected void doActionPerformed(ServersToolWindowContent content, OS3ApplicationRuntime<?> applicationRuntime) {
    // Any answer other than Yes, including closing the dialog, returns without deleting.
    if (Messages.showYesNoDialog(content.getProject(),
                                 OSBundle.getText("OS3.action.downloadResource.confirmation",
                                                  applicationRuntime.getApplicationName()),
                                 "Delete Resource", Messages.getWarningIcon()) != Messages.YES) {
      return;
    }
    applicationRuntime.delete();
  }
}
