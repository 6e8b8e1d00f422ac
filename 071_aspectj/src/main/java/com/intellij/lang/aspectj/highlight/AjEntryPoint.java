/*
 * Marks aspects as entry points for unused-declaration analysis, so nothing else needs to use
 * them. This applies while ADD_ASPECTS_TO_ENTRIES is on. The flag is the persisted state and is
 * written and read with XmlSerializer.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.codeInspection.reference.EntryPoint;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.util.AjPsiUtil;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElement;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Transient;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class AjEntryPoint extends EntryPoint{
  /**
   * This public field is what gets serialized. With the default true, writeExternal skips it, and
   * reading an element that lacks it leaves it true.
   */
  public boolean ADD_ASPECTS_TO_ENTRIES = true;

  @NotNull
  @Override
  public String getDisplayName() {
    return AspectJBundle.message("inspection.unused.display.name");
  }

  @Override
  public boolean isEntryPoint(@NotNull RefElement refElement, @NotNull PsiElement psiElement) {
    // The reference-graph element is ignored; only the PSI element decides, through the
    // one-argument overload.
    return isEntryPoint(psiElement);
  }

  @Override
  public boolean isEntryPoint(@NotNull PsiElement psiElement) {
    return AjPsiUtil.isAspect(psiElement);
  }

  @Override
  @Transient
  public boolean isSelected() {
    return ADD_ASPECTS_TO_ENTRIES;
  }

  @Override
  @Transient
  public void setSelected(boolean selected) {
    ADD_ASPECTS_TO_ENTRIES = selected;
  }


  public void readExternal(Element element) throws InvalidDataException {
    XmlSerializer.deserializeInto(this, element);
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    XmlSerializer.serializeInto(this, element, new SkipDefaultValuesSerializationFilters());
  }
}
