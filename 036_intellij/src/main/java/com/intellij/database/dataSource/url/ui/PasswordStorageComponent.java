/*
 * Offers every LocalDataSource.Storage value in a combo box and reads or sets the choice through
 * typed accessors.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.LocalDataSource;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/** Where a data source's password is kept: for good, until restart, for the session, or nowhere. */
public class PasswordStorageComponent {
  private final JComboBox<LocalDataSource.Storage> myComboBox = new JComboBox<>(LocalDataSource.Storage.values());

  public @NotNull JComponent getComponent() {
    return myComboBox;
  }

  public @NotNull LocalDataSource.Storage getStorage() {
    LocalDataSource.Storage storage = (LocalDataSource.Storage)myComboBox.getSelectedItem();
    // getSelectedItem can return null when nothing is selected, so PERSIST is returned then and
    // callers never receive null.
    return storage == null ? LocalDataSource.Storage.PERSIST : storage;
  }

  public void setPasswordStorage(@NotNull LocalDataSource.Storage storage) {
    myComboBox.setSelectedItem(storage);
  }
}
