/*
 * Injects Spring EL into Spring Security access attribute values. Plain XML files qualify when the
 * value matches ACCESS_ATTR_PATTERN and the role-converter check for that value and its module
 * returns false. Other files qualify through the JSP/JSPX taglib authorize pattern. Only attribute
 * values are offered as hosts, and the injected range excludes the quotes.
 */
package com.intellij.spring.security.el;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.XmlAttributeValuePattern;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.spring.el.SpringELLanguage;
import com.intellij.spring.security.model.xml.converters.InterceptUrlAccessWrappingConverter;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringSecuritySpElAccessInjector implements MultiHostInjector {

  /**
   * The nested class is initialized on first access, so the patterns are built only when used;
   * ACCESS_ATTR_PATTERN is also read by the EL context variables.
   */
  static class Holder {
    /**
     * Second super parent means attribute value, then attribute, then tag, so the tag owning the
     * access attribute must have one of the listed names in either namespace.
     */
    public static final XmlAttributeValuePattern ACCESS_ATTR_PATTERN = XmlPatterns.xmlAttributeValue().withLocalName("access")
      .withSuperParent(2, XmlPatterns.xmlTag().withLocalName("intercept-url", "intercept-message", "authorize")
        .withNamespace("http://www.springframework.org/schema/security", "http://www.springframework.org/security/tags"));

    /**
     * Both withSuperParent(2, ...) conditions apply to the same owning tag: it must be named
     * authorize and be in the security tags namespace, inside a JSP or JSPX file.
     */
    private static final XmlAttributeValuePattern TAGLIB_AUTHORIZE_ACCESS_PATTERN = XmlPatterns.xmlAttributeValue().withLocalName("access")
      .withSuperParent(2, XmlPatterns.xmlTag().withLocalName("authorize"))
      .inVirtualFile(StandardPatterns.or(PlatformPatterns.virtualFile().ofType(StdFileTypes.JSP),
                                         PlatformPatterns.virtualFile().ofType(StdFileTypes.JSPX)))
      .withSuperParent(2, XmlPatterns.xmlTag().withNamespace("http://www.springframework.org/security/tags"));
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
    // A value shorter than three characters, such as just two quotes, has nothing to inject
    // between the quotes.
    if (host.getTextLength() < 3) return;

    final PsiFile psiFile = host.getContainingFile();
    if (JamCommonUtil.isPlainXmlFile(psiFile)) {
      ProcessingContext ctx = new ProcessingContext();
      if (Holder.ACCESS_ATTR_PATTERN.accepts(host, ctx)) {
        Module module = ModuleUtilCore.findModuleForPsiElement(host);
        // When the check selects the role converter for this value, no SpEL is injected and the
        // value is left to that converter.
        if (!InterceptUrlAccessWrappingConverter.useRoleConverter(((XmlAttributeValue) host).getValue(), module)) {
          inject(registrar, host);
        }
      }
    }
    else if (Holder.TAGLIB_AUTHORIZE_ACCESS_PATTERN.accepts(host)) {
      inject(registrar, host);
    }
  }

  // Injects SpEL into the attribute value, leaving out the surrounding quotes
  private static void inject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement host) {
    // E.g. host text "hasRole('A')" with quotes has length 15, giving TextRange.from(1, 13), which
    // covers hasRole('A').
    registrar.startInjecting(SpringELLanguage.INSTANCE).addPlace(null, null,
                                                                 (PsiLanguageInjectionHost) host,
                                                                 TextRange.from(1, host.getTextLength() - 2)).doneInjecting();
  }

  @Override
  @NotNull
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    // Only attribute values are registered, which getLanguagesToInject relies on when it casts the
    // host to XmlAttributeValue.
    return Collections.singletonList(XmlAttributeValue.class);
  }

}
