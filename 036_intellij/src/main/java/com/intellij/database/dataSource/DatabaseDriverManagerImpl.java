/*
 * Keeps two maps guarded by the instance's monitor: myDrivers, the live registry, and
 * myPredefined, snapshots of what the configuration files declared. The constructor fills both
 * once. getDrivers returns a copied list, so callers can iterate it without holding the lock.
 * updateDriver, removeDriver and resetToPredefined change the maps while holding the lock, but
 * notify listeners only after releasing it, so a listener that calls back into the manager does
 * not run under the lock.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.PluginAware;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.xmlb.annotations.Attribute;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The driver registry: the predefined drivers are read from the configuration files that plug-ins register
 * ({@code com.intellij.database.driverConfig}, a root element whose {@code driver} children are driver
 * elements as {@link DatabaseDriverImpl#loadState} reads them, a later file adding to a driver of the same id);
 * a copy of each as read is kept, so that a changed driver can be compared with it and reset to it.
 */
public final class DatabaseDriverManagerImpl extends DatabaseDriverManager {
  private static final Logger LOG = Logger.getInstance(DatabaseDriverManagerImpl.class);
  private static final ExtensionPointName<ConfigUrlBean> CONFIG_EP = ExtensionPointName.create("com.intellij.database.driverConfig");

  /** The predefined drivers as read, by id. */
  private final Map<String, DatabaseDriverImpl> myPredefined = new LinkedHashMap<>();
  /**
   * Live drivers by id, in insertion order. Putting an id that is already present replaces the
   * object but keeps its position.
   */
  private final Map<String, DatabaseDriver> myDrivers = new LinkedHashMap<>();
  private final EventDispatcher<DatabaseDriverListener> myDispatcher = EventDispatcher.create(DatabaseDriverListener.class);

  public DatabaseDriverManagerImpl() {
    for (URL url : ConfigUrlBean.getUrls(CONFIG_EP.getExtensionList())) {
      // A file that cannot be opened or parsed is logged and skipped. Drivers already read,
      // including earlier ones from the same file, stay registered.
      try (InputStream stream = url.openStream()) {
        loadPredefined(new SAXBuilder().build(stream).getRootElement());
      }
      catch (Exception e) {
        LOG.warn("Failed to load " + url.toExternalForm(), e);
      }
    }
  }

  private synchronized void loadPredefined(@NotNull Element root) {
    // A missing or non-numeric version attribute reads as Integer.MAX_VALUE, the same format value
    // that createDriver and resetToPredefined pass.
    int format = StringUtil.parseInt(root.getAttributeValue("version"), Integer.MAX_VALUE);
    for (Object o : root.getChildren("driver")) {
      Element element = (Element)o;
      String id = element.getAttributeValue("id");
      if (StringUtil.isEmpty(id)) continue;
      DatabaseDriver known = myDrivers.get(id);
      // When an earlier file already registered a predefined driver with this id, that same object
      // is loaded again and true is passed as the second loadState argument. Otherwise a fresh
      // predefined driver is made and false is passed.
      DatabaseDriverImpl driver = known instanceof DatabaseDriverImpl impl && impl.isPredefined() ? impl : new DatabaseDriverImpl(id, true);
      driver.loadState(element, driver == known, true, format);
      myDrivers.put(id, driver);
      // The snapshot is taken again after every element, so for an id declared in two files it
      // reflects both.
      myPredefined.put(id, driver.copy(null, true));
    }
  }

  @Override
  public synchronized @NotNull Collection<? extends DatabaseDriver> getDrivers() {
    return Collections.unmodifiableList(new ArrayList<>(myDrivers.values()));
  }

  @Override
  public synchronized @Nullable DatabaseDriver getDriver(@Nullable String id) {
    return id == null ? null : myDrivers.get(id);
  }

