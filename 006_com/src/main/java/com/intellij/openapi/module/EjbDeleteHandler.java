/*
 * Collects, for a model element that is being deleted, the other descriptor elements and code
 * elements that depend on it, and undefines container tags that end up empty. addModelElements
 * branches on the kind of element. For a bean it gathers the method permissions, container
 * transactions, exclude-list entries, interceptor bindings and relations that name it. For a
 * security role it gathers the method permissions that list the role, and for an interceptor the
 * bindings that name its class. addPsiElements gathers code elements: field accessors, primary key
 * fields, bean classes or the interceptor class. Descriptor lookups go through the facet's ejb-jar
 * root, so they add nothing when the facet or root is absent.
 */
package com.intellij.openapi.module;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.model.xml.ejb.Relationships;
import com.intellij.javaee.module.view.ejb.permissions.MethodContainerHelper;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;
import java.util.List;

public class EjbDeleteHandler extends JamDeleteHandler {
  /**
   * Appends to the caller's collection and never clears it. Elements of any other kind add
   * nothing.
   */
  public void addModelElements(final CommonModelElement element, Collection<CommonModelElement> result) {
    if (element instanceof EnterpriseBean) {
      final EnterpriseBean ejb = (EnterpriseBean)element;
      final EjbFacet ejbFacet = EjbUtil.getEjbFacet(ejb);

      if (ejbFacet != null) {
        final EjbJar root = ejbFacet.getXmlRoot();
        if (root != null) {
          // The bean name is the key every reference below is matched against. Matching uses the
          // null-tolerant Comparing.equal on the reference text.
          final String name = ejb.getEjbName().getValue();

          AssemblyDescriptor descriptor = root.getAssemblyDescriptor();
          // Each helper is built over the same assembly descriptor and returns the entries that
          // refer to this bean. The exclude-list helper is built from the descriptor's
          // exclude-list child instead.
          result.addAll(new MethodContainerHelper.MethodPermissionHelper(descriptor).getEjbAttributes(ejb));
          result.addAll(new MethodContainerHelper.ContainerTransactionHelper(descriptor).getEjbAttributes(ejb));
          result.addAll(new MethodContainerHelper.ExcludeListHelper(descriptor.getExcludeList()).getEjbAttributes(ejb));

          // A binding is matched by the raw text of its enterprise-bean reference, so an
          // unresolved reference with the right name still matches.
          result.addAll(ContainerUtil.findAll(descriptor.getInterceptorBindings(), binding -> Comparing.equal(name, binding.getEnterpriseBean().getStringValue())));

          Relationships relationships = root.getRelationships();
          for (EjbRelation relation : relationships.getEjbRelations()) {
            // A relation is collected when either of its two roles has this bean as its source. A
            // relation whose roles both point at the bean is still added only once, because the ||
            // stops at the first match.
            if (Comparing.equal(name, relation
              .getEjbRelationshipRole1().getRelationshipRoleSource().getEntityBean().getStringValue())
                || Comparing.equal(name, relation
              .getEjbRelationshipRole2().getRelationshipRoleSource().getEntityBean().getStringValue())) {
              result.add(relation);
            }
          }
        }
      }
    }
    else if (element instanceof SecurityRole) {
      final SecurityRole role = (SecurityRole)element;
      final EjbFacet facet = EjbUtil.getEjbFacet(role);
      if (facet != null) {
        final EjbJar ejbJar = facet.getXmlRoot();
        if (ejbJar != null) {
          // A permission is kept when MethodContainerHelper.containsRoleWithName finds the role's
          // name in it.
          result.addAll(ContainerUtil.findAll(ejbJar.getAssemblyDescriptor().getMethodPermissions(), permission -> MethodContainerHelper.containsRoleWithName(permission, role.getRoleName().getValue())));
        }
      }
    }
    else if (element instanceof Interceptor) {
      final Interceptor interceptor = (Interceptor)element;
      // The interceptor is matched by the text of its class reference, not by the resolved class.
      final String name = interceptor.getInterceptorClass().getStringValue();
      final EjbFacet ejbFacet = EjbUtil.getEjbFacet(interceptor);
      if (ejbFacet != null) {
        final EjbJar ejbJar = ejbFacet.getXmlRoot();
        if (ejbJar != null) {
          // A binding matches when any one of its interceptor-class entries has the same text. The
          // loop returns true on the first such entry.
          result.addAll(ContainerUtil.findAll(ejbJar.getAssemblyDescriptor().getInterceptorBindings(), binding -> {
            for (GenericDomValue<PsiClass> domValue : binding.getInterceptorClasses()) {
              String value = domValue.getStringValue();
              if (Comparing.equal(value, name)) {
                return true;
              }
            }
            return false;
          }));
        }
      }
    }
  }

