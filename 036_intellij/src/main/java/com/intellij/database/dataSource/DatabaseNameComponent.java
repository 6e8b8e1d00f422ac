/*
 * Builds a small grid panel holding a name field and, when asked, a comment field, and tracks the
 * typed values against those last loaded or applied. `reset` reads the target's name and comment,
 * remembers them as saved and fills the fields; when the saved name is empty it runs the
 * generator. `setGeneratedName` fills the field only while the field is blank or still shows the
 * previous generated name. `getNameValue` falls back to the generated name, and that effective
 * name is what `save` writes and `isModified` compares. Every edit in either field reports user
 * activity to the owning configurable.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.GridLayout;
import java.util.Objects;

/** The name (and comment) fields at the top of a data source's or driver's page. */
public class DatabaseNameComponent {
  /**
   * The configurable whose `onUserActivity` runs on every document change in either field.
   */
  private final AbstractDatabaseConfigurable<?> myOwner;
  private final DatabaseConfigEditor myController;
  private final JTextField myNameField = new JTextField();
  private final @Nullable JTextField myCommentField;
  private final JPanel myComponent;
  /**
   * Last name passed to `setGeneratedName`. It stays empty until then, so a blank field yields an
   * empty name value.
   */
  private String myGeneratedName = "";
  /**
   * Name and comment from the last `reset` or `apply`; `isModified` compares against these.
   */
  private String mySavedName = "";
  private String mySavedComment = "";
  private @Nullable Runnable myNameGenerator;

  public DatabaseNameComponent(@NotNull AbstractDatabaseConfigurable<?> owner, @NotNull DatabaseConfigEditor controller, boolean withComment) {
    myOwner = owner;
    myController = controller;
    myCommentField = withComment ? new JTextField() : null;
    // Two columns, label then field, with one row per field: one row without the comment field,
    // two with it.
    myComponent = new JPanel(new GridLayout(withComment ? 2 : 1, 2));
    myComponent.add(new JLabel(DatabaseBundle.message("database.name.component.name")));
    myComponent.add(myNameField);
    if (myCommentField != null) {
      myComponent.add(new JLabel(DatabaseBundle.message("database.name.component.comment")));
      myComponent.add(myCommentField);
    }
    // One listener serves both fields, and any insert, removal or attribute change counts as
    // activity, including the `setText` calls made by `reset` and `setGeneratedName`.
    DocumentListener listener = new DocumentListener() {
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
    };
    myNameField.getDocument().addDocumentListener(listener);
    if (myCommentField != null) myCommentField.getDocument().addDocumentListener(listener);
  }

  private void changed() {
    myOwner.onUserActivity();
  }

  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  /** The name typed; the generated one where none is. */
  public @NotNull String getNameValue() {
    // Trimming makes a whitespace-only field count as no name.
    String name = myNameField.getText().trim();
    return name.isEmpty() ? myGeneratedName : name;
  }

  /** A name made from the settings: it takes the field's place while the field holds no name of the user's. */
  public void setGeneratedName(@NotNull String name) {
    String current = myNameField.getText().trim();
    // For example, the field shows the generated "db@host" and the new name is "db2@host": the
    // field is replaced. If the user typed "prod", it stays. The field is compared before
    // `myGeneratedName` is updated, so the check sees the old generated name.
    if (current.isEmpty() || current.equals(myGeneratedName)) myNameField.setText(name);
    myGeneratedName = name;
  }

  /** Shows the object's name and comment; the generator, where given, makes a name from the page's settings. */
  public void reset(@NotNull Object target, @Nullable Runnable nameGenerator) {
    myNameGenerator = nameGenerator;
    // A target that is neither a data source nor a driver gives null, kept as an empty string.
    mySavedName = Objects.requireNonNullElse(getName(target), "");
    mySavedComment = Objects.requireNonNullElse(getComment(target), "");
    myNameField.setText(mySavedName);
    if (myCommentField != null) myCommentField.setText(mySavedComment);
    // The generator runs after the field is filled, and only when there is no saved name.
    if (mySavedName.isEmpty() && myNameGenerator != null) myNameGenerator.run();
  }

  /** Writes the name and comment to the object. */
  public void save(@NotNull Object target) {
    String name = getNameValue();
    // Null stands for the absence of a comment field; the target's comment is then left untouched.
    // Targets of any other type are ignored below.
    String comment = myCommentField == null ? null : myCommentField.getText();
    if (target instanceof AbstractDataSource dataSource) {
      dataSource.setName(name);
      if (comment != null) dataSource.setComment(comment);
    }
    else if (target instanceof DatabaseDriverImpl driver) {
      driver.setName(name);
      if (comment != null) driver.setComment(comment);
    }
  }

  /** Writes them and takes them as saved. */
  public void apply(@NotNull Object target) {
    save(target);
    // The effective name is taken as saved. With a blank field and a generated name, the generated
    // one is remembered, so `isModified` stays false afterwards.
    mySavedName = getNameValue();
    // Without a comment field, the saved comment keeps the value `reset` read.
    mySavedComment = myCommentField == null ? mySavedComment : myCommentField.getText();
  }

  public boolean isModified() {
    // The name is compared trimmed and with the fallback, but the comment is compared raw, so
    // adding a trailing space to the comment counts as a change.
    return !getNameValue().equals(mySavedName) || myCommentField != null && !myCommentField.getText().equals(mySavedComment);
  }

  /**
   * A name is read from any `DatabaseDriver`, but a comment only from `DatabaseDriverImpl`; any
   * other target gives null.
   */
  private static @Nullable String getName(@NotNull Object target) {
    return target instanceof AbstractDataSource dataSource ? dataSource.getName()
         : target instanceof DatabaseDriver driver ? driver.getName() : null;
  }

  private static @Nullable String getComment(@NotNull Object target) {
    return target instanceof AbstractDataSource dataSource ? dataSource.getComment()
         : target instanceof DatabaseDriverImpl driver ? driver.getComment() : null;
  }
}
