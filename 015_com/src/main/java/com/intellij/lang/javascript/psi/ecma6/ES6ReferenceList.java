package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;

/** The {@code extends} or {@code implements} list of an ECMAScript 6 or TypeScript class. */
public interface ES6ReferenceList extends JSReferenceList {
  /**
   * The constructors a class that extends these entries and declares none takes: each named class's own, else the ones
   * it takes in turn.
   */
  default @org.jetbrains.annotations.NotNull java.util.Collection<com.intellij.lang.javascript.psi.JSFunction> getIndirectSuperConstructors() {
    java.util.List<com.intellij.lang.javascript.psi.JSFunction> result = new java.util.ArrayList<>();
    for (com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember member : getMembers()) {
      for (com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass : member.getClasses()) {
        if (jsClass instanceof TypeScriptClass) {
          TypeScriptFunction[] constructors = ((TypeScriptClass)jsClass).getConstructors();
          result.addAll(constructors.length > 0 ? java.util.Arrays.asList(constructors)
                                                : ((TypeScriptClass)jsClass).getIndirectSuperConstructors());
        }
        else if (jsClass.getConstructor() != null) {
          result.add(jsClass.getConstructor());
        }
      }
    }
    return result;
  }

}
