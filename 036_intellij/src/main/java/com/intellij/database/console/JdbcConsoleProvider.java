/*
 * Decides whether the element or caret position in an SQL file, or in SQL injected into another
 * file, can be run, and builds a ScriptModel for the text to run. Runner queries go through
 * elementAt and isSqlAtPlace, then findScriptModel, which either uses the host file's model or
 * rebuilds the injected SQL as a standalone file with offset tables for mapping back. The
 * resulting Info is passed to chooseStatements, which picks statements from the execution settings
 * or a popup chooser and hands them to a console. The class also attaches and detaches consoles
 * for virtual files by scanning the project's active consoles, and switches a console's search
 * path only for the duration of one execution.
 */
package com.intellij.database.console;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.unwrap.ScopeHighlighter;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.actions.ShowSqlParametersPanelAction;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.GlobalSessionStateListener;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.settings.DatabaseSettings.ExecOption;
import com.intellij.database.settings.DatabaseSettingsConfigurable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.SearchPath;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.injected.editor.EditorWindow;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.introduce.IntroduceTarget;
import com.intellij.refactoring.introduce.PsiIntroduceTarget;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.Consumer;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.ui.JBUI;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractAction;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcConsoleProvider extends PersistenceConsoleProvider {
  /**
   * The DataContext overloads return no runners unconditionally; all real work happens in the
   * element-based overloads.
   */
  public boolean hasRunners(@NotNull DataContext dataContext) {
    return false;
  }

  @Override
  public boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    PsiFile file = element.getContainingFile();
    // The data-source check runs first, so files with nothing to execute against never pay for the
    // element lookup.
    if (DbImplUtil.getDataSourcesForExec(file, true, false).isEmpty()) {
      return false;
    }
    return isSqlAtPlace(file, elementAt(file, element, editor));
  }

  @NotNull
  public List<Runner> getRunners(@NotNull DataContext dataContext) {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  public List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    PsiFile file = element.getContainingFile();
    PsiElement elementAt = elementAt(file, element, editor);
    if (!isSqlAtPlace(file, elementAt)) return Collections.emptyList();
    // Uses the first configured execution option to build the model that the runners wrap.
    ExecOption execOption = DatabaseSettings.getSettings().execOptions.get(0);
    return DatabaseRunners.createRunners(findScriptModel(file, elementAt, editor, execOption), true);
  }

  @NotNull
  public static JBIterable<JdbcConsole> getRunningConsoles(Project project) {
    return JBIterable.from(JdbcConsole.getActiveConsoles(project));
  }

  @Nullable
  public static Info findScriptModel(@NotNull PsiFile file,
                                     @NotNull PsiElement elementAt,
                                     @Nullable Editor editor,
                                     @NotNull ExecOption execOption) {
    // Returns null unless the place is SQL, either plain or injected, or is inside a JS file.
    if (!isSqlAtPlace(file, elementAt) && !isJSAtPlace(file, editor)) return null;
    TextRange selection = ScriptModelUtil.getSelectionForConsole(editor, execOption);
    Project project = file.getProject();
    DocumentWindow documentWindow = InjectedLanguageUtil.getDocumentWindow(elementAt);
    // The injection branch is taken only when the element lives in a document window and its own
    // containing file is an SqlFile; otherwise the host file's model is used.
    if (documentWindow != null && elementAt.getContainingFile() instanceof SqlFile) {
      return findScriptModelInInjection(project, file, elementAt, editor, selection, documentWindow, execOption);
    }
    else {
      return findScriptModelNoInject(project, file, editor, selection, execOption);
    }
  }

  @Nullable
  public static Info findScriptModelNoInject(@NotNull Project project,
                                             @NotNull PsiFile file,
                                             @Nullable Editor editor,
                                             @NotNull TextRange selectionRange,
                                             @NotNull ExecOption execOption) {
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // With no document or an oversized file there is nothing to model, so null is returned.
    if (document == null) {
      return null;
    }
    VirtualFile virtualFile = file.getVirtualFile();
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file.getVirtualFile())) {
      return null;
    }
    JdbcConsole console = getValidConsole(project, virtualFile);
    // A valid attached console supplies its own script model; otherwise a fresh model is built
    // from the file.
    ScriptModel<PsiElement> model = console != null ? console.getScriptModel() : SqlPsiFacade.getInstance(project).createScriptModel(file);
    ScriptModel<PsiElement> m = ScriptModelUtil.adjustModelForSelection(model, document, selectionRange, execOption);
    // The host file serves as both original and model file, and the null ranger makes the chooser
    // fall back to natural element ranges.
    return new Info(file, file, (EditorEx)editor, m, execOption, null);
  }

  @Nullable
  private static Info findScriptModelInInjection(@NotNull Project project,
                                                 @NotNull PsiFile file,
                                                 @NotNull PsiElement elementAt,
                                                 @Nullable Editor editor,
                                                 @NotNull TextRange selection0,
                                                 @NotNull DocumentWindow documentWindow,
                                                 @NotNull ExecOption execOption) {
    SqlFile sqlFile = ObjectUtils.tryCast(elementAt.getContainingFile(), SqlFile.class);
    if (sqlFile == null) return null;
    // For a host editor the selection is read from the injected editor, so the offsets are in
    // injected-file coordinates; an injected editor or no editor uses the given selection as is.
    TextRange selectionInj =
      !(editor instanceof EditorWindow) && editor != null
      ? EditorUtil.getSelectionInAnyMode(InjectedLanguageUtil.getInjectedEditorForInjectedFile(editor, sqlFile))
      : selection0;
    // Leaves are visited depth first; the arrays get one slot per leaf plus slot 0, which holds
    // the zero start of both coordinate systems.
    SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.psiTraverser().withRoot(sqlFile).withTraversal(TreeTraversal.LEAVES_DFS);
    StringBuilder unescaped = new StringBuilder();
    int count = traverser.traverse().size();
    int[] injectedOffsets = new int[count + 1];
    int[] copyOffsets = new int[count + 1];
    copyOffsets[0] = 0;
    injectedOffsets[0] = 0;
    int i = 1;
    int unescEnd = -1;
    int unescStart = -1;
    for (PsiElement e : traverser) {
      String leafText = InjectedLanguageUtil.getUnescapedLeafText(e, false);
      // Leaves without unescaped text add nothing to the buffer and do not consume a slot.
      if (leafText == null) continue;

      TextRange r = e.getTextRange();
      // Maps the selection start into the unescaped buffer: with 8 characters already collected
      // and a leaf at 10..20, a start of 13 becomes 8 + 13 - 10 = 11. Later matching leaves
      // overwrite earlier values.
      if (r.containsOffset(selectionInj.getStartOffset())) {
        unescStart = unescaped.length() + selectionInj.getStartOffset() - r.getStartOffset();
      }
      if (r.containsOffset(selectionInj.getEndOffset())) {
        unescEnd = unescaped.length() + selectionInj.getEndOffset() - r.getStartOffset();
      }
      unescaped.append(leafText);

      // These paired tables record, for each kept leaf, its end offset in the injected file and
      // the buffer length after it. For leaves at 0..4 and 4..9 with unescaped lengths 3 and 5
      // they become copy [0,3,8] and injected [0,4,9].
      injectedOffsets[i] = r.getEndOffset();
      copyOffsets[i] = unescaped.length();
      i++;
    }
    // If either selection end fell outside every leaf, no model can be built.
    if (unescStart < 0 || unescEnd < 0) return null;
    TextRange selectionRange = TextRange.create(unescStart, unescEnd);
    // The unescaped text becomes a standalone SQL file in the same dialect, and its light virtual
    // file points back to the injected file's virtual file.
    SqlFile subFile = (SqlFile)PsiFileFactory.getInstance(project)
      .createFileFromText("a.sql", sqlFile.getSqlLanguage(), unescaped.toString(), true, false);
    LightVirtualFile subVirtualFile = Objects.requireNonNull((LightVirtualFile)subFile.getVirtualFile());
    subVirtualFile.setOriginalFile(PsiUtilCore.getVirtualFile(sqlFile));
    // A host editor is swapped for the injected editor so that Info.editor works in the same
    // coordinates as the selection.
    if (editor instanceof EditorImpl) {
      editor = InjectedLanguageUtil.getInjectedEditorForInjectedFile(editor, sqlFile);
    }
    ScriptModel<PsiElement> model = SqlPsiFacade.getInstance(project).createScriptModel(subFile);
    ScriptModel<PsiElement> m = ScriptModelUtil.adjustModelForSelection(model, documentWindow, selectionRange, execOption);
    // The ranger translates ranges in the standalone file back to injected-file offsets for
    // highlighting in the chooser.
    return new Info(file, subFile, (EditorEx)editor, m, execOption, (e) -> {
      return calcRangeInInjected((e), copyOffsets, injectedOffsets);
    });
  }

  /**
   * Both ends of the element's range must equal a recorded buffer boundary: with copy [0,3,8] and
   * injected [0,4,9], a range 3..8 maps to 4..9. Any offset that falls inside a leaf causes an
   * IndexOutOfBoundsException.
   */
  @NotNull
  private static TextRange calcRangeInInjected(PsiElement e, int[] copy, int[] injected) {
    TextRange range = e.getTextRange();
    int startIndex = Arrays.binarySearch(copy, range.getStartOffset());
    int endIndex = Arrays.binarySearch(copy, range.getEndOffset());
    if (startIndex >= 0 && endIndex >= 0) {
      return TextRange.create(injected[startIndex], injected[endIndex]);
    }
    throw new IndexOutOfBoundsException(range + " not found in " + Arrays.toString(copy));
  }

  /**
   * Decides what to run from the model's statements, the caret-or-selection state and the
   * execOutside or execInside setting, then passes each chosen model to the consumer. A null hint
   * text means no UI: no error hint is shown and no chooser appears.
   */
  public static void chooseStatements(@NotNull Info info,
                                      @Nullable @NlsContexts.HintText String nothingToRunText,
                                      boolean allowOutsideOption,
                                      @NotNull Consumer<? super ScriptModel<?>> consumer) {
    ExecOption execOption = info.execOption;
    Map<PsiElement, TextRange> map = new LinkedHashMap<>();
    Map<PsiElement, String> textMap = new LinkedHashMap<>();
    for (ScriptModel.StatementIt<PsiElement> it : info.model.statements()) {
      PsiElement object = it.object();
      textMap.put(object, it.text());
      // A statement whose range is already present in the map is skipped, so each range is
      // recorded once, under the first element that had it.
      if (map.containsValue(it.range())) continue;
      long offset = it.rangeOffset();
      // A positive range offset shifts the range right before it is stored as a ChosenRange.
      map.put(object, new ScriptModel.ChosenRange(offset > 0 ? it.range().shiftRight((int)offset) : it.range()));
    }

    // The model counts as being at the caret when its text range is a PositionRange.
    boolean modelAtCaret = info.model.getTextRange() instanceof ScriptModel.PositionRange;
    EvaluationHelper helper = EvaluationHelper.EP.forLanguage(info.model.getLanguage());
    // At the caret, batch blocks and file-level elements do not count as candidates; otherwise
    // only an empty map counts as having nothing to run.
    boolean mapEmptyOrBatches = JBIterable.from(map.keySet())
      .filter(modelAtCaret
              ? Conditions.not(Conditions.or2(Conditions.instanceOf(SqlBatchBlock.class), helper.isFile()))
              : Conditions.alwaysTrue())
      .isEmpty();
    boolean noUI = nothingToRunText == null;
    if (mapEmptyOrBatches) {
      boolean doDefault = true;
      // The outside option applies only when the caller allows it; -1 matches no branch and leads
      // to the default hint.
      int option = allowOutsideOption ? execOption.execOutside : -1;
      TextRange range = info.model.getTextRange();
      ScriptModel<?> m = info.model.subModel(null);
      // When not at the caret, or when the whole model has no statements, only the default hint
      // remains.
      if (!modelAtCaret || m.statements().isEmpty()) {
        // noop
      }
      else if (option == 1) {
        // Option 1 does nothing, and it also suppresses the hint.
        doDefault = false;
      }
      else if (option == 2) {
        consumer.consume(m);
        doDefault = false;
      }
      else if (option == 3) {
        TextRange r = m.statements().transform(ScriptModelUtil.TO_RANGE).last();
        if (r != null && range.getStartOffset() < r.getEndOffset()) {
          TextRange tailRange = TextRange.create(range.getStartOffset(), r.getEndOffset());
          ScriptModel<?> tailModel = m.subModel(tailRange);
          if (!tailModel.statements().isEmpty()) {
            consumer.consume(tailModel);
            doDefault = false;
          }
        }
      }
      if (!doDefault) return;
      if (noUI) return;
      // The hint is posted with invokeLater rather than shown during this call.
      ApplicationManager.getApplication()
        .invokeLater(() -> HintManager.getInstance().showErrorHint(info.editor, nothingToRunText));
    }
    else if (!modelAtCaret) {
      // When the model is not at the caret, all of it runs without asking.
      consumer.consume(info.model);
    }
    else {
      int option = execOption.execInside;
      boolean doDefault = true;

      Condition<PsiElement> isStatement = helper.isStatement();
      // Without UI, option 1 behaves like option 2 and runs the first statement in the reversed
      // map order.
      if (option == 2 || option == 1 && noUI) {
        PsiElement element = JBIterable.from(smallToLarge(map)).filter(isStatement).first();
        consumer.consume(info.model.subModel(map.get(element)));
        doDefault = false;
      }
      else if (option == 3) {
        // Option 3 takes the last statement in the reversed order; option 4 does the same but also
        // accepts batch blocks.
        PsiElement element = JBIterable.from(smallToLarge(map)).filter(isStatement).last();
        consumer.consume(info.model.subModel(map.get(element)));
        doDefault = false;
      }
      else if (option == 4) {
        PsiElement element = JBIterable.from(smallToLarge(map))
          .filter(Conditions.or2(Conditions.instanceOf(SqlBatchBlock.class), isStatement)).last();
        consumer.consume(info.model.subModel(map.get(element)));
        doDefault = false;
      }
      else if (option == 5) {
        // Option 5 runs the whole model.
        consumer.consume(info.model.subModel(null));
        doDefault = false;
      }
      else if (option == 6) {
        // Option 6 runs from the start of the chosen statement to the end of the model file's
        // text.
        PsiElement element = JBIterable.from(smallToLarge(map)).filter(isStatement).last();
        TextRange range = TextRange.create(map.get(element).getStartOffset(), info.file.getTextLength());
        consumer.consume(info.model.subModel(range));
        doDefault = false;
      }
      else if (map.size() == 1) {
        consumer.consume(info.model.subModel(ContainerUtil.getFirstItem(map.values())));
        doDefault = false;
      }
      if (!doDefault) return;
      // The chooser opens only while the editor component is on screen; otherwise nothing runs.
      if (!info.editor.getComponent().isShowing()) return;

      List<IntroduceTarget> targets = ContainerUtil.mapNotNull(smallToLarge(map), element -> new PsiIntroduceTarget(element));
      // Each target is wrapped with the Info's ranger, or the natural ranger if there is none, so
      // highlighted ranges match the editor's coordinates.
      targets = ContainerUtil.map(targets, t -> new MyIntroduceTarget(t, ObjectUtils.notNull(info.ranger, ScopeHighlighter.NATURAL_RANGER)));
      Pass<IntroduceTarget> callback = new Pass<>() {
        @Override
        public void pass(IntroduceTarget target) {
          // The picked target is unwrapped back to its map key, so the run uses the stored
          // ChosenRange rather than the target's display range.
          PsiElement element = (PsiElement)getInnerElement(target);
          if (element == null) return;
          consumer.consume(info.model.subModel(map.get(element)));
        }
      };
      // The first target holding a statement is preselected; index 0 is used when none does.
      PsiElement selection = JBIterable.from(targets).map(t -> (PsiElement)getInnerElement(t)).filter(isStatement).first();
      int sel = selection == null ? 0 : JBIterable.from(targets).indexOf(t -> selection.equals(getInnerElement(t)));
      String linkText = DatabaseBundle.message("statement.chooser.settings.link.text");
      // The link in the chooser opens the database settings page that holds these execution
      // options.
      ActionLink label = new ActionLink(new AbstractAction(linkText) {
        @Override
        public void actionPerformed(ActionEvent e) {
          String message = DatabaseBundle.message("settings.execute.in.console");
          ShowSettingsUtilImpl.showSettingsDialog(info.file.getProject(), DatabaseSettingsConfigurable.CONFIGURABLE_ID, message);
        }
      });
      label.setBorder(JBUI.Borders.empty(1, 2));
      IntroduceTargetChooser
        .showIntroduceTargetChooser(info.editor, targets, callback, DatabaseBundle.message("statement.chooser.header"), label, sel);
    }
  }

  @Nullable
  private static Object getInnerElement(IntroduceTarget target) {
    // A MyIntroduceTarget wrapper is unwrapped once; a lighter AST node target yields its node, a
    // PSI target its place, and any other target yields null.
    if (target instanceof JdbcConsoleProvider.MyIntroduceTarget) target = ((MyIntroduceTarget)target).myDelegate;
    return target instanceof LighterASTNodeIntroduceTarget ? ((LighterASTNodeIntroduceTarget)target).myNode :
           target instanceof PsiIntroduceTarget ? target.getPlace() : null;
  }


  @NotNull
  private static <E> List<E> smallToLarge(@NotNull Map<E, TextRange> map) {
    // Copies the keys in map insertion order and reverses them.
    return ContainerUtil.reverse(new ArrayList<>(map.keySet()));
  }

  /**
   * Both public checks resolve the element from the editor caret alone.
   */
  public static boolean isSqlAtPlace(@Nullable PsiFile file, @Nullable Editor editor) {
    return isSqlAtPlace(file, elementAt(file, null, editor));
  }

  public static boolean isJSAtPlace(@Nullable PsiFile file, @Nullable Editor editor) {
    return isJSAtPlace(file, elementAt(file, null, editor));
  }

  private static boolean isJSAtPlace(@Nullable PsiFile file, @Nullable PsiElement elementAt) {
    // Counts as JS when the element is injected inside a JS file context, or when the file itself
    // is a JS file.
    return isInjected(elementAt) && ScriptModelUtil.isJSFile(PsiTreeUtil.getContextOfType(elementAt, PsiFile.class)) ||
           ScriptModelUtil.isJSFile(file);
  }

  private static boolean isInjected(@Nullable PsiElement elementAt) {
    return elementAt != null && InjectedLanguageUtil.getDocumentWindow(elementAt) != null;
  }

  private static boolean isSqlAtPlace(@Nullable PsiFile file, @Nullable PsiElement elementAt) {
    // Counts as SQL when the element is injected inside an SqlFile context, or when the file is an
    // SqlFile or has the SQL file type.
    return isInjected(elementAt) && PsiTreeUtil.getContextOfType(elementAt, SqlFile.class) != null ||
           file instanceof SqlFile ||
           file != null && file.getFileType() == SqlFileType.INSTANCE;
  }

  @Contract("null, _, _->null; _, null, null->null")
  public static PsiElement elementAt(@Nullable PsiFile file, @Nullable PsiElement element, @Nullable Editor editor) {
    // A null file, or neither an element nor an editor, gives offset -1 and therefore null. When
    // an editor is present, its caret wins over the element.
    int offset = file == null ? -1 : getOffset(element, editor);
    if (offset < 0) return null;
    if (file instanceof SqlFile) {
      PsiElement e = file.findElementAt(offset);
      // If nothing is found at the offset, the previous offset is tried, unless the offset is 0.
      return e == null && offset != 0 ? file.findElementAt(offset - 1) : e;
    }
    // Non-SQL hosts are searched through injected-language lookup without committing documents, so
    // the result may be an element inside injected SQL.
    PsiElement e = InjectedLanguageUtil.findElementAtNoCommit(file, offset);
    return e == null && offset != 0 ? InjectedLanguageUtil.findElementAtNoCommit(file, offset - 1) : e;
  }

  private static int getOffset(@Nullable PsiElement element, @Nullable Editor editor) {
    if (editor != null) return editor.getCaretModel().getOffset();
    if (element != null) return element.getTextRange().getStartOffset();
    return -1;
  }

  public static void doRunQueryInConsole(@NotNull JdbcConsole console, @NotNull Info info) {
    // The callback saves all documents, then gives up if the editor was disposed or the console
    // became invalid, and lets beforeExecuteQueries veto the run.
    chooseStatements(info, DatabaseBundle.message("hint.text.nothing.to.run"), true, (scriptModel) -> {
      FileDocumentManager.getInstance().saveAllDocuments();
      if (Objects.requireNonNull(info.editor).isDisposed()) return;
      if (!console.isValid()) return;
      if (console.beforeExecuteQueries(scriptModel)) {
        VirtualFile file = info.editor.getVirtualFile();
        SearchPath before = null;
        try {
          // Only database virtual files get their source search path applied to the console; the
          // path in use before the switch is remembered.
          if (DbImplUtil.isDatabaseVirtualFile(file)) {
            SearchPath searchPath = DatabaseEditorHelper.dbSrcSearchPath(console.getProject(), file, false);
            searchPath = DbImplUtil.getAutoSwitchPath(console.getDataSource(), searchPath);
            before = ensureSearchPath(console, searchPath);
          }
          console.executeQueries(info.editor, scriptModel, info.execOption);
        }
        finally {
          // Restores the earlier search path even if execution throws; a null value leaves the
          // path unchanged, so other files are unaffected.
          ensureSearchPath(console, before);
        }
      }
    });
  }

  @Nullable
  private static SearchPath ensureSearchPath(@NotNull JdbcConsole console, @Nullable SearchPath searchPath) {
    // Switches only when the requested path differs from the current one, and returns the path
    // that was current before the call so callers can restore it.
    SearchPath currentPath = console.getSearchPath();
    if (searchPath != null && !searchPath.equals(currentPath)) {
      console.switchSchema(searchPath, false);
    }
    return currentPath;
  }

  public static void detachConsole(@NotNull Project project, @NotNull VirtualFile file) {
    // Disposing the console is the whole detach step.
    JdbcConsole console = getConsole(project, file);
    if (console != null) {
      Disposer.dispose(console);
    }
  }

  @Nullable
  public static JdbcConsole attachConsole(@NotNull Project project,
                                          @Nullable DatabaseSession session,
                                          @NotNull VirtualFile file) {
    if (!isItPossibleToAttachConsoleTo(file) || !file.isValid()) {
      return null;
    }
    // The old console's session is captured before it is disposed, so the new console can be built
    // as its replacement.
    JdbcConsole old = getConsole(project, file);
    DatabaseSession oldSession = old == null ? null : old.getSession();
    detachConsole(project, file);
    // A null session only detaches, leaving the file with no console.
    JdbcConsole console = session == null ? null : createConsole(project, session, file, oldSession);
    if (console != null) {
      // A new console gets the saved schema switch scheduled and the parameters panel state
      // migrated from the old console.
      ChooseSchemaAction.scheduleSavedSchemaSwitch(console);
      ShowSqlParametersPanelAction.migrate(old, console);
    }
    // The toolbar is configured for the new console and removed when there is none.
    DatabaseEditorHelper.configureConsoleToolbar(project, console, file);
    if (console == null) {
      DatabaseEditorHelper.removeConsoleToolbar(project, file);
    }
    // The file is reparsed inside a submitted transaction so that its analysis reflects the
    // console change.
    TransactionGuard.submitTransaction(project, () -> {
      FileContentUtilCore.reparseFiles(file);
    });
    return console;
  }

  @NotNull
  private static JdbcConsole createConsole(@NotNull Project project,
                                           @NotNull DatabaseSession session,
                                           @NotNull VirtualFile file,
                                           @Nullable DatabaseSession oldSession) {
    // Builds the console on the session's target data source, bound to the file, and marks it as
    // taking the old session's place.
    return JdbcConsole.newConsole(project).
      fromDataSource(session.getTarget()).
      forFile(file).
      useSession(session).insteadOf(oldSession).
      build();
  }

  public static boolean isItPossibleToAttachConsoleTo(@NotNull VirtualFile file) {
    // Table files and files too large for code insight cannot have a console.
    return !DbImplUtil.isTableFile(file) && !SingleRootFileViewProvider.isTooLargeForIntelligence(file);
  }

  @Nullable
  public static JdbcConsole getValidConsole(@Nullable Project project, @Nullable VirtualFile file) {
    if (project == null || file == null || file.isDirectory()) return null;
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file)) return null;
    JdbcConsole console = getConsole(project, file);
    // A console that exists but is no longer valid is reported as absent.
    return console == null || !console.isValid() ? null : console;
  }

  @Nullable
  public static JdbcConsole getConsole(@NotNull Project project, @NotNull VirtualFile file) {
    // Returns the first active console whose virtual file equals the given file.
    for (JdbcConsole console : JdbcConsole.getActiveConsoles(project)) {
      if (console.getVirtualFile().equals(file)) return console;
    }
    return null;
  }

  @Nullable
  public static DatabaseSession findOrCreateSession(@Nullable Project project, @Nullable VirtualFile file) {
    if (project == null || file == null) {
      return null;
    }
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file)) {
      return null;
    }
    // Sessions come only from saved per-file session info; without it there is no session.
    GlobalSessionStateListener.SavedSession sessionInfo = GlobalSessionStateListener.getSessionInfo(project, file);
    if (sessionInfo == null) return null;
    LocalDataSource dataSource = sessionInfo.getDataSource();
    String sessionTitle = sessionInfo.getSessionName();
    // A non-strict saved session is looked up by getSession, and a strict one by getExactSession,
    // on the same data source and title.
    if (!sessionInfo.getStrict()) {
      return DatabaseSessionManager.getSession(project, dataSource, sessionTitle);
    }
    return DatabaseSessionManager.getExactSession(project, dataSource, sessionTitle);
  }

  /**
   * Carries one run request: originalFile is the host file, while file is the file the model was
   * built from, either the same file or the standalone copy of injected SQL. ranger is null unless
   * offsets must be mapped back from that copy.
   */
  public static class Info {
    public final PsiFile originalFile;
    public final PsiFile file;
    public final ScriptModel<PsiElement> model;
    public final EditorEx editor;
    public final ExecOption execOption;
    public final NotNullFunction<PsiElement, TextRange> ranger;

    public Info(PsiFile originalFile,
                PsiFile file,
                EditorEx editor,
                ScriptModel<PsiElement> model,
                ExecOption execOption, NotNullFunction<PsiElement, TextRange> ranger) {
      this.originalFile = originalFile;
      this.file = file;
      this.model = model;
      this.editor = editor;
      this.execOption = execOption;
      this.ranger = ranger;
    }
  }

  /**
   * Chooser target backed by a lighter AST node: its range comes from the node offsets, it has no
   * PSI place, and it always reports itself valid.
   */
  private static class LighterASTNodeIntroduceTarget implements IntroduceTarget {
    final LighterASTNode myNode;
    final String myText;

    LighterASTNodeIntroduceTarget(@NotNull LighterASTNode node, @NotNull String text) {
      myNode = node;
      myText = text;
    }

    @Override
    @NotNull
    public TextRange getTextRange() {
      return new TextRange(myNode.getStartOffset(), myNode.getEndOffset());
    }

    @Override
    @Nullable
    public PsiElement getPlace() {
      return null;
    }

    @Override
    @NotNull
    public String render() {
      return myText;
    }

    @Override
    public boolean isValid() {
      return true;
    }
  }

  /**
   * Decorates a chooser target so that PSI targets are highlighted through the ranger, while
   * targets without a place keep their own range.
   */
  private static class MyIntroduceTarget implements IntroduceTarget {
    final IntroduceTarget myDelegate;
    final NotNullFunction<PsiElement, TextRange> myRanger;

    MyIntroduceTarget(@NotNull IntroduceTarget delegate, NotNullFunction<PsiElement, TextRange> ranger) {
      myDelegate = delegate;
      myRanger = ranger;
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
      PsiElement place = myDelegate.getPlace();
      return place == null ? myDelegate.getTextRange() : myRanger.fun(place);
    }

    @Override
    @Nullable
    public PsiElement getPlace() {
      return myDelegate.getPlace();
    }

    @NotNull
    @Override
    public String render() {
      // The label collapses every run of whitespace into a single space and is cut to 50
      // characters, with an ellipsis marking the cut.
      return StringUtil.first(myDelegate.render().replaceAll("\\s+", " "), 50, true);
    }

    @Override
    public boolean isValid() {
      return myDelegate.isValid();
    }
  }
}
