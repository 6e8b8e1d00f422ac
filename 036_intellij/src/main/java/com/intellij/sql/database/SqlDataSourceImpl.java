/*
 * A data source whose schema model is built from the SQL files found under a list of root URLs,
 * with an optional parent data source, looked up by id, used for version and dialect fallback.
 * Roots are held as virtual file pointers and walked recursively, with each file visited once, to
 * collect SQL-dialect files or directory dialect mappings. The inner model builder parses those
 * files in portions inside read actions that yield to writes, remembering the last finished file
 * and a stamp sum so that the next portion either resumes or restarts. The model exists only
 * between onAddedToStorage and onRemovedFromStorage, and the modification count adds the model's
 * count, which includes file stamps, to the source's own.
 */
package com.intellij.sql.database;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.BlackHoleTextStorage;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.NameVersion;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.Version;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class SqlDataSourceImpl extends AbstractDataSource implements SqlDataSource, PersistentStateComponent<SqlDataSourceImpl.State>, Iconable {
  private final Project myProject;
  private String myParentId;
  /**
   * Replaced as a whole by setUrls with an unmodifiable list, so readers see either the old or the
   * new set of roots; copy() shares the same list.
   */
  private volatile List<VirtualFilePointer> myFiles = Collections.emptyList();
  /**
   * Null until onAddedToStorage and again after onRemovedFromStorage; readers take one local copy
   * because it can be cleared concurrently.
   */
  private volatile ComputedModel myComputedModel;

  public SqlDataSourceImpl(@NotNull String name, @NotNull Project project, @Nullable DasDataSource parent) {
    setName(name);
    myProject = project;
    // Only the parent's unique id is kept; getParentDataSource looks it up again on each call and
    // yields null once the parent can no longer be found.
    myParentId = parent == null ? null : parent.getUniqueId();
  }

  @Override
  public @Nullable RawConnectionConfig getConnectionConfig() {
    return null;
  }

  /**
   * Requires the source to have been added to storage, since the model is dereferenced without a
   * null check.
   */
  public void resetCaches() {
    myComputedModel.check();
  }

  @Override
  public @NotNull NameVersion getDatabaseVersion() {
    DasDataSource parent = getParentDataSource();
    return parent != null ? parent.getDatabaseVersion() : NameVersion.UNKNOWN;
  }

  @Override
  public @Nullable DbDataSource getParentDataSource() {
    return myParentId == null ? null : DbPsiFacade.getInstance(myProject).findDataSource(myParentId);
  }

  public void setParentUniqueId(@Nullable String id) {
    myParentId = id;
  }

  public @Nullable String getParentUniqueId() {
    return myParentId;
  }

  public @NotNull List<String> getUrls() {
    return JBIterable.from(myFiles).filterMap(VirtualFilePointer::getUrl).toList();
  }

  /**
   * Both counters are bumped before the pointers are swapped, so a cached model is seen as stale;
   * the pointers are created with the project as their parent disposable.
   */
  public void setUrls(@NotNull final List<String> urls) {
    incModificationCount();
    ComputedModel model = myComputedModel;
    if (model != null) {model.incModificationCount();}

    final List<VirtualFilePointer> newFiles = new ArrayList<>();
    for (String url : urls) {
      newFiles.add(VirtualFilePointerManager.getInstance().create(url, myProject, null));
    }
    myFiles = ContainerUtil.newUnmodifiableList(newFiles);
  }

  @Override
  public @NotNull List<SqlFile> getSqlFiles() {
    return ReadAction.compute(() -> ContainerUtil.mapNotNull(getPsiFilesInner(), file -> ObjectUtils.tryCast(file, SqlFile.class)));
  }

  @Override
  public @NotNull List<VirtualFile> getRoots() {
    // Roots whose files do not exist at the moment are left out.
    return ContainerUtil.mapNotNull(myFiles, VirtualFilePointer::getFile);
  }

  /**
   * With andDirs false only SQL-dialect files reach the processor; with true, directories do as
   * well. A false from the processor stops the walk of the current root, but the loop still goes
   * on to the remaining roots.
   */
  void processFilesInner(final boolean andDirs, final @NotNull Processor<VirtualFile> processor) {
    final Set<VirtualFile> visited = new HashSet<>();
    for (VirtualFilePointer root : myFiles) {
      final VirtualFile file = root.getFile();
      if (file == null) continue;
      VfsUtil.processFileRecursivelyWithoutIgnored(file, f -> {
        // A file reachable from several roots is processed once; an already seen entry is skipped
        // without stopping the walk.
        if (!visited.add(f)) return true;
        // When directories are not wanted, returning true keeps descending into them.
        if (f.isDirectory()) return !andDirs || processor.process(f);
        Language language = LanguageUtil.getLanguageForPsi(myProject, f);
        if (language instanceof SqlLanguageDialect) return processor.process(f);
        return true;
      });
    }
  }

  private void processPsiFilesInner(final @NotNull Processor<PsiFile> processor) {
    final PsiManager psiManager = PsiManager.getInstance(myProject);
    processFilesInner(false, f -> {
      PsiFile file = psiManager.findFile(f);
      // Files with no PSI are skipped rather than stopping the walk.
      return file == null || processor.process(file);
    });
  }

  private List<PsiFile> getPsiFilesInner() {
    List<PsiFile> files = new ArrayList<>();
    // ArrayList.add returns true, so the walk is never cut short and every SQL file is collected.
    processPsiFilesInner(files::add);
    return files;
  }

  @Override
  public boolean containsFile(@Nullable VirtualFile file) {
    if (file == null) return false;
    final String url = file.getUrl();
    // Containment is a text check on URLs: with strict set to false, a file that equals a root or
    // lies beneath one counts, even when that root pointer is not currently valid.
    return ContainerUtil.exists(getUrls(), under -> FileUtil.isAncestor(under, url, false));
  }

  @Override
  public @NotNull DasModel getModel() {
    ComputedModel model = myComputedModel;
    // An empty model is returned until the source is added to storage.
    return model == null ? DasUtil.emptyModel() : model.getModel();
  }

  public void setFiles(VirtualFile[] virtualFiles) {
    setUrls(JBIterable.of(virtualFiles).filterMap(VirtualFile::getUrl).toList());
  }

  public SqlDataSourceImpl copy() {
    // The parent id is copied directly instead of through the constructor; the copy has no
    // computed model until it is added to storage itself.
    SqlDataSourceImpl result = new SqlDataSourceImpl(getName(), myProject, null);

    result.myParentId = myParentId;
    result.myFiles = myFiles;
    result.setUniqueId(getUniqueId());
    result.setComment(getComment());
    result.setGroupName(getGroupName());
    return result;
  }

  @Override
  public State getState() {
    final State state = new State();
    state.id = getUniqueId();
    state.name = getName();
    state.parent = myParentId;
    state.urls = ArrayUtilRt.toStringArray(getUrls());
    state.remarks = getComment();
    state.group = getGroupName();
    return state;
  }

  @Override
  public void loadState(@NotNull final State state) {
    setUniqueId(state.id);
    setName(state.name);
    setComment(state.remarks);
    setGroupName(StringUtil.nullize(state.group));
    setUrls(JBIterable.of(state.urls).toList());
    myParentId = state.parent;
  }

  void onRemovedFromStorage() {
    if (myComputedModel != null) {
      Disposer.dispose(myComputedModel);
      myComputedModel = null;
    }
  }

  /**
   * Calling this twice without a removal in between is an error; the removal hook is registered on
   * the project so the model is disposed with it.
   */
  void onAddedToStorage() {
    if (myComputedModel != null) throw new AssertionError("already added");
    Disposer.register(myProject, this::onRemovedFromStorage);
    myComputedModel = new ComputedModel();
  }

  public @Nullable DatabaseDialectEx getDatabaseDialect() {
    final SqlLanguageDialect dialect = getSqlDialectFromFiles();
    if (dialect != null) return (DatabaseDialectEx)dialect.getDatabaseDialect();
    DbDataSource parent = getParentDataSource();
    return parent == null ? null : DbImplUtil.getDatabaseDialect(parent);
  }

  public @Nullable SqlLanguageDialect getSqlDialect() {
    final SqlLanguageDialect dialect = getSqlDialectFromFiles();
    if (dialect != null) return dialect;
    DbDataSource parent = getParentDataSource();
    return parent == null ? null : DbSqlUtil.getSqlDialect(parent);
  }

  /**
   * The first non-default dialect found, in traversal order, wins; otherwise the project default
   * is used. Example: files mapped to {default, PostgreSQL} give PostgreSQL, and {default} alone
   * gives the default.
   */
  private @Nullable SqlLanguageDialect getSqlDialectFromFiles() {
    final Set<SqlLanguageDialect> dialects = getSqlDialectsFromFiles();
    if (dialects.isEmpty()) return null;
    final SqlLanguageDialect def = SqlDialectMappings.getMapping(myProject, null);
    dialects.remove(def);
    final SqlLanguageDialect nonDef = ContainerUtil.getFirstItem(dialects);
    return ObjectUtils.notNull(nonDef, def);
  }

  /**
   * Directories contribute their own dialect mapping, and files their language when it is an SQL
   * dialect; the LinkedHashSet keeps the order in which they are met.
   */
  private @NotNull Set<SqlLanguageDialect> getSqlDialectsFromFiles() {
    final Set<SqlLanguageDialect> res = new LinkedHashSet<>();
    processFilesInner(true, f-> {
      if (f.isDirectory()) {
        ContainerUtil.addIfNotNull(res, SqlDialectMappings.getInstance(myProject).getImmediateMapping(f));
      }
      else {
        ContainerUtil.addIfNotNull(res, ObjectUtils.tryCast(LanguageUtil.getLanguageForPsi(myProject, f), SqlLanguageDialect.class));
      }
      return true;
    });
    return res;
  }

  @Override
  public Icon getIcon(int flags) {
    return DatabaseIcons.DdlDbms;
  }

  // sums the stamps of the files up to and including latest
  private static long getPartialVersion(@NotNull Iterable<? extends PsiFile> files, @Nullable SqlFile latest) {
    long result = 0;
    for (PsiFile file : files) {
      result += 1000 + file.getModificationStamp();
      if (file == latest) break;
    }
    return result;
  }

  @Override
  public long getModificationCount() {
    ComputedModel model = myComputedModel;
    return super.getModificationCount() + (model == null ? 0 : model.getModificationCount());
  }

  /**
   * Name and group are not part of the comparison.
   */
  public boolean equalConfiguration(@NotNull SqlDataSourceImpl o) {
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (!StringUtil.equals(myParentId, o.myParentId)) return false;
    if (!getUrls().equals(o.getUrls())) return false;
    return true;
  }

  @Override
  public boolean isReady() {
    final ComputedModel model = myComputedModel;
    // A source without a model counts as ready.
    return model == null || model.isReady();
  }

  @Override
  public @Nullable DasObject fromModel(@Nullable DasObject delegate) {
    if (delegate == null || myComputedModel == null) return null;
    return myComputedModel.fromModel(delegate);
  }

  @Override
  public @NotNull Dbms getDbms() {
    SqlLanguageDialect dialect = getSqlDialect();
    return dialect == null ? Dbms.UNKNOWN : dialect.getDbms();
  }

  @Override
  public @Nullable Version getVersion() {
    DasDataSource parent = getParentDataSource();
    return parent != null ? parent.getVersion() : null;
  }

  /**
   * Polls every 50 ms; an interrupt restores the thread's flag and stops waiting.
   */
  @TestOnly
  public void waitComputed() {
    final ComputedModel model = myComputedModel;
    if (model == null) return;
    while (!model.isReady()) {
      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
  }

  @TestOnly
  public void setModelFactory(ModelFactory mf) {
    myComputedModel.setModelFactory(mf);
  }

  /**
   * Bean persisted by the state component: parent holds the parent's unique id and remarks holds
   * the comment.
   */
  public static class State {
    public String id;
    public String name;
    public String parent;
    public String[] urls;
    public String remarks;
    public String group;
  }

  private class ComputedModel extends SqlDataSourceUpdateQueue.ComputedModel {
    @Override
    public long getModificationCount() {
      // Adds the stamps of all current SQL files, read under a read action, so editing any one of
      // them changes the count.
      return ReadAction.compute(() -> getPartialVersion(getPsiFilesInner(), null) + super.getModificationCount());
    }

    /**
     * myIncomplete holds the last file built together with the partial version at that moment;
     * building resumes after it only if that file still exists and the files up to it are
     * unchanged. Returns true once all files are built.
     */
    protected boolean introspectPortion(SqlModelBuilder builder) {
      final List<SqlFile> files = getSqlFiles();

      Pair<SqlFile, Long> prev = myIncomplete;
      int doneIdx = -1;
      if (prev != null) {
        doneIdx = files.indexOf(prev.first);
        // If the resume file is gone (indexOf gives -1) or the partial version changed, the builder
        // is ended and restarted and building starts from the first file.
        if (doneIdx == -1 || getPartialVersion(files, prev.first) != prev.second) {
          // files changed since the last portion: start over
          doneIdx = -1;
          builder.end();
          builder.begin(builder.getModel().getTextStorage() != BlackHoleTextStorage.INSTANCE);
        }
      }
      // A fresh start gives index 0, which is also passed on as the flag marking the first
      // portion.
      int fromIdx = doneIdx + 1;
      myIncomplete = null;

      // No files means an empty element mapping and a finished build.
      if (files.isEmpty()) {
        myElements = Collections.emptyMap();
        return true;
      }

      try {
        // The returned index is the next file to build; the file before it becomes the new resume
        // point, stamped with its partial version.
        fromIdx = builder.introspect(files, fromIdx, fromIdx == 0, 2000);

        final SqlFile done = files.get(fromIdx - 1);
        myIncomplete = Pair.create(done, getPartialVersion(files, done));
        myElements = builder.getMapping();
        SqlDataSourceImpl.this.incModificationCount();
      }
      catch (RuntimeException pce) {
        // If the failure happened before a new resume point was set, the previous one is restored
        // so a later run can continue from it.
        if (myIncomplete == null) myIncomplete = prev;
        throw pce;
      }

      if (fromIdx == files.size()) myIncomplete = null;
      return myIncomplete == null;
    }

    @Override
    protected boolean introspect(final @NotNull ProgressIndicator indicator) {
      // Stays null if the project is already disposed, which aborts introspection.
      final Ref<Dbms> dbms = Ref.create();
      ReadAction.run(() -> {
        if (myProject.isDisposed()) return;
        dbms.set(SqlDataSourceImpl.this.getDbms());
      });
      if (dbms.isNull()) return false;

      final BasicModModel model = ensureProperModel(dbms.get());
      // The builder starts from the element mapping left by the previous build.
      final SqlModelBuilder builder = new SqlModelBuilder(myProject, model, myElements);

      try {
        builder.begin(model.getTextStorage() != BlackHoleTextStorage.INSTANCE);

        indicator.setText(SqlBundle.message("progress.text.building", SqlDataSourceImpl.this.getName()));
        final Ref<Boolean> finished = Ref.create(false);

        // Each portion runs in a read action that gives way to write actions; a false result means
        // it was interrupted, and introspection then reports failure. A change event is published
        // between portions.
        while (!finished.get()) {
          if (indicator.isCanceled()) return false;

          boolean ok = ProgressManager.getInstance().runInReadActionWithWriteActionPriority(
            () -> finished.set(introspectPortion(builder)), indicator);
          if (!ok) return false;
          if (!finished.get()) changed(); // let UI update

        }
        return true;
      }
      catch (ProcessCanceledException pce) {
        // Cancellation is reported in the progress details and treated as an unfinished build.
        indicator.setText2(SqlBundle.message("progress.details.interrupted"));
        return false;
      }
      finally {
        builder.end();
      }
    }

    @Override
    protected Project getProject() {
      return myProject;
    }

    @Override
    protected void changed() {
      // Publishes synchronously on the UI thread in non-modal state, and does nothing once the
      // project is disposed.
      ApplicationManager.getApplication().invokeAndWait(() -> {
        if (myProject.isDisposed()) return;
        myProject.getMessageBus().syncPublisher(DataSourceManager.TOPIC).dataSourceChanged(SqlDataSourceManager.getInstance(myProject), SqlDataSourceImpl.this);
      }, ModalityState.NON_MODAL);
    }
  }
}
