package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** Helpers for what the index keeps of a file's elements. */
public final class JSStubIndexingUtils {
  /** The namespace a reference spells, in the context given; null where it spells none. */
  public static @Nullable com.intellij.lang.javascript.psi.JSNamespace getNamespaceFromReferenceExpression(
    @NotNull com.intellij.lang.javascript.psi.JSReferenceExpression expression, @NotNull com.intellij.lang.javascript.psi.types.JSContext context) {
    return com.intellij.lang.javascript.index.JSSymbolUtil.createNamespaceFromReferenceExpression(expression, context, false, false);
  }

  private JSStubIndexingUtils() {
  }

  /** Whether a stub keeps the type: any type there is. */
  public static boolean needSerializeType(@Nullable com.intellij.lang.javascript.psi.JSType type) {
    return type != null;
  }

  /** Whether the type is written in a documentation comment. */
  public static boolean isAstBasedTypeFromJSDoc(@Nullable com.intellij.lang.javascript.psi.JSType type) {
    PsiElement source = type == null ? null : type.getSourceElement();
    return source != null &&
           com.intellij.psi.util.PsiTreeUtil.getParentOfType(source, com.intellij.lang.javascript.psi.jsdoc.JSDocComment.class, false) != null;
  }

  /**
   * Adds to the elements a namespace for each name that qualifies the qualified name ({@code a} and {@code a.b} for
   * {@code a.b.C}), made by the provider and of minor importance, where the elements hold none of that name yet.
   */
  public static void addImplicitNamespaces(@NotNull JSQualifiedName qualifiedName,
                                           @Nullable Collection<JSImplicitElement> elements,
                                           @NotNull PsiElement provider) {
    if (elements == null) return;
    for (JSQualifiedName namespace = qualifiedName.getParent(); namespace != null; namespace = namespace.getParent()) {
      String name = namespace.getQualifiedName();
      boolean present = false;
      for (JSImplicitElement element : elements) {
        if (element.getType() == JSImplicitElement.Type.Namespace && name.equals(element.getQualifiedName())) {
          present = true;
          break;
        }
      }
      if (present) continue;
      elements.add(new JSImplicitElementImpl.Builder(namespace.getName(), provider)
                     .setNamespace(namespace.getParent())
                     .setType(JSImplicitElement.Type.Namespace)
                     .setProperties(JSImplicitElement.Property.MinorImportance)
                     .toImplicitElement());
    }
  }
}
