package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import javax.swing.Icon;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JDBC driver as data sources see it: its URL forms, class, artifacts and classpath, and options that
 * new data sources take their defaults from.
 */
public interface DatabaseDriver extends Iconable {
  Option<Boolean> OPTION_AUTO_SYNC = new Option<>("auto-sync", false, Boolean::parseBoolean, false);
  Option<Boolean> OPTION_AUTO_COMMIT = new Option<>("auto-commit", true, Boolean::parseBoolean, false);
  Option<SchemaControl> OPTION_SCHEMA_CONTROL = new Option<>("schema-control", SchemaControl.AUTOMATIC, SchemaControl::valueOf, false);
  Option<DBIntrospectionOptions.SourceLoading> OPTION_SOURCE_LOADING =
    new Option<>("load-sources", DBIntrospectionOptions.SourceLoading.USER_SOURCES, DBIntrospectionOptions.SourceLoading::valueOf, false);
  Option<Boolean> OPTION_FORMAT_SOURCES_ON_SYNC = new Option<>("format-sources-on-sync", false, Boolean::parseBoolean, false);

  boolean isPredefined();

  String getId();

  @NotNull String getName();

  @NotNull List<StatelessJdbcUrlParser> getJDBCUrlParsers();

  @Nullable Bounds getConnectionBounds();

  @NotNull EnumSet<StatelessJdbcUrlParser.LocationType> getSupportedLocations();

  LocalDataSource createDataSource(@Nullable String newName);

  String getDriverClass();

  boolean matchesUrl(@NotNull String url);

  @NotNull String getSampleUrl();

  String getSqlDialect();

  @NotNull Icon getIcon(@Iconable.IconFlags int flags);

  Map<String, String> getDriverProperties();

  <T> T getOption(@NotNull Option<T> option);

  <T> void setOption(@NotNull Option<T> option, T value);

  @Nullable String getVmOptions();

  @NotNull Map<String, String> getVmEnv();

  @NotNull List<ArtifactRef> getArtifacts();

  List<SimpleClasspathElement> getNativeLibraryPaths();

  List<SimpleClasspathElement> getClasspathElements();

  @NotNull List<SimpleClasspathElement> getAdditionalClasspathElements();

  /** Whether the schema the console works in can be switched, and how. */
  enum SchemaControl { AUTOMATIC, MANUAL, FORBID }

  /** A downloadable driver artifact that the driver's classpath is made of. */
  interface ArtifactRef {
    @NotNull String getId();

    @Nullable Version getArtifactVersion();

    String getChannel();
  }

  /** What a connection is bound to: a database or a schema, read-only or not, and the URL parameters to rewrite. */
  final class Bounds {
    public boolean inReadOnlyMode;
    public ObjectKind boundTo = ObjectKind.DATABASE;
    public List<Pair<String, Boolean>> rewriteParameters = new ArrayList<>();
    public @Nullable String defaultValue;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Bounds b)) return false;
      return inReadOnlyMode == b.inReadOnlyMode && Objects.equals(boundTo, b.boundTo) &&
             Objects.equals(rewriteParameters, b.rewriteParameters) && Objects.equals(defaultValue, b.defaultValue);
    }

    @Override
    public int hashCode() {
      return Objects.hash(inReadOnlyMode, boundTo, rewriteParameters, defaultValue);
    }
  }

  /** A driver option kept as text under its name; an unset option reads as its default. */
  final class Option<T> {
    private static final Map<String, Option<?>> ourOptions = new LinkedHashMap<>();

    static {
      // the options are declared in DatabaseDriver: reading one registers them all before a lookup by name
      Option<?> declared = OPTION_AUTO_SYNC;
    }

    private final String myName;
    private final T myDefault;
    private final Function<String, T> myParser;
    private final boolean myFixed;

    Option(@NotNull String name, T defaultValue, @NotNull Function<String, T> parser, boolean fixed) {
      myName = name;
      myDefault = defaultValue;
      myParser = parser;
      myFixed = fixed;
      synchronized (ourOptions) {
        ourOptions.put(name, this);
      }
    }

    public @NotNull String getName() {
      return myName;
    }

    public boolean isFixed() {
      return myFixed;
    }

    public T fromString(@Nullable String value) {
      if (value == null) return myDefault;
      try {
        return myParser.apply(value);
      }
      catch (IllegalArgumentException e) {
        return myDefault;
      }
    }

    public T get(@Nullable DatabaseDriver driver) {
      return driver == null ? myDefault : driver.getOption(this);
    }

    public static @Nullable Option<?> byName(@Nullable String name) {
      synchronized (ourOptions) {
        return ourOptions.get(name);
      }
    }

    public static @NotNull Collection<Option<?>> enumerate() {
      synchronized (ourOptions) {
        return Collections.unmodifiableList(new ArrayList<>(ourOptions.values()));
      }
    }

    @Override
    public String toString() {
      return myName;
    }
  }
}
