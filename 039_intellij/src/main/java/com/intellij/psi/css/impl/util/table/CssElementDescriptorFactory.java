/*
 * Builds and caches a table that maps CSS property names to property descriptors, read from XML
 * tables bundled next to this class, one table per CSS version. reload reads the CSS 2.1, CSS 3,
 * Mozilla, Safari and Opera tables in that order and groups each property's XML elements into a
 * list in that same order. buildDescriptorsMap then turns each list into one descriptor. The
 * descriptor holds one info per version and a value tree built recursively from the property
 * elements. The finished map is held through a soft reference and is rebuilt whenever
 * dereferencing yields null. The static getDescriptor is the entry point: it fetches the
 * application service and looks the name up in that map.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.completion.AngleUserLookup;
import com.intellij.psi.css.impl.util.completion.CounterUserLookup;
import com.intellij.psi.css.impl.util.completion.FrequencyUserLookup;
import com.intellij.psi.css.impl.util.completion.IntegerUserLookup;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.css.impl.util.completion.PercentageUserLookup;
import com.intellij.psi.css.impl.util.completion.ResolutionUserLookup;
import com.intellij.psi.css.impl.util.completion.ShapeUserLookup;
import com.intellij.psi.css.impl.util.completion.TimeUserLookup;
import com.intellij.psi.css.impl.util.completion.UriUserLookup;
import com.intellij.reference.SoftReference;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssElementDescriptorFactory {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory");

  /**
   * Starts out null, so the first call to getDescriptorsMap triggers reload; it is assigned only
   * after all five tables have been turned into descriptors.
   */
  private Reference<Map<String, CssPropertyDescriptor>> myDescriptorMapRef;

  @NotNull
  private synchronized Map<String, CssPropertyDescriptor> getDescriptorsMap() {
    final Map<String, CssPropertyDescriptor> descriptors = SoftReference.dereference(myDescriptorMapRef);

    // A null result covers both the never-loaded case and a cleared soft reference. Both methods
    // lock the same instance, so the nested reload call re-enters the monitor, and concurrent
    // callers cannot load the tables twice at once.
    return descriptors != null ? descriptors : reload();
  }

  @NotNull
  private synchronized Map<String, CssPropertyDescriptor> reload() {
    // Key is the property name as written in the table; each list holds at most one description
    // per version, in load order.
    final Map<String, List<MyCssPropertyXmlDescription>> propertiesDescriptionMap = new HashMap<>();

    // The call order fixes the list order, which in turn fixes the order of infos and of OR
    // alternatives. For example, a property found in both the 2.1 and the CSS 3 tables gets the
    // list [2.1 description, CSS 3 description].
    loadDescriptors(CssElementDescriptor.CssVersion.CSS_2_1, propertiesDescriptionMap);
    loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0, propertiesDescriptionMap);
    loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0_MOZILLA, propertiesDescriptionMap);
    loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0_SAFARI, propertiesDescriptionMap);
    loadDescriptors(CssElementDescriptor.CssVersion.CSS_3_0_OPERA, propertiesDescriptionMap);

    final Map<String, CssPropertyDescriptor> descriptors = buildDescriptorsMap(propertiesDescriptionMap);
    // If a ProcessCanceledException is thrown during loading, execution never reaches this
    // assignment, so no partial map gets cached and the next call reloads from scratch.
    myDescriptorMapRef = new SoftReference<Map<String, CssPropertyDescriptor>>(descriptors);
    return descriptors;
  }


  @Nullable
  public static CssPropertyDescriptor getDescriptor(@NotNull String propertyName) {
    // Lookups are case-insensitive on the caller's side only, so a table entry is found only if
    // its name attribute is lowercase.
    propertyName = StringUtil.toLowerCase(propertyName);
    final CssElementDescriptorFactory service;
    service = ApplicationManager.getApplication().getService(CssElementDescriptorFactory.class);
    // With no registered service there is no table, and every lookup answers null.
    if (service == null) return null;

    final Map<String, CssPropertyDescriptor> descriptors = service.getDescriptorsMap();
    CssPropertyDescriptor descriptor = descriptors.get(propertyName);

    if (descriptor == null) {
      // First fallback: retry with the name that CssPropertyUtil returns after stripping the
      // vendor prefix.
      descriptor = descriptors.get(CssPropertyUtil.getElementNameWithoutVendorPrefix(propertyName));
    }

    // The length check ensures that substring(1) leaves at least one character. A hack name is
    // looked up with only its first character dropped.
    if (descriptor == null && propertyName.length() > 1) {
      if (CssUtil.isHackPropertyName(propertyName)) {
        descriptor = descriptors.get(propertyName.substring(1));
      }
    }
    return descriptor;
  }

  @NotNull
  private static Map<String, CssPropertyDescriptor> buildDescriptorsMap(
    @NotNull final Map<String, List<MyCssPropertyXmlDescription>> propertiesDescriptionMap) {
    final Map<String, CssPropertyDescriptor> result = new HashMap<String, CssPropertyDescriptor>();

    for (String propertyName : propertiesDescriptionMap.keySet()) {
      // Each distinct name across all versions yields exactly one descriptor, however many tables
      // define it.
      result.put(propertyName, createDescriptor(propertyName, propertiesDescriptionMap.get(propertyName)));
    }
    return result;
  }

  private static void loadDescriptors(@NotNull final CssElementDescriptor.CssVersion version,
                                      @NotNull final Map<String, List<MyCssPropertyXmlDescription>> propertiesDescriptionMap) {
    // Scratch map for a single version. A name that repeats within one table keeps only its last
    // element, because put overwrites the earlier one.
    final Map<String, MyCssPropertyXmlDescription> map = new HashMap<String, MyCssPropertyXmlDescription>();

    doLoadDescriptors(version, map);
    for (String propertyName : map.keySet()) {
      final MyCssPropertyXmlDescription description = map.get(propertyName);
      List<MyCssPropertyXmlDescription> descriptionList = propertiesDescriptionMap.get(propertyName);

      if (descriptionList == null) {
        // The list is created the first time a name is seen in any version; later versions append
        // to it.
        propertiesDescriptionMap.put(propertyName, descriptionList = new ArrayList<MyCssPropertyXmlDescription>());
      }
      descriptionList.add(description);
    }
  }

  private static void doLoadDescriptors(@NotNull final CssElementDescriptor.CssVersion version,
                                        @NotNull final Map<String, MyCssPropertyXmlDescription> propertiesDescriptionMap) {
    final String filename;

    // The file name is resolved by getResourceAsStream relative to this class's package. Any other
    // version throws IllegalArgumentException, which the catch below does not handle.
    if (version == CssElementDescriptor.CssVersion.CSS_2_1) {
      filename = "csstable.xml";
    }
    else if (version == CssElementDescriptor.CssVersion.CSS_3_0) {
      filename = "css3table.xml";
    }
    else if (version == CssElementDescriptor.CssVersion.CSS_3_0_MOZILLA) {
      filename = "css3mozillatable.xml";
    }
    else if (version == CssElementDescriptor.CssVersion.CSS_3_0_SAFARI) {
      filename = "css3safaritable.xml";
    }
    else if (version == CssElementDescriptor.CssVersion.CSS_3_0_OPERA) {
      filename = "css3operatable.xml";
    }
    else {
      throw new IllegalArgumentException("Unknown CSS version " + version);
    }

    // try-with-resources closes the stream even when parsing fails.
    try (final InputStream stream = CssElementDescriptorFactory.class.getResourceAsStream(filename)) {
      final Element element = JDOMUtil.load(stream);

      // Load property descriptions from the version's table
      for (Element each : (List<Element>)element.getChildren("property")) {
        // Lets a cancelled progress indicator abort a long load by throwing out of reload.
        ProgressManager.checkCanceled();
        final String propertyName = each.getAttributeValue("name");
        // Every property element must carry a name attribute; this is checked only when assertions
        // are enabled.
        assert propertyName != null;
        propertiesDescriptionMap.put(propertyName, new MyCssPropertyXmlDescription(each, version));
      }
    }
    catch (JDOMException | IOException e) {
      // A parse or read failure is logged rather than rethrown. Entries already put for this
      // version stay, and the remaining versions still load.
      LOG.error(e);
    }
  }

  @NotNull
  private static CssPropertyDescriptor createDescriptor(@NotNull final String propertyName,
                                                        @NotNull final List<MyCssPropertyXmlDescription> descriptions) {
    ProgressManager.checkCanceled();
    // elements[i] becomes the root of version i's value grammar, aligned by index with
    // descriptions and infos.
    final Element[] elements = new Element[descriptions.size()];

    for (int i = 0, n = descriptions.size(); i < n; i++) {
      final Element element = descriptions.get(i).myElement;
      @SuppressWarnings({"unchecked"}) final List<Element> children = element.getChildren();

      // Each property element must hold exactly one child element, which describes its value; the
      // assertion runs only when assertions are enabled.
      assert children.size() == 1;
      elements[i] = children.get(0);
    }
    final CssPropertyInfo[] infos = new CssPropertyInfo[descriptions.size()];

    for (int i = 0; i < infos.length; i++) {
      final Element e = descriptions.get(i).myElement;
      final CssElementDescriptor.CssVersion version = descriptions.get(i).myVersion;

      // Each info is built from the whole property element, not just its value child, paired with
      // the version it came from.
      infos[i] = new CssPropertyInfo(e, version);
    }

    final CssPropertyDescriptorImpl result;

    // Two property names get specialised descriptor classes; every other name gets the generic
    // one.
    if ("font-family".equals(propertyName)) {
      result = new CssFontFamilyDescriptor(propertyName, infos);
    }
    else if ("voice-family".equals(propertyName)) {
      result = new VoiceFamilyPropertyDescriptor(propertyName, infos);
    }
    else {
      result = new CssPropertyDescriptorImpl(propertyName, infos);
    }
    result.setValue(createValues(propertyName, elements));
    return result;
  }

  private static CssPropertyValueImpl createValue(@NotNull final String propertyName, @NotNull final Element e) {
    // The vtype attribute picks the value class. A missing or unrecognised vtype falls through to
    // a plain value made from the element's text.
    final String valueType = e.getAttributeValue("vtype");

    if ("alphavalue".equals(valueType)) {
      // Unlike "integer" below, this accepts only NUMBER terms and not NEGATIVE_NUMBER.
      return new CssLookupValue(new IntegerUserLookup(), CssTermTypes.NUMBER);
    }
    else if ("color".equals(valueType)) {
      return new CssColorValue();
    }
    else if ("uri".equals(valueType)) {
      return new CssLookupValue(new UriUserLookup(), CssTermTypes.URI);
    }
    else if ("percentage".equals(valueType)) {
      return new CssLookupValue(new PercentageUserLookup(), CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE);
    }
    else if ("length".equals(valueType)) {
      return new CssLookupValue(
        new LengthUserLookup(), CssTermTypes.LENGTH, CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER, CssTermTypes.NEGATIVE_LENGTH);
    }
    else if ("ref".equals(valueType)) {
      return new CssReferencePropertyValue();
    }
    else if ("border-style".equals(valueType)) {
      return CssExpandedValue.createBorderStyleValue();
    }
    else if ("border-width".equals(valueType)) {
      return new CssBorderWidthValue();
    }
    else if ("angle".equals(valueType)) {
      return new CssLookupValue(new AngleUserLookup(), CssTermTypes.ANGLE, CssTermTypes.NUMBER);
    }
    else if ("resolution".equals(valueType)) {
      return new CssLookupValue(new ResolutionUserLookup(), CssTermTypes.RESOLUTION, CssTermTypes.NUMBER);
    }
    else if ("shape".equals(valueType)) {
      return new CssLookupValue(new ShapeUserLookup(), CssTermTypes.RECT, CssTermTypes.LENGTH);
    }
    else if ("string".equals(valueType)) {
      return new CssStringPropertyValue(e.getText());
    }
    else if ("generic-font-family".equals(valueType)) {
      return CssExpandedValue.createGenericFontFamilyValue();
    }
    else if ("font-family".equals(valueType)) {
      return new CssFontFamilyValue();
    }
    else if ("absolute-size".equals(valueType)) {
      return CssExpandedValue.createAbsoluteSizeValue();
    }
    else if ("relative-size".equals(valueType)) {
      return CssExpandedValue.createRelativeSizeValue();
    }
    else if ("frequency".equals(valueType)) {
      return new CssLookupValue(new FrequencyUserLookup(), CssTermTypes.FREQUENCY, CssTermTypes.NUMBER);
    }
    else if ("margin-width".equals(valueType)) {
      return new CssMarginWidthValue(true);
    }
    else if ("padding-width".equals(valueType)) {
      return new CssMarginWidthValue(false);
    }
    else if ("integer".equals(valueType)) {
      return new CssLookupValue(new IntegerUserLookup(), CssTermTypes.NEGATIVE_NUMBER, CssTermTypes.NUMBER);
    }
    else if ("counter".equals(valueType)) {
      return new CssLookupValue(new CounterUserLookup(), CssTermTypes.COUNTER);
    }
    else if ("time".equals(valueType)) {
      return new CssLookupValue(new TimeUserLookup(), CssTermTypes.TIME);
    }
    else if ("identifier".equals(valueType)) {
      // An identifier value accepts every value element, including null.
      return new CssPropertyValueImpl(e.getText()) {
        @Override
        public boolean isValueBelongs(@Nullable final PsiElement valueElement) {
          return true;
        }
      };
    }
    else if ("overflow".equals(valueType)) {
      return CssExpandedValue.createOverflowValue();
    }
    else if ("function".equals(valueType)) {
      final String functionName = e.getAttributeValue("function-name");

      // Both function kinds require a function-name attribute. The boolean flag is true only for
      // optional-function.
      assert functionName != null : "function name is not specified for property " + propertyName;
      return new CssFunctionPropertyValue(functionName, false);
    }
    else if ("optional-function".equals(valueType)) {
      final String functionName = e.getAttributeValue("function-name");

      assert functionName != null : "function name is not specified for property " + propertyName;
      return new CssFunctionPropertyValue(functionName, true);
    }
    else if ("image".equals(valueType)) {
      return new CssImageValue();
    }
    return new CssPropertyValueImpl(e.getText());
  }

  private static CssPropertyValueImpl createValues(@NotNull final String propertyName, final Element @NotNull [] elements) {
    // With one version, that version's tree root is the descriptor's value as it stands. With
    // several, an empty-text OR node is created and each version's tree is added as a child. For
    // example, three versions give an OR node with three children, in load order.
    if (elements.length == 1) {
      return createValues(propertyName, elements[0], null);
    }
    else {
      final CssPropertyValueImpl value = new CssPropertyValueImpl("");

      value.setType(CssTableValue.Type.OR);
      for (Element element : elements) {
        createValues(propertyName, element, value);
      }
      return value;
    }
  }

  private static CssPropertyValueImpl createValues(@NotNull final String propertyName,
                                                   @NotNull final Element e,
                                                   @Nullable final CssPropertyValueImpl parent) {
    // Order of work: create the node for this element's vtype, apply its attributes, attach it to
    // the parent, then recurse into its children.
    final CssPropertyValueImpl value = createValue(propertyName, e);

    // Completion is switched off by the mere presence of donotcomplete, whatever its value.
    value.setComplete(e.getAttributeValue("donotcomplete") == null);

    if (parent != null) {
      parent.addChild(value);
    }

    // to fill content of value
    final String min = e.getAttributeValue("min");
    final String max = e.getAttributeValue("max");
    final String type = e.getAttributeValue("type");

    // Only min is checked, so an element that has min must also carry a numeric max.
    // Integer.valueOf throws NumberFormatException for a null or non-numeric string.
    if (min != null) {
      value.setMinCount(Integer.valueOf(min));
      value.setMaxCount(Integer.valueOf(max));
    }
    if (type != null) {
      // The attribute is upper-cased to match the enum constant, so "or" becomes OR. A name that
      // matches no constant makes valueOf throw IllegalArgumentException.
      value.setType(CssTableValue.Type.valueOf(StringUtil.toUpperCase(type)));
    }
    value.setPrefix(e.getAttributeValue("prefix"));
    // Boolean.valueOf yields true only for "true" in any letter case; an absent attribute gives
    // false.
    value.setHasImmutablePrefix(Boolean.valueOf(e.getAttributeValue("immutable-name-prefix")));

    final String valuesDelimiter = e.getAttributeValue("values-delimiter");

    // The delimiter and refname are set only when their attributes are present, unlike prefix
    // above, which is set even when null.
    if (valuesDelimiter != null) value.setValuesDelimiter(valuesDelimiter);

    final String refName = e.getAttributeValue("refname");

    if (refName != null) value.setRefName(refName);

    @SuppressWarnings({"unchecked"}) final List<Element> children = e.getChildren();

    // Every child element becomes a child value, built depth-first in document order, so nesting
    // in the XML mirrors nesting in the value tree.
    for (Element child : children) {
      createValues(propertyName, child, value);
    }
    return value;
  }

  /**
   * Pairs a raw property element with the CSS version whose table it came from, so each descriptor
   * can build one info per version.
   */
  private static final class MyCssPropertyXmlDescription {
    final Element myElement;
    final CssElementDescriptor.CssVersion myVersion;

    private MyCssPropertyXmlDescription(@NotNull final Element element, @NotNull final CssElementDescriptor.CssVersion version) {
      myElement = element;
      myVersion = version;
    }
  }
}
