package com.intellij.cdi.utils;

import com.intellij.cdi.beans.CdiExtensionBeanDescriptor;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** What the CDI model reads off classes and annotations: qualifiers, scopes, stereotypes, producers, disposers. */
public class CdiCommonUtils {
  public static final String QUALIFIER = "javax.inject.Qualifier";
  public static final String STEREOTYPE = "javax.enterprise.inject.Stereotype";
  public static final String NORMAL_SCOPE = "javax.enterprise.context.NormalScope";
  public static final String INTERCEPTOR_BINDING = "javax.interceptor.InterceptorBinding";

  /** The qualifiers that CDI itself defines. */
  private static final List<String> BUILT_IN_QUALIFIERS = List.of(
    "javax.inject.Named", "javax.enterprise.inject.Default", "javax.enterprise.inject.Any", "javax.enterprise.inject.New");
  /** The normal scopes that CDI itself defines. */
  private static final List<String> BUILT_IN_NORMAL_SCOPES = List.of(
    "javax.enterprise.context.RequestScoped", "javax.enterprise.context.SessionScoped",
    "javax.enterprise.context.ApplicationScoped", "javax.enterprise.context.ConversationScoped");

  /** Whether the module sees the CDI API. */
  public static boolean isCdiInstalled(Module module) {
    return findClass(module, "javax.enterprise.inject.Instance") != null;
  }

  /** Whether the module sees the CDI API of the version (or a later one). */
  public static boolean isCdiInstalled(Module module, CdiVersion version) {
    return isCdiInstalled(module) && findClass(module, version.getMarkerClass()) != null;
  }

  /** Whether the module sees javax.inject. */
  public static boolean isInjectAvailable(Module module) {
    return findClass(module, "javax.inject.Inject") != null;
  }

  /** The annotations of the element that are qualifiers: CDI's own and those whose class carries @Qualifier. */
  public static PsiAnnotation[] getQualifierAnnotations(PsiModifierListOwner owner) {
    if (owner == null) return PsiAnnotation.EMPTY_ARRAY;
    List<PsiAnnotation> qualifiers = new ArrayList<>();
    for (PsiAnnotation annotation : owner.getAnnotations()) {
      String name = annotation.getQualifiedName();
      if (name == null) continue;
      if (BUILT_IN_QUALIFIERS.contains(name) || isAnnotationAnnotated(owner, name, QUALIFIER)) qualifiers.add(annotation);
    }
    return qualifiers.toArray(PsiAnnotation.EMPTY_ARRAY);
  }

  /** The annotation a bean class carries for a qualifier of an injection point: the same annotation. */
  public static String getBeanClassAnnotation(String qualifierName) {
    return qualifierName;
  }

  /** The class a type stands for: the class of a class type, the wrapper of a primitive; null otherwise. */
  public static PsiClass getOriginalPsiClass(PsiType type, Module module) {
    if (type instanceof PsiClassType) return ((PsiClassType)type).resolve();
    if (type instanceof PsiPrimitiveType) {
      String boxed = ((PsiPrimitiveType)type).getBoxedTypeName();
      return boxed == null ? null : findClass(module, boxed);
    }
    return null;
  }

  /** The beans that portable extensions add: each addBean() call in a class implementing javax.enterprise.inject.spi.Extension. */
  public static Set<CdiExtensionBeanDescriptor> collectExtensionBeanDescriptors(Project project) {
    Set<CdiExtensionBeanDescriptor> descriptors = new LinkedHashSet<>();
    PsiClass extension = JavaPsiFacade.getInstance(project).findClass("javax.enterprise.inject.spi.Extension", GlobalSearchScope.allScope(project));
    if (extension == null) return descriptors;
    for (PsiClass extensionClass : ClassInheritorsSearch.search(extension, GlobalSearchScope.allScope(project), true).findAll()) {
      for (PsiMethodCallExpression call : PsiTreeUtil.findChildrenOfType(extensionClass, PsiMethodCallExpression.class)) {
        if ("addBean".equals(call.getMethodExpression().getReferenceName())) descriptors.add(CdiExtensionBeanDescriptor.create(call));
      }
    }
    return descriptors;
  }