  @Override
  public @NotNull DatabaseDriver createDriver(@Nullable String id, @Nullable String name, @Nullable DatabaseDriver template) {
    // The new driver is not put into myDrivers. A template that is not a DatabaseDriverImpl is
    // ignored.
    DatabaseDriverImpl result = new DatabaseDriverImpl(id, name, null, null);
    if (template instanceof DatabaseDriverImpl t) result.loadState(t.getState(null), false, false, Integer.MAX_VALUE);
    return result;
  }

  @Override
  public void updateDriver(@NotNull DatabaseDriver driver) {
    DatabaseDriver previous;
    synchronized (this) {
      // Registration is by id, so a different object with an existing id replaces the old one and
      // fires driverUpdated, not driverAdded.
      previous = myDrivers.put(driver.getId(), driver);
    }
    if (previous == null) myDispatcher.getMulticaster().driverAdded(driver);
    else myDispatcher.getMulticaster().driverUpdated(driver);
  }

  @Override
  public void removeDriver(@NotNull DatabaseDriver driver) {
    DatabaseDriver removed;
    synchronized (this) {
      // Removal is also by id, so listeners receive the registered object, which may not be the
      // argument itself.
      removed = myDrivers.remove(driver.getId());
    }
    if (removed != null) myDispatcher.getMulticaster().driverRemoved(removed);
  }

  @Override
  public synchronized boolean isInPredefinedState(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl predefined = myPredefined.get(driver.getId());
    // Returns false for ids with no snapshot and for drivers of another implementation.
    return predefined != null && driver instanceof DatabaseDriverImpl impl && impl.equalConfiguration(predefined, false);
  }

  @Override
  public void resetToPredefined(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl predefined;
    synchronized (this) {
      predefined = myPredefined.get(driver.getId());
    }
    // Does nothing for an id with no snapshot. Otherwise the driver's state is overwritten from
    // the snapshot and handed to updateDriver. That call registers the driver even if it was not
    // registered before, and fires driverAdded or driverUpdated accordingly.
    if (predefined == null || !(driver instanceof DatabaseDriverImpl impl)) return;
    impl.loadState(predefined.getState(null), false, true, Integer.MAX_VALUE);
    updateDriver(driver);
  }

  @Override
  public synchronized @Nullable String getPredefinedArtifact(@Nullable String driverId) {
    DatabaseDriverImpl predefined = driverId == null ? null : myPredefined.get(driverId);
    // Only the snapshot's first artifact counts. An unknown id, or a driver with no artifacts,
    // yields null.
    List<DatabaseDriver.ArtifactRef> artifacts = predefined == null ? Collections.emptyList() : predefined.getArtifacts();
    return artifacts.isEmpty() ? null : artifacts.get(0).getId();
  }

  @Override
  public void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parentDisposable) {
    myDispatcher.addListener(listener, parentDisposable);
  }

  /** A driver configuration file that a plug-in registers, by its resource path. */
  public static class ConfigUrlBean implements PluginAware {
    @Attribute("config")
    public String config;

    private transient PluginDescriptor myPluginDescriptor;

    @Override
    public void setPluginDescriptor(@NotNull PluginDescriptor pluginDescriptor) {
      myPluginDescriptor = pluginDescriptor;
    }

    /** The resources the beans name, found through each bean's class loader; a missing one is left out. */
    public static @NotNull List<URL> getUrls(@NotNull Collection<? extends ConfigUrlBean> beans) {
      List<URL> result = new ArrayList<>();
      for (ConfigUrlBean bean : beans) {
        if (StringUtil.isEmpty(bean.config)) continue;
        // Uses the plug-in's class loader when the descriptor was set, and otherwise the loader of
        // the bean's own class.
        ClassLoader loader = bean.myPluginDescriptor == null ? null : bean.myPluginDescriptor.getPluginClassLoader();
        if (loader == null) loader = bean.getClass().getClassLoader();
        // The leading slash is stripped because ClassLoader.getResource takes paths without one.
        URL url = loader.getResource(StringUtil.trimStart(bean.config, "/"));
        if (url != null) result.add(url);
      }
      return result;
    }
  }
}
