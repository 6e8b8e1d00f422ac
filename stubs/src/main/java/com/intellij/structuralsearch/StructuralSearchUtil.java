// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;

public final class StructuralSearchUtil {
  private StructuralSearchUtil() {
  }

  /** The registered profile of the language, or null. */
  public static StructuralSearchProfile getProfileByLanguage(Language language) {
    for (Object profile : host.Registry.extensions(StructuralSearchProfile.EP_NAME)) {
      if (profile instanceof StructuralSearchProfile p && language != null && p.isMyLanguage(language)) return p;
    }
    return null;
  }

  /** Whether the element is a name, as its language's profile tells. */
  public static boolean isIdentifier(PsiElement element) {
    StructuralSearchProfile profile = element == null ? null : getProfileByLanguage(element.getLanguage());
    return profile != null && profile.isIdentifier(element);
  }
}
