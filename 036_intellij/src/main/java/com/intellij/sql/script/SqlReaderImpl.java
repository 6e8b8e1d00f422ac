/*
 * Parses an SQL script into a sequence of syntax traversers, splitting a file read from disk into
 * chunks that are parsed one at a time. parseFile parses an open document in one piece; otherwise
 * each iteration opens a reader and hands it to a chunking iterator. In that iterator,
 * prepareBuffer fills a shared text buffer and buildTraverser parses it, keeps the trailing
 * statement in the buffer for the next part, and tags the result with its part index and offset.
 * When a statement does not fit in one chunk, next() doubles the chunk size and retries. The
 * static helpers narrow a traverser to SQL statement nodes.
 */
package com.intellij.sql.script;

import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.script.TooLongStatementException;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlLazyElementTypeImpl;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.text.CharArrayCharSequence;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.util.Conditions.compose;
import static com.intellij.openapi.util.Conditions.equalTo;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_VALUES;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INSERT_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VALUES_EXPRESSION;
import static com.intellij.sql.psi.SqlElementTypes.SQL_DUMMY_BLOCK;

public class SqlReaderImpl {
  /**
   * Per-file user data that overrides the default chunk size; getChunkSize reads it.
   */
  public static final Key<Integer> CUSTOM_CHUNK_SIZE = Key.create("SQL_READER_CHUNK_SIZE_KEY");
  @NotNull
  public static JBIterable<SyntaxTraverser<PsiElement>> parseFile(@NotNull final Project project,
                                                                  @NotNull final Language language,
                                                                  @NotNull final VirtualFile virtualFile,
                                                                  @NotNull final Disposable disposable,
                                                                  @NotNull final EvaluationHelper evaluationHelper) {
    Document document = ScriptModelUtil.getScriptDocument(virtualFile);
    if (document != null) {
      // An in-memory document is parsed whole as a single part, with no chunking and no part index
      // or offset attached.
      return JBIterable.of(evaluationHelper.parse(project, language, document.getCharsSequence(), null));
    }

    // Each call to iterator() opens a new reader on the file, so every iteration reads the file
    // again from its start.
    return new JBIterable<SyntaxTraverser<PsiElement>>() {
      @NotNull
      @Override
      public Iterator<SyntaxTraverser<PsiElement>> iterator() {
        try {
          long length = virtualFile.getLength();
          final InputStreamReader reader = new InputStreamReader(virtualFile.getInputStream(), virtualFile.getCharset());
          Disposable inputDisposable = new Disposable() {
            @Override
            public void dispose() {
              try {
                reader.close();
              }
              catch (Exception e) {
                LOG.warn(e);
              }
            }
          };
          // The reader is closed when the caller's disposable is disposed, or earlier by the
          // iterator once input runs out.
          Disposer.register(disposable, inputDisposable);
          return processSyntaxImpl(project, language, reader, length, getChunkSize(virtualFile), inputDisposable, evaluationHelper);
        }
        catch (IOException ex) {
          throw new RuntimeException(ex);
        }
      }
    };
  }

  private static final Logger LOG = Logger.getInstance(SqlReaderImpl.class);

  private static final int READER_BUF_SIZE =  100 * 1024;
  private static final int PARSER_CHUNK = 1024000;

  /**
   * Returns the CUSTOM_CHUNK_SIZE value stored on the file, or PARSER_CHUNK when none is set.
   */
  private static int getChunkSize(@NotNull VirtualFile file) {
    Integer customChunkSize = CUSTOM_CHUNK_SIZE.get(file);
    return customChunkSize == null ? PARSER_CHUNK : customChunkSize;
  }

