/*
 * Reports Go type declarations whose definition leads back to the declared type itself. The
 * visitor passes each non-interface type spec to checkHasRecursiveReference. That method starts a
 * depth-first walk of the type's structure, and the walk resolves named references as it goes. One
 * visited set is shared across the whole walk, so no type is explored twice. A trail stack of type
 * names is pushed on the way down and popped when a branch fails, and it becomes the chain shown
 * in the problem message.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.containers.Stack;
import com.intellij.util.ui.UIUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoRecursiveTypeInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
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
      public void visitTypeSpec(@NotNull GoTypeSpec o) {
        // Type specs whose declared type is an interface are skipped; every other spec is checked.
        if (o.getSpecType().getType() instanceof GoInterfaceType) {
          return;
        }
        checkHasRecursiveReference(o, holder);
      }
    };
  }

  public static void checkHasRecursiveReference(@NotNull GoTypeSpec o, @NotNull GoProblemsHolder holder) {
    if (GoPsiImplUtil.builtin(o)) return;

    GoSpecType specType = o.getSpecType();
    String typeName = o.getName();
    if (StringUtil.isEmpty(typeName)) return;

    PsiElement nameIdentifier = o.getNameIdentifier();
    if (nameIdentifier == null) return;

    Stack<String> trail = new Stack<String>();
    // The spec type is passed as both the start and the target. Because the visited set starts
    // empty, the first call does not count the start itself as a cycle.
    if (hasRecursiveReference(specType, specType, trail, new HashSet<GoType>(), GoPsiImplUtil.createContextOnElement(o), true)) {
      String description = UsageViewUtil.getType(o);
      // The trail ends with the repeated target name, so a path through another named type, such
      // as A → B → A, is shown on a new line. A two-entry trail adds no details.
      String details = trail.size() > 2 ? "\n" + StringUtil.join(trail, " " + UIUtil.rightArrow() + " ") : "";
      holder.registerProblem(nameIdentifier,
                             message("go.inspection.problem.invalid.recursive.type", description, code(typeName), details));
    }
  }

  public static boolean hasRecursiveReference(@Nullable GoType currentType,
                                              @NotNull GoType targetType,
                                              @NotNull Stack<String> trail,
                                              @NotNull Set<GoType> visited,
                                              @NotNull ResolveState context,
                                              boolean allowReference) {
    // An empty visited set marks only the initial call, because every later call follows a
    // successful add below.
    boolean firstStep = visited.isEmpty();
    if (!firstStep && currentType == targetType) {
      pushTypeName(trail, currentType);
      return true;
    }

    // Entries are never removed from the visited set. A type already explored in any branch is
    // therefore not walked again, which also stops cycles that do not pass through the target.
    if (currentType == null || !visited.add(currentType)) {
      return false;
    }

    if (currentType instanceof GoSpecType) {
      // The name is pushed before descending so the trail matches the current path. If it was
      // pushed, it is popped once the branch fails.
      boolean typeNamePushed = pushTypeName(trail, currentType);
      boolean isAlias = isAlias((GoSpecType)currentType);

      // An alias disables reference following for everything beneath it, so the nested walk
      // switches to searching all child types.
      if (hasRecursiveReference(((GoSpecType)currentType).getType(), targetType, trail, visited, context, !isAlias)) {
        return true;
      }

      if (typeNamePushed) trail.pop();
      return false;
    }

    if (currentType instanceof GoStructType) {
      List<GoFieldDeclaration> declarationList = ((GoStructType)currentType).getFieldDeclarationList();
      // An embedded field is checked through its anonymous definition's type, and a named field
      // through its declared type.
      for (GoFieldDeclaration declaration : declarationList) {
        GoAnonymousFieldDefinition anonymousFieldDefinition = declaration.getAnonymousFieldDefinition();
        if (anonymousFieldDefinition != null) {
          if (hasRecursiveReference(anonymousFieldDefinition.getType(), targetType, trail, visited, context, allowReference)) {
            return true;
          }
        }
        else if (hasRecursiveReference(declaration.getType(), targetType, trail, visited, context, allowReference)) {
          return true;
        }
      }
      return false;
    }

    if (currentType instanceof GoInterfaceType) {
      for (GoTypeReferenceExpression e : ((GoInterfaceType)currentType).getBaseTypesReferences()) {
        if (hasRecursiveReference(e, targetType, trail, visited, context, allowReference)) {
          return true;
        }
      }
      return false;
    }

    if (currentType instanceof GoParType) {
      return hasRecursiveReference(((GoParType)currentType).getType(), targetType, trail, visited, context, allowReference);
    }

    GoType underlyingType = currentType.getUnderlyingType(context);

    // An array descends into its element type and keeps the current flag. A slice falls through to
    // the generic handling below.
    if (currentType instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)currentType).isArray()) {
      return hasRecursiveReference(((GoArrayOrSliceType)underlyingType).getType(), targetType, trail, visited, context, allowReference);
    }

    // When references are not allowed, every GoType nested in this element is searched, with the
    // flag still false.
    if (!allowReference && hasRecursiveChildren(currentType, targetType, trail, visited, context)) {
      return true;
    }

    // Otherwise the walk continues through the named type this type refers to, if that name
    // resolves.
    return hasRecursiveReference(currentType.getTypeReferenceExpression(), targetType, trail, visited, context, allowReference);
  }

  private static boolean isAlias(@NotNull GoSpecType specType) {
    GoTypeSpec typeSpec = GoPsiImplUtil.getTypeSpecSafe(specType);
    // If no enclosing type spec is found, an assign token on the spec type marks it as an alias.
    return typeSpec != null ? typeSpec.isTypeAlias() : specType.getAssign() != null;
  }

  private static boolean hasRecursiveChildren(@NotNull GoType currentType,
                                              @NotNull final GoType targetType,
                                              @NotNull final Stack<String> trail,
                                              @NotNull final Set<GoType> visited,
                                              @NotNull final ResolveState context) {
    // processElements stops at the first false from execute. The negation therefore yields true as
    // soon as any nested type reaches the target.
    return !PsiTreeUtil.processElements(currentType, new PsiElementProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element) {
        return !(element instanceof GoType) || !hasRecursiveReference((GoType)element, targetType, trail, visited, context, false);
      }
    });
  }

  /**
   * The return value tells callers whether a name was pushed, so they pop only what they added and
   * the trail stays balanced.
   */
  private static boolean pushTypeName(@NotNull Stack<String> stack, @NotNull GoType type) {
    GoTypeSpec typeSpec = GoPsiImplUtil.getTypeSpecSafe(type);
    String typeName = typeSpec != null ? typeSpec.getName() : null;
    if (typeName != null) {
      stack.push(typeName);
      return true;
    }
    return false;
  }

  private static boolean hasRecursiveReference(@Nullable GoTypeReferenceExpression typeReferenceExpression,
                                               @NotNull GoType targetType,
                                               @NotNull Stack<String> trail,
                                               @NotNull Set<GoType> visited,
                                               @NotNull ResolveState context,
                                               boolean allowPointer) {
    // An absent or unresolvable reference ends the branch with false.
    GoType type = typeReferenceExpression != null ? typeReferenceExpression.resolveType(context) : null;
    return type != null && hasRecursiveReference(type, targetType, trail, visited, context, allowPointer);
  }
}
