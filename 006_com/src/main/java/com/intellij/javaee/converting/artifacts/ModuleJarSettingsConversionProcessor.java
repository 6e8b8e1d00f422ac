package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

/**
 * Turns a module's old jar settings (its {@code BuildJarSettings} component: the jar's URL, whether it is built, and the
 * packaged links as {@code containerElement}s) into a jar artifact of the module's output and those links; the component
 * goes once it is read.
 */
public class ModuleJarSettingsConversionProcessor extends ConversionProcessor<ModuleSettings> {
  @NonNls private static final String COMPONENT_NAME = "BuildJarSettings";
  private final JarPackagingConverter myConverter;

  public ModuleJarSettingsConversionProcessor(JarPackagingConverter converter) {
    myConverter = converter;
  }

  @Override
  public boolean isConversionNeeded(ModuleSettings moduleSettings) {
    return moduleSettings.getComponentElement(COMPONENT_NAME) != null;
  }

  @Override
  public void process(ModuleSettings moduleSettings) {
    Element component = moduleSettings.getComponentElement(COMPONENT_NAME);
    if (component == null) return;
    String jarUrl = JDomConvertingUtil.getOptionValue(component, "jarUrl");
    String jarPath = jarUrl == null ? null : VfsUtilCore.urlToPath(jarUrl);
    if (Boolean.parseBoolean(JDomConvertingUtil.getOptionValue(component, "buildJar")) && !StringUtil.isEmpty(jarPath)) {
      String path = myConverter.expandModuleMacros(jarPath, moduleSettings);
      Element archive = PackagingConversionUtil.createDirectoryOrArchive(PathUtil.getFileName(path), true);
      PackagingConversionUtil.addModuleOutput(archive, moduleSettings.getModuleName());
      List<String> classpath = new ArrayList<>();
      // links via the manifest go beside the jar, in the artifact's output folder
      Element external = PackagingConversionUtil.createArtifactRoot();
      PackagingConversionUtil.processPackagingElements(component, moduleSettings, myConverter.getContext(),
        new ContainerElementProcessorBase<JarPackagingConverter>(archive, external, moduleSettings, myConverter) {
          @Override
          protected List<String> getOrCreateClasspath() {
            return classpath;
          }
        });
      ArtifactState state = new ArtifactState();
      state.setName(moduleSettings.getModuleName());
      state.setArtifactType("jar");
      state.setOutputPath(PathUtil.getParentPath(path));
      if (external.getChildren().isEmpty()) {
        state.setRootElement(archive);
      }
      else {
        external.addContent(0, archive);
        state.setRootElement(external);
      }
      myConverter.addArtifact(state);
    }
    component.detach();
  }
}
