/*
 * Represents a debuggee array as an object value whose children are its elements, named by index.
 * The child list is loaded on demand through a VariablesHost. Its load schedules an
 * AsyncResultCommand on the manager thread. That command reads all element values in one call,
 * wraps each one through the value manager, and resolves the promise with the list.
 */
package com.jetbrains.debugger.jdi;

import com.intellij.util.ThreeState;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.VariablesHost;
import org.jetbrains.debugger.values.ValueType;

public class JdiArray extends JdiObject {

  public JdiArray(@NotNull ArrayReference objectReference, @NotNull JdiValueManager valueManager) {
    super(ValueType.ARRAY, objectReference, valueManager);
  }

  @NotNull
  @Override
  public ArrayReference getReference() {
    return (ArrayReference)super.getReference();
  }

  @NotNull
  @Override
  public ThreeState hasProperties() {
    // Empty arrays report NO, so the node is not expandable; the length is read from the reference
    // on every call.
    return getReference().length() == 0 ? ThreeState.NO : ThreeState.YES;
  }

  @Override
  protected void initChildManager(@NotNull final JdiValueManager valueManager) {
    // Replaces JdiObject's field-based children. This runs from the JdiObject constructor, before
    // any JdiArray constructor body.
    childrenManager = new VariablesHost<JdiValueManager>(valueManager) {
      @NotNull
      @Override
      protected Promise<List<Variable>> load() {
        AsyncPromise<List<Variable>> promise = new AsyncPromise<>();
        valueManager.getManagerThread().schedule(new AsyncResultCommand<List<Variable>>(promise) {
          @Override
          protected void doAction() throws Exception {
            List<Value> values = ((ArrayReference)objectReference).getValues();
            List<Variable> variables = new ArrayList<>(values.size());
            //noinspection ForLoopReplaceableByForEach
            for (int i = 0, size = values.size(); i < size; i++) {
              org.jetbrains.debugger.values.Value value = valueManager.createValue(values.get(i));
              // Element i becomes a variable named by its decimal index, e.g. "0", "1", "2".
              variables.add(new VariableImpl(Integer.toString(i), value, null));
            }

            updateCacheStamp();
            promise.setResult(variables);
          }
        });
        return promise;
      }
    };
  }
}
