// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.openapi.util.NotNullLazyValue;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.util.Collections;
import java.util.List;

/** A frame of the stopped program: its position, scopes and evaluation context. */
public abstract class CallFrameBase implements CallFrame {
  /**
   * Holds a stopped frame's position and evaluation context as given; until scopes are set, its
   * variable scopes are an empty list.
   */
  private final String myFunctionName;
  private final int myLine;
  private final int myColumn;
  private final EvaluateContext myEvaluateContext;
  private boolean myHasOnlyGlobalScope;
  private NotNullLazyValue<List<Scope>> myScopes;

  protected CallFrameBase(String functionName, int line, int column, EvaluateContext evaluateContext) {
    myFunctionName = functionName;
    myLine = line;
    myColumn = column;
    myEvaluateContext = evaluateContext;
  }

  public String getFunctionName() {
    return myFunctionName;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  public EvaluateContext getEvaluateContext() {
    return myEvaluateContext;
  }

  public boolean getHasOnlyGlobalScope() {
    return myHasOnlyGlobalScope;
  }

  protected void setHasOnlyGlobalScope(boolean value) {
    myHasOnlyGlobalScope = value;
  }

  protected void setScopes(NotNullLazyValue<List<Scope>> scopes) {
    myScopes = scopes;
  }

  public List<Scope> getVariableScopes() {
    return myScopes == null ? Collections.emptyList() : myScopes.getValue();
  }

  public Promise<Variable> getReceiverVariable() {
    return Promises.resolvedPromise();
  }

  public Object getEqualityObject() {
    return this;
  }
}
