/*
 * Loads JavaFX CSS property metadata from bundled XML resources into static tables during class
 * initialization, and builds CssPropertyValue trees on request that describe what values a
 * property accepts. For each property element, readGroup turns the nested groups into
 * PropertyDescriptor.Group objects. composeCssValue later walks those groups through createValues,
 * where each vtype becomes a child made by the ourStyles factory table and each list of literal
 * words becomes an expanded value. Style classes and pseudo-classes are read into sets from two
 * further files. Function and named-value descriptors are loaded lazily and held behind a soft
 * reference, so they are reloaded if the garbage collector clears them.
 */
package org.jetbrains.plugins.javaFX.css;

import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.AngleUserLookup;
import com.intellij.psi.css.impl.util.completion.IntegerUserLookup;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.css.impl.util.completion.PercentageUserLookup;
import com.intellij.psi.css.impl.util.completion.UriUserLookup;
import com.intellij.psi.css.impl.util.scheme.CssDescriptorsHolder;
import com.intellij.psi.css.impl.util.scheme.CssDescriptorsLoader;
import com.intellij.psi.css.impl.util.table.CssColorValue;
import com.intellij.psi.css.impl.util.table.CssExpandedValue;
import com.intellij.psi.css.impl.util.table.CssFontFamilyValue;
import com.intellij.psi.css.impl.util.table.CssLookupValue;
import com.intellij.psi.css.impl.util.table.CssPropertyValueImpl;
import com.intellij.psi.css.impl.util.table.CssStringPropertyValue;
import com.intellij.psi.css.impl.util.table.CssTableValue;
import com.intellij.reference.SoftReference;
import com.intellij.util.ArrayUtilRt;
import com.intellij.xml.util.ColorSampleLookupValue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.javaFX.css.values.JavaFxColorFunctionValue;
import org.jetbrains.plugins.javaFX.css.values.JavaFxCssLinearGradientValue;
import org.jetbrains.plugins.javaFX.css.values.JavaFxCssRadialGradientValue;
import org.jetbrains.plugins.javaFX.css.values.JavaFxCssSizeValue;
import org.jetbrains.plugins.javaFX.css.values.JavaFxEffectPropertyValue;
import org.jetbrains.plugins.javaFX.css.values.JavaFxFunPatternMatchedLookupValue;

public class JavaFxCssHelper {
  private static final Logger LOG = Logger.getInstance(JavaFxCssHelper.class);

  /**
   * Keyed by each property's name attribute, so a later property with the same name replaces an
   * earlier one. Only the static initializer writes to it.
   */
  private static final Map<String, PropertyDescriptor> ourProperties = new HashMap<>();

  /**
   * Starts null and is only read and replaced through the synchronized getCssDescriptors and
   * loadCssDescriptors, which reload the holder when the reference is unset or cleared.
   */
  private static Reference<CssDescriptorsHolder> ourCssDescriptorsRef;
  private static final Set<String> ourDefaultStyleClasses;
  private static final Set<String> ourPseudoClasses;

  /**
   * Maps a vtype name from the table XML to a factory that builds a fresh value on each create()
   * call, so generated trees never share child instances. Several keys share one factory: uri and
   * url, number and integer, size and font-size.
   */
  static Map<String, Factory<CssPropertyValue>> ourStyles;

