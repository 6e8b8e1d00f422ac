/*
 * Builds one EJB model view out of several EjbRootElement sources for a single EjbFacet, so
 * callers see one set of beans, interceptors, application exceptions and security roles. Every
 * getter delegates to ManualModelMergerUtil: scalar properties go through joinValue, findDom or
 * findLast with an accessor lambda, and collections go through join with a joiner that maps each
 * source to its items and supplies a matching key. Matched items are wrapped in the nested My*
 * classes, which hold their own source lists and merge their properties the same way, so merging
 * recurses down the bean tree. The two inner set classes read the outer facet and source array
 * directly.
 */
package com.intellij.javaee.model.merged;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.ManualModelMergerUtil;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.ejb.ApplicationExceptionImpl;
import com.intellij.javaee.model.annotations.ejb.EjbMethodImpl;
import com.intellij.javaee.model.annotations.ejb.EntityBeanImpl;
import com.intellij.javaee.model.annotations.ejb.InterceptorImpl;
import com.intellij.javaee.model.annotations.ejb.MessageDrivenBeanImpl;
import com.intellij.javaee.model.annotations.ejb.SessionBeanImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.ActivationConfigProperty;
import com.intellij.javaee.model.common.ejb.ApplicationException;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.NonEntityBean;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.model.xml.Description;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Root of the merged model: its own fields are the facet and the source roots, and every child it
 * hands out is computed on each call from those sources rather than cached.
 */
public class MergedEjbRootElement extends CommonModelElement.ModuleBase implements EjbRootElement, MergedObject<EjbRootElement> {

  /**
   * Used only to answer getModule, here and in both inner set classes, so all merged children
   * report the facet's module.
   */
  private final EjbFacet myFacet;
  /**
   * Source roots in the order given to the constructor; that order is the order in which the merge
   * helpers and the inner set classes see them.
   */
  private final EjbRootElement[] myTs;

  /**
   * The varargs array is stored as passed, with no copy and no null or length check, so a caller
   * that keeps the array shares it with this object.
   */
  public MergedEjbRootElement(final EjbFacet facet, final EjbRootElement... ts) {
    myFacet = facet;
    myTs = ts;
  }

  @Override
  public List<EjbRootElement> getImplementations() {
    // Arrays.asList returns a fixed-size list backed by myTs, so add or remove throws, and set
    // writes through to the array this object reads from.
    return Arrays.asList(myTs);
  }

  @Override
  public @NotNull Module getModule() {
    return myFacet.getModule();
  }

  @Override
  public GenericValue<String> getVersion() {
    // Passes the whole source list and each root's own version accessor to joinValue, which
    // produces the single version value seen by callers.
    return ManualModelMergerUtil.joinValue(Arrays.asList(myTs), element -> element.getVersion());
  }

  @Override
  public EnterpriseBeanSet getEnterpriseBeans() {
    // A new set object is created on every call; it holds no state of its own and reads myTs
    // through the outer instance, so two calls return distinct but equivalent views.
    return new MyEnterpriseBeanSet();
  }

  @Override
  public InterceptorSet getInterceptors() {
    // Like getEnterpriseBeans, a fresh inner object over the same sources on every call.
    return new MyInterceptorSet();
  }

