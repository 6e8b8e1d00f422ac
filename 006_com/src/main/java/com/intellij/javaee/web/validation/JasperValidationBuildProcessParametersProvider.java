/*
 * Adds the jar or directory holding Jasper2Runner to the build process classpath, so that process
 * can load that class; the list has a single entry.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.server.BuildProcessParametersProvider;
import com.intellij.openapi.application.PathManager;
import com.intellij.rt.jasper2.Jasper2Runner;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JasperValidationBuildProcessParametersProvider extends BuildProcessParametersProvider {
    @NotNull
    public List<String> getClassPath() {
      return Collections.singletonList((PathManager.getJarPathForClass(Jasper2Runner.class)));
    }
}
