package com.intellij.database.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public final class DbUtil {
  private DbUtil() {
  }

  /** One shared copy of equal names and values read into a model. */
  @Contract("null -> null; !null -> !null")
  public static @Nullable String intern(@Nullable String text) {
    return text == null ? null : text.intern();
  }

  /** As {@link #intern(String)}: the SQL function lists' names. */
  public static @Nullable String intern2(@Nullable String text) {
    return intern(text);
  }

  /** The shared copy of the text, or the default where there is no text. */
  public static @Nullable String intern(@Nullable String text, @Nullable String defaultValue) {
    return text == null ? defaultValue : intern(text);
  }

  /** The model object that the element is, else none. */
  public static @Nullable com.intellij.database.model.DasObject getDasObject(@Nullable com.intellij.psi.PsiElement element) {
    return element instanceof com.intellij.database.model.DasObject ? (com.intellij.database.model.DasObject)element : null;
  }

  /** The name, or the name with the first free number after it, that no data source of the project has yet. */
  public static @NotNull String generateUniqueDataSourceName(@NotNull Project project, @NotNull String name) {
    Set<String> names = new HashSet<>();
    for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) names.add(dataSource.getName());
    return generateUniqueName(name, names);
  }

  /** The name, or the name with the first free number after it, that is none of the names taken. */
  public static @NotNull String generateUniqueName(@NotNull String name, @NotNull Set<String> taken) {
    String result = name;
    for (int i = 2; taken.contains(result); i++) result = name + " (" + i + ")";
    return result;
  }

  /**
   * Whether the element's name compares with case: its data source keeps plain names as written (exact), or the name
   * is not as its data source folds plain names (a lower-case name where they are upper-cased).
   */
  public static boolean isCaseSensitive(@NotNull String name, @NotNull DbElement element) {
    Case plain = element.getDataSource().getModel().getCasing(element.getKind(), element).plain;
    return plain == Case.EXACT || plain != Case.MIXED && !plain.apply(name).equals(name);
  }
}
