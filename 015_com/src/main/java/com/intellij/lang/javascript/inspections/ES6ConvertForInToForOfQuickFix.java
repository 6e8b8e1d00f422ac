/*
 * Quick fix and intention that rewrites a for-in loop into a for-of loop over the values, when the
 * key variable is used only as collection[key] or as the argument of collection.hasOwnProperty.
 * MyReferences checks that condition: availability runs it without storing matches, and applying
 * runs it again with storing switched on. The edit then replaces each collection[key] with a new
 * variable and turns each hasOwnProperty call into true, simplifying an if whose whole condition
 * it was. It then swaps the key declaration for const newName, and finally the in keyword for of.
 * Example: for (var k in users) use(users[k]) becomes for (const user of users) use(user).
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.intentions.JSConvertToForEachIntention;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.ControlFlowUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.IncorrectOperationException;
import com.sixrr.inspectjs.control.JSSimplifyIfStatementFix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ConvertForInToForOfQuickFix implements LocalQuickFix, IntentionAction, HighPriorityAction {
  /**
   * A smart pointer keeps the loop reachable across reparses between offering and applying the
   * fix. Every use re-reads it and stops if the element is gone or invalid.
   */
  private final SmartPsiElementPointer<JSForInStatement> myPointer;

  public ES6ConvertForInToForOfQuickFix(@NotNull JSForInStatement node) {
    myPointer = SmartPointerManager.getInstance(node.getProject()).createSmartPsiElementPointer(node);
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }

  @Override
  @Nls
  @NotNull
  public String getName() {
    return getText();
  }

  @Override
  @Nls
  @NotNull
  public String getText() {
    return JavaScriptBundle.message("js.convert.for.in.to.for.of.text");
  }

  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("js.convert.for.in.to.for.of.family.name");
  }

  /**
   * Runs the full reference check on each query without storing matches, so the fix is offered
   * only when findReferences passes for the loop's current body.
   */
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    final JSForInStatement element = myPointer.getElement();
    if (element == null || !element.isValid()) return false;
    return new MyReferences(element).findReferences();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    applyImpl();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    applyImpl();
  }

  private void applyImpl() {
    final JSForInStatement forInStatement = myPointer.getElement();
    if (forInStatement == null || !forInStatement.isValid()) return;
    // The rewrite handles plain for-in only. A for each loop trips this assertion when assertions
    // are enabled.
    assert !forInStatement.isForEach();

    // keepReferences must come before findReferences. Without it the collections stay null, and
    // matches are only validated, not stored for the edit steps.
    final MyReferences references = new MyReferences(forInStatement).keepReferences();
    if (!references.findReferences()) return;
    // The in token is looked up before any edit, so a loop without it is left untouched rather
    // than half converted.
    final ASTNode inNode = forInStatement.getNode().findChildByType(JSTokenTypes.IN_KEYWORD);
    if (inNode == null) return;

    String newVarName = getNewVarName(forInStatement, references);

    replaceReferences(references, newVarName);
    replaceHasOwnProperty(references);
    replaceVariable(forInStatement, references, newVarName);
    replaceInToOf(forInStatement);
  }

  private static void replaceHasOwnProperty(MyReferences references) {
    final Collection<JSCallExpression> ownPropertyColl = references.getHasOwnPropertyCollection();
    if (!ownPropertyColl.isEmpty()) {
      JSLiteralExpression trueLiteral = JSPsiElementFactory.createJSExpression("true", references.myElement,
                                                                               JSLiteralExpression.class);
      final List<JSIfStatement> ifs = new ArrayList<JSIfStatement>();
      for (JSCallExpression expression : ownPropertyColl) {
        // The parent is captured before replace, because the replaced call is detached afterwards.
        if (expression.getParent() instanceof JSIfStatement) {
          ifs.add((JSIfStatement)expression.getParent());
        }
        expression.replace(trueLiteral);
      }
      if (!ifs.isEmpty()) {
        for (JSIfStatement anIf : ifs) {
          // Only calls that are the entire if condition are collected here. A negated call such as
          // !users.hasOwnProperty(k) becomes !true, and its if is left as it is. isFalse on the
          // new literal condition tells simplifyConstantStatement how to fold the if.
          JSSimplifyIfStatementFix.simplifyConstantStatement(anIf, ControlFlowUtils.isFalse(anIf.getCondition()));
        }
      }
    }
  }

  private static void replaceInToOf(JSForInStatement forInStatement) {
    final ASTNode inNode = forInStatement.getNode().findChildByType(JSTokenTypes.IN_KEYWORD);
    if (inNode == null) return;
    final PsiElement of = JSChangeUtil.createTokenElement(forInStatement, JSTokenTypes.OF_KEYWORD, "of");
    inNode.getPsi().replace(of);
  }

  private static void replaceVariable(JSForInStatement forInStatement, MyReferences references, String newVarName) {
    // const is used however the key was declared. Both for (k in o) and for (var k in o) end with
    // a const declaration of the new name.
    final JSVarStatement varStatement = JSPsiElementFactory.createJSStatement("const " + newVarName, forInStatement, JSVarStatement.class);
    final PsiElement holder = references.getVariableHolder();
    holder.replace(varStatement);
  }

  private static void replaceReferences(MyReferences references, String newVarName) {
    final Collection<JSIndexedPropertyAccessExpression> accessExpressions = references.getReferences();
    // One reference element is built from the new name and put in place of every access. When the
    // body has no accesses, nothing is created.
    if (!accessExpressions.isEmpty()) {
      final JSReferenceExpression newVarRef = JSPsiElementFactory.createJSExpression(newVarName, accessExpressions.iterator().next(),
                                                                                     JSReferenceExpression.class);

      for (JSIndexedPropertyAccessExpression expression : accessExpressions) {
        expression.replace(newVarRef);
      }
    }
  }

  @NotNull
  private static String getNewVarName(JSForInStatement forInStatement, MyReferences references) {
    final String collectionName = references.getCollectionExpressionName();
    // unpluralize turns a plural collection name into its singular, for example users to user. It
    // gives null when it cannot do that or when there is no name.
    String newVarName = collectionName == null ? null : StringUtil.unpluralize(collectionName);
    // Fallback: a unique name is generated from the collection name plus Item, or from item when
    // the collection declaration has no name.
    newVarName = newVarName == null ? com.intellij.lang.javascript.names.JSNameSuggestionsUtil.ensureUniqueVariableName(collectionName == null ? "item" : collectionName + "Item", forInStatement, List.of(), false) : newVarName;
    return newVarName;
  }

  /**
   * Validates a for-in loop for conversion and, after keepReferences, gathers the nodes to
   * rewrite. The same instance then feeds the edit steps through its getters.
   */
  private static class MyReferences {
    private final JSForInStatement myElement;
    // analyze input
    private Collection<JSIndexedPropertyAccessExpression> myReferences;
    private Collection<JSCallExpression> myHasOwnPropertyCollection; // collection.hasOwnProperty(loopVar)
    private String myCollectionExpressionName; // collection name: for (x in collection) {..}
    // replacement data
    private PsiElement myVariableHolder;

    MyReferences(JSForInStatement element) {
      myElement = element;
    }

    /**
     * Switches on collecting by creating the two sets, and returns this for chaining into
     * findReferences.
     */
    public MyReferences keepReferences() {
      myReferences = new HashSet<JSIndexedPropertyAccessExpression>();
      myHasOwnPropertyCollection = new HashSet<JSCallExpression>();
      return this;
    }

    /**
     * Returns true only when every reference to the key inside the body has one of two shapes. It
     * returns false at the first other use, at a reference that is not a PSI element, or when the
     * body, key variable or collection is missing. A body that never uses the key passes with
     * empty collections.
     */
    public boolean findReferences() {
      final JSElement iterableExpression = myElement.getCollectionExpression();
      // A reference collection is resolved to its declaration, so later qualifiers are compared by
      // what they resolve to. Any other expression is compared as it is.
      final JSElement expressionToSearch = iterableExpression instanceof JSReferenceExpression
                                           ? (JSElement)((JSReferenceExpression)iterableExpression).resolve()
                                           : iterableExpression;
      if (expressionToSearch == null || !expressionToSearch.isValid()) return false;

      // Only a named declaration supplies a name. Otherwise the new variable name falls back to
      // item.
      myCollectionExpressionName = expressionToSearch instanceof JSNamedElement ? expressionToSearch.getName() : null;

      final JSStatement loopBody = myElement.getBody();
      if (loopBody == null) return false;
      myVariableHolder = findLoopIterationExpression(myElement);
      if (myVariableHolder == null) return false;
      // The key variable is searched only within the loop body, so its appearance in the loop
      // header is not counted.
      final PsiElement searchTarget = JSConvertToForEachIntention.resolveForInLoopIterationVariable(myElement);
      if (searchTarget == null || !searchTarget.isValid()) return false;
      final Collection<PsiReference> all = ReferencesSearch.search(searchTarget, new LocalSearchScope(loopBody)).findAll();
      for (PsiReference reference : all) {
        if (reference instanceof PsiElement) {
          final PsiElement parent = ((PsiElement)reference).getParent();
          // Shape one: the key is inside an index access whose qualifier is a plain reference that
          // resolves to the collection, as in users[k]. other[k] or users.list[k] fails.
          if (parent instanceof JSIndexedPropertyAccessExpression) {
            final JSExpression qualifier = ((JSIndexedPropertyAccessExpression)parent).getQualifier();
            if (qualifier instanceof JSReferenceExpression) {
              final PsiElement resolve = ((JSReferenceExpression)qualifier).resolve();
              if (!expressionToSearch.equals(resolve)) {
                return false;
              }
              else if (myReferences != null) {
                myReferences.add((JSIndexedPropertyAccessExpression)parent);
              }
            } else {
              return false;
            }
          } else if (parent instanceof JSArgumentList) {
            final PsiElement grand = parent.getParent();
            if (grand instanceof JSCallExpression &&
                ((JSCallExpression)grand).getMethodExpression() instanceof JSReferenceExpression) {
              JSReferenceExpression method = (JSReferenceExpression)((JSCallExpression)grand).getMethodExpression();
              // Shape two: the key is in the arguments of a call to hasOwnProperty whose qualifier
              // resolves to the collection, as in users.hasOwnProperty(k). Any other call fails.
              if (!(method.getQualifier() instanceof JSReferenceExpression) ||
                  !expressionToSearch.equals(((JSReferenceExpression)method.getQualifier()).resolve()) ||
                  !"hasOwnProperty".equals(method.getReferenceName())) {
                return false;
              }
              else if (myHasOwnPropertyCollection != null) {
                myHasOwnPropertyCollection.add((JSCallExpression)grand);
              }
            } else {
              return false;
            }
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Nullable
    private static PsiElement findLoopIterationExpression(@NotNull JSForInStatement forInStatement) {
      final JSVarStatement varStatement = forInStatement.getVarDeclaration();
      if (varStatement != null) return varStatement;
      return forInStatement.getVariableExpression();
    }

    public PsiElement getVariableHolder() {
      return myVariableHolder;
    }

    public Collection<JSIndexedPropertyAccessExpression> getReferences() {
      return myReferences;
    }

    public Collection<JSCallExpression> getHasOwnPropertyCollection() {
      return myHasOwnPropertyCollection;
    }

    public String getCollectionExpressionName() {
      return myCollectionExpressionName;
    }
  }
}
