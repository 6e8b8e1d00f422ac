/*
 * Holds the settings for reaching a remote GlassFish admin server: its port and host, the cluster
 * to deploy on, the upload mode and the secured flag. The transport host and staging settings are
 * all kept by a delegate bound to this model. That delegate serves the transport getters and
 * setters, deployment preparation and, when GlassFish does not upload, the configuration check.
 * clone gives the copy a delegate of its own.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.oss.transport.SimpleRemoteServerModel;
import com.intellij.javaee.oss.transport.SimpleRemoteServerModelDelegate;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.openapi.util.text.StringUtil;

/**
 * A GlassFish domain (or cluster, from 3 on) on another host, reached through its admin server; deployments are
 * uploaded by GlassFish itself or staged through the transport host.
 */
public class GlassfishRemoteModel extends GlassfishServerModel implements SimpleRemoteServerModel {
  public static final int DEFAULT_ADMIN_PORT = 4848;

  /**
   * getServerPort returns this value as well, so the admin connection uses it.
   */
  public int ADMIN_PORT = DEFAULT_ADMIN_PORT;
  /**
   * Read only through isDeployOnCluster, which ignores it below version 3.
   */
  public boolean DEPLOY_ON_CLUSTER = false;
  public String CLUSTER_NAME = "";
  /** The domain admin server's host, where it is not the configuration's host. */
  public String ADMIN_SERVER_HOST = "";
  /**
   * When this is false, checkConfiguration also validates the transport settings, because
   * deployments are then staged through the transport host.
   */
  public boolean UPLOAD_WITH_GLASSFISH = true;
  public boolean SECURED = false;

  /**
   * init binds the delegate to this model, and clone has to repeat that for the copy.
   */
  private SimpleRemoteServerModelDelegate myTransportDelegate = new SimpleRemoteServerModelDelegate().init(this);

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return new GlassfishRemoteEditor();
  }

  public String getAdminServerHost() {
    // A null or empty value falls back to the common model's host: "" with host "web1" gives
    // "web1".
    return StringUtil.isEmpty(ADMIN_SERVER_HOST) ? getCommonModel().getHost() : ADMIN_SERVER_HOST;
  }

  public int getAdminServerPort() {
    return ADMIN_PORT;
  }

  @Override
  protected int getServerPort() {
    return ADMIN_PORT;
  }

  /** Clusters are deployed to from version 3 on. */
  public boolean isClusterSupported() {
    return isGlassfish3Plus();
  }

  public boolean isDeployOnCluster() {
    // A stored true still yields false on a server whose version is below 3.
    return isClusterSupported() && DEPLOY_ON_CLUSTER;
  }

  public boolean isUploadWithGlassfish() {
    return UPLOAD_WITH_GLASSFISH;
  }

  public void setUploadWithGlassfish(boolean uploadWithGlassfish) {
    UPLOAD_WITH_GLASSFISH = uploadWithGlassfish;
  }

  public boolean isSecured() {
    return SECURED;
  }

  public void setSecured(boolean secured) {
    SECURED = secured;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // The transport settings are checked only when GlassFish itself does not upload.
    if (!isUploadWithGlassfish()) myTransportDelegate.checkConfiguration();
    super.checkConfiguration();
  }

  public String prepareDeployment(String sourcePath, boolean prepareNameOnly) throws RuntimeConfigurationException {
    return myTransportDelegate.prepareDeployment(sourcePath, prepareNameOnly);
  }

  @Override
  public String getTransportHostId() {
    return myTransportDelegate.getTransportHostId();
  }

  @Override
  public void setTransportHostId(String transportHostId) {
    myTransportDelegate.setTransportHostId(transportHostId);
  }

  @Override
  public TransportTarget getTransportStagingTarget() {
    return myTransportDelegate.getTransportStagingTarget();
  }

  @Override
  public void setTransportStagingTarget(TransportTarget transportStagingTarget) {
    myTransportDelegate.setTransportStagingTarget(transportStagingTarget);
  }

  @Override
  public String getStagingRemotePath() {
    return myTransportDelegate.getStagingRemotePath();
  }

  @Override
  public void setStagingRemotePath(String stagingRemotePath) {
    myTransportDelegate.setStagingRemotePath(stagingRemotePath);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // The copied field still refers to this model's delegate, so the next line replaces it with a
    // clone bound to the copy, keeping the two models' transport settings apart.
    GlassfishRemoteModel result = (GlassfishRemoteModel)super.clone();
    result.myTransportDelegate = ((SimpleRemoteServerModelDelegate)myTransportDelegate.clone()).init(result);
    return result;
  }
}
