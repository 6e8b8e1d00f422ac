// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.scope;

import com.intellij.openapi.util.Key;

/** The kinds of declaration a resolve walk looks for, given as a processor's hint. */
public interface ElementClassHint {
  Key<ElementClassHint> KEY = Key.create("ElementClassHint");

  enum DeclarationKind {
    CLASS, PACKAGE, METHOD, VARIABLE, FIELD, ENUM_CONST
  }

  boolean shouldProcess(DeclarationKind kind);
}
