/*
 * Supplies the debugger tree's rendering of JDI object and array values. Both presentation hooks
 * end in computeObjectPresentation. It gives the node a JavaObjectPresentation built from the
 * wrapped ObjectReference, and marks the node expandable unless the value reports no properties.
 * The presentation reads the global class renderer settings on every renderValue call, so a
 * settings change shows on the next render.
 */
package com.jetbrains.debugger.jdi;

import com.intellij.debugger.settings.NodeRendererSettings;
import com.intellij.debugger.ui.tree.render.ClassRenderer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.ThreeState;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Type;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.BasicDebuggerViewSupport;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableContext;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.Value;

public class JavaDebuggerViewSupport extends BasicDebuggerViewSupport {

  /**
   * Builds the label as comment text: the type name, then the array length, then the object id.
   * For Class objects it also adds the reflected type name as a special symbol.
   */
  private static final class JavaObjectPresentation extends XValuePresentation {
    private final ObjectReference reference;

    private JavaObjectPresentation(@NotNull ObjectReference reference) {
      this.reference = reference;
    }

    @Override
    public void renderValue(@NotNull XValuePresentation.XValueTextRenderer renderer) {
      ClassRenderer classRenderer = NodeRendererSettings.getInstance().getClassRenderer();
      // The concrete type is hidden only when SHOW_DECLARED_TYPE is on and the value is a String,
      // a Class object or an enum constant.
      boolean showConcreteType = !classRenderer.SHOW_DECLARED_TYPE ||
        !(reference instanceof StringReference || reference instanceof ClassObjectReference || isEnumConstant(reference));
      boolean isArray = reference instanceof ArrayReference;
      if (showConcreteType) {
        String typeName = classRenderer.renderTypeName((reference.type().name()));
        String postfix = "[]";
        // For arrays the trailing [] is stripped so the length can go between the brackets, e.g.
        // an int[] of length 3 renders as int then [, 3, ] giving int[3].
        if (isArray && typeName.endsWith(postfix)) {
          typeName = typeName.substring(0, typeName.length() - postfix.length());
        }
        renderer.renderComment(typeName);
      }
      if (isArray) {
        renderer.renderComment("[");
        renderer.renderComment(Integer.toString(((ArrayReference)reference).length()));
        renderer.renderComment("]");
      }
      if (classRenderer.SHOW_OBJECT_ID) {
        renderer.renderComment("@");
        // In test mode a fixed placeholder replaces the id, so the output does not depend on the
        // VM-assigned id.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          renderer.renderComment("uniqueID");
        }
        else {
          renderer.renderComment(String.valueOf(reference.uniqueID()));
        }
      }
      if (reference instanceof ClassObjectReference) {
        renderer.renderSpecialSymbol(" ");
        renderer.renderSpecialSymbol(((ClassObjectReference)reference).reflectedType().name());
      }
    }
  }

  @Override
  public void computeObjectPresentation(@NotNull ObjectValue value, @NotNull Variable variable, @NotNull VariableContext context, @NotNull XValueNode node, @NotNull Icon icon) {
    // The cast assumes every ObjectValue passed here is a JdiObject. A ThreeState of UNSURE still
    // counts as expandable, since only NO disables it.
    node.setPresentation(icon, new JavaObjectPresentation(((JdiObject)value).getReference()), value.hasProperties() != ThreeState.NO);
  }

  @Override
  public void computeArrayPresentation(@NotNull Value value, @NotNull Variable variable, @NotNull VariableContext context, @NotNull XValueNode node, @NotNull Icon icon) {
    // Arrays share the object rendering; the cast relies on the array value also being an
    // ObjectValue, as JdiArray is through JdiObject.
    computeObjectPresentation(((ObjectValue)value), variable, context, node, icon);
  }

  /**
   * Only class types can be enums here, so interface and array types give false.
   */
  private static boolean isEnumConstant(ObjectReference objRef) {
    final Type type = objRef.type();
    return type instanceof ClassType && ((ClassType)type).isEnum();
  }
}
