/*
 * Turns JDI values from the debugged VM into the debugger's own Value model. createValue maps each
 * primitive kind to a NUMBER, BOOLEAN or STRING PrimitiveValue, and wraps object references by
 * their runtime kind. Wrappers for object references are cached by the reference's uniqueID in a
 * map shared across threads, so repeated lookups of one remote object yield the same Value. A
 * pluggable factory decides how ordinary objects are wrapped.
 */
package com.jetbrains.debugger.jdi;

import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.DebuggerManagerThreadImpl;
import com.intellij.openapi.util.UserDataHolderEx;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.LongValue;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ShortValue;
import com.sun.jdi.StringReference;

import gnu.trove.TLongObjectHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.PrimitiveValue;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueManager;
import org.jetbrains.debugger.values.ValueType;

public final class JdiValueManager extends ValueManager {

  /**
   * Default factory: ordinary objects become a JdiObject of type OBJECT.
   */
  private static final ObjectValueFactory OBJECT_VALUE_FACTORY = new ObjectValueFactory() {
    @Override
    public ObjectValue create(@NotNull ObjectReference objectReference, @NotNull JdiValueManager valueManager) {
      return new JdiObject(ValueType.OBJECT, objectReference, valueManager);
    }
  };

  private final DebuggerManagerThreadImpl managerThread;
  private final DebugProcessImpl debugProcess;

  /**
   * Maps JDI uniqueID to the wrapper created for it; every access locks on the map itself.
   */
  private final TLongObjectHashMap<Value> refToValue = new TLongObjectHashMap<>();

  public JdiValueManager(@NotNull DebugProcessImpl debugProcess) {
    this.debugProcess = debugProcess;
    this.managerThread = debugProcess.getManagerThread();
  }

  public DebugProcessImpl getDebugProcess() {
    return debugProcess;
  }

  /**
   * The debug process itself serves as the per-process user-data store.
   */
  public UserDataHolderEx getProcessLevelCache() {
    return debugProcess;
  }

  /**
   * Consulted only for references that are not strings, arrays or class objects, and only when
   * nothing is cached yet for that id, so a cached wrapper wins over the caller's factory.
   */
  public abstract static class ObjectValueFactory {
    public abstract ObjectValue create(@NotNull ObjectReference objectReference, @NotNull JdiValueManager valueManager);
  }

  @NotNull
  public DebuggerManagerThreadImpl getManagerThread() {
    return managerThread;
  }

  @NotNull
  public Value createValue(@Nullable com.sun.jdi.Value value) {
    return createValue(value, OBJECT_VALUE_FACTORY);
  }

  @NotNull
  public Value createValue(@Nullable com.sun.jdi.Value value, @NotNull ObjectValueFactory objectValueFactory) {
    if (value == null) {
      return PrimitiveValue.NULL;
    }
    else if (value instanceof com.sun.jdi.PrimitiveValue) {
      //noinspection ConstantConditions
      if (value instanceof ByteValue || value instanceof ShortValue || value instanceof IntegerValue) {
        // Byte, short and int all widen to int, e.g. a byte 5 becomes NUMBER 5.
        return new PrimitiveValue(ValueType.NUMBER, ((com.sun.jdi.PrimitiveValue)value).intValue());
      }
      else if (value instanceof LongValue) {
        return new PrimitiveValue(ValueType.NUMBER, ((com.sun.jdi.PrimitiveValue)value).longValue());
      }
      else if (value instanceof FloatValue || value instanceof DoubleValue) {
        // Floats are widened to double before formatting, so 1.5f gives "1.5" but 0.1f gives
        // "0.10000000149011612".
        return new PrimitiveValue(ValueType.NUMBER, Double.toString(((com.sun.jdi.PrimitiveValue)value).doubleValue()));
      }
      else if (value instanceof BooleanValue) {
        return new PrimitiveValue(ValueType.BOOLEAN, Boolean.toString(((com.sun.jdi.PrimitiveValue)value).booleanValue()));
      }
      else if (value instanceof CharValue) {
        // A char is exposed as a one-character string, e.g. 'a' becomes STRING "a".
        return new PrimitiveValue(ValueType.STRING, Character.toString(((com.sun.jdi.PrimitiveValue)value).charValue()));
      }
    }
    else if (value instanceof ObjectReference) {
      ObjectReference objectReference = (ObjectReference)value;
      // Checking first avoids building a new wrapper for an already known object.
      Value result = getCachedValue(objectReference);
      if (result != null) {
        return result;
      }

      Object newValue;
      if (value instanceof StringReference) {
        // Strings are unwrapped into a STRING primitive, yet still cached under the reference's
        // id.
        newValue = new PrimitiveValue(ValueType.STRING, ((StringReference)value).value());
      }
      else if (value instanceof ArrayReference) {
        newValue = new JdiArray((ArrayReference)value, this);
      }
      else if (value instanceof ClassObjectReference) {
        newValue = new ClassValue((ClassObjectReference)value, this);
      }
      else {
        newValue = objectValueFactory.create(objectReference, this);
      }

      // Another thread may have cached this id since the check above; the stored wrapper is then
      // returned and newValue is dropped.
      return getOrCacheValue(objectReference, (Value)newValue);
    }

    // Reached for any value that is neither an object reference nor one of the listed primitive
    // kinds.
    throw new IllegalArgumentException();
  }

  @Nullable
  public Value getCachedValue(@NotNull ObjectReference objectReference) {
    synchronized (refToValue) {
      return refToValue.get(objectReference.uniqueID());
    }
  }

  /**
   * You must check is value is get from cache (was already in cache)
   */
  @NotNull
  public Value getOrCacheValue(@NotNull ObjectReference objectReference, @NotNull Value value) {
    long uniqueId = objectReference.uniqueID();
    synchronized (refToValue) {
      // Lookup and insert share one lock, so the first wrapper stored for an id is the one every
      // caller gets.
      Value newValue = refToValue.get(uniqueId);
      if (newValue != null) {
        return newValue;
      }

      refToValue.put(uniqueId, value);
    }
    return value;
  }
}
