/*
 * Exposes role names written in a role-holding annotation attribute as Spring Security role
 * references. The string value passes through unchanged, and references are built on the
 * attribute's literal. Only the shared INSTANCE exists, because the constructor is private.
 */
package com.intellij.spring.security.model.jam.roles;

import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.spring.security.references.SpringSecurityRolePsiReference;
import com.intellij.spring.security.references.SpringSecurityRolePsiReferenceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringRolesHolderJamReferenceConverter extends JamSimpleReferenceConverter<String> {
  public static final SpringRolesHolderJamReferenceConverter INSTANCE = new SpringRolesHolderJamReferenceConverter();

  private SpringRolesHolderJamReferenceConverter() {
  }

  @Nullable
  @Override
  public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
    return s;
  }

  @NotNull
  @Override
  public PsiReference[] createReferences(@NotNull JamStringAttributeElement<String> context) {
    final PsiLiteral literal = context.getPsiLiteral();
    final String stringValue = context.getStringValue();

    // Without a literal there is no element to anchor references to, so none are made.
    if (literal == null) {
      return PsiReference.EMPTY_ARRAY;
    } else if (StringUtil.isEmpty(stringValue)) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(literal);

      if (module == null) {
        return PsiReference.EMPTY_ARRAY;
      }

      return new PsiReference[] {new SpringSecurityRolePsiReference(literal, "", module, true)};
    } else {
      // Non-empty text goes to the shared role provider, which builds the references from the
      // literal and its value.
      return SpringSecurityRolePsiReferenceProvider.getSecurityRolesReferences(literal, stringValue, true, true);
    }
  }
}
