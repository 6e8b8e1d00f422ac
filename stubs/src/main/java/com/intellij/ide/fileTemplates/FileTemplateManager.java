// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

public class FileTemplateManager {
  public static FileTemplateManager getInstance(Project project) {
    return new FileTemplateManager();
  }

  /** The code template of that name; the stand-in host holds them empty. */
  public FileTemplate getCodeTemplate(String templateName) {
    return getJ2eeTemplate(templateName);
  }

  /** The template of that name; the stand-in host holds the J2EE templates empty. */
  public FileTemplate getJ2eeTemplate(String templateName) {
    return new FileTemplate() {
      @Override
      public String getName() {
        return templateName;
      }
    };
  }
}
