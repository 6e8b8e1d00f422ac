package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersionHandler;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The JBoss / WildFly application server integration: the server's home, version and libraries, its deployment provider. */
public class JBossIntegration extends JavaeeIntegration {
  private static final Logger LOG = Logger.getInstance(JBossIntegration.class);

  public static JBossIntegration getInstance() {
    return AppServerIntegrationsManager.getInstance().getIntegration(JBossIntegration.class);
  }

  /** The handler of the home's line of versions, with the home's version read; null where the home is no server of a known line. */
  @Nullable
  public static JBossVersionHandler getVersionHandler(String home) {
    if (home == null || home.isEmpty()) return null;
    JBossVersionHandler handler = new JBossVersion7Handler(home);
    try {
      handler.validate();
      handler.detect();
      return handler;
    }
    catch (IOException e) {
      LOG.debug(e);
      return null;
    }
  }

  @NotNull
  @Override
  public String getName() {
    return JBossBundle.getText("JBossIntegration.name");
  }

  /** The server's descriptors' models (its own DOM model) are not in the part, so none is collected. */
  @Override
  protected void collectDescriptors(JavaeeDescriptorsManager descriptorsManager) {
  }

  @Nullable
  @Override
  public String getNameFromTemplate(String templateName) {
    return templateName;
  }

  @Nullable
  @Override
  public String getVersionFromTemplate(String templateName) {
    return null;
  }

  @NotNull
  @Override
  public String getServerVersion(JavaeePersistentData persistentData) throws Exception {
    return JBossServerVersionConfig.get(persistentData);
  }

  @Override
  protected void checkValidServerHome(String home, String version) throws Exception {
    JBossVersionHandler handler = getVersionHandler(home);
    if (handler == null) {
      throw new Exception("The folder isn't the home of any of supported versions");
    }
    handler.validate();
  }

  @Override
  protected void addLibraryLocations(String home, List<File> libraryLocations) {
    libraryLocations.add(new File(home, JBossVersion7Handler.JBOSS_CLIENT_PATH));
  }

  @Override
  protected JavaeeServerHelper createServerHelper() {
    return new JavaeeServerHelper();
  }

  /** The server's settings: its home, and the schemas the home ships that are not yet registered. */
  @Override
  public ApplicationServerPersistentDataEditor createNewServerEditor() {
    return new JBossPersistentDataEditor();
  }

  @Override
  public DeploymentProvider getDeploymentProvider(boolean local) {
    return new JBossDeploymentProvider(local);
  }
}
