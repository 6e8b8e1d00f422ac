/*
 * Gathers what a database editor needs (project, DBMS, dialect, optional model, data source,
 * search path, writable file and model mapping), built either from a database element or from an
 * SQL file. All constructors end in the public seven-argument one, which settles the DBMS and
 * derives the dialect and schema editor from it. forFile first looks for a data source that owns
 * the file; failing that it returns a light context or builds an in-memory model from the file's
 * text. Getters fall back from data source to file to DBMS when a value is absent.
 */
package com.intellij.database.view.editors;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.lang.LanguageUtil;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseEditorContext {
  @NotNull private final Project myProject;
  @NotNull private final Dbms myDbms;
  @NotNull private final DatabaseDialectEx myDialect;
  @Nullable private final BasicModel myModel;
  @Nullable private final DbDataSource myDataSource;
  @Nullable private final SearchPath mySearchPath;
  @Nullable private final VirtualFile myVirtualFile;
  /**
   * Maps objects to pointers; null unless a caller passes one, which forFile does only when it
   * builds a model from the file.
   */
  @Nullable private final Map<? extends DasObject, Pointer<DasObject>> myMapping;
  @NotNull private final SchemaEditor mySchemaEditor;

  public DatabaseEditorContext(@NotNull DbElement element, @Nullable VirtualFile virtualFile) {
    // The search path comes from the object that DbImplUtil picks for switching from this element.
    this(element, ObjectPaths.searchPathOf(DbImplUtil.getSearchPathObjectForSwitch(element)), virtualFile);
  }

  public DatabaseEditorContext(@NotNull DbElement element, @Nullable SearchPath searchPath, @Nullable VirtualFile virtualFile) {
    // A null search path falls back to the same derivation as the two-argument constructor. The
    // model is kept only if the data source's model is a BasicModel, otherwise it is null. No
    // mapping is passed.
    this(element.getDataSource().getProject(), element.getDataSource().getDbms(),
         ObjectUtils.tryCast(element.getDataSource().getModel(), BasicModel.class), element.getDataSource(),
         searchPath == null ? ObjectPaths.searchPathOf(DbImplUtil.getSearchPathObjectForSwitch(element)) : searchPath,
         virtualFile, null);
  }

  private DatabaseEditorContext(@NotNull SqlFile file) {
    // Used for light contexts: the data source is the forced one, which may be null, and there is
    // no model or mapping.
    this(file, DbImplUtil.getForcedDataSource(file), null, null);
  }

  private DatabaseEditorContext(@NotNull SqlFile file,
                                @Nullable DbDataSource dataSource,
                                @Nullable BasicModel model,
                                @Nullable Map<? extends DasObject, Pointer<DasObject>> mapping) {
    this(file.getProject(),
         file.getSqlLanguage().getDbms(),
         model,
         dataSource,
         DatabaseEditorHelper.getSearchPath(file),
         getWritableFile(file),
         mapping);
  }

  @Nullable
  private static VirtualFile getWritableFile(@NotNull SqlFile file) {
    VirtualFile vfile = file.getViewProvider().getVirtualFile();
    // A read-only file is stored as null, so getVirtualFile reports no file for it.
    return vfile.isWritable() ? vfile : null;
  }

  @NotNull
  public static DatabaseEditorContext forFile(@NotNull SqlFile file, boolean light) {
    DbDataSource forced = DbImplUtil.getForcedDataSource(file);
    // A forced data source replaces the search over candidate data sources, so only it is checked
    // below.
    JBIterable<DbDataSource> dataSources = forced == null ? DbSqlUtil.getAppropriateDataSources(file, false, true) : JBIterable.of(forced);

    for (DbDataSource dataSource : dataSources) {
      SqlDataSource sqlSource = ObjectUtils.tryCast(dataSource.getDelegate(), SqlDataSource.class);
      // The first data source whose SQL delegate contains this file's virtual file wins. Other
      // kinds of delegate fail the cast and are skipped.
      if (sqlSource != null && sqlSource.containsFile(PsiUtilCore.getVirtualFile(file))) {
        // Here the element constructor runs with the data source itself, so the search path comes
        // from the data source and the file is kept even if read-only.
        return new DatabaseEditorContext(dataSource, file.getVirtualFile());
      }
    }

    // Light mode skips the costly model build and returns a context without model or mapping.
    if (light) {
      return new DatabaseEditorContext(file);
    }

    // no data source owns the file: build an in-memory model from the file itself
    BasicModModel model = new ModelFactory(new MemoryTextStorage()).createModel(file.getSqlLanguage().getDbms());
    Map<? extends DasObject, Pointer<DasObject>> mapping =
      SqlPsiFacade.getInstance(file.getProject()).buildModel(model, Collections.singletonList(file), null);
    // first() yields null when there were no candidates, giving a context with a model but no data
    // source.
    return new DatabaseEditorContext(file, dataSources.first(), model, mapping);
  }

  public DatabaseEditorContext(@NotNull Project project,
                               @NotNull Dbms dbms,
                               @Nullable BasicModel model,
                               @Nullable DbDataSource dataSource,
                               @Nullable SearchPath searchPath,
                               @Nullable VirtualFile virtualFile,
                               @Nullable Map<? extends DasObject, Pointer<DasObject>> mapping) {
    this.myProject = project;
    // When a model is present its DBMS overrides the one passed in, e.g. a file language DBMS is
    // replaced by the built model's DBMS.
    this.myDbms = model == null ? dbms : model.getDbms();
    this.myModel = model;
    this.myDataSource = dataSource;
    this.mySearchPath = searchPath;
    this.myVirtualFile = virtualFile;
    this.myMapping = mapping;
    // These are derived after myDbms is assigned, so they always match the model's DBMS when there
    // is one.
    this.myDialect = DbImplUtil.getDatabaseDialect(myDbms);
    this.mySchemaEditor = SchemaEditor.forDbms(myDbms);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public Dbms getDbms() {
    return myDbms;
  }

  @NotNull
  public final DatabaseDialectEx getDialect() {
    return myDialect;
  }

  @NotNull
  public SchemaEditor getSchemaEditor() {
    return mySchemaEditor;
  }

  @Nullable
  public Map<? extends DasObject, Pointer<DasObject>> getMapping() {
    return myMapping;
  }

  @NotNull
  public NamingService getNamingService() {
    return NamingServices.getNamingService(myDbms, myModel);
  }

  @NotNull
  public SqlLanguageDialect getSqlDialect() {
    // Precedence: the data source's dialect first, then the language of the file if it is an SQL
    // dialect, else the default for the DBMS.
    if (myDataSource != null) {
      return DbSqlUtil.getSqlDialect(myDataSource);
    }
    if (myVirtualFile != null) {
      SqlLanguageDialect dialect = ObjectUtils.tryCast(LanguageUtil.getLanguageForPsi(myProject, myVirtualFile), SqlLanguageDialect.class);
      if (dialect != null) return dialect;
    }
    return DbSqlUtil.getSqlDialect(myDbms);
  }

  @Nullable
  public BasicModel getModel() {
    return myModel;
  }

  @NotNull
  public CasingProvider getCasingProvider() {
    // The model acts as casing provider when present; otherwise the dialect for the DBMS does.
    return ObjectUtils.chooseNotNull(getModel(), DbImplUtil.getDatabaseDialect(myDbms));
  }

  @Nullable
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Nullable
  public SearchPath getSearchPath() {
    return mySearchPath;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Nullable
  public VirtualFile getOrCreateVirtualFile() {
    // Without a stored file, a data source's console file is used; with neither, null is returned.
    if (myVirtualFile != null) {
      return myVirtualFile;
    }
    if (myDataSource != null) {
      return DatabaseEditorHelper.getConsoleVirtualFile(myDataSource);
    }
    return null;
  }
}
