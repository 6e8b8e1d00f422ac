/*
 * Holds the saved settings for a Docker deployment: source and context paths, image tags,
 * container options, bindings, environment variables, build arguments and several string lists,
 * all persisted through XML serialization annotations. Image tags are stored as one joined string,
 * and each time that string is set it is split into a cached array. Every list setter stores a
 * copy, and most list getters replace a null list with an empty one. A nested helper turns files
 * into stored project-relative paths and back. Validation is handed to the deployment source type,
 * and loadState keeps a preset source path that the loaded state lacks.
 */
package com.intellij.docker;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerLinkImpl;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.deploymentSource.DockerSingletonDeploymentSourceType;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurationBase;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.OptionTag;
import com.intellij.util.xmlb.annotations.Transient;
import com.intellij.util.xmlb.annotations.XCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerDeploymentConfiguration extends DeploymentConfigurationBase<DockerDeploymentConfiguration> {

  private final static Logger LOG = Logger.getInstance(DockerDeploymentConfiguration.class);
  private String mySourceFilePath;
  private String myContextFolderPath;
  private boolean myBuildOnly;
  /**
   * Persisted form of the image tags; myImageTags is derived from it, so both must change together
   * through setAllImageTagsJoined.
   */
  private String myAllImageTagsJoined;
  /**
   * Never null: it starts empty and splitTags always returns an array.
   */
  private String[] myImageTags = ArrayUtil.EMPTY_STRING_ARRAY;
  private String myContainerName;
  private Integer myDebugPort;
  private String myEntrypoint;
  private String myCommand;

  private List<DockerPortBindingImpl> myPortBindings = new ArrayList<>();

  private boolean myPublishAllPorts;

  private List<DockerLinkImpl> myLinks = new ArrayList<>();

  private List<DockerVolumeBindingImpl> myVolumeBindings = new ArrayList<>();

  private List<DockerEnvVarImpl> myEnvVars = new ArrayList<>();

  private List<DockerEnvVarImpl> myBuildArgs = new ArrayList<>();

  private String myRunCliOptions;
  private String myBuildCliOptions;

  private boolean myLinksExpanded = false;
  private boolean myVolumeBindingsExpanded = false;
  private boolean myEnvVarsExpanded = false;
  private boolean myPortBindingsExpanded = false;

  private List<String> mySecondarySourceFiles = new ArrayList<>();
  private List<String> myServices = new ArrayList<>();
  private List<String> myImagesToPullBeforeRun = new ArrayList<>();

  private boolean myRemoveVolumesOnComposeDown;

  /**
   * Serialized under the element name "imageTag" rather than the property name.
   */
  @OptionTag("imageTag")
  public String getAllImageTagsJoined() {
    return myAllImageTagsJoined;
  }

  public void setAllImageTagsJoined(String allTagsJoined) {
    // The joined string is trimmed first, and the tag array is rebuilt from the trimmed value so
    // the two fields stay consistent.
    myAllImageTagsJoined = StringUtil.trim(allTagsJoined);
    myImageTags = splitTags(myAllImageTagsJoined);
  }

  /**
   * Splits on runs of whitespace and commas, dropping empty pieces; blank or null input gives an
   * empty array.
   */
  private static @NotNull String @NotNull [] splitTags(@Nullable String allTagsJoined) {
    if (StringUtil.isEmptyOrSpaces(allTagsJoined)) {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }
    // Example: "a, b  c" splits into ["a", "b", "c"]. A leading separator such as ",a" yields ["",
    // "a"], because split keeps an empty first piece when the string starts with a separator.
    String[] result = allTagsJoined.split("(\\s|,)+");
    // The scan only detects an empty piece; the filtered copy is built only when one is found,
    // otherwise the split result is returned as is.
    for (String next : result) {
      if (StringUtil.isEmptyOrSpaces(next)) {
        return ArrayUtil.toStringArray(
          ContainerUtil.filter(result, text -> !StringUtil.isEmptyOrSpaces(text))
        );
      }
    }
    return result;
  }

  /**
   * Not serialized, since it is derived from the joined string. The returned array is the stored
   * field itself.
   */
  @Transient
  public @NotNull String @NotNull [] getSeparateImageTags() {
    return myImageTags;
  }

  @Transient
  public void setTheOnlyImageTag(@NotNull String imageTag) {
    setAllImageTagsJoined(imageTag);
  }

  public String getContainerName() {
    return myContainerName;
  }

  public void setContainerName(String containerName) {
    // Stored trimmed, so surrounding whitespace in the name is dropped.
    myContainerName = StringUtil.trim(containerName);
  }

  public String getSourceFilePath() {
    return mySourceFilePath;
  }

  public void setSourceFilePath(String path) {
    mySourceFilePath = path;
  }

  /**
   * Serialized under the element name "commandLineOptions".
   */
  @OptionTag("commandLineOptions")
  public String getRunCliOptions() {
    return myRunCliOptions;
  }

  public void setRunCliOptions(String runCliOptions) {
    myRunCliOptions = runCliOptions;
  }

  public String getBuildCliOptions() {
    return myBuildCliOptions;
  }

  public void setBuildCliOptions(String buildCliOptions) {
    myBuildCliOptions = buildCliOptions;
  }

  public Integer getDebugPort() {
    return myDebugPort;
  }

  public void setDebugPort(Integer debugPort) {
    myDebugPort = debugPort;
  }

  public String getContextFolderPath() {
    return myContextFolderPath;
  }

  public void setContextFolderPath(String path) {
    myContextFolderPath = path;
  }

  public boolean isRemoveVolumesOnComposeDown() {
    return myRemoveVolumesOnComposeDown;
  }

  public void setRemoveVolumesOnComposeDown(boolean remove) {
    myRemoveVolumesOnComposeDown = remove;
  }

  @Deprecated
  public static class ProjectAwareHelper {

    public static void setSourceFile(@NotNull Project project, @NotNull DockerDeploymentConfiguration model, @Nullable File sourceFile) {
      // A null file clears the stored path.
      String path = sourceFile == null ? null : getPathToStore(project, sourceFile);
      model.setSourceFilePath(path);
    }

    public static void setManySourceFiles(@NotNull Project project,
                                          @NotNull DockerDeploymentConfiguration model,
                                          @NotNull List<File> sourceFiles) {
      final File mainFile;
      final List<File> secondaryFiles;
      // An empty list clears the main path and sets no secondaries. Otherwise [a, b, c] makes a
      // the main file and b and c the secondaries.
      if (sourceFiles.isEmpty()) {
        mainFile = null;
        secondaryFiles = Collections.emptyList();
      }
      else {
        mainFile = sourceFiles.get(0);
        secondaryFiles = sourceFiles.subList(1, sourceFiles.size());
      }
      setSourceFile(project, model, mainFile);
      // Each secondary file is converted the same way as the main file, relative to the project
      // where possible.
      List<String> storableSecondaries = ContainerUtil.map(
        secondaryFiles,
        secondaryFile -> getPathToStore(project, secondaryFile)
      );
      model.setSecondarySourceFiles(storableSecondaries);
    }

    public static void setSourceFile(@NotNull Project project, @NotNull DockerDeploymentConfiguration model, @Nullable VirtualFile sourceFile) {
      String path = sourceFile == null ? null : getPathToStore(project, sourceFile);
      model.setSourceFilePath(path);
    }

    /*
     * Checks whether the given file is the model's source file.
     */
    public static boolean isForSameFile(@NotNull Project project, @NotNull DockerDeploymentConfiguration model, @NotNull VirtualFile file) {
      // Compares the given file with the stored path after that path is resolved against the
      // project.
      return FileUtil.filesEqual(VfsUtilCore.virtualToIoFile(file), getSourceFile(project, model));
    }

    public static @Nullable File getSourceFile(@NotNull Project project, @NotNull DockerDeploymentConfiguration model) {
      return getSourceFile(project, model.getSourceFilePath());
    }

    public static @Nullable File getSourceFile(@NotNull Project project, @Nullable String path) {
      // A blank or missing stored path means no source file.
      if (StringUtil.isEmptyOrSpaces(path)) {
        return null;
      }
      path = FileUtil.toSystemDependentName(path);
      File file = new File(path);
      // Relative paths are resolved against the project base path, so "docker/Dockerfile" with
      // base "/work/proj" becomes "/work/proj/docker/Dockerfile". If the base path is null, the
      // File constructor treats the relative path alone as the file.
      return file.isAbsolute() ? file : new File(project.getBasePath(), file.getPath());
    }

    public static @NotNull String getPathToStore(@NotNull Project project, @NotNull VirtualFile file) {
      File ioFile = VfsUtilCore.virtualToIoFile(file);
      return getPathToStore(project, ioFile);
    }

    public static @NotNull String getPathToStore(@NotNull Project project, @NotNull File file) {
      String projectRelativePath = makeProjectRelative(project, file);
      // Stored with forward slashes so the saved value does not depend on the operating system.
      return FileUtil.toSystemIndependentName(projectRelativePath);
    }

    /**
     * Returns the path relative to the project base when one can be computed, and falls back to
     * the absolute path when the base path is null or no relative path exists.
     */
    private static @NotNull String makeProjectRelative(@NotNull Project project, @NotNull File ioFile) {
      String basePath = project.getBasePath();
      if (basePath != null) {
        String relativePath = FileUtil.getRelativePath(new File(basePath), ioFile);
        if (relativePath != null) {
          return relativePath;
        }
      }
      return ioFile.getAbsolutePath();
    }
  }

  /**
   * Only the singleton source type gets checked here; other source types pass without any check
   * from this method.
   */
  public void checkConfiguration(RemoteServer<?> server, DeploymentSource deploymentSource, Project project)
    throws RuntimeConfigurationException {

    // These asserts run only when assertions are enabled; otherwise null arguments reach the calls
    // below.
    assert deploymentSource != null;
    assert project != null;

    if (deploymentSource.getType() instanceof DockerSingletonDeploymentSourceType) {
      DockerSingletonDeploymentSourceType typeImpl = (DockerSingletonDeploymentSourceType)deploymentSource.getType();
      typeImpl.checkDeploymentConfiguration(project, this);
    }
  }

  public String getEntrypoint() {
    return myEntrypoint;
  }

  public void setEntrypoint(String entrypoint) {
    myEntrypoint = entrypoint;
  }

  public String getCommand() {
    return myCommand;
  }

  public void setCommand(String command) {
    myCommand = command;
  }

  @AbstractCollection
  public List<DockerPortBindingImpl> getPortBindings() {
    // A null field is replaced with an empty list so callers never get null. The returned list is
    // the stored one, so edits to it change the configuration.
    if (myPortBindings == null) myPortBindings = new ArrayList<>();
    return myPortBindings;
  }

  public void setPortBindings(List<DockerPortBindingImpl> portBindings) {
    // Stores a copy, so later changes to the caller's list do not leak in; null becomes an empty
    // list. The other list setters work the same way.
    myPortBindings = defensiveCopy(portBindings);
  }

  public void setPublishAllPorts(boolean publishAllPorts) {
    myPublishAllPorts = publishAllPorts;
  }

  public boolean isPublishAllPorts() {
    return myPublishAllPorts;
  }

  @AbstractCollection
  public List<DockerLinkImpl> getLinks() {
    if (myLinks == null) myLinks = new ArrayList<>();
    return myLinks;
  }

  public void setLinks(List<DockerLinkImpl> links) {
    myLinks = defensiveCopy(links);
  }

  @AbstractCollection
  public List<DockerVolumeBindingImpl> getVolumeBindings() {
    if (myVolumeBindings == null) myVolumeBindings = new ArrayList<>();
    return myVolumeBindings;
  }

  public void setVolumeBindings(List<DockerVolumeBindingImpl> volumeBindings) {
    myVolumeBindings = defensiveCopy(volumeBindings);
  }

  @AbstractCollection
  public List<DockerEnvVarImpl> getEnvVars() {
    if (myEnvVars == null) myEnvVars = new ArrayList<>();
    return myEnvVars;
  }

  public void setEnvVars(List<DockerEnvVarImpl> envVars) {
    myEnvVars = defensiveCopy(envVars);
  }

  @AbstractCollection
  public List<DockerEnvVarImpl> getBuildArgs() {
    if (myBuildArgs == null) myBuildArgs = new ArrayList<>();
    return myBuildArgs;
  }

  public void setBuildArgs(List<DockerEnvVarImpl> buildArgs) {
    myBuildArgs = defensiveCopy(buildArgs);
  }

  public boolean isLinksExpanded() {
    return myLinksExpanded;
  }

  public void setLinksExpanded(boolean linksExpanded) {
    myLinksExpanded = linksExpanded;
  }

  public boolean isVolumeBindingsExpanded() {
    return myVolumeBindingsExpanded;
  }

  public void setVolumeBindingsExpanded(boolean volumeBindingsExpanded) {
    myVolumeBindingsExpanded = volumeBindingsExpanded;
  }

  public boolean isEnvVarsExpanded() {
    return myEnvVarsExpanded;
  }

  public void setEnvVarsExpanded(boolean envVarsExpanded) {
    myEnvVarsExpanded = envVarsExpanded;
  }

  public boolean isPortBindingsExpanded() {
    return myPortBindingsExpanded;
  }

  public void setPortBindingsExpanded(boolean portBindingsExpanded) {
    myPortBindingsExpanded = portBindingsExpanded;
  }

  public boolean isBuildOnly() {
    return myBuildOnly;
  }

  public void setBuildOnly(boolean buildOnly) {
    myBuildOnly = buildOnly;
  }

  @AbstractCollection
  public List<String> getSecondarySourceFiles() {
    if (mySecondarySourceFiles == null) {
      mySecondarySourceFiles = new ArrayList<>();
    }
    return mySecondarySourceFiles;
  }

  public void setSecondarySourceFiles(List<String> files) {
    mySecondarySourceFiles = defensiveCopy(files);
  }

  @AbstractCollection
  @NotNull
  public List<String> getServices() {
    if (myServices == null) {
      myServices = new ArrayList<>();
    }
    return myServices;
  }

  public void setServices(List<String> services) {
    myServices = defensiveCopy(services);
  }

  /**
   * Unlike the other list getters there is no null guard here; the field starts non-null and the
   * setter always stores a non-null copy.
   */
  @XCollection
  public @NotNull List<String> getImagesToPullBeforeRun() {
    return myImagesToPullBeforeRun;
  }

  public void setImagesToPullBeforeRun(@NotNull List<String> imagesToPull) {
    myImagesToPullBeforeRun = defensiveCopy(imagesToPull);
  }

  @Override
  public void loadState(@NotNull DockerDeploymentConfiguration state) {
    // Remembered before loading, because super.loadState may overwrite the source path with the
    // loaded value.
    String mayBePresetPath = getSourceFilePath();
    super.loadState(state);
    // A preset path survives only when the loaded state has none. Example: preset "Dockerfile"
    // with a loaded null path keeps "Dockerfile", while a loaded "app/Dockerfile" replaces it.
    if (mayBePresetPath != null && getSourceFilePath() == null) {
      setSourceFilePath(mayBePresetPath);
    }
  }

  @NotNull
  private static <T> List<T> defensiveCopy(@Nullable List<T> list) {
    return list == null ? new ArrayList<>() : new ArrayList<>(list);
  }
}
