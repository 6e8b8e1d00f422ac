/*
 * Evaluates debugger expressions in the context of one stack frame of one goroutine, and finds the
 * source range under the cursor that may be evaluated. Text without function calls goes out as a
 * single Eval request. Text with calls is allowed only in the top frame with a known function. It
 * runs as a Call request, and handleCallResult then keeps sending ContinueCall until execution is
 * back at the frame's original function and line with a stack no deeper than before the call. At
 * that point the thread's return values are reported. Call detection parses the text as Go source
 * under a read action.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XStackFrame;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * The frame coordinates are fixed at construction, and every request reuses them, so one evaluator
 * serves exactly one frame.
 */
class DlvExpressionEvaluator extends XDebuggerEvaluator {
  @NotNull private final DlvDebugProcess myProcess;
  @NotNull private final DlvApi.Location myLocation;
  /**
   * Index of the frame within the goroutine's stack; only index 0, the top frame, may evaluate
   * calls.
   */
  private final int myFrameId;
  private final long myGoroutineId;

  DlvExpressionEvaluator(@NotNull DlvDebugProcess process,
                         @NotNull DlvApi.Location location,
                         int frameId,
                         long goroutineId) {
    myProcess = process;
    myLocation = location;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
  }

  @Override
  public void evaluate(@NotNull String expression,
                       @NotNull XEvaluationCallback callback,
                       @Nullable XSourcePosition expressionPosition) {
    // Calls are checked first because they run code in the debuggee and need the frame and
    // function checks below.
    if (hasCalls(expression)) {
      if (myFrameId != 0) {
        callback.errorOccurred(GoBundle.message("go.debugger.cannot.evaluate.call", GoBundle.message("go.debugger.non.top.frame.selected")));
      }
      else if (myLocation.function == null) {
        callback.errorOccurred(GoBundle.message("go.debugger.cannot.evaluate.call", GoBundle.message("go.debugger.missing.current.function")));
      }
      else {
        // The stack is fetched before the call so its depth can later be compared with the stack
        // after the call; a failure here goes straight to the callback.
        myProcess.getStacktrace(myGoroutineId).onError(throwable -> callback.errorOccurred(throwable.getMessage())).thenAsync(stack -> {
          return myProcess.send(new DlvRequest.Call(expression)).thenAsync(value -> {
            return handleCallResult(stack, expression, callback, value);
          }).onError(throwable -> {
            String message = throwable.getMessage();
            // A hint is appended based on a substring of the debugger's error text, telling apart
            // a missing function from a missing method.
            if (message.contains("could not find symbol value for")) {
              message += GoBundle.message("go.debugger.unused.functions.are.not.included.message");
            } else if (message.contains(" has no member ")) {
              message += GoBundle.message("go.debugger.unused.methods.are.not.included.message");
            }
            callback.errorOccurred(message);
          });
        });
      }
    }
    else {
      // Without calls, a single Eval request is enough, and the variable it returns becomes a
      // watch node.
      myProcess.send(new DlvRequest.Eval(expression, myFrameId, myGoroutineId))
        .onSuccess(
          variable -> callback.evaluated(DlvXValue.create(expression, myProcess, null, variable, true, myFrameId, myGoroutineId, AllIcons.Debugger.Watch)))
        .onError(throwable -> callback.errorOccurred(throwable.getMessage()));
    }
  }

