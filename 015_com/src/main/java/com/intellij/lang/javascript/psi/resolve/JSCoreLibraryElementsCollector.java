/*
 * Keeps one value per core-library declaration, treating declarations with the same qualified name
 * and a matching shape as one map key. When a matching declaration arrives from another file,
 * addElement keeps whichever entry comes from the preferred file name and drops the other. The
 * library test picked from the context's dialect at construction is used only by isLibraryElement.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.psi.TypeScriptComparingUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import gnu.trove.THashMap;
import gnu.trove.TObjectHashingStrategy;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects data for any elements from default JavaScript library
 */

public class JSCoreLibraryElementsCollector<T> {

  private static final String NASHORN_D_TS = "nashorn.d.ts";

  /**
   * Hashing must agree with equals below: a function's hash adds its parameter and type-parameter
   * counts, so equal functions must have the same counts, and everything else hashes by qualified
   * name alone.
   */
  private final Map<JSQualifiedNamedElement, Pair<String, T>> myElements = new THashMap<>(new TObjectHashingStrategy<JSQualifiedNamedElement>() {
    @Override
    public int computeHashCode(JSQualifiedNamedElement object) {
      if (object instanceof TypeScriptFunction) {
        int parameters = ((TypeScriptFunction)object).getParameters().length;
        TypeScriptTypeParameterList typeParameters = ((TypeScriptFunction)object).getTypeParameterList();
        int typeParametersLength = typeParameters == null ? 0 : typeParameters.getTypeParameters().length;
        return Objects.hash(object.getQualifiedName(), parameters, typeParametersLength);
      }
      else {
        return Objects.hash(object.getQualifiedName());
      }
    }

    @Override
    public boolean equals(JSQualifiedNamedElement o1, JSQualifiedNamedElement o2) {
      // Elements with different qualified names are never merged, and a function never matches a
      // variable.
      if (o1.equals(o2)) {
        return true;
      }

      if (!Objects.equals(o1.getQualifiedName(), o2.getQualifiedName())) {
        return false;
      }

      if (o1 instanceof TypeScriptFunction && o2 instanceof TypeScriptFunction) {
        return TypeScriptComparingUtil.areFunctionsSimilar((TypeScriptFunction)o1, (TypeScriptFunction)o2);
      }

      // A field variable from browser.d.ts on either side matches any field variable with the same
      // name, even when the shapes differ.
      if (o1 instanceof JSFieldVariable && o2 instanceof JSFieldVariable) {
        return TypeScriptComparingUtil.areVariablesSimilar((JSFieldVariable)o1, (JSFieldVariable)o2) ||

               ("browser.d.ts".equals(o1.getContainingFile().getName()) ||
                "browser.d.ts".equals(o2.getContainingFile().getName()));

      }

      return false;
    }
  });

  public static boolean canBeMerged(@Nullable PsiElement element) {
    return element instanceof TypeScriptField || element instanceof TypeScriptFunction || element instanceof TypeScriptVariable;
  }

  @NotNull
  private static Condition<PsiElement> getIsLibraryFileCondition(@Nullable PsiElement context) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(context);
    // Without a dialect, or for ECMA4, no element counts as a library element.
    if (holder == null || holder.isECMA4) {
      return Conditions.alwaysFalse();
    }
    else if (!holder.isTypeScript) {
      return JSCorePredefinedLibrariesProvider::isLibraryElement;
    }

    // Only reached for TypeScript, where a holder was found for the context.
    TypeScriptLibraryProvider service = TypeScriptLibraryProvider.getService(context.getProject());
    return el -> service.isLibraryFile(PsiUtilCore.getVirtualFile(el));
  }

  @NotNull
  private final Condition<PsiElement> myLibraryCondition;

  public JSCoreLibraryElementsCollector(@Nullable PsiElement context) {
    myLibraryCondition = getIsLibraryFileCondition(context);
  }

  /**
   * Both tests must pass: the element must be a TypeScript field, function or variable, and it
   * must come from a library file for the context's dialect.
   */
  public boolean isLibraryElement(@Nullable PsiElement element) {
    return canBeMerged(element) && myLibraryCondition.value(element);
  }

  @Nullable
  public T getValue(@NotNull PsiElement key) {
    if (!(key instanceof JSQualifiedNamedElement)) return null;

    // The lookup uses the custom equality, so a different but matching declaration from another
    // file finds the stored value.
    Pair<String, T> pair = myElements.get(key);
    return pair == null ? null : pair.getSecond();
  }

  @NotNull
  public Collection<JSQualifiedNamedElement> getElements() {
    // Returns the map's live key set, so later addElement calls show up in it.
    return myElements.keySet();
  }

  @NotNull
  public Collection<T> getValues() {
    // Values are gathered into a set, so equal values stored for different elements appear only
    // once.
    return myElements.values().stream().map(el -> el.getSecond()).collect(Collectors.toSet());
  }

  public boolean addElement(@Nullable PsiElement element, @Nullable T valueToStore) {
    if (!(element instanceof JSQualifiedNamedElement)) {
      return false;
    }
    else {
      JSQualifiedNamedElement newElement = (JSQualifiedNamedElement)element;
      // Finds a stored entry that is equal under the custom rules, not only the same element.
      Pair<String, T> value = myElements.get(element);
      final String newFileName = newElement.getContainingFile().getName();
      if (value == null) {
        myElements.put(newElement, Pair.create(newFileName, valueToStore));
        return true;
      }
      else if (useNewElements(newFileName, value.first)) {
        // Removing before putting ensures the new element itself becomes the key, not just its
        // value.
        myElements.remove(newElement);
        myElements.put(newElement, Pair.create(newFileName, valueToStore));
        return true;
      }
      return false;
    }
  }

  /**
   * Returns true when a declaration from newFileName should replace one from storedFileName; the
   * named files are checked in fixed priority order, each winning whether new or stored.
   */
  private static boolean useNewElements(@NotNull String newFileName, @NotNull String storedFileName) {
    // prefer DOM all the time
    if ("browser.d.ts".equals(newFileName)) {
      return true;
    }
    if ("browser.d.ts".equals(storedFileName)) {
      return false;
    }

    // then prefer nashorn API
    if (NASHORN_D_TS.equals(newFileName)) {
      return true;
    }
    if (NASHORN_D_TS.equals(storedFileName)) {
      return false;
    }

    // then prefer flow utilities
    if ("flow.utilities.d.ts".equals(newFileName)) {
      return true;
    }
    if ("flow.utilities.d.ts".equals(storedFileName)) {
      return false;
    }

    if ("es2019decorators.d.ts".equals(newFileName)) {
      return true;
    }
    if ("es2019decorators.d.ts".equals(storedFileName)) {
      return false;
    }

    // Ties among other files go to the lexically smaller name, and equal names favour the new
    // element; for example, new "lib.es5.d.ts" against stored "lib.es2015.d.ts" first differs at
    // '5' versus '2', giving a positive result, so the stored entry stays.
    return newFileName.compareTo(storedFileName) <= 0;
  }
}
