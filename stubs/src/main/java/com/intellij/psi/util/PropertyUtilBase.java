// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import java.util.Map;

public class PropertyUtilBase {
  /** The class's properties by name, its super classes' too (see the four-argument form). */
  public static Map<String, PsiMethod> getAllProperties(PsiClass psiClass, boolean acceptSetters, boolean acceptGetters) {
    return getAllProperties(psiClass, acceptSetters, acceptGetters, true);
  }

  /** The property a getter's or setter's name names ("getEmail", "isActive", "setEmail", "getURL": "email", "active", "URL"); else null. */
  public static String getPropertyName(String methodName) {
    for (String prefix : new String[]{"get", "set", "is"}) {
      if (methodName != null && methodName.startsWith(prefix) && methodName.length() > prefix.length()) {
        return java.beans.Introspector.decapitalize(methodName.substring(prefix.length()));
      }
    }
    return null;
  }

  /** The property of an accessor method (by its name) or of a field (its name). */
  /** The property name of a field (the stand-in knows no naming prefixes: the field's name). */
  public static String suggestPropertyName(com.intellij.psi.PsiField field) {
    return field.getName();
  }

  public static String getPropertyName(PsiMember member) {
    if (member instanceof PsiMethod) return getPropertyName(member.getName());
    return member instanceof com.intellij.psi.PsiField ? member.getName() : null;
  }

  public static PsiMethod findPropertyGetter(PsiClass psiClass, String propertyName, boolean isStatic, boolean checkSuperClasses) {
    return null;
  }

  /** The class's properties by name: its getters and setters, as asked. */
  public static Map<String, PsiMethod> getAllProperties(PsiClass psiClass, boolean acceptSetters, boolean acceptGetters, boolean includeSuperClass) {
    Map<String, PsiMethod> result = new java.util.LinkedHashMap<>();
    for (PsiMethod method : includeSuperClass ? psiClass.getAllMethods() : psiClass.getMethods()) {
      String name = method.getName();
      int parameters = method.getParameterList().getParametersCount();
      String property = acceptGetters && parameters == 0 ? getPropertyNameByGetter(method) : null;
      if (property == null && acceptSetters && parameters == 1 && name.startsWith("set") && name.length() > 3) property = java.beans.Introspector.decapitalize(name.substring(3));
      if (property != null) result.putIfAbsent(property, method);
    }
    return result;
  }

  public static String[] getWritableProperties(PsiClass psiClass, boolean includeSuperClass) {
    return getAllProperties(psiClass, true, false, includeSuperClass).keySet().toArray(new String[0]);
  }

  public static java.util.Set<String> getReadableProperties(PsiClass psiClass, boolean includeSuperClass) {
    return new java.util.LinkedHashSet<>(getAllProperties(psiClass, false, true, includeSuperClass).keySet());
  }

  /** "getName" for "name", "isName" for a boolean. */
  /** "set" and the property's name with a capital first letter. */
  /** The setter's name of the field's property. */
  public static String suggestSetterName(com.intellij.psi.PsiField field) {
    return suggestSetterName(field.getName());
  }

  public static String suggestSetterName(String propertyName) {
    return "set" + com.intellij.openapi.util.text.StringUtil.capitalize(propertyName);
  }

  public static String suggestGetterName(String propertyName, com.intellij.psi.PsiType type) {
    return (com.intellij.psi.PsiType.BOOLEAN.equals(type) ? "is" : "get") + com.intellij.openapi.util.text.StringUtil.capitalize(propertyName);
  }

  public static String suggestGetterName(com.intellij.psi.PsiField field) {
    return suggestGetterName(field.getName(), field.getType());
  }

  public static boolean hasGetterName(PsiMethod method) {
    String name = method.getName();
    return name != null && (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2);
  }

  /** A getter (see getPropertyNameByGetter) with no parameters. */
  public static boolean isSimplePropertyGetter(PsiMethod method) {
    return method.getParameterList().getParametersCount() == 0 && getPropertyNameByGetter(method) != null;
  }

