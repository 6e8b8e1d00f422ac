// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** An imported module: its names, coordinates, output paths and built files. */
public class ModuleData implements ExternalEntityData {
  private final String myId;
  private final ProjectSystemId myOwner;
  private final String myModuleTypeId;
  private final String myExternalName;
  private final String myModuleFileDirectoryPath;
  private final String myLinkedExternalProjectPath;
  private String myInternalName;
  private String myGroup;
  private String myVersion;
  private List<File> myArtifacts = new ArrayList<>();
  private final Map<ExternalSystemSourceType, String> myCompileOutputPaths = new EnumMap<>(ExternalSystemSourceType.class);

  public ModuleData(String id, ProjectSystemId owner, String moduleTypeId, String externalName, String moduleFileDirectoryPath,
                    String externalConfigPath) {
    myId = id;
    myOwner = owner;
    myModuleTypeId = moduleTypeId;
    myExternalName = externalName;
    myInternalName = externalName;
    myModuleFileDirectoryPath = moduleFileDirectoryPath;
    myLinkedExternalProjectPath = externalConfigPath;
  }

  @Override
  public ProjectSystemId getOwner() {
    return myOwner;
  }

  public String getId() {
    return myId;
  }

  public String getExternalName() {
    return myExternalName;
  }

  /** The name of the module in the project. */
  public String getInternalName() {
    return myInternalName;
  }

  public void setInternalName(String internalName) {
    myInternalName = internalName;
  }

  public String getLinkedExternalProjectPath() {
    return myLinkedExternalProjectPath;
  }

  public String getGroup() {
    return myGroup;
  }

  public void setGroup(String group) {
    myGroup = group;
  }

  public String getVersion() {
    return myVersion;
  }

  public void setVersion(String version) {
    myVersion = version;
  }

  public List<File> getArtifacts() {
    return myArtifacts;
  }

  public void setArtifacts(List<File> artifacts) {
    myArtifacts = artifacts;
  }

  public String getCompileOutputPath(ExternalSystemSourceType type) {
    return myCompileOutputPaths.get(type);
  }

  public void setCompileOutputPath(ExternalSystemSourceType type, String path) {
    myCompileOutputPaths.put(type, path);
  }
}
