/*
 * Models a CDI injection member, either a field or a method, as a JAM element. Both forms register
 * under one shared SEM key, through a field meta and a method meta. Subclasses supply the PSI
 * element. Qualifier annotations are read from that element only when it belongs to a module. A
 * field counts as its own single injection point, while a method hands its injection points to the
 * shared injection utilities.
 */
package com.intellij.cdi.jam.inject;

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

public abstract class CdiInject<T extends PsiMember> implements JamElement {
  public static final SemKey<CdiInject<?>> SEM_KEY = SemKey.createKey("CdiInject");
  /**
   * Both metas use the same SEM_KEY, so a lookup by this key can return either the Field or the
   * Method form.
   */
  public static final JamMethodMeta<CdiInject<?>> METHOD_META = new JamMethodMeta<>(null, Method.class, SEM_KEY);
  public static final JamFieldMeta<CdiInject<?>> FIELD_META = new JamFieldMeta<>(null, Field.class, SEM_KEY);

  @JamPsiConnector
  @NotNull
  public abstract T getPsiElement();

  @NotNull
  public PsiAnnotation[] getQualifierAnnotations() {
    // The module is only used as a gate: elements outside any module get an empty array instead of
    // a qualifier lookup.
    final Module module = ModuleUtilCore.findModuleForPsiElement(getPsiElement());
    if (module == null) return PsiAnnotation.EMPTY_ARRAY;
    return CdiCommonUtils.getQualifierAnnotations(getPsiElement());
  }

  @JamPsiValidity
  public abstract boolean isPsiValid();
  public abstract List<InjectionPointDescriptor> getInjectionPoints();

  public static abstract class Field extends CdiInject<PsiField> {
    public PsiType getType() {
      return getPsiElement().getType();
    }

    public List<InjectionPointDescriptor> getInjectionPoints() {
      // A field is itself the only injection point, so this list always holds exactly one
      // descriptor.
      return Collections.singletonList(new InjectionPointDescriptor(getPsiElement()));
    }
  }

  public static abstract class Method extends CdiInject<PsiMethod> {
    public List<InjectionPointDescriptor> getInjectionPoints() {
      // Method injection points, such as parameters, are resolved by the shared utility rather
      // than here.
      return CdiInjectionUtils.getInjectionPoints(getPsiElement());
    }
  }
}
