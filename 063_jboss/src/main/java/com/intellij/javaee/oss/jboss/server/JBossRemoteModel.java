/*
 * Holds the settings of a remote JBoss server run configuration: JNDI and management ports, an SSL
 * flag, and staging transport settings kept in a delegate. Version-specific behaviour comes from
 * contributions registered per version handler and chosen through getContribution. This covers
 * which port counts as the server port and what checkConfiguration validates. Persistence goes
 * through the nested JBossRemoteModelData bean under a "data" element; reading falls back to the
 * superclass format when that element is absent. clone rebuilds the contributions and binds a
 * clone of the delegate to the copy.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.configurationStore.XmlSerializer;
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
import com.intellij.openapi.util.text.StringUtil;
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
   * These public fields are edited directly by JBossRemoteEditor and stored by read and write
   * below.
   */
  public int JNDI_PORT = DEFAULT_JNDI_PORT;
  public int MANAGEMENT_PORT = DEFAULT_MANAGEMENT_PORT;
  public boolean SECURED = false;

  /**
   * init(this) binds the delegate to this model. It serves host, staging target, remote path,
   * deploy permission and deployment preparation.
   */
  private SimpleRemoteServerModelDelegate myTransportDelegate = new SimpleRemoteServerModelDelegate().init(this);
  /**
   * Not final because clone must replace it with contributions bound to the copy.
   */
  private JBossContributionsProvider<RemoteModelContribution> myContributionsProvider;

  public JBossRemoteModel() {
    initRemote();
  }

  /**
   * Registers contributions that read this instance's fields. Called from the constructor and
   * again from clone.
   */
  private void initRemote() {
    myContributionsProvider = new JBossContributionsProvider<>(RemoteModelContribution.class);

    myContributionsProvider.add(JBossVersion6Handler.ID, new RemoteModelContribution() {
      @Override
      public void checkConfiguration() throws RuntimeConfigurationException {
        // Rejects a zero or negative JNDI port. No upper bound is checked, so 70000 passes.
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
        // Checks run in this order: a positive management port, a server group when in domain
        // mode, then the process JDK. The first failure stops the rest.
        if (MANAGEMENT_PORT <= 0) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossRemoteModel.error.management"));
        }
        // StringUtil.isEmpty treats both null and "" as a missing group.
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

    // Any other version validates nothing here and reports port 0.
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

  @Override
  public SettingsEditor<CommonModel> getEditor() {
    return new JBossRemoteEditor();
  }

  @Override
  public String getTransportHostId() {
    return myTransportDelegate.getTransportHostId();
  }

  @Override
  public void setTransportHostId(String hostId) {
    myTransportDelegate.setTransportHostId(hostId);
  }

  @Override
  public TransportTarget getTransportStagingTarget() {
    return myTransportDelegate.getTransportStagingTarget();
  }

  @Override
  public void setTransportStagingTarget(TransportTarget target) {
    myTransportDelegate.setTransportStagingTarget(target);
  }

  @Override
  public String getStagingRemotePath() {
    return myTransportDelegate.getStagingRemotePath();
  }

  @Override
  public void setStagingRemotePath(String staginRemotePath) {
    myTransportDelegate.setStagingRemotePath(staginRemotePath);
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // Version checks run first, then each deployment is inspected. Transport validation runs only
    // if at least one deployment uses staging. The superclass checks run last, and only if nothing
    // above threw.
    getContribution(myContributionsProvider).checkConfiguration();
    final CommonModel commonModel = getCommonModel();
    boolean useTransport = false;
    for (DeploymentModel model : commonModel.getDeploymentModels()) {
      DeploymentMethod deploymentMethod = model.getDeploymentMethod();
      if (deploymentMethod == JBossDeploymentProvider.STAGING) {
        useTransport = true;
      }
      else if (deploymentMethod == JBossDeploymentProvider.NATIVE) {
        // Native deployment is refused when the version compares below 7.1.0.
        if (new Version(getVersion()).compare(7, 1, 0) < 0) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossServerModel.error.deployment.method.version"));
        }
        File file = model.getDeploymentSource().getFile();
        // Directory artifacts are rejected; a null file or a path that is not a directory passes.
        if (file != null && file.isDirectory()) {
          throw new RuntimeConfigurationError(JBossBundle.getText("JBossServerModel.error.artifact.type"));
        }
      }
    }
    if (useTransport) {
      myTransportDelegate.checkConfiguration();
    }
    super.checkConfiguration();
  }

  @Override
  public boolean isSecured() {
    return SECURED;
  }

  @Override
  public boolean isDeployAllowed() {
    return myTransportDelegate.isDeployAllowed();
  }

  @Override
  protected int getServerPort() {
    // Chosen by version: the JNDI port for 6, the management port for 7, and 0 otherwise.
    return getContribution(myContributionsProvider).getServerPort();
  }

  @Override
  public String prepareDeployment(String fileName, boolean name) throws RuntimeConfigurationException {
    return myTransportDelegate.prepareDeployment(fileName, name);
  }

  @Override
  protected void read(@NotNull Element parentNode, boolean runConfiguration) {
    // Settings without a data child are read through the superclass format. Otherwise every field
    // comes from the deserialized bean.
    Element dataElement = parentNode.getChild(DATA_ELEMENT);
    if (dataElement == null) {
      super.read(parentNode, runConfiguration);
    }
    else {
      JBossRemoteModelData settings = XmlSerializer.deserialize(dataElement, JBossRemoteModelData.class);
      myTransportDelegate.readFromData(settings);
      MANAGEMENT_PORT = settings.getManagementPort();
      JNDI_PORT = settings.getJndiPort();
      USERNAME = settings.getUsername();
      DOMAIN = settings.isDomain();
      SERVER_GROUP = settings.getServerGroup();
      SECURED = settings.isSecured();
      // The template flag is taken only from non-run-configuration storage. For run configurations
      // TEMPLATE keeps its current value, and that value then decides whether credentials are
      // loaded.
      if(!runConfiguration) {
        TEMPLATE = settings.isTemplate();
      }
      // Templates do not load a password or credential alias from storage.
      if(!TEMPLATE) {
        PASSWORD = settings.getPassword();
        CREDENTIAL_ALIAS = settings.getCredentialAlias();
      }
    }
  }

  @Override
  protected void write(@NotNull Element parentNode, boolean runConfiguration) {
    JBossRemoteModelData settings = new JBossRemoteModelData();
    myTransportDelegate.writeToData(settings);
    settings.setManagementPort(MANAGEMENT_PORT);
    settings.setJndiPort(JNDI_PORT);
    settings.setUsername(USERNAME);
    settings.setDomain(DOMAIN);
    settings.setServerGroup(SERVER_GROUP);
    settings.setSecured(SECURED);
    // Credentials are written only for non-templates. The password is also left out of
    // run-configuration storage, while the credential alias is kept.
    if(!TEMPLATE) {
      if(!runConfiguration) {
        settings.setPassword(PASSWORD);
      }
      settings.setCredentialAlias(CREDENTIAL_ALIAS);
    }
    // The template flag is stored only outside run configurations, matching the condition read
    // uses to load it.
    if(!runConfiguration) {
      settings.setTemplate(TEMPLATE);
    }
    Element child = XmlSerializer.serialize(settings);
    // If serialization yields null, nothing is added to parentNode.
    if (child != null) {
      parentNode.addContent(child);
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    JBossRemoteModel clone = (JBossRemoteModel)super.clone();
    // The anonymous contributions read the fields of the instance that created them. Without fresh
    // ones, the copy's checks and server port would follow the original's ports.
    clone.initRemote();
    // The cloned delegate is re-bound with init so that it refers to the copy, not the original
    // model.
    clone.myTransportDelegate = ((SimpleRemoteServerModelDelegate)myTransportDelegate.clone()).init(clone);
    return clone;
  }

  /**
   * Per-version hook for validation and for the port reported as the server port.
   */
  private interface RemoteModelContribution extends JBossVersionContribution {

    void checkConfiguration() throws RuntimeConfigurationException;

    int getServerPort();
  }

  /**
   * Bean persisted as the "data" element. Its field initialisers give a fresh bean default
   * credentials and the default ports.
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
    /**
     * Written only outside run-configuration storage; read consults it only in the same case.
     */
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
