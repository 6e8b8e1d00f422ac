/*
 * Acts as the role of a method declared on an EJB interface, linking it to its implementing
 * methods in the bean class. Implementation prototypes take their names from
 * EjbPsiMethodUtil.suggestImplNames and their parameters from the declaration. They are computed
 * once, cached in myImplementations, and matched by signature against the bean class in
 * findImplementationsInEjbClass. suggestImplementations instead builds editable PSI copies of the
 * declaration, renamed and adjusted by role type, for generating code. isCompletelyImplemented
 * counts matches through EjbUtil's implementation map rather than through the prototypes.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.codeInsight.generation.GenerateMembersUtil;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbPsiMethodUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.MethodSignatureUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EjbDeclMethodRoleImpl extends EjbMethodRoleImpl implements EjbDeclMethodRole {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.role.EjbDeclMethodRole");

  /**
   * Assigned only in suggestImplementationPrototypes, so it keeps the first computed prototypes
   * for the life of this role.
   */
  private MethodSignature[] myImplementations;

  public EjbDeclMethodRoleImpl(PsiMethod method, EjbClassRole classRole, EjbMethodRoleEnum type) {
    super(method, classRole, type);
  }

  /**
   * Counts the implementations of this declaration that the map records for the bean class, with a
   * missing entry counting as zero. Most roles need at least one. An entity bean create
   * declaration needs exactly two, matching the ejbCreate/ejbPostCreate pair built below, so a
   * count of 1 gives false.
   */
  public boolean isCompletelyImplemented() {
    PsiClass ejbClass = getEnterpriseBean().getEjbClass().getValue();
    Map<PsiClass, PsiMethod[]> map = EjbUtil.findEjbImplementationsMap(getMethod());
    PsiMethod[] implementations = map.getOrDefault(ejbClass, PsiMethod.EMPTY_ARRAY);
    int count = implementations.length;
    boolean result = count != 0;
    if (result && getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL && getEnterpriseBean() instanceof EntityBean) {
      result = count == 2;
    }
    return result;
  }

  /**
   * Returns an empty array when the bean class does not resolve. Each cached prototype is searched
   * in the class and its supertypes (the true argument), and prototypes without a match are
   * skipped, so the result may be shorter than the prototype list.
   */
  public final PsiMethod[] findImplementationsInEjbClass() {
    PsiClass implClass = getEnterpriseBean().getEjbClass().getValue();
    if (implClass == null) return PsiMethod.EMPTY_ARRAY;

    MethodSignature[] implMethods = suggestImplementationPrototypes();
    List<PsiMethod> result = new ArrayList<>();
    for (MethodSignature suggestedMethod : implMethods) {
      PsiMethod implMethod = MethodSignatureUtil.findMethodBySignature(implClass, suggestedMethod, true);
      if (implMethod != null) {
        result.add(implMethod);
      }
    }
    return result.size() == 0 ? PsiMethod.EMPTY_ARRAY : result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  public PsiMethod[] suggestImplementations() {
    return suggestImplementations(getMethod(), getEnterpriseBean(), getType());
  }

  private MethodSignature[] suggestImplementationPrototypes() {
    if (myImplementations == null) {
      myImplementations = suggestImplementationPrototypes(getMethod(), getEnterpriseBean(), getType());
    }
    return myImplementations;
  }

  /**
   * The declaration is copied with generic types substituted into a throwaway class so the copy is
   * a writable PSI method, and the abstract modifier is cleared. Role types with no case leave the
   * empty array. A PSI failure is logged and also returns the empty array, because every branch
   * assigns result only after its edits succeed.
   */
  private static PsiMethod[] suggestImplementations(PsiMethod method, EnterpriseBean ejb, EjbMethodRoleEnum type) {
    PsiMethod[] result = PsiMethod.EMPTY_ARRAY;

    try {
      String methodName = method.getName();
      PsiElementFactory factory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();

      PsiMethod copy = (PsiMethod) factory.createClass("Dummy").add(GenerateMembersUtil.substituteGenericMethod(method, PsiSubstitutor.EMPTY));
      PsiUtil.setModifierProperty(copy, PsiModifier.ABSTRACT, false);

      switch (type) {
        case EJB_METHOD_ROLE_FINDER_DECL:
          // The cast requires an entity bean. Only bean-managed persistence gets a finder
          // implementation; for example, findByName becomes ejbFindByName with FinderException
          // added.
          if (((EntityBean) ejb).getPersistenceType().getValue() == PersistenceType.BEAN) {
            String implName = "ejb" + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
            copy.getNameIdentifier().replace(factory.createIdentifier(implName));
            PsiUtil.addException(copy, "javax.ejb.FinderException");
            result = new PsiMethod[] {copy};
          }
          break;
        case EJB_METHOD_ROLE_CREATE_DECL:
          if (ejb instanceof SessionBean || ejb instanceof MessageDrivenBean) {
            // The substring drops the first six characters, the length of "create", so
            // createWithId becomes ejbCreateWithId.
            String implName = "ejbCreate" + methodName.substring("create".length());
            copy.getNameIdentifier().replace(factory.createIdentifier(implName));
            PsiUtil.addException(copy, "javax.ejb.CreateException");
            result = new PsiMethod[] {copy};
          }
          else if (ejb instanceof EntityBean) {
            String implName = "ejbCreate" + methodName.substring("create".length());
            copy.getNameIdentifier().replace(factory.createIdentifier(implName));
            // The second method starts as a copy of the already renamed ejbCreate method in its
            // own throwaway class and is then renamed to ejbPostCreate. Only this copy gets
            // CreateException added.
            PsiMethod copy2 = (PsiMethod) factory.createClass("Dummy2").add(copy.copy());
            implName = "ejbPostCreate" + methodName.substring("create".length());
            copy2.getNameIdentifier().replace(factory.createIdentifier(implName));
            PsiUtil.addException(copy2, "javax.ejb.CreateException");
            result = new PsiMethod[] {copy, copy2};
          }
          break;
        case EJB_METHOD_ROLE_CMP_GETTER_DECL:
        case EJB_METHOD_ROLE_CMP_SETTER_DECL:
          // For CMP 2.x the accessor becomes abstract and its body is removed; otherwise it stays
          // concrete with its body.
          boolean isAbstract = EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X);
          PsiUtil.setModifierProperty(copy, PsiModifier.ABSTRACT, isAbstract);
          if (isAbstract) {
            copy.getBody().delete();
          }
          result = new PsiMethod[] {copy};
          break;
        case EJB_METHOD_ROLE_CMR_GETTER_DECL:
        case EJB_METHOD_ROLE_CMR_SETTER_DECL:
          PsiUtil.setModifierProperty(copy, PsiModifier.ABSTRACT, true);
          copy.getBody().delete();
          result = new PsiMethod[] {copy};
          break;
        case EJB_METHOD_ROLE_BUSINESS_METHOD_DECL:
          // Business implementations return the value type rather than a Future wrapper.
          result = new PsiMethod[] {replaceFutureWithT(copy)};
          break;
        case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_DECL:
          // For example, countAll becomes ejbHomeCountAll.
          String implName = "ejbHome" + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
          copy.getNameIdentifier().replace(factory.createIdentifier(implName));
          result = new PsiMethod[] {copy};
          break;
        default:
          break;
      }
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }

    return result;
  }

  /**
   * Edits the method in place and returns it. When the declared return type resolves to
   * java.util.concurrent.Future with a bound type argument, the return type is replaced by that
   * argument, so Future<String> becomes String. A raw Future has no mapping and is left unchanged.
   */
  private static PsiMethod replaceFutureWithT(PsiMethod method) {
    PsiTypeElement typeElement = method.getReturnTypeElement();
    if (typeElement != null) {
      PsiType type = typeElement.getType();
      if (type instanceof PsiClassType) {
        PsiClassType.ClassResolveResult resolveResult = ((PsiClassType)type).resolveGenerics();
        PsiClass psiClass = resolveResult.getElement();
        if (psiClass != null && "java.util.concurrent.Future".equals(psiClass.getQualifiedName())) {
          PsiTypeParameter[] typeParameters = psiClass.getTypeParameters();
          if (typeParameters.length == 1) {
            PsiType psiType = resolveResult.getSubstitutor().getSubstitutionMap().get(typeParameters[0]);
            if (psiType != null) {
              typeElement.replace(JavaPsiFacade.getElementFactory(typeElement.getProject()).createTypeElement(psiType));
            }
          }
        }
      }
    }
    return method;
  }

  /**
   * A null first name means no prototypes, and a null second name means one. Otherwise two
   * prototypes are built, such as an ejbCreate/ejbPostCreate pair. All share the declaration's
   * parameter list, with no type parameters and an empty substitutor.
   */
  private static MethodSignature[] suggestImplementationPrototypes(PsiMethod method, EnterpriseBean ejb, EjbMethodRoleEnum type) {
    String[] implName = EjbPsiMethodUtil.suggestImplNames(method.getName(), type, ejb);

    if (implName[0] == null) {
      return MethodSignature.EMPTY_ARRAY;
    }
    if (implName[1] == null) {
      return new MethodSignature[]{MethodSignatureUtil.createMethodSignature(implName[0], method.getParameterList(), null, PsiSubstitutor.EMPTY)};
    }

    return new MethodSignature[] {
      MethodSignatureUtil.createMethodSignature(implName[0], method.getParameterList(), null, PsiSubstitutor.EMPTY),
      MethodSignatureUtil.createMethodSignature(implName[1], method.getParameterList(), null, PsiSubstitutor.EMPTY)
    };
  }

  /**
   * Any role type not listed falls to the unknown-declaration message, so the title is never null.
   */
  public String getTitle() {
    String desc = null;

    switch (getType()) {
      case EJB_METHOD_ROLE_FINDER_DECL:
        desc = J2EEBundle.message("method.role.finder.method.declaration");
        break;
      case EJB_METHOD_ROLE_CREATE_DECL:
        desc = J2EEBundle.message("method.role.create.method.declaration");
        break;
      case EJB_METHOD_ROLE_CMP_GETTER_DECL:
        desc = J2EEBundle.message("method.role.cmp.field.getter.declaration");
        break;
      case EJB_METHOD_ROLE_CMP_SETTER_DECL:
        desc = J2EEBundle.message("method.role.cmp.field.setter.declaration");
        break;
      case EJB_METHOD_ROLE_CMR_GETTER_DECL:
        desc = J2EEBundle.message("method.role.cmr.field.getter.declaration");
        break;
      case EJB_METHOD_ROLE_CMR_SETTER_DECL:
        desc = J2EEBundle.message("method.role.cmr.field.setter.declaration");
        break;
      case EJB_METHOD_ROLE_BUSINESS_METHOD_DECL:
        desc = J2EEBundle.message("method.role.business.method.declaration");
        break;
      case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_DECL:
        desc = J2EEBundle.message("method.role.home.business.method.declaration");
        break;
      default:
        desc = J2EEBundle.message("method.role.unknown.method.declaration");
        break;
    }

    return desc;
  }
}
