package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVariable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class.
 */
public interface JSClass extends JSSourceElement, com.intellij.lang.javascript.psi.JSPsiNamedElementBase, com.intellij.lang.javascript.psi.JSTypeOwner {
  JSClass[] EMPTY_ARRAY = new JSClass[0];
  com.intellij.util.ArrayFactory<JSClass> ARRAY_FACTORY = JSClass[]::new;

  /** The classes it extends; null where none are written. */
  @Nullable JSReferenceList getExtendsList();

  /** The interfaces it implements; null where none are written. */
  @Nullable JSReferenceList getImplementsList();

  /** Its members in order: functions, fields, signatures. */
  @NotNull Iterable<? extends com.intellij.lang.javascript.psi.JSElement> getMembers();

  /** The type of the class itself (its static side), as opposed to its instances'. */
  @Nullable com.intellij.lang.javascript.psi.JSType getStaticJSType();

  @Nullable String getName();

  @Nullable String getQualifiedName();

  boolean isInterface();

  /** The classes it extends. */
  JSClass @NotNull [] getSuperClasses();

  /** The classes and interfaces it extends or implements. */
  JSClass @NotNull [] getSupers();

  /** The interfaces the implements list names (for an interface, those it extends). */
  JSClass @NotNull [] getImplementedInterfaces();

  @Nullable JSFunction findFunctionByName(String name);

  @Nullable com.intellij.lang.javascript.psi.JSField findFieldByName(String name);

  /** The function of the name and kind (a getter and a setter may share a name). */
  @Nullable JSFunction findFunctionByNameAndKind(String name, JSFunction.FunctionKind kind);

  @Nullable JSFunction getConstructor();

  /** Its fields. */
  default com.intellij.lang.javascript.psi.JSField @NotNull [] getFields() {
    java.util.List<com.intellij.lang.javascript.psi.JSField> fields = new java.util.ArrayList<>();
    for (com.intellij.lang.javascript.psi.JSElement member : getMembers()) {
      if (member instanceof com.intellij.lang.javascript.psi.JSField) fields.add((com.intellij.lang.javascript.psi.JSField)member);
    }
    return fields.toArray(new com.intellij.lang.javascript.psi.JSField[0]);
  }

  /** Its functions (methods, accessors and its constructor). */
  default com.intellij.lang.javascript.psi.JSFunction @NotNull [] getFunctions() {
    java.util.List<com.intellij.lang.javascript.psi.JSFunction> functions = new java.util.ArrayList<>();
    for (com.intellij.lang.javascript.psi.JSElement member : getMembers()) {
      if (member instanceof com.intellij.lang.javascript.psi.JSFunction) functions.add((com.intellij.lang.javascript.psi.JSFunction)member);
    }
    return functions.toArray(new com.intellij.lang.javascript.psi.JSFunction[0]);
  }

  /** Its members of that name (a getter and a setter, overloads). */
  default @NotNull java.util.Collection<? extends com.intellij.lang.javascript.psi.JSElement> findMembersByName(@NotNull String name) {
    java.util.List<com.intellij.lang.javascript.psi.JSElement> found = new java.util.ArrayList<>();
    for (com.intellij.lang.javascript.psi.JSElement member : getMembers()) {
      if (member instanceof com.intellij.psi.PsiNamedElement && name.equals(((com.intellij.psi.PsiNamedElement)member).getName())) found.add(member);
    }
    return found;
  }
}
