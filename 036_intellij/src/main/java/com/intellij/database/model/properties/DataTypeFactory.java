/*
 * Builds shared DataType instances from type specification text and turns them to and from a
 * compact serialized string. Parsing goes through smartSplit, which cuts the text into a Trio,
 * then splitPackAndName, which separates schema, package and type name. A constructor-backed
 * factory then builds the type and passes it through intern, a shared concurrent map with weak
 * keys and values. Serialized strings add flag letters and a Variant code, and deserialize reads
 * these back to steer the same parse.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract  class DataTypeFactory {

  /**
   * @param specification String type specification text
   * @return DataType
   */
  @NotNull
  public static DataType of(@NotNull String specification) {
    // Passes JDBC type 0 and no Variant, so size units, the custom flag and enum handling are all
    // inferred from the text.
    return of(specification, 0, false, false, null, false);
  }

  @NotNull
  public static DataType withTypeName(@NotNull DataType type, @NotNull String typeName) {
    // Interned so the renamed copy is shared with any equal type already cached.
    return intern(type.withTypeName(typeName));
  }

  /**
   * A null Variant lets the text alone decide the kind, and custom becomes true only when a schema
   * is present. A non-null Variant, as passed by deserialize, forces the parse path and takes
   * custom and explicitUnits from the arguments.
   */
  @NotNull
  public static DataType of(@NotNull String specification, int jdbcType, boolean custom, boolean hasPackage, @Nullable Variant v, boolean explicitUnits) {
    Trio trio = smartSplit(specification);
    // No closed top-level parentheses: the type has no size, marked by -1 and LengthUnit.NONE.
    if (trio.inner == null) {
      TypeAsParts packAndName = splitPackAndName(trio.primary, hasPackage);
      return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, -1, 0, LengthUnit.NONE, trio.suffix, explicitUnits, v == null ? packAndName.schemaName != null : custom, jdbcType);
    }
    // Groups as '(v == null && enum-like name) || v == ENUM'. For example, "enum('a','b')" with no
    // Variant takes this path.
    if (v == null && ENUMS_SETS.contains(trio.primary) || v == Variant.ENUM) {
      return createEnumOrRet(specification, custom, hasPackage, jdbcType);
    }

    TypeAsParts packAndName = splitPackAndName(trio.primary, hasPackage);
    // VAGUE skips the pattern, so the arguments are always kept as raw text below.
    Matcher m = v == Variant.VAGUE ? null : INNER_PATTERN.matcher(trio.inner);

    boolean ok = m != null && m.matches();
    boolean isCustom = v == null ? packAndName.schemaName != null : custom;
    if (ok) {
      String sizeStr = m.group(1);
      // '*' maps to one below Integer.MAX_VALUE and 'max' maps to Integer.MAX_VALUE.
      int size = sizeStr.equals("*") ? 2147483646 : sizeStr.equalsIgnoreCase("max") ? Integer.MAX_VALUE : Integer.parseInt(sizeStr);
      int scale = m.group(3) != null ?
                  Integer.parseInt(m.group(3)) : 0;
      LengthUnit unit = m.group(4) != null ? LengthUnit.of(m.group(4)) : null;
      // Without a Variant, a scale implies digit units: "numeric(10,2)" gives size 10, scale 2,
      // unit DIGIT, with explicitUnits false.
      if (v == null && unit == null && scale != 0) unit = LengthUnit.DIGIT;
      if (v == null) explicitUnits = m.group(4) != null;
      return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, size, scale, unit, trio.suffix, explicitUnits, isCustom, jdbcType);
    }
    else if (!trio.inner.isEmpty()) {
      return ofArgs(packAndName.schemaName, packAndName.packageName, packAndName.typeName, trio.inner, isCustom, jdbcType);
    }
    else {
      // Empty parentheses "()" give no size and a null unit, unlike the no-parentheses case above,
      // which uses NONE.
      return of(packAndName.schemaName, packAndName.packageName, packAndName.typeName, -1, 0, null, trio.suffix, false, isCustom, jdbcType);
    }
  }

  /**
   * Splits off the first top-level parenthesized group: "number(10,2) unsigned" gives primary
   * "number", inner "10,2" and suffix "unsigned".
   */
  @Contract(pure = true)
  private static Trio smartSplit(@NotNull String specification) {
    // "setof " is handled first and leaves inner null, so the rest is kept whole as the suffix
    // even if it has parentheses.
    if (StringUtil.startsWithIgnoreCase(specification, "setof ")) {
      Trio res = new Trio();
      res.primary = "setof";
      res.suffix = StringUtil.trim(specification.substring("setof ".length()));
      return res;
    }
    int n = specification.length();
    // MIN_VALUE means not found; p1 becomes the opening parenthesis and p2 the one that closes it.
    int p1 = Integer.MIN_VALUE;
    int p2 = Integer.MIN_VALUE;
    // Holds the closing character each open bracket, parenthesis or quote waits for. Inside quotes
    // nothing else is pushed, so brackets in string literals are ignored.
    Stack<Character> stack = new Stack<>();
    for (int i = 0; i < n; i++) {
      char c = specification.charAt(i);
      char x = stack.isEmpty() ? 0 : stack.peek();

      // Checked before the push below, so only a '(' at depth zero starts the group.
      if (c == '(' && p1 < 0 && stack.size() == 0) p1 = i;
      // Size 1 with ')' on top means this parenthesis closes the group opened at p1, not a nested
      // one.
      if (c == ')' && p1 >= 0 && p2 < 0 && stack.size() == 1 && x == ')') p2 = i;

      if (c == x) {
        stack.pop();
        // Stops once the group is closed, so any later parentheses stay in the suffix.
        if (stack.isEmpty() && p2 > 0) break;
      }
      else if (x != '"' && x != '\'') {
        switch (c) {
          case '[':
            stack.push(']');
            break;
          case '(':
            stack.push(')');
            break;
          case '"':
          case '\'':
            stack.push(c);
            break;
          default:
        }
      }
    }

    Trio trio = new Trio();
    // p2 is positive only after the group closed. An unterminated '(' leaves the whole trimmed
    // text as primary, with inner and suffix null.
    if (p2 > 0) {
      assert p1 >= 0;
      trio.primary = specification.substring(0, p1).trim();
      trio.inner = specification.substring(p1 + 1, p2).trim();
      trio.suffix = specification.substring(p2 + 1).trim();
      if (trio.suffix.length() == 0) trio.suffix = null;
    }
    else {
      trio.primary = specification.trim();
    }
    return trio;
  }

  /**
   * Collects comma-separated values between the first '(' and the last ')' after it, trimming each
   * but keeping any quotes. For example, "set('a', 'b')" gives the values 'a' and 'b'.
   */
  @NotNull
  private static DataType createEnumOrRet(@NotNull String specification, boolean custom, boolean hasPackage, int jdbcType) {
    List<String> res = new ArrayList<>();
    int start = specification.indexOf("(");
    int end = StringUtil.lastIndexOf(specification, ')', start, specification.length());
    // Needs a ')' after the '(' and at least two characters before the '('; otherwise
    // DataType.UNKNOWN is returned.
    if (end > start && start > 1) {
      String meat = specification.substring(start + 1, end);
      for (String s : StringUtil.split(meat, ",")) {
        res.add(StringUtil.trim(s));
      }
      TypeAsParts couple = splitPackAndName(specification.substring(0, start), hasPackage);
      return ofValues(couple.schemaName, couple.packageName, couple.typeName, ContainerUtil.immutableList(res), custom, jdbcType);
    }
    return DataType.UNKNOWN;
  }

  /**
   * Keeps the argument as unparsed text, with no package and JDBC type 0.
   */
  @NotNull
  public static DataType ofArgs(@Nullable String schemaName, @NotNull String typeName, @Nullable String vagueArg, boolean custom) {
    return ofArgs(schemaName, null, typeName, vagueArg, custom, 0);
  }

  @NotNull
  private static DataType ofArgs(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, @Nullable String vagueArg, boolean custom, int jdbcType) {
    DataType type = new DataType(schemaName, packageName, typeName, vagueArg, custom, jdbcType);
    return intern(type);
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom, int jdbcType) {
    return of(schemaName, null, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, jdbcType);
  }

  @NotNull
  private static DataType of(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom, int jdbcType) {
    return intern(new DataType(schemaName, packageName, typeName, size, scale, sizeUnit, sizeUnitExplicit, suffix, custom, jdbcType));
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom) {
    return of(schemaName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, 0);
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, int size, int scale, @Nullable LengthUnit sizeUnit, @Nullable String suffix, boolean sizeUnitExplicit, boolean custom) {
    return of(schemaName, packageName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, 0);
  }

  /**
   * Uses JDBC type 0; the values list goes straight into the DataType.
   */
  @NotNull
  public static DataType ofValues(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, @NotNull List<String> values, boolean custom) {
    DataType type = new DataType(schemaName, packageName, typeName, custom, values, 0);
    return intern(type);
  }

  @NotNull
  private static DataType ofValues(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName, @NotNull List<String> values, boolean custom, int jdbcType) {
    DataType type = new DataType(schemaName, packageName, typeName, custom, values, jdbcType);
    return intern(type);
  }

  /**
   * Splits at the last dot. Without hasPackage the whole qualifier is the schema, so "a.b.t" gives
   * schema "a.b". With hasPackage, "a.b.t" gives schema "a" and package "b", and "p.t" gives
   * package "p" with no schema.
   */
  @NotNull
  private static TypeAsParts splitPackAndName(@NotNull String string, boolean hasPackage) {
    int typeNameStartOffset = string.lastIndexOf('.');
    if (typeNameStartOffset < 0) return new TypeAsParts(null, null,  string.trim());

    String qualifier = string.substring(0, typeNameStartOffset);
    String typeName = string.substring(typeNameStartOffset + 1).trim();
    if (!hasPackage) return new TypeAsParts(qualifier, null, typeName);
    int packageStartOffset = qualifier.lastIndexOf('.');
    if (packageStartOffset < 0) {
      return new TypeAsParts(null, qualifier, typeName);
    }
    String schemaName = qualifier.substring(0, packageStartOffset);
    String packageName = qualifier.substring(packageStartOffset + 1);

    return new TypeAsParts(schemaName, packageName, typeName);
  }

  /**
   * Returns the cached instance equal to dataType if one exists; otherwise it caches and returns
   * dataType itself.
   */
  @NotNull
  private static DataType intern(@NotNull DataType dataType) {
    return ConcurrencyUtil.cacheOrGet(ourInterner, dataType, dataType);
  }

  /**
   * Writes the specification, '|', the JDBC type, then the optional flags u (explicit unit), c
   * (custom) and p (has package) in that order, and the Variant code. A sized type with JDBC type
   * 12 and explicit units ends in "|12us".
   */
  @NotNull
  public static String serialize(@NotNull DataType value) {
    StringBuilder res = new StringBuilder();
    res.append(value.getSpecification(true, false)).append("|").append(value.jdbcType);
    if (value.sizeUnitExplicit) res.append("u");
    if (value.custom) res.append("c");
    if (value.packageName != null) res.append("p");
    res.append((Variant.of(value)).code);
    return res.toString();
  }

  /**
   * Reads the flags back from the end in reverse order: the Variant code, then p, c and u; what
   * remains after the last '|' is the JDBC number. For "...|12us", 's' gives SIZED, 'u' sets
   * explicit units and 12 is parsed.
   */
  @NotNull
  public static DataType deserialize(@NotNull String value) {
    int i = value.lastIndexOf("|");
    if (i != -1) {
      try {
        int e = value.length();
        // A missing Variant code leaves v null, so of() infers the kind from the text.
        Variant v = Variant.of(value.charAt(e - 1));
        if (v != null) e--;
        boolean hasPackage = value.charAt(e - 1) == 'p';
        if (hasPackage) e--;
        boolean custom = value.charAt(e - 1) == 'c';
        if (custom) e--;
        boolean explicitUnit = value.charAt(e - 1) == 'u';
        if (explicitUnit) e--;
        return of(value.substring(0, i), Integer.parseInt(value.substring(i + 1, e)), custom, hasPackage, v, explicitUnit);
      }
      catch (NumberFormatException ignore) {
      }
    }
    // Text without '|', or with a non-numeric JDBC part, is parsed as a plain specification with
    // all flags inferred.
    return of(value);
  }

  /**
   * Group 1 is the size or precision ('*' and 'max' included), group 3 an optional scale that may
   * be negative, and group 4 an optional unit such as char, bytes or digits. Case is ignored.
   */
  private static final Pattern INNER_PATTERN = Pattern.compile("^\\s*" +
                                                               "(\\d+|\\*|max)" +                // -> size OR precision
                                                               "\\s*" +
                                                               "(,\\s*(-?\\d+))?" +              // -> skip OR scale
                                                               "\\s*" +
                                                               "(chars?|bytes?|digits?)?" +      // -> size unit
                                                               "\\s*$", Pattern.CASE_INSENSITIVE);

  /**
   * Weak keys and values let unused types be dropped rather than held by the cache.
   */
  private static final ConcurrentMap<DataType, DataType> ourInterner = ContainerUtil.createConcurrentWeakKeyWeakValueMap();

  /**
   * Case-insensitive, so "ENUM(...)" also takes the enum path.
   */
  private static final Set<String> ENUMS_SETS =
    new THashSet<>(Arrays.asList("enum", "enum8", "enum16", "set"), CaseInsensitiveStringHashingStrategy.INSTANCE);

  /**
   * Result of splitPackAndName: schema and package may be null, and the type name is trimmed.
   */
  private static class TypeAsParts {
    final String schemaName;
    final String packageName;
    final String typeName;

    TypeAsParts(@Nullable String schemaName, @Nullable String packageName, @NotNull String typeName) {
      this.schemaName = schemaName;
      this.packageName = packageName;
      this.typeName = typeName;
    }
  }

  /**
   * Kind of a DataType, written into the serialized form as one code letter.
   */
  private enum Variant {
    SIZED('s'), VAGUE('v'), ENUM('e');

    private final char code;

    Variant(char c) {
      code = c;
    }

    @Nullable
    static Variant of(char c) {
      for (Variant v : values()) {
        if (v.code == c) return v;
      }
      return null;
    }

    @NotNull
    static Variant of(@NotNull DataType dt) {
      // A vague argument takes precedence over enum values when choosing the code.
      return dt.vagueArg != null ? VAGUE : dt.enumValues != null ? ENUM : SIZED;
    }
  }

  /**
   * Parts from smartSplit: text before the first top-level '(', text inside it, and trimmed text
   * after it. Inner is null when there is no such group; suffix is null when nothing follows it.
   */
  private static class Trio {
    String primary, inner, suffix;
  }
}
