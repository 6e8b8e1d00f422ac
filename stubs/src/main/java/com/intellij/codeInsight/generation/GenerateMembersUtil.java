// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

/** Helpers of the code generators. */
public class GenerateMembersUtil {
  /** The method with the substitutor's types put for its type parameters (the stand-in keeps it as it is). */
  public static com.intellij.psi.PsiMethod substituteGenericMethod(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiSubstitutor substitutor) {
    return method;
  }

  /** Inserts the members into the class at the offset; the inserted ones (the stand-in edits no code: the given ones). */
  public static <T extends GenerationInfo> java.util.List<T> insertMembersAtOffset(com.intellij.psi.PsiClass aClass, int offset, java.util.List<T> members) {
    return members;
  }
}
