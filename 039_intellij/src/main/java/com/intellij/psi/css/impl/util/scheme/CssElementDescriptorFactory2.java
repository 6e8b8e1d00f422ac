/*
 * Loads CSS descriptor schemes from XML resources stored beside this class and answers lookups of
 * pseudo-selectors, properties, functions, media features and named values from the resulting
 * holder. The holder sits behind a soft reference. Every query goes through the synchronized
 * getDescriptors, which calls reload when the reference was never set or has been cleared, so any
 * getter may trigger a full scheme load. Lookups by name lower-case the query first. The class
 * also builds standalone value descriptors with blank metadata and combines them into the toggle()
 * and var() function descriptors.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.CssFunctionDescriptorImpl;
import com.intellij.psi.css.impl.descriptor.value.CssAnyValueImpl;
import com.intellij.psi.css.impl.descriptor.value.CssFunctionInvocationValue;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssStringValue;
import com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;
import com.intellij.reference.SoftReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.lang.ref.Reference;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Obtained as an application service through getInstance; the no-argument constructor loads every
 * scheme in SCHEME_NAMES, while the varargs constructor limits loading to the given names.
 */
public class CssElementDescriptorFactory2 {
  private static final Logger LOG = Logger.getInstance(CssElementDescriptorFactory2.class);

  /**
   * Shared metadata for every toggle() descriptor built from a property; it allows any context and
   * lists no browser versions.
   */
  private static final CssCommonDescriptorData CSS_TOGGLE_FUNCTION_COMMON_DATA =
    new CssCommonDescriptorData("toggle", "toggle", new CssContextType[]{CssContextType.ANY}, BrowserVersion.EMPTY_ARRAY,
                                CssElementDescriptor.CssVersion.CSS_3_0, "http://dev.w3.org/csswg/css-values/#funcdef-toggle",
                                "The toggle() expression allows descendant elements to cycle over a list of values instead of inheriting the same value.");

  /**
   * Shared metadata for every var() descriptor, listing one minimum version for each of five
   * browsers.
   */
  private static final CssCommonDescriptorData CSS_VAR_FUNCTION_COMMON_DATA =
    new CssCommonDescriptorData("var", "var", new CssContextType[]{CssContextType.ANY},
                                new BrowserVersion[]{new BrowserVersion(BrowserVersion.Browser.CHROME, "49"),
                                                     new BrowserVersion(BrowserVersion.Browser.SAFARI, "9.1"),
                                                     new BrowserVersion(BrowserVersion.Browser.FIREFOX, "31"),
                                                     new BrowserVersion(BrowserVersion.Browser.OPERA, "36"),
                                                     new BrowserVersion(BrowserVersion.Browser.EDGE, "16")
                                },
                                CssElementDescriptor.CssVersion.CSS_3_0,
                                "https://www.w3.org/TR/css-variables/#funcdef-var", "The var() function returns the value of a custom property.");

  /**
   * Resolved as "xml/" plus the name, relative to this class's package, and loaded in this array
   * order by reload; a name with no matching resource is logged and skipped rather than failing
   * the load.
   */
  private static final String[] SCHEME_NAMES =
    new String[]{
      "css-cascade-4.xml", "css1.0.xml", "css3-gcpm.xml", "css2.0.xml", "css2.1.xml", "css3.0.xml", "css-overflow-3.xml",
      "css-box.xml", "css-page-floats.xml", "css3-page.xml", "custom-elements.xml", "css3-images.xml", "css-images-4.xml",
      "css3-line-grid.xml", "css3-mediaqueries.xml", "view-mode.xml", "css-device-adapt.xml", "css3-transitions.xml",
      "css3-animations.xml", "css3-transforms.xml", "css-text-3.xml", "css-ruby-1.xml", "css3-speech.xml",
      "css-ui-4.xml", "css-counter-styles-3.xml", "css-lists-3.xml", "css3-filter-effects.xml", "css-scoping1.xml",
      "css-regions.xml", "css3-break.xml", "css3-flexbox.xml", "css3-grid.xml", "css-masking-1.xml", "css-shapes-1.xml",
      "css3-background.xml", "css-display-3.xml", "css3-fonts.xml", "css-fonts-4.xml", "fontface.xml",
      "css-text-decor-3.xml", "css-text-decor-4.xml", "css3-preslev.xml", "css3-positioning.xml",
      "css-compositing-1.xml", "css3-align.xml", "ie.xml", "css3-writing-modes.xml", "jquery.xml", "mozilla.xml",
      "mso.xml", "opera.xml", "svg.xml", "webkit.xml", "css-scroll-snap.xml", "css-will-change.xml", "css-inline-3.xml",
      "appmanifest.xml", "css-color-4.xml", "css-selectors-4.xml", "cssModules.xml", "css-contain-1.xml", "cssom-view-1.xml",
      "mediaqueries4.xml", "mediaqueries-5.xml", "css-logical-1.xml", "css-motion-1.xml", "css-overscroll-behavior.xml",
      "css-shadow-parts-1.xml"
    };


