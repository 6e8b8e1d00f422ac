// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

/** The base of the inspections a profile holds. */
public class InspectionProfileEntry {
  /** The short name of an inspection class's name: without "Inspection" at its end. */
  public static String getShortName(String className) {
    return className.replaceAll("Inspection$", "");
  }

  public boolean isSuppressedFor(com.intellij.psi.PsiElement element) {
    return false;
  }
}
