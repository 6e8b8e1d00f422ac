/*
 * Attaches reference providers to attribute values of Spring Security taglib tags in JSP and JSPX
 * files. registerReferenceProviders calls registerTaglib, which pairs each attribute name with a
 * provider and a tag name. registerTags combines those names with the shared namespace filter, so
 * a provider fires only inside security-namespace tags.
 */
package com.intellij.spring.security.references;

import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.XmlAttributeValuePattern;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.spring.references.StaticStringValuesReferenceProvider;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SpringSecurityEEReferenceContributor extends PsiReferenceContributor {

  /**
   * Java initializes a nested class only when its field is first read, so the pattern is built on
   * the first registerTags call. The pattern accepts only values whose grandparent tag is in the
   * security tags namespace.
   */
  private static class Holder {
    // http://www.springframework.org/security/tags
    private static final XmlAttributeValuePattern TAGLIB_ELEMENT_FILTER =
      XmlPatterns.xmlAttributeValue().inVirtualFile(
        StandardPatterns.or(PlatformPatterns.virtualFile().ofType(StdFileTypes.JSP), PlatformPatterns.virtualFile().ofType(StdFileTypes.JSPX))).withSuperParent(2, XmlPatterns.xmlTag().withNamespace("http://www.springframework.org/security/tags"));
  }

  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    registerTaglib(registrar);
  }

  private static void registerTaglib(PsiReferenceRegistrar registrar) {

    // One role provider is shared by all three authorize attributes, since each takes a list of
    // roles.
    SpringSecurityRolePsiReferenceProvider.XmlAttributeValueProvider roleProvider
      = new SpringSecurityRolePsiReferenceProvider.XmlAttributeValueProvider(true);

    // ifAllGranted="ROLE_ADMIN,ROLE_EDITOR"
    registerTags(roleProvider, "ifAllGranted", registrar, "authorize");
    // ifAnyGranted="..."
    registerTags(roleProvider, "ifAnyGranted", registrar, "authorize");
    // ifNotGranted="..."
    registerTags(roleProvider, "ifNotGranted", registrar, "authorize");

    // url="relativeOrAbsoluteUrl"
    registerTags(new SpringSecurityUrlReferenceProvider(), "url", registrar, "authorize");

    // method="POST"
    registerTags(new StaticStringValuesReferenceProvider("GET", "POST"), "method", registrar, "authorize");

    // htmlEscape="false"
    registerTags(new StaticStringValuesReferenceProvider(false, "true", "false"), "htmlEscape", registrar, "authentication");

    // scope="session"
    registerTags(new StaticStringValuesReferenceProvider(false, "request", "page", "session", "application"), "scope", registrar, "authentication");

    // property="principal.name"
    registerTags(new SpringSecurityUserPropertyReferenceProvider(), "property", registrar, "authentication");
  }

  /**
   * withSuperParent(2, ...) steps from the value past its attribute to the owning tag. The
   * local-name check is ANDed with the namespace filter, so a same-named tag from another
   * namespace gets no references.
   */
  private static void registerTags(PsiReferenceProvider provider, @NonNls String attributeName, PsiReferenceRegistrar registrar, @NonNls String... tagNames) {
    registrar.registerReferenceProvider(
      StandardPatterns.and(
        XmlPatterns.xmlAttributeValue().withLocalName(attributeName)
            .withSuperParent(2, XmlPatterns.xmlTag().withLocalName(tagNames)),
        Holder.TAGLIB_ELEMENT_FILTER),
      provider);
  }

}
