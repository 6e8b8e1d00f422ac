// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.lang.jvm.types.JvmPrimitiveTypeKind;

/** A primitive type such as int. */
public class PsiPrimitiveType extends PsiType {
  private final JvmPrimitiveTypeKind myKind;

  public PsiPrimitiveType(JvmPrimitiveTypeKind kind) {
    myKind = kind;
  }

  public JvmPrimitiveTypeKind getKind() {
    return myKind;
  }

  @Override
  public String getCanonicalText() {
    return myKind.getName();
  }

  @Override
  public String getPresentableText() {
    return getCanonicalText();
  }

  /** The wrapper class of the type: java.lang.Integer for int. */
  public String getBoxedTypeName() {
    switch (myKind.getName()) {
      case "char": return "java.lang.Character";
      case "int": return "java.lang.Integer";
      case "void": return null;
      default: return "java.lang." + Character.toUpperCase(myKind.getName().charAt(0)) + myKind.getName().substring(1);
    }
  }

  /** The primitive type of a wrapper class type (int for java.lang.Integer), or null. */
  public static PsiPrimitiveType getUnboxedType(PsiType type) {
    if (type == null) return null;
    switch (type.getCanonicalText()) {
      case "java.lang.Boolean": return BOOLEAN;
      case "java.lang.Byte": return BYTE;
      case "java.lang.Character": return CHAR;
      case "java.lang.Double": return DOUBLE;
      case "java.lang.Float": return FLOAT;
      case "java.lang.Integer": return INT;
      case "java.lang.Long": return LONG;
      case "java.lang.Short": return SHORT;
      default: return null;
    }
  }

  /** The wrapper class type of the type (java.lang.Integer for int). */
  public PsiClassType getBoxedType(PsiElement context) {
    return JavaPsiFacade.getElementFactory(context.getProject()).createTypeByFQClassName(getBoxedTypeName());
  }
}
