/*
 * Gathers the tags TypeScript's JSX offers at a place by reading every matching interface
 * declaration in the context's resolve scope. The members of all those declarations go into one
 * list, in the order they are found.
 */
package com.intellij.lang.javascript.frameworks.react.tsx;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The tags of TypeScript's JSX: the named members of the {@code JSX.IntrinsicElements} interfaces the context sees. */
public final class TypeScriptReactTagUtil {
  private TypeScriptReactTagUtil() {
  }

  public static @NotNull List<JSElement> getAllTags(@NotNull PsiElement context) {
    List<JSElement> result = new ArrayList<>();
    // TypeScript merges interfaces of one name across declarations, so more than one class can
    // match, and each one is read.
    for (JSClass elements : TypeScriptClassResolver.getInstance()
      .findClassesByQName("JSX.IntrinsicElements", JSResolveUtil.getResolveScope(context))) {
      for (JSElement member : elements.getMembers()) {
        // Unnamed members are skipped. A name declared in two of the interfaces appears twice,
        // because nothing here removes duplicates.
        if (member.getName() != null) result.add(member);
      }
    }
    // The list is empty when no such interface is in scope.
    return result;
  }
}
