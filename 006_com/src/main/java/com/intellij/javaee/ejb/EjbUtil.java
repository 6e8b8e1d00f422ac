/*
 * Static helpers that tie Enterprise JavaBeans descriptor model elements (beans, CMP and CMR
 * fields, interceptors, relations) to the Java PSI classes and methods that play their roles.
 * Roles come from EjbHelper and OldEjbRolesUtil and drive the method matching: which interface
 * methods a bean class still lacks, a cached map from interface declarations to their
 * implementations, and the reverse lookup from implementations to declarations. Other helpers
 * build detached method prototypes (create methods, CMP and CMR accessors) by copying or creating
 * PSI methods, then adjust return types and throws clauses by class role. The descriptor version
 * is read from the ejb-jar root tag's version attribute or namespace, then from the DOCTYPE public
 * id. If neither settles it, the version is chosen by whether javax.ejb.Singleton resolves in the
 * project.
 */
package com.intellij.javaee.ejb;

import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.JamUserResponse;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.EjbLinkResolveConverter;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanType;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.CmrFieldType;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFile;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PackageScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.xml.XmlDoctype;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlProlog;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Non-instantiable holder of static methods; the only state it attaches anywhere is the per-method
 * CachedValue objects it stores in PSI user data under the two keys below.
 */
public class EjbUtil {
  /**
   * Public identifiers of the DTD-based ejb-jar descriptors for versions 2.0, 1.1 and 1.0.
   */
  @NonNls private static final String EJB_JAR_2_0_DTD = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";
  @NonNls private static final String EJB_JAR_1_1_DTD = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN";
  @NonNls private static final String EJB_JAR_1_0_DTD = "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.0//EN";


  /**
   * User-data key under which findEjbImplementationsMap keeps its CachedValue on the declaring
   * PsiMethod. The map is built lazily on first access and rebuilt only when one of the
   * dependencies recorded with it changes.
   */
  private static final Key<CachedValue<Map<PsiClass, PsiMethod[]>>> EJB_IMPLEMENTATIONS_KEY = Key.create("EJB_IMPLEMENTATIONS");
  /**
   * User-data key for findEjbDeclarations, cached the same way on the implementing PsiMethod.
   */
  private static final Key<CachedValue<PsiMethod[]>> EJB_DECLARATIONS_KEY = Key.create("EJB_DECLARATIONS");

  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.EjbUtil");

  /**
   * Fully qualified name that isCollectionFinderMethod compares a finder's return type against,
   * along with java.util.Collection.
   */
  @NonNls public static final String ENUMERATION_CLASS = "java.util.Enumeration";
  /**
   * Name prefixes matched with startsWith: ejbFind and ejbCreate for bean-class methods, find and
   * create for home-interface methods. "ejbFind..." does not start with "find" and "ejbCreate..."
   * does not start with "create", so each pair of prefixes selects disjoint names.
   */
  @NonNls private static final String EJB_FIND = "ejbFind";
  @NonNls private static final String FIND_REFIX = "find";
  @NonNls private static final String CREATE_PREFIX = "create";
  @NonNls private static final String EJB_CREATE_PREFIX = "ejbCreate";
  /**
   * Supertypes that isTypeRMICompatible accepts as proof that a class can be passed over RMI.
   */
  @NonNls
  private static final String SERIALIZABLE = "java.io.Serializable";
  @NonNls
  private static final String REMOTE = "java.rmi.Remote";

  /**
   * Container callbacks recognised by isSpecialEjbClassMethod; matching is exact and
   * case-sensitive, and the list returned by Arrays.asList cannot grow.
   */
  @NonNls
  private static final List<String> specialEjbClassMethods = Arrays.asList(
          "setEntityContext", "unsetEntityContext",
          "setSessionContext", "unsetSessionContext",
          "ejbActivate", "ejbPassivate",
          "ejbLoad", "ejbStore",
          "ejbRemove"
  );

  /**
   * Private constructor; the class is used only through its static members.
   */
  private EjbUtil() {
  }

  /**
   * Maps a descriptor version to the platform release it belongs to. A null version is treated as
   * JAVAEE_6. An enum constant without a case here fails with AssertionError rather than getting a
   * guessed release. Example: EJB_VERSION_2_0 and EJB_VERSION_2_1 both yield J2EE_1_4.
   */
  @NotNull
  public static JavaeeVersion getJavaeeVersion(EjbDescriptorVersion ejbVersion) {
    if (ejbVersion == null) return JavaeeVersion.JAVAEE_6;

    switch (ejbVersion) {
      case EJB_VERSION_1_X:
      case EJB_VERSION_2_0:
      case EJB_VERSION_2_1:
        return JavaeeVersion.J2EE_1_4;
      case EJB_VERSION_3_0:
        return JavaeeVersion.JAVAEE_5;
      case EJB_VERSION_3_1:
        return JavaeeVersion.JAVAEE_6;
      case EJB_VERSION_3_2:
        return JavaeeVersion.JAVAEE_7;
      default:
        throw new AssertionError(ejbVersion);
    }
  }

  /**
   * Delegates to EjbModuleUtil to find the EJB facet that owns a PSI element.
   */
  @Nullable
  public static EjbFacet getEjbFacet(final PsiElement element) {
    return EjbModuleUtil.getEjbFacet(element);
  }

  /**
   * Lists the methods from the bean's business-facing interfaces that aClass does not yet
   * implement. This only runs when aClass is exactly the bean class of one of its roles; for any
   * other class, including a subclass or superclass of a bean class, it returns an empty array.
   * Home and local-home interfaces are checked through method roles, so a create or finder
   * declaration is reported when one of its suggested implementations is absent. All other
   * interfaces are checked by identical signature.
   */
  @NotNull
  public static PsiMethod[] getEjbMethodsToImplement(final PsiClass aClass) {
    final EjbClassRole roles[] = EjbHelper.getEjbHelper().getEjbRoles(aClass);
    if (!isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, roles))
      return PsiMethod.EMPTY_ARRAY;

    final List<PsiMethod> methodsArray = new ArrayList<PsiMethod>();

    for (EjbClassRole role : roles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        final EnterpriseBean ejb = role.getEnterpriseBean();
        // Identity test: roles can belong to beans whose bean class is only related to aClass by
        // inheritance, and those beans contribute nothing here.
        if (ejb.getEjbClass().getValue() == aClass) {
          if (ejb instanceof EjbWithHome) {
            final EjbWithHome elementWithHome = (EjbWithHome)ejb;
            // Home interfaces pass their role type so that their declarations are matched against
            // suggested implementations. Component interfaces pass null and are matched by
            // signature.
            getEjbMethodsToImplementInInterface(ejb, aClass, elementWithHome.getHome().getValue(), methodsArray, EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE);
            getEjbMethodsToImplementInInterface(ejb, aClass, elementWithHome.getRemote().getValue(), methodsArray, null);

            getEjbMethodsToImplementInInterface(ejb, aClass, elementWithHome.getLocalHome().getValue(), methodsArray, EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
            getEjbMethodsToImplementInInterface(ejb, aClass, elementWithHome.getLocal().getValue(), methodsArray, null);
          }

          // Session beans add their service endpoint interface and every business local and
          // business remote interface. Null entries are skipped inside the helper.
          if (ejb instanceof SessionBean) {
            getEjbMethodsToImplementInInterface(ejb, aClass, ((SessionBean) ejb).getServiceEndpoint().getValue(), methodsArray, null);

            for (GenericValue<PsiClass> value : ((SessionBean) ejb).getBusinessLocals()) {
              getEjbMethodsToImplementInInterface(ejb, aClass, value.getValue(), methodsArray, null);
            }

            for (GenericValue<PsiClass> value : ((SessionBean)ejb).getBusinessRemotes()) {
              getEjbMethodsToImplementInInterface(ejb, aClass, value.getValue(), methodsArray, null);
            }
          }
          // Message-driven beans contribute the methods of their message listener interface.
          if (ejb instanceof MessageDrivenBean) {
            getEjbMethodsToImplementInInterface(ejb, aClass, ((MessageDrivenBean) ejb).getMessageListenerInterface().getValue(), methodsArray, null);
          }
        }
      }
    }

    // The result keeps the order in which the interfaces were visited: home, remote, local home,
    // local, endpoint, business locals, business remotes, listener.
    return methodsArray.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /**
   * Appends to methodsArray each in-project method of anInterface, including inherited ones
   * returned by getAllMethods, that aClass lacks. aClass is searched together with its
   * superclasses. With roleTypeOnly set, it first finds the role of that type that anInterface
   * plays for this same bean.
   */
  private static void getEjbMethodsToImplementInInterface(final EnterpriseBean ejb,
                                                          final PsiClass aClass,
                                                          final PsiClass anInterface,
                                                          final List<? super PsiMethod> methodsArray, EjbClassRoleEnum roleTypeOnly) {
    // Interfaces the bean does not configure (for example no local home) resolve to null and add
    // nothing.
    if (anInterface == null) return;
    EjbClassRole classRole = null;
    if (roleTypeOnly != null) {
      // Only a role of the requested type for this exact bean instance is accepted. If none is
      // found, classRole stays null and every method falls through to the plain signature check
      // below.
      for (EjbClassRole role : EjbHelper.getEjbHelper().getEjbRoles(anInterface)) {
        if (role.getType() == roleTypeOnly && role.getEnterpriseBean() == ejb) {
          classRole = role;
          break;
        }
      }
    }
    // getAllMethods also returns inherited methods, so methods from super-interfaces of the
    // configured interface are considered too.
    PsiMethod[] methods = anInterface.getAllMethods();
    for (PsiMethod method : methods) {
      PsiMethod[] implementations = null;
      // Methods from library types such as java.lang.Object are not in the project and are never
      // reported.
      if (method.getManager().isInProject(method)) {
        if (roleTypeOnly != null && classRole != null) {
          // Under a role filter, a method is reported only if it has a declaration role, is not
          // completely implemented, and has at least one suggested implementation. Every other
          // method is skipped outright, not checked by signature.
          EjbMethodRole methodRole = EjbMethodRoleImpl.suggestMethodRole(classRole, method);
          if (!(methodRole instanceof EjbDeclMethodRole)) continue;
          EjbDeclMethodRole r = (EjbDeclMethodRole)methodRole;
          if (r.isCompletelyImplemented()) continue;
          implementations = r.suggestImplementations();
          if (implementations.length == 0) continue;
        }

        // The interface method itself is added, not the missing suggestion. The break makes sure
        // it is added at most once even if several suggestions are absent.
        if (implementations != null) {
          for (PsiMethod psiMethod : implementations) {
            if (aClass.findMethodBySignature(psiMethod, true) == null) {
              methodsArray.add(method);
              break;
            }
          }
          continue;
        }
        // Plain case: the interface method is reported when aClass and its supers have no method
        // with the same signature.
        if (aClass.findMethodBySignature(method, true) == null) {
          methodsArray.add(method);
        }

      }
    }
  }

