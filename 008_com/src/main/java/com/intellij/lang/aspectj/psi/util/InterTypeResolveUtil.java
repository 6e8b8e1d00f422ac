/*
 * Resolution support for code inside AspectJ inter-type declarations, plus factories for light
 * members. processDeclarationsInInterType offers declarations to a scope processor in a fixed
 * order: the declaring aspect, then target-class type parameters matched by name against the type
 * arguments written in the inter-type reference, then the target's own type parameters, and
 * finally the containing file. Any false from the processor stops the walk and is returned.
 * TypeParameterReference lets a class type parameter be found under the name used in the
 * reference. createArtificialMethod and createArtificialField parse Java text into light members
 * that navigate to a context class.
 */
package com.intellij.lang.aspectj.psi.util;

import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiTypeParameterList;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.light.LightField;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.impl.light.LightTypeParameter;
import com.intellij.psi.impl.source.JavaDummyHolder;
import com.intellij.psi.scope.ElementClassHint;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InterTypeResolveUtil {
  private InterTypeResolveUtil() {
  }

  public static boolean processDeclarationsInInterType(final PsiInterTypeDeclaration element,
                                                       final PsiScopeProcessor processor,
                                                       @NotNull final ResolveState state,
                                                       PsiElement lastParent,
                                                       PsiElement place) {
    if (state == null) {
      $$$reportNull$$$0(0);
    }
    // Declarations whose parent is a JavaDummyHolder skip the aspect step; otherwise the aspect's
    // members are offered before anything else.
    if (!(element.getParent() instanceof JavaDummyHolder)) {
      final PsiElement aspect = element.getAspect();
      // A false return means the processor asked to stop, so later scopes are not visited.
      if (!aspect.processDeclarations(processor, state, lastParent, place)) return false;
    }

    ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
    // Do not process the class if there is a hint that this does not fit
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      PsiInterTypeReference reference = element.getInterTypeReference();

      final PsiClass target = reference.getReferencedClass();
      if (target != null) {
        NameHint nameHint = processor.getHint(NameHint.KEY);
        if (nameHint != null) {
          String name = nameHint.getName(state);
          // Example: a reference written as Box<E> targeting class Box<T>, looked up with name E,
          // finds index 0 and offers Box's T under the name E.
          Pair<Integer, PsiTypeElement> result = findTypeReferenceByName(reference, name);
          if (result != null && !resolveToClassTypeParameter(target, result.first, processor, state, name)) return false;
        }

        final PsiTypeParameterList typeParams = target.getTypeParameterList();
        // A fresh ResolveState is used here instead of the caller's, so whatever the incoming
        // state carries is not passed to the target's type parameters.
        if (typeParams != null && !typeParams.processDeclarations(processor, ResolveState.initial(), lastParent, place)) return false;
      }
    }

    // File-level declarations are processed when there is no class hint or the hint accepts classes.
    // This matches the block above.
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      return element.getContainingFile().processDeclarations(processor, state, lastParent, place);
    }

    // Reached only when a class hint rejects classes; both hinted steps are skipped and the walk
    // is reported as not stopped.
    return true;
  }

  /**
   * Returns the Pair (index, typeReference) of the inter-type type parameter with the given name,
   * if any, or <code>null</code> if no such parameter found.
   *
   * @param reference the inter-type reference
   * @param name      the name to search for
   * @return the found pair or <code>null</code>
   */
  @Nullable
  public static Pair<Integer, PsiTypeElement> findTypeReferenceByName(final PsiInterTypeReference reference, final String name) {
    // Matching compares each type argument's full source text with the name, so only an argument
    // spelled exactly as that name matches; the first match wins, and no parameter list or no
    // match gives null.
    final PsiReferenceParameterList parameterList = reference.getReferenceElement().getParameterList();
    if (parameterList != null) {
      PsiTypeElement[] typeParameterElements = parameterList.getTypeParameterElements();
      for (int i = 0; i < typeParameterElements.length; i++) {
        final PsiTypeElement typeRef = typeParameterElements[i];
        if (typeRef.getText().equals(name)) return Pair.create(i, typeRef);
      }
    }
    return null;
  }

  public static boolean resolveToClassTypeParameter(final PsiClass target,
                                                    final int idx,
                                                    final PsiScopeProcessor processor,
                                                    final ResolveState state,
                                                    final String name) {
    final PsiTypeParameter[] classParams = target.getTypeParameters();
    // An index past the target's type parameters, such as index 2 on a class with two, offers
    // nothing and returns true so resolution continues.
    if (idx < classParams.length) {
      return processor.execute(new TypeParameterReference(classParams[idx], name), state);
    }
    return true;
  }

  /**
   * text is parsed as a Java method in context's scope and wrapped as a light method owned by
   * context; navigation goes to the context class rather than to the parsed text.
   */
  public static PsiMethod createArtificialMethod(String text, PsiClass context) {
    PsiElementFactory elementFactory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    final LightMethod method = new LightMethod(context.getManager(), elementFactory.createMethodFromText(text, context), context);
    method.setNavigationElement(context);
    return method;
  }


  /**
   * Same as createArtificialMethod, but text is parsed as a field declaration.
   */
  public static PsiField createArtificialField(String text, PsiClass context) {
    PsiElementFactory elementFactory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    final LightField field = new LightField(context.getManager(), elementFactory.createFieldFromText(text, context), context);
    field.setNavigationElement(context);
    return field;
  }

  /**
   * Only one parameter is checked in this class, so the error code is not consulted.
   */
  private static void $$$reportNull$$$0(int errorCode) {
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "state", "com/intellij/lang/aspectj/psi/util/InterTypeResolveUtil", "processDeclarationsInInterType");
    throw new IllegalArgumentException(message);
  }

  /**
   * Light wrapper that delegates to a real type parameter but reports the name passed in, so a
   * name lookup can match a type argument spelled differently from the class's own parameter.
   */
  public static class TypeParameterReference extends LightTypeParameter {
    private final String myName;

    public TypeParameterReference(final PsiTypeParameter delegate, final String name) {
      super(delegate);
      this.myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      if (name == null) {
        $$$reportNull$$$0(0);
      }
      // Renaming is ignored: the element keeps reporting the name given at construction.
      return this;
    }

    @NotNull
    @Override
    public PsiElement copy() {
      // Copies keep both the delegate and the alias name.
      return new TypeParameterReference(getDelegate(), myName);
    }

    private static void $$$reportNull$$$0(int errorCode) {
      String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", "com/intellij/lang/aspectj/psi/util/InterTypeResolveUtil$TypeParameterReference", "setName");
      throw new IllegalArgumentException(message);
    }
  }
}
