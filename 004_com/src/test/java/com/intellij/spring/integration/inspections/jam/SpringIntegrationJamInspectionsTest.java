/*
 * Checks two registered JAM inspections, method endpoint inconsistency and unresolved channel,
 * against endpoint methods written as Java files into temporary directories. Each directory backs
 * a new module. Each test runs an inspection through run, compares the reported problems in order
 * with an expected list, and disposes its modules in a finally block. The poller tests also load a
 * Spring facet whose file set decides which configuration the inspection sees.
 */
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
  /**
   * Finds the first registered local inspection that is an instance of the given class, throwing
   * NoSuchElementException if there is none. It looks up the PSI file for the path through the
   * local file system and runs the inspection on it. Each problem is rendered as the element's
   * text, a colon and a space, then the description template, for example "missing": Cannot find
   * channel.
   */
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
    // The adapter's poller sets both fixedDelay and fixedRate, and its method returns void while
    // taking a parameter, giving three inconsistency problems. Neither the adapter's channel nor
    // the activator's is defined, giving two unresolved ones.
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
    // A module over the temporary directory; it is disposed in the finally block even when an
    // assertion fails.
    Module module = modules.newModule("integration-orders", dir);
    try {
      // Expected in the order the inspection reports them: the poller problem first, then the two
      // method problems.
      assertEquals(List.of(
        "Poller: 'fixedDelay' cannot be used together with other poller attributes",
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

  @Test
  void endpointsOfAClassNestedInAnInnerClassAreChecked(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The endpoint sits in a class nested two levels inside the top-level class, with the
    // annotation written fully qualified instead of imported.
    Path source = Files.writeString(dir.resolve("Shop.java"), """
      public class Shop { public static class Orders { public static class Returns {
        @org.springframework.integration.annotation.ServiceActivator(inputChannel = "missing")
        public String handle(String order) { return order; }
      } } }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("integration-returns", dir);
    try {
      assertEquals(List.of("\"missing\": Cannot find channel"), run(UnresolvedMessageChannelInspection.class, source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * An inbound channel adapter without a poller is reported unless the module's Spring model has a bean (an XML bean's
   * alias, an {@code <alias>} tag's, or a {@code @Bean} method's name) of the default poller's name; a misspelt name is no such bean.
   */
  @Test
  void aDefaultPollerBeanStandsForAMissingPoller(@TempDir Path dir) throws Exception {
    Launcher.load();
    // A problem on the annotation shows its text, InboundChannelAdapter, before the bundle's
    // message for a missing poller.
    String noPoller = "InboundChannelAdapter: " + SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.no.poller");
    // name is the default poller bean name. bean declares a PollerMetadata bean whose id is not
    // that name, for the alias cases.
    String name = "org.springframework.integration.context.defaultPollerMetadata", bean = "<bean id='poller' class='" + POLLER + "'/>";
    // Each case gets its own subdirectory, and so its own module and files; an appended x makes
    // the name miss.
    assertEquals(List.of(noPoller), pollerProblems(dir.resolve("misspelt"), "beans.xml", beans("<bean id='poller' name='" + name + "x' class='" + POLLER + "'/>")));
    assertEquals(List.of(), pollerProblems(dir.resolve("defined"), "beans.xml", beans("<bean id='poller' name='" + name + "' class='" + POLLER + "'/>")));
    // an <alias> tag's alias, and a @Bean method's name
    assertEquals(List.of(), pollerProblems(dir.resolve("aliased"), "beans.xml", beans(bean + "<alias name='poller' alias='" + name + "'/>")));
    // An alias to the misspelt name counts no more than a misspelt bean name.
    assertEquals(List.of(noPoller), pollerProblems(dir.resolve("misaliased"), "beans.xml", beans(bean + "<alias name='poller' alias='" + name + "x'/>")));
    // Here the configuration is a Java file whose Bean method carries the exact name.
    assertEquals(List.of(), pollerProblems(dir.resolve("named"), "Pollers.java", "public class Pollers { @org.springframework.context.annotation.Bean(name = \"" +
                                                                                  name + "\") public " + POLLER + " poller() { return null; } }"));
  }

  /**
   * A component scan takes the classes of its own module: of two modules that share the package, the one whose scan finds a
   * default poller bean has its endpoint's poller, the other not.
   */
  @Test
  void aScanFindsThePollerOfItsOwnModuleOnly(@TempDir Path dir) throws Exception {
    Launcher.load();
    String noPoller = "InboundChannelAdapter: " + SpringIntegrationBundle.message("SpringIntegrationMethodEndpointInconsistencyInspection.no.poller");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    List<Module> made = new java.util.ArrayList<>();
    try {
      // Both modules hold the same package, app, with a component-scanned App and a Feed adapter
      // that has no poller. Only admin also gets a Pollers component whose Bean method has the
      // default poller name.
      for (String name : List.of("admin", "store")) {
        Path app = Files.createDirectories(dir.resolve(name).resolve("app"));
        Path scan = Files.writeString(app.resolve("App.java"), "package app; @org.springframework.context.annotation.ComponentScan public class App {}");
        Files.writeString(app.resolve("Feed.java"), "package app; import org.springframework.integration.annotation.InboundChannelAdapter; public class Feed { @InboundChannelAdapter(\"feed\") public String poll() { return \"item\"; } }");
        if (name.equals("admin")) {
          Files.writeString(app.resolve("Pollers.java"), "package app; @org.springframework.stereotype.Component public class Pollers { @org.springframework.context.annotation.Bean(name = " +
                                                          "\"org.springframework.integration.context.defaultPollerMetadata\") public " + POLLER + " poller() { return null; } }");
        }
        Module module = modules.newModule("scan-" + name, dir.resolve(name));
        made.add(module);
        // The facet's file set lists only App.java, so the component scan decides what the Spring
        // model contains.
        FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader(
          "<component><facet type='Spring' name='Spring'><configuration><fileset id='app' name='App'><file>" + scan.toUri() +
          "</file></fileset></configuration></facet></component>")).getRootElement());
      }
      // admin's scan finds its Pollers bean, so its adapter passes; store shares the package but
      // not the module, so its adapter is reported.
      assertEquals(List.of(), run(SpringIntegrationMethodEndpointInconsistencyInspection.class, dir.resolve("admin/app/Feed.java")));
      assertEquals(List.of(noPoller), run(SpringIntegrationMethodEndpointInconsistencyInspection.class, dir.resolve("store/app/Feed.java")));
    }
    finally {
      // Disposes every module created so far, including the first if the second failed to set up.
      made.forEach(modules::disposeModule);
    }
  }

  /**
   * Used both as the XML bean class and as the Bean method's return type.
   */
  private static final String POLLER = "org.springframework.integration.scheduling.PollerMetadata";

  private static String beans(String beans) {
    return "<beans>" + beans + "</beans>";
  }

  /** The poller problems of a polled endpoint of a module whose Spring facet's file set is the file of that name and text. */
  private static List<String> pollerProblems(Path dir, String fileName, String text) throws Exception {
    // Creates the subdirectory first, since resolve alone does not. The adapter has no poller
    // attribute, so only the configuration file can supply one.
    Path source = Files.writeString(Files.createDirectories(dir).resolve("Feed.java"), """
      import org.springframework.integration.annotation.InboundChannelAdapter;
      public class Feed {
        @InboundChannelAdapter("feed")
        public String poll() { return "item"; }
      }
      """);
    Path beans = Files.writeString(dir.resolve(fileName), text);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module name takes the subdirectory's name, such as integration-misspelt, so each case
    // gets a distinct module.
    Module module = modules.newModule("integration-" + dir.getFileName(), dir);
    try {
      // Loaded before run, so the inspection sees the Spring model built from this one file.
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
