package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import org.jetbrains.annotations.NotNull;

/**
 * A declaration of the code model: a qualified name in a namespace, reached on instances or statically, with an
 * access, and perhaps exported, deprecated or documented.
 */
public interface JSElementBase extends JSQualifiedNamedElement, JSAttributeListOwner {
  /** Whether a declaration is a class, an interface, or neither. */
  enum ClassOrInterface {
    CLASS, INTERFACE, NONE
  }

  /** The type of the namespace the element is declared in. */
  @NotNull JSNamespace getJSNamespace();

  @NotNull JSContext getJSContext();

  @NotNull JSAttributeList.AccessType getAccessType();

  /** Whether the module exports it by its name (an export modifier, an export statement naming it). */
  default boolean isExported() {
    return com.intellij.lang.ecmascript6.resolve.ES6ImportHandler.calculateIsExported(this);
  }

  /** Whether the module exports it as its default export (or its export assignment). */
  default boolean isExportedWithDefault() {
    return com.intellij.lang.ecmascript6.resolve.ES6ImportHandler.calculateIsExportedWithDefaultOrAssignment(this);
  }

  default boolean isDeprecated() {
    return false;
  }

  /** Whether types that documentation comments give apply to it: in JavaScript, not in TypeScript. */
  default boolean useTypesFromJSDoc() {
    return !com.intellij.lang.javascript.DialectDetector.isTypeScript(this);
  }

  /** Whether a documentation comment ({@code /** ... *}{@code /}) is written for it. */
  default boolean hasJSDoc() {
    return com.intellij.lang.javascript.documentation.JSDocumentationUtils.findDocComment(this) != null;
  }

  default @NotNull ClassOrInterface isClassOrInterface() {
    return ClassOrInterface.NONE;
  }
}