  private static Iterator<SyntaxTraverser<PsiElement>>
  processSyntaxImpl(@NotNull final Project project,
                    @NotNull final Language dialect,
                    @NotNull final Reader reader,
                    final long fileSize,
                    int chunkSize,
                    @NotNull Disposable inputDisposable,
                    @NotNull final EvaluationHelper evaluationHelper) {

      return new Iterator<SyntaxTraverser<PsiElement>>() {
        // Read once; it caps how far the chunk size may grow after a statement turns out to be too
        // long.
        final long myMaxMemory = Runtime.getRuntime().maxMemory();
        int myChunkSize = chunkSize;
        StringBuilder text = new StringBuilder(myChunkSize);
        // The read buffer is never larger than the chunk, so one read cannot overshoot a small
        // custom chunk size by more than the chunk itself.
        final char[] buf = new char[Math.min(READER_BUF_SIZE, myChunkSize)];
        final CharArrayCharSequence seq = new CharArrayCharSequence(buf);
        Exception error;
        boolean bufferPrepared;

        // partIndex counts the parts returned so far; partOffset is where the current buffer text
        // begins in the file.
        int partIndex;
        long partOffset;

        @Override
        public boolean hasNext() {
          return bufferPrepared || prepareBuffer();
        }

        @Override
        public SyntaxTraverser<PsiElement> next() {
          if (!hasNext()) throw new NoSuchElementException();
          while (true) {
            try {
              SyntaxTraverser<PsiElement> result = buildTraverser();
              bufferPrepared = false;
              return result;
            }
            catch (TooLongStatementException e) {
              // Growth stops once the chunk is larger than a sixteenth of the maximum heap; below
              // that the size doubles, for example 1024000 to 2048000, and more input is read
              // before parsing again.
              if (myChunkSize > myMaxMemory/16) {
                throw e;
              }
              else {
                LOG.info(e.getMessage());
                LOG.info("increasing parser buffer to: " + StringUtil.formatFileSize(myChunkSize) + " (file size " + StringUtil.formatFileSize(fileSize) +")");
                myChunkSize = myChunkSize*2;
                prepareBuffer();
              }
            }
          }
        }

        @Override
        public void remove() {
          throw new UnsupportedOperationException();
        }

        boolean prepareBuffer() {
          while (true) {
            int read;
            try {
              read = reader.read(buf);
            }
            catch (IOException e) {
              error = e;
              throw new RuntimeException(e);
            }
            // Stops when input ends with text still buffered, or when an append brings the buffer
            // to at least the chunk size; a positive read below the chunk loops for more, and end
            // of input with an empty buffer closes the reader and reports no more parts.
            if (read <= 0 && text.length() > 0 ||
                read > 0 && text.append(seq.subSequence(0, read)).length() >= myChunkSize) {
              break;
            }
            if (read > 0) continue;
            Disposer.dispose(inputDisposable);
            return false;
          }
          bufferPrepared = true;
          return true;
        }

        private SyntaxTraverser<PsiElement> buildTraverser() {
          int startOffset = 0;
          int endOffset;
          // The buffer can only be shorter than the chunk when prepareBuffer stopped at the end of
          // input, so this is the final part.
          boolean isLast = text.length() < myChunkSize;
          String str = text.toString();
          SyntaxTraverser<PsiElement> t = parseImpl(str);
          PsiElement lastToSkip = null;
          if (!isLast) {
            PsiElement lastChild = null;
            JBIterable<PsiElement> it = t.traverse();
            // Keeps only the last element the traverser yields, which is the statement that may be
            // cut off at the chunk's end.
            for (PsiElement e : it) {
              lastChild = e;
            }
            if (lastChild != null && t.api.typeOf(lastChild) == SQL_INSERT_STATEMENT && t.api.rangeOf(lastChild).getStartOffset() == 0) {
              // a single INSERT fills the whole chunk: cut it between its VALUES rows
              SyntaxTraverser<PsiElement> s = t.reset();
              PsiElement valuesExpr = s.filterTypes(Conditions.
                equalTo(SQL_VALUES_EXPRESSION)).traverse().first();
              PsiElement valuesNode = s.filterTypes(equalTo(SQL_VALUES)).traverse().first();
              Condition<PsiElement> isParExpr = compose(s.api.TO_TYPE, equalTo(SQL_PARENTHESIZED_EXPRESSION));
              // Expanding only the VALUES expression itself limits the result to its direct
              // parenthesized rows, not expressions nested inside them.
              JBIterable<PsiElement> exprs = s.withRoot(valuesExpr).expand(Conditions.equalTo(valuesExpr))
                .filter(isParExpr).traverse();
              PsiElement lastExpr = null, prevExpr = null;
              for (PsiElement e : exprs) {
                prevExpr = lastExpr;
                lastExpr = e;
              }
              // At least two rows are required, so that a complete row remains in this part while
              // the last one is carried over.
              if (valuesNode == null || lastExpr == null || prevExpr == null) throw tooLongStatement(t, lastChild);
              lastToSkip = lastExpr;
              // Skips the VALUES keyword and the one character after it, so the kept prefix ends
              // right after that character.
              startOffset = t.api.rangeOf(valuesNode).getEndOffset() + 1;
              // Reparses the text up to the end of the next-to-last row, so this part is a
              // complete INSERT without the possibly truncated last row.
              t = parseImpl(str.substring(0, t.api.rangeOf(prevExpr).getEndOffset()));
            }
            else if (lastChild == null || t.api.rangeOf(lastChild).getStartOffset() == 0) {
              throw tooLongStatement(t, lastChild);
            }
            else {
              lastToSkip = lastChild;
              PsiElement forceIgnore = lastChild;
              // The trailing statement may be truncated, so it is hidden from this part and left
              // in the buffer to be parsed again with the next chunk.
              t = t.forceIgnore(element -> element == forceIgnore);
            }
            endOffset = t.api.rangeOf(lastToSkip).getStartOffset();
            // Removes the consumed text; after a VALUES split this keeps the INSERT prefix and the
            // last row, for example deleting chars 21 to 39 when VALUES ends at 20 and the last
            // row starts at 40.
            text = text.delete(startOffset, endOffset);
          }
          else {
            endOffset = text.length();
            text.setLength(0);
          }
          t.putUserData(ScriptModelUtil.PART_INDEX, partIndex);
          t.putUserData(ScriptModelUtil.PART_OFFSET, partOffset);
          partIndex++;
          // partOffset sums the consumed lengths, giving each part its offset in the file; after a
          // VALUES split it counts up to the start of the carried-over row, excluding the INSERT
          // prefix that is kept in the buffer.
          partOffset += endOffset - startOffset;
          return t;
        }

        @NotNull
        private SyntaxTraverser<PsiElement> parseImpl(String str) {
          SyntaxTraverser<PsiElement> t;
          t = evaluationHelper.parse(project, dialect, str, null);
          return t;
        }

        @NotNull
        private TooLongStatementException tooLongStatement(SyntaxTraverser<PsiElement> t, PsiElement lastChild) {
          // Names the type of the offending element, or "<unknown>" when the chunk yielded no
          // element, along with the chunk size that was exceeded.
          return new TooLongStatementException((lastChild == null ? "<unknown>" : t.api.typeOf(lastChild)) + " statement is longer than " + StringUtil.formatFileSize(
            myChunkSize));
        }
      };
  }

