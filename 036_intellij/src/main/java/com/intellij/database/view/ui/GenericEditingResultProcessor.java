/*
 * Applies the result of a database object editing dialog, either by executing the generated DDL
 * against the data source or by writing it into a SQL document. The choice follows the settings'
 * final action. process runs processImpl under a background indicator. On the SQL path, getRanges
 * picks target ranges, an optional rename refactoring runs first, then insertStatement writes the
 * text and open shows the file. On the database path, a DatabaseRefactoringHandler gets the
 * statement and a loader context filled with the modified roots, then renames or runs statements
 * asynchronously, reporting back through the provider. update and validate check whether objects
 * map to SQL source elements to enable options or reject replacing DDL.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.ModelTraverserEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.model.Pointer;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.TextRanges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared state is mySettings, a private copy of the dialog settings that the settings panel writes
 * back into, plus the provider, which supplies the context, model, statement and renames and
 * receives success and error callbacks.
 */
public class GenericEditingResultProcessor implements AbstractDbRefactoringDialog.ResultProcessor {
  private final ResultProcessorProvider myProvider;
  protected final TableDialogSettings.Settings mySettings;
  private final @Nullable RangeMarker myInsertPos;
  private final TableDialogSettings myGenSettings;

  public GenericEditingResultProcessor(@NotNull ResultProcessorProvider provider,
                                       @NotNull TableDialogSettings.Settings settings,
                                       @Nullable RangeMarker insertPos) {
    // The settings are copied so edits made in the panel do not change the caller's instance.
    mySettings = new TableDialogSettings.Settings(settings);
    // The project-level rename-in-storage flag overrides whatever the passed settings held.
    mySettings.renameInStorage = DbRenamePsiElementProcessor.getSearchReferencesInStorage(provider.getProject());
    myProvider = provider;
    myInsertPos = insertPos;
    // When the panel changes a setting, the callback stores rename-in-storage back to the project,
    // copies the panel's values into mySettings and notifies the provider so the preview can be
    // regenerated.
    myGenSettings = new TableDialogSettings(settings1 -> {
      DbRenamePsiElementProcessor.setSearchReferencesInStorage(provider.getProject(), settings1.renameInStorage);
      mySettings.assign(settings1);
      myProvider.settingsChanged();
    }, mySettings);
  }

  /**
   * Throws NullPointerException when the context has no data source.
   */
  private @NotNull DbDataSource getDataSource() {
    return Objects.requireNonNull(myProvider.getContext().getDataSource());
  }

  private @NotNull Project getProject() {
    return myProvider.getContext().getProject();
  }

  /**
   * Chooses what the loader context reloads after execution. expandAndSkip descends into nodes for
   * which the predicate is true and yields, without descending, nodes for which it is false. A
   * node is yielded as a root only when it is an update root and has no SQL source element. It is
   * an update root when one of its children has no edited counterpart, meaning it is new, or when
   * it is altered against its counterpart. With no roots, every schema is included.
   */
  private static void fillContext(@NotNull DeModel model, @NotNull LoaderContext context, @Nullable DbDataSource dataSource) {
    JBIterable<DeObject> modifiedRoots = model.traverser()
      .expandAndSkip(node -> {
        DeObject object = node;
        boolean isUpdateRoot = false;
        for (DeObject child : object.getDasChildren(null)) {
          if (!child.hasEdited()) {
            isUpdateRoot = true;
            break;
          }
        }
        if (!isUpdateRoot) {
          DeObject obj = ObjectUtils.tryCast(object, DeObject.class);
          // Light-exported objects are never compared, so they only become update roots through a
          // new child.
          DeObject edited = obj != null && !obj.lightExported ? obj.getEditedDeObject() : null;
          isUpdateRoot = edited != null && obj.isAltered(edited);
        }
        PsiElement element = getSqlElement(object, model.getExportHelper().getContext());
        return !isUpdateRoot || element != null;
      })
      .bfsTraversal();
    if (modifiedRoots.isEmpty()) {
      context.includeAllSchemas();
    }
    else {
      for (DeObject root : modifiedRoots) {
        context.include(root.getPath());
        // Both the path and the underlying element are included, so the context can match the root
        // either way.
        context.include(root.unwrap());
      }
    }
    if (DatabaseSettings.getSettings().trackNamespaces) {
      scheduleIntrospectionScopeUpdate(model, context);
    }
  }

