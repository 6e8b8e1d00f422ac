/*
 * Checks every embedded field of a struct type and reports the embedded types Go forbids. First,
 * the field's type must be a type name; otherwise it is reported, with a fix that creates a
 * wrapper type. Next, aliases are unwrapped and any single pointer is removed, and the type
 * underneath must be neither a pointer type nor reached through a pointer to an interface. At most
 * one annotation is made for each field, because each error branch returns or is the last check.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoCreateWrapperTypeQuickFix;
import com.selradex.quickfix.GoDeletePointerQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;

public class GoStructTypeSpecChecker extends GoSpecCheckerBase<GoStructType> {
  public GoStructTypeSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoStructType structType) {
    // Named fields are skipped; only declarations with an anonymous field definition are
    // inspected.
    for (GoFieldDeclaration declaration : structType.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition anonymous = declaration.getAnonymousFieldDefinition();
      if (anonymous != null) {
        checkEmbeddedType(anonymous);
      }
    }
  }

  private void checkEmbeddedType(@NotNull GoAnonymousFieldDefinition anonymous) {
    // No type reference expression means the embedded type was written as a type literal rather
    // than a type name, so it cannot be embedded.
    if (anonymous.getTypeReferenceExpression() == null) {
      GoType rawType = anonymous.getRawType();
      String typeText = rawType.getPresentationText();
      GoInspectionMessage message = message("go.error.annotator.invalid.embedded.type", typeText);
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(anonymous, message);
      // The wrapper-type fix is added only when the holder is not in batch mode.
      if (!myHolder.getOriginalHolder().isBatchMode()) {
        annotation = annotation.withFix(new GoCreateWrapperTypeQuickFix(rawType));
      }
      annotation.create();
      return;
    }

    GoType type = getTypeUnwrappingAlias(anonymous);
    boolean isPointer = type instanceof GoPointerType;
    GoType unwrapped = isPointer ? ((GoPointerType)type).getType() : type;
    // The underlying type is computed for the pointee when there is a pointer, so embedding `*T`
    // is rejected when T's underlying type is itself a pointer type.
    GoType underlyingType = unwrapped != null ? unwrapped.getUnderlyingType(anonymous) : null;
    if (underlyingType instanceof GoPointerType) {
      GoType problemElement = anonymous.getType();
      GoInspectionMessage message = message("go.error.annotator.embedded.type.cannot.be.a.pointer");
      withQuickFix(myHolder.newErrorAnnotation(problemElement, message), new GoDeletePointerQuickFix(),
                   problemElement, message).create();
      return;
    }

    // Embedding a pointer to an interface, such as `*io.Reader`, is reported separately from a
    // plain pointer type.
    if (isPointer && underlyingType instanceof GoInterfaceType) {
      GoType problemElement = anonymous.getType();
      GoInspectionMessage message = message("go.error.annotator.embedded.type.cannot.be.a.pointer.to.interface");
      withQuickFix(myHolder.newErrorAnnotation(problemElement, message), new GoDeletePointerQuickFix(),
                   problemElement, message).create();
    }
  }

  @Nullable
  private static GoType getTypeUnwrappingAlias(@NotNull GoAnonymousFieldDefinition anonymous) {
    GoType type = anonymous.getType();
    // A pointer type is returned unchanged so that the caller can see the pointer itself. Other
    // types have any alias resolved in the context of the field.
    return type instanceof GoPointerType ? type : GoTypeUtil.unwrapAlias(type, anonymous);
  }
}
