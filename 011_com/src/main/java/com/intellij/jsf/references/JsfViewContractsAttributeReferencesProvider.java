/*
 * Attaches a view-contract reference to the "contracts" attribute of the "view" tag in the JSF
 * core namespace. It collects the contract directories of the attribute's module and wraps them in
 * a single reference over the value. It returns no references when the value is blank, when no
 * module is found, or when the module has no contract directories.
 */
package com.intellij.jsf.references;

import com.intellij.jsf.references.contracts.JsfContractPsiReference;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfViewContractsAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String JSF_CONTRACT_ATTR_NAME = "contracts";

  @Override
  public String[] getAttributeNames() {
    return new String[] {JSF_CONTRACT_ATTR_NAME};
  }

  @Override
  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue xmlAttributeValue, final ProcessingContext context) {
    final String attributeValue = xmlAttributeValue.getValue();
    // Blank or whitespace-only values produce no references, so nothing is looked up for them.
    if (StringUtil.isEmptyOrSpaces(attributeValue)) return PsiReference.EMPTY_ARRAY;

    // Contract directories are found per module, so an element outside any module cannot be
    // resolved.
    final Module module = ModuleUtilCore.findModuleForPsiElement(xmlAttributeValue);
    if (module == null) return PsiReference.EMPTY_ARRAY;

    final Set<PsiDirectory> contractDirectories = JsfCommonUtils.getContractsDirectories(module);
    // An empty directory set means nothing could resolve, so no reference is created.
    if (contractDirectories.size() == 0) return PsiReference.EMPTY_ARRAY;

    // One reference covers the whole value and receives every contract directory, which it uses to
    // resolve the names.
    return new PsiReference[] { new JsfContractPsiReference(xmlAttributeValue, contractDirectories)};
  }

  @Override
  public ElementFilter getElementFilter() {
    // Depth 2 climbs from the attribute value through the attribute to its tag. That tag must be
    // named "view" and belong to one of the JSF core namespaces.
    return new ParentElementFilter(
        new AndFilter(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("view")),
                      new NamespaceFilter(XmlUtil.JSF_CORE_URIS)), 2
    );
  }
}
