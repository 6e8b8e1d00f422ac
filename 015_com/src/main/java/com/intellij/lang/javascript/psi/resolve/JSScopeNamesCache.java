package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import gnu.trove.TIntObjectHashMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The declarations of a scope by the hash of their names, built once per scope and change of the code
 * ({@link JSStubBasedPsiTreeUtil#buildStubBasedNamesMap}). A key holds one element, or a list of the elements in the
 * order they were added (the scope's order) where several names share the hash.
 */
public final class JSScopeNamesCache {
  private JSScopeNamesCache() {
  }

  /** Adds the element under the key: as the key's one value, or to the key's elements. */
  @SuppressWarnings("unchecked")
  public static void addElementCompact(@NotNull TIntObjectHashMap<Object> map, @NotNull JSElement element, int key) {
    Object existing = map.get(key);
    if (existing == null) {
      map.put(key, element);
    }
    else if (existing instanceof List) {
      ((List<JSElement>)existing).add(element);
    }
    else {
      List<JSElement> list = new ArrayList<>(2);
      list.add((JSElement)existing);
      list.add(element);
      map.put(key, list);
    }
  }

  /** The scope's declarations of the name, in the scope's order. */
  public static @NotNull List<JSElement> findNamedElementsInStubScope(@NotNull String name, @NotNull JSElement scope) {
    return getNamedElementsInScope(scope, name, false);
  }

  /**
   * The scope's declarations of the name (all of them where the name is null), each with that very name; sorted by
   * their place in the file where asked (the elements of one name are in the scope's order already).
   */
  @SuppressWarnings("unchecked")
  public static @NotNull List<JSElement> getNamedElementsInScope(@NotNull JSElement scope, @Nullable String name, boolean sorted) {
    TIntObjectHashMap<Object> map = CachedValuesManager.getCachedValue(scope, () -> CachedValueProvider.Result.create(
      JSStubBasedPsiTreeUtil.buildStubBasedNamesMap(scope), PsiModificationTracker.MODIFICATION_COUNT));
    List<JSElement> result = new ArrayList<>();
    if (name == null) {
      for (Object value : map.getValues()) addAll(result, value);
      if (sorted) result.sort(Comparator.comparingInt(PsiElement::getTextOffset));
      return result;
    }
    addAll(result, map.get(name.hashCode()));
    result.removeIf(element -> !(element instanceof PsiNamedElement) || !name.equals(((PsiNamedElement)element).getName()));
    return result;
  }

  @SuppressWarnings("unchecked")
  private static void addAll(@NotNull List<JSElement> result, @Nullable Object value) {
    if (value instanceof List) {
      result.addAll((List<JSElement>)value);
    }
    else if (value != null) {
      result.add((JSElement)value);
    }
  }
}
