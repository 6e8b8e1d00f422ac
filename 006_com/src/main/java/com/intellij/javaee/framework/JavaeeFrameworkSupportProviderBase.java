/*
 * Base for providers that add a Java EE facet of one facet type to a Java module. Support counts
 * as present when the module already has a facet of that type, or when a descriptor file exists at
 * a path built from the module's first content root. Adding support works in order: read the
 * selected version, create the facet, optionally bind it to a descriptor URL, and commit it. It
 * then records the facet and a newly registered exploded artifact in the model's collector, runs
 * the file-creation hook, and finally writes the descriptor file. Subclasses plug in through
 * setupConfiguration, createFiles, addPackagingElements and getVersionToCreate.
 */
package com.intellij.javaee.framework;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.ui.packaging.JavaeeFacetClassesPackagingElement;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFrameworkSupportProviderBase<F extends JavaeeFacet> extends FrameworkSupportInModuleProvider {
  private final ConfigFileMetaData myMetaData;
  private final String myRelativeDescriptorBaseDir;
  private final JavaeeFacetType<F,?> myFacetType;

  protected JavaeeFrameworkSupportProviderBase(final JavaeeFacetType<F, ?> facetType, final ConfigFileMetaData metaData,
                                               final String relativeDescriptorBaseDir) {
    myMetaData = metaData;
    myRelativeDescriptorBaseDir = relativeDescriptorBaseDir;
    myFacetType = facetType;
  }

  /**
   * No-op hook run before the facet is added to the facet model; version is null when no version
   * is selected or getVersionToCreate returns null.
   */
  protected void setupConfiguration(final F facet, final ModifiableRootModel rootModel, final ConfigFileVersion version) {
  }

  /**
   * Returns null when the module has no content root, which turns off both descriptor detection
   * and descriptor creation.
   */
  private String getDescriptorUrl(final ModuleRootModel moduleRootModel) {
    String[] contentRootUrls = moduleRootModel.getContentRootUrls();
    if (contentRootUrls.length == 0) {
      return null;
    }
    return contentRootUrls[0] + myRelativeDescriptorBaseDir + "/" + myMetaData.getDirectoryPath() + "/" + myMetaData.getFileName();
  }

  public boolean isEnabledForModuleType(@NotNull final ModuleType moduleType) {
    return moduleType instanceof JavaModuleType;
  }

  @Override
  public boolean isSupportAlreadyAdded(@NotNull final Module module, @NotNull final FacetsProvider facetsProvider) {
    // An existing facet of this type settles it without touching the file system.
    if (!facetsProvider.getFacetsByType(module, myFacetType.getId()).isEmpty()) {
      return true;
    }

    ModuleRootModel rootModel = ModuleRootManager.getInstance(module);
    String descriptorUrl = getDescriptorUrl(rootModel);
    // A descriptor already on disk at the expected URL also counts as existing support.
    return descriptorUrl != null && VirtualFileManager.getInstance().findFileByUrl(descriptorUrl) != null;
  }

  /**
   * No-op hook, run after the facet is committed and its artifact registered but before the
   * descriptor file is written.
   */
  protected void createFiles(final F facet,
                             final JavaeeFrameworkSupportInfoCollector collector) {

  }

  /**
   * Registers an exploded artifact whose root holds the facet resources plus whatever
   * addPackagingElements adds, named from the module name and facet type id.
   */
  protected Artifact createJavaeeArtifact(final JavaeeFacet facet) {
    final Module module = facet.getModule();
    final Project project = module.getProject();

    final CompositePackagingElement<?> root = PackagingElementFactory.getInstance().createArtifactRootElement();
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    addPackagingElements(facet, root);
    final String artifactName = JavaeeUtil.suggestArtifactName(module.getName(), null, myFacetType.getId());
    return ArtifactManager.getInstance(project).addArtifact(artifactName, myFacetType.getExplodedArtifactType(), root);
  }

  protected void addPackagingElements(final JavaeeFacet facet, final CompositePackagingElement<?> root) {
    final PackagingElementFactory elementFactory = PackagingElementFactory.getInstance();
    final ArtifactManager artifactManager = ArtifactManager.getInstance(facet.getModule().getProject());
    final PackagingElementResolvingContext context = artifactManager.getResolvingContext();
    final PackagingElement<?> classesElement = JavaeeFacetClassesPackagingElement.createPackagingElementForFacetClasses(facet, context);
    // getOrCreateDirectory reuses a directory already at the default URI, and addOrFindChild
    // avoids adding the classes element twice.
    elementFactory.getOrCreateDirectory(root, myFacetType.getDefaultUriForDirectory()).addOrFindChild(classesElement);
  }

  public class JavaeeFrameworkSupportConfigurable extends FrameworkSupportInModuleConfigurable {
    protected final FrameworkSupportModel myModel;

    public JavaeeFrameworkSupportConfigurable(final FrameworkSupportModel model) {
      myModel = model;
    }

    @Nullable
    public JComponent createComponent() {
      return null;
    }

    @Override
    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel,
                           @NotNull final ModifiableModelsProvider modifiableModelsProvider) {
      // Requires the model to be a FrameworkSupportModelBase and the selected version, if any, to
      // be a JavaeeFrameworkVersionBase; any other type fails the cast.
      final JavaeeFrameworkVersionBase version =
        (JavaeeFrameworkVersionBase)((FrameworkSupportModelBase)myModel).getSelectedVersion(getFrameworkType().getId());
      FacetManager facetManager = FacetManager.getInstance(module);
      // Leaves the module unchanged if it already has a facet of this type, so a repeat call adds
      // no second facet.
      if (!facetManager.getFacetsByType(myFacetType.getId()).isEmpty()) return;

      ModifiableFacetModel facetModel = facetManager.createModifiableModel();
      final F facet;
      facet = facetManager.createFacet(myFacetType, myFacetType.getDefaultFacetName(), null);
      // Without a selected version no descriptor version exists, and no descriptor is bound or
      // created.
      final ConfigFileVersion descriptorVersion = version != null ? getVersionToCreate(version) : null;

      final String urlToCreate = getDescriptorUrl(rootModel);
      // The facet is pointed at the descriptor URL before any file exists there; the file itself
      // is created at the very end.
      if (descriptorVersion != null && urlToCreate != null) {
        facet.getDescriptorsContainer().getConfiguration().replaceConfigFile(myMetaData, urlToCreate);
      }

      setupConfiguration(facet, rootModel, descriptorVersion);

      facetModel.addFacet(facet);
      // Committing here means the facet is registered before the artifact and collector refer to
      // it.
      facetModel.commit();

      // The collector belongs to this model, so the facet and artifact recorded here can be read
      // back through the same model.
      final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(myModel);
      collector.setFacet(myFacetType.getId(), facet);
      collector.setArtifact(myFacetType.getExplodedArtifactType(), createJavaeeArtifact(facet));

      createFiles(facet, collector);

      if (descriptorVersion != null && urlToCreate != null) {
        // Created last, after createFiles, so the descriptor appears only once the facet and
        // artifact setup has run.
        ConfigFileFactory.getInstance().createFile(null, urlToCreate, descriptorVersion, true);
      }
    }

    @Nullable
    protected ConfigFileVersion getVersionToCreate(final JavaeeFrameworkVersionBase version) {
      return version.getDescriptorVersion();
    }
  }
}
