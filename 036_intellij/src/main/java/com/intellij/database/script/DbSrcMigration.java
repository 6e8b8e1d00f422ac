/*
 * Turns edited database source files into a schema migration and backs the revert, submit and diff
 * actions over those files. Each file's SQL is parsed into a fresh in-memory model of the data
 * source's DBMS. Parsed elements are paired with live elements by object path, and the pairs
 * become a ScriptingAlterTask whose generated script is formatted, previewed and run. The map of
 * parsed element to live path is shared state: buildFromSql fills it first, and fillCorrespondence
 * then reads and extends it. Of the three actions, only submit builds a migration; revert and diff
 * work on the source files and their change status.
 */
package com.intellij.database.script;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcChangesTracker;
import com.intellij.database.dataSource.srcStorage.DbSrcFileStatus;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.srcStorage.PersistentMarkup;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelUtil;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.SqlObjectBuilder;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.ScriptGenerator;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTask;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.ui.DatabasePreviewDialog;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.actions.diff.ShowDiffAction;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Function;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcMigration {
  private static final Logger LOG = Logger.getInstance(DbSrcMigration.class);

  /**
   * Kinds for which a live element with no parsed counterpart is still recorded as a
   * correspondence with a null target, and whose children are still visited; unmatched live
   * elements of other kinds are skipped along with their whole subtree.
   */
  private static final Set<ObjectKind> DEPENDANT_OBJECTS = ContainerUtil.immutableSet(ObjectKind.COLUMN, ObjectKind.OBJECT_ATTRIBUTE,
                                                                                      ObjectKind.FOREIGN_KEY, ObjectKind.KEY, ObjectKind.CHECK,
                                                                                      ObjectKind.INDEX);

  /**
   * Returns false only for files that are not database source files; a source file whose object
   * cannot be found is reported as supported.
   */
  public static boolean isSupported(@NotNull VirtualFile file) {
    if (!DbSrcUtils.isDbSrcFile(file)) return false;
    BasicElement element = DbSrcUtils.findObject(null, file.getPath(), BasicElement.class);
    return isSupported(element);
  }

  /**
   * A null element or one without a model counts as supported; otherwise the script generator for
   * that model decides.
   */
  public static boolean isSupported(@Nullable BasicElement element) {
    BasicModel model = element == null ? null : element.getModel();
    if (model == null) return true;
    ScriptGenerator service = ScriptGenerators.INSTANCE.byModel(model);
    return canRefactor(service, element);
  }

  /**
   * The alter-anything capability is a versioned value, queried here with the root's server
   * version, or with null when the element has no model, and cast to Boolean.
   */
  private static boolean canRefactor(ScriptGenerator service, BasicElement element) {
    BasicModel model = element.getModel();
    //noinspection unchecked
    return (Boolean)service.capabilities(element).getAlterAnything().get(model == null ? null : model.getRoot().getServerVersion());
  }

  /**
   * Keeps each source file whose full object path resolves, and drops it only if a generator
   * exists and reports the object cannot be altered. Files whose object is not found in any model
   * are kept unchecked.
   */
  @NotNull
  public static List<Pair<ObjectPath, VirtualFile>> getObjects(@NotNull Project project, @NotNull Iterable<VirtualFile> files) {
    List<Pair<ObjectPath, VirtualFile>> objects = new ArrayList<>();
    BasicModel model = null;
    ScriptGenerator scriptGenerator = null;
    for (VirtualFile file : files) {
      if (!DbSrcUtils.isDbSrcFile(file)) continue;
      BasicElement element = DbSrcUtils.findObject(project, file.getPath(), BasicElement.class);
      if (element != null) {
        // The model is taken from the first file whose element has one; the generator is then
        // looked up from that same model for every later file.
        if (model == null) model = element.getModel();
        if (model != null) scriptGenerator = ScriptGenerators.INSTANCE.byModel(model);
        if (scriptGenerator != null && !canRefactor(scriptGenerator, element)) continue;
      }

      ObjectPath path = DbSrcUtils.getFullPath(file.getPath());
      if (path != null) {
        objects.add(Pair.create(path, file));
      }
    }

    return objects;
  }

  /**
   * Returns null when no pair yields an SqlFile or the data source model is not a BasicModel.
   * Otherwise it parses the files into an empty target model, pairs parsed and live elements, and
   * builds the alter task from live model to target model.
   */
  @Nullable
  public static ScriptingAlterTask buildMigrationTask(@NotNull Project project,
                                                      @NotNull DbDataSource dataSource,
                                                      @NotNull Iterable<Pair<ObjectPath, VirtualFile>> files,
                                                      @Nullable ObjectPath currentNamespace) {
    List<Pair<ObjectPath, SqlFile>> objects = findObjects(project, files);
    if (objects.isEmpty()) return null;

    BasicModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModel.class);
    if (model == null) return null;

    // The target starts empty with the live model's DBMS, so it holds only what the parsed files
    // define.
    BasicModModel targetModel = new ModelFactory(new MemoryTextStorage()).createModel(model.getDbms());
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(model, targetModel);
    Map<BasicModElement, ObjectPath> copied = new HashMap<>();

    // A null path stands for the live model root; any other path resolves to the first
    // BasicElement the data source finds for it, or null.
    Function<ObjectPath, BasicElement> resolver = path -> path == null ? model.getRoot() : DbSqlUtil.findObjects(dataSource, path).filter(
      BasicElement.class).first();
    // Must run before fillCorrespondence, which starts from the pairs this call puts into copied.
    buildFromSql(project, resolver, objects, targetModel, copied);
    fillCorrespondence(task, copied, JBIterable.from(objects).map(Functions.pairFirst()), resolver);
    // The namespace is resolved against the live model, and anything that is not a BasicNamespace
    // becomes null.
    task.setCurrentNamespace(currentNamespace == null ? null :
                             (BasicNamespace)ObjectUtils.tryCast(resolver.fun(currentNamespace), BasicNamespace.class));
    return task.build();
  }


  /**
   * Pairs elements in three passes. Each already copied pair is recorded, with the root's null
   * path resolving to the live root. Each file's live subtree is then walked for further matches.
   * Finally, parsed elements under that file's object that still have no live partner are recorded
   * with a null source.
   */
  private static void fillCorrespondence(final ScriptingAlterTaskBuilder task,
                                         Map<BasicModElement, ObjectPath> copied,
                                         Iterable<ObjectPath> objects,
                                         Function<ObjectPath, BasicElement> pathResolver) {
    Map<ObjectPath, BasicModElement> rev = new HashMap<>();
    for (Map.Entry<BasicModElement, ObjectPath> e : copied.entrySet()) {
      task.getCorrespondence().add(ElementDelta.create(pathResolver.fun(e.getValue()), e.getKey()));
      // rev is the inverse of copied, keyed by live path; the root is stored under a null key,
      // which HashMap accepts.
      rev.put(e.getValue(), e.getKey());
    }

    for (ObjectPath e : objects) {
      fillCorrespondence(pathResolver.fun(e), task, copied, rev);
      // copied is checked after the recursive walk, because that walk adds its own matches to
      // copied and they must not also be listed as unmatched.
      for (BasicModElement element : task.getModel().basicTraverser().withRoot(rev.get(e)).filter(BasicModElement.class)) {
        if (!copied.containsKey(element)) {
          task.getCorrespondence().add(ElementDelta.create(null, element));
        }
      }
    }
  }

  /**
   * Walks a live element and its children. An element whose path is already in rev adds no new
   * entry, but its children are still visited. Otherwise its parsed counterpart is looked up
   * through its parents; a match is stored in both maps. Only matches and dependant kinds reach
   * the correspondence add; other unmatched elements end the walk for that branch.
   */
  private static void fillCorrespondence(@Nullable BasicElement element,
                                         final ScriptingAlterTaskBuilder task,
                                         Map<BasicModElement, ObjectPath> copied,
                                         Map<ObjectPath, BasicModElement> rev) {
    if (element == null) return;
    if (!rev.containsKey(ObjectPaths.of(element))) {
      BasicModElement object = (BasicModElement)findObject(element, rev);
      if (object != null) {
        rev.put(ObjectPaths.of(element), object);
        copied.put(object, ObjectPaths.of(element));
      }
      else {
        ObjectKind kind = element.getKind();
        if (!DEPENDANT_OBJECTS.contains(kind)) return;
      }
      task.getCorrespondence().add(ElementDelta.create(element, object));
    }
    for (BasicElement child : element.getChildren()) {
      fillCorrespondence(child, task, copied, rev);
    }
  }

  /**
   * For each file, the first DDL object of the path's kind is paired with that path. Then
   * definition and path climb their parents together while the kinds agree, recording each level
   * in topObjects. For a path schema S / table T, if the table's DAS parent is a schema, both T
   * and S get paths. rootBranch starts as the set of file paths.
   */
  private static void buildFromSql(@NotNull Project project,
                                   @NotNull Function<ObjectPath, BasicElement> pathResolver,
                                   List<Pair<ObjectPath, SqlFile>> objects,
                                   BasicModModel targetModel,
                                   Map<BasicModElement, ObjectPath> copied) {
    List<SqlFile> files = new ArrayList<>(objects.size());
    Map<DasObject, ObjectPath> topObjects = new HashMap<>();
    Set<ObjectPath> rootBranch = new HashSet<>();
    for (Pair<ObjectPath, SqlFile> pair : objects) {
      files.add(pair.second);
      ObjectPath path = pair.first;
      DasObject definition = findObjectDefinition(pair.second, path);
      BasicElement element = pathResolver.fun(path);
      rootBranch.add(path);
      // The loop stops at the first kind mismatch or when either side runs out of parents, so only
      // the matching outer levels are recorded.
      while (definition != null && path != null && definition.getKind() == path.kind) {
        ContainerUtil.putIfNotNull(definition, path, topObjects);
        definition = definition.getDasParent();
        path = path.parent;
        element = element == null ? (path == null ? null : pathResolver.fun(path)) : element.getParent();
      }
    }

    // Called for each parsed object with its source object. It returns true for objects already
    // paired or left unpaired. For newly paired ones it returns whether their path lies in
    // rootBranch.
    SqlPsiFacade.getInstance(project).buildModel(targetModel, files, (targetObject, sourceObject) -> {
      BasicModElement mod = (BasicModElement)targetObject;
      if (copied.containsKey(mod)) return true;

      // Objects outside topObjects are matched through their parent's pairing and the live model.
      // A match is accepted only when its parent path is already in rootBranch. For example,
      // column C of file table T qualifies because T is in rootBranch, and C is then added so its
      // own children can qualify too.
      ObjectPath src = topObjects.get(sourceObject);
      if (src == null) {
        src = findObject(mod, copied, pathResolver);
        if (src != null && !rootBranch.contains(src.parent)) src = null;
        if (src != null) rootBranch.add(src);
      }
      if (src == null) return true;

      // On the first pairing in the model, the live root's properties are copied onto the parsed
      // root once, and the root is stored with a null path to fit the resolver's null-means-root
      // rule.
      BasicModElement root = (BasicModElement)((BasicModMixinElement)mod).getModel().getRoot();
      if (!copied.containsKey(root)) {
        BasicElement srcRoot = Objects.requireNonNull(pathResolver.fun(null));
        BasicMetaUtils.copyProperties(srcRoot, root, true);
        copied.put(root, null);
      }

      BasicElement srcResolved = pathResolver.fun(src);
      // The live element's properties are copied onto the parsed element, and the pair is recorded
      // even when the path no longer resolves.
      if (srcResolved != null) BasicMetaUtils.copyProperties(srcResolved, mod, true);
      copied.put(mod, src);
      return rootBranch.contains(src);
    });
  }

  /**
   * Maps a parsed element to the path of its live counterpart. It uses copied first, then
   * recursively finds the parent's live element and searches that parent's family of the element's
   * kind with ModelUtil.findObject. When no parent can be paired, the result is null.
   */
  @Nullable
  private static ObjectPath findObject(@Nullable BasicElement mod,
                                       Map<? extends BasicElement, ObjectPath> copied,
                                       @NotNull Function<ObjectPath, BasicElement> pathResolver) {
    if (mod == null) return null;
    ObjectPath element = copied.get(mod);
    if (element != null) return element;

    ObjectPath p = findObject(mod.getParent(), copied, pathResolver);
    BasicElement parent = p == null ? null : pathResolver.fun(p);
    Family<?> family = parent == null ? null : parent.familyOf(mod.getKind());
    BasicElement child = family == null ? null : ModelUtil.findObject(family, mod);
    return ObjectPaths.of(child);
  }

  /**
   * Mirror of the method above in the other direction. It maps a live element to its parsed
   * counterpart through rev, keyed by the live element's path, and falls back to a family search
   * under the parent's counterpart.
   */
  @Nullable
  private static BasicElement findObject(@Nullable BasicElement mod, Map<ObjectPath, ? extends BasicElement> copied) {
    if (mod == null) return null;
    BasicElement element = copied.get(ObjectPaths.of(mod));
    if (element != null) return element;

    BasicElement parent = findObject(mod.getParent(), copied);
    Family<?> family = parent == null ? null : parent.familyOf(mod.getKind());
    return family == null ? null : ModelUtil.findObject(family, mod);
  }

  /**
   * Only the kind is compared, so when a file defines several objects of that kind the first one
   * wins.
   */
  @Nullable
  private static DasObject findObjectDefinition(SqlFile file, @NotNull ObjectPath target) {
    return JBIterable.from(file.getDdl()).filter(DasObject.class).filter(DasUtil.byKind(target.kind)).first();
  }

  /**
   * Files with no document, or whose PSI file is not an SqlFile, are dropped without notice, so
   * the result may be shorter than the input.
   */
  @NotNull
  private static List<Pair<ObjectPath, SqlFile>> findObjects(@NotNull Project project, @NotNull Iterable<Pair<ObjectPath, VirtualFile>> files) {
    FileDocumentManager dm = FileDocumentManager.getInstance();
    PsiDocumentManager pdm = PsiDocumentManager.getInstance(project);
    List<Pair<ObjectPath, SqlFile>> objects = new ArrayList<>();
    for (Pair<ObjectPath, VirtualFile> file : files) {
      Document doc = dm.getDocument(file.second);
      SqlFile psiFile = doc == null ? null : (SqlFile)ObjectUtils.tryCast(pdm.getPsiFile(doc), SqlFile.class);
      if (psiFile == null) continue;

      objects.add(Pair.create(file.first, psiFile));
    }
    return objects;
  }

  /**
   * Builds the migration for the files, generates its script, shows a preview when needed, and
   * runs the chosen statements against the data source. The search path comes from the first
   * object path found, which may be null when no file qualifies.
   */
  public static void showMigrationDialog(@NotNull DbDataSource dataSource, @NotNull Iterable<VirtualFile> files) {
    Project project = dataSource.getProject();
    LocalDataSource localDataSource = DbImplUtil.getLocalDataSource(dataSource);
    List<Pair<ObjectPath, VirtualFile>> objects = getObjects(project, files);
    ObjectPath any = JBIterable.from(objects).filterMap(Functions.pairFirst()).first();
    ObjectPath spObject = DbImplUtil.getSearchPathObject(localDataSource.getDbms(), any);
    SearchPath searchPath = DbImplUtil.getAutoSwitchPath(localDataSource, SearchPath.of(spObject));

    ScriptingAlterTask task = null;
    if (any != null) {
      task = buildMigrationTask(project, dataSource, objects, SearchPath.getCurrent(searchPath));
    }

    CompositeText text = null;
    // An empty correspondence means nothing was paired, so text stays null and the preview reports
    // generation failed.
    if (task != null && !task.getCorrespondence().isEmpty()) {
      text = ScriptGenerators.INSTANCE.makeScript(dataSource.getProject(), task).getScript();
    }

    if (text != null) {
      try {
        // any is non-null here, since a non-null text implies a task, and a task is only built
        // when any is non-null. If formatting throws, the unformatted script is kept.
        text = formatCompositeText(project, DbSqlUtil.getSqlDialect(dataSource), any.getDisplayName(), text);
      }
      catch (Throwable th) {
        LOG.warn("Formatting failed", th);
      }
    }
    // The preview is skipped only when the setting asks for it, a script exists, and no fragment
    // carries an error; the dialog may also edit the statements before they run.
    boolean apply = DatabaseSettings.getSettings().skipRefactoringPreview;
    String statements = text == null ? "" : text.getText().toString();
    if (!apply || text == null || JBIterable.from(text.getFragments()).filter(fragment -> fragment.getError() != null).isNotEmpty()) {
      DatabasePreviewDialog dialog = new DatabasePreviewDialog(project, dataSource, searchPath,
                                                               DatabaseBundle.message("dialog.title.object.migration"),
                                                               DatabaseBundle.message("label.scope.script"),
                                                               statements,
                                                               text == null ? Collections.singletonList("Generation failed") : Collections.emptyList(),
                                                               true);
      apply = dialog.showAndGet();
      statements = dialog.getStatement();
    }

    if (apply) {
      DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(project, localDataSource, searchPath)
        .setStatement(statements);
      LoaderContext context = handler.getContext();
      // Each file's object is registered in the handler's loader context, as a DbElement when one
      // is found and as its full path otherwise.
      for (VirtualFile file : files) {
        DbElement item = DbSrcUtils.findDbElement(project, file.getPath(), DbElement.class);
        if (item != null) context.include(item);
        else context.include(DbSrcUtils.getFullPath(file.getPath()));
      }
      final AsyncTask<?> submit = handler.runStatements(false);
      // When this registry flag is set, the source files are reverted on the EDT once the
      // statements task completes. A failed revert is only logged.
      if (Registry.is("database.migration.source.revert.on.success")) {
        submit.apply(AsyncUtil.getEdtExecutor(), x -> {
          try {
            DbSrcUtils.revert(files);
          }
          catch (IOException e) {
            LOG.warn("Failed to revert user changes after refactoring", e);
          }
          return null;
        });
      }
    }
  }

  /**
   * Copies every fragment into a fresh document and guards the ones that must keep their text. It
   * then formats the whole document and rebuilds the markup from the markers' new offsets, so
   * fragment kinds and errors survive reformatting.
   */
  @NotNull
  public static PersistentMarkup formatCompositeText(@NotNull Project project,
                                                     @NotNull SqlLanguageDialect dialect,
                                                     @Nullable String target,
                                                     @NotNull CompositeText text) {
    Document document = new DocumentImpl("", true);
    List<Pair<RangeMarker, CompositeText.Fragment>> ranges = new ArrayList<>();
    boolean doNotFormat = true;
    for (CompositeText.Fragment fragment : text.getFragments()) {
      int start = document.getTextLength();
      // Line separators are normalized because Document text only accepts newline separators.
      document.insertString(start, StringUtil.convertLineSeparators(fragment.getText().toString()));
      int end = document.getTextLength();

      CompositeText.Kind kind = fragment.getKind();
      // COMPACT_DEFINITION fragments inherit the previous fragment's decision, and the flag starts
      // true. For fragments FIXED_TEXT, COMPACT_DEFINITION and then any other kind, the first two
      // are guarded and the third is formatted.
      if (kind != CompositeText.Kind.COMPACT_DEFINITION) {
        doNotFormat = kind == CompositeText.Kind.FIXED_TEXT ||
                      kind == CompositeText.Kind.ORIGINAL_TEXT ||
                      kind == CompositeText.Kind.SPECIFICATION_TEXT;
      }

      RangeMarker marker = doNotFormat ? document.createGuardedBlock(start, end) : document.createRangeMarker(start, end);
      ranges.add(Pair.create(marker, fragment));
    }
    SqlPsiFacade.getInstance(project).format(project, dialect, document);

    PersistentMarkup.Builder builder = new PersistentMarkup.Builder();
    for (Pair<RangeMarker, CompositeText.Fragment> range : ranges) {
      // A fragment whose marker was invalidated by formatting is left out of the result, with a
      // warning naming the target when one is given.
      if (!range.first.isValid()) {
        LOG.warn("Range marker died during formatting" + (target == null ? "" : " of " + target));
        continue;
      }
      builder.add(range.second.getKind(), range.first.getStartOffset(), range.first.getEndOffset(), range.second.getError());
    }

    return builder.build(document.getText());
  }

  /**
   * Returns null when the SQL already has a COMPACT_DEFINITION fragment. Otherwise it asks the
   * DBMS's SqlObjectBuilder for the range from text alone, then from the first parsed object. The
   * range is clipped to the content range, and an empty result becomes null.
   */
  @Nullable
  public static TextRange findCompactDefinitionRange(@NotNull Project project,
                                                     Dbms dbms,
                                                     ObjectPath path,
                                                     CompositeText sql,
                                                     Function<CompositeText, CompositeText> makeParsable) {
    TextRange rg = null;
    if (!ContainerUtil.exists(sql.getFragments(), f -> f.getKind() == CompositeText.Kind.COMPACT_DEFINITION)) {
      SqlObjectBuilder builder = SqlObjectBuilder.EP.forDbms(dbms);
      rg = builder.getCompactDefinition(path, sql, null);
      if (rg == null) {
        TextRange r = sql.getContentRange();
        // Without a content range there is nothing to map a parsed range back to.
        if (r == null) return null;

        PsiObject object = null;
        int offset = 0;
        CompositeText parsable = sql;
        try {
          parsable = makeParsable.fun(sql);
          if (parsable != sql) {
            TextRange pr = parsable.getContentRange();
            if (pr == null) {
              parsable = sql;
            }
            else {
              // makeParsable may move the content, so ranges found in parsable text are shifted
              // back. If content starts at 10 in sql and at 25 in parsable, offset is -15, and a
              // range 30..40 becomes 15..25.
              offset = r.getStartOffset() - pr.getStartOffset();
            }
          }
          SqlFile file = SqlPsiFacade.getInstance(project).createROFile(DbSqlUtil.getSqlDialect(dbms), parsable.getText());
          // ALTER statements are skipped but their children are searched, so an object nested in
          // an ALTER still counts. Any parse failure leaves object null and the method returns
          // null.
          object = SyntaxTraverser.psiTraverser().withRoots(file.getDdl())
            .expandAndSkip(element -> element instanceof SqlAlterStatement)
            .filter(PsiObject.class).first();
        }
        catch (Throwable ignored) {
        }

        if (object != null) {
          rg = builder.getCompactDefinition(path, parsable, object);
          if (rg != null) rg = rg.shiftRight(offset);
        }
      }

      if (rg != null) {
        TextRange content = sql.getContentRange();
        if (content != null) rg = rg.intersection(content);
      }
    }
    return rg == null || rg.isEmpty() ? null : rg;
  }

  /**
   * Prefers the selected files when any of them is a database source file. Otherwise it maps
   * selected DbElements to their source files. The result is never null, but may hold non-source
   * files.
   */
  private static VirtualFile @NotNull [] getMigrationFiles(@NotNull AnActionEvent e) {
    VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    if (files == null || ContainerUtil.find(files, DbSrcUtils::isDbSrcFile) == null) {
      PsiElement[] els = e.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
      if (els != null) {
        files = ContainerUtil.mapNotNull(els, element -> element instanceof DbElement ? DbSrcUtils.findDbSrcFile((DbElement)element, false) : null,
                                         VirtualFile.EMPTY_ARRAY);
      }
    }
    return ObjectUtils.chooseNotNull(files, VirtualFile.EMPTY_ARRAY);
  }

  /**
   * Non-source files and files with no tracked status both report NOT_CHANGED.
   */
  @NotNull
  private static FileStatus getStatus(VirtualFile f, DbSrcFileStatus fileStatus) {
    //noinspection unchecked
    FileStatus status = DbSrcUtils.isDbSrcFile(f) ? fileStatus.getStatus(f).getStatus() : null;
    return status == null ? FileStatus.NOT_CHANGED : status;
  }

  /**
   * Reverts the selected source files to their unedited state; its label turns to forget when
   * every selected file is deleted, unknown or in conflict.
   */
  public static final class RevertAction extends DumbAwareAction {
    public static AnAction getInstance() {
      return ActionManager.getInstance().getAction("DatabaseView.Tools.RevertChanges");
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      VirtualFile[] files = getMigrationFiles(e);
      DbSrcFileStatus fileStatus = DbSrcChangesTracker.getFileStatuses();
      // forget starts true and is ANDed per file, so with no files it would stay true; ANDing with
      // enabled keeps the revert label unless at least one file has changed.
      boolean forget = true;
      boolean enabled = false;
      if (e.getProject() != null) {
        for (VirtualFile file : files) {
          FileStatus status = getStatus(file, fileStatus);
          enabled |= status != FileStatus.NOT_CHANGED;
          forget &= status == FileStatus.DELETED || status == FileStatus.UNKNOWN || status == FileStatus.MERGED_WITH_PROPERTY_CONFLICTS;
        }
      }
      forget &= enabled;

      Supplier<@Nls String> text =
        DatabaseBundle.messagePointer(forget ? "action.DatabaseView.Tools.ForgetChanges.text" : "action.DatabaseView.Tools.RevertChanges.text");
      e.getPresentation().setText(text);
      Supplier<@Nls String> desc = DatabaseBundle.messagePointer(forget ? "action.DatabaseView.Tools.ForgetChanges.description"
                                                                 : "action.DatabaseView.Tools.RevertChanges.description");
      e.getPresentation().setIcon(forget ? AllIcons.Actions.GC : AllIcons.Actions.Rollback);
      e.getPresentation().setDescription(desc);

      e.getPresentation().setEnabled(enabled);
      // On a toolbar the action stays visible but disabled, so the button does not disappear.
      e.getPresentation().setVisible(enabled || "toolbar".equals(e.getPlace()));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      VirtualFile[] files = getMigrationFiles(e);
      if (files.length == 0) return;

      // The revert changes files, so it runs in a write action, and an IOException is reported as
      // an error.
      ApplicationManager.getApplication().runWriteAction((Runnable)() -> {
        try {
          DbSrcUtils.revert(Arrays.asList(files));
        }
        catch (IOException ex) {
          LOG.error(ex);
        }
      });
    }
  }

  /**
   * Opens the migration flow for the selection; enabled only when some selected file is both
   * supported and changed.
   */
  public static final class SubmitAction extends DumbAwareAction {
    public static AnAction getInstance() {
      return ActionManager.getInstance().getAction("DatabaseView.Tools.SubmitChanges");
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      VirtualFile[] files = getMigrationFiles(e);
      DbSrcFileStatus fileStatus = DbSrcChangesTracker.getFileStatuses();
      boolean enabled = e.getProject() != null &&
                        ContainerUtil.find(files, f -> isSupported(f) &&
                                                       getStatus(f, fileStatus) != FileStatus.NOT_CHANGED) != null;

      e.getPresentation().setVisible(enabled || "toolbar".equals(e.getPlace()));
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = Objects.requireNonNull(e.getProject());

      JBIterable<VirtualFile> files = JBIterable.of(getMigrationFiles(e));
      // The data source is looked up from the first file only, and all files are then passed to
      // it; if none is found, nothing happens.
      DbDataSource dataSource = DbImplUtil.findDataSource(project, files.first());
      if (dataSource == null) return;
      showMigrationDialog(dataSource, files);
    }
  }

  /**
   * Shows the diff of each selected changed source file against its tracked state.
   */
  public static final class DiffAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      VirtualFile[] files = getMigrationFiles(e);
      DbSrcFileStatus fileStatus = DbSrcChangesTracker.getFileStatuses();
      boolean enabled = e.getProject() != null && ContainerUtil.find(files, f -> getStatus(f, fileStatus) != FileStatus.NOT_CHANGED) != null;

      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(enabled || "toolbar".equals(e.getPlace()));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Documents are saved and the tracker flushed first, so the changes reflect the latest
      // editor text; files with no change are skipped.
      FileDocumentManager.getInstance().saveAllDocuments();
      VirtualFile[] files = getMigrationFiles(e);
      if (files.length == 0) return;

      DbSrcChangesTracker.flushAndUpdateFiles(Arrays.asList(files));

      List<Change> changes = JBIterable.of(files).filterMap((f) -> DbSrcChangesTracker.getChange(f)).toList();
      if (changes.isEmpty()) return;
      ShowDiffAction.showDiffForChange(e.getProject(), changes);
    }
  }
}
