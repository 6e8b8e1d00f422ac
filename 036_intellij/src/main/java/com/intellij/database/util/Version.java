package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A version of dotted numbers, such as a server's "15.4" or a driver's "42.7.3"; missing trailing numbers count as 0. */
public final class Version implements Comparable<Version> {
  public static final Version ZERO = new Version(new int[0]);
  public static final Version INFINITY = new Version(new int[]{Integer.MAX_VALUE});

  private final int[] myParts;

  private Version(int[] parts) {
    myParts = parts;
  }

  public static @NotNull Version of(int... parts) {
    return new Version(parts.clone());
  }

  /** Reads the dotted numbers that the text starts with ("15.4 (Debian 15.4-1)" gives 15.4); throws on text that starts with none. */
  public static @NotNull Version of(@NotNull String text) {
    Version v = parse(text);
    if (v == null) throw new IllegalArgumentException("Not a version: " + text);
    return v;
  }

  /** As {@link #of(String)}, or null where the text starts with no number. */
  public static @Nullable Version parse(@Nullable String text) {
    if (text == null) return null;
    String s = text.trim();
    if (s.equals("\u221E") || s.equalsIgnoreCase("infinity")) return INFINITY;
    List<Integer> parts = new ArrayList<>();
    int i = 0;
    while (i < s.length() && Character.isDigit(s.charAt(i))) {
      int start = i;
      while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
      try {
        parts.add(Integer.parseInt(s.substring(start, i)));
      }
      catch (NumberFormatException e) {
        return null;
      }
      if (i + 1 < s.length() && s.charAt(i) == '.' && Character.isDigit(s.charAt(i + 1))) i++;
      else break;
    }
    if (parts.isEmpty()) return null;
    return new Version(parts.stream().mapToInt(Integer::intValue).toArray());
  }

  public int get(int index) {
    return index < myParts.length ? myParts[index] : 0;
  }

  public boolean less(@NotNull Version o) {
    return compareTo(o) < 0;
  }

  /** Whether this version is the given major one or later. */
  public boolean isOrGreater(int major) {
    return isOrGreater(of(major));
  }

  /** Whether this version is the given major.minor one or later. */
  public boolean isOrGreater(int major, int minor) {
    return isOrGreater(of(major, minor));
  }

  /** Whether this version is the given major.minor.patch one or later. */
  public boolean isOrGreater(int major, int minor, int patch) {
    return isOrGreater(of(major, minor, patch));
  }

  public boolean isOrGreater(@NotNull Version o) {
    return compareTo(o) >= 0;
  }

  /** Whether the version's first numbers are these ({@code 15.4.1} is 15.4 and 15; every version is the empty one). */
  public boolean eqCoarse(int... parts) {
    for (int i = 0; i < parts.length; i++) {
      if (get(i) != parts[i]) return false;
    }
    return true;
  }

  /** The greatest version before this one ({@code 10.1} gives 10.0, {@code 10.0} gives 9 and an endless minor). */
  public @NotNull Version decStep() {
    int[] parts = myParts.clone();
    for (int i = parts.length - 1; i >= 0; i--) {
      if (parts[i] > 0) {
        parts[i]--;
        for (int j = i + 1; j < parts.length; j++) parts[j] = Integer.MAX_VALUE;
        return new Version(parts);
      }
    }
    return ZERO;
  }

  @Override
  public int compareTo(@NotNull Version o) {
    for (int i = 0, n = Math.max(myParts.length, o.myParts.length); i < n; i++) {
      int c = Integer.compare(get(i), o.get(i));
      if (c != 0) return c;
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  @Override
  public int hashCode() {
    int n = myParts.length;
    while (n > 0 && myParts[n - 1] == 0) n--;
    return Arrays.hashCode(Arrays.copyOf(myParts, n));
  }

  /** The version with at least {@code minParts} numbers (zeros added) and at most {@code maxParts}. */
  public @NotNull String toString(int minParts, int maxParts) {
    if (this == INFINITY) return toString();
    int n = Math.max(minParts, Math.min(maxParts, myParts.length));
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n; i++) {
      if (i > 0) sb.append('.');
      sb.append(get(i));
    }
    return sb.toString();
  }

  @Override
  public String toString() {
    if (this == INFINITY) return "\u221E";
    if (myParts.length == 0) return "0";
    StringBuilder sb = new StringBuilder();
    for (int part : myParts) {
      if (sb.length() > 0) sb.append('.');
      sb.append(part);
    }
    return sb.toString();
  }
}
