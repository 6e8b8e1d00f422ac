/*
 * Provides references whose allowed values come from a comma-separated list stored on the provider
 * through putUserData. Each XML element gets one reference, which resolves to its own element when
 * its value is in the list and offers every list entry for completion. Otherwise it reports an
 * error that names the allowed list, or a plain format error when no list is set. The list is
 * reparsed from the stored string on every resolve and completion call, so a later putUserData
 * also affects references that were already created.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MultiVariantsPsiReferenceProvider extends PsiReferenceProvider implements ReferenceProviderCustomDataHolder {

  /**
   * Raw, unparsed list string; it is null until putUserData is called.
   */
  private String myItems = null;

  // Variants come from the user data as a comma-separated list
  protected Set<String> getAllVariants() {
    String items = getUserData();
    if (StringUtil.isEmptyOrSpaces(items)) {
      // Null, empty or blank data means no variants, so no value can resolve.
      return Collections.emptySet();
    }

    Set<String> map = new HashSet<String>();
    // Pieces are trimmed and empty ones dropped, so " a, b,,c " yields {a, b, c}; duplicate
    // entries collapse in the set.
    for (String s : StringUtil.split(items, ",")) {
      String trimmed = s.trim();
      if (!StringUtil.isEmpty(trimmed)) map.add(trimmed);
    }

    return map;
  }

  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (element instanceof XmlElement) {
      return new PsiReference[]{createReference((XmlElement) element)};
    } else {
      return PsiReference.EMPTY_ARRAY;
    }
  }

  /**
   * Subclasses can override this to supply another reference type for the same element.
   */
  protected PsiReference createReference(@NotNull XmlElement element) {
    return new MultiVariantsReference(element);
  }

  public String getUserData() {
    return myItems;
  }

  public void putUserData(@Nullable String userData) {
    myItems = userData;
  }

  public String getUnresolvedMessagePattern(String value) {
    // Without a list the message carries the offending value; with one it shows the list string
    // exactly as stored, spaces included.
    if (StringUtil.isEmptyOrSpaces(getUserData())) return FacesBundle.message("value.format.exception", value);
    return FacesBundle.message("value.must.be.one.of", getUserData());
  }

  protected class MultiVariantsReference extends PsiReferenceBase<XmlElement> implements EmptyResolveMessageProvider {
    public MultiVariantsReference(@NotNull XmlElement xmlElement) {
      super(xmlElement);
    }

    @NotNull
    public String getUnresolvedMessagePattern() {
      return MultiVariantsPsiReferenceProvider.this.getUnresolvedMessagePattern(getValue());
    }

    public PsiElement resolve() {
      final String value = getValue();
      // Matching is exact and case-sensitive against the trimmed entries.
      if (getAllVariants().contains(value)) return getElement();
      return null;
    }


    @NotNull
    public Object[] getVariants() {
      // Entries are wrapped as lookup items in a hash set, so this code fixes no order for
      // completion.
      final Set<LookupElementBuilder> myList = new HashSet<LookupElementBuilder>();
      for (String entry : getAllVariants()) {
        myList.add(LookupElementBuilder.create(entry));
      }
      return myList.toArray(new LookupElementBuilder[myList.size()]);
    }
  }

  public static String getProviderName() {
    return "variants";
  }
}
