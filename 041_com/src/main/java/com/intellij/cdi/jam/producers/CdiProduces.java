/*
 * Models a CDI producer member, either a field or a method, as a JAM element under one SEM key
 * shared by a field meta and a method meta. Qualifier annotations are looked up only when the
 * element lies in a module. The produced type is the field's type or the method's return type.
 * Only a producer method reports injection points; a producer field has none.
 */
package com.intellij.cdi.jam.producers;

import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiInjectionUtils;
import com.intellij.jam.JamElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.semantic.SemKey;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CdiProduces<T extends PsiMember> implements JamElement {
  public static final SemKey<CdiProduces<?>> SEM_KEY = SemKey.createKey("CdiProduces");
  public static final JamMethodMeta<CdiProduces<?>> METHOD_META = new JamMethodMeta<>(null, Method.class, SEM_KEY);
  public static final JamFieldMeta<CdiProduces<?>> FIELD_META = new JamFieldMeta<>(null, Field.class, SEM_KEY);

  @JamPsiConnector
  @NotNull
  public abstract T getPsiElement();

  @NotNull
  public PsiAnnotation[] getQualifierAnnotations() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getPsiElement());
    // This returns an empty array rather than null, so callers need no null check for elements
    // that belong to no module.
    if (module == null) return PsiAnnotation.EMPTY_ARRAY;
    return CdiCommonUtils.getQualifierAnnotations(getPsiElement());
  }

  @JamPsiValidity
  public abstract boolean isPsiValid();

  /**
   * This is nullable because PsiMethod.getReturnType returns null for a constructor.
   */
  @Nullable
  public abstract PsiType getProductType();

  public abstract List<InjectionPointDescriptor> getInjectionPoints();

  public static abstract class Field extends CdiProduces<PsiField> {
    public PsiType getProductType() {
      return getPsiElement().getType();
    }
    public List<InjectionPointDescriptor> getInjectionPoints() {
      // A producer field takes no arguments, so it never has injection points.
      return Collections.emptyList();
    }
  }

  public static abstract class Method extends CdiProduces<PsiMethod> {
  public PsiType getProductType() {
      return getPsiElement().getReturnType();
    }
    public List<InjectionPointDescriptor> getInjectionPoints() {
      // Producer method parameters are injection points, resolved by the same utility the
      // injection model uses.
      return CdiInjectionUtils.getInjectionPoints(getPsiElement());
    }
  }
}
