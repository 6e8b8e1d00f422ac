// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiType implements com.intellij.lang.jvm.types.JvmType {
  public String getCanonicalText() {
    return "";
  }

  public String getPresentableText() {
    return "";
  }

  public boolean equalsToText(String text) {
    return text.equals(getCanonicalText());
  }

  /** void, a primitive type as the others. */
  public static final PsiType VOID = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.VOID);

  public static final PsiType NULL = new PsiType() {
    @Override
    public String getCanonicalText() {
      return "null";
    }
  };

  public String getCanonicalText(boolean annotated) {
    return getCanonicalText();
  }

  public boolean isValid() {
    return true;
  }

  public static final PsiType[] EMPTY_ARRAY = new PsiType[0];

  public static final PsiPrimitiveType BOOLEAN = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.BOOLEAN);
  public static final PsiPrimitiveType BYTE = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.BYTE);
  public static final PsiPrimitiveType CHAR = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.CHAR);
  public static final PsiPrimitiveType DOUBLE = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.DOUBLE);
  public static final PsiPrimitiveType FLOAT = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.FLOAT);
  public static final PsiPrimitiveType INT = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.INT);
  public static final PsiPrimitiveType LONG = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.LONG);
  public static final PsiPrimitiveType SHORT = new PsiPrimitiveType(com.intellij.lang.jvm.types.JvmPrimitiveTypeKind.SHORT);

  /** java.lang.String, as the scope resolves it. */
  public static PsiClassType getJavaLangString(PsiManager manager, com.intellij.psi.search.GlobalSearchScope scope) {
    return new PsiClassType() {
      @Override
      public String getCanonicalText() {
        return CommonClassNames.JAVA_LANG_STRING;
      }
    };
  }

  /**
   * Java's assignment: the same type, a widening primitive conversion (int to long or double), boxing then a widening reference
   * conversion (int to Integer, Number or Object), or unboxing then a widening primitive conversion (Integer to int or long).
   */
  public boolean isAssignableFrom(PsiType type) {
    if (type == null) return false;
    if (getCanonicalText().equals(type.getCanonicalText())) return true;
    if (this instanceof PsiPrimitiveType) {
      PsiPrimitiveType primitive = type instanceof PsiPrimitiveType p ? p : PsiPrimitiveType.getUnboxedType(type);
      String from = primitive == null ? "" : primitive.getCanonicalText();
      int index = WIDENING.indexOf(from.equals("char") ? "short" : from);
      return from.equals(getCanonicalText()) || index >= 0 && index < WIDENING.indexOf(getCanonicalText());
    }
    return type instanceof PsiPrimitiveType primitive && primitive.getBoxedTypeName() != null &&
           isAssignableFrom(getTypeByName(primitive.getBoxedTypeName(), null, null));
  }

  /** The primitive types that widen to the later ones (char as short, to int and beyond). */
  private static final java.util.List<String> WIDENING = java.util.List.of("byte", "short", "int", "long", "float", "double");

  /** Same type, or both primitive numbers. */
  public boolean isConvertibleFrom(PsiType type) {
    if (isAssignableFrom(type)) return true;
    return this instanceof PsiPrimitiveType && type instanceof PsiPrimitiveType && this != BOOLEAN && type != BOOLEAN && this != VOID && type != VOID;
  }

  /** The type of the class name, in the scope. */
  public static PsiClassType getTypeByName(String qName, com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return JavaPsiFacade.getInstance(project).getElementFactory().createTypeByFQClassName(qName, resolveScope);
  }

  /** The type java.lang.Object. */
  public static PsiClassType getJavaLangObject(PsiManager manager, com.intellij.psi.search.GlobalSearchScope scope) {
    return JavaPsiFacade.getElementFactory(manager.getProject()).createTypeByFQClassName(CommonClassNames.JAVA_LANG_OBJECT);
  }

  /** The scope the type's class names resolve in, or null where it has none. */
  public com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return null;
  }
}
