/*
 * Converts a namespace string to the schema file the module maps it to, and gives the literal a
 * single NamespaceReference. fromString goes from the literal to its module, then looks the string
 * up as a key of SpringWebServiceJamUtil.getSchemas(module), then turns the VirtualFile into a
 * PsiFile. It returns null at the first step that finds nothing.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.spring.ws.converters.NamespaceReference;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;

/** A payload root's namespace: the schema file the module declares for it. */
public class NamespaceReferenceConverter extends JamSimpleReferenceConverter<PsiFile> {
  @Override
  public PsiFile fromString(String s, JamStringAttributeElement<PsiFile> context) {
    PsiLiteral literal = context.getPsiLiteral();
    // A missing literal, a null value, or a literal in no module all stop here with a null module.
    Module module = literal == null || s == null ? null : ModuleUtilCore.findModuleForPsiElement(literal);
    VirtualFile file = module == null ? null : SpringWebServiceJamUtil.getSchemas(module).get(s);
    return file == null ? null : PsiManager.getInstance(module.getProject()).findFile(file);
  }

  @Override
  public PsiReference[] createReferences(JamStringAttributeElement<PsiFile> context) {
    PsiLiteral literal = context.getPsiLiteral();
    // Without a literal there is nothing to attach a reference to, so an empty array is returned.
    return literal == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{new NamespaceReference(literal)};
  }
}
