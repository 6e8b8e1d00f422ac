package com.intellij.database.script;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A script as a console runs it: its statements and its parameters, each walked by a cursor over the script's tree
 * (a file's code model, or what a transform makes of it). A sub-model covers the statements in a range of the text.
 */
public abstract class ScriptModel<E> implements Disposable {
  /** The model of the statements in the range (all of them for none). */
  public abstract ScriptModel<E> subModel(@Nullable TextRange range);

  public abstract JBIterable<? extends StatementIt<E>> statements();

  public abstract JBIterable<? extends ParamIt<E>> parameters();

  /** The language of the script's text. */
  public abstract @NotNull Language getLanguage();

  /** The range this model covers; none for the whole script. */
  public abstract @Nullable TextRange getTextRange();

  /** The file the script was read from; none for a script of no file. */
  public @Nullable VirtualFile getVirtualFile() {
    return null;
  }

  /** Every element of the script; the statements' own elements where the model keeps no tree. */
  public JBIterable<E> everything() {
    return statements().map(ModelIt::current);
  }

  /** The model whose tree is the transformed one. */
  public abstract <EE> ScriptModel<EE> rawTransform(Function<SyntaxTraverser<E>, SyntaxTraverser<EE>> transform);

  @Override
  public void dispose() {
  }

  /** A cursor's current element: the element, its range in the model's text and where that text starts in the file. */
  public interface ModelIt<E> {
    E current();

    /** The current element (as the console's callers name it). */
    default E object() {
      return current();
    }

    @NotNull TextRange range();

    long rangeOffset();

    String text();
  }

  public interface StatementIt<E> extends ModelIt<E> {
    /** The statement's text, each parameter that the condition does not take replaced by its value in the storage. */
    String text(@Nullable PStorage prevParams, @NotNull Condition<? super ParamIt<E>> paramCondition);

    /** What the statement gives: a row type, column names, ... (the model's kind decides). */
    Object resultType(@Nullable Object rawResultSet);

    JBIterable<? extends ParamIt<E>> parameters();

    /** The statement's node type; none for a statement that is no code-model element. */
    default @Nullable IElementType type() {
      E e = current();
      return e instanceof PsiElement ? PsiUtilCore.getElementType((PsiElement)e) : null;
    }
  }

  public interface ParamIt<E> extends ModelIt<E> {
    String name();

    String displayName();

    Iterable<String> description();
  }

  /** The values given to parameters, by parameter name. */
  public interface PStorage {
    @Nullable Object getValue(@NotNull String name);

    void setValue(@NotNull String name, @Nullable Object value);

    static @NotNull PStorage newStorage() {
      Map<String, Object> values = new ConcurrentHashMap<>();
      return new PStorage() {
        @Override
        public @Nullable Object getValue(@NotNull String name) {
          return values.get(name);
        }

        @Override
        public void setValue(@NotNull String name, @Nullable Object value) {
          if (value == null) values.remove(name);
          else values.put(name, value);
        }
      };
    }
  }

  /** The base of the cursors: a walk over the traverser's elements, the cursor itself standing for its current one. */
  public abstract static class ModelItBase<E, Self extends ModelItBase<E, Self>> extends JBIterator<E> implements ModelIt<E> {
    protected SyntaxTraverser<E> traverser;

    /** The walk, each step giving this cursor moved to the next element. */
    @SuppressWarnings("unchecked")
    public JBIterable<Self> cursor() {
      Self self = (Self)this;
      return JBIterable.from(() -> new Iterator<>() {
        @Override
        public boolean hasNext() {
          return self.hasNext();
        }

        @Override
        public Self next() {
          if (!self.advance()) throw new NoSuchElementException();
          return self;
        }
      });
    }

    @Override
    public @NotNull TextRange range() {
      E e = current();
      return e instanceof PsiElement ? ((PsiElement)e).getTextRange() : TextRange.EMPTY_RANGE;
    }

    @Override
    public long rangeOffset() {
      return 0;
    }

    @Override
    public String text() {
      E e = current();
      return e instanceof PsiElement ? ((PsiElement)e).getText() : String.valueOf(e);
    }
  }

  /** A range that covers exactly the statements inside it. */
  public static class StrictRange extends TextRange {
    public StrictRange(@NotNull TextRange range) {
      super(range.getStartOffset(), range.getEndOffset());
    }
  }

  /** A caret position: the statement at it. */
  public static class PositionRange extends TextRange {
    public PositionRange(int offset) {
      super(offset, offset);
    }
  }

  /** The range of a statement the user chose. */
  public static class ChosenRange extends TextRange {
    public ChosenRange(@NotNull TextRange range) {
      super(range.getStartOffset(), range.getEndOffset());
    }
  }
}
