/*
 * Stands in for an interface as an abstract, non-interface class that implements it. The interface
 * is wrapped as the LightClass delegate, and this class reports a modifier list holding only
 * abstract and an implements list naming that interface. Its methods come only from AspectJ
 * augmentation, and declarations are resolved against the wrapped interface. Equality and hash
 * code follow the interface, so two wrappers of the same interface compare equal.
 */
package com.intellij.lang.aspectj.psi.util;

import com.intellij.lang.aspectj.augment.AjPsiAugmentProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiClassImplUtil;
import com.intellij.psi.impl.light.LightClass;
import com.intellij.psi.impl.light.LightModifierList;
import com.intellij.psi.impl.light.LightReferenceListBuilder;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class PseudoImplLightClass extends LightClass {
  /**
   * Built once in the constructor holding only ABSTRACT; hasModifierProperty reads it.
   */
  private final LightModifierList myModifierList;
  private final LightReferenceListBuilder myReferenceList;
  /**
   * Single-element array of the wrapped interface, returned by getInterfaces.
   */
  private final PsiClass[] myInterfaces;

  public PseudoImplLightClass(@NotNull final PsiClass anInterface) {
    super(anInterface);
    if (anInterface == null) {
      $$$reportNull$$$0(0);
    }
    myModifierList = new LightModifierList(anInterface.getManager());
    myModifierList.addModifier(PsiModifier.ABSTRACT);
    myReferenceList = new LightReferenceListBuilder(anInterface.getManager(), PsiReferenceList.Role.IMPLEMENTS_LIST);
    myReferenceList.addReference(anInterface);
    myInterfaces = new PsiClass[]{anInterface};
  }

  @NotNull
  @Override
  public PsiModifierList getModifierList() {
    LightModifierList myModifierList = this.myModifierList;
    if (myModifierList == null) {
      $$$reportNull$$$0(1);
    }
    return myModifierList;
  }

  @Override
  public boolean hasModifierProperty(@NonNls @NotNull final String name) {
    if (name == null) {
      $$$reportNull$$$0(2);
    }
    // Only the synthetic list is consulted, not the interface's own modifiers, so abstract yields
    // true.
    return myModifierList.hasModifierProperty(name);
  }

  @Override
  public boolean isInterface() {
    // Overrides the delegate interface's answer with false.
    return false;
  }

  @NotNull
  @Override
  public PsiClass[] getInterfaces() {
    PsiClass[] myInterfaces = this.myInterfaces;
    if (myInterfaces == null) {
      $$$reportNull$$$0(3);
    }
    return myInterfaces;
  }

  @NotNull
  @Override
  public PsiClassType[] getImplementsListTypes() {
    PsiClassType[] referencedTypes = myReferenceList.getReferencedTypes();
    if (referencedTypes == null) {
      $$$reportNull$$$0(4);
    }
    return referencedTypes;
  }

  @Override
  public PsiReferenceList getImplementsList() {
    return myReferenceList;
  }

  @NotNull
  @Override
  public PsiMethod[] getMethods() {
    // Only AspectJ augmentations for this class are listed, not the interface's declared methods;
    // an empty augment list gives the shared empty array.
    List<PsiMethod> methods = AjPsiAugmentProvider.getAjAugments(this, PsiMethod.class);
    PsiMethod[] methods1 = methods.size() > 0 ? methods.toArray(PsiMethod.EMPTY_ARRAY) : PsiMethod.EMPTY_ARRAY;
    if (methods1 == null) {
      $$$reportNull$$$0(5);
    }
    return methods1;
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    if (processor == null) {
      $$$reportNull$$$0(6);
    }
    if (state == null) {
      $$$reportNull$$$0(7);
    }
    if (place == null) {
      $$$reportNull$$$0(8);
    }
    // Resolution walks the wrapped interface rather than this wrapper, with no substitutor and the
    // language level taken from place.
    return PsiClassImplUtil.processDeclarationsInClass(getDelegate(), processor, state, null, lastParent, place,
                                                       PsiUtil.getLanguageLevel(place), false);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Comparing getClass rather than using instanceof limits equality to this exact type, so a
    // subclass instance never equals one of these.
    if (o == null || getClass() != o.getClass()) return false;

    final PseudoImplLightClass that = (PseudoImplLightClass)o;

    final PsiClass thisDelegate = getDelegate();
    final PsiClass thatDelegate = that.getDelegate();
    return thisDelegate.equals(thatDelegate);
  }

  @Override
  public int hashCode() {
    // Hashes the delegate, matching equals so equal wrappers share a hash code.
    return getDelegate().hashCode();
  }

  /**
   * Codes 0, 2, 6, 7 and 8 report null arguments with IllegalArgumentException; codes 1, 3, 4 and
   * 5 report null returns with IllegalStateException.
   */
  private static void $$$reportNull$$$0(int errorCode) {
    String format;
    switch (errorCode) {
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 1:
      case 3:
      case 4:
      case 5:
        format = "@NotNull method %s.%s must not return null";
        break;
    }
    int argCount;
    switch (errorCode) {
      default:
        argCount = 3;
        break;
      case 1:
      case 3:
      case 4:
      case 5:
        argCount = 2;
        break;
    }
    Object[] args = new Object[argCount];
    switch (errorCode) {
      case 1:
      case 3:
      case 4:
      case 5:
        args[0] = "com/intellij/lang/aspectj/psi/util/PseudoImplLightClass";
        break;
      case 2:
        args[0] = "name";
        break;
      case 6:
        args[0] = "processor";
        break;
      case 7:
        args[0] = "state";
        break;
      case 8:
        args[0] = "place";
        break;
      default:
        args[0] = "anInterface";
        break;
    }
    switch (errorCode) {
      case 1:
        args[1] = "getModifierList";
        break;
      case 3:
        args[1] = "getInterfaces";
        break;
      case 4:
        args[1] = "getImplementsListTypes";
        break;
      case 5:
        args[1] = "getMethods";
        break;
      default:
        args[1] = "com/intellij/lang/aspectj/psi/util/PseudoImplLightClass";
        break;
    }
    switch (errorCode) {
      case 1:
      case 3:
      case 4:
      case 5:
        break;
      case 2:
        args[2] = "hasModifierProperty";
        break;
      case 6:
      case 7:
      case 8:
        args[2] = "processDeclarations";
        break;
      default:
        args[2] = "<init>";
        break;
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (errorCode) {
      default:
        exception = new IllegalArgumentException(message);
        break;
      case 1:
      case 3:
      case 4:
      case 5:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }
}
