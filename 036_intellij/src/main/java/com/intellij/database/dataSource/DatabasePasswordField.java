package com.intellij.database.dataSource;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.DasDataSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A data source's password field over the credentials: it shows the kept password, and one typed since is the
 * field's own until it is saved or moved to the storage. The subclass tells where the password is read and written.
 */
public abstract class DatabasePasswordField {
  private final DatabaseCredentials myCredentials;
  private final LocalDataSource myDataSource;
  private final JPasswordField myField = new JPasswordField();
  private boolean myModified;
  private boolean mySetting;

  protected DatabasePasswordField(@NotNull DatabaseCredentials credentials, @NotNull LocalDataSource dataSource) {
    myCredentials = credentials;
    myDataSource = dataSource;
    myField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        changed();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        changed();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        changed();
      }
    });
    show(extractPassword(credentials, dataSource));
  }

  private void changed() {
    if (!mySetting) myModified = true;
  }

  private void show(@Nullable OneTimeString password) {
    mySetting = true;
    try {
      myField.setText(password == null ? "" : password.toString());
    }
    finally {
      mySetting = false;
    }
  }

  protected abstract @Nullable OneTimeString extractPassword(@NotNull DatabaseCredentials credentials, @NotNull DasDataSource dataSource);

  protected abstract void setPassword(@NotNull DatabaseCredentials credentials, @NotNull DasDataSource dataSource,
                                      @Nullable OneTimeString password);

  /** The data source the password goes to when it leaves the field. */
  protected LocalDataSource getActualTarget() {
    return myDataSource;
  }

  public @NotNull JPasswordField getComponent() {
    return myField;
  }

  /** The password typed; none where nothing was typed since it was shown (or set to none). */
  public char @Nullable [] getPassword() {
    return myModified ? myField.getPassword() : null;
  }

  /** The password the field shows, typed or kept. */
  public char @Nullable [] getPasswordOpt() {
    return myField.getPassword();
  }

  /** Sets the password typed; none clears the field and marks it unknown. */
  public void setPassword(@Nullable String password) {
    show(password == null ? null : new OneTimeString(password));
    myModified = password != null;
  }

  public boolean isModified() {
    return myModified;
  }

  /** Writes the password typed into the credentials of the data source. */
  public void save(@NotNull LocalDataSource dataSource) {
    if (myModified) setPassword(myCredentials, dataSource, new OneTimeString(myField.getPassword()));
  }

  /** Moves the password typed into the storage (the page is going away) and shows the kept one. */
  public void moveToStorage() {
    if (myModified) {
      setPassword(myCredentials, getActualTarget(), new OneTimeString(myField.getPassword()));
      myModified = false;
    }
  }

  /** The kept password changed: shown anew unless one was typed. */
  public void changedInStorage() {
    if (!myModified) show(extractPassword(myCredentials, getActualTarget()));
  }
}
