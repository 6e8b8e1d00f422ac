/*
 * Deploys to Jetty on a remote host through two named targets: a watched contexts folder and a
 * staging folder. A delegate made for each model holds the host and the targets' settings. The
 * transfer, delete, staging and check calls pass a target's name to that delegate. The
 * configuration check requires only the targets that the default deployment method names.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.transport.MultiTargetRemoteServerModel;
import com.intellij.javaee.oss.transport.MultiTargetRemoteServerModelDelegate;
import com.intellij.javaee.oss.transport.MultiTargetRemoteStagingEditor;
import com.intellij.javaee.oss.transport.RemoteStagingTargetDefinition;
import com.intellij.javaee.oss.transport.TransportTargetKind;
import com.intellij.javaee.oss.transport.TransportTargetModelBase;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;

import java.io.File;
import java.util.List;

/** A Jetty on another host: the context files go to its watched contexts folder, the deployments to a staging folder. */
public class JettyRemoteModel extends JettyServerModel implements MultiTargetRemoteServerModel {
  /**
   * Shared by all models. The names come from JettyDeployTarget, so target.getName() in
   * transferFile and deleteFile matches a definition.
   */
  public static final StagingProvider STAGING_PROVIDER = new StagingProvider(List.of(
    new RemoteStagingTargetDefinition(JettyDeployTarget.TARGET_CONTEXT.getName(), TransportTargetKind.WATCHED, "Contexts"),
    new RemoteStagingTargetDefinition(JettyDeployTarget.TARGET_STAGING.getName(), TransportTargetKind.STAGING, "Staging")));

  /**
   * Bound to this model at construction; clone replaces it.
   */
  private MultiTargetRemoteServerModelDelegate myDelegate = STAGING_PROVIDER.createDelegate(this);

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return new JettyRemoteEditor();
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();
    // The targets checked are those of the default method, whatever method a deployment picks.
    myDelegate.checkConfiguration(JettyIntegration.DEFAULT_DEPLOYMENT_METHOD.getRequiredRemoteTargetNames());
  }

  /** The path the server sees the deployment under, once staged. */
  public String prepareDeployment(String sourcePath) throws RuntimeConfigurationException {
    // The file is staged under the STAGING target.
    return myDelegate.prepareDeployment(JettyDeployTarget.TARGET_STAGING.getName(), sourcePath, false);
  }

  @Override
  public boolean transferFile(File file, JettyDeployTarget target) {
    // The delegate looks the target up by its name.
    return myDelegate.transferFile(target.getName(), file);
  }

  @Override
  public boolean deleteFile(File file, JettyDeployTarget target) {
    return myDelegate.deleteFile(target.getName(), file);
  }

  @Override
  public String getTransportHostId() {
    return myDelegate.getTransportHostId();
  }

  @Override
  public void setTransportHostId(String hostId) {
    myDelegate.setTransportHostId(hostId);
  }

  @Override
  public TransportTargetModelBase getTarget(String targetName) {
    return myDelegate.getTarget(targetName);
  }

  @Override
  public boolean isDeployAllowed() {
    return myDelegate.isDeployAllowed();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies the delegate reference, so both models would share one delegate if the
    // next line were not there.
    JettyRemoteModel clone = (JettyRemoteModel)super.clone();
    // the copied targets are bound to the clone
    clone.myDelegate = ((MultiTargetRemoteServerModelDelegate)myDelegate.clone()).init(clone, STAGING_PROVIDER.myTargets);
    return clone;
  }

  /** The remote targets' definitions: makes a model's delegate and the editor of its targets. */
  public static final class StagingProvider {
    /**
     * List.of gives an unmodifiable list, shared by every delegate and editor made from it.
     */
    private final List<RemoteStagingTargetDefinition> myTargets;

    StagingProvider(List<RemoteStagingTargetDefinition> targets) {
      myTargets = targets;
    }

    /**
     * Each call makes a new delegate, initialized for the given model with these definitions.
     */
    MultiTargetRemoteServerModelDelegate createDelegate(MultiTargetRemoteServerModel model) {
      return new MultiTargetRemoteServerModelDelegate().init(model, myTargets);
    }

    /**
     * The editor works over the same target definitions that the models use.
     */
    public MultiTargetRemoteStagingEditor createEditor() {
      return new MultiTargetRemoteStagingEditor(myTargets);
    }
  }
}
