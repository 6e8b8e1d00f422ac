// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Replaces a file's language by a more specific one where a registered substitutor knows it. */
public class LanguageSubstitutors {
  private static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();
  private static final com.intellij.lang.LanguageExtension<LanguageSubstitutor> POINT =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.substitutor");

  public static LanguageSubstitutors getInstance() {
    return INSTANCE;
  }

  /** The language that the substitutor registered for the language ({@code lang.substitutor}) gives the file, else the language. */
  public Language substituteLanguage(Language language, VirtualFile file, Project project) {
    LanguageSubstitutor substitutor = language == null ? null : POINT.forLanguage(language);
    Language substituted = substitutor == null ? null : substitutor.getLanguage(file, project);
    return substituted != null ? substituted : language;
  }
}