  /** The stereotypes (annotation classes with @Stereotype) of the module that carry the annotation. */
  public static Collection<PsiClass> getStereotypeAnnotationClasses(Module module, String annotationName) {
    List<PsiClass> result = new ArrayList<>();
    for (PsiClass stereotype : getAnnotatedAnnotationClasses(module, STEREOTYPE)) {
      if (AnnotationUtil.isAnnotated(stereotype, annotationName, 0)) result.add(stereotype);
    }
    return result;
  }

  public static List<String> getQualifiedNames(Collection<PsiClass> classes) {
    List<String> names = new ArrayList<>();
    for (PsiClass psiClass : classes) {
      if (psiClass.getQualifiedName() != null) names.add(psiClass.getQualifiedName());
    }
    return names;
  }

  /** The names of the stereotypes of the module. */
  public static Collection<String> getStereotypeAnnotationNames(Module module) {
    return getQualifiedNames(getAnnotatedAnnotationClasses(module, STEREOTYPE));
  }

  /** The names of the qualifiers of the module: CDI's own and the annotation classes with @Qualifier. */
  public static Collection<String> getBindingTypesQualifiedNames(Module module) {
    Set<String> names = new LinkedHashSet<>(BUILT_IN_QUALIFIERS);
    names.addAll(getQualifiedNames(getAnnotatedAnnotationClasses(module, QUALIFIER)));
    return names;
  }

  /** The names of the normal scopes of the module: CDI's own and the annotation classes with @NormalScope. */
  public static Collection<String> getNormalScopeQualifiedNames(Module module) {
    Set<String> names = new LinkedHashSet<>(BUILT_IN_NORMAL_SCOPES);
    names.addAll(getQualifiedNames(getAnnotatedAnnotationClasses(module, NORMAL_SCOPE)));
    return names;
  }

  /** A class annotated javax.annotation.ManagedBean. */
  public static boolean isManagedBean(PsiClass psiClass) {
    return AnnotationUtil.isAnnotated(psiClass, "javax.annotation.ManagedBean", 0);
  }

  /** A session or message-driven bean (EJB), which the EJB container makes. */
  public static boolean isEnterpraiseCdiBean(PsiClass psiClass) {
    return AnnotationUtil.isAnnotated(psiClass, List.of("javax.ejb.Stateless", "javax.ejb.Stateful", "javax.ejb.Singleton",
                                                        "javax.ejb.MessageDriven"), 0);
  }

  /** The annotations that make a class a CDI bean: the scopes (normal and dependent), interceptor, decorator and the stereotypes. */
  public static List<String> collectCdiBeansAnnotations(Module module) {
    List<String> names = new ArrayList<>(getNormalScopeQualifiedNames(module));
    names.add("javax.enterprise.context.Dependent");
    names.add("javax.interceptor.Interceptor");
    names.add("javax.decorator.Decorator");
    names.addAll(getStereotypeAnnotationNames(module));
    return names;
  }

  /** Whether the class, or one of its fields or methods, carries one of the annotations. */
  public static boolean isClassContainsCdiAnnotations(PsiClass psiClass, List<String> annotations) {
    if (AnnotationUtil.isAnnotated(psiClass, annotations, 0)) return true;
    for (PsiField field : psiClass.getFields()) {
      if (AnnotationUtil.isAnnotated(field, annotations, 0)) return true;
    }
    for (PsiMethod method : psiClass.getMethods()) {
      if (AnnotationUtil.isAnnotated(method, annotations, 0)) return true;
    }
    return false;
  }

  public static boolean isInterceptor(PsiClass psiClass) {
    return AnnotationUtil.isAnnotated(psiClass, "javax.interceptor.Interceptor", 0);
  }

  /** The interceptor bindings (annotation classes with @InterceptorBinding) that the class carries. */
  public static Set<PsiClass> getInterceptorBindingTypesClasses(PsiClass psiClass, Module module) {
    Set<PsiClass> bindings = new LinkedHashSet<>();
    for (PsiAnnotation annotation : psiClass.getAnnotations()) {
      PsiClass annotationClass = annotation.getQualifiedName() == null ? null : findClass(module, annotation.getQualifiedName());
      if (annotationClass != null && AnnotationUtil.isAnnotated(annotationClass, INTERCEPTOR_BINDING, 0)) bindings.add(annotationClass);
    }
    return bindings;
  }

