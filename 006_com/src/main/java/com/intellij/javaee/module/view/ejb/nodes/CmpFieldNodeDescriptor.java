/*
 * Tree node for a CMP field of an entity bean, labelled "name:type" and marked with a primary-key
 * icon when the field is a key. When the tree parameters ask for members, getChildren fetches the
 * field's accessor methods through EjbUtil. It drops invalid methods and any whose EJB role is not
 * one of the four CMP getter/setter declaration or implementation roles. Each remaining method is
 * wrapped in an EjbFieldAccessorNodeDescriptor.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.CmpField;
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

public class CmpFieldNodeDescriptor extends JavaeeObjectDescriptor<CmpField> {
  private final CmpField myField;

  public CmpFieldNodeDescriptor(CmpField ejbField,
                                JavaeeNodeDescriptor parentDescriptor,
                                Object parameters) {
    super(ejbField, parentDescriptor, parameters);
    myField = ejbField;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    // The parameters must be a JamTreeParameters or the cast throws. When showMembers is false,
    // the node has no children.
    if (((JamTreeParameters)getParameters()).showMembers()) {
      final EntityBean ejbClass = myField.getEntityBean();
      final PsiMethod[] fieldAccessors = EjbUtil.getFieldAccessors(ejbClass, myField.getFieldName().getValue(), EjbUtil.findType(myField));
      // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its remove
      // would throw.
      final List<PsiMethod> list = new ArrayList<PsiMethod>(Arrays.asList(fieldAccessors));

      // Walks backward so that removing index i does not shift elements not yet visited; with 3
      // accessors, indices 2, 1 and 0 are each checked once.
      for (int i = list.size() -1; i >= 0; i--) {
        final PsiMethod method = list.get(i);
        final EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
        // The validity and null-role checks come first so getType below is never called on a null
        // role.
        if (!method.isValid() || methodRole == null) {
          list.remove(i);
          continue;
        }
        if (methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL &&
            methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL &&
            methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL &&
            methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL) {
          list.remove(i);
        }
      }
      for (final PsiMethod psiMethod: list) {
        result.add(new EjbFieldAccessorNodeDescriptor(psiMethod, this, getParameters()));
      }
    }
    // Gives an empty array when members are hidden or every accessor was filtered out.
    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public int getWeight() {
    // Weight 10, against 11 for CMR field nodes.
    return 10;
  }


  @Override
  public String getNewNodeText() {
    final PsiType fieldType = EjbUtil.findType(myField);
    final int options = 7;
    // A null field name becomes an empty string, and the ":type" suffix is added only when a type
    // is found; a field id with a found type gives "id:" followed by the formatted type.
    return (myField.getFieldName().getValue() == null ? "" : myField.getFieldName().getValue()) + (fieldType == null
                                                                                                   ? ""
                                                                                                   : ":" + PsiFormatUtil.formatType(fieldType, options, PsiSubstitutor.EMPTY));
  }


  public Icon getNewIcon() {
    // Primary-key fields get their own icon; all other CMP fields share one.
    if (EjbUtil.isPK(myField)) {
      return JavaeeIcons.EJB_FIELD_PK;
    }
    else {
      return JavaeeIcons.EJB_CMP_FIELD_ICON;
    }
  }
}
