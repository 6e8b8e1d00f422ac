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
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UastContextKt;

/** A JPA inspection of the classes (seen through UAST) that play a persistence role: each class with all its roles, then role by role. */
public abstract class AbstractUastJpaInspection extends LocalInspectionTool {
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
        UClass uClass = UastContextKt.toUElement(element, UClass.class);
        if (uClass == null) return;
        PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles((PsiClass)element);
        if (roles.length == 0) return;
        checkClassAllRoles(uClass, roles, holder, isOnTheFly);
      }
    };
  }

  /** Checks the class with all its roles; by default each role in turn. */
  protected void checkClassAllRoles(UClass aClass, PersistenceClassRole[] roles, ProblemsHolder holder, boolean isOnTheFly) {
    for (PersistenceClassRole role : roles) {
      checkClass(aClass, role, holder, isOnTheFly);
    }
  }

  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
  }
}
