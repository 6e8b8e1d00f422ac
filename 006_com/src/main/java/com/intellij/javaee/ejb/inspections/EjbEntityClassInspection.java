/*
 * Reports errors in entity bean implementation classes. acceptClass admits a class only when its
 * roles include an entity bean and the EJB class role. For the top-level class, checkClass makes
 * sure every CMP and CMR field of beans that are not CMP 1.x has a getter and setter, offering
 * add-method fixes, and that CMP accessor pairs agree on type. For each method, checkMethod
 * combines the containing class's roles (bean kind and CMP version) with the method's own roles
 * (accessor kinds). From these it checks ejbSelect and ejbFind methods and the modifiers of CMP
 * and CMR accessor implementations.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingBundle;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;

import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEntityClassInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingBundle.message("inspection.name.ejb.class.entity");
  }

  @NotNull
  public String getShortName() {
    return "EjbEntityClassInspection";
  }

  /**
   * Findings of this inspection default to error severity.
   */
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  /**
   * Two gates: isOfType over the roles must find an EntityBean, and one role must be the EJB class
   * role; otherwise the class is skipped.
   */
  protected boolean acceptClass(final PsiClass psiClass) {
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);

    boolean isEntityBean = isOfType(EntityBean.class, roles);
    if (!isEntityBean) return false;

    final java.util.EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);

    return roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {

      public void visitClass(PsiClass aClass) {
        // The top-level test lives inside checkClass, so every visited class reaches it, nested
        // ones too, and returns early there unless it is the top EJB class.
        checkClass(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }

      public void visitMethod(PsiMethod method) {
        // Method roles say which accessor a method implements, while class roles give the bean and
        // its CMP version; the three checks below need different ones.
        final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());

        checkMethod(holder, method, methodRoles, classRoles);
      }
    };
  }

  public static void checkMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles, EjbClassRole[] classRoles) {
    // The three checks are independent and each registers its own problems, so one method can
    // collect several.
    checkSelectAndFinderMethod(holder, method, classRoles);
    checkCMPAccesorMethod(holder, method, methodRoles);
    checkCMRAccesorMethod(holder, method, methodRoles);

  }

  public static void checkClass(final ProblemsHolder holder, final PsiClass aClass,
                                final EjbClassRole[] classRoles) {

    // run checks only on top class
    if (!EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, classRoles)) return;

    // Both accessor checks only look at entity beans that are not CMP 1.x.
    checkClassImplementsCMPAccessors(holder, aClass, classRoles);

    checkClassImplementsCMRAccessors(holder, aClass, classRoles);

  }

  /**
   * Only the first role whose bean is an EntityBean counts: its CMP 2.x flag picks the finder
   * rules and later entity roles are ignored. Methods named ejbSelect... must be abstract, public
   * and declare FinderException. On CMP 2.x beans, ejbFind... methods are errors; on other beans
   * they must not be final and have their return type or throws clause checked.
   */
  private static void checkSelectAndFinderMethod(ProblemsHolder holder, PsiMethod method, EjbClassRole[] classRoles) {
    boolean isEntityBean = false;
    boolean isCMP2 = false;
    for (EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() instanceof EntityBean) {
        isEntityBean = true;
        final EntityBean bean = (EntityBean)role.getEnterpriseBean();
        isCMP2 = EjbUtil.isCMP(bean, CmpVersion.CmpVersion_2_X);
        break;
      }
    }
    // Classes whose roles hold no entity bean get no select or finder checks at all.
    if (!isEntityBean) return;

    // check select methods
    final String methodName = method.getName();
    if (methodName.startsWith("ejbSelect")) {
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, true);
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.PUBLIC, true);
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.FinderException", true);

    } else if (methodName.startsWith("ejbFind")) {
      // find methods
      if (isCMP2) {
        // On a CMP 2.x bean any ejbFind method in the class is an error, reported on its name with
        // no quick fix.
        holder.registerProblem(method.getNameIdentifier(),
                               EjbHighlightingBundle.message("ejb.class.should.not.define.method", method.getName()),
                               LocalQuickFix.EMPTY_ARRAY);
      } else {
        EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
        // Single-object finders have their return type checked against the primary key class;
        // collection finders only get the ObjectNotFoundException check below.
        if (!EjbUtil.isCollectionFinderMethod(method)) {
          HashSet<String> requiredTypes = new HashSet<String>();
          // Takes the primary key class of the first entity role and stops, so the set holds at
          // most one name here.
          for (EjbClassRole role : classRoles) {
            if (role.getEnterpriseBean() instanceof EntityBean) {
              String primaryKeyClassName =
                ((EntityBean)role.getEnterpriseBean()).getPrimKeyClass().getStringValue();
              requiredTypes.add(primaryKeyClassName);
              break;
            }
          }


          // check return types
          final boolean findByPK = methodName.equals("ejbFindByPrimaryKey");
          if (requiredTypes.size() > 1) {
            if (!findByPK) {
              requiredTypes.add("java.util.Collection");
              requiredTypes.add("java.util.Enumeration");
            }
            holder.registerProblem(method.getReturnTypeElement(),
                                   EjbHighlightingBundle.message("method.should.return",
                                                                   method.getName(), EjbHighlightUtil.getReturnTypesCommaSeparatedList(
                                     requiredTypes.toArray())), LocalQuickFix.EMPTY_ARRAY);

          } else if (requiredTypes.size() == 1) {
            // For key class Key, ejbFindByPrimaryKey is checked against Key alone, while a finder
            // such as ejbFindByName is checked against java.util.Collection, java.util.Enumeration
            // and Key.
            if (findByPK) {
              EjbHighlightUtil.checkMethodReturns(holder, method, requiredTypes.iterator().next());
            } else {
              EjbHighlightUtil.checkMethodReturns(holder, method, new Object[]{"java.util.Collection",
                "java.util.Enumeration", requiredTypes.iterator().next()});
            }
          }
        } else {
          // ObjectNotFoundException is not required for collection finder methods
          final boolean required = false;
          EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.ObjectNotFoundException", required);
        }
      }
    }
  }

  /**
   * Walks the method roles, considering only CMP getter and setter implementations. The first such
   * role sets the expected abstractness (abstract exactly when its bean is CMP 2.x) and asks for a
   * not-final check when its bean is not EJB 1.x. Each later role only compares its abstractness,
   * and a mismatch sets conflict, after which no more comparisons run. Example: a getter for bean
   * A (CMP 2.x) then bean B (CMP 1.x) gives true then false, so one conflict problem goes on the
   * modifier list instead of the modifier checks.
   */
  private static void checkCMPAccesorMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    //check that no conflict CMP/CMR between 2 and 1.x and
    //that it is abstract for CMP 2.x and not abstract otherwise, and not final unless ejb 1.x

    boolean checkedOnce = false;
    boolean shouldBeAbstract = false;
    boolean conflict = false;
    boolean checkNotFinal = false;
    for (EjbMethodRole role : methodRoles) {
      switch (role.getType()) {
        case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
        case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
          final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
          final boolean _shouldBeAbstract = EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X);
          if (checkedOnce && !conflict) {
            if (shouldBeAbstract != _shouldBeAbstract) {
              conflict = true;
            }
            // This break leaves the switch, not the loop, so the remaining roles are still
            // visited.
            break;
          }
          if (!checkedOnce) {
            checkedOnce = true;
            shouldBeAbstract = _shouldBeAbstract;
            if (!EjbUtil.isEjbVersion1x(ejb)) {
              checkNotFinal = true;
            }
          }
          break;
      }
    }

    // A method with no CMP accessor role leaves checkedOnce false and gets no problem here.
    if (conflict) {
      holder.registerProblem(method.getModifierList(),
                             EjbHighlightingBundle.message("method.should.be.both.abstract.and.not.abstract", method.getName()),
                             LocalQuickFix.EMPTY_ARRAY);
    } else if (checkedOnce) {
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, shouldBeAbstract);
      if (checkNotFinal) {
        EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
      }
    }
  }

  /**
   * Same first-role and conflict scheme as the CMP check, but for CMR getter and setter
   * implementations. There is no final check, and the accessor signature is checked once, against
   * the first CMR role only.
   */
  private static void checkCMRAccesorMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    //check that no conflict CMP/CMR between 2 and 1.x and
    //that if it CMR it should be abstract

    boolean checkedOnce = false;
    boolean shouldBeAbstract = false;
    boolean conflict = false;

    for (EjbMethodRole role : methodRoles) {
      switch (role.getType()) {
        case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
        case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
          final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
          final boolean _shouldBeAbstract = EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X);
          if (checkedOnce && !conflict) {
            if (shouldBeAbstract != _shouldBeAbstract) {
              conflict = true;
            }
            break;
          }
          if (!checkedOnce) {
            checkedOnce = true;
            shouldBeAbstract = _shouldBeAbstract;
            EjbHighlightUtil.checkCmrAccessorSignature(holder, method, role);
          }
          break;
      }
    }

    if (conflict) {
      holder.registerProblem(method.getModifierList(),
                             EjbHighlightingBundle.message("method.should.be.both.abstract.and.not.abstract", method.getName()),
                             LocalQuickFix.EMPTY_ARRAY);
    } else if (checkedOnce) {
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, shouldBeAbstract);
    }
  }

  /**
   * Gathers CMP fields from every entity role whose bean is not CMP 1.x, then for each named field
   * looks for a getter and setter in the class and its supers. A missing accessor is reported on
   * the class declaration, with an add-method fix when a prototype can be built.
   */
  private static void checkClassImplementsCMPAccessors(ProblemsHolder holder,
                                                       PsiClass aClass,
                                                       EjbClassRole[] classRoles) {
    // collect CMP fields from all roles
    HashSet<CmpField> cmpFields = new HashSet<CmpField>();
    for (EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() instanceof EntityBean) {
        final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
        if (!EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) {
          cmpFields.addAll(ejb.getCmpFields());
        }
      }
    }

    // check getters and setters for their existance and paramType
    for (CmpField cmpField : cmpFields) {
      String name = cmpField.getFieldName().getValue();
      // Unnamed fields are skipped because the accessor lookups and the messages both need the
      // name.
      if (name == null) continue;
      final PsiMethod getter = EjbUtil.findGetter(aClass, name, null, true);
      PsiMethod[] getterCandidates = PsiMethod.EMPTY_ARRAY;
      // When no matching getter is found, methods bearing the suggested getter name, inherited
      // ones included, still count as present. They are not reported missing but become the target
      // of the signature checks below.
      if (getter == null) {
        getterCandidates = aClass.findMethodsByName(JavaeeUtil.suggestGetterName(name), true);
        if (getterCandidates.length == 0) {
          final PsiMethod accessorPrototype = EjbUtil.getEjbCMPAccessorPrototype(cmpField, true);
          final LocalQuickFix[] quickFixes = (accessorPrototype != null) ? new LocalQuickFix[]{QuickFixFactory
            .getInstance().createAddMethodFix(accessorPrototype, aClass)} : LocalQuickFix.EMPTY_ARRAY;
          holder
            .registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                             EjbHighlightingBundle
                               .message("cmp.field.getter.is.not.defined", name), quickFixes);
        }
      }

      final PsiMethod setter = EjbUtil.findSetter(aClass, name, null, true);
      PsiMethod[] setterCandidates = PsiMethod.EMPTY_ARRAY;
      if (setter == null) {
        setterCandidates = aClass.findMethodsByName(JavaeeUtil.suggestSetterName(name), true);
        if (setterCandidates.length == 0) {
          final PsiMethod accessorPrototype = EjbUtil.getEjbCMPAccessorPrototype(cmpField, false);
          final LocalQuickFix[] quickFixes = (accessorPrototype != null) ? new LocalQuickFix[]{QuickFixFactory
            .getInstance().createAddMethodFix(accessorPrototype, aClass)} : LocalQuickFix.EMPTY_ARRAY;
          holder
            .registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                             EjbHighlightingBundle
                               .message("cmp.field.setter.is.not.defined", name), quickFixes);
        }
      }

      // Getter return type and setter parameter type are cross-checked: the getter must return the
      // setter's first parameter type and take no parameters, and the setter must take the
      // getter's return type and return void. For a getter returning String and a setter taking
      // int, the getter is checked against int and the setter against String. Both types come only
      // from accessors found directly, not from name-only candidates.
      final PsiParameter[] parameters = setter == null ? null : setter.getParameterList().getParameters();
      final PsiType setterType = parameters == null ? null : parameters[0].getType();
      final PsiType type = getter == null ? null : getter.getReturnType();
      final PsiMethod getterTarget = getter != null ? getter : getterCandidates.length > 0 ? getterCandidates[0] : null;
      final PsiMethod setterTarget = setter != null ? setter : setterCandidates.length > 0 ? setterCandidates[0] : null;
      // Accessors declared in another file, such as an inherited superclass method, are left alone
      // so problems are registered only in the file being inspected.
      if (getterTarget != null && getterTarget.getContainingFile() == aClass.getContainingFile()) {
        if (setterType != null) {
          EjbHighlightUtil.checkMethodReturns(holder, getterTarget, setterType);
        }
        EjbHighlightUtil.checkMethodParameters(holder, getterTarget, PsiType.EMPTY_ARRAY);
      }
      if (setterTarget != null && setterTarget.getContainingFile() == aClass.getContainingFile()) {
        if (type != null) {
          EjbHighlightUtil.checkMethodParameters(holder, setterTarget, new PsiType[]{type});
        }
        EjbHighlightUtil.checkMethodReturns(holder, setterTarget, PsiType.VOID);
      }

    }


  }

  /**
   * Same collection as for CMP but over CMR fields. Each field's type from EjbUtil.findType is
   * used for the getter and setter lookup, and there is no name-only fallback or type cross-check.
   * Each missing accessor is reported on the class declaration with an add-method fix when a
   * prototype can be built for this class.
   */
  private static void checkClassImplementsCMRAccessors(ProblemsHolder holder,
                                                       PsiClass aClass,
                                                       EjbClassRole[] classRoles) {
    // collect CMR fields from all roles
    HashSet<CmrField> cmrFields = new HashSet<CmrField>();
    for (EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() instanceof EntityBean) {
        final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
        if (!EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) {
          cmrFields.addAll(ejb.getCmrFields());
        }
      }
    }

    // check getters and setters for their existance and paramType
    for (CmrField cmrField : cmrFields) {
      String name = cmrField.getCmrFieldName().getValue();
      if (name == null) continue;
      final PsiType type = EjbUtil.findType(cmrField);
      if (EjbUtil.findGetter(aClass, name, type, true) == null) {
        final PsiMethod prototype = EjbUtil.getEjbCMRAccessorPrototype(cmrField, true, aClass);
        final LocalQuickFix[] quickFixes = (prototype != null) ? new LocalQuickFix[]{QuickFixFactory
          .getInstance().createAddMethodFix(prototype, aClass)} : LocalQuickFix.EMPTY_ARRAY;
        holder
          .registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                           EjbHighlightingBundle
                             .message("cmr.field.getter.is.not.defined", name), quickFixes);
      }

      if (EjbUtil.findSetter(aClass, name, type, true) == null) {
        final PsiMethod prototype = EjbUtil.getEjbCMRAccessorPrototype(cmrField, false, aClass);
        final LocalQuickFix[] quickFixes = (prototype != null) ? new LocalQuickFix[]{QuickFixFactory
          .getInstance().createAddMethodFix(prototype, aClass)} : LocalQuickFix.EMPTY_ARRAY;
        holder
          .registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                           EjbHighlightingBundle
                             .message("cmr.field.setter.is.not.defined", name), quickFixes);
      }
    }


  }
}
