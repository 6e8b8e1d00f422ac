/*
 * Loads the host, picks the Java EE converter provider out of the registered project converter
 * providers, and runs its converter over JDOM trees parsed from strings. The module file processor
 * runs first, on a web module and a plain module; then the run configurations processor runs on a
 * deployment that lists both modules by name. Conversion changes the parsed elements in place, so
 * every check reads back the same Element objects the test handed in. The run configuration step
 * expects the facet the module step created, identified by the module name and the facet type.
 */
package com.intellij.javaee.converting;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.conversion.RunManagerSettings;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

import java.io.StringReader;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered converter provider's converter turns an old web module file into a Java module with a web facet, and the
 * run configuration deploying it by module name into one deploying that facet (a plain module's entry stays).
 */
class JavaeeProjectConverterTest {
  @Test
  void convertsAnOldWebModuleAndItsRunConfiguration() throws Exception {
    Launcher.load();
    // Extensions come back untyped, so the stream keeps only the JavaeeConverterProvider instance;
    // orElseThrow fails the test if that provider is not registered.
    ConverterProvider provider = Registry.<Object>extensions("com.intellij.project.converterProvider").stream()
      .filter(JavaeeConverterProvider.class::isInstance).map(ConverterProvider.class::cast).findFirst().orElseThrow();
    // The context overrides nothing, so the converter gets no project or compiler settings from
    // it.
    ProjectConverter converter = provider.createConverter(new ConversionContext() {});

    // The old module is marked by its J2EE_WEB_MODULE type and carries the web module components
    // with a single web root.
    Element module = parse("<module type='J2EE_WEB_MODULE'><component name='WebModuleBuildComponent'/><component name='WebModuleProperties'>" +
                           "<webroots><root url='file://web' relative='/'/></webroots></component></module>");
    ModuleSettings web = settings("shop-web", module);
    Element plain = parse("<module type='JAVA_MODULE'/>");
    ConversionProcessor<ModuleSettings> modules = converter.createModuleFileConverter();
    assertTrue(modules.isConversionNeeded(web));
    // A JAVA_MODULE needs no conversion, so it is never passed to preProcess or process below.
    assertFalse(modules.isConversionNeeded(settings("util", plain)));
    modules.preProcess(web);
    modules.process(web);
    // The same element now carries the plain Java module type, and a FacetManager component with a
    // facet of type "web" has been added to it.
    assertEquals("JAVA_MODULE", module.getAttributeValue("type"));
    assertEquals("web", JDomSerializationUtil.findComponent(module, "FacetManager").getChild("facet").getAttributeValue("type"));

    // The deployment names two modules: only "shop-web" was converted, and its settings carry the
    // context path "/shop".
    Element configuration = parse("<configuration type='TomcatLocal'><deployment>" +
                                  "<module name='shop-web'><settings><option name='CONTEXT_PATH' value='/shop'/></settings></module>" +
                                  "<module name='util'/></deployment></configuration>");
    // RunManagerSettings is written as a lambda, so it has a single abstract method, which here
    // hands back the one configuration element.
    RunManagerSettings runManager = () -> List.of(configuration);
    ConversionProcessor<RunManagerSettings> runConfigurations = converter.createRunConfigurationsConverter();
    assertTrue(runConfigurations.isConversionNeeded(runManager));
    runConfigurations.process(runManager);
    // The entries keep their order, so index 0 is the converted web entry and index 1 is the
    // untouched one.
    List<Element> entries = configuration.getChild("deployment").getChildren();
    assertEquals("JAVAEE_FACET", entries.get(0).getName());
    // The expected id joins the module name "shop-web", the facet type "web" and "shop-web" again,
    // with slashes between them.
    assertEquals("shop-web/web/shop-web", entries.get(0).getAttributeValue("FACET_ID"));
    // The settings child, with its CONTEXT_PATH option, moves across to the new entry.
    assertEquals("/shop", entries.get(0).getChild("settings").getChild("option").getAttributeValue("value"));
    // "util" was never converted, so it keeps its plain module entry.
    assertEquals("module", entries.get(1).getName());
  }

  /**
   * Each call parses its own document, so the trees the test builds share no nodes.
   */
  private static Element parse(String xml) throws Exception {
    return new SAXBuilder().build(new StringReader(xml)).getRootElement();
  }

  /**
   * Ties a module name to a parsed root, so that a converter sees the pair as one module file.
   */
  private static ModuleSettings settings(String name, Element root) {
    return new ModuleSettings() {
      @Override
      public Element getRootElement() {
        return root;
      }

      @Override
      public String getModuleName() {
        return name;
      }
    };
  }
}
