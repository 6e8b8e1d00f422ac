/*
 * Tracks descriptor files that a facet editor will create or delete, and applies those changes
 * only when asked. addDescriptorFile records one pending URL and version for each kind of
 * descriptor, and deleteDescriptorFile queues existing files for removal. createAndDeleteFiles
 * then deletes the queued files, creates the recorded ones through ConfigFileFactory and empties
 * both collections. suggestDescriptorUrl builds a URL under a base directory. It uses a
 * DescriptorsPathsInfo kept in the module's shared data to skip URLs that another descriptor
 * container already uses.
 */
package com.intellij.javaee.ui;

import com.intellij.facet.FacetTypeId;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeploymentDescriptorsOwnerBase implements DeploymentDescriptorsOwner {
  /**
   * Key for the URL registry in the shared module data, so every owner that uses the same holder
   * sees the same used URLs.
   */
  private static final Key<DescriptorsPathsInfo> DESCRIPTORS_PATHS_INFO_KEY = Key.create("descriptors_paths_info");
  private final List<VirtualFile> myFilesToDelete = new ArrayList<>();
  /**
   * Holds one pending file for each descriptor kind, and a later addDescriptorFile for the same
   * metadata replaces the earlier URL and version.
   */
  private final Map<ConfigFileMetaData,Pair<ConfigFileVersion,String>> myFiles = new HashMap<>();
  private final FacetEditorContext myFacetEditorContext;

  protected DeploymentDescriptorsOwnerBase(@NotNull FacetEditorContext facetEditorContext) {
    myFacetEditorContext = facetEditorContext;
  }

  @NotNull
  public Module getModule() {
    return myFacetEditorContext.getModule();
  }

  /**
   * Only a URL that resolves to a file now is queued, and an unknown URL is ignored without error.
   * The deletion itself waits until createAndDeleteFiles.
   */
  public void deleteDescriptorFile(final String url) {
    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
    if (file != null) {
      myFilesToDelete.add(file);
    }
  }

  public void clear(final ConfigFileMetaData... metaData) {
    for (ConfigFileMetaData data : metaData) {
      myFiles.remove(data);
    }
  }

  /**
   * An empty name makes suggestDescriptorUrl append the descriptor's own directory path to the
   * base directory. A non-empty name becomes the base instead, and the descriptor directory moves
   * into the relative part.
   */
  @NonNls
  protected String getBaseDirectoryName(final ConfigFileMetaData metaData) {
    return "";
  }

  public String suggestDescriptorUrl(final File baseDirectory, final ConfigFileMetaData descriptor, ConfigFileInfoSet container) {
    String baseDirectoryName = getBaseDirectoryName(descriptor);
    File baseDir;
    String fileRelativePath;
    // For base /p, descriptor directory dir and file a.xml, the empty case gives base /p/dir and
    // relative a.xml, while a name web gives base /p/web and relative dir/a.xml. This matters
    // because numbering for clashes is applied to the base part.
    if (baseDirectoryName.length() == 0) {
      baseDir = new File(baseDirectory, descriptor.getDirectoryPath());
      fileRelativePath = descriptor.getFileName();
    }
    else {
      baseDir = new File(baseDirectory, baseDirectoryName);
      fileRelativePath = descriptor.getDirectoryPath() + "/" + descriptor.getFileName();
    }
    final String baseDirUrl = VfsUtilCore.pathToUrl(FileUtil.toSystemIndependentName(baseDir.getAbsolutePath()));

    // With no editor context there is no registry, so the URL is returned without any clash check.
    if (myFacetEditorContext == null) return baseDirUrl + "/" + fileRelativePath;
    // The registry is created on first use and seeded with the URLs of existing Java EE facets in
    // the module, then reused by later calls.
    final UserDataHolder moduleData = ((FacetEditorContextBase)myFacetEditorContext).getSharedModuleData();
    DescriptorsPathsInfo pathsInfo = moduleData.getUserData(DESCRIPTORS_PATHS_INFO_KEY);
    if (pathsInfo == null) {
      pathsInfo = new DescriptorsPathsInfo(myFacetEditorContext);
      moduleData.putUserData(DESCRIPTORS_PATHS_INFO_KEY, pathsInfo);
    }
    return pathsInfo.suggestUrl(baseDirUrl, fileRelativePath, container);
  }

  /**
   * Matches the whole URL, so only a pending URL equal to the given URL counts as a file to be
   * created.
   */
  public boolean willCreateFile(final String url) {
    for (Pair<ConfigFileVersion, String> pair : myFiles.values()) {
      if (url.equals(pair.getSecond())) return true;
    }
    return false;
  }

  public void addDescriptorFile(final String url, final ConfigFileMetaData metaData, final ConfigFileVersion version) {
    myFiles.put(metaData, Pair.create(version, url));
  }

  private void clear() {
    myFilesToDelete.clear();
    myFiles.clear();
  }

  @Nullable
  public ConfigFileVersion getDescriptorVersion(final ConfigFileMetaData descriptor) {
    // Gives null when no file is recorded for this descriptor, because Pair.getFirst accepts a
    // null pair.
    final Pair<ConfigFileVersion, String> info = myFiles.get(descriptor);
    return Pair.getFirst(info);
  }

  @Nullable
  public String getDescriptorUrl(final ConfigFileMetaData descriptor) {
    final Pair<ConfigFileVersion, String> info = myFiles.get(descriptor);
    return Pair.getSecond(info);
  }

  public void createAndDeleteFiles(final Project project) {
    // Deletions run before creations, so a file that is queued for deletion and recorded again at
    // the same URL is removed and then created anew. Files that are no longer valid are skipped,
    // and IO failures are ignored.
    for (VirtualFile file : myFilesToDelete) {
      try {
        if (file.isValid()) {
          file.delete(this);
        }
      }
      catch (IOException ignored) { }
    }

    final ConfigFileFactory factory = ConfigFileFactory.getInstance();
    for (Map.Entry<ConfigFileMetaData,Pair<ConfigFileVersion,String>> entry : myFiles.entrySet()) {
      factory.createFile(project, entry.getValue().getSecond(), entry.getValue().getFirst(), false);
    }
    // Emptying both collections means a second call does nothing until new files are added or
    // queued.
    clear();
  }

  /**
   * Maps each used URL to the container that claimed it, so the same container may reuse its own
   * URLs while other containers are steered elsewhere.
   */
  private static class DescriptorsPathsInfo {
    private final Map<String, ConfigFileInfoSet> myUsedUrls = new HashMap<>();

    DescriptorsPathsInfo(final FacetEditorContext context) {
      final Module module = context.getModule();
      for (final FacetTypeId<? extends JavaeeFacet> facetType : JavaeeFacetUtil.getInstance().getAllJavaeeFacetTypes()) {
        final Collection<? extends JavaeeFacet> facets = context.getFacetsProvider().getFacetsByType(module, facetType);
        for (JavaeeFacet facet : facets) {
          final ConfigFileInfoSet configuration = facet.getDescriptorsContainer().getConfiguration();
          for (ConfigFileInfo configFileInfo : configuration.getConfigFileInfos()) {
            put(configFileInfo.getUrl(), configuration);
          }
        }
      }
    }

    public void put(String url, ConfigFileInfoSet container) {
      myUsedUrls.put(url, container);
    }

    public String suggestUrl(String baseDirUrl, String fileName, ConfigFileInfoSet container) {
      String url = baseDirUrl + "/" + fileName;
      int i = 2;
      while (!isAvailable(url, container)) {
        url = baseDirUrl + i + "/" + fileName;
        i++;
      }
      put(url, container);
      return url;
    }

    private boolean isAvailable(String url, ConfigFileInfoSet container) {
      final ConfigFileInfoSet old = myUsedUrls.get(url);
      // Compares by identity, so only the same container instance counts as the owner.
      return old == null || old == container;
    }
  }
}