  /**
   * Traverses the top level and the contents of DATABASE nodes only. It keeps namespaces that have
   * no edited counterpart, so only newly created databases and schemas have their paths added to
   * the introspection scope.
   */
  private static void scheduleIntrospectionScopeUpdate(@NotNull DeModel model, @NotNull LoaderContext context) {
    JBIterable<DeNamespace> namespaces = model.traverser()
      .expand(o -> o.getKind() == ObjectKind.DATABASE)
      .filter(DeNamespace.class)
      .filter(n -> !n.hasEdited());
    if (!namespaces.isEmpty()) {
      for (DeNamespace namespace : namespaces) {
        var kind = namespace.getKind();
        if (kind != ObjectKind.DATABASE &&
            kind != ObjectKind.SCHEMA) {
          continue;
        }
        context.getScopeUpdater().toAdd(namespace.getPath());
      }
    }
  }

  @Override
  public @Nullable JComponent getPreviewWidget() {
    // No preview widget is supplied by this processor.
    return null;
  }

  @Override
  public String process() {
    // Runs processImpl synchronously, under a titled background progress indicator when one is
    // needed. The returned string is a notification message on failure, and null otherwise.
    return AsyncTask.withBgIndicatorIfNeeded(AsyncTask.frame(getTitle()), getProject(), null).sync(this::processImpl);
  }

  private @NlsContexts.NotificationContent @Nullable String processImpl() {
    return mySettings.finalAction == TableDialogSettings.Settings.FinalAction.EXEC_IN_DB ? processDb() : processSql();
  }

  protected @NlsContexts.ProgressText String getTitle() {
    return DatabaseBundle.message("progress.text.refactor");
  }

  /**
   * Returns a message only when no insertion place exists. A null withRenames means the user
   * declined to proceed while indexing, so nothing is done and no message is returned.
   */
  private @NlsContexts.NotificationContent String processSql() {
    List<RangeMarker> ranges = getRanges();
    if (ranges.isEmpty()) {
      return DatabaseBundle.message("notification.content.unable.to.find.insertion.place");
    } 
    JBIterable<Pair<PsiElement, String>> renames = myProvider.collectRenames();
    Boolean withRenames = withRenames(renames);
    if (withRenames == null) return null;
    if (withRenames) {
      processWithRenames(renames, ranges);
    }
    else {
      processWithoutRenames(ranges);
    }
    return null;
  }

  /**
   * The first rename seeds the RenameProcessor and the rest are added to it. execute is overridden
   * so the statement is inserted and the file opened only after the renames themselves have been
   * applied. Success is reported from the prepare callback, before execution.
   */
  private void processWithRenames(@NotNull JBIterable<Pair<PsiElement, String>> renames, @NotNull List<RangeMarker> ranges) {
    Pair<PsiElement, String> pair = Objects.requireNonNull(renames.first());
    renames = renames.skip(1);
    RenameProcessor processor = new RenameProcessor(myProvider.getContext().getProject(), pair.first, pair.second, true, true) {
      @Override
      protected void execute(UsageInfo @NotNull [] usages) {
        super.execute(usages);
        WriteCommandAction.runWriteCommandAction(GenericEditingResultProcessor.this.getProject(),
                                                 () -> GenericEditingResultProcessor.this.insertStatement(ranges));
        GenericEditingResultProcessor.this.open(ranges);
      }
    };
    for (Pair<PsiElement, String> rename : renames) {
      processor.addElement(rename.first, rename.second);
    }
    processor.setPreviewUsages(myProvider.isPreviewUsages());
    processor.setPrepareSuccessfulSwingThreadCallback(() -> myProvider.success(true));
    processor.run();
  }

  private void processWithoutRenames(@NotNull List<RangeMarker> ranges) {
    // If insertion fails, the file is not opened and success is not reported.
    if (!insertStatement(ranges)) return;
    open(ranges);
    myProvider.success(true);
  }

  private void open(@NotNull List<RangeMarker> ranges) {
    Project project = myProvider.getContext().getProject();
    // Only the first range's document is opened, because that is where insertStatement puts the
    // statement text.
    VirtualFile file = FileDocumentManager.getInstance().getFile(ranges.get(0).getDocument());
    if (file != null) {
      FileEditorManager.getInstance(project).openFile(file, true, true);
    }
  }

