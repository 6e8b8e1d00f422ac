/*
 * Suggests names for a new value and keeps them clear of names already taken. getSuggestedNames
 * collects candidate words from the called or referenced name and from the value's named type,
 * falls back to "v", then makes each candidate unique. Names count as taken when they are in the
 * settings' used or reserved names, or declared or imported in the context's file, which
 * getNamesInContext gathers. Settings carries these sets together with options that change how
 * "err" is treated.
 */
package com.selradex.refactor;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Names for a new variable, parameter or result: from the expression or its type, kept clear of the names in use. */
public final class GoNameSuggestionProvider {
  private GoNameSuggestionProvider() {}

  public enum Option {
    DO_NOT_SUGGEST_NAMES_BASED_ON_FUNC_PARAM_NAME,
    DO_NOT_SUGGEST_EXISTING_ERROR_NAMES
  }

  public static class Settings {
    @NotNull public final Set<String> usedNames;
    /**
     * Reserved names are taken like used ones, and they also stop "err" from being reused as it
     * is.
     */
    @NotNull public final Set<String> reservedNames;
    @NotNull public final Set<Option> options = EnumSet.noneOf(Option.class);

    public Settings(@NotNull Set<String> usedNames) {
      // No reserved names and no options.
      this(usedNames, Collections.emptySet());
    }

    public Settings(@NotNull Set<String> usedNames, @NotNull Set<String> reservedNames, Option... options) {
      this.usedNames = usedNames;
      this.reservedNames = reservedNames;
      this.options.addAll(Arrays.asList(options));
    }
  }

  /** The names declared or imported in the context's file. */
  @NotNull
  public static LinkedHashSet<String> getNamesInContext(@Nullable PsiElement context) {
    // The insertion order of the set keeps the names in the order they were found in the file.
    LinkedHashSet<String> names = new LinkedHashSet<>();
    PsiFile file = context == null ? null : context.getContainingFile();
    if (!(file instanceof GoFile)) return names;
    for (GoNamedElement element : PsiTreeUtil.findChildrenOfType(file, GoNamedElement.class)) {
      // An import contributes the name its package is known by in the file rather than the spec's
      // own name.
      String name = element instanceof GoImportSpec ? ((GoImportSpec)element).getLocalPackageName() : element.getName();
      if (StringUtil.isNotEmpty(name) && !"_".equals(name)) names.add(name);
    }
    return names;
  }

  /**
   * Names for the value of the type owner: the last word of a called or referenced name, else of its named type's
   * name ("err" for an error), else "v"; each made unique against the used and reserved names.
   */
  @NotNull
  public static LinkedHashSet<String> getSuggestedNames(@NotNull GoTypeOwner typeOwner, @Nullable PsiElement context,
                                                        @NotNull Settings settings) {
    LinkedHashSet<String> candidates = new LinkedHashSet<>();
    // For a call, the name comes from the callee: "getUser()" gives candidates from "getUser".
    PsiElement named = typeOwner instanceof GoCallExpr ? ((GoCallExpr)typeOwner).getExpression() : typeOwner;
    if (named instanceof GoReferenceExpression) addWords(((GoReferenceExpression)named).getIdentifier().getText(), candidates);
    GoType type = typeOwner.getGoType(null);
    if (GoTypeUtil.isNamedType(type)) {
      String typeName = type.getTypeReferenceExpression().getIdentifier().getText();
      // A value of type error gets "err" rather than words split from "error".
      if ("error".equals(typeName)) candidates.add("err");
      else addWords(typeName, candidates);
    }
    if (candidates.isEmpty()) candidates.add("v");
    // The settings' sets are copied, so they are left unchanged.
    Set<String> taken = new LinkedHashSet<>(settings.usedNames);
    taken.addAll(settings.reservedNames);
    if (context != null) taken.addAll(getNamesInContext(context));
    LinkedHashSet<String> result = new LinkedHashSet<>();
    for (String candidate : candidates) {
      // "err" is kept as it is even when taken, so an existing error variable is reused, unless
      // the option forbids it or "err" is reserved.
      boolean reuseError = "err".equals(candidate) && !settings.options.contains(Option.DO_NOT_SUGGEST_EXISTING_ERROR_NAMES)
                           && !settings.reservedNames.contains(candidate);
      result.add(reuseError ? candidate : UniqueNameGenerator.generateUniqueName(candidate, taken));
    }
    return result;
  }

  /** "getUserName" gives "userName" and "name"; a leading "get" is dropped. */
  private static void addWords(@NotNull String name, @NotNull Set<String> candidates) {
    // The split falls before an upper-case letter that follows a lower-case letter or digit:
    // "readAll" gives ["read", "All"].
    String[] words = name.split("(?<=[a-z0-9])(?=[A-Z])");
    // A lone "get" is kept, since the word is dropped only when more words follow.
    int first = words.length > 1 && "get".equals(words[0]) ? 1 : 0;
    for (int i = first; i < words.length; i++) {
      // Each suffix of the words is joined and decapitalized, so "readAll" gives "readAll" and
      // then "all".
      String candidate = StringUtil.decapitalize(String.join("", Arrays.copyOfRange(words, i, words.length)));
      if (!candidate.isEmpty() && !"_".equals(candidate)) candidates.add(candidate);
    }
  }
}
