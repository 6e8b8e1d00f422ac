/*
 * Checks the binding service's forward and reverse lookups against a temporary module of Java
 * sources and Spring Boot configuration. The sources declare top-level and nested binding
 * interfaces. application.yml binds one channel for all profiles, and application-test.properties
 * binds more only when the "test" profile is active. Results are copied to lists so the assertions
 * also check the order in which the service returns channels.
 */
package com.intellij.spring.boot.cloud.stream.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered binding service over a module of Java text and Spring Boot configuration files: the channels are the
 * module's @Input/@Output methods, their destinations those application.yml and, for its profile, application-test.properties
 * give; a channel with none is bound to its own name.
 */
class SpringCloudStreamBindingServiceTest {
  @Test
  void destinationsComeFromTheModulesConfigurationFiles(@TempDir Path dir) throws Exception {
    Launcher.load();
    // "ordersIn" is named by its annotation. The two @Output methods have no value, so their
    // channels take the method names "ordersOut" and "unbound"; "unbound" gets no destination
    // anywhere.
    write(dir, "src/main/java/orders/Channels.java", """
      package orders;
      import org.springframework.cloud.stream.annotation.Input;
      import org.springframework.cloud.stream.annotation.Output;
      public interface Channels {
        @Input("ordersIn") Object input();
        @Output Object ordersOut();
        @Output Object unbound();
      }""");
    // channels of a binding interface nested in a class
    write(dir, "src/main/java/orders/Port.java", """
      package orders;
      public class Port {
        public interface Cranes {
          @org.springframework.cloud.stream.annotation.Input("lifts") Object lifts();
          @org.springframework.cloud.stream.annotation.Output("drops") Object drops();
        }
      }""");
    // No profile suffix, so this binding applies whatever profiles are active.
    write(dir, "src/main/resources/application.yml", """
      spring:
        cloud:
          stream:
            bindings:
              ordersIn:
                destination: orders
      """);
    // The "orders, audit" value has a space after the comma, which the service trims, and lifts
    // and drops share the ship-q destination.
    write(dir, "src/main/resources/application-test.properties", "spring.cloud.stream.bindings.ordersOut.destination=orders, audit\n" +
          "spring.cloud.stream.bindings.lifts.destination=ship-q\nspring.cloud.stream.bindings.drops.destination=ship-q\n");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("stream-bindings", dir);
    try {
      SpringCloudStreamBindingService service = SpringCloudStreamBindingService.getInstance(Registry.project());
      assertEquals(Set.of("orders"), service.getDestinations("ordersIn", module, Set.of()));
      // Even with the test profile active, no key exists for "unbound", so it falls back to its
      // own name.
      assertEquals(Set.of("unbound"), service.getDestinations("unbound", module, Set.of("test")));
      // Without the test profile, ordersOut's destination is just "ordersOut", so only ordersIn
      // matches.
      assertEquals(List.of("ordersIn"), List.copyOf(service.getChannels("orders", module, Set.of())));
      // With the test profile, ordersOut also matches, and it follows ordersIn because Inputs are
      // listed before Outputs.
      assertEquals(List.of("ordersIn", "ordersOut"), List.copyOf(service.getChannels("orders", module, Set.of("test"))));
      // "audit" matches only because the second item of the comma list is trimmed.
      assertEquals(List.of("ordersOut"), List.copyOf(service.getChannels("audit", module, Set.of("test"))));
      // Channels of the interface nested in Port are found too, with the Input lifts before the
      // Output drops.
      assertEquals(List.of("lifts", "drops"), List.copyOf(service.getChannels("ship-q", module, Set.of("test"))));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Creates any missing parent directories before writing, so nested paths such as
   * src/main/resources work.
   */
  private static void write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }
}
