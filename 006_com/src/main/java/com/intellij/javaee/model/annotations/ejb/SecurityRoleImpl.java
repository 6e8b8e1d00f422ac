package com.intellij.javaee.model.annotations.ejb;

import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * A security role that an annotation names (@DeclareRoles, @RolesAllowed): the role of the literal's name, also the bean's
 * reference to it (linked to no other role).
 */
public class SecurityRoleImpl implements SecurityRole, SecurityRoleRef {
  private final String myRoleName;
  private final PsiLiteral myLiteral;

  public SecurityRoleImpl(String roleName, PsiLiteral literal) {
    myRoleName = roleName;
    myLiteral = literal;
  }

  @Override
  public GenericValue<String> getRoleName() {
    return ReadOnlyGenericValue.getInstance(myRoleName);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    return myLiteral;
  }
}
