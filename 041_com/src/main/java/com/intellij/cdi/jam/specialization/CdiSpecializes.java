/*
 * Models a specializing class or method as a JAM element, with one subclass per member kind. Both
 * metas share SEM_KEY, so a lookup by that key may give either kind. Each subclass finds the
 * specialized member its own way.
 */
package com.intellij.cdi.jam.specialization;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

/** A bean that specializes (javax.enterprise.inject.Specializes) the bean of its superclass or overridden method. */
@SuppressWarnings("rawtypes")
public abstract class CdiSpecializes<T extends PsiMember> implements JamElement {
  public static final SemKey<CdiSpecializes> SEM_KEY = SemKey.createKey("CdiSpecializes");
  /**
   * The cast through Class<?> is needed because ClassMapping.class has type Class<ClassMapping>,
   * which the raw-typed meta does not accept directly.
   */
  @SuppressWarnings("unchecked")
  public static final JamClassMeta<CdiSpecializes> CLASS_META =
    new JamClassMeta<>((JamClassMeta<CdiSpecializes>)null, (Class<CdiSpecializes>)(Class<?>)ClassMapping.class, SEM_KEY);
  public static final JamMethodMeta<CdiSpecializes> METHOD_META = new JamMethodMeta<>(null, MethodMapping.class, SEM_KEY);

  private final T myMember;

  protected CdiSpecializes(T member) {
    myMember = member;
  }

  public T getPsiElement() {
    return myMember;
  }

  /** The member this one specializes, or null. */
  public abstract T getSpecializedMember();

  public static class ClassMapping extends CdiSpecializes<PsiClass> {
    public ClassMapping(PsiClass psiClass) {
      super(psiClass);
    }

    @Override
    public PsiClass getSpecializedMember() {
      // The direct superclass, which may be java.lang.Object or null; nothing here checks that it
      // is a bean.
      return getPsiElement().getSuperClass();
    }
  }

  public static class MethodMapping extends CdiSpecializes<PsiMethod> {
    public MethodMapping(PsiMethod method) {
      super(method);
    }

    @Override
    public PsiMethod getSpecializedMember() {
      PsiMethod[] supers = getPsiElement().findSuperMethods();
      // Only the first super method found is returned, so with several the rest are ignored; with
      // none the result is null.
      return supers.length == 0 ? null : supers[0];
    }
  }
}
