/*
 * Registers reference providers so that values in JSF-related XML tags, XML attribute values, Java
 * string literals and CSS class attributes get references. The public entry point runs four
 * private helpers in turn. Each helper pairs a match condition with a provider instance: tag or
 * attribute names plus a filter built from namespace lists and parent-depth checks, or, for Java
 * code, a literal pattern. The JSF attribute providers come from a list built fresh on each call,
 * and each of them supplies its own attribute names and element filter. The namespace arrays are
 * static constants that are read during registration.
 */
package com.intellij.jsf.references;

import com.intellij.j2ee.web.WebReferenceContributor;
import com.intellij.jsf.composite.JsfMetaContributor;
import com.intellij.jsf.composite.references.CompositeActionSourceForAttributeReferenceProvider;
import com.intellij.jsf.composite.references.CompositeComponentTypeReferenceProvider;
import com.intellij.jsf.composite.references.CompositeURIReferenceProvider;
import com.intellij.jsf.composite.references.CompositeValueHolderForAttributeReferenceProvider;
import com.intellij.jsf.composite.references.CompositeValueHolderTargetsReferenceProvider;
import com.intellij.jsf.facelets.providers.FaceletsUiDefineReferenceProvider;
import com.intellij.jsf.html5.references.PassThroughIdPsiReferenceProvider;
import com.intellij.jsf.injection.JsfCssLanguageInjector;
import com.intellij.jsf.providers.ELResolverManagedBeanReferenceProvider;
import com.intellij.jsf.providers.FaceletLabrariesPathListProvider;
import com.intellij.jsf.providers.FacesConfigWebPathProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.PsiMethodCallFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.TaglibReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlTagUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfReferenceContributor extends PsiReferenceContributor {
  /**
   * Each of the four groups only adds providers to the registrar. No group uses another group's
   * result, so the order of these calls does not change which providers end up registered.
   */
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registerXmlTagReferenceProviders(registrar);
    registerXmlAttributesProviders(registrar);
    registerJavaCodeReferenceProviders(registrar);
    registerCssClassReferenceProvider(registrar);
  }

  private static void registerXmlTagReferenceProviders(PsiReferenceRegistrar registrar) {
    // Both providers are registered for the same param-value tag name and the same namespace
    // filter, so one tag value can receive references from both of them.
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"param-value"}, new NamespaceFilter(XmlUtil.WEB_XML_URIS), false, new FacesConfigWebPathProvider());
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"param-value"}, new NamespaceFilter(XmlUtil.WEB_XML_URIS), false, new FaceletLabrariesPathListProvider());

    // The tag provider supplies its own tag names. Those names are matched only in documents whose
    // namespace is one of the two entries in JSF_URIS.
    final JsfXmlTagReferencesProvider jsfTagProvider = new JsfXmlTagReferencesProvider();
    XmlUtil.registerXmlTagReferenceProvider(registrar, jsfTagProvider.getTagNames(), new NamespaceFilter(JSF_URIS), true, jsfTagProvider);

    // The tag names come from JSP's taglib-provider list, but the match is limited to facelets
    // files by the facelets filter. A new TaglibReferenceProvider is created on every call instead
    // of being kept in a field.
    XmlUtil.registerXmlTagReferenceProvider(registrar,
                                            JspManagerImpl.myTagLibProviderNames,
                                            JsfMetaContributor.FACELETS_FILTER,
                                            true,
                                            new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        return new TaglibReferenceProvider().getReferencesByElement(element, context);
      }
    });

    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"composite-library-name"}, null, false, new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull final ProcessingContext context) {
        // Anything other than a tag yields an empty reference array.
        if (!(element instanceof XmlTag)) {
          return PsiReference.EMPTY_ARRAY;
        }
        final XmlTag tag = (XmlTag)element;
        // The start offset of the trimmed value range is passed along with the trimmed text, so
        // that the resulting references line up with the text's position inside the tag. The '/'
        // character is passed as the separator.
        final TextRange textRange = XmlTagUtil.getTrimmedValueRange(tag);
        return new JsfResourceIdentifierReferenceSet(tag, tag.getValue().getTrimmedText(), '/', textRange.getStartOffset()).getPsiReferences();
      }
    });

  }

  private static void registerXmlAttributesProviders(PsiReferenceRegistrar registrar) {
    // This provider passes null for the attribute names and relies entirely on its own element
    // filter.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, null, CompositeURIReferenceProvider.ELEMENT_FILTER, true, new CompositeURIReferenceProvider());

    ///
    ///                       JSF/jsp related providers
    ///

    final List<JsfXmlAttributeReferencesProvider> xmlAttrProviders = getXmlAttrProviders();
    // Each provider reports its own attribute names and element filter. Adding an entry to
    // getXmlAttrProviders is therefore enough to register it here, with the same soft flag and
    // priority value as the others.
    for (JsfXmlAttributeReferencesProvider xmlAttrProvider : xmlAttrProviders) {
      XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, xmlAttrProvider.getAttributeNames(), xmlAttrProvider.getElementFilter(), true, xmlAttrProvider, 101);
    }
    // Matches template and src values whose tag, two parents up from the value, is named decorate,
    // composition or include and is in a facelets namespace. Both conditions must hold. Matching
    // values are resolved by the shared dynamic web-path provider.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar,
                                                       new String[]{"template", "src"},
                                                       new ScopeFilter(new ParentElementFilter(
                                                         new AndFilter(new AndFilter(XmlTagFilter.INSTANCE, new TextFilter(new String[]{"decorate", "composition", "include"})), new NamespaceFilter(XmlUtil.FACELETS_URIS)), 2)),
                                                       WebReferenceContributor.DYNAMIC_PATH_REFERENCES_PROVIDER.getProvider());
    // Pass-through id and for attributes are registered last, through a helper that uses the
    // provider's own filter.
    registerPassThroughIdAttributeProvider(registrar);
  }



  /**
   * Builds a new list on each call. The list order is the order in which the loop in
   * registerXmlAttributesProviders registers the providers.
   */
  private static List<JsfXmlAttributeReferencesProvider> getXmlAttrProviders() {
    final List<JsfXmlAttributeReferencesProvider> myXmlAttrProviders = new ArrayList<JsfXmlAttributeReferencesProvider>();
    myXmlAttrProviders.add(new JsfActionXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfcIdXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfUrlXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfLibraryAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfConverterIdXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfResourceIdentifierAttributeReferencesProvider());
    myXmlAttrProviders.add(new CompositeValueHolderForAttributeReferenceProvider());
    myXmlAttrProviders.add(new CompositeValueHolderTargetsReferenceProvider());
    myXmlAttrProviders.add(new CompositeActionSourceForAttributeReferenceProvider());
    myXmlAttrProviders.add(new CompositeComponentTypeReferenceProvider());
    myXmlAttrProviders.add(new FaceletsUiDefineReferenceProvider());
    myXmlAttrProviders.add(new JsfViewContractsAttributeReferencesProvider());

    return myXmlAttrProviders;
  }

  private static void registerJavaCodeReferenceProviders(PsiReferenceRegistrar registrar) {
    // Matches a Java string literal only when the element two levels above it is a call to one of
    // the listed ELResolver methods. The level in between is the call's argument list.
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(new FilterPattern(new ParentElementFilter(new PsiMethodCallFilter("javax.el.ELResolver",
                                                                                                                ELResolverManagedBeanReferenceProvider.METHODS), 2))),
      new ELResolverManagedBeanReferenceProvider(), 100.0);
  }

  @NonNls private static final String JSF_URI = "http://java.sun.com/dtd/web-facesconfig_1_0.dtd";
  @NonNls private static final String JSF_URI2 = "http://java.sun.com/dtd/web-facesconfig_1_1.dtd";

  /**
   * These are the namespaces used by the tag filter for the JSF tag provider.
   */
  @NonNls private static final String[] JSF_URIS = {JSF_URI, JSF_URI2};

  private static void registerPassThroughIdAttributeProvider(final PsiReferenceRegistrar registrar) {
    final PassThroughIdPsiReferenceProvider provider = new PassThroughIdPsiReferenceProvider();
    // The provider builds its own filter for id and for attributes. This overload passes no soft
    // flag and no priority, unlike the JSF attribute registrations.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"id","for"}, provider.getPassThroughIdForFilter(), provider);
  }

  private static void registerCssClassReferenceProvider(PsiReferenceRegistrar registrar) {
    // These style-class attributes are matched only when their tag, two levels up from the value,
    // belongs to a namespace returned by getCssNamespaces. Their values are resolved through the
    // CSS class-or-id provider.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{
                                                                                "styleClass",
                                                                                "headerClass",
                                                                                "footerClass",
                                                                                "columnClasses",
                                                                                "rowClasses",
                                                                                "errorClass",
                                                                                "captionClass",
                                                                                "headerClass",
                                                                                "fatalClass",
                                                                                "infoClass",
                                                                                "warnClass",
                                                                                "disabledClass",
                                                                                "enabledClass"
                                                                              }, new ScopeFilter(new ParentElementFilter(new AndFilter(
      XmlTagFilter.INSTANCE,
      new NamespaceFilter(getCssNamespaces())
    ), 2)), CssReferenceProviderUtil.CSS_CLASS_OR_ID_KEY_PROVIDER.getProvider());
  }

  /**
   * Combines the injector's namespaces with the JSF HTML URIs into one array. Because a list is
   * used rather than a set, a URI that appears in both sources is kept twice.
   */
  private static String[] getCssNamespaces() {
    final List<String> namespaces = new ArrayList<String>();
    namespaces.addAll(JsfCssLanguageInjector.NAMESPACES);
    namespaces.addAll(Arrays.asList(XmlUtil.JSF_HTML_URIS));
    return ArrayUtilRt.toStringArray(namespaces);
  }
}
