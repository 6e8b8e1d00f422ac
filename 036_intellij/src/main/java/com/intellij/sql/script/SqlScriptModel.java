/*
 * Builds the console's script model of an SQL file: the statements that no enclosing statement
 * holds, each with the SqlParameter elements inside it, filtered by an optional text range. A
 * model built from a PsiFile walks that file's tree as its only part, while one built from a
 * VirtualFile gets its parts from SqlReaderImpl.parseFile. Each part may carry a PART_OFFSET by
 * which its element ranges are shifted before they are compared with the range. Sub-models and
 * transformed models reuse the language, helper, parts and file, and are registered with Disposer
 * under the model that made them.
 */
package com.intellij.sql.script;

import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The script model of an SQL file as the console runs it: the file's statements (those that no other statement
 * holds, walked through the blocks that hold statements), each with its parameters, in the part of the text that a
 * range covers. A file that no open document holds is read a part at a time ({@link SqlReaderImpl}).
 */
public class SqlScriptModel extends ScriptTreeModel<PsiElement> {
  /**
   * The private constructor takes no file, so the virtual file is set after delegating; it may be
   * null for a file with no virtual file.
   */
  public SqlScriptModel(@NotNull PsiFile file) {
    this(file.getLanguage(), JBIterable.of(SyntaxTraverser.psiTraverser(file)), null);
    myFile = file.getVirtualFile();
  }

  /**
   * Parsing runs last, after the language is fixed, because parseFile is given that language, this
   * model and the language's helper.
   */
  public SqlScriptModel(@NotNull Project project, @NotNull VirtualFile file, @Nullable Language hostLanguage) {
    this(languageOf(project, file, hostLanguage), null, null);
    myFile = file;
    myParts = SqlReaderImpl.parseFile(project, getLanguage(), file, this, helper(getLanguage()));
  }

  private SqlScriptModel(@NotNull Language language, @Nullable JBIterable<SyntaxTraverser<PsiElement>> parts, @Nullable TextRange range) {
    super(language, parts, range, helper(language));
  }

  /**
   * Picks the PSI file's language when the project has one for the file, else the host language,
   * else Language.ANY.
   */
  private static @NotNull Language languageOf(@NotNull Project project, @NotNull VirtualFile file, @Nullable Language hostLanguage) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile != null ? psiFile.getLanguage() : hostLanguage != null ? hostLanguage : Language.ANY;
  }

  /**
   * With no helper registered for the language, an anonymous EvaluationHelper that overrides
   * nothing is used, so myHelper is never null.
   */
  private static @NotNull EvaluationHelper helper(@NotNull Language language) {
    EvaluationHelper helper = EvaluationHelper.EP.forLanguage(language);
    return helper != null ? helper : new EvaluationHelper() {
    };
  }
}

/** A model over the walks of a script's parts (their elements of any kind; statements and parameters are PSI). */
class ScriptTreeModel<E> extends ScriptModel<E> {
  private final Language myLanguage;
  private final @Nullable TextRange myRange;
  private final EvaluationHelper myHelper;
  /**
   * Null when no parts were given; everything() then returns an empty iterable.
   */
  protected JBIterable<SyntaxTraverser<E>> myParts;
  protected @Nullable VirtualFile myFile;

  protected ScriptTreeModel(@NotNull Language language, @Nullable JBIterable<SyntaxTraverser<E>> parts, @Nullable TextRange range,
                      @NotNull EvaluationHelper helper) {
    myLanguage = language;
    myParts = parts;
    myRange = range;
    myHelper = helper;
  }

  /**
   * The sub-model shares this model's parts and helper but filters by the new range, and is
   * disposed together with this model.
   */
  @Override
  public ScriptModel<E> subModel(@Nullable TextRange range) {
    ScriptTreeModel<E> model = new ScriptTreeModel<>(myLanguage, myParts, range, myHelper);
    model.myFile = myFile;
    Disposer.register(this, model);
    return model;
  }

  @Override
  public JBIterable<E> everything() {
    return myParts == null ? JBIterable.empty() : myParts.flatten(part -> part);
  }

  @Override
  public JBIterable<? extends StatementIt<E>> statements() {
    // Each iteration of the returned iterable creates a fresh Statements walk, so the statements
    // can be walked more than once.
    return JBIterable.from(() -> new Statements().cursor().iterator());
  }

  @Override
  public JBIterable<? extends ParamIt<E>> parameters() {
    // Parameters are collected statement by statement, so only parameters inside top-level
    // statements within the range are listed.
    return statements().flatMap(s -> s.parameters());
  }

  @Override
  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  @Override
  public @Nullable TextRange getTextRange() {
    return myRange;
  }

