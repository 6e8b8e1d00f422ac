/*
 * Connects Jetty to the IDE's Java EE server framework. It supplies the display name and icons,
 * registers the jetty-web descriptor, parses template file names, validates a server home and
 * points library lookup at its lib folder. Deployment is wired to one context-based method, and
 * both the extra settings editor and new deployment models produce JettyDeploymentModel instances.
 * Reading the server version, building the server helper and creating the server editor are each
 * handed to their own Jetty class.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.descriptor.JavaeeWebDescriptor;
import com.intellij.javaee.oss.jetty.JettyBundle;
import com.intellij.javaee.oss.jetty.JettyUtil;
import com.intellij.javaee.oss.jetty.model.JettyWebRootElement;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelContextEditor;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.util.Function;

import icons.IdeaJettyBaseIcons;

import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JettyIntegration extends JavaeeIntegration {
  @NonNls private static final String LIB_FOLDER = "lib";

  private static final JettyDeploymentMethod CONTEXT_DEPLOYMENT_METHOD = new JettyContextDeploymentMethod();
  /**
   * The default is the same instance as the context method, and ourDeploymentMethods holds only
   * that instance, so deployment always offers exactly one method.
   */
  public static final JettyDeploymentMethod DEFAULT_DEPLOYMENT_METHOD = CONTEXT_DEPLOYMENT_METHOD;
  private static final DeploymentMethod[] ourDeploymentMethods = new DeploymentMethod[]{CONTEXT_DEPLOYMENT_METHOD};

  /**
   * Returns the instance registered with the integrations manager rather than constructing a new
   * one.
   */
  public static JavaeeIntegration getInstance() {
    return AppServerIntegrationsManager.getInstance().getIntegration(JettyIntegration.class);
  }

  @NotNull
  public String getName() {
    return JettyBundle.getText("JettyIntegration.name");
  }

  @NotNull
  public Icon getIcon() {
    return IdeaJettyBaseIcons.Jetty16x16;
  }

  @NotNull
  public Icon getBigIcon() {
    // The big icon reuses the 16x16 icon.
    return IdeaJettyBaseIcons.Jetty16x16;
  }

  protected void collectDescriptors(final JavaeeDescriptorsManager descriptorsManager) {
    // Registers jetty-web as a web descriptor whose root element is JettyWebRootElement.
    descriptorsManager.addItem(JavaeeWebDescriptor.class, JettyWebRootElement.class, "jetty-web");
  }

  @Nullable
  @NonNls
  public String getNameFromTemplate(final String templateName) {
    // The name is the text before the first underscore, e.g. "jetty-web_7_0.xml" gives
    // "jetty-web"; a name without an underscore is returned whole.
    String[] vals = templateName.split("_");
    return vals[0];
  }

  @Nullable
  @NonNls
  public String getVersionFromTemplate(final String templateName) {
    // "jetty-web_7_0.xml" yields "7.0": the greedy prefix backtracks until "_7_0.xml" is left. The
    // major part must be a single digit. A name that does not match is returned unchanged, not
    // null.
    return templateName.replaceAll("[\\w-]+_(\\d)_(.)\\.xml", "$1.$2");
  }

  @NotNull
  public String getServerVersion(final JavaeePersistentData persistentData) throws Exception {
    return JettyServerVersionConfig.get(persistentData);
  }

  public void checkValidServerHome(final String home, final String version) throws Exception {
    // A home needs both start.jar and bin/jetty.sh under it, and they are checked in that order
    // through the inherited checkFile.
    checkFile(home, "start.jar");
    checkFile(home, "bin/jetty.sh");
  }

  protected void addLibraryLocations(final String home, final List<File> libDirs) {
    // Only home/lib is searched for libraries.
    libDirs.add(new File(home, LIB_FOLDER));
  }

  protected boolean allLibrariesFound(final Collection<String> libFiles, final Function<String, String> libFilesMap) {
    // EJB libraries are not required for a Jetty home to count as complete.
    return allLibrariesExceptEjbFound(libFiles, libFilesMap);
  }

  @Override
  public DeploymentProvider getDeploymentProvider(final boolean local) {
    // The local flag is ignored, so local and remote runs get the same provider with the same
    // single method.
    return new JavaeeDeploymentProvider() {
      public DeploymentMethod[] getAvailableMethods() {
        return ourDeploymentMethods;
      }
    };
  }

  @Override
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(final CommonModel model, final DeploymentSource source) {
    // The supplier builds a fresh JettyDeploymentModel each time the context editor asks for one.
    return new JavaeeDeploymentModelContextEditor(
      () -> createNewDeploymentModel(model, source),
      JettyBundle.getText("JettyIntegration.contextEditorCaption")
    );
  }

  @Override
  public DeploymentModel createNewDeploymentModel(final CommonModel model, final DeploymentSource source) {
    return new JettyDeploymentModel(model, source);
  }

  @Override
  protected JavaeeServerHelper createServerHelper() {
    return new JettyServerHelper();
  }

  @Override
  public ApplicationServerPersistentDataEditor createNewServerEditor() {
    return new JettyPersistentDataEditor();
  }

  @Nullable
  public String getContextRoot(final JavaeeFacet facet) {
    return JettyUtil.getContextRoot(facet);
  }
}
