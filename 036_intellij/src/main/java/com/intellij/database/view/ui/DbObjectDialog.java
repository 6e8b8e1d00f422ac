/*
 * Runs a dialog that adds or modifies one database or schema object. The constructor fixes the
 * kind. A caller then prepares the object in one of two ways: createEmptyTemplate followed by
 * configureForCreation, or configureForModification. Both paths reach setObject, which takes the
 * object's editor model from the shared cache, picks editor capabilities by kind and by whether
 * the object is treated as existing, and installs a DatabaseObjectEditor built on them. Validation
 * asks that editor first and falls back to the base dialog's checks.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseObjectEditor;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbObjectDialog extends AbstractDbRefactoringDialog<DatabaseObjectEditor> {

  private final ObjectKind myKind;
  protected ObjectEditorModel<?> myObjectModel;

  public DbObjectDialog(@NotNull DatabaseEditorContext context, @NotNull ObjectKind kind) {
    super(context);
    if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) {
      throw new AssertionError("Invalid kind");
    }
    myKind = kind;
    // The title depends on myKind, so it is set only after the field is assigned.
    setTitle(getTitle(myRefactoring));
  }

  @NotNull
  @Override
  protected @NlsContexts.DialogTitle String getTitle(boolean modify) {
    // For example, with modify true and kind SCHEMA the title is the modify message followed by
    // the schema kind's presentable name with its first letter capitalized.
    return (modify ? DatabaseBundle.message("dialog.title.modify") : DatabaseBundle.message("dialog.title.add")) + (
      myKind == null ? DatabaseBundle.message("dialog.title.object") : StringUtil.capitalize(myKind.getPresentableName()));
  }

  public void setObject(@NotNull DeObject object, boolean allowEverything) {
    // The object must belong to this dialog's model and match the kind chosen in the constructor.
    if (object.model != myModel || myKind != object.getKind()) {
      throw new AssertionError("Invalid object");
    }
    myObjectModel = myEditorModelsCache.get(object, ObjectEditorModel.class);
    // Capabilities for an existing object are requested only when allowEverything is false and the
    // object reports edits; otherwise the non-existing variant is requested.
    DatabaseEditorCapabilities.ObjectEditorCaps caps = getObjectEditorCaps(!allowEverything && object.hasEdited(), myKind);
    if (caps == null) {
      throw new AssertionError("Unable to edit object");
    }
    // The editor shares the dialog state and the cached model instance, so its edits land in the
    // model held by the cache.
    setEditor(new DatabaseObjectEditor(myState, caps, myObjectModel));
  }

  @Nullable
  private DatabaseEditorCapabilities.ObjectEditorCaps getObjectEditorCaps(boolean existing, ObjectKind kind) {
    if (kind == ObjectKind.DATABASE) {
      return getContext().getSchemaEditor().getDbEditorCaps().getDatabaseEditorCaps(existing);
    }
    else if (kind == ObjectKind.SCHEMA) {
      return getContext().getSchemaEditor().getDbEditorCaps().getSchemaEditorCaps(existing);
    }
    else {
      return null;
    }
  }

  @Override
  protected ValidationInfo doValidate() {
    ValidationInfo info = myEditor.validate();
    // Errors from the editor take precedence; the base checks run only when the editor reports
    // none.
    return info == null ? super.doValidate() : info;
  }

  @Nullable
  @Override
  protected String getDimensionServiceKey() {
    // The runtime class name is used, so each subclass keeps its own stored dialog size.
    return getClass().getName();
  }

  @NotNull
  public DeObject createEmptyTemplate(@Nullable BasicElement parent, @NotNull ObjectKind kind) {
    checkObjectInContext(parent);
    if (kind != ObjectKind.DATABASE && kind != ObjectKind.SCHEMA) {
      throw new AssertionError("only database and schema");
    }
    // The placeholder name is "new_" followed by the kind's code, and the namespace is created in
    // this dialog's model.
    DeNamespace res = new DeNamespace("new_" + kind.code(), kind, myModel);
    if (parent != null) {
      // The parent is exported into the dialog model and cast, so it has to export as a
      // DeNamespace.
      res.parent = (DeNamespace)export(parent, false);
    }
    // The template is attached as a light child of its parent, or as a model root when there is no
    // parent, so the model can reach it either way.
    if (res.parent != null) {
      res.parent.addLightChild(res);
    }
    else {
      myModel.addRoot(res);
    }
    return res;
  }

  public void configureForModification(@NotNull BasicElement object, boolean allowEverything) {
    checkObjectInContext(object);
    // The element is first exported into the dialog model, and the DeObject overload then checks
    // that model.
    DeObject bean = export(object, false);
    configureForModification(bean, allowEverything);
  }

  public void configureForModification(@NotNull DeObject object, boolean allowEverything) {
    if (object.model != myModel) {
      throw new AssertionError("Invalid object");
    }
    setObject(object, allowEverything);
    // Refactoring mode is switched on only after the editor exists.
    setRefactoring(true);
  }

  public void configureForCreation(@NotNull DeObject object, boolean allowEverything) {
    setObject(object, allowEverything);
    // The whole generated name is selected, so typing replaces it.
    myEditor.getNameEditor().selectAll();
  }

  @Nullable
  @Override
  protected String getHelpId() {
    return null;
  }
}
