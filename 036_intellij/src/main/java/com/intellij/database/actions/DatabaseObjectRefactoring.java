package com.intellij.database.actions;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.DbRefactoringHelper;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the schema editor's actions edit: the object chosen in the database view or in the code, as a model element
 * with the context it is edited in.
 */
public final class DatabaseObjectRefactoring {
  private DatabaseObjectRefactoring() {
  }

  /** The object's model element and the context to edit it in (from the code around the place, if any); null where either is missing. */
  public static @Nullable Pair<BasicElement, DatabaseEditorContext> prepareForEditing(@Nullable PsiElement place, @Nullable DasObject object) {
    if (object == null) return null;
    DatabaseEditorContext context = DbRefactoringHelper.createContext(object, place, true);
    if (context == null) return null;
    BasicElement element = getBasicElement(object, context);
    return element == null ? null : Pair.create(element, context);
  }

  /** The model element an object stands for in the context. */
  public static @Nullable BasicElement getBasicElement(@Nullable DasObject object, @NotNull DatabaseEditorContext context) {
    return object == null ? null : ObjectUtils.tryCast(DbImplUtil.unwrap(object), BasicElement.class);
  }

  /** The title of an action that makes an object of the kind: {@code Table}, {@code Column}. */
  public static @NotNull String getKindTitle(@NotNull ObjectKind kind) {
    return StringUtil.capitalize(kind.getPresentableName());
  }

  /** The database object chosen: the element in the code, else the one selected in the database view. */
  public static @Nullable DasObject getDasObject(@NotNull DataContext context) {
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    if (element instanceof DasObject) return (DasObject)element;
    return getDasObjects(context).first();
  }

  /** The database objects selected in the database view. */
  public static @NotNull JBIterable<DasObject> getDasObjects(@NotNull DataContext context) {
    return JBIterable.from(DatabaseView.getSelectedElements(context, DbElement.class)).filter(DasObject.class);
  }
}
