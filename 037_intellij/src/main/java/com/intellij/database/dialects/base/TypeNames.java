package com.intellij.database.dialects.base;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.sql.Types;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A container for JDBC type names. It collects the information about all supported type names and
 * allows for type resolution only from JDBC metadata: type code and optional precision/scale.
 */
public final class TypeNames {
  /**
   * Matches an optional bracketed part around "$s", such as "[,$s]"; a positive scale keeps the
   * text around it, and zero or less drops the whole bracket.
   */
  private static final Pattern SCALE_OPT = Pattern.compile("\\[([^\\[\\]]*)\\$s([^\\[\\]]*)]");
  /**
   * Case-insensitive map from a base type name to every JDBC code it was registered under, so
   * lookups by declared name ignore case.
   */
  private final MultiMap<String, Integer> myTypeNames = MultiMap.createSet(CollectionFactory.createCaseInsensitiveStringMap());
  /**
   * For each JDBC code, names keyed by size limit in a TreeMap, so iteration runs from the
   * smallest limit up; Integer.MAX_VALUE marks the name used for any size.
   */
  private final Int2ObjectMap<MultiMap<Integer, String>> myTypeMap = new Int2ObjectOpenHashMap<>();

  private Collection<String> get(int type) {
    //the greatest key is a wildcard for size
    return getImpl(type, false).get(Integer.MAX_VALUE);
  }

  private MultiMap<Integer, String> getImpl(int type, boolean create) {
    MultiMap<Integer, String> names = myTypeMap.get(type);
    if (names == null && create) {
      names = new MyMultiMap();
      myTypeMap.put(type, names);
    }
    return names == null ? MultiMap.empty() : names;
  }

  /**
   * Finds the most appropriate type name for the provided arguments.
   *
   * @param type        JDBC type
   * @param size        if 0 no size defined
   * @param precision   if 0 no precision defined
   * @param decimalDigits if 0 no scale defined
   * @return non-null type name or null if type not found in the mapping
   */
  @Nullable
  public String get(int type, int size, int precision, int decimalDigits) {
    // Entries come in ascending size order, so the first limit that is at least the requested size
    // is the tightest fit.
    MultiMap<Integer, String> multiMap = myTypeMap.get(type);
    if (multiMap != null && multiMap.size() > 0) {
      for (Map.Entry<Integer, Collection<String>> entry : multiMap.entrySet()) {
        if (size <= entry.getKey()) {
          // Within one size bucket the last registered name wins, because the set keeps insertion
          // order.
          return replace(ContainerUtil.iterateAndGetLastItem(entry.getValue()), size, precision, decimalDigits);
        }
      }
    }
    // Falls back to the wildcard entry; when no names exist for the type this yields null.
    return replace(ContainerUtil.iterateAndGetLastItem(get(type)), size, precision, decimalDigits);
  }

  @Nullable
  private static String replace(String name, int size, int precision, int decimalDigits) {
    // Scale is substituted first so an optional "[...$s...]" group is handled before the plain
    // placeholders; a template needing a placeholder with a negative value gives null.
    name = replaceOnceOrOpt(name, "$s", SCALE_OPT, decimalDigits);
    name = replaceOnce(name, "$l", size);
    return replaceOnce(name, "$p", precision);
  }

  /**
   * @param type            JDBC type
   * @param size            size limit
   * @param declaredTypeOpt non-null type name to be associated with the specified JDBC type and size
   */
  public void put(int type, int size, String declaredTypeOpt) {
    // The base name without size is indexed, so "varchar($l)" can be found later through
    // "varchar".
    myTypeNames.putValue(DataTypeFactory.of(declaredTypeOpt).typeName, type);
    MultiMap<Integer, String> names = myTypeMap.get(type);
    if (names == null) {
      names = new MyMultiMap();
      myTypeMap.put(type, names);
    }
    names.putValue(size, declaredTypeOpt);
  }

  /**
   * @param type            JDBC type
   * @param declaredTypeOpt non-null type name to be associated with the specified JDBC type and maximum size
   */
  public void put(int type, String declaredTypeOpt) {
    myTypeNames.putValue(DataTypeFactory.of(declaredTypeOpt).typeName, type);
    getImpl(type, true).putValue(Integer.MAX_VALUE, declaredTypeOpt);
  }

