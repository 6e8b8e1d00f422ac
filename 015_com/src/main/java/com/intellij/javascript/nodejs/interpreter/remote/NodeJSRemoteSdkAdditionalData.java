/*
 * Holds a remote interpreter's settings and writes them to and reads them from an XML element.
 * save puts the path, helpers path, version and outdated id on the element itself. It writes the
 * connection into a "connection" child whose attributes depend on the kind of credentials. load
 * reads all of this back, choosing the kind by which attributes are present.
 * getRemoteSdkCredentials builds the login on demand from the connection wrapper through the
 * remote interpreter manager.
 */
package com.intellij.javascript.nodejs.interpreter.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.remote.AuthType;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.WebDeploymentCredentialsHolder;

import java.util.Objects;

import com.intellij.util.PathMappingSettings;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A remote Node.js interpreter: its connection (type and credentials), its path there, the helpers' folder and the version
 * found when it was made. Its id is the connection's id followed by the interpreter's path.
 */
public class NodeJSRemoteSdkAdditionalData implements RemoteSdkAdditionalData, SdkAdditionalData {
  /**
   * These attribute names are the stored format; renaming one makes load miss values written
   * earlier.
   */
  @NonNls private static final String INTERPRETER_PATH = "interpreter-path";
  @NonNls private static final String HELPERS_PATH = "helpers-path";
  @NonNls private static final String VERSION = "version";
  @NonNls private static final String OUTDATED_ID = "outdated-id";
  /**
   * Written on the "connection" child, not on the interpreter's element.
   */
  @NonNls private static final String TYPE = "connection-type";

  private final String myInterpreterPath;
  /**
   * Starts with no connection type, so until credentials are set, save writes no connection child.
   */
  private final RemoteConnectionCredentialsWrapper myConnection = new RemoteConnectionCredentialsWrapper();
  /**
   * Neither save nor load touches the mappings, so they start empty after loading.
   */
  private final PathMappingSettings myPathMappings = new PathMappingSettings();
  private String myHelpersPath;
  private String myVersionString;
  /**
   * Set by load when the stored id differs from the computed one, or read from the stored
   * attribute.
   */
  private String myOutdatedSdkId;
  /** A stored connection whose type no registered type has: written back as it was read. */
  private Element myUnknownConnection;

  public NodeJSRemoteSdkAdditionalData(@NotNull String interpreterPath) {
    myInterpreterPath = interpreterPath;
  }

  @NotNull
  public String getSdkId() {
    // With no connection id the id is just the path, as in "/usr/bin/node".
    return Objects.toString(myConnection.getId(), "") + myInterpreterPath;
  }

  /** The id this interpreter had in an older form, if any. */
  @Nullable
  public String getOutdatedSdkId() {
    return myOutdatedSdkId;
  }

  public String getInterpreterPath() {
    return myInterpreterPath;
  }

  @Override
  public PathMappingSettings getPathMappings() {
    return myPathMappings;
  }

  public String getHelpersPath() {
    return myHelpersPath;
  }

  public void setHelpersPath(String helpersPath) {
    myHelpersPath = helpersPath;
  }

  public String getVersionString() {
    return myVersionString;
  }

  public void setVersionString(String versionString) {
    myVersionString = versionString;
  }

  @Override
  public CredentialsType<?> getRemoteConnectionType() {
    return myConnection.getRemoteConnectionType();
  }

  @Override
  public Object getConnectionCredentials() {
    return myConnection.getConnectionKey();
  }

  /** The connection itself: credentials set on it are this interpreter's. */
  @Override
  public RemoteConnectionCredentialsWrapper connectionCredentials() {
    return myConnection;
  }

  /** The interpreter's login over its connection, made by the remote interpreter manager. */
  @NotNull
  public NodeJSRemoteSdkCredentials getRemoteSdkCredentials() throws InterruptedException, ExecutionException {
    // No project, and interaction with the user is allowed.
    return getRemoteSdkCredentials(null, true);
  }

  @Override
  @NotNull
  public NodeJSRemoteSdkCredentials getRemoteSdkCredentials(@Nullable Project project, boolean allowSynchronousInteraction)
    throws InterruptedException, ExecutionException {
    NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
    if (manager == null) {
      throw new RemoteSdkException(NodeJSRemoteInterpreterManager.noRemoteNodeInterpreterPluginMessage());
    }
    // The lambda reads myHelpersPath when the producer runs it, so a helpers path set after this
    // call is still used.
    RemoteSdkCredentialsProducer<NodeJSRemoteSdkCredentials> producer = manager.getRemoteSdkCredentialsProducer(
      credentials -> new NodeJSRemoteSdkCredentials(credentials, myInterpreterPath, myHelpersPath), myConnection);
    NodeJSRemoteSdkCredentials credentials = producer.getRemoteSdkCredentials(project, allowSynchronousInteraction);
    // A missing login becomes an exception, so callers never receive null.
    if (credentials == null) {
      throw new RemoteSdkException("No credentials for " + getSdkId());
    }
    return credentials;
  }

