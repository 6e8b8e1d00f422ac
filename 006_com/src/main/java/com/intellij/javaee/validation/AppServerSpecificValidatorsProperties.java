/*
 * Keeps, for one artifact, an ordered list of application servers whose server-specific validators
 * run after that artifact is built. The editor from createEditor reads and replaces the list
 * through an anonymous manager. onBuildFinished walks the list after a build, and getState and
 * loadState persist it as server names. All three paths share the one myValidatorOwners list,
 * which is changed in place and never reassigned.
 */
package com.intellij.javaee.validation;

import com.intellij.execution.ExecutionException;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.AppServerSpecificValidator;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.XCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"AssignmentToNull"})
public class AppServerSpecificValidatorsProperties extends ArtifactProperties<AppServerSpecificValidatorsProperties.AppServerValidatorsState> {
  // Final list that is cleared and refilled in place by the editor's manager and by loadState, so
  // everything holding this object sees the same selection.
  private final List<ApplicationServer> myValidatorOwners = new ArrayList<ApplicationServer>();
  private final ArtifactType myArtifactType;

  public AppServerSpecificValidatorsProperties(final ArtifactType artifactType) {
    myArtifactType = artifactType;
  }

  public ArtifactPropertiesEditor createEditor(@NotNull final ArtifactEditorContext context) {
    return new AppServerValidatorsEditor(myArtifactType, context.getProject(), new AppServerSpecificValidatorsManager() {
      public ApplicationServer[] getValidatorOwners() {
        return myValidatorOwners.toArray(new ApplicationServer[0]);
      }

      // Replaces the whole selection; duplicates in the array are kept as given.
      public void setValidatorsOwners(ApplicationServer[] validators) {
        myValidatorOwners.clear();
        ContainerUtil.addAll(myValidatorOwners, validators);
      }
    });
  }

  @Override
  public void onBuildFinished(@NotNull final Artifact artifact, @NotNull CompileContext compileContext) {
    for (ApplicationServer server : myValidatorOwners) {
      final AppServerIntegration sourceIntegration = server.getSourceIntegration();
      if (sourceIntegration != null) {
        AppServerSpecificValidator validator = sourceIntegration
          .getAppServerSpecificValidator(server, artifact.getArtifactType(), compileContext.getProject());
        String outputPath = artifact.getOutputFilePath();
        // A server with no integration, a missing validator or an artifact with no output path is
        // skipped without any message.
        if (validator != null && outputPath != null) {
          try {
            validator.validate(artifact, new File(FileUtil.toSystemDependentName(outputPath)), compileContext);
          }
          catch (ExecutionException e) {
            // A failing validator becomes a compile error with no file and -1 line and column, and
            // the loop goes on to the next server.
            compileContext.addMessage(CompilerMessageCategory.ERROR, e.getMessage(), null, -1, -1);
          }
        }
      }
    }
  }

  @Override
  public AppServerValidatorsState getState() {
    final AppServerValidatorsState state = new AppServerValidatorsState();
    for (ApplicationServer server : myValidatorOwners) {
      // Names are written in list order, and a server listed twice is written twice.
      state.getServerNames().add(server.getName());
    }
    return state;
  }

  @Override
  public void loadState(@NotNull final AppServerValidatorsState state) {
    myValidatorOwners.clear();
    for (String serverName : state.getServerNames()) {
      final ApplicationServer applicationServer = ApplicationServersManager.getInstance().findByName(serverName);
      // Names that match no known server are dropped silently, so the next getState no longer
      // writes them.
      ContainerUtil.addIfNotNull(myValidatorOwners, applicationServer);
    }
  }

  public static class AppServerValidatorsState {
    private List<String> myServerNames = new ArrayList<String>();

    /**
     * Serialized flat: each name becomes a validator element holding it in a server-name
     * attribute, with no wrapping tag.
     */
    @XCollection(style = XCollection.Style.v1, elementName = "validator", valueAttributeName = "server-name")
    @Property(surroundWithTag = false)
    public List<String> getServerNames() {
      return myServerNames;
    }

    public void setServerNames(final List<String> serverNames) {
      myServerNames = serverNames;
    }
  }
}
