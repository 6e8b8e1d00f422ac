// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import host.Registry;

import java.util.ArrayList;
import java.util.List;

public class JamService {
  public static final int CHECK_METHOD = 2;
  public static final com.intellij.semantic.SemKey<JamElement> JAM_ELEMENT_KEY = com.intellij.semantic.SemKey.createKey("JamElement");
  /** The key of JAM elements that stand under an alias of their element's name. */
  public static final com.intellij.semantic.SemKey<JamElement> JAM_ALIASING_ELEMENT_KEY = JAM_ELEMENT_KEY.subKey("JamAliasingElement");
  public static final com.intellij.semantic.SemKey<com.intellij.jam.reflect.JamMemberMeta> ALIASING_MEMBER_META_KEY = com.intellij.semantic.SemKey.createKey("AliasingJamMemberMeta");
  public static final com.intellij.semantic.SemKey<com.intellij.jam.reflect.JamMemberMeta> MEMBER_META_KEY = com.intellij.semantic.SemKey.createKey("JamMemberMeta");

  public static JamService getJamService(Project project) {
    return Registry.service(JamService.class);
  }

  /** The meta's elements over the classes of the scope that carry the annotation (the classes the registered element finders list, and their nested classes). */
  public <T> List<T> getJamClassElements(JamClassMeta<T> meta, String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (com.intellij.psi.PsiClass psiClass : annotatedClasses(annotationName, scope)) {
      T element = meta.createJamElement(psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }

  /** As above, for a meta of members that classes are among. */
  @SuppressWarnings("unchecked")
  public <T> List<T> getJamClassElements(com.intellij.jam.reflect.JamMemberMeta<? super com.intellij.psi.PsiClass, ? extends T> meta,
                                         String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (com.intellij.psi.PsiClass psiClass : annotatedClasses(annotationName, scope)) {
      T element = ((com.intellij.jam.reflect.JamMemberMeta<com.intellij.psi.PsiElement, ? extends T>)meta).getJamElement(psiClass);
      if (element != null) result.add(element);
    }
    return result;
  }

  private static List<com.intellij.psi.PsiClass> annotatedClasses(String annotationName, GlobalSearchScope scope) {
    List<com.intellij.psi.PsiClass> result = new ArrayList<>();
    for (com.intellij.psi.PsiClass psiClass : allClasses(scope)) {
      com.intellij.psi.PsiModifierList modifiers = psiClass.getModifierList();
      if (modifiers != null && modifiers.findAnnotation(annotationName) != null) result.add(psiClass);
    }
    return result;
  }

  /** The class, then its nested classes at any depth. */
  private static void addNested(com.intellij.psi.PsiClass psiClass, List<com.intellij.psi.PsiClass> result) {
    if (result.contains(psiClass)) return;
    result.add(psiClass);
    for (com.intellij.psi.PsiClass inner : psiClass.getInnerClasses()) addNested(inner, result);
  }

  /** The classes of the scope that the registered element finders list, package by package, each followed by its nested classes. */
  private static List<com.intellij.psi.PsiClass> allClasses(GlobalSearchScope scope) {
    List<com.intellij.psi.PsiClass> result = new ArrayList<>();
    for (com.intellij.psi.PsiElementFinder finder : Registry.<com.intellij.psi.PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      collectAnnotated(finder, new com.intellij.psi.PsiPackage() {
        @Override
        public String getName() {
          return "";
        }
      }, scope, result);
    }
    return result;
  }

  private static void collectAnnotated(com.intellij.psi.PsiElementFinder finder, com.intellij.psi.PsiPackage psiPackage,
                                       GlobalSearchScope scope, List<com.intellij.psi.PsiClass> result) {
    for (com.intellij.psi.PsiClass psiClass : finder.getClasses(psiPackage, scope)) addNested(psiClass, result);
    for (com.intellij.psi.PsiPackage subPackage : finder.getSubPackages(psiPackage, scope)) {
      collectAnnotated(finder, subPackage, scope, result);
    }
  }

  /** The meta's elements over the methods carrying the annotation in the classes that the registered element finders list, and their nested classes. */
  public <T> List<T> getJamMethodElements(com.intellij.jam.reflect.JamMethodMeta<T> meta, String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (com.intellij.psi.PsiClass psiClass : allClasses(scope)) {
      for (com.intellij.psi.PsiMethod method : psiClass.getMethods()) {
        T element = method.hasAnnotation(annotationName) ? meta.createJamElement(com.intellij.psi.PsiElementRef.real(method)) : null;
        if (element != null) result.add(element);
      }
    }
    return result;
  }

  /** The elements of the key over the methods carrying the annotation in the classes that the registered element finders list, and their nested classes. */
  public <T> List<T> getJamMethodElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    com.intellij.semantic.SemService semService = com.intellij.semantic.SemService.getSemService(null);
    for (com.intellij.psi.PsiClass psiClass : allClasses(scope)) {
      for (com.intellij.psi.PsiMethod method : psiClass.getMethods()) {
        if (method.hasAnnotation(annotationName)) result.addAll(semService.getSemElements(key, method));
      }
    }
    return result;
  }

  /** The element of the first meta that makes one over the PSI element (a member or class carrying its root annotation). */
  @SuppressWarnings("unchecked")
  public <T extends JamElement> T getJamElement(com.intellij.psi.PsiElement element, com.intellij.jam.reflect.JamMemberMeta<?, ? extends T>... metas) {
    for (com.intellij.jam.reflect.JamMemberMeta<?, ? extends T> meta : metas) {
      T made = ((com.intellij.jam.reflect.JamMemberMeta<com.intellij.psi.PsiElement, ? extends T>)meta).getJamElement(element);
      if (made == null && meta instanceof JamClassMeta<?> classMeta && element instanceof com.intellij.psi.PsiClass psiClass &&
          !classMeta.getRootAnnotations().isEmpty() && classMeta.isRootAnnotated(psiClass)) {
        made = (T)classMeta.createJamElement(psiClass);
      }
      if (made != null) return made;
    }
    return null;
  }

  /** The elements over the class's fields and methods: for each member, that of the first meta whose root annotation it carries. */
  @SuppressWarnings("unchecked")
  public <T> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, int flags,
                                                       com.intellij.jam.reflect.JamMemberMeta<?, ? extends T>[] metas) {
    java.util.List<T> result = new ArrayList<>();
    java.util.List<com.intellij.psi.PsiMember> members = new ArrayList<>(java.util.List.of(psiClass.getFields()));
    members.addAll(java.util.List.of(psiClass.getMethods()));
    for (com.intellij.psi.PsiMember member : members) {
      for (com.intellij.jam.reflect.JamMemberMeta<?, ? extends T> meta : metas) {
        if (meta.getRootAnnotations().isEmpty() || !meta.isRootAnnotated(member)) continue;
        T made = ((com.intellij.jam.reflect.JamMemberMeta<com.intellij.psi.PsiElement, ? extends T>)meta).getJamElement(member);
        if (made != null) {
          result.add(made);
          break;
        }
      }
    }
    return result;
  }

