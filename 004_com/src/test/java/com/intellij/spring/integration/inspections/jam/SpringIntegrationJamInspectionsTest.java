package com.intellij.spring.integration.inspections.jam;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
}
