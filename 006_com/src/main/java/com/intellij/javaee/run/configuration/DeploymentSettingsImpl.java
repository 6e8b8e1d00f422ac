/*
 * Keeps the ordered list of deployment models for a run configuration; each model wraps one
 * deployment source, which is an artifact, a module, an external file, or a source handled by a
 * custom provider. Lookups scan the list in order, and getOrCreateModel reuses a model whose
 * source is equal before it builds a new one through the deployment provider. readFrom and writeTo
 * convert the list to and from XML through the nested state beans and XmlSerializer. Each item is
 * written under its own tag, with the model's own settings in a nested "settings" element.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.javaee.customDeployment.CustomDeploymentProvider;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ModuleDeploymentSource;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.openapi.module.ModulePointerManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentSettingsImpl implements DeploymentSettings {
  @NonNls public static final String DEPLOYMENT_ELEMENT = "deployment";
  @NonNls public static final String SOURCE_TAG = "source";
  /**
   * The list keeps insertion order, which writeTo preserves in the XML; getDeploymentModels hands
   * out this same list, so a caller's changes affect it directly.
   */
  private final List<DeploymentModel> myDeploymentModels = new ArrayList<>();
  private final Project myProject;
  private final CommonStrategy myCommonStrategy;
  private final DeploymentProvider myDeploymentProvider;
  @NonNls private static final String SOURCE_TYPE_ATTRIBUTE = "type";

  public DeploymentSettingsImpl(@NotNull Project project, @NotNull CommonStrategy commonStrategy, @NotNull DeploymentProvider deploymentProvider) {
    myProject = project;
    myCommonStrategy = commonStrategy;
    myDeploymentProvider = deploymentProvider;
  }

  @Override
  @Nullable
  public DeploymentModel getModel(@NotNull Artifact artifact) {
    for (DeploymentModel model : myDeploymentModels) {
      DeploymentSource source = model.getDeploymentSource();
      // The first model whose artifact source wraps an artifact equal to the argument wins; the
      // result is null when none matches, including when a source's getArtifact() returns null.
      if (source instanceof ArtifactDeploymentSource && artifact.equals(((ArtifactDeploymentSource)source).getArtifact())) {
        return model;
      }
    }
    return null;
  }

  @Override
  @NotNull
  public List<DeploymentModel> getDeploymentModels() {
    return myDeploymentModels;
  }

  @Override
  @NotNull
  public List<Artifact> getDeployedArtifacts() {
    List<Artifact> artifacts = new ArrayList<>();

    for (DeploymentModel model : myDeploymentModels) {
      DeploymentSource source = model.getDeploymentSource();
      if (source instanceof ArtifactDeploymentSource) {
        // Artifact sources whose getArtifact() returns null are skipped, so the result can hold
        // fewer entries than there are artifact models.
        ContainerUtil.addIfNotNull(artifacts, ((ArtifactDeploymentSource)source).getArtifact());
      }
    }

    return artifacts;
  }

  @NotNull
  public List<Artifact> getArtifactsToBuild() {
    return ContainerUtil.mapNotNull(myDeploymentModels,
                                    deploymentModel -> {
                                      DeploymentSource source = deploymentModel.getDeploymentSource();
                                      // Models with a non-artifact source and artifact sources
                                      // with isBuildNeeded() false both map to null, and
                                      // mapNotNull drops them.
                                      return source instanceof ArtifactDeploymentSource && ((ArtifactDeploymentSource)source).isBuildNeeded()
                                             ? ((ArtifactDeploymentSource)source).getArtifact()
                                             : null;
                                    });
  }

  @Override
  @NotNull
  public DeploymentModel getOrCreateModel(@NotNull Artifact artifact) {
    // The artifact is wrapped in a pointer and a new source, so whether a model is reused depends
    // on that source being equal to the stored one.
    ArtifactPointer pointer = ArtifactPointerManager.getInstance(myProject).createPointer(artifact);
    ArtifactDeploymentSource source = JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer);
    return getOrCreateModel(source);
  }

  @NotNull
  public DeploymentModel getOrCreateModel(@NotNull DeploymentSource source) {
    for (DeploymentModel model : myDeploymentModels) {
      if (model.getDeploymentSource().equals(source)) {
        return model;
      }
    }

    // A new model is built with the shared strategy and appended to the end of the list.
    DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonStrategy, source);
    myDeploymentModels.add(model);
    return model;
  }

  public void removeModel(@NotNull DeploymentModel model) {
    // Removal matches by equals and does nothing when the model is absent.
    myDeploymentModels.remove(model);
  }

  public void readFrom(Element element) throws InvalidDataException {
    // Loading replaces the whole list; if there is no deployment child the list stays empty, and
    // an InvalidDataException leaves only the items read before it.
    myDeploymentModels.clear();

    Element deploymentElement = element.getChild(DEPLOYMENT_ELEMENT);
    if (deploymentElement != null) {
      ArtifactPointerManager pointerManager = ArtifactPointerManager.getInstance(myProject);
      ModulePointerManager modulePointerManager = ModulePointerManager.getInstance(myProject);
      JavaeeDeploymentUtil deploymentUtil = JavaeeDeploymentUtil.getInstance();
      // The item subclass is chosen by tag name, as mapped in DeploymentSettingsState's
      // @XCollection.
      DeploymentSettingsState state = XmlSerializer.deserialize(deploymentElement, DeploymentSettingsState.class);

      for (DeploymentItemState settingsState : state.getDeploymentItems()) {
        DeploymentSource deploymentSource;
        if (settingsState instanceof ArtifactDeploymentSettingsState) {
          // The pointer is created from the stored name alone, so it can be created even when no
          // artifact of that name exists at present.
          ArtifactPointer pointer = pointerManager.createPointer(((ArtifactDeploymentSettingsState)settingsState).myArtifactName);
          deploymentSource = deploymentUtil.createArtifactDeploymentSource(pointer);
        }
        else if (settingsState instanceof ExternalFileDeploymentSettingsState) {
          String filePath = ((ExternalFileDeploymentSettingsState)settingsState).myFilePath;
          // writeTo stores paths in system-independent form, so they are converted back to the
          // local separator here.
          deploymentSource = deploymentUtil.createExternalFileDeploymentSource(new File(FileUtil.toSystemDependentName(filePath)));
        }
        else if (settingsState instanceof ModuleDeploymentSettingsState) {
          ModulePointer pointer = modulePointerManager.create(((ModuleDeploymentSettingsState)settingsState).myModuleName);
          deploymentSource = deploymentUtil.createModuleDeploymentSource(pointer);
        }
        else if (settingsState instanceof CustomDeploymentSettingsState) {
          Element sourceSettings = ((CustomDeploymentSettingsState)settingsState).mySourceTag;
          // Custom items are the only ones dropped: this happens when there is no source tag, the
          // type id matches no extension, or load returns null.
          deploymentSource = null;
          if (sourceSettings != null) {
            DeploymentSourceType<?> type = findDeploymentSourceType(sourceSettings.getAttributeValue(SOURCE_TYPE_ATTRIBUTE));
            if (type != null) {
              // load runs inside ReadAction.compute, so it executes under the read lock.
              deploymentSource = (DeploymentSource)ReadAction.compute(() -> type.load(sourceSettings, myProject));
            }
          }
          if (deploymentSource == null) {
            continue;
          }
        }
        else {
          throw new InvalidDataException("Unknown state: " + settingsState);
        }

        DeploymentModel model = myDeploymentProvider.createNewDeploymentModel(myCommonStrategy, deploymentSource);
        // When the item has no settings element, the model keeps whatever state the provider gave
        // it on creation.
        Element settings = settingsState.getSettings();
        if (settings != null) {
          model.readExternal(settings);
        }

        myDeploymentModels.add(model);
      }
    }
  }

  @Nullable
  private static DeploymentSourceType<?> findDeploymentSourceType(final @Nullable String id) {
    // This is a linear scan over the registered extensions; a null id matches nothing, because
    // getId().equals(null) is false.
    for (DeploymentSourceType<?> type : DeploymentSourceType.EP_NAME.getExtensions()) {
      if (type.getId().equals(id)) {
        return type;
      }
    }
    return null;
  }

  public void writeTo(@NotNull Element element) throws WriteExternalException {
    DeploymentSettingsState state = new DeploymentSettingsState();

    for (DeploymentModel model : myDeploymentModels) {
      DeploymentItemState settingsState;

      DeploymentSource source = model.getDeploymentSource();
      // Custom providers are checked first, so a source claimed by any of them is written as a
      // custom item, even if it is also an artifact, file or module source.
      if (ContainerUtil.or(myDeploymentProvider.getCustomDeploymentProviders(), customProvider -> customProvider.isSourceProvided(source))) {
        DeploymentSourceType type = source.getType();
        // The type id goes in the "type" attribute, which readFrom uses to find the type again;
        // the type then writes the source's own data into the same element.
        Element t = new Element(SOURCE_TAG).setAttribute(SOURCE_TYPE_ATTRIBUTE, type.getId());
        type.save(source, t);
        settingsState = new CustomDeploymentSettingsState(t);
      }
      else if (source instanceof ArtifactDeploymentSource) {
        settingsState = new ArtifactDeploymentSettingsState(((ArtifactDeploymentSource)source).getArtifactPointer().getArtifactName());
      }
      else if (source instanceof ExternalFileDeploymentSource) {
        ExternalFileDeploymentSource externalFileDeploymentSource = (ExternalFileDeploymentSource)source;
        // The path is stored in system-independent form, so the same file reads back on any
        // platform.
        settingsState = new ExternalFileDeploymentSettingsState(FileUtil.toSystemIndependentName(externalFileDeploymentSource.getFilePath()));
      }
      else if (source instanceof ModuleDeploymentSource) {
        ModuleDeploymentSource moduleDeploymentSource = (ModuleDeploymentSource)source;
        settingsState = new ModuleDeploymentSettingsState(moduleDeploymentSource.getModulePointer().getModuleName());
      }
      else {
        throw new WriteExternalException("Unknown source: " + source);
      }

      // Every item gets a settings element, even when writeExternal adds nothing to it.
      Element settings = new Element("settings");
      model.writeExternal(settings);
      settingsState.setSettings(settings);

      state.getDeploymentItems().add(settingsState);
    }

    // Fields left at their default values are omitted; the root is the "deployment" tag, which is
    // added beside any existing children, and readFrom only reads the first child with that name.
    Element deploymentElement = XmlSerializer.serialize(state, new SkipDefaultValuesSerializationFilters());
    element.addContent(deploymentElement);
  }

  public void setModels(List<DeploymentModel> models) {
    myDeploymentModels.clear();
    // The models are copied into the owned list, so later changes to the argument list do not
    // affect this object.
    myDeploymentModels.addAll(models);
  }


  @Tag("deployment")
  public static class DeploymentSettingsState {
    @SuppressWarnings({"WeakerAccess"}) private List<DeploymentItemState> myDeploymentItems = new ArrayList<>();

    /**
     * Without a surrounding tag, the items sit directly under the deployment element, and each
     * item's tag selects its class on read.
     */
    @Property(surroundWithTag = false)
    @XCollection(elementTypes = {ExternalFileDeploymentSettingsState.class, ArtifactDeploymentSettingsState.class, ModuleDeploymentSettingsState.class, CustomDeploymentSettingsState.class})
    public List<DeploymentItemState> getDeploymentItems() {
      return myDeploymentItems;
    }

    public void setDeploymentItems(List<DeploymentItemState> deploymentItems) {
      myDeploymentItems = deploymentItems;
    }
  }

  /**
   * Holds each model's serialized settings, which are written as a nested "settings" element
   * inside the item's tag.
   */
  public abstract static class DeploymentItemState {
    private Element mySettings;

    @Tag("settings")
    public Element getSettings() {
      return mySettings;
    }

    public void setSettings(Element settings) {
      mySettings = settings;
    }
  }

  @Tag("artifact")
  public static class ArtifactDeploymentSettingsState extends DeploymentItemState {
    /**
     * The artifact name is stored as a "name" attribute, so an item reads as an artifact element
     * carrying that attribute plus its settings.
     */
    @SuppressWarnings({"WeakerAccess"}) @Attribute("name") public String myArtifactName;

    /**
     * XmlSerializer needs this no-argument constructor to create the bean when it deserializes an
     * item.
     */
    public ArtifactDeploymentSettingsState() {
    }

    public ArtifactDeploymentSettingsState(String artifactName) {
      myArtifactName = artifactName;
    }
  }

  @Tag("module")
  public static class ModuleDeploymentSettingsState extends DeploymentItemState {
    /**
     * The module is stored only by name; readFrom resolves it through a module pointer.
     */
    @SuppressWarnings({"WeakerAccess"}) @Attribute("name") public String myModuleName;

    public ModuleDeploymentSettingsState() {
    }

    public ModuleDeploymentSettingsState(String moduleName) {
      myModuleName = moduleName;
    }
  }

  @Tag("file")
  public static class ExternalFileDeploymentSettingsState extends DeploymentItemState {
    /**
     * Holds the system-independent path written by writeTo.
     */
    @SuppressWarnings({"WeakerAccess"}) @Attribute("path") public String myFilePath;

    public ExternalFileDeploymentSettingsState() {
    }

    public ExternalFileDeploymentSettingsState(String filePath) {
      myFilePath = filePath;
    }
  }

  @Tag("custom")
  public static class CustomDeploymentSettingsState extends DeploymentItemState {
    /**
     * The custom source data is stored as a whole child "source" element, carrying the type id
     * attribute that findDeploymentSourceType looks up.
     */
    @SuppressWarnings({"WeakerAccess"}) @Tag(SOURCE_TAG) public Element mySourceTag;

    public CustomDeploymentSettingsState() {
    }

    public CustomDeploymentSettingsState(Element sourceTag) {
      mySourceTag = sourceTag;
    }
  }
}
