/*
 * Offers "create" actions for a table, column, index or foreign key, and shows the group only when
 * the current file or PSI element is in an SQL dialect. Each child action finds a database object
 * in the data context and climbs to the parent kind it needs. It then builds an editing context
 * and opens a DbTableDialog set up for creation. The result either becomes SQL in code or is
 * applied to the database, depending on the chosen location. Callers can override that location
 * with FORCED_LOCATION, or take over the prepared dialog with INTERCEPTOR instead of showing it.
 */
package com.intellij.database.actions;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.DbRefactoringDialogHelper;
import com.intellij.database.view.ui.DbRefactoringHelper;
import com.intellij.database.view.ui.DbTableDialog;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class GenerateDbObjectGroup extends ActionGroup implements DumbAware {
  /**
   * When the event carries this consumer, actionPerformed passes the prepared dialog to it instead
   * of calling finishAndShow, so the consumer decides what happens to the dialog.
   */
  public static final DataKey<Consumer<AbstractDbRefactoringDialog>> INTERCEPTOR = DataKey.create("GenerateDbObjectGroup.INTERCEPTOR");

  /**
   * Replaces whatever location actionPerformed computed, including the CODE fallback used for
   * file-backed contexts.
   */
  public static final DataKey<DbRefactoringHelper.ObjectLocation> FORCED_LOCATION =
    DataKey.create("DatabaseObjectRefactoring.FORCED_LOCATION");

  /**
   * Because && binds tighter than ||, each null check guards only its own side, so either an SQL
   * file or an SQL element is enough.
   */
  private static boolean checkFile(DataContext context) {
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    return file != null && file.getLanguage() instanceof SqlLanguageDialect || element != null && element.getLanguage() instanceof SqlLanguageDialect;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    // Hides the whole group outside SQL contexts; each child repeats this check in its own
    // isEnabled.
    e.getPresentation().setEnabledAndVisible(checkFile(e.getDataContext()));
  }

  /**
   * myParentClass is the kind of object the new one is created under, and myParentNullable says
   * whether the action may run with no resolved parent; of the children shown, only the table
   * action allows that.
   */
  public abstract static class BaseGenerateDbObjectAction extends DumbAwareAction {
    @NotNull private final ObjectKind myKind;
    private final Class<? extends DasObject> myParentClass;
    private final boolean myParentNullable;

    protected BaseGenerateDbObjectAction(@NotNull ObjectKind kind, @NotNull Class<? extends DasObject> parentClass, boolean parentNullable) {
      super(DatabaseObjectRefactoring.getKindTitle(kind));
      myKind = kind;
      myParentClass = parentClass;
      myParentNullable = parentNullable;
    }

    /**
     * The checks run from cheap to costly: the SQL check, then parent resolution, then locations,
     * context creation, the data-table kind and the class match. A missing parent enables the
     * action only when myParentNullable is set.
     */
    protected boolean isEnabled(@NotNull DataContext context) {
      if (!GenerateDbObjectGroup.checkFile(context)) return false;
      DasObject object = getObject(context);
      if (object == null) return myParentNullable;
      if (getSupportedLocations(DbRefactoringHelper.ObjectLocation.of(object, null)).isEmpty()) return false;
      if (createContext(context) == null) return false;
      if (myParentClass == DasTable.class && !DbImplUtil.isDataTable(object.getKind())) return false;
      return myParentClass.isAssignableFrom(object.getClass());
    }

    @NotNull
    protected JBIterable<DbRefactoringHelper.ObjectLocation> getSupportedLocations(@Nullable DbRefactoringHelper.ObjectLocation fromLocation) {
      return JBIterable.of(ObjectUtils.chooseNotNull(fromLocation, DbRefactoringHelper.ObjectLocation.CODE));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(isEnabled(e.getDataContext()));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Checks again, so an invocation that update would have hidden does nothing.
      if (!isEnabled(e.getDataContext())) return;
      DbRefactoringHelper.ObjectLocation forcedLocation = e.getData(FORCED_LOCATION);
      Consumer<AbstractDbRefactoringDialog> dialogInterceptor = e.getData(INTERCEPTOR);

      PsiElement place = getPlace(e.getDataContext());
      // Without an editor caret element, the SQL file itself serves as the place.
      if (place == null) place = ObjectUtils.tryCast(e.getData(CommonDataKeys.PSI_FILE), SqlFile.class);
      DasObject object = getObject(e.getDataContext());
      // Supplies the element to edit and its editing context; a null result stops the action
      // before any dialog is built.
      Pair<BasicElement, DatabaseEditorContext> info = DatabaseObjectRefactoring.prepareForEditing(place, object);
      if (info == null) return;

      DbRefactoringHelper.ObjectLocation location = DbRefactoringHelper.ObjectLocation.of(object, info.second.getDataSource());
      // A location that can't be derived, or a context backed by a virtual file, means generating
      // into code; the forced location checked next still wins over both.
      if (location == null || info.second.getVirtualFile() != null) location = DbRefactoringHelper.ObjectLocation.CODE;
      if (forcedLocation != null) location = forcedLocation;
      DbTableDialog dialog = prepare(info.first, info.second, e.getDataContext(), location);

      if (dialogInterceptor != null) {
        dialogInterceptor.consume(dialog);
      }
      else {
        dialog.finishAndShow();
      }
    }

    /**
     * The result processor is set before configureForCreation. The selection supplier is passed as
     * a lambda, so subclasses add their new column, index or key only when bootstrap calls it.
     */
    @NotNull
    protected DbTableDialog prepare(@Nullable BasicElement object,
                                    @NotNull DatabaseEditorContext context,
                                    @NotNull DataContext dataContext,
                                    @NotNull DbRefactoringHelper.ObjectLocation genLocation) {
      DbTableDialog dialog = new DbTableDialog(context);
      setProcessor(dialog, dataContext, genLocation);
      dialog.configureForCreation(getEditedObject(dialog, object, dataContext), isForceCreate(genLocation));
      DbRefactoringDialogHelper.bootstrap(dialog, () -> getObjectToSelect(dialog, object, dataContext));
      return dialog;
    }

    /**
     * Only CODE forces creation mode; other locations leave the dialog's creation behaviour to its
     * own defaults.
     */
    protected boolean isForceCreate(@NotNull DbRefactoringHelper.ObjectLocation genLocation) {
      return genLocation == DbRefactoringHelper.ObjectLocation.CODE;
    }

    @Nullable
    public DatabaseEditorContext createContext(@NotNull DataContext context) {
      DasObject object = getObject(context);
      PsiElement place = getPlace(context);
      if (object != null) {
        return DbRefactoringHelper.createContext(object, place, true);
      }
      else {
        SqlFile file = ObjectUtils.tryCast(CommonDataKeys.PSI_FILE.getData(context), SqlFile.class);
        if (file == null) return null;
        return DatabaseEditorContext.forFile(file, true);
      }
    }

    @Nullable
    private static PsiElement getPlace(@NotNull DataContext context) {
      Editor editor = CommonDataKeys.EDITOR.getData(context);
      PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
      return editor != null && file != null ? file.findElementAt(editor.getCaretModel().getOffset()) : null;
    }

    private static void setProcessor(@NotNull DbTableDialog dialog,
                                     @NotNull DataContext dataContext,
                                     @NotNull DbRefactoringHelper.ObjectLocation genLocation) {
      // The caret place is converted to a range marker for the processor. CODE pairs it with
      // SQL_SETTINGS and every other location with DB_SETTINGS.
      RangeMarker place = DbRefactoringHelper.getPlace(getPlace(dataContext));
      if (genLocation == DbRefactoringHelper.ObjectLocation.CODE) {
        dialog.setResultProcessor(new GenericEditingResultProcessor(dialog, DbRefactoringHelper.SQL_SETTINGS, place));
      }
      else {
        dialog.setResultProcessor(new GenericEditingResultProcessor(dialog, DbRefactoringHelper.DB_SETTINGS, place));
      }
    }

    @NotNull
    protected DeObject getEditedObject(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext) {
      return dialog.export(Objects.requireNonNull(parent), true);
    }

    @Nullable
    protected abstract DeObject getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext);

    @Nullable
    protected DasObject getObject(@NotNull DataContext context) {
      DasObject object = DatabaseObjectRefactoring.getDasObject(context);
      if (object == null) {
        SqlFile file = ObjectUtils.tryCast(CommonDataKeys.PSI_FILE.getData(context), SqlFile.class);
        ObjectPath currentObject = file == null ? null : SearchPath.getCurrent(DatabaseEditorHelper.getSearchPath(file));
        if (currentObject == null) return null;
        DbDataSource dataSource = DbImplUtil.getForcedDataSource(file);
        if (dataSource != null) object = DbSqlUtil.findElement(dataSource, currentObject);
      }
      // climb up to the nearest object of the expected parent class
      while (object != null && !myParentClass.isAssignableFrom(object.getClass())) {
        object = object.getDasParent();
      }
      return object;
    }

    @TestOnly
    @NotNull
    public ObjectKind getKind() {return myKind;}
  }

  /**
   * One instance per kind, created with the group and returned by getChildren each time.
   */
  private final AnAction[] myChildren = {
    new BaseGenerateDbObjectAction(ObjectKind.TABLE, DasNamespace.class, true) {
      @NotNull
      @Override
      protected DeObject getEditedObject(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext) {
        // Starts from an empty table template under the namespace, which may be null because this
        // action allows a missing parent.
        return dialog.createEmptyTemplate(parent);
      }

      @Override
      protected DeObject getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext) {
        // The new table itself is what the dialog selects.
        return dialog.getEditor().getTable();
      }
    },
    new BaseGenerateDbObjectAction(ObjectKind.COLUMN, DasTable.class, false) {
      @Nullable
      @Override
      protected DeColumn getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext) {
        // Adds a column named "new_column" to the table model. The Ref captures the created
        // column, which is returned after commit so the dialog selects it.
        Ref<DeColumn> column = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withColumn("new_column")
          .addAndGet(column)
          .leave()
          .commit();
        return column.get();
      }
    },
    new BaseGenerateDbObjectAction(ObjectKind.INDEX, DasTable.class, false) {
      @Nullable
      @Override
      protected DeIndex getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext) {
        DeTable table = dialog.getEditor().getTable();
        Ref<DeIndex> index = Ref.create();
        // Creates an unnamed index over the selected columns that belong to the parent table. Each
        // one is exported and reattached to the edited table, with no sort order. Columns of other
        // tables are dropped by the parent check.
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withIndex("")
          .addColumns(JBIterable
                        .from(DatabaseObjectRefactoring.getDasObjects(dataContext))
                        .filterMap(item -> DatabaseObjectRefactoring.getBasicElement(item, dialog.getContext()))
                        .filter(BasicTableColumn.class)
                        .filter(item -> item.getParent() == parent)
                        .transform(item -> {
                          DeColumn column = dialog.exportOp(item, true);
                          column.table = table;
                          return column;
                        }), DasIndex.Sorting.NONE)
          .addAndGet(index)
          .leave()
          .commit();
        return index.get();
      }
    },
    new BaseGenerateDbObjectAction(ObjectKind.FOREIGN_KEY, DasTable.class, false) {
      @Nullable
      @Override
      protected DeObject getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable BasicElement parent, @NotNull DataContext dataContext) {
        DeTable table = dialog.getEditor().getTable();
        Ref<DeForeignKey> fk = Ref.create();
        // Mirrors the index case for an unnamed foreign key, adding the selected columns of the
        // parent table as referencing columns through addRefRefs.
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withForeignKey("")
          .addRefRefs(JBIterable
                        .from(DatabaseObjectRefactoring.getDasObjects(dataContext))
                        .filterMap(item -> DatabaseObjectRefactoring.getBasicElement(item, dialog.getContext()))
                        .filter(BasicTableColumn.class)
                        .filter(item -> item.getParent() == parent)
                        .transform(item -> {
                          DeColumn column = dialog.exportOp(item, true);
                          column.table = table;
                          return column;
                        }))
          .addAndGet(fk)
          .leave()
          .commit();
        return fk.get();
      }
    }
  };

  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    // Returns the same shared array, so the same action instances serve every call.
    return myChildren;
  }
}
