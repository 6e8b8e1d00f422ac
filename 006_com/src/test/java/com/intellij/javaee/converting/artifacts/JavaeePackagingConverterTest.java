/*
 * Puts a project file tree into a conversion context, picks the registered Java EE packaging
 * provider, and runs its module and run configuration processors over a web facet and over a
 * deployment of that facet. The calls go through the whole sequence: isConversionNeeded on both
 * processors, module preProcess, preProcessingFinished, module process, run configuration process,
 * module postProcess, and postProcessingFinished. The artifacts and the deployment entry are then
 * read from the same elements. The child helper finds layout elements by name, so the checks
 * depend on sibling order only where they use an index.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ComponentManagerSettings;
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

import java.io.File;
import java.io.StringReader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered packaging converter turns a web facet's old building and packaging settings into an exploded and an archive
 * artifact saved in the project file (the module's classes under WEB-INF/classes, a module library under WEB-INF/lib), and
 * the run configuration deploying the facet into one deploying its exploded artifact.
 */
class JavaeePackagingConverterTest {
  @Test
  void convertsAWebFacetsPackagingIntoArtifacts() throws Exception {
    // The project tree starts empty; the artifacts the converter saves appear under its first
    // component.
    Launcher.load();
    Element project = parse("<project/>");
    ConversionContext context = new ConversionContext() {
      @Override
      public ComponentManagerSettings getProjectSettings() {
        return new ComponentManagerSettings() {
          @Override
          public File getFile() {
            return new File("shop.ipr");
          }

          @Override
          public Element getRootElement() {
            return project;
          }
        };
      }
    };
    ConverterProvider provider = Registry.<Object>extensions("com.intellij.project.converterProvider").stream()
      .filter(JavaeePackagingConverterProvider.class::isInstance).map(ConverterProvider.class::cast).findFirst().orElseThrow();
    ProjectConverter converter = provider.createConverter(context);

    // The building settings ask for two outputs, both enabled: an exploded folder in out/shop and
    // an archive at dist/shop.war. The packaging puts the module's classes in /WEB-INF/classes and
    // the module library json in /WEB-INF/lib. The project library legacy is marked
    // DO_NOT_PACKAGE, so it should not appear in the layout.
    Element module = parse(
      "<module type='JAVA_MODULE'><component name='FacetManager'><facet type='web' name='shop-web'><configuration>" +
      " <building><setting name='EXPLODED_URL' value='file://$PROJECT_DIR$/out/shop'/><setting name='EXPLODED_ENABLED' value='true'/>" +
      "  <setting name='JAR_URL' value='file://$PROJECT_DIR$/dist/shop.war'/><setting name='JAR_ENABLED' value='true'/></building>" +
      " <packaging>" +
      "  <containerElement type='module' name='shop-web'><attribute name='method' value='COPY_FILES'/>" +
      "   <attribute name='URI' value='/WEB-INF/classes'/></containerElement>" +
      "  <containerElement type='library' level='module' name='json'><attribute name='method' value='COPY_FILES'/>" +
      "   <attribute name='URI' value='/WEB-INF/lib'/></containerElement>" +
      "  <containerElement type='library' level='project' name='legacy'><attribute name='method' value='DO_NOT_PACKAGE'/></containerElement>" +
      " </packaging></configuration></facet></component></module>");
    ModuleSettings web = new ModuleSettings() {
      @Override
      public Element getRootElement() {
        return module;
      }

      @Override
      public String getModuleName() {
        return "shop-web";
      }
    };
    // The run configuration deploys the facet through a JAVAEE_FACET entry that refers to the
    // facet by its FACET_ID.
    Element configuration = parse("<configuration type='TomcatLocal'><deployment>" +
                                  "<JAVAEE_FACET FACET_ID='shop-web/web/shop-web'><settings/></JAVAEE_FACET></deployment></configuration>");
    RunManagerSettings runManager = () -> List.of(configuration);

    ConversionProcessor<ModuleSettings> modules = converter.createModuleFileConverter();
    ConversionProcessor<RunManagerSettings> runConfigurations = converter.createRunConfigurationsConverter();
    assertTrue(modules.isConversionNeeded(web));
    assertTrue(runConfigurations.isConversionNeeded(runManager));
    modules.preProcess(web);
    // preProcessingFinished is called once, after every preProcess and before any process.
    converter.preProcessingFinished();
    modules.process(web);
    // The run configuration is converted after the module's process step and before its
    // postProcess.
    runConfigurations.process(runManager);
    modules.postProcess(web);
    converter.postProcessingFinished();

    // The converted facet no longer needs conversion, so running the converter again finds nothing
    // left to do.
    assertFalse(modules.isConversionNeeded(web));
    Element deployed = configuration.getChild("deployment").getChild("artifact");
    // The deployed name joins the two "shop-web" names with a colon and adds " exploded", which is
    // the name of the exploded artifact below.
    assertEquals("shop-web:shop-web exploded", deployed.getAttributeValue("name"));
    // The old entry's settings child is carried over exactly once, not copied twice.
    assertEquals(1, deployed.getChildren("settings").size());

    List<Element> artifacts = project.getChild("component").getChildren("artifact");
    // Exactly two artifacts are saved, the exploded one first and then the archive.
    assertEquals(2, artifacts.size());
    Element exploded = artifacts.get(0);
    assertEquals("exploded-war", exploded.getAttributeValue("type"));
    assertEquals("$PROJECT_DIR$/out/shop", exploded.getChildText("output-path"));
    Element root = exploded.getChild("root");
    // The first element of the layout root holds the facet's resources, placed ahead of the
    // WEB-INF folder.
    assertEquals("javaee-facet-resources", ((Element)root.getChildren().get(0)).getAttributeValue("id"));
    Element webInf = child(root, "WEB-INF");
    // The module's classes go under WEB-INF/classes, referenced by the module name "shop-web".
    assertEquals("shop-web", child(child(webInf, "classes"), null).getAttributeValue("name"));
    Element library = child(child(webInf, "lib"), null);
    assertEquals("library", library.getAttributeValue("id"));
    assertEquals("json", library.getAttributeValue("name"));
    // A module-level library needs its module's name as well, so the entry carries module-name
    // "shop-web".
    assertEquals("shop-web", library.getAttributeValue("module-name"));
    // legacy was marked DO_NOT_PACKAGE, so no element of that name is found at the top level of
    // the layout.
    assertNull(child(root, "legacy"));

    Element war = artifacts.get(1);
    assertEquals("war", war.getAttributeValue("type"));
    assertEquals("$PROJECT_DIR$/dist", war.getChildText("output-path"));
    Element archive = war.getChild("root");
    assertEquals("archive", archive.getAttributeValue("id"));
    assertEquals("shop.war", archive.getAttributeValue("name"));
    // The archive refers to the exploded artifact by name instead of repeating its layout.
    assertEquals("shop-web:shop-web exploded", ((Element)archive.getChildren().get(0)).getAttributeValue("artifact-name"));
  }

  /** The child layout element of that name (the first child where no name is given). */
  private static Element child(Element parent, String name) {
    // Only the children named "element" are visited, in document order, and the first match wins.
    // If nothing matches, the result is null, which the legacy check relies on.
    for (Object o : parent.getChildren("element")) {
      if (name == null || name.equals(((Element)o).getAttributeValue("name"))) return (Element)o;
    }
    return null;
  }

  /**
   * Each call parses its own document and returns that document's root element.
   */
  private static Element parse(String xml) throws Exception {
    return new SAXBuilder().build(new StringReader(xml)).getRootElement();
  }
}