  /**
   * Collects the code elements that go with the deleted element, again appending to the caller's
   * collection.
   */
  public void addPsiElements(final CommonModelElement element, Collection<? super PsiElement> result) {
    if (element instanceof CmpField) {
      final CmpField cmpField = ((CmpField)element);
      result.addAll(EjbUtil.collectFieldAccessors(cmpField));
      // Maps the common-model bean to its DOM element and casts it to the XML EntityBean type.
      final EntityBean ejb = (EntityBean)CommonModelManager.getInstance().getDomElement(cmpField.getEntityBean());
      if (ejb != null) {
        PsiClass pkClass = ejb.getPrimKeyClass().getValue();
        int pkFieldCount = EjbUtil.getPkFields(ejb).size();
        // Primary-key fields are added only for PK fields of a bean that declares a primary key
        // class. With exactly one PK field, the prim-key-field tag's XML element is added. With
        // any other count (for example two fields, id and region), the field named like this CMP
        // field is looked up in the PK class itself, with superclasses excluded by the false
        // argument.
        if (pkClass != null && EjbUtil.isPK(cmpField)) {
          if (pkFieldCount == 1) {
            ContainerUtil.addIfNotNull(result, ejb.getPrimkeyField().getXmlElement());
          } else {
            ContainerUtil.addIfNotNull(result, pkClass.findFieldByName(cmpField.getFieldName().getValue(), false));
          }
        }
      }
    }
    else if (element instanceof CmrField) {
      result.addAll(EjbUtil.collectFieldAccessors(((CmrField)element)));
    }
    else if (element instanceof EjbRelation) {
      final EjbRelation relation = ((EjbRelation)element);
      // The accessors of both roles' CMR fields are merged into the first returned list, and the
      // merged list is then added.
      List<PsiElement> list = EjbUtil.collectFieldAccessors(relation.getEjbRelationshipRole1().getCmrField());
      list.addAll(EjbUtil.collectFieldAccessors(relation.getEjbRelationshipRole2().getCmrField()));
      result.addAll(list);
    }
    else if (element instanceof EnterpriseBean) {
      result.addAll(EjbCommonModelUtil.getEjbClasses((EnterpriseBean)element, true, true, true));
    }
    else if (element instanceof com.intellij.javaee.model.xml.ejb.Interceptor) {
      // Adds the interceptor's resolved class, skipped by addIfNotNull when the class does not
      // resolve.
      ContainerUtil.addIfNotNull(result, ((com.intellij.javaee.model.xml.ejb.Interceptor) element).getInterceptorClass().getValue());
    }
  }

  @Override
  public boolean onChildrenDelete(final DomElement child) {
    // Undefines a method container with no methods left, or a relationships element with no
    // relations left, so that no empty tag stays behind. Returns true only when it undefines
    // something.
    if (child instanceof MethodContainer) {
      if (((MethodContainer)child).getMethods().isEmpty()) {
        child.undefine();
        return true;
      }
    }
    else if (child instanceof Relationships) {
      if (((Relationships)child).getEjbRelations().isEmpty()) {
        child.undefine();
        return true;
      }
    }
    return false;
  }

}
