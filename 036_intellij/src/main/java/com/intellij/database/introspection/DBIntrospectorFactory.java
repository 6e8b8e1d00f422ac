/*
 * Chooses an introspector factory for a DBMS from those registered under the extension point, in
 * the order that the extension point gives them. The chosen factory makes introspectors, tells
 * whether outdated checks are supported for an element and gives a kind's source version.
 * getFactory filters by server version only when it is given one, and createIntrospector throws
 * where no factory fits.
 */
package com.intellij.database.introspection;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.Version;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Picks the introspector of a data source: its DBMS's own (native) one for the server's version, else the generic one. */
public final class DBIntrospectorFactory {
  public static final DbmsExtension<DBIntrospector.Factory> EP = new DbmsExtension<>("com.intellij.database.introspector");

  private DBIntrospectorFactory() {
  }

  /** The first factory for the DBMS that reads the version; with {@code legacy}, a non-native one first. */
  private static @Nullable DBIntrospector.Factory getFactory(@NotNull Dbms dbms, @Nullable Version version, boolean legacy) {
    // Without legacy, the first fitting factory is returned. With legacy, the first non-native one
    // is returned, and where all fitting ones are native, the first of them is kept as the
    // fallback. For example, native A then generic B gives A without legacy and B with it.
    DBIntrospector.Factory found = null;
    for (DBIntrospector.Factory factory : EP.allForDbms(dbms)) {
      // A null version skips this check, so every factory for the DBMS fits.
      if (version != null && !factory.isSupported(version)) continue;
      if (!legacy || !factory.isNative()) return factory;
      if (found == null) found = factory;
    }
    return found;
  }

  public static @NotNull DBIntrospector createIntrospector(@NotNull Project project,
                                                           @NotNull ModelFactory modelFactory,
                                                           @NotNull DatabaseConnection connection,
                                                           @NotNull LocalDataSource dataSource) {
    Dbms dbms = dataSource.getDbms();
    DBIntrospector.Factory factory = getFactory(dbms, dataSource.getVersion(), dataSource.useLegacyIntrospector());
    if (factory == null) throw new DBIntrospectionException("No introspector for " + dbms.getName(), null);
    return factory.createIntrospector(dbms, project, modelFactory);
  }

  public static boolean hasNativeIntrospector(@NotNull Dbms dbms) {
    for (DBIntrospector.Factory factory : EP.allForDbms(dbms)) {
      if (factory.isNative()) return true;
    }
    return false;
  }

  public static boolean isOutdatedCheckSupported(@NotNull Dbms dbms, boolean legacy, @Nullable BasicElement element) {
    // No version is passed here, so the choice ignores what the server runs.
    DBIntrospector.Factory factory = getFactory(dbms, null, legacy);
    return factory != null && factory.isOutdatedCheckSupported(element);
  }

  /** The version of what the DBMS's introspector reads of the kind; 0 where it has none. */
  public static int getCurrentSrcIntrospectionVersion(@NotNull Dbms dbms, @NotNull ObjectKind kind) {
    // Legacy is false, so the first factory registered for the DBMS answers, native or not.
    DBIntrospector.Factory factory = getFactory(dbms, null, false);
    return factory == null ? 0 : factory.getVersion(kind);
  }
}
