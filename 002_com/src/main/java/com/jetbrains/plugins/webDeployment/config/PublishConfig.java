/*
 * Keeps a project's deployment settings: global transfer and sync options, per-server path
 * mappings and excluded paths, and an exclude-by-name mask compiled into regex patterns. At
 * runtime, per-server data lives in State.myServerData keyed by server id. getState copies that
 * state, drops empty entries, re-keys it by server name for storage, and returns a fresh default
 * State when nothing differs from the defaults. doLoadState converts stored name- or id-keyed data
 * back to id keys through an id-to-server map, merging once any data migrated from
 * OldPublishConfigStateHolder in the constructor. The lookup methods first apply name exclusion
 * and the server's excluded paths, then pick the most deeply nested matching mapping.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.actions.SaveAllAction;
import com.intellij.ide.actions.SaveDocumentAction;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.util.xmlb.annotations.XCollection;
import com.intellij.util.xmlb.annotations.XMap;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.Supplier;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overall plugin configuration:
 * <ul>
 * <li>Data for server projects, exclusion patterns, common settings;
 * <li>Mappings local &lt;-&gt; deploy paths;
 * <li>Excluded paths.
 * </ul>
 */
@com.intellij.openapi.components.State(name = "PublishConfigData", storages = {@Storage("deployment.xml")})
public class PublishConfig implements PersistentStateComponent<PublishConfig.State>, Cloneable {
  // Java octal literal, the Unix mode rw-r--r-- (420 in decimal).
  public static final int DEFAULT_FILE_PERMISSIONS = 0644;
  // Java octal literal, the Unix mode rwxr-xr-x (493 in decimal).
  public static final int DEFAULT_FOLDER_PERMISSIONS = 0755;
  public static final TraceLevel DEFAULT_TRACE_LEVEL = TraceLevel.DETAILS;
  private static final Logger LOG = Logger.getInstance(PublishConfig.class);

  // Separates entries of the exclude mask; updatePatterns splits on it, and State's default mask
  // joins DEFAULT_EXCLUDES with it.
  public static final String EXCLUDE_DELIM = ";";
  // Wildcard names that form the default exclude mask; normalizeWildcards turns, for example,
  // "*.pyc" into the regex ".*\.pyc" and ".git" into "\.git".
  @NonNls public static final String[] DEFAULT_EXCLUDES = new String[]{".svn", ".cvs", ".idea", ".DS_Store", ".git", ".hg", "*.hprof", "*.pyc"};

  /**
   * This constant is used as "file permissions"/"folder permissions" field value utilised to indicate that no chmod is necessary.
   */
  public static final int PRESERVE_PERMISSIONS = -1;

  // Null or a default project means no migration from the old holder and no default mappings from
  // content roots.
  @Nullable
  private final Project myProject;
  // Session-only override read by getAutoUploadStateIncludingTemp; it is never stored in State, so
  // getState, clone and copyTo do not carry it.
  @Nullable
  private AutoUploadState myTempAutoUploadState;
  // Replaced wholesale by doLoadState; every getter and setter reads or writes through whatever
  // instance is current.
  private volatile State myState;
  /**
   * Data migrated from the old-fashioned config holder; merged into {@code myState} and cleared on the next state load
   */
  private volatile PublishConfig.State myOldFashionedState;
  // Compiled form of myState.myExcludeMask; must be rebuilt through updatePatterns whenever the
  // mask or the whole state changes, or isExcludedByName keeps testing the old mask.
  private final Collection<Pattern> myExcludePatterns = new ArrayList<Pattern>();