  /** The elements of the key over the class and its members that the flags name (1 the class, 2 methods, 4 fields, 8 inherited ones too). */
  public <T extends JamElement> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, com.intellij.semantic.SemKey<T> clazz, int flags) {
    return getAnnotatedMembersList(psiClass, clazz, (flags & 1) != 0, (flags & CHECK_METHOD) != 0, (flags & 4) != 0, (flags & 8) != 0);
  }

  private static java.util.List<com.intellij.psi.PsiElement> members(com.intellij.psi.PsiClass psiClass, int flags) {
    java.util.List<com.intellij.psi.PsiElement> result = new ArrayList<>();
    if ((flags & 1) != 0) result.add(psiClass);
    if ((flags & CHECK_METHOD) != 0) result.addAll(java.util.List.of((flags & 8) != 0 ? psiClass.getAllMethods() : psiClass.getMethods()));
    if ((flags & 4) != 0) result.addAll(java.util.List.of((flags & 8) != 0 ? psiClass.getAllFields() : psiClass.getFields()));
    return result;
  }

  /** The elements of the key over the classes of the scope that carry the annotation. */
  public <T> List<T> getJamClassElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    com.intellij.semantic.SemService semService = com.intellij.semantic.SemService.getSemService(null);
    for (com.intellij.psi.PsiClass psiClass : annotatedClasses(annotationName, scope)) {
      result.addAll(semService.getSemElements(key, psiClass));
    }
    return result;
  }

  /** The meta's elements over the fields carrying the annotation in the classes that the registered element finders list, and their nested classes. */
  public <T> List<T> getJamFieldElements(com.intellij.jam.reflect.JamFieldMeta<T> meta, String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    for (com.intellij.psi.PsiClass psiClass : allClasses(scope)) {
      for (com.intellij.psi.PsiField field : psiClass.getFields()) {
        T element = field.hasAnnotation(annotationName) ? meta.createJamElement(com.intellij.psi.PsiElementRef.real(field)) : null;
        if (element != null) result.add(element);
      }
    }
    return result;
  }

  /** The elements of the key over the fields carrying the annotation in the classes that the registered element finders list, and their nested classes. */
  public <T> List<T> getJamFieldElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    List<T> result = new ArrayList<>();
    com.intellij.semantic.SemService semService = com.intellij.semantic.SemService.getSemService(null);
    for (com.intellij.psi.PsiClass psiClass : allClasses(scope)) {
      for (com.intellij.psi.PsiField field : psiClass.getFields()) {
        if (field.hasAnnotation(annotationName)) result.addAll(semService.getSemElements(key, field));
      }
    }
    return result;
  }

  public <T> List<T> getJamParameterElements(com.intellij.semantic.SemKey<T> key, String annotationName, GlobalSearchScope scope) {
    return new ArrayList<>();
  }

  public <T extends JamElement> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, com.intellij.semantic.SemKey<T> clazz,
                                                                         boolean checkClass, boolean checkMethods, boolean checkFields, boolean checkDeep) {
    int flags = (checkClass ? 1 : 0) | (checkMethods ? CHECK_METHOD : 0) | (checkFields ? 4 : 0) | (checkDeep ? 8 : 0);
    java.util.List<T> result = new ArrayList<>();
    com.intellij.semantic.SemService semService = com.intellij.semantic.SemService.getSemService(psiClass.getProject());
    for (com.intellij.psi.PsiElement member : members(psiClass, flags)) result.addAll(semService.getSemElements(clazz, member));
    return result;
  }

  public <T extends JamElement> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, int flags, com.intellij.semantic.SemKey<T> key) {
    return getAnnotatedMembersList(psiClass, key, flags);
  }

  /**
   * The meta's elements over the class and its members that the flags name: over those that the semantic service gives
   * the meta for (its registered pattern takes them), or that carry its root annotation.
   */
  @SuppressWarnings("unchecked")
  public <T> java.util.List<T> getAnnotatedMembersList(com.intellij.psi.PsiClass psiClass, int flags, com.intellij.jam.reflect.JamMemberMeta<?, T> meta) {
    java.util.List<T> result = new ArrayList<>();
    com.intellij.semantic.SemService semService = com.intellij.semantic.SemService.getSemService(psiClass.getProject());
    for (com.intellij.psi.PsiElement member : members(psiClass, flags)) {
      boolean fits = meta instanceof com.intellij.jam.reflect.JamMethodMeta ? member instanceof com.intellij.psi.PsiMethod
        : meta instanceof com.intellij.jam.reflect.JamFieldMeta ? member instanceof com.intellij.psi.PsiField
        : !(meta instanceof JamClassMeta) || member instanceof com.intellij.psi.PsiClass;
      if (!fits || !semService.getSemElements(meta.getMetaKey(), member).contains(meta) &&
                   (meta.getRootAnnotations().isEmpty() || !meta.isRootAnnotated(member))) continue;
      T made = ((com.intellij.jam.reflect.JamMemberMeta<com.intellij.psi.PsiElement, T>)meta).createJamElement(com.intellij.psi.PsiElementRef.real(member));
      if (made != null) result.add(made);
    }
    return result;
  }

  /** The element of the key over the PSI element: the first the semantic service's registered providers give. */
  public <T extends JamElement> T getJamElement(com.intellij.semantic.SemKey<T> key, com.intellij.psi.PsiElement element) {
    return com.intellij.semantic.SemService.getSemService(null).getSemElement(key, element);
  }
}
