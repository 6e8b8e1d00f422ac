// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Gives a file another language than its file type's, or null to leave it. */
public class LanguageSubstitutor {
  public Language getLanguage(VirtualFile file, Project project) {
    return null;
  }
}
