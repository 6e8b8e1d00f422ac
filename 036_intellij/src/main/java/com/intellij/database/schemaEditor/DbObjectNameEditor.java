/*
 * Provides the name field of an object editor: a plain-text editor field that shows an element's
 * identifier and writes its edited text back as an object name. Both directions go through a
 * naming service chosen from the element's DBMS, model and database, so reading and writing the
 * identifier follow that database's naming rules. reset fills the field, apply reads it back, and
 * enable switches the field on or off through the NAME property.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbObjectNameEditor extends DbObjectEditorFactory.DbObjectEditor {
  private final EditorTextField myEditor;

  public DbObjectNameEditor(@NotNull Project project) {
    myEditor = new EditorTextField(project, FileTypes.PLAIN_TEXT);
  }

  @Override
  public void apply(@Nullable BasicElement edited, @NotNull BasicModElement e) {
    // Only modifiable named elements receive a name; for any other element apply does nothing, and
    // the typed text is dropped.
    BasicModNamedElement named = ObjectUtils.tryCast(e, BasicModNamedElement.class);
    if (named != null) {
      String text = myEditor.getText();
      // The previously edited element is passed only when it is a named element, otherwise null,
      // so setNameFromText receives both the new text and the old named element, if any.
      DasSchemaExporters.DeObjectExporter.setNameFromText(getNamingService(e), named, ObjectUtils.tryCast(edited, BasicNamedElement.class), text);
    }
  }

  @Override
  public void reset(@NotNull BasicElement e) {
    // The identifier comes from the same naming service that apply uses, so an unchanged field
    // should yield the same name when applied.
    String text = DasSchemaExporters.DeObjectExporter.getIdentifier(getNamingService(e), e);
    myEditor.setText(text);
  }

  @Override
  public void enable(@NotNull Function<BasicMetaProperty<?>, Boolean> enabled) {
    // The whole field follows the single answer for the NAME property.
    myEditor.setEnabled(enabled.fun(BasicModNamedElement.NAME));
  }

  @NotNull
  protected NamingService getNamingService(@NotNull BasicElement e) {
    // Protected so a subclass can supply a different naming service for both reset and apply.
    return NamingServices.getNamingService(DbImplUtil.getDbms(e), e.getModel(), e.getDatabase());
  }

  @Override
  public @Nullable String getTitle() {
    return DatabaseBundle.message("DbObjectEditor.label.name");
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myEditor;
  }

  @Override
  public @NotNull TypesRegistry.ParamEditor.FieldSize getFieldSize() {
    return TypesRegistry.ParamEditor.FieldSize.LARGE;
  }
}
