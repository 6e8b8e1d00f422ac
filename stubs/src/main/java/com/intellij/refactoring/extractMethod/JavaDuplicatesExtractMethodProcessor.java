// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.extractMethod;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.util.duplicates.DuplicatesFinder;
import com.intellij.refactoring.util.duplicates.ExtractedParameter;
import com.intellij.refactoring.util.duplicates.Match;

/** Extract method over found duplicates; the stand-in host has no extract-method refactoring: nothing prepares. */
public class JavaDuplicatesExtractMethodProcessor extends ExtractMethodProcessor {
  public JavaDuplicatesExtractMethodProcessor(PsiElement[] elements, String refactoringName) {
  }

  public JavaDuplicatesExtractMethodProcessor(PsiElement[] elements, com.intellij.openapi.editor.Editor editor, String refactoringName) {
  }

  public boolean prepare(boolean showErrors) {
    return false;
  }

  public DuplicatesFinder createDuplicatesFinder() {
    return new DuplicatesFinder();
  }

  public boolean isCanBeStatic() {
    return false;
  }

  public void applyDefaults(String methodName, String visibility) {
  }

  public boolean showDialog() {
    return false;
  }

  public void applyFrom(JavaDuplicatesExtractMethodProcessor from, java.util.Map<com.intellij.psi.PsiVariable, com.intellij.psi.PsiVariable> mapping) {
  }

  public void putExtractedParameters(java.util.Map<com.intellij.psi.PsiLocalVariable, ExtractedParameter> parameters) {
  }

  /**
   * Empty here; the platform's processor writes the extracted method and puts a call to it in
   * place of the code.
   */
  public void doExtract() {
  }

  public void updateStaticModifier(java.util.List<Match> matches) {
  }

  public void processMatch(Match match) {
  }

  public com.intellij.util.text.UniqueNameGenerator getParameterNameGenerator(PsiElement scope) {
    return new com.intellij.util.text.UniqueNameGenerator(java.util.List.<String>of(), s -> s);
  }

  /**
   * Always false here; the platform's processor searches the given files for duplicates.
   */
  public boolean hasDuplicates(java.util.Set<com.intellij.openapi.vfs.VirtualFile> files) {
    return false;
  }
}
