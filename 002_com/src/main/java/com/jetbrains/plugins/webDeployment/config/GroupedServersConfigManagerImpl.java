/*
 * Presents the application-level and project-level deployment server stores as one list of groups
 * and one flat server list, with project entries first. For a non-default project it listens for
 * loads in both stores and resolves clashes by renaming project groups and servers whose names
 * exist globally and giving fresh ids to project servers whose ids are already taken. It then
 * writes every group back through setGroupedServers, which empties both stores, re-adds copies,
 * logs group statistics and clears credentials of servers that disappeared. Static helpers gather
 * servers across the application store and every open project.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ultimate.PluginVerifier;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.sftp.SftpAdvancedOptions;
import com.jetbrains.plugins.webDeployment.statistic.ServerSettingsUsageTriggerCollector;

import gnu.trove.THashMap;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupedServersConfigManagerImpl implements GroupedServersConfigManager {
  static final Logger LOG = Logger.getInstance(GroupedServersConfigManagerImpl.class);

  private final WebServersConfigManagerBaseImpl.App myAppManager;
  /**
   * Null only for the default project, which has no project store; methods that need it assert it
   * is set.
   */
  @Nullable
  private final WebServersConfigManagerBaseImpl.ProjectInstance myProjectManager;

  public GroupedServersConfigManagerImpl(@NotNull final Project project) {
    PluginVerifier.verifyUltimatePlugin();

    myAppManager = WebServersConfigManagerBaseImpl.App.getInstance();

    if (project.isDefault()) {
      myProjectManager = null;
    }
    else {
      myProjectManager = WebServersConfigManagerBaseImpl.ProjectInstance.getInstance(project);
      WebServersConfigManagerBaseImpl.Listener listener = new WebServersConfigManagerBaseImpl.Listener() {
        @Override
        public void serversLoaded() {
          // Collision resolution runs again each time either store reports that its servers were
          // loaded.
          resolvePossibleServerCollisions(project);
        }
      };
      myProjectManager.addListener(listener, this);
      myAppManager.addListener(listener, this);

      // Also runs once at construction, on a pooled background thread, besides the later load
      // events.
      ApplicationManager.getApplication().executeOnPooledThread(() -> resolvePossibleServerCollisions(project));
    }
  }

  /**
   * Works in two passes over one snapshot of the groups. The first gathers every global group and
   * server name, every global server id and every project name. The second walks only
   * project-level groups, renaming clashing groups and servers and reassigning clashing ids, while
   * it records old-to-new mappings for the publish configuration.
   */
  private void resolvePossibleServerCollisions(@NotNull final Project project) {
    LOG.assertTrue(myProjectManager != null);

    // Copied into an independent ArrayList so the list handed to setGroupedServers does not depend
    // on the stores that method clears.
    List<WebServerGroupingWrap> wraps = new ArrayList<>(this.getGroupedServers());

    Set<String> globalGroupAndServerNames = new HashSet<>();
    Set<String> globalServerIds = new HashSet<>();
    Set<String> projectGroupAndServerNames = new HashSet<>();
    for (final WebServerGroupingWrap wrap : wraps) {
      if (wrap.isProjectLevel()) {
        projectGroupAndServerNames.add(wrap.getName());
        for (WebServerConfig server : wrap.getServers()) {
          // Null server names are recorded as the empty string, matching the lookups below.
          projectGroupAndServerNames.add(StringUtil.notNullize(server.getName()));
        }
      }
      else {
        globalGroupAndServerNames.add(wrap.getName());
        for (WebServerConfig server : wrap.getServers()) {
          globalServerIds.add(server.getId());
          globalGroupAndServerNames.add(StringUtil.notNullize(server.getName()));
        }
      }
    }
    // Ids of project servers already visited, so two project servers with the same id also end up
    // with different ids, not only project ones that clash with global ids.
    final Set<String> previousProjectServerIds = new HashSet<>();
    final Map<WebServerConfig, WebServerConfig> oldToNewServers = new HashMap<>();
    final Map<String, String> oldToNewGroupNames = new HashMap<>();

    for (final WebServerGroupingWrap wrap : wraps) {
      if (!wrap.isProjectLevel()) continue;

      String groupName = wrap.getName();
      // Only multi-server groups are renamed here; the server inside a single-server wrap is
      // handled by the server loop below.
      if (!wrap.isSingleServer() && globalGroupAndServerNames.contains(groupName)) {
        if (globalGroupAndServerNames.contains(groupName)) {
          //group name collision
          String newGroupName = getNewName(globalGroupAndServerNames, projectGroupAndServerNames, wrap.getName());
          wrap.setName(newGroupName);
          // The new name is added to the project set so later renames in this pass cannot pick it
          // again.
          projectGroupAndServerNames.add(newGroupName);
          oldToNewGroupNames.put(groupName, newGroupName);
        }
      }
      for (final WebServerConfig server : wrap.getServers()) {
        String oldServerName = StringUtil.notNullize(server.getName());
        if (globalGroupAndServerNames.contains(oldServerName) ||
            globalServerIds.contains(server.getId()) ||
            previousProjectServerIds.contains(server.getId())) {
          // A clone taken before any change keeps the old name and id; it is the map key for the
          // publish configuration and the source of the credentials copied below.
          WebServerConfig oldServer = server.clone();
          if (globalGroupAndServerNames.contains(oldServerName)) {
            String serverName = getNewName(globalGroupAndServerNames, projectGroupAndServerNames, oldServerName);
            server.setName(serverName);
            projectGroupAndServerNames.add(serverName);
          }
          // Draws ids until one is used neither globally nor by an earlier project server, copying
          // the stored credentials to each new id.
          while (globalServerIds.contains(server.getId()) ||
                 previousProjectServerIds.contains(server.getId())) {
            server.setId(WebServerConfig.getNextId());
            WebDeploymentCredentialHelper.copyServerCredentials(oldServer, server);
          }
          oldToNewServers.put(oldServer, server);
        }
        // Recorded after any change, so the server's final id is what later servers are checked
        // against.
        previousProjectServerIds.add(server.getId());
      }
    }
    // Writes back and notifies only when at least one server or group actually changed.
    if (!oldToNewServers.isEmpty() || !oldToNewGroupNames.isEmpty()) {
      setGroupedServers(wraps);
      PublishConfig.getInstance(project).notifyServersPatched(oldToNewServers, getFlattenedServers(), oldToNewGroupNames);
    }
  }

  @Override
  public void setGroupedServers(@NotNull List<WebServerGroupingWrap> groups) {
    // Snapshot of the previous groups by name and servers by id, taken before the stores are
    // emptied. The project store is read first, so on a shared key the application entry
    // overwrites it.
    Map<String, WebServerGroupingWrap> oldWraps = new THashMap<>();
    Map<String, WebServerConfig> oldServers = new THashMap<>();
    if (myProjectManager != null) {
      collectOldData(myProjectManager, oldWraps, oldServers);
    }
    collectOldData(myAppManager, oldWraps, oldServers);

    // Reauthentication cache is reset whenever the server set is replaced.
    myAppManager.resetReauthCache();
    for (WebServerGroupingWrap wrap : groups) {
      if (wrap.isProjectLevel()) {
        // Project-level groups can only be stored when a project store exists.
        assert myProjectManager != null;
        myProjectManager.addGroup(wrap.copy());
      }
      else {
        myAppManager.addGroup(wrap.copy());
      }
    }

    // Logs a created group when its name was not known before, and a moved group when a known name
    // changed level; a group that keeps its name and level is not logged.
    for (WebServerGroupingWrap groupingWrap : groups) {
      WebServerGroupingWrap oldGroup = oldWraps.get(groupingWrap.getName());
      if (oldGroup == null) {
        ServerSettingsUsageTriggerCollector.logGroup(true, groupingWrap.isProjectLevel());
      }
      else {
        if (oldGroup.isProjectLevel() != groupingWrap.isProjectLevel()) {
          ServerSettingsUsageTriggerCollector.logGroup(false, groupingWrap.isProjectLevel());
        }
      }
    }

    // Servers present before but absent from the new flat list lose their stored credentials.
    updateData(getFlattenedServers(), oldServers);
  }

  public void dispose() {
  }

  /**
   * Fills the maps from the manager's current data and only then clears it; reversing the order
   * would lose the snapshot.
   */
  private static void collectOldData(final WebServersConfigManagerBaseImpl<?> manager,
                                     final Map<String, WebServerGroupingWrap> oldWraps,
                                     final Map<String, WebServerConfig> oldServers) {
    List<WebServerGroupingWrap> wraps = manager.getGroupedServers();
    for (WebServerGroupingWrap wrap : wraps) {
      oldWraps.put(wrap.getName(), wrap);
    }
    List<WebServerConfig> servers = manager.getServers();
    for (WebServerConfig server : servers) {
      oldServers.put(server.getId(), server);
    }
    manager.clearServersAndGroups();
  }

  @Override
  public void addServer(WebServerConfig newServer) {
    // A project-level server can only be added when a project store exists.
    assert myProjectManager != null || !newServer.isProjectLevel();

    if (newServer.isProjectLevel()) {
      // A clone is stored, not the caller's object.
      Objects.requireNonNull(myProjectManager).addServer(newServer.clone());
    }
    else {
      myAppManager.addServer(newServer.clone());
    }

    ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged();
  }

  @Override
  public boolean removeServer(@Nullable String serverId) {
    if (serverId == null) {
      return false;
    }
    WebServerConfig server = findServer(serverId);
    if (server == null) {
      return false;
    }

    boolean found = false;
    if (myProjectManager != null) {
      found = myProjectManager.removeServer(server);
    }

    if (!found) {
      found = myAppManager.removeServer(server);
    }

    if (found) {
      ApplicationManager.getApplication().getMessageBus()
        .syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged();
    }
    return found;
  }

  @Override
  public WebServerConfig moveServer(final WebServerConfig config) {
    final boolean remove;
    LOG.assertTrue(myProjectManager != null);

    if (config.isProjectLevel()) {
      remove = myProjectManager.removeServer(config);
      LOG.assertTrue(remove, "Can't find server '" + config.getName() + "'");
      config.setIsProjectLevel(false);
    }
    else {
      remove = myAppManager.removeServer(config);
      LOG.assertTrue(remove, "Can't find server '" + config.getName() + "'");
      config.setIsProjectLevel(true);
    }

    addServer(config);
    return config;
  }

  @Override
  public boolean hasServers(final boolean remoteOnly) {
    return (myProjectManager != null && hasServers(myProjectManager.getServers(), remoteOnly))
           || hasServers(myAppManager.getServers(), remoteOnly);
  }

  /**
   * True as soon as one server passes the filter; with remoteOnly, servers that do not need
   * transfer are skipped. An empty list gives false.
   */
  private static boolean hasServers(final List<WebServerConfig> servers, final boolean remoteOnly) {
    for (WebServerConfig server : servers) {
      if (remoteOnly && !server.needsTransfer()) continue;
      return true;
    }
    return false;
  }

  /**
   * Removes from the old map every id still present, leaving only servers that are gone. For
   * example, old ids a, b, c and current ids a, c leave b, whose credentials are then cleared.
   */
  private static void updateData(@NotNull final List<WebServerConfig> servers,
                                 @NotNull final Map<String, WebServerConfig> oldServers) {
    for (final WebServerConfig server : servers) {
      oldServers.remove(server.getId());
    }
    if (oldServers.isEmpty()) return;

    for (final WebServerConfig server : oldServers.values()) {
      // clear stored credentials of servers that are gone
      WebDeploymentCredentialHelper.saveCredentials(server, false, null);
    }
  }

  @NotNull
  private static String getNewName(final Set<String> globalGroupAndServerNames, final Set<String> projectGroupAndServerNames,
                                   final String baseName) {
    String serverNameBase = WDBundle.message("0.project.level", baseName);
    int i = 1;
    String serverName = serverNameBase;
    while (globalGroupAndServerNames.contains(serverName) || projectGroupAndServerNames.contains(serverName)) {
      serverName = serverNameBase + " (" + i + ")";
      i++;
    }
    return serverName;
  }

  @NotNull
  @Override
  public List<WebServerGroupingWrap> getGroupedServers() {
    if (myProjectManager == null) {
      return Collections.unmodifiableList(myAppManager.getGroupedServers());
    }
    // Project groups come first, then application groups.
    return new UnmodifiableWrapper<>(myProjectManager.getGroupedServers(), myAppManager.getGroupedServers());
  }

  @NotNull
  @Override
  @Deprecated
  public List<WebServerConfig> getFlattenedServers(final boolean remoteOnly) {
    // The remoteOnly flag is ignored; all servers are returned.
    return getFlattenedServers();
  }

  @NotNull
  @Override
  public List<WebServerConfig> getFlattenedServers() {
    if (myProjectManager == null) {
      return Collections.unmodifiableList(myAppManager.getServers());
    }
    return new UnmodifiableWrapper<>(myProjectManager.getServers(), myAppManager.getServers());
  }

  @NotNull
  @Override
  public SftpAdvancedOptions getSftpAdvancedOptions() {
    return myAppManager.getSftpAdvancedOptions();
  }

  @Override
  public void setSftpAdvancedOptions(@NotNull final SftpAdvancedOptions options) {
    myAppManager.setSftpAdvancedOptions(options);
  }

  /**
   * Read-only view that concatenates two lists without copying them, so later changes to either
   * list show through. Mutators inherited from AbstractList throw UnsupportedOperationException.
   */
  private static final class UnmodifiableWrapper<T> extends AbstractList<T> {
    private final List<T> myFirstList;
    private final List<T> mySecondList;

    private UnmodifiableWrapper(final List<T> firstList, final List<T> secondList) {
      myFirstList = firstList;
      mySecondList = secondList;
    }

    @Override
    public T get(final int index) {
      // With sizes 2 and 3, index 3 maps to the second list's index 1, and index 5 throws.
      if (index < 0) throw new IndexOutOfBoundsException("Negative index " + index);
      if (index < myFirstList.size()) return myFirstList.get(index);
      if (index < myFirstList.size() + mySecondList.size()) {
        return mySecondList.get(index - myFirstList.size());
      }
      throw new IndexOutOfBoundsException("Too large index " + index + " for size " + size());
    }

    @Override
    public int size() {
      return myFirstList.size() + mySecondList.size();
    }
  }

  @NotNull
  public static List<WebServerConfig> getServersFromAllOpenProjects(final boolean remoteOnly) {
    List<WebServerConfig> result = new ArrayList<>();
    addServers(remoteOnly, result, WebServersConfigManagerBaseImpl.App.getInstance().getServers());
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      addServers(remoteOnly, result, WebServersConfigManagerBaseImpl.ProjectInstance.getInstance(project).getServers());
    }
    return result;
  }

  private static void addServers(boolean remoteOnly, List<WebServerConfig> result, List<WebServerConfig> servers) {
    if (remoteOnly) {
      for (WebServerConfig server : servers) {
        if (server.needsTransfer()) {
          result.add(server);
        }
      }
    }
    else {
      result.addAll(servers);
    }
  }

  @NotNull
  public static List<@NotNull Pair<@NotNull WebServerConfig, @Nullable Project>> getServersWithProjectsFromAllOpenProjects(boolean remoteOnly) {
    List<@NotNull Pair<@NotNull WebServerConfig, @Nullable Project>> result = new ArrayList<>();
    addServersWithProjects(remoteOnly, result, WebServersConfigManagerBaseImpl.App.getInstance().getServers(), null);
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      addServersWithProjects(remoteOnly, result, WebServersConfigManagerBaseImpl.ProjectInstance.getInstance(project).getServers(), project);
    }
    return result;
  }

  private static void addServersWithProjects(boolean remoteOnly,
                                               List<@NotNull Pair<@NotNull WebServerConfig, @Nullable Project>> result,
                                               List<WebServerConfig> servers,
                                               @Nullable Project project
  ) {
    for (WebServerConfig server : servers) {
      if (remoteOnly && !server.needsTransfer()) continue;
      result.add(new Pair<>(server, project));
    }
  }

  @NotNull
  @Deprecated
  static Map<String, WebServerConfig> collectUnpatchedServers(@Nullable Project project) {
    var result = new HashMap<String, WebServerConfig>();

    WebServersConfigManagerBaseImpl.App appService = WebServersConfigManagerBaseImpl.App.getInstance();
    for (WebServerConfig server : appService.getServers()) {
      result.put(server.getId(), server);
    }

    if (project != null && !project.isDefault()) {
      WebServersConfigManagerBaseImpl.ProjectInstance projectService = WebServersConfigManagerBaseImpl.ProjectInstance.getInstance(project);
      for (WebServerConfig server : projectService.getServers()) {
        result.put(server.getId(), server);
      }
    }
    return result;
  }
}
