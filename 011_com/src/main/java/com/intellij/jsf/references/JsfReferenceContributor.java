/*
 * Tells the IDE which reference providers to attach to JSF-related code, so that values in
 * web.xml, faces-config, Facelets pages and Java code can be resolved and navigated. The public
 * entry point registers four groups of providers in turn: XML tag values, XML attribute values,
 * Java string literals and CSS class attributes. Each provider pairs a set of tag or attribute
 * names with an element filter, and the registrar later asks it for references when an element
 * matches. No state is kept between calls; every helper builds its providers fresh and hands them
 * straight to the registrar.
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
   * One of the two faces-config DTD identifiers that together form the namespace filter for the
   * core tag provider.
   */
  @NonNls private static final String JSF_URI = "http://java.sun.com/dtd/web-facesconfig_1_0.dtd";
  @NonNls private static final String JSF_URI2 = "http://java.sun.com/dtd/web-facesconfig_1_1.dtd";
  /**
   * Matches any document declaring either faces-config DTD.
   */
  @NonNls private static final String[] JSF_URIS = new String[] { JSF_URI, JSF_URI2 };

  /**
   * Each helper registers its providers on its own registrar calls. The four groups share nothing,
   * so each can be changed without touching the others.
   */
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    registerXmlTagReferenceProviders(registrar);
    registerXmlAttributesProviders(registrar);
    registerJavaCodeReferenceProviders(registrar);
    registerCssClassReferenceProvider(registrar);
  }

  /**
   * Covers tag text values, as opposed to attribute values.
   */
  private static void registerXmlTagReferenceProviders(final PsiReferenceRegistrar registrar) {
    // JSF facelets reference providers (for web.xml) -------------------------------------------------------------------------------------
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{
        "param-value"
    }, new NamespaceFilter(XmlUtil.WEB_XML_URIS), false, new FacesConfigWebPathProvider());

    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{
        "param-value"
    }, new NamespaceFilter(XmlUtil.WEB_XML_URIS), false, new FaceletLabrariesPathListProvider());

    // tags for jsf core tag library & html tags referenced from core library  ------------------------------------------------------------
    final JsfXmlTagReferencesProvider jsfTagProvider = new JsfXmlTagReferencesProvider();
    // The provider supplies both the tag names it handles and the references. The tag names and
    // the provider must therefore come from the same instance.
    XmlUtil.registerXmlTagReferenceProvider(registrar, jsfTagProvider.getTagNames(), new NamespaceFilter(JSF_URIS), true, jsfTagProvider);

    // Wraps the taglib provider for Facelets documents only. A new TaglibReferenceProvider is
    // created on every call.
    XmlUtil.registerXmlTagReferenceProvider(registrar, JspManagerImpl.myTagLibProviderNames, JsfMetaContributor.FACELETS_FILTER, true,
                                     new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
          // Hands the context through unchanged, so the wrapped provider sees what the registrar
          // passed.
          return new TaglibReferenceProvider().getReferencesByElement(element, context);
        }
      });

    // No element filter is passed here, so the "composite-library-name" tag name is the only
    // selector.
    XmlUtil.registerXmlTagReferenceProvider(
      registrar, new String[]{"composite-library-name"}, null,false, new PsiReferenceProvider() {
        @NotNull
        @Override
        public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
          // Anything that is not a tag yields no references.
          if (element instanceof XmlTag) {
            XmlTag xmlTag = (XmlTag) element;
            // The trimmed value range makes the references line up with the text and not with the
            // surrounding whitespace. For example, in "<composite-library-name> a/b
            // </composite-library-name>" the set splits "a/b" on '/' into "a" and "b". Their
            // offsets are then shifted by the start of the trimmed range.
            final TextRange range = XmlTagUtil.getTrimmedValueRange(xmlTag);
            return new JsfResourceIdentifierReferenceSet(xmlTag, xmlTag.getValue().getTrimmedText(), '/', range.getStartOffset()).getPsiReferences();
          }
          return PsiReference.EMPTY_ARRAY;
        }
      }
    );
  }

  private static void registerXmlAttributesProviders(final PsiReferenceRegistrar registrar) {
    // jsf tag attributes reference providers --------------------------------------------------------------------------------------
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, null, CompositeURIReferenceProvider.ELEMENT_FILTER, true,
                                                       new CompositeURIReferenceProvider());

    // Each provider reports its own attribute names and element filter and is registered at
    // priority 101. Adding a provider to the list below is enough to activate it.
    for (final JsfXmlAttributeReferencesProvider xmlAttrProvider : getXmlAttrProviders()) {
      XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, xmlAttrProvider.getAttributeNames(), xmlAttrProvider.getElementFilter(),
                                                         true,
                                                         xmlAttrProvider, 101);
    }

    // path of template
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[]{"template", "src"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("decorate", "composition", "include")), new NamespaceFilter(XmlUtil.FACELETS_URIS)
          ),
          2
        )
      ),
      WebReferenceContributor.DYNAMIC_PATH_REFERENCES_PROVIDER.getProvider()
    );

    // pass-through id attributes
    registerPassThroughIdAttributeProvider(registrar);
  }

  /**
   * Builds a new list on every call with twelve providers, in the order they are added. Six are
   * general JSF attribute providers and six are for composite components, Facelets and view
   * contracts.
   */
  private static List<JsfXmlAttributeReferencesProvider> getXmlAttrProviders() {
    final List<JsfXmlAttributeReferencesProvider> myXmlAttrProviders = new ArrayList<JsfXmlAttributeReferencesProvider>();

    myXmlAttrProviders.add(new JsfActionXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfcIdXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfUrlXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfLibraryAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfConverterIdXmlAttributeReferencesProvider());
    myXmlAttrProviders.add(new JsfResourceIdentifierAttributeReferencesProvider());

    // composite components providers
    myXmlAttrProviders.add(new CompositeValueHolderForAttributeReferenceProvider());
    myXmlAttrProviders.add(new CompositeValueHolderTargetsReferenceProvider());
    myXmlAttrProviders.add(new CompositeActionSourceForAttributeReferenceProvider());
    myXmlAttrProviders.add(new CompositeComponentTypeReferenceProvider());
    myXmlAttrProviders.add(new FaceletsUiDefineReferenceProvider());
    myXmlAttrProviders.add(new JsfViewContractsAttributeReferencesProvider());

    return myXmlAttrProviders;
  }

  /**
   * Attaches managed-bean references to Java string literals passed to ELResolver methods.
   */
  private static void registerJavaCodeReferenceProviders(final PsiReferenceRegistrar registrar) {
    // JSF ELResolver managed beans reference providers -----------------------------------------------------------------------------------
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().and(
        new FilterPattern(new ParentElementFilter(new PsiMethodCallFilter("javax.el.ELResolver", ELResolverManagedBeanReferenceProvider.METHODS), 2))
      ),
      new ELResolverManagedBeanReferenceProvider(), 100
    );
  }

  private static void registerPassThroughIdAttributeProvider(final PsiReferenceRegistrar registrar) {
    final PassThroughIdPsiReferenceProvider provider = new PassThroughIdPsiReferenceProvider();
    // Uses the provider's own filter to select which "id" and "for" attribute values it handles.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"id", "for"}, provider.getPassThroughIdForFilter(), provider);
  }

  private static void registerCssClassReferenceProvider(final PsiReferenceRegistrar registrar) {
    // Attribute values naming CSS classes get class references. The depth-2 parent filter climbs
    // from the value through the attribute to its tag, which must be in one of the namespaces from
    // getCssNamespaces.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{
      "styleClass", "headerClass", "footerClass", "columnClasses", "rowClasses", "errorClass", "captionClass",
      "headerClass", "fatalClass", "infoClass", "warnClass", "disabledClass", "enabledClass"
    }, new ScopeFilter(new ParentElementFilter(new AndFilter(XmlTagFilter.INSTANCE, new NamespaceFilter(getCssNamespaces())), 2)),
                                                       CssReferenceProviderUtil.CSS_CLASS_OR_ID_KEY_PROVIDER.getProvider());
  }

  /**
   * Joins the injector's namespaces with the JSF HTML URIs into one array, injector namespaces
   * first. Any duplicates are kept.
   */
  private static String[] getCssNamespaces() {
    final List<String> namespaces = new ArrayList<String>();
    namespaces.addAll(JsfCssLanguageInjector.NAMESPACES);
    namespaces.addAll(Arrays.asList(XmlUtil.JSF_HTML_URIS));
    return ArrayUtilRt.toStringArray(namespaces);
  }
}
