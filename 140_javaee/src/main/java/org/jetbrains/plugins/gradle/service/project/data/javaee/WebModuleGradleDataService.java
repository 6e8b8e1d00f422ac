/*
 * Maps each Gradle war model of a module onto an IDE web facet, content roots and two packaging
 * artifacts: an exploded war and a war archive that wraps it. importData collects every module's
 * content and exclude roots into the models provider's user data for the length of the inherited
 * import; configureJavaeeModule reads them, once per module, so web roots are not added twice or
 * placed under excluded folders. Each facet it creates is also recorded in a project-level set,
 * which onSuccessImport consumes to add the module's source roots as web source roots and
 * onFailureImport discards. The exploded artifact holds the facet resources, module output,
 * resource output dirs, the libraries and dependent module archives on the war classpath, and any
 * leftover classpath jars.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetConfiguration;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModelsProvider;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractModuleDataService;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.externalSystem.util.Order;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.model.data.War;
import org.jetbrains.plugins.gradle.model.data.WarDirectory;
import org.jetbrains.plugins.gradle.model.data.WebConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.WebResource;
import org.jetbrains.plugins.gradle.util.GradleConstants;

/**
 * Web facet data service for Gradle war models; the order value positions it among the other
 * external-system data services.
 */
@Order(1000)
public class WebModuleGradleDataService extends JavaeeProjectDataService<WebConfigurationModelData, WebFacet, WebFacetConfiguration, WebFacetType> {
  /**
   * Facets created during the current import, kept in the project's user data until
   * onSuccessImport or onFailureImport clears it.
   */
  private static final Key<Set<WebFacet>> NEW_FACETS = Key.create("NEW_FACETS");
  private static final String WEB_INF_DIR_NAME = "WEB-INF";
  /**
   * Content roots of all imported modules plus web roots added so far; present only while
   * importData runs and read by configureJavaeeModule.
   */
  private static final Key<List<VirtualFile>> CONTENT_ROOTS_KEY = Key.create("CONTENT_ROOTS");
  /**
   * Exclude roots of all imported modules, valid only during importData; web roots under any of
   * them are not turned into content entries.
   */
  private static final Key<List<VirtualFile>> EXCLUDED_ROOTS_KEY = Key.create("EXCLUDED_ROOTS");


  public WebModuleGradleDataService() {
    super(WebFacetType.getInstance());
  }

  @NotNull
  @Override
  public com.intellij.openapi.externalSystem.model.Key<WebConfigurationModelData> getTargetDataKey() {
    return WebConfigurationModelData.KEY;
  }

  /**
   * Gathers every module's content and exclude roots before delegating, so that
   * configureJavaeeModule can check new web roots against the roots of all modules, not just its
   * own.
   */
  @Override
  public void importData(@NotNull Collection<DataNode<WebConfigurationModelData>> toImport,
                         @Nullable ProjectData projectData,
                         @NotNull Project project,
                         @NotNull IdeModifiableModelsProvider modelsProvider) {
    // Nothing to configure, so the shared root lists are neither built nor published.
    if (toImport.isEmpty()) {
      return;
    }
    final SmartList<VirtualFile> contentRoots = new SmartList<VirtualFile>();
    final SmartList<VirtualFile> excludedRoots = new SmartList<VirtualFile>();

    // Without project data, the roots of every module known to the provider are used instead.
    for (Module module : projectData == null ? modelsProvider.getModules() : modelsProvider.getModules(projectData)) {
      final ModifiableRootModel model = modelsProvider.getModifiableRootModel(module);
      ContainerUtil.addAll(contentRoots, model.getContentRoots());
      ContainerUtil.addAll(excludedRoots, model.getExcludeRoots());
    }
    modelsProvider.putUserData(CONTENT_ROOTS_KEY, contentRoots);
    modelsProvider.putUserData(EXCLUDED_ROOTS_KEY, excludedRoots);
    // The finally block clears both keys even if the import throws, so stale root lists never leak
    // into a later import through the same provider.
    try {
      super.importData(toImport, projectData, project, modelsProvider);
    }
    finally {
      modelsProvider.putUserData(CONTENT_ROOTS_KEY, null);
      modelsProvider.putUserData(EXCLUDED_ROOTS_KEY, null);
    }
  }

