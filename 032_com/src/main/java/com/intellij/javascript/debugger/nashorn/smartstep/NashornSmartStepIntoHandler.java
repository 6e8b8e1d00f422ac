/*
 * Smart step into for Nashorn JavaScript: it lists the call expressions on the current line as
 * targets and builds a NashornMethodFilter for the one chosen. findSmartStepTargets checks the
 * line, file and document, then climbs from the first non-blank element to its outermost ancestor
 * that starts on the line. It visits that element and the following siblings that still touch the
 * line, adding one JSSmartStepTarget per call expression in visit order. createMethodFilter turns
 * a target with a resolved function into a filter and returns null otherwise.
 */
package com.intellij.javascript.debugger.nashorn.smartstep;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.actions.JvmSmartStepIntoHandler;
import com.intellij.debugger.actions.SmartStepTarget;
import com.intellij.debugger.engine.MethodFilter;
import com.intellij.javascript.debugger.nashorn.NashornPositionManagerFactory;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.Range;
import com.intellij.util.containers.OrderedSet;
import com.intellij.util.containers.Stack;
import com.intellij.util.text.CharArrayUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NashornSmartStepIntoHandler extends JvmSmartStepIntoHandler {
  public NashornSmartStepIntoHandler() {
  }

  @Override
  public boolean isAvailable(SourcePosition position) {
    // Available only where the position manager factory judges Nashorn applicable.
    return NashornPositionManagerFactory.Companion.isNashornApplicable(position);
  }

  @NotNull
  @Override
  public List<SmartStepTarget> findSmartStepTargets(SourcePosition position) {
    int line = position.getLine();
    // A negative line, or one past the document's last line, yields no targets.
    if (line < 0) {
      return Collections.emptyList();
    } else {
      PsiFile file = position.getFile();
      VirtualFile virtualFile = file.getVirtualFile();
      if (virtualFile == null) {
        return Collections.emptyList();
      } else {
        final Document doc = FileDocumentManager.getInstance().getDocument(virtualFile);
        if (doc == null) {
          return Collections.emptyList();
        } else if (line >= doc.getLineCount()) {
          return Collections.emptyList();
        } else {
          int startOffset = doc.getLineStartOffset(line);
          TextRange lineRange = new TextRange(startOffset, doc.getLineEndOffset(line));
          // Skips spaces and tabs so lookup starts at the first code character; a line starting at
          // offset 100 with four leading spaces looks up offset 104.
          int offset = CharArrayUtil.shiftForward(doc.getCharsSequence(), startOffset, " \t");
          PsiElement element = file.findElementAt(offset);
          // No element, or a compiled element without source, yields no targets.
          if (element != null && !(element instanceof PsiCompiledElement)) {
            // climb to the outermost element that still starts on this line
            while (true) {
              PsiElement psiElement = element.getParent();
              // Stops when there is no parent or the parent's text offset lies before the line
              // start, leaving the outermost element that begins on this line.
              if (psiElement == null || psiElement.getTextOffset() < lineRange.getStartOffset()) {
                // OrderedSet keeps insertion order and drops equal targets.
                final List<SmartStepTarget> targets = new OrderedSet();
                // Lines spanned by the climbed element, from its start offset to its end offset,
                // shared by every target found.
                final Range<Integer> lines = new Range(doc.getLineNumber(element.getTextOffset()), doc.getLineNumber(element.getTextOffset() + element.getTextLength()));
                PsiElementVisitor smartStepStatementVisitor = new JSRecursiveElementVisitor() {
                  final Stack<PsiElement> myContextStack = new Stack();
                  final Stack<String> myParamNameStack = new Stack();
                  private final int myNextLambdaExpressionOrdinal = 0;

                  @Nullable
                  private String getCurrentParamName() {
                    return this.myParamNameStack.isEmpty() ? null : this.myParamNameStack.peek();
                  }

                  @Override
                  public void visitJSStatement(JSStatement statement) {
                    // Statements that do not touch the line are not descended into, so calls on
                    // other lines of a multi-line construct are left out.
                    if (lineRange.intersects(statement.getTextRange())) {
                      super.visitJSStatement(statement);
                    }

                  }

                  @Override
                  public void visitJSCallExpression(JSCallExpression callExpression) {
                    this.myContextStack.push(callExpression);

                    // The target is named by the method expression text; its function may be null,
                    // which createMethodFilter answers with no filter.
                    targets.add(new JSSmartStepTarget(callExpression.getMethodExpression().getText(), callExpression, JSHierarchyUtils.getJSFunction(callExpression), false, lines));

                    try {
                      // Calls nested inside are visited after the outer call, so a(b()) gives a
                      // first, then b.
                      super.visitJSCallExpression(callExpression);
                    } finally {
                      // Popping in finally keeps the stack balanced even if visiting throws.
                      this.myContextStack.pop();
                    }

                  }
                };
                element.accept(smartStepStatementVisitor);

                // Stops at the first sibling outside the line, so only code on this line is
                // scanned.
                for(PsiElement sibling = element.getNextSibling(); sibling != null && lineRange.intersects(sibling.getTextRange()); sibling = sibling.getNextSibling()) {
                  sibling.accept(smartStepStatementVisitor);
                }

                return targets;
              }

              element = psiElement;
            }
          } else {
            return Collections.emptyList();
          }
        }
      }
    }
  }

  @Nullable
  @Override
  protected MethodFilter createMethodFilter(SmartStepTarget stepTarget) {
    if (stepTarget instanceof JSSmartStepTarget) {
      JSFunction function = ((JSSmartStepTarget)stepTarget).getFunction();
      // No filter when the call's function could not be resolved.
      return function != null ? new NashornMethodFilter(function, stepTarget.getCallingExpressionLines()) : null;
    } else {
      // Targets of any other kind get no filter.
      return null;
    }
  }
}
