// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** The data language chosen for template files, by file path. */
public class TemplateDataLanguageMappings {
  private static final java.util.Map<Project, TemplateDataLanguageMappings> instances = new java.util.WeakHashMap<>();
  private final java.util.Map<String, Language> myMappings = new java.util.concurrent.ConcurrentHashMap<>();

  public static TemplateDataLanguageMappings getInstance(Project project) {
    synchronized (instances) {
      return instances.computeIfAbsent(project, p -> new TemplateDataLanguageMappings());
    }
  }

  public Language getMapping(VirtualFile file) {
    return file == null ? null : myMappings.get(file.getPath());
  }

  public void setMapping(VirtualFile file, Language language) {
    if (language == null) myMappings.remove(file.getPath());
    else myMappings.put(file.getPath(), language);
  }
}
