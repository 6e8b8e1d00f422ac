/*
 * Decides whether a database object comes from a live database element or from SQL source, and
 * builds the editing context and result processor to match. ObjectLocation classifies objects: an
 * object with an SQL source element counts as CODE, otherwise a DbElement counts as DATABASE.
 * createContext and getResultProcessor follow the same split. Objects with SQL source get
 * REPLACE_DDL with CREATE_NEW_CODE, and all others get EXEC_IN_DB with ALTER_CODE. The editability
 * checks accept tables and walk table children up their parent chain until they reach a table.
 */
package com.intellij.database.view.ui;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbRefactoringHelper  {
  /**
   * These settings apply to objects without SQL source: the generated ALTER code is executed in
   * the database.
   */
  public static final TableDialogSettings.Settings DB_SETTINGS = new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.EXEC_IN_DB, TableDialogSettings.Settings.CodeType.ALTER_CODE);
  /**
   * These settings apply to objects defined in SQL code: the DDL is replaced with newly created
   * code.
   */
  public static final TableDialogSettings.Settings SQL_SETTINGS = new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.REPLACE_DDL, TableDialogSettings.Settings.CodeType.CREATE_NEW_CODE);

  public static boolean isForceCreate(@NotNull BasicElement object, @NotNull DatabaseEditorContext context) {
    // Returns true exactly when getResultProcessor would choose SQL_SETTINGS for the same object
    // and context.
    return ObjectLocation.getSql(object, context) != null;
  }

  @Nullable
  public static DatabaseEditorContext createContext(@NotNull DasObject obj, @Nullable PsiElement place, boolean light) {
    SqlFile file = null;
    // The SQL file containing place is preferred; the object's own source file is consulted only
    // when place is absent or lies outside an SQL file.
    if (place != null && place.getContainingFile() instanceof SqlFile) {
      file = (SqlFile)place.getContainingFile();
    }

    if (file == null) {
      SqlElement element = ObjectLocation.getSql(obj, null);
      if (element != null) {
        file = (SqlFile)element.getContainingFile();
      }
    }

    DbElement db = ObjectLocation.getDb(obj);
    // A DbElement takes priority. Its context borrows the search path and virtual file from the
    // SQL file only when one was found. If there is a file but no DbElement, a file-only context
    // is built. With neither, the result is null.
    if (db != null) {
      SearchPath searchPath = file == null ? null : DatabaseEditorHelper.getSearchPath(file);
      return new DatabaseEditorContext(db, searchPath, file == null ? null : file.getViewProvider().getVirtualFile());
    }
    else if (file != null) {
      return DatabaseEditorContext.forFile(file, light);
    }
    return null;
  }

  @NotNull
  public static AbstractDbRefactoringDialog.ResultProcessor getResultProcessor(@NotNull BasicElement obj,
                                                                               @NotNull AbstractDbRefactoringDialog<?> dialog,
                                                                               @Nullable PsiElement place) {
    SqlElement element = ObjectLocation.getSql(obj, dialog.getContext());
    if (element != null) {
      return new GenericEditingResultProcessor(dialog, SQL_SETTINGS, getPlace(place));
    }
    else {
      return new GenericEditingResultProcessor(dialog, DB_SETTINGS, getPlace(place));
    }
  }

  @Nullable
  public static RangeMarker getPlace(@Nullable PsiElement element) {
    // Each missing link, whether element, file or document, yields null instead of throwing.
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    Document document = PsiDocumentManager.getInstance(element.getProject()).getDocument(file);
    if (document == null) return null;
    int offset = element.getTextRange().getStartOffset();
    // The marker has zero width at the element's start offset. For example, an element starting at
    // offset 120 gives the range 120 to 120, which then moves as the document is edited.
    return document.createRangeMarker(offset, offset);
  }

  public static boolean isTableOrEditableTableChild(@NotNull DasObject o, @NotNull DatabaseEditorContext context) {
    DasObject p = o.getDasParent();
    // Each level must be editable and of an accepted kind. For example, a column under a table
    // passes because the column is a DasTableChild whose parent is a DasTable. A child whose
    // parent is null, or whose parent fails any of these checks, yields false.
    return isEditable(o, context) && ourEditable.contains(o.getKind()) &&
           (o instanceof DasTable || o instanceof DasTableChild && p != null && isTableOrEditableTableChild(p, context));
  }

  public static boolean isEditable(@NotNull DasObject o, @NotNull DatabaseEditorContext context) {
    // Only objects that unwrap to a BasicElement can be editable, and even then the schema editor
    // must be able to export them.
    BasicElement object = ObjectUtils.tryCast(DbImplUtil.unwrap(o), BasicElement.class);
    return object != null && context.getSchemaEditor().canExport(object);
  }

  /**
   * Tables and the four child kinds the recursive check accepts.
   */
  private static final Set<ObjectKind> ourEditable = ContainerUtil.immutableSet(ObjectKind.TABLE, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY, ObjectKind.KEY);

  public enum ObjectLocation {
    DATABASE("Database"),
    CODE("Code");

    private final String myTitle;

    ObjectLocation(@NotNull String title) {
      myTitle = title;
    }

    @Nullable
    public static ObjectLocation of(@Nullable DasObject obj, @Nullable DbDataSource dataSource) {
      // SQL source is checked first, so an object that has both SQL source and a DbElement counts
      // as CODE.
      if (getSql(obj, dataSource) != null) {
        return CODE;
      }
      if (getDb(obj) != null) {
        return DATABASE;
      }
      return null;
    }

    @Nullable
    public static SqlElement getSql(@Nullable DasObject obj, @Nullable DbDataSource dataSource) {
      // A DbElement uses its own source element, and a BasicElement is looked up through the data
      // source. A non-SQL result becomes null through tryCast.
      if (obj instanceof DbElement) {
        return ObjectUtils.tryCast(DbSqlUtil.getSqlSourceElement((DbElement)obj), SqlElement.class);
      }
      else if (obj instanceof BasicElement) {
        return ObjectUtils.tryCast(DbSqlUtil.getSqlSourceElement(dataSource, obj), SqlElement.class);
      }
      else if (obj instanceof SqlElement) {
        return (SqlElement)obj;
      }
      else {
        return null;
      }
    }

    @Nullable
    public static SqlElement getSql(@Nullable BasicElement obj, @NotNull DatabaseEditorContext context) {
      // This overload looks up the source through the editing context instead of a data source.
      return GenericEditingResultProcessor.getSqlElement(obj, context);
    }

    @Nullable
    public static DbElement getDb(@Nullable DasObject obj) {
      return ObjectUtils.tryCast(obj, DbElement.class);
    }

    @NotNull
    @Override
    public String toString() {
      // The text is the title given at declaration; for example, CODE prints as Code.
      return myTitle;
    }
  }
}
