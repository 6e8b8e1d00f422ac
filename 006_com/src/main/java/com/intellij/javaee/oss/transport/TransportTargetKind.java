package com.intellij.javaee.oss.transport;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.transport.local.LocalTransportService;
import com.intellij.openapi.util.text.StringUtil;

/** The kinds of a remote server's transport targets: each makes its model and its editor and checks its settings. */
public enum TransportTargetKind {
  /** A folder the deployments are copied to, and the path the server sees it under (needed where the host is not this machine). */
  STAGING {
    @Override
    public TargetModelEditor createEditor() {
      return new StagingTargetModelEditor();
    }

    @Override
    public TransportTargetModelBase createModel() {
      return new StagingTargetModelImpl();
    }

    @Override
    public void checkConfiguration(String hostId, RemoteStagingTarget target, String caption) throws RuntimeConfigurationException {
      if (!LocalTransportService.isHostLocal(hostId) && StringUtil.isEmpty(((StagingTargetModel)target).getStagingRemotePath())) {
        throw new RuntimeConfigurationError(JavaeeBundle.getText("TransportTargetKind.error.stagingPathNotSpecified", caption));
      }
    }
  },
  /** A folder the server watches for deployments (on this machine, its path here). */
  WATCHED {
    @Override
    public TargetModelEditor createEditor() {
      return new WatchedTargetModelEditor();
    }

    @Override
    public TransportTargetModelBase createModel() {
      return new WatchedTargetModelImpl();
    }

    @Override
    public void checkConfiguration(String hostId, RemoteStagingTarget target, String caption) throws RuntimeConfigurationException {
      if (LocalTransportService.isHostLocal(hostId) && StringUtil.isEmpty(((WatchedTargetModelImpl)target).getWatchedLocalPath())) {
        throw new RuntimeConfigurationError(JavaeeBundle.getText("TransportTargetKind.error.watchedPathNotSpecified", caption));
      }
    }
  };

  public abstract TargetModelEditor createEditor();

  public abstract TransportTargetModelBase createModel();

  /** Throws where the target (shown under the caption) lacks what its kind needs on the host. */
  public abstract void checkConfiguration(String hostId, RemoteStagingTarget target, String caption) throws RuntimeConfigurationException;
}
