/*
 * Presents a Nashorn script object to the JVM debugger as an object value whose properties load
 * lazily. When its children host loads, it schedules a command on the debugger manager thread,
 * which calls loadVariables with a fresh evaluation context and completes a promise with the list
 * or the failure. loadVariables asks the NashornDebuggerSupportWrapper for the parent's property
 * descriptors, reads each descriptor's fields and turns them into named variables through
 * createValue. createValue maps the reported type index either to a primitive value or to an
 * object, array or function value, reusing a value already cached in the value manager for the
 * same reference.
 */
package com.intellij.javascript.debugger.nashorn;

import com.intellij.debugger.engine.SuspendContextImpl;
import com.intellij.debugger.engine.events.DebuggerContextCommandImpl;
import com.intellij.debugger.engine.evaluation.EvaluationContext;
import com.jetbrains.debugger.jdi.JdiValueManager;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.VariablesHost;
import org.jetbrains.debugger.values.ObjectValueBase;
import org.jetbrains.debugger.values.PrimitiveValue;
import org.jetbrains.debugger.values.ValueType;

class NashornObject extends ObjectValueBase<JdiValueManager> {
  /**
   * Remote object whose properties are listed when the children are first loaded.
   */
  protected final ObjectReference objectReference;
  /**
   * Display text passed in by the creator; may be null and is returned unchanged by
   * getValueString.
   */
  private final String valueString;
  protected final ThreadReference threadReference;
  /**
   * Built once in the constructor; its load runs only when the host asks for children.
   */
  private final VariablesHost<JdiValueManager> childrenManager;

  @NotNull
  @Override
  protected VariablesHost<JdiValueManager> getChildrenManager() {
    VariablesHost<JdiValueManager> childrenManager = this.childrenManager;
    return childrenManager;
  }

  NashornObject(@NotNull ValueType type, @NotNull ObjectReference objectReference, @Nullable String valueString,
                @NotNull ThreadReference threadReference, @NotNull JdiValueManager valueManager) {
    super(type);
    this.objectReference = objectReference;
    this.threadReference = threadReference;
    this.valueString = valueString;
    childrenManager = new VariablesHost<JdiValueManager>(valueManager) {
      @NotNull
      @Override
      protected Promise<List<Variable>> load() {
        // Returned to the caller at once and completed later on the manager thread, so callers see
        // the result asynchronously.
        final AsyncPromise<List<Variable>> promise = new AsyncPromise();
        final JdiValueManager manager = valueManager;
        // properties are read on the debugger manager thread
        manager.getManagerThread().schedule(new DebuggerContextCommandImpl(manager.getDebugProcess().getDebuggerContext()) {
          public void threadAction(@NotNull SuspendContextImpl suspendContext) {
            updateCacheStamp();

            try {
              // A null name set means no property is filtered out; the evaluation context is
              // created from the debugger context current when the command runs.
              promise.setResult(loadVariables(new ArrayList(), objectReference, threadReference, valueManager, (Set) null,
                                              this.getDebuggerContext().createEvaluationContext()));
            }
            catch (Exception e) {
              // Any exception from the support wrapper or value creation rejects the promise
              // instead of escaping the manager thread.
              promise.setError(e);
            }

          }
        });

        return promise;
      }
    };
  }

  @Nullable
  @Override
  public String getClassName() {
    return null;
  }

  @Override
  @Nullable
  public String getValueString() {
    return this.valueString;
  }

  /**
   * Appends to the caller's list and returns it, but with zero properties it returns a new
   * immutable empty list, so a caller must not rely on getting its own list back.
   */
  static List<Variable> loadVariables(@NotNull List<Variable> variables, @NotNull ObjectReference parent,
                                      @NotNull ThreadReference threadReference, @NotNull JdiValueManager valueManager,
                                      @Nullable Set<String> existingVariables, @NotNull EvaluationContext evaluationContext)
    throws Exception {
    NashornDebuggerSupportWrapper debuggerSupport = NashornDebuggerSupportWrapper.get(threadReference, valueManager, evaluationContext);
    ArrayReference properties = debuggerSupport.getProperties(parent, threadReference);
    if (properties.length() == 0) {
      return Collections.emptyList();
    } else {
      // Each element is cast to ObjectReference and its fields are read through the wrapper to get
      // the name and value.
      Iterator iterator = properties.getValues().iterator();

      // The outer loop body runs only once: the inner loop drains the iterator and then returns.
      while(true) {
        while(iterator.hasNext()) {
          Value valueDescription = (Value)iterator.next();
          Map<Field, Value> fieldToValue = debuggerSupport.getValues((ObjectReference)valueDescription);
          String name = debuggerSupport.getName(fieldToValue);
          // With existingVariables {"x"} and properties x and y, only y is appended; with a null
          // set every property is added, duplicates included.
          if (existingVariables == null || !existingVariables.contains(name)) {
            variables.add(new VariableImpl(name, createValue(threadReference, valueManager, debuggerSupport, fieldToValue), null));
          }
        }

        return variables;
      }
    }
  }

  /**
   * Turns one property descriptor into a debugger value, choosing the kind from the type index the
   * wrapper reports.
   */
  static org.jetbrains.debugger.values.Value createValue(@NotNull ThreadReference threadReference,
                                                                      @NotNull JdiValueManager valueManager,
                                                                      @NotNull NashornDebuggerSupportWrapper debuggerSupport,
                                                                      @NotNull Map<Field, Value> fieldToValue) {
    int type = debuggerSupport.getType(fieldToValue);
    if (type == -1) {
      // Type -1 hands the raw JDI value to the value manager to wrap.
      return valueManager.createValue(debuggerSupport.getValue(fieldToValue));
    } else {
      ValueType valueType = ValueType.Companion.fromIndex(type);
      switch(valueType) {
        case BOOLEAN:
        case NUMBER:
        case STRING:
          // Booleans, numbers and strings keep only the string form the wrapper reports.
          return new PrimitiveValue(valueType, debuggerSupport.getStringValue(fieldToValue));
        case NULL:
          return PrimitiveValue.NULL;
        case UNDEFINED:
          return PrimitiveValue.UNDEFINED;
        case OBJECT:
        case FUNCTION:
        case ARRAY:
          ObjectReference reference = debuggerSupport.getValue(fieldToValue);
          // A reference seen before returns its cached value, so no second wrapper is built for
          // it.
          org.jetbrains.debugger.values.Value value = valueManager.getCachedValue(reference);
          if (value == null) {
            if (valueType == ValueType.OBJECT) {
              value = new NashornObject(valueType, reference, null, threadReference, valueManager);
            } else if (valueType == ValueType.ARRAY) {
              value = new NashornArray(debuggerSupport.getLength(fieldToValue), reference, null, threadReference, valueManager);
            } else {
              // Only FUNCTION reaches here, carrying the wrapper's string form as its text.
              value = new NashornFunction(reference, debuggerSupport.getStringValue(fieldToValue), threadReference, valueManager);
            }

            // The value returned by getOrCacheValue is used rather than the one just built.
            value = valueManager.getOrCacheValue(reference, value);
          }

          return value;
        default:
          // Any other type index fails with the type's name.
          throw new IllegalArgumentException(valueType.name());
      }
    }
  }
}
