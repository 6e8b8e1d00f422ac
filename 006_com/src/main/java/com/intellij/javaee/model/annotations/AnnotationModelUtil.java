/*
 * Static helpers that read annotation attribute values and wrap each in an AnnotationGenericValue
 * holding the value, the annotation and the attribute element it came from. Scalar getters return
 * the shared AnnotationGenericValue.NULL when there is nothing to report. Array getters build
 * lists and drop elements that cannot be converted. Further helpers derive a property name and
 * class from a field or accessor. Another gathers repeated annotations that are written either
 * directly or inside a container annotation.
 */
package com.intellij.javaee.model.annotations;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.xml.converters.QuotedValueConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnotationModelUtil {

  private AnnotationModelUtil() {
  }

  @NotNull
  public static List<PsiAnnotation> getAnnotationsValue(final PsiAnnotation annotation, final String parameterName, final String childAnnotationName) {
    if (annotation != null) {
      final PsiAnnotationMemberValue value = annotation.findAttributeValue(parameterName);
      return JBIterable.from((AnnotationUtil.arrayAttributeValues(value))).filter(PsiAnnotation.class).filter(
        ann -> childAnnotationName.equals(ann.getQualifiedName())).toList();
    }
    return Collections.emptyList();
  }

  /**
   * Elements are read as Strings and passed on unchanged by the identity mapper.
   */
  @NotNull
  public static List<AnnotationGenericValue<String>> getStringArrayValue(final PsiAnnotation annotation, @NonNls final String attributeName) {
    return getObjectArrayValue(annotation, attributeName, FunctionUtil.<String>id());
  }

  /**
   * Elements are converted to the given enum class and kept as they are.
   */
  @NotNull
  public static <T extends Enum> List<AnnotationGenericValue<T>> getEnumArrayValue(final PsiAnnotation annotation, @NonNls final String attributeName,
                                                                                   final Class<? extends T> clazz) {
    return getObjectArrayValue(annotation, attributeName, clazz, FunctionUtil.<T>id());
  }

  /**
   * Elements are read as Strings before the mapper is applied.
   */
  @NotNull
  public static <T> List<AnnotationGenericValue<T>> getObjectArrayValue(final PsiAnnotation annotation, final String attributeName,
                                                                        final Function<? super String, ? extends T> function) {
    return getObjectArrayValue(annotation, attributeName, String.class, function);
  }

  /**
   * processObjectArrayValue visits each element of the attribute, and getObjectValue converts it
   * to clazz. Elements that fail to convert are skipped, and the callback returns true so the walk
   * goes on to the end. Each wrapper keeps its own element as the source.
   */
  @NotNull
  public static <T, V> List<AnnotationGenericValue<T>> getObjectArrayValue(final PsiAnnotation annotation, final String attributeName,
                                                                           final Class<V> clazz, final Function<? super V, ? extends T> mapper) {
    final ArrayList<AnnotationGenericValue<T>> result = new ArrayList<>();
    JamCommonUtil.processObjectArrayValue(annotation, attributeName, value -> {
      final V objectValue = JamCommonUtil.getObjectValue(value, clazz);
      if (objectValue != null) {
        result.add(AnnotationGenericValue.getInstance(mapper.fun(objectValue), annotation, value));
      }
      return true;
    });
    return result;
  }

  /**
   * Models a marker annotation: the value is TRUE when the annotation exists and FALSE when it is
   * null, and there is never an attribute element.
   */
  @NotNull
  public static AnnotationGenericValue<Boolean> getBooleanValue(final PsiAnnotation annotation) {
    return AnnotationGenericValue.getInstance(annotation != null ? Boolean.TRUE : Boolean.FALSE, annotation, null);
  }

  /**
   * The annotation is dereferenced at once, so it must not be null here, unlike in most other
   * getters.
   */
  @NotNull
  public static AnnotationGenericValue<Boolean> getBooleanValue(final PsiAnnotation annotation, @NonNls final String attributeName, final boolean def) {
    final PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
    final boolean result = getBooleanValue(value, def);
    return AnnotationGenericValue.getInstance(result, annotation, value);
  }

  /**
   * Parses the source text: Boolean.valueOf accepts "true" in any case and gives false for
   * anything else, so a constant reference such as FLAG reads as false. The default is used only
   * when the attribute is absent.
   */
  private static boolean getBooleanValue(@Nullable final PsiAnnotationMemberValue value, boolean _default) {
    boolean result = _default;
    if (value != null) {
      final String s = value.getText();
      result = Boolean.valueOf(s);
    }
    return result;
  }

  /**
   * When the annotation is missing or the value does not convert to clazz, the shared NULL
   * instance is cast to the requested type.
   */
  @NotNull
  public static <T extends Enum> AnnotationGenericValue<T> getEnumValue(final PsiAnnotation annotation, final String attributeName, final Class<? extends T> clazz) {
    if (annotation != null) {
      final PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
      final T enumValue = JamCommonUtil.getEnumValue(value, clazz);
      if (enumValue != null) {
        return AnnotationGenericValue.getInstance(enumValue, annotation, value);
      }
    }
    return (AnnotationGenericValue<T>)AnnotationGenericValue.NULL;
  }

  @NotNull
  public static AnnotationGenericValue<String> getStringValue(final PsiAnnotation annotation, @NonNls final String attributeName, @Nullable final String defaultValue) {
    if (annotation != null) {
      // Unlike the other getters, this uses findDeclaredAttributeValue. A value that is not
      // written, or is not a String, is replaced by defaultValue before it is unquoted.
      final PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue(attributeName);
      String stringValue = JamCommonUtil.getObjectValue(value, String.class);
      if (stringValue == null) stringValue = defaultValue;
      return AnnotationGenericValue.getInstance(QuotedValueConverter.unquote(stringValue), annotation, value);
    }
    // With no annotation, a non-null default is still wrapped, but it has no annotation or source
    // element.
    if (defaultValue != null) {
      return AnnotationGenericValue.getInstance(QuotedValueConverter.unquote(defaultValue), null, null);
    }
    return (AnnotationGenericValue<String>)AnnotationGenericValue.NULL;
  }

  /**
   * Returns a wrapper even when the conversion gives null, as long as the annotation exists, so
   * the attribute element is kept.
   */
  @NotNull
  public static <T> AnnotationGenericValue<T> getObjectValue(final PsiAnnotation annotation, @NonNls final String attributeName, final Class<? extends T> clazz) {
    if (annotation != null) {
      final PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
      final T objectValue = JamCommonUtil.getObjectValue(value, clazz);
      return AnnotationGenericValue.getInstance(objectValue, annotation, value);
    }
    return (AnnotationGenericValue<T>)AnnotationGenericValue.NULL;
  }

  /**
   * Falls back to defaultValue when the attribute does not resolve to a class. A wrapper is
   * returned if either a class or an attribute element exists, so an unresolvable class reference
   * still carries its element.
   */
  @NotNull
  public static AnnotationGenericValue<PsiClass> getPsiClassValue(final PsiAnnotation annotation, final String attributeName, final PsiClass defaultValue) {
    if (annotation != null) {
      final PsiAnnotationMemberValue value = annotation.findAttributeValue(attributeName);
      PsiClass psiClass = JamCommonUtil.getPsiClass(value);
      if (psiClass == null) psiClass = defaultValue;
      if (psiClass != null || value != null) {
        return AnnotationGenericValue.getInstance(psiClass, annotation, value);
      }
    }
    return (AnnotationGenericValue<PsiClass>)AnnotationGenericValue.NULL;
  }

  @NotNull
  public static List<AnnotationGenericValue<PsiClass>> getPsiClassArrayValue(final PsiAnnotation annotation, final String attributeName) {
    // A null annotation gives a null value, and each element that does not resolve to a class is
    // dropped by mapNotNull.
    final PsiAnnotationMemberValue value = annotation != null? annotation.findAttributeValue(attributeName) : null;
    return ContainerUtil.mapNotNull((AnnotationUtil.arrayAttributeValues(value)),
                                                                   attr -> {
                                                                     final PsiClass psiClass = JamCommonUtil.getPsiClass(attr);
                                                                     return psiClass != null ? AnnotationGenericValue.getInstance(psiClass, annotation, attr) : null;
                                                                   });
  }

  /**
   * Builds "qualifiedClassName/property"; for example, property bar in com.x.Foo gives
   * "com.x.Foo/bar". It returns null when the member is not a property.
   */
  @Nullable
  public static String getPsiMemberName(final PsiMember member) {
    final String attributeName = PropertyUtilBase.getPropertyName(member);
    return attributeName == null ? null: member.getContainingClass().getQualifiedName() + "/" + attributeName;
  }

  /**
   * Takes the field type, a simple getter's return type or a simple setter's first parameter type.
   * Class types are resolved, and a primitive is mapped to its boxed class in the member's resolve
   * scope, so int becomes java.lang.Integer. Any other type, or a method that is not a simple
   * accessor, gives null.
   */
  @Nullable
  public static PsiClass getPsiMemberType(final PsiMember member) {
    final PsiType type;
    if (member instanceof PsiField) {
      type = ((PsiField)member).getType();
    } else if (member instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)member;
      if (PropertyUtilBase.isSimplePropertyGetter(method)) {
        type = method.getReturnType();
      } else if (PropertyUtilBase.isSimplePropertySetter(method)) {
        type = method.getParameterList().getParameters()[0].getType();
      } else {
        type = null;
      }
    } else {
      type = null;
    }
    if (type == null) {
      return null;
    } else if (type instanceof PsiClassType) {
      return ((PsiClassType)type).resolve();
    } else if (TypeConversionUtil.isPrimitiveAndNotNull(type) && StringUtil.isNotEmpty(((PsiPrimitiveType)type).getBoxedTypeName())) {
      return JavaPsiFacade.getInstance(member.getProject()).findClass(((PsiPrimitiveType)type).getBoxedTypeName(), member.getResolveScope());
    } else {
      return null;
    }
  }

  /**
   * To support following case
   * <pre>
   *   &#064;ExternalUrl({
   *      &#064;LogoutUrl(uri="logout.jsp",displayName="logout and go to logout message page"),
   *      &#064;LogoutUrl(uri="logout_resource.jsp",displayName="logout and go an external resource")
   *   })
   *   &#064;LogoutUrl(uri="dologout.jsp",displayName="logout and stay on current page")
   * </pre>
   * In this annotation logout.jsp, logout_resource.jsp and dologout.jsp should be treated same.
   *
   */
  public static List<PsiAnnotation> getAnnotationsValueIncludingSingle(PsiModifierListOwner modifierListOwner, String annotationName, String contentAnnotation) {
    // A null owner or a missing modifier list gives an empty list.
    if (modifierListOwner == null) return Collections.emptyList();

    final PsiModifierList modifierList = modifierListOwner.getModifierList();
    if (modifierList == null) return Collections.emptyList();

    // The directly written annotation comes first, then the contained ones in array order. The
    // documented example gives dologout.jsp, then logout.jsp and logout_resource.jsp.
    final List<PsiAnnotation> result = new ArrayList<PsiAnnotation>();
    final PsiAnnotation psiSingleAnnotation = modifierList.findAnnotation(contentAnnotation);
    if (psiSingleAnnotation != null) {
      result.add(psiSingleAnnotation);
    }

    final PsiAnnotation container = modifierList.findAnnotation(annotationName);
    // If there is no container annotation, getAnnotationsValue receives null and adds nothing.
    result.addAll(getAnnotationsValue(container, "value", contentAnnotation));
    return result;
  }
}
