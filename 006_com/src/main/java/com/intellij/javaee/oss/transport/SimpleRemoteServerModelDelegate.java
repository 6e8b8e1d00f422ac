package com.intellij.javaee.oss.transport;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.transport.TransportManager;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.openapi.util.text.StringUtil;

/**
 * The staging part of a remote server model with one staging target: the transport host, the folder on it the deployments are
 * copied to, and the path the server sees them under.
 */
public class SimpleRemoteServerModelDelegate extends RemoteServerModelDelegateBase<SimpleRemoteServerModelData, SimpleRemoteServerModel>
  implements StagingTargetModel {
  private TransportTarget myTransportStagingTarget = TransportManager.createTarget();
  private String myStagingRemotePath = "";

  @Override
  public SimpleRemoteServerModelDelegate init(SimpleRemoteServerModel parent) {
    return (SimpleRemoteServerModelDelegate)super.init(parent);
  }

  @Override
  public TransportTarget getTransportStagingTarget() {
    return myTransportStagingTarget;
  }

  @Override
  public void setTransportStagingTarget(TransportTarget target) {
    myTransportStagingTarget = target;
  }

  @Override
  public String getStagingRemotePath() {
    return myStagingRemotePath;
  }

  @Override
  public void setStagingRemotePath(String stagingRemotePath) {
    myStagingRemotePath = stagingRemotePath;
  }

  /** A transport host is chosen and, where it is not this machine, the path the server sees the staged files under. */
  public void checkConfiguration() throws RuntimeConfigurationException {
    checkBaseConfiguration();
    if (!isHostLocal() && StringUtil.isEmpty(myStagingRemotePath)) {
      throw new RuntimeConfigurationError(JavaeeBundle.getText("SimpleRemoteServerModelDelegate.error.stagingPathNotSpecified"));
    }
  }

  public boolean isDeployAllowed() {
    try {
      checkConfiguration();
      return true;
    }
    catch (RuntimeConfigurationException e) {
      return false;
    }
  }

  /** The path the server deploys the file from: the file's own on this machine, else the staged copy's (copied unless only the name is asked). */
  public String prepareDeployment(String sourcePath, boolean prepareNameOnly) throws RuntimeConfigurationException {
    return prepareDeployment(myTransportStagingTarget, myStagingRemotePath, sourcePath, prepareNameOnly);
  }

  @Override
  public void readFromData(SimpleRemoteServerModelData data) {
    super.readFromData(data);
    myTransportStagingTarget = data.getTransportStagingTarget() == null ? TransportManager.createTarget() : data.getTransportStagingTarget();
    myStagingRemotePath = StringUtil.notNullize(data.getStagingRemotePath());
  }

  @Override
  public void writeToData(SimpleRemoteServerModelData data) {
    super.writeToData(data);
    data.setTransportStagingTarget(myTransportStagingTarget);
    data.setStagingRemotePath(myStagingRemotePath);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    SimpleRemoteServerModelDelegate result = (SimpleRemoteServerModelDelegate)super.clone();
    result.myTransportStagingTarget = myTransportStagingTarget.clone();
    return result;
  }
}
