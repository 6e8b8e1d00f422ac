package com.intellij.database;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An extension point whose extensions are registered per database system: each descriptor entry names its DBMS
 * ({@code dbms}) and its class ({@code implementationClass}). Those registered for {@link Dbms#UNKNOWN} serve every
 * DBMS that has none of its own.
 */
public class DbmsExtension<T> {
  private final String myName;

  public DbmsExtension(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** Every registered entry of the point, in the order the descriptors give them. */
  public @NotNull List<Bean<T>> allExtensions() {
    return ExtensionPointName.<Bean<T>>create(myName).getExtensionList();
  }

  /** The extensions registered for the DBMS, in order; else those registered for every DBMS. */
  public @NotNull List<T> allForDbms(@NotNull Dbms dbms) {
    List<T> result = forKey(dbms);
    return result.isEmpty() && dbms != Dbms.UNKNOWN ? forKey(Dbms.UNKNOWN) : result;
  }

  /** The first extension for the DBMS (see {@link #allForDbms}), or null where there is none. */
  public T forDbms(@NotNull Dbms dbms) {
    List<T> all = allForDbms(dbms);
    return all.isEmpty() ? null : all.get(0);
  }

  private @NotNull List<T> forKey(@NotNull Dbms dbms) {
    List<T> result = new ArrayList<>();
    for (Bean<T> bean : allExtensions()) {
      if (dbms == Dbms.byName(bean.dbms)) result.add(bean.getInstance());
    }
    return result;
  }

  /** One descriptor entry of a per-DBMS point; its instance is created once, when first asked for. */
  public static class Bean<T> {
    @Attribute("dbms")
    public String dbms;

    @Attribute("implementationClass")
    public String implementationClass;

    private T myInstance;

    @SuppressWarnings("unchecked")
    public synchronized @NotNull T getInstance() {
      if (myInstance == null) {
        try {
          Class<?> type = Class.forName(implementationClass.trim(), true, getClass().getClassLoader());
          // a Kotlin object is its own single instance
          try {
            myInstance = (T)type.getField("INSTANCE").get(null);
            return myInstance;
          }
          catch (NoSuchFieldException ignored) {
          }
          try {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            myInstance = (T)constructor.newInstance();
          }
          catch (NoSuchMethodException e) {
            // a per-DBMS implementation that takes the DBMS it is registered for (an introspector's factory)
            var constructor = type.getDeclaredConstructor(Dbms.class);
            constructor.setAccessible(true);
            myInstance = (T)constructor.newInstance(Dbms.fromString(dbms));
          }
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("cannot create " + implementationClass, e);
        }
      }
      return myInstance;
    }
  }
}
