/*
 * Resolves names inside AspectJ inter-type declarations and builds light PSI for members they
 * introduce. processDeclarationsInInterType feeds a scope processor in a fixed order: the owning
 * aspect's declarations first, then a target class type parameter matched by name against the
 * reference's type arguments, then the target's own type parameters, then the containing file's
 * declarations. It stops as soon as any step returns false. findTypeReferenceByName and
 * resolveToClassTypeParameter map a type argument's name to its position, and
 * TypeParameterReference exposes the class parameter at that position under that name.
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

  private InterTypeResolveUtil() {}

  public static boolean processDeclarationsInInterType(PsiInterTypeDeclaration element,
                                                       PsiScopeProcessor processor,
                                                       @NotNull ResolveState state,
                                                       PsiElement lastParent,
                                                       PsiElement place) {
    // A declaration parsed into a JavaDummyHolder has no real aspect around it, so the aspect step
    // is skipped and only target type parameters and file declarations are consulted.
    if (!(element.getParent() instanceof JavaDummyHolder)) {
      // process declarations from aspect
      PsiElement aspect = element.getAspect();
      if (!aspect.processDeclarations(processor, state, lastParent, place)) {
        return false;
      }
    }

    // A null class hint means the processor accepts every kind of declaration, so the class-level
    // steps run.
    ElementClassHint classHint = processor.getHint(ElementClassHint.KEY);
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      PsiInterTypeReference reference = element.getInterTypeReference();
      PsiClass target = reference.getReferencedClass();
      if (target != null) {
        NameHint nameHint = processor.getHint(NameHint.KEY);
        // Example: in a declaration on Foo<T> where Foo is declared as Foo<E>, looking up T finds
        // T at index 0, and Foo's parameter E is offered to the processor under the name T.
        if (nameHint != null) {
          String name = nameHint.getName(state);
          Pair<Integer, PsiTypeElement> result = findTypeReferenceByName(reference, name);
          if (result != null) {
            if (!resolveToClassTypeParameter(target, result.first, processor, state, name)) return false;
          }
        }
        // process type parameters of target class
        PsiTypeParameterList typeParams = target.getTypeParameterList();
        // The target's declared type parameters are passed under their own names with a fresh
        // initial state, not the caller's state.
        if (typeParams != null && !typeParams.processDeclarations(processor, ResolveState.initial(), lastParent, place)) {
          return false;
        }
      }
    }

    // As in the check above, a missing class hint processes the file's imports too.
    if (classHint == null || classHint.shouldProcess(ElementClassHint.DeclarationKind.CLASS)) {
      // process imports from aspect file
      return element.getContainingFile().processDeclarations(processor, state, lastParent, place);
    }

    // Reached only when the class hint excludes classes; the aspect step may still have run.
    return true;
  }

  @Nullable
  public static Pair<Integer, PsiTypeElement> findTypeReferenceByName(PsiInterTypeReference reference, String name) {
    // Matches each type argument by its exact text, so an argument such as List<T> never equals
    // the simple name T. Returns the first match's index with its element, or null when there is
    // no argument list or nothing matches.
    PsiReferenceParameterList parameterList = reference.getReferenceElement().getParameterList();
    if (parameterList != null) {
      PsiTypeElement[] typeParameterElements = parameterList.getTypeParameterElements();
      for (int i = 0; i < typeParameterElements.length; i++) {
        PsiTypeElement typeRef = typeParameterElements[i];
        if (typeRef.getText().equals(name)) {
          return Pair.create(i, typeRef);
        }
      }
    }
    return null;
  }

  public static boolean resolveToClassTypeParameter(PsiClass target,
                                                    int idx,
                                                    PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    String name) {
    PsiTypeParameter[] classParams = target.getTypeParameters();
    // If the reference has more type arguments than the target declares parameters, the index is
    // out of range; it is ignored and true lets resolution continue.
    if (idx < classParams.length) {
      return processor.execute(new TypeParameterReference(classParams[idx], name), state);
    }
    return true;
  }

  public static PsiMethod createArtificialMethod(String text, PsiClass context) {
    PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    // Parses the text in the context class's scope and wraps the result as light PSI owned by that
    // class; navigation is redirected to the class itself.
    LightMethod method = new LightMethod(context.getManager(), factory.createMethodFromText(text, context), context);
    method.setNavigationElement(context);
    return method;
  }

  public static PsiField createArtificialField(String text, PsiClass context) {
    PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
    // Same construction as createArtificialMethod, but for a field parsed from text.
    LightField light = new LightField(context.getManager(), factory.createFieldFromText(text, context), context);
    light.setNavigationElement(context);
    return light;
  }

  /**
   * Light view of a class type parameter under another name, the alias used in an inter-type
   * declaration's type arguments; everything except the name comes from LightTypeParameter over
   * the delegate.
   */
  public static class TypeParameterReference extends LightTypeParameter {
    private final String myName;

    public TypeParameterReference(PsiTypeParameter delegate, String name) {
      super(delegate);
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      return this;
    }

    @Override
    @NotNull
    public PsiElement copy() {
      // A copy keeps both the delegate and the alias, so it resolves under the same name as the
      // original.
      return new TypeParameterReference(getDelegate(), myName);
    }
  }
}