  /**
   * Runs after the models are committed, when ModuleRootManager reflects the imported source
   * roots; each new facet gets its module's non-test source root URLs as web source roots.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void onSuccessImport(@NotNull Collection<DataNode<WebConfigurationModelData>> imported,
                              @Nullable ProjectData projectData,
                              @NotNull Project project,
                              @NotNull IdeModelsProvider modelsProvider) {

    final Set<WebFacet> newFacets = project.getUserData(NEW_FACETS);
    if (!ContainerUtil.isEmpty(newFacets)) {
      for (WebFacet newFacet : newFacets) {
        final Module facetModule = newFacet.getModule();
        // Copying into a hash set drops duplicate URLs so each root is added at most once.
        final Set<String> sourceRoots = ContainerUtil.newHashSet(ModuleRootManager.getInstance(facetModule).getSourceRootUrls(false));
        for (String sourceRoot : sourceRoots) {
          newFacet.addWebSourceRoot(sourceRoot);
        }
      }
      // The set is cleared so the next import starts empty and these facets are not processed
      // again.
      project.putUserData(NEW_FACETS, null);
    }
  }

  /**
   * On failure the recorded facets are dropped unprocessed, so they cannot be picked up by a later
   * successful import.
   */
  @Override
  public void onFailureImport(Project project) {
    project.putUserData(NEW_FACETS, null);
  }

  /**
   * Rebuilds the web facets and artifacts of one module from its war models; it relies on
   * importData having published CONTENT_ROOTS_KEY, which the assertion below enforces.
   */
  @Override
  protected void configureJavaeeModule(@NotNull ModuleData moduleData,
                                       @NotNull WebConfigurationModelData javaeeData,
                                       @NotNull IdeModifiableModelsProvider modelsProvider) {
    Module module = modelsProvider.findIdeModule(moduleData);
    // Modules absent from the IDE model, and projects where web framework detection is excluded,
    // are left untouched.
    if (module == null) return;
    if (DetectionExcludesConfiguration.getInstance(module.getProject()).isExcludedFromDetection(WebFrameworkType.getInstance())) {
      // web framework is excluded from detection
      return;
    }


    final WebFacetType webFacetType = getJavaeeFacetType();

    final Set<String> outputDirs = new HashSet<String>();
    // The module's resource output path, if any, is copied into every exploded artifact alongside
    // the compiled output.
    ContainerUtil.addIfNotNull(outputDirs, moduleData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE));

    final String facetNamePrefix = getFacetNamePrefix(webFacetType);
    final ModifiableFacetModel facetModel = modelsProvider.getModifiableFacetModel(module);
    final Collection<WebFacet> webFacets = facetModel.getFacetsByType(webFacetType.getId());
    // Facets whose names start with the prefix are removed first, so wars that no longer exist in
    // the build do not leave stale facets behind.
    for (WebFacet webFacet : webFacets) {
      if (webFacet.getName().startsWith(facetNamePrefix)) {
        facetModel.removeFacet(webFacet);
      }
    }

    List<VirtualFile> addedContentRoots = modelsProvider.getUserData(CONTENT_ROOTS_KEY);
    List<VirtualFile> excludedRoots = modelsProvider.getUserData(EXCLUDED_ROOTS_KEY);
    assert addedContentRoots != null;

    final ModifiableRootModel modifiableRootModel = modelsProvider.getModifiableRootModel(module);

