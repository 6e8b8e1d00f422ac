/*
 * Links an EJB bean-class implementation method to the interface methods that declare it, with the
 * role type choosing the rule. Each role type maps a method such as ejbCreateX, ejbFindX or
 * ejbHomeX to a name and parameter list, cached once as a pair of signatures: index 0 is looked up
 * on the local side and index 1 on the remote side. findDeclarationsInEjb searches the bean's
 * component or home interfaces with that pair. suggestDeclarations instead builds concrete
 * PsiMethod copies, a local one without RemoteException and a remote one with it, for generating
 * missing declarations. checkPairingMethods combines these results to decide whether the method is
 * properly paired.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class EjbImplMethodRoleImpl extends EjbMethodRoleImpl implements EjbImplMethodRole {
  /**
   * Used both for name-shape assertions and for logging IncorrectOperationException thrown while
   * editing PSI copies.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.role.EjbImplMethodRole");

  /**
   * Lazily filled by suggestDeclarationPrototypes; null means not yet computed, and an empty array
   * means computed but not applicable. Nothing in this class clears it, so it is computed at most
   * once per instance.
   */
  private MethodSignature[] myDeclarations;

  /**
   * Its length of 3 is why the home helpers read charAt(3) as the first character after the prefix
   * and take the substring from index 4.
   */
  @NonNls protected static final String EJB_PREFIX = "ejb";
  @NonNls protected static final String EJB_HOME_PREFIX = "ejbHome";
  @NonNls protected static final String FIND_PREFIX = "find";
  @NonNls protected static final String EJB_CREATE_PREFIX = "ejbCreate";
  @NonNls protected static final String EJB_POSTCREATE_PREFIX = "ejbPostCreate";

  public EjbImplMethodRoleImpl(PsiMethod method, EjbClassRole bean, EjbMethodRoleEnum type) {
    super(method, bean, type);
  }

  /**
   * Returns the interface methods matching the cached prototypes. Beans without a home yield an
   * empty array, as do role types that have no prototype pair.
   */
  public PsiMethod[] findDeclarationsInEjb() {
    List<PsiMethod> result = new ArrayList<PsiMethod>();
    final EnterpriseBean ejb = getEnterpriseBean();
    if (!(getEnterpriseBean() instanceof EjbWithHome)) return PsiMethod.EMPTY_ARRAY;
    EjbWithHome elementWithHome = (EjbWithHome)ejb;
    MethodSignature[] suggestedDeclarations = suggestDeclarationPrototypes();
    // Prototype helpers always return a pair. An empty cached array (no body, unsupported type, or
    // a bare "ejbHome") skips the search, so the result is empty.
    if (suggestedDeclarations.length == 2) {
      switch (getType()) {
        case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
        case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
        case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
        case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
        case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
          // The interfaces returned for false are searched with prototype 0 and those for true
          // with prototype 1. Matches from every interface accumulate in result, so one
          // implementation can collect several declarations.
          for (PsiClass psiClass : EjbUtil.getComponentInterfaces(ejb, false)) {
            findDeclarationIn(psiClass, suggestedDeclarations[0], result);
          }
          for (PsiClass psiClass : EjbUtil.getComponentInterfaces(ejb, true)) {
            findDeclarationIn(psiClass, suggestedDeclarations[1], result);
          }
          break;
        case EJB_METHOD_ROLE_CREATE_IMPL:
        case EJB_METHOD_ROLE_POST_CREATE_IMPL:
          //find in home
          findDeclarationIn(elementWithHome.getLocalHome().getValue(), suggestedDeclarations[0], result);
          findDeclarationIn(elementWithHome.getHome().getValue(), suggestedDeclarations[1], result);
          break;
        case EJB_METHOD_ROLE_FINDER_IMPL:
        case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL:
          //find in local and remote home interfaces
          findDeclarationIn(elementWithHome.getLocalHome().getValue(), suggestedDeclarations[0], result);
          findDeclarationIn(elementWithHome.getHome().getValue(), suggestedDeclarations[1], result);
          break;
        default:
          break;
      }
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  public PsiMethod[] findAllDeclarations() {
    // Unlike findDeclarationsInEjb, this does not go through the role's prototypes; the lookup is
    // left wholly to EjbUtil.
    return EjbUtil.findEjbDeclarations(getMethod());
  }


  /**
   * Returns null when the method has neither a body nor a trailing ";", when the role type has no
   * suggestion rule, when a home helper rejects an empty name, or when a PSI edit fails; that
   * failure is logged, not thrown. Otherwise it returns a two-element array in local, remote
   * order.
   */
  public PsiMethod[] suggestDeclarations() {
    PsiMethod[] declarations = null;
    if (getMethod().getBody() != null
      || ";".equals(getMethod().getLastChild().getText())
      ) {
      try {
        switch (getType()) {
          case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
          case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
          case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
          case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
          case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
            declarations = suggestBusinessDeclarations();
            break;
          case EJB_METHOD_ROLE_CREATE_IMPL:
          case EJB_METHOD_ROLE_POST_CREATE_IMPL:
            declarations = suggestCreateDeclarations();
            break;
          case EJB_METHOD_ROLE_FINDER_IMPL:
          case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL:
            declarations = suggestHomeDeclarations();
            break;
          default:
            break;
        }
      } catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
    return declarations;
  }

  private MethodSignature[] suggestDeclarationPrototypes() {
    if (myDeclarations == null) {
      PsiElement lastChild;
      // The same completeness guard as suggestDeclarations, but getLastChild() is null-checked
      // before its text is read.
      if (getMethod().getBody() != null
        || ((lastChild = getMethod().getLastChild()) != null && ";".equals(lastChild.getText()))) {
        switch (getType()) {
          case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
          case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
          case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
          case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
          case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
            myDeclarations = suggestBusinessDeclarationPrototypes();
            break;
          case EJB_METHOD_ROLE_CREATE_IMPL:
          case EJB_METHOD_ROLE_POST_CREATE_IMPL:
            myDeclarations = suggestCreateDeclarationPrototypes();
            break;
          case EJB_METHOD_ROLE_FINDER_IMPL:
          case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL:
            myDeclarations = suggestHomeDeclarationPrototypes();
            break;
          default:
            break;
        }
      }
      // An empty array stored here keeps later calls from recomputing a case that has no
      // prototypes.
      if (myDeclarations == null) {
        myDeclarations = MethodSignature.EMPTY_ARRAY;
      }
    }
    return myDeclarations;
  }

  /**
   * Derives home-interface declarations. For ejbHomeCountAll the name becomes countAll. For
   * ejbFindByName it becomes findByName and gains FinderException. Both variants start as copies
   * of the implementation; the local copy drops RemoteException and the remote copy adds it back.
   */
  private PsiMethod[] suggestHomeDeclarations() throws IncorrectOperationException {
    String methodName = getMethod().getName();
    LOG.assertTrue(methodName.startsWith(EJB_PREFIX), methodName);
    // charAt(3) is the letter right after "ejb", so a name like ejbfoo fails this assertion.
    LOG.assertTrue(Character.isUpperCase(methodName.charAt(3)), methodName);       //must be smth like ejbBlahBlah
    final PsiElementFactory factory = JavaPsiFacade.getInstance(getMethod().getProject()).getElementFactory();
    if (methodName.startsWith(EJB_HOME_PREFIX)) { // home business method
      String newName = StringUtil.decapitalize(methodName.substring(EJB_HOME_PREFIX.length()));
      // A method named just "ejbHome" leaves nothing after the prefix, so no declaration is
      // suggested and the caller receives null.
      if (StringUtil.isEmpty(newName)) return null;
      final PsiMethod localCreateMethod = (PsiMethod)getMethod().copy();
      localCreateMethod.getNameIdentifier().replace(JavaPsiFacade.getInstance(getMethod().getProject()).getElementFactory().createIdentifier(newName));
      PsiUtil.removeException(localCreateMethod, "java.rmi.RemoteException");
      final PsiMethod remoteCreateMethod = (PsiMethod)localCreateMethod.copy();
      PsiUtil.addException(remoteCreateMethod, "java.rmi.RemoteException");
      return new PsiMethod[]{localCreateMethod, remoteCreateMethod};
    }
    else {
      // Lowercases the first letter after "ejb" and appends the rest: ejbFindByPrimaryKey gives
      // 'f' + "indByPrimaryKey" = findByPrimaryKey.
      String newName = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(
        EJB_PREFIX.length() + 1);
      final PsiMethod localCreateMethod = (PsiMethod)getMethod().copy();
      localCreateMethod.getNameIdentifier().replace(JavaPsiFacade.getInstance(getMethod().getProject()).getElementFactory().createIdentifier(newName));
      if (newName.startsWith(FIND_PREFIX)) {
        PsiUtil.addException(localCreateMethod, "javax.ejb.FinderException");
      }
      PsiUtil.removeException(localCreateMethod, "java.rmi.RemoteException");
      // The remote copy is taken after the local edits, so it inherits the new name and any
      // FinderException.
      final PsiMethod remoteCreateMethod = (PsiMethod)localCreateMethod.copy();
      PsiUtil.addException(remoteCreateMethod, "java.rmi.RemoteException");

      // This branch casts without a check, so it requires the bean to be an EntityBean.
      EntityBean entityBean = (EntityBean)getEnterpriseBean();
      PsiClass pkClass = entityBean.getPrimKeyClass().getValue();
      final PsiType returnType = localCreateMethod.getReturnType();
      // The match is by text, so a finder declared to return the primary key class, for example
      // OrderKey, gets that type replaced. The local copy returns the local interface and the
      // remote copy returns the remote interface; each replacement is skipped when its interface
      // is not configured.
      if (pkClass != null && returnType != null &&
          returnType.equalsToText(pkClass.getQualifiedName())) { //fix return type
        PsiClass localInterface = entityBean.getLocal().getValue();
        PsiType localInterfaceType = localInterface == null ? null : factory.createType(localInterface);
        if (localInterfaceType != null) {
          localCreateMethod.getReturnTypeElement().replace(factory.createTypeElement(localInterfaceType));
        }

        PsiClass remoteInterface = entityBean.getRemote().getValue();
        PsiType remoteInterfaceType = remoteInterface == null ? null : factory.createType(remoteInterface);
        if (remoteInterfaceType != null) {
          remoteCreateMethod.getReturnTypeElement().replace(factory.createTypeElement(remoteInterfaceType));
        }
      }
      return new PsiMethod[]{localCreateMethod, remoteCreateMethod};
    }
  }

  /**
   * Builds the name-and-parameters signature used to search the homes, for example
   * ejbHomeTotal(int) becomes total(int). Return type and exceptions are not part of the
   * signature, so one object serves as both the local and the remote prototype.
   */
  private MethodSignature[] suggestHomeDeclarationPrototypes() {
    String methodName = getMethod().getName();
    LOG.assertTrue(methodName.startsWith(EJB_PREFIX), methodName);
    LOG.assertTrue(Character.isUpperCase(methodName.charAt(3)), methodName);       //must be smth like ejbBlahBlah
    String newName;
    if (methodName.startsWith(EJB_HOME_PREFIX)) { // home business method
      // Returning null here makes suggestDeclarationPrototypes cache an empty array, so no home
      // lookup is attempted.
      if (methodName.equals(EJB_HOME_PREFIX)) return null;
      newName = Character.toLowerCase(methodName.charAt(EJB_HOME_PREFIX.length())) + methodName.substring(EJB_HOME_PREFIX.length() + 1);
    }
    else {
      newName = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(
        EJB_PREFIX.length() + 1);
    }
    final MethodSignature declaration =
      MethodSignatureUtil.createMethodSignature(newName, getMethod().getParameterList(), null, PsiSubstitutor.EMPTY);

    return new MethodSignature[]{declaration, declaration};
  }

  /**
   * Adds at most one match per class; the search also covers methods inherited by the class. A
   * null class or signature is a silent no-op, which lets callers pass unconfigured interfaces
   * directly.
   */
  private static void findDeclarationIn(PsiClass remoteClass, MethodSignature method, List<PsiMethod> result) {
    if (remoteClass == null || method == null) return;
    final PsiMethod m = MethodSignatureUtil.findMethodBySignature(remoteClass, method, true);
    if (m != null) {
      result.add(m);
    }
  }

  /**
   * Business and accessor declarations keep the implementation's own name. Only the
   * RemoteException clause differs between the local and the remote copy.
   */
  private PsiMethod[] suggestBusinessDeclarations() throws IncorrectOperationException {
    final PsiMethod localCreateMethod = (PsiMethod)getMethod().copy();
    PsiUtil.removeException(localCreateMethod, "java.rmi.RemoteException");
    final PsiMethod remoteCreateMethod = (PsiMethod)localCreateMethod.copy();
    PsiUtil.addException(remoteCreateMethod, "java.rmi.RemoteException");
    return new PsiMethod[]{localCreateMethod, remoteCreateMethod};
  }

  /**
   * Uses the implementation's name unchanged, so an interface matches only when name and parameter
   * types agree.
   */
  private MethodSignature[] suggestBusinessDeclarationPrototypes() {
    final MethodSignature declaration =
      MethodSignatureUtil.createMethodSignature(getMethod().getName(), getMethod().getParameterList(), null, PsiSubstitutor.EMPTY);
    return new MethodSignature[]{declaration, declaration};
  }

  /**
   * Both ejbCreateX and ejbPostCreateX map to createX; for example, ejbPostCreateWithId gives
   * createWithId. The local method is built twice so that the remote variant is derived from its
   * own instance, separate from the returned local one.
   */
  private PsiMethod[] suggestCreateDeclarations() throws IncorrectOperationException {
    PsiMethod method = getMethod();
    String methodName = method.getName();
    LOG.assertTrue(methodName.startsWith(EJB_CREATE_PREFIX) || methodName.startsWith(EJB_POSTCREATE_PREFIX));
    // A name starting with ejbPostCreate never starts with ejbCreate, so the ternary strips
    // exactly the right prefix.
    String newName = "create" + methodName.substring(
      (methodName.startsWith(EJB_CREATE_PREFIX) ? EJB_CREATE_PREFIX : EJB_POSTCREATE_PREFIX).length());
    PsiElementFactory factory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();

    return new PsiMethod[]{
      createNewLocalCreateMethod(factory, newName, method),
      createNewRemoteCreateMethod(createNewLocalCreateMethod(factory, newName, method), factory)};
  }

  /**
   * Starts from the local declaration, so parameters, the public modifier and CreateException
   * carry over. It then switches the return type to the remote interface when one is configured
   * and adds RemoteException.
   */
  private PsiMethod createNewRemoteCreateMethod(PsiMethod localCreateMethod, PsiElementFactory factory)
    throws IncorrectOperationException {
    PsiMethod remoteCreateMethod = (PsiMethod)localCreateMethod.copy();
    PsiType remoteInterfaceType = getRemoteInterfaceType(factory);
    if (remoteInterfaceType != null) {
      remoteCreateMethod.getReturnTypeElement().replace(factory.createTypeElement(remoteInterfaceType));
    }
    PsiUtil.addException(remoteCreateMethod, "java.rmi.RemoteException");
    return remoteCreateMethod;
  }

  /**
   * Returns null, not void, when no remote interface is known; the caller then keeps the local
   * method's return type.
   */
  private PsiType getRemoteInterfaceType(PsiElementFactory factory) {
    if (getEnterpriseBean() instanceof EjbWithHome) {
      final PsiClass remoteInterface = ((EjbWithHome)getEnterpriseBean()).getRemote().getValue();
      return remoteInterface == null ? null : factory.createType(remoteInterface);
    }
    return null;
  }

  /**
   * Builds a fresh declaration rather than copying the implementation, so its return type is the
   * local interface, or void when there is none. It takes the implementation's parameter list, is
   * made public and loses any body so it reads as an interface method. It declares CreateException
   * and never RemoteException.
   */
  private PsiMethod createNewLocalCreateMethod(PsiElementFactory factory, String newName, PsiMethod method) throws IncorrectOperationException {
    PsiType localInterfaceType = getLocalInterfaceType(factory);

    PsiMethod localCreateMethod = factory.createMethod(newName, localInterfaceType);

    localCreateMethod.getParameterList().replace(method.getParameterList());
    PsiUtil.setModifierProperty(localCreateMethod, PsiModifier.PUBLIC, true);
    if (localCreateMethod.getBody() != null) localCreateMethod.getBody().delete();
    PsiUtil.addException(localCreateMethod, "javax.ejb.CreateException");
    PsiUtil.removeException(localCreateMethod, "java.rmi.RemoteException");
    return localCreateMethod;
  }

  /**
   * Falls back to void so the factory always receives a usable return type; for example, a bean
   * with no local interface gets "void createX(...)".
   */
  private PsiType getLocalInterfaceType(PsiElementFactory factory) {
    if (getEnterpriseBean() instanceof EjbWithHome) {
      final PsiClass localInterface = ((EjbWithHome)getEnterpriseBean()).getLocal().getValue();
      return localInterface == null ? PsiType.VOID : factory.createType(localInterface);
    }
    return PsiType.VOID;
  }

  /**
   * Mirrors suggestCreateDeclarations but only produces two equal signatures for lookup; the
   * return type is left out because create methods in the two homes return different interface
   * types.
   */
  private MethodSignature[] suggestCreateDeclarationPrototypes() {
    PsiMethod method = getMethod();
    String methodName = method.getName();
    LOG.assertTrue(methodName.startsWith(EJB_CREATE_PREFIX) || methodName.startsWith(EJB_POSTCREATE_PREFIX));
    String newName = "create" + methodName.substring(
      (methodName.startsWith(EJB_CREATE_PREFIX) ? EJB_CREATE_PREFIX : EJB_POSTCREATE_PREFIX).length());

    return new MethodSignature[]{
      MethodSignatureUtil.createMethodSignature(newName, getMethod().getParameterList(), null, PsiSubstitutor.EMPTY),
      MethodSignatureUtil.createMethodSignature(newName, getMethod().getParameterList(), null, PsiSubstitutor.EMPTY)
    };
  }

  /**
   * Maps each role type to a localized label; any type not listed falls back to the generic
   * implementation label.
   */
  public String getTitle() {
    String desc;
    switch (getType()) {
      case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
        desc = J2EEBundle.message("method.role.business.method.implementation");
        break;
      case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
        desc = J2EEBundle.message("method.role.cmp.field.setter.implementation");
        break;
      case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
        desc = J2EEBundle.message("method.role.cmp.field.getter.implementation");
        break;
      case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
        desc = J2EEBundle.message("method.role.cmr.field.setter.implementation");
        break;
      case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
        desc = J2EEBundle.message("method.role.cmr.field.getter.implementation");
        break;
      case EJB_METHOD_ROLE_CREATE_IMPL:
        desc = J2EEBundle.message("method.role.create.method.implementation");
        break;
      case EJB_METHOD_ROLE_POST_CREATE_IMPL:
        desc = J2EEBundle.message("method.role.post.create.method.implementation");
        break;
      case EJB_METHOD_ROLE_FINDER_IMPL:
        desc = J2EEBundle.message("method.role.finder.method.implementation");
        break;
      case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL:
        desc = J2EEBundle.message("method.role.home.business.method.implementation");
        break;
      case EJB_METHOD_ROLE_SELECTOR_IMPL:
        desc = J2EEBundle.message("method.role.selector.method.implementation");
        break;
      default:
        desc = J2EEBundle.message("method.role.method.implementation");
        break;
    }
    return desc;
  }

  /**
   * Decides per role type whether this implementation must exist. Accessors are required except
   * for EJB 1.x beans. Create methods are required except in message-driven beans. Finders are
   * required only for bean-managed persistence, and the finder branch assumes an EntityBean.
   * Unknown types give false.
   */
  private boolean isImplementationRequired() {
    final EnterpriseBean ejb = getEnterpriseBean();

    switch (getType()) {
      case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
      case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL:
        return true;
      case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
      case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
        return !EjbUtil.isEjbVersion1x(ejb);
      case EJB_METHOD_ROLE_CREATE_IMPL:
      case EJB_METHOD_ROLE_POST_CREATE_IMPL:
        return !(ejb instanceof MessageDrivenBean);
      case EJB_METHOD_ROLE_FINDER_IMPL:
        return ((EntityBean)ejb).getPersistenceType().getValue() == PersistenceType.BEAN;
      case EJB_METHOD_ROLE_SELECTOR_IMPL:
        return true;
      default:
        return false;
    }
  }

  /**
   * @return number of declarations required for this method role: one per existing home interface for create, finder
   *         and home business methods, one per bean class for business methods, none for CMP/CMR accessors
   */
  public int numberOfDeclarationsRequired() {
    // Beans without a home interface never require declarations, whatever the role type.
    if (!(getEnterpriseBean() instanceof EjbWithHome)) return 0;

    final EjbWithHome elementWithHome = (EjbWithHome)getEnterpriseBean();
    switch (getType()) {
      case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
        return EjbCommonModelUtil.getEjbClasses(elementWithHome, false, false, true).size();
      case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
      case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
        return 0;
      case EJB_METHOD_ROLE_CREATE_IMPL:
      case EJB_METHOD_ROLE_POST_CREATE_IMPL:
      case EJB_METHOD_ROLE_FINDER_IMPL:
      case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_IMPL:
        // Counts only the homes whose class resolves: local home and remote home both set gives 1
        // + 1 = 2, and only a remote home gives 0 + 1 = 1.
        return exists2Int(elementWithHome.getLocalHome()) + exists2Int(elementWithHome.getHome());
      default:
        return 0;
    }
  }

  /**
   * Treats an unresolved class reference the same as an absent one.
   */
  private static int exists2Int(GenericValue<PsiClass> genericValue) {
    return genericValue.getValue() != null ? 1 : 0;
  }

  /**
   * Fails when the superclass check fails or no implementation is required for this role.
   * Otherwise, with n required declarations, between 1 and n must be found: for n = 2, finding 0
   * or 3 fails and finding 1 or 2 passes. When n is 0, the interfaces are not searched and the
   * check passes.
   */
  protected boolean checkPairingMethods() {
    if (!super.checkPairingMethods()) return false;
    if (!isImplementationRequired()) return false;
    int n = numberOfDeclarationsRequired();
    if (n != 0) {
      final int current = findDeclarationsInEjb().length;
      return current > 0 && current <= n;
    }
    else {
      return true;
    }
  }
}
