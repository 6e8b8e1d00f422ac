package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.psi.PsiElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a name in a destructuring pattern takes its value from: the outer element whose value the pattern takes
 * apart (a variable or parameter with a value or a declared type), and the way from that value down to the name:
 * {@code b} in {@code const {a: [, b]} = x} is element 1 of property {@code a} of {@code x}.
 */
public final class JSDestructuringContext {
  private final @Nullable JSInitializerOwner myOuterElement;
  /** The steps from the outer value inwards. */
  private final @NotNull List<Function<JSType, JSType>> mySteps;

  private JSDestructuringContext(@Nullable JSInitializerOwner outerElement, @NotNull List<Function<JSType, JSType>> steps) {
    myOuterElement = outerElement;
    mySteps = steps;
  }

  /**
   * Walks up from the element through the patterns it is in to the first element the predicate accepts (the element
   * itself where it does); no outer element where the walk leaves the patterns first.
   */
  public static @NotNull JSDestructuringContext findDestructuringParents(@NotNull PsiElement element,
                                                                         @NotNull Predicate<? super JSInitializerOwner> isOuter) {
    List<Function<JSType, JSType>> steps = new ArrayList<>();
    PsiElement current = element;
    while (current != null) {
      if (current instanceof JSInitializerOwner && isOuter.test((JSInitializerOwner)current)) {
        Collections.reverse(steps);
        return new JSDestructuringContext((JSInitializerOwner)current, steps);
      }
      PsiElement parent = current.getParent();
      if (parent instanceof JSDestructuringProperty) {
        JSDestructuringProperty property = (JSDestructuringProperty)parent;
        String name = property.getName();
        if (!property.isRest()) steps.add(type -> propertyType(type, name));
      }
      else if (parent instanceof JSDestructuringArray && !(current instanceof JSDestructuringArrayRestElement)) {
        int index = Arrays.asList(((JSDestructuringArray)parent).getElements()).indexOf(current);
        if (index < 0) break;
        steps.add(type -> elementType(type, index));
      }
      else if (!(parent instanceof JSDestructuringArrayRestElement) && !(current instanceof JSDestructuringProperty) &&
               !(current instanceof JSDestructuringContainer) && !(current instanceof JSDestructuringArrayRestElement)) {
        break;
      }
      current = parent;
    }
    return new JSDestructuringContext(null, Collections.emptyList());
  }

  /** The element whose value the patterns take apart; null where none was found. */
  public @Nullable JSInitializerOwner getOuterElement() {
    return myOuterElement;
  }

  /** Whether the element is the outer element itself, with no pattern between. */
  public boolean isEmpty() {
    return mySteps.isEmpty();
  }

  /** The type the name gets where the outer element's value has the type. */
  public @Nullable JSType applyToOuterType(@Nullable JSType outerType) {
    JSType type = outerType;
    for (Function<JSType, JSType> step : mySteps) {
      if (type == null) return null;
      type = step.apply(type);
    }
    return type;
  }

  private static @Nullable JSType propertyType(@NotNull JSType type, @Nullable String name) {
    if (name == null) return null;
    JSRecordType.PropertySignature signature = type.asRecordType().findPropertySignature(name);
    return signature == null ? null : signature.getJSTypeWithOptionality();
  }

  private static @Nullable JSType elementType(@NotNull JSType type, int index) {
    if (type instanceof JSTupleType) return ((JSTupleType)type).getTypeByIndex(index);
    return JSTypeUtils.getIterableComponentType(type);
  }
}
