/*
 * Presents a JPA QL file, or a text range of it, as a ScriptModel whose statements and input
 * parameters are read from a PSI tree. A lazily built SyntaxTraverser over a fresh parse of the
 * document text is the shared source for statements(), parameters() and each statement's own
 * parameters. The whole-file model re-parses when the document's modification stamp changes.
 * Sub-models created by subModel keep the text they captured when they were built. Statement
 * cursors narrow the tree to statements or query expressions inside the range, and parameter
 * cursors narrow it to input parameters and derive their names.
 */
package com.intellij.jpa.engine;

import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.containers.TreeTraversal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlScriptModel extends ScriptModel<PsiElement> {
  private final VirtualFile myVirtualFile;
  private final PsiManager myManager;
  private final Document myDocument;
  private final TextRange myRange;
  /**
   * Cached parse of the document text; read it only through compute() so the staleness check runs.
   */
  private final Computable<SyntaxTraverser<PsiElement>> myScript;

  public QlScriptModel(PsiFile file) {
    // The file must have a document, otherwise construction fails at once; the null range makes
    // this the whole-file model.
    this(file.getManager(), file.getVirtualFile(), ObjectUtils.assertNotNull(FileDocumentManager.getInstance().getDocument(file.getVirtualFile())), null);
  }

  /**
   * Reuses the parent's manager, file and document, so a sub-model sees the same document narrowed
   * to range; a null range gives another whole-file model.
   */
  private QlScriptModel(QlScriptModel model, TextRange range) {
    this(model.myManager, model.myVirtualFile, model.myDocument, range);
  }

  private QlScriptModel(@NotNull PsiManager manager,
                        @NotNull VirtualFile virtualFile,
                        @NotNull Document document,
                        @Nullable TextRange range) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myDocument = document;
    myRange = range;
    myScript = new Computable<SyntaxTraverser<PsiElement>>() {
      final Language lang = ((LanguageFileType)myVirtualFile.getFileType()).getLanguage();
      SyntaxTraverser<PsiElement> ret;
      long timeStamp = myDocument.getModificationStamp();
      CharSequence text = myDocument.getImmutableCharSequence();

      // Sub-models keep the text captured at creation; the whole-file model re-parses after document changes.
      @NotNull
      @Override
      public SyntaxTraverser<PsiElement> compute() {
        // Parses on the first call; after that only a whole-file model re-parses, and only once
        // the document stamp differs from the stamp saved at the last parse.
        if (ret == null || myRange == null && timeStamp != myDocument.getModificationStamp()) {
          // The assignment inside the argument refreshes the captured text for the whole-file
          // model only, so a sub-model always parses its original text.
          ret = scriptDocImpl(lang, myRange != null ? text : (text = myDocument.getImmutableCharSequence()));
          if (myRange == null) {
            timeStamp = myDocument.getModificationStamp();
          }
          return ret;
        }
        else {
          return ret;
        }
      }
    };
  }

  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Override
  public ScriptModel<PsiElement> subModel(@Nullable TextRange range) {
    return new QlScriptModel(this, range);
  }

  @Override
  public JBIterable<? extends StatementIt<PsiElement>> statements() {
    return new SIt(statementsImpl(myScript.compute())).cursor();
  }

  /**
   * For the whole file only QlStatement nodes are returned; for a range, query expressions also
   * count, and the result is clipped to the range.
   */
  private SyntaxTraverser<PsiElement> statementsImpl(SyntaxTraverser<PsiElement> s) {
    if (myRange == null) {
      return s.filter(Conditions.instanceOf(QlStatement.class));
    }
    // A zero-length range such as a caret is walked pre-order, so outer elements come before
    // nested ones; a non-empty selection is walked leaves-first.
    boolean leavesOnly = myRange.getLength() > 0;
    Condition<PsiElement> filter = Conditions.instanceOf(QlStatement.class, QlQueryExpression.class);
    // Widens the result with whatever wholeFileCondition accepts for this range, treating
    // whitespace tokens as ignorable and QlStatement as the statement type.
    Condition<PsiElement> unparsedFileFilter =
      ScriptModelUtil.wholeFileCondition(s, myRange, type -> TokenType.WHITE_SPACE == type, Conditions.instanceOf(QlStatement.class));
    Condition<PsiElement> resultFilter = Conditions.or2(filter, unparsedFileFilter);
    SyntaxTraverser<PsiElement> adjusted = s.regard(filter).filter(resultFilter);
    SyntaxTraverser<PsiElement> ranged = ScriptModelUtil.inRange(adjusted, myRange);
    return ranged.withTraversal(leavesOnly? TreeTraversal.LEAVES_DFS: TreeTraversal.PRE_ORDER_DFS);
  }

  /**
   * Covers the whole cached tree, which scriptDocImpl has already clipped when the range is
   * non-empty.
   */
  public JBIterable<? extends ParamIt<PsiElement>> parameters() {
   return new PIt(myScript.compute().filter(Conditions.instanceOf(QlInputParameter.class))).cursor();
  }

  public TextRange getTextRange() {
    return myRange;
  }

  @Override
  public @NotNull Language getLanguage() {
    return ((LanguageFileType)myVirtualFile.getFileType()).getLanguage();
  }

  @Override
  public <EE> ScriptModel<EE> rawTransform(Function<SyntaxTraverser<PsiElement>, SyntaxTraverser<EE>> transform) {
    // This model cannot be transformed; every call throws.
    throw new UnsupportedOperationException();
  }

  /**
   * Each call builds a new PSI file from the text, so elements from earlier parses are never
   * reused; a null or empty range leaves the traverser unclipped.
   */
  private SyntaxTraverser<PsiElement> scriptDocImpl(Language lang, CharSequence text) {
    boolean inRange = myRange != null && myRange.getLength() > 0;
    SyntaxTraverser<PsiElement> s = SyntaxTraverser.psiTraverser().withRoot(PsiFileFactory.getInstance(myManager.getProject()).createFileFromText(lang, text));
    if (inRange) {
      s = ScriptModelUtil.inRange(s, myRange);
    }
    return s;
  }

  @NotNull
  public List<String> statementType(SIt it) {
    QlQueryExpression query = ObjectUtils.tryCast(it.current(), QlQueryExpression.class);
    QlSelectClause selectClause = query == null ? null : query.getSelectClause();
    if (selectClause != null) {
      List<QlExpression> list = selectClause.getExpressionList();
      List<String> strings = new ArrayList<>(list.size());
      for (QlExpression e : list) {
        if (e instanceof QlAliasDefinition) strings.add(((QlAliasDefinition)e).getName());
        else if (e instanceof QlObjectSelectExpression) {
          QlReferenceExpression ref = ((QlObjectSelectExpression)e).getReferenceExpression();
          strings.add(ref == null ? "object" : ref.getText());
        }
        else strings.add(e.getText());
      }
      return strings;
    }
    return Collections.emptyList();
  }

  /**
   * Adapts a traverser to a ModelItBase cursor; the traverser is kept so subclasses can re-root
   * it, and stop() ends the walk once the iterator runs dry.
   */
  private static class MIt<Self extends MIt<Self>> extends ModelItBase<PsiElement, Self> {
    JBIterator<PsiElement> vIt;

    MIt(SyntaxTraverser<PsiElement> s) {
      traverser = s;
      vIt = JBIterator.from(s.iterator());
    }

    @Override
    protected PsiElement nextImpl() {
      return vIt.hasNext() ? vIt.next() : stop();
    }
  }

  private class SIt extends MIt<SIt> implements StatementIt<PsiElement> {
    SIt(SyntaxTraverser<PsiElement> s) {
      super(s);
    }

    @Override
    public String text(PStorage prevParams, Condition<? super ParamIt<PsiElement>> paramCondition) {
      return ScriptModelUtil.statementText(this, prevParams, paramCondition);
    }

    @Override
    public Object resultType(Object rawResultSet) {
      return statementType(this);
    }

    public JBIterable<? extends ParamIt<PsiElement>> parameters() {
      // Re-roots the traverser at the current statement, so only the parameters inside it are
      // returned.
      return new PIt(traverser.reset().withRoot(current()).filter(Conditions.instanceOf(QlInputParameter.class))).cursor();
    }
  }

  private class PIt extends MIt<PIt> implements ParamIt<PsiElement> {
    PIt(SyntaxTraverser<PsiElement> s) {
      super(s);
    }

    public String displayName() {
      String s = text();
      // A bare "?" has no readable text, so it is shown by its derived name; named or numbered
      // markers are shown as written.
      return "?".equals(s) ? name() : text();
    }

    public Iterable<String> description() {
      return ScriptModelUtil.getRelativeSnippet(current(), traverser.api);
    }

    @Override
    public String name() {
      String text = text();
      if ("?".equals(text)) text = null;
      String id = ScriptModelUtil.ParamHelper.getParameterId(this, text, myDocument);
      // Fallback order is the ParamHelper id, then the marker text, then "? #" plus the start
      // offset shifted by rangeOffset(); a "?" at offset 12 with rangeOffset 100 becomes "? #112".
      return id != null ? id : text != null ? text : "? #" + (range().getStartOffset() + rangeOffset());
    }
  }
}