  /**
   * Tries to find a correct type name with the specified size, precision, and scale.
   *
   * @param name base type name, except the size part specified separately
   * @param size the size is absent if <= 0
   * @return a type name suitable in the context
   */
  @NotNull
  public String getType(@NotNull String name, int size, int precision, int decimalDigits) {
    String best = name;
    // Keeps the smallest size limit seen so far; a later entry with an equal limit replaces the
    // earlier one.
    int bestSize = Integer.MAX_VALUE;
    for (int type : myTypeNames.get(name)) {
      MultiMap<Integer, String> sized = myTypeMap.get(type);
      for (Map.Entry<Integer, Collection<String>> entry : sized.entrySet()) {
        int sizeN = entry.getKey();
        // A size of zero or less accepts every limit; a positive size skips limits smaller than
        // itself.
        if (size > 0 && size > sizeN) continue;
        if (sizeN > bestSize) continue;
        Collection<String> names = entry.getValue();
        for (String name2 : names) {
          String substituted = replace(name2, size, precision, decimalDigits);
          if (substituted == null) continue;
          // Only templates that yield the requested name, either exactly or followed by "(", are
          // accepted, so a type whose name merely starts with the requested one is not taken.
          if (isSamePrefix(name, substituted)) {
            best = substituted;
            bestSize = sizeN;
          }
        }
      }
    }
    return best;
  }

  @Nullable
  private static String replaceOnce(@Nullable String name, @NotNull String key, int value) {
    if (name == null) return null;
    // Returns null rather than writing a negative number into the name; callers treat null as not
    // applicable.
    if (name.contains(key) && value < 0) return null;
    return name.replace(key, String.valueOf(value));
  }

  @Nullable
  private static String replaceOnceOrOpt(@Nullable String name, @NotNull String key, @NotNull Pattern pattern, int value) {
    final String substituted;
    if (name == null) return null;
    final Matcher matcher = pattern.matcher(name);
    if (!matcher.find()) {
      substituted = replaceOnce(name, key, value);
    }
    else {
      // Only the first optional group is replaced; "$1" and "$2" keep the text around the
      // placeholder, and quoteReplacement keeps the number literal.
      substituted = matcher.replaceFirst(value <= 0 ? "" : "$1" + Matcher.quoteReplacement(String.valueOf(value)) + "$2");
    }

    return substituted;
  }

  /**
   * Checks whether the replaced may be used as a declaredTypeOpt value. E.g. "bit" and "bit(1)" are the same
   */
  private static boolean isSamePrefix(@NotNull String typeName, @NotNull String replaced) {
    if (!replaced.startsWith(typeName)) return false;
    if (replaced.length() == typeName.length()) return true;
    // Example: "bit(1)" matches "bit", but "bitmap" does not.
    return replaced.charAt(typeName.length()) == '(';
  }

  /**
   * Finds a type code for the specified type name.
   *
   * @return either a valid JDBC type or other (1111)
   */
  public int findTypeCode(@NotNull String declaredTypeOpt) {
    DataType fromDb = DataTypeFactory.of(declaredTypeOpt);
    int size = fromDb.getLength();
    int wildcard = Types.OTHER;
    // Types are tried in registration order of the name; an exact case-insensitive match returns
    // at once.
    for (int type : myTypeNames.get(fromDb.typeName)) {
      MultiMap<Integer, String> map = myTypeMap.get(type);
      for (Map.Entry<Integer, Collection<String>> e : map.entrySet()) {
        // Buckets too small for the declared length are skipped, and a length of zero or less
        // checks every bucket.
        if (size > 0 && size > e.getKey()) continue;
        for (String name : e.getValue()) {
          if (StringUtil.equalsIgnoreCase(name, declaredTypeOpt)) return type;
        }
        // A sized bucket that fits is returned straight away even without an exact name match; a
        // wildcard bucket is kept only as a fallback, and the last one seen wins.
        if (e.getKey() == Integer.MAX_VALUE) wildcard = type;
        else return type;
      }
    }
    return wildcard;
  }

  private static final class MyMultiMap extends MultiMap<Integer, String> {
    private MyMultiMap() {
      // The TreeMap gives ascending key order, which the size lookups depend on.
      super(new TreeMap<Integer, Collection<String>>());
    }

    @Override
    @NotNull
    protected Collection<String> createCollection() {
      // A linked set drops duplicate names but keeps insertion order, so "last item" means the
      // most recently registered name.
      return new ObjectLinkedOpenHashSet<>();
    }
  }
}
