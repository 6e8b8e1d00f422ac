/*
 * Models a debuggee object as an object value whose children are its displayable fields. The
 * constructor builds a VariablesHost through the overridable initChildManager. Its load schedules
 * an AsyncResultCommand on the manager thread. That command filters the runtime type's fields by
 * the class renderer settings, fetches their values in one call and wraps each through the value
 * manager before resolving the promise.
 */
package com.jetbrains.debugger.jdi;

import com.intellij.debugger.engine.DebuggerUtils;
import com.intellij.debugger.settings.NodeRendererSettings;
import com.intellij.debugger.ui.tree.render.ClassRenderer;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.sun.jdi.Field;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.VariablesHost;
import org.jetbrains.debugger.values.ObjectValueBase;
import org.jetbrains.debugger.values.ValueType;

public class JdiObject extends ObjectValueBase<JdiValueManager> {
  protected final ObjectReference objectReference;
  /**
   * Assigned once, from the constructor through initChildManager; subclasses supply their own host
   * there.
   */
  protected VariablesHost<JdiValueManager> childrenManager;

  @NotNull
  protected VariablesHost<JdiValueManager> getChildrenManager() {
    return childrenManager;
  }

  public JdiObject(@NotNull ValueType type, @NotNull ObjectReference objectReference, @NotNull JdiValueManager valueManager) {
    super(type);
    this.objectReference = objectReference;

    // Called from the constructor, so an override runs before the subclass's own field
    // initializers and constructor body.
    initChildManager(valueManager);
  }

  protected void initChildManager(@NotNull final JdiValueManager valueManager) {
    childrenManager = new VariablesHost<JdiValueManager>(valueManager) {
      @NotNull
      @Override
      protected Promise<List<Variable>> load() {
        AsyncPromise<List<Variable>> promise = new AsyncPromise<>();
        valueManager.getManagerThread().schedule(new AsyncResultCommand<List<Variable>>(promise) {
          @Override
          protected void doAction() throws Exception {
            List<Field> allFields = objectReference.referenceType().allFields();
            // A type with no fields resolves at once with an empty list, skipping the settings
            // lookup and the value fetch.
            if (allFields.isEmpty()) {
              updateCacheStamp();
              promise.setResult(Collections.emptyList());
              return;
            }

            ClassRenderer classRenderer = NodeRendererSettings.getInstance().getClassRenderer();
            List<Field> fields = new SmartList<>();
            for (Field field : allFields) {
              if (shouldDisplay(classRenderer, field)) {
                fields.add(field);
              }
            }

            List<Variable> variables = new ArrayList<>(fields.size());
            // Fetches every kept field's value in a single request rather than one per field.
            Map<Field, Value> fieldToValue = objectReference.getValues(fields);
            for (Field field : fields) {
              org.jetbrains.debugger.values.Value value = valueManager.createValue(fieldToValue.get(field));
              // Variables take the field's simple name, so an inherited field hidden by a
              // same-named field appears twice with equal labels.
              variables.add(new VariableImpl(field.name(), value, null));
            }

            updateCacheStamp();
            promise.setResult(variables);
          }
        });
        return promise;
      }
    };
  }

  /**
   * Synthetic fields pass only with SHOW_SYNTHETICS and static fields only with SHOW_STATIC.
   * Static final fields also need SHOW_STATIC_FINAL. E.g. a static final field with SHOW_STATIC on
   * and SHOW_STATIC_FINAL off is hidden.
   */
  static boolean shouldDisplay(@NotNull ClassRenderer classRenderer, @NotNull Field field) {
    boolean isSynthetic = DebuggerUtils.isSynthetic(field);
    if (!classRenderer.SHOW_SYNTHETICS && isSynthetic) {
      return false;
    }

    if (!classRenderer.SHOW_STATIC && field.isStatic()) {
      return false;
    }

    return classRenderer.SHOW_STATIC_FINAL || !field.isStatic() || !field.isFinal();
  }

  @Nullable
  public String getClassName() {
    // Plain objects report no class name; ClassValue overrides this to return the reflected type's
    // name.
    return null;
  }

  @NotNull
  public ObjectReference getReference() {
    return objectReference;
  }

  @NotNull
  @Override
  public ThreeState hasProperties() {
    // The field list here is unfiltered. An object whose fields are all hidden by the renderer
    // settings still reports YES, then expands to an empty list.
    return getReference().referenceType().allFields().isEmpty() ? ThreeState.NO : ThreeState.YES;
  }
}
