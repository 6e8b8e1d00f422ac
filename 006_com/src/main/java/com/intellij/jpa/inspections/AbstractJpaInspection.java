/*
 * Base for JPA inspections of Java classes, enabled by default and grouped under the JPA issues
 * heading. Its visitor skips every element that is not a PsiClass and calls checkClass once for
 * each persistence role the class has. A class with no roles is therefore never checked, and one
 * with two roles is checked twice with the same holder.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/** A JPA inspection of the Java classes that play a persistence role, role by role. */
public abstract class AbstractJpaInspection extends LocalInspectionTool {
  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (!(element instanceof PsiClass)) return;
        for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles((PsiClass)element)) {
          checkClass((PsiClass)element, role, holder, isOnTheFly);
        }
      }
    };
  }

  /**
   * Empty here, so a subclass that does not override it reports nothing.
   */
  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
  }
}
