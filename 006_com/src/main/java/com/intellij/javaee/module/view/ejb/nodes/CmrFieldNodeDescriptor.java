/*
 * Tree node for a CMR field, built like the CMP field node with three differences: the bean whose
 * accessors are listed is found through the opposite field, only the four CMR getter/setter
 * declaration and implementation roles are kept, and the icon is always the CMR field icon.
 * Children appear only when the tree parameters' showMembers is true.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CmrFieldNodeDescriptor extends JavaeeObjectDescriptor<CmrField> {
  private final CmrField myField;

  public CmrFieldNodeDescriptor(CmrField ejbField,
                                JavaeeNodeDescriptor parentDescriptor,
                                Object parameters) {
    super(ejbField, parentDescriptor, parameters);
    myField = ejbField;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    if (((JamTreeParameters)getParameters()).showMembers()) {
      // The bean searched for accessors is reached through getOppositeField().getOppositeEntity(),
      // not from this field directly.
      final EntityBean ejbClass = myField.getOppositeField().getOppositeEntity();
      final PsiMethod[] fieldAccessors = EjbUtil.getFieldAccessors(ejbClass, myField.getCmrFieldName().getValue(), EjbUtil.findType(myField));
      // A mutable copy is needed because elements are removed below.
      final List<PsiMethod> list = new ArrayList<PsiMethod>(Arrays.asList(fieldAccessors));

      // Iterates from the end so removals do not skip the next element.
      for (int i = list.size() -1; i >= 0; i--) {
        final PsiMethod method = list.get(i);
        final EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
        // A method with no EJB role is dropped before its role type is read.
        if (!method.isValid() || methodRole == null) {
          list.remove(i);
          continue;
        }
        // Unlike the CMP node, only CMR accessor roles survive this filter.
        if (methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL &&
            methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL &&
            methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL &&
            methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL) {
          list.remove(i);
        }
      }
      for (final PsiMethod psiMethod: list) {
        result.add(new EjbFieldAccessorNodeDescriptor(psiMethod, this, getParameters()));
      }
    }

    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public int getWeight() {
    // Weight 11, one more than the CMP field node's 10.
    return 11;
  }


  @Override
  public String getNewNodeText() {
    final PsiType fieldType = EjbUtil.findType(myField);
    final int options = 7;
    // The field name is not null-guarded here, unlike the CMP node; the ":type" suffix is added
    // only when a type is found.
    return myField.getCmrFieldName().getValue() + (fieldType == null ? "" : ":" + PsiFormatUtil.formatType(fieldType, options, PsiSubstitutor.EMPTY));
  }


  public Icon getNewIcon() {
    return JavaeeIcons.EJB_CMR_FIELD_ICON;
  }
}
