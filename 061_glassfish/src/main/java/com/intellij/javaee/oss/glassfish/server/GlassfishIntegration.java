/*
 * Describes the GlassFish integration to the application-server framework, whose manager returns
 * the registered instance through getInstance. It reads the server version from the home's
 * branding properties, checks that the home has bin/asadmin and a modules folder, and takes
 * modules as the library location. It registers glassfish-web as the web descriptor, reads the
 * context root from it, and edits deployments through context-aware deployment models.
 */
package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.descriptor.JavaeeWebDescriptor;
import com.intellij.javaee.oss.glassfish.model.GlassfishWebRoot;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelContextEditor;
import com.intellij.javaee.oss.server.JavaeeDeploymentModelWithContext;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.util.xml.GenericDomValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The GlassFish application server integration: a home (the server's glassfish folder: bin/asadmin, domains, modules)
 * and its version, the server's libraries, the web module's descriptor glassfish-web.xml and its context root.
 */
public class GlassfishIntegration extends JavaeeIntegration {
  /**
   * Relative to the home; readVersion resolves it against the home folder.
   */
  static final String VERSION_FILE = "config/branding/glassfish-version.properties";

  public static GlassfishIntegration getInstance() {
    return AppServerIntegrationsManager.getInstance().getIntegration(GlassfishIntegration.class);
  }

  @NotNull
  @Override
  public String getName() {
    return GlassfishBundle.getText("GlassfishIntegration.name");
  }

  @Override
  protected void collectDescriptors(JavaeeDescriptorsManager descriptorsManager) {
    // Maps the web descriptor kind to GlassfishWebRoot under the name "glassfish-web", which
    // getContextRoot then looks up per facet.
    descriptorsManager.addItem(JavaeeWebDescriptor.class, GlassfishWebRoot.class, "glassfish-web");
  }

  /** "glassfish-web_3_0.xml" gives "glassfish-web". */
  @Nullable
  @Override
  public String getNameFromTemplate(String templateName) {
    // A name without an underscore comes back whole.
    return templateName.split("_")[0];
  }

  /** "glassfish-web_3_0.xml" gives "3.0"; a name of another form comes back unchanged. */
  @Nullable
  @Override
  public String getVersionFromTemplate(String templateName) {
    // Only single-digit major and minor parts match, so "glassfish-web_3_10.xml" comes back
    // unchanged.
    return templateName.replaceAll("[\\w-]+_(\\d)_(\\d)\\.xml", "$1.$2");
  }

  /** The version the home's branding file gives (major.minor, with the update where it names one). */
  @NotNull
  @Override
  public String getServerVersion(JavaeePersistentData persistentData) throws Exception {
    return readVersion(persistentData.getHome());
  }

  /**
   * A missing file fails with FileNotFoundException, and a file without major_version fails with
   * the bundle's message naming the file.
   */
  static String readVersion(String home) throws IOException {
    File file = new File(home, VERSION_FILE);
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      properties.load(in);
    }
    String major = properties.getProperty("major_version");
    if (major == null) throw new IOException(GlassfishBundle.getText("GlassfishIntegration.error.version", file.getPath()));
    String minor = properties.getProperty("minor_version", "0");
    String update = properties.getProperty("update_version", "");
    // major 5 and minor 1 give "5.1", update 2 adds ".2", and a missing minor_version gives "5.0".
    return major + "." + minor + (update.isEmpty() ? "" : "." + update);
  }

  @Override
  public void checkValidServerHome(String home, String version) throws Exception {
    // A home passes only with bin/asadmin present and modules being a folder.
    checkFile(home, "bin/asadmin");
    checkDir(new File(home, "modules"));
  }

  @Override
  protected void addLibraryLocations(String home, List<File> libraryLocations) {
    libraryLocations.add(new File(home, "modules"));
  }

  @Override
  protected JavaeeServerHelper createServerHelper() {
    return new JavaeeServerHelper();
  }

  /** Deployments go through the admin (war, ear and EJB jar artifacts and files). */
  @Override
  public DeploymentProvider getDeploymentProvider(boolean local) {
    // The same provider with no overrides is returned whether the deployment is local or remote.
    return new JavaeeDeploymentProvider() {
    };
  }

  @Override
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel model, DeploymentSource source) {
    // The editor gets a supplier, so it can make a new deployment model for this configuration and
    // source each time it needs one.
    return new JavaeeDeploymentModelContextEditor(() -> createNewDeploymentModel(model, source),
                                                  GlassfishBundle.getText("GlassfishIntegration.contextEditorCaption"));
  }

  @Override
  public DeploymentModel createNewDeploymentModel(CommonModel model, DeploymentSource source) {
    return new JavaeeDeploymentModelWithContext(model, source);
  }

  /** The context root that the facet's glassfish-web.xml gives, or null. */
  @Nullable
  @Override
  public String getContextRoot(JavaeeFacet facet) {
    // Null when the facet has no glassfish-web descriptor or the descriptor has no context root.
    GlassfishWebRoot root = getDescriptorsManager().getRootElement(GlassfishWebRoot.class, facet);
    GenericDomValue<String> contextRoot = root == null ? null : root.getContextRoot();
    return contextRoot == null ? null : contextRoot.getValue();
  }
}