  /**
   * Returns false without editing if there are no ranges or any marker has become invalid.
   * Postponed PSI operations are flushed once per document first, because a blocked document
   * cannot be modified.
   */
  private boolean insertStatement(@NotNull List<RangeMarker> ranges) {
    if (ranges.isEmpty()) return false;
    Set<Document> visited = new HashSet<>();
    for (RangeMarker marker : ranges) {
      if (visited.add(marker.getDocument())) {
        PsiDocumentManager.getInstance(myProvider.getContext().getProject()).doPostponedOperationsAndUnblockDocument(marker.getDocument());
      }
      if (!marker.isValid()) return false;
    }
    WriteCommandAction.runWriteCommandAction(myProvider.getContext().getProject(), () -> {
      String statement = myProvider.statement();
      // Only a trailing ";" is removed, so text such as "ALTER TABLE t ...;" is inserted as "ALTER
      // TABLE t ...".
      statement = StringUtil.trimEnd(statement, ";");
      RangeMarker main = ranges.get(0);
      boolean insertBreak = false;
      // A line break is prepended only for a single empty insertion point with non-blank text
      // before it on its line. For example, a caret right after "SELECT 1;" gives "\n" plus the
      // statement, while a caret on an empty line gives the statement alone.
      if (ranges.size() == 1 && main.getStartOffset() == main.getEndOffset()) {
        int lineStart = main.getDocument().getLineStartOffset(main.getDocument().getLineNumber(main.getStartOffset()));
        insertBreak = !main.getDocument().getText(TextRange.create(lineStart, main.getStartOffset())).matches("\\s*");
      }
      main.getDocument().replaceString(main.getStartOffset(), main.getEndOffset(), (insertBreak ? "\n" : "") + statement);
      // Any further ranges are old DDL fragments that are deleted, so multiple source ranges
      // collapse into the statement placed at the first one.
      for (RangeMarker marker : ranges.subList(1, ranges.size())) {
        marker.getDocument().replaceString(marker.getStartOffset(), marker.getEndOffset(), "");
      }
    });
    return true;
  }

