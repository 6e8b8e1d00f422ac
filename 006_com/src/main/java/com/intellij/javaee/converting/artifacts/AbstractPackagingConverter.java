package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ComponentManagerSettings;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

/**
 * The base of the conversions of old packaging settings into artifacts: it keeps the conversion's context and saves the
 * artifacts it collects into the project's artifact manager component.
 */
public abstract class AbstractPackagingConverter extends ProjectConverter {
  @NonNls private static final String ARTIFACT_MANAGER_COMPONENT_NAME = "ArtifactManager";
  protected final ConversionContext myContext;

  protected AbstractPackagingConverter(ConversionContext context) {
    myContext = context;
  }

  public ConversionContext getContext() {
    return myContext;
  }

  /** The project file too: the artifacts are saved in it. */
  @Override
  public Collection<File> getAdditionalAffectedFiles() {
    List<File> files = new ArrayList<>(super.getAdditionalAffectedFiles());
    ComponentManagerSettings settings = myContext.getProjectSettings();
    if (settings != null && settings.getFile() != null) {
      files.add(settings.getFile());
    }
    return files;
  }

  /** A path of the module (with its macros expanded) as the project's settings write it. */
  public String expandModuleMacros(String path, ModuleSettings moduleSettings) {
    return myContext.collapsePath(moduleSettings.expandPath(path));
  }

  /**
   * Adds each artifact to the project's artifact manager as {@code <artifact type name><output-path/><root/></artifact>}, the
   * layout's root element taken over as the artifact's root.
   */
  protected void saveArtifacts(Collection<ArtifactState> artifacts) throws CannotConvertException {
    if (artifacts.isEmpty()) return;
    ComponentManagerSettings settings = myContext.getProjectSettings();
    if (settings == null) {
      throw new CannotConvertException("The project's settings are not available: its artifacts cannot be saved");
    }
    Element manager = settings.getComponentElement(ARTIFACT_MANAGER_COMPONENT_NAME);
    if (manager == null) {
      manager = JDomSerializationUtil.createComponentElement(ARTIFACT_MANAGER_COMPONENT_NAME);
      JDomSerializationUtil.addComponent(settings.getRootElement(), manager);
    }
    for (ArtifactState state : artifacts) {
      Element artifact = new Element("artifact");
      artifact.setAttribute("type", state.getArtifactType());
      artifact.setAttribute("name", state.getName());
      if (state.getOutputPath() != null) {
        artifact.addContent(new Element("output-path").setText(state.getOutputPath()));
      }
      Element root = state.getRootElement();
      if (root != null) {
        Element copy = (Element)root.clone();
        copy.detach();
        copy.setName("root");
        artifact.addContent(copy);
      }
      manager.addContent(artifact);
    }
  }
}
