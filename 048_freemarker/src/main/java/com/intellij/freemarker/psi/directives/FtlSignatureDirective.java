/*
 * Models a named callable directive whose name is an IDENTIFIER child and whose parameters are
 * FtlParameterDeclaration children, and feeds it into name resolution and type inference.
 * processDeclarations offers the directive itself, then the parameters declared before the one
 * being resolved, then a synthetic ".locals" variable and the inherited body declarations. The
 * inherited walk runs under a recursion guard. A lazily built cached map merges, position by
 * position, the types of expressions found on nested directives in the body, and it is rebuilt
 * after any PSI change. Renaming parses the new text and swaps in its first node.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCallableVariable;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlSpecialVariableType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlSignatureDirective extends FtlDirective implements FtlCallableVariable {
  /**
   * Map key is an expression's index within an FtlNestedDirective, and the value is the type
   * merged over every such directive in this body. The CachedValue is created on first use and
   * depends on the global modification count.
   */
  private final NotNullLazyValue<CachedValue<Map<Integer, FtlType>>> myLoopVarsTypes;

  private final FtlLightVariable myLocalsVariable;

  public FtlSignatureDirective(@NotNull final ASTNode node) {
    super(node);
    // The ".locals" variable's type resolves names by walking up from the use site, stopping at
    // the enclosing signature directive. State is limited to LOCAL assignments, so lookups through
    // it see only parameters and local assignments.
    myLocalsVariable = new FtlLightVariable(".locals", this, new FtlSpecialVariableType() {
      @Override
      public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                         @NotNull final PsiElement place,
                                         ResolveState state) {
        return PsiScopesUtil.treeWalkUp(new PsiScopeProcessor() {
          @Override
          public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
            // Other elements return true, so the walk goes on without the outer processor seeing
            // them. A matching element is handed over, and a false result from it ends the walk.
            return !(element instanceof FtlParameterDeclaration) && !(element instanceof FtlAssignmentDeclaration) || processor.execute(element, state);
          }
        }, place, PsiTreeUtil.getParentOfType(place, FtlSignatureDirective.class), FtlAssignmentType.allowAssignments(state, FtlAssignmentType.LOCAL));
      }
    });

    myLoopVarsTypes = new NotNullLazyValue<CachedValue<Map<Integer, FtlType>>>() {
      @NotNull
      @Override
      protected CachedValue<Map<Integer, FtlType>> compute() {
        return CachedValuesManager.getManager(getManager().getProject()).createCachedValue(new CachedValueProvider<Map<Integer, FtlType>>() {
          @Override
          public Result<Map<Integer, FtlType>> compute() {
            final Map<Integer, FtlType> result = new THashMap<>();
            accept(new PsiRecursiveElementWalkingVisitor() {
              @Override
              public void visitElement(final PsiElement element) {
                // Returning here skips super.visitElement, so the children of anything that is not
                // an FtlXmlTag are never visited.
                if (!(element instanceof FtlXmlTag)) {
                  return;
                }

                if (element instanceof FtlNestedDirective) {
                  FtlNestedDirective directive = (FtlNestedDirective)element;
                  FtlExpression[] expressions = directive.getExpressions();
                  for (int i = 0; i < expressions.length; i++) {
                    FtlType newType = expressions[i].getType();

                    // For example, if two nested directives both have type T at index 0, the
                    // second is skipped as equal. If the second has U, the entry becomes
                    // mergeTypes(U, T). A null merge result leaves the old entry as it was.
                    FtlType type = result.get(i);
                    if (Comparing.equal(newType, type)) {
                      continue;
                    }
                    type = FtlPsiUtil.mergeTypes(newType, type);
                    if (type != null) {
                      result.put(i, type);
                    }
                  }
                }

                super.visitElement(element);
              }
            });
            return Result.create(result, PsiModificationTracker.MODIFICATION_COUNT);
          }
        }, false);
      }
    };
  }

  public Map<Integer, FtlType> getLoopVariableTypes() {
    return myLoopVarsTypes.getValue().getValue();
  }

  @Nullable
  @Override
  public String getName() {
    final PsiElement node = getNameElement();
    return node == null ? null : node.getText();
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // The inherited scope is cast to GlobalSearchScope and then narrowed to FTL files only.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
    // Expects an existing name identifier. The new name is parsed as an FTL expression, and the
    // parsed node's first child replaces the identifier. The method returns this directive.
    final PsiElement element = FtlPsiUtil.parseFtlExpression(name, getProject());
    getNode().replaceChild(getNameElement().getNode(), element.getNode().getFirstChildNode());
    return this;
  }

  @Nullable
  public FtlParameterDeclaration findParameter(@NotNull final String name) {
    // Linear scan in child order, so with duplicate names the first one wins. A declaration with a
    // null name never matches.
    for (FtlParameterDeclaration declaration : getParameters()) {
      if (name.equals(declaration.getName())) {
        return declaration;
      }
    }

    return null;
  }

  @Override
  public int getTextOffset() {
    final PsiElement element = getNameElement();
    if (element != null) {
      // Puts navigation on the name rather than on the start of the directive tag.
      return element.getTextRange().getStartOffset();
    }
    return super.getTextOffset();
  }

  @Nullable
  public PsiElement getNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state,
                                     final PsiElement lastParent, @NotNull final PsiElement place) {
    // A non-null lastParent means the lookup started inside this directive, so the directive's own
    // name is visible within its body and parameters.
    if (lastParent != null) {
      if (!processor.execute(this, state)) return false;
    }

    if (FtlAssignmentType.isAssignmentAllowed(state, FtlAssignmentType.LOCAL)) {
      final FtlParameterDeclaration[] parameters = getParameters();
      // only parameters declared before the one being resolved are visible
      final int end = lastParent instanceof FtlParameterDeclaration ? Arrays.asList(parameters).indexOf(lastParent) : parameters.length;
      // With parameters a, b, c and lastParent b, end is 1 and only a is offered. From the body,
      // end is 3. A false from the processor stops resolution at once.
      for (int i = 0; i < end; i++) {
        final FtlParameterDeclaration parameter = parameters[i];
        if (!processor.execute(parameter, state)) return false;
      }
    }

    // With a null lastParent the override below returns true immediately, so a lookup from outside
    // sees only the parameters, and only when LOCAL assignments are allowed.
    return processDirectiveDeclarations(processor, state, lastParent, lastParent == null);
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    // Body declarations stay hidden from lookups that start outside the directive.
    if (lastParent == null) {
      return true;
    }

    // ".locals" is offered before the body declarations. If the processor stops there, the body is
    // not walked.
    return processor.execute(myLocalsVariable, state) && processDeclarationsInside(processor, state, lastParent, honorAssigns);
  }


  public boolean processDeclarationsInside(final PsiScopeProcessor processor, final ResolveState state, final PsiElement lastParent, final boolean honorAssigns) {
    //noinspection SSBasedInspection
    Boolean result = RecursionManager.doPreventingRecursion(this, false, () -> FtlSignatureDirective.super.processDirectiveDeclarations(processor, state, lastParent,
                                                                                              honorAssigns));
    // A null result means recursion was prevented, and it is treated as "keep resolving".
    return result == null || result.booleanValue();
  }

  public FtlParameterDeclaration[] getParameters() {
    return findChildrenByClass(FtlParameterDeclaration.class);
  }

  @Override
  public String getPresentableName() {
    // Never null: an unnamed directive gives an empty string.
    return StringUtil.notNullize(getName());
  }

  public boolean isFunction() {
    // Decided only by the directive's name text.
    return "function".equals(getDirectiveName());
  }

  @Override
  public FtlCallableType getType() {
    // Builds a new wrapper on every call.
    return new FtlSignatureCallableType(this);
  }
}