  /**
   * Tries targets in order: with REPLACE_DDL, the source ranges of the modified objects; then the
   * given insert position, if still valid and writable, moved past its enclosing statement; then
   * the end of the model roots' source; then the end of the context's file. Returns an empty list
   * when none of these applies.
   */
  public @NotNull List<RangeMarker> getRanges() {
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL) {
      List<RangeMarker> ranges = getModifiedElementsRanges();
      if (!ranges.isEmpty()) return ranges;
    }
    if (myInsertPos != null && myInsertPos.isValid() && myInsertPos.getDocument().isWritable()) {
      RangeMarker corrected = correctOffset(myInsertPos);
      return Collections.singletonList(ObjectUtils.chooseNotNull(corrected, myInsertPos));
    }
    RangeMarker afterParentRange = getAfterParentRange();
    if (afterParentRange != null) {
      return Collections.singletonList(afterParentRange);
    }
    RangeMarker endOfFile = getEndOfFile();
    return endOfFile != null ? Collections.singletonList(endOfFile) : Collections.emptyList();
  }

  private @NotNull List<RangeMarker> getModifiedElementsRanges() {
    EditorModelBase editorModel = myProvider.getEditor().getModel();
    // The objects come from the preview traverser, so the replaced ranges match the objects the
    // generated DDL covers.
    Map<PsiFile, TextRanges> rangesPerFile = collectRanges(createTraverser(editorModel).traverse()
                                                                .transform(i -> i.object),
                                                            editorModel.getModel());
    Project project = myProvider.getContext().getProject();
    List<RangeMarker> result;
    if (!rangesPerFile.isEmpty()) {
      result = new ArrayList<>();
      for (Map.Entry<PsiFile, TextRanges> entry : rangesPerFile.entrySet()) {
        // Patching widens the ranges over separators and blank gaps before markers are made, so
        // the old statement's ";" is replaced together with its text.
        patch(entry.getKey(), entry.getValue());
        Document document = PsiDocumentManager.getInstance(project).getDocument(entry.getKey());
        // Read-only documents are skipped, and their ranges contribute no markers.
        if (document != null && document.isWritable() && !entry.getValue().isEmpty()) {
          for (TextRange range : entry.getValue()) {
            result.add(document.createRangeMarker(range));
          }
        }
      }
    }
    else {
      result = Collections.emptyList();
    }
    return result;
  }

  /**
   * Returns an empty marker at the end of the first range in the first writable file that holds
   * source for a model root, so new DDL lands just after its parent's definition.
   */
  private @Nullable RangeMarker getAfterParentRange() {
    EditorModelBase editorModel = myProvider.getEditor().getModel();
    Project project = myProvider.getContext().getProject();
    Map<PsiFile, TextRanges> rangesPerFile = collectRanges(editorModel.getModel().getModelRoots(), editorModel.getModel());
    for (Map.Entry<PsiFile, TextRanges> entry : rangesPerFile.entrySet()) {
      patch(entry.getKey(), entry.getValue());
      Document document = PsiDocumentManager.getInstance(project).getDocument(entry.getKey());
      if (document != null && document.isWritable() && !entry.getValue().isEmpty()) {
        TextRange range = entry.getValue().iterator().next();
        int offset = range.getEndOffset();
        return document.createRangeMarker(offset, offset);
      }
    }
    return null;
  }

  /**
   * Unions the source text ranges of each given object and every object below it, grouped by file.
   * The LinkedHashMap keeps files in first-seen order, which decides the file getAfterParentRange
   * picks.
   */
  private Map<PsiFile, TextRanges> collectRanges(@NotNull JBIterable<? extends DeObject> modifiedObjects,
                                                 @NotNull DeModel model) {
    Map<PsiFile, TextRanges> rangesPerFile = new LinkedHashMap<>();
    for (DeObject modifiedObject : modifiedObjects) {
      for (DeObject object : model.traverser().withRoot(modifiedObject)) {
        PsiElement element = getSqlElement(object, myProvider.getContext());
        PsiFile file = element == null ? null : element.getContainingFile();
        if (file != null) {
          TextRanges ranges = rangesPerFile.get(file);
          if (ranges == null) {
            rangesPerFile.put(file, ranges = new TextRanges());
          }
          ranges.union(element.getTextRange());
        }
      }
    }
    return rangesPerFile;
  }

  /**
   * May create the context's file. Returns null when no file or document is available, which
   * leaves getRanges with an empty list.
   */
  private @Nullable RangeMarker getEndOfFile() {
    VirtualFile file = myProvider.getContext().getOrCreateVirtualFile();
    if (file == null) return null;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return null;
    int length = document.getTextLength();
    return document.createRangeMarker(length, length);
  }

  /**
   * Moves the insert point to the end of the SQL statement around it, then past any following
   * separators, comments and whitespace. Returns null when no PSI file, leaf or enclosing
   * statement is found, and getRanges then keeps the original marker.
   */
  private @Nullable RangeMarker correctOffset(@NotNull RangeMarker pos) {
    Project project = Objects.requireNonNull(myProvider.getContext().getProject());
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(pos.getDocument());
    if (file == null) {
      return null;
    }
    PsiElement element = file.findElementAt(pos.getStartOffset());
    if (element == null) {
      return null;
    }
    element = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    if (element == null) {
      return null;
    }
    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(element);
    ParserDefinition definition = dialect == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    if (definition != null) {
      TokenSet skip = TokenSet.orSet(dialect.getStatementSeparators(), definition.getCommentTokens(), definition.getWhitespaceTokens());
      // move past trailing separators, comments and whitespace
      for (PsiElement next; (next = PsiTreeUtil.nextVisibleLeaf(element)) != null && skip.contains(getNodeType(next)); element = next) {
      }
    }
    // Without a dialect or parser definition, the point is the statement's own end offset.
    int offset = element.getTextRange().getEndOffset();
    return pos.getDocument().createRangeMarker(offset, offset);
  }

  private static @Nullable IElementType getNodeType(@Nullable PsiElement el) {
    return el != null && el.getNode() != null ? el.getNode().getElementType() : null;
  }

  /**
   * Fills each gap between ranges that holds only separators or blank text, joining neighbouring
   * statements into one range. Other gaps get only their leading separators and same-line blanks
   * added. Gaps are gathered before any union, so the iteration runs over unchanged ranges. For
   * example, ranges [0,20) and [22,40) separated by "; " merge into [0,40).
   */
  private void patch(@NotNull PsiFile file, @NotNull TextRanges ranges) {
    TokenSet separators = myProvider.getContext().getSqlDialect().getStatementSeparators();
    List<TextRange> patches = new ArrayList<>();
    for (TextRange range : JBIterable.once(ranges.gapIterator())) {
      if (shouldPlumb(file, range, separators)) {
        patches.add(range);
      }
      else {
        TextRange expanded = expand(file, range, separators);
        if (expanded != null) patches.add(expanded);
      }
    }
    patches.forEach(ranges::union);
    // The last range is also extended toward the end of the file, so the final statement's
    // trailing ";" is replaced too.
    TextRange last = JBIterable.once(ranges.revIterator()).first();
    if (last != null) {
      TextRange lastPatch = expand(file, TextRange.create(last.getEndOffset(), file.getTextLength()), separators);
      if (lastPatch != null) ranges.union(lastPatch);
    }
  }

  /**
   * True when every leaf starting inside the range is a statement separator or blank text. This
   * includes the case where no leaf is found at the start.
   */
  private static boolean shouldPlumb(@NotNull PsiFile file, @NotNull TextRange range, @NotNull TokenSet seps) {
    for (PsiElement element = file.findElementAt(range.getStartOffset());
         element != null && element.getTextOffset() < range.getEndOffset();
         element = PsiTreeUtil.nextVisibleLeaf(element)) {
      IElementType type = element.getNode() == null ? null : element.getNode().getElementType();
      if (!seps.contains(type) && !StringUtil.isEmptyOrSpaces(element.getText())) return false;
    }
    return true;
  }

  /**
   * Walks leaves from the range start, consuming separators and blank leaves that contain no
   * newline, and stops at the first other leaf. For a gap ";  \n  CREATE" it covers only ";",
   * because the whitespace leaf holds a newline. Returns null when nothing was consumed.
   */
  private static @Nullable TextRange expand(@NotNull PsiFile file, @NotNull TextRange range, @NotNull TokenSet seps) {
    int expanded = range.getStartOffset();
    PsiElement element = file.findElementAt(range.getStartOffset());
    while (element != null && element.getTextOffset() < range.getEndOffset()) {
      IElementType type = element.getNode() == null ? null : element.getNode().getElementType();
      if (seps.contains(type) || StringUtil.isEmptyOrSpaces(element.getText()) && !element.getText().contains("\n")) {
        expanded = element.getTextRange().getEndOffset();
      }
      else {
        break;
      }
      element = PsiTreeUtil.nextLeaf(element);
    }
    if (expanded == range.getStartOffset()) return null;
    return TextRange.create(range.getStartOffset(), expanded);
  }

  /**
   * Returns a message when the data source cannot be connected to or modified. Otherwise the work
   * continues asynchronously, and its outcome goes to the provider rather than into the return
   * value.
   */
  private @NlsContexts.NotificationContent String processDb() {
    DatabaseEditorContext context = myProvider.getContext();
    if (!DbImplUtil.canConnectTo(context.getDataSource())) {
      return DatabaseBundle.message("notification.content.unable.to.connect.to.data.source");
    }
    else if (!DbImplUtil.canModify(context.getDataSource())) {
      return DatabaseBundle.message("notification.content.unable.to.modify.data.source");
    }
    DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(getProject(), DbImplUtil.getLocalDataSource(getDataSource()), context.getSearchPath())
      .setStatement(myProvider.statement());
    // The context decides what is reloaded after the statements run.
    fillContext(myProvider.getModel(), handler.getContext(), myProvider.getContext().getDataSource());
    DeObject edited = myProvider.getEditor().getModel().getEditedObjects().first();
    // The first edited object, if any, is focused after the reload.
    handler.getContext().setElementToFocus(edited == null ? null : edited.getPath());
    JBIterable<Pair<PsiElement, String>> renames = myProvider.collectRenames();
    Boolean withRenames = withRenames(renames);
    if (withRenames == null) return null;
    if (withRenames) processWithRenames(renames, handler);
    else processWithoutRenames(handler);
    return null;
  }

  /**
   * Three states: false when there are no renames, or when the user chose to proceed without
   * renaming during indexing; null when the user declined; true when the renames should run.
   */
  private @Nullable Boolean withRenames(JBIterable<Pair<PsiElement, String>> renames) {
    if (renames.isEmpty()) return false;
    if (DumbService.isDumb(myProvider.getProject())) {
      if (Messages.YES == MessageDialogBuilder.yesNo(
        DatabaseBundle.message("dialog.title.indexing.in.progress"),
        DatabaseBundle.message("dialog.message.usages.won.t.be.renamed.because.indexing.in.progress.proceed")).show()) {
        return false;
      }
      return null;
    }
    return true;
  }

  @Override
  public @NotNull DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model) {
    // The traverser applies the current settings to the editor model and the provider's model.
    return new ModelTraverserEx(mySettings, model, myProvider.getModel(), myProvider.getContext().getDataSource());
  }

  @Override
  public @Nullable JComponent getSettingsPanel() {
    return myGenSettings.getComponent();
  }

  @Override
  public @NlsActions.ActionText String getCurrentAction() {
    // Returns the button label for the final action, or null for any other action.
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.APPEND_DDL) {
      return DatabaseBundle.message("action.to.editor.text");
    }
    else if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL) {
      return DatabaseBundle.message("action.replace.text");
    }
    else if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.EXEC_IN_DB) {
      return DatabaseBundle.message("action.execute.text");
    }
    else {
      return null;
    }
  }

  @Override
  public void update() {
    // hasNonSql looks only at the edited objects, while hasSql also covers their descendants.
    // Executing in the database is offered when the data source can be connected to and modified,
    // and either some edited object has no SQL source or all edited objects are new.
    JBIterable<? extends DeObject> editedObjects = myProvider.getEditor().getModel().getEditedObjects();
    JBIterable<DeObject> allObjects = myProvider.getModel().traverser().withRoots(editedObjects).traverse();
    boolean hasNonSql     = !editedObjects.filter(o -> !isSql(o)).isEmpty();
    boolean hasSql        = !allObjects.filter(this::isSql).isEmpty();
    boolean dbAvailable   = DbImplUtil.canConnectToAndModify(myProvider.getContext().getDataSource());
    JBIterable<Pair<PsiElement, String>> renames = myProvider.collectRenames();
    myGenSettings.setAvailability(dbAvailable && (hasNonSql || newObjects(editedObjects)), hasSql, !renames.isEmpty());
  }

  @Override
  public ValidationInfo validate() {
    // Replacing DDL is rejected when any object the preview covers has no SQL source element to
    // replace.
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL) {
      JBIterable<DeObject> modified = createTraverser(myProvider.getEditor().getModel()).traverse().transform(i -> i.object);
      boolean allSql = modified.filter(o -> !isSql(o)).isEmpty();
      if (!allSql) {
        return new ValidationInfo(DatabaseBundle.message("dialog.message.unable.to.replace.ddl.for.some.objects.they.are.in.db"));
      }
    }
    return null;
  }

  private boolean isSql(@NotNull DeObject object) {
    DatabaseEditorContext context = myProvider.getContext();
    return getSqlElement(object, context) != null;
  }

  public static @Nullable SqlElement getSqlElement(@Nullable DeObject object, @NotNull DatabaseEditorContext context) {
    return getSqlElement(object == null ? null : object.unwrap(), context);
  }

  /**
   * When the context has a mapping entry for the object, that pointer alone decides the result: it
   * is null if it does not dereference to a SqlElement. Otherwise the data source lookup is used.
   */
  public static @Nullable SqlElement getSqlElement(@Nullable BasicElement object, @NotNull DatabaseEditorContext context) {
    if (object == null) return null;
    Map<? extends DasObject, Pointer<DasObject>> mapping = context.getMapping();
    if (mapping != null) {
      Pointer<DasObject> pointer = mapping.get(object);
      if (pointer != null) {
        return ObjectUtils.tryCast(pointer.dereference(), SqlElement.class);
      }
    }
    return ObjectUtils.tryCast(DbSqlUtil.getSqlSourceElement(context.getDataSource(), object), SqlElement.class);
  }


  /**
   * True when no object has an edited counterpart, which includes an empty iterable.
   */
  private static boolean newObjects(JBIterable<? extends DeObject> objects) {
    return objects.filter(DeObject::hasEdited).isEmpty();
  }

  protected void processWithRenames(@NotNull JBIterable<Pair<PsiElement, String>> renames,
                                    @NotNull DatabaseRefactoringHandler handler) {
    RenameProcessor processor = createRenameProcessor(renames, handler);
    // Success is reported once preparation succeeds, and the handler then runs within the rename
    // processor.
    processor.setPrepareSuccessfulSwingThreadCallback(() -> myProvider.success(true));
    processor.setPreviewUsages(myProvider.isPreviewUsages());
    processor.run();
  }

  protected @NotNull RenameProcessor createRenameProcessor(@NotNull JBIterable<Pair<PsiElement, String>> renames,
                                                           @NotNull DatabaseRefactoringHandler handler) {
    Pair<PsiElement, String> r = renames.first();
    // Callers reach this only after withRenames returned true, so the list is non-empty.
    if (r == null) throw new AssertionError("No renames");
    // The first rename is the primary element and the rest follow, searched in project scope with
    // the comment and text occurrence options from mySettings.
    return new DbRenamePsiElementProcessor.MyRenameProcessor(
      getProject(), r.first, handler,
      r.second, renames.skip(1),
      GlobalSearchScope.projectScope(getProject()),
      mySettings.renameInCommentsAndLiterals, mySettings.renameTextOccurrences);
  }

  protected @NotNull AsyncTask<Boolean> processWithoutRenames(@NotNull DatabaseRefactoringHandler handler) {
    AsyncTask<Boolean> task = handler.runStatements(true)
      .handle().apply(AsyncUtil.getEdtExecutor(), result -> {
        if (result.second != null) {
          if (!AsyncUtil.isCancellation(result.second)) {
            AsyncUtil.addUnhandledError(handler.getErrorHandler(), result.second, handler.getDataSource());
            myProvider.error(handler.getErrorHandler().getSummary(DatabaseBundle.message("notification.content.cancelled")));
          }
          if (handler.isAbortedByUser()) {
            myProvider.success(false);
          }
          throw new ProcessCanceledException();
        }
        myProvider.success(true);
        return result.first;
      });
    return task;
  }

  /**
   * An object without an edited counterpart counts as modified because it is new.
   */
  public static boolean isModified(@NotNull DeObject object) {
    DeObject de = object.getEditedDeObject();
    return de == null || object.isAltered(de);
  }

  public static @NotNull DdlPreview.ObjectAction assignAction(@NotNull DeObject object) {
    // Objects with an edited counterpart get ALTER, and new objects get CREATE.
    return new DdlPreview.ObjectAction(object.hasEdited() ? DdlPreview.ObjectAction.Action.ALTER : DdlPreview.ObjectAction.Action.CREATE, object);
  }

  /**
   * Maps each object to the DDL actions for it, adding a DROP before it for each child of its
   * edited parent table that has been removed. The processed-parents set is state across calls, so
   * drops are emitted once per table for each instance. A reused instance would emit no further
   * drops.
   */
  public static class AppendDroppedSiblings implements Function<DeObject, Iterable<DdlPreview.ObjectAction>> {
    private final Set<DeObject> myProcessedParents = new HashSet<>();
    private final TableDialogSettings.Settings mySettings;

    public AppendDroppedSiblings(@NotNull TableDialogSettings.Settings settings) {
      mySettings = settings;
    }

    @Override
    public Iterable<DdlPreview.ObjectAction> fun(DeObject object) {
      JBIterable<DdlPreview.ObjectAction> res = processParent(object.getParent());
      // Unmodified objects produce only the parent's drops, unless APPEND_DDL with CREATE_ALL_CODE
      // asks for full creation code.
      if (!isModified(object) &&
          (mySettings.finalAction != TableDialogSettings.Settings.FinalAction.APPEND_DDL ||
           mySettings.codeType != TableDialogSettings.Settings.CodeType.CREATE_ALL_CODE)) {
        return res;
      }
      if (mySettings.codeType == TableDialogSettings.Settings.CodeType.ALTER_CODE) {
        return res.append(assignAction(object));
      }
      return res.append(new DdlPreview.ObjectAction(DdlPreview.ObjectAction.Action.CREATE, object));
    }

    private @NotNull JBIterable<DdlPreview.ObjectAction> processParent(@Nullable DeObject object) {
      // Only existing tables can have dropped children.
      if (!(object instanceof DeTable) || !object.hasEdited() || myProcessedParents.contains(object)) return JBIterable.empty();
      myProcessedParents.add(object);
      // Collects the original counterparts of the current children. Original children missing from
      // that set were removed, and each gets a DROP action.
      Set<DeObject> modified = object.getDasChildren(null).filterMap(DeObject::getEditedDeObject).toSet();
      return Objects.requireNonNull(object.getEditedDeObject()).getDasChildren(null)
        .filter(child -> !modified.contains(child))
        .map(child -> new DdlPreview.ObjectAction(DdlPreview.ObjectAction.Action.DROP, child));
    }
  }
}
