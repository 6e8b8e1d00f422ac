// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl.javaCompiler.javac;

import com.intellij.openapi.project.Project;
import org.jetbrains.jps.model.java.compiler.JpsJavacCompilerOptions;

/** The project's javac settings. */
public class JavacConfiguration {
  private static final JpsJavacCompilerOptions ourOptions = new JpsJavacCompilerOptions();

  public static <T> JpsJavacCompilerOptions getOptions(Project project, Class<T> aClass) {
    return ourOptions;
  }
}
