/*
 * Tree node for a Java class playing an EJB class role, with the role kept next to the class. When
 * members are shown, each method that has at least one EJB method role becomes a child, and its
 * icon comes from the first role found. Equality uses both the class and the role, so one class
 * shown under two roles gives two distinct nodes. The static helpers build layered icons with a
 * role overlay and visibility marker, and fall back to plain platform icons for null or invalid
 * elements.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.module.view.ejb.EjbClassDeleteProvider;
import com.intellij.javaee.module.view.nodes.ClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbClassNodeDescriptor extends ClassNodeDescriptor {

  /**
   * May be null, in which case getNewIcon uses the plain class icon from the superclass.
   */
  protected final EjbClassRoleEnum myClassRoleEnum;

  public EjbClassNodeDescriptor(EjbClassRoleEnum classRoleEnum, PsiClass aClass, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
    myClassRoleEnum = classRoleEnum;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final PsiClass aClass = getJamElement();

    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    if (((JamTreeParameters)getParameters()).showMembers()) {
      PsiMethod[] methods = aClass.getMethods();
      for (PsiMethod method : methods) {
        final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
        // Methods with no EJB role are left out. Only the first role's type picks the child's
        // icon.
        if (roles.length > 0) {
          // noDelete is false here, so method children keep the default delete provider.
          result.add(createMethodChildDescriptor(method, roles[0].getType(), false));
        }
      }

    }
    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public String getNewNodeText() {
    return getJamElement().getName();
  }

  public String getNewTooltip() {
    return EjbClassRoleImpl.getClassRoleTitle(myClassRoleEnum);
  }

  public DeleteProvider getDeleteProvider() {
    // Deleting this node goes through EjbClassDeleteProvider for the wrapped class.
    return new EjbClassDeleteProvider(myProject, getJamElement(), null);
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // Including the role keeps nodes for the same class under different roles from being treated
    // as equal.
    return new Object[]{getJamElement(), myClassRoleEnum};
  }

  public Icon getNewIcon() {
    if (myClassRoleEnum != null) {
      // Flag 2 makes getEjbClassIcon take the class's read-only state into account.
      return getEjbClassIcon(getJamElement(), 2, myClassRoleEnum);
    }
    else {
      return super.getNewIcon();
    }
  }

  /**
   * Each child is an anonymous MethodNodeDescriptor that captures roleType and noDelete. A null
   * role falls back to the default method icon, and noDelete true returns no delete provider.
   */
  public MethodNodeDescriptor createMethodChildDescriptor(final PsiMethod method, final EjbMethodRoleEnum roleType, final boolean noDelete) {
    return new MethodNodeDescriptor(method, this, getParameters()){
        public Icon getNewIcon() {
          if (roleType != null) {
            return getEjbMethodIcon(getJamElement(), 2, roleType);
          }
          else {
            return super.getNewIcon();
          }
        }

        public DeleteProvider getDeleteProvider() {
          return noDelete ? null : super.getDeleteProvider();
        }
      };
  }

  public static Icon getEjbMethodIcon(PsiMethod psiMethod, int flags, @NotNull EjbMethodRoleEnum roleType) {
    // Null or invalid methods get the generic method icon instead of a layered one.
    if (psiMethod == null || !psiMethod.isValid()) return PlatformIcons.METHOD_ICON;

    // The lock argument to getFlags is always false here, so method icons never include a
    // read-only state from this call.
    RowIcon rowIcon = IconManager.getInstance().createLayeredIcon(psiMethod, EjbMethodRoleImpl.getIcon(roleType), ElementPresentationUtil.getFlags(psiMethod, false));
    return ElementPresentationUtil.addVisibilityIcon(psiMethod, flags, rowIcon);
  }

  public static Icon getEjbClassIcon(PsiClass psiClass, int flags, @NotNull EjbClassRoleEnum roleType) {
    if (psiClass == null || !psiClass.isValid()) return PlatformIcons.CLASS_ICON;

    // flag 2 requests the read-only status to be shown
    final boolean isLocked = (flags & 2) != 0 && !psiClass.isWritable();
    // The role icon is layered over the class icon, and isLocked feeds the read-only state into
    // the flags.
    final RowIcon icon = IconManager.getInstance().createLayeredIcon(psiClass, EjbClassRoleImpl.getClassRoleIcon(roleType), ElementPresentationUtil.getFlags(psiClass, isLocked));
    return ElementPresentationUtil.addVisibilityIcon(psiClass, flags, icon);
  }
}
