/*
 * Classifies CSS property names by vendor prefix and expands a shorthand declaration into a map of
 * longhand property values. getExpandedShorthandValues reads each listed property's shorthand
 * values. Properties with exactly one distinct value are stored at once, and the rest are resolved
 * by fillAmbiguousValuesProperties. A shared usedValues set carries claimed values from the first
 * pass into the second, so a value taken by one property is not reused by another. Each stored
 * value is joined with the property's delimiter and gets " !important" appended when the
 * declaration is important.
 */
package com.intellij.psi.css.impl.util.table;

import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.util.ArrayUtilRt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPropertyUtil {
  @NotNull
  public static String getVendorPrefix(@NotNull String propertyName) {
    // Names shorter than four characters never yield a prefix, and the first matching prefix in
    // array order is returned.
    if (propertyName.length() >= 4) {
      for (String s : CssElementDescriptorConstants.VENDOR_SPECIFIC_ELEMENT_PREFIXES) {
        if (propertyName.startsWith(s)) {
          return s;
        }
      }
    }
    return "";
  }
  public static boolean isVendorSpecificElement(@NotNull String propertyName) {
    if (propertyName.length() < 4) return false;

    for (String s : CssElementDescriptorConstants.VENDOR_SPECIFIC_ELEMENT_PREFIXES) {
      if (propertyName.startsWith(s)) {
        return true;
      }
    }

    // An exact match in IE_PROPERTIES counts as vendor-specific without any prefix, but only once
    // the length check above has passed.
    if (ArrayUtilRt.find(CssElementDescriptorConstants.IE_PROPERTIES, propertyName) >= 0) {
      return true;
    }
    return false;
  }

  @NotNull
  public static String getElementNameWithoutVendorPrefix(@NotNull String elementName) {
    if (elementName.length() < 4) return elementName;
    for (String s : CssElementDescriptorConstants.VENDOR_SPECIFIC_ELEMENT_PREFIXES) {
      if (elementName.startsWith(s)) {
        // Only the first matching prefix is stripped, and only once.
        return elementName.substring(s.length());
      }
    }
    return elementName;
  }

  public static Map<String, String> getExpandedShorthandValues(@NotNull CssDeclaration declaration, String @NotNull [] properties) {
    final Set<String> usedValues = new HashSet<>();
    final Map<String, Set<String>> ambiguousValues = new HashMap<>();
    String importantSuffix = declaration.isImportant() ? " !important" : "";
    // TreeMap keeps the result ordered by property name.
    Map<String, String> result = new TreeMap<>();
    for (String name : properties) {
      String[] value = declaration.getShorthandValue(name);
      if (value != null && value.length > 0) {
        // Duplicates collapse while keeping order, so ["1px","1px"] becomes one value and is
        // stored directly, while ["a","b","a"] becomes {a,b} and is deferred.
        Set<String> valuesSet = new LinkedHashSet<>(Arrays.asList(value));
        if (valuesSet.size() == 1) {
          result.put(name, StringUtil.join(valuesSet, getValuesDelimiter(declaration, name)) + importantSuffix);
          usedValues.addAll(valuesSet);
        } else {
          ambiguousValues.put(name, valuesSet);
        }
      }
    }

    // This must run after the loop so that every single-valued property has already claimed its
    // value.
    fillAmbiguousValuesProperties(result, ambiguousValues, usedValues, declaration);

    return result;
  }

  private static void fillAmbiguousValuesProperties(@NotNull Map<String, String> name2value,
                                                    @NotNull Map<String, Set<String>> ambiguousValues,
                                                    @NotNull Set<String> usedValues,
                                                    @NotNull CssDeclaration declaration) {
    String importantSuffix = declaration.isImportant() ? " !important" : "";
    // properties with the fewest candidate values are resolved first
    List<Map.Entry<String, Set<String>>> sortedAmbiguousValues = getSortedAmbiguousValuesBySuggestionsCount(ambiguousValues);

    for (Map.Entry<String, Set<String>> entry : sortedAmbiguousValues) {
      String propertyName = entry.getKey();
      Set<String> values = entry.getValue();
      // This mutates the deferred set, removing values claimed earlier: with usedValues {solid}
      // and values {solid, red}, only red remains. If nothing remains, the property is left out of
      // the result.
      values.removeAll(Sets.intersection(usedValues, values));

      if (!values.isEmpty()) {
        name2value.put(propertyName, StringUtil.join(values, getValuesDelimiter(declaration, propertyName)) + importantSuffix);
        usedValues.addAll(values);
      }
    }
  }

  private static List<Map.Entry<String, Set<String>>> getSortedAmbiguousValuesBySuggestionsCount(Map<String, Set<String>> ambiguousValues) {
    // Sorts ascending by candidate count, so the most constrained properties claim values first.
    return Ordering.<Map.Entry<String, Set<String>>>from((o1, o2) -> o1.getValue().size() - o2.getValue().size())
      .sortedCopy(ambiguousValues.entrySet());
  }

  private static String getValuesDelimiter(CssDeclaration cssDeclaration, String propertyName) {
    CssPropertyDescriptor descriptor = cssDeclaration.getDescriptor();
    final CssPropertyValue cssPropertyValue = descriptor != null ? descriptor.getReferencedPropertyValue(propertyName) : null;
    // Falls back to a single space when there is no descriptor or no referenced value.
    return cssPropertyValue != null ? cssPropertyValue.getValuesDelimiter() : " ";
  }

  @Contract("null -> false")
  public static boolean isComposesProperty(@Nullable CssDeclaration declaration) {
    // The match is exact and case-sensitive.
    return declaration != null && "composes".equals(declaration.getPropertyName());
  }
}