  /**
   * Wraps the text as the body of a throwaway function in package a, for example "f(x)" becomes
   * "package a; func a() { f(x)}", then checks only the first statement found for a call; text
   * that yields no statement counts as call-free.
   */
  private boolean hasCalls(@NotNull String expression) {
    // Creating and walking the temporary PSI file needs read access.
    return ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
      @Override
      public Boolean compute() {
        GoFile file = GoElementFactory.createFileFromText(myProcess.getSession().getProject(), "package a; func a() { " + expression + "}");
        GoStatement statement = PsiTreeUtil.findChildOfType(file, GoStatement.class);
        return statement != null && PsiTreeUtil.findChildOfType(statement, GoCallExpr.class) != null;
      }
    });
  }

  @Nullable
  private static PsiElement findElementAt(@Nullable PsiFile file, int offset) {
    return file != null ? file.findElementAt(offset) : null;
  }

  @Nullable
  @Override
  public TextRange getExpressionRangeAtOffset(@NotNull Project project, @NotNull Document document, int offset, boolean sideEffectsAllowed) {
    // A Ref carries the result out of the lambda, and it stays null when no suitable element is
    // found.
    Ref<TextRange> currentRange = Ref.create(null);
    // Committing first makes the PSI match the document text that the offset refers to.
    PsiDocumentManager.getInstance(project).commitAndRunReadAction(() -> {
      try {
        PsiElement elementAtCursor = findElementAt(PsiDocumentManager.getInstance(project).getPsiFile(document), offset);
        // Takes the nearest enclosing expression or variable, constant or parameter definition, so
        // hovering over a name inside a larger expression gives that innermost element.
        GoTypeOwner e = PsiTreeUtil.getParentOfType(elementAtCursor,
                                                    GoExpression.class,
                                                    GoVarDefinition.class,
                                                    GoConstDefinition.class,
                                                    GoParamDefinition.class);
        // When side effects are not allowed, any candidate containing a regular or builtin call is
        // dropped, and null is returned.
        if (!sideEffectsAllowed && containsCalls(e)) {
          e = null;
        }
        if (e != null) currentRange.set(e.getTextRange());
      }
      catch (IndexNotReadyException ignored) {
      }
    });
    return currentRange.get();
  }

  private static boolean containsCalls(@Nullable PsiElement element) {
    // Passing false as strictness lets the element itself match, so a candidate that is itself a
    // call is caught.
    return PsiTreeUtil.findChildOfType(element, GoCallExpr.class, false) != null ||
           PsiTreeUtil.findChildOfType(element, GoBuiltinCallExpr.class, false) != null;
  }

  /**
   * Finishes a call by recursion, passing each new debugger state back into this method. The call
   * counts as done only when the state's location matches the frame's original function name and
   * line and the stack is no deeper than initialStack. For example, with an initial depth of 5, a
   * stop at the same line at depth 6 (a recursive invocation) triggers another ContinueCall.
   */
  @NotNull
  private Promise<Void> handleCallResult(@NotNull List<XStackFrame> initialStack,
                                         @NotNull String expression,
                                         @NotNull XEvaluationCallback callback,
                                         @NotNull DlvApi.DebuggerState state) {
    DlvApi.Location currentLocation = DlvUtil.getCurrentLocation(state);
    boolean inInitialLocation = currentLocation != null &&
                                Objects.equals(getFunctionName(myLocation), getFunctionName(currentLocation)) &&
                                myLocation.line == currentLocation.line;
    if (inInitialLocation) {
      return myProcess.getStacktrace(myGoroutineId).thenAsync(stack -> {
        // A deeper stack at the same place means execution is still inside the call, so it has not
        // yet returned.
        if (stack.size() > initialStack.size()) {
          return myProcess.send(new DlvRequest.ContinueCall()).thenAsync(value -> {
            return handleCallResult(initialStack, expression, callback, value);
          });
        }
        else {
          // A missing thread or a null list becomes an empty list, so the callback still gets a
          // result node.
          DlvApi.Thread thread = state.currentThread;
          List<DlvApi.Variable> returnValues = thread != null ? thread.returnValues : null;
          if (returnValues == null) returnValues = Collections.emptyList();
          callback.evaluated(DlvXValue.createCallResult(expression, returnValues, myProcess, myFrameId, myGoroutineId));
          return Promises.resolvedPromise(null);
        }
      });
    }
    else {
      // Any other location is an intermediate stop inside the call, so it is continued and checked
      // again.
      return myProcess.send(new DlvRequest.ContinueCall()).thenAsync(state1 -> {
        return handleCallResult(initialStack, expression, callback, state1);
      });
    }
  }

  /**
   * Returns null when the location has no function, and Objects.equals above treats two such nulls
   * as equal.
   */
  @Nullable
  private static String getFunctionName(@NotNull DlvApi.Location loc) {
    DlvApi.Function function = loc.function;
    return function != null ? function.name : null;
  }
}
