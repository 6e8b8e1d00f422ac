/*
 * Builds a conversion context backed by two in-memory trees, a project file and a compiler
 * settings file. It gets the converter from the registered jar packaging provider and runs only
 * the module processor's process step on one module that holds old jar build settings, then calls
 * postProcessingFinished. The checks afterwards read the same trees: the project tree should have
 * gained the artifact, and the compiler tree should have lost its component.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ComponentManagerSettings;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.StringReader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered jar converter turns a module's old jar settings into a jar artifact (the module's output and a library in
 * the jar, a library linked via the manifest beside it) saved in the project file, and drops the old project-level jar settings.
 */
class JarPackagingConverterTest {
  @Test
  void convertsAModulesJarSettingsIntoAJarArtifact() throws Exception {
    Launcher.load();
    Element project = parse("<project/>");
    // The compiler file starts with the old project-level BuildJarProjectSettings component, so
    // the test can check afterwards that it was removed.
    Element compiler = parse("<project><component name='BuildJarProjectSettings'/></project>");
    ConversionContext context = new ConversionContext() {
      // getFile only builds a relative File from the name; the helper itself never touches the
      // disk.
      @Override public ComponentManagerSettings getProjectSettings() { return settings("tool.ipr", project); }
      @Override public ComponentManagerSettings getCompilerSettings() { return settings("compiler.xml", compiler); }
    };
    ProjectConverter converter = Registry.<Object>extensions("com.intellij.project.converterProvider").stream()
      .filter(JarPackagingConverterProvider.class::isInstance).map(ConverterProvider.class::cast).findFirst().orElseThrow()
      .createConverter(context);
    // jarUrl gives both the output folder and the jar name. The json library uses
    // JAR_AND_COPY_FILE and should end up inside the jar. The log library uses
    // COPY_FILES_AND_LINK_VIA_MANIFEST with URI /lib, so it should end up in a lib folder beside
    // the jar.
    Element module = parse(
      "<module><component name='BuildJarSettings'><option name='jarUrl' value='file://$PROJECT_DIR$/dist/tool.jar'/>" +
      " <option name='buildJar' value='true'/>" +
      " <containerElement type='library' level='project' name='json'><attribute name='method' value='JAR_AND_COPY_FILE'/>" +
      "  <attribute name='URI' value='/lib/json.jar'/></containerElement>" +
      " <containerElement type='library' level='project' name='log'><attribute name='method' value='COPY_FILES_AND_LINK_VIA_MANIFEST'/>" +
      "  <attribute name='URI' value='/lib'/></containerElement>" +
      "</component></module>");
    ModuleSettings tool = new ModuleSettings() {
      @Override public Element getRootElement() { return module; }
      @Override public String getModuleName() { return "tool"; }
    };

    ConversionProcessor<ModuleSettings> modules = converter.createModuleFileConverter();
    assertTrue(modules.isConversionNeeded(tool));
    modules.process(tool);
    // All the checks below come only after this call, which closes the conversion.
    converter.postProcessingFinished();

    // Once converted, the same module no longer needs conversion, so the processor must no longer
    // find the old settings in it.
    assertFalse(modules.isConversionNeeded(tool));
    // The compiler file's only component was the old jar setting, so after conversion it has no
    // component at all.
    assertNull(compiler.getChild("component"));
    List<Element> artifacts = project.getChild("component").getChildren("artifact");
    assertEquals(1, artifacts.size());
    assertEquals("jar", artifacts.get(0).getAttributeValue("type"));
    assertEquals("$PROJECT_DIR$/dist", artifacts.get(0).getChildText("output-path"));
    List<Element> root = artifacts.get(0).getChild("root").getChildren("element");
    // The artifact root holds the archive "tool.jar" followed by a "lib" directory beside it, in
    // that order.
    assertEquals(List.of("archive tool.jar", "directory lib"), root.stream().map(e -> e.getAttributeValue("id") + " " + e.getAttributeValue("name")).toList());
    List<Element> jar = root.get(0).getChildren("element");
    // The first entry inside the jar is the output of the module "tool".
    assertEquals("tool", jar.get(0).getAttributeValue("name"));
    // The json library sits two levels deeper, under the jar's second entry.
    assertEquals("json", ((Element)jar.get(1).getChild("element").getChild("element")).getAttributeValue("name"));
    // The log library lies inside the lib directory, outside the jar, matching its manifest-link
    // method.
    assertEquals("log", root.get(1).getChild("element").getAttributeValue("name"));
  }

  /**
   * Pairs a file name with a parsed root; the converter reads and writes only the root element it
   * is given.
   */
  private static ComponentManagerSettings settings(String file, Element root) {
    return new ComponentManagerSettings() {
      @Override public File getFile() { return new File(file); }
      @Override public Element getRootElement() { return root; }
    };
  }

  private static Element parse(String xml) throws Exception {
    return new SAXBuilder().build(new StringReader(xml)).getRootElement();
  }
}
