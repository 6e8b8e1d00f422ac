package com.intellij.lang.aspectj.build.config;

import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.compiler.CompilerOptions;

/**
 * The project's AspectJ compiler options (a project service), which the ajc back end runs with.
 */
@State(name = "AjcSettings", storages = @Storage("$PROJECT_CONFIG_DIR$/aspectj.xml"))
public class AjIdeaCompilerSettings extends AjCompilerSettings implements CompilerOptions {
  @NotNull
  public static AjIdeaCompilerSettings getSettings(@NotNull Project project) {
    return project.getService(AjIdeaCompilerSettings.class);
  }

  /**
   * Puts the parameter into the command line parameters: it replaces the parameters that the pattern matches, else it
   * is added at the end.
   */
  public void setOption(@NotNull String pattern, @NotNull String parameter) {
    Pattern matcher = Pattern.compile(pattern);
    List<String> params = new ArrayList<>();
    boolean replaced = false;
    for (String param : cmdLineParams.trim().split("\\s+")) {
      if (param.isEmpty()) continue;
      if (matcher.matcher(param).matches()) {
        if (!replaced) params.add(parameter);
        replaced = true;
      }
      else {
        params.add(param);
      }
    }
    if (!replaced) params.add(parameter);
    cmdLineParams = String.join(" ", params);
  }
}
