/*
 * Drives AppServerSpecificValidatorsProperties end to end. A CheckingIntegration extension is
 * registered along with a server that names it. Properties for an exploded EAR are created through
 * the provider's id and loaded with one known and one unknown server name. onBuildFinished then
 * runs on a stub artifact whose output is a temporary folder. The stub compile context records
 * each message as category and text, showing the build error from the validator's
 * ExecutionException and its absence once the descriptor exists.
 */
package com.intellij.javaee.validation;

import com.intellij.execution.ExecutionException;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.AppServerSpecificValidator;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered artifact properties "app-server-validators": kept per Java EE artifact by server name (a name of no
 * server dropped on load); after a build each server's validator checks the artifact's output, a failure being a build
 * error.
 */
class AppServerSpecificValidatorsPropertiesTest {
  @Test
  void serversValidateTheBuiltArtifact(@TempDir Path dir) throws Exception {
    Launcher.load();
    Registry.addExtension("com.intellij.appServerIntegration", new CheckingIntegration());
    ApplicationServersManager.ApplicationServersManagerModifiableModel model = ApplicationServersManager.getInstance().createModifiableModel();
    ApplicationServer server = model.createNewApplicationServer("Checker 1", null, null);
    // Ties the server to the integration by name; it matches CheckingIntegration's presentable
    // name "Checker".
    server.setSourceIntegrationName("Checker");
    WriteAction.runAndWait(model::commit);

    ArtifactPropertiesProvider provider = ArtifactPropertiesProvider.findById("app-server-validators");
    // Exploded EJB artifacts accept these properties; the instance itself is made for an exploded
    // EAR.
    assertTrue(provider.isAvailableFor(ExplodedEjbArtifactType.getInstance()));
    AppServerSpecificValidatorsProperties properties =
      (AppServerSpecificValidatorsProperties)provider.createProperties(ExplodedEarArtifactType.getInstance());
    AppServerSpecificValidatorsProperties.AppServerValidatorsState state = new AppServerSpecificValidatorsProperties.AppServerValidatorsState();
    // "Gone" names no registered server, so loading drops it and keeps only "Checker 1".
    state.setServerNames(new ArrayList<>(List.of("Gone", "Checker 1")));
    properties.loadState(state);
    assertEquals(List.of("Checker 1"), properties.getState().getServerNames());

    List<String> messages = new ArrayList<>();
    CompileContext context = new CompileContext() {
      @Override
      public void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
        messages.add(category + " " + message);
      }
    };
    // Stub artifact whose output is the temporary folder, still empty at the first build.
    Artifact artifact = new Artifact() {
      @Override
      public String getOutputFilePath() {
        return dir.toString();
      }

      @Override
      public ArtifactType getArtifactType() {
        return ExplodedEarArtifactType.getInstance();
      }
    };
    properties.onBuildFinished(artifact, context);
    // The validator's message uses output.getName(), the folder's last name component, hence
    // dir.getFileName() here.
    assertEquals(List.of("ERROR no META-INF/application.xml in " + dir.getFileName()), messages);

    messages.clear();
    Files.createDirectories(dir.resolve("META-INF"));
    // With the descriptor written as a file, the same build passes with no message.
    Files.writeString(dir.resolve("META-INF/application.xml"), "<application/>");
    properties.onBuildFinished(artifact, context);
    assertEquals(List.of(), messages);
  }

  /** A server plug-in whose servers check that an application's output holds its descriptor. */
  static class CheckingIntegration extends AppServerIntegration {
    @Override
    public String getPresentableName() {
      return "Checker";
    }

    @Override
    public AppServerSpecificValidator getAppServerSpecificValidator(ApplicationServer server, ArtifactType artifactType, Project project) {
      return new AppServerSpecificValidator() {
        @Override
        public String getDisplayName() {
          return "descriptor check";
        }

        @Override
        public void validate(Artifact artifact, File output, CompileContext context) throws ExecutionException {
          // The check uses isFile, so a folder of that name would still fail.
          if (!new File(output, "META-INF/application.xml").isFile()) {
            throw new ExecutionException("no META-INF/application.xml in " + output.getName());
          }
        }
      };
    }
  }
}