  /**
   * Returns the entry that the map builder stores for the declaring interface, which holds the
   * union of implementations across all beans. An owner that is not an interface gives an empty
   * map and therefore an empty array.
   */
  @NotNull
  public static PsiMethod[] findEjbImplementations(PsiMethod method) {
    Map<PsiClass, PsiMethod[]> map = findEjbImplementationsMap(method);
    if (map.size() == 0) return PsiMethod.EMPTY_ARRAY;
    return map.get(method.getContainingClass());
  }

  /**
   * Maps each bean class to the methods that implement this interface method in that bean. The
   * declaring interface is also mapped to the de-duplicated union of all those methods. Methods
   * not declared in an interface get an empty map without caching. The result is cached per method
   * and invalidated by changes to the bean classes, the facet modification trackers, the found
   * implementations, or the out-of-code-block modification count.
   */
  @NotNull
  public static Map<PsiClass, PsiMethod[]> findEjbImplementationsMap(PsiMethod method) {
    PsiClass containingClass = method.getContainingClass();
    if (containingClass == null || !containingClass.isInterface()) {
      return Collections.emptyMap();
    }

    CachedValue<Map<PsiClass, PsiMethod[]>> cachedValue = method.getUserData(EJB_IMPLEMENTATIONS_KEY);
    // The CachedValue object is created once per method and kept in user data. Later calls reuse
    // it, and only its contents are recomputed when a dependency changes.
    if (cachedValue == null) {
      cachedValue = CachedValuesManager.getManager(method.getProject()).createCachedValue(() -> {
        final HashMap<PsiClass, PsiMethod[]> methodMap = new HashMap<>();
        final HashSet<PsiMethod> methodList = new HashSet<>();
        final HashSet<Object> dependencyItemsList = new HashSet<>();

        // Each method role ties the method to one bean, so an interface shared by several beans
        // yields several roles.
        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
        dependencyItemsList.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);

        // A method with no role yet still records its interface's bean classes and facet trackers.
        // That way the empty result is rebuilt once the descriptor or a bean class changes and a
        // role appears.
        if (roles.length == 0) {
          for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(method.getContainingClass())) {
            if (role.getEnterpriseBean() != null) {
              ContainerUtil.addIfNotNull(dependencyItemsList, role.getEnterpriseBean().getEjbClass().getValue());
              ContainerUtil.addIfNotNull(dependencyItemsList, role.getFacet().getModificationTracker());
            }
          }
        }
        for (EjbMethodRole role : roles) {
          // Only declaration roles contribute. Each one stores that bean's implementations under
          // its bean class and adds them to the shared union.
          if (role instanceof EjbDeclMethodRole) {
            final PsiClass ejbClass = role.getEnterpriseBean().getEjbClass().getValue();
            PsiMethod[] psiMethods = ((EjbDeclMethodRole) role).findImplementationsInEjbClass();
            methodMap.put(ejbClass, psiMethods);

            ContainerUtil.addAll(methodList, psiMethods);
            ContainerUtil.addIfNotNull(dependencyItemsList, ejbClass);
            // The bean's other classes, as returned by EjbCommonModelUtil.getEjbClasses, are
            // dependencies too, so editing them invalidates the map.
            ContainerUtil.addAllNotNull(dependencyItemsList, EjbCommonModelUtil.getEjbClasses(role.getEnterpriseBean(), false, true, true));
            ContainerUtil.addIfNotNull(dependencyItemsList, role.getFacet().getModificationTracker());
          }
        }
        dependencyItemsList.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        // The union comes from a HashSet, so its order is unspecified. An empty set maps to the
        // shared EMPTY_ARRAY instance.
        PsiMethod[] methods = methodList.size() == 0 ? PsiMethod.EMPTY_ARRAY : methodList.toArray(PsiMethod.EMPTY_ARRAY);
        // The interface's own entry is always present, even when empty; findEjbImplementations
        // reads it back.
        methodMap.put(containingClass, methods);
        // The implementations themselves are dependencies, so renaming or deleting one rebuilds
        // the map.
        ContainerUtil.addAllNotNull(dependencyItemsList, methods);

        final Object[] dependencies = dependencyItemsList.toArray();
        return new CachedValueProvider.Result<>(methodMap, dependencies);
      }, false);

