package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfigAccessor;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A WebSphere run configuration's server settings (its public fields are saved): the profile, cell, node and server it runs,
 * the SOAP port. What differs by profile (Liberty or full) and by local or remote mode is asked of its profile handler, chosen
 * by the version of the server's home.
 */
public abstract class WebSphereModel extends JavaeeServerModel {
  @NonNls public String PROFILE_PATH = "";
  @NonNls public String CELL_NAME = "";
  @NonNls public String NODE_NAME = "";
  @NonNls public String SERVER_NAME = "";
  public int SOAP_PORT = 8880;

  /** The Liberty profile's handler of this mode. */
  protected abstract WebSphereLibertyHandler createLibertyHandler();

  /** The full profile's handler of this mode; null where the configured server is not found. */
  protected abstract WebSphereFullHandler createFullHandler(WebSphereVersion version);

  /**
   * The handler for the server's home: Liberty's for a Liberty home, the full profile's for a full profile home whose configured
   * server is found, else the one without local start or admin.
   */
  public WebSphereProfileHandler getProfileHandler() {
    WebSphereVersion version = WebSphereVersionUtil.createVersion(getHome());
    if (version != null && version.isLibertyProfile()) {
      return createLibertyHandler();
    }
    WebSphereFullHandler fullHandler = version == null ? null : createFullHandler(version);
    return fullHandler != null ? fullHandler : new WebSphereDefaultProfileHandler(this);
  }

  /** The client libraries the full profile's admin agent runs on: the jars of the home's runtimes folder. */
  public java.util.List<java.io.File> getLibraries() {
    java.io.File[] jars = getPathUnderHome("runtimes").listFiles((dir, name) -> name.endsWith(".jar"));
    if (jars == null) return java.util.List.of();
    java.util.Arrays.sort(jars);
    return java.util.Arrays.asList(jars);
  }

  public WebSphereLibertyConfigAccessor getLibertyConfigAccessor() {
    return new WebSphereLibertyConfigAccessor(this);
  }

  @Override
  public int getDefaultPort() {
    return 9080;
  }

  @Override
  public int getLocalPort() {
    return getProfileHandler().getLocalHttpPort();
  }

  @Override
  protected int getServerPort() {
    return getProfileHandler().getServerPort();
  }

  @Override
  public boolean isDetectableServerPort() {
    return getProfileHandler().isDetectableServerPort();
  }

  @Override
  protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    return getProfileHandler().createServerAdmin(serverInstance);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();
    getProfileHandler().checkConfiguration();
  }

  /** The id of a deployment's application in Liberty's server.xml: its artifact's (else its source's) name, without extension. */
  @NotNull
  public static String getLibertyDeploymentId(@NotNull DeploymentModel deploymentModel) {
    Artifact artifact = deploymentModel.getArtifact();
    String name = artifact != null ? artifact.getName() : deploymentModel.getDeploymentSource().getPresentableName();
    return FileUtil.getNameWithoutExtension(name);
  }

  /*
   * A password that is neither empty nor the default one is kept in the password safe rather than in the saved configuration:
   * each under the server's key and a suffix ("" for the server's own password); a model with more passwords adds its own.
   */

  @Override
  protected void read(@NotNull org.jdom.Element parentNode, boolean runConfiguration) {
    super.read(parentNode, runConfiguration);
    readPasswords();
  }

  @Override
  protected void write(@NotNull org.jdom.Element parentNode, boolean runConfiguration) {
    super.write(parentNode, runConfiguration);
    if (isEmptyPasswords() || isDefaultPasswords()) {
      writePasswords();
      return;
    }
    for (Object child : new java.util.ArrayList<>(parentNode.getChildren("option"))) {
      org.jdom.Element option = (org.jdom.Element)child;
      if (isPasswordField(option.getAttributeValue("name"))) parentNode.removeContent(option);
    }
    writePasswords();
  }

  protected void readPasswords() {
    readPassword("", password -> PASSWORD = password);
  }

  protected void readPassword(@NotNull String suffix, @NotNull java.util.function.Consumer<String> consumer) {
    com.intellij.credentialStore.Credentials credentials = com.intellij.ide.passwordSafe.PasswordSafe.getInstance().get(passwordAttributes(suffix));
    String password = credentials == null ? null : credentials.getPasswordAsString();
    if (password != null) consumer.accept(password);
  }

  protected void writePasswords() {
    writePassword("", PASSWORD);
  }

  protected void writePassword(@NotNull String suffix, String password) {
    com.intellij.ide.passwordSafe.PasswordSafe.getInstance()
      .set(passwordAttributes(suffix), new com.intellij.credentialStore.Credentials(USERNAME, password));
  }

  private com.intellij.credentialStore.CredentialAttributes passwordAttributes(String suffix) {
    return new com.intellij.credentialStore.CredentialAttributes("WebSphere " + CELL_NAME + "/" + NODE_NAME + "/" + SERVER_NAME + suffix, USERNAME);
  }

  protected boolean isDefaultPasswords() {
    return java.util.Objects.equals(PASSWORD, getDefaultPassword());
  }

  protected boolean isEmptyPasswords() {
    return PASSWORD == null || PASSWORD.isEmpty();
  }

  protected boolean isPasswordField(@NotNull String fieldName) {
    return "PASSWORD".equals(fieldName);
  }
}
