/*
 * Checks the registered message-channel inspection, which reports StreamListener channel names
 * that no enabled binding declares. Each test writes Spring marker types and sources into a
 * temporary directory, makes a module with a Spring facet, runs processFile on the listener file,
 * and compares each problem as element text plus description template. The problems helper builds
 * a shared parcels scenario with one correct and one misspelt listener, and changes only where the
 * EnableBinding annotation sits. The library test instead compiles the Spring annotations with the
 * system Java compiler and adds them as a project library. Each module is disposed in a finally
 * block.
 */
package com.intellij.spring.boot.cloud.stream.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.psi.PsiManager;
import com.intellij.spring.boot.cloud.stream.SpringCloudStreamBundle;
import com.intellij.spring.facet.SpringFacet;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered message-channel inspection over a Java file of a module with a Spring facet, Spring Boot and Spring
 * Cloud Stream: a listener's channel that the Boot application's enabled binding interface declares with @Input is
 * found, an unknown one is reported.
 */
class SpringCloudStreamMessageChannelInspectionTest {
  @Test
  void onlyChannelsOfNoBindingAreReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    write(dir, "org/springframework/boot/SpringApplication.java", "package org.springframework.boot; public class SpringApplication {}");
    write(dir, "org/springframework/cloud/stream/binder/Binder.java", "package org.springframework.cloud.stream.binder; public interface Binder {}");
    // Here SpringBootApplication is a plain annotation with no ComponentScan meta-annotation,
    // unlike the one the problems helper writes.
    write(dir, "org/springframework/boot/autoconfigure/SpringBootApplication.java",
          "package org.springframework.boot.autoconfigure; public @interface SpringBootApplication {}");
    // The binding interface declares a single input channel, "orders", through its method's @Input
    // value.
    write(dir, "orders/Orders.java", """
      package orders;
      import org.springframework.cloud.stream.annotation.Input;
      public interface Orders {
        @Input("orders") Object orders();
      }
      """);
    // App is both the Boot application and the class that enables the Orders binding, so "orders"
    // becomes a known channel.
    write(dir, "orders/App.java", """
      package orders;
      @org.springframework.boot.autoconfigure.SpringBootApplication
      @org.springframework.cloud.stream.annotation.EnableBinding(Orders.class)
      public class App {}
      """);
    // "orders" matches the declared channel and "refunds" matches none, which gives the one
    // expected problem.
    Path listeners = write(dir, "orders/Listeners.java", """
      package orders;
      import org.springframework.cloud.stream.annotation.StreamListener;
      public class Listeners {
        @StreamListener("orders")
        public void onOrder(String order) {}
        @StreamListener("refunds")
        public void onRefund(String refund) {}
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("stream-channels", dir);
    try {
      // The Spring facet type is looked up by its ID in the facet type registry and added with no
      // underlying facet.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      SpringCloudStreamMessageChannelInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringCloudStreamMessageChannelInspection.class::isInstance).map(SpringCloudStreamMessageChannelInspection.class::cast)
        .findFirst().orElseThrow();
      List<ProblemDescriptor> problems = inspection.processFile(
        PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(listeners)),
        InspectionManager.getInstance(Registry.project()));
      // The problem's element is the annotation's string literal, so its text keeps the quotes, as
      // in "refunds" in quotes.
      assertEquals(List.of("\"refunds\": " + SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.cannot.find.channel")),
                   problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * A binding enabled on a configuration class that the Boot application scans (a @Configuration class, or the listener
   * class itself, @EnableBinding being a configuration annotation) gives its channels too; a misspelt one is reported.
   */
  @Test
  void channelsOfABindingOnAScannedConfigurationAreFound(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Every scenario's listener class spells "crates-in" as "crate-in" in its second listener, so
    // this one problem is expected each time while the correct "crates-in" is found.
    String missing = "\"crate-in\": " + SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.cannot.find.channel");
    // the binding on a configuration class, on one nested static in the application class, on the listener class, then on a
    // configuration class nested in an interface (static without the keyword)
    String configuration = "@org.springframework.context.annotation.Configuration";
    // A top-level StreamConfig file carries @Configuration and the binding, and the listener class
    // is only a Component.
    assertEquals(List.of(missing), problems(dir.resolve("config"), configuration, "@org.springframework.stereotype.Component", false));
    // With nested true, StreamConfig is written as a static class inside App, and no separate
    // StreamConfig file is made.
    assertEquals(List.of(missing), problems(dir.resolve("nested"), configuration, "@org.springframework.stereotype.Component", true));
    // With an empty configuration annotation no StreamConfig is written. The listener class itself
    // carries @EnableBinding(Parcels.class).
    assertEquals(List.of(missing), problems(dir.resolve("listener"), "", "@org.springframework.cloud.stream.annotation.EnableBinding(Parcels.class)", false));
    // Harbor is written into the member directory before problems fills it, so that scenario also
    // holds an interface whose nested class is the @Configuration StreamConfig. The empty
    // configuration annotation keeps the helper from writing a second StreamConfig.
    write(dir.resolve("member"), "parcels/Harbor.java", "package parcels; public interface Harbor { " + configuration +
          " @org.springframework.cloud.stream.annotation.EnableBinding(Parcels.class) class StreamConfig {} }");
    assertEquals(List.of(missing), problems(dir.resolve("member"), "", "@org.springframework.stereotype.Component", false));
  }

  /** A member record of a class is static without the keyword: the scan takes it, so the binding it enables gives its channels. */
  @Test
  void channelsOfABindingOnAScannedMemberRecordAreFound(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Slot carries both @Component and @EnableBinding. The listener class gets only @Component,
    // and the empty configuration annotation means the helper writes no StreamConfig, so Slot is
    // the only class that enables the binding.
    write(dir, "parcels/Depot.java", "package parcels; public class Depot { @org.springframework.stereotype.Component " +
          "@org.springframework.cloud.stream.annotation.EnableBinding(Parcels.class) public record Slot(String id) {} }");
    assertEquals(List.of("\"crate-in\": " + SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.cannot.find.channel")),
                 problems(dir, "", "@org.springframework.stereotype.Component", false));
  }

  /** A binding's channels are found with Spring's annotations in a library of compiled classes of the module: their meta-annotations are read from the classes. */
  @Test
  void channelsOfABindingAreFoundWithTheAnnotationsInALibrary(@TempDir Path dir) throws Exception {
    Launcher.load();
    // RUNTIME retention is put in front of every annotation type compiled below.
    String retention = "@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) ";
    // javac arguments: compiled classes go to lib, and the path of each source written in the loop
    // is appended.
    List<String> arguments = new java.util.ArrayList<>(List.of("-d", dir.resolve("lib").toString()));
    // Each entry pairs a subpackage of org.springframework with a declaration. The meta-annotation
    // chain matches the problems helper: Configuration is a Component, SpringBootApplication
    // carries ComponentScan, and EnableBinding carries Configuration.
    for (String[] type : new String[][]{{"boot", "class SpringApplication {}"}, {"cloud.stream.binder", "interface Binder {}"},
      {"messaging", "interface SubscribableChannel {}"}, {"stereotype", retention + "@interface Component {}"},
      {"context.annotation", retention + "@org.springframework.stereotype.Component @interface Configuration {}"},
      {"context.annotation", retention + "@interface ComponentScan {}"},
      {"boot.autoconfigure", retention + "@org.springframework.context.annotation.ComponentScan @interface SpringBootApplication {}"},
      {"cloud.stream.annotation", retention + "@org.springframework.context.annotation.Configuration @interface EnableBinding { Class<?>[] value(); }"},
      {"cloud.stream.annotation", retention + "@interface Input { String value(); }"},
      {"cloud.stream.annotation", retention + "@interface StreamListener { String value(); }"}}) {
      // Takes the word after the last "class " or "interface " as the type name. For example,
      // "@org.springframework.stereotype.Component @interface Configuration {}" gives
      // Configuration, and "interface Binder {}" gives Binder.
      String name = type[1].replaceAll(".*(class|interface) (\\w+).*", "$2");
      arguments.add(write(dir.resolve("src"), "org/springframework/" + type[0].replace('.', '/') + "/" + name + ".java",
                        "package org.springframework." + type[0] + "; public " + type[1]).toString());
    }
    // run returns 0 only when every source compiles. The null streams make the compiler use
    // System.in, System.out and System.err.
    assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(String[]::new)));
    // The module root is app, a sibling of src, so the Spring sources are outside the module and
    // only the compiled library supplies those types.
    Path app = dir.resolve("app");
    write(app, "tram/TramApp.java", "package tram; @org.springframework.boot.autoconfigure.SpringBootApplication public class TramApp {}");
    write(app, "tram/Lines.java", "package tram; public interface Lines { " +
          "@org.springframework.cloud.stream.annotation.Input(\"stop-in\") org.springframework.messaging.SubscribableChannel stop(); }");
    write(app, "tram/Wiring.java", "package tram; @org.springframework.context.annotation.Configuration " +
          "@org.springframework.cloud.stream.annotation.EnableBinding(Lines.class) public class Wiring {}");
    // "stop-in" is declared by Lines and "stops-in" is not, which gives the one expected problem.
    Path depot = write(app, "tram/Depot.java", """
      package tram;
      import org.springframework.cloud.stream.annotation.StreamListener;
      @org.springframework.stereotype.Component
      public class Depot {
        @StreamListener("stop-in") public void stop(String s) {}
        @StreamListener("stops-in") public void misspelt(String s) {}
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("stream-library", app);
    try {
      // The library is built through modifiable models. The root is added and the library model
      // committed before the table model, and only after both commits is the library made a
      // dependency of the module.
      LibraryTable.ModifiableModel table = LibraryTablesRegistrar.getInstance().getLibraryTable(Registry.project()).getModifiableModel();
      Library library = table.createLibrary("spring");
      Library.ModifiableModel model = library.getModifiableModel();
      // The lib folder's path is turned into a URL and added as a CLASSES root, so the library
      // holds the compiled classes rather than sources.
      model.addRoot(VfsUtilCore.pathToUrl(dir.resolve("lib").toString()), OrderRootType.CLASSES);
      model.commit();
      table.commit();
      ModuleRootModificationUtil.addDependency(module, library);
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      SpringCloudStreamMessageChannelInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringCloudStreamMessageChannelInspection.class::isInstance).map(SpringCloudStreamMessageChannelInspection.class::cast)
        .findFirst().orElseThrow();
      assertEquals(List.of("\"stops-in\": " + SpringCloudStreamBundle.message("spring.cloud.stream.message.channel.inspection.cannot.find.channel")),
                   inspection.processFile(PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(depot)),
                                          InspectionManager.getInstance(Registry.project()))
                     .stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Builds one scenario in dir. It writes Spring marker types with the meta-annotation chain, a
   * Parcels binding with channels crates-in and crates-out, an App, optionally a StreamConfig, and
   * the Crates listener class. It then runs the inspection on Crates and returns its problems as
   * text.
   */
  private static List<String> problems(Path dir, String configAnnotation, String listenerAnnotation, boolean nested) throws Exception {
    write(dir, "org/springframework/boot/SpringApplication.java", "package org.springframework.boot; public class SpringApplication {}");
    write(dir, "org/springframework/cloud/stream/binder/Binder.java", "package org.springframework.cloud.stream.binder; public interface Binder {}");
    write(dir, "org/springframework/stereotype/Component.java", "package org.springframework.stereotype; public @interface Component {}");
    write(dir, "org/springframework/context/annotation/Configuration.java",
          "package org.springframework.context.annotation; @org.springframework.stereotype.Component public @interface Configuration {}");
    write(dir, "org/springframework/context/annotation/ComponentScan.java", "package org.springframework.context.annotation; public @interface ComponentScan {}");
    write(dir, "org/springframework/boot/autoconfigure/SpringBootApplication.java", "package org.springframework.boot.autoconfigure; " +
          "@org.springframework.context.annotation.ComponentScan public @interface SpringBootApplication {}");
    write(dir, "org/springframework/cloud/stream/annotation/EnableBinding.java", "package org.springframework.cloud.stream.annotation; " +
          "@org.springframework.context.annotation.Configuration public @interface EnableBinding { Class<?>[] value(); }");
    write(dir, "parcels/Parcels.java", """
      package parcels;
      import org.springframework.cloud.stream.annotation.Input;
      import org.springframework.cloud.stream.annotation.Output;
      public interface Parcels {
        @Input("crates-in") Object in();
        @Output("crates-out") Object out();
      }
      """);
    // The %s slot takes the class modifier: "static " when the class is nested in App, empty for a
    // top-level file.
    String config = configAnnotation + " @org.springframework.cloud.stream.annotation.EnableBinding(Parcels.class) public %sclass StreamConfig {}";
    // With nested false, App gets an empty body.
    write(dir, "parcels/App.java", "package parcels; @org.springframework.boot.autoconfigure.SpringBootApplication public class App {" +
          (nested ? config.formatted("static ") : "") + "}");
    // A top-level StreamConfig file is written only when a configuration annotation is given and
    // the class is not nested.
    if (!configAnnotation.isEmpty() && !nested) write(dir, "parcels/StreamConfig.java", "package parcels; " + config.formatted(""));
    // Crates gets the caller's class annotation. onCrate listens on crates-in and sends to
    // crates-out, both declared in Parcels, while onMisspelt listens on crate-in, which nothing
    // declares.
    Path listeners = write(dir, "parcels/Crates.java", """
      package parcels;
      import org.springframework.cloud.stream.annotation.StreamListener;
      import org.springframework.messaging.handler.annotation.SendTo;
      %s
      public class Crates {
        @StreamListener("crates-in") @SendTo("crates-out")
        public String onCrate(String crate) { return crate; }
        @StreamListener("crate-in")
        public void onMisspelt(String crate) {}
      }
      """.formatted(listenerAnnotation));
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module name follows the directory name, so scenarios built in one test get distinct
    // names, such as stream-config and stream-nested.
    Module module = modules.newModule("stream-" + dir.getFileName(), dir);
    try {
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      SpringCloudStreamMessageChannelInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringCloudStreamMessageChannelInspection.class::isInstance).map(SpringCloudStreamMessageChannelInspection.class::cast)
        .findFirst().orElseThrow();
      return inspection.processFile(PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(listeners)),
                                    InspectionManager.getInstance(Registry.project()))
        .stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList();
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Creates any missing parent folders, then writes or replaces the file and returns its path for
   * later lookup.
   */
  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }
}
