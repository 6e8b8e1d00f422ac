package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.util.DefaultNodePackageRefResolver;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.buildTools.base.JsbtApplicationService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/** The project's Gruntfiles and their tasks, as grunt-cli lists them. */
public final class GruntService {
  /** Grunt as a build tool; its run configuration is not in this build (README). */
  public static final JsbtApplicationService APPLICATION_SERVICE = new JsbtApplicationService() {
    @Override
    public @NotNull RunConfiguration createRunConfiguration(@NotNull Project project, @NotNull JsbtTaskSet taskSet) {
      throw new UnsupportedOperationException("no Grunt run configuration");
    }

    @Override
    public @NotNull String getBuildfileCommonName() {
      return "Gruntfile";
    }
  };
  private static final NodePackageDescriptor GRUNT_CLI = new NodePackageDescriptor("grunt-cli");

  private final Project myProject;

  public GruntService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull GruntService getInstance(@NotNull Project project) {
    return project.getService(GruntService.class);
  }

  /** The tasks grunt-cli lists for the Gruntfile, run by the project's Node.js interpreter. */
  public @NotNull GruntfileStructure fetchBuildfileStructure(@NotNull VirtualFile gruntfile) throws JsbtTaskFetchException {
    NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(myProject).getInterpreter();
    return GruntTaskStructureUtil.fetchStructure(myProject, interpreter, "", getGruntCliPackage(interpreter, gruntfile), gruntfile,
                                                 EnvironmentVariablesData.DEFAULT);
  }

  /**
   * The grunt-cli package Node.js would load from the Gruntfile's folder (the nearest node_modules above it), else the
   * global one; a package of no folder where there is none, which reports itself invalid.
   */
  private @NotNull NodePackage getGruntCliPackage(NodeJsInterpreter interpreter, @NotNull VirtualFile gruntfile) {
    for (File dir = new File(gruntfile.getPath()).getParentFile(); dir != null; dir = dir.getParentFile()) {
      File packageDir = new File(new File(dir, "node_modules"), "grunt-cli");
      if (new File(packageDir, "package.json").isFile()) return GRUNT_CLI.createPackage(packageDir.getPath());
    }
    NodePackage pkg = new DefaultNodePackageRefResolver(myProject, GRUNT_CLI, null).resolve(NodePackageRef.create("grunt-cli"), interpreter);
    if (pkg != null) return pkg;
    // the package whose bin/grunt the "grunt" executable beside the interpreter links to (Debian's grunt)
    NodeJsLocalInterpreter local = NodeJsLocalInterpreter.tryCast(interpreter);
    File grunt = local == null ? null : new File(new File(local.getInterpreterSystemIndependentPath()).getParentFile(), "grunt");
    try {
      if (grunt != null && grunt.isFile()) {
        pkg = GRUNT_CLI.createPackage(grunt.toPath().toRealPath().getParent().getParent().toString());
        if (pkg.nameMatches("grunt-cli")) return pkg;
      }
    }
    catch (java.io.IOException ignored) {
    }
    return GRUNT_CLI.createPackage("");
  }
}
