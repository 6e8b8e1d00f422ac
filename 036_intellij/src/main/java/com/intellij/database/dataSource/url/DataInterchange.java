/*
 * Holds string properties and user data for a data source settings screen, sends change events to
 * listeners, and passes project, credential, error, driver and data source requests to a
 * DataSourceConfigurable. Every property write runs between startNested and endNested, which raise
 * and lower a depth counter. endNested reports the new depth to nested-change listeners, so a
 * listener can treat depth zero as the end of a batch of writes. Property events go through a
 * PropertyChangeSupport and user-data events through an EventDispatcher. Each listener is removed
 * when its Disposable parent is disposed.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.PairConsumer;
import com.intellij.util.ui.UIUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataInterchange implements UserDataHolder {
  public static final Key<?> ACTIVITY = Key.create("ACTIVITY");
  private final DataSourceConfigurable myConfigurable;
  private final Map<String, String> myProperties = new HashMap();
  private final Set<String> myPersistentProperties = new HashSet();
  private final Map<Key, Object> myUserData = new HashMap();
  private final PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);
  private final EventDispatcher<UserDataListener> myDispatcher = EventDispatcher.create(UserDataListener.class);
  private final EventDispatcher<NestedChangeListener> myNestedDispatcher = EventDispatcher.create(NestedChangeListener.class);
  /**
   * Count of startNested calls not yet matched by endNested; it is zero when no write is under
   * way.
   */
  private int myDepth = 0;

  public void addGroupedChangeListener(@NotNull NestedChangeListener listener, @NotNull Disposable parent) {
    this.myNestedDispatcher.addListener(listener, parent);
  }

  public DatabaseCredentials getCredentials() {
    return this.myConfigurable.getSecretService();
  }

  public DataInterchange(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
  }

  public Project getProject() {
    return myConfigurable.getProject();
  }

  public void showError(@Nls @Nullable String message, @NotNull Object id) {
    myConfigurable.showErrorNotification(message, id);
  }

  /**
   * Returns the live set, so a caller's additions and removals change this object's state
   * directly.
   */
  public @NotNull Set<String> getPersistentProperties() {
    return this.myPersistentProperties;
  }

  public void addPersistentProperty(@NotNull String key) {
    this.myPersistentProperties.add(key);
  }

  public void putProperty(@NotNull String key, @Nullable String val) {
    this.startNested();

    try {
      String prev = (String)this.myProperties.put(key, val);
      // PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
      // rewriting the same value is silent; null to null still fires.
      this.myPropertyChangeSupport.firePropertyChange(key, prev, val);
    } finally {
      this.endNested();
    }

  }

  /**
   * Applies all writes first and then fires one event per distinct key, in first-write order, each
   * with the value from before the batch and the final value.
   */
  public void putProperties(Consumer<PairConsumer<@NotNull String, @Nullable String>> action) {
    this.startNested();

    try {
      LinkedHashMap<String, String> values = new LinkedHashMap();
      action.consume((key, val) -> {
        String prev = (String)this.myProperties.put(key, val);
        // Only the first write to a key records its earlier value. For example, if a was "0" and
        // the action sets a to "1" and then "2", one event fires with "0" and "2". If a ends at
        // "0" again, no event fires.
        if (!values.containsKey(key)) {
          values.put(key, prev);
        }

      });
      Iterator iterator = values.entrySet().iterator();

      while(iterator.hasNext()) {
        Map.Entry<String, String> e = (Map.Entry)iterator.next();
        this.myPropertyChangeSupport.firePropertyChange((String)e.getKey(), (String)e.getValue(), (String)this.myProperties.get(e.getKey()));
      }
    } finally {
      this.endNested();
    }

  }

  public @Nullable String getProperty(@NotNull String key) {
    return (String)this.myProperties.get(key);
  }

  /**
   * Removing the listener is tied to the parent's disposal, so the caller never removes it by
   * hand.
   */
  public void addPropertyChangeListener(@NotNull PropertyChangeListener listener, @NotNull Disposable parent) {
    this.myPropertyChangeSupport.addPropertyChangeListener(listener);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        DataInterchange.this.myPropertyChangeSupport.removePropertyChangeListener(listener);
      }
    });
  }

  public void addPropertyChangeListener(@NotNull final String key, @NotNull final PropertyChangeListener listener, @NotNull Disposable parent) {
    this.myPropertyChangeSupport.addPropertyChangeListener(key, listener);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        DataInterchange.this.myPropertyChangeSupport.removePropertyChangeListener(key, listener);
      }
    });
  }

  public void forceUpdateProperty(@NotNull String key) {
    this.startNested();

    try {
      // If the current value is "x", the event carries null and "x"; if it is null, the event
      // carries "" and null.
      String prev = (String)this.myProperties.get(key);
      // the old value always differs from the current one, so the event is never suppressed
      this.myPropertyChangeSupport.firePropertyChange(key, prev == null ? "" : null, prev);
    } finally {
      this.endNested();
    }

  }

  @Override
  public @Nullable <T> T getUserData(@NotNull Key<T> key) {
    return (T)key.get(this.myUserData);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    // An equal value is neither stored nor announced.
    if (Comparing.equal(this.getUserData(key), value)) return;
    key.set(this.myUserData, value);
    this.fireUserDataChanged(key);
  }

  /**
   * Public, so a caller can announce a key even when its stored value has not changed.
   */
  public void fireUserDataChanged(@NotNull Key<?> changed) {
    ((UserDataListener)this.myDispatcher.getMulticaster()).userDataChanged(changed);
  }

  public void addUserDataListener(@NotNull UserDataListener listener, @NotNull Disposable parent) {
    this.myDispatcher.addListener(listener, parent);
  }

  public void startNested() {
    ++this.myDepth;
  }

  /**
   * Decrements before notifying, so the outermost endNested reports zero. Calls must pair with
   * startNested, and an unmatched call drives the depth negative.
   */
  public void endNested() {
    ((NestedChangeListener)this.myNestedDispatcher.getMulticaster()).nestedChange(--this.myDepth);
  }

  /**
   * Gives the configurable a fresh temporary data source to save its current settings into. The
   * save runs on the UI thread, and this method blocks until it finishes.
   */
  public @NotNull LocalDataSource buildDataSource() {
    LocalDataSource result = LocalDataSource.temporary();
    UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {
      this.myConfigurable.saveData(result, true, true);
    });
    return result;
  }

  public @Nullable DatabaseDriver getDriver() {
    return this.myConfigurable.getTempDataSource().getDatabaseDriver();
  }

  public @NotNull LocalDataSource getDataSource() {
    return this.myConfigurable.getTempDataSource();
  }

  /**
   * Returns the same object as getDataSource.
   */
  public @NotNull LocalDataSource getDataSourceRef() {
    return this.myConfigurable.getTempDataSource();
  }

  public @Nullable StatelessJdbcUrlParser getActiveParser() {
    return this.myConfigurable.getActiveParser();
  }

  public interface NestedChangeListener extends EventListener {
    void nestedChange(int depth);
  }

  public interface UserDataListener extends EventListener {
    void userDataChanged(@NotNull Key<?> key);
  }
}