      method.putUserData(EJB_IMPLEMENTATIONS_KEY, cachedValue);
    }

    // getValue runs the provider on the first call and again after any recorded dependency has
    // changed.
    return cachedValue.getValue();
  }

  /**
   * Exact, case-sensitive name match against the callback list; a null name simply yields false.
   */
  public static boolean isSpecialEjbClassMethod(final String methodName) {
    return specialEjbClassMethods.contains(methodName);
  }

  /**
   * Only entity beans have CMP fields. The accessor name becomes a field name, for example
   * getFirstName becomes firstName, and that name is looked up in the descriptor. A method that is
   * not an accessor gives a null name and so a null result.
   */
  public static CmpField findCmpField(final EnterpriseBean ejb, final PsiMethod psiMethod) {
    if (!(ejb instanceof EntityBean)) return null;
    return findCmpField((EntityBean)ejb, getEjbFieldNameByAccessor(psiMethod));
  }

  /**
   * Same lookup as findCmpField, but over the entity's CMR fields.
   */
  public static CmrField findCmrField(final EnterpriseBean ejb, final PsiMethod psiMethod) {
    if (!(ejb instanceof EntityBean)) return null;
    return findCmrField((EntityBean)ejb, getEjbFieldNameByAccessor(psiMethod));
  }


  /**
   * Adjusts result, a copy of method, for placement in a class that plays classRole. Targets in
   * the bean class, local, business or endpoint interfaces lose RemoteException; remote home and
   * remote component targets gain it. The role method plays in its own class then decides the
   * rest: finder declarations go to tuneEjbFinderMethod and create declarations to
   * tuneEjbCreateMethod. A null classRole skips the exception step. With a null classRole, finders
   * keep their return type and create methods get void.
   */
  public static void tuneMethodForEjb(final EjbClassRole classRole, final PsiMethod method, final PsiMethod result) throws IncorrectOperationException {
    if (classRole != null) {
      switch (classRole.getType()) {
        case EJB_CLASS_ROLE_EJB_CLASS:
        case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
        case EJB_CLASS_ROLE_LOCAL_INTERFACE:
        case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
        case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
        case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
          PsiUtil.removeException(result, "java.rmi.RemoteException");
          break;
        case EJB_CLASS_ROLE_HOME_INTERFACE:
        case EJB_CLASS_ROLE_REMOTE_INTERFACE:
          PsiUtil.addException(result, "java.rmi.RemoteException");
          break;
      }
    }

    // The method role is derived from the source method's own class, not from classRole. If that
    // class has no EJB role, nothing happens beyond the exception change above.
    final EjbClassRole oldClassRole = EjbHelper.getEjbHelper().getEjbRole(method.getContainingClass());
    final EjbMethodRole methodRole = oldClassRole == null ? null : EjbMethodRoleImpl.suggestMethodRole(oldClassRole, method);

    if (methodRole == null) return;

    // Only finder and create declarations are rewritten. Business methods, accessors and other
    // roles leave the copy as it is.
    if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
      tuneEjbFinderMethod(methodRole, classRole, result);
    } else if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
      tuneEjbCreateMethod(methodRole.getEnterpriseBean(), classRole, result);
    }
  }

  /**
   * Entity finders get a new return type when one can be derived for the target role. Every finder
   * that reaches here, entity or not, gets FinderException added.
   */
  private static void tuneEjbFinderMethod(final EjbMethodRole methodRole, final EjbClassRole classRole, final PsiMethod methodCopy)
          throws IncorrectOperationException {
    final EnterpriseBean bean = methodRole.getEnterpriseBean();
    if (bean instanceof EntityBean) {
      if (classRole != null) {
        setReturnType(methodCopy, getNewEjbFinderReturnType(methodCopy, classRole, (EntityBean)bean));
      }
    }
    PsiUtil.addException(methodCopy, "javax.ejb.FinderException");
  }

  /**
   * A null type leaves the method untouched; otherwise the return type element is replaced by one
   * built from the factory. The assertion fails on constructors, which have no return type
   * element, and prints the method text.
   */
  private static void setReturnType(PsiMethod method, final PsiType newReturnType) throws IncorrectOperationException {
    if (newReturnType != null) {
      final PsiTypeElement returnTypeElement = method.getReturnTypeElement();
      assert returnTypeElement != null : method.getText();
      returnTypeElement.replace(JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createTypeElement(newReturnType));
    }
  }

  /**
   * Works out a finder's return type from its name and the target role. Example: findByName moved
   * to the home interface of an entity whose remote interface is Customer yields Customer.
   * ejbFindByName moved to the bean class with key class CustomerPK yields CustomerPK. If that
   * copy returns Collection or Enumeration, the result is null, so the collection return type is
   * kept.
   */
  private static PsiType getNewEjbFinderReturnType(final PsiMethod methodCopy,
                                                   final EjbClassRole classRole,
                                                   final EntityBean entityBean) {
    final PsiElementFactory factory = JavaPsiFacade.getInstance(methodCopy.getProject()).getElementFactory();
    String methodCopyName = methodCopy.getName();
    // An ejbFind name in any role other than the bean class falls through both branches and yields
    // null, because it does not start with "find".
    if (methodCopyName.startsWith(EJB_FIND) && classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      PsiClass primaryKey = entityBean.getPrimKeyClass().getValue();
      if (primaryKey != null && !isCollectionFinderMethod(methodCopy)) {
        return factory.createType(primaryKey);
      }
    } else if (methodCopyName.startsWith(FIND_REFIX)) {
      if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) {
        return factory.createType(entityBean.getRemote().getValue());
      } else if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) {
        return factory.createType(entityBean.getLocal().getValue());
      }
    }
    return null;
  }

  /**
   * Exact text comparison of the return type, so a subtype such as java.util.List does not count
   * as a collection finder.
   */
  public static boolean isCollectionFinderMethod(PsiMethod method) {
    final PsiType returnType = method.getReturnType();
    return returnType != null && (returnType.equalsToText("java.util.Collection") || returnType.equalsToText(ENUMERATION_CLASS));
  }


  /**
   * Unlike the finder path, the return type is always overwritten here, falling back to void;
   * CreateException is always added.
   */
  private static void tuneEjbCreateMethod(final EnterpriseBean ejb, final EjbClassRole classRole, final PsiMethod methodCopy)
          throws IncorrectOperationException {
    setReturnType(methodCopy, getNewEjbCreateReturnType(ejb, classRole, methodCopy));
    PsiUtil.addException(methodCopy, "javax.ejb.CreateException");
  }

  /**
   * Derives a create method's return type. Example: ejbCreate in the bean class of an entity with
   * key OrderPK returns OrderPK; create in a local home returns the bean's local interface; create
   * in a home returns its remote interface. A session ejbCreate, an entity with no resolvable key,
   * or any other combination returns void.
   */
  private static PsiType getNewEjbCreateReturnType(final EnterpriseBean ejb, final EjbClassRole classRole, final PsiMethod methodCopy) {
    final PsiElementFactory factory = JavaPsiFacade.getInstance(methodCopy.getProject()).getElementFactory();

    if (classRole != null) {
      if (methodCopy.getName().startsWith(EJB_CREATE_PREFIX) && ejb instanceof EntityBean &&
         classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        EntityBean entityBean = (EntityBean)ejb;
        final PsiClass primaryKey = entityBean.getPrimKeyClass().getValue();
        if (primaryKey != null) {
          return factory.createType(primaryKey);
        }
      } else if (methodCopy.getName().startsWith(CREATE_PREFIX) && ejb instanceof EjbWithHome) {
        final EjbWithHome ejbWithHome = (EjbWithHome)ejb;
        if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) {
          return factory.createType(ejbWithHome.getRemote().getValue());
        } else if (classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE) {
          return factory.createType(ejbWithHome.getLocal().getValue());
        }
      }
    }
    return PsiType.VOID;
  }

  /**
   * Treats a type as passable over RMI when it is null, primitive, unresolvable, java.lang.Object,
   * an interface, or a class that is or extends java.io.Serializable or java.rmi.Remote. Example:
   * java.lang.String passes through Serializable, while a plain class with neither supertype
   * fails.
   */
  public static boolean isTypeRMICompatible(final PsiType type, final Project project) {
    if (type == null || type instanceof PsiPrimitiveType) {
      return true;
    }

    PsiClass aClass = PsiUtil.resolveClassInType(type);
    if (aClass == null) return true;

    if ("java.lang.Object".equals(aClass.getQualifiedName())) return true;

    final PsiManager psiManager = PsiManager.getInstance(project);
    final GlobalSearchScope scope = GlobalSearchScope.allScope(project);
    // Both marker types are looked up in the project's full scope on every call.
    final PsiClass serializableClass =
      JavaPsiFacade.getInstance(psiManager.getProject()).findClass(SERIALIZABLE, scope);

    final PsiClass remoteClass =
      JavaPsiFacade.getInstance(psiManager.getProject()).findClass(REMOTE, scope);

    return InheritanceUtil.isInheritorOrSelf(aClass,
                                             serializableClass, true) ||
           InheritanceUtil.isInheritorOrSelf(aClass,
                                             remoteClass, true) ||
            aClass.isInterface();
  }

  /**
   * Only roles that are EjbDeclMethodRoleImpl instances give suggestions. A method with no
   * containing class, in a class without an EJB role, or with any other role kind gets an empty
   * array.
   */
  public static PsiMethod[] suggestImplementations(final PsiMethod method) {
    final PsiClass containingClass = method.getContainingClass();
    final EjbClassRole classRole = containingClass == null ? null : EjbHelper.getEjbHelper().getEjbRole(containingClass);
    final EjbMethodRole methodRole = classRole == null ? null : EjbMethodRoleImpl.suggestMethodRole(classRole, method);

    return methodRole instanceof EjbDeclMethodRoleImpl ? (((EjbDeclMethodRole)methodRole).suggestImplementations()) : PsiMethod.EMPTY_ARRAY;
  }

  /**
   * Builds a detached create method prototype for the bean class. It copies srcMethod, or a stub
   * when that is null or has no return type, renames the copy, and sets the return type: the
   * primary key for an entity ejbCreate, otherwise void. It then adds a body and makes the method
   * throw CreateException but not RemoteException. It returns null when the bean or its class is
   * unresolved, or when a PSI edit fails, which is logged as an error.
   */
  @Nullable
  public static PsiMethod getEjbCreateMethodPrototype(String methodName, EnterpriseBean ejb, PsiMethod srcMethod) {
    if (ejb == null) return null;
    PsiClass ejbClass = ejb.getEjbClass().getValue();
    if (ejbClass == null) return null;

    try {
      PsiManager psiManager = ejbClass.getManager();
      PsiElementFactory factory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
      PsiType returnType = getReturnType(ejb, methodName, factory);

      // Constructors have no return type element, so they cannot serve as a template; a public
      // void stub is used instead and renamed below.
      if (srcMethod == null || srcMethod.getReturnTypeElement() == null) {
        srcMethod = factory.createMethodFromText("public void a() {}", null);
      }
      // The template is copied so that the caller's method is never modified.
      PsiMethod createMethod = (PsiMethod)srcMethod.copy();

      setReturnType(createMethod, returnType);
      final PsiIdentifier newName = factory.createIdentifier(methodName);
      createMethod.getNameIdentifier().replace(newName);

      // A bean-class role without a facet is created on the spot, so tuneEjbCreateMethod treats
      // the copy as an ejbCreate living in the bean class.
      final EjbClassRole role = new EjbClassRoleImpl(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, ejb, null);
      tuneEjbCreateMethod(ejb, role, createMethod);

      // A non-void body needs a return statement to parse as valid code, and null fits any
      // reference return type such as a primary key class.
      String bodyText = returnType.equals(PsiType.VOID) ? "{}" : "{return null;}";
      setMethodBody(createMethod, factory.createCodeBlockFromText(bodyText, createMethod));

      PsiUtil.addException(createMethod, "javax.ejb.CreateException");
      // The prototype targets the bean class, so RemoteException is removed if the template
      // declared it.
      PsiUtil.removeException(createMethod, "java.rmi.RemoteException");

      // Qualified references inserted above are shortened before reformatting, so the formatter
      // lays out the final text.
      createMethod = (PsiMethod)JavaCodeStyleManager.getInstance(psiManager.getProject()).shortenClassReferences(createMethod);

      createMethod = (PsiMethod)CodeStyleManager.getInstance(psiManager.getProject()).reformat(createMethod);
      return createMethod;
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
    return null;
  }

  /**
   * A null body deletes the existing body, as abstract accessors require. A non-null body replaces
   * the current one, or is appended when the method has none; if both are null, nothing changes.
   */
  private static void setMethodBody(final PsiMethod method, final PsiCodeBlock body) throws IncorrectOperationException {
    final PsiCodeBlock createMethodBody = method.getBody();
    if (createMethodBody != null) {
      if (body == null) {
        createMethodBody.delete();
      } else {
        createMethodBody.replace(body);
      }
    } else if (body != null) {
      method.add(body);
    }
  }

  /**
   * Decides from the name and bean kind alone, without a role: an entity's ejbCreate... returns
   * its primary key class when that resolves, everything else returns void.
   */
  private static PsiType getReturnType(final EnterpriseBean ejb, final String methodName, final PsiElementFactory factory) {
    if (ejb instanceof EntityBean && methodName.startsWith(EJB_CREATE_PREFIX)) {
      EntityBean entityBean = (EntityBean)ejb;
      final PsiClass pkClass = entityBean.getPrimKeyClass().getValue();
      if (pkClass != null) {
        return factory.createType(pkClass);
      }
    }
    return PsiType.VOID;
  }

  /**
   * Builds a public getter or setter for a CMP field. The type comes from findType and defaults to
   * java.lang.String when no accessor reveals it. CMP 2.x accessors are abstract and have no body.
   * Other versions get a getter returning the type's default value text, such as 0 for int, or an
   * empty setter body. Returns null when the bean class does not resolve; PSI failures are
   * rethrown as RuntimeException.
   */
  @Nullable
  public static PsiMethod getEjbCMPAccessorPrototype(CmpField cmpField, boolean isGetter) {
    EntityBean ejb = cmpField.getEntityBean();

    PsiClass ejbClass = ejb.getEjbClass().getValue();
    if (ejbClass == null) return null;
    try {
      PsiManager psiManager = ejbClass.getManager();
      PsiElementFactory factory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
      PsiType cmpType = findType(cmpField);
      if (cmpType == null) cmpType = PsiType.getJavaLangString(psiManager, GlobalSearchScope.allScope(psiManager.getProject()));
      // The field name may be null; it is passed to JavaeeUtil's name suggestions as is.
      String cmpFieldName = cmpField.getFieldName().getValue();

      PsiMethod accessor;
      String bodyText;
      if (isGetter) {
        accessor = factory.createMethod(JavaeeUtil.suggestGetterName(cmpFieldName), cmpType);
        bodyText = "{ return " + PsiTypesUtil.getDefaultValueOfType(cmpType) + "; }";
      }
      else {
        accessor = factory.createMethod(JavaeeUtil.suggestSetterName(cmpFieldName), PsiType.VOID);
        // The setter always gets a single parameter named value of the field's type.
        PsiParameter parameter = factory.createParameter("value", cmpType);
        accessor.getParameterList().add(parameter);
        bodyText = "{ }";
      }

      // Under CMP 2.x the container implements field access, so the accessor is made abstract and
      // its body removed. CMP 1.x fields are real Java fields and need concrete bodies.
      if (ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X) {
        PsiUtil.setModifierProperty(accessor, PsiModifier.ABSTRACT, true);
        setMethodBody(accessor, null);
      }
      else {
        setMethodBody(accessor, factory.createCodeBlockFromText(bodyText, accessor));
      }
      PsiUtil.setModifierProperty(accessor, PsiModifier.PUBLIC, true);
      return accessor;
    }
    catch (IncorrectOperationException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * A CMR field without a name has no accessor prototype. Otherwise the type class comes from
   * findClass.
   */
  public static PsiMethod getEjbCMRAccessorPrototype(CmrField cmrField, boolean isGetter, PsiClass ejbClass) {
    final String name = cmrField.getCmrFieldName().getValue();
    return name == null ? null : getEjbCMRAccessorPrototype(ejbClass, findClass(cmrField), isGetter, name);
  }

  /**
   * CMR accessors are always public, abstract and bodiless, whatever the CMP version. The type is
   * the java.util collection class or the opposite entity's local interface, and a null class
   * yields null. PSI failures are logged and give null.
   */
  private static PsiMethod getEjbCMRAccessorPrototype(final PsiClass ejbClass, final PsiClass cmrFieldClass, final boolean isGetter, final String name) {
    try {
      if (cmrFieldClass == null) return null;
      final PsiElementFactory factory = JavaPsiFacade.getInstance(ejbClass.getProject()).getElementFactory();
      PsiType cmrType = factory.createType(cmrFieldClass);

      PsiMethod accessor;
      if (isGetter) {
        accessor = factory.createMethod(JavaeeUtil.suggestGetterName(name), cmrType);
      }
      else {
        accessor = factory.createMethod(JavaeeUtil.suggestSetterName(name), PsiType.VOID);
        PsiParameter parameter = factory.createParameter("value", cmrType);
        accessor.getParameterList().add(parameter);
      }

      PsiUtil.setModifierProperty(accessor, PsiModifier.ABSTRACT, true);
      PsiUtil.setModifierProperty(accessor, PsiModifier.PUBLIC, true);
      setMethodBody(accessor, null);
      return accessor;
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
    return null;
  }

  /**
   * Gathers matching accessors from the local interface, then the remote interface, then the bean
   * class, each contributing its getter before its setter. Superclasses are searched, and
   * unresolved classes are skipped.
   */
  public static PsiMethod[] getFieldAccessors(EntityBean ejb, String name, PsiType type) {
    List<PsiMethod> result = new ArrayList<PsiMethod>();
    ContainerUtil.addAll(result, getFieldAccessors(ejb.getLocal().getValue(), name, type));
    ContainerUtil.addAll(result, getFieldAccessors(ejb.getRemote().getValue(), name, type));
    ContainerUtil.addAll(result, getFieldAccessors(ejb.getEjbClass().getValue(), name, type));
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }


  private static PsiMethod[] getFieldAccessors(PsiClass aClass, String name, PsiType type) {
    List<PsiMethod> result = new ArrayList<PsiMethod>();
    if (aClass != null) {
      PsiMethod getter = findGetter(aClass, name, type, true);
      if (getter != null) {
        result.add(getter);
      }
      PsiMethod setter = findSetter(aClass, name, type, true);
      if (setter != null) {
        result.add(setter);
      }
    }

    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /**
   * Looks for a parameterless method with the name from JavaeeUtil.suggestGetterName. A null class
   * or null name yields null. A non-null type must equal the getter's return type exactly; a null
   * type accepts any return type.
   */
  @Nullable
  public static PsiMethod findGetter(final PsiClass aClass, final String name, final PsiType type, final boolean checkSuperClasses) {
    if (aClass == null || Comparing.strEqual(name, null)) return null;

    final MethodSignature methodSignature =
            MethodSignatureUtil.createMethodSignature(JavaeeUtil.suggestGetterName(name), PsiType.EMPTY_ARRAY, PsiTypeParameter.EMPTY_ARRAY, PsiSubstitutor.EMPTY);
    PsiMethod method = MethodSignatureUtil.findMethodBySignature(aClass, methodSignature, checkSuperClasses);
    if (method == null) return null;
    return type != null && !Comparing.equal(type, method.getReturnType()) ? null : method;
  }

  /**
   * With a type, the setter must take exactly that one parameter. Without a type, the first method
   * with the setter name is taken, whatever its parameters. In both cases a non-void return type
   * rejects it.
   */
  @Nullable
  public static PsiMethod findSetter(final PsiClass aClass, final String name, final PsiType type, final boolean checkSuperClasses) {
    if (aClass == null || Comparing.strEqual(name, null)) return null;
    PsiMethod method;
    if (type != null) {
      final MethodSignature methodSignature = MethodSignatureUtil.createMethodSignature(JavaeeUtil.suggestSetterName(name),
                                                                                        new PsiType[]{type},
                                                                                        PsiTypeParameter.EMPTY_ARRAY,
                                                                                        PsiSubstitutor.EMPTY);
      method = MethodSignatureUtil.findMethodBySignature(aClass, methodSignature, checkSuperClasses);
    } else {
      final PsiMethod[] methods = aClass.findMethodsByName(JavaeeUtil.suggestSetterName(name), checkSuperClasses);
      // When several overloads share the setter name, only the first one returned by
      // findMethodsByName is considered.
      method = methods.length == 0 ? null : methods[0];
    }

    if (method == null) return null;
    return PsiType.VOID.equals(method.getReturnType()) ? method : null;
  }

  /**
   * Derives a property name from a get or set accessor by dropping the prefix and lowercasing the
   * first letter: getFirstName gives firstName, and setURL gives uRL. Getters must take no
   * parameters and return non-void; setters must take one parameter and return void. Boolean
   * is-prefixed getters and all other names give null.
   */
  @Nullable
  public static String getEjbFieldNameByAccessor(final PsiMethod accessor) {
    if (accessor == null) return null;
    final String methodName = accessor.getName();

    String fieldName;
    if (methodName.startsWith("get")) {
      // Excludes constructors of classes whose names happen to start with get or set.
      if (accessor.isConstructor()) return null;
      if (accessor.getParameterList().getParametersCount() != 0) return null;
      if (PsiType.VOID.equals(accessor.getReturnType())) return null;

      fieldName = methodName.substring(3);
    }
    else if (methodName.startsWith("set")) {
      if (accessor.isConstructor()) return null;
      if (accessor.getParameterList().getParametersCount() != 1) return null;
      if (!PsiType.VOID.equals(accessor.getReturnType())) return null;

      fieldName = methodName.substring(3);
    }
    else {
      return null;
    }

    // A bare get or set leaves an empty name, which is rejected rather than yielding an empty
    // property.
    if (fieldName.length() == 0) return null;
    return StringUtil.toLowerCase(fieldName.substring(0, 1)) + fieldName.substring(1);
  }

  public static boolean isEjbFieldAccessor(PsiMethod method) {
    return getEjbFieldNameByAccessor(method) != null;
  }

  /**
   * True for container-managed entity beans whose CMP version matches cmpVersion; a null
   * cmpVersion accepts any version. A bean from a 1.x descriptor also counts as CMP 1.x, whatever
   * its cmp-version value says.
   */
  public static boolean isCMP(final EnterpriseBean ejb, final CmpVersion cmpVersion) {
    return ejb instanceof EntityBean &&
            ((EntityBean)ejb).getPersistenceType().getValue() == PersistenceType.CONTAINER &&
            (cmpVersion == null ||
                    ((EntityBean)ejb).getCmpVersion().getValue() == cmpVersion ||
                    cmpVersion == CmpVersion.CmpVersion_1_X && ejb.getEjbVersion() == EjbDescriptorVersion.EJB_VERSION_1_X);
  }

  /**
   * Infers a CMP field's Java type from its public accessors, checking the local interface, then
   * the remote interface, then the bean class. A public getter's return type wins; otherwise a
   * public single-parameter setter's parameter type is used. Returns null when the field name or
   * bean is missing, or when no public accessor exists.
   */
  @Nullable
  public static PsiType findType(final CmpField cmpField) {
    final EntityBean ejb = cmpField.getEntityBean();
    String fieldName = cmpField.getFieldName().getValue();

    if (fieldName == null || ejb == null) return null;

    PsiMethod getter = null;
    final PsiClass local = ejb.getLocal().getValue();
    if (local != null) {
      getter = findGetter(local, fieldName, null, true);
    }
    final PsiClass remote = ejb.getRemote().getValue();
    // A later class is searched only while no public getter has been found, and its result
    // replaces the earlier one even when it finds nothing.
    if (remote != null && (getter == null || !getter.hasModifierProperty(PsiModifier.PUBLIC))) {
      getter = findGetter(remote, fieldName, null, true);
    }
    final PsiClass ejbClass = ejb.getEjbClass().getValue();
    if (ejbClass != null && (getter == null || !getter.hasModifierProperty(PsiModifier.PUBLIC))) {
      getter = findGetter(ejbClass, fieldName, null, true);
    }
    if (getter != null && getter.hasModifierProperty(PsiModifier.PUBLIC)) return getter.getReturnType();

    // Setters are consulted only when no public getter was found, using the same local, remote,
    // bean-class order.
    PsiMethod setter = null;
    if (local != null) {
      setter = findSetter(local, fieldName, null, true);
    }
    if (remote != null && (setter == null || !setter.hasModifierProperty(PsiModifier.PUBLIC))) {
      setter = findSetter(remote, fieldName, null, true);
    }
    if (ejbClass != null && (setter == null || !setter.hasModifierProperty(PsiModifier.PUBLIC))) {
      setter = findSetter(ejbClass, fieldName, null, true);
    }

    if (setter != null && setter.hasModifierProperty(PsiModifier.PUBLIC)) {
      PsiParameter[] params = setter.getParameterList().getParameters();
      if (params.length == 1) return params[0].getType();
    }
    return null;
  }

  /**
   * Returns every EJB facet in the project through JavaeeFacetUtil.
   */
  public static Collection<EjbFacet> getAllEjbFacets(final Project project) {
    return JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, project);
  }

  /**
   * Null-safe overload; a null model element has no facet.
   */
  @Nullable
  public static EjbFacet getEjbFacet(JavaeeModelElement element) {
    return element != null ? EjbModuleUtil.getEjbFacet(element) : null;
  }

  public static boolean isEjbVersion1x(JavaeeModelElement bean) {
    return getVersion(bean) == EjbDescriptorVersion.EJB_VERSION_1_X;
  }

  /**
   * Uses the facet's descriptor version when the element belongs to an EJB facet. Without a facet,
   * it returns 3.1 if javax.ejb.Singleton resolves in the project, otherwise 3.0.
   */
  @NotNull
  public static EjbDescriptorVersion getVersion(final JavaeeModelElement element) {
    final EjbFacet ejbFacet = getEjbFacet(element);
    final EjbDescriptorVersion version;
    if (ejbFacet != null) {
      version = getVersion(ejbFacet);
    }
    else {
      version = areEjb31ClassesAvailable(element.getPsiManager().getProject()) ? EjbDescriptorVersion.EJB_VERSION_3_1 : EjbDescriptorVersion.EJB_VERSION_3_0;
    }
    return version;
  }

  /**
   * Without an ejb-jar root element, the Singleton check chooses between 3.1 and 3.0; with one,
   * the descriptor file containing it decides.
   */
  @NotNull
  public static EjbDescriptorVersion getVersion(@NotNull final EjbFacet ejbFacet) {
    final EjbJar ejbJar = ejbFacet.getXmlRoot();
    if (ejbJar == null) {
      final Project project = ejbFacet.getModule().getProject();
      return areEjb31ClassesAvailable(project) ? EjbDescriptorVersion.EJB_VERSION_3_1 : EjbDescriptorVersion.EJB_VERSION_3_0;
    }
    else {
      return getEjbJarVersion(DomService.getInstance().getContainingFile(ejbJar));
    }
  }

  /**
   * javax.ejb.Singleton first appeared with EJB 3.1, so whether it resolves in the project serves
   * as the version signal when no descriptor says otherwise.
   */
  private static boolean areEjb31ClassesAvailable(final Project project) {
    return JamCommonUtil.isClassAvailable(project, "javax.ejb.Singleton");
  }

  /**
   * Resolution order: a root version attribute of 3.2, then the root namespace, then the DOCTYPE
   * public id, then the classpath check. Example: a root in the Java EE namespace with version 3.1
   * returns EJB_VERSION_3_1. A root in the J2EE namespace returns 2.1 without reading its version
   * attribute.
   */
  @NotNull
  public static EjbDescriptorVersion getEjbJarVersion(@NotNull final XmlFile file) {
    final XmlDocument document = file.getDocument();
    if (document != null) {
      final XmlTag tag = document.getRootTag();
      if (tag != null && tag.isValid()) {
        final String namespace = tag.getNamespace();
        // The 3.2 check ignores the namespace, so any valid root carrying version="3.2" is read as
        // 3.2.
        if ("3.2".equals(tag.getAttributeValue("version"))) {
          return EjbDescriptorVersion.EJB_VERSION_3_2;
        }
        if ("http://java.sun.com/xml/ns/javaee".equals(namespace)) {
          final String version = tag.getAttributeValue("version");
          if ("3.0".equals(version)) {
            return EjbDescriptorVersion.EJB_VERSION_3_0;
          } else if ("3.1".equals(version)) {
            return EjbDescriptorVersion.EJB_VERSION_3_1;
          } else {
            // A Java EE namespace root whose version is missing or not 3.0 or 3.1 falls back to
            // the Singleton classpath check.
            return areEjb31ClassesAvailable(file.getProject()) ? EjbDescriptorVersion.EJB_VERSION_3_1 : EjbDescriptorVersion.EJB_VERSION_3_0;
          }
        } else if ("http://java.sun.com/xml/ns/j2ee".equals(namespace)) {
          return EjbDescriptorVersion.EJB_VERSION_2_1;
        } else if ("http://java.sun.com/dtd/ejb-jar_2_0.dtd".equals(namespace)) {
          return EjbDescriptorVersion.EJB_VERSION_2_0;
        } else if ("http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd".equals(namespace)) {
          return EjbDescriptorVersion.EJB_VERSION_1_X;
        } else if ("http://java.sun.com/j2ee/dtds/ejb-jar_1_0.dtd".equals(namespace)) {
          return EjbDescriptorVersion.EJB_VERSION_1_X;
        }
      }

      // Reached when there is no valid root tag or its namespace matched none of the known values,
      // as with DTD-based descriptors whose root has no namespace.
      final XmlProlog prolog = document.getProlog();
      if (prolog != null) {
        final XmlDoctype doctype = prolog.getDoctype();
        if (doctype != null && doctype.isValid()) {
          final String publicId = doctype.getPublicId();
          if ("-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN".equals(publicId)) {
            return EjbDescriptorVersion.EJB_VERSION_2_0;
          } else if ("-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN".equals(publicId)) {
            return EjbDescriptorVersion.EJB_VERSION_1_X;
          } else if ("-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.0//EN".equals(publicId)) {
            return EjbDescriptorVersion.EJB_VERSION_1_X;
          } else {
            // Any other valid DOCTYPE, including one without a public id, is read as 2.0.
            return EjbDescriptorVersion.EJB_VERSION_2_0;
          }
        }
      }
    }

    // Without a document, or without a valid DOCTYPE, the classpath check picks 3.1 or 3.0.
    return areEjb31ClassesAvailable(file.getProject()) ? EjbDescriptorVersion.EJB_VERSION_3_1 : EjbDescriptorVersion.EJB_VERSION_3_0;
  }


  /**
   * Wraps the class from findClass in a class type, or returns null when it does not resolve.
   */
  @Nullable
  public static PsiType findType(final CmrField cmrField) {
    final PsiClass aClass = findClass(cmrField);
    if (aClass == null) return null;
    return JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createType(aClass);
  }


  /**
   * When the field declares a collection type, that fully qualified name is resolved only within
   * the java.util package. Without a declared type, the result is the opposite entity's local
   * interface. Returns null when java.util cannot be found or no opposite entity exists.
   */
  @Nullable
  public static PsiClass findClass(final CmrField cmrField) {
    CmrFieldType fieldType = cmrField.getCmrFieldType().getValue();
    if (fieldType != null) {
      PsiManager psiManager = cmrField.getPsiManager();
      PsiPackage psiPackage = JavaPsiFacade.getInstance(psiManager.getProject()).findPackage("java.util");
      if (psiPackage == null) return null;
      // The false argument keeps the search to java.util itself, excluding its subpackages.
      return JavaPsiFacade.getInstance(psiManager.getProject()).findClass(fieldType.getValue(), PackageScope.packageScope(psiPackage, false));
    }
    else {
      final EntityBean targetEjb = cmrField.getOppositeEntity();
      return targetEjb == null ? null : targetEjb.getLocal().getValue();
    }
  }


  /**
   * Switches to the XML-descriptor implementation of the entity before scanning, then returns the
   * first CMR field whose name equals name; a null name returns null at once.
   */
  @Nullable
  public static CmrField findCmrField(EntityBean ejb, String name) {
    if (name == null) return null;

    ejb = ModelMergerUtil.getImplementation(ejb, com.intellij.javaee.model.xml.ejb.EntityBean.class);

    for (CmrField cmrField : ejb.getCmrFields()) {
      if (Comparing.equal(cmrField.getCmrFieldName().getValue(), name)) return cmrField;
    }

    return null;
  }

  /**
   * Same scan over CMP fields as findCmrField. The match is cast unchecked to T, the type inferred
   * at the call site.
   */
  @Nullable
  public static <T extends CmpField> T findCmpField(EntityBean ejb, String name) {
    if (name == null) return null;

    ejb = ModelMergerUtil.getImplementation(ejb, com.intellij.javaee.model.xml.ejb.EntityBean.class);

    for (CmpField field : ejb.getCmpFields()) {
      if (Comparing.equal(field.getFieldName().getValue(), name)) return (T)field;
    }

    return null;
  }

  /**
   * An explicit primkey-field decides alone: only that field is the key. Without one, a field is
   * part of the key when the primary key class declares a field with the same name ignoring case.
   * Example: orderId matches a key field OrderID. A field whose bean is unresolved is never a key.
   */
  public static boolean isPK(CmpField field) {
    final EntityBean bean = field.getEntityBean();
    if (bean == null) return false;

    final CmpField primkeyField = bean.getPrimkeyField().getValue();
    if (primkeyField != null) return primkeyField.equals(field);

    String name = field.getFieldName().getValue();
    if (name != null) {
      final PsiClass pkClass = bean.getPrimKeyClass().getValue();
      if (pkClass != null) {
        // getFields returns only fields declared directly in the key class, not inherited ones.
        for (PsiField field1 : pkClass.getFields()) {
          if (name.equalsIgnoreCase(field1.getName())) return true;
        }
      }
    }

    return false;
  }


  /**
   * First of findEjbsByLink's results, or null when it found none.
   */
  @Nullable
  public static EnterpriseBean findEjbByLink(final JavaeeFacet facet, final PsiClass psiInterface, String beanName) {
    final List<EnterpriseBean> list = findEjbsByLink(facet, psiInterface, beanName);
    return list.size() > 0 ? list.get(0) : null;
  }

  /**
   * First tries to resolve beanName as an ejb-link within facet, and a hit is returned alone.
   * Otherwise it collects the beans for which psiInterface plays a bean-class or interface role,
   * ignoring interceptor roles. When beanName is non-empty, only beans with that exact name are
   * kept. The LinkedHashSet removes duplicates and keeps role order. With no interface, the result
   * is an empty list.
   */
  @NotNull
  public static List<EnterpriseBean> findEjbsByLink(final @Nullable JavaeeFacet facet, final PsiClass psiInterface, String beanName) {
    final EnterpriseBean bean = EjbLinkResolveConverter.resolveEnterpriseBean(beanName, facet);
    if (bean != null) {
      return Collections.singletonList(bean);
    }

    if (psiInterface != null) {
      LinkedHashSet<EnterpriseBean> result = new LinkedHashSet<EnterpriseBean>();
      for (EjbClassRole ejbClassRole : OldEjbRolesUtil.getEjbRoles(psiInterface)) {
        switch (ejbClassRole.getType()) {
          case EJB_CLASS_ROLE_EJB_CLASS:
          case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
          case EJB_CLASS_ROLE_LOCAL_INTERFACE:
          case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
          case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
          case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
          case EJB_CLASS_ROLE_HOME_INTERFACE:
          case EJB_CLASS_ROLE_REMOTE_INTERFACE:
            EnterpriseBean ejb = ejbClassRole.getEnterpriseBean();
            // An empty or null beanName disables the name filter, so every bean reachable through
            // the interface is returned.
            if (!StringUtil.isEmpty(beanName) && !Comparing.equal(beanName, ejb.getEjbName().getValue())) continue;
            result.add(ejb);
            break;
        }
      }
      return new ArrayList<EnterpriseBean>(result);
    }

    return Collections.emptyList();
  }

  /**
   * Searches the module's project, restricted to the module, and casts the first bean with that
   * name unchecked to the caller's T.
   */
  @Nullable
  public static <T extends EnterpriseBean> T findEjbByName(final Module module, final String name) {
    return (T)findEjbByName(module.getProject(), module, name);
  }

  /**
   * Matches the interceptor-class text exactly as written, without resolving it; the first match
   * wins and a null name yields null.
   */
  @Nullable
  public static Interceptor findInterceptorByClassName(final InterceptorSet interceptorSet, final String name) {
    if (name == null) return null;
    for (Interceptor interceptor : interceptorSet.getInterceptors()) {
      if (name.equals(interceptor.getInterceptorClass().getStringValue())) return interceptor;
    }
    return null;
  }

  /**
   * Linear scan over EjbCommonModelUtil.getAllEjbs; the first bean whose name equals name wins,
   * and a null name returns null immediately.
   */
  @Nullable
  private static EnterpriseBean findEjbByName(final Project project, final @Nullable Module module, final String name) {
    if (name == null) return null;
    for (EnterpriseBean enterpriseBean : EjbCommonModelUtil.getAllEjbs(project, module, null)) {
      if (name.equals(enterpriseBean.getEjbName().getValue())) return enterpriseBean;
    }
    return null;
  }

  /**
   * Searches the facet's module, or returns null when no facet is given.
   */
  @Nullable
  public static EnterpriseBean findCommonEjbByName(final @Nullable EjbFacet ejbFacet, final String name) {
    if (ejbFacet != null) {
      return findEjbByName(ejbFacet.getModule(), name);
    }
    else {
      return null;
    }
  }

  /**
   * Keeps, in their descriptor order, the CMP fields that isPK accepts.
   */
  public static List<CmpField> getPkFields(EntityBean ejb) {
    return ContainerUtil.findAll(ejb.getCmpFields(), object -> isPK((CmpField)object));
  }


  /**
   * name must not be null. A relation without a name never matches, and the first relation with an
   * equal name is returned.
   */
  @Nullable
  public static EjbRelation findRelation(final List<? extends EjbRelation> list, final String name) {
    return ContainerUtil.find(list.iterator(), object -> name.equals(((EjbRelation)object).getEjbRelationName().getValue()));
  }

  public static EntityBean getEntityBean(final CmrField field) {
    return field.getOppositeField().getOppositeEntity();
  }

  public static void deleteModelElement(JavaeeModelElement element, JamUserResponse userResponse) {
    CommonModelManager.getInstance().deleteModelElement(element, userResponse);
  }

  @Nullable
  public static String getDisplayName(Object element) {
    return JamCommonUtil.getDisplayName(element);
  }

  /**
   * Collects the PSI elements that back a CMP field, for example to show or rename them together.
   * For CMP 1.x, the bean class's own Java field of that name comes first. Then come getters and
   * setters from the local interface, remote interface and bean class. A missing name or bean
   * gives an empty list.
   */
  public static Collection<PsiElement> collectFieldAccessors(CmpField cmpField) {
    final String name = cmpField.getFieldName().getValue();
    if (name == null) return Collections.emptyList();
    final EntityBean ejb = cmpField.getEntityBean();
    if (ejb == null) return Collections.emptyList();
    ArrayList<PsiElement> result = new ArrayList<PsiElement>();
    if (ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_1_X) {
      collectProperty(result, ejb.getEjbClass().getValue(), name);
    }
    // The type from findType narrows the accessor search; when it is null, accessors of any type
    // match.
    final PsiType type = findType(cmpField);

    collectPropertyAccessors(result, ejb.getLocal().getValue(), false, name, type);
    collectPropertyAccessors(result, ejb.getRemote().getValue(), true, name, type);
    collectPropertyAccessors(result, ejb.getEjbClass().getValue(), false, name, type);
    return result;
  }

  /**
   * isRemote doubles as the checkSuperClasses flag, so superclasses are searched only for the
   * remote interface.
   */
  private static void collectPropertyAccessors(final ArrayList<? super PsiElement> result,
                                               final PsiClass aClass,
                                               final boolean isRemote,
                                               final String name,
                                               final PsiType type) {
    if (aClass == null) return;
    PsiMethod getter = findGetter(aClass, name, type, isRemote);
    if (getter != null) {
      result.add(getter);
    }
    PsiMethod setter = findSetter(aClass, name, type, isRemote);
    if (setter != null) {
      result.add(setter);
    }
  }

  private static void collectProperty(final List<? super PsiElement> list, final PsiClass aClass, final String name) {
    if (aClass == null) return;

    // Only fields declared directly in the bean class are found, not inherited ones.
    final PsiField field = aClass.findFieldByName(name, false);
    if (field != null) list.add(field);
  }

  /**
   * Returns the relation getters followed by the relation setters, as reported by EjbRelationUtil.
   */
  public static List<PsiElement> collectFieldAccessors(CmrField cmrField) {
    SmartList<PsiElement> list = new SmartList<PsiElement>();
    list.addAll(EjbRelationUtil.getGetters(cmrField));
    list.addAll(EjbRelationUtil.getSetters(cmrField));

    return list;

  }

  /**
   * Maps a file to the environment groups it represents. A virtual editor file for a bean or
   * interceptor gives that single element. A Java file gives every bean and interceptor one of its
   * classes serves. The facet's own ejb-jar descriptor gives all groups of that facet. Any other
   * file, or an element that no longer resolves, gives an empty list.
   */
  public static Collection<? extends EnvironmentGroup> getEnterpriseBeansAndInterceptors(final VirtualFile virtualFile, final Project project) {

    if (virtualFile instanceof EjbAsVirtualFile) {
      final EjbAsVirtualFile ejbAsVirtualFile = (EjbAsVirtualFile)virtualFile;
      final EnterpriseBean ejb = ejbAsVirtualFile.findElement(project);
      if (ejb != null) {
        return Collections.singletonList(ejb);
      }
    }
    else if (virtualFile instanceof InterceptorAsVirtualFile) {
      final InterceptorAsVirtualFile interceptorAsVirtualFile = (InterceptorAsVirtualFile)virtualFile;
      final Interceptor interceptor = interceptorAsVirtualFile.findElement(project);
      if (interceptor != null) {
        return Collections.singletonList(interceptor);
      }
    }
    else {

      final PsiManager psiManager = PsiManager.getInstance(project);
      final PsiFile file = psiManager.findFile(virtualFile);

      if (file instanceof PsiJavaFile) {
        return getEnterpriseBeansAndInterceptors(file);
      }

      if (file != null) {
        EjbFacet facet = EjbUtil.getEjbFacet(file);
        if (facet != null) {
          ConfigFile descriptor = facet.getEjbJarDescriptor();
          // Identity comparison: only the facet's own descriptor file qualifies, not other XML
          // files in the module.
          if (descriptor != null && descriptor.getXmlFile() == file) {
            return getAllEnvironmentGroups(project, null, facet);
          }
        }
      }
    }

    return Collections.emptyList();
  }



  /**
   * Collects one environment group per class role in scope. A role's interceptor is preferred when
   * present, otherwise its bean.
   */
  public static Collection<EnvironmentGroup> getAllEnvironmentGroups(Project project, Module module, EjbFacet facet) {
    return EjbCommonModelUtil.mapEjbClassRoles(new ArrayList<EnvironmentGroup>(), project, module, facet, object -> {
      EjbClassRole ejbClassRole = (EjbClassRole)object;
      return ejbClassRole.getInterceptor() == null? ejbClassRole.getEnterpriseBean() : ejbClassRole.getInterceptor();
    });
  }


  /**
   * Only files that are both PsiJavaFile and in the Java language are examined, and only their
   * top-level classes. Here a role's bean is preferred over its interceptor. The HashSet removes
   * groups reached through several classes or roles.
   */
  @NotNull
  public static Set<? extends EnvironmentGroup> getEnterpriseBeansAndInterceptors(final PsiFile psiFile) {
    if (psiFile instanceof PsiJavaFile && JavaLanguage.INSTANCE.equals(psiFile.getLanguage())) {
      final HashSet<EnvironmentGroup> result = new HashSet<>();
      final PsiJavaFile psiJavaFile = (PsiJavaFile) psiFile;
      for (PsiClass psiClass : psiJavaFile.getClasses()) {
        for (EjbClassRole ejbClassRole : OldEjbRolesUtil.getEjbRoles(psiClass)) {
          if (ejbClassRole.getEnterpriseBean() != null) {
            result.add(ejbClassRole.getEnterpriseBean());
          } else if (ejbClassRole.getInterceptor() != null) {
            result.add(ejbClassRole.getInterceptor());
          }
        }
      }
      return result;
    } else {
      return Collections.emptySet();
    }
  }

  /**
   * Reverse of findEjbImplementations: for a method implemented in a bean class, it returns the
   * interface methods it implements across all beans, de-duplicated and in no defined order. The
   * result is cached in the method's user data and tracked against the bean classes, facet
   * trackers and the out-of-code-block modification count.
   */
  public static PsiMethod[] findEjbDeclarations(PsiMethod method) {
    CachedValue<PsiMethod[]> cachedValue = method.getUserData(EJB_DECLARATIONS_KEY);
    if (cachedValue == null) {
      cachedValue = CachedValuesManager.getManager(method.getProject()).createCachedValue(() -> {
        final HashSet<PsiMethod> methodList = new HashSet<>();
        final HashSet<Object> dependencyItemsList = new HashSet<>();

        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
        // As in the implementations map, a method without roles still records its class's beans so
        // the empty result is rebuilt once a role appears.
        if (roles.length == 0) {
          for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(method.getContainingClass())) {
            final EnterpriseBean ejb = role.getEnterpriseBean();
            if (ejb != null) {
              ContainerUtil.addIfNotNull(dependencyItemsList, ejb.getEjbClass().getValue());
              final EjbFacet ejbFacet = role.getFacet();
              ContainerUtil.addIfNotNull(dependencyItemsList, ejbFacet.getModificationTracker());
            }
          }
        }
        for (EjbMethodRole role : roles) {
          // Only implementation roles of the EjbImplMethodRoleImpl class contribute declarations;
          // null entries are dropped.
          if (role instanceof EjbImplMethodRoleImpl) {
            ContainerUtil.addAllNotNull(methodList, ((EjbImplMethodRole)role).findDeclarationsInEjb());
            ContainerUtil.addIfNotNull(dependencyItemsList, role.getEnterpriseBean().getEjbClass().getValue());
            ContainerUtil.addIfNotNull(dependencyItemsList, role.getFacet().getModificationTracker());
          }
        }
        dependencyItemsList.add(PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        PsiMethod[] methods = methodList.size() == 0 ? PsiMethod.EMPTY_ARRAY : methodList.toArray(PsiMethod.EMPTY_ARRAY);
        final Object[] dependencies = dependencyItemsList.toArray();
        return new CachedValueProvider.Result<>(methods, dependencies);
      }, false);

      method.putUserData(EJB_DECLARATIONS_KEY, cachedValue);
    }
    return cachedValue.getValue();
  }

  /**
   * Builds every role aClass can play for one given bean. A role matches when the configured class
   * is aClass itself or inherits from it, so super-interfaces of a bean's local interface also get
   * the local-interface role. Non-interfaces can only match the bean-class role, and interfaces
   * only interface roles. Interceptor roles are never produced. Each role carries aClass's facet,
   * which may be null.
   */
  public static List<EjbClassRole> getEjbClassRolesByClass(PsiClass aClass, EnterpriseBean ejb) {
    final EjbFacet facet = EjbUtil.getEjbFacet(aClass);
    final SmartList<EjbClassRole> list = new SmartList<>();
    final boolean intf = aClass.isInterface();

    for (EjbClassRoleEnum type : EjbClassRoleEnum.values()) {
      boolean good = false;
      switch (type) {
        case EJB_CLASS_ROLE_EJB_CLASS:
          if (!intf) {
            final PsiClass ejbClass = ejb.getEjbClass().getValue();
            // isInheritor with deep set to true also accepts indirect supertypes, such as an
            // abstract base two levels above the bean class.
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          break;
        case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
          if (intf && ejb instanceof EjbWithHome) {
            final PsiClass ejbClass = ((EjbWithHome)ejb).getLocalHome().getValue();
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          break;

        case EJB_CLASS_ROLE_LOCAL_INTERFACE:
          if (intf && ejb instanceof EjbWithHome) {
            final PsiClass ejbClass = ((EjbWithHome)ejb).getLocal().getValue();
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          else if (intf && ejb instanceof MessageDrivenBean) {
            final PsiClass ejbClass = ((MessageDrivenBean)ejb).getMessageListenerInterface().getValue();
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          break;
        case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
          if (intf && ejb instanceof SessionBean) {
            for (GenericValue<PsiClass> value : ((SessionBean)ejb).getBusinessLocals()) {
              PsiClass ejbClass = value.getValue();
              if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
                good = true;
                // This break leaves only the loop over business interfaces; the switch ends at the
                // following break.
                break;
              }
            }
          }
          break;

        case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
          if (intf && ejb instanceof SessionBean) {
            for (GenericValue<PsiClass> value : ((SessionBean)ejb).getBusinessRemotes()) {
              PsiClass ejbClass = value.getValue();
              if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
                good = true;
                break;
              }
            }
          }
          break;

        case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
          if (intf && ejb instanceof SessionBean) {
            final PsiClass ejbClass = ((SessionBean)ejb).getServiceEndpoint().getValue();
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          break;
        case EJB_CLASS_ROLE_HOME_INTERFACE:
          if (intf && ejb instanceof EjbWithHome) {
            final PsiClass ejbClass = ((EjbWithHome)ejb).getHome().getValue();
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          break;
        case EJB_CLASS_ROLE_REMOTE_INTERFACE:
          if (intf && ejb instanceof EjbWithHome) {
            final PsiClass ejbClass = ((EjbWithHome)ejb).getRemote().getValue();
            if (ejbClass != null && (ejbClass == aClass || ejbClass.isInheritor(aClass, true))) {
              good = true;
            }
          }
          break;
        case EJB_CLASS_ROLE_INTERCEPTOR_CLASS:
          break;
      }

      if (good) {
        list.add(new EjbClassRoleImpl(type, ejb, facet));
      }

    }
    return list;
  }

  /**
   * Unlike getEjbClassRolesByClass, aClass must be exactly the configured class (identity), not a
   * supertype. Returns true on the first role of the requested type that matches, and false for an
   * empty roles array.
   */
  public static boolean isTopLevelClass(final PsiClass aClass, final EjbClassRoleEnum type, EjbClassRole[] classRoles) {
    for (EjbClassRole role : classRoles) {
      if (role.getType() == type) {
        final EnterpriseBean ejb = role.getEnterpriseBean();
        final Interceptor interceptor = role.getInterceptor();
        
        switch (type) {
          case EJB_CLASS_ROLE_EJB_CLASS:
            if (aClass == ejb.getEjbClass().getValue()) {
              return true;
            }
            break;
          case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
            if (ejb instanceof EjbWithHome && aClass == ((EjbWithHome)ejb).getLocalHome().getValue()) {
              return true;
            }
            break;
          case EJB_CLASS_ROLE_LOCAL_INTERFACE:
            if (ejb instanceof EjbWithHome && aClass == ((EjbWithHome)ejb).getLocal().getValue()) {
              return true;
            }
            break;
          case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE:
            if (ejb instanceof SessionBean) {
              for (GenericValue<PsiClass> value : ((SessionBean)ejb).getBusinessLocals()) {
                if (aClass == value.getValue()) {
                  return true;
                }
              }
            }
            break;
          case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE:
            if (ejb instanceof SessionBean) {
              for (GenericValue<PsiClass> value : ((SessionBean)ejb).getBusinessRemotes()) {
                if (aClass == value.getValue()) {
                  return true;
                }
              }
            }
            break;
          case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE:
            if (ejb instanceof SessionBean && aClass == ((SessionBean)ejb).getServiceEndpoint().getValue()) {
              return true;
            }
            break;
          case EJB_CLASS_ROLE_HOME_INTERFACE:
            if (ejb instanceof EjbWithHome && aClass == ((EjbWithHome)ejb).getHome().getValue()) {
              return true;
            }
            break;
          case EJB_CLASS_ROLE_REMOTE_INTERFACE:
            if (ejb instanceof EjbWithHome && aClass == ((EjbWithHome)ejb).getRemote().getValue()) {
              return true;
            }
            break;
          case EJB_CLASS_ROLE_INTERCEPTOR_CLASS:
            // For interceptor roles the interceptor, not the bean, supplies the class to compare.
            if (aClass == interceptor.getInterceptorClass().getValue()) {
              return true;
            }
            break;
        }
      }
    }
    return false;
  }

  /**
   * True when psiClass, searched with its supertypes, has a method with psiMethod's signature
   * other than psiMethod itself and not declared in java.lang.Object. Signatures such as equals or
   * hashCode therefore never count.
   */
  private static boolean isInheritedFromInterface(final PsiMethod psiMethod, final PsiClass psiClass) {
    PsiMethod method = psiClass.findMethodBySignature(psiMethod, true);

    if (method != null && psiMethod != method &&
        !"java.lang.Object".equals(method.getContainingClass().getQualifiedName())) {
      return true;
    }
    return false;
  }

  /**
   * A method declared directly in one of the interfaces counts at once. Otherwise any interface
   * offering a matching non-Object method by signature does. An empty collection yields false.
   */
  public static boolean isInheritedFromBusinessInterface(final PsiMethod psiMethod, Collection<? extends PsiClass> interfaces) {
    if (interfaces.contains(psiMethod.getContainingClass())) return true;

    for (PsiClass psiClass : interfaces) {
      if (isInheritedFromInterface(psiMethod, psiClass)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Resolves the standard interface that EnterpriseBeanType names for the bean's kind and checks
   * deep inheritance. The result is false when the bean class, the interface name or the interface
   * class cannot be resolved.
   */
  public static boolean implementsStandardEjbInterface(final EnterpriseBean ejb) {
    final PsiClass ejbClass = ejb.getEjbClass().getValue();
    final String baseEjbInterface = EnterpriseBeanType.getEnterpriseBeanType(ejb).getStandardInterface();
    if (ejbClass == null || baseEjbInterface == null) return false;
    final PsiClass basePsiClass = JavaPsiFacade.getInstance(ejbClass.getProject()).findClass(baseEjbInterface,
                                                                                      GlobalSearchScope.allScope(ejbClass.getProject()));
    return basePsiClass != null && ejbClass.isInheritor(basePsiClass, true);
  }

  /**
   * An XML tag maps to the CMP field its DOM element stands for. A method qualifies only with a
   * CMP getter or setter role, declaration or implementation, and its field is then found by
   * accessor name. Everything else yields null.
   */
  @Nullable
  public static CmpField getCmpField(final PsiElement element) {
    if (element instanceof XmlTag) {
      XmlTag xmlTag = (XmlTag)element;
      DomElement domElement = DomManager.getDomManager(element.getProject()).getDomElement(xmlTag);
      if (domElement instanceof CmpField) {
        return (CmpField)domElement;
      }
    }

    if (element instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)element;
      EjbMethodRole role = EjbHelper.getEjbHelper().getEjbRole(method);
      if (role == null || role.getEnterpriseBean() == null) return null;
      EjbMethodRoleEnum type = role.getType();
      if (type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL ||
          type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL ||
          type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL ||
          type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL) {
        return findCmpField(role.getEnterpriseBean(), method);
      }
    }

    return null;
  }

  /**
   * Same as getCmpField, for CMR tags and CMR getter or setter roles.
   */
  @Nullable
  public static CmrField getCmrField(final PsiElement element) {
    if (element instanceof XmlTag) {
      XmlTag xmlTag = (XmlTag)element;
      DomElement domElement = DomManager.getDomManager(element.getProject()).getDomElement(xmlTag);
      if (domElement instanceof CmrField) {
        return (CmrField)domElement;
      }
    }

    if (element instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)element;
      EjbMethodRole role = EjbHelper.getEjbHelper().getEjbRole(method);
      if (role == null || role.getEnterpriseBean() == null) return null;
      EjbMethodRoleEnum type = role.getType();
      if (type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL ||
          type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL ||
          type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL ||
          type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL) {
        return findCmrField(role.getEnterpriseBean(), method);
      }
    }

    return null;
  }

  @NotNull
  public static List<? extends EjbMethod> getEjbMethods(final EnterpriseBean ejb) {
    return ejb.getEjbMethods();
  }

  /**
   * Keeps the interfaces whose role kind matches the remote flag; pairs on the other side map to
   * null.
   */
  @NotNull
  public static List<PsiClass> getComponentInterfaces(final EnterpriseBean ejb, final boolean remote) {
    return EjbCommonModelUtil.collectEjbClasses(ejb, false, false, true, object -> {
      final Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair = (Pair<GenericValue<PsiClass>, EjbClassRoleEnum>)object;
      return pair.getSecond().isRemote() == remote ? pair.getFirst().getValue() : null;
    });
  }

  /**
   * Reuses the EnterpriseBeanSet overload. set must also be an EnterpriseBeanSet or the cast
   * throws ClassCastException, and the element type EjbBase is asserted only by the unchecked
   * cast.
   */
  public static List<EjbBase> getAllEjbs(EnterpriseBeans set) {
    return (List<EjbBase>)(List)getAllEjbs((EnterpriseBeanSet)set);
  }

  /**
   * Returns a new list with entities first, then sessions, then message-driven beans; changes to
   * it do not affect set.
   */
  public static List<EnterpriseBean> getAllEjbs(EnterpriseBeanSet set) {
    ArrayList<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    result.addAll(set.getEntities());
    result.addAll(set.getSessions());
    result.addAll(set.getMessageDrivens());
    return result;
  }

  /**
   * Comparing.equal is null-safe, so a null name matches a bean whose name is unset. The first
   * match is cast unchecked to T.
   */
  @Nullable
  public static <T extends EnterpriseBean> T findEjbByName(EnterpriseBeans beanSet, String name) {
    for (EnterpriseBean enterpriseBean : getAllEjbs(beanSet)) {
      if (Comparing.equal(enterpriseBean.getEjbName().getValue(), name)) {
        return (T)enterpriseBean;
      }
    }

    return null;
  }

  /**
   * Returns the sorted type names accepted as injectable resources: String, each primitive with
   * its wrapper, and the listed container resource types. A bean class adds the context class for
   * its own bean kind. An interceptor class adds the context class of every bean kind.
   */
  public static Set<String> getAllowedResourceTypeNames(PsiClass aClass) {
    TreeSet<String> typeSet = new TreeSet<String>(Arrays.asList(
        "java.lang.String",
        "char", "java.lang.Character",
        "int", "java.lang.Integer",
        "boolean", "java.lang.Boolean",
        "double", "java.lang.Double",
        "byte", "java.lang.Byte",
        "short", "java.lang.Short",
        "long", "java.lang.Long",
        "float", "java.lang.Float",

        "javax.sql.DataSource",
        "javax.resource.cci.ConnectionFactory",
        "javax.jms.ConnectionFactory",
        "javax.jms.QueueConnectionFactory",
        "javax.jms.TopicConnectionFactory",
        "javax.jms.Destination",
        "javax.jms.Queue",
        "javax.jms.Topic",
        "javax.transaction.UserTransaction",
        "javax.transaction.TransactionSynchronizationRegistry",
        "javax.ejb.EJBContext",
        "javax.ejb.TimerService",
        "javax.enterprise.concurrent.ManagedExecutorService",
        "javax.mail.Session",

        "javax.naming.Context",

        "org.omg.CORBA.ORB"
    ));

    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        typeSet.add(EnterpriseBeanType.getEnterpriseBeanType(role.getEnterpriseBean()).getContextClassName());
      }
      else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        for (EnterpriseBeanType t : EnterpriseBeanType.values()) {
          typeSet.add(t.getContextClassName());
        }
      }
    }
    return typeSet;
  }

  /**
   * Returns the highest descriptor version among the beans and interceptors that psiClass serves,
   * compared by the enum's declaration order. Returns null when the class has no role.
   */
  @Nullable
  public static EjbDescriptorVersion getMaxEjbVersion(PsiClass psiClass) {
    EjbDescriptorVersion maxVersion = null;
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
      // An interceptor role is measured by the interceptor's version and any other role by its
      // bean's version; the cast assumes both are JavaeeModelElement instances.
      final EnvironmentGroup environmentGroup = role.getInterceptor() == null ? role.getEnterpriseBean() : role.getInterceptor();
      final EjbDescriptorVersion ejbDescriptorVersion = EjbUtil.getVersion((JavaeeModelElement)environmentGroup);

      if (maxVersion == null || maxVersion.compareTo(ejbDescriptorVersion) < 0) {
        maxVersion = ejbDescriptorVersion;
      }
    }
    return maxVersion;
  }
}
