// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.project.Project;

import org.intellij.plugins.intelliLang.Configuration;

import java.util.Map;
import java.util.WeakHashMap;

public class InjectorUtils {
  private static final Map<Project, Configuration> configurations = new WeakHashMap<>();

  /** The project's injections, kept. */
  public static Configuration getEditableInstance(Project project) {
    synchronized (configurations) {
      return configurations.computeIfAbsent(project, p -> new Configuration());
    }
  }
}
