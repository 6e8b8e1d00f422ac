/*
 * Resolves a type or object name string against a PSI context into a JSTypeResolveResult that
 * pairs a possibly rewritten name with the resolved elements. The public resolve variants all
 * funnel into resolveName. It runs an ES6QualifiedNameResolver, prefers the qualified name of a
 * resolved element, and follows a same-file variable whose initializer is an unquoted reference as
 * a local alias. One shared instance is returned by getInstance, and the protected constructor
 * allows subclasses.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImportHandler {
  /**
   * Shared instance handed out by getInstance.
   */
  private static final JSImportHandler INSTANCE = new JSImportHandler();


  protected JSImportHandler() {

  }

  public static JSImportHandler getInstance() {
    return INSTANCE;
  }

  public String getQualifiedNameResolvedType(@NotNull String type, @NotNull PsiElement context) {
    // JSContext.UNKNOWN has no effect, because resolveMainElementName ignores its context
    // argument.
    return resolveMainElementName(type, context, JSContext.UNKNOWN).getQualifiedName();
  }

  @NotNull
  public Collection<? extends PsiElement> resolveObjectOrTypeName(@NotNull String type, @NotNull PsiElement context) {
    return resolveName(type, context).getElements();
  }

  /** @noinspection unused*/
  public JSTypeResolveResult resolveMainElementName(@NotNull String type, @NotNull PsiElement context, @NotNull JSContext jsContext) {
    // jsContext is not used, so this gives the same result as resolveTypeName.
    return resolveName(type, context);
  }

  public JSTypeResolveResult resolveTypeName(@NotNull String type, @NotNull PsiElement context) {
    return resolveName(type, context);
  }

  @NotNull
  public JSTypeResolveResult resolveName(@NotNull String type, @NotNull PsiElement context) {
    // Without a containing file nothing is resolved: the name comes back unchanged with null
    // elements.
    if (context.getContainingFile() == null) {
      return new JSTypeResolveResult(type, null);
    }

    final Collection<PsiElement> resolved = new ES6QualifiedNameResolver(context, false, true).resolveQualifiedName(type);
    // An empty resolution also keeps the name unchanged with null elements.
    if (resolved.isEmpty()) return new JSTypeResolveResult(type, null);

    final String qName = getQualifiedName(resolved);
    // For example, "Foo" resolving to a class whose qualified name is "a.b.Foo" turns type into
    // "a.b.Foo".
    if (qName != null) type = qName;

    PsiElement element = ContainerUtil.getFirstItem(resolved);
    // Only the first resolved element is checked, and only when it lives in the same file as the
    // context.
    if (element instanceof JSVariable && context.getContainingFile() == element.getContainingFile()) {
      // resolve of local alias()s
      String possibleType = ((JSVariable)element).getLiteralOrReferenceInitializerText();
      // Quoted string initializers are literals, not type references, so they are never taken as
      // aliases.
      if (possibleType != null && !StringUtil.isQuotedString(possibleType)) {
        // a dotted initializer is taken as an alias only if its qualifier does not resolve locally
        boolean looksLikeTypeAlias = true;
        int dotIndex = possibleType.indexOf('.');
        // For an initializer "ns.Type", "ns" is resolved locally from the variable; a hit means a
        // real local object, so the alias is rejected. An initializer starting with a dot skips
        // this check.
        if (dotIndex > 0) {
          final PsiElement qualifierResolve = JSStubBasedPsiTreeUtil.resolveLocally(possibleType.substring(0, dotIndex), element);
          looksLikeTypeAlias = qualifierResolve == null;
        }

        if (looksLikeTypeAlias) {
          // The alias text becomes the name, while the elements stay those of the original
          // resolution.
          return new JSTypeResolveResult(possibleType, resolved);
        }
      }
    }

    return new JSTypeResolveResult(type, resolved);
  }

  @Nullable
  public JSImportedElementResolveResult resolveTypeNameUsingImports(@NotNull final JSReferenceExpression expr) {
    // Returns null for every expression.
    return null;
  }

  @Nullable
  protected static String getQualifiedName(@NotNull Collection<? extends PsiElement> elements) {
    // The first qualified-named element that is not from an augmentation module supplies the name.
    for (PsiElement element : elements) {
      if (element instanceof JSQualifiedNamedElement && !TypeScriptPsiUtil.isFromAugmentationModule(element)) {
        return ((JSQualifiedNamedElement)element).getQualifiedName();
      }
    }

    // otherwise fall back to the first element, augmentation modules included
    PsiElement element = ContainerUtil.getFirstItem(elements);
    // Null when the collection is empty or its first element has no qualified name.
    return element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : null;
  }


  public boolean importClass(final PsiScopeProcessor processor, final PsiNamedElement parent) {
    // Always reports true without using the processor.
    return true;
  }
}