    // Each war yields its own facet, its own exploded artifact and its own archive artifact.
    for (War war : javaeeData.getArtifacts()) {
      String facetName = adjustName(facetNamePrefix, war.getName());
      WebFacet webFacet = createOrReplaceWebFacet(facetModel, module, facetName, webFacetType, war);

      // add content roots
      for (WebRoot webRoot : webFacet.getWebRoots()) {
        VirtualFile webRootFile = webRoot.getFile();
        // A web root becomes a new content entry only if it exists, is not already under one of
        // this module's content roots, lies under no excluded root and was not added earlier in
        // this import; adding it to the shared list stops another module from claiming it again.
        if (webRootFile != null &&
            !isInContent(modifiableRootModel, webRootFile) &&
            !isDescendant(excludedRoots, webRootFile) &&
            !addedContentRoots.contains(webRootFile)) {
          modifiableRootModel.addContentEntry(webRootFile);
          addedContentRoots.add(webRootFile);
        }
      }

      // create exploded artifact
      String explodedArtifactName = resolveArtifactName(moduleData, war.getName(), true);
      ModifiableArtifact explodedArtifact =
        createOrUpdateArtifact(modelsProvider, module, explodedArtifactName, webFacetType, webFacet, war, webFacetType.getExplodedArtifactType(), outputDirs);

      //create archive artifact
      String artifactName = resolveArtifactName(moduleData, war.getName(), false);
      // The archive artifact holds a reference to the exploded artifact instead of repeating its
      // layout, so both stay in step.
      ModifiableArtifact archiveArtifact = prepareArtifact(modelsProvider, module, artifactName, war, webFacetType.getArchiveArtifactType());
      PackagingElement<?> artifactElement = PackagingElementFactory.getInstance().createArtifactElement(explodedArtifact, module.getProject());
      archiveArtifact.getRootElement().addOrFindChild(artifactElement);
    }
  }

  private static boolean isInContent(@NotNull ModifiableRootModel rootModel, @NotNull VirtualFile file) {
    return isDescendant(Arrays.asList(rootModel.getContentRoots()), file);
  }

  /**
   * Returns false for a null list; the non-strict ancestor check also counts the file itself, so a
   * root equal to a parent matches.
   */
  private static boolean isDescendant(@Nullable List<VirtualFile> parents, @NotNull VirtualFile file) {
    if (parents == null) {
      return false;
    }
    for (VirtualFile contentRoot : parents) {
      if (VfsUtilCore.isAncestor(contentRoot, file, false)) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected ArtifactType getArtifactType(boolean exploded) {
    return exploded
           ? WebArtifactUtil.getInstance().getExplodedWarArtifactType()
           : WebArtifactUtil.getInstance().getWarArtifactType();
  }

  /**
   * Produces two names per war, archive first and then exploded, matching the two artifacts
   * configureJavaeeModule creates.
   */
  @Override
  protected Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData, @NotNull WebConfigurationModelData data) {
    List<String> names = new SmartList<String>();
    for (War war : data.getArtifacts()) {
      names.add(resolveArtifactName(moduleData, war.getName(), false));
      names.add(resolveArtifactName(moduleData, war.getName(), true));
    }
    return names;
  }

  /**
   * Removes at most one existing facet with the same name, then builds a fresh one from the
   * default configuration, marked as coming from Gradle, with the web app dir mapped to "/".
   */
  private static WebFacet createOrReplaceWebFacet(@NotNull final ModifiableFacetModel facetModel,
                                                  @NotNull final Module module,
                                                  @NotNull final String facetName,
                                                  @NotNull final WebFacetType webFacetType,
                                                  @NotNull final War war) {

    Collection<WebFacet> webFacets = facetModel.getFacetsByType(webFacetType.getId());
    for (WebFacet webFacet : webFacets) {
      if (facetName.equals(webFacet.getName())) {
        facetModel.removeFacet(webFacet);
        break;
      }
    }

    // create Web facet
    final WebFacet webFacet = webFacetType.createFacet(module, facetName, webFacetType.createDefaultConfiguration(), null);
    facetModel.addFacet(webFacet, ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
    addWebRoot(webFacet, war.getWebAppDir().getAbsolutePath(), "/");

    Set<String> added = new HashSet<String>();
    for (WebResource webResource : war.getWebResources()) {
      WarDirectory warDirectory = webResource.getWarDirectory();
      // Only resources bound for the war root, WEB-INF or a custom directory become web roots;
      // other targets are skipped.
      if (WarDirectory.WAR_ROOT.equals(warDirectory) ||
          WarDirectory.WEB_INF.equals(warDirectory) ||
          warDirectory.isCustomDirectory()) {
        String dir;
        String relativePath;
        // For a single file the containing directory becomes the web root, and the file name is
        // trimmed off the war-relative path, so "WEB-INF/app.xml" maps its directory to "WEB-INF".
        if (webResource.getFile().isFile()) {
          dir = FileUtil.toCanonicalPath(webResource.getFile().getParent());
          relativePath = normalizeRelativePath(
            warDirectory.getRelativePath(),
            StringUtil.trimEnd(webResource.getWarRelativePath(), webResource.getFile().getName()));
        }
        else {
          dir = FileUtil.toCanonicalPath(webResource.getFile().getPath());
          relativePath = normalizeRelativePath(warDirectory.getRelativePath(), webResource.getWarRelativePath());
        }
        // Directories are deduplicated by canonical path; a second resource from the same
        // directory keeps the mapping of the first.
        if (!added.contains(dir)) {
          added.add(dir);
        }
        else {
          continue;
        }
        // Directories inside the web app dir are already covered by the "/" root and are not
        // mapped again.
        if (!FileUtil.isAncestor(war.getWebAppDir(), new File(dir), false)) {
          addWebRoot(webFacet, dir, relativePath);
        }
      }
    }

    // The set is created lazily and keeps insertion order; onSuccessImport later reads and clears
    // it.
    Set<WebFacet> newFacets = module.getProject().getUserData(NEW_FACETS);
    if (newFacets == null) {
      newFacets = new LinkedHashSet<WebFacet>();
      module.getProject().putUserData(NEW_FACETS, newFacets);
    }
    newFacets.add(webFacet);

    // Without an explicit web.xml the default WEB-INF/web.xml under the web app dir is tried, and
    // it is registered as a descriptor only if it exists as a regular file.
    final File webXml = war.getWebXml() != null ? war.getWebXml() : new File(war.getWebAppDir(), "WEB-INF/web.xml");
    if (webXml.isFile()) {
      final ConfigFileInfoSet descriptors = webFacet.getDescriptorsContainer().getConfiguration();
      descriptors.addConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, VfsUtilCore.pathToUrl(webXml.getPath()));
    }

    return webFacet;
  }

  /**
   * Skips the directory when it equals or lies inside an existing web root, so nested folders
   * never get a second mapping.
   */
  private static void addWebRoot(@NotNull WebFacet webFacet, @NotNull String dir, @NotNull String relativePath) {
    final String url = VfsUtilCore.pathToUrl(dir);
    if (!isInsideWebRoots(dir, webFacet.getWebRoots())) {
      webFacet.addWebRootNoFire(url, relativePath);
    }
  }

  /**
   * Roots whose file is missing or no longer valid are ignored by this check.
   */
  private static boolean isInsideWebRoots(String path, List<WebRoot> webRoots) {
    for (final WebRoot webRoot : webRoots) {
      final VirtualFile resDir = webRoot.getFile();
      if (resDir != null && resDir.isValid() && FileUtil.isAncestor(resDir.getPath(), path, false)) return true;
    }
    return false;
  }

  /**
   * Joins the parts with "/", converts to forward slashes, normalizes and drops a trailing slash,
   * so "WEB-INF" plus "lib/" gives "WEB-INF/lib"; a leading "//" that survives is reduced to a
   * single "/".
   */
  private static String normalizeRelativePath(String... paths) {
    final String relativePath = StringUtil.trimEnd(FileUtil.normalize(FileUtil.toSystemIndependentName(StringUtil.join(paths, "/"))), "/");
    return relativePath.startsWith("//") ? relativePath.substring(1) : relativePath;
  }


  /**
   * Fills the exploded war layout: facet resources at the root, module output and resource dirs in
   * the facet type's default directory, then libraries and module archives, then remaining
   * classpath files in the default jar directory.
   */
  private ModifiableArtifact createOrUpdateArtifact(@NotNull IdeModifiableModelsProvider modelsProvider,
                                                    @NotNull Module module,
                                                    @NotNull String artifactName,
                                                    @NotNull WebFacetType webFacetType,
                                                    @NotNull WebFacet webFacet,
                                                    @NotNull War war,
                                                    @NotNull ArtifactType artifactType,
                                                    @NotNull Set<String> outputDirs) {
    ModifiableArtifact modifiableArtifact = prepareArtifact(modelsProvider, module, artifactName, war, artifactType);

    final PackagingElementFactory packagingElementFactory = PackagingElementFactory.getInstance();

    CompositePackagingElement<?> rootElement = modifiableArtifact.getRootElement();
    rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(webFacet));
    CompositePackagingElement<?> moduleOutputPackagingElement = packagingElementFactory
      .getOrCreateDirectory(rootElement, webFacetType.getDefaultUriForDirectory());
    moduleOutputPackagingElement.addOrFindChild(packagingElementFactory.createModuleOutput(module));

    for (String outputDir : outputDirs) {
      moduleOutputPackagingElement.addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(outputDir, "/"));
    }

    // Classpath entries that do not exist on disk are dropped; the rest become system-independent
    // absolute paths so they can be compared with library roots.
    final List<String> warClasspath = ContainerUtil.mapNotNull(war.getClasspath(), new Function<File, String>() {
      @Nullable
      @Override
      public String fun(File file) {
        return !file.exists() ? null : FileUtil.toSystemIndependentName(file.getAbsolutePath());
      }
    });
    // Starts as the whole classpath; addModuleDependencies removes every entry already packaged as
    // a library or module archive, leaving only jars that must be copied directly.
    List<String> additionalGradleWarClasspath = new ArrayList<String>(warClasspath);

    addModuleDependencies(module, warClasspath, additionalGradleWarClasspath, packagingElementFactory,
                          modelsProvider, webFacetType, modifiableArtifact, new HashSet<Module>());

    for (String path : additionalGradleWarClasspath) {
      // Directories and vanished paths are skipped; only regular files are copied into the jar
      // directory.
      if (!new File(path).isFile()) continue;

      final FileCopyPackagingElement fileElement = new FileCopyPackagingElement(path);
      packagingElementFactory.getOrCreateDirectory(rootElement, webFacetType.getDefaultUriForJar()).
        addOrFindChildren(Collections.<PackagingElement<?>>singletonList(fileElement));
    }

    return modifiableArtifact;
  }

  /**
   * Walks compile and runtime dependencies depth-first from the module, adding matching libraries
   * and module archives to the artifact; processedModules stops cycles and repeat visits.
   */
  private void addModuleDependencies(Module module,
                                     List<String> warClasspath,
                                     List<String> additionalGradleWarClasspath,
                                     PackagingElementFactory packagingElementFactory,
                                     IdeModifiableModelsProvider modelsProvider,
                                     WebFacetType webFacetType,
                                     ModifiableArtifact modifiableArtifact, HashSet<Module> processedModules) {
    if(processedModules.contains(module)) {
      return;
    }
    processedModules.add(module);

    for (OrderEntry entry : modelsProvider.getOrderEntries(module)) {
      if (!(entry instanceof ExportableOrderEntry)) continue;
      final ExportableOrderEntry exportableOrderEntry = (ExportableOrderEntry)entry;
      // Provided and test scoped entries are not packaged into the war.
      if (exportableOrderEntry.getScope() != DependencyScope.COMPILE && exportableOrderEntry.getScope() != DependencyScope.RUNTIME) continue;

      if (entry instanceof LibraryOrderEntry) {
        final LibraryOrderEntry libraryOrderEntry = (LibraryOrderEntry)entry;
        boolean onGradleWarClasspathLibrary = false;
        // Every class root of the library is removed from the leftover list even if it was not on
        // the war classpath; the library itself is packaged only if at least one root matched.
        for (VirtualFile virtualFile : libraryOrderEntry.getFiles(OrderRootType.CLASSES)) {
          String systemIndependentName = FileUtil.toSystemIndependentName(virtualFile.getPresentableUrl());
          onGradleWarClasspathLibrary |= warClasspath.contains(systemIndependentName);
          additionalGradleWarClasspath.remove(systemIndependentName);
        }

        // A library entry whose library cannot be resolved contributes no elements, though its
        // roots have already been removed from the leftover list.
        if (onGradleWarClasspathLibrary && libraryOrderEntry.getLibrary() != null) {
          List<? extends PackagingElement<?>> elements =
            packagingElementFactory.createLibraryElements(libraryOrderEntry.getLibrary());

          for (PackagingElement<?> element : elements) {
            String relativePath = getRelativePath(modelsProvider, webFacetType, element);
            packagingElementFactory.getOrCreateDirectory(modifiableArtifact.getRootElement(), relativePath).
              addOrFindChildren(Collections.<PackagingElement<?>>singletonList(element));
          }
        }
      }
      else if (entry instanceof ModuleOrderEntry) {
        final ModuleOrderEntry moduleOrderEntry = (ModuleOrderEntry)entry;
        Module moduleOrderEntryModule = moduleOrderEntry.getModule();
        Set<String> moduleResourceOutputDirs = new HashSet<String>();
        if (moduleOrderEntryModule != null) {
          String moduleArchiveName;
          // Module data from Gradle gives the archive name and lets the module's own built
          // artifacts be removed from the leftover list so they are not copied twice; otherwise
          // the plain module name is used.
          ModuleData moduleData = moduleOrderEntryModule.getUserData(AbstractModuleDataService.MODULE_DATA_KEY);
          if (moduleData != null) {
            moduleArchiveName = formatModuleArchiveFileName(moduleData);
            for (File gradleArtifact : moduleData.getArtifacts()) {
              additionalGradleWarClasspath.remove(FileUtil.toSystemIndependentName(gradleArtifact.getAbsolutePath()));
            }
            ContainerUtil.addIfNotNull(moduleResourceOutputDirs, moduleData.getCompileOutputPath(ExternalSystemSourceType.RESOURCE));
          }
          else {
            moduleArchiveName = moduleOrderEntry.getModuleName();
          }
          CompositePackagingElement<?> moduleArchive = packagingElementFactory.createArchive(moduleArchiveName);
          moduleArchive.addOrFindChild(packagingElementFactory.createModuleOutput(moduleOrderEntryModule));

          for (String outputDir : moduleResourceOutputDirs) {
            moduleArchive.addOrFindChild(packagingElementFactory.createDirectoryCopyWithParentDirectories(outputDir, "/"));
          }
          // The module's archive goes into the jar directory, then its own dependencies are walked
          // with the same visited set.
          packagingElementFactory
            .getOrCreateDirectory(modifiableArtifact.getRootElement(), webFacetType.getDefaultUriForJar())
            .addOrFindChild(moduleArchive);
          addModuleDependencies(moduleOrderEntryModule, warClasspath, additionalGradleWarClasspath, packagingElementFactory, modelsProvider, webFacetType, modifiableArtifact, processedModules);
        }
      }
    }
  }

  /**
   * Directory copies go to the default directory; other elements go to the jar directory if they
   * resolve to jar files, otherwise to the default directory.
   */
  private static String getRelativePath(IdeModifiableModelsProvider modelsProvider,
                                        WebFacetType webFacetType,
                                        PackagingElement<?> element) {
    if(element instanceof DirectoryCopyPackagingElement) {
      return webFacetType.getDefaultUriForDirectory();
    }

    return element.getFilesKind((modelsProvider.getModifiableModel(PackagingModifiableModel.class))
                                  .getPackagingElementResolvingContext()).containsJarFiles() ? webFacetType.getDefaultUriForJar() : webFacetType.getDefaultUriForDirectory();
  }
}
