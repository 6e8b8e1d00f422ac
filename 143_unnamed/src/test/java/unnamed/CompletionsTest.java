/*
 * Checks that Completions.runCompletion, given an argument element and an insertion context, moves
 * the caret one character before the element's end and registers exactly one runnable to run
 * later. Hand-made caret, editor and context objects record these calls instead of acting on them,
 * and the test then inspects the records.
 */
package unnamed;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CompletionsTest {
  @Test
  void movesCaretBeforeLastCharacterAndDefersCompletion() {
    // Each caret move is recorded in order, so the test can check both the target offset and that
    // no other move happened.
    List<Integer> moves = new ArrayList<>();
    List<Runnable> later = new ArrayList<>();
    CaretModel caret = new CaretModel() {
      @Override
      public void moveToOffset(int offset) {
        moves.add(offset);
      }
    };
    Editor editor = new Editor() {
      @Override
      public CaretModel getCaretModel() {
        return caret;
      }
    };
    InsertionContext context = new InsertionContext() {
      @Override
      public Editor getEditor() {
        return editor;
      }

      @Override
      public void setLaterRunnable(Runnable runnable) {
        later.add(runnable);
      }
    };
    PsiElement argument = new PsiElement() {
      @Override
      public TextRange getTextRange() {
        // End offset 15 makes the expected caret position 15 - 1 = 14, just before the range's
        // last character.
        return new TextRange(10, 15);
      }
    };

    Completions.runCompletion(argument, context);

    // List.of(14) fails on any extra or missing move; the deferred runnable is only counted, never
    // run, so what it does is not checked here.
    assertEquals(List.of(14), moves);
    assertEquals(1, later.size());
  }
}
