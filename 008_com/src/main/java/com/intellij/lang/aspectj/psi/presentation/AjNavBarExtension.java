/*
 * Swaps an AspectJ source file for its aspect when the navigation bar asks which element to show,
 * and leaves every other element unchanged, including files with zero or several aspects.
 */
package com.intellij.lang.aspectj.psi.presentation;

import com.intellij.ide.navigationToolbar.JavaNavBarExtension;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.util.FileIndexUtil;
import com.intellij.psi.PsiElement;

import java.util.List;

public class AjNavBarExtension extends JavaNavBarExtension {

  public AjNavBarExtension() { }

  public PsiElement adjustElement(PsiElement psiElement) {
    if (psiElement instanceof PsiAspectJFile && FileIndexUtil.isAspectJSourceFile((PsiAspectJFile)psiElement)) {
      // Display aspect directly instead of the file
      List<PsiAspect> aspects = ((PsiAspectJFile)psiElement).getAspects();
      // With zero aspects or several aspects there is no single element to pick, so the file
      // itself is kept.
      if (aspects.size() == 1) {
        return aspects.get(0);
      }
    }
    return psiElement;
  }

}
