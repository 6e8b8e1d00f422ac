package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The types that stand for generic parameters, by the parameters' ids. */
public class JSTypeSubstitutor {
  /** The id of a generic parameter. */
  public interface JSTypeGenericId {
    /** The parameter's name. */
    @NotNull String getName();
  }

  /** The id of a generic parameter known only by its name. */
  public static final class StringGenericId implements JSTypeGenericId {
    private final @NotNull String myName;

    public StringGenericId(@NotNull String name) {
      myName = name;
    }

    public @NotNull String getName() {
      return myName;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof StringGenericId && myName.equals(((StringGenericId)o).myName);
    }

    @Override
    public int hashCode() {
      return myName.hashCode();
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  public static final JSTypeSubstitutor EMPTY = new JSTypeSubstitutor(Collections.emptyMap());

  private final Map<JSTypeGenericId, JSType> myMap;

  public JSTypeSubstitutor() {
    myMap = new LinkedHashMap<>();
  }

  public JSTypeSubstitutor(@NotNull JSTypeSubstitutor other) {
    myMap = new LinkedHashMap<>(other.myMap);
  }

  /** The map's types by their parameters: ids, or names (JSDoc's generic parameters), which stand for string ids. */
  public JSTypeSubstitutor(@NotNull Map<?, ? extends JSType> map) {
    if (map.isEmpty() && (Object)map == Collections.emptyMap()) {
      myMap = Collections.emptyMap();
      return;
    }
    myMap = new LinkedHashMap<>();
    map.forEach((key, type) -> myMap.put(key instanceof JSTypeGenericId ? (JSTypeGenericId)key : new StringGenericId(String.valueOf(key)), type));
  }

  public @Nullable JSType get(@NotNull JSTypeGenericId id) {
    return myMap.get(id);
  }

  public void put(@NotNull JSTypeGenericId id, @Nullable JSType type) {
    myMap.put(id, type);
  }

  public void putAll(@NotNull JSTypeSubstitutor other) {
    myMap.putAll(other.myMap);
  }

  public boolean containsId(@NotNull JSTypeGenericId id) {
    return myMap.containsKey(id);
  }

  /** The type for a generic parameter of JavaScript's own generics (JSDoc templates), known by name. */
  public @Nullable JSType getForJSGenerics(@NotNull String name) {
    return myMap.get(new StringGenericId(name));
  }

  public void putForJSGenerics(@NotNull String name, @Nullable JSType type) {
    myMap.put(new StringGenericId(name), type);
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  public int size() {
    return myMap.size();
  }

  public @NotNull Set<JSTypeGenericId> keys() {
    return Collections.unmodifiableSet(myMap.keySet());
  }

  public @NotNull Collection<JSType> types() {
    return Collections.unmodifiableCollection(myMap.values());
  }

  /** The entries of both; where both name a parameter, the first's type is kept. */
  public static @NotNull JSTypeSubstitutor combine(@Nullable JSTypeSubstitutor first, @Nullable JSTypeSubstitutor second) {
    JSTypeSubstitutor result = new JSTypeSubstitutor();
    if (second != null) result.putAll(second);
    if (first != null) result.putAll(first);
    return result;
  }

  /**
   * The second's types with the first applied to them, followed by the first's entries that the second does not name.
   */
  public static @NotNull JSTypeSubstitutor combineWithApplying(@NotNull JSTypeSubstitutor first, @NotNull JSTypeSubstitutor second,
                                                               @NotNull BiFunction<JSType, JSTypeSubstitutor, JSType> apply) {
    JSTypeSubstitutor result = new JSTypeSubstitutor();
    for (Map.Entry<JSTypeGenericId, JSType> entry : second.myMap.entrySet()) {
      JSType type = entry.getValue();
      result.put(entry.getKey(), type == null ? null : apply.apply(type, first));
    }
    for (Map.Entry<JSTypeGenericId, JSType> entry : first.myMap.entrySet()) {
      if (!result.containsId(entry.getKey())) result.put(entry.getKey(), entry.getValue());
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JSTypeSubstitutor && myMap.equals(((JSTypeSubstitutor)o).myMap);
  }

  @Override
  public int hashCode() {
    return myMap.hashCode();
  }

  @Override
  public String toString() {
    return myMap.toString();
  }
}
