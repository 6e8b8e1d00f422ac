package org.jetbrains.idea.gradle.ext.uml;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The standard configurations of a Gradle Java project, the ones the STANDARD level shows.
 */
public final class GradleJavaConfigurations {
  private static final List<String> CONFIGURATIONS = List.of("compileOnly", "compileClasspath", "runtimeClasspath",
                                                             "testCompileOnly", "testCompileClasspath", "testRuntimeClasspath");

  private GradleJavaConfigurations() {
  }

  @NotNull
  public static List<String> asList() {
    return CONFIGURATIONS;
  }
}
