// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.util;

/** The kind of container a persistent attribute's Java type is. */
public enum JavaContainerType {
  ARRAY, COLLECTION, MAP;

  /** The Java interface of the container (none for an array). */
  public String getJavaBaseClassName() {
    return this == COLLECTION ? "java.util.Collection" : this == MAP ? "java.util.Map" : null;
  }

  /** The container type's text over the element type (and, for a map, the key type), with type arguments where generic. */
  public String getCollectionTypeText(boolean generic, String elementType, String keyType) {
    if (this == ARRAY) return elementType + "[]";
    String base = getJavaBaseClassName();
    if (!generic) return base;
    return this == MAP ? base + "<" + keyType + ", " + elementType + ">" : base + "<" + elementType + ">";
  }

  /** The container type over the element type (and key type), in the context's scope. */
  public com.intellij.psi.PsiType createCollectionType(com.intellij.psi.PsiElement context, com.intellij.psi.PsiType elementType,
                                                       com.intellij.psi.PsiType keyType) {
    String text = getCollectionTypeText(true, elementType.getCanonicalText(), keyType == null ? "java.lang.Object" : keyType.getCanonicalText());
    return com.intellij.psi.JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createTypeFromText(text, context);
  }

  public static boolean isCollectionOrMap(JavaContainerType type) {
    return type == COLLECTION || type == MAP;
  }
}