  @Override
  public @Nullable VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public <EE> ScriptModel<EE> rawTransform(Function<SyntaxTraverser<E>, SyntaxTraverser<EE>> transform) {
    ScriptTreeModel<EE> model = new ScriptTreeModel<>(myLanguage, myParts.map(transform::fun), myRange, myHelper);
    model.myFile = myFile;
    Disposer.register(this, model);
    return model;
  }

  /**
   * An element counts only if the helper takes it for a statement and no ancestor up to the
   * nearest file element is one too: for statement S inside statement B, only B is returned. The
   * upward walk stops at that file element.
   */
  private boolean isStatement(@NotNull Object e) {
    if (!(e instanceof PsiElement) || !myHelper.isStatement().value((PsiElement)e)) return false;
    for (PsiElement p = ((PsiElement)e).getParent(); p != null; p = p.getParent()) {
      if (myHelper.isStatement().value(p)) return false;
      if (myHelper.isFile().value(p)) break;
    }
    return true;
  }

  /**
   * Shifts the element's range by the part's offset first. An empty range acts as a point: range
   * [115,115) keeps a statement at [10,20) with offset 100, since [110,120) contains 115. A
   * non-empty range keeps any shifted range that intersects it, e.g. [115,130).
   */
  private boolean inRange(@NotNull TextRange range, long offset) {
    if (myRange == null) return true;
    TextRange r = range.shiftRight((int)offset);
    return myRange.isEmpty() ? r.containsOffset(myRange.getStartOffset()) : r.intersects(myRange);
  }

  /**
   * Parts without PART_OFFSET are taken to start at offset 0.
   */
  private static long offsetOf(@NotNull SyntaxTraverser<?> part) {
    Long offset = part.getUserData(ScriptModelUtil.PART_OFFSET);
    return offset == null ? 0 : offset;
  }

  /** The walk over the statements of each part in the range. */
  private class Statements extends ModelItBase<E, Statements> implements StatementIt<E> {
    /**
     * The parts iterator is created with the walk, so each walk starts at the first part.
     */
    private final Iterator<SyntaxTraverser<E>> myPartIt = myParts.iterator();
    private Iterator<E> myElements = null;
    private long myOffset;

    /**
     * When the current part runs out, moves to the next, storing its traverser in the inherited
     * field and its offset, then returns the next top-level statement in range; after the last
     * part stop() ends the walk.
     */
    @Override
    protected E nextImpl() {
      while (true) {
        if (myElements == null || !myElements.hasNext()) {
          if (!myPartIt.hasNext()) return stop();
          traverser = myPartIt.next();
          myOffset = offsetOf(traverser);
          myElements = traverser.iterator();
          continue;
        }
        E e = myElements.next();
        if (e != null && isStatement(e) && inRange(((PsiElement)e).getTextRange(), myOffset)) return e;
      }
    }

    @Override
    public long rangeOffset() {
      return myOffset;
    }

    @Override
    public String text(@Nullable PStorage prevParams, @NotNull Condition<? super ParamIt<E>> paramCondition) {
      return ScriptModelUtil.statementText(this, prevParams, paramCondition);
    }

    @Override
    public Object resultType(@Nullable Object rawResultSet) {
      return rawResultSet;
    }

    /**
     * Collects every SqlParameter inside the current statement in tree order, each paired with the
     * current part's offset so its range shifts like the statement's.
     */
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<? extends ParamIt<E>> parameters() {
      PsiElement statement = (PsiElement)current();
      List<ParamCursor<E>> params = new ArrayList<>();
      for (PsiElement e : SyntaxTraverser.psiTraverser(statement)) {
        if (e instanceof SqlParameter) params.add(new ParamCursor<>((E)e, myOffset));
      }
      return JBIterable.from(params);
    }
  }
}


/** A statement's parameter: its text names it (`?` by its place). */
final class ParamCursor<E> implements ScriptModel.ParamIt<E> {
  private final E myElement;
  private final long myOffset;

  ParamCursor(@NotNull E element, long offset) {
    myElement = element;
    myOffset = offset;
  }

  @Override
  public E current() {
    return myElement;
  }

  @Override
  public @NotNull TextRange range() {
    return ((PsiElement)myElement).getTextRange();
  }

  @Override
  public long rangeOffset() {
    return myOffset;
  }

  @Override
  public String text() {
    return ((PsiElement)myElement).getText();
  }

  /**
   * The name keeps any prefix marker; only displayName strips it.
   */
  @Override
  public String name() {
    return text();
  }

  /**
   * Drops one leading ':', '@' or '$' when something follows it: ':id' shows as 'id', while a lone
   * ':' stays as written.
   */
  @Override
  public String displayName() {
    String text = text();
    return text.length() > 1 && (text.charAt(0) == ':' || text.charAt(0) == '@' || text.charAt(0) == '$') ? text.substring(1) : text;
  }

  @Override
  public Iterable<String> description() {
    return ScriptModelUtil.getRelativeSnippet((PsiElement)myElement, SyntaxTraverser.psiApi());
  }
}
