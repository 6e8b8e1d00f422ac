/*
 * Holds a linter's interpreter and package references and mirrors them into project properties
 * under keys built from the package name. force sets both and stores them. readOrDetect loads them
 * back; when no package path is stored, it falls back to the dependency package found for the
 * project, else an empty path. Until either is called, the getters return the project interpreter
 * reference and an empty package.
 */
package com.intellij.javascript.nodejs.util;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * A linter's Node.js interpreter and package, kept in the project's properties; where no package is kept, the one that
 * the project's package.json depends on (else none).
 */
public final class JSLinterPackage {
  private final @NotNull Project myProject;
  private final @NotNull String myPackageName;
  private @NotNull NodeJsInterpreterRef myInterpreter = NodeJsInterpreterRef.createProjectRef();
  /**
   * A package with an empty path stands for no package.
   */
  private @NotNull NodePackageRef myPackage = NodePackageRef.create(new NodePackage(""));

  public JSLinterPackage(@NotNull Project project, @NotNull String packageName) {
    myProject = project;
    myPackageName = packageName;
  }

  public void force(@NotNull NodeJsInterpreterRef interpreter, @NotNull NodePackage nodePackage) {
    myInterpreter = interpreter;
    myPackage = NodePackageRef.create(nodePackage);
    PropertiesComponent properties = PropertiesComponent.getInstance(myProject);
    properties.setValue(key("interpreter"), interpreter.getReferenceName());
    // The path is stored system-independent, and readOrDetect passes it back to NodePackage's
    // constructor.
    properties.setValue(key("package"), nodePackage.getSystemIndependentPath());
  }

  public void readOrDetect() {
    PropertiesComponent properties = PropertiesComponent.getInstance(myProject);
    String path = properties.getValue(key("package"));
    // Only an absent key triggers detection; a stored empty path is kept as it is.
    if (path == null) {
      NodePackage detected = new NodePackageDescriptor(myPackageName).findUnambiguousDependencyPackage(myProject);
      // The detected path is not written back, so detection runs again on each read until force
      // stores a path.
      path = detected != null ? detected.getSystemIndependentPath() : "";
    }
    myInterpreter = NodeJsInterpreterRef.create(properties.getValue(key("interpreter")));
    myPackage = NodePackageRef.create(new NodePackage(path));
  }

  public @NotNull NodeJsInterpreterRef getInterpreter() {
    return myInterpreter;
  }

  public @NotNull NodePackageRef getPackage() {
    return myPackage;
  }

  private @NotNull String key(@NotNull String what) {
    // For package "eslint" this gives nodejs.linter.eslint.interpreter and
    // nodejs.linter.eslint.package, so each linter keeps its own entries.
    return "nodejs.linter." + myPackageName + "." + what;
  }
}
