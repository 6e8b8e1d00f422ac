/*
 * Reports method receivers whose base type, after one pointer is removed, is unnamed or has an
 * interface or pointer underlying type. It also reports receivers whose type is declared somewhere
 * not directly accessible from the method's file. The category check runs first. Only when it
 * finds nothing is the receiver's type spec resolved through aliases and its containing file
 * compared. Both problems are attached to the receiver's written type.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInvalidReceiverTypeInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  @NotNull
  public static GoVisitor newVisitor(@NotNull final GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitReceiver(@NotNull GoReceiver o) {
        GoType type = o.getType();
        // T and *T receivers are both checked on T.
        GoType baseType = GoPsiImplUtil.unwrapPointerIfNeeded(type);
        String errorTypeCategory = getErrorTypeCategory(baseType);
        if (errorTypeCategory != null) {
          String typeText = baseType.getPresentationText();
          // The type text is passed twice because the message refers to the type in two places.
          holder.registerProblem(type, message("go.inspection.problem.invalid.receiver.type", code(typeText), code(typeText), errorTypeCategory));
        }
        else {
          // Aliases are followed to the base type spec, so a local alias of a type from elsewhere
          // is still reported.
          GoTypeSpec typeSpec = GoPsiUtil.findBaseAliasedTypeSpec(GoPsiImplUtil.getTypeSpecFromReceiver(o));
          // Nothing is reported when the receiver has no type or its type spec cannot be resolved.
          if (type != null &&
              typeSpec != null &&
              !GoUtil.isDirectlyAccessible(typeSpec.getContainingFile(), o.getContainingFile())) {
            holder.registerProblem(type, message("go.inspection.problem.cannot.define.new.methods.on.non.local.type",
                                               code(StringUtil.notNullize(typeSpec.getQualifiedName(), "?"))));
          }
        }
      }

      // Returns the localized reason a receiver type is invalid, or null when it is acceptable. A
      // null type also yields null, so a missing receiver type is not reported here.
      @Nls
      private String getErrorTypeCategory(@Nullable GoType type) {
        if (type == null) return null;
        if (!GoTypeUtil.isNamedType(type)) {
          return GoBundle.message("go.inspection.problem.invalid.receiver.unnamed.type");
        }
        // The underlying type is taken without a context here, unlike the context-based lookups in
        // the index inspection.
        GoType underlyingType = type.getContextlessUnderlyingType();
        if (underlyingType instanceof GoInterfaceType) {
          return GoBundle.message("go.inspection.problem.invalid.receiver.interface.type");
        }
        if (underlyingType instanceof GoPointerType) {
          return GoBundle.message("go.inspection.problem.invalid.receiver.pointer.type");
        }
        return null;
      }
    };
  }
}
