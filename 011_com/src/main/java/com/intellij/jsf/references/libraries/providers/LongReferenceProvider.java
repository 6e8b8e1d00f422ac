/*
 * Checks that an XML value is a long: the provider gives each XML element one reference, which
 * resolves only when the value parses, so an unresolved one reports a format message built from
 * the value.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class LongReferenceProvider extends PsiReferenceProvider {
    public static final String NAME = "long";
    /**
     * Made on the first getInstance call and shared after that.
     */
    private static LongReferenceProvider myInstance = null;

    public static LongReferenceProvider getInstance() {
      if(myInstance == null) {
        myInstance = new LongReferenceProvider();
      }
      return myInstance;
    }

    @NotNull
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
       // Anything other than an XML element gets no references.
       if (element instanceof XmlElement) {
           return new PsiReference[]{new LongPsiReference(((XmlElement)element))};
       } else {
           return PsiReference.EMPTY_ARRAY;
       }
    }

  private static class LongPsiReference extends PsiReferenceBase<XmlElement> implements EmptyResolveMessageProvider {

    LongPsiReference(XmlElement element) {
      super(element);
    }

    // Resolves to the element itself when its value parses as a long
    public PsiElement resolve() {
      final String packageName = getValue();
      // An empty or all-space value never resolves, just like a value that fails to parse.
      if (!StringUtil.isEmptyOrSpaces(packageName)) {
        try {
          // The parsed number is thrown away; only whether parsing throws matters. Long.valueOf
          // takes an optional sign and decimal digits, so "-42" resolves while "4.2" or
          // "9223372036854775808", past the long range, throw and fall through to null.
          Long.valueOf(packageName);
          return getElement();
        } catch (NumberFormatException ignore) {
        }
      }

      return null;
    }

        @NotNull
        public String getUnresolvedMessagePattern() {
            // Fills the pattern with the raw value and "java.lang.Long".
            return FacesBundle.message("value.format.exception.for.class", getValue(), Long.class.getName());
        }
  }
}
