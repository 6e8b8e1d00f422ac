package com.intellij.spring.integration.inspections.jam;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.facet.FacetManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.spring.integration.SpringIntegrationBundle;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered JAM inspections over a user's annotated endpoints, as Java text in a module. */
class SpringIntegrationJamInspectionsTest {
  private static List<String> run(Class<?> inspectionClass, Path source) {
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(inspectionClass::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
    return inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
      .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList();
  }

  @Test
  void endpointsOfTheUsersClassAreChecked(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path source = Files.writeString(dir.resolve("Orders.java"), """
      import org.springframework.integration.annotation.InboundChannelAdapter;
      import org.springframework.integration.annotation.Poller;
      import org.springframework.integration.annotation.ServiceActivator;
      public class Orders {
        @InboundChannelAdapter(value = "orders", poller = @Poller(fixedDelay = "1000", fixedRate = "2000"))
        public void poll(String since) {}
        @ServiceActivator(inputChannel = "missing")
        public String handle(String order) { return order; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("integration-orders", dir);
    try {
      assertEquals(List.of(
        "@Poller(fixedDelay = \"1000\", fixedRate = \"2000\"): 'fixedDelay' cannot be used together with other poller attributes",
        "poll: An inbound channel adapter method must return a value",
        "poll: An inbound channel adapter method must have no parameters"),
        run(SpringIntegrationMethodEndpointInconsistencyInspection.class, source));
      assertEquals(List.of("\"orders\": Cannot find channel", "\"missing\": Cannot find channel"),
        run(UnresolvedMessageChannelInspection.class, source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * An inbound channel adapter without a poller is reported unless the module's Spring model has a bean (here an XML
   * bean's alias) of the default poller's name; a misspelt name is no such bean.
   */
  @Test
  void aDefaultPollerBeanStandsForAMissingPoller(@TempDir Path dir) throws Exception {
    Launcher.load();
    String noPoller = "@InboundChannelAdapter(\"feed\"): " + SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.no.poller");
    assertEquals(List.of(noPoller), pollerProblems(dir.resolve("misspelt"), "org.springframework.integration.context.defaultPollerMetadat"));
    assertEquals(List.of(), pollerProblems(dir.resolve("defined"), "org.springframework.integration.context.defaultPollerMetadata"));
  }

  private static List<String> pollerProblems(Path dir, String pollerName) throws Exception {
    Path source = Files.writeString(Files.createDirectories(dir).resolve("Feed.java"), """
      import org.springframework.integration.annotation.InboundChannelAdapter;
      public class Feed {
        @InboundChannelAdapter("feed")
        public String poll() { return "item"; }
      }
      """);
    Path beans = Files.writeString(dir.resolve("beans.xml"), "<beans><bean id='poller' name='" + pollerName +
                                                             "' class='org.springframework.integration.scheduling.PollerMetadata'/></beans>");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("integration-" + dir.getFileName(), dir);
    try {
      FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
        "<component><facet type='Spring' name='Spring'><configuration><fileset id='beans' name='Beans'><file>" + beans.toUri() +
        "</file></fileset></configuration></facet></component>")).getRootElement());
      return run(SpringIntegrationMethodEndpointInconsistencyInspection.class, source);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
