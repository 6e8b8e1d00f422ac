/*
 * Holds the settings of a remote JBoss server run configuration and checks them before a run.
 * Version-specific rules come from a contributions provider keyed by version handler ID. The
 * version-6 handler checks the JNDI port and uses it as the server port. The version-7 handler
 * checks the management port, the domain server group and the process JDK, and uses the management
 * port. Staging transport settings are passed through to a SimpleRemoteServerModelDelegate bound
 * to this model. read and write move all fields through the JBossRemoteModelData bean, stored as a
 * "data" child element.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.version.JBossContributionsProvider;
import com.intellij.javaee.oss.jboss.version.JBossVersion6Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersionContribution;
import com.intellij.javaee.oss.transport.SimpleRemoteServerModel;
import com.intellij.javaee.oss.transport.SimpleRemoteServerModelData;
import com.intellij.javaee.oss.transport.SimpleRemoteServerModelDelegate;
import com.intellij.javaee.oss.util.Version;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JBossRemoteModel extends JBossServerModel implements SimpleRemoteServerModel {
  @NonNls private static final String DATA_ELEMENT = "data";
  public static final int DEFAULT_JNDI_PORT = 1099;
  public static final int DEFAULT_MANAGEMENT_PORT = 9999;
  /**
   * Read by the version contributions: a value of zero or below fails checkConfiguration for the
   * version that uses it.
   */
  public int JNDI_PORT = DEFAULT_JNDI_PORT;
  public int MANAGEMENT_PORT = DEFAULT_MANAGEMENT_PORT;
  public boolean SECURED = false;

  /**
   * Bound to this instance at construction; clone binds a copy to the new model instead.
   */
  private SimpleRemoteServerModelDelegate myTransportDelegate = new SimpleRemoteServerModelDelegate().init(this);
  private JBossContributionsProvider<RemoteModelContribution> myContributionsProvider;

  public JBossRemoteModel() {
    initRemote();
  }

  /**
   * The anonymous contributions read this instance's fields, so the constructor and clone each
   * build a fresh set for their own instance.
   */
  private void initRemote() {
    myContributionsProvider = new JBossContributionsProvider<RemoteModelContribution>(RemoteModelContribution.class);

    myContributionsProvider.add(JBossVersion6Handler.ID, new RemoteModelContribution() {
      @Override
      public void checkConfiguration() throws RuntimeConfigurationException {
        if (JNDI_PORT <= 0) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossRemoteModel.error.jmx"));
        }
      }

      @Override
      public int getServerPort() {
        return JNDI_PORT;
      }
    });

    myContributionsProvider.add(JBossVersion7Handler.ID, new RemoteModelContribution() {
      @Override
      public void checkConfiguration() throws RuntimeConfigurationException {
        if (MANAGEMENT_PORT <= 0) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossRemoteModel.error.management"));
        }

        // In domain mode a server group is required; a null or empty group fails.
        if (isDomain() && StringUtil.isEmpty(getServerGroup())) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossServerModel.error.server.group"));
        }

        checkProcessJdk();
      }

      @Override
      public int getServerPort() {
        return MANAGEMENT_PORT;
      }
    });

    // Fallback registered through addDefault: it checks nothing and reports a server port of 0.
    myContributionsProvider.addDefault(new RemoteModelContribution() {
      @Override
      public void checkConfiguration() {
      }

      @Override
      public int getServerPort() {
        return 0;
      }
    });
  }

  public SettingsEditor<CommonModel> getEditor() {
    return new JBossRemoteEditor();
  }

  public String getTransportHostId() {
    return myTransportDelegate.getTransportHostId();
  }

  public void setTransportHostId(String transportHostId) {
    myTransportDelegate.setTransportHostId(transportHostId);
  }

  public TransportTarget getTransportStagingTarget() {
    return myTransportDelegate.getTransportStagingTarget();
  }

  public void setTransportStagingTarget(TransportTarget transportStagingTarget) {
    myTransportDelegate.setTransportStagingTarget(transportStagingTarget);
  }

  public String getStagingRemotePath() {
    return myTransportDelegate.getStagingRemotePath();
  }

  public void setStagingRemotePath(String stagingRemotePath) {
    myTransportDelegate.setStagingRemotePath(stagingRemotePath);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Version-specific checks run first, so a bad port or missing server group is reported before
    // any deployment-method problem.
    getContribution(myContributionsProvider).checkConfiguration();

    CommonModel commonModel = getCommonModel();
    boolean hasStagingMethod = false;
    // A native deployment that breaks a rule throws at once, while staging is only noted, so the
    // transport settings are checked once after the loop however many staging deployments there
    // are.
    for (DeploymentModel model : commonModel.getDeploymentModels()) {
      DeploymentMethod method = model.getDeploymentMethod();
      if (method == JBossDeploymentProvider.STAGING) {
        hasStagingMethod = true;
      } else if (method == JBossDeploymentProvider.NATIVE) {
        //Native deployment requires JBoss 7.1 or higher
        if (new Version(getVersion()).compare(7, 1, 0) < 0) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossServerModel.error.deployment.method.version"));
        }

        //Native deployment doesn't accept exploded (directory) artifacts
        File sourceFile = model.getDeploymentSource().getFile();
        // A deployment source with no file skips this check.
        if (sourceFile != null && sourceFile.isDirectory()) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossServerModel.error.artifact.type"));
        }
      }
    }

    // Transport settings are validated only when at least one deployment uses the staging method.
    if (hasStagingMethod) {
      myTransportDelegate.checkConfiguration();
    }

    super.checkConfiguration();
  }

  @Override
  public boolean isSecured() {
    return SECURED;
  }

  public boolean isDeployAllowed() {
    return myTransportDelegate.isDeployAllowed();
  }

  /**
   * Gives the JNDI port for version 6, the management port for version 7 and 0 for any other
   * version, depending on which contribution is selected.
   */
  protected int getServerPort() {
    return getContribution(myContributionsProvider).getServerPort();
  }

  public String prepareDeployment(String sourcePath, boolean prepareNameOnly) throws RuntimeConfigurationException {
    return myTransportDelegate.prepareDeployment(sourcePath, prepareNameOnly);
  }

  @Override
  protected void read(@NotNull Element element, boolean isPersistent) throws InvalidDataException {
    // Old configurations store their fields directly in the element, and newer ones under a "data"
    // child.
    Element dataElement = element.getChild(DATA_ELEMENT);

    // old format
    if (dataElement == null) {
      super.read(element, isPersistent);
    } else {
      // Fields that write skipped because they held their default come back with the bean's field
      // defaults.
      JBossRemoteModelData settings = XmlSerializer.deserialize(dataElement, JBossRemoteModelData.class);
      myTransportDelegate.readFromData(settings);

      MANAGEMENT_PORT = settings.getManagementPort();
      JNDI_PORT = settings.getJndiPort();
      USERNAME = settings.getUsername();
      DOMAIN = settings.isDomain();
      SERVER_GROUP = settings.getServerGroup();
      SECURED = settings.isSecured();
      // The template flag is taken only from non-persistent data, matching write, which stores it
      // only in that case.
      if (!isPersistent) {
        TEMPLATE = settings.isTemplate();
      }

      // TEMPLATE is either the value just read or, for persistent reads, the current one.
      // Templates never get a password or credential alias restored.
      if (!TEMPLATE) {
        PASSWORD = settings.getPassword();
        CREDENTIAL_ALIAS = settings.getCredentialAlias();
      }
    }
  }

  protected void write(@NotNull Element element, boolean isPersistent) throws WriteExternalException {
    // The transport delegate fills its part of the bean first, then the JBoss-specific fields are
    // added.
    JBossRemoteModelData settings = new JBossRemoteModelData();
    myTransportDelegate.writeToData(settings);

    settings.setManagementPort(MANAGEMENT_PORT);
    settings.setJndiPort(JNDI_PORT);
    settings.setUsername(USERNAME);
    settings.setDomain(DOMAIN);
    settings.setServerGroup(SERVER_GROUP);
    settings.setSecured(SECURED);
    if (!TEMPLATE) {
      // The password is written only for non-persistent output, but the credential alias is
      // written in both modes. Neither is written for a template.
      if (!isPersistent) settings.setPassword(PASSWORD);
      settings.setCredentialAlias(CREDENTIAL_ALIAS);
    }
    if (!isPersistent) settings.setTemplate(TEMPLATE);

    // Fields equal to the bean's defaults are left out. For example, a JNDI port of 1099 is not
    // written, and reading restores 1099 from the bean's initializer.
    Element dataElement = XmlSerializer.serialize(settings, new SkipDefaultValuesSerializationFilters());
    element.addContent(dataElement);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies fields shallowly, so the copy would still share the original's
    // contributions and delegate.
    JBossRemoteModel result = (JBossRemoteModel)super.clone();
    // Rebuilt so the new contributions read the copy's ports and domain settings rather than the
    // original's.
    result.initRemote();
    // The cloned delegate is bound to the copy, so transport settings on the copy are kept apart
    // from the original's.
    result.myTransportDelegate = ((SimpleRemoteServerModelDelegate)myTransportDelegate.clone()).init(result);

    return result;
  }

  /**
   * Per-version behaviour selected through getContribution: each version adds its own validation
   * and says which port identifies the server.
   */
  private interface RemoteModelContribution extends JBossVersionContribution {
    void checkConfiguration() throws RuntimeConfigurationException;

    int getServerPort();
  }

  /**
   * Its field defaults equal the model's defaults, so values skipped on write read back unchanged.
   */
  @Tag("data")
  public static class JBossRemoteModelData extends SimpleRemoteServerModelData {

    @Tag("username")
    private String myUsername = JBossServerModel.doGetDefaultUsername();
    @Tag("password")
    private String myPassword = JBossServerModel.doGetDefaultPassword();
    @Tag("credential-alias")
    private String myCredentialAlias;
    @Tag("jndi-port")
    private int myJndiPort = DEFAULT_JNDI_PORT;
    @Tag("management-port")
    private int myManagementPort = DEFAULT_MANAGEMENT_PORT;
    @Tag("domain")
    private boolean myDomain = false;
    @Tag("server-group")
    private String myServerGroup;
    @Tag("secured")
    private boolean mySecured = false;
    @Tag("template")
    private boolean myIsTemplate;



    public int getJndiPort() {
      return myJndiPort;
    }

    public void setJndiPort(int jndiPort) {
      myJndiPort = jndiPort;
    }

    public int getManagementPort() {
      return myManagementPort;
    }

    public void setManagementPort(int managementPort) {
      myManagementPort = managementPort;
    }

    public String getUsername() {
      return myUsername;
    }

    public void setUsername(String username) {
      myUsername = username;
    }

    public String getPassword() {
      return myPassword;
    }

    public void setPassword(String password) {
      myPassword = password;
    }

    public String getCredentialAlias() {
      return myCredentialAlias;
    }

    public void setCredentialAlias(String credentialAlias) {
      myCredentialAlias = credentialAlias;
    }

    public boolean isDomain() {
      return myDomain;
    }

    public void setDomain(boolean domain) {
      myDomain = domain;
    }

    public String getServerGroup() {
      return myServerGroup;
    }

    public void setServerGroup(String serverGroup) {
      myServerGroup = serverGroup;
    }

    public boolean isSecured() {
      return mySecured;
    }

    public void setSecured(boolean secured) {
      mySecured = secured;
    }

    public boolean isTemplate() {
      return myIsTemplate;
    }

    public void setTemplate(boolean isTemplate) {
      myIsTemplate = isTemplate;
    }

  }
}
