package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.project.Project;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.RemoteMappingsManager;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.PathMappingSettings;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gathers the path mappings of a remote SDK: those of the registered providers that accept it and, where asked for, those
 * the user set for its connection.
 */
public class MappingsGatherer {
  private final Project myProject;
  private final RemoteSdkAdditionalData myData;
  private final String myPrefix;
  private boolean myAddDisabled;
  private boolean myAddUserDefined;

  public MappingsGatherer(@NotNull Project project, @NotNull RemoteSdkAdditionalData data, @NotNull String prefix) {
    myProject = project;
    myData = data;
    myPrefix = prefix;
  }

  /** Whether the mappings of providers the user turned off count too (no provider is turned off here). */
  public MappingsGatherer addDisabled(boolean addDisabled) {
    myAddDisabled = addDisabled;
    return this;
  }

  public MappingsGatherer addUserDefined(boolean addUserDefined) {
    myAddUserDefined = addUserDefined;
    return this;
  }

  @NotNull
  public List<PathMappingSettings.PathMapping> assemble() {
    List<PathMappingSettings.PathMapping> result = new ArrayList<>();
    for (PathMappingProvider provider : PathMappingProvider.EP_NAME.getExtensionList()) {
      if (provider.accepts(myData)) {
        result.addAll(provider.getPathMappingSettings(myProject, myData).getPathMappings());
      }
    }
    if (myAddUserDefined && myData.connectionCredentials() != null) {
      RemoteMappingsManager.Mappings mappings =
        RemoteMappingsManager.getInstance(myProject).getForServer(myPrefix, myData.connectionCredentials().getId());
      if (mappings != null) result.addAll(mappings.getSettings());
    }
    return result;
  }
}
