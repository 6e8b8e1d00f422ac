/*
 * Static helpers that turn JSX tag names and their references into PSI elements. A top-level name
 * is resolved in local scope first, with TypeScript import resolution as the fallback. Qualified
 * parts are then resolved inside the scopes their qualifier produced, either by scanning
 * declarations or through the ES6 resolver. Other helpers pick a tag's qualifier reference, decide
 * from a name's spelling whether a tag is a component, and check that a literal's references point
 * somewhere other than itself.
 */
package com.intellij.lang.javascript.frameworks.react.references;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptImportHandler;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.resolve.JSQualifiedNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXResolveUtil {

  public static final String CHILDREN = "children";
  public static final String JSX_ELEMENT = "JSX.Element";
  public static final String FORWARD_REF = "forwardRef";

  @NotNull
  public static Collection<? extends PsiElement> resolveTopLevelName(@NotNull PsiElement context, @NotNull String name) {
    // Local declarations win. TypeScript import resolution runs only when nothing local is found
    // in a TypeScript file, and in other dialects a miss yields an empty list.
    PsiElement local = JSStubBasedPsiTreeUtil.resolveLocally(name, context);
    if (local == null && DialectDetector.isTypeScript(context)) {
      JSTypeResolveResult typeResolveResult = TypeScriptImportHandler.getInstance().resolveName(name, context);
      return typeResolveResult.getElements();
    }
    return ContainerUtil.createMaybeSingletonList(local);
  }

  @NotNull
  public static Collection<PsiElement> resolveNestedName(@NotNull PsiElement context,
                                                         @NotNull String name,
                                                         @NotNull Collection<? extends PsiElement> scopes,
                                                         @NotNull JSXNamespaceReference parent) {
    // For a this-qualifier, each scope is searched on its own for declarations of the name.
    // Invalid results and results without an element are dropped, and the results from all scopes
    // are concatenated.
    if (parent.isThisQualifier()) {
      return scopes.stream()
        .flatMap(scope -> Stream.of(JSQualifiedNameResolver.processDeclarationsForScope(name, scope, false)))
        .filter(ResolveResult::isValidResult)
        .map(ResolveResult::getElement)
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
    }

    // Any other qualifier goes through the ES6 resolver, limited to elements local to the given
    // scopes.
    JSQualifiedNameResolver resolver = ES6PsiUtil.createResolver(context);
    //how to resolve namespace?
    return resolver.getLocalElements(name, scopes);
  }

  @NotNull
  public static Collection<PsiElement> expandReferenceElements(@NotNull PsiElement context, @NotNull JSXNamespaceReference reference) {
    Collection<PsiElement> fromReference = JSResolveResult.resolveReference(reference);
    // An unresolved reference yields an empty list without calling expandElements.
    if (fromReference.isEmpty()) return ContainerUtil.emptyList();

    return ES6PsiUtil.expandElements(context, fromReference);
  }

  @Nullable
  public static PsiPolyVariantReference getTopLevelReference(@NotNull JSXmlLiteralExpression xmlLiteral) {
    PsiReference referenceFromElement = xmlLiteral.getReference();

    // The tag's first namespace reference is preferred. The literal's own reference is used only
    // when there is none and that reference is poly-variant, otherwise the result is null.
    return ObjectUtils.coalesce(
      getFirstQualifierReference(xmlLiteral),
      ObjectUtils.tryCast(referenceFromElement, PsiPolyVariantReference.class)
    );
  }

  /**
   * Returns the first JSXNamespaceReference among the tag's references, or null if there is none
   */
  @Nullable
  public static JSXNamespaceReference getFirstQualifierReference(@NotNull XmlTag tag) {
    PsiReference[] references = tag.getReferences();
    if (references.length == 0) return null;

    for (PsiReference ref : references) {
      if (ref instanceof JSXNamespaceReference) {
        return (JSXNamespaceReference)ref;
      }
    }
    return null;
  }

  /**
   * Checks whether given tagName has dot separation or does not start with a lowercase Latin letter
   */
  @Contract("null -> false")
  public static boolean isComponentName(@Nullable String tagName) {
    if (tagName == null) return false;

    // A dot after the first character marks a qualified component. For example, "foo.bar" has its
    // dot at index 3 and returns true even though it is lowercase. ".x" (dot at index 0) and
    // "[a.b" fall through to the first-letter test.
    if (tagName.indexOf(".") > 0 && tagName.charAt(0) != '[') {
      return true;
    }

    // This check comes after the dot test because indexOf on "" returns -1, so the empty string
    // never reaches charAt above.
    if (tagName.isEmpty()) return false;

    char firstChar = tagName.charAt(0);
    // Only ASCII a to z count as lowercase. So "div" is not a component, while "Div", "_x" and
    // "$x" are.
    boolean firstLowerCaseChar = firstChar >= 'a' && firstChar <= 'z';

    return !firstLowerCaseChar;
  }

  public static boolean areReferencesResolvedOrEmpty(@NotNull JSXmlLiteralExpression expression) {
    PsiReference [] references = expression.getReferences();
    // A literal with no references counts as resolved.
    if (references.length == 0) return true;

    Collection<PsiElement> filteredElements = new ArrayList<>();
    for (PsiReference reference: references) {
      if (reference instanceof PsiPolyVariantReference) {
        PsiPolyVariantReference polyVariantReference = (PsiPolyVariantReference)reference;
        ResolveResult[] resolveResults = polyVariantReference.multiResolve(false);
        Collection<PsiElement> elements = JSResolveResult.toElements(resolveResults);

        // Results that point back at the expression itself are discarded, so a tag that resolves
        // only to itself counts as unresolved.
        filteredElements.addAll(ContainerUtil.filter(elements, element -> !element.equals(expression)));
      } else {
        PsiElement el = reference.resolve();
        if (el != null && !el.equals(expression)) {
          filteredElements.add(el);
        }
      }
    }

    // True as soon as any reference resolves to an element other than the expression.
    return !filteredElements.isEmpty();
  }
}
