/*
 * Converts per-module jar build settings into artifacts. The module-level processor it creates
 * reports each artifact through addArtifact, and the states collect in a shared list.
 * postProcessingFinished then saves them all at once and drops the old jar-build component from
 * the compiler settings.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ComponentManagerSettings;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

public class JarPackagingConverter extends AbstractPackagingConverter {
  private final List<ArtifactState> myArtifactStates = new ArrayList<ArtifactState>();

  public JarPackagingConverter(ConversionContext context) {
    super(context);
  }

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new ModuleJarSettingsConversionProcessor(this);
  }

  @Override
  public Collection<File> getAdditionalAffectedFiles() {
    // The compiler settings file is listed because postProcessingFinished edits it by detaching a
    // component. It is skipped when the project has no compiler settings.
    List<File> files = new ArrayList<File>(super.getAdditionalAffectedFiles());
    ComponentManagerSettings settings = myContext.getCompilerSettings();
    if (settings != null) {
      files.add(settings.getFile());
    }
    return files;
  }

  public void postProcessingFinished() throws CannotConvertException {
    // Runs after the module processors are done, so the list holds all the artifact states they
    // reported through addArtifact.
    saveArtifacts(myArtifactStates);
    ComponentManagerSettings compilerSettings = myContext.getCompilerSettings();
    if (compilerSettings != null) {
      Element component = compilerSettings.getComponentElement(BUILD_JAR_PROJECT_SETTINGS_COMPONENT_NAME);
      if (component != null) {
        component.detach();
      }
    }
  }

  public void addArtifact(ArtifactState artifactState) {
    myArtifactStates.add(artifactState);
  }

  @NonNls private static final String BUILD_JAR_PROJECT_SETTINGS_COMPONENT_NAME = "BuildJarProjectSettings";
}
