package com.intellij.database.script;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.function.Function;

/** Helpers of the script models: the walk inside a range, a statement's text with its parameters' values, ... */
public final class ScriptModelUtil {
  /** Set on the parts a large script is read in: the part's number, and where its text starts in the file. */
  public static final Key<Integer> PART_INDEX = Key.create("ScriptModelUtil.PART_INDEX");
  public static final Key<Long> PART_OFFSET = Key.create("ScriptModelUtil.PART_OFFSET");

  public static final Function<ScriptModel.ModelIt<?>, String> TO_TEXT = ScriptModel.ModelIt::text;
  public static final Function<ScriptModel.ModelIt<?>, TextRange> TO_RANGE = ScriptModel.ModelIt::range;
  public static final Function<ScriptModel.ModelIt<?>, Object> TO_OBJECT = ScriptModel.ModelIt::current;

  private ScriptModelUtil() {
  }

  /** What the console runs from the editor: its selection, else the caret's position, else the empty range. */
  public static @NotNull TextRange getSelectionForConsole(@Nullable Editor editor, @NotNull DatabaseSettings.ExecOption option) {
    if (editor == null) return TextRange.EMPTY_RANGE;
    SelectionModel selection = editor.getSelectionModel();
    if (selection.hasSelection()) return new TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
    return new ScriptModel.PositionRange(editor.getCaretModel().getOffset());
  }

  /** The model of the statements that the selection (or the caret's position) covers. */
  public static @NotNull <E> ScriptModel<E> adjustModelForSelection(@NotNull ScriptModel<E> model,
                                                                    @NotNull Document document,
                                                                    @NotNull TextRange selection,
                                                                    @NotNull DatabaseSettings.ExecOption option) {
    return model.subModel(selection);
  }

  /** The range of the console's statements that the editor's selection or caret covers; null where it covers none. */
  public static @Nullable TextRange getSelectedStatementsRange(@NotNull JdbcConsole console,
                                                               @NotNull Editor editor,
                                                               @NotNull DatabaseSettings.ExecOption option) {
    TextRange selection = getSelectionForConsole(editor, option);
    if (!(selection instanceof ScriptModel.PositionRange)) return selection.isEmpty() ? null : selection;
    TextRange result = null;
    for (ScriptModel.StatementIt<?> it : console.getScriptModel().subModel(selection).statements()) {
      result = result == null ? it.range() : result.union(it.range());
    }
    return result;
  }

  /** The walk without the elements that lie wholly outside the range (a caret's empty range keeps what it touches). */
  public static <T> SyntaxTraverser<T> inRange(@NotNull SyntaxTraverser<T> s, @NotNull TextRange range) {
    return s.forceIgnore(e -> e instanceof PsiElement && !((PsiElement)e).getTextRange().intersects(range));
  }

  /**
   * Picks the file itself when the walk finds no statement in it (its text did not parse) and the range covers all
   * of its text but white space: such a selection runs the whole text as one statement.
   */
  public static @NotNull Condition<PsiElement> wholeFileCondition(@NotNull SyntaxTraverser<PsiElement> s,
                                                                  @NotNull TextRange range,
                                                                  @NotNull Condition<? super IElementType> isWhiteSpace,
                                                                  @NotNull Condition<? super PsiElement> isStatement) {
    return e -> {
      if (!(e instanceof PsiFile)) return false;
      for (PsiElement o : s) {
        if (isStatement.value(o)) return false;
      }
      for (PsiElement o : SyntaxTraverser.psiTraverser(e)) {
        if (o.getFirstChild() != null || range.contains(o.getTextRange())) continue;
        ASTNode node = o.getNode();
        if (node == null || !isWhiteSpace.value(node.getElementType())) return false;
      }
      return true;
    };
  }

  /** The statement's text, each of its parameters that the condition does not take given its value from the storage. */
  public static <E> String statementText(@NotNull ScriptModel.StatementIt<E> it,
                                         @Nullable ScriptModel.PStorage storage,
                                         @NotNull Condition<? super ScriptModel.ParamIt<E>> paramCondition) {
    JBIterable<? extends ScriptModel.ParamIt<E>> parameters = it.parameters().filter(p -> !paramCondition.value(p));
    return statementText(storage, parameters, it.text(), it.range().getStartOffset());
  }

  /**
   * The text with each parameter that has a value in the storage replaced by the value; the parameters' ranges are
   * in the coordinates where the text starts at the offset.
   */
  public static String statementText(@Nullable ScriptModel.PStorage storage,
                                     @NotNull JBIterable<? extends ScriptModel.ParamIt<?>> parameters,
                                     @NotNull String text,
                                     int offset) {
    if (storage == null) return text;
    StringBuilder sb = new StringBuilder(text);
    int delta = -offset;
    for (ScriptModel.ParamIt<?> p : parameters) {
      Object value = storage.getValue(p.name());
      if (value == null) continue;
      TextRange range = p.range().shiftRight(delta);
      if (range.getStartOffset() < 0 || range.getEndOffset() > sb.length()) continue;
      String s = String.valueOf(value);
      sb.replace(range.getStartOffset(), range.getEndOffset(), s);
      delta += s.length() - range.getLength();
    }
    return sb.toString();
  }

  /** The parameter's line of text, cut in three: before it, the parameter, after it. */
  public static @NotNull Iterable<String> getRelativeSnippet(@NotNull PsiElement element, @NotNull SyntaxTraverser.Api api) {
    PsiElement root = (PsiElement)api.parents(element).last();
    String text = root.getText();
    TextRange range = element.getTextRange().shiftLeft(root.getTextRange().getStartOffset());
    int lineStart = text.lastIndexOf('\n', range.getStartOffset() - 1) + 1;
    int lineEnd = text.indexOf('\n', range.getEndOffset());
    if (lineEnd < 0) lineEnd = text.length();
    return Arrays.asList(text.substring(lineStart, range.getStartOffset()).stripLeading(),
                         range.substring(text),
                         text.substring(range.getEndOffset(), lineEnd).stripTrailing());
  }

  /** A file whose script is JavaScript (the consoles of document databases run it). */
  public static boolean isJSFile(@Nullable PsiFile file) {
    return file != null && "JavaScript".equals(file.getLanguage().getID());
  }

  public static @Nullable Document getScriptDocument(@NotNull VirtualFile file) {
    return FileDocumentManager.getInstance().getDocument(file);
  }

  public static final class ParamHelper {
    private ParamHelper() {
    }

    /** The name the parameter is stored under: its own text where it names itself; none for an unnamed one. */
    public static @Nullable String getParameterId(@NotNull ScriptModel.ParamIt<?> param, @Nullable String text, @NotNull Document document) {
      return text == null || text.isEmpty() || "?".equals(text) ? null : text;
    }
  }
}
