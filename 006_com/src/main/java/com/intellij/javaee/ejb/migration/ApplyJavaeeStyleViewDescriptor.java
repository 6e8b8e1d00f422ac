/*
 * Supplies the usage view for the Java EE style refactoring: the EJB classes as the processed
 * elements, plus header and reference texts from J2EEBundle.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewBundle;
import com.intellij.usageView.UsageViewDescriptor;

import org.jetbrains.annotations.NotNull;

class ApplyJavaeeStyleViewDescriptor implements UsageViewDescriptor {
  /**
   * The array is stored as given and returned directly by getElements.
   */
  private final PsiClass[] myClasses;

  ApplyJavaeeStyleViewDescriptor(final PsiClass[] classes) {
    myClasses = classes;
  }

  public String getProcessedElementsHeader() {
    return J2EEBundle.message("apply.javaee.style.ejb.classes.to.process");
  }

  @NotNull
  public PsiElement[] getElements() {
    return myClasses;
  }

  @NotNull
  public String getCodeReferencesText(int usagesCount, int filesCount) {
    return J2EEBundle.message("apply.javaee.style.code.to.be.changed", UsageViewBundle.getReferencesString(usagesCount, filesCount));
  }

  public String getCommentReferencesText(int usagesCount, int filesCount) {
    // No text is given for references found in comments.
    return null;
  }
}
