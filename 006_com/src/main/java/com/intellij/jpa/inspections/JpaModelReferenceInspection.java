/*
 * Checks references inside the JPA annotations of persistent classes, passing each annotated
 * element to JpaInspectionUtil.checkMemberAnnotations together with the JpaAttributeReference
 * class.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.model.annotations.mapping.JpaAttributeReference;
import com.intellij.persistence.roles.PersistenceClassRole;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UAnnotated;
import org.jetbrains.uast.UClass;

public class JpaModelReferenceInspection extends AbstractUastJpaInspection {

  @Override
  public @Nls @NotNull
  String getDisplayName() {
    return JpaMessages.message("inspection.jpa.model.reference");
  }

  @Override
  public @NotNull
  String getShortName() {
    return "JpaModelReferenceInspection";
  }

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    // Classes without a persistent object are skipped.
    if (role.getPersistentObject() == null) return;

    // The class declaration, then every field, then every method go through the same check.
    StreamEx.<UAnnotated>of(aClass)
      .append(aClass.getFields())
      .append(aClass.getMethods())
      .forEach(m -> JpaInspectionUtil.checkMemberAnnotations(m, holder, JpaAttributeReference.class));
  }
}
