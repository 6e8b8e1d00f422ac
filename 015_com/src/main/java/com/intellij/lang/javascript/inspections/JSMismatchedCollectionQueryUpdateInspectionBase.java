package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.VariableAccessUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NotImplementedError;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports local collections, and private class fields, whose contents are only updated or only
 * queried. Each check scans the whole enclosing block or class, so cost grows with its size.
 */
public class JSMismatchedCollectionQueryUpdateInspectionBase extends JSInspection {
  protected final List<String> myUpdateNames = new ArrayList<>(); 
  @NonNls
  public String queries = "trace,write,forEach,length,size";
  @NonNls
  public String updates = "pop,push,shift,splice,unshift,add,insert,remove,reverse,copyWithin,fill,sort";

  /**
   * The defaults are parsed here so the list is populated even when no settings are ever read.
   */
  public JSMismatchedCollectionQueryUpdateInspectionBase() {
    parseString(updates, myUpdateNames);
  }

  protected static void parseString(String string, Collection<? super String> out) {
    out.clear();
    out.addAll(StringUtil.split(string, ","));
  }

  private static String formatString(Collection<String> strings) {
    int size = strings.size();
    if (size > 0) {
      StringBuilder out = new StringBuilder();
      for (String s : strings) {
        out.append(s).append(',');
      }
      // This drops the trailing comma: ["push","pop"] gives "push,pop," and then "push,pop". An
      // empty collection gives "".
      return out.substring(0, out.length() - 1);
    }
    return "";
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    super.readSettings(node);
    // super fills the public `updates` string from the stored settings. The list must be rebuilt
    // afterwards or it keeps the defaults.
    parseString(updates, myUpdateNames);
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    // The string is rebuilt from the list before super serializes the public fields, so changes
    // made to the list are saved.
    updates = formatString(myUpdateNames);
    super.writeSettings(node);
  }

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull ProblemsHolder holder,
                                            @NotNull LocalInspectionToolSession session) {
    return new MismatchedCollectionQueryUpdateVisitor(holder);
  }

  /**
   * A use whose value is consumed counts as a query even for update names: `x = a.pop()` is a
   * query, while a bare `a.pop();` is not. For bare calls, a function literal argument
   * (`a.forEach(f)`) makes it a query. A call that resolves outside the core library, or does not
   * resolve, is also a query. A core library call is a query only if one of its checked parameters
   * has a function type.
   */
  protected boolean isQuery(@NotNull JSReferenceExpression ref) {
    JSCallExpression callExpression = null;
    PsiElement parent = ref.getParent();
    if (parent instanceof JSCallExpression && ((JSCallExpression)parent).getMethodExpression() == ref) {
      callExpression = (JSCallExpression)parent;
    }
    if (!((callExpression != null ? callExpression : ref).getParent() instanceof JSExpressionStatement)) return true;
    String functionName = ref.getReferenceName();
    //noinspection SimplifiableIfStatement
    if (functionName == null || myUpdateNames.contains(functionName)) {
      return false;
    }
    else if (callExpression != null) {
      for (JSExpression argument : callExpression.getArguments()) {
        if (argument instanceof JSFunction) {
          return true;
        }
      }
      PsiElement resolve = ref.resolve();

      return !JSCorePredefinedLibrariesProvider.isLibraryElement(resolve) ||
             resolve instanceof JSFunctionItem && checkFunctionItemParams(callExpression.getArguments(), (JSFunctionItem)resolve);
    }
    // A bare property reference such as `a.length;` is not a query.
    return false;
  }

  private static boolean checkFunctionItemParams(JSExpression[] arguments, JSFunctionItem resolve) {
    JSParameterItem[] parameters = resolve.getParameters();
    for (int i = 0; i < parameters.length && i < arguments.length; ++i) {
      JSParameterItem parameter = parameters[i];
      JSType type = parameter.getSimpleType();
      if (type instanceof JSFunctionType) return true;
    }
    return false;
  }

  protected boolean isUpdateName(@NotNull JSReferenceExpression usage) {
    String functionName = usage.getReferenceName();
    return functionName != null && myUpdateNames.contains(functionName);
  }

  /**
   * checkReference looks through parentheses and both branches of a conditional, so `(c ? a :
   * b).push(x)` counts for both a and b.
   */
  private abstract static class Visitor extends JSRecursiveWalkingElementVisitor {
    protected final JSVariable myVariable;

    Visitor(JSVariable variable) {
      myVariable = variable;
    }

    protected boolean checkReference(@Nullable PsiElement element) {
      if (element instanceof JSReferenceExpression) {
        element = ((JSReferenceExpression)element).resolve();
        // Matching is by resolved declaration, so a shadowing variable with the same name does not
        // match.
        return myVariable.equals(element);
      }
      if (element instanceof JSParenthesizedExpression) {
        return checkReference(((JSParenthesizedExpression)element).getInnerExpression());
      }
      if (element instanceof JSConditionalExpression) {
        JSExpression thenExpression = ((JSConditionalExpression)element).getThen();
        JSExpression elseExpression = ((JSConditionalExpression)element).getElse();
        return checkReference(thenExpression) || checkReference(elseExpression);
      }
      return false;
    }
  }

  private class MismatchedCollectionQueryUpdateVisitor extends JSElementVisitor {
    private final ProblemsHolder myHolder;
    /**
     * Set by checkVariable for each variable and read by isEmptyInitializer, so process must call
     * checkVariable before collectionContentsAreUpdated.
     */
    private JSType myType;

    MismatchedCollectionQueryUpdateVisitor(ProblemsHolder holder) {
      myHolder = holder;
    }

    private void registerError(JSVariable variable, boolean updated) {
      PsiElement element = variable.getNameIdentifier();
      if (element == null) {
        element = variable;
      }
      myHolder.registerProblem(
        element,
        updated ? JavaScriptBundle.message("collection.updated.but.not.queried") : JavaScriptBundle.message("collection.queried.but.not.update"),
        LocalQuickFix.EMPTY_ARRAY
      );
    }

    @Override
    public void visitJSVarStatement(JSVarStatement varStatement) {
      super.visitJSVarStatement(varStatement);
      PsiElement nearestParent = varStatement.getParent();

      // The loop variable of a for-in statement is skipped.
      if (nearestParent instanceof JSForInStatement &&
          ((JSForInStatement)nearestParent).getVarDeclaration() == varStatement) {
        // don't process declarations in for in statements
        return;
      }
      // With strict set to false, nearestParent itself may be the block. If there is no block,
      // only class-level declarations are processed and file-level variables are skipped.
      PsiElement parent = PsiTreeUtil.getParentOfType(nearestParent, JSBlockStatement.class, false);
      if (parent == null) {
        parent = varStatement.getParent();
        if (!(parent instanceof JSClass)) return;
      }
      JSVariable[] variables = varStatement.getVariables();
      for (JSVariable variable : variables) {
        process(variable, (JSElement)parent);
      }
    }

    private void process(@NotNull JSVariable variable, @NotNull JSElement parent) {
      // Non-private fields are skipped, because code outside the class could use them.
      if (parent instanceof JSClass) {
        JSAttributeList list = variable.getAttributeList();
        if (list == null || list.getAccessType() != JSAttributeList.AccessType.PRIVATE) return;
      }
      if (!checkVariable(variable, parent)) return;

      boolean written = collectionContentsAreUpdated(variable, parent);
      boolean read = collectionContentsAreQueried(variable, parent);
      // Nothing is reported when both flags match, including a collection that is never used. The
      // message follows `written`.
      if (read != written) {
        registerError(variable, written);
      }
    }

    private boolean collectionContentsAreQueried(JSVariable variable, JSElement context) {
      return collectionQueryCalled(variable, context); 
    }

    /**
     * Any non-empty initializer, destructuring source or assignment counts as an update, so `var a
     * = [1]` is never reported as queried but not updated.
     */
    private boolean collectionContentsAreUpdated(JSVariable variable, JSElement context) {
      if (collectionUpdateCalled(variable, context)) {
        return true;
      }
      JSExpression initializer = variable.getInitializer();
      if (initializer != null && !isEmptyInitializer(initializer)) {
        return true;
      }
      initializer = JSDestructuringUtil.getNearestDestructuringInitializer(variable);
      if (initializer != null && !isEmptyInitializer(initializer)) {
        return true;
      }
      return VariableAccessUtil.variableIsAssigned(variable, context);
    }

    /**
     * Empty means `[]`, or a `new` with no arguments. Without an argument list, or for an
     * ActionScript generic Vector, the array literal child decides: `new <int>[]` is empty, and so
     * is one with no literal. Any other initializer, including `new Array(5)`, is never empty.
     */
    private boolean isEmptyInitializer(@NotNull JSExpression initializer) {
      if (initializer instanceof JSArrayLiteralExpression) {
        if (!((JSArrayLiteralExpression)initializer).isEmpty()) return false;
      }
      else if (initializer instanceof JSNewExpression) {
        JSArgumentList argumentList = ((JSNewExpression)initializer).getArgumentList();
        if (argumentList == null || JSGenericTypeImpl.isGenericActionScriptVectorType(myType)) {
          ASTNode node = initializer.getNode();
          if (node != null) {
            ASTNode arrayLiteral = node.findChildByType(JSElementTypes.ARRAY_LITERAL_EXPRESSION);
            if (arrayLiteral != null) {
              JSArrayLiteralExpression psi = arrayLiteral.getPsi(JSArrayLiteralExpression.class);
              if (psi != null) {
                if (!psi.isEmpty()) return false;
              }
            }
          }
        }
        else {
          JSExpression[] arguments = argumentList.getArguments();
          if (arguments.length != 0) return false;
        }
      }
      else {
        return false;
      }
      return true;
    }

    private boolean checkVariable(JSVariable variable, JSElement context) {
      myType = variable.getJSType();

      // Only indexable types are checked. A variable is skipped if it is assigned from another
      // expression, or if it escapes through a return, a call argument, an object literal property
      // value or an array literal element, since other code could then read or write it.
      if (myType != null && JSTypeUtils.isIndexableType(myType)) {
        if (VariableAccessUtil.variableIsAssignedFrom(variable, context)) return false;
        return SyntaxTraverser.psiTraverser(context).
          filter(Conditions.instanceOf(JSReturnStatement.class, JSArgumentList.class, JSObjectLiteralExpression.class, JSArrayLiteralExpression.class)).
          traverse().
          flatMap(e -> expandForCheck(e)).
          filter(o -> VariableAccessUtil.mayEvaluateToVariable(o, variable)).
          isEmpty();
      }
      return false;
    }

    private JBIterable<JSExpression> expandForCheck(PsiElement e) {
      if (e instanceof JSReturnStatement) {
        return JBIterable.of(((JSReturnStatement)e).getExpression());
      }
      if (e instanceof JSArgumentList) {
        return JBIterable.of(((JSArgumentList)e).getArguments());
      }
      if (e instanceof JSObjectLiteralExpression) {
        return JBIterable.of(((JSObjectLiteralExpression)e).getProperties())
          .map(element -> element.getValue());
      }
      if (e instanceof JSArrayLiteralExpression) {
        return JBIterable.of(((JSArrayLiteralExpression)e).getExpressions());
      }
      // The traversal filter passes only these four types, so this throw is reached only if the
      // filter and the branches here stop matching.
      throw new NotImplementedError("Please implement me for: " + e.getClass().getCanonicalName());
    }

    private boolean collectionQueryCalled(JSVariable variable, JSElement context) {
      CollectionQueryCalledVisitor visitor = new CollectionQueryCalledVisitor(variable);
      context.accept(visitor);
      return visitor.isQueryCalled();
    }

    private boolean collectionUpdateCalled(@NotNull JSVariable variable, @NotNull JSElement context) {
      CollectionUpdateCalledVisitor visitor = new CollectionUpdateCalledVisitor(variable);
      context.accept(visitor);
      return visitor.isUpdateCalled();
    }
  }

  private class CollectionUpdateCalledVisitor extends Visitor {
    private boolean updated;

    CollectionUpdateCalledVisitor(JSVariable variable) {
      super(variable);
    }

    /**
     * Once an update is found, the walk stops descending into further children.
     */
    @Override
    public void visitElement(@NotNull PsiElement element) {
      if (!updated) {
        super.visitElement(element);
      }
    }

    @Override
    public void visitJSCallExpression(JSCallExpression node) {
      // Children are visited first, so nested calls such as `a.push(b.pop())` are also seen.
      super.visitJSCallExpression(node);
      if (!updated) {
        final JSExpression methodExpression = node.getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression && isUpdateName((JSReferenceExpression)methodExpression)) {
          PsiElement qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
          if (checkReference(qualifier)) {
            updated = true;
          }
        }
      }
    }

    @Override
    public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression node) {
      super.visitJSIndexedPropertyAccessExpression(node);
      if (!updated) {
        PsiElement parent = node.getParent();
        // `a[i] = v` is an update. Every other indexed access is treated as a query.
        if (parent instanceof JSDefinitionExpression) {
          JSExpression qualifier = node.getQualifier();
          updated = checkReference(qualifier);
        }
      }
    }

    public boolean isUpdateCalled() {
      return updated;
    }
  }

  private class CollectionQueryCalledVisitor extends Visitor {

    private boolean queried;

    CollectionQueryCalledVisitor(JSVariable variable) {
      super(variable);
    }

    @Override
    public void visitJSReferenceExpression(JSReferenceExpression node) {
      super.visitJSReferenceExpression(node);// to visit inner elements
      if (!queried) {
        // In JSX, any reference to the variable inside embedded content, such as `{items}`, is a
        // query.
        if (DialectDetector.isJSX(node)) {
          JSEmbeddedContent content = PsiTreeUtil.getParentOfType(node, JSEmbeddedContent.class);
          if (content != null && checkReference(node)) {
            queried = true;
            return;
          }
        }
        JSExpression qualifier = node.getQualifier();
        if (qualifier != null && checkReference(qualifier) && isQuery(node)) {
          queried = true;
        }
        final PsiElement parent = node.getParent();
        // An expression-bodied arrow function that returns the variable, such as `() => a`, counts
        // as a query.
        if (parent instanceof JSFunction) {
          final JSExpression expression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression((JSFunction)parent);
          if (expression == node && checkReference(node)) {
            queried = true;
          }
        }
      }
    }

    @Override
    public void visitJSForInStatement(JSForInStatement node) {
      super.visitJSForInStatement(node);
      if (!queried) {
        JSExpression collectionExpression = node.getCollectionExpression();
        // Iterating over the collection with for-in counts as a query.
        queried = checkReference(collectionExpression);
      }
    }

    @Override
    public void visitJSBinaryExpression(JSBinaryExpression expression) {
      super.visitJSBinaryExpression(expression);
      if (!queried) {
        IElementType operator = expression.getOperationSign();
        if (operator == JSTokenTypes.IN_KEYWORD) {
          // `k in a` queries a.
          queried = checkReference(expression.getROperand());
        }
      }
    }

    @Override
    public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression node) {
      super.visitJSIndexedPropertyAccessExpression(node);
      if (!queried) {
        PsiElement parent = node.getParent();
        if (!(parent instanceof JSDefinitionExpression)) {
          JSExpression qualifier = node.getQualifier();
          queried = checkReference(qualifier);
        }
      }
    }

    public boolean isQueryCalled() {
      return queried;
    }
  }
}