  @NotNull
  public static <E> SyntaxTraverser<E> getStatementTraverser(@NotNull SyntaxTraverser<E> s) {
    // The never-true expand condition keeps the traversal from descending below the statements it
    // finds.
    return getStatementTraverser(s, Conditions.alwaysFalse());
  }

  @NotNull
  public static <E> SyntaxTraverser<E> getStatementTraverser(@NotNull SyntaxTraverser<E> s, @NotNull Condition<? super E> expand) {
    // Dummy blocks are looked through, so their children count as if they belonged to the parent.
    // Only nodes of SQL types are kept, and nodes the expand condition rejects are not descended
    // into, so leaf-first traversal stops at them.
    return s.forceDisregardTypes(equalTo(SQL_DUMMY_BLOCK)).expand(expand)
      .filterTypes(sqlTypesCondition())
      .withTraversal(TreeTraversal.LEAVES_DFS);
  }

  @NotNull
  public static Condition<IElementType> sqlTypesCondition() {
    // Accepts lazy, composite, stub and file element types, but rejects any type marked as
    // external.
    return t -> !(t instanceof IsExternal) && (t instanceof SqlLazyElementTypeImpl || t instanceof SqlCompositeElementType
                                        || t instanceof IStubElementType || t instanceof SqlFileElementType);
  }
}
