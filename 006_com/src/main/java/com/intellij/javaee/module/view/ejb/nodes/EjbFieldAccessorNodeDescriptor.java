/*
 * Tree node for a bean's field accessor method, showing the method's formatted signature, a
 * tooltip taken from the method's EJB role and an icon taken from the EJB role of its containing
 * class.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;

import javax.swing.Icon;

class EjbFieldAccessorNodeDescriptor extends MethodNodeDescriptor {

  EjbFieldAccessorNodeDescriptor(final PsiMethod method, final JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(method, parentDescriptor, parameters);
  }

  public String getNewNodeText() {
    // The formatted text can span several lines; only the part before the first newline is kept,
    // or the whole string when it has none.
    final String s = PsiFormatUtil.formatMethod(getJamElement(), PsiSubstitutor.EMPTY, 263, 2);
    int i = s.indexOf('\n');
    if (i > -1) return s.substring(0, i);
    return s;
  }

  public String getNewTooltip() {
    final PsiMethod method = getJamElement();
    if (method == null) return null;
    // A method without an EJB role gets a null tooltip.
    final EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
    return methodRole != null ? methodRole.getTitle() : null;
  }

  public Icon getNewIcon() {
    final PsiMethod method = getJamElement();
    final EjbClassRole ejbRole = OldEjbRolesUtil.getEjbRole(method.getContainingClass());
    return ejbRole == null ? null : ejbRole.getIcon();
  }

}