  static {
    final InputStream stream = JavaFxCssHelper.class.getResourceAsStream("javafx-css-table.xml");
    // Any exception while parsing is logged, and the map keeps whatever properties were added
    // before the failure. Initialization then goes on, so the class and pseudo-class sets are
    // still built.
    try {
      final Element document = JDOMUtil.load(stream);
      final List propertyChildren = document.getChildren("property");
      for (final Object propertyObj : propertyChildren) {
        final Element propertyElement = (Element)propertyObj;

        final String name = propertyElement.getAttributeValue("name");

        final PropertyDescriptor descriptor = new PropertyDescriptor(name);

        // Each property is expected to have a group child, because readGroup reads its attributes
        // without a null check.
        final Element groups = propertyElement.getChild("group");
        descriptor.myGroup = new PropertyDescriptor.Group();

        readGroup(groups, descriptor.myGroup);

        final Element doc = propertyElement.getChild("doc");
        if (doc != null) {
          // When there is no doc element, myDoc stays null, and getDocumentation returns that
          // null.
          descriptor.myDoc = doc.getValue();
        }

        ourProperties.put(descriptor.myName, descriptor);
      }
    }
    catch (Exception e) {
      LOG.error(e);
    }
    finally {
      StreamUtil.closeStream(stream);
    }

    ourDefaultStyleClasses = new HashSet<>();
    readValuesFromFile("javafx-css-classes.xml", ourDefaultStyleClasses);
    // Added after loading, so "root" is present even if reading the classes file fails.
    ourDefaultStyleClasses.add("root");

    ourPseudoClasses = new HashSet<>();
    readValuesFromFile("javafx-css-pclasses.xml", ourPseudoClasses);

    ourStyles = new HashMap<>();
    final Factory<CssPropertyValue> uriFactory = () -> new CssLookupValue(new UriUserLookup(), new CssTermType[]{CssTermTypes.URI});
    ourStyles.put("uri", uriFactory);
    ourStyles.put("url", uriFactory);

    ourStyles.put("percentage", () -> new CssLookupValue(new PercentageUserLookup(), new CssTermType[]{CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE}));
    ourStyles.put("length", () -> new CssLookupValue(new LengthUserLookup(), new CssTermType[]{CssTermTypes.LENGTH, CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER, CssTermTypes.NEGATIVE_LENGTH}));

    final Factory<CssPropertyValue> numberFactory = () -> new CssLookupValue(new IntegerUserLookup(), new CssTermType[]{CssTermTypes.NEGATIVE_NUMBER, CssTermTypes.NUMBER});
    ourStyles.put("number", numberFactory);
    ourStyles.put("integer", numberFactory);

    ourStyles.put("string", () -> new CssStringPropertyValue(""));
    ourStyles.put("angle", () -> new CssLookupValue(new AngleUserLookup(), new CssTermType[]{CssTermTypes.ANGLE, CssTermTypes.NUMBER}));
    // Paint and effect trees are larger, so they are built by helper methods rather than inline
    // lambdas.
    ourStyles.put("paint", () -> createPaintValue());
    ourStyles.put("effect", () -> createEffectValue());

    final Factory<CssPropertyValue> sizeFactory = () -> new JavaFxCssSizeValue();
    ourStyles.put("size", sizeFactory);
    ourStyles.put("boolean", () -> new CssExpandedValue(new String[]{"true", "false"}));
    ourStyles.put("font-style", () -> createFontStyle());
    ourStyles.put("font-size", sizeFactory);

    ourStyles.put("font-weight", () -> createFontWeight());

    ourStyles.put("font-family", () -> CssExpandedValue.createGenericFontFamilyValue());
    ourStyles.put("repeat-style", () -> new CssExpandedValue(new String[]{"repeat-x", "repeat-y", "repeat", "space", "round", "stretch", "no-repeat"}));

    // An AND of three parts in order: an optional style-or-weight part (minimum count 0), a size,
    // and a family. This fits both "italic 12px Arial" and "12px Arial".
    ourStyles.put("font", () -> {
      final CssPropertyValueImpl result = new CssPropertyValueImpl(CssTableValue.Type.AND);

      final CssPropertyValueImpl style_weight = new CssPropertyValueImpl(CssTableValue.Type.OR);
      style_weight.addChild(createFontStyle());
      style_weight.addChild(createFontWeight());
      style_weight.setMinCount(0);
      result.addChild(style_weight);

      result.addChild(new JavaFxCssSizeValue());
      result.addChild(new CssFontFamilyValue());
      return result;
    });

    // Combines a size with horizontal and vertical position keywords. "center" appears in both
    // keyword lists.
    ourStyles.put("bg-position", () -> {
      final CssPropertyValueImpl result = new CssPropertyValueImpl(CssTableValue.Type.ANY);

      result.addChild(new JavaFxCssSizeValue());
      result.addChild(new CssExpandedValue(new String[]{"left", "center", "right"}));
      result.addChild(new CssExpandedValue(new String[]{"top", "center", "bottom"}));

      return result;
    });

    ourStyles.put("bg-size", () -> {
      final CssPropertyValueImpl result = new CssPropertyValueImpl(CssTableValue.Type.DEFAULT);

      result.addChild(new JavaFxCssSizeValue());
      result.addChild(new CssExpandedValue(new String[]{"auto", "cover", "contain", "stretch"}));

      return result;
    });

    ourStyles.put("border-style", () -> CssExpandedValue.createBorderStyleValue());
  }

