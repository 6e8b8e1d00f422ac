/*
 * Reports signature problems on classes that hold a persistent-object role. When the role's
 * provider is not Hibernate, a nested class is flagged, and so is a final class, which gets a
 * quick fix that clears the modifier. A no-arg constructor that is public or protected is required
 * unless the role is a mapped superclass. Separately, all roles of one class are examined together
 * to flag a class that is both a persistent object and an entity listener.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.IntentionWrapper;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.lang.jvm.actions.JvmElementActionFactories;
import com.intellij.lang.jvm.actions.MemberRequestsKt;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UastUtils;
import org.jetbrains.uast.UastVisibility;

public class JpaObjectClassSignatureInspection extends AbstractUastJpaInspection {
  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.object.class.signature");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JpaObjectClassSignatureInspection";
  }

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    // Roles without a persistent object, such as pure listener roles, get no signature check here.
    if (role.getPersistentObject() != null) {
      checkObjectClassSignature(aClass, role, holder);
    }
  }

  @Override
  protected void checkClassAllRoles(UClass aClass, PersistenceClassRole[] roles, ProblemsHolder holder, boolean isOnTheFly) {
    PsiElement sourcePsi = UDeclarationKt.getAnchorPsi(aClass);
    // Without an anchor element there is nothing to attach a problem to, so the class is skipped
    // silently.
    if (sourcePsi == null) {
      return;
    }
    // The two conditions may be met by different roles: for roles [listenerRole, entityRole] the
    // first find returns listenerRole and the second returns entityRole, so the class is reported
    // once as both.
    boolean isError = ContainerUtil.find(roles, given -> given.getEntityListener() != null) != null &&
                      ContainerUtil.find(roles, given -> given.getPersistentObject() != null) != null;
    if (isError) {
      holder.registerProblem(sourcePsi, JpaHighlightingMessages.message("class.both.persistent.and.entity.listener", aClass.getName()));
    }
  }

  protected static void checkObjectClassSignature(final UClass aClass, final PersistenceClassRole role, ProblemsHolder holder) {
    PsiElement sourcePsi = UDeclarationKt.getAnchorPsi(aClass);
    if (sourcePsi == null) {
      return;
    }
    // The nesting and final rules apply only when the role's provider is not Hibernate; the
    // constructor rule below applies to every provider.
    if (!JpaUtil.isHibernateProvider(role)) {
      // A containing UClass means the class is nested rather than top level.
      if (UastUtils.getContainingUClass(aClass) != null) {
        holder.registerProblem(sourcePsi, JpaHighlightingMessages.message("persistent.object.class.should.be.top.level", aClass.getName()));
      }

      if (aClass.isFinal()) {
        PsiModifierList modifierList = aClass.getJavaPsi().getModifierList();
        PsiElement finalModifier = modifierList == null ? null : PsiUtil.findModifierInList(modifierList, "final");
        // The warning sits on the final keyword when it is found in the Java modifier list,
        // otherwise on the class anchor.
        PsiElement anchor = finalModifier == null ? sourcePsi : finalModifier;
        // The quick fixes come from modifier actions that request FINAL set to false, wrapped as
        // local fixes for the class's file.
        holder.registerProblem(
          anchor, JpaHighlightingMessages.message("persistent.object.class.0.should.not.be.final", aClass.getName()),
          IntentionWrapper.wrapToQuickFixes(
                            JvmElementActionFactories.createModifierActions(aClass, MemberRequestsKt.modifierRequest(JvmModifier.FINAL, false)),
                            sourcePsi.getContainingFile())
                          .toArray(LocalQuickFix.EMPTY_ARRAY)
        );
      }
    }

    // Mapped superclasses are exempt from the no-arg constructor requirement.
    if (role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
      JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, UastVisibility.PUBLIC, UastVisibility.PROTECTED);
    }
  }
}