  // Returns the project-level service instance of this component.
  public static PublishConfig getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PublishConfig.class);
  }

  public PublishConfig(@Nullable Project project) {
    PluginVerifier.verifyUltimatePlugin();
    myProject = project;
    // A fresh State whose auto-upload disappearance flag is forced to false, although State's own
    // field initializer sets it to true.
    myState = new State();
    myState.myRemoteFilesAllowedToDisappearOnAutoupload = false;
    // Migration from the old holder runs only for a real, non-default project.
    if (project != null && !project.isDefault()) {
      OldPublishConfigStateHolder oldConfig = OldPublishConfigStateHolder.getInstance(project);
      myOldFashionedState = new State();
      myOldFashionedState.myRemoteFilesAllowedToDisappearOnAutoupload = false;
      // Old settings are read into a separate State and keyed by server name.
      myOldFashionedState.loadOldData(oldConfig, project);
      State savedState = myOldFashionedState;
      // Cleared for this call so doLoadState does not merge the old data into a state that already
      // is that data; it is restored afterwards so the next loadState merges it once more and then
      // clears it.
      myOldFashionedState = null;
      // collectUnpatchedServers supplies the id-to-server map used to re-key the migrated data.
      doLoadState(savedState.clone(), GroupedServersConfigManagerImpl.collectUnpatchedServers(myProject));
      myOldFashionedState = savedState;
      oldConfig.eraseData();
    }
    // Compiles the exclude mask of whatever state is current, which matters when no migration ran
    // and doLoadState was never called.
    updatePatterns();
  }

  @Override
  @NotNull
  public State getState() {
    // For the default project only global options are kept (see copyForDefaultProject); otherwise
    // a deep clone is taken so the steps below never change the live state.
    State copiedState = myProject != null && myProject.isDefault() ? myState.copyForDefaultProject() : myState.clone();
    // Drops server entries that have no excluded paths and only effectively empty mappings, so
    // they are not written out.
    copiedState.removeEffectivelyEmptyServerData(myProject);
    GroupedServersConfigManager manager = GroupedServersConfigManager.getInstance(myProject);
    // Re-keys the effective data from server ids to server names for storage; ids the manager
    // cannot resolve are dropped.
    copiedState.serializeEffectiveServerData(manager);
    // When everything matches the defaults, a new State is returned instead of the copy, so the
    // stored form holds only default values.
    if (isEmpty(copiedState)) {
      return new State();
    }
    return copiedState;
  }

  // True only when both stored server maps are empty, no default server name is set, and every
  // option equals the value in a new State. myServerData is not checked, because
  // serializeEffectiveServerData has already emptied it on the copy passed in from getState.
  private static boolean isEmpty(State state) {
    if (state.myNameServerData.isEmpty() && state.myIdServerData.isEmpty()) {
      if (state.myDefaultServerName != null) {
        return false;
      }

      // Compared against false rather than against a new State, whose initializer for this flag is
      // true.
      if (state.myRemoteFilesAllowedToDisappearOnAutoupload) return false;

      State defaultState = new State();
      if (state.myAutoUploadExternalChanges != defaultState.myAutoUploadExternalChanges) {
        return false;
      }
      // NEVER is also State's default, so this has the same effect as comparing with defaultState.
      if (state.myAutoUpload != AutoUploadState.NEVER) {
        return false;
      }
      if (state.myStopOnFirstError != defaultState.myStopOnFirstError) {
        return false;
      }
      if (state.myOverwriteAll != defaultState.myOverwriteAll) {
        return false;
      }
      if (state.myPreserveTimestamps != defaultState.myPreserveTimestamps) {
        return false;
      }
      if (state.myDeleteMissingItems != defaultState.myDeleteMissingItems) {
        return false;
      }
      if (state.myCreateEmptyDirectories != defaultState.myCreateEmptyDirectories) {
        return false;
      }
      if (state.myTraceLevel != defaultState.myTraceLevel) {
        return false;
      }
      if (state.myPromptOnLocalOverwrite != defaultState.myPromptOnLocalOverwrite) {
        return false;
      }
      if (!Objects.equals(state.myUploadOnCheckinId, defaultState.myUploadOnCheckinId)) {
        return false;
      }
      if (!Objects.equals(state.myUploadOnCheckinName, defaultState.myUploadOnCheckinName)) {
        return false;
      }
      if (!Objects.equals(state.myUploadOnCheckinGroupName, defaultState.myUploadOnCheckinGroupName)) {
        return false;
      }
      if (!Objects.equals(state.myExcludeMask, defaultState.myExcludeMask)) {
        return false;
      }
      if (state.myPersistUploadOnCheckin != defaultState.myPersistUploadOnCheckin) {
        return false;
      }
      if (state.myPreserveFilePermissions != defaultState.myPreserveFilePermissions) {
        return false;
      }
      if (state.myFilePermissions != defaultState.myFilePermissions) {
        return false;
      }
      if (state.myFolderPermissions != defaultState.myFolderPermissions) {
        return false;
      }
      if (state.myShowDialogOnRemoteDnD != defaultState.myShowDialogOnRemoteDnD) {
        return false;
      }
      if (state.myPromptOnRemoteOverwrite != defaultState.myPromptOnRemoteOverwrite) {
        return false;
      }
      if (state.myNotifyRemoteChanges != defaultState.myNotifyRemoteChanges) {
        return false;
      }
      if (state.myCompareModeInSync != defaultState.myCompareModeInSync) {
        return false;
      }
      if (state.myShowEqualInSync != defaultState.myShowEqualInSync) {
        return false;
      }
      if (state.myShowDifferentInSync != defaultState.myShowDifferentInSync) {
        return false;
      }
      if (state.myShowNewOnSourceInSync != defaultState.myShowNewOnSourceInSync) {
        return false;
      }
      if (state.myShowNewOnTargetInSync != defaultState.myShowNewOnTargetInSync) {
        return false;
      }
      if (state.myShowExcludedInSync != defaultState.myShowExcludedInSync) {
        return false;
      }
      if (state.showAutoUploadWarning != defaultState.showAutoUploadWarning) {
        return false;
      }

      return true;
    }
    return false;
  }

  @Override
  public void loadState(@NotNull State state) {
    // Builds the id-to-server map from every server the grouped manager knows; if two servers
    // share an id, the one listed later wins.
    List<WebServerConfig> servers = GroupedServersConfigManager.getInstance(myProject).getFlattenedServers();
    Map<String, WebServerConfig> idToServer = new HashMap<String, WebServerConfig>();
    for (WebServerConfig server : servers) {
      idToServer.put(server.getId(), server);
    }
    doLoadState(state, idToServer);
  }

  private void doLoadState(State state, Map<String, WebServerConfig> idToServer) {
    // The given object itself becomes the live state and is mutated below; callers that must keep
    // their object pass a clone.
    myState = state;

    // Entries stored under server ids are moved to server names; ids with no known server are
    // dropped, and an entry already stored under that name takes precedence.
    for (Map.Entry<String, ServerData> entry : myState.myIdServerData.entrySet()) {
      final String id = entry.getKey();
      final WebServerConfig server = idToServer.get(id);
      if (server == null) continue;
      if (myState.myNameServerData.containsKey(server.getName())) continue;
      myState.myNameServerData.put(server.getName(), entry.getValue());
    }
    // Id-keyed data has now been folded into the name map and is emptied so it is not processed
    // again.
    myState.myIdServerData.clear();

    // Merges data migrated in the constructor; names already present in the loaded state win, and
    // merged values are cloned so the two states share no lists.
    if (myOldFashionedState != null) {
      for (Map.Entry<String, ServerData> entry : myOldFashionedState.myNameServerData.entrySet()) {
        if (!myState.myNameServerData.containsKey(entry.getKey())) {
          myState.myNameServerData.put(entry.getKey(), entry.getValue().clone());
        }
      }

      // Same id-to-name conversion as above, applied to the migrated state.
      for (Map.Entry<String, ServerData> entry : myOldFashionedState.myIdServerData.entrySet()) {
        final String id = entry.getKey();
        final WebServerConfig server = idToServer.get(id);
        if (server == null) continue;
        if (myState.myNameServerData.containsKey(server.getName())) continue;
        myState.myNameServerData.put(server.getName(), entry.getValue().clone());
      }

      // The migrated default server name is used only when the loaded one is null or blank.
      if (StringUtil.isEmptyOrSpaces(myState.myDefaultServerName)) {
        myState.myDefaultServerName = myOldFashionedState.myDefaultServerName;
      }

      // Cleared so the migration is merged into exactly one load.
      myOldFashionedState = null;
    }

    // Converts name keys to id keys; names matching no server in idToServer are lost.
    myState.loadEffectiveServerData(idToServer);
    myState.myIdServerData.clear();
    myState.myNameServerData.clear();

    // Recompiles the exclude patterns from the newly adopted state's mask.
    updatePatterns();
    // getServerData is called for its side effect: every known server that has no stored data gets
    // an entry seeded with default mappings.
    for (WebServerConfig server : idToServer.values()) {
      getServerData(server.getId());
    }

    for (ServerData data : myState.myServerData.values()) {
      for (DeploymentPathMapping mapping : data.myPathMappings) {
        mapping.setLocalPath(mapping.getPresentableLocalPath()); // transforms paths to canonical on loading
      }
    }
  }

  // Carries the default server name and per-server data over when servers or groups are renamed or
  // replaced. oldToNew pairs each old config with its new one, servers is the current list, and
  // oldToNewGroupNames maps old group names to new ones.
  public void notifyServersPatched(final Map<WebServerConfig, WebServerConfig> oldToNew,
                                   final List<WebServerConfig> servers,
                                   final Map<String, String> oldToNewGroupNames) {
    List<String> allServerNames = new ArrayList<String>();
    List<String> allServerIds = new ArrayList<String>();
    for (WebServerConfig server : servers) {
      allServerNames.add(server.getName());
      allServerIds.add(server.getId());
    }

    // A null default name counts as already handled, so nothing below renames it.
    boolean defaultServerNamePatched = myState.myDefaultServerName == null;
    if (!defaultServerNamePatched) {
      // Group renames are checked first; once the default name is changed here, the server loop
      // leaves it alone.
      String newDefaultServerName = oldToNewGroupNames.get(myState.myDefaultServerName);
      if (newDefaultServerName != null) {
        myState.myDefaultServerName = newDefaultServerName;
        defaultServerNamePatched = true;
      }
    }
    for (Map.Entry<WebServerConfig, WebServerConfig> entry : oldToNew.entrySet()) {
      final String oldName = entry.getKey().getName();
      final String serverName = entry.getValue().getName();
      final String oldId = entry.getKey().getId();
      final String serverId = entry.getValue().getId();

      // For example, with a default name "A" and a pair A to B, the default becomes "B"; only the
      // first matching pair applies.
      if (!defaultServerNamePatched && StringUtil.equals(oldName, myState.myDefaultServerName)) {
        myState.myDefaultServerName = serverName;
        defaultServerNamePatched = true;
      }
      // After a load this name-keyed map has been cleared, so this branch acts only on data that
      // notifyServersPatched itself put there earlier.
      ServerData namedData = myState.myNameServerData.get(oldName);
      if (namedData != null) {
        // If a current server still uses the old name, the data is copied to the new name so both
        // keep independent lists; otherwise it is moved.
        if (allServerNames.contains(oldName)) {
          namedData = namedData.clone();
        }
        else {
          myState.myNameServerData.remove(oldName);
        }
        myState.myNameServerData.put(serverName, namedData);
      }

      // Same copy-or-move rule for the effective id-keyed data, deciding by whether the old id
      // still belongs to a current server.
      ServerData idData = myState.myServerData.get(oldId);
      if (idData != null) {
        if (allServerIds.contains(oldId)) {
          idData = idData.clone();
        }
        else {
          myState.myServerData.remove(oldId);
        }
        myState.myServerData.put(serverId, idData);
      }
    }
  }

  // Creates the entry on first access, so even read-only callers such as getPathMappings add an
  // entry, with default mappings, for any id they pass.
  private ServerData getServerData(String serverId) {
    ServerData data = getAllServerData().get(serverId);
    if (data == null) {
      data = new ServerData();
      getAllServerData().put(serverId, data);
      addDefaultMappings(myProject, data.myPathMappings);
    }
    return data;
  }

  private Map<String, ServerData> getAllServerData() {
    return myState.myServerData;
  }

  // Adds one mapping per content root, with the root as local path and "/" as web path and no
  // deploy path set; a null or default project adds nothing.
  public static void addDefaultMappings(@Nullable final Project project, final List<? super DeploymentPathMapping> result) {
      if (project == null || project.isDefault()) return;

      final Collection<VirtualFile> roots = collectContentRoots(project);
      for (VirtualFile root : roots) {
        final DeploymentPathMapping mapping = new DeploymentPathMapping();
        mapping.setSerializedLocalPath(root.getPresentableUrl());
        mapping.setWebPath("/");
        result.add(mapping);
      }
    }

  @NotNull
  private static Collection<VirtualFile> collectContentRoots(Project project) {
    final VirtualFile projectBaseDir = project.getBaseDir();
    if (projectBaseDir == null) return Collections.emptyList();
    final ModuleManager moduleManager = ModuleManager.getInstance(project);
    final Module[] modules = moduleManager.getModules();
    if (modules.length == 0) return Collections.singleton(projectBaseDir);

    final Module compModule = modules[0];
    final VirtualFile[] contentRoots = ModuleRootManager.getInstance(compModule).getContentRoots();
    if (contentRoots.length == 0) return Collections.singleton(projectBaseDir);
    final Collection<VirtualFile> result = new ArrayList<VirtualFile>();
    Collections.addAll(result, contentRoots);
    if (!result.contains(projectBaseDir)) {
      result.add(projectBaseDir);
    }
    return result;
  }

  // Copies keyed by server id; degenerate mappings are kept because filterEmpty is false.
  public Map<String, List<DeploymentPathMapping>> getAllPathMappings() {
    Map<String, List<DeploymentPathMapping>> result = new HashMap<String, List<DeploymentPathMapping>>();
    for (Map.Entry<String, ServerData> entry : getAllServerData().entrySet()) {
      result.put(entry.getKey(), cloneMappings(entry.getValue().myPathMappings, false));
    }
    return result;
  }

  // Copies keyed by server id; cloneExcludedPaths drops entries whose path is empty.
  public Map<String, List<ExcludedPath>> getAllExcludedPaths() {
    Map<String, List<ExcludedPath>> result = new HashMap<String, List<ExcludedPath>>();
    for (Map.Entry<String, ServerData> entry : getAllServerData().entrySet()) {
      result.put(entry.getKey(), cloneExcludedPaths(entry.getValue().myExcludedPaths));
    }
    return result;
  }

  // Returns copies, so editing the list or its mappings does not change the stored configuration;
  // use setPathMappings to store changes.
  public List<DeploymentPathMapping> getPathMappings(String serverId) {
    return cloneMappings(getServerData(serverId).myPathMappings, false);
  }

  @NotNull
  public List<ExcludedPath> getExcludedPaths(String serverId) {
    return cloneExcludedPaths(getServerData(serverId).myExcludedPaths);
  }

  // Only servers present in the map are updated; the others keep their mappings, unlike
  // setExcludedPaths(Map), which clears every server first.
  public void setPathMappings(Map<String, List<DeploymentPathMapping>> mappings) {
    for (Map.Entry<String, List<DeploymentPathMapping>> entry : mappings.entrySet()) {
      setPathMappings(entry.getKey(), entry.getValue());
    }
  }

  // Stores a copy and notifies DEPLOYMENT_CONFIG listeners through the application message bus,
  // but only when the new list differs from the current one.
  public void setPathMappings(String serverId, List<DeploymentPathMapping> mappings) {
    List<DeploymentPathMapping> curMappings = getServerData(serverId).myPathMappings;
    List<DeploymentPathMapping> newMappings = cloneMappings(mappings, false);
    if (!curMappings.equals(newMappings)) {
      getServerData(serverId).myPathMappings = newMappings;
      ApplicationManager.getApplication().getMessageBus().
        syncPublisher(
          WebDeploymentTopics.DEPLOYMENT_CONFIG).pathMappingsChanged(serverId);
    }
  }

  // Stores a copy without publishing pathMappingsChanged.
  public void setPathMappingsSilently(String serverId, List<DeploymentPathMapping> mappings) {
    getServerData(serverId).myPathMappings = cloneMappings(mappings, false);
  }

  // Every existing server's list is emptied first, so servers absent from the map end up with no
  // excluded paths.
  public void setExcludedPaths(Map<String, List<ExcludedPath>> excludedPaths) {
    for (ServerData data : getAllServerData().values()) {
      data.myExcludedPaths.clear();
    }
    for (Map.Entry<String, List<ExcludedPath>> entry : excludedPaths.entrySet()) {
      setExcludedPaths(entry.getKey(), entry.getValue());
    }
  }

  // Entries with an empty path are dropped by cloneExcludedPaths while copying.
  public void setExcludedPaths(String serverId, List<ExcludedPath> excludedPaths) {
    getServerData(serverId).myExcludedPaths = cloneExcludedPaths(excludedPaths);
  }

  // Deep-copies each mapping; with filterEmpty set, degenerate mappings are skipped, though every
  // call in this class passes false.
  public static List<DeploymentPathMapping> cloneMappings(final List<? extends DeploymentPathMapping> pathMappings,
                                                          final boolean filterEmpty) {
    final List<DeploymentPathMapping> result = new ArrayList<DeploymentPathMapping>(pathMappings.size());
    for (DeploymentPathMapping pathMapping : pathMappings) {
      if (filterEmpty && pathMapping.isDegenerate()) continue;
      result.add(pathMapping.clone());
    }
    return result;
  }

  @NotNull
  public static List<ExcludedPath> cloneExcludedPaths(@NotNull final List<? extends ExcludedPath> excludedPaths) {
    final List<ExcludedPath> result = new ArrayList<ExcludedPath>(excludedPaths.size());
    for (ExcludedPath pathMapping : excludedPaths) {
      if (!StringUtil.isEmpty(pathMapping.getPath())) {
        result.add(pathMapping.clone());
      }
    }
    return result;
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingForLocal(FileObject local,
                                                                        boolean requireSameType,
                                                                        boolean requireCompleteDeployPathInfo, boolean requireCompleteWebPathInfo,
                                                                        Mappable server) {
    // Converts the file object to a local path string and always applies the server's excluded
    // paths.
    return getNearestMappingForLocal(DeploymentPathUtils.getLocalPath(local), requireSameType, requireCompleteDeployPathInfo, requireCompleteWebPathInfo,
                                     server, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingForLocal(String localPath,
                                                                        boolean requireSameType,
                                                                        boolean requireCompleteDeployPathInfo, boolean requireCompleteWebPathInfo,
                                                                        Mappable server) {
    return getNearestMappingForLocal(localPath, requireSameType, requireCompleteDeployPathInfo, requireCompleteWebPathInfo, server, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingForLocal(String localPath,
                                                                        boolean requireSameType,
                                                                        boolean requireCompleteDeployPathInfo,
                                                                        boolean requireCompleteWebPathInfo,
                                                                        Mappable server,
                                                                        boolean checkOnlyMappings) {
    if ((localPath == null) || isExcludedByName(localPath)) {
      return Pair.create(null, false);
    }
    // With checkOnlyMappings set, the server's excluded paths are not consulted, but the name mask
    // above still is.
    if (!checkOnlyMappings) {
      if (isLocalPathExcluded(localPath, server, this)) {
        return Pair.create(null, true);
      }
    }
    DeploymentPathMapping result = null;
    for (DeploymentPathMapping mapping : getServerData(server.getId()).myPathMappings) {
      // A candidate replaces the current result only when the result is a parent of the
      // candidate's local path, so the deepest mapping wins. For example, for /p/web/a.php,
      // mappings /p and /p/web yield /p/web in either order. The returned mapping is the stored
      // object, not a copy.
      if (mapping.isParentForLocalPath(localPath, requireSameType) &&
          (!requireCompleteDeployPathInfo || mapping.isDeployPathValid(server.getAccessType().isProtocolBased())) &&
          (!requireCompleteWebPathInfo || mapping.isWebPathValid()) &&
          ((result == null) || result.isParentForLocalPath(mapping.getLocalPath(), true))) {
        result = mapping;
      }
    }
    return Pair.create(result, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(FileObject deploy, boolean requireSameType, Mappable server) {
    // Uses the file object's name and always applies the server's excluded paths.
    return getNearestMappingDeploy2Local(deploy.getName(), requireSameType, server, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(FileObject deploy, boolean requireSameType, Mappable server,
                                                                            boolean checkOnlyMappings) {
    return getNearestMappingDeploy2Local(deploy.getName(), requireSameType, server, checkOnlyMappings);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(FileName deploy, boolean requireSameType, Mappable server) {
    return getNearestMappingDeploy2Local(deploy, requireSameType, server, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(FileName deploy,
                                                                            boolean requireSameType,
                                                                            Mappable server,
                                                                            boolean checkOnlyMappings) {
    if (isExcludedByName(server.getPresentablePath(deploy))) return Pair.create(null, false);
    if (!checkOnlyMappings) {
      if (isRemotePathExcluded(deploy, server, this)) {
        return Pair.create(null, true);
      }
    }
    DeploymentPathMapping result = null;
    for (DeploymentPathMapping mapping : getServerData(server.getId()).myPathMappings) {
      if (!mapping.isLocalPathValid()) {
        continue;
      }
      if (mapping.isParentForDeployPath(deploy, requireSameType, server) &&
          ((result == null) || result.isParentByDeployPath(mapping, server.isCaseSensitive()))) {
        result = mapping;
      }
    }
    return Pair.create(result, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(final WebServerConfig.RemotePath deploy,
                                                                            final boolean requireSameType,
                                                                            final Mappable server) {
    // Requires a valid local path but not a valid web path, and applies the exclusion checks.
    return getNearestMappingDeploy2Local(deploy, requireSameType, server, false, true, false);
  }

  @NotNull
  public Pair<DeploymentPathMapping, Boolean> getNearestMappingDeploy2Local(final WebServerConfig.RemotePath deploy,
                                                                            final boolean requireSameType,
                                                                            final Mappable server,
                                                                            final boolean checkOnlyMappings, final boolean requireCompleteLocalPathInfo,
                                                                            final boolean requireCompleteWebPathInfo) {
    if (!checkOnlyMappings) {
      if (isExcludedByName(server.getPresentablePath(deploy))) {
        return Pair.create(null, false);
      }
      if (isRemotePathExcluded(deploy, server, this)) {
        return Pair.create(null, true);
      }
    }
    DeploymentPathMapping result = null;
    for (DeploymentPathMapping mapping : getServerData(server.getId()).myPathMappings) {
      if ((requireCompleteLocalPathInfo && !mapping.isLocalPathValid()) || (requireCompleteWebPathInfo && !mapping.isWebPathValid()))
        continue;
      if (mapping.isParentForDeployPath(deploy, requireSameType, server) &&
          ((result == null) || result.isParentByDeployPath(mapping, server.isCaseSensitive()))) {
        result = mapping;
      }
    }
    return Pair.create(result, false);
  }

  @NotNull
  public Pair<List<DeploymentPathMapping>, Boolean> getChildMappingsDeploy2Local(FileObject deploy, Mappable server) {
    return getChildMappingsDeploy2Local(deploy.getName(), server);
  }

  @NotNull
  public Pair<List<DeploymentPathMapping>, Boolean> getChildMappingsDeploy2Local(FileName deploy, Mappable server) {
    if (isExcludedByName(server.getPresentablePath(deploy))) return Pair.create(Collections.<DeploymentPathMapping>emptyList(), false);
    if (isRemotePathExcluded(deploy, server, this)) {
      return Pair.create(Collections.<DeploymentPathMapping>emptyList(), true);
    }
    List<DeploymentPathMapping> result = new ArrayList<DeploymentPathMapping>();
    for (DeploymentPathMapping mapping : getServerData(server.getId()).myPathMappings) {
      if (!mapping.isLocalPathValid()) {
        continue;
      }
      if (mapping.isChildForDeployPath(deploy, true, server)) {
        result.add(mapping);
      }
    }
    return Pair.create(result, false);
  }

  @NotNull
  public Pair<List<DeploymentPathMapping>, Boolean> getChildMappingsForLocal(FileObject local,
                                                                             boolean requireCompleteDeployPathInfo,
                                                                             boolean requireCompleteWebPathInfo,
                                                                             Mappable server) {
    return getChildMappingsForLocal(DeploymentPathUtils.getLocalPath(local), requireCompleteDeployPathInfo, requireCompleteWebPathInfo, server);
  }

  @NotNull
  public Pair<List<DeploymentPathMapping>, Boolean> getChildMappingsForLocal(String localPath,
                                                                             boolean requireCompleteDeployPathInfo,
                                                                             boolean requireCompleteWebPathInfo,
                                                                             Mappable server) {
    if (isExcludedByName(localPath)) return Pair.create(Collections.<DeploymentPathMapping>emptyList(), false);
    if (isLocalPathExcluded(localPath, server, this)) {
      return Pair.create(Collections.<DeploymentPathMapping>emptyList(), true);
    }
    List<DeploymentPathMapping> result = new ArrayList<DeploymentPathMapping>();
    for (DeploymentPathMapping mapping : getServerData(server.getId()).myPathMappings) {
      if (!mapping.isChildForLocalPath(localPath, true)) continue;
      if (requireCompleteDeployPathInfo && !mapping.isDeployPathValid(server.getAccessType().isProtocolBased())) continue;
      if (requireCompleteWebPathInfo && !mapping.isWebPathValid()) continue;
      result.add(mapping);
    }
    return Pair.create(result, false);
  }

  // Tests only local entries in the given config's excluded paths for this server; the first entry
  // that is a parent of the path decides. The lookup creates server data for an unknown id.
  public static boolean isLocalPathExcluded(String localPath, Mappable server, PublishConfig publishConfig) {
    for (ExcludedPath excludedPath : publishConfig.getServerData(server.getId()).myExcludedPaths) {
      if (excludedPath.isLocal() && excludedPath.isParentForLocalPath(localPath)) {
        LOG.debug("Local path is really excluded: " + localPath);
        return true;
      }
    }
    return false;
  }

  public static boolean isRemotePathExcluded(FileName remotePath,
                                             Mappable server, PublishConfig publishConfig) {
    for (ExcludedPath excludedPath : publishConfig.getServerData(server.getId()).myExcludedPaths) {
      if (!excludedPath.isLocal() && excludedPath.isParentForRemotePath(remotePath, false, server)) {
        LOG.debug("Remote path is really excluded: " + remotePath.getPath());
        return true;
      }
    }
    return false;
  }

  // Counterpart for remote entries, matching by RemotePath.
  public static boolean isRemotePathExcluded(WebServerConfig.RemotePath remotePath, Mappable server,
                                             PublishConfig publishConfig) {
    for (ExcludedPath excludedPath : publishConfig.getServerData(server.getId()).myExcludedPaths) {
      if (!excludedPath.isLocal() && excludedPath.isParentForRemotePath(remotePath, server)) {
        LOG.debug("Remote path is really excluded: " + remotePath.path);
        return true;
      }
    }
    return false;
  }

  // The stored name may denote either a server or a group.
  @Nullable
  public String getDefaultServerOrGroupName() {
    return myState.myDefaultServerName;
  }

  public void setDefaultGroupOrServerName(@Nullable String name) {
    myState.myDefaultServerName = name;
  }

  @Nullable
  @Deprecated
  public WebServerConfig findDefaultServer() {
    // Returns the server half of the lookup, so the result is null when the name resolves to a
    // group or to nothing.
    Pair<WebServerGroupingWrap, WebServerConfig> server =
      GroupedServersConfigManager.getInstance(myProject).findByName(myState.myDefaultServerName);
    return server == null ? null : server.getSecond();
  }

  @Nullable
  public WebServerGroupingWrap findDefaultServerOrGroupAsWrap() {
    final Pair<WebServerGroupingWrap, WebServerConfig> pair = findDefaultServerOrGroup();
    if (pair == null) return null;
    // A single server is wrapped on its own; otherwise the group wrapper is returned.
    return pair.second != null ? WebServerGroupingWrap.wrap(pair.second) : pair.first;
  }

  @Nullable
  public Pair<WebServerGroupingWrap, WebServerConfig> findDefaultServerOrGroup() {
    return GroupedServersConfigManager.getInstance(myProject).findByName(myState.myDefaultServerName);
  }

  @NotNull
  public List<WebServerConfig> findValidDefaultTransferableServers() {
    final Pair<WebServerGroupingWrap, WebServerConfig> pair =
      GroupedServersConfigManager.getInstance(myProject).findByName(myState.myDefaultServerName);
    if (pair == null) return Collections.emptyList();
    if (pair.second != null) {
      return pair.second.needsTransfer() && pair.second.validateFastInternal() == null ? Collections.singletonList(pair.second) : Collections.<WebServerConfig>emptyList();
    }
    final List<WebServerConfig> servers = pair.getFirst().getServers();
    return ContainerUtil.filter(servers, config -> config.needsTransfer() && config.validateFastInternal() == null);
  }

  @NotNull
  public List<WebServerConfig> findDefaultServers() {
    final Pair<WebServerGroupingWrap, WebServerConfig> pair =
      GroupedServersConfigManager.getInstance(myProject).findByName(myState.myDefaultServerName);
    if (pair == null) return Collections.emptyList();
    if (pair.second != null) {
      return Collections.singletonList(pair.second);
    }
    return pair.getFirst().getServers();
  }

  @Nullable
  public String mapToWebPath(String localPath, @Nullable Mappable server) {
    // A missing server, or one whose URL fails validation, gives null.
    if ((server == null) || (server.validateUrl() != null)) return null;
    // Requires a mapping with a valid web path; exclusion by name or by excluded path also gives
    // null.
    Pair<DeploymentPathMapping, Boolean> mapping = getNearestMappingForLocal(localPath, false, false, true, server);

    if (mapping.getFirst() == null) {
      return null;
    }
    String webPath = mapping.getFirst().mapToWebPath(localPath);
    if (webPath == null) return null;
    // The mapping's relative web path is appended to the server URL.
    return DeploymentPathUtils.joinWebPath(server.getUrl(), webPath);
  }

  public boolean isExcludedByName(final String path) {
    // Each path component, tested from last to first, must fully match a pattern, not merely
    // contain it; "/p/.git/config" is excluded through ".git", while "my.git" does not match
    // "\.git".
    final String[] components = FileUtil.toSystemIndependentName(path).split("/");
    for (int i = components.length - 1; i >= 0; i--) {
      final String component = components[i];
      for (Pattern pattern : myExcludePatterns) {
        try {
          if (new Perl5Matcher().matches(component, pattern)) {
            return true;
          }
        }
        catch (Throwable t) {
          // A failing match is logged and treated as no match, so the remaining patterns are still
          // tried.
          LOG.error("Failed to check name \"" + component + "\" against pattern \"" + pattern.getPattern() + "\"", t);
        }
      }
    }
    return false;
  }

  public boolean isStopOnFirstError() {
    return myState.myStopOnFirstError;
  }

  public void setStopOnFirstError(boolean stopOnFirstError) {
    myState.myStopOnFirstError = stopOnFirstError;
  }

  public boolean isOverwriteAll() {
    return myState.myOverwriteAll;
  }

  public void setOverwriteAll(boolean overwriteAll) {
    myState.myOverwriteAll = overwriteAll;
  }

  public boolean isPreserveTimestamps() {
    return myState.myPreserveTimestamps;
  }

  public void setPreserveTimestamps(boolean preserveTimestamps) {
    myState.myPreserveTimestamps = preserveTimestamps;
  }

  public boolean isShowDialogOnRemoteDnD() {
    return myState.myShowDialogOnRemoteDnD;
  }

  public void setShowDialogOnRemoteDnD(boolean show) {
    myState.myShowDialogOnRemoteDnD = show;
  }

  @Override
  public PublishConfig clone() {
    // The copy is built through the constructor and then loaded from the serialized form, so empty
    // server entries and servers the manager cannot find are not carried over, nor is the
    // temporary auto-upload state.
    PublishConfig clone = new PublishConfig(myProject);
    clone.loadState(getState().clone());
    return clone;
  }

  public boolean isDeleteMissingItems() {
    return myState.myDeleteMissingItems;
  }

  public void setDeleteMissingItems(boolean value) {
    myState.myDeleteMissingItems = value;
  }

  public boolean isCreateEmptyDirectories() {
    return myState.myCreateEmptyDirectories;
  }

  public void setCreateEmptyDirectories(boolean value) {
    myState.myCreateEmptyDirectories = value;
  }

  public boolean isPromptOnLocalOverwrite() {
    return myState.myPromptOnLocalOverwrite;
  }

  public void setPromptOnLocalOverwrite(boolean value) {
    myState.myPromptOnLocalOverwrite = value;
  }

  @NotNull
  public ServerOrGroup getUploadOnCheckin() {
    if (myState.myUploadOnCheckinGroupName != null) {
      return new ServerOrGroup().setGroup(myState.myUploadOnCheckinGroupName);
    }
    return new ServerOrGroup().setServer(myState.myUploadOnCheckinId, myState.myUploadOnCheckinName);
  }

  // All three fields are overwritten from the argument, so values it does not hold are replaced by
  // whatever it returns for them.
  public void setUploadOnCheckin(@NotNull ServerOrGroup serverOrGroup) {
    myState.myUploadOnCheckinId = serverOrGroup.getServerId();
    myState.myUploadOnCheckinName = serverOrGroup.getServerName();
    myState.myUploadOnCheckinGroupName = serverOrGroup.getGroupName();
  }

  public String getExcludeMask() {
    return myState.myExcludeMask;
  }

  public void setExcludeMask(String value) {
    myState.myExcludeMask = value;
    // Recompiles patterns at once, so isExcludedByName uses the new mask.
    updatePatterns();
  }

  public boolean preserveOriginalFilePermissions() {
    return myState.myPreserveFilePermissions;
  }

  public void setPreserveOriginalFilePermissions(boolean value) {
    myState.myPreserveFilePermissions = value;
  }

  public int getFilePermissions() {
    return myState.myFilePermissions;
  }

  public void setFilePermissions(int value) {
    myState.myFilePermissions = value;
  }

  public int getFolderPermissions() {
    return myState.myFolderPermissions;
  }

  public void setFolderPermissions(int value) {
    myState.myFolderPermissions = value;
  }

  public AutoUploadState getAutoUploadState() {
    return myState.myAutoUpload;
  }

  public AutoUploadState getAutoUploadStateIncludingTemp() {
    // The temporary value, when set, overrides the persisted one.
    return myTempAutoUploadState == null ? getAutoUploadState() : myTempAutoUploadState;
  }

  public void setTempAutoUploadState(@Nullable final AutoUploadState autoUploadState) {
    myTempAutoUploadState = autoUploadState;
  }

  public void setAutoUploadState(AutoUploadState state) {
    myState.myAutoUpload = state;
  }

  public boolean isAutoUploadExternalChanges() {
    return myState.myAutoUploadExternalChanges;
  }

  public void setAutoUploadExternalChanges(boolean value) {
    myState.myAutoUploadExternalChanges = value;
  }

  public boolean isRemoteFilesAllowedToDisappearOnAutoupload() {
    return myState.myRemoteFilesAllowedToDisappearOnAutoupload;
  }

  public void setRemoteFilesAllowedToDisappearOnAutoupload(boolean allowToDisappear) {
    myState.myRemoteFilesAllowedToDisappearOnAutoupload = allowToDisappear;
  }

  public TraceLevel getTraceLevel() {
    return myState.myTraceLevel;
  }

  public void setTraceLevel(TraceLevel value) {
    myState.myTraceLevel = value;
  }

  private void updatePatterns() {
    myExcludePatterns.clear();
    if (StringUtil.isEmpty(getExcludeMask())) {
      return;
    }
    // StringTokenizer skips empty tokens between consecutive delimiters, and each token is
    // trimmed. For example, ".svn; *.pyc" yields "\.svn" and ".*\.pyc".
    final StringTokenizer tokenizer = new StringTokenizer(myState.myExcludeMask.trim(), EXCLUDE_DELIM);
    while (tokenizer.hasMoreTokens()) {
      String s = tokenizer.nextToken().trim();
      s = normalizeWildcards(s);
      s = optimize(s);
      try {
        myExcludePatterns.add(compilePattern(s));
      }
      catch (MalformedPatternException ignored) {
      }
    }
  }

  // Only '.', '*' and '?' are translated, and other regex characters pass through unchanged. Dots
  // are escaped first so the dots added afterwards stay wildcards, and "*?" and "?*" become ".+"
  // before the single forms; for example, "a?*b" becomes "a.+b" and "x?" becomes "x.".
  private static String normalizeWildcards(String wildcardPattern) {
    // unescape shielded '!'
    wildcardPattern = StringUtil.replace(wildcardPattern, "\\!", "!");
    // convert wildcard pattern to regexp pattern
    wildcardPattern = StringUtil.replace(wildcardPattern, ".", "\\.");
    wildcardPattern = StringUtil.replace(wildcardPattern, "*?", ".+");
    wildcardPattern = StringUtil.replace(wildcardPattern, "?*", ".+");
    wildcardPattern = StringUtil.replace(wildcardPattern, "*", ".*");
    wildcardPattern = StringUtil.replace(wildcardPattern, "?", ".");
    return wildcardPattern;
  }

  private static String optimize(String wildcardPattern) {
    try {
      // Collapses runs of ".*" into one; for example, "**" first becomes ".*.*" and then ".*". The
      // input is wrapped in a bombed sequence that cancels after 1000 milliseconds, in which case
      // the pattern is returned uncollapsed.
      return java.util.regex.Pattern.compile("(?:\\.\\*)+").matcher(StringUtil.newBombedCharSequence(wildcardPattern, 1000)).replaceAll(".*");
    }
    catch (ProcessCanceledException e) {
      return wildcardPattern;
    }
  }

  private static Pattern compilePattern(@NonNls String s) throws MalformedPatternException {
    final PatternCompiler compiler = new Perl5Compiler();
    // Matching ignores case when the file system is not case sensitive.
    return SystemInfo.isFileSystemCaseSensitive ? compiler.compile(s) : compiler.compile(s, Perl5Compiler.CASE_INSENSITIVE_MASK);
  }

  public void copyTo(PublishConfig config) {
    // Replaces the target's state with this config's serialized form, with the same omissions as
    // clone.
    config.loadState(getState());
  }

  @Nullable
  public DeploymentPathMapping getNearestMappingForWeb(String webPath,
                                                       boolean allowStrictlyNested,
                                                       boolean requireCompleteLocalInfo, boolean requireCompleteDeployPathInfo,
                                                       Mappable server) {
    DeploymentPathMapping result = null;
    for (DeploymentPathMapping mapping : getServerData(server.getId()).myPathMappings) {
      if (mapping.isParentForWebPath(webPath, allowStrictlyNested) &&
          (!requireCompleteLocalInfo || mapping.isLocalPathValid()) &&
          (!requireCompleteDeployPathInfo || mapping.isDeployPathValid(server.getAccessType().isProtocolBased())) &&
          ((result == null) || (result.isParentByWebPath(mapping)))) {
        result = mapping;
      }
    }

    return result;
  }

  private boolean hasValidMapping(@NotNull WebServerConfig server) {
    // Works on a copy of the mappings, creating default data for an unknown id; at least one
    // mapping must have both a valid local path and a valid deploy path.
    final List<DeploymentPathMapping> mappings = getPathMappings(server.getId());
    if (mappings == null || mappings.isEmpty()) return false;
    final boolean isProtocolBased = server.getFileTransferConfig().getAccessType().isProtocolBased();
    for (DeploymentPathMapping mapping : mappings) {
      if (mapping.isLocalPathValid() && mapping.isDeployPathValid(isProtocolBased)) return true;
    }
    return false;
  }

  // True as soon as any server in the group has such a mapping.
  public boolean hasValidMapping(@NotNull final WebServerGroupingWrap wrap) {
    for (WebServerConfig config : wrap.getServers()) {
      if (hasValidMapping(config)) return true;
    }
    return false;
  }

  public PromptOnRemoteOverwrite getPromptOnRemoteOverwrite() {
    return myState.myPromptOnRemoteOverwrite;
  }

  public void setPromptOnRemoteOverwrite(PromptOnRemoteOverwrite value) {
    myState.myPromptOnRemoteOverwrite = value;
  }

  public boolean isPersistUploadOnCheckin() {
    return myState.myPersistUploadOnCheckin;
  }

  public void setPersistUploadOnCheckin(boolean value) {
    myState.myPersistUploadOnCheckin = value;
  }

  public boolean isNotifyRemoteChanges() {
    return myState.myNotifyRemoteChanges;
  }

  public void setNotifyRemoteChanges(boolean notifyRemoteChanges) {
    myState.myNotifyRemoteChanges = notifyRemoteChanges;
  }

  public DirDiffSettings.CompareMode getCompareModeInSync() {
    return myState.myCompareModeInSync;
  }

  public void setCompareModeInSync(DirDiffSettings.CompareMode compareModeInSync) {
    myState.myCompareModeInSync = compareModeInSync;
  }

  public boolean isShowEqualInSync() {
    return myState.myShowEqualInSync;
  }

  public void setShowEqualInSync(boolean show) {
    myState.myShowEqualInSync = show;
  }

  public boolean isShowDifferentInSync() {
    return myState.myShowDifferentInSync;
  }

  public void setShowDifferentInSync(boolean show) {
    myState.myShowDifferentInSync = show;
  }

  public boolean isShowNewOnSourceInSync() {
    return myState.myShowNewOnSourceInSync;
  }

  public void setShowNewOnSourceInSync(boolean show) {
    myState.myShowNewOnSourceInSync = show;
  }

  public boolean isShowNewOnTargetInSync() {
    return myState.myShowNewOnTargetInSync;
  }

  public void setShowNewOnTargetInSync(boolean show) {
    myState.myShowNewOnTargetInSync = show;
  }

  public boolean isShowExcludedInSync() {
    return myState.myShowExcludedInSync;
  }

  public void setShowExcludedInSync(boolean show) {
    myState.myShowExcludedInSync = show;
  }

  public void setShowAutoUploadWarning(boolean state) {
    myState.showAutoUploadWarning = state;
  }

  public boolean isShowAutoUploadWarning() {
    return myState.showAutoUploadWarning;
  }

  public boolean isDefault(@Nullable final Deployable server) {
    // An exact, case-sensitive comparison with the stored default name; null servers and null
    // names are never the default.
    if (server == null) return false;
    final String name = server.getName();
    return name != null && name.equals(getDefaultServerOrGroupName());
  }

  public boolean isConfigured(@Nullable final WebServerConfig serverConfig, final boolean requireCompleteDeployPathInfo) {
    // A null config is never configured; otherwise the server's own check decides, given this
    // config.
    if (serverConfig == null) return false;
    return serverConfig.isUsedInProject(myProject, this, requireCompleteDeployPathInfo);
  }

  // Persisted by constant name; see State.setPromptOnRemoteOverwrite.
  public enum PromptOnRemoteOverwrite {
    NONE, CHECK_TIMESTAMP, CHECK_CONTENT
  }

  // Each level enables a growing set of console output types: ERRORS only error output, BRIEF adds
  // system output, and DETAILS adds normal output.
  public enum TraceLevel {
    ERRORS(WDBundle.messagePointer("trace.level.ERRORS"), ConsoleViewContentType.ERROR_OUTPUT),
    BRIEF(WDBundle.messagePointer("trace.level.BRIEF"), ConsoleViewContentType.ERROR_OUTPUT, ConsoleViewContentType.SYSTEM_OUTPUT),
    DETAILS(WDBundle.messagePointer("trace.level.DETAILS"), ConsoleViewContentType.ERROR_OUTPUT, ConsoleViewContentType.SYSTEM_OUTPUT,
            ConsoleViewContentType.NORMAL_OUTPUT);

    private final ConsoleViewContentType[] myEnabledTypes;
    /**
     * Supplier, so the localized name is resolved on each call to getPresentableName.
     */
    @NotNull private final Supplier<String> myPresentableName;

    TraceLevel(@NotNull Supplier<String> presentableName, ConsoleViewContentType... enabledTypes) {
      myEnabledTypes = enabledTypes;
      myPresentableName = presentableName;
    }

    /**
     * True when this level prints the given content type; for example, BRIEF returns false for
     * NORMAL_OUTPUT.
     */
    public boolean enabled(ConsoleViewContentType t) {
      return ArrayUtil.contains(t, myEnabledTypes);
    }

    @NotNull
    public String getPresentableName() {
      return myPresentableName.get();
    }
  }

  // getSerializableName gives the fixed string stored in State's "autoUpload" attribute, while
  // getPresentableName gives localized text for display.
  public enum AutoUploadState {
    ALWAYS {
      @Override
      @NlsSafe
      public String getPresentableName() {
        return WDBundle.message("auto.upload.options.always");
      }

      @Override
      @NonNls
      public String getSerializableName() {
        return "Always";
      }
    },
    ON_EXPLICIT_SAVE {
      @NlsSafe
      @Override
      public String getPresentableName() {
        AnAction saveDocumentAction = ActionManager.getInstance().getAction("SaveDocument");
        Shortcut[] saveDocShortcuts = null;
        if (saveDocumentAction instanceof SaveDocumentAction) {
          ShortcutSet shortcutSet = saveDocumentAction.getShortcutSet();
          if (shortcutSet.getShortcuts().length > 0) saveDocShortcuts = shortcutSet.getShortcuts();
        }

        AnAction saveAllAction = ActionManager.getInstance().getAction("SaveAll");
        Shortcut[] saveAllShortcuts = null;
        if (saveAllAction instanceof SaveAllAction) {
          ShortcutSet shortcutSet = saveAllAction.getShortcutSet();
          if (shortcutSet.getShortcuts().length > 0) saveAllShortcuts = shortcutSet.getShortcuts();
        }

        // With both present, for example Ctrl+S for SaveAll and Alt+S for SaveDocument, the text
        // is "Ctrl+S, Alt+S".
        if (saveAllShortcuts != null && saveDocShortcuts != null) {
          StringBuilder sb = new StringBuilder(KeymapUtil.getShortcutText(saveAllShortcuts[0]));
          for (int i = 1; i < saveAllShortcuts.length; i++) {
            sb.append(", ").append(KeymapUtil.getShortcutText(saveAllShortcuts[i]));
          }
          for (Shortcut saveDocShortcut : saveDocShortcuts) {
            sb.append(", ").append(KeymapUtil.getShortcutText(saveDocShortcut));
          }
          return WDBundle.message("auto.upload.options.on.explicit.save.action.0", sb);
        }
        else if (saveAllShortcuts != null) {
          StringBuilder sb = new StringBuilder(KeymapUtil.getShortcutText(saveAllShortcuts[0]));
          for (int i = 1; i < saveAllShortcuts.length; i++) {
            sb.append(", ").append(KeymapUtil.getShortcutText(saveAllShortcuts[i]));
          }
          return WDBundle.message("auto.upload.options.on.explicit.save.action.0", sb);
        }
        else if (saveDocShortcuts != null) {
          StringBuilder sb = new StringBuilder(KeymapUtil.getShortcutText(saveDocShortcuts[0]));
          for (int i = 1; i < saveDocShortcuts.length; i++) {
            sb.append(", ").append(KeymapUtil.getShortcutText(saveDocShortcuts[i]));
          }
          return WDBundle.message("auto.upload.options.on.explicit.save.action.file.save.all.or.0", sb);
        }
        else {
          // With no shortcuts at all, the message names no key.
          return WDBundle.message("auto.upload.options.on.explicit.save.action.file.save.all");
        }
      }

      @Override
      @NonNls
      public String getSerializableName() {
        return "On explicit save action";
      }
    },
    NEVER {
      @Override
      @NlsSafe
      public String getPresentableName() {
        return WDBundle.message("auto.upload.options.never");
      }

      @Override
      @NonNls
      public String getSerializableName() {
        return "Never";
      }
    };

    @NlsSafe
    public abstract String getPresentableName();

    @NonNls
    public abstract String getSerializableName();

    /**
     * Exact serializable names match first; a name that matches nothing, including the localized
     * prefix, throws IllegalStateException.
     */
    private static AutoUploadState fromName(String name) {
      for (AutoUploadState state : values()) {
        if (state.getSerializableName().equals(name)) {
          return state;
        }
      }
      if (name.startsWith(WDBundle.message("auto.upload.options.on.explicit.save.part"))) {
        // tolerate a name stored in its presentable form, whatever shortcut text follows
        return ON_EXPLICIT_SAVE;
      }
      throw new IllegalStateException("Unexpected AutoUploadState name: " + name);
    }
  }

  // XML-bound bean; isEmpty compares its fields with a new instance, so these initializers define
  // what counts as default.
  public static class State implements Cloneable {
     /**
      * Name of the default server or group; getState leaves it null for the default project.
      */
     @Attribute("serverName")
     public String myDefaultServerName;

    /**
     * Id-keyed storage; doLoadState folds it into name keys and empties it, so after a load it
     * holds nothing.
     */
    @XMap(propertyElementName = "servers", keyAttributeName = "id", entryTagName = "server")
    public Map<String, ServerData> myIdServerData = new HashMap<String, ServerData>();

    /**
     * Name-keyed storage form; only the copy made by getState fills it from myServerData.
     */
    @XMap(propertyElementName = "serverData", keyAttributeName = "name", entryTagName = "paths")
    public Map<String, ServerData> myNameServerData = new HashMap<String, ServerData>();

    /**
     * Effective server data keyed by server id; not serialized
     */
    @Transient
    public Map<String, ServerData> myServerData = new HashMap<String, ServerData>();

    @Attribute("stopOnFirstError")
    public boolean myStopOnFirstError = false;

    @Attribute("overwriteAll")
    public boolean myOverwriteAll = true;

    @Attribute("preserveTimestamps")
    public boolean myPreserveTimestamps = true;

    @Attribute("deleteMissingItems")
    public boolean myDeleteMissingItems = false;

    @Attribute("createEmptyFolders")
    public boolean myCreateEmptyDirectories = false;

    @Attribute("traceLevel")
    public TraceLevel myTraceLevel = DEFAULT_TRACE_LEVEL;

    @Attribute("promptOnLocalOverwrite")
    public boolean myPromptOnLocalOverwrite = true;

    @Attribute("uploadOnCheckin")
    public String myUploadOnCheckinId;

    public String myUploadOnCheckinName;

    @Attribute("uploadOnCheckinGroup")
    public String myUploadOnCheckinGroupName;

    @Attribute("persistUploadOnCheckin")
    public boolean myPersistUploadOnCheckin = true;

    /**
     * Defaults to DEFAULT_EXCLUDES joined with ";".
     */
    @Attribute("exclude")
    public String myExcludeMask = StringUtil.join(DEFAULT_EXCLUDES, EXCLUDE_DELIM);


    @Attribute("preserveFilePermissions")
    boolean myPreserveFilePermissions = false;

    /**
     * Defaults to PRESERVE_PERMISSIONS, that is no chmod; the folder setting below works the same
     * way.
     */
    @Attribute("filePermissions")
    public int myFilePermissions = PRESERVE_PERMISSIONS;

    @Attribute("folderPermissions")
    public int myFolderPermissions = PRESERVE_PERMISSIONS;

    /**
     * Read and written through the getAutoUpload/setAutoUpload pair, which store the serializable
     * name.
     */
    public AutoUploadState myAutoUpload = AutoUploadState.NEVER;

    /**
     * True here, but PublishConfig's constructor sets it to false on the states it creates.
     */
    @Attribute("remoteFilesAllowedToDisappearOnAutoupload")
    public boolean myRemoteFilesAllowedToDisappearOnAutoupload = true;

    @Attribute("showDialogOnRemoteDnD")
    public boolean myShowDialogOnRemoteDnD = true;

    @Attribute("autoUpload")
    public String getAutoUpload() {
      return myAutoUpload.getSerializableName();
    }
    /**
     * Unknown names throw, as fromName does.
     */
    public void setAutoUpload(String autoUploadName) {
      myAutoUpload = AutoUploadState.fromName(autoUploadName);
    }

    @Attribute("autoUploadExternalChanges")
    public boolean myAutoUploadExternalChanges = false;

    /**
     * Stored through the string accessors below by constant name.
     */
    private PromptOnRemoteOverwrite myPromptOnRemoteOverwrite = PromptOnRemoteOverwrite.NONE;

    @Attribute("promptOnRemoteOverwrite")
    public String getPromptOnRemoteOverwrite() {
      return myPromptOnRemoteOverwrite.name();
    }

    public void setPromptOnRemoteOverwrite(final String promptOnRemoteOverwrite) {
      try {
        myPromptOnRemoteOverwrite = PromptOnRemoteOverwrite.valueOf(promptOnRemoteOverwrite);
      }
      catch (IllegalArgumentException ignore) {
        myPromptOnRemoteOverwrite = PromptOnRemoteOverwrite.NONE;
      }
    }

    @Attribute("notifyRemoteChanges")
    public boolean myNotifyRemoteChanges = false;

    @Attribute("compareModeInSync")
    public DirDiffSettings.CompareMode myCompareModeInSync = DirDiffSettings.CompareMode.CONTENT;

    @Attribute("showEqualInSync")
    public boolean myShowEqualInSync = false;

    @Attribute("showDifferentInSync")
    public boolean myShowDifferentInSync = true;

    @Attribute("showNewOnSourceInSync")
    public boolean myShowNewOnSourceInSync = true;

    @Attribute("showNewOnTargetInSync")
    public boolean myShowNewOnTargetInSync = true;

    @Attribute("showExcludedInSync")
    public boolean myShowExcludedInSync = false;

    @Attribute("showAutoUploadSettingsWarning")
    public boolean showAutoUploadWarning = true;

    @Override
    protected State clone() {
      try {
        final State clone = (State)super.clone();
        clone.myIdServerData = new HashMap<String, ServerData>(myIdServerData.size());
        for (Map.Entry<String, ServerData> entry : myIdServerData.entrySet()) {
          clone.myIdServerData.put(entry.getKey(), entry.getValue().clone());
        }
        clone.myNameServerData = new HashMap<String, ServerData>(myNameServerData.size());
        for (Map.Entry<String, ServerData> entry : myNameServerData.entrySet()) {
          clone.myNameServerData.put(entry.getKey(), entry.getValue().clone());
        }
        clone.myServerData = new HashMap<String, ServerData>(myServerData.size());
        for (Map.Entry<String, ServerData> entry : myServerData.entrySet()) {
          clone.myServerData.put(entry.getKey(), entry.getValue().clone());
        }
        return clone;
      }
      catch (CloneNotSupportedException ignored) {
        return null;
      }
    }

    @NotNull
    private State copyForDefaultProject() {
      try {
        final State clone = (State)super.clone();
        clone.myIdServerData = new HashMap<String, ServerData>();
        clone.myNameServerData = new HashMap<String, ServerData>();
        clone.myServerData = new HashMap<String, ServerData>();
        clone.myDefaultServerName = null;

        return clone;
      }
      catch (CloneNotSupportedException ignored) {
        return null;
      }
    }

    private void loadOldData(OldPublishConfigStateHolder config, @NotNull Project project) {
      // Takes the default server name, path mappings and excluded paths from the old holder. Only
      // ids that resolve through the unpatched servers are kept, stored by server name. Scalar
      // options are copied, except preserveFilePermissions,
      // remoteFilesAllowedToDisappearOnAutoupload, showDialogOnRemoteDnD, showAutoUploadWarning
      // and the check-in group name, which keep their defaults.
      WebServerConfig defaultServer = config.findDefaultServer();
      myDefaultServerName = defaultServer == null ? null : defaultServer.getName();
      Map<String, List<DeploymentPathMapping>> allMappings = config.getAllPathMappings();
      Map<String, List<ExcludedPath>> allExcludedPaths = config.getAllExcludedPaths();
      Set<String> knownIds = new HashSet<String>();
      // The union of ids that have mappings or excluded paths, so a server with only one of the
      // two is still migrated.
      knownIds.addAll(allMappings.keySet());
      knownIds.addAll(allExcludedPaths.keySet());
      myIdServerData.clear();
      myNameServerData.clear();
      myServerData.clear();
      if (!knownIds.isEmpty()) {
        Map<String, WebServerConfig> idToServerMap = GroupedServersConfigManagerImpl.collectUnpatchedServers(project);
        for (String serverId : knownIds) {
          WebServerConfig server = idToServerMap.get(serverId);
          if (server != null) {
            ServerData data = new ServerData();
            List<DeploymentPathMapping> mappings = allMappings.get(serverId);
            if (mappings != null) {
              // The mapping and excluded-path objects returned by the holder are added as they
              // are, without cloning.
              data.myPathMappings.addAll(mappings);
            }
            List<ExcludedPath> excludedPaths = allExcludedPaths.get(serverId);
            if (excludedPaths != null) {
              data.myExcludedPaths.addAll(excludedPaths);
            }
            myNameServerData.put(server.getName(), data);
          }
        }
      }
      myStopOnFirstError = config.isStopOnFirstError();
      myOverwriteAll = config.isOverwriteAll();
      myPreserveTimestamps = config.isPreserveTimestamps();
      myDeleteMissingItems = config.isDeleteMissingItems();
      myCreateEmptyDirectories = config.isCreateEmptyDirectories();
      myTraceLevel = config.getTraceLevel();
      myPromptOnLocalOverwrite = config.isPromptOnLocalOverwrite();
      Pair<String, String> onCheckin = config.getUploadOnCheckin();
      myUploadOnCheckinId = Pair.getFirst(onCheckin);
      myUploadOnCheckinName = Pair.getSecond(onCheckin);
      myPersistUploadOnCheckin = config.isPersistUploadOnCheckin();
      myExcludeMask = config.getExcludeMask();
      myFilePermissions = config.getFilePermissions();
      myFolderPermissions = config.getFolderPermissions();
      myAutoUpload = config.getAutoUploadState();
      myAutoUploadExternalChanges = config.isAutoUploadExternalChanges();
      myPromptOnRemoteOverwrite = config.getPromptOnRemoteOverwrite();
      myNotifyRemoteChanges = config.isNotifyRemoteChanges();
      myCompareModeInSync = config.getCompareModeInSync();
      myShowEqualInSync = config.isShowEqualInSync();
      myShowDifferentInSync = config.isShowDifferentInSync();
      myShowNewOnSourceInSync = config.isShowNewOnSourceInSync();
      myShowNewOnTargetInSync = config.isShowNewOnTargetInSync();
      myShowExcludedInSync = config.isShowExcludedInSync();
    }

    private void loadEffectiveServerData(Map<String, WebServerConfig> idToServerMap) {
      // Looks up each known server's data by name and stores it under the server's id. Servers
      // that share a name end up sharing one ServerData instance, and names with no server are
      // dropped.
      myServerData.clear();
      for (WebServerConfig serverConfig : idToServerMap.values()) {
        ServerData data = myNameServerData.get(serverConfig.getName());
        if (data == null) continue;
        myServerData.put(serverConfig.getId(), data);
      }
      myNameServerData.clear();
    }

    private void serializeEffectiveServerData(GroupedServersConfigManager manager) {
      // Reverse of loadEffectiveServerData: resolves each id through the manager and stores its
      // data under the server name. If two ids map to the same name, the one iterated last wins.
      myNameServerData.clear();
      for (Map.Entry<String, ServerData> entry : myServerData.entrySet()) {
        final String serverId = entry.getKey();
        final WebServerConfig serverConfig = manager.findServer(serverId);
        if (serverConfig == null) {
          LOG.debug("Failed to find server with id " + serverId);
          continue;
        }
        myNameServerData.put(serverConfig.getName(), entry.getValue());
      }
      myServerData.clear();
    }

    private void removeEffectivelyEmptyServerData(@Nullable Project project) {
      // Applies the emptiness filter to all three maps.
      removeEffectivelyEmptyServerData(myIdServerData, project);
      removeEffectivelyEmptyServerData(myNameServerData, project);
      removeEffectivelyEmptyServerData(myServerData, project);
    }

    private static void removeEffectivelyEmptyServerData(Map<String, ServerData> map, @Nullable Project project) {
      Iterator<Map.Entry<String, ServerData>> i = map.entrySet().iterator();
      while (i.hasNext()) {
        Map.Entry<String, ServerData> entry = i.next();
        if (isEffectivelyEmpty(entry.getValue(), project)) {
          i.remove();
        }
      }
    }

    private static boolean isEffectivelyEmpty(ServerData data, Project project) {
      // Any excluded path keeps the entry; otherwise it is empty only when every mapping is
      // effectively empty for the project, which is also true when there are no mappings.
      if (!data.myExcludedPaths.isEmpty()) return false;
      for (DeploymentPathMapping next : data.myPathMappings) {
        if (!next.isEffectivelyEmpty(project)) return false;
      }
      return true;
    }
  }

  @Tag("serverdata")
  public static class ServerData implements Cloneable {
    @XCollection(propertyElementName = "mappings")
    public List<DeploymentPathMapping> myPathMappings= new ArrayList<DeploymentPathMapping>();

    @XCollection(propertyElementName = "excludedPaths")
    public List<ExcludedPath> myExcludedPaths = new ArrayList<ExcludedPath>();

    @Override
    protected ServerData clone() {
      try {
        final ServerData clone = (ServerData)super.clone();
        clone.myPathMappings = cloneMappings(myPathMappings, false);
        clone.myExcludedPaths = cloneExcludedPaths(myExcludedPaths);
        return clone;
      }
      catch (CloneNotSupportedException ignored) {
        return null;
      }
    }
  }
}
