package com.intellij.lang.javascript.search;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSSubclassIndex;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds the classes below a class: those that extend it, or the classes that implement an interface. Candidates come
 * from the index of classes by the name of what they extend or implement ({@link JSSubclassIndex}) in the class's
 * resolve scope; a candidate counts where one of its supers is the class. Deep searches go on below each found class.
 */
public final class JSClassSearch {
  private JSClassSearch() {
  }

  /** The classes (and interfaces) that extend the class: directly, or at any depth where deep. */
  public static @NotNull Query<JSClass> searchClassInheritors(@NotNull JSClass aClass, boolean deep) {
    return processor -> processInheritors(aClass, deep, false, processor, new HashSet<>());
  }

  /** The classes that implement the interface, directly or through the interfaces that extend it where deep. */
  public static @NotNull Query<JSClass> searchInterfaceImplementations(@NotNull JSClass anInterface, boolean deep) {
    return processor -> processInheritors(anInterface, deep, true, processor, new HashSet<>());
  }

  private static boolean processInheritors(@NotNull JSClass aClass,
                                           boolean deep,
                                           boolean implementations,
                                           @NotNull Processor<? super JSClass> processor,
                                           @NotNull Set<JSClass> visited) {
    String name = aClass.getName();
    if (name == null || !visited.add(aClass)) return true;
    for (JSElement element : StubIndex.getElements(JSSubclassIndex.KEY, name, aClass.getProject(),
                                                   JSResolveUtil.getResolveScope(aClass), JSElement.class)) {
      if (!(element instanceof JSClass) || element == aClass) continue;
      JSClass candidate = (JSClass)element;
      if (!isDirectSuper(aClass, implementations ? candidate.getSupers() : candidate.getSuperClasses())) continue;
      boolean found = !implementations || !candidate.isInterface();
      if (found && !processor.process(candidate)) return false;
      if ((deep || !found) && !processInheritors(candidate, deep, implementations, processor, visited)) return false;
    }
    return true;
  }

  private static boolean isDirectSuper(@NotNull JSClass aClass, JSClass @NotNull [] supers) {
    for (JSClass each : supers) {
      if (each == aClass || each.isEquivalentTo(aClass)) return true;
    }
    return false;
  }
}
