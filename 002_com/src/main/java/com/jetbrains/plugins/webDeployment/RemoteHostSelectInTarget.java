/*
 * Adds a "Select In" target that shows the current file in the web server browser tool window. For
 * a remote file it uses that file's own server and remote path. Any other file is mapped through
 * the project's default server or group. The selection is done in the tool window's first content
 * panel, after the window is activated when focus is requested.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteVirtualFile;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowFactory;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowPanel;

import org.jetbrains.annotations.Nullable;

public final class RemoteHostSelectInTarget implements SelectInTarget, DumbAware {

  /**
   * Remote files can always be selected; other files only if a deploy path is mapped for them.
   */
  @Override
  public boolean canSelect(final SelectInContext context) {
    if (context.getVirtualFile() instanceof RemoteVirtualFile) {
      return true;
    }
    return findDeployPath(context) != null;
  }

  @Override
  public String toString() {
    return WDBundle.message("web.server.browser");
  }

  @Nullable
  private static WebServerConfig.RemotePath findDeployPath(final SelectInContext context) {
    return PublishActionUtil.findDeployPathFor(context.getVirtualFile(), context.getProject(), true);
  }

  @Override
  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    final String serverName;
    final WebServerConfig.RemotePath deployPath;
    final VirtualFile file = context.getVirtualFile();
    if (file instanceof RemoteVirtualFile) {
      RemoteVirtualFile remoteVirtualFile = (RemoteVirtualFile)file;
      deployPath = remoteVirtualFile.getRemotePath();
      serverName = remoteVirtualFile.getServerConfig().getName();
    }
    else {
      // Local files use the project default, which may be a server or a group name.
      serverName = PublishConfig.getInstance(context.getProject()).getDefaultServerOrGroupName();
      deployPath = findDeployPath(context);
    }
    // Without a server or mapped path there is nothing to select, so the call does nothing.
    if (serverName == null || deployPath == null) return;

    final ToolWindow toolWindow = WebServerToolWindowFactory.getWebServerToolWindow(context.getProject());
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Assumes the browser panel is the first content of the tool window; if there is no
        // content, nothing is selected.
        final Content content = toolWindow.getContentManager().getContent(0);
        final WebServerToolWindowPanel view = content != null ? (WebServerToolWindowPanel)content.getComponent() : null;
        if (view == null) return;
        view.selectInServerByName(context.getProject(), serverName, deployPath);
      }
    };
    if (requestFocus) {
      // Passing the runnable to activate runs the selection once the window has been activated.
      toolWindow.activate(runnable);
    }
    else {
      runnable.run();
    }
  }

  @Override
  public String getToolWindowId() {
    return WebServerToolWindowFactory.SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER.getId();
  }

  @Override
  public String getMinorViewId() {
    return null;
  }

  @Override
  public float getWeight() {
    return 2;
  }
}