  /** Writes the interpreter into the element (the connection's credentials without passwords). */
  public void save(@NotNull Element element) {
    // The path is always written; the others only when set, so load reads unset ones back as null.
    element.setAttribute(INTERPRETER_PATH, myInterpreterPath);
    setIfNotNull(element, HELPERS_PATH, myHelpersPath);
    setIfNotNull(element, VERSION, myVersionString);
    setIfNotNull(element, OUTDATED_ID, myOutdatedSdkId);
    CredentialsType<?> type = myConnection.getRemoteConnectionType();
    if (type != null) {
      Element connection = new Element("connection");
      // load matches this prefix back to a registered type through findType.
      connection.setAttribute(TYPE, type.getPrefix());
      Object credentials = myConnection.getConnectionKey();
      // load tells these kinds apart by which attribute is present: host first, then
      // deployment-server-id, otherwise an SSH config.
      if (credentials instanceof RemoteCredentialsHolder) {
        RemoteCredentialsHolder holder = (RemoteCredentialsHolder)credentials;
        setIfNotNull(connection, "host", holder.getHost());
        connection.setAttribute("port", holder.getLiteralPort());
        setIfNotNull(connection, "user", holder.getUserName());
        // Stored by enum name and turned back with AuthType.valueOf on load.
        setIfNotNull(connection, "auth", holder.getAuthType() == null ? null : holder.getAuthType().name());
        setIfNotNull(connection, "key-file", holder.getPrivateKeyFile());
      }
      else if (credentials instanceof SshConfigCredentialsHolder) {
        PresentableId id = ((SshConfigCredentialsHolder)credentials).getSshId();
        // With no SSH id, neither attribute is written and load builds the id from two nulls.
        setIfNotNull(connection, "ssh-config-id", id == null ? null : id.getId());
        setIfNotNull(connection, "ssh-config-name", id == null ? null : id.getName());
      }
      else if (credentials instanceof WebDeploymentCredentialsHolder) {
        WebDeploymentCredentialsHolder holder = (WebDeploymentCredentialsHolder)credentials;
        setIfNotNull(connection, "deployment-server-id", holder.getWebServerConfigId());
        setIfNotNull(connection, "deployment-server-name", holder.getWebServerConfigName());
      }
      element.addContent(connection);
    }
    else if (myUnknownConnection != null) {
      // Cloned because a JDOM element can have only one parent, and the kept copy must stay free
      // for later saves.
      element.addContent((Element)myUnknownConnection.clone());
    }
  }

  /** Reads an interpreter that {@link #save} wrote; the id it was stored by is kept as its outdated id when they differ. */
  @NotNull
  public static NodeJSRemoteSdkAdditionalData load(@NotNull Element element, @NotNull String storedId) {
    String path = element.getAttributeValue(INTERPRETER_PATH);
    // Without a stored path, the stored id serves as the path.
    NodeJSRemoteSdkAdditionalData data = new NodeJSRemoteSdkAdditionalData(path != null ? path : storedId);
    data.myHelpersPath = element.getAttributeValue(HELPERS_PATH);
    data.myVersionString = element.getAttributeValue(VERSION);
    data.myOutdatedSdkId = element.getAttributeValue(OUTDATED_ID);
    Element connection = element.getChild("connection");
    if (connection != null) {
      CredentialsType<?> type = findType(connection.getAttributeValue(TYPE));
      if (type == null) {
        // An unrecognised type is kept whole so save can write it back unchanged.
        data.myUnknownConnection = (Element)connection.clone();
      }
      else if (connection.getAttributeValue("host") != null) {
        RemoteCredentialsHolder holder = new RemoteCredentialsHolder();
        holder.setHost(connection.getAttributeValue("host"));
        holder.setLiteralPort(connection.getAttributeValue("port"));
        holder.setUserName(connection.getAttributeValue("user"));
        String auth = connection.getAttributeValue("auth");
        // valueOf throws IllegalArgumentException for a name that is no AuthType constant.
        if (auth != null) holder.setAuthType(AuthType.valueOf(auth));
        holder.setPrivateKeyFile(connection.getAttributeValue("key-file"));
        setCredentials(data.myConnection, type, holder);
      }
      else if (connection.getAttributeValue("deployment-server-id") != null) {
        WebDeploymentCredentialsHolder holder = new WebDeploymentCredentialsHolder();
        holder.setWebServerConfigId(connection.getAttributeValue("deployment-server-id"));
        holder.setWebServerConfigName(connection.getAttributeValue("deployment-server-name"));
        setCredentials(data.myConnection, type, holder);
      }
      else {
        // Neither host nor deployment-server-id is present, so the connection is taken as an SSH
        // config one.
        setCredentials(data.myConnection, type, new SshConfigCredentialsHolder(
          PresentableId.createId(connection.getAttributeValue("ssh-config-id"), connection.getAttributeValue("ssh-config-name"))));
      }
    }
    // An outdated id already stored is kept. Otherwise, for a stored id "/usr/bin/node", a
    // connection whose id is non-empty makes getSdkId differ, and "/usr/bin/node" is kept as the
    // outdated id.
    if (data.myOutdatedSdkId == null && !storedId.equals(data.getSdkId())) {
      data.myOutdatedSdkId = storedId;
    }
    return data;
  }

  @Nullable
  private static CredentialsType<?> findType(@Nullable String prefix) {
    // The first registered type with an equal prefix wins; a null prefix matches only a type whose
    // prefix is null.
    for (CredentialsType<?> type : CredentialsType.EP_NAME.getExtensionList()) {
      if (Objects.equals(type.getPrefix(), prefix)) return type;
    }
    return null;
  }

  /**
   * Raw types let a wildcard type and an Object be passed together to the wrapper's typed setter.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void setCredentials(RemoteConnectionCredentialsWrapper wrapper, CredentialsType type, Object credentials) {
    wrapper.setCredentials(type, credentials);
  }

  private static void setIfNotNull(Element element, String name, @Nullable String value) {
    // Skipping null leaves the attribute absent, which load reads back as null.
    if (value != null) element.setAttribute(name, value);
  }
}
