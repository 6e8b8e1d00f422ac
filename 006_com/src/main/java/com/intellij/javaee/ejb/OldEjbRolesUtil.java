/*
 * Looks up the EJB roles of classes and methods, and the injected Java EE references that point at
 * a class's members. Method-role arrays and per-class reference maps are cached through
 * JavaeeCachesUtil. Class roles come directly from NewEjbRoleHolder's merged roles, and both
 * cached providers build on them. One provider turns class roles into method roles. The other
 * gathers EJB and resource references from the environment groups of interceptor and bean roles,
 * or from a class's annotation environment when it has no role. A cached non-empty result depends
 * on the out-of-code-block PSI modification count plus the tracker of each facet a contributing
 * role came from.
 */
package com.intellij.javaee.ejb;

import com.intellij.j2ee.JavaeeCachesUtil;
import com.intellij.jam.JamService;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.annotations.ejb.EnvironmentGroupImpl;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for everything connected with EJB roles,
 * see the Javadoc of corresponding classes.
 *
 */
public class OldEjbRolesUtil {
  /**
   * Holds only static members, so instances are never created.
   */
  private OldEjbRolesUtil(){}

  /**
   * Builds, for one class, a map from each target member to the references injected into it. The
   * element passed in is cast to PsiClass, so it must be a class.
   */
  private final static JavaeeCachesUtil.CachedValueProviderProvider<Map<PsiMember, JavaeeReference[]>, PsiElement> INJECTED_REFERENCE_PROVIDER_PROVIDER =
    new JavaeeCachesUtil.CachedValueProviderProvider<Map<PsiMember, JavaeeReference[]>, PsiElement>() {
      public CachedValueProvider<Map<PsiMember, JavaeeReference[]>> createProvider(final PsiElement psiClass) {
        return () -> {
          final EjbClassRole[] roles = getEjbRoles((PsiClass)psiClass);
          EnvironmentGroup environmentGroup = null;
          // A class with no EJB role may still declare environment entries by annotation, found as
          // a JAM element. If it has none, an empty map is cached against the full PSI
          // modification count.
          if (roles.length == 0) {
            environmentGroup = (EnvironmentGroup) JamService.getJamService(psiClass.getProject())
                                    .getJamElement(EnvironmentGroupImpl.JAVAEE_ENVIRONMENT_KEY, (PsiClass)psiClass);
            if (environmentGroup == null) {
              return new CachedValueProvider.Result<Map<PsiMember, JavaeeReference[]>>(Collections.<PsiMember, JavaeeReference[]>emptyMap(),
                                                                   PsiModificationTracker.MODIFICATION_COUNT);
            }

          }

          // Sets per target keep a reference that is reached through two roles, or that lists the
          // same member twice, only once under that member.
          final THashMap<PsiMember, Set<JavaeeReference>> referencesMap = new THashMap<PsiMember, Set<JavaeeReference>>();
          final Set<Object> myDependencyItemsList = new HashSet<>();

          Processor<JavaeeReference> addReferenceProcessor = javaeeReference -> addReference(referencesMap, javaeeReference);

          // The group is non-null here only when the class has no roles, so this branch and the
          // loop below never both add references.
          if (environmentGroup != null) {
            ContainerUtil.process(environmentGroup.getEjbReferences(), addReferenceProcessor);
            ContainerUtil.process(environmentGroup.getResources(), addReferenceProcessor);
          }

          // Only interceptor and bean-class roles carry an environment group, and other role types
          // are skipped. Each used role's facet tracker is added so that a descriptor change in
          // that facet drops the cached map. A class with two roles in one facet adds a single
          // tracker, because the set removes the duplicate.
          for (final EjbClassRole role : roles) {
            if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
              environmentGroup = role.getInterceptor();
            } else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
              environmentGroup = role.getEnterpriseBean();
            } else {
              continue;
            }
            assert environmentGroup != null;
            final ModificationTracker tracker = role.getFacet().getModificationTracker();
            myDependencyItemsList.add(tracker);

            ContainerUtil.process(environmentGroup.getEjbReferences(), addReferenceProcessor);
            ContainerUtil.process(environmentGroup.getResources(), addReferenceProcessor);
          }

          // Each set is copied into an array, which is the form getInjectedReferences hands to
          // callers.
          final THashMap<PsiMember, JavaeeReference[]> resultMap = new THashMap<PsiMember, JavaeeReference[]>();
          for (final PsiMember targetMember : referencesMap.keySet()) {
            final Collection<JavaeeReference> references = referencesMap.get(targetMember);
            resultMap.put(targetMember, references.toArray(JavaeeReference.EMPTY_ARRAY));
          }

          // Depending on the out-of-code-block count, rather than the full count, keeps the map
          // cached across edits made inside method bodies.
          myDependencyItemsList.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
          Object[] dependencies = myDependencyItemsList.toArray();
          return new CachedValueProvider.Result<Map<PsiMember, JavaeeReference[]>>(resultMap, dependencies);
        };
      }

      // Files the reference under every member it resolves to, skipping targets whose value is
      // null. It always returns true, so processing runs through every reference.
      private boolean addReference(THashMap referencesMap, JavaeeReference ejbOrResourceReference) {
        final GenericValue<PsiMember>[] targets = ejbOrResourceReference.getTargetMembers();
        for (GenericValue<PsiMember> value : targets) {
          final PsiMember target = value.getValue();
          if (target == null) {
            continue;
          }

          Set<JavaeeReference> references = (Set<JavaeeReference>)referencesMap.get(target);
          if (references == null) {
            references = new THashSet<JavaeeReference>();
            referencesMap.put(target, references);
          }

          references.add(ejbOrResourceReference);
        }
        return true;
      }
    }
    ;
  /**
   * For a method, asks each role of its containing class for that method's role and keeps the
   * non-null ones in class-role order. Every class role's facet tracker becomes a dependency, even
   * when that role gives no method role. For example, with two class roles where only the second
   * yields a method role, the result has one element and depends on both facets' trackers.
   */
  private final static JavaeeCachesUtil.CachedValueProviderProvider<EjbMethodRole[], PsiElement> METHOD_ROLE_PROVIDER_PROVIDER = new JavaeeCachesUtil.CachedValueProviderProvider<EjbMethodRole[], PsiElement>() {
    public CachedValueProvider<EjbMethodRole[]> createProvider(final PsiElement psiMethod) {
      return () -> {
        final PsiClass containingClass = ((PsiMethod)psiMethod).getContainingClass();
        final EjbClassRole[] ejbClassRoles = getEjbRoles(containingClass);
        if (ejbClassRoles.length == 0) {
          return new CachedValueProvider.Result<EjbMethodRole[]>(EjbMethodRole.EMPTY_ARRAY, PsiModificationTracker.MODIFICATION_COUNT);
        }

        final ArrayList<EjbMethodRole> roles = new ArrayList<EjbMethodRole>(ejbClassRoles.length);
        Set<Object> dependencies = new THashSet<>();
        for (EjbClassRole ejbRole : ejbClassRoles) {
          final EjbMethodRole role = ejbRole.getMethodRole((PsiMethod)psiMethod);
          if (role != null) {
            roles.add(role);
          }

          final EnterpriseBean enterpriseBean = ejbRole.getEnterpriseBean();
          final Interceptor interceptor = ejbRole.getInterceptor();
          // Every class role is expected to belong to a bean or an interceptor. The values are
          // read only for this check.
          assert enterpriseBean != null || interceptor != null;

          final EjbFacet facet = ejbRole.getFacet();

          final ModificationTracker facetTracker = facet.getModificationTracker();

          dependencies.add(facetTracker);
        }

        dependencies.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        // An empty list yields the shared EMPTY_ARRAY instead of a new zero-length array.
        final EjbMethodRole[] result = roles.size() == 0 ? EjbMethodRole.EMPTY_ARRAY : roles.toArray(EjbMethodRole.EMPTY_ARRAY);
        return new CachedValueProvider.Result<EjbMethodRole[]>(result, dependencies.toArray());
      };
    }
  };

  /**
   * @deprecated returns only the first of the method's roles
   * @see #getEjbRoles(com.intellij.psi.PsiMethod)
   */
  @Deprecated
  @Nullable
  public static EjbMethodRole getEjbRole(final PsiMethod method) {
    // "First" follows the order of the containing class's merged roles.
    final EjbMethodRole[] methodRoles = getEjbRoles(method);
    return methodRoles.length == 0 ? null : methodRoles[0];
  }

  /**
   * @deprecated returns only the first of the class's roles
   * @see #getEjbRoles(com.intellij.psi.PsiClass)
   */
  @Deprecated
  @Nullable
  public static EjbClassRole getEjbRole(final PsiClass ejbClass) {
    final EjbClassRole[] ejbClassRoles = getEjbRoles(ejbClass);
    return ejbClassRoles.length == 0 ? null : ejbClassRoles[0];
  }

  /**
   * Returns the {@link EjbMethodRole EJB method roles} of the given method,
   * or an empty array if it is not a method of an ejb class
   */
  public static @NotNull EjbMethodRole[] getEjbRoles(final PsiMethod method) {
    // The lookup is keyed on EjbFacet.ID. A null result becomes the empty array, so callers never
    // get null.
    final EjbMethodRole[] methodRoles =
            JavaeeCachesUtil.getJavaeeValue(method, METHOD_ROLE_PROVIDER_PROVIDER, EjbFacet.ID);
    return methodRoles != null ? methodRoles : EjbMethodRole.EMPTY_ARRAY;
  }

  /**
   * Returns the {@link EjbClassRole EJB class roles} of the given class,
   * or an empty array if it is not an ejb class
   */
  public static @NotNull EjbClassRole[] getEjbRoles(final PsiClass ejbClass) {
    final EjbClassRole[] ejbClassRoles;
    // A null class, or a project without a NewEjbRoleHolder, gives the empty array. This lookup is
    // not cached here; caching is left to the holder.
    if (ejbClass != null) {
      final NewEjbRoleHolder roleHolder = NewEjbRoleHolder.getInstance(ejbClass.getProject());
      if (roleHolder != null) {
        ejbClassRoles = roleHolder.getMergedRoles(ejbClass);
        return ejbClassRoles;
      }
    }

    return EjbClassRoleImpl.EMPTY_ARRAY;
  }

  /**
   * For a class, reads the class's own entry. For a field or method, computes or reuses the
   * containing class's cached map and reads this member's entry. A member that no reference
   * targets gets the empty array.
   */
  public static @NotNull JavaeeReference[] getInjectedReferences(final PsiMember psiMember) {
    final PsiClass aClass = psiMember instanceof PsiClass ? (PsiClass)psiMember : psiMember.getContainingClass();
    final Map<PsiMember, JavaeeReference[]> values =
            JavaeeCachesUtil.getJavaeeValue(aClass, psiMember.getManager(), INJECTED_REFERENCE_PROVIDER_PROVIDER);
    final JavaeeReference[] references = values == null ? null : values.get(psiMember);
    return references != null ? references : JavaeeReference.EMPTY_ARRAY;
  }
}
