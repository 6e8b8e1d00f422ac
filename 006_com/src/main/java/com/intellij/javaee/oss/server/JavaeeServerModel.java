package com.intellij.javaee.oss.server;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The server model of the application-server integrations: the credentials of the server's admin (saved with the configuration
 * as its public fields), the server's home and version (from the application server's data), and the server instance it
 * starts, which reaches the server through the admin the integration makes.
 */
public abstract class JavaeeServerModel implements ServerModel, JDOMExternalizable {
  public String USERNAME = getDefaultUsername();
  public String PASSWORD = getDefaultPassword();
  /** The id under which a remote server's password is kept in the credential store, where it is kept there. */
  public String CREDENTIAL_ALIAS;
  /** Whether the model is a run configuration template's (a template keeps no credentials). */
  public boolean TEMPLATE = false;

  private CommonModel myCommonModel;

  @Override
  public void setCommonModel(CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  /** The admin through which the instance reaches the server. */
  protected abstract JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception;

  @Override
  public J2EEServerInstance createServerInstance() throws ExecutionException {
    try {
      DeploymentStatusManager manager = new DeploymentStatusManager();
      JavaeeServerInstanceImpl instance = new JavaeeServerInstanceImpl(getCommonModel(), manager);
      manager.setServerInstance(instance);
      return instance;
    }
    catch (ExecutionException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  /** The port the admin connects to: the configuration's port unless the integration has its own. */
  protected int getServerPort() {
    return getCommonModel().getPort();
  }

  /** The server's default HTTP port. */
  @Override
  public int getDefaultPort() {
    return 8080;
  }

  @Override
  public int getLocalPort() {
    return getDefaultPort();
  }

  public boolean isDetectableLocalPort() {
    return false;
  }

  public boolean isDetectableServerPort() {
    return false;
  }

  @NonNls
  protected String getDefaultUsername() {
    return "";
  }

  @NonNls
  protected String getDefaultPassword() {
    return "";
  }

  protected boolean isEmptyPasswordAllowed() {
    return true;
  }

  @Override
  public String getDefaultUrlForBrowser() {
    return "http://" + getCommonModel().getHost() + ":" + getCommonModel().getPort() + "/";
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    if (!isEmptyPasswordAllowed() && StringUtil.isEmpty(PASSWORD)) {
      throw new RuntimeConfigurationError(J2EEBundle.message("error.message.server.password.empty"));
    }
  }

  @Override
  public OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance) {
    return new OutputProcessor() {
      @Override
      public void registerPrintingToConsoleLogListener() {
      }

      @Override
      public void dispose() {
      }
    };
  }

  /** A local server's HTTP address must be free before the start. */
  @Override
  public List<Pair<String, Integer>> getAddressesToCheck() {
    CommonModel model = getCommonModel();
    if (model == null || !model.isLocal()) return Collections.emptyList();
    return Collections.singletonList(Pair.create(model.getHost(), getLocalPort()));
  }

  /** The application server's data, where the integration keeps its home and version there. */
  private JavaeePersistentData getPersistentData() {
    ApplicationServer server = getCommonModel() == null ? null : getCommonModel().getApplicationServer();
    ApplicationServerPersistentData data = server == null ? null : server.getPersistentData();
    return data instanceof JavaeePersistentData ? (JavaeePersistentData)data : null;
  }

  public String getHome() {
    JavaeePersistentData data = getPersistentData();
    return data == null ? "" : data.getHome();
  }

  public String getVersion() {
    JavaeePersistentData data = getPersistentData();
    return data == null ? "" : data.getVersion();
  }

  /** The configuration's common VM options (those a local start passes on), or empty. */
  @NotNull
  public String getVmArguments() {
    CommonModel model = getCommonModel();
    if (model instanceof CommonStrategy) {
      String arguments = ((CommonStrategy)model).getSettingsBean().COMMON_VM_ARGUMENTS;
      return arguments == null ? "" : arguments;
    }
    return "";
  }

  /** The value of the system property that the VM options set ({@code -Dname=value}; {@code -Dname} gives ""), else null. */
  @Nullable
  public String getVmArgument(@Nullable String name) {
    if (name == null) return null;
    String result = null;
    for (String argument : ParametersListUtil.parse(getVmArguments())) {
      if (argument.equals("-D" + name)) {
        result = "";
      }
      else if (argument.startsWith("-D" + name + "=")) {
        result = argument.substring(name.length() + 3);
      }
    }
    return result;
  }

  public File getPathUnderHome(@NotNull String path) {
    return new File(getHome(), path);
  }

  /** The JRE the configuration runs the server with (its alternative JRE, else the project's), or null. */
  @Nullable
  public com.intellij.openapi.projectRoots.Sdk getJre() {
    CommonModel model = getCommonModel();
    return model instanceof CommonStrategy ? ((CommonStrategy)model).getJre() : null;
  }

  /** The context under which a deployed source is reached on the server, where the server names one; else null. */
  @Nullable
  public String getServerSpecificContext(File source) {
    return null;
  }

  /** The source's name without a ".war" extension (an exploded web application's folder keeps its name). */
  protected static String cutWarExtension(File source) {
    String name = source.getName();
    return StringUtil.endsWithIgnoreCase(name, ".war") ? name.substring(0, name.length() - 4) : name;
  }

  /** The id of the server's log among the configuration's predefined log files, where it has one. */
  @Nullable
  protected String getLogFileId() {
    return null;
  }

  /** Checks the JDK the server process runs on; by default only that there is one. */
  protected void checkProcessJdk() throws RuntimeConfigurationError {
    checkHasJdk();
  }

  protected void checkHasJdk() throws RuntimeConfigurationError {
    if (getJre() == null) {
      throw new RuntimeConfigurationError("JDK is not specified");
    }
  }

  protected void checkJdkAtLeast7() throws RuntimeConfigurationError {
    int feature = getJreFeatureVersion();
    if (feature != 0 && feature < 7) {
      throw new RuntimeConfigurationError("JDK 1.7 or later is required");
    }
  }

  protected void checkJdkAtMost7() throws RuntimeConfigurationError {
    if (getJreFeatureVersion() > 7) {
      throw new RuntimeConfigurationError("JDK 1.7 or earlier is required");
    }
  }

  /** The JRE's feature version from its version string ("1.7.0_80" is 7, "17.0.2" is 17), 0 where unknown. */
  private int getJreFeatureVersion() {
    com.intellij.openapi.projectRoots.Sdk jre = getJre();
    String text = jre == null ? null : jre.getVersionString();
    if (text == null) return 0;
    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+)(?:\\.(\\d+))?").matcher(text);
    if (!matcher.find()) return 0;
    int first = Integer.parseInt(matcher.group(1));
    return first == 1 && matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : first;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    read(element, true);
  }

  /** Reads the model's public fields (as the configuration saved them). */
  protected void read(@NotNull Element parentNode, boolean runConfiguration) {
    DefaultJDOMExternalizer.readExternal(this, parentNode);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    write(element, true);
  }

  /** Writes the model's public fields (the counterpart of {@link #read}). */
  protected void write(@NotNull Element parentNode, boolean runConfiguration) {
    DefaultJDOMExternalizer.writeExternal(this, parentNode);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
