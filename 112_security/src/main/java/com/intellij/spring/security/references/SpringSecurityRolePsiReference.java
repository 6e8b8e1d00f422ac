package com.intellij.spring.security.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.pom.references.PomService;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.spring.security.model.xml.converters.roles.SpringSecurityPomTargetRole;

import org.jetbrains.annotations.NotNull;

/**
 * Reference to a security role by its name. Every use of one role resolves to the same role target;
 * an empty name resolves to nothing.
 */
public class SpringSecurityRolePsiReference extends PsiReferenceBase<PsiElement> {
  private final String myRoleName;
  private final Module myModule;

  public SpringSecurityRolePsiReference(@NotNull PsiElement element, @NotNull String roleName, @NotNull Module module, boolean soft) {
    super(element, soft);
    myRoleName = roleName;
    myModule = module;
    // The role's first occurrence within the element's value.
    TextRange value = ElementManipulators.getValueTextRange(element);
    int start = value.substring(element.getText()).indexOf(roleName);
    setRangeInElement(TextRange.from(value.getStartOffset() + Math.max(start, 0), start < 0 ? 0 : roleName.length()));
  }

  @NotNull
  public String getRoleName() {
    return myRoleName;
  }

  @Override
  public PsiElement resolve() {
    if (myRoleName.isEmpty()) return null;
    return PomService.convertToPsi(myModule.getProject(), SpringSecurityPomTargetRole.create(myRoleName));
  }
}
