/*
 * Links servlet URL text to the servlet mappings of the enclosing web facet. Each entry point
 * finds the facet and resolves the text with WebUtilImpl.resolveServletMappingInfo. It then lets
 * every CustomServletReferenceProvider extension contribute and falls back to a plain path or to
 * its own ServletReference. ServletReference resolves its text again on each call and builds
 * completion variants from the facet's URL patterns.
 */
package com.intellij.javaee.web;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServletPathReferenceProvider extends PathReferenceProviderBase {
  @NonNls private static final String J_SECURITY_CHECK = "j_security_check";

  @Nullable
  public PathReference getPathReference(@NotNull final String path, @NotNull final PsiElement element) {
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    // Only XML elements inside a web facet qualify, since the extensions below take an XmlElement.
    if (webFacet == null || !(element instanceof XmlElement)) return null;

    // A path that maps to no servlet yields null before any extension is asked.
    ServletMappingInfo info = WebUtilImpl.resolveServletMappingInfo(path, webFacet);
    if (info == null) {
      return null;
    }

    // The first extension that returns a path wins, so extension order decides between them.
    for (CustomServletReferenceProvider provider : CustomServletReferenceProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      final PathReference webPath = provider.createWebPath(path, (XmlElement)element, info);
      if (webPath != null) {
        return webPath;
      }
    }

    return new PathReference(path, PathReference.NULL_ICON);
  }

  public boolean createReferences(@NotNull final PsiElement psiElement,
                                  int offset,
                                  final String text,
                                  @NotNull final List<PsiReference> references,
                                  boolean soft) {
    final WebFacet webFacet = WebUtil.getWebFacet(psiElement);
    if (webFacet == null) {
      return false;
    }

    // j_security_check gets no mapping info, so extensions see null for it and the fallback
    // reference below is always added.
    final ServletMappingInfo info = J_SECURITY_CHECK.equals(text) ? null : WebUtilImpl.resolveServletMappingInfo(text, webFacet);
    final List<CustomServletReferenceProvider> providers = CustomServletReferenceProvider.EXTENSION_POINT_NAME.getExtensionList();
    boolean resolved = false;
    for (CustomServletReferenceProvider provider : providers) {
      final PsiReference[] psiReferences = provider.createReferences(psiElement, info, soft);
      if (psiReferences.length > 0) {
        resolved = true;
      }

      ContainerUtil.addAll(references, psiReferences);
    }

    // Text mapped to the default servlet gets no ServletReference, only what the extensions added;
    // unmapped text still gets one, which resolves to nothing unless it is j_security_check.
    if (info == null || info.getType() != ServletMappingType.DEFAULT) {
      // !resolved is passed as isTheOnlyReference, so the range is narrowed only when some
      // extension also made references.
      references.add(new ServletReference(psiElement, offset, text, soft, info, !resolved));
    }
    return false;
  }

  @Nullable
  public static PsiReference createMappingReference(final PsiElement psiElement) {
    final WebFacet webFacet = WebUtil.getWebFacet(psiElement);
    // Gives null without a facet or a facet root; the text is then cut to the manipulator's value
    // range and trimmed with WebUtil.trimURL before resolving.
    if (webFacet == null || webFacet.getRoot() == null) return null;
    ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(psiElement);
    assert manipulator != null : "Cannot find manipulator for " + psiElement;
    TextRange range = manipulator.getRangeInElement(psiElement);
    String text = WebUtil.trimURL(range.substring(psiElement.getText()));

    final ServletMappingInfo info = WebUtilImpl.resolveServletMappingInfo(text, webFacet);
    // A hard reference; false for isTheOnlyReference lets the range narrow to the mapping range
    // whenever the info supplies one.
    return info == null ? null : new ServletReference(psiElement, range.getStartOffset(), text, false, info, false);
  }

  private static class ServletReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider {
    private final String myText;

    ServletReference(final PsiElement psiElement,
                     final int offset,
                     final String text,
                     boolean soft,
                     @Nullable ServletMappingInfo info, boolean isTheOnlyReference) {
      // The first range covers the whole text from offset; for example, offset 1 and text /app/x
      // give 1..7.
      super(psiElement, new TextRange(offset, offset + text.length()), soft);
      myText = text;
      if (info != null && !isTheOnlyReference) {
        // The mapping range is relative to the text, so it is shifted by the current start; for
        // example, 0..4 with start 1 becomes 1..5.
        TextRange victim = info.getMappingRange(text);
        if (victim != null) {
          setRangeInElement(victim.shiftRight(getRangeInElement().getStartOffset()));
        }
      }
    }

    @Nullable
    private ServletMappingInfo resolveMapping() {
      final WebFacet webFacet = getWebFacet();
      return webFacet == null || J_SECURITY_CHECK.equals(myText) ? null : WebUtilImpl.resolveServletMappingInfo(myText, webFacet);
    }

    @Nullable
    public PsiElement resolve() {
      if (myText.equals(J_SECURITY_CHECK)) {
        // The form-login action resolves to the element itself rather than to a mapping.
        return getElement();
      }
      ServletMappingInfo info = resolveMapping();
      return info == null ? null : info.getServletMapping().getMappingElement();
    }

    @NotNull
    public Object[] getVariants() {
      final WebFacet webFacet = getWebFacet();
      if (webFacet == null) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
      final List<CommonServletMapping<CommonServlet>> mappings = webFacet.getWebModel().getServletMappings();
      final List<LookupElement> result = new ArrayList<LookupElement>();
      for (CommonServletMapping<CommonServlet> mapping : mappings) {
        for (GenericValue<String> urlPattern : mapping.getUrlPatterns()) {
          String url = urlPattern.getValue();
          if (url != null) {
            final int asterixOffset = url.indexOf('*');
            if (asterixOffset == 0) continue;
            if (asterixOffset > 0) {
              url = url.substring(0, asterixOffset);
            }
            result.add(LookupElementBuilder.create(url));
            if (url.length() > 1 && url.startsWith("/")) {
              result.add(LookupElementBuilder.create(url.substring(1)));
            }
          }
        }
      }
      return ArrayUtil.toObjectArray(result);
    }

    @Nullable
    private WebFacet getWebFacet() {
      return WebUtil.getWebFacet(getElement());
    }

    @NotNull
    public String getUnresolvedMessagePattern() {
      return J2EEBundle.message("servlet.reference.canonical.text");
    }
  }
}
