/*
 * Models one suspended Nashorn stack frame for the debugger, built from a JDI frame proxy and the
 * shared value manager. Its scope list holds exactly one local scope. The receiver is loaded
 * lazily on the manager thread from the frame's ":this" local, reusing any value already cached
 * for the same object reference.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.debugger.jdi.LocalVariableProxyImpl;
import com.intellij.debugger.jdi.StackFrameProxyImpl;
import com.intellij.openapi.util.NotNullLazyValue;
import com.jetbrains.debugger.jdi.AsyncResultCommand;
import com.jetbrains.debugger.jdi.JdiValueManager;
import com.sun.jdi.ObjectReference;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.AsyncValueLoader;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.CallFrameBase;
import org.jetbrains.debugger.Scope;
import org.jetbrains.debugger.ScopeType;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueType;

final class NashornCallFrame extends CallFrameBase {
  /**
   * Local variable looked up to find the receiver; its value is published under the plain name
   * "this".
   */
  public static final String THIS_NAME = ":this";

  private final AsyncValueLoader<Variable> receiverVariable;

  private final Object equalityObject;

  NashornCallFrame(@NotNull final JdiValueManager valueManager, @NotNull final StackFrameProxyImpl frame, int rawLocationLine, int rawLocationColumn) {
    super(null, rawLocationLine, rawLocationColumn, new NashornCallFrameEvaluateContext(frame, valueManager));

    // Equality is keyed on the frame proxy's hash code, so frames whose proxies hash alike compare
    // as the same frame.
    equalityObject = Integer.valueOf(frame.hashCode());

    // The scope is built eagerly, and the lazy value below only returns this single-element list.
    final List<Scope> scopesValue = Collections.<Scope>singletonList(new NashornScope(ScopeType.LOCAL, frame, valueManager));

    setHasOnlyGlobalScope(false);
    setScopes(new NotNullLazyValue<List<Scope>>() {
      @NotNull
      @Override
      protected List<Scope> compute() {
        return scopesValue;
      }
    });

    receiverVariable = new AsyncValueLoader<Variable>() {
      @NotNull
      @Override
      protected AsyncPromise<Variable> load(@NotNull final AsyncPromise<Variable> promise) {
        valueManager.getManagerThread().schedule(new AsyncResultCommand<Variable>(promise) {
          @Override
          protected void doAction() throws Exception {
            LocalVariableProxyImpl local = frame.visibleVariableByName(THIS_NAME);
            // A frame without that local resolves the receiver to null rather than failing.
            if (local == null) {
              this.promise.setResult(null);
            }
            else {
              ObjectReference reference = (ObjectReference)frame.getValue(local);

              // Reusing the cached wrapper keeps a single value object per reference, and the
              // value returned by getOrCacheValue, not the new object, is the one kept.
              Value value = valueManager.getCachedValue(reference);
              if (value == null) {
                value = new NashornObject(ValueType.OBJECT, reference, null, frame.threadProxy().getThreadReference(), valueManager);
                value = valueManager.getOrCacheValue(reference, value);
              }
              this.promise.setResult(new VariableImpl("this", value, null));
            }
          }
        });
        return promise;
      }
    };
  }

  @NotNull
  @Override
  public Promise<Variable> getReceiverVariable() {
    // Delegates to the lazy loader, which schedules the receiver lookup built in the constructor.
    return receiverVariable.get();
  }

  @NotNull
  @Override
  public Object getEqualityObject() {
    return equalityObject;
  }
}
