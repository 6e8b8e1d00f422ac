// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Replaces a file's language by a more specific one where a substitutor knows it; the stand-in host has none. */
public class LanguageSubstitutors {
  private static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();

  public static LanguageSubstitutors getInstance() {
    return INSTANCE;
  }

  public Language substituteLanguage(Language language, VirtualFile file, Project project) {
    return language;
  }
}
