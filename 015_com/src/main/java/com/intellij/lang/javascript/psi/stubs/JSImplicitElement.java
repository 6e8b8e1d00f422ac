package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that no code declares as such but that the code implies, as a name a framework defines, or a
 * declaration the index keeps without its code.
 */
public interface JSImplicitElement extends JSPsiElementBase, JSImplicitItem {
  /** What an implicit element stands for. */
  enum Type {
    Class, Interface, Namespace, Function, Method, Variable, Property, Tag;

    /** A function or a method. */
    public boolean isFunction() {
      return this == Function || this == Method;
    }

    /** Whether an element of this kind names a place whose members are reached through it: a class, an interface, a namespace. */
    public boolean providesNamespace() {
      return this == Class || this == Interface || this == Namespace;
    }
  }

  /** Marks an implicit element may carry. */
  enum Property {
    GetFunction, SetFunction, MinorImportance
  }

  @NotNull Type getType();

  /** The kind as given where it was made, null where none was. */
  default @Nullable Type getExplicitKind() {
    return getType();
  }

  /** The text of its type, null where none is known. */
  @Nullable String getTypeString();

  /** Text shown to a person beside the element, null for none. */
  @Nullable String getUserString();

  /** Whether completion ranks it below the others. */
  default boolean hasMinorImportance() {
    return false;
  }

  default boolean isConst() {
    return false;
  }
}
