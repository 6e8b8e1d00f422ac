/*
 * Applies Gradle-imported Java EE data to IDE facets and packaging artifacts, and removes the ones
 * Gradle no longer describes. importData passes each data node owned by Gradle whose parent node
 * holds ModuleData to the subclass hook configureJavaeeModule, which can build its facets and
 * artifacts with the protected helpers createOrReplaceFacet, prepareArtifact,
 * getArtifactOutputPath, addManifest and the naming methods. computeOrphanData returns a deferred
 * scan for Gradle Java EE artifacts that belong to no linked project, or that belong to this
 * project but were not named by resolveArtifactNames. removeData deletes those artifacts and the
 * artifacts named by ignored nodes, then removes prefixed facets of this project's modules that no
 * remaining Gradle artifact uses. Every change goes through the modifiable models handed out by
 * IdeModifiableModelsProvider.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ExternalEntityData;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElement;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PathUtilRt;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.model.data.Jar;
import org.jetbrains.plugins.gradle.util.GradleConstants;

/**
 * Subclasses bind E to the imported entity data and the FACET types to one Java EE facet kind.
 * They supply the per-module configuration, the artifact type for archive or exploded form, and
 * the artifact names that orphan detection compares against.
 */
public abstract class JavaeeProjectDataService<E extends ExternalEntityData, FACET extends JavaeeFacet,
      FACET_CONFIG extends JavaeeFacetConfiguration, FACET_TYPE extends JavaeeFacetType<FACET, FACET_CONFIG>>
  extends AbstractProjectDataService<E, Artifact> {

  private static final Logger LOG = Logger.getInstance(JavaeeProjectDataService.class);
  /**
   * Boolean.getBoolean reads a JVM system property and is true only when it is set to "true",
   * ignoring case. When true, getArtifactOutputPath ignores the Gradle archive location and uses
   * the IDE default output path.
   */
  private static final boolean USE_PROJECT_OUTPUT_PATH = Boolean.getBoolean("idea.gradle.artifact.use.project.output");

  /**
   * May be null. In that case importData does nothing and removeData skips facet cleanup, though
   * artifact removal still runs.
   */
  private final FACET_TYPE myJavaeeFacetType;

  public JavaeeProjectDataService(FACET_TYPE javaeeFacetType) {
    myJavaeeFacetType = javaeeFacetType;
  }

  /**
   * Called by importData once for each qualifying node, with the ModuleData of that node's parent.
   */
  protected abstract void configureJavaeeModule(@NotNull ModuleData moduleData, @NotNull E data,
                                                @NotNull IdeModifiableModelsProvider modelsProvider);

  protected abstract ArtifactType getArtifactType(boolean exploded);

  /**
   * The returned names are compared with artifact names. An artifact of the project being imported
   * is kept only if its name appears in this list, so it must match what the subclass passes to
   * prepareArtifact.
   */
  protected abstract Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData, @NotNull E data);

  public FACET_TYPE getJavaeeFacetType() {
    return myJavaeeFacetType;
  }

  @Override
  public void importData(@NotNull Collection<DataNode<E>> toImport,
                         @Nullable ProjectData projectData,
                         @NotNull Project project,
                         @NotNull IdeModifiableModelsProvider modelsProvider) {
    // Without a facet type, no data of this kind can be configured.
    if (myJavaeeFacetType == null) {
      return;
    }

    for (DataNode<E> node : toImport) {
      E data = node.getData();
      // Nodes owned by another external system, and nodes whose parent does not hold ModuleData,
      // are skipped silently.
      if (!GradleConstants.SYSTEM_ID.equals(data.getOwner())) {
        continue;
      }

      final DataNode<?> parentNode = node.getParent();
      if (parentNode == null) {
        continue;
      }

      final Object parentNodeData = parentNode.getData();
      if (!(parentNodeData instanceof ModuleData)) {
        continue;
      }
      ModuleData moduleData = (ModuleData)parentNodeData;

      configureJavaeeModule(moduleData, data, modelsProvider);
    }
  }

  @Override
  @NotNull
  public Computable<Collection<Artifact>> computeOrphanData(@NotNull Collection<DataNode<E>> toImport,
                                                            @NotNull final ProjectData projectData,
                                                            @NotNull final Project project,
                                                            @NotNull final IdeModifiableModelsProvider modelsProvider) {
    // The scan is deferred until the caller computes it, so it sees the artifact model as it
    // stands at that moment.
    return () -> {
      List<Artifact> orphanArtifacts = new SmartList<>();
      AbstractExternalSystemSettings settings = ExternalSystemApiUtil.getSettings(project, projectData.getOwner());

      // Root paths of every project linked in the external system settings. An artifact recorded
      // under any other path is treated as orphaned.
      List<String> linkedProjectsPaths = ContainerUtil.map(settings.getLinkedProjectsSettings(),
                                                           projectSettings -> projectSettings.getExternalProjectPath());

      List<String> importedArtifacts = resolveArtifactNames(toImport);

      ModifiableArtifactModel artifactModel =
        modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
      // Invalid artifacts are included so that broken Gradle artifacts are also cleaned up.
      for (Artifact artifact : artifactModel.getAllArtifactsIncludingInvalid()) {
        if (!isGradleJeeArtifact(artifact, myJavaeeFacetType)) {
          continue;
        }
        // Artifacts without Gradle properties carry no project path and are left alone.
        Object state = artifact.getProperties(GradleArtifactPropertiesProvider.getInstance()).getState();
        //noinspection ConstantConditions
        if (!(state instanceof GradleArtifactProperties)) {
          continue;
        }
        String externalProjectPath = ((GradleArtifactProperties)state).getExternalProjectPath();
        // An artifact is kept if its path is linked and either belongs to another linked project
        // or has a name imported in this run. Example: linked paths /a and /b, importing /a with
        // names ["X"]. An artifact from /b is kept, one from /a named "Y" is orphaned, and one
        // from /c is orphaned.
        if (linkedProjectsPaths.contains(externalProjectPath) &&
            (!projectData.getLinkedExternalProjectPath().equals(externalProjectPath) ||
             importedArtifacts.contains(artifact.getName()))) {
          continue;
        }

        orphanArtifacts.add(artifact);
      }
      return orphanArtifacts;
    };
  }

  @Override
  public void removeData(@NotNull Computable<Collection<Artifact>> toRemove,
                         @NotNull Collection<DataNode<E>> toIgnore,
                         @NotNull ProjectData projectData,
                         @NotNull Project project,
                         @NotNull IdeModifiableModelsProvider modelsProvider) {
    // Names for nodes being ignored. Matching Gradle artifacts are removed below even when they
    // are not in toRemove.
    List<String> ignoredArtifacts = resolveArtifactNames(toIgnore);

    final List<Artifact> artifactsToRemove = new SmartList<>();
    // The deferred orphan scan runs here, once, before any artifact is removed.
    artifactsToRemove.addAll(toRemove.compute());

    ModifiableArtifactModel artifactModel =
      modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
    for (Artifact artifact : artifactsToRemove) {
      artifactModel.removeArtifact(artifact);
    }
    // The finder is created after the removals above, so it only sees the artifacts that remain.
    for (Artifact artifact : new GradleArtifactsFinder(artifactModel, myJavaeeFacetType).getValue()) {
      if (ignoredArtifacts.contains(artifact.getName())) {
        artifactModel.removeArtifact(artifact);
      }
    }

    if (myJavaeeFacetType != null) {
      List<JavaeeFacet> orphanFacets = new SmartList<>();
      final String gradleFacetNamePrefix = getFacetNamePrefix(myJavaeeFacetType);
      // This finder computes its list on the first getValue call and reuses it for every facet
      // checked below.
      GradleArtifactsFinder gradleArtifactsFinder = new GradleArtifactsFinder(artifactModel, myJavaeeFacetType);
      // Only modules whose external root project path equals this project's path are examined.
      List<Module> modules = ContainerUtil.filter(modelsProvider.getModules(), module ->
        projectData.getLinkedExternalProjectPath().equals(ExternalSystemApiUtil.getExternalRootProjectPath(module)));
      final PackagingElementResolvingContext context =
        modelsProvider.getModifiableModel(PackagingModifiableModel.class).getPackagingElementResolvingContext();
      for (Module module : modules) {
        for (JavaeeFacet javaeeFacet : context.getFacetsProvider().getFacetsByType(module, myJavaeeFacetType.getId())) {
          // Only facets whose names start with the Gradle facet prefix are candidates; facets with
          // any other name are never removed here.
          if (javaeeFacet.getName().startsWith(gradleFacetNamePrefix)) {
            boolean used = false;
            List<? extends Artifact> artifacts = gradleArtifactsFinder.getValue();
            for (Artifact artifact : artifacts) {
              if (isUsedIn(javaeeFacet, artifact, context)) {
                used = true;
                break;
              }
            }
            if (!used) {
              orphanFacets.add(javaeeFacet);
            }
          }
        }
      }
      for (JavaeeFacet orphanFacet : orphanFacets) {
        // Disposed facets are skipped before removal.
        if (orphanFacet.isDisposed()) {
          continue;
        }
        Module orphanFacetModule = orphanFacet.getModule();
        // Each facet is removed through the modifiable facet model of its own module.
        ModifiableFacetModel modifiableFacetModel = modelsProvider.getModifiableFacetModel(orphanFacetModule);
        modifiableFacetModel.removeFacet(orphanFacet);
      }
    }
  }

  /**
   * Removes at most one existing facet with the same name and type. It then adds a fresh facet
   * with the default configuration, marked as coming from Gradle, so any earlier configuration of
   * that facet is discarded.
   */
  protected FACET createOrReplaceFacet(ModifiableFacetModel facetModel,
                                       Module module,
                                       String facetName,
                                       FACET_TYPE javaeeFacetType) {
    Collection<FACET> facets = facetModel.getFacetsByType(javaeeFacetType.getId());
    for (FACET facet : facets) {
      if (facetName.equals(facet.getName())) {
        facetModel.removeFacet(facet);
        break;
      }
    }

    FACET facet = javaeeFacetType.createFacet(module, facetName, javaeeFacetType.createDefaultConfiguration(), null);

    facetModel.addFacet(facet, ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
    return facet;
  }

  protected String getFacetNamePrefix(@NotNull FacetType facetType) {
    // Builds "<facet presentable name> <Gradle readable name>", joined by a single space.
    // removeData matches facet names against this prefix.
    return facetType.getPresentableName() + ' ' + GradleConstants.SYSTEM_ID.getReadableName();
  }

  /**
   * Reuses an existing artifact only if it has the same name and type. Otherwise the old one is
   * removed and a new one is added with the Gradle external source. It records the module's root
   * project path in the Gradle properties, which computeOrphanData later reads, and sets the
   * output path.
   */
  @NotNull
  protected ModifiableArtifact prepareArtifact(@NotNull IdeModifiableModelsProvider modelsProvider,
                                               @NotNull Module module,
                                               @NotNull String artifactName,
                                               @NotNull Jar jar,
                                               @NotNull ArtifactType artifactType) {
    ModifiableArtifactModel artifactModel =
      modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
    ModifiableArtifact modifiableArtifact;
    CompositePackagingElement<?> rootElement;
    final Artifact artifact = artifactModel.findArtifact(artifactName);
    if (artifact == null || !artifact.getArtifactType().equals(artifactType)) {
      if (artifact != null) {
        artifactModel.removeArtifact(artifact);
      }
      modifiableArtifact = artifactModel.addArtifact(artifactName, artifactType, artifactType.createRootElement(artifactName),
                                                     ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
      rootElement = modifiableArtifact.getRootElement();
    }
    else {
      modifiableArtifact = artifactModel.getOrCreateModifiableArtifact(artifact);
      rootElement = modifiableArtifact.getRootElement();
      // A reused artifact loses all its layout, so the caller must rebuild the contents after this
      // returns.
      rootElement.removeAllChildren();
    }
    // An archive root is renamed to the Gradle jar name, so the produced file matches Gradle's.
    if (rootElement instanceof ArchivePackagingElement) {
      ((ArchivePackagingElement)rootElement).rename(jar.getName());
    }

    final GradleArtifactProperties gradleArtifactProperties = new GradleArtifactProperties();
    gradleArtifactProperties.setExternalProjectPath(ExternalSystemApiUtil.getExternalRootProjectPath(module));
    modifiableArtifact.setProperties(GradleArtifactPropertiesProvider.getInstance(), gradleArtifactProperties);

    boolean isExploded = false;
    // Only JavaeeArtifactTypeBase types can be exploded; any other type is treated as an archive.
    if (artifactType instanceof JavaeeArtifactTypeBase) {
      isExploded = !((JavaeeArtifactTypeBase)artifactType).isArchive();
    }
    String outputPath = getArtifactOutputPath(artifactName, module, jar, isExploded);
    // When no path can be derived, the artifact's output path is left as the model set it, and no
    // manifest is added.
    if (outputPath != null) {
      modifiableArtifact.setOutputPath(outputPath);
      if (isExploded) {
        addManifest(modifiableArtifact, outputPath, jar);
      }
    }
    return modifiableArtifact;
  }

  @Nullable
  protected String getArtifactOutputPath(final String artifactName, Module module, Jar jar, boolean isExploded) {
    if (jar.getArchivePath() != null && !USE_PROJECT_OUTPUT_PATH) {
      String outputPath = jar.getArchivePath().getParent();
      if (isExploded) {
        // The Gradle branch uses the archive file name here, while the fallback branch uses
        // jar.getName().
        outputPath += "/exploded/" + jar.getArchivePath().getName();
      }
      // The path is canonicalized and converted to forward slashes, matching the form stored in
      // artifact settings.
      return FileUtil.toSystemIndependentName(PathUtil.getCanonicalPath(outputPath));
    }

    final String defaultArtifactOutputPath = ArtifactUtil.getDefaultArtifactOutputPath(artifactName, module.getProject());
    // Returns null when the project has no default artifact output location or when that location
    // has no parent directory.
    if (defaultArtifactOutputPath == null) {
      return null;
    }

    final File outputFile = new File(defaultArtifactOutputPath);
    final File parentFile = outputFile.getParentFile();
    if (parentFile == null) {
      return null;
    }

    final String outputDir;
    if (parentFile.getName().equals(module.getName())) {
      outputDir = parentFile.getPath();
    }
    else {
      outputDir = parentFile.getPath() + '/' + StringUtil.trimEnd(module.getName(), "_main");
    }
    String outputPath = outputDir;
    if (isExploded) {
      outputPath += "/exploded/" + jar.getName();
    }
    return FileUtil.toSystemIndependentName(PathUtil.getCanonicalPath(outputPath));
  }

  /**
   * Stores the manifest text, as UTF-8 bytes encoded in Base64, in the Gradle artifact properties.
   * It then adds a file copy of <outputPath>/META-INF/MANIFEST.MF into the artifact's manifest
   * directory. prepareArtifact calls this only for exploded artifacts.
   */
  protected void addManifest(@NotNull ModifiableArtifact modifiableArtifact, @NotNull String outputPath, @NotNull Jar jar) {
    if (jar.getManifestContent() == null) {
      return;
    }
    final ArtifactProperties<?> artifactProperties = modifiableArtifact.getProperties(GradleArtifactPropertiesProvider.getInstance());

    // Returns silently when the artifact has no Gradle properties, for example if setProperties
    // has not run first.
    if (artifactProperties == null || !(artifactProperties.getState() instanceof GradleArtifactProperties)) {
      return;
    }
    GradleArtifactProperties gradleArtifactProperties = (GradleArtifactProperties)artifactProperties.getState();
    gradleArtifactProperties.setManifest(Base64.getEncoder().encodeToString(jar.getManifestContent().getBytes(StandardCharsets.UTF_8)));
    String manifestPath = FileUtil.toSystemIndependentName(outputPath + '/' + "META-INF/MANIFEST.MF");
    PackagingElementFactory.getInstance().addFileCopy(modifiableArtifact.getRootElement(), ManifestFileUtil.MANIFEST_DIR_NAME, manifestPath,
                                                      ManifestFileUtil.MANIFEST_FILE_NAME);
  }

  /**
   * Example: group "com.acme", archive "web.war", exploded gives "<Gradle readable name> :
   * com.acme : web.war (exploded)". The name starts with the Gradle readable name, which is the
   * prefix isGradleJeeArtifact requires.
   */
  protected String resolveArtifactName(@NotNull ModuleData moduleData, @NotNull String archiveName, boolean isExploded) {
    String artifactNamePrefix = GradleConstants.SYSTEM_ID.getReadableName();
    StringBuilder buf = new StringBuilder(artifactNamePrefix);
    // An empty or null group is omitted, leaving just the prefix before the archive part.
    if (!StringUtil.isEmpty(moduleData.getGroup())) {
      buf.append(" : ").append(moduleData.getGroup());
    }
    String artifactName = adjustName(buf.toString(), archiveName);
    return isExploded ? (artifactName + " (exploded)") : artifactName;
  }

  @NotNull
  protected String formatModuleArchiveFileName(@NotNull ModuleData moduleData) {
    StringBuilder buf = new StringBuilder();
    if (!StringUtil.isEmpty(moduleData.getGroup())) {
      buf.append(moduleData.getGroup()).append('-');
    }
    buf.append(StringUtil.trimEnd(moduleData.getExternalName(), ":main"));
    if (!StringUtil.isEmpty(moduleData.getVersion()) && !"unspecified".equals(moduleData.getVersion())) {
      buf.append('-').append(moduleData.getVersion());
    }
    buf.append(".jar");
    return PathUtilRt.suggestFileName(buf.toString(), true, true);
  }

  protected String adjustName(@NotNull String namePrefix, @Nullable String archiveName) {
    // A null or empty archive name appends nothing. Every '/' in the whole name, prefix included,
    // becomes '_', so "a/b" becomes "a_b".
    namePrefix += StringUtil.isEmpty(archiveName) ? "" : " : " + archiveName;
    return namePrefix.replace('/', '_');
  }

  /**
   * Walks the artifact's packaging elements and reports whether any facet-based element resolves,
   * in the given context, to this exact facet.
   */
  private static boolean isUsedIn(@NotNull JavaeeFacet javaeeFacet,
                                  @NotNull Artifact artifact,
                                  @NotNull PackagingElementResolvingContext context) {
    final Ref<Boolean> result = Ref.create(false);
    ArtifactUtil.processPackagingElements(artifact, null, packagingElement -> {
      if (packagingElement instanceof FacetBasedPackagingElement) {
        Facet facet = ((FacetBasedPackagingElement)packagingElement).findFacet(context);
        if (javaeeFacet.equals(facet)) {
          result.set(true);
          // Returning false stops the walk at the first match.
          return false;
        }
      }
      return true;
    }, context, true);

    return result.get();
  }

  @NotNull
  private List<String> resolveArtifactNames(@NotNull Collection<DataNode<E>> nodes) {
    final List<String> artifacts = new SmartList<>();

    for (DataNode<E> node : nodes) {
      E earConfigurationModelData = node.getData();
      if (!GradleConstants.SYSTEM_ID.equals(earConfigurationModelData.getOwner())) {
        continue;
      }

      final DataNode<?> parentNode = node.getParent();
      if (parentNode == null) {
        continue;
      }

      final Object parentNodeData = parentNode.getData();
      if (!(parentNodeData instanceof ModuleData)) {
        continue;
      }
      ModuleData moduleData = (ModuleData)parentNodeData;

      artifacts.addAll(resolveArtifactNames(moduleData, earConfigurationModelData));
    }
    return artifacts;
  }

  /**
   * True only if the artifact's type is one of the facet type's artifact types and its name starts
   * with the Gradle readable name.
   */
  private static boolean isGradleJeeArtifact(@NotNull Artifact artifact,
                                             @NotNull JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> javaeeFacetType) {
    boolean isOurType = false;
    for (ArtifactType artifactType : javaeeFacetType.getArtifactTypes()) {
      // The loop keeps running after a match, but once the flag is true it stays true.
      isOurType = isOurType || artifact.getArtifactType().equals(artifactType);
    }
    return isOurType && artifact.getName().startsWith(GradleConstants.SYSTEM_ID.getReadableName());
  }

  /**
   * Lazily collects the Gradle Java EE artifacts of one model, counting invalid ones.
   * NotNullLazyValue computes the list on the first getValue call and caches it, so later model
   * changes are not seen by the same instance.
   */
  private static class GradleArtifactsFinder extends NotNullLazyValue<List<? extends Artifact>> {
    private final ModifiableArtifactModel myArtifactModel;
    private final JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> myJavaeeFacetType;

    GradleArtifactsFinder(ModifiableArtifactModel artifactModel,
                          JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> javaeeFacetType) {
      myArtifactModel = artifactModel;
      myJavaeeFacetType = javaeeFacetType;
    }

    @NotNull
    @Override
    protected List<? extends Artifact> compute() {
      List<Artifact> result = new SmartList<>();
      for (Artifact artifact : myArtifactModel.getAllArtifactsIncludingInvalid()) {
        if (isGradleJeeArtifact(artifact, myJavaeeFacetType)) {
          result.add(artifact);
        }
      }
      return result;
    }
  }
}
