/*
 * Static checks that tell whether an XML tag or other XML element carries embedded
 * expression-language content or any other injected language. Each public check inspects a tag's
 * text children first and then the element itself when it is an injection host. hasInjections
 * widens hasEl by also asking InjectedLanguageUtil, so anything containsEl finds,
 * containsInjections finds too. The class holds no state and cannot be instantiated.
 */
package com.intellij.jsf.references.libraries.providers;

import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;

public class JsfInjectionUtils {

  private JsfInjectionUtils() {
  }

    /**
     * For a tag, each text child is checked first; the element itself is also checked when it is a
     * PsiLanguageInjectionHost.
     */
    public static boolean containsInjections(@NotNull final XmlElement psiElement) {
        if (psiElement instanceof XmlTag) {
            final XmlTag xmlTag = (XmlTag) psiElement;
            final XmlTagValue value = xmlTag.getValue();
            final XmlText[] elements = value.getTextElements();

            for (XmlText textElement : elements) {
                // Each XmlText is cast to an injection host; the loop returns at the first hit,
                // and a tag with no text children falls through to the final check.
                if (hasInjections((PsiLanguageInjectionHost) textElement)) return true;
            }
        }

        // For a tag that is not itself a host this yields false, so a tag whose text children have
        // no injections reports none.
        return psiElement instanceof PsiLanguageInjectionHost && hasInjections((PsiLanguageInjectionHost) psiElement);
    }

    public static boolean containsEl(@NotNull final XmlElement psiElement) {
        if (psiElement instanceof XmlTag) {
            final XmlTag xmlTag = (XmlTag) psiElement;
            final XmlTagValue value = xmlTag.getValue();
            final XmlText[] elements = value.getTextElements();

            for (XmlText textElement : elements) {
                if (hasEl((PsiLanguageInjectionHost) textElement)) return true;
            }
        }

        return psiElement instanceof PsiLanguageInjectionHost && hasEl((PsiLanguageInjectionHost) psiElement);

    }

    /**
     * EL children are checked first, so InjectedLanguageUtil is consulted only when no EL
     * expression holder is a direct child.
     */
    public static boolean hasInjections(PsiLanguageInjectionHost host) {
        return hasEl(host) || InjectedLanguageUtil.hasInjections(host);
    }

    private static boolean hasEl(PsiLanguageInjectionHost host) {
        // getChildOfType looks only one level down, so an EL holder nested deeper inside the host
        // is not seen here.
        return PsiTreeUtil.getChildOfType(host, ELExpressionHolder.class) != null;
    }

}
