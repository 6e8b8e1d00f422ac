package com.intellij.database.dialects.base.introspector;

import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.IntrospectionMode;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import kotlin.ranges.IntRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Timestamp;
import java.util.Map;

/** What the introspectors share. */
public final class BaseIntrospectionFunctions {
  /** The options of an introspector that was given none: no sources, the introspector's default scope. */
  public static final DBIntrospectionOptions DEFAULT_OPTIONS =
    new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.NO_SOURCES, TreePattern.EMPTY);

  /** A time before any object was made: the lower bound of a reading that takes everything. */
  public static final Timestamp AGES_AGO = new Timestamp(0L);

  private BaseIntrospectionFunctions() {
  }

  /** A setting's text as a flag: true, yes, on or 1 (any case) are true, anything else (or none) false. */
  public static boolean stringToBoolean(@Nullable String text) {
    if (text == null) return false;
    String s = text.trim();
    return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on") || s.equals("1");
  }

  /** Tells the queries how the schema is read: MODE is the mode's code, and FULL, INCREMENT and FRAGMENT whether it is that mode. */
  public static void setupModeParameters(@NotNull IntrospectionMode mode, @NotNull Map<String, Object> parameters) {
    parameters.put("MODE", mode.code);
    parameters.put("FULL", mode.full);
    parameters.put("INCREMENT", mode.increment);
    parameters.put("FRAGMENT", mode.fragment);
  }

  /**
   * Tells the queries the server's version: MAJOR (at most the newest major version the queries know) and MINOR (within the
   * minor versions they know).
   */
  public static void setMajorMinorVersionParameters(@NotNull Version version, int maxMajor, @NotNull IntRange minors,
                                                    @NotNull Map<String, Object> parameters) {
    parameters.put("MAJOR", Math.min(version.get(0), maxMajor));
    parameters.put("MINOR", Math.max(minors.getFirst(), Math.min(version.get(1), minors.getLast())));
  }

  /**
   * Resolves the references of the schema's objects once it is read. This model keeps its references (a foreign key's table, a
   * synonym's target...) by name and finds the objects when they are asked for, so nothing is left to resolve.
   */
  public static void derefAll(@NotNull BasicSchema schema) {
  }

  /** A source text read from the server, as one fragment of the kind. */
  public static @NotNull CompositeText toCompositeText(@NotNull String text, @NotNull CompositeText.Kind kind) {
    return new SimpleCompositeText(text, kind);
  }
}
