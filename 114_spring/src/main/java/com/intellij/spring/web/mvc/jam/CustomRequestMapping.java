/*
 * Models a request mapping declared through a custom annotation that carries @RequestMapping, such
 * as @GetMapping, on a class or a method. The annotation is looked up by qualified name on the
 * member's modifier list each time it is needed, so nothing is cached. URLs come from that
 * annotation alone. Request methods come from the annotation when it declares any, else from the
 * @RequestMapping on the annotation type itself. ClassMapping and MethodMapping bind the member
 * type, register under keys that are subkeys of the general RequestMapping keys, and add nothing
 * further to their metas.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A mapping made by an annotation that is meta-annotated with {@code @RequestMapping} ({@code @GetMapping} and the like):
 * its URLs are the custom annotation's; its methods are the custom annotation's, else those of the {@code @RequestMapping}
 * that the annotation type carries.
 */
public abstract class CustomRequestMapping<T extends PsiMember> implements RequestMapping<T> {
  /**
   * Qualified name of the custom annotation. It is used both to find the annotation on the member
   * and to find the annotation's type.
   */
  private final String myAnnotation;
  private final T myMember;

  protected CustomRequestMapping(@NotNull String annotation, @NotNull T member) {
    myAnnotation = annotation;
    myMember = member;
  }

  public @NotNull T getPsiElement() {
    return myMember;
  }

  private @Nullable PsiAnnotation getAnnotation() {
    PsiModifierList modifiers = ((PsiModifierListOwner)myMember).getModifierList();
    // Null when the member has no modifier list or does not carry the annotation directly.
    return modifiers == null ? null : modifiers.findAnnotation(myAnnotation);
  }

  @Override
  public List<JamStringAttributeElement<String>> getMappingUrls() {
    return SpringRequestMapping.getMappingUrls(getAnnotation());
  }

  @Override
  public List<String> getUrls() {
    List<String> urls = new ArrayList<>();
    for (JamStringAttributeElement<String> url : getMappingUrls()) {
      // URL entries without a string value are skipped, so the list can be shorter than
      // getMappingUrls.
      if (url.getStringValue() != null) urls.add(url.getStringValue());
    }
    return urls;
  }

  @Override
  public RequestMethod[] getMethods() {
    // A method set written on the member wins. @GetMapping usually declares none itself, so its
    // methods come from the @RequestMapping(method = GET) on the GetMapping type.
    RequestMethod[] methods = SpringRequestMapping.getMethods(getAnnotation());
    if (methods.length > 0) return methods;
    // The annotation type is searched in all scope, including libraries, because annotations like
    // @GetMapping come from the Spring jars.
    PsiClass annotationType = JavaPsiFacade.getInstance(myMember.getProject())
      .findClass(myAnnotation, GlobalSearchScope.allScope(myMember.getProject()));
    return SpringRequestMapping.getMethods(SpringRequestMapping.REQUEST_MAPPING_ANNO_META.getAnnotation(annotationType));
  }

  public static class ClassMapping extends CustomRequestMapping<PsiClass> {
    public static final SemKey<JamMemberMeta<PsiClass, ClassMapping>> META_KEY =
      SemKey.createKey("CustomRequestMapping.ClassMeta");
    /**
     * A subkey of CLASS_JAM_KEY, so a lookup with the general class key can also find these
     * mappings.
     */
    public static final SemKey<ClassMapping> JAM_KEY = CLASS_JAM_KEY.subKey("CustomRequestMapping.Class");

    public ClassMapping(@NotNull String annotation, @NotNull PsiClass psiClass) {
      super(annotation, psiClass);
    }

    /** What each custom annotation's meta gets beyond its jam class: nothing. */
    public static Consumer<JamClassMeta<ClassMapping>> createMetaConsumer() {
      // A no-op consumer: the custom class meta needs nothing beyond what it already has.
      return meta -> { };
    }
  }

  public static class MethodMapping extends CustomRequestMapping<PsiMethod> implements RequestMapping.Method {
    public static final SemKey<JamMemberMeta<PsiMethod, MethodMapping>> META_KEY = SemKey.createKey("CustomRequestMapping.MethodMeta");
    public static final SemKey<MethodMapping> JAM_KEY = METHOD_JAM_KEY.subKey("CustomRequestMapping.Method");

    public MethodMapping(@NotNull String annotation, @NotNull PsiMethod method) {
      super(annotation, method);
    }

    @Override
    public RequestMapping<PsiClass> getClassLevelMapping() {
      // Null when the method has no containing class or the class has no mapping.
      return RequestMappingUtil.getClassLevelMapping(getPsiElement().getContainingClass());
    }

    /** What each custom annotation's meta gets beyond its jam class: nothing. */
    public static Consumer<JamMethodMeta<MethodMapping>> createMetaConsumer() {
      return meta -> { };
    }
  }
}
