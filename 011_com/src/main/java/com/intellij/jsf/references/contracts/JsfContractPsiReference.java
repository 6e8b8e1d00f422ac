/*
 * Resolves a contract name by searching each given contracts folder, in the set's iteration order,
 * for a subfolder of that name; the first match wins. Completion offers every subfolder name
 * across all folders.
 */
package com.intellij.jsf.references.contracts;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import java.util.LinkedHashSet;
import java.util.Set;

/** The name of a resource library contract: it resolves to the contract's folder in the module's contracts folders. */
public class JsfContractPsiReference extends PsiReferenceBase<PsiElement> {
  private final Set<PsiDirectory> myContractDirectories;

  public JsfContractPsiReference(PsiElement element, Set<PsiDirectory> contractDirectories) {
    super(element);
    myContractDirectories = contractDirectories;
  }

  public JsfContractPsiReference(PsiElement element, Set<PsiDirectory> contractDirectories, TextRange range) {
    super(element, range);
    myContractDirectories = contractDirectories;
  }

  @Override
  public PsiElement resolve() {
    String name = getValue().trim();
    for (PsiDirectory directory : myContractDirectories) {
      // Trimming turns a blank or whitespace-only value into an empty name, which resolves to
      // nothing without asking any folder.
      PsiDirectory contract = name.isEmpty() ? null : directory.findSubdirectory(name);
      if (contract != null) return contract;
    }
    return null;
  }

  @Override
  public Object[] getVariants() {
    // A linked set lists a name found in two folders only once and keeps first-seen order, so the
    // variants follow the folder order.
    Set<String> names = new LinkedHashSet<>();
    for (PsiDirectory directory : myContractDirectories) {
      for (PsiDirectory contract : directory.getSubdirectories()) names.add(contract.getName());
    }
    return names.toArray();
  }
}
