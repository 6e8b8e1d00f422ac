/*
 * Injects CSS into the text of an outputStylesheet tag in JSP and JSPX files. The platform passes
 * XmlText hosts, as elementsToInjectIn declares. getLanguagesToInject filters them by file type,
 * parent tag name and the JSF HTML namespaces, then registers one CSS injection covering the whole
 * text.
 */
package com.intellij.jsf.injection;

import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssOutputStyleSheetInjector implements MultiHostInjector {
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
    final FileType fileType = host.getContainingFile().getFileType();
    // Any other file type returns here, before the tag is looked at.
    if (fileType != StdFileTypes.JSP && fileType != StdFileTypes.JSPX) return;

    if (host instanceof XmlText) {
      final XmlTag xmlTag = ((XmlText)host).getParentTag();
      // The tag must match on local name and also on namespace; an outputStylesheet tag outside
      // XmlUtil.JSF_HTML_URIS gets no CSS.
      if (xmlTag != null && "outputStylesheet".equals(xmlTag.getLocalName()) && Arrays.asList(XmlUtil.JSF_HTML_URIS).contains(xmlTag.getNamespace())) {
        final int length = host.getTextLength();
        // Text of zero or one character gets no injection. Longer text, such as 10 characters, is
        // injected as one range from 0 to 10.
        if (length > 1) {
          registrar.startInjecting(CssFileType.INSTANCE.getLanguage()).addPlace(null, null, (PsiLanguageInjectionHost)host,
                                 new TextRange(0, host.getTextLength()))
            .doneInjecting();
        }
      }
    }
  }

  @NotNull
  @Override
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return Collections.singletonList(XmlText.class);
  }
}
