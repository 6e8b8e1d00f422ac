/*
 * Models an EJB whose bean class is declared by annotations, on top of the environment-group model
 * of its PsiClass. Static JAM metas describe the transaction, run-as, declare-roles and
 * roles-allowed annotations, and the getters read those annotations from the class through them.
 * Subclasses supply the annotation that defines the bean through getAnnoRef, and the bean name and
 * class value are read from it. EJB_META_ARCHETYPE adds these annotations to the environment
 * archetype and exposes a POM target for each bean. The home, remote, local-home and local views
 * are empty values, and the version is fixed at 3.0.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnterpriseBeanImpl extends EnvironmentGroupImpl implements EnterpriseBean {
  public static final JamStringAttributeMeta.Single<String> NAME_ATTRIBUTE_META = JamAttributeMeta.singleString("name");

  public static final JamAnnotationArchetype EJB_ANNO_NAME_META = new JamAnnotationArchetype().addAttribute(NAME_ATTRIBUTE_META);

  public static final JamAttributeMeta<JamEnumAttributeElement<TransAttribute>> TRANSACTION_ATTRIBUTE_VALUE_META = JamAttributeMeta.singleEnum("value", TransAttribute.class);
  public static final JamAnnotationMeta TRANSACTION_ATTRIBUTE_META = new JamAnnotationMeta("javax.ejb.TransactionAttribute").addAttribute(TRANSACTION_ATTRIBUTE_VALUE_META);

  /**
   * A null or empty role name gives null. Otherwise the converter finds the class enclosing the
   * annotation and searches each EJB role of that class, in turn, among the security roles in the
   * merged root of that role's facet. It returns the first role whose name equals the string, or
   * null if none matches.
   */
  public static final JamAttributeMeta<JamStringAttributeElement<SecurityRole>> RUN_AS_VALUE_META = JamAttributeMeta.singleString("value", new JamConverter<SecurityRole>() {
    public SecurityRole fromString(@Nullable String s, JamStringAttributeElement<SecurityRole> context) {
      if (StringUtil.isEmpty(s)) return null;

      // Passing true excludes the root element itself, so the search starts at its parent.
      final PsiClass psiClass = PsiTreeUtil.getParentOfType(context.getParentAnnotationElement().getRoot(), PsiClass.class, true);
      for (EjbClassRole ejbRole : EjbHelper.getEjbHelper().getEjbRoles(psiClass)) {
        for (SecurityRole role : ejbRole.getFacet().getMergedRoot().getSecurityRoles()) {
          if (Comparing.equal(role.getRoleName().getValue(), s)) {
            return role;
          }
        }
      }
      return null;
    }
  });
  public static final JamAnnotationMeta RUN_AS_META = new JamAnnotationMeta("javax.annotation.security.RunAs").addAttribute(RUN_AS_VALUE_META);

  /**
   * DeclareRoles and RolesAllowed share this meta. Each string in the value array becomes a
   * SecurityRoleImpl bound to its own literal, with no lookup against roles declared elsewhere.
   */
  public static final JamAttributeMeta<List<JamStringAttributeElement<SecurityRoleImpl>>> ROLES_COLLECTION_VALUE_META = JamAttributeMeta.collectionString("value", new JamConverter<SecurityRoleImpl>() {
    public SecurityRoleImpl fromString(@Nullable String s, JamStringAttributeElement<SecurityRoleImpl> context) {
      return new SecurityRoleImpl(s, context.getPsiLiteral());
    }
  });
  public static final JamAnnotationMeta DECLARE_ROLES_META = new JamAnnotationMeta("javax.annotation.security.DeclareRoles").addAttribute(ROLES_COLLECTION_VALUE_META);
  public static final JamAnnotationMeta ROLES_ALLOWED_META = new JamAnnotationMeta("javax.annotation.security.RolesAllowed").addAttribute(ROLES_COLLECTION_VALUE_META);

  /**
   * Passing ENV_GROUP_ARCHETYPE as the parent makes beans recognise the environment annotations as
   * well as the ones added here.
   */
  public static final JamMemberArchetype<PsiClass, EnterpriseBeanImpl> EJB_META_ARCHETYPE = new JamMemberArchetype<PsiClass, EnterpriseBeanImpl>(ENV_GROUP_ARCHETYPE)
    .addAnnotation(TRANSACTION_ATTRIBUTE_META)
    .addAnnotation(DECLARE_ROLES_META)
    .addAnnotation(ROLES_ALLOWED_META)
    .addPomTargetProducer((ejb, consumer) -> consumer.consume(ejb.getPomTarget()));

  public EnterpriseBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @NotNull
  public EjbDescriptorVersion getEjbVersion() {
    return EjbDescriptorVersion.EJB_VERSION_3_0;
  }

  protected abstract PsiElementRef<PsiAnnotation> getAnnoRef();

  public JamStringAttributeElement<String> getEjbName() {
    // When the annotation has no name attribute, the factory supplies the class's simple name; for
    // example, a defining annotation without a name on class OrderBean gives the name "OrderBean".
    return NAME_ATTRIBUTE_META.getJam(getAnnoRef(), (NullableFactory<String>)() -> getPsiClass().getName());
  }

  public GenericValue<PsiClass> getEjbClass() {
    return AnnotationGenericValue.getInstance(getPsiClass(), getAnnoRef().getPsiElement(), null);
  }

  public GenericValue<PsiClass> getHome() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getRemote() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getLocalHome() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getLocal() {
    return AnnotationGenericValue.nullInstance();
  }

  /**
   * A null currentClass means the bean class itself is processed and the flag to look into parents
   * is true. Otherwise processing happens only if currentClass is the bean class or one of its
   * superclasses (deep inheritor check), and then only currentClass is processed, without parents.
   */
  public void processInterceptorMethods(PsiClass currentClass, Processor<InterceptorMethod> invocationHandler) {
    final PsiClass baseClass = getPsiClass();
    boolean checkInParent = currentClass == null;
    if (baseClass != null &&
        (checkInParent || baseClass == currentClass || baseClass.isInheritor(currentClass, true))) {
      InterceptorImpl.processInterceptorMethodsImpl(checkInParent ? baseClass : currentClass, invocationHandler, checkInParent);
    }
  }

  public JamEnumAttributeElement<TransAttribute> getTransactionAttribute() {
    return TRANSACTION_ATTRIBUTE_META.getAttribute(getPsiClass(), TRANSACTION_ATTRIBUTE_VALUE_META);
  }

  public GenericValue<? extends SecurityRole> getRunAs() {
    return RUN_AS_META.getAttribute(getPsiClass(), RUN_AS_VALUE_META);
  }

  public List<EjbMethodImpl> getEjbMethods() {
    final JamService jamService = JamService.getJamService(getPsiClass().getProject());
    return jamService.getAnnotatedMembersList(getPsiClass(), 10, EjbMethodImpl.METHOD_META);
  }

  public GenericValue<Boolean> isPermitAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.PermitAll"));
  }

  public GenericValue<Boolean> isDenyAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.DenyAll"));
  }

  /**
   * Declared roles come first, then allowed roles. Null values are skipped but duplicates are
   * kept; for example, DeclareRoles({"a"}) with RolesAllowed({"a","b"}) gives a, a, b.
   */
  public List<SecurityRoleImpl> getSecurityRoleRefs() {
    final List<SecurityRoleImpl> result = new ArrayList<>();
    for (JamStringAttributeElement<SecurityRoleImpl> role : getDeclaredRoles()) {
      ContainerUtil.addIfNotNull(result, role.getValue());
    }
    for (JamStringAttributeElement<SecurityRoleImpl> role : getRolesAllowed()) {
      ContainerUtil.addIfNotNull(result, role.getValue());
    }
    return result;
  }

  public List<JamStringAttributeElement<SecurityRoleImpl>> getDeclaredRoles() {
    return DECLARE_ROLES_META.getAttribute(getPsiClass(), ROLES_COLLECTION_VALUE_META);
  }

  public List<JamStringAttributeElement<SecurityRoleImpl>> getRolesAllowed() {
    return ROLES_ALLOWED_META.getAttribute(getPsiClass(), ROLES_COLLECTION_VALUE_META);
  }

  public GenericValue<Boolean> isExcludeDefaultInterceptors() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeDefaultInterceptors"));
  }

  @JamAnnotation("javax.interceptor.Interceptors")
  @JamAttribute("value")
  public abstract List<JamClassAttributeElement> getClassInterceptors();

  /**
   * Without a written name literal, the name comes from the class, so the class itself is the
   * target. Otherwise a JamPomTarget over the name attribute is used.
   */
  private PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getEjbName();
    return nameValue.getPsiLiteral() == null ? getPsiClass() : new JamPomTarget(this, nameValue);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    // The bean is identified by the PSI form of the same target that EJB_META_ARCHETYPE produces,
    // so both agree on whether this is the class or the name literal.
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }
}