  /**
   * Stored as passed, without copying, and read again on every reload.
   */
  private final String[] mySchemesToLoad;

  /**
   * Null until the first reload; because the reference is soft, the holder can be reclaimed under
   * memory pressure and is then rebuilt on the next query.
   */
  private Reference<CssDescriptorsHolder> myCssDescriptorsHolderRef;

  public static CssElementDescriptorFactory2 getInstance() {
    return ApplicationManager.getApplication().getService(CssElementDescriptorFactory2.class);
  }

  /**
   * Locks the same monitor as reload, which is reentrant, so a thread that finds the holder
   * missing rebuilds it while other callers wait. dereference yields null both for a never-set
   * reference and for a cleared one.
   */
  private synchronized CssDescriptorsHolder getDescriptors() {
    CssDescriptorsHolder descriptors = SoftReference.dereference(myCssDescriptorsHolderRef);
    return descriptors != null ? descriptors : reload();
  }

  @NotNull
  public Collection<CssPseudoSelectorDescriptor> findPseudoSelector(@NotNull String name) {
    // The name is lower-cased before the map lookup, so "HOVER" and "hover" find the same entries.
    return getDescriptors().pseudoSelectors.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssPropertyDescriptor> findProperty(@NotNull String name) {
    // Reaches the holder through getProperties, with the same lower-casing as the other find
    // methods.
    return getProperties().get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssFunctionDescriptor> findFunction(@NotNull String name) {
    return getDescriptors().functions.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssMediaFeatureDescriptor> findMediaFeature(@NotNull String name) {
    return getDescriptors().mediaFeatures.get(StringUtil.toLowerCase(name));
  }

  /**
   * Returns the holder's live key set; unlike findNamedValue, this does no lower-casing.
   */
  public Set<String> getAllNamedValues() {
    return getDescriptors().namedValues.keySet();
  }

  @NotNull
  public Collection<CssValueDescriptor> findNamedValue(@NotNull String name, @Nullable CssValueDescriptor parent) {
    // With a parent, each matching descriptor is passed through withParent and the results are
    // collected into a new list, so callers see them attached under that parent; without a parent,
    // the holder's own collection is returned.
    if (parent != null) {
      return ContainerUtil.map(getDescriptors().namedValues.get(StringUtil.toLowerCase(name)),
                                                        descriptor -> CssValueDescriptorModificator.withParent(descriptor, parent));
    }

    return getDescriptors().namedValues.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public MultiMap<String, CssPseudoSelectorDescriptor> getPseudoSelectors() {
    // Like the getters below, this returns the holder's map itself; after the holder is reclaimed
    // and reloaded, a later call returns a different instance.
    return getDescriptors().pseudoSelectors;
  }

  @NotNull
  public MultiMap<String, CssFunctionDescriptor> getFunctions() {
    return getDescriptors().functions;
  }

  @NotNull
  public MultiMap<String, CssPropertyDescriptor> getProperties() {
    return getDescriptors().properties;
  }

  @NotNull
  public MultiMap<String, CssMediaFeatureDescriptor> getMediaFeatures() {
    return getDescriptors().mediaFeatures;
  }

  @NotNull
  public Set<String> getValueIdentifiers() {
    return getDescriptors().valueIdentifiers;
  }

  /**
   * Id of the function is 'TOGGLE'
   *
   * @param descriptor - property descriptor
   */
  @NotNull
  public CssFunctionDescriptor createToggleFunctionDescriptorFromPropertyDescriptor(@NotNull CssPropertyDescriptor descriptor) {
    // The argument grammar of toggle() is the property's own value grammar, re-quantified through
    // withQuantifiers, so toggle(a, b) for a property accepts that property's values.
    return new CssFunctionDescriptorImpl(CSS_TOGGLE_FUNCTION_COMMON_DATA,
                                         CssValueDescriptorModificator.withQuantifiers(descriptor.getValueDescriptor(), 1, -1, true),
                                         CssTermTypes.TOGGLE);
  }

  /**
   * Id of the function is 'VAR'
   */
  @NotNull
  public CssFunctionDescriptor createVarFunctionDescriptorFromPropertyDescriptors(@NotNull CssValueDescriptor valueDescriptor) {
    // Builds the var() grammar as a single ALL group holding a custom-property name, then an
    // optional fallback group holding a literal "," and the given value grammar. For example,
    // var(--x) leaves out the fallback group, and var(--x, red) fills it with "," and red.
    CssGroupValue value = createGroupValue(CssGroupValue.Type.ALL, 1, 1, null, null);

    // Passes a null id and the custom-property label, so the name slot carries no fixed
    // identifier.
    value.addChild(createNameValueDescriptor(null,
                                             CssBundle.message("custom.property.name.value.presentable.name"),
                                             1, 1, value));

    // Occurrence bounds of 0 to 1 make the fallback optional; its parent is the outer group.
    CssGroupValue defaultValue = createGroupValue(CssGroupValue.Type.ALL, 0, 1, value, null);
    defaultValue.addChild(createTextValueDescriptor(",", 1, 1, defaultValue));
    // The supplied grammar is re-parented under the fallback group, so walking up from it reaches
    // this var() tree.
    defaultValue.addChild(CssValueDescriptorModificator.withParent(valueDescriptor, defaultValue));

    // Added after the name, so the outer group's children are the name followed by the fallback.
    value.addChild(defaultValue);
    return new CssFunctionDescriptorImpl(CSS_VAR_FUNCTION_COMMON_DATA, value, CssTermTypes.VAR);
  }

  public CssElementDescriptorFactory2() {
    this(SCHEME_NAMES);
  }

  /**
   * Passing no names gives an empty array, and reload then returns whatever the loader yields with
   * nothing loaded.
   */
  public CssElementDescriptorFactory2(String... schemesToLoad) {
    mySchemesToLoad = schemesToLoad;
  }

  /**
   * Always builds a fresh holder and replaces the soft reference, so calling this directly
   * discards any previously loaded descriptors.
   */
  public synchronized CssDescriptorsHolder reload() {
    ProgressManager progressManager = ProgressManager.getInstance();
    // The loader receives the progress indicator current for the calling thread, so a long load
    // runs under that indicator.
    CssDescriptorsLoader loader = new CssDescriptorsLoader(progressManager.getProgressIndicator());
    for (String scheme : mySchemesToLoad) {
      // With no leading slash, Class.getResource resolves the path relative to this class's
      // package.
      URL systemResource = getClass().getResource("xml/" + scheme);
      if (systemResource == null) {
        LOG.warn("Cannot find CSS scheme: " + scheme);
        continue;
      }
      // All schemes feed the same loader, so a single holder collects descriptors from every found
      // file.
      loader.loadDescriptors(systemResource);
    }
    CssDescriptorsHolder descriptors = loader.getDescriptors();
    myCssDescriptorsHolderRef = new SoftReference<>(descriptors);
    return descriptors;
  }

  /**
   * Group nodes get blank identity and presentable name, no contexts or browsers, an UNKNOWN
   * version and no specification link; only the type, occurrence bounds, parent and separator vary
   * between calls.
   */
  public CssGroupValue createGroupValue(@NotNull CssGroupValue.Type type,
                                        int minOccur,
                                        int maxOccur,
                                        @Nullable CssValueDescriptor parent,
                                        @Nullable CssValueDescriptor separator
  ) {
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData("", "", CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                  CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(false, minOccur, maxOccur, null, null, parent, null, false);
    return CssGroupValue.create(commonDescriptorData, valueDescriptorData, true, separator, type);
  }

  /**
   * The literal text serves as both id and presentable name, as with the "," inside the var()
   * fallback.
   */
  public CssTextValue createTextValueDescriptor(@NotNull String text, int minOccur, int maxOccur, CssValueDescriptor parent) {
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(text, text, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                  CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssTextValue(text, commonDescriptorData, valueDescriptorData);
  }

  public CssNameValue createNameValueDescriptor(@Nullable String id,
                                                @Nullable String presentableName,
                                                int minOccur,
                                                int maxOccur,
                                                CssValueDescriptor parent) {
    // A null presentable name falls back to the generic name-value label from the bundle.
    presentableName = StringUtil.notNullize(presentableName, CssBundle.message("name.value.presentable.name"));
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                  CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    // The id may be null, as var() passes when the name slot should not be pinned to a fixed
    // identifier.
    return new CssNameValue(id, true, commonDescriptorData, valueDescriptorData);
  }

  public CssAnyValue createAnyValueDescriptor(int minOccur, int maxOccur, CssValueDescriptor parent) {
    // The label comes from the bundle, so every any-value node shows the same localized name.
    String presentableName = CssBundle.message("any.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                  CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssAnyValueImpl(commonDescriptorData, valueDescriptorData);
  }

  public CssStringValue createStringValueDescriptor(@Nullable String stringValue, int minOccur, int maxOccur, CssValueDescriptor parent) {
    // A given literal is shown in double quotes, so foo becomes "foo"; a null literal gets the
    // generic string label.
    String presentableName = stringValue != null ? StringUtil.wrapWithDoubleQuote(stringValue)
                                                 : CssBundle.message("string.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                  CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssStringValue(stringValue, commonDescriptorData, valueDescriptorData);
  }

  public CssFunctionInvocationValue createFunctionInvocationValueDescriptor(@NotNull String name,
                                                                            int minOccur,
                                                                            int maxOccur,
                                                                            CssValueDescriptor parent) {
    // The function name is both the id and the presentable name, and is also passed to the
    // invocation value itself.
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(name, name, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                  CssElementDescriptor.CssVersion.UNKNOWN, null, "");
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);
    return new CssFunctionInvocationValue(name, commonDescriptorData, valueDescriptorData);
  }
}
