/*
 * Keeps one transport target model for each named target of a remote server configuration, and
 * uses those models to copy, delete or stage deployment files. The target definitions passed to
 * init fix each name's kind; models are built lazily from that kind or loaded from saved data.
 * When saved data is read, legacy compatible staging models are converted into staging models. For
 * a local host, watched targets work directly on files in the watched folder; otherwise they go
 * through the transport layer. Configuration checks and the deploy-allowed test run every target
 * through its kind's validation.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTargetRemoteServerModelDelegate extends
                                                  RemoteServerModelDelegateBase<MultiTargetRemoteServerModelData, MultiTargetRemoteServerModel>
  implements MultiTargetRemoteServerModelFields {
  private static final Logger LOG = Logger.getInstance(MultiTargetRemoteServerModelDelegate.class);

  /**
   * Target models by name, filled by readFromData or lazily by getTarget, and deep-copied by
   * clone.
   */
  private Map<String, TransportTargetModelBase> myTargets = new HashMap<String, TransportTargetModelBase>();
  /**
   * Definitions by name from init. With duplicate names, the later definition wins.
   */
  private Map<String, RemoteStagingTargetDefinition> myTargetDefs;

  public MultiTargetRemoteServerModelDelegate init(MultiTargetRemoteServerModel parent, List<RemoteStagingTargetDefinition> targetDefs) {
    myTargetDefs = new HashMap<>();
    for (RemoteStagingTargetDefinition targetDef : targetDefs) {
      myTargetDefs.put(targetDef.getName(), targetDef);
    }
    return (MultiTargetRemoteServerModelDelegate)super.init(parent);
  }

  private TransportTargetKind getTargetKind(String targetName) {
    final RemoteStagingTargetDefinition targetDef = myTargetDefs.get(targetName);
    return targetDef == null ? null : targetDef.getKind();
  }

  @Override
  public TransportTargetModelBase getTarget(String targetName) {
    TransportTargetModelBase result = myTargets.get(targetName);
    if (result == null) {
      result = getTargetKind(targetName).createModel();
      result.setName(targetName);
      myTargets.put(targetName, result);
    }

    return result;
  }

  @Override
  public void readFromData(MultiTargetRemoteServerModelData data) {
    super.readFromData(data);

    // Saved data fully replaces the current models, including any created lazily before this call.
    myTargets.clear();

    for (TransportTargetModelBase target : data.getTargets()) {
      // A legacy compatible model is kept only when its definition is now a staging kind. It is
      // rebuilt as a staging model with the same transport target, name and remote path; otherwise
      // it is dropped.
      if (target instanceof CompatibleStagingTargetModelImpl) {
        if (getTargetKind(target.getName()) == TransportTargetKind.STAGING) {
          StagingTargetModelImpl convertedTarget = new StagingTargetModelImpl();
          convertedTarget.setTransportStagingTarget(target.getTransportStagingTarget());
          convertedTarget.setName(target.getName());
          convertedTarget.setStagingRemotePath(((CompatibleStagingTargetModelImpl)target).getStagingRemotePath());
          myTargets.put(target.getName(), convertedTarget);
        }
      }
      else {
        myTargets.put(target.getName(), target);
      }
    }
  }

  @Override
  public void writeToData(MultiTargetRemoteServerModelData data) {
    super.writeToData(data);

    // Saves every current model as a list in the map's iteration order, which is not specified.
    data.setTargets(new ArrayList<TransportTargetModelBase>(myTargets.values()));
  }

  public boolean transferFile(final String targetName, final File webAppFile) {
    return new WatchedTargetOperation() {
      @Override
      protected boolean doOnLocalHost(final File webAppFile, final File targetFile) {
        try {
          // Copying on the local host needs no transport; an IO failure is logged at debug level
          // and reported as false.
          FileUtil.copy(webAppFile, targetFile);
          return true;
        }
        catch (IOException e) {
          LOG.debug(e);
          return false;
        }
      }

      @Override
      protected void doOnRemoteHost(final TransportTarget transportTarget, final VirtualFile webAppFile)
                                    throws RuntimeConfigurationException {
        transferFileToTarget(transportTarget, webAppFile);
      }
    }.perform(targetName, webAppFile);
  }

  public boolean deleteFile(final String targetName, final File webAppFile) {
    return new WatchedTargetOperation() {
      @Override
      protected boolean doOnLocalHost(final File webAppFile, final File targetFile) {
        // The watched copy has the same file name as the source, so deleting it needs only that
        // name inside the watched folder.
        return FileUtil.delete(targetFile);
      }

      @Override
      protected void doOnRemoteHost(final TransportTarget transportTarget, final VirtualFile webAppFile)
                                    throws RuntimeConfigurationException {
        deleteFileFromTarget(transportTarget, webAppFile);
      }
    }.perform(targetName, webAppFile);
  }

  public String prepareDeployment(String targetName, String sourcePath, boolean prepareNameOnly) throws RuntimeConfigurationException {
    // The named target must be a staging target, or this cast fails.
    StagingTargetModel target = (StagingTargetModel) getTarget(targetName);
    return prepareDeployment(target.getTransportStagingTarget(), target.getStagingRemotePath(), sourcePath, prepareNameOnly);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    MultiTargetRemoteServerModelDelegate result = (MultiTargetRemoteServerModelDelegate)super.clone();
    // Each target model is cloned, so editing the copy does not change this instance's targets.
    result.myTargets = new HashMap<>();
    for (TransportTargetModelBase target : myTargets.values()) {
      result.myTargets.put(target.getName(), (TransportTargetModelBase) target.clone());
    }
    return result;
  }

  public void checkConfiguration(Collection<String> targetNames) throws RuntimeConfigurationException {
    // With no deployments there is nothing to send to any target, so validation is skipped.
    if (getCommonModel().getDeploymentModels().isEmpty()) {
      return;
    }

    doCheckConfiguration(targetNames);
  }

  private void doCheckConfiguration(Collection<String> targetNames) throws RuntimeConfigurationException {
    checkBaseConfiguration();

    for (String targetName : targetNames) {
      // Each target is checked by its own kind, with its definition's caption passed along.
      // getTarget creates the model if it does not exist yet.
      getTargetKind(targetName).checkConfiguration(getTransportHostId(), getTarget(targetName), myTargetDefs.get(targetName).getCaption());
    }
  }

  @Override
  public boolean isDeployAllowed() {
    try {
      // Checks every defined target, not only the ones in use, and turns any configuration error
      // into false.
      doCheckConfiguration(myTargetDefs.keySet());
      return true;
    }
    catch (RuntimeConfigurationException e) {
      return false;
    }
  }

  /**
   * Picks local or remote handling for a watched target. Subclasses supply the two actions, and
   * perform returns false on failure.
   */
  private abstract class WatchedTargetOperation {
    protected abstract boolean doOnLocalHost(File webAppFile, File targetFile);
    protected abstract void doOnRemoteHost(TransportTarget transportTarget, VirtualFile webAppFile) throws RuntimeConfigurationException;

    public boolean perform(String targetName, File webAppFile) {
      WatchedTargetModelImpl watchedTarget = (WatchedTargetModelImpl)getTarget(targetName);

      if (isHostLocal()) {
        // The target file is the watched local folder joined with the source file's name; for
        // example, app.war goes to that folder's app.war.
        return doOnLocalHost(webAppFile, new File(watchedTarget.getWatchedLocalPath(), webAppFile.getName()));
      }

      try {
        // The local file is refreshed in the virtual file system before being handed to the
        // transport. A configuration error is logged at debug level and reported as false.
        doOnRemoteHost(watchedTarget.getTransportStagingTarget(), LocalFileSystem.getInstance().refreshAndFindFileByIoFile(webAppFile));
      }
      catch (RuntimeConfigurationException e) {
        LOG.debug(e);
        return false;
      }

      return true;
    }
  }
}
