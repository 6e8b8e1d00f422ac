/*
 * Builds the child nodes of an EJB business tree node for one bean class: each method of the class
 * becomes a child node when one of its EJB roles fits the tree's mode. Declaration mode keeps
 * declaration roles and implementation mode keeps implementation roles.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbBusinessTreeClassNodeDescriptor extends EjbClassNodeDescriptor {
  /**
   * Fixed at construction, so a node's kind of method roles never changes.
   */
  private final boolean myDeclarationMode;

  public EjbBusinessTreeClassNodeDescriptor(EjbClassRoleEnum ejbClassRoleEnum,
                                             PsiClass aClass,
                                             JavaeeNodeDescriptor parentDescriptor,
                                             final Object parameters,
                                             final boolean declarationMode) {
    super(ejbClassRoleEnum, aClass, parentDescriptor, parameters);
    myDeclarationMode = declarationMode;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // A method with several matching roles adds one child per role, so the same method can appear
    // more than once.
    for (PsiMethod method : getJamElement().getAllMethods()) {
      for (EjbMethodRole role : EjbHelper.getEjbHelper().getEjbRoles(method)) {
        // Since && binds tighter than ||, this reads (declaration mode and declaration role) or
        // (implementation mode and implementation role); with myDeclarationMode false, an
        // EjbDeclMethodRole is skipped.
        if (myDeclarationMode && role instanceof EjbDeclMethodRole || !myDeclarationMode && role instanceof EjbImplMethodRole) {
          result.add(createMethodChildDescriptor(method, role.getType(), true));
        }
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

}