  /**
   * Stores a new soft reference to the freshly loaded holder, so later calls reuse it until it is
   * collected. Only the synchronized getCssDescriptors calls this method.
   */
  private static CssDescriptorsHolder loadCssDescriptors() {
    final CssDescriptorsLoader loader = new CssDescriptorsLoader(ProgressManager.getInstance().getProgressIndicator());
    loader.loadDescriptors(JavaFxCssHelper.class.getResource("javafx-css-functions.xml"));
    final CssDescriptorsHolder holder = loader.getDescriptors();

    ourCssDescriptorsRef = new SoftReference<>(holder);

    return holder;
  }

  /**
   * Recursive. The type attribute is upper-cased to match an enum constant, so "or" becomes OR. An
   * unknown name makes valueOf throw IllegalArgumentException, which reaches the catch in the
   * static initializer. Each value element is read twice, independently: its vtype attribute may
   * add a type and its text may add a literal, so one element can contribute both, either one, or
   * neither, since blank entries are skipped.
   */
  private static void readGroup(Element groups, PropertyDescriptor.Group group) {
    final String type = groups.getAttributeValue("type");
    if (type != null) {
      group.myGroupType = CssTableValue.Type.valueOf(StringUtil.toUpperCase(type));
    }

    {
      final List values = groups.getChildren("value");
      for (final Object value : values) {
        final String vtype = ((Element)value).getAttributeValue("vtype");
        if (!StringUtil.isEmptyOrSpaces(vtype)) {
          group.addType(vtype);
        }

        // Unlike readValuesFromFile, this text is not trimmed before it is stored. Only the
        // blankness check is applied.
        final String s = ((Element)value).getValue();
        if (!StringUtil.isEmptyOrSpaces(s)) {
          group.addValue(s);
        }
      }
    }

    {
      final List subgroups = groups.getChildren("group");
      for (final Object o : subgroups) {
        final PropertyDescriptor.Group subgroup = new PropertyDescriptor.Group();
        readGroup((Element)o, subgroup);
        group.addSubGroup(subgroup);
      }
    }
  }

