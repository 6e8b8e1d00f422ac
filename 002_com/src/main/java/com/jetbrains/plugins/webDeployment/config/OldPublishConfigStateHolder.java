/*
 * The platform fills the state through loadState from the "PublishConfigData" component in
 * deployment.xml and reads it back through getState on save. Migration reads the mappings,
 * exclusions, default server and options through the getters and then calls eraseData. After that,
 * getState hands back an empty OldState, so the next save no longer carries the old values. Every
 * option getter reads through options(), so after erasure it returns the defaults of a new
 * PublishConfig.State.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.xmlb.annotations.Tag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's deployment settings as older versions stored them: the options, and the mappings, exclusions and
 * default server by server id. They are read once to move them into the current settings, then erased.
 */
@State(name = "PublishConfigData", storages = @Storage("deployment.xml"))
public class OldPublishConfigStateHolder implements PersistentStateComponent<OldPublishConfigStateHolder.OldState> {
  private final Project myProject;
  /**
   * Never null: it starts empty and is only ever replaced, by loadState or eraseData.
   */
  private OldState myState = new OldState();

  public OldPublishConfigStateHolder(@NotNull Project project) {
    myProject = project;
  }

  public static OldPublishConfigStateHolder getInstance(@NotNull Project project) {
    return project.getService(OldPublishConfigStateHolder.class);
  }

  @Tag("old")
  public static class OldState {
    /**
     * Public fields, so the XML serializer reads and writes them. The two maps are keyed by server
     * id.
     */
    public PublishConfig.State myOptions = new PublishConfig.State();
    public String myDefaultServerId;
    public Map<String, List<DeploymentPathMapping>> myPathMappings = new HashMap<>();
    public Map<String, List<ExcludedPath>> myExcludedPaths = new HashMap<>();
  }

  @Override
  public OldState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull OldState state) {
    // Keeps the loaded object itself; the getters read it until eraseData replaces it.
    myState = state;
  }

  /** Once moved, the old settings are dropped. */
  public void eraseData() {
    // Replaces the object rather than clearing its maps, so a state handed out earlier by getState
    // is left as it was.
    myState = new OldState();
  }

  /** The old default server, found among the servers as stored (before their ids were patched). */
  public @Nullable WebServerConfig findDefaultServer() {
    if (myState.myDefaultServerId == null) return null;
    return GroupedServersConfigManagerImpl.collectUnpatchedServers(myProject).get(myState.myDefaultServerId);
  }

  public Map<String, List<DeploymentPathMapping>> getAllPathMappings() {
    Map<String, List<DeploymentPathMapping>> result = new HashMap<>();
    // Builds a new outer map on each call, with the same server ids, and passes each list through
    // PublishConfig.cloneMappings.
    myState.myPathMappings.forEach((id, mappings) -> result.put(id, PublishConfig.cloneMappings(mappings, false)));
    return result;
  }

  public Map<String, List<ExcludedPath>> getAllExcludedPaths() {
    Map<String, List<ExcludedPath>> result = new HashMap<>();
    // Same shape as getAllPathMappings, with each list passed through
    // PublishConfig.cloneExcludedPaths.
    myState.myExcludedPaths.forEach((id, paths) -> result.put(id, PublishConfig.cloneExcludedPaths(paths)));
    return result;
  }

  private PublishConfig.State options() {
    return myState.myOptions;
  }

  public boolean isStopOnFirstError() { return options().myStopOnFirstError; }
  public boolean isOverwriteAll() { return options().myOverwriteAll; }
  public boolean isPreserveTimestamps() { return options().myPreserveTimestamps; }
  public boolean isDeleteMissingItems() { return options().myDeleteMissingItems; }
  public boolean isCreateEmptyDirectories() { return options().myCreateEmptyDirectories; }
  public PublishConfig.TraceLevel getTraceLevel() { return options().myTraceLevel; }
  public boolean isPromptOnLocalOverwrite() { return options().myPromptOnLocalOverwrite; }

  /** The server (id and name) uploaded to on commit. */
  public Pair<String, String> getUploadOnCheckin() {
    // The first element of the pair is the server id and the second its name, as they were stored.
    return Pair.create(options().myUploadOnCheckinId, options().myUploadOnCheckinName);
  }

  public boolean isPersistUploadOnCheckin() { return options().myPersistUploadOnCheckin; }
  public String getExcludeMask() { return options().myExcludeMask; }
  public int getFilePermissions() { return options().myFilePermissions; }
  public int getFolderPermissions() { return options().myFolderPermissions; }
  public PublishConfig.AutoUploadState getAutoUploadState() { return options().myAutoUpload; }
  public boolean isAutoUploadExternalChanges() { return options().myAutoUploadExternalChanges; }

  public PublishConfig.PromptOnRemoteOverwrite getPromptOnRemoteOverwrite() {
    // Enum.valueOf throws IllegalArgumentException when the stored text names no constant, and
    // NullPointerException when it is null.
    return PublishConfig.PromptOnRemoteOverwrite.valueOf(options().getPromptOnRemoteOverwrite());
  }

  public boolean isNotifyRemoteChanges() { return options().myNotifyRemoteChanges; }
  public DirDiffSettings.CompareMode getCompareModeInSync() { return options().myCompareModeInSync; }
  public boolean isShowEqualInSync() { return options().myShowEqualInSync; }
  public boolean isShowDifferentInSync() { return options().myShowDifferentInSync; }
  public boolean isShowNewOnSourceInSync() { return options().myShowNewOnSourceInSync; }
  public boolean isShowNewOnTargetInSync() { return options().myShowNewOnTargetInSync; }
  public boolean isShowExcludedInSync() { return options().myShowExcludedInSync; }
}
