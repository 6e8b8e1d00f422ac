/*
 * Keeps the configured deployment servers in two forms: a flat list, and an ordered list of
 * wrappers that each hold either one server or a named group. It saves and restores both through
 * the platform's persistent state mechanism. loadState rebuilds both lists from the stored servers
 * and group name lists, moves SFTP servers onto SSH configs, syncs credentials and then notifies
 * listeners; getState writes cloned servers plus group membership by name. The project and
 * application subclasses differ in the level flag and auth storage; the application one adds
 * global SFTP options and a set of deployables needing reauthentication.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SmartHashSet;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WebServersConfigManagerBaseImpl<T extends WebServersConfigManagerBaseImpl.State> implements PersistentStateComponent<T> {

  /**
   * Holds every server regardless of grouping; addServer, addGroup, removeServer and
   * clearServersAndGroups update it together with the grouped list so both describe the same
   * servers.
   */
  private final List<WebServerConfig> myFlattenedServers = new ArrayList<WebServerConfig>();
  private final List<WebServerGroupingWrap> myGroupedServers = new ArrayList<WebServerGroupingWrap>();
  private final @Nullable Project myProject;
  private final boolean isProjectLevel;
  private final List<Listener> myListeners = new SmartList<Listener>();

  public WebServersConfigManagerBaseImpl(@Nullable Project project, boolean isProjectLevel) {
    myProject = project;
    this.isProjectLevel = isProjectLevel;

    // Subscribes on the project bus when a project is given, otherwise on the application bus, so
    // SSH config changes are seen at the same level as the servers.
    final MessageBusConnection connection =
      project != null ? project.getMessageBus().connect()
                      : ApplicationManager.getApplication().getMessageBus().connect();

    connection.subscribe(SshConfigManager.SSH_CONFIGS, new SshConfigManager.Listener() {
      @Override
      public void sshConfigsChanged() {
        // Reads the flat list when the event fires, so servers loaded or added after construction
        // are refreshed too.
        SshConfigManager sshConfigManager = SshConfigManager.getInstance(myProject);
        for (WebServerConfig config : myFlattenedServers) {
          config.loadDataFromSshConfig(sshConfigManager);
        }
      }
    });
  }

  protected abstract T createState();

  @NotNull
  @Override
  @Deprecated
  public T getState() {
    // Servers are written in the same order as the groupings that hold them, and groups store only
    // server names; loadState depends on that order to rebuild groups. Each server is cloned and
    // its project-level flag cleared, so the live objects are left unchanged.
    T state = createState();

    for (WebServerGroupingWrap grouping : myGroupedServers) {
      if (grouping.isSingleServer()) {
        WebServerConfig server = grouping.getAsSingleServer();
        server = server.clone();
        server.setIsProjectLevel(false);
        state.servers.add(server);
      }
      else {
        GroupingInfo groupingInfo = new GroupingInfo();
        groupingInfo.myGroupName = grouping.getName();
        for (WebServerConfig server : grouping.getServers()) {
          groupingInfo.myServerNames.add(server.getName());
          server = server.clone();
          server.setIsProjectLevel(false);
          state.servers.add(server);
        }
        state.groups.add(groupingInfo);
      }
    }
    return state;
  }

  @Override
  public void loadState(@NotNull T state) {
    myFlattenedServers.clear();
    myGroupedServers.clear();

    List<Pair<String, WebServerConfig>> namedServers = new ArrayList<Pair<String, WebServerConfig>>();

    SshConfigManager sshConfigManager = SshConfigManager.getInstance(myProject);
    // SSH config notifications are collected while the loop registers and reads configs and are
    // handled once afterwards.
    sshConfigManager.startCollectingNotifications();

    for (WebServerConfig server : state.servers) {
      // A server with no id gets a fresh one, so every loaded server has an id before credentials
      // are synced.
      if (StringUtil.isEmpty(server.getId())) {
        server.setId(WebServerConfig.getNextId());
      }
      server.setIsProjectLevel(isProjectLevel);
      namedServers.add(Pair.create(server.getName(), server));

      // migrate old anonymous SFTP configs to explicit credentials
      if (server.getAccessType() == AccessType.SFTP && server.getFileTransferConfig().isAnonymous()) {
        server.getFileTransferConfig().setAnonymous(false);
        WebDeploymentCredentialHelper.saveCredentials(server, "anonymous", "user@example.com", false);
      }

      myFlattenedServers.add(server);

      // Servers already linked to an SSH config reload from it by their initial name;
      // ensureSftpServersUseSshConfigs changes only SFTP servers, so other servers pass through it
      // unchanged.
      if (server.getFileTransferConfig().isConfiguredWithSshConfig()) {
        server.loadDataFromSshConfigByInitialName(sshConfigManager);
      }
      else {
        ensureSftpServersUseSshConfigs(server, sshConfigManager);
      }
    }

    sshConfigManager.handleNotifications(true);

    getAuthStorage().initServerAuthIfNeeded(myFlattenedServers);
    WebDeploymentCredentialHelper.syncWithPasswordSafe(myFlattenedServers, new OldXmlCredentialProvider());

    // Groups are matched against the stored server order. Example: servers A, B, C, D and group G
    // with names B, C: the while loop wraps A alone, the for loop takes B and C into G, and D is
    // wrapped alone after the groups.
    if (state.groups != null) {
      for (GroupingInfo groupInfo : state.groups) {
        List<String> groupServerNames = groupInfo.myServerNames;
        // A group with no names is still kept, as an empty group wrapper.
        if (groupServerNames.isEmpty()) {
          myGroupedServers.add(WebServerGroupingWrap.create(groupInfo.myGroupName, new SmartList<WebServerConfig>(), isProjectLevel));
          continue;
        }
        final String firstServerNameInGroup = groupInfo.myServerNames.get(0);

        // If the group's first name never appears, this drains every remaining server as a single
        // wrapper and the group ends up empty.
        while (!namedServers.isEmpty() && !firstServerNameInGroup.equals(namedServers.get(0).first)) {
          Pair<String, WebServerConfig> pair = namedServers.remove(0);
          myGroupedServers.add(WebServerGroupingWrap.wrap(pair.second));
        }

        List<WebServerConfig> servers = new ArrayList<WebServerConfig>();
        for (String groupedServer : groupServerNames) {
          // Only the prefix of names that match the servers in order joins the group; at the first
          // mismatch the rest stay for later groups or single wrappers.
          if (namedServers.isEmpty() || !groupedServer.equals(namedServers.get(0).first)) {
            break;
          }
          servers.add(namedServers.remove(0).second);
        }
        myGroupedServers.add(WebServerGroupingWrap.create(groupInfo.myGroupName, servers, isProjectLevel));
      }
    }

    // Servers not claimed by any group become single wrappers, keeping their stored order.
    for (Pair<String, WebServerConfig> pair : namedServers) {
      myGroupedServers.add(WebServerGroupingWrap.wrap(pair.second));
    }

    fireServersLoaded();
  }

  /**
   * Gives an SFTP server without an SSH config a new registered one, built from its host, port,
   * key file, name and stored credentials; it leaves all other servers unchanged.
   */
  private void ensureSftpServersUseSshConfigs(@NotNull WebServerConfig server, @NotNull SshConfigManager sshConfigManager) {
    FileTransferConfig ftpConfig = server.getFileTransferConfig();
    AccessType accessType = ftpConfig.getAccessType();

    if (accessType == AccessType.SFTP && !ftpConfig.isConfiguredWithSshConfig()) {
      Pair<Credentials, Boolean> pair =
        WebDeploymentCredentialHelper.getCredentialsAndMemoryOnlyStatus(server, false);

      Credentials credentials = pair.getFirst();
      String username = credentials == null ? null : credentials.getUserName();
      String passOrPassphrase = credentials == null ? null : credentials.getPasswordAsString();
      AuthType authType = ftpConfig.getAuthType();
      // The stored secret goes to the password or the passphrase by auth type. Example: KEY_PAIR
      // with credentials that are not memory-only gives password null, passphrase set and
      // savePassphrase true.
      String password = authType == AuthType.PASSWORD ? passOrPassphrase : null;
      String passphrase = authType == AuthType.KEY_PAIR ? passOrPassphrase : null;
      boolean savePassword = authType == AuthType.PASSWORD && !pair.getSecond();
      boolean savePassphrase = authType == AuthType.KEY_PAIR && !pair.getSecond();
      // The first argument tells the SSH manager whether the config is project-level, based on
      // whether this manager has a project.
      SshConfig sshConfig = sshConfigManager.register(myProject != null, ftpConfig.getHost(), ftpConfig.getLiteralPort(), null,
                                                      username, authType, password, passphrase, savePassword, savePassphrase,
                                                      ftpConfig.getPrivateKeyFile(), server.getName());
      ftpConfig.setSshConfig(sshConfig);
    }
  }

  protected abstract WebServersAuthStorage getAuthStorage();

  private void fireServersLoaded() {
    for (Listener listener : myListeners) {
      listener.serversLoaded();
    }
  }

  /**
   * The listener is dropped when the disposable is disposed.
   */
  void addListener(Listener listener, Disposable disposable) {
    ContainerUtil.add(listener, myListeners, disposable);
  }

  /**
   * Returns read-only views; changes must go through the methods below so the flat and grouped
   * lists stay matched.
   */
  @NotNull List<WebServerConfig> getServers() {
    return Collections.unmodifiableList(myFlattenedServers);
  }

  @NotNull List<WebServerGroupingWrap> getGroupedServers() {
    return Collections.unmodifiableList(myGroupedServers);
  }

  /**
   * A new server is linked to an SSH config when needed and appended as its own single wrapper.
   */
  void addServer(@NotNull WebServerConfig serverConfig) {
    ensureSftpServersUseSshConfigs(serverConfig, SshConfigManager.getInstance(myProject));
    serverConfig.loadDataFromSshConfigById(myProject);
    myFlattenedServers.add(serverConfig);
    myGroupedServers.add(WebServerGroupingWrap.wrap(serverConfig));
  }

  void addGroup(@NotNull WebServerGroupingWrap grouping) {
    List<WebServerConfig> servers = grouping.getServers();
    SshConfigManager sshConfigManager = SshConfigManager.getInstance(myProject);

    // SSH notifications are batched across the whole group, as in loadState.
    sshConfigManager.startCollectingNotifications();

    for (WebServerConfig serverConfig : servers) {
      ensureSftpServersUseSshConfigs(serverConfig, sshConfigManager);
      serverConfig.loadDataFromSshConfigById(myProject);
    }
    myFlattenedServers.addAll(servers);
    myGroupedServers.add(grouping);

    sshConfigManager.handleNotifications(false);
  }

  /**
   * Searches the groupings only when the server was in the flat list. A single wrapper holding it
   * is dropped; for a group, the wrapper removes the server itself. Returns false when the server
   * was not in the flat list or no wrapper held it.
   */
  boolean removeServer(@NotNull WebServerConfig serverConfig) {
    if (myFlattenedServers.remove(serverConfig)) {
      for (Iterator<WebServerGroupingWrap> iterator = myGroupedServers.iterator(); iterator.hasNext(); ) {
        WebServerGroupingWrap grouping = iterator.next();
        if (grouping.isSingleServer()) {
          if (serverConfig.equals(grouping.getAsSingleServer())) {
            iterator.remove();
            return true;
          }
        }
        else if (grouping.removeServer(serverConfig)) {
          return true;
        }
      }
    }
    return false;
  }

  void clearServersAndGroups() {
    myFlattenedServers.clear();
    myGroupedServers.clear();
  }

  interface Listener {
    void serversLoaded();
  }

  /**
   * Project-level manager whose servers are marked project-level on load and are stored in the
   * WebServers state of webServers.xml.
   */
  @com.intellij.openapi.components.State(name = "WebServers", storages = @Storage("webServers.xml"))
  public static class ProjectInstance extends WebServersConfigManagerBaseImpl<WebServersConfigManagerBaseImpl.State> {

    /**
     * Kept as a non-null copy because the base field is private and nullable.
     */
    private final @NotNull Project myProject;

    public static ProjectInstance getInstance(@NotNull Project project) {
      return ServiceManager.getService(project, ProjectInstance.class);
    }

    public ProjectInstance(@NotNull Project project) {
      super(project, true);
      myProject = project;
    }

    @Override
    protected State createState() {
      return new State();
    }

    @Override
    protected WebServersAuthStorage getAuthStorage() {
      return WebServersAuthStorage.ProjectInstance.getInstance(myProject);
    }
  }

  /**
   * Application-level manager with no project, so SSH lookups and registrations use the
   * application level.
   */
  @com.intellij.openapi.components.State(name = "WebServers", storages = @Storage("webServers.xml"))
  public static final class App extends WebServersConfigManagerBaseImpl<WebServersConfigManagerBaseImpl.AppState> {

    /**
     * Deployables flagged for reauthentication; kept only in memory, never written to state, and
     * synchronized so several threads may use it.
     */
    private final Collection<Deployable> myServerIdsToReauth = Collections.synchronizedSet(new SmartHashSet<Deployable>());

    @NotNull
    private SftpAdvancedOptions mySftpAdvancedOptions = new SftpAdvancedOptions();

    public static App getInstance() {
      return ApplicationManager.getApplication().getService(App.class);
    }

    public App() {
      super(null, false);
    }

    @Override
    protected AppState createState() {
      return new AppState();
    }

    /**
     * Adds a clone of the global SFTP options to the base state.
     */
    @NotNull
    @Override
    public AppState getState() {
      AppState state = super.getState();
      state.mySftpAdvancedOptions = mySftpAdvancedOptions.clone();
      return state;
    }

    @Override
    public void loadState(@NotNull AppState state) {
      super.loadState(state);
      // The options are replaced after super.loadState, so listeners notified during it still see
      // the previous options.
      mySftpAdvancedOptions = state.mySftpAdvancedOptions.clone();
    }

    @Override
    protected WebServersAuthStorage getAuthStorage() {
      return WebServersAuthStorage.AppInstance.getInstance();
    }

    @NotNull
    public SftpAdvancedOptions getSftpAdvancedOptions() {
      // Options are cloned on the way in and out, so callers cannot change the stored instance.
      return mySftpAdvancedOptions.clone();
    }

    public void setSftpAdvancedOptions(@NotNull SftpAdvancedOptions options) {
      mySftpAdvancedOptions = options.clone();
    }

    public void setDeployableToReauth(Deployable deployable) {
      // Stays flagged until noMoreReauth or resetReauthCache removes it.
      myServerIdsToReauth.add(deployable);
    }

    public boolean shouldReauth(Deployable deployable) {
      return myServerIdsToReauth.contains(deployable);
    }

    public void noMoreReauth(Deployable deployable) {
      myServerIdsToReauth.remove(deployable);
    }

    void resetReauthCache() {
      myServerIdsToReauth.clear();
    }
  }

  public static class AppState extends State {
    @Tag("sftpAdvancedGlobalOptions")
    public SftpAdvancedOptions mySftpAdvancedOptions = new SftpAdvancedOptions();
  }

  /**
   * Serialized form: servers as full configs and groups as name lists that refer to those servers
   * by order and name.
   */
  public static class State {

    @XCollection(style = XCollection.Style.v2, propertyElementName = "groups")
    public List<GroupingInfo> groups = new ArrayList<GroupingInfo>();

    @XCollection
    public List<WebServerConfig> servers = new ArrayList<WebServerConfig>();
  }

  /**
   * One stored group: its name and the names of its servers in order.
   */
  @Tag("group")
  private static class GroupingInfo {
    @Tag("name")
    public String myGroupName;

    @XCollection(style = XCollection.Style.v2, propertyElementName = "servers", elementName = "name")
    public List<String> myServerNames = new SmartList<String>();
  }
}
