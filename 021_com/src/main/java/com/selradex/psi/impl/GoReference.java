package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoType;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.util.PsiScopesUtil;

import java.util.function.BiPredicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The reference of a Go name: looked up in the enclosing scopes, the file, its imports, its package and the builtins. */
public class GoReference extends GoReferenceBase<GoResolvable> {
  public GoReference(@NotNull GoResolvable element, @Nullable TextRange range) {
    super(element, range);
  }

  /** Hands the processor every name visible at the element, with the element it names. */
  public static boolean processResolvableVariants(@NotNull PsiElement element, @Nullable ResolveState state,
                                                  @NotNull BiPredicate<String, PsiElement> processor) {
    GoScopeProcessor scopeProcessor = new GoScopeProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement e, @NotNull ResolveState s) {
        String name = s.get(ACTUAL_NAME);
        if (name == null && e instanceof PsiNamedElement) name = ((PsiNamedElement)e).getName();
        return name == null || processor.test(name, e);
      }

      @Override
      public boolean isCompletion() {
        return true;
      }
    };
    ResolveState resolveState = state != null ? state : GoPsiImplUtil.createContextOnElement(element);
    if (element instanceof GoResolvable) {
      return new GoReference((GoResolvable)element, null).processResolveVariants(scopeProcessor, resolveState);
    }
    if (!PsiScopesUtil.treeWalkUp(scopeProcessor, element, null, resolveState)) return false;
    PsiFile file = element.getContainingFile();
    return !(file instanceof GoFile) || processFileNames((GoFile)file, scopeProcessor, resolveState);
  }

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoFile file = getSubstitutionFile(state);
    if (file == null) return true;
    // a selector's qualifier may be any expression ("T{}.M", "f().x", "a[0].x"); a type name's is a package name
    PsiElement qualifier = myElement instanceof GoReferenceExpression ? ((GoReferenceExpression)myElement).getExpressionQualifier()
                           : myElement instanceof GoReferenceExpressionBase ? ((GoReferenceExpressionBase)myElement).getQualifier() : null;
    if (qualifier != null) return processQualified(qualifier, file, processor, state);
    if (!processor.isCompletion() && "_".equals(getDesiredName(myElement))) return true; // the blank identifier names nothing
    if (!PsiScopesUtil.treeWalkUp(processor, myElement, file, state)) return false;
    return processFileScope(file, processor, state);
  }

  /** A name after a qualifier: a member of the imported package, or of the qualifier's type. */
  private boolean processQualified(@NotNull PsiElement qualifier, @NotNull GoFile file, @NotNull GoScopeProcessor processor,
                                   @NotNull ResolveState state) {
    PsiElement target = qualifier instanceof GoReferenceExpressionBase ? ((GoReferenceExpressionBase)qualifier).resolve() : null;
    if (target instanceof GoImportSpec) return processImport(file, processor, state, target);
    if (target != null && GoPackageUtil.unwrapGoPackage(target) != null) return processPackage(file, processor, state, target);
    GoType type = qualifier instanceof GoExpression ? ((GoExpression)qualifier).getGoType(state) : null;
    return type == null || processGoType(type, processor, state);
  }

  /**
   * The members of a type: its fields and methods, as the type's own declarations hand them on (a named type's spec, else
   * its underlying type, such as an inline struct or interface type).
   */
  protected boolean processGoType(@NotNull GoType type, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    type = GoPsiImplUtil.unwrapPointerIfNeeded(type); // a pointer's members are those of the type it points to
    if (type == null) return true;
    PsiElement spec = type.resolve(state);
    if (spec != null) return spec.processDeclarations(processor, state, null, myElement);
    GoType underlying = GoPsiImplUtil.unwrapPointerIfNeeded(type.getUnderlyingType(state));
    return underlying == null || underlying.processDeclarations(processor, state, null, myElement);
  }

  private static boolean processFileNames(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return GoPsiImplUtil.processNamedElements(processor, state, file.getConstants())
           && GoPsiImplUtil.processNamedElements(processor, state, file.getVars())
           && GoPsiImplUtil.processNamedElements(processor, state, file.getFunctions())
           && GoPsiImplUtil.processNamedElements(processor, state, file.getTypes());
  }

  /** After the file's own entities: its dot imports, the other files of its package, its imports, the builtins. */
  private boolean processFileScope(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return processFileEntities(file, processor, state)
           && processDotImports(file, processor, state, myElement)
           && processPackage(GoPackage.of(file), file, processor, state, true)
           && processImports(file, processor, state)
           && processBuiltin(processor, state, myElement);
  }
}
