/*
 * Keeps the transport host id of a remote server model, copies it to and from a data object,
 * checks it, and moves files to a remote staging target. `init` must be given the parent model
 * before any call that reaches `getCommonModel`, because that call goes through the parent.
 * `RemoteOperation` uses the parent's project and the host id to find the host, then runs a
 * transfer or delete. `prepareDeployment` returns the local path as is for a local host. Otherwise
 * it can upload the file first, then returns the path the file gets under the staging directory.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.transport.TransportHost;
import com.intellij.javaee.transport.TransportHostTarget;
import com.intellij.javaee.transport.TransportManager;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.javaee.transport.local.LocalTransportService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Collections;

public class RemoteServerModelDelegateBase<D extends RemoteServerModelDataBase, M extends RemoteServerModelBase> implements Cloneable {
  private static final String WEB_DEPLOYMENT_PLUGIN_ID = "com.jetbrains.plugins.webDeployment";

  /**
   * Null until set or read. `checkBaseConfiguration` rejects a null id.
   */
  private String myTransportHostId;

  private M myParent;

  public String getTransportHostId() {
    return myTransportHostId;
  }

  public void setTransportHostId(String transportHostId) {
    myTransportHostId = transportHostId;
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public RemoteServerModelDelegateBase init(M parent) {
    myParent = parent;
    return this;
  }

  protected final CommonModel getCommonModel() {
    return myParent.getCommonModel();
  }

  public void readFromData(D data) {
    myTransportHostId = data.getTransportHostId();
  }

  public void writeToData(D data) {
    data.setTransportHostId(myTransportHostId);
  }

  /**
   * Object.clone is shallow, so the copy shares the parent model and the host id string.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  protected final boolean isHostLocal() {
    return LocalTransportService.isHostLocal(getTransportHostId());
  }


  /**
   * For a remote host, e.g. sourcePath "/build/app.war" with stagingRemotePath "/tmp/stage" gives
   * "/tmp/stage/app.war". When prepareNameOnly is true, only that name is computed and nothing is
   * sent.
   */
  protected final String prepareDeployment(TransportTarget transportTarget,
                                           String stagingRemotePath,
                                           String sourcePath,
                                           boolean prepareNameOnly) throws RuntimeConfigurationException {
    if (isHostLocal()) return sourcePath;

    File sourceIOFile = new File(FileUtil.toSystemDependentName(sourcePath));

    if (!prepareNameOnly) {
      // The refresh lets the file system see a file that was just built. If the file is still not
      // found, the result is null and `perform` throws the file-not-found error.
      VirtualFile sourceFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(sourcePath);
      transferFileToTarget(transportTarget, sourceFile);
    }

    String lastPathPart = sourceIOFile.getName();
    // Turns any backslashes into forward slashes, so the remote path uses '/' on every local OS.
    return FileUtil.toSystemIndependentName(stagingRemotePath + "/" + lastPathPart);
  }

  protected final void checkBaseConfiguration() throws RuntimeConfigurationException {
    // The order matters: with no transport types registered, the host id cannot be checked at all.
    // A quick fix is attached only when the web deployment plugin is disabled.
    if (TransportManager.getInstance().getTypes().isEmpty()) {
      RuntimeConfigurationError warning = new RuntimeConfigurationError(
        JavaeeBundle.getText("RemoteServerModelDelegateBase.error.noHostTypesAvailable")
      );
      if (PluginManagerCore.isDisabled(WEB_DEPLOYMENT_PLUGIN_ID)) {
        warning.setQuickFix(new EnableWebDeploymentQuickFix());
      }
      throw warning;
    }
    String transportHostId = getTransportHostId();
    if (transportHostId == null) {
      throw new RuntimeConfigurationError(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.remoteStagingNotSpecified"));
    }
  }

  protected final void transferFileToTarget(final TransportTarget transportTarget, final VirtualFile sourceFile) throws RuntimeConfigurationException {
    new RemoteOperation() {
      @Override
      protected boolean doOperation(final TransportHostTarget target, final Project project, final VirtualFile sourceFile) {
        return target.transfer(project, Collections.singletonList(sourceFile));
      }
    }.perform(transportTarget, sourceFile);
  }

  protected final void deleteFileFromTarget(final TransportTarget transportTarget, final VirtualFile sourceFile) throws RuntimeConfigurationException {
    new RemoteOperation() {
      @Override
      protected boolean doOperation(final TransportHostTarget target, final Project project, final VirtualFile sourceFile) {
        return target.delete(project, Collections.singletonList(sourceFile));
      }
    }.perform(transportTarget, sourceFile);
  }

  /**
   * Restarts the application only when enabling the plugin reports success.
   */
  private static class EnableWebDeploymentQuickFix implements Runnable {
    @Override
    public void run() {
      if (PluginManagerCore.enablePlugin(WEB_DEPLOYMENT_PLUGIN_ID)) {
        PluginManagerConfigurable.shutdownOrRestartApp();
      }
    }
  }

  /**
   * Inner class, not static, because it reads the delegate's host id and common model. `perform`
   * turns each failure (null file, unknown host, false from `doOperation`) into a
   * `RuntimeConfigurationException`.
   */
  private abstract class RemoteOperation {
    public void perform(TransportTarget transportTarget, VirtualFile sourceFile) throws RuntimeConfigurationException {
      // Checked before the host lookup, so a missing file is reported even when the host is also
      // wrong.
      if (sourceFile == null) throw new RuntimeConfigurationException(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.fileNotFound"));
      final TransportManager tm = TransportManager.getInstance();
      final TransportHost host = tm.findHost(getTransportHostId(), getCommonModel().getProject());
      if (host == null) throw new RuntimeConfigurationException(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.hostNotFound"));
      TransportHostTarget target = host.findOrCreateHostTarget(transportTarget);

      if (!doOperation(target, getCommonModel().getProject(), sourceFile)) {
        throw new RuntimeConfigurationException(JavaeeBundle.getText("RemoteServerModelDelegateBase.error.transferUnsuccessful", sourceFile.getPath()));
      }
    }

    protected abstract boolean doOperation(TransportHostTarget target, Project project, VirtualFile sourceFile);
  }
}
