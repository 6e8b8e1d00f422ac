/*
 * Shows a JavaScript array from a Nashorn program under the JDI debugger as an ArrayValue whose
 * elements are loaded once and then reused. Loading runs on the debugger manager thread. A helper
 * returns one descriptor object per element, and each descriptor is read into a field map, turned
 * into a value and wrapped in a variable named by its index. A shared static promise manager keeps
 * the loaded list for each array. It reloads the list when the value manager's cache stamp no
 * longer matches the stamp recorded at the end of the last successful load.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.debugger.engine.SuspendContextImpl;
import com.intellij.debugger.engine.events.DebuggerContextCommandImpl;
import com.jetbrains.debugger.jdi.JdiValueManager;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.PromiseManager;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.values.ArrayValue;
import org.jetbrains.debugger.values.IndexedVariablesConsumer;
import org.jetbrains.debugger.values.ValueType;

final class NashornArray extends NashornObject implements ArrayValue {
  private volatile Promise<List<? extends Variable>> indexedVariables;
  /**
   * Cache stamp of the value manager at the moment the last load finished, or -1 before any load.
   * It is written on the manager thread and read by isUpToDate from other threads.
   */
  private volatile int indexedVariableCacheStamp = -1;

  private final int length;

  NashornArray(int length, @NotNull ObjectReference objectReference, @Nullable String valueString, @NotNull ThreadReference threadReference,
               @NotNull JdiValueManager valueManager) {
    super(ValueType.ARRAY, objectReference, valueString, threadReference, valueManager);

    this.length = length;
  }

  @Override
  public int getLength() {
    return length;
  }

  @NotNull
  @Override
  public Promise<?> getIndexedProperties(int offset, int limit, int bucketThreshold, @NotNull final IndexedVariablesConsumer consumer,
                                            @Nullable ValueType expectedMemberType) {
    // Gets the cached or freshly loaded list from INDEXED_VARIABLES_LOADER. The list reaches the
    // consumer only if the consumer is not obsolete when the promise resolves, and the returned
    // promise completes either way.
    return INDEXED_VARIABLES_LOADER.get(this).onSuccess(data -> {
      if (!consumer.isObsolete()) {
        consumer.consumeVariables(data);
      }
    });
  }

  @NotNull
  private AsyncPromise<List<Variable>> loadIndexedVariables() {
    final AsyncPromise<List<Variable>> promise = new AsyncPromise<>();
    final JdiValueManager valueManager = getChildrenManager().valueManager;
    valueManager.getManagerThread().schedule(new DebuggerContextCommandImpl(valueManager.getDebugProcess().getDebuggerContext()) {
      @Override
      public void threadAction(@NotNull SuspendContextImpl suspendContext) {
        try {
          final NashornDebuggerSupportWrapper debuggerSupport = NashornDebuggerSupportWrapper.get(threadReference, valueManager, getDebuggerContext().createEvaluationContext());
          // Requests descriptors for indices from 0 up to the stored length. From here on, the
          // number of entries actually returned, not the field, sizes the result.
          ArrayReference values = debuggerSupport.getIndexedValues(objectReference, threadReference, 0, length);
          int length = values.length();
          if (length == 0) {
            // The stamp is recorded before the result is set, so code reacting to the result
            // already sees the list as up to date.
            indexedVariableCacheStamp = valueManager.getCacheStamp();
            promise.setResult(Collections.<Variable>emptyList());
          }
          else {
            Variable[] variables = new Variable[length];
            List<com.sun.jdi.Value> valueDescriptors = values.getValues();
            for (int i = 0, size = valueDescriptors.size(); i < size; i++) {
              ObjectReference valueDescriptor = (ObjectReference)valueDescriptors.get(i);
              Map<Field, com.sun.jdi.Value> fieldToValue = debuggerSupport.getValues(valueDescriptor);
              org.jetbrains.debugger.values.Value value = createValue(threadReference, valueManager, debuggerSupport, fieldToValue);
              // The variable name comes from the index stored in the descriptor, not from the loop
              // position i.
              variables[i] = new VariableImpl(Integer.toString(debuggerSupport.getIndex(fieldToValue)), value, null);
            }
            indexedVariableCacheStamp = valueManager.getCacheStamp();
            promise.setResult(Arrays.asList(variables));
          }
        }
        catch (Exception e) {
          // Any failure in the JDI calls rejects the promise instead of escaping from the manager
          // thread command.
          promise.setError(e);
        }
      }
    });
    return promise;
  }

  private static final PromiseManager<NashornArray, List<Variable>> INDEXED_VARIABLES_LOADER =
    new PromiseManager<NashornArray, List<Variable>>(NashornArray.class) {
      @Override
      public boolean isUpToDate(@NotNull NashornArray host, @NotNull List<Variable> data) {
        // A list is stale once the stamp has moved since the last load: for example, stamp 7
        // recorded and current stamp 8 means isUpToDate is false and load runs again.
        return host.getChildrenManager().valueManager.getCacheStamp() == host.indexedVariableCacheStamp;
      }

      @NotNull
      @Override
      public Promise<List<Variable>> load(@NotNull NashornArray host) {
        return host.loadIndexedVariables();
      }
    };
}
