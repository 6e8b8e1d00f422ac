/*
 * Finds AMD modules in two ways. The first scans a file's top-level statements for a `define` call
 * and returns its function argument. The second asks the stub index for elements under a name and
 * keeps their implicit elements that carry the same name and the user string "amd".
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The AMD modules files define. */
public final class JSAmdModulesIndex {
  private JSAmdModulesIndex() {
  }

  /** The callback of the file's top-level {@code define(...)} call, which makes the file's module; null where there is none. */
  public static @Nullable JSFunctionExpression findDefaultAmdModule(@NotNull JSFile file) {
    // Only direct children of the file are checked, so a `define` nested in a block or another
    // expression is not found.
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof JSExpressionStatement)) continue;
      JSExpression expression = ((JSExpressionStatement)child).getExpression();
      // This check rejects qualified calls such as `x.define(...)`; the next check then drops
      // `require` and `requirejs`.
      if (!(expression instanceof JSCallExpression) || !JSAmdPsiUtil.isDefineOrRequireCall(expression)) continue;
      JSExpression method = ((JSCallExpression)expression).getMethodExpression();
      if (!(method instanceof JSReferenceExpression) || !"define".equals(((JSReferenceExpression)method).getReferenceName())) continue;
      JSExpression[] arguments = ((JSCallExpression)expression).getArguments();
      // The loop scans from the end, so the last function argument wins. `define("m", ["a"],
      // function (a) {...})` gives the function at index 2. A `define` with no function argument
      // is passed over, and the outer loop goes on to later statements.
      for (int i = arguments.length - 1; i >= 0; i--) {
        if (arguments[i] instanceof JSFunctionExpression) return (JSFunctionExpression)arguments[i];
      }
    }
    // Reached when no top-level `define` has a function argument.
    return null;
  }

  /** The modules that {@code define("name", ...)} calls name so, among the implicit elements the index keeps under the name. */
  public static @NotNull Collection<PsiElement> findNamedAmdModules(@NotNull PsiElement context, @NotNull String name,
                                                                   @NotNull GlobalSearchScope scope) {
    List<PsiElement> result = new ArrayList<>();
    StubIndex.getInstance().processElements(JSSymbolIndex2.KEY, name, context.getProject(), scope, JSElement.class, element -> {
      // Elements that are not implicit element providers, or that have no indexing data, add
      // nothing.
      JSElementIndexingData data = element instanceof JSImplicitElementProvider ? ((JSImplicitElementProvider)element).getIndexingData() : null;
      if (data != null && data.getImplicitElements() != null) {
        for (JSImplicitElement implicit : data.getImplicitElements()) {
          // One element may carry implicit elements under other names, so the name is checked
          // again. The result holds the implicit elements, not the elements that carry them.
          if (name.equals(implicit.getName()) && "amd".equals(implicit.getUserString())) result.add(implicit);
        }
      }
      // Returning true keeps the index going, so every element under the key is visited.
      return true;
    });
    return result;
  }
}