  /**
   * Adds the trimmed text of each top-level value element to the given set. On a parse failure the
   * error is logged and the set keeps what was added up to that point. The stream is closed only
   * if the resource was found.
   */
  private static void readValuesFromFile(String fileName, Set<String> set) {
    final InputStream stream = JavaFxCssHelper.class.getResourceAsStream(fileName);
    try {
      final Element document = JDOMUtil.load(stream);
      final List classElements = document.getChildren("value");
      for (final Object classElement : classElements) {
        final Element valueElement = (Element)classElement;
        set.add(valueElement.getValue().trim());
      }
    }
    catch (Exception e) {
      LOG.error(e);
    }
    finally {
      try {
        if (stream != null) {
          stream.close();
        }
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Builds a new tree on every call. A known property gets the tree made from its root group, with
   * an extra "inherit" keyword child added at the root. An unknown name gets a value whose
   * isValueBelongs accepts every element, including null.
   */
  public static CssPropertyValue composeCssValue(final String propertyName) {
    final PropertyDescriptor propertyDescriptor = getPropertyDescriptor(propertyName);
    if (propertyDescriptor != null) {
      final CssPropertyValue values = createValues(propertyDescriptor.myGroup);
      values.addChild(new CssExpandedValue(new String[]{"inherit"}));
      return values;
    }
    return new CssPropertyValueImpl(propertyName) {
      @Override
      public boolean isValueBelongs(@Nullable final PsiElement e) {
        return true;
      }
    };
  }

  /**
   * Offers two effect functions, dropshadow and innershadow. Each one is wrapped so that it is
   * matched against an IDENT term with that function's name.
   */
  private static CssPropertyValue createEffectValue() {
    final CssPropertyValueImpl result = new CssPropertyValueImpl(CssTableValue.Type.DEFAULT);

    final JavaFxEffectPropertyValue dropshadow = new JavaFxEffectPropertyValue("dropshadow");
    result.addChild(new JavaFxFunPatternMatchedLookupValue(dropshadow, "dropshadow", CssTermTypes.IDENT));

    final JavaFxEffectPropertyValue innershadow = new JavaFxEffectPropertyValue("innershadow");
    result.addChild(new JavaFxFunPatternMatchedLookupValue(innershadow, "innershadow", CssTermTypes.IDENT));

    return result;
  }

  /**
   * The children, in order, are: standard CSS colors, one sample per additional JavaFX color name,
   * the color functions, the linear and radial gradients, and finally a catch-all for looked-up
   * colors.
   */
  private static CssPropertyValue createPaintValue() {
    final CssPropertyValueImpl result = new CssPropertyValueImpl(CssTableValue.Type.DEFAULT);

    result.addChild(new CssColorValue());
    for (final String colorName : JavaFxCSSElementDescriptionProvider.ourAdditionalColors.keySet()) {
      result.addChild(new CssPropertyValueImpl(new ColorSampleLookupValue(colorName,
                                                                          JavaFxCSSElementDescriptionProvider.ourAdditionalColors.get(colorName).toString(),
                                                                          true)) {
        @Override
        public boolean isValueBelongs(@Nullable PsiElement e) {
          // Matches only when the element text equals the color name exactly, case-sensitively. A
          // null element never matches.
          if (e == null) {
            return false;
          }
          return colorName.equals(e.getText());
        }
      });
    }

    result.addChild(new JavaFxColorFunctionValue());

    result.addChild(new JavaFxCssLinearGradientValue());
    result.addChild(new JavaFxCssRadialGradientValue());

    // any CSS identifier may name a looked-up color
    final CssPropertyValueImpl lookedUpColor = new CssPropertyValueImpl("<looked-up-color>") {
      @Override
      public boolean isValueBelongs(@Nullable PsiElement e) {
        if (e == null) {
          return false;
        }
        final String text = e.getText();
        if (text == null) {
          return false;
        }
        // The check relies on the CSS language's names validator. If no validator is registered,
        // nothing is accepted as a looked-up color.
        final NamesValidator validator = LanguageNamesValidation.INSTANCE.forLanguage(CSSLanguage.INSTANCE);
        return validator != null && validator.isIdentifier(text, e.getProject());
      }
    };
    lookedUpColor.setComplete(false);
    result.addChild(lookedUpColor);

    return result;
  }

  /**
   * The node's type is DEFAULT unless the group gives one. Children are added in this order: one
   * per vtype in XML order, then one expanded value holding all the literals, then a nested node
   * per subgroup. A vtype with no ourStyles factory is skipped. For example, a group with type
   * "or", vtypes "length" and "number", and the literal "auto" yields an OR node with two lookup
   * children and one expanded value ["auto"].
   */
  private static CssPropertyValue createValues(final PropertyDescriptor.Group group) {
    final CssPropertyValue result = new CssPropertyValueImpl(CssTableValue.Type.DEFAULT);
    if (group.myGroupType != null) {
      result.setType(group.myGroupType);
    }

    if (group.myTypes != null) {
      for (final String type : group.myTypes) {
        final Factory<CssPropertyValue> factory = ourStyles.get(type);
        if (factory != null) {
          result.addChild(factory.create());
        }
      }
    }

    if (group.myValues != null) {
      result.addChild(new CssExpandedValue(ArrayUtilRt.toStringArray(group.myValues)));
    }

    if (group.myGroups != null) {
      for (final PropertyDescriptor.Group subgroup : group.myGroups) {
        result.addChild(createValues(subgroup));
      }
    }

    return result;
  }

  /**
   * Returns the shared static set itself, not a copy.
   */
  public static Set<String> getDefaultStyleClasses() {
    return ourDefaultStyleClasses;
  }

  public static Set<String> getPseudoClasses() {
    return ourPseudoClasses;
  }

  /**
   * A key-set view backed by the property map.
   */
  public static Collection<String> getPropertyNames() {
    return ourProperties.keySet();
  }

  @Nullable
  public static String getDocumentation(@NonNls final String name) {
    final PropertyDescriptor desc = getPropertyDescriptor(name);
    if (desc != null) {
      return desc.myDoc;
    }
    return null;
  }

  @Nullable
  public static PropertyDescriptor getPropertyDescriptor(@NonNls final String name) {
    return ourProperties.get(name);
  }

  @NotNull
  public static Collection<CssValueDescriptor> getNamedValueDescriptors(@NonNls final String key) {
    // Calling this loads the function descriptors on first use, or again after the garbage
    // collector has cleared them.
    return getCssDescriptors().namedValues.get(key);
  }

  @NotNull
  public static Collection<CssFunctionDescriptor> getFunctionDescriptors(@NonNls final String key) {
    return getCssDescriptors().functions.get(key);
  }

  @NotNull
  private static synchronized CssDescriptorsHolder getCssDescriptors() {
    final CssDescriptorsHolder descriptors = SoftReference.dereference(ourCssDescriptorsRef);
    return descriptors != null ? descriptors : loadCssDescriptors();
  }

  /**
   * Lists the keyword weights followed by the numeric weights 100 through 900, all as strings.
   */
  public static CssExpandedValue createFontWeight() {
    return new CssExpandedValue(new String[]{"normal", "bold", "bolder", "lighter", "100", "200", "300", "400", "500", "600", "700", "800", "900"});
  }

  public static CssExpandedValue createFontStyle() {
    return new CssExpandedValue(new String[]{"normal", "italic", "oblique"});
  }

  /**
   * Holds a property's name, its optional documentation text, and the root group of the values it
   * accepts.
   */
  private static class PropertyDescriptor {
    private final String myName;
    private String myDoc;

    private Group myGroup;

    private PropertyDescriptor(String name) {
      myName = name;
    }

    /**
     * Each list is created on its first add, so null means the XML supplied no entries of that
     * kind. createValues relies on these null checks.
     */
    private static class Group {
      List<String> myValues;
      List<String> myTypes;
      List<Group> myGroups;

      /**
       * Stays null when the group element has no type attribute, in which case createValues keeps
       * DEFAULT.
       */
      CssTableValue.Type myGroupType;

      public void addValue(final String value) {
        if (myValues == null) {
          myValues = new ArrayList<>();
        }
        myValues.add(value);
      }

      public void addSubGroup(Group subgroup) {
        if (myGroups == null) {
          myGroups = new ArrayList<>();
        }
        myGroups.add(subgroup);
      }

      public void addType(final String vtype) {
        if (myTypes == null) {
          myTypes = new ArrayList<>();
        }
        myTypes.add(vtype);
      }
    }
  }

}