  @Override
  public List<? extends ApplicationException> getApplicationExceptions() {
    // Application exceptions are matched across sources by their resolved exception class;
    // AnnoJoiner additionally needs the PSI class of an element and a way to fetch the
    // annotation-based element for that class.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<EjbRootElement, ApplicationException, PsiClass>() {
      @Override
      public Collection<? extends ApplicationException> map(final EjbRootElement ejbRootElement) {
        return ejbRootElement.getApplicationExceptions();
      }

      @Override
      public Object key(final ApplicationException applicationException) {
        // The key is the resolved PsiClass, not its name, so two sources naming the same class by
        // different text still match as long as both resolve to the same class.
        return applicationException.getExceptionClass().getValue();
      }

      @Override
      protected ApplicationException getCurrentJam(final ApplicationException next, final PsiClass psiMember) {
        // Ignores next and looks the element up again from the PSI class through the
        // application-exception annotation meta, so the result comes from the class itself, or
        // whatever getJamElement returns when it is not annotated.
        return ApplicationExceptionImpl.APPLICATION_EXCEPTION_META.getJamElement(psiMember);
      }

      @Override
      protected @NotNull ApplicationException createMergedImplementation(final ApplicationException prev, final ApplicationException next) {
        // Wraps the two matched elements so that each property of the result is merged from both;
        // prev comes first in the wrapper's list.
        return new MyApplicationException(prev, next);
      }

      @Override
      protected PsiClass getPsiMember(final ApplicationException element) {
        // Must resolve the same class that key uses; if the two diverge, matching by key and
        // annotation lookup by class would refer to different classes.
        return element.getExceptionClass().getValue();
      }
    });
  }

  @Override
  public List<? extends SecurityRole> getSecurityRoles() {
    // Security roles need no annotation lookup, so a SimpleJoiner with only map, key and a wrapper
    // factory is enough.
    return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<EjbRootElement, SecurityRole>() {
      @Override
      public Collection<? extends SecurityRole> map(final EjbRootElement ejbRootElement) {
        return ejbRootElement.getSecurityRoles();
      }

      @Override
      public Object key(final SecurityRole securityRole) {
        // Roles are matched by the value of their role name, so two sources declaring role "admin"
        // meet under the one key "admin".
        return securityRole.getRoleName().getValue();
      }

      @Override
      protected @NotNull SecurityRole createMergedImplementation(final SecurityRole prev, final SecurityRole next) {
        // Builds a two-source merged role whose name is again joined through joinValue.
        return new MySecurityRole(prev, next);
      }
    });
  }

  /**
   * Private wrapper produced only by getApplicationExceptions; both of its properties are joined
   * from the wrapped exceptions in their stored order.
   */
  private static class MyApplicationException extends ManualModelMergerUtil.MyMergedObject<ApplicationException> implements ApplicationException {
    MyApplicationException(final ApplicationException... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getExceptionClass() {
      // Each property getter passes the wrapped list and one accessor to joinValue, so the merge
      // rule per property lives in the helper, not here.
      return ManualModelMergerUtil.joinValue(myTs, exception -> exception.getExceptionClass());
    }

    @Override
    public GenericValue<Boolean> getRollback() {
      return ManualModelMergerUtil.joinValue(myTs, exception -> exception.getRollback());
    }
  }

  /**
   * Merged security role reference, built by the security-role-ref joins of entity and session
   * beans; both name and link are joined from the wrapped refs.
   */
  public static class MySecurityRoleRef extends ManualModelMergerUtil.MyMergedObject<SecurityRoleRef> implements SecurityRoleRef {
    MySecurityRoleRef(final SecurityRoleRef... ts) {
      super(ts);
    }

    @Override
    public GenericValue<String> getRoleName() {
      return ManualModelMergerUtil.joinValue(myTs, ref -> ref.getRoleName());
    }

    @Override
    public GenericValue<String> getRoleLink() {
      return ManualModelMergerUtil.joinValue(myTs, ref -> ref.getRoleLink());
    }
  }

  /**
   * Merged security role with a single property; created only by getSecurityRoles above.
   */
  public static class MySecurityRole extends ManualModelMergerUtil.MyMergedObject<SecurityRole> implements SecurityRole {
    MySecurityRole(final SecurityRole... ts) {
      super(ts);
    }

    @Override
    public GenericValue<String> getRoleName() {
      return ManualModelMergerUtil.joinValue(myTs, role -> role.getRoleName());
    }
  }

  /**
   * Merged view of one bean method seen in several sources, created by
   * MyEnterpriseBean.getEjbMethods; the constructor is private, so no code outside this file
   * builds one.
   */
  public static class MyEjbMethod extends ManualModelMergerUtil.MyMergedObject<EjbMethod> implements EjbMethod {

    private MyEjbMethod(final EjbMethod... ts) {
      super(ts);
    }

    @Override
    public GenericValue<String> getInit() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.getInit());
    }

    @Override
    public GenericValue<Boolean> isRetainIfException() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isRetainIfException());
    }

    @Override
    public GenericValue<Boolean> isRemoveMethod() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isRemoveMethod());
    }

    @Override
    public GenericValue<TransAttribute> getTransactionAttribute() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.getTransactionAttribute());
    }

    @Override
    public GenericValue<Boolean> isExcludeClassInterceptors() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isExcludeClassInterceptors());
    }

    @Override
    public GenericValue<Boolean> isExcludeDefaultInterceptors() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isExcludeDefaultInterceptors());
    }

    @Override
    public List<? extends GenericValue<PsiClass>> getMethodInterceptors() {
      return ManualModelMergerUtil.joinValues(myTs, tEjbMethod -> tEjbMethod.getMethodInterceptors());
    }

    @Override
    public GenericValue<Boolean> isTimeoutMethod() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isTimeoutMethod());
    }

    @Override
    public GenericValue<Boolean> isExcluded() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isExcluded());
    }

    @Override
    public PsiMethod getPsiMethod() {
      // The only property not joined: it is read from the first wrapped method, so it needs at
      // least one element and ignores the PSI method of any later one. getEjbMethods keys on this
      // same value, so wrapped methods normally share it.
      return myTs.get(0).getPsiMethod();
    }

    @Override
    public GenericValue<Boolean> isPermitAll() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isPermitAll());
    }

    @Override
    public GenericValue<Boolean> isDenyAll() {
      return ManualModelMergerUtil.joinValue(myTs, tEjbMethod -> tEjbMethod.isDenyAll());
    }

    @Override
    public Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed() {
      // Allowed roles from all wrapped methods are combined through a NextJoiner, which supplies
      // only map and key; no createMergedImplementation is given here, so this code builds no
      // merged wrapper for roles.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.NextJoiner<EjbMethod, GenericValue<? extends SecurityRole>>() {
        @Override
        public Collection<? extends GenericValue<? extends SecurityRole>> map(final EjbMethod ejbMethod) {
          return ejbMethod.getRolesAllowed();
        }

        @Override
        public Object key(final GenericValue<? extends SecurityRole> securityRoleGenericValue) {
          // Role values are matched by their text as written, not by the SecurityRole they resolve
          // to.
          return securityRoleGenericValue.getStringValue();
        }
      });
    }
  }

  /**
   * Merged service reference; name, mapped name and target members come from MyJavaeeReference,
   * and the three service-specific properties are joined here.
   */
  public static class MyServiceRef extends MyJavaeeReference<ServiceRef> implements ServiceRef {
    MyServiceRef(final ServiceRef... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getType() {
      return ManualModelMergerUtil.joinValue(myTs, t -> t.getType());
    }

    @Override
    public GenericValue<PsiClass> getValue() {
      return ManualModelMergerUtil.joinValue(myTs, t -> t.getValue());
    }

    @Override
    public GenericValue<String> getWsdlLocation() {
      return ManualModelMergerUtil.joinValue(myTs, t -> t.getWsdlLocation());
    }
  }

  /**
   * Merged resource reference, built by MyEnvironmentGroup.getResources; every resource property
   * is joined through joinValue.
   */
  public static class MyResource extends MyJavaeeReference<Resource> implements Resource {
    MyResource(final Resource... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getType() {
      return ManualModelMergerUtil.joinValue(myTs, resource -> resource.getType());
    }

    @Override
    public GenericValue<ResAuth> getAuthenticationType() {
      return ManualModelMergerUtil.joinValue(myTs, resource -> resource.getAuthenticationType());
    }

    @Override
    public GenericValue<Boolean> isShareable() {
      return ManualModelMergerUtil.joinValue(myTs, resource -> resource.isShareable());
    }

    @Override
    public GenericValue<String> getDescription() {
      return ManualModelMergerUtil.joinValue(myTs, resource -> resource.getDescription());
    }

    @Override
    public GenericValue<String> getLookup() {
      return ManualModelMergerUtil.joinValue(myTs, resource -> resource.getLookup());
    }
  }

  /**
   * Merged EJB reference, built by MyEnvironmentGroup.getEjbReferences; unlike its siblings it
   * uses findLast and concat for some properties instead of joinValue.
   */
  public static class MyEjbReference extends MyJavaeeReference<EjbReference> implements EjbReference {
    MyEjbReference(final EjbReference... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getBeanInterface() {
      return ManualModelMergerUtil.joinValue(myTs, reference -> reference.getBeanInterface());
    }

    @Override
    public GenericValue<EnterpriseBean> getEjbLink() {
      // The link is taken through findLast with null as the fallback value passed in, unlike the
      // joined properties around it.
      return ManualModelMergerUtil.findLast(myTs, ejbReference -> ejbReference.getEjbLink(), null);
    }

    @Override
    public List<Description> getDescriptions() {
      // ContainerUtil.concat lists the descriptions of every wrapped reference in source order,
      // keeping duplicates; for two refs with one and two descriptions the result has three
      // entries.
      return ContainerUtil.concat(myTs, ejbReference -> ejbReference.getDescriptions());
    }

    @Override
    public Description addDescription() {
      // Goes through findLast with a null fallback rather than a fixed source, so which wrapped
      // reference receives the call is decided by that helper.
      return ManualModelMergerUtil.findLast(myTs, ejbReference -> ejbReference.addDescription(), null);
    }
  }

  /**
   * Base for the three merged reference kinds; T is the wrapped reference type, so subclasses can
   * call their specific accessors on myTs.
   */
  public static class MyJavaeeReference<T extends JavaeeReference> extends ManualModelMergerUtil.MyMergedObject<T> implements JavaeeReference {
    MyJavaeeReference(final T... ts) {
      super(ts);
    }

    @Override
    public GenericValue<String> getName() {
      return ManualModelMergerUtil.joinValue(myTs, javaeeReference -> javaeeReference.getName());
    }

    @Override
    public GenericValue<String> getMappedName() {
      return ManualModelMergerUtil.joinValue(myTs, javaeeReference -> javaeeReference.getMappedName());
    }

    @Override
    public GenericValue<PsiMember>[] getTargetMembers() {
      // Target members of all wrapped refs are joined with a NextJoiner, then copied into a raw
      // GenericValue array, an unchecked conversion to the declared element type.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.NextJoiner<T, GenericValue<PsiMember>>() {
        @Override
        public Collection<? extends GenericValue<PsiMember>> map(final T t) {
          return Arrays.asList(t.getTargetMembers());
        }

        @Override
        public Object key(final GenericValue<PsiMember> psiMemberGenericValue) {
          // Targets are matched by their string value, so two sources naming the same member text
          // share one key even if they resolve differently.
          return psiMemberGenericValue.getStringValue();
        }
      }).toArray(new GenericValue[0]);
    }
  }

  /**
   * Merged interceptor built by MyInterceptorSet.getInterceptors; environment entries come from
   * MyEnvironmentGroup and the interceptor class is joined here.
   */
  public static class MyInterceptor extends MyEnvironmentGroup<Interceptor> implements Interceptor  {
    MyInterceptor(final Interceptor... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getInterceptorClass() {
      return ManualModelMergerUtil.joinValue(myTs, t -> t.getInterceptorClass());
    }

    @Override
    public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
      // Hands the same processor to each wrapped interceptor in list order, so bindings from all
      // sources reach the processor one source after another.
      for (Interceptor t : myTs) {
        t.processInterceptorBindings(processor);
      }
    }

    @Override
    public void processInterceptorMethods(@Nullable PsiClass currentClass, final Processor<InterceptorMethod> processor) {
      // Same pattern as above: each source processes its interceptor methods for currentClass with
      // the shared processor, in list order.
      for (Interceptor t : myTs) {
        t.processInterceptorMethods(currentClass, processor);
      }
    }
  }

  /**
   * Merged entity bean, built by MyEnterpriseBeanSet.getEntities. Persistence-related properties
   * use findDom with a null-instance or empty-list fallback; the home and component interfaces and
   * the primary key class use joinValue.
   */
  public static class MyEntityBean extends MyEnterpriseBean<EntityBean> implements EntityBean {

    private MyEntityBean(final EntityBean... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PersistenceType> getPersistenceType() {
      // findDom is given a fallback of AnnotationGenericValue.nullInstance(), so a caller gets
      // that object instead of null when the helper finds no value.
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getPersistenceType(), AnnotationGenericValue.nullInstance());
    }

    @Override
    public GenericValue<PsiClass> getPrimKeyClass() {
      return ManualModelMergerUtil.joinValue(myTs, entityBean -> entityBean.getPrimKeyClass());
    }

    @Override
    public GenericValue<Boolean> getReentrant() {
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getReentrant(), AnnotationGenericValue.nullInstance());
    }

    @Override
    public GenericValue<CmpVersion> getCmpVersion() {
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getCmpVersion(), AnnotationGenericValue.nullInstance());
    }

    @Override
    public GenericValue<String> getAbstractSchemaName() {
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getAbstractSchemaName(), AnnotationGenericValue.nullInstance());
    }

    @Override
    public GenericValue<CmpField> getPrimkeyField() {
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getPrimkeyField(), AnnotationGenericValue.nullInstance());
    }

    @Override
    public List<? extends CmpField> getCmpFields() {
      // The collection properties use typed empty lists as the findDom fallback, so a caller can
      // iterate the result without a null check when no source supplies fields.
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getCmpFields(), Collections.<CmpField>emptyList());
    }

    @Override
    public List<? extends CmrField> getCmrFields() {
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getCmrFields(), Collections.<CmrField>emptyList());
    }

    @Override
    public List<? extends Query> getQueries() {
      return ManualModelMergerUtil.findDom(myTs, entityBean -> entityBean.getQueries(), Collections.<Query>emptyList());
    }

    @Override
    public List<? extends SecurityRoleRef> getSecurityRoleRefs() {
      // Security role refs of the wrapped entity beans are matched by role name value and paired
      // into MySecurityRoleRef, the same rule MySessionBean uses.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<EntityBean, SecurityRoleRef>() {
        @Override
        public Collection<? extends SecurityRoleRef> map(final EntityBean entityBean) {
          return entityBean.getSecurityRoleRefs();
        }

        @Override
        public Object key(final SecurityRoleRef securityRoleRef) {
          return securityRoleRef.getRoleName().getValue();
        }

        @Override
        protected @NotNull SecurityRoleRef createMergedImplementation(final SecurityRoleRef prev, final SecurityRoleRef next) {
          return new MySecurityRoleRef(prev, next);
        }
      });
    }

    @Override
    public GenericValue<PsiClass> getHome() {
      return ManualModelMergerUtil.joinValue(myTs, entityBean -> entityBean.getHome());
    }

    @Override
    public GenericValue<PsiClass> getRemote() {
      return ManualModelMergerUtil.joinValue(myTs, entityBean -> entityBean.getRemote());
    }

    @Override
    public GenericValue<PsiClass> getLocalHome() {
      return ManualModelMergerUtil.joinValue(myTs, entityBean -> entityBean.getLocalHome());
    }

    @Override
    public GenericValue<PsiClass> getLocal() {
      return ManualModelMergerUtil.joinValue(myTs, entityBean -> entityBean.getLocal());
    }
  }

  /**
   * Merged message-driven bean, built by MyEnterpriseBeanSet.getMessageDrivens; the transaction
   * management type comes from MyNonEntityBean.
   */
  public static class MyMessageDrivenBean extends MyNonEntityBean<MessageDrivenBean> implements MessageDrivenBean {
    MyMessageDrivenBean(final MessageDrivenBean... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getMessageListenerInterface() {
      return ManualModelMergerUtil.joinValue(myTs, messageDrivenBean -> messageDrivenBean.getMessageListenerInterface());
    }

    @Override
    public List<? extends ActivationConfigProperty> getActivationConfigProperties() {
      // Activation config properties are joined with a NextJoiner that supplies only map and key,
      // so this code does not wrap matched properties in a merged type.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.NextJoiner<MessageDrivenBean, ActivationConfigProperty>() {
        @Override
        public Collection<? extends ActivationConfigProperty> map(final MessageDrivenBean messageDrivenBean) {
          return messageDrivenBean.getActivationConfigProperties();
        }

        @Override
        public Object key(final ActivationConfigProperty activationConfigProperty) {
          // Properties are matched by property name value, so a property with the same name in two
          // sources shares one key.
          return activationConfigProperty.getPropertyName().getValue();
        }
      });
    }
  }

  /**
   * Merged session bean, built by MyEnterpriseBeanSet.getSessions; the session-specific and
   * interface properties are joined here, the rest are inherited.
   */
  public static class MySessionBean extends MyNonEntityBean<SessionBean> implements SessionBean {
    MySessionBean(final SessionBean... ts) {
      super(ts);
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getSessionType());
    }

    @Override
    public GenericValue<Boolean> getLocalBean() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getLocalBean());
    }

    @Override
    public GenericValue<PsiClass> getServiceEndpoint() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getServiceEndpoint());
    }

    @Override
    public List<? extends GenericValue<PsiClass>> getBusinessLocals() {
      return ManualModelMergerUtil.joinValues(myTs, sessionBean -> sessionBean.getBusinessLocals());
    }

    @Override
    public List<? extends GenericValue<PsiClass>> getBusinessRemotes() {
      return ManualModelMergerUtil.joinValues(myTs, sessionBean -> sessionBean.getBusinessRemotes());
    }

    @Override
    public List<? extends SecurityRoleRef> getSecurityRoleRefs() {
      // Same role-ref merge as in MyEntityBean: matched by role name value and wrapped in
      // MySecurityRoleRef with prev first.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<SessionBean, SecurityRoleRef>() {
        @Override
        public Collection<? extends SecurityRoleRef> map(final SessionBean sessionBean) {
          return sessionBean.getSecurityRoleRefs();
        }

        @Override
        public Object key(final SecurityRoleRef securityRoleRef) {
          return securityRoleRef.getRoleName().getValue();
        }

        @Override
        protected @NotNull SecurityRoleRef createMergedImplementation(final SecurityRoleRef prev, final SecurityRoleRef next) {
          return new MySecurityRoleRef(prev, next);
        }
      });
    }

    @Override
    public GenericValue<PsiClass> getHome() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getHome());
    }

    @Override
    public GenericValue<PsiClass> getRemote() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getRemote());
    }

    @Override
    public GenericValue<PsiClass> getLocalHome() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getLocalHome());
    }

    @Override
    public GenericValue<PsiClass> getLocal() {
      return ManualModelMergerUtil.joinValue(myTs, sessionBean -> sessionBean.getLocal());
    }
  }

  /**
   * Adds only the transaction management type to the enterprise bean merge; it is the shared
   * parent of the merged session and message-driven beans.
   */
  public static class MyNonEntityBean<T extends NonEntityBean> extends MyEnterpriseBean<T> implements NonEntityBean {

    MyNonEntityBean(final T... ts) {
      super(ts);
    }

    @Override
    public GenericValue<TransactionType> getTransactionManagementType() {
      return ManualModelMergerUtil.joinValue(myTs, tNonEntityBean -> tNonEntityBean.getTransactionManagementType());
    }
  }

  /**
   * Property merging shared by every bean kind. It extends MyEnvironmentGroup, so references,
   * resources and service refs are merged too, and it adds bean name, class, roles, interceptors
   * and methods.
   */
  public static class MyEnterpriseBean<T extends EnterpriseBean> extends MyEnvironmentGroup<T> implements EnterpriseBean {

    MyEnterpriseBean(final T... ts) {
      super(ts);
    }

    @Override
    public @NotNull EjbDescriptorVersion getEjbVersion() {
      // findLast falls back to the descriptor version named by the default version of the ejb-jar
      // metadata, so the @NotNull result has a value even when the helper finds none in the
      // sources.
      return ManualModelMergerUtil.findLast(myTs, enterpriseBean -> enterpriseBean.getEjbVersion(),
                      EjbDescriptorVersion.getEjbDescriptorVersion(EjbRootDescriptor.EJB_JAR_META_DATA.getDefaultVersion().getName()));
    }

    @Override
    public GenericValue<String> getEjbName() {
      return ManualModelMergerUtil.joinValue(myTs, enterpriseBean -> enterpriseBean.getEjbName());
    }

    @Override
    public GenericValue<PsiClass> getEjbClass() {
      return ManualModelMergerUtil.joinValue(myTs, enterpriseBean -> enterpriseBean.getEjbClass());
    }

    @Override
    public GenericValue<TransAttribute> getTransactionAttribute() {
      return ManualModelMergerUtil.joinValue(myTs, enterpriseBean -> enterpriseBean.getTransactionAttribute());
    }

    @Override
    public GenericValue<SecurityRole> getRunAs() {
      return ManualModelMergerUtil.joinValue(myTs, enterpriseBean -> enterpriseBean.getRunAs());
    }

    @Override
    public List<? extends GenericValue<? extends SecurityRole>> getDeclaredRoles() {
      // List-valued properties such as declared roles go through joinValues, the list counterpart
      // of joinValue.
      return ManualModelMergerUtil.joinValues(myTs, enterpriseBean -> enterpriseBean.getDeclaredRoles());
    }

    @Override
    public GenericValue<Boolean> isExcludeDefaultInterceptors() {
      return ManualModelMergerUtil.joinValue(myTs, enterpriseBean -> enterpriseBean.isExcludeDefaultInterceptors());
    }

    @Override
    public List<GenericValue<PsiClass>> getClassInterceptors() {
      return ManualModelMergerUtil.joinValues(myTs, enterpriseBean -> enterpriseBean.getClassInterceptors());
    }

    @Override
    public GenericValue<PsiMethod> getTimeoutMethodValue() {
      return ManualModelMergerUtil.joinValue(myTs, enterpriseBean -> enterpriseBean.getTimeoutMethodValue());
    }

    @Override
    public List<? extends GenericValue<PsiClass>> getBusinessInterfaces() {
      return ManualModelMergerUtil.joinValues(myTs, enterpriseBean -> enterpriseBean.getBusinessInterfaces());
    }

    @Override
    public List<? extends EjbMethod> getEjbMethods() {
      // Bean methods are matched by their PsiMethod; for a matched method the annotation-based
      // element is looked up through the method meta, and paired elements become MyEjbMethod.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.AnnoJoiner<T, EjbMethod, PsiMethod>() {
        @Override
        public Collection<? extends EjbMethod> map(final T t) {
          return t.getEjbMethods();
        }

        @Override
        public Object key(final EjbMethod ejbMethod) {
          // The key is the PsiMethod object itself, so methods from different sources meet only
          // when they resolve to the same method.
          return ejbMethod.getPsiMethod();
        }

        @Override
        protected EjbMethod getCurrentJam(final EjbMethod next, final PsiMethod psiMember) {
          // As in the other AnnoJoiners, next is not used; the element comes from the method's
          // annotations through METHOD_META.
          return EjbMethodImpl.METHOD_META.getJamElement(psiMember);
        }

        @Override
        protected @NotNull EjbMethod createMergedImplementation(final EjbMethod prev, final EjbMethod next) {
          return new MyEjbMethod(prev, next);
        }

        @Override
        protected PsiMethod getPsiMember(final EjbMethod element) {
          return element.getPsiMethod();
        }
      });
    }


    @Override
    public GenericValue<Boolean> isPermitAll() {
      return ManualModelMergerUtil.joinValue(myTs, tEnterpriseBean -> tEnterpriseBean.isPermitAll());
    }

    @Override
    public GenericValue<Boolean> isDenyAll() {
      return ManualModelMergerUtil.joinValue(myTs, tEnterpriseBean -> tEnterpriseBean.isDenyAll());
    }

    @Override
    public Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed() {
      // Bean-level allowed roles follow the same NextJoiner and string-key rule as
      // MyEjbMethod.getRolesAllowed.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.NextJoiner<T, GenericValue<? extends SecurityRole>>() {
        @Override
        public Collection<? extends GenericValue<? extends SecurityRole>> map(final T t) {
          return t.getRolesAllowed();
        }

        @Override
        public Object key(final GenericValue<? extends SecurityRole> securityRoleGenericValue) {
          return securityRoleGenericValue.getStringValue();
        }
      });
    }

    @Override
    public void processInterceptorMethods(@Nullable PsiClass currentClass, final Processor<InterceptorMethod> ejbMethodProcessor) {
      // Each wrapped bean processes its interceptor methods with the same processor, in list
      // order, as MyInterceptor does.
      for (T t : myTs) {
        t.processInterceptorMethods(currentClass, ejbMethodProcessor);
      }

    }
  }

  /**
   * Base of the merged bean and interceptor types: merges the EJB references, resources and
   * service refs of the wrapped groups, each matched by name and wrapped in its My* reference
   * class.
   */
  public static class MyEnvironmentGroup<T extends EnvironmentGroup> extends ManualModelMergerUtil.MyMergedObject<T> implements EnvironmentGroup {

    MyEnvironmentGroup(final T... ts) {
      super(ts);
    }

    @Override
    public List<? extends EjbReference> getEjbReferences() {
      // References are matched on the string form of their name, so a reference with the same name
      // in two sources is paired into one MyEjbReference.
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, EjbReference>() {
        @Override
        public Collection<? extends EjbReference> map(final T t) {
          return t.getEjbReferences();
        }

        @Override
        public Object key(final EjbReference ejbReference) {
          // getStringValue is the raw text of the name, so matching depends on identical spelling
          // in both sources.
          return ejbReference.getName().getStringValue();
        }

        @Override
        protected @NotNull EjbReference createMergedImplementation(final EjbReference prev, final EjbReference next) {
          return new MyEjbReference(prev, next);
        }
      });
    }

    @Override
    public List<? extends Resource> getResources() {
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, Resource>() {
        @Override
        public Collection<? extends Resource> map(final T t) {
          return t.getResources();
        }

        @Override
        public Object key(final Resource resource) {
          return resource.getName().getStringValue();
        }

        @Override
        protected @NotNull Resource createMergedImplementation(final Resource prev, final Resource next) {
          return new MyResource(prev, next);
        }
      });
    }


    @Override
    public List<? extends ServiceRef> getServiceRefs() {
      return ManualModelMergerUtil.join(myTs, new ManualModelMergerUtil.SimpleJoiner<T, ServiceRef>() {
        @Override
        public Collection<? extends ServiceRef> map(final T t) {
          return t.getServiceRefs();
        }

        @Override
        public Object key(final ServiceRef serviceRef) {
          return serviceRef.getName().getStringValue();
        }

        @Override
        protected @NotNull ServiceRef createMergedImplementation(final ServiceRef prev, final ServiceRef next) {
          return new MyServiceRef(prev, next);
        }
      });
    }

  }

  /**
   * Inner class, so every instance is tied to the outer merged root and reads its facet and
   * sources; it holds no fields of its own.
   */
  public class MyInterceptorSet extends CommonModelElement.ModuleBase implements InterceptorSet, MergedObject<InterceptorSet> {

    @Override
    public @NotNull Module getModule() {
      // The module comes from the outer facet, the same one the root reports.
      return MergedEjbRootElement.this.myFacet.getModule();
    }

    @Override
    public List<InterceptorSet> getImplementations() {
      // ContainerUtil.map asks each source root for its own interceptor set, giving one entry per
      // root in source order.
      return ContainerUtil.map(MergedEjbRootElement.this.myTs, ejbRootElement -> ejbRootElement.getInterceptors());
    }

    @Override
    public List<? extends Interceptor> getInterceptors() {
      // Interceptors from every source root are matched by resolved interceptor class; the
      // annotation element is looked up through INTERCEPTOR_META and paired elements become
      // MyInterceptor.
      return ManualModelMergerUtil.join(MergedEjbRootElement.this.myTs, new ManualModelMergerUtil.AnnoJoiner<EjbRootElement, Interceptor, PsiClass>() {
        @Override
        public Collection<? extends Interceptor> map(final EjbRootElement ejbRootElement) {
          return ejbRootElement.getInterceptors().getInterceptors();
        }

        @Override
        public Object key(final Interceptor interceptor) {
          // The key is the resolved PsiClass, the same value getPsiMember returns, which keeps
          // matching and annotation lookup consistent.
          return interceptor.getInterceptorClass().getValue();
        }

        @Override
        protected Interceptor getCurrentJam(final Interceptor next, final PsiClass psiMember) {
          return InterceptorImpl.INTERCEPTOR_META.getJamElement(psiMember);
        }

        @Override
        protected @NotNull Interceptor createMergedImplementation(final Interceptor prev, final Interceptor next) {
          return new MyInterceptor(prev, next);
        }

        @Override
        protected PsiClass getPsiMember(final Interceptor element) {
          return element.getInterceptorClass().getValue();
        }
      });
    }
  }

  /**
   * Inner bean-set view over the outer sources: session, entity and message-driven beans are each
   * joined by EJB name with their own annotation lookups and wrapper classes.
   */
  public class MyEnterpriseBeanSet extends CommonModelElement.ModuleBase implements EnterpriseBeanSet, MergedObject<EnterpriseBeanSet> {

    @Override
    public @NotNull Module getModule() {
      return MergedEjbRootElement.this.myFacet.getModule();
    }

    @Override
    public List<EnterpriseBeanSet> getImplementations() {
      // One EnterpriseBeanSet per source root, in source order, taken from each root's
      // getEnterpriseBeans.
      return ContainerUtil.map(MergedEjbRootElement.this.myTs, ejbRootElement -> ejbRootElement.getEnterpriseBeans());
    }

    @Override
    public List<? extends SessionBean> getSessions() {
      // Session beans are matched by EJB name value, while their annotation element is found from
      // the bean class rather than the name.
      return ManualModelMergerUtil.join(MergedEjbRootElement.this.myTs, new ManualModelMergerUtil.AnnoJoiner<EjbRootElement, SessionBean, PsiClass>() {
        @Override
        public Collection<? extends SessionBean> map(final EjbRootElement element) {
          return element.getEnterpriseBeans().getSessions();
        }

        @Override
        public Object key(final SessionBean sessionBean) {
          return sessionBean.getEjbName().getValue();
        }

        @Override
        protected SessionBean getCurrentJam(final SessionBean next, final PsiClass psiMember) {
          // Stateful is tried first; only when its lookup returns null is the class checked as
          // stateless, so a class that yields both gives the stateful element.
          final SessionBeanImpl.Stateful stateful = SessionBeanImpl.STATEFUL_META.getJamElement(psiMember);
          return stateful != null ? stateful : SessionBeanImpl.STATELESS_META.getJamElement(psiMember);
        }

        @Override
        protected @NotNull SessionBean createMergedImplementation(final SessionBean prev, final SessionBean next) {
          return new MySessionBean(prev, next);
        }

        @Override
        protected PsiClass getPsiMember(final SessionBean element) {
          return element.getEjbClass().getValue();
        }
      });
    }

    @Override
    public List<? extends EntityBean> getEntities() {
      // Entity beans follow the same pattern as sessions: key on EJB name value, look up through
      // ENTITY_META on the bean class, wrap pairs in MyEntityBean.
      return ManualModelMergerUtil.join(MergedEjbRootElement.this.myTs, new ManualModelMergerUtil.AnnoJoiner<EjbRootElement, EntityBean, PsiClass>() {
        @Override
        public Collection<? extends EntityBean> map(final EjbRootElement o) {
          return o.getEnterpriseBeans().getEntities();
        }

        @Override
        public Object key(final EntityBean t) {
          return t.getEjbName().getValue();
        }

        @Override
        protected EntityBean getCurrentJam(final EntityBean next, final PsiClass psiMember) {
          return EntityBeanImpl.ENTITY_META.getJamElement(psiMember);
        }

        @Override
        protected @NotNull EntityBean createMergedImplementation(final EntityBean prev, final EntityBean next) {
          return new MyEntityBean(prev, next);
        }

        @Override
        protected PsiClass getPsiMember(final EntityBean element) {
          return element.getEjbClass().getValue();
        }
      });
    }

    @Override
    public List<? extends MessageDrivenBean> getMessageDrivens() {
      // Message-driven beans use the same EJB name key and bean class lookup through MDB_META, and
      // pairs are wrapped in MyMessageDrivenBean.
      return ManualModelMergerUtil.join(MergedEjbRootElement.this.myTs, new ManualModelMergerUtil.AnnoJoiner<EjbRootElement, MessageDrivenBean, PsiClass>() {
        @Override
        public Collection<? extends MessageDrivenBean> map(final EjbRootElement o) {
          return o.getEnterpriseBeans().getMessageDrivens();
        }

        @Override
        public Object key(final MessageDrivenBean t) {
          return t.getEjbName().getValue();
        }

        @Override
        protected MessageDrivenBean getCurrentJam(final MessageDrivenBean next, final PsiClass psiMember) {
          return MessageDrivenBeanImpl.MDB_META.getJamElement(psiMember);
        }

        @Override
        protected @NotNull MessageDrivenBean createMergedImplementation(final MessageDrivenBean prev, final MessageDrivenBean next) {
          return new MyMessageDrivenBean(prev, next);
        }

        @Override
        protected PsiClass getPsiMember(final MessageDrivenBean element) {
          return element.getEjbClass().getValue();
        }
      });
    }

    @Override
    public List<? extends GenericValue<PsiClass>> getDefaultInterceptors() {
      // Default interceptors of all source roots are joined with a NextJoiner, so matched entries
      // are not wrapped by this code.
      return ManualModelMergerUtil.join(MergedEjbRootElement.this.myTs, new ManualModelMergerUtil.NextJoiner<EjbRootElement, GenericValue<PsiClass>>() {
        @Override
        public Collection<? extends GenericValue<PsiClass>> map(final EjbRootElement ejbRootElement) {
          return ejbRootElement.getEnterpriseBeans().getDefaultInterceptors();
        }

        @Override
        public Object key(final GenericValue<PsiClass> value) {
          // Entries are matched by the resolved PsiClass value, unlike the string keys used for
          // roles and reference names.
          return value.getValue();
        }
      });
    }
  }

}
