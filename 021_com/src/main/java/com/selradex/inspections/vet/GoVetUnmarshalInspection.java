/*
 * Flags calls to known Go decoding functions and methods whose output argument does not resolve to
 * a pointer or interface type. DESCRIPTORS_MAP ties each callable to the zero-based position of
 * that output argument, and DESCRIPTORS is built from its keys to match call sites. The visitor
 * matches each call, picks the argument at the mapped index, resolves its underlying type and
 * reports a problem. A quick fix that prepends an ampersand is attached only when the argument's
 * address can be taken.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.core.GoCallableDescriptor;
import com.selradex.inspections.core.GoCallableDescriptorSet;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class GoVetUnmarshalInspection extends GoInspectionBase {
  /**
   * Values are argument positions counted from zero: encoding/json.Unmarshal(data, v) checks index
   * 1, while Decoder.Decode(v) checks index 0 because a method's receiver is not part of the
   * call's argument list.
   */
  private static final Map<GoCallableDescriptor, Integer> DESCRIPTORS_MAP = 
    ContainerUtil.newHashMap(Pair.pair(GoFunctionDescriptor.of("encoding/json.Unmarshal"), 1),
                             Pair.pair(GoMethodDescriptor.of("(*encoding/json.Decoder).Decode"), 0),
                             Pair.pair(GoFunctionDescriptor.of("encoding/xml.Unmarshal"), 1),
                             Pair.pair(GoMethodDescriptor.of("(*encoding/xml.Decoder).Decode"), 0),
                             Pair.pair(GoMethodDescriptor.of("(*encoding/xml.Decoder).DecodeElement"), 0),
                             Pair.pair(GoMethodDescriptor.of("(*encoding/gob.Decoder).Decode"), 0));
  /**
   * Built from the map's own key set, so any descriptor it finds has an entry in the map and the
   * later unboxing to int cannot meet null.
   */
  private static final GoCallableDescriptorSet DESCRIPTORS = new GoCallableDescriptorSet(DESCRIPTORS_MAP.keySet());

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr call) {
        super.visitCallExpr(call);
        GoCallableDescriptor descriptor = DESCRIPTORS.find(call, true);
        if (descriptor == null) return;
        int index = DESCRIPTORS_MAP.get(descriptor);
        GoExpression outputArgument = GoPsiUtil.getByIndex(call.getArgumentList().getExpressionList(), index);
        // Each step may yield null, and any null leaves type null so the call is skipped; using
        // the underlying type lets a named pointer type such as `type P *T` count as a pointer.
        GoType type = Optional.ofNullable(outputArgument)
          .map(a -> a.getGoType(null))
          .map(t -> t.getUnderlyingType(call))
          .orElse(null);
        if (type == null || type instanceof GoPointerType || type instanceof GoInterfaceType) {
          return;
        }
        GoInspectionMessage message = message("go.inspection.problem.unmarshal.argument.must.be.a.pointer");
        // Only addressable expressions get the fix, since `&` cannot be applied to every
        // expression, for example a plain function call result.
        if (GoExpressionUtil.canTakeAddressOf(outputArgument)) {
          holder.registerProblem(outputArgument, message, GoReplaceExpressionQuickFix.prependAmpersandQuickFix(outputArgument));
        }
        else {
          holder.registerProblem(outputArgument, message);
        }
      }
    };
  }
}
