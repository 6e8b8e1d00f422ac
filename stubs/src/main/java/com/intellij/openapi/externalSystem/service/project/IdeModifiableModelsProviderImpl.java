// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The models an import of the project changes: each module's root and facet models (kept per module, the facets joining the
 * module on commit), and the project's artifacts being changed.
 */
public class IdeModifiableModelsProviderImpl implements IdeModifiableModelsProvider {
  private final Project myProject;
  private final Map<Module, ModifiableRootModel> myRootModels = new HashMap<>();
  private final Map<Module, ModifiableFacetModel> myFacetModels = new HashMap<>();
  private final Map<Key<?>, Object> myUserData = new HashMap<>();
  private final Packaging myPackaging = new Packaging();

  public IdeModifiableModelsProviderImpl(Project project) {
    myProject = project;
  }

  /**
   * The modules ModuleManager already has are returned here. The platform's provider lists those
   * of its modifiable module model, so modules added during the import show up there but not here.
   */
  @Override
  public Module[] getModules() {
    return ModuleManager.getInstance(myProject).getModules();
  }

  @Override
  public OrderEntry[] getOrderEntries(Module module) {
    return getModifiableRootModel(module).getOrderEntries();
  }

  @Override
  public ModifiableRootModel getModifiableRootModel(Module module) {
    return myRootModels.computeIfAbsent(module, m -> ModuleRootManager.getInstance(m).getModifiableModel());
  }

  @Override
  public ModifiableFacetModel getModifiableFacetModel(Module module) {
    return myFacetModels.computeIfAbsent(module, m -> FacetManager.getInstance(m).createModifiableModel());
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getModifiableModel(Class<T> modelClass) {
    return modelClass.isInstance(myPackaging) ? (T)myPackaging : null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  /** Applies the facet changes to the modules. */
  public void commit() {
    // Only the facet models are committed here. The root models handed out by
    // getModifiableRootModel are never committed, and artifact changes stay in this provider. The
    // platform's commit applies every model it handed out.
    for (ModifiableFacetModel model : myFacetModels.values()) model.commit();
    myFacetModels.clear();
  }

  private static final class Packaging implements PackagingModifiableModel {
    private final Artifacts myArtifacts = new Artifacts();

    @Override
    public ModifiableArtifactModel getModifiableArtifactModel() {
      return myArtifacts;
    }

    @Override
    public PackagingElementResolvingContext getPackagingElementResolvingContext() {
      return new PackagingElementResolvingContext() {
        @Override
        public com.intellij.packaging.artifacts.ArtifactModel getArtifactModel() {
          return myArtifacts;
        }
      };
    }
  }

  /** The project's artifacts while the import changes them. */
  private static final class Artifacts implements ModifiableArtifactModel {
    private final List<ArtifactImpl> myList = new ArrayList<>();

    @Override
    public ModifiableArtifact addArtifact(String name, ArtifactType artifactType) {
      return addArtifact(name, artifactType, artifactType.createRootElement(name), null);
    }

    @Override
    public ModifiableArtifact addArtifact(String name, ArtifactType artifactType, CompositePackagingElement<?> rootElement,
                                          com.intellij.openapi.roots.ProjectModelExternalSource externalSource) {
      // The external source is dropped here, unlike the platform's model, which records it on the
      // artifact.
      ArtifactImpl artifact = new ArtifactImpl(name, artifactType, rootElement);
      myList.add(artifact);
      return artifact;
    }

    @Override
    public Artifact[] getArtifacts() {
      return myList.toArray(new Artifact[0]);
    }

    @Override
    public Collection<? extends Artifact> getArtifactsByType(ArtifactType type) {
      return myList.stream().filter(artifact -> artifact.getArtifactType().equals(type)).toList();
    }

    @Override
    public void removeArtifact(Artifact artifact) {
      myList.remove(artifact);
    }
  }

  private static final class ArtifactImpl extends com.intellij.openapi.util.UserDataHolderBase implements ModifiableArtifact {
    private final String myName;
    private final ArtifactType myType;
    private final CompositePackagingElement<?> myRoot;
    private final Map<ArtifactPropertiesProvider, ArtifactProperties<?>> myProperties = new HashMap<>();
    private String myOutputPath;

    ArtifactImpl(String name, ArtifactType type, CompositePackagingElement<?> root) {
      myName = name;
      myType = type;
      myRoot = root;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public ArtifactType getArtifactType() {
      return myType;
    }

    @Override
    public CompositePackagingElement<?> getRootElement() {
      return myRoot;
    }

    @Override
    public String getOutputPath() {
      return myOutputPath;
    }

    @Override
    public void setOutputPath(String outputPath) {
      myOutputPath = outputPath;
    }

    /** The provider's properties: those set, else new ones of the provider for the artifact's type. */
    @Override
    public ArtifactProperties<?> getProperties(ArtifactPropertiesProvider provider) {
      return myProperties.computeIfAbsent(provider, p -> p.createProperties(myType));
    }

    @Override
    public void setProperties(ArtifactPropertiesProvider provider, ArtifactProperties<?> properties) {
      myProperties.put(provider, properties);
    }
  }
}
