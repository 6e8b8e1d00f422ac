/*
 * Registers semantic providers that attach EJB model metas to PSI classes, methods, members and
 * annotations. A class matches either by its EJB annotation or by being declared in a deployment
 * descriptor of a facet that has an annotation root, so a bean declared only in XML still gets a
 * model element. Methods match by a known annotation or by being public non-static implementations
 * of a business interface. Each of the reference-style annotations (EJB, WebServiceRef, Resource)
 * is registered twice: once on directly annotated members, and once under a sub-key for
 * annotations nested in their plural container, both yielding the same meta constant.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamService;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.NewEjbRoleHolder;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.ConstantFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.or;
import static com.intellij.patterns.PsiJavaPatterns.psiAnnotation;
import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMember;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

final class EjbJamContributor extends SemContributor {
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    ApplicationExceptionImpl.APPLICATION_EXCEPTION_META.register(registrar,
                                                                 psiClass().withAnnotation("javax.ejb.ApplicationException"));

    // Because of the or, the annotation alone is enough; the XML branch only runs its role lookup
    // when the annotation is absent. The stateless and singleton registrations below follow the
    // same shape with their own session type.
    SessionBeanImpl.STATEFUL_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.Stateful"),
      createEjbClassPattern(SessionBean.class, SessionType.STATEFUL)
    ));

    SessionBeanImpl.STATELESS_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.Stateless"),
      createEjbClassPattern(SessionBean.class, SessionType.STATELESS)
    ));

    SessionBeanImpl.SINGLETON_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.Singleton"),
      createEjbClassPattern(SessionBean.class, SessionType.SINGLETON)
    ));

    MessageDrivenBeanImpl.MDB_META.register(registrar, or(
      psiClass().withAnnotation("javax.ejb.MessageDriven"),
      createEjbClassPattern(MessageDrivenBean.class, null)
    ));

    // Entity beans have no annotation branch here, so only an XML declaration can make a class an
    // entity bean element.
    EntityBeanImpl.ENTITY_META.register(registrar, createEjbClassPattern(EntityBean.class, null));

    InterceptorImpl.INTERCEPTOR_META.register(registrar, createInterceptorPattern());

    EjbMethodImpl.METHOD_META.register(registrar, or(
      psiMethod().withAnnotations("javax.ejb.Remove",
                                  "javax.ejb.Init",
                                  "javax.interceptor.Interceptors",
                                  "javax.interceptor.ExcludeClassInterceptors",
                                  "javax.interceptor.ExcludeDefaultInterceptors",
                                  "javax.ejb.Timeout",
                                  "javax.jws.WebMethod"),
      psiMethod().with(new PatternCondition<PsiMethod>("isBusinessMethod") {
        // Constructors, non-public methods and static methods are rejected before any role lookup.
        // Otherwise business interfaces are gathered from every merged role of the containing
        // class, skipping roles without a bean and interfaces that do not resolve. The set keeps
        // each interface once even when several roles name it.
        public boolean accepts(@NotNull PsiMethod psiMethod, ProcessingContext context) {
          if (!psiMethod.isConstructor() && psiMethod.hasModifierProperty(PsiModifier.PUBLIC) &&
              !psiMethod.hasModifierProperty(PsiModifier.STATIC)) {
            final THashSet<PsiClass> businessInterfaces = new THashSet<PsiClass>();
            for (EjbClassRole role : NewEjbRoleHolder.getInstance(psiMethod.getProject()).getMergedRoles(psiMethod.getContainingClass())) {
              final EnterpriseBean ejb = role.getEnterpriseBean();
              if (ejb != null) {
                for (GenericValue<PsiClass> o : ejb.getBusinessInterfaces()) {
                  ContainerUtil.addIfNotNull(businessInterfaces, o.getValue());
                }
              }
            }

            return EjbUtil.isInheritedFromBusinessInterface(psiMethod, businessInterfaces);
          }
          return false;
        }
      })
    ));

    // annotations nested in their plural container annotation share the member meta
    registrar.registerSemElementProvider(
      JamService.MEMBER_META_KEY.subKey(EjbReferenceImpl.class.getSimpleName() + "sMeta"),
      psiAnnotation().withName("javax.ejb.EJB")
        .inside(psiAnnotation().withName("javax.ejb.EJBs")),
      new ConstantFunction<PsiMember, EjbReferenceImpl.MetaEjb>(EjbReferenceImpl.EJB_META)
    );
    // Covers members annotated with a single EJB annotation directly, as opposed to the nested
    // form registered just above.
    EjbReferenceImpl.EJB_META.register(registrar, psiMember().withAnnotation("javax.ejb.EJB"));

    // Same two-step scheme as for EJB references, with the key "ServiceRefImplsMeta" and the
    // WebServiceRefs container.
    registrar.registerSemElementProvider(
      JamService.MEMBER_META_KEY.subKey(ServiceRefImpl.class.getSimpleName() + "sMeta"),
      psiAnnotation().withName("javax.xml.ws.WebServiceRef")
        .inside(psiAnnotation().withName("javax.xml.ws.WebServiceRefs")),
      new ConstantFunction<PsiMember, ServiceRefImpl.MetaService>(ServiceRefImpl.SERVICE_META)
    );
    // This member meta is keyed on javax.xml.ws.WebServiceRef, as is the nested form above inside
    // WebServiceRefs.
    ServiceRefImpl.SERVICE_META.register(registrar, psiMember().withAnnotation("javax.xml.ws.WebServiceRef"));

    // Same scheme again, with the key "ResourceImplsMeta" and the Resources container.
    registrar.registerSemElementProvider(
      JamService.MEMBER_META_KEY.subKey(ResourceImpl.class.getSimpleName() + "sMeta"),
      psiAnnotation().withName("javax.annotation.Resource")
        .inside(psiAnnotation().withName("javax.annotation.Resources")),
      new ConstantFunction<PsiMember, ResourceImpl.MetaResource>(ResourceImpl.RESOURCE_META)
    );
    ResourceImpl.RESOURCE_META.register(registrar, psiMember().withAnnotation("javax.annotation.Resource"));

    // Matches methods carrying any of the lifecycle callback annotations or AroundInvoke.
    InterceptorMethodImpl.METHOD_META.register(registrar, 
                                          psiMethod().withAnnotations("javax.annotation.PreDestroy",
                                                                      "javax.annotation.PostConstruct",
                                                                      "javax.ejb.PostActivate",
                                                                      "javax.ejb.PrePassivate",
                                                                      "javax.ejb.PostActivate",
                                                                      "javax.interceptor.AroundInvoke"));


  }

  /**
   * Scans the class's XML roles. It considers only roles whose facet has an annotation root, whose
   * type is the EJB class role, and whose bean's ejb-class resolves to an element equivalent to
   * this class. The first such role decides the result: the bean must be an instance of beanClass
   * and, if sessionType is non-null, have that session type. Example: a class declared in XML as a
   * stateless session bean passes the STATELESS pattern but fails the STATEFUL and message-driven
   * ones. Callers pass a non-null sessionType only together with SessionBean.class, which keeps
   * the cast valid.
   */
  private static PsiClassPattern createEjbClassPattern(final Class<? extends EnterpriseBean> beanClass, final SessionType sessionType) {
    return psiClass().with(new PatternCondition<PsiClass>("xmlEnterpriseBean") {
      public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
        for (EjbClassRole role : NewEjbRoleHolder.getInstance(psiClass.getProject()).getXmlRoles(psiClass)) {
          EnterpriseBean ejb = role.getEnterpriseBean();
          if (role.getFacet().getAnnotationRoot() != null &&
              role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS &&
              psiClass.getManager().areElementsEquivalent(psiClass, role.getEnterpriseBean().getEjbClass().getValue())) {
            return beanClass.isInstance(ejb) && (sessionType == null || ((SessionBean)ejb).getSessionType().getValue() == sessionType);
          }
        }
        return false;
      }
    });
  }

  /**
   * A class is an interceptor if it is in the project's interceptor class set from
   * EjbRootElementImpl, or if it has an XML interceptor-class role.
   */
  private static ElementPattern<? extends PsiClass> createInterceptorPattern() {
    return or(
      psiClass().with(new PatternCondition<PsiClass>("isInInterceptorsAnnotation") {
        public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
          return EjbRootElementImpl.getInterceptorClasses(psiClass.getProject()).contains(psiClass);
        }
      }),
      psiClass().with(new PatternCondition<PsiClass>("xmlInterceptor") {
        public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
          // Any role from a facet with an annotation root that has the interceptor-class type is
          // enough. Unlike the bean pattern, this check does not compare the role's declared
          // class.
          for (EjbClassRole role : NewEjbRoleHolder.getInstance(psiClass.getProject()).getXmlRoles(psiClass)) {
            if (role.getFacet().getAnnotationRoot() != null &&
                role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
              return true;
            }
          }
          return false;
        }
      })
    );
  }
}
