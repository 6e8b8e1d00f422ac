// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

/** The injections made in place for the time being (none are made here). */
public class TemporaryPlacesRegistry {
  private static final Map<Project, TemporaryPlacesRegistry> registries = new WeakHashMap<>();
  private final LanguageInjectionSupport mySupport = new LanguageInjectionSupport() {
    @Override
    public String getId() {
      return "temp";
    }
  };

  public static TemporaryPlacesRegistry getInstance(Project project) {
    synchronized (registries) {
      return registries.computeIfAbsent(project, p -> new TemporaryPlacesRegistry());
    }
  }

  public LanguageInjectionSupport getLanguageInjectionSupport() {
    return mySupport;
  }
}
