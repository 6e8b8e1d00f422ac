/*
 * Registers reference providers that turn path-like strings into navigable file references. Paths
 * in web.xml tags, JSTL url, import and redirect attributes, and Wicket message keys are wired
 * through XmlUtil with filters on the enclosing tag, and string literals passed to a servlet
 * PushBuilder path call get a custom provider. That provider builds a soft, URL-encoded file
 * reference set over the literal's text. It resolves the set against the web directories of the
 * module's web facets.
 */
package com.intellij.j2ee.web;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.CommonReferenceProviderTypes;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ReferenceProviderType;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.PsiMethodCallFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizingReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebPathReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class WebReferenceContributor extends PsiReferenceContributor {
  public static final ReferenceProviderType DYNAMIC_PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Dynamic Path References Provider");
  /**
   * Its provider serves the icon tags directly and, wrapped with an absolute-path customization,
   * the taglib-location tag.
   */
  public static final ReferenceProviderType PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Path References Provider");

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // XML and Java registrations are independent, so their order does not matter.
    registerXmlRefernceProviders(registrar);
    registerJavaReferenceProviders(registrar);
  }

  public static void registerXmlRefernceProviders(@NotNull PsiReferenceRegistrar registrar) {

    final PsiReferenceProvider pathReferenceProvider = PATH_REFERENCES_PROVIDER.getProvider();

    // The cast requires the path provider to be customizable; the wrapper adds options without
    // altering the shared provider used for the icon tags.
    final CustomizingReferenceProvider webXmlPathReferenceProvider = new CustomizingReferenceProvider(
      (CustomizableReferenceProvider)pathReferenceProvider);
    // taglib-location values are evaluated as absolute paths from the top level.
    webXmlPathReferenceProvider
      .addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, FileReferenceSet.ABSOLUTE_TOP_LEVEL);

    // Limits the web.xml registrations to tags in the web application namespaces.
    final NamespaceFilter webAppNSFilter = new NamespaceFilter(XmlUtil.WEB_XML_URIS);
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"taglib-location"}, webAppNSFilter, true,
                                            webXmlPathReferenceProvider);
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"small-icon", "large-icon"}, webAppNSFilter, true,
                                            pathReferenceProvider);

    // One instance is shared by the c:url value attribute and the c:import and c:redirect url
    // attributes.
    final WebPathReferenceProvider dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd =
      new WebPathReferenceProvider(false, false, true);
    // The filter climbs two levels from the attribute value, past the attribute, to its tag; for
    // c:url value="/a.jsp" that tag must be in a JSTL core namespace and be named url.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar, new String[]{"value"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(new NamespaceFilter(XmlUtil.JSTL_CORE_URIS),
                                                            new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("url"))), 2)),
      dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd);
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar, new String[]{"url"},
      new ScopeFilter(
        new ParentElementFilter(new AndFilter(new NamespaceFilter(XmlUtil.JSTL_CORE_URIS),
                                              new AndFilter(XmlTagFilter.INSTANCE,
                                                            new OrFilter(new TextFilter("import"), new TextFilter("redirect")))),
                                2)),
      dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd);

    // Apache Wicket support
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar, new String[]{"key"},
      new ScopeFilter(
        new ParentElementFilter(new AndFilter(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("message")),
                                              new OrFilter(new NamespaceFilter("http://wicket.apache.org/"), new ElementFilter() {
                                                @Override
                                                public boolean isAcceptable(final Object element, final PsiElement context) {
                                                  // Matching on the prefix lets a tag written as
                                                  // wicket:message count even when its namespace is
                                                  // not the Wicket URI; the XmlTag cast relies on the
                                                  // tag filter placed before it in the AndFilter.
                                                  return "wicket".equals(((XmlTag)element).getNamespacePrefix());
                                                }

                                                @Override
                                                public boolean isClassAcceptable(final Class hintClass) {
                                                  // No class hint is rejected here; the type check is
                                                  // left to the tag filter.
                                                  return true;
                                                }
                                              })),
                                2)),
      CommonReferenceProviderTypes.PROPERTIES_FILE_KEY_PROVIDER.getProvider());
  }

  public static void registerJavaReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Matches a string literal whose grandparent, above the argument list, is a call to
    // PushBuilder.path, as in builder.path("/img/a.png"), and registers it with priority 100.0.
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(new FilterPattern(
        new ParentElementFilter(new PsiMethodCallFilter("javax.servlet.http.PushBuilder", new String[]{"path"}), 2))),
      new ServletPushPublisherPsiReferenceProvider(), 100.0);
  }

  /**
   * Builds one file reference set per matching literal; its references resolve inside the module's
   * web directories, not the source tree.
   */
  private static class ServletPushPublisherPsiReferenceProvider extends PsiReferenceProvider {
    @Override
    public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      // Any other element yields no references.
      if (!(element instanceof PsiLiteralExpression)) return PsiReference.EMPTY_ARRAY;
      PsiLiteralExpression e = (PsiLiteralExpression)element;

      // The value range leaves out the quotes: for "/img/a.png" it runs from 1 to 11, so the set
      // gets the bare path and starts at offset 1, keeping each reference's range aligned with the
      // literal's text.
      TextRange range = ElementManipulators.getValueTextRange(element);
      FileReferenceSet fileReferenceSet =
        new FileReferenceSet(element.getText().substring(range.getStartOffset(), range.getEndOffset()), e, range.getStartOffset(), null,
                             true, true, null) {

          @Override
          protected boolean isUrlEncoded() {
            // Escapes such as %20 in the path are decoded before segments are matched to file
            // names.
            return true;
          }

          @Override
          protected boolean isSoft() {
            // Soft references are not reported as errors when they fail to resolve, so a path to a
            // file outside the project is allowed.
            return true;
          }

          @Override
          public @NotNull Collection<PsiFileSystemItem> computeDefaultContexts() {
            // A set drops duplicate directories when several roots or facets map to the same one.
            Set<PsiFileSystemItem> items = new HashSet<>();
            Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
            // With no module, or no web facets, the contexts are empty and no segment can resolve.
            if (module != null) {
              for (WebFacet webFacet : WebFacet.getInstances(module)) {
                // Roots without a file are skipped, and a root for which no web directory is found
                // adds nothing.
                ContainerUtil.addAllNotNull(items,
                                            webFacet.getWebRoots().stream().filter(root -> root.getFile() != null)
                                              .map(root -> WebUtil.getWebUtil().findWebDirectoryByFile(root.getFile(), webFacet))
                                              .filter(Objects::nonNull).collect(Collectors.toSet()));
              }
            }
            return items;
          }
        };
      // The set holds one reference per path segment.
      return fileReferenceSet.getAllReferences();
    }
  }
}
