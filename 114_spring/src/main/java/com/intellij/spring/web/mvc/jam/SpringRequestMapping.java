/*
 * Reads the URLs and request methods written in a RequestMapping annotation on a class or a
 * method. Each instance method looks up the annotation on the held member and passes it to a
 * static helper. The helpers use values to treat a single attribute value and an array initializer
 * alike. URLs come from both value and path and are wrapped as UrlAttribute, whose text exists
 * only for string literals. ClassMapping and MethodMapping bind the base to classes and methods
 * under their own JAM subkeys, and a method mapping reaches its class's mapping through
 * RequestMappingUtil.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A mapping made by {@code @RequestMapping} itself on a controller class or a handler method. */
public abstract class SpringRequestMapping<T extends PsiMember> implements RequestMapping<T> {
  public static final String REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping";
  public static final JamAnnotationMeta REQUEST_MAPPING_ANNO_META = new JamAnnotationMeta(REQUEST_MAPPING);

  private final T myMember;

  protected SpringRequestMapping(@NotNull T member) {
    myMember = member;
  }

  public @NotNull T getPsiElement() {
    return myMember;
  }

  /** The annotation that makes the mapping. */
  protected @Nullable PsiAnnotation getAnnotation() {
    // Null when the member has no such annotation; every helper then yields an empty result.
    return REQUEST_MAPPING_ANNO_META.getAnnotation(myMember);
  }

  @Override
  public List<JamStringAttributeElement<String>> getMappingUrls() {
    return getMappingUrls(getAnnotation());
  }

  @Override
  public List<String> getUrls() {
    List<String> urls = new ArrayList<>();
    for (JamStringAttributeElement<String> url : getMappingUrls()) {
      // Values that are not string literals, such as a constant reference, give null here and are
      // left out, so {"/a", BASE} yields only ["/a"].
      if (url.getStringValue() != null) urls.add(url.getStringValue());
    }
    return urls;
  }

  @Override
  public RequestMethod[] getMethods() {
    return getMethods(getAnnotation());
  }

  /** The URL values of the annotation's {@code value} and {@code path} attributes, one element a URL. */
  static List<JamStringAttributeElement<String>> getMappingUrls(@Nullable PsiAnnotation annotation) {
    List<JamStringAttributeElement<String>> urls = new ArrayList<>();
    if (annotation == null) return urls;
    // Value URLs come first, then path URLs; both are kept when both are written, and duplicates
    // stay in the list.
    for (String attribute : new String[]{"value", "path"}) {
      for (PsiAnnotationMemberValue value : values(annotation.findDeclaredAttributeValue(attribute))) {
        urls.add(new UrlAttribute(value));
      }
    }
    return urls;
  }

  /** The request methods of the annotation's {@code method} attribute ({@code RequestMethod.GET} and so on). */
  static RequestMethod[] getMethods(@Nullable PsiAnnotation annotation) {
    // The insertion-ordered set drops repeats, so method = {GET, GET, POST} yields [GET, POST].
    Set<RequestMethod> methods = new LinkedHashSet<>();
    if (annotation != null) {
      for (PsiAnnotationMemberValue value : values(annotation.findDeclaredAttributeValue("method"))) {
        String text = value.getText();
        if (text == null) continue;
        // Keeps only the text after the last dot: "RequestMethod.GET" gives "GET", and a
        // statically imported "POST" gives "POST" because lastIndexOf returns -1. A name matching
        // no constant adds nothing.
        String name = text.substring(text.lastIndexOf('.') + 1).trim();
        for (RequestMethod method : RequestMethod.values()) {
          if (method.name().equals(name)) methods.add(method);
        }
      }
    }
    // Empty array when there is no annotation or no method attribute.
    return methods.toArray(new RequestMethod[0]);
  }

  /**
   * An array initializer yields its elements, a single value yields a one-element list, and an
   * absent attribute (null) yields an empty list.
   */
  private static List<PsiAnnotationMemberValue> values(@Nullable PsiAnnotationMemberValue value) {
    List<PsiAnnotationMemberValue> values = new ArrayList<>();
    if (value instanceof PsiArrayInitializerMemberValue array) {
      values.addAll(List.of(array.getInitializers()));
    }
    else if (value != null) {
      values.add(value);
    }
    return values;
  }

  /** One URL of a mapping attribute: its PSI value, and its text where it is a string literal. */
  private static final class UrlAttribute extends JamStringAttributeElement<String> {
    private final PsiAnnotationMemberValue myValue;

    UrlAttribute(PsiAnnotationMemberValue value) {
      myValue = value;
    }

    @Override
    public String getStringValue() {
      // A concatenation or a constant reference yields null, because only a literal whose value is
      // a String counts.
      return myValue instanceof PsiLiteral literal && literal.getValue() instanceof String text ? text : null;
    }

    @Override
    public String getValue() {
      return getStringValue();
    }

    @Override
    public PsiAnnotationMemberValue getPsiElement() {
      return myValue;
    }

    @Override
    public PsiLiteral getPsiLiteral() {
      return myValue instanceof PsiLiteral literal ? literal : null;
    }
  }

  /** {@code @RequestMapping} on a controller class: the prefix of its methods' mappings. */
  public static class ClassMapping extends SpringRequestMapping<PsiClass> {
    /**
     * The null is cast so that the constructor taking a parent meta is chosen, with no parent. The
     * root annotation ties this meta to classes carrying RequestMapping.
     */
    public static final JamClassMeta<ClassMapping> META =
      new JamClassMeta<>((JamClassMeta<? super ClassMapping>)null, ClassMapping.class, CLASS_JAM_KEY.subKey("SpringRequestMapping.Class"))
        .addRootAnnotation(REQUEST_MAPPING_ANNO_META);

    public ClassMapping(@NotNull PsiClass psiClass) {
      super(psiClass);
    }
  }

  /** {@code @RequestMapping} on a handler method. */
  public static class MethodMapping extends SpringRequestMapping<PsiMethod> implements RequestMapping.Method {
    public static final JamMethodMeta<MethodMapping> META =
      new JamMethodMeta<>(null, MethodMapping.class, METHOD_JAM_KEY.subKey("SpringRequestMapping.Method"));

    public MethodMapping(@NotNull PsiMethod method) {
      super(method);
    }

    @Override
    public RequestMapping<PsiClass> getClassLevelMapping() {
      return RequestMappingUtil.getClassLevelMapping(getPsiElement().getContainingClass());
    }
  }
}
