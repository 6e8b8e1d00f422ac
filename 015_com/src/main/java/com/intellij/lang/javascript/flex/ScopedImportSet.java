package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.resolve.ImportInfo;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ActionScript imports of each scope, by the name they import ("*" for the imports of whole packages); a name
 * imported more than once holds a list of its imports.
 */
public abstract class ScopedImportSet {
  private static final String STAR = "*";

  /** Hands on one import that may bring a name into a scope; a result other than null ends the search. */
  public interface ImportProcessor<T> {
    @Nullable T process(@NotNull String referenceName, @NotNull ImportInfo info, @NotNull PsiNamedElement scope);
  }

  /** The scope's imports as {@link #appendToMap} keeps them, for the code as it is now. */
  protected abstract @NotNull Map<String, Object> getUpToDateMap(@NotNull PsiElement scope);

  /** Adds the import statement under the name it imports. */
  @SuppressWarnings("unchecked")
  public static void appendToMap(@NotNull Map<String, Object> map, @NotNull JSImportStatement statement) {
    String importText = statement.getImportText();
    if (importText == null) return;
    ImportInfo info = new ImportInfo(importText, statement);
    Object existing = map.get(info.name);
    if (existing == null) {
      map.put(info.name, info);
    }
    else if (existing instanceof List) {
      ((List<ImportInfo>)existing).add(info);
    }
    else {
      List<ImportInfo> list = new ArrayList<>(2);
      list.add((ImportInfo)existing);
      list.add(info);
      map.put(info.name, list);
    }
  }

  /**
   * Hands the processor each import of the scope that may bring the name in (those of the name, then those of whole
   * packages), where the filter (if any) accepts it; gives the first result other than null.
   */
  public <T> @Nullable T process(@NotNull String referenceName,
                                 @Nullable Condition<? super ImportInfo> filter,
                                 @NotNull PsiNamedElement scope,
                                 @NotNull ImportProcessor<T> processor) {
    Map<String, Object> map = getUpToDateMap(scope);
    for (String key : new String[]{referenceName, STAR}) {
      for (ImportInfo info : infos(map.get(key))) {
        if (filter != null && !filter.value(info)) continue;
        T result = processor.process(referenceName, info, scope);
        if (result != null) return result;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private static @NotNull List<ImportInfo> infos(@Nullable Object value) {
    if (value == null) return List.of();
    return value instanceof List ? (List<ImportInfo>)value : List.of((ImportInfo)value);
  }
}
