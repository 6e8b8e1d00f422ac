/*
 * Adds one Java EE facet type to a module through the framework-support wizard. The inner
 * configurable's addSupport drives the flow. It stops if the module already has this facet type;
 * otherwise it creates the facet, points it at a deployment descriptor and commits it. It then
 * records the facet and a new exploded artifact in a collector, runs the createFiles hook and
 * creates the descriptor file. The descriptor URL is built from the module's first content root, a
 * relative base directory and the metadata's directory and file name. Offered versions come from
 * the descriptor metadata, enriched when a subclass maps them through getJavaeeVersion.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.ui.packaging.JavaeeFacetClassesPackagingElement;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.openapi.vfs.VirtualFile;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFrameworkSupportProvider<F extends JavaeeFacet> extends FacetBasedFrameworkSupportProvider<F> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.facet.JavaeeFrameworkSupportProvider");
  private final ConfigFileMetaData myMetaData;
  private final String myRelativeDescriptorBaseDir;
  private final JavaeeFacetType<F, ?> myFacetType;

  protected JavaeeFrameworkSupportProvider(final JavaeeFacetType<F, ?> facetType, final ConfigFileMetaData metaData, @NotNull @NonNls String relativeDescriptorBaseDir) {
    super(facetType);
    myFacetType = facetType;
    myMetaData = metaData;
    myRelativeDescriptorBaseDir = relativeDescriptorBaseDir;
    // The base dir must be empty or start with "/", so that appending it to the content root URL
    // in getDescriptorUrl leaves exactly one separator.
    LOG.assertTrue(myRelativeDescriptorBaseDir.length() == 0 || myRelativeDescriptorBaseDir.startsWith("/"));
  }


  @NotNull
  public String[] getProjectCategories() {
    return new String[] {JavaeeUtil.JAVAEE_FRAMEWORK_GROUP};
  }

  public boolean isSupportAlreadyAdded(final @NotNull Module module, @NotNull final FacetsProvider facetsProvider) {
    // Support also counts as present when a descriptor already exists at the computed URL, even if
    // the module has no facet of this type.
    if (super.isSupportAlreadyAdded(module, facetsProvider)) return true;

    final String url = getDescriptorUrl(ModuleRootManager.getInstance(module));
    final VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
    if (file != null) {
      return true;
    }
    return false;
  }

  protected void setupConfiguration(final F facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    // Only a version name that matches a descriptor version registers a descriptor; for any other
    // name the facet is left without one.
    final ConfigFileVersion configFileVersion = getVersionToCreate(version.getVersionName());
    if (configFileVersion != null) {
      final String url = getDescriptorUrl(rootModel);
      // Registers the descriptor URL with the facet's descriptor configuration before the file
      // exists; onFacetCreated creates the file later at the same URL.
      facet.getDescriptorsContainer().getConfiguration().replaceConfigFile(myMetaData, url);
    }
  }


  protected void onFacetCreated(final F facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    final ConfigFileVersion configFileVersion = getVersionToCreate(version.getVersionName());
    if (configFileVersion != null) {
      final String url = getDescriptorUrl(rootModel);
      // Creates the descriptor from the chosen version at the URL computed in setupConfiguration,
      // so the registered path and the created file agree.
      ConfigFileFactory.getInstance().createFile(null, url, configFileVersion, true);
    }
  }

  private String getDescriptorUrl(final ModuleRootModel rootModel) {
    return rootModel.getContentRootUrls()[0] + myRelativeDescriptorBaseDir + "/" + myMetaData.getDirectoryPath() + "/" + myMetaData.getFileName();
  }

  @Nullable
  protected ConfigFileVersion getVersionToCreate(final String versionString) {
    // Exact string match on the version name; returns null when no version has that name.
    for (ConfigFileVersion configFileVersion : myMetaData.getVersions()) {
      if (configFileVersion.getName().equals(versionString)) {
        return configFileVersion;
      }
    }
    return null;
  }

  @NotNull
  public List<FrameworkVersion> getVersions() {
    final List<FrameworkVersion> result = new ArrayList<FrameworkVersion>();
    for (ConfigFileVersion configFileVersion : myMetaData.getVersions()) {
      final String versionName = configFileVersion.getName();
      final JavaeeVersion javaeeVersion = getJavaeeVersion(versionName);
      // A version is marked default when it equals the metadata's default version.
      final boolean isDefault = configFileVersion.equals(myMetaData.getDefaultVersion());
      final FrameworkVersion frameworkVersion;
      // A mapped Java EE version supplies a presentable name and library infos; unmapped versions
      // carry only their name.
      if (javaeeVersion != null) {
        frameworkVersion =
        new FrameworkVersion(versionName, javaeeVersion.getPresentableName(), JavaeeLibrariesUtil.getJavaeeLibraryInfos(javaeeVersion), isDefault);
      }
      else {
        frameworkVersion = new FrameworkVersion(versionName, isDefault);
      }
      result.add(frameworkVersion);
    }
    return result;
  }

  @Nullable
  protected JavaeeVersion getJavaeeVersion(final String selectedVersion) {
    // Returns null by default, so versions carry no Java EE libraries unless a subclass overrides
    // this.
    return null;
  }

  /**
   * No-op hook, called after the facet and artifact are recorded in the collector and before the
   * descriptor file is created.
   */
  protected void createFiles(final F facet, final JavaeeFrameworkSupportInfoCollector collector) {
  }

  protected Artifact createJavaeeArtifact(final JavaeeFacet facet) {
    Module module = facet.getModule();
    Project project = module.getProject();

    final PackagingElementFactory elementFactory = PackagingElementFactory.getInstance();
    // The artifact root holds the facet resources element plus whatever addPackagingElements adds;
    // its name is suggested from the module name and the facet type id.
    final CompositePackagingElement<?> root = elementFactory.createArtifactRootElement();
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    addPackagingElements(facet, root);
    String artifactName = JavaeeUtil.suggestArtifactName(module.getName(), null, myFacetType.getId());
    return ArtifactManager.getInstance(project).addArtifact(artifactName, getExplodedArtifactType(), root);
  }

  protected void addPackagingElements(final JavaeeFacet facet, final CompositePackagingElement<?> root) {
    final PackagingElementFactory elementFactory = PackagingElementFactory.getInstance();
    final Project project = facet.getModule().getProject();
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    final PackagingElement<?> classesElement = JavaeeFacetClassesPackagingElement.createPackagingElementForFacetClasses(facet, context);
    // Puts the facet classes under the facet type's default directory, creating that directory if
    // it is missing; addOrFindChild reuses an existing equal child rather than adding a second
    // one.
    elementFactory.getOrCreateDirectory(root, myFacetType.getDefaultUriForDirectory()).addOrFindChild(classesElement);
  }

  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull final FrameworkSupportModel model) {
    // Each call builds its version list again from the metadata through getVersions.
    return new JavaeeFrameworkSupportConfigurable(this, model, getVersions(), getVersionLabelText());
  }

  protected abstract JavaeeArtifactTypeBase getExplodedArtifactType();

  public class JavaeeFrameworkSupportConfigurable extends FrameworkSupportConfigurableBase {
    public JavaeeFrameworkSupportConfigurable(final FrameworkSupportProviderBase frameworkSupportProvider, final FrameworkSupportModel model,
                                              final List<FrameworkVersion> versions, final String versionLabelText) {
      super(frameworkSupportProvider, model, versions, versionLabelText);
    }

    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @Nullable final Library library) {
      final FrameworkVersion version = getSelectedVersion();

      final FacetManager facetManager = FacetManager.getInstance(module);
      final Collection<F> facetsByType = facetManager.getFacetsByType(myFacetType.getId());
      // If the module already has a facet of this type, nothing is added: no facet, artifact or
      // files.
      if (!facetsByType.isEmpty()) {
        return;
      }
      final ModifiableFacetModel model = facetManager.createModifiableModel();
      //noinspection unchecked
      final F facet = facetManager.createFacet(myFacetType, myFacetType.getDefaultFacetName(), null);

      // The descriptor is registered before the facet is added and committed, so the committed
      // facet already carries it.
      setupConfiguration(facet, rootModel, version);

      model.addFacet(facet);
      model.commit();

      // The collector is taken from the shared framework support model and records this facet
      // under its type id and the artifact under the exploded artifact type.
      final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(myFrameworkSupportModel);
      collector.setFacet(myFacetType.getId(), facet);
      final Artifact webArtifact = createJavaeeArtifact(facet);
      collector.setArtifact(getExplodedArtifactType(), webArtifact);

      createFiles(facet, collector);
      // The descriptor file is created last, after the artifact exists and createFiles has run.
      onFacetCreated(facet, rootModel, version);
    }
  }
}
