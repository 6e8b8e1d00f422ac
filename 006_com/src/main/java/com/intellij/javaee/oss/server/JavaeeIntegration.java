package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * The common base of the application-server integrations (a server plug-in's registered {@code appServerIntegration}): its
 * name and icons, its server-specific descriptors, how it reads a server home (version, check, library folders), its server
 * settings helper and editor, and its deployment models.
 */
public abstract class JavaeeIntegration extends AppServerIntegration {
  private JavaeeDescriptorsManager myDescriptorsManager;
  private JavaeeServerHelper myServerHelper;

  @NotNull
  public abstract String getName();

  @Override
  public String getPresentableName() {
    return getName();
  }

  @NotNull
  public Icon getBigIcon() {
    return getIcon();
  }

  /** The resource (of the integration's class) describing the framework libraries of its server's installations; none here. */
  public String getFrameworkLibrariesDescriptionPath() {
    return null;
  }

  /** The folder of that description on the libraries' download service; none here. */
  public String getFrameworkLibrariesDescriptionRemoteName() {
    return null;
  }

  /** Declares the integration's server-specific descriptors. */
  protected abstract void collectDescriptors(JavaeeDescriptorsManager descriptorsManager);

  /** The integration's descriptors, collected on first use. */
  public synchronized JavaeeDescriptorsManager getDescriptorsManager() {
    if (myDescriptorsManager == null) {
      JavaeeDescriptorsManager manager = new JavaeeDescriptorsManager();
      collectDescriptors(manager);
      myDescriptorsManager = manager;
    }
    return myDescriptorsManager;
  }

  /** The descriptor name a template file stands for, or null. */
  @Nullable
  public abstract String getNameFromTemplate(String templateName) throws Exception;

  /** The descriptor version a template file stands for, or null. */
  @Nullable
  public abstract String getVersionFromTemplate(String templateName) throws Exception;

  /** The version of the server in the data's home; throws where the home holds none. */
  @NotNull
  public abstract String getServerVersion(JavaeePersistentData persistentData) throws Exception;

  /** Throws where the home folder is no server of that version. */
  protected abstract void checkValidServerHome(String home, String version) throws Exception;

  /** Adds the folders under the home whose jars are the server's libraries. */
  protected abstract void addLibraryLocations(String home, List<File> libraryLocations);

  /** Whether every one of the libraries (by short name) is found. */
  protected boolean allLibrariesFound(Collection<String> libraries, Function<String, String> findLibraryByShortName) {
    for (String library : libraries) {
      if (findLibraryByShortName.fun(library) == null) return false;
    }
    return true;
  }

  /** Whether every one of the libraries but the EJB ones is found. */
  protected final boolean allLibrariesExceptEjbFound(Collection<String> libraries, Function<String, String> findLibraryByShortName) {
    for (String library : libraries) {
      if (!library.toLowerCase().contains("ejb") && findLibraryByShortName.fun(library) == null) return false;
    }
    return true;
  }

  @Override
  public DeploymentProvider getDeploymentProvider(boolean local) {
    return null;
  }

  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel model, DeploymentSource source) {
    return null;
  }

  public DeploymentModel createNewDeploymentModel(CommonModel model, DeploymentSource source) {
    return null;
  }

  /** The integration's server settings helper. */
  protected abstract JavaeeServerHelper createServerHelper();

  @Override
  public synchronized ApplicationServerHelper getApplicationServerHelper() {
    if (myServerHelper == null) {
      JavaeeServerHelper helper = createServerHelper();
      helper.setIntegration(this);
      myServerHelper = helper;
    }
    return myServerHelper;
  }

  /** The editor of a server's settings (its home). */
  public ApplicationServerPersistentDataEditor createNewServerEditor() {
    return null;
  }

  /** The context root the server's own descriptor gives the web facet, or null. */
  @Nullable
  public String getContextRoot(JavaeeFacet facet) {
    return null;
  }

  /** Whether the startup script ends once it started the server. */
  public boolean isStartupScriptTerminating(@NotNull ExecutableObject startupObject) {
    return true;
  }

  /** Throws where the file under the home is missing. */
  public static void checkFile(String home, String path) throws IOException {
    File file = new File(home, path);
    if (!file.isFile()) throw new FileNotFoundException(file.getPath());
  }

  /** Throws where the folder is missing. */
  public static void checkDir(File dir) throws IOException {
    if (!dir.isDirectory()) throw new FileNotFoundException(dir.getPath());
  }
}
