/*
 * Keeps the Java accessor methods of container-managed relationship fields in step with edits made
 * to an EJB relation. updateRelation handles each of the two relationship roles by comparing the
 * live role with an edited copy, and only afterwards copies the edited data into the live
 * relation. For each role it looks up the existing getter and setter in the bean class and local
 * interface by the old field name and type. It then deletes, renames, retypes or moves those
 * methods, and finally lets CmrFieldUpdater adjust them against the new field.
 */
package com.intellij.javaee.ejb;

import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class EjbRelationUtil {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.EjbRelationUtil");

  @Nullable
  public static EntityBean findEntityBeanByName(EjbRelationshipRole role) {
    // Follows the role's source to its entity-bean reference and returns the resolved bean, or
    // null when it does not resolve.
    return role.getRelationshipRoleSource().getEntityBean().getValue();
  }

  /**
   * Returns an empty set when the bean does not resolve, the field name is empty or its type
   * cannot be found; otherwise returns the accessors found in the bean class and local interface.
   */
  private static Collection<PsiMethod> getAccessors(EjbRelationshipRole role, boolean isGetter) {
    EntityBean sourceEjb = findEntityBeanByName(role);
    if (sourceEjb != null) {
      CmrField cmrField = role.getCmrField();
      String name = cmrField.getCmrFieldName().getValue();
      if (!StringUtil.isEmpty(name)) {
        PsiType type = EjbUtil.findType(cmrField);
        if (type != null) {
          return getAccessors(sourceEjb, name, type, isGetter);
        }
      }
    }
    return Collections.emptySet();
  }

  private static void updateRelationshipRole(EjbRelationshipRole role,
                                             EjbRelationshipRole dataHolder,
                                             boolean getter, boolean setter) {
    // Collected from the unchanged role, so these are the accessors matching the old name and
    // type; this must happen before any rename or retype below.
    Collection<PsiMethod> getterMethods = getAccessors(role, true);
    Collection<PsiMethod> setterMethods = getAccessors(role, false);

    CmrField oldField = role.getCmrField();
    CmrField newField = dataHolder.getCmrField();


    String newFieldName = newField.getCmrFieldName().getValue();
    // An empty new field name means the field is being removed, so its accessors are deleted and
    // nothing else is updated.
    if (StringUtil.isEmpty(newFieldName)) {
      deleteAll(getterMethods);
      deleteAll(setterMethods);
      return;
    }
    if (!StringUtil.isEmpty(newFieldName)) {
      renameAccessors(getterMethods, setterMethods, newFieldName);
    }

    PsiType oldType = EjbUtil.findType(oldField);
    PsiType newType = EjbUtil.findType(newField);
    EntityBean oldEjb = findEntityBeanByName(role);
    if (oldEjb != null) {
      PsiClass oldLocal = oldEjb.getLocal().getValue();
      PsiClass oldEjbClass = oldEjb.getEjbClass().getValue();
      // Comparing.equal treats two nulls as equal, so an unresolved type on both sides changes
      // nothing; a null new type is also ignored inside changeParameter and changeReturnType.
      if (!Comparing.equal(oldType, newType)) {
        changeParameter(setterMethods, oldLocal, newType);
        changeReturnType(getterMethods, oldLocal, newType);

        changeParameter(setterMethods, oldEjbClass, newType);
        changeReturnType(getterMethods, oldEjbClass, newType);
      }

      EntityBean ejb = findEntityBeanByName(dataHolder);
      // Compares by reference: methods are moved only when the edited role points at a different
      // bean object.
      if (ejb != null && ejb != oldEjb) {
        PsiClass newEjbClass = ejb.getEjbClass().getValue();
        PsiClass newLocal = ejb.getLocal().getValue();
        moveMethod(getterMethods, oldEjbClass, newEjbClass);
        moveMethod(getterMethods, oldLocal, newLocal);
        moveMethod(setterMethods, oldLocal, newLocal);
        moveMethod(setterMethods, oldEjbClass, newEjbClass);
      }
    }
    // Resolves the bean from the new field and maps it back to its XML DOM element; if that fails
    // the accessor update below is skipped, while renames and moves already done stay in place.
    com.intellij.javaee.model.xml.ejb.EntityBean sourceEjb = (com.intellij.javaee.model.xml.ejb.EntityBean)CommonModelManager.getInstance().getDomElement(EjbUtil.getEntityBean(newField));
    if (sourceEjb == null) return;

    try {

      CmrFieldUpdater updater = new CmrFieldUpdater(newField);
      // Both the bean class and the local interface get the getter and setter update, driven by
      // the caller's getter and setter flags.
      updater.updateGetter(sourceEjb.getEjbClass().getValue(), false, getter);
      updater.updateGetter(sourceEjb.getLocal().getValue(), false, getter);
      updater.updateSetter(sourceEjb.getEjbClass().getValue(), false, setter);
      updater.updateSetter(sourceEjb.getLocal().getValue(), false, setter);

    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  public static void updateRelation(EjbRelation relation,
                                    EjbRelation dataHolder,
                                    final boolean getter1,
                                    final boolean setter1,
                                    final boolean getter2,
                                    final boolean setter2) {
    // Both roles are updated before copyFrom, since each update compares the live role with the
    // edited copy.
    updateRelationshipRole(relation.getEjbRelationshipRole1(),
                           dataHolder.getEjbRelationshipRole1(),
                           getter1, setter1);

    updateRelationshipRole(relation.getEjbRelationshipRole2(),
                           dataHolder.getEjbRelationshipRole2(), getter2, setter2);
    relation.copyFrom(dataHolder);
  }

  /**
   * Deletes each method, logging a failure without stopping, then clears the collection.
   */
  private static void deleteAll(Collection<? extends PsiMethod> methodsMap) {
    for (PsiMethod psiMethod : methodsMap) {
      try {
        psiMethod.delete();
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
    methodsMap.clear();
  }

  /**
   * Moves only the first method held by oldClass: it adds it to newClass when that is not null and
   * then deletes the original, so a null target simply removes the method.
   */
  private static void moveMethod(Collection<? extends PsiMethod> getters, PsiClass oldClass, final PsiClass newClass) {
    changeMethod(oldClass, getters, method -> {
      try {
        if (newClass != null) {
          newClass.add(method);
        }
        method.delete();
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    });
  }

  /**
   * Only a setter with exactly one parameter is changed; its parameter type is replaced with
   * newType and the new reference shortened to a simple name where possible.
   */
  private static void changeParameter(Collection<? extends PsiMethod> setters, PsiClass oldClass, final PsiType newType) {
    if (newType != null) {
      changeMethod(oldClass, setters, method -> {
        PsiParameter[] parameters = method.getParameterList().getParameters();
        if (parameters.length == 1) {
          PsiElementFactory elementFactory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
          try {
            PsiElement replaced = ObjectUtils.assertNotNull(parameters[0].getTypeElement()).replace(elementFactory.createTypeElement(newType));
            JavaCodeStyleManager.getInstance(method.getProject()).shortenClassReferences(replaced);

          }
          catch (IncorrectOperationException e) {
            LOG.error(e);
          }
        }
      });
    }
  }

  /**
   * Passes the first method whose containing class equals containingClass to the consumer and
   * stops; nothing happens when the class is null or no method matches.
   */
  private static void changeMethod(PsiClass containingClass, Collection<? extends PsiMethod> setters, Consumer<? super PsiMethod> consumer) {
    if (containingClass != null) {
      for (PsiMethod method : setters) {
        if (containingClass.equals(method.getContainingClass())) {
          consumer.consume(method);
          return;
        }
      }
    }
  }

  private static void changeReturnType(Collection<? extends PsiMethod> getters, PsiClass oldClass, final PsiType newType) {
    if (newType != null) {
      changeMethod(oldClass, getters, method -> {
        PsiElementFactory elementFactory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
        try {
          PsiElement replaced = ObjectUtils.assertNotNull(method.getReturnTypeElement()).replace(elementFactory.createTypeElement(newType));
          JavaCodeStyleManager.getInstance(method.getProject()).shortenClassReferences(replaced);

        }
        catch (IncorrectOperationException e) {
          LOG.error(e);
        }
      });
    }
  }

  /**
   * One try covers both loops, so an error on one method is logged and leaves the remaining
   * accessors under their old names.
   */
  private static void renameAccessors(Collection<? extends PsiMethod> getters,
                                      Collection<? extends PsiMethod> setters,
                                      String newValue) {
    try {
      for (PsiMethod method : getters) {
        method.setName(JavaeeUtil.suggestGetterName(newValue));
      }
      for (PsiMethod method : setters) {
        method.setName(JavaeeUtil.suggestSetterName(newValue));
      }
    }
    catch (IncorrectOperationException ex) {
      LOG.error(ex);
    }
  }

  /**
   * Public lookups for a common-model CMR field that resolve its bean, name and type, returning an
   * empty set when the bean or name is null.
   */
  public static Collection<PsiMethod> getSetters(com.intellij.javaee.model.common.ejb.CmrField field) {
    return getAccessors(EjbUtil.getEntityBean(field), field.getCmrFieldName().getValue(), EjbUtil.findType(field), false);
  }

  public static Collection<PsiMethod> getGetters(com.intellij.javaee.model.common.ejb.CmrField field) {
    return getAccessors(EjbUtil.getEntityBean(field), field.getCmrFieldName().getValue(), EjbUtil.findType(field), true);
  }

  /**
   * Collects at most two accessors, one found in the bean class and one in the local interface.
   */
  private static Collection<PsiMethod> getAccessors(EntityBean sourceEjb, final String name, PsiType type, boolean isGetter) {
    if (name == null || sourceEjb == null) return Collections.emptySet();
    Set<PsiMethod> result = new HashSet<>();

    PsiMethod method = findAccessor(sourceEjb.getEjbClass().getValue(), isGetter, name, type);
    if (method != null) {
      result.add(method);
    }
    method = findAccessor(sourceEjb.getLocal().getValue(), isGetter, name, type);
    if (method != null) {
      result.add(method);
    }
    return result;
  }

  private static PsiMethod findAccessor(PsiClass ejbClass, boolean isGetter, String name, PsiType type) {
    return isGetter ? EjbUtil.findGetter(ejbClass, name, type, false) : EjbUtil.findSetter(ejbClass, name, type, false);
  }
}
