// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An element's description for a place, as the registered description providers give it. */
public class ElementDescriptionUtil {
  /** The first description that a registered provider gives, or null. */
  public static String getElementDescription(PsiElement element, ElementDescriptionLocation location) {
    for (Object provider : host.Registry.extensions("com.intellij.elementDescriptionProvider")) {
      String description = provider instanceof ElementDescriptionProvider p ? p.getElementDescription(element, location) : null;
      if (description != null) return description;
    }
    return null;
  }
}