  /** The property a getter reads: "getX" of a result, "isX" of a boolean or Boolean, decapitalized as java.beans.Introspector does
   *  ("getURL": "URL"); null for another method. */
  public static String getPropertyNameByGetter(PsiMethod method) {
    String name = method.getName();
    com.intellij.psi.PsiType type = method.getReturnType();
    boolean bool = com.intellij.psi.PsiType.BOOLEAN.equals(type) || type != null && "java.lang.Boolean".equals(type.getCanonicalText());
    int prefix = name.startsWith("get") && type != null && !com.intellij.psi.PsiType.VOID.equals(type) ? 3 : name.startsWith("is") && bool ? 2 : 0;
    return prefix == 0 || name.length() == prefix ? null : java.beans.Introspector.decapitalize(name.substring(prefix));
  }

  /** A "setX" method of one parameter that returns nothing. */
  public static boolean isSimplePropertySetter(PsiMethod method) {
    String name = method.getName();
    return name != null && name.startsWith("set") && name.length() > 3 && method.getParameterList().getParametersCount() == 1 &&
           (method.getReturnType() == null || method.getReturnType() == com.intellij.psi.PsiType.VOID);
  }

  /** The type of the property a getter gives or a setter takes. */
  public static com.intellij.psi.PsiType getPropertyType(PsiMember member) {
    if (!(member instanceof PsiMethod)) return member instanceof com.intellij.psi.PsiField ? ((com.intellij.psi.PsiField)member).getType() : null;
    PsiMethod method = (PsiMethod)member;
    return method.getParameterList().getParametersCount() == 1 ? method.getParameterList().getParameters()[0].getType() : method.getReturnType();
  }

  /** The class's field of the property (the stand-in has no class model: none). */
  public static com.intellij.psi.PsiField findPropertyField(PsiClass psiClass, String propertyName, boolean isStatic) {
    return null;
  }

  /** The accessor's name of the property for the kind: "getName", "isName", "setName". */
  public static String getAccessorName(String propertyName, com.intellij.lang.java.beans.PropertyKind kind) {
    return kind.prefix + (propertyName.isEmpty() ? "" : Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1));
  }

  /** Whether the method is a getter or setter whose body only reads or writes its field (the stand-in reads no bodies: by name). */
  public static boolean isSimplePropertyAccessor(com.intellij.psi.PsiMethod method) {
    String name = method.getName();
    return name.startsWith("get") || name.startsWith("set") || name.startsWith("is");
  }

  /** A getter for the field (the stand-in has no Java code factory: none). */
  public static com.intellij.psi.PsiMethod generateGetterPrototype(com.intellij.psi.PsiField field) {
    return null;
  }

  public static com.intellij.psi.PsiMethod generateSetterPrototype(com.intellij.psi.PsiField field) {
    return null;
  }

  /** The field of the property that the member (a field or an accessor) stands for, or null. */
  public static com.intellij.psi.PsiField findPropertyFieldByMember(com.intellij.psi.PsiMember member) {
    if (member instanceof com.intellij.psi.PsiField field) return field;
    if (member instanceof com.intellij.psi.PsiMethod method && method.getContainingClass() != null) {
      String name = getPropertyName(method);
      return name == null ? null : method.getContainingClass().findFieldByName(name, false);
    }
    return null;
  }

  /** The setter of the property: a method named set + the capitalized name that takes one parameter. */
  public static PsiMethod findPropertySetter(PsiClass psiClass, String propertyName, boolean isStatic, boolean checkSuperClasses) {
    if (psiClass == null || propertyName == null || propertyName.isEmpty()) return null;
    String name = getAccessorName(propertyName, com.intellij.lang.java.beans.PropertyKind.SETTER);
    for (PsiMethod method : psiClass.findMethodsByName(name, checkSuperClasses)) {
      if (method.getParameterList().getParametersCount() == 1 && method.hasModifierProperty("static") == isStatic) return method;
    }
    return null;
  }

  /** The identifier that names the member's property: a field's or an accessor's name. */
  public static com.intellij.psi.PsiIdentifier getPropertyNameIdentifier(PsiMember member) {
    if (member instanceof com.intellij.psi.PsiField) return ((com.intellij.psi.PsiField)member).getNameIdentifier();
    if (member instanceof PsiMethod) return ((PsiMethod)member).getNameIdentifier();
    return null;
  }
}
