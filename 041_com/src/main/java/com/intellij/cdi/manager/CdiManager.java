/*
 * Resolves which CDI beans can satisfy an injection point of a given type and qualifier set,
 * searching a module together with its dependencies and libraries. A lookup by type sends array
 * types straight to producer search and otherwise goes to resolveBeanByClass. That method merges
 * managed-bean classes (the class and its inheritors, each swapped for a specializing bean where
 * one exists), producer fields and methods, and extension-supplied beans, then drops beans whose
 * @Typed list excludes the requested class. Qualifier matching on every path goes through
 * hasAnnotated. All methods are static and share no mutable state, and each call builds fresh
 * result sets.
 */
package com.intellij.cdi.manager;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.cdi.beans.CdiExtensionBeanDescriptor;
import com.intellij.cdi.beans.ManagedBeanDescriptor;
import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.specialization.CdiSpecializes;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiManagedBeanValidationUtils;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CdiManager {

  /**
   * Types that resolve to a descriptor of the class itself when the injection point carries no
   * qualifiers, without searching for implementing beans.
   */
  public static final List<String> BUILD_IN_CLASSES = ContainerUtil.immutableList(
    "javax.enterprise.inject.spi.BeanManager",
    "javax.enterprise.context.control.RequestContextController",
    "javax.enterprise.inject.spi.InterceptionFactory",
    "javax.servlet.http.HttpServletRequest",
    "javax.servlet.http.HttpSession",
    "javax.jms.JMSContext",
    "javax.batch.runtime.context.JobContext",
    "javax.batch.runtime.context.StepContext",
    "java.security.Principal",
    "javax.servlet.ServletContext",
    "javax.transaction.UserTransaction",
    "javax.validation.ValidationFactory",
    "javax.validation.Validator",
    "javax.faces.flow.builder.FlowBuilder",
    "javax.persistence.EntityManager",
    "javax.faces.context.FacesContext");

  /**
   * Entry point for an injection point: qualifiers are read from psiMember, and the declared type
   * decides the route. A type with no resolvable class (neither array nor class-backed) yields an
   * empty set.
   */
  @NotNull
  public static Set<CdiBeanDescriptor<?>> resolveBeanByType(@NotNull PsiModifierListOwner psiMember, @NotNull Module module,
                                                            PsiType type) {
    PsiAnnotation[] bindingTypes = CdiCommonUtils.getQualifierAnnotations(psiMember);

    // Array types have no managed-bean implementations, so only producer fields and methods can
    // supply them.
    if (type instanceof PsiArrayType) {
      return resolveProducesBeans(module, type, bindingTypes);
    }

    PsiClass originalPsiClass = CdiCommonUtils.getOriginalPsiClass(type, module);

    if (originalPsiClass != null) {

      Set<CdiBeanDescriptor<?>> descriptors = resolveBeanByClass(module, originalPsiClass, bindingTypes);
      // a decorator's delegate injection point must not resolve to the decorator itself
      if (AnnotationUtil.isAnnotated(psiMember, "javax.decorator.Delegate", 1)) {
        // The search includes psiMember itself (strict is false), so a member that is itself a
        // class can count as the containing decorator.
        PsiClass containingClass = PsiTreeUtil.getParentOfType(psiMember, PsiClass.class, false);
        if (containingClass != null) {
          return filterDecoratorDescriptors(descriptors, containingClass);
        }
      }

      return descriptors;
    }

    return Collections.emptySet();
  }

  /**
   * Removes every descriptor whose identifying element is the given class; the other descriptors
   * are kept in a new set, and the input set is left unchanged.
   */
  private static Set<CdiBeanDescriptor<?>> filterDecoratorDescriptors(@NotNull Set<CdiBeanDescriptor<?>> descriptors,
                                                                      @NotNull PsiClass aClass) {
    Set<CdiBeanDescriptor<?>> nonDecorators = new HashSet<>();
    for (CdiBeanDescriptor<?> descriptor : descriptors) {
      if (aClass.equals(descriptor.getIdentifyingElement())) continue;
      nonDecorators.add(descriptor);
    }

    return nonDecorators;
  }

  @NotNull
  public static Set<CdiBeanDescriptor<?>> resolveBeanByClass(Module module, @Nullable PsiClass psiClass, PsiAnnotation... bindings) {
    if (psiClass == null) return Collections.emptySet();

    Set<CdiBeanDescriptor<?>> descriptors = new HashSet<>();

    Set<? extends CdiBeanDescriptor<?>> cdiBeanDescriptors = resolvePsiClassBeans(module, psiClass, bindings);
    for (CdiBeanDescriptor<?> cdiBeanDescriptor : cdiBeanDescriptors) {
      // When a bean in the model specializes the candidate, the specializing bean replaces it
      // rather than being added beside it.
      CdiBeanDescriptor<?> specializes = getSpecializes(module, cdiBeanDescriptor);
      descriptors.add(specializes == null ? cdiBeanDescriptor : specializes);
    }

    PsiType psiClassType = JavaPsiFacade.getElementFactory(module.getProject()).createType(psiClass);
    Set<CdiBeanDescriptor<?>> producesBeans = resolveProducesBeans(module, psiClassType, bindings);
    descriptors.addAll(producesBeans);

    descriptors.addAll(resolveExtensionBeanDescriptors(psiClass));

    return filterTypedCandidates(psiClass, descriptors);
  }

  @NotNull
  private static Set<CdiExtensionBeanDescriptor> resolveExtensionBeanDescriptors(@NotNull PsiClass psiClass) {
    PsiClassType psiClassType = JavaPsiFacade.getInstance(psiClass.getProject())
                                             .getElementFactory()
                                             .createType(psiClass);
    return CdiCommonUtils.collectExtensionBeanDescriptors(psiClass.getProject())
                         .stream()
                         .filter(extensionBeanDescriptor -> {
                           Set<PsiType> supportedTypes = extensionBeanDescriptor.getSupportedTypes();
                           for (PsiType psiType : supportedTypes) {
                             if (psiClassType.isAssignableFrom(psiType)) return true;
                           }
                           return false;
                         })
                         .collect(Collectors.toSet());
  }

  /**
   * Only managed beans can be specialized here; for them the model's class mappings are scanned
   * and the first mapping whose specialized class equals the candidate wins, with a descriptor
   * built from the specializing element. Other descriptors, or no match, give null.
   */
  @Nullable
  private static CdiBeanDescriptor<?> getSpecializes(@NotNull Module module, @NotNull CdiBeanDescriptor<?> candidate) {
    if (candidate instanceof ManagedBeanDescriptor) {
      PsiClass candidateClass = (PsiClass)((ManagedBeanDescriptor)candidate).getIdentifyingElement();
      CdiJamModel model = CdiJamModel.getModel(module);
      for (CdiSpecializes<?> specializes : model.getSpecializeses()) {
        if (specializes instanceof CdiSpecializes.ClassMapping) {
          PsiClass specializedClass = ((CdiSpecializes.ClassMapping)specializes).getSpecializedMember();

          if (candidateClass.equals(specializedClass)) {
            return CdiDescriptorsFactory.createCdiBeanDescriptor(((CdiSpecializes.ClassMapping)specializes).getPsiElement());
          }
        }
      }
    }

    return null;
  }

  private static Set<CdiBeanDescriptor<?>> filterTypedCandidates(@NotNull PsiClass psiClass, @NotNull Set<CdiBeanDescriptor<?>> descriptors) {
    // A request for Object skips @Typed filtering entirely, so every collected descriptor is
    // returned.
    if ("java.lang.Object".equals(psiClass.getQualifiedName())) {
      return descriptors;
    }

    Set<CdiBeanDescriptor<?>> filtered = new HashSet<>();
    for (CdiBeanDescriptor<?> descriptor : descriptors) {
      final PsiAnnotation annotationAttributeValue = getAnnotation(descriptor, "javax.enterprise.inject.Typed");
      // Beans without @Typed keep all their types and always pass.
      if (annotationAttributeValue == null) {
        filtered.add(descriptor);
        continue;
      }


      final List<AnnotationGenericValue<PsiClass>> anns = AnnotationModelUtil.getPsiClassArrayValue(annotationAttributeValue, "value");
      // An empty @Typed list restricts the bean to no requestable type here, so the bean is
      // dropped.
      if (anns.isEmpty()) {
        continue;
      }

      for (AnnotationGenericValue<PsiClass> ann : anns) {
        PsiClass typedClass = ann.getValue();
        // A listed type passes if it is the requested class or inherits from it. Example:
        // @Typed(ArrayList.class) passes a request for List, while @Typed(Collection.class) does
        // not.
        if (typedClass != null && InheritanceUtil.isInheritorOrSelf(typedClass, psiClass, true)) {
          filtered.add(descriptor);
          break;
        }
      }
    }
    return filtered;
  }

  @Nullable
  private static PsiAnnotation getAnnotation(@NotNull CdiBeanDescriptor<?> descriptor, String anno) {
    // Only member identifying elements are checked, and PsiMember is a modifier-list owner, so the
    // cast holds; any other element reports no annotation.
    PsiElement identifyingElement = descriptor.getIdentifyingElement();
    if (identifyingElement instanceof PsiMember) {
      return AnnotationUtil.findAnnotation((PsiModifierListOwner)identifyingElement, anno);
    }

    return null;
  }

  private static Set<CdiBeanDescriptor<?>> resolveProducesBeans(@NotNull Module module,
                                                                @NotNull PsiType psiType,
                                                                PsiAnnotation[] bindings) {
    Set<PsiMember> candidates = new HashSet<>();

    // Returning true keeps the search running, so every annotated member is examined rather than
    // stopping at the first match.
    Processor<PsiMember> processor = candidate -> {
      PsiType productType = getProductType(candidate);

      if (productType != null) {
        if (isAssignable(module, productType, psiType) && hasAnnotated(candidate, bindings)) {
          candidates.add(candidate);
        }
      }

      return true;
    };

    // If the @Produces annotation class cannot be found from the module, no search runs and the
    // result is empty.
    PsiClass producesAnnoClass = JavaPsiFacade.getInstance(module.getProject())
                                              .findClass("javax.enterprise.inject.Produces",
                                                         GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));

    if (producesAnnoClass != null) {
      Query<PsiMember> query = AnnotatedMembersSearch
        .search(producesAnnoClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));

      query.forEach(processor);
    }

    // Members for which the factory yields null are dropped from the result.
    return new HashSet<>(ContainerUtil.mapNotNull(candidates, CdiDescriptorsFactory::createProducerCdiBeanDescriptor));
  }

  private static boolean isAssignable(@NotNull Module module, PsiType productType, PsiType psiType) {
    // Array products are compared as-is; other products are first reduced to their class and
    // compared through a class type made from it. A product with no class found never matches.
    if (productType instanceof PsiArrayType) {
      return psiType.isAssignableFrom(productType);
    }

    PsiClass originalProductClass = CdiCommonUtils.getOriginalPsiClass(productType, module);

    if (originalProductClass != null) {
      PsiClassType originalProductType = JavaPsiFacade.getElementFactory(module.getProject()).createType(originalProductClass);
      return psiType.isAssignableFrom(originalProductType);
    }

    return false;
  }

  @Nullable
  private static PsiType getProductType(@Nullable PsiMember candidate) {
    if (candidate instanceof PsiField) {
      return ((PsiField)candidate).getType();
    }
    else if (candidate instanceof PsiMethod) {
      return ((PsiMethod)candidate).getReturnType();
    }

    return null;
  }

  /**
   * Finds managed-bean classes: Object goes its own way; built-in types (unqualified) and
   * InjectionPoint (always, whatever the qualifiers) resolve to the class itself; every other
   * class is checked together with its inheritors.
   */
  private static Set<? extends CdiBeanDescriptor<?>> resolvePsiClassBeans(@NotNull Module module,
                                                                          @NotNull PsiClass psiClass,
                                                                          PsiAnnotation[] bindings) {
    String qualifiedName = psiClass.getQualifiedName();

    if ("java.lang.Object".equals(qualifiedName)) {
      return resolveJavaLangObjectBeans(module, psiClass, bindings);
    }

    // The && binds tighter than ||, so the empty-qualifier requirement applies only to the
    // built-in list and not to InjectionPoint.
    if (bindings.length == 0 && BUILD_IN_CLASSES.contains(qualifiedName) || "javax.enterprise.inject.spi.InjectionPoint".equals(qualifiedName)) {
      return Collections.singleton(CdiDescriptorsFactory.createCdiBeanDescriptor(psiClass));
    }

    Set<PsiClass> candidates = new HashSet<>();

    Processor<PsiClass> processor = candidate -> {
      if (isAppropriateCandidate(candidate)) {
        if (hasAnnotated(candidate, bindings)) {
          candidates.add(candidate);
        }
      }

      return true;
    };

    // The inheritor search does not report the class it starts from, so the requested class is
    // checked explicitly first.
    processor.process(psiClass);

    Query<PsiClass> classQuery = ClassInheritorsSearch
      .search(psiClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module), true);

    classQuery.forEach(processor);

    // The processor already ran on psiClass with an empty bindings array; this applies the same
    // checks again for the unqualified case, which changes nothing because candidates is a Set.
    if (bindings.length == 0) {
      if (isAppropriateCandidate(psiClass) && hasAnnotated(psiClass, bindings)) {
        candidates.add(psiClass);
      }
    }

    return new HashSet<>(ContainerUtil.mapNotNull(candidates, CdiDescriptorsFactory::createCdiBeanDescriptor));
  }

  /**
   * Without qualifiers an Object injection point resolves to Object itself; with qualifiers,
   * classes carrying the first resolvable qualifier annotation are searched and still checked
   * against all bindings.
   */
  private static Set<? extends CdiBeanDescriptor<?>> resolveJavaLangObjectBeans(Module module,
                                                                                @NotNull PsiClass psiClass,
                                                                                PsiAnnotation[] bindings) {
    // Reached with no qualifiers at all; a lone @Default or @Any still counts as a binding here
    // and leads to the search below.
    if (bindings.length == 0) {
      return Collections.singleton(CdiDescriptorsFactory.createCdiBeanDescriptor(psiClass));
    }

    Set<PsiClass> candidates = new HashSet<>();

    Processor<PsiClass> processor = candidate -> {
      if (isAppropriateCandidate(candidate)
          && InheritanceUtil.isInheritorOrSelf(candidate, psiClass, true)
          && hasAnnotated(candidate, bindings)) {
        candidates.add(candidate);
      }
      return true;
    };

    PsiClass annotationClass = getAnnotationClass(bindings);

    // If no binding annotation resolves to a class, no search runs and the result is empty.
    if (annotationClass != null) {
      Query<PsiClass> query
        = AnnotatedElementsSearch.searchPsiClasses(annotationClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      query.forEach(processor);
    }

    return new HashSet<>(ContainerUtil.mapNotNull(candidates, CdiDescriptorsFactory::createCdiBeanDescriptor));
  }

  /**
   * Returns the class of the first binding annotation that has a qualified name and is found in
   * the project's whole scope, or null.
   */
  @Nullable
  private static PsiClass getAnnotationClass(PsiAnnotation[] bindings) {
    for (PsiAnnotation annotation : bindings) {
      String qualifiedName = annotation.getQualifiedName();

      if (qualifiedName != null) {
        PsiClass aClass = JavaPsiFacade.getInstance(annotation.getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(annotation.getProject()));
        if (aClass != null) {
          return aClass;
        }
      }
    }

    return null;
  }

  /**
   * A candidate must be concrete or a REST client, have a constructor the validation utilities
   * accept, and not be a non-static inner class.
   */
  private static boolean isAppropriateCandidate(PsiClass candidate) {
    return (CdiManagedBeanValidationUtils.isConcreteClass(candidate) || CdiManagedBeanValidationUtils.isRestClient(candidate)) &&
           CdiManagedBeanValidationUtils.hasAppropriateConstructor(candidate) && !CdiManagedBeanValidationUtils.isNonStaticInner(candidate);
  }

  /**
   * Shared qualifier test for classes and producer members; a null candidate never matches. Every
   * binding must be satisfied, so one failing binding rejects the candidate.
   */
  public static boolean hasAnnotated(@Nullable PsiModifierListOwner candidate, PsiAnnotation[] bindings) {
    if (candidate == null) return false;

    // Covers empty bindings too, since the loop then finds nothing outside the ignored set.
    if (isDefaultAnnotations(bindings)) {
      return hasImplicitDefaultAnnotation(candidate);
    }

    for (PsiAnnotation bindingAnnotation : bindings) {
      // The binding's name is mapped through the utilities before lookup; a binding with no mapped
      // name rejects the candidate.
      String qualifiedName = CdiCommonUtils.getBeanClassAnnotation(bindingAnnotation.getQualifiedName());

      if (qualifiedName == null) return false;

      // @Any matches every candidate, so it adds no requirement.
      if (!qualifiedName.equals("javax.enterprise.inject.Any")) {
        PsiAnnotation candidateAnnotation = AnnotationUtil.findAnnotation(candidate, qualifiedName);

        if (candidateAnnotation == null) {
          return false;
        }

        // Each returned attribute must carry an equal value on the candidate's annotation.
        // Example: @Q(level = 2) at the injection point rejects a bean with @Q(level = 3).
        Set<Pair<String, PsiAnnotationMemberValue>> nonBindingAttributes = getNonBindingAttributes(bindingAnnotation);

        for (Pair<String, PsiAnnotationMemberValue> pair : nonBindingAttributes) {
          if (!hasAttributeValue(candidateAnnotation, pair.getFirst(), pair.getSecond())) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Qualifiers that on their own still mean a default lookup.
   */
  private static final Set<String> IGNORED_BINDING_ANNOTATIONS =
    ContainerUtil.immutableSet("javax.enterprise.inject.Default", "javax.enterprise.inject.Any", "javax.enterprise.inject.New");

  /**
   * True when every binding is one of the ignored qualifiers, including when there are none.
   */
  private static boolean isDefaultAnnotations(PsiAnnotation[] bindings) {
    for (PsiAnnotation binding : bindings) {
      if (!IGNORED_BINDING_ANNOTATIONS.contains(binding.getQualifiedName())) {
        return false;
      }
    }

    return true;
  }

  @NotNull
  private static Set<Pair<String, PsiAnnotationMemberValue>> getNonBindingAttributes(PsiAnnotation annotation) {
    Set<Pair<String, PsiAnnotationMemberValue>> pairs = new HashSet<>();

    PsiJavaCodeReferenceElement referenceElement = annotation.getNameReferenceElement();

    if (referenceElement != null) {
      PsiElement resolve = referenceElement.resolve();

      if (resolve != null) {
        PsiClass aClass = (PsiClass)resolve;
        for (PsiMethod psiMethod : aClass.getMethods()) {
          if (PsiUtil.isAnnotationMethod(psiMethod)) {
            if (!AnnotationUtil.isAnnotated(psiMethod, "javax.enterprise.inject.NonBinding", 0) &&
                !AnnotationUtil.isAnnotated(psiMethod, "javax.enterprise.util.Nonbinding", 0)) {
              String attributeName = psiMethod.getName();
              pairs.add(Pair.create(attributeName, annotation.findAttributeValue(attributeName)));
            }
          }
        }
      }
    }

    return pairs;
  }

  private static boolean hasAttributeValue(@NotNull PsiAnnotation candidateAnnotation, @Nullable String name,
                                           @Nullable PsiAnnotationMemberValue value) {
    // Values that are references, such as enum constants, match only when both sides resolve to
    // the same element; if only the injection point's value is a reference, there is no match.
    PsiAnnotationMemberValue candidateValue = candidateAnnotation.findAttributeValue(name);

    if (value instanceof PsiReference) {
      if (candidateValue instanceof PsiReference) {
        PsiElement element1 = ((PsiReference)value).resolve();
        PsiElement element2 = ((PsiReference)candidateValue).resolve();
        return element1 != null && element2 != null && element1.equals(element2);
      }
      else {
        return false;
      }
    }

    // Other values are compared as computed objects, and a null on either side means no match.
    Object attrValue = JamCommonUtil.getObjectValue(value, Object.class);
    Object candidateAttrValue = JamCommonUtil.getObjectValue(candidateValue, Object.class);
    return attrValue != null && candidateAttrValue != null && attrValue.equals(candidateAttrValue);
  }

  private static boolean hasImplicitDefaultAnnotation(PsiModifierListOwner candidate) {
    PsiAnnotation[] qualifierAnnotations = CdiCommonUtils.getQualifierAnnotations(candidate);
    for (PsiAnnotation annotation : qualifierAnnotations) {
      String qualifiedName = annotation.getQualifiedName();
      if (!IGNORED_BINDING_ANNOTATIONS.contains(qualifiedName) && !"javax.inject.Named".equals(qualifiedName)) {
        return false;
      }
    }

    return true;
  }
}
