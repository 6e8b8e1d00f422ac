/*
 * Reports problems in database object source files while they are open in the editor. checkFile
 * picks a set of checks by file kind: database source storage files get staging-conflict,
 * invalid-source and outdated checks, and database element files that hold sources get outdated
 * and local-change-conflict checks. Each check returns one descriptor or null, and the non-null
 * ones are collected into the result array. Every problem carries a shared static array of quick
 * fixes chosen by the situation. Each fix looks up the file, data source and satellites again when
 * it runs, instead of reusing what the check found.
 */
package com.intellij.sql.inspections.configuration;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.DbSrcMigration;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class SqlStorageInspection extends LocalInspectionTool {
  /**
   * Test hook set on a Document: when it is TRUE, isUnsaved treats a modified file as saved, so
   * staging conflicts are still reported for documents changed in memory.
   */
  @TestOnly public static final Key<Boolean> IGNORE_UNSAVED = Key.create("IGNORE_UNSAVED");

  /**
   * Fix arrays are shared by every descriptor; the fixes take the project and file from their
   * method arguments, and RevertFix's only field is set at construction, so one instance serves
   * all problems.
   */
  private static final LocalQuickFix[] TMP_CONFLICT_FIXES = {new RegenerateFix()};
  private static final LocalQuickFix[] STAGING_CONFLICT_FIXES = {new RevertFix(false), new UseMyFix(), new MergeFix()};
  /**
   * Used when the ORIG satellite is gone: RevertFix(true) only changes the wording to "forget",
   * and RestoreOriginalFix takes the place of MergeFix.
   */
  private static final LocalQuickFix[] STAGING_CONFLICT_DROPPED_FIXES = {new RevertFix(true), new UseMyFix(), new RestoreOriginalFix()};
  private static final LocalQuickFix[] INVALID_SOURCES_FIXES = {new ReintrospectFix()};
  private static final LocalQuickFix[] OUTDATED_FIXES = {new ReintrospectFix(), new DisableOutdatedCheckFix()};

  @NotNull
  @Override
  public String getShortName() {
    return "SqlStorageInspection";
  }

  @Override
  public ProblemDescriptor @Nullable [] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    VirtualFile vfile = file.getVirtualFile();
    // Batch runs get nothing, because the checks read editor-time state such as unsaved documents
    // and pending refreshes.
    if (!isOnTheFly) return ProblemDescriptor.EMPTY_ARRAY;
    // Storage files are checked in a fixed order (staging, invalid sources, outdated), which is
    // also the order of the reported problems.
    if (DbSrcUtils.isDbSrcFile(vfile)) return checkStorageFile(file, manager, vfile);
    DatabaseElementVirtualFileImpl dbf = ObjectUtils.tryCast(vfile, DatabaseElementVirtualFileImpl.class);
    // Element files that are not sources yield no problems, nor does any other kind of file.
    if (dbf != null && dbf.isSource()) return checkDbVirtualFile(file, manager, dbf);
    return ProblemDescriptor.EMPTY_ARRAY;
  }

  private static ProblemDescriptor @NotNull [] checkStorageFile(@NotNull PsiFile file,
                                                                @NotNull InspectionManager manager,
                                                                VirtualFile vfile) {

    // addIfNotNull skips checks that found nothing; if all three return null, the result is an
    // empty array, not null.
    List<ProblemDescriptor> res = new ArrayList<>();
    ContainerUtil.addIfNotNull(res, checkStagingConflict(file, manager, vfile));
    ContainerUtil.addIfNotNull(res, checkInvalidSources(file, manager, vfile));
    ContainerUtil.addIfNotNull(res, checkOutdated(file, manager, vfile));
    return res.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  private static ProblemDescriptor @NotNull [] checkDbVirtualFile(@NotNull PsiFile file,
                                                                  @NotNull InspectionManager manager,
                                                                  DatabaseElementVirtualFileImpl vfile) {

    List<ProblemDescriptor> res = new ArrayList<>();
    ContainerUtil.addIfNotNull(res, checkOutdated(file, manager, vfile));
    ContainerUtil.addIfNotNull(res, checkTempConflict(file, manager, vfile));
    return res.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  @Nullable
  private static ProblemDescriptor checkOutdated(@NotNull PsiFile file,
                                                 @NotNull InspectionManager manager,
                                                 VirtualFile vfile) {
    // If no element is found, e is null, so element and ds are both null and nothing is reported.
    DbElement e = DbImplUtil.findElement(file.getProject(), vfile);
    BasicElement element = DbImplUtil.getMaybeBasicElement(e);
    LocalDataSource ds = DbImplUtil.getMaybeLocalDataSource(e == null ? null : e.getDataSource());
    // All four conditions must hold; non-local data sources never pass, and
    // DisableOutdatedCheckFix clears shouldCheckOutdated, which silences this problem for that
    // data source.
    return
      element != null && ds != null && element.isOutdated() && ds.shouldCheckOutdated()
      ? manager.createProblemDescriptor(file,
                                        SqlBundle.message("inspection.message.cached.object.differs.from.object.in.database"),
                                        true,
                                        OUTDATED_FIXES,
                                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING)
      : null;
  }

  private static boolean isUnsaved(VirtualFile vfile) {
    FileDocumentManager documentManager = FileDocumentManager.getInstance();
    Document document = documentManager.getDocument(vfile);
    // A file counts as unsaved only if it is modified and its document does not carry
    // IGNORE_UNSAVED set to TRUE.
    return documentManager.isFileModified(vfile) && !Boolean.TRUE.equals(IGNORE_UNSAVED.get(document));
  }

  @Nullable
  private static ProblemDescriptor checkStagingConflict(@NotNull PsiFile file,
                                                        @NotNull InspectionManager manager,
                                                        VirtualFile vfile) {

    // The conflict is not reported while the document has unsaved edits.
    if (isUnsaved(vfile)) return null;
    DbSrcFileSystem fs = DbSrcFileSystem.getInstance();
    // Passing false only looks up the USER_BASE satellite and does not create it; its presence is
    // what marks a staging conflict, so without it there is no problem.
    VirtualFile base = fs.getSatelliteFile(vfile, DbSrcFileSystem.ItemType.USER_BASE, false);
    if (base == null) return null;

    VirtualFile orig = fs.getSatelliteFile(vfile, DbSrcFileSystem.ItemType.ORIG, false);
    String msg;
    LocalQuickFix[] fixes;
    // Example: USER_BASE present but ORIG absent gives the "dropped in database" message with
    // forget/keep/restore fixes; both present give "changed in database" with revert/keep/merge.
    if (orig == null) {
      msg = SqlBundle.message("inspection.message.object.dropped.in.database");
      fixes = STAGING_CONFLICT_DROPPED_FIXES;
    }
    else {
      msg = SqlBundle.message("inspection.message.object.has.changed.in.database");
      fixes = STAGING_CONFLICT_FIXES;
    }
    return manager.createProblemDescriptor(file, msg, true, fixes, ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
  }

  @Nullable
  private static ProblemDescriptor checkTempConflict(@NotNull PsiFile file,
                                                     @NotNull InspectionManager manager,
                                                     DatabaseElementVirtualFileImpl vfile) {

    // Both conditions are required: a refresh that is needed but has no local user edits, or local
    // edits with no refresh needed, reports nothing.
    return vfile.isModifiedByUser() && DatabaseEditorHelper.needsRefresh(vfile, file.getProject())
           ? manager.createProblemDescriptor(file,
                                             SqlBundle.message("inspection.message.object.has.changed.in.database.but.you.have.local.changes"),
                                             true,
                                             TMP_CONFLICT_FIXES,
                                             ProblemHighlightType.GENERIC_ERROR_OR_WARNING)
           : null;
  }

  @Nullable
  private static ProblemDescriptor checkInvalidSources(@NotNull PsiFile file,
                                                       @NotNull InspectionManager manager,
                                                       VirtualFile vfile) {

    // processPath splits the storage path into project, data source id, object path and item type,
    // and passes them to processFile; its return value is this check's result.
    return DbSrcFileSystem.processPath(vfile, new DbSrcFileSystem.ItemProcessor<ProblemDescriptor>() {
      @Override
      public ProblemDescriptor processFile(@Nullable Project itemProject,
                                           @NotNull String dataSourceId,
                                           @NotNull ObjectPath path,
                                           @NotNull DbSrcFileSystem.ItemType type) {
        Project project = file.getProject();
        // A null item project is accepted; a path that belongs to a different open project is
        // skipped.
        if (itemProject != null && itemProject != project) {
          return null;
        }

        DbSrcStorage layout = DbSrcStorageManager.getInstance(itemProject).getStorage(dataSourceId, true);
        DbSrcStorageDsMetadata.MetaData res = layout.getMetaData(path);
        // Without stored metadata for this path there is no recorded introspection version to
        // compare, so nothing is reported.
        if (res == null) return null;
        DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
        if (dataSource == null) return null;
        // Only the first matching object that carries source is used; objects of other kinds are
        // filtered out, and if none remain, model is null below.
        BasicSourceAware object = DbSqlUtil.findObjects(dataSource, path).filter(BasicSourceAware.class).first();

        BasicModel model = object == null ? null : object.getModel();
        if (model == null) return null;
        int version = DBIntrospectorFactory.getCurrentSrcIntrospectionVersion(model.getDbms(), object.getKind());
        // Example: metadata stored with introContentVersion 3 while the current source
        // introspector for this DBMS and object kind is at 4 gives a problem; equal versions give
        // none.
        if (res.introContentVersion == version) return null;
        return manager.createProblemDescriptor(file,
                                    SqlBundle.message("inspection.message.object.source.code.may.be.invalid"), true,
                                               INVALID_SOURCES_FIXES,
                                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
      }
    });
  }

  /**
   * Offered for outdated objects and for sources written by an older introspector; it starts a
   * manual synchronization of the data source.
   */
  private static class ReintrospectFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      // Every fix in this class uses its family name as its display name.
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("intention.family.name.synchronize");
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @Nullable Editor editor, PsiFile file) {
      VirtualFile vfile = file.getVirtualFile();
      LocalDataSource dataSource = DbImplUtil.getMaybeLocalDataSource(DbImplUtil.findDataSource(project, vfile));
      // Shown only for a local data source that can be connected to and that the sync manager can
      // synchronize now.
      return dataSource != null && DbImplUtil.canConnectTo(dataSource) && DataSourceSyncManager.getInstance().isAbleToPerform(dataSource);
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      LocalDataSource dataSource = DbImplUtil.getMaybeLocalDataSource(DbImplUtil.findDataSource(project, vfile));
      // The data source is looked up again here, since conditions may have changed after
      // isAvailable ran.
      if (dataSource == null) return;
      DasObject object = DbSrcUtils.findObject(file.getProject(), vfile.getPath(), DasObject.class);

      LoaderContext context = new LoaderContext(project, dataSource);
      // If the file path does not resolve to an object, the sync covers all schemas; otherwise it
      // covers only that object.
      if (object == null) {
        context.includeAllSchemas();
      }
      else {
        context.include(object);
      }
      DataSourceUiUtil.performManualSyncTask(context);
    }
  }

  /**
   * Turns off the outdated check for the file's data source. Availability is tested only for
   * storage files, so on database element files this fix is not offered.
   */
  private static class DisableOutdatedCheckFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("intention.family.name.disable.check");
    }

    @Override
    public boolean isAvailable(@NotNull Project project, @Nullable Editor editor, PsiFile file) {
      VirtualFile vfile = file.getVirtualFile();
      LocalDataSource dataSource = DbSrcUtils.isDbSrcFile(vfile) ? DbSrcUtils.findDataSource(vfile) : null;
      return dataSource != null && dataSource.shouldCheckOutdated();
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      LocalDataSource dataSource = DbSrcUtils.isDbSrcFile(vfile) ? DbSrcUtils.findDataSource(vfile) : null;
      if (dataSource == null) return;
      // Clearing the flag makes checkOutdated skip every object of this data source;
      // updateDataSource writes the change to the project's data source storage.
      dataSource.setCheckOutdated(false);
      DataSourceStorage storage = DataSourceStorage.getProjectStorage(project);
      storage.updateDataSource(dataSource);
    }
  }

  private static class RevertFix extends IntentionAndQuickFixAction {
    /**
     * Only selects the "forget" or "revert" wording; applyFix does the same thing for both.
     */
    private final boolean myForget;

    private RevertFix(boolean forget) {
      myForget = forget;
    }

    @NotNull
    @Override
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message(myForget ? "intention.family.name.forget.local.changes" : "intention.family.name.revert.local.changes");
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      // Files outside the source storage are ignored silently.
      if (!DbSrcUtils.isDbSrcFile(vfile)) return;
      try {
        DbSrcUtils.revert(JBIterable.of(vfile));
      }
      catch (IOException e) {
        // An IOException is not rethrown; the user gets an INFO notification naming the file URL.
        DatabaseNotifications.REFACTORING_GROUP.createNotification(
          SqlBundle.message("notification.content.failed.to.revert", vfile.getUrl()),
          MessageType.INFO).notify(file.getProject());
      }
    }
  }

  /**
   * Used for the local-change conflict on element files: it schedules a reload of the element
   * file's content from the database.
   */
  private static class RegenerateFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("intention.family.name.regenerate");
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      // The check is repeated because a fix gets only the file, not the kind of file that was
      // checked.
      if (vfile instanceof DatabaseElementVirtualFileImpl) {
        DatabaseEditorHelper.scheduleReload(project, (DatabaseElementVirtualFileImpl)vfile);
      }
    }
  }

  private static class UseMyFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("intention.family.name.keep.local.changes");
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      if (!DbSrcUtils.isDbSrcFile(vfile)) return;
      try {
        // Resolves the conflict in favor of the local content of this one file.
        DbSrcUtils.resolveMy(JBIterable.of(vfile));
      }
      catch (IOException e) {
        // On failure the notification uses the same "failed to merge" message as MergeFix.
        DatabaseNotifications.REFACTORING_GROUP.createNotification(
          SqlBundle.message("notification.content.failed.to.merge", vfile.getUrl()),
          MessageType.INFO).notify(file.getProject());
      }
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }
  }

  private static class MergeFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("intention.family.name.merge");
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      if (!DbSrcUtils.isDbSrcFile(vfile)) return;
      try {
        // Takes the project as well as the file, unlike revert and resolveMy, which take only
        // files.
        DbSrcUtils.merge(project, vfile);
      }
      catch (IOException e) {
        DatabaseNotifications.REFACTORING_GROUP.createNotification(
          SqlBundle.message("notification.content.failed.to.merge", vfile.getUrl()),
          MessageType.INFO).notify(file.getProject());
      }
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }
  }

  /**
   * For an object dropped in the database: it opens the migration dialog with the user's base
   * content so the object can be recreated there.
   */
  private static class RestoreOriginalFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return getFamilyName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("intention.family.name.restore.in.database");
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      VirtualFile vfile = file.getVirtualFile();
      if (!DbSrcUtils.isDbSrcFile(vfile)) return;
      // The USER_BASE satellite is looked up again without creating it; if the conflict was
      // resolved meanwhile, the fix does nothing.
      VirtualFile base = DbSrcFileSystem.getInstance().getSatelliteFile(vfile, DbSrcFileSystem.ItemType.USER_BASE, false);
      if (base == null) return;
      // The data source id comes from the file path and is then resolved in this project; each
      // missing lookup ends the fix silently.
      String dsId = DbSrcUtils.getDataSource(vfile);
      if (dsId == null) return;
      DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dsId);
      if (dataSource == null) return;
      DbSrcMigration.showMigrationDialog(dataSource, Collections.singleton(base));
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }
  }
}
