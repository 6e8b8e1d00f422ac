package com.intellij.lang.javascript.names;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Names for new variables: free where they are put, or drawn from a type. */
public final class JSNameSuggestionsUtil {
  private JSNameSuggestionsUtil() {
  }

  /**
   * The name, else the name with 1, 2... appended: the first that is not in {@code usedNames} and, unless {@code namesOnly},
   * not declared where {@code scope} sees it nor declared or referred to inside it; what the {@code ignored} elements
   * hold does not count.
   */
  public static @NotNull String ensureUniqueVariableName(@NotNull String name, @Nullable PsiElement scope, @NotNull Collection<String> usedNames,
                                                         boolean namesOnly, PsiElement @NotNull ... ignored) {
    Set<String> taken = new HashSet<>(usedNames);
    if (!namesOnly && scope != null) {
      JSResolveUtil.treeWalkUp((element, state) -> {
        if (element instanceof PsiNamedElement && !isIn(element, ignored)) taken.add(((PsiNamedElement)element).getName());
        return true;
      }, scope, null, scope);
      PsiTreeUtil.processElements(scope, element -> {
        if (isIn(element, ignored)) return true;
        if (element instanceof JSReferenceExpression && ((JSReferenceExpression)element).getQualifier() == null) {
          taken.add(((JSReferenceExpression)element).getReferenceName());
        }
        else if (element instanceof PsiNamedElement) taken.add(((PsiNamedElement)element).getName());
        return true;
      });
    }
    String result = name;
    for (int i = 1; taken.contains(result); i++) result = name + i;
    return result;
  }

  /** A name from the type's own name ({@code HTMLElement} gives {@code htmlElement}; an array's, its element's with an s), made free as above. */
  public static @NotNull Collection<String> generateVariableNamesFromType(@NotNull JSType type, @Nullable PsiElement scope,
                                                                          @NotNull Collection<String> usedNames) {
    List<String> result = new ArrayList<>();
    boolean array = type instanceof JSArrayType;
    String text = (array ? ((JSArrayType)type).getType() : type).getTypeText();
    int end = StringUtil.indexOfAny(text, "<[");
    String word = StringUtil.getShortName(end < 0 ? text : text.substring(0, end));
    if (StringUtil.isJavaIdentifier(word)) {
      int upper = 0;
      while (upper < word.length() && Character.isUpperCase(word.charAt(upper))) upper++;
      if (upper > 1 && upper < word.length()) upper--;
      word = word.substring(0, upper).toLowerCase() + word.substring(upper);
      result.add(ensureUniqueVariableName(array ? word + "s" : word, scope, usedNames, false));
    }
    return result;
  }

  private static boolean isIn(@NotNull PsiElement element, PsiElement @NotNull [] ancestors) {
    for (PsiElement ancestor : ancestors) {
      if (PsiTreeUtil.isAncestor(ancestor, element, false)) return true;
    }
    return false;
  }
}
