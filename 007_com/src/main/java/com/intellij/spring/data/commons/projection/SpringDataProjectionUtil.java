/*
 * Works out which Spring Data domain classes a projection type belongs to, and which domain
 * members its accessor methods map to. A projection is bound to domain classes in three ways,
 * tried in order. First, its own projection JAM annotation. Second, rest-resource repositories
 * that name it as their projection. Third, a scan of the module's repositories for methods
 * returning it, where every accessor matches a domain property or carries @Value. The domain set
 * is cached per projection class until the Java structure changes, and member lookup maps each
 * accessor onto a domain getter or field.
 */
package com.intellij.spring.data.commons.projection;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.inspections.SpringDataRepositoryMethodReturnTypeInspection;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.rest.SpringProjectionJamComponent;
import com.intellij.spring.data.rest.SpringRepositoryRestResource;
import com.intellij.spring.data.utils.model.RepositoriesSearchUtil;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataProjectionUtil {
  /**
   * True when the projection's JAM annotation lists domainClass, or when the repository's
   * rest-resource annotation names projectionClass as its projection; either source alone is
   * enough.
   */
  public static boolean isExplicitProjectionType(@NotNull PsiClass projectionClass,
                                                 @NotNull PsiClass domainClass,
                                                 @NotNull PsiClass repositoryClass) {
    SpringProjectionJamComponent projectionJamComponent = SpringProjectionJamComponent.META.getJamElement(projectionClass);
    if (projectionJamComponent != null) {
      for (PsiClass aClass : projectionJamComponent.getDomainClasses()) {
        if (aClass.equals(domainClass))
          return true;
      }
    }
    SpringRepositoryRestResource restResource = SpringRepositoryRestResource.META.getJamElement(repositoryClass);
    if (restResource != null &&
        projectionClass.equals(restResource.getProjectionClass()))
      return true;
    return false;
  }

  public static boolean hasProjectionMethods(@NotNull PsiClass projectionClass, @NotNull PsiClass domainClass) {
    final Set<String> domainClassProperties = SpringDataUtil.getProperties(domainClass);
    final PsiMethod[] methods = projectionClass.getMethods();
    if (methods.length == 0) {
      return false;
    }

    for (PsiMethod method : methods) {
      final String propertyName = PropertyUtilBase.getPropertyName(method);
      if (propertyName != null) {
        final boolean methodHasClosedProjection = domainClassProperties.contains(propertyName);
        final boolean methodHasOpenProjection =
          AnnotationUtil.isAnnotated(method, "org.springframework.beans.factory.annotation.Value", AnnotationUtil.CHECK_HIERARCHY);
        if (!(methodHasClosedProjection || methodHasOpenProjection)) {
          return false;
        }
      }
    }
    return true;
  }

  @Nullable
  public static PsiMember findDomainAssociatedMember(@NotNull PsiMethod projectionMethod, @NotNull PsiClass domainClass) {
    String property = PropertyUtilBase.getPropertyName(projectionMethod);
    if (property != null) {
      // Domain accessor methods keyed by property name are preferred; fields are searched only
      // when no method has the projection's property name.
      Map<String, PsiMethod> properties = PropertyUtilBase.getAllProperties(domainClass, false, true);
      PsiMethod method = properties.get(property);
      if (method != null) {
        return method;
      }

      final PsiField[] fields = domainClass.getFields();
      for (PsiField field : fields) {
        // A field matches when the property name suggested for it equals the projection's
        // property; the first such field wins.
        if (property.equals(PropertyUtilBase.suggestPropertyName(field))) {
          return field;
        }
      }
    }
    return null;
  }

  @NotNull
  public static Set<PsiClass> getDomainProjectionClasses(@NotNull final PsiClass projectionClass) {
    // Cached on the projection class and dropped on any Java structure change, so
    // getDomainProjectionMembers does not repeat the repository scan for every projection method.
    return CachedValuesManager.getCachedValue(
      projectionClass,
      () -> CachedValueProvider.Result.create(getDomainClasses(projectionClass),PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT));
  }

  @NotNull
  private static Set<PsiClass> getDomainClasses(@NotNull final PsiClass projectionClass) {
    final Set<PsiClass> domainClasses = ContainerUtil.newHashSet();
    final SpringProjectionJamComponent projectionJamComponent = SpringProjectionJamComponent.META.getJamElement(projectionClass);
    // An explicit projection annotation wins outright. Its domain classes are returned as they
    // are, and rest-resource and repository scanning are skipped even if that set is empty.
    if (projectionJamComponent != null) {
      return projectionJamComponent.getDomainClasses();
    }
    final GlobalSearchScope scope = projectionClass.getResolveScope();
    final Project project = projectionClass.getProject();
    // Only rest resources within the projection's resolve scope are considered; a resource whose
    // domain class cannot be resolved adds nothing.
    for (SpringRepositoryRestResource restResource :
      JamService.getJamService(project).getJamClassElements(SpringRepositoryRestResource.JAM_KEY,
                                                            "org.springframework.data.rest.core.annotation.RepositoryRestResource",
                                                            scope)) {
      if (projectionClass.equals(restResource.getProjectionClass())) {
        ContainerUtil.addIfNotNull(domainClasses, getDomainClass(restResource.getPsiElement()));
      }
    }

    // Any rest-resource binding ends the search before the repository scan.
    if (domainClasses.size() > 0) {
      return domainClasses;
    }

    // no explicit projection binding: look for repositories whose methods return the projection type
    for (SpringBeanPointer repository : geRepositories(ModuleUtilCore.findModuleForPsiElement(projectionClass), scope)) {
      final PsiClass repositoryBeanClass = repository.getBeanClass();
      if (repositoryBeanClass != null) {
        final PsiClass domainClass = getDomainClass(repositoryBeanClass);
        // Skipping a repository whose domain is the projection class itself keeps an entity
        // returned by its own repository from being listed as its own projection domain.
        if (domainClass != null && !projectionClass.equals(domainClass)) {
          // A domain qualifies only when some repository method returns the projection and every
          // projection accessor fits that domain.
          if (isRepositoryUsesProjections(repositoryBeanClass, projectionClass)) {
            if(hasProjectionMethods(projectionClass, domainClass)) {
              domainClasses.add(domainClass);
            }
          }
        }
      }
    }

    return domainClasses;
  }

  public static boolean isRepositoryUsesProjections(@NotNull final PsiClass repositoryBeanClass, @NotNull final PsiClass projectionClass) {
    // Stops at the first repository method whose return type matches one of the shapes the
    // per-method overload accepts.
    final List<PsiMethod> methods = SpringDataUtil.getRepositoryMethods(repositoryBeanClass);
    for (PsiMethod method : methods) {
      if (isRepositoryUsesProjections(projectionClass, method)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Three return shapes count: the projection type itself, such as Person findByName, an iterable
   * whose element type is the projection, such as List<Person>, or a type whose substituted type
   * parameters equal it.
   */
  public static boolean isRepositoryUsesProjections(@NotNull final PsiClass projectionClass, @NotNull final PsiMethod method) {
    final PsiType returnType = method.getReturnType();
    // Constructors have no return type and never match.
    if (returnType == null) {
      return false;
    }
    final PsiClassType projectionType = PsiTypesUtil.getClassType(projectionClass);
    if (returnType.equals(projectionType)) {
      return true;
    }

    if (projectionType.equals(PsiUtil.extractIterableTypeParameter(returnType, false))) {
      return true;
    }

    if (projectionType.equals(SpringDataRepositoryMethodReturnTypeInspection.getSubstitutedTypeParameters(returnType))) {
      return true;
    }
    return false;
  }

  @NotNull
  public static Set<SpringBeanPointer> geRepositories(@Nullable Module module, @NotNull final GlobalSearchScope scope) {
    // Without a module there is no repository search, so an empty set is returned.
    if (module == null) {
      return Collections.emptySet();
    }
    // Collects beans in scope that extend the base Repository interface, then wraps them as bean
    // pointers for the caller's iteration.
    final List<CommonSpringBean> repositories = RepositoriesSearchUtil.getAllRepositories(scope,
                                                                                         module,
                                                                                         "org.springframework.data.repository.Repository");
    return BeanService.getInstance().mapSpringBeans(repositories);
  }

  @Nullable
  public static PsiClass getDomainClass(@NotNull PsiClass repositoryClass) {
    // The first element of the substituted repository type pair is the domain class; the result is
    // null when the repository's types cannot be substituted.
    final Pair<PsiClass, ? extends PsiType> pair = SpringDataUtil.substituteRepositoryTypes(repositoryClass);
    return pair != null ? pair.first : null;
  }

  @NotNull
  public static Set<PsiMember> getDomainProjectionMembers(@NotNull PsiMethod projectionMethod) {
    final Set<PsiMember> members = ContainerUtil.newHashSet();
    final PsiClass projectionClass = projectionMethod.getContainingClass();
    // Only methods declared in an interface are mapped. Class-based projections and methods
    // without a containing class yield an empty set. Each domain class adds at most one member,
    // and unmatched domains add nothing.
    if (projectionClass != null && projectionClass.isInterface()) {
      for (PsiClass domainClass : getDomainProjectionClasses(projectionClass)) {
        ContainerUtil.addIfNotNull(members, SpringDataProjectionUtil.findDomainAssociatedMember(projectionMethod, domainClass));
      }
    }
    return members;
  }
}