  public static List<PsiField> getProducerFields(PsiClass psiClass) {
    List<PsiField> fields = new ArrayList<>();
    for (PsiField field : psiClass.getFields()) {
      if (AnnotationUtil.isAnnotated(field, "javax.enterprise.inject.Produces", 0)) fields.add(field);
    }
    return fields;
  }

  public static List<PsiMethod> getProducerMethods(PsiClass psiClass) {
    List<PsiMethod> methods = new ArrayList<>();
    for (PsiMethod method : psiClass.getMethods()) {
      if (AnnotationUtil.isAnnotated(method, "javax.enterprise.inject.Produces", 0)) methods.add(method);
    }
    return methods;
  }

  /** The methods with a parameter that observes events (@Observes or @ObservesAsync). */
  public static List<PsiMethod> getObservesMethods(PsiClass psiClass) {
    return getMethodsWithParameterAnnotated(psiClass, List.of("javax.enterprise.event.Observes", "javax.enterprise.event.ObservesAsync"));
  }

  /** The methods with a @Disposes parameter. */
  public static List<PsiMethod> getDisposerMethods(PsiClass psiClass) {
    return getMethodsWithParameterAnnotated(psiClass, List.of("javax.enterprise.inject.Disposes"));
  }

  private static List<PsiMethod> getMethodsWithParameterAnnotated(PsiClass psiClass, List<String> annotations) {
    List<PsiMethod> methods = new ArrayList<>();
    for (PsiMethod method : psiClass.getMethods()) {
      for (PsiParameter parameter : method.getParameterList().getParameters()) {
        if (AnnotationUtil.isAnnotated(parameter, annotations, 0)) {
          methods.add(method);
          break;
        }
      }
    }
    return methods;
  }

  /** The qualifier annotation classes (with @Qualifier) the module sees. */
  public static Collection<PsiClass> getQualifierClasses(Module module) {
    return getAnnotatedAnnotationClasses(module, QUALIFIER);
  }

  /** The normal scope annotation classes (with @NormalScope) the module sees. */
  public static Collection<PsiClass> getNormalScopeTypesClasses(Module module) {
    return getAnnotatedAnnotationClasses(module, NORMAL_SCOPE);
  }

  /** The producer fields and methods the module sees whose product is of the type. */
  public static List<com.intellij.psi.PsiMember> getPsiTypeProducers(Module module, PsiType type) {
    List<com.intellij.psi.PsiMember> producers = new ArrayList<>();
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    for (com.intellij.cdi.jam.producers.CdiProduces<?> produces : com.intellij.cdi.jam.CdiJamModel.getModel(module).getProduces(scope)) {
      PsiType productType = produces.getProductType();
      if (productType != null && type.isAssignableFrom(productType)) producers.add(produces.getPsiElement());
    }
    return producers;
  }

  /** The type arguments of the class type. */
  public static List<PsiType> resolveGenerics(PsiClassType type) {
    return List.of(type.getParameters());
  }

  private static PsiClass findClass(Module module, String name) {
    return JavaPsiFacade.getInstance(module.getProject()).findClass(name, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
  }

  /** Whether the annotation's class (as the element sees it) carries the meta-annotation. */
  private static boolean isAnnotationAnnotated(PsiModifierListOwner owner, String annotationName, String metaAnnotation) {
    PsiClass annotationClass = JavaPsiFacade.getInstance(owner.getProject()).findClass(annotationName, GlobalSearchScope.allScope(owner.getProject()));
    return annotationClass != null && AnnotationUtil.isAnnotated(annotationClass, metaAnnotation, 0);
  }

  /** The annotation classes of the module that carry the meta-annotation. */
  private static Collection<PsiClass> getAnnotatedAnnotationClasses(Module module, String metaAnnotation) {
    PsiClass meta = findClass(module, metaAnnotation);
    if (meta == null) return List.of();
    return AnnotatedElementsSearch.searchPsiClasses(meta, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)).findAll();
  }
}
