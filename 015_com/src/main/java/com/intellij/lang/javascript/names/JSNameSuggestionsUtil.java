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
import java.util.Collections;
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

  /** Names for a type declared for the type: as a variable's name from it, capitalized, made free in the scope. */
  public static @NotNull List<String> generateTypeNamesFromType(@NotNull JSType type, @NotNull PsiElement scope) {
    List<String> result = new ArrayList<>();
    for (String name : generateVariableNamesFromType(type, null, Collections.emptySet())) {
      result.add(ensureUniqueVariableName(StringUtil.capitalize(name), scope, new HashSet<>(), false));
    }
    return result;
  }

  /**
   * Names for what gives the expression's value: from the name it reads or calls (without a get or is prefix) and from
   * its type (not from {@code any}, which names nothing); each after the prefix, where one is given, capitalized; made
   * free as above.
   */
  public static @NotNull List<String> generateVariableNamesFromExpression(@NotNull com.intellij.lang.javascript.psi.JSExpression expression,
                                                                         @Nullable PsiElement scope, @Nullable String prefix,
                                                                         @NotNull Collection<String> usedNames, @NotNull JSNamedEntityKind kind) {
    Set<String> bases = new java.util.LinkedHashSet<>();
    com.intellij.lang.javascript.psi.JSExpression named = expression instanceof com.intellij.lang.javascript.psi.JSCallExpression
                                                          ? ((com.intellij.lang.javascript.psi.JSCallExpression)expression).getMethodExpression() : expression;
    String name = named instanceof JSReferenceExpression ? ((JSReferenceExpression)named).getReferenceName() : null;
    if (name != null) {
      for (String p : new String[]{"get", "is"}) {
        if (name.length() > p.length() && name.startsWith(p) && Character.isUpperCase(name.charAt(p.length()))) {
          name = StringUtil.decapitalize(name.substring(p.length()));
          break;
        }
      }
      if (StringUtil.isJavaIdentifier(name)) bases.add(name);
    }
    JSType type = JSResolveUtil.getExpressionJSType(expression);
    if (type != null && !(type instanceof com.intellij.lang.javascript.psi.types.JSAnyType)) {
      bases.addAll(generateVariableNamesFromType(type, null, bases));
    }
    List<String> result = new ArrayList<>();
    Set<String> taken = new HashSet<>(usedNames);
    for (String base : bases) {
      String unique = ensureUniqueVariableName(StringUtil.isEmpty(prefix) ? base : prefix + StringUtil.capitalize(base), scope, taken, false);
      taken.add(unique);
      result.add(unique);
    }
    return result;
  }

  /** Names for a variable that holds the expression's value, as above, without a prefix. */
  public static @NotNull List<String> generateVariableNamesFromExpression(@NotNull com.intellij.lang.javascript.psi.JSExpression expression,
                                                                         @Nullable PsiElement scope, @NotNull Collection<String> usedNames) {
    return generateVariableNamesFromExpression(expression, scope, null, usedNames, JSNamedEntityKind.Variable);
  }

  private static boolean isIn(@NotNull PsiElement element, PsiElement @NotNull [] ancestors) {
    for (PsiElement ancestor : ancestors) {
      if (PsiTreeUtil.isAncestor(ancestor, element, false)) return true;
    }
    return false;
  }

  private static final String[] ORDINALS = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "ninth", "tenth"};

  /** A name for the element at the index of an array: {@code first} for 0 and so on, {@code element11} from the eleventh on. */
  /** The first name suggested for a variable holding the expression's value, or null where none is. */
  public static @Nullable String generateVariableNameFromExpression(@NotNull com.intellij.lang.javascript.psi.JSExpression expression,
                                                                    @Nullable PsiElement context) {
    List<String> names = generateVariableNamesFromExpression(expression, context, null, Set.of(), JSNamedEntityKind.Accessor);
    return names.isEmpty() ? null : names.get(0);
  }

  public static @NotNull String generateOrdinal(int index) {
    return index >= 0 && index < ORDINALS.length ? ORDINALS[index] : "element" + (index + 1);
  }
}
