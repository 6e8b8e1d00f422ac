package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The functions a class sees from its hierarchy, one per name and kind (a getter and a setter of one name are two), the nearest first. */
public final class JSFunctionCollector {
  private final Map<String, JSFunction> myFunctions = new LinkedHashMap<>();

  /** Adds to the collector (a new one where null) the functions of the class and its supers that the filter accepts. */
  public static @NotNull JSFunctionCollector collectAllVisibleClassFunctions(@NotNull JSClass clazz, @Nullable JSFunctionCollector collector,
                                                                            @NotNull Predicate<? super JSFunction> filter) {
    JSFunctionCollector result = collector != null ? collector : new JSFunctionCollector();
    JSClassUtils.processClassesInHierarchy(clazz, false, (aClass, substitutor, isInterface, isDirectInterface, identity) -> {
      for (JSElement member : aClass.getMembers()) {
        if (member instanceof JSFunction && !((JSFunction)member).isConstructor() && filter.test((JSFunction)member)) {
          result.myFunctions.putIfAbsent(key(((JSFunction)member).getName(), ((JSFunction)member).getKind()), (JSFunction)member);
        }
      }
      return true;
    });
    return result;
  }

  public void removeFunctionByNameAndKind(@Nullable String name, @NotNull JSFunction.FunctionKind kind) {
    myFunctions.remove(key(name, kind));
  }

  public @NotNull Collection<JSFunction> getFunctions() {
    return new ArrayList<>(myFunctions.values());
  }

  private static @NotNull String key(@Nullable String name, @NotNull JSFunction.FunctionKind kind) {
    return Objects.toString(name) + "#" + kind;
  }
}
