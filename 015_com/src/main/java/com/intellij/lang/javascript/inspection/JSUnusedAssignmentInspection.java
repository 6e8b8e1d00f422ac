/*
 * Finds JavaScript variables read before initialization and values that are written but never read
 * or are overwritten before use. For each function, function expression, embedded content block
 * and standalone file, the visitor runs one control-flow pass that fills five collections: reads
 * without initialization, written values per variable, overwritten values per variable, names
 * referenced in inner functions, and variables read at least once. Three reporting passes then
 * read those collections: uninitialized reads, unused written values (functions only), and
 * overwritten values. Values that feed a destructuring pattern are held back and reported
 * afterwards per pattern leaf. A set of already reported elements, shared by all passes, keeps
 * each element to a single report.
 */
package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.inspection.dataflow.JSControlFlowProcessor;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSUnusedAssignmentInspection extends JSInspection {

  /**
   * Chooses what to highlight for an unused value `e`. If the parent is an assignment, it uses the
   * left operand, unwrapped from its definition expression. If the parent is a variable, it uses
   * the name identifier, and if it is a destructuring element, the pattern target. For a for-in
   * with no var declaration it uses the loop variable. If none of these yields an element, `e`
   * itself is used.
   */
  @Nullable
  private static PsiElement getHighlightTarget(@NotNull JSElement e) {
    PsiElement parent = e.getParent();
    PsiElement messageTarget = null;
    if (parent instanceof JSAssignmentExpression) {
      JSExpression lOperand = ((JSAssignmentExpression)parent).getLOperand();
      if (lOperand instanceof JSDefinitionExpression) {
        lOperand = ((JSDefinitionExpression)lOperand).getExpression();
      }

      messageTarget = lOperand;
    }
    else if (parent instanceof JSVariable) {
      messageTarget = ((JSVariable)parent).getNameIdentifier();
    }
    else if (parent instanceof JSDestructuringElement) {
      messageTarget = ((JSDestructuringElement)parent).getTarget();
    }
    else if (parent instanceof JSForInStatement) {
      JSVarStatement statement = ((JSForInStatement)parent).getVarDeclaration();
      // A null result makes reportUnusedValueProblem register nothing, so for-in loops that
      // declare their variable are never highlighted here.
      if (statement != null) return null;
      messageTarget = ((JSForInStatement)parent).getVariableExpression();
    }
    if (messageTarget == null) messageTarget = e;
    return messageTarget;
  }

  /**
   * Returns the destructuring pattern that `assigned` feeds, or null when it feeds none;
   * postponeDestructuring relies on that null. The nearest enclosing destructuring element or
   * assignment is tried first. An assignment counts only when its left side is an array or object
   * literal. Otherwise, if the direct parent is a for-in, its loop variable counts only when it is
   * such a literal.
   */
  @Nullable
  private static JSElement getDestructuringAssignmentTarget(@NotNull JSExpression assigned) {
    final PsiElement assignment = PsiTreeUtil.getParentOfType(assigned, JSDestructuringElement.class, JSAssignmentExpression.class);
    if (assignment instanceof JSDestructuringElement) {
      return ((JSDestructuringElement)assignment).getTarget();
    }
    else if (assignment instanceof JSAssignmentExpression) {
      final JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)assignment).getDefinitionExpression();
      final JSExpression lOperand = definitionExpression != null ? definitionExpression.getExpression() : null;
      if (lOperand instanceof JSArrayLiteralExpression || lOperand instanceof JSObjectLiteralExpression) {
        return lOperand;
      }
    }
    PsiElement assignedParent = assigned.getParent();
    if (assignedParent instanceof JSForInStatement) {
      JSExpression variableExpression = ((JSForInStatement)assignedParent).getVariableExpression();
      return variableExpression instanceof JSArrayLiteralExpression || variableExpression instanceof JSObjectLiteralExpression ? variableExpression : null;
    }
    return null;
  }

  /**
   * Every scope visitor funnels into processDataFlow, which runs the analysis and reports through
   * `holder`.
   */
  @Override
  @NotNull
  protected JSElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {

      @Override
      public void visitJSFunctionExpression(final JSFunctionExpression node) {
        // Function expressions get exactly the same analysis as declarations.
        visitJSFunctionDeclaration(node);
      }

      @Override
      public void visitJSFunctionDeclaration(final JSFunction node) {
        processDataFlow(node);
      }

      @Override
      public void visitJSEmbeddedContent(final JSEmbeddedContent embeddedContent) {
        processDataFlow(embeddedContent);
      }

      @Override
      public void visitJSFile(final JSFile file) {
        // Only files with no context are analysed, so a file placed in another element's context
        // is not processed as its own top-level scope.
        if (file.getContext() == null) {
          processDataFlow(file);
        }
      }

      // Each call owns fresh collections, so no state carries over between scopes. The processor
      // must run before any reporting pass, because every pass only reads what it collected.
      private void processDataFlow(final JSExecutionScope scope) {
        final Map<JSExpression,JSVariable> variablesReadWithoutInitialization = new THashMap<>(2);
        final Map<JSVariable,Set<JSExpression>> variablesWritten = new THashMap<>();
        final Map<JSVariable,Set<JSExpression>> variablesOverwritten = new THashMap<>(2);
        final Set<String> variablesReferencedInInners = new THashSet<>(2);
        final Set<JSVariable> readAtLeastOnce = new THashSet<>();
        JSControlFlowProcessor.processControlFlow(scope, new JSControlFlowProcessor(variablesWritten, variablesReadWithoutInitialization, readAtLeastOnce, variablesReferencedInInners, variablesOverwritten));

        // Shared by all passes below; once an element is added, later passes skip it.
        final Set<JSElement> reportedExpressions = new HashSet<>();
        for (Map.Entry<JSExpression, JSVariable> e : variablesReadWithoutInitialization.entrySet()) {
          final JSVariable v = e.getValue();

          // Variables whose nearest execution scope is another one, or that belong to a class, are
          // left out of the uninitialized-read warnings.
          if (!isElementFromProperScope(v, scope)) continue;

          final JSExpression key = e.getKey();
          holder.registerProblem(
            key,
            JavaScriptBundle.message("js.variable.might.not.been.initialized"),
            ProblemHighlightType.GENERIC_ERROR_OR_WARNING
          );
        }

        // Keyed by the value expression that feeds a destructuring; each list gathers the
        // variables whose value from that expression went unused. A variable can appear twice if
        // both the written and the overwritten pass postpone it.
        final HashMap<JSExpression, List<JSVariable>> destructuringPatterns = new HashMap<>();

        for (JSVariable variable : variablesWritten.keySet()) {
          if ((scope instanceof JSFile) || (scope instanceof JSEmbeddedContent)) {
            // unused values are not reported for top-level scripts and embedded content
            continue;
          }
          if (!isElementFromProperScope(variable, scope)) continue;

          // One variable can have several written expressions; each is judged separately.
          final Set<JSExpression> values = variablesWritten.get(variable);
          for (JSExpression expression : values) {
            if (reportedExpressions.contains(expression)) continue;

            final String name = variable.getName();

            // The match is by name, so any inner-function reference to a same-named variable
            // suppresses the report.
            if (variablesReferencedInInners.contains(name)) continue;
            if (expression instanceof JSLiteralExpression && ((JSLiteralExpression)expression).isNullLiteral()) {
              continue; // null values are not reported
            }
            if (isPlaceWeNotWorkingReliablyIn(expression, scope)) continue;
            // avoid false positive for case "var a = null;" or "var a;" - but still can show error if expression is out of var
            // declaration like 'var a; a = null;'

            final PsiElement eParent = expression.getParent();
            // The expression's parent is the variable itself, or also contains the variable, which
            // is how an initializer inside its own declaration is recognized. When that variable
            // is never read, the case is skipped, so `function f(){ var a = 5; }` gives no report
            // from this pass.
            if (
             (eParent == variable || PsiTreeUtil.findCommonParent(expression, variable) == eParent) &&
               !readAtLeastOnce.contains(variable)
            ) continue;

            if (postponeDestructuring(destructuringPatterns, expression, variable)) { // try to aggregate destructuring results
              continue;
            }

            // `unused` is true, so this pass always uses the "value assigned is never used"
            // wording and the remove-assignment fix.
            reportUnusedValueProblem(expression, true, false);
            reportedExpressions.add(expression);
          }
        }

        // Passing `unused` as false here lets an initializer inside a declaration get the
        // "redundant initializer" message and the remove-initializer fix instead.
        variablesOverwritten.forEach((overwrittenVariable, overwirittenExpressions) -> {
          for (final JSExpression overwirittenExpression : overwirittenExpressions) {
            if (reportedExpressions.contains(overwirittenExpression)) continue;
            // Unlike the previous pass, an outer-scope variable is still checked when the current
            // scope is an immediately invoked function.
            if (!isElementFromProperScope(overwrittenVariable, scope) && !isIIFE(scope)) {
              // variable initializations cannot be obtained in CFA of scope except IIFE
              // outer scope errors would be processed on outer scope level
              continue;
            }
            if (variablesReferencedInInners.contains(overwrittenVariable.getName())) continue;
            if (isPlaceWeNotWorkingReliablyIn(overwirittenExpression, scope)) continue;

            if (postponeDestructuring(destructuringPatterns, overwirittenExpression, overwrittenVariable)) {
              // try to aggregate settings via destructuring assignment
              continue;
            }

            reportUnusedValueProblem(overwirittenExpression, false, false);
            reportedExpressions.add(overwirittenExpression);
          }
        });

        // Runs last, after both passes have filled destructuringPatterns, so each pattern is
        // judged with every unused variable from its source expression.
        for (Map.Entry<JSExpression, List<JSVariable>> entry : destructuringPatterns.entrySet()) {
          final List<JSVariable> problems = entry.getValue();
          // This recomputes the pattern that postponeDestructuring already found non-null, so a
          // null here would only skip the entry.
          JSElement pattern = getDestructuringAssignmentTarget(entry.getKey());
          if (pattern == null || problems.isEmpty()) continue;
          final List<JSElement> reported = new ArrayList<>();

          Set<String> problemVarNames = ContainerUtil.map2Set(problems, problem -> problem.getName());

          // Only leaves of the pattern whose names are among the problem variables are collected.
          collectReportedElements(pattern, problemVarNames, reported);

          Set<String> reportedVarNames = ContainerUtil.map2Set(reported, reportedElement ->
            reportedElement instanceof JSReferenceExpression ? ((JSReferenceExpression)reportedElement).getReferenceName() : reportedElement.getName());

          // Whatever remains are problem names not found in the pattern. For example, `[a, b] =
          // f()` with problems {a, b} collects both leaves, which leaves the set empty.
          problemVarNames.removeAll(reportedVarNames);

          // This flag is passed to the quick fix, which then knows that every unused variable from
          // this source lies in the pattern.
          boolean allInDestructuring = problemVarNames.isEmpty();

          for (JSElement element : reported) {
            if (reportedExpressions.contains(element)) continue;
            reportUnusedValueProblem(element, true, allInDestructuring);
            reportedExpressions.add(element);
          }
        }
      }

      // Walks one pattern recursively and appends each leaf whose name is in `variableNames`. It
      // handles four container shapes: destructuring objects and arrays, and object and array
      // literals used as assignment patterns. A bare reference expression counts as a leaf.
      private void collectReportedElements(@NotNull JSElement destructuringPart, @NotNull Set<String> variableNames, @NotNull List<JSElement> reported) {
        if (destructuringPart instanceof JSDestructuringObject) {
          for (JSDestructuringProperty property : ((JSDestructuringObject)destructuringPart).getProperties()) {
            addFromDestructuringElement(variableNames, reported, property.getDestructuringElement());
          }
        }
        else if (destructuringPart instanceof JSDestructuringArray) {
          // Array pattern elements may be null (holes); addFromDestructuringElement ignores those.
          for (JSInitializerOwner element : ((JSDestructuringArray)destructuringPart).getElements()) {
            addFromDestructuringElement(variableNames, reported, element);
          }
        }
        else if (destructuringPart instanceof JSObjectLiteralExpression) {
          for (JSProperty property : ((JSObjectLiteralExpression)destructuringPart).getProperties()) {
            final JSExpression expression = property.getValue();
            if (expression != null) {
              addFromExpression(variableNames, reported, expression);
            }
          }
        }
        else if (destructuringPart instanceof JSArrayLiteralExpression) {
          for (JSExpression expression : ((JSArrayLiteralExpression)destructuringPart).getExpressions()) {
            if (expression != null) {
              addFromExpression(variableNames, reported, expression);
            }
          }
        }
        else if (destructuringPart instanceof JSReferenceExpression && variableNames.contains(((JSReferenceExpression)destructuringPart).getReferenceName())) {
          // array elements inside pattern elements
          reported.add(destructuringPart);
        }
      }

      // A declared variable is a leaf, matched by name. A nested destructuring element is recursed
      // through its target. Any other non-null owner is recursed as a container.
      private void addFromDestructuringElement(@NotNull Set<String> variableNames,
                                               @NotNull List<JSElement> reported,
                                               JSInitializerOwner element) {
        if (element instanceof JSVariable) {
          if (variableNames.contains(element.getName())) {
            reported.add(element);
          }
        }
        else if (element instanceof JSDestructuringElement) {
          // this case could only appear if { a : b = c } - c could be compound expression
          JSDestructuringContainer target = ((JSDestructuringElement)element).getTarget();
          if (target != null) {
            collectReportedElements(target, variableNames, reported);
          }
        }
        else if (element != null) {
          // Here the element is handed back to collectReportedElements. If it is none of the
          // shapes handled there, nothing is added.
          collectReportedElements(element, variableNames, reported);
        }
      }

      // References are leaves, matched by name. Any other expression, such as a nested literal
      // pattern, is recursed into.
      private void addFromExpression(@NotNull Set<String> variableNames,
                                     @NotNull List<JSElement> reported,
                                     @NotNull JSExpression expression) {
        if (expression instanceof JSReferenceExpression) {
          if (variableNames.contains(((JSReferenceExpression)expression).getReferenceName())) {
            reported.add(expression);
          }
        }
        else {
          collectReportedElements(expression, variableNames, reported);
        }
      }

      // Only functions can be immediately invoked; other scope kinds always return false.
      private boolean isIIFE(JSExecutionScope scope) {
        return scope instanceof JSFunction && JSPsiImplUtils.isIIFE((JSFunction)scope);
      }

      // Returns false, recording nothing, when `expression` feeds no destructuring pattern, and
      // the caller then reports right away. Otherwise it appends `variable` to the list for that
      // expression, creating the list on first use, and returns true so that the report waits for
      // the destructuring pass.
      private boolean postponeDestructuring(@NotNull HashMap<JSExpression, List<JSVariable>> destructuringAssignments,
                                            @NotNull JSExpression expression,
                                            @NotNull JSVariable variable) {
        JSElement pattern = getDestructuringAssignmentTarget(expression);
        if (pattern == null) return false;

        ContainerUtil.getOrCreate(destructuringAssignments, expression, () -> new ArrayList<>())
          .add(variable);

        return true;
      }

      // Finds the nearest enclosing loop, switch, or element of the scope's own class. Besides
      // loops and switches, a nearer nested scope of the same class is also treated as unreliable,
      // so expressions in it are skipped.
      private boolean isPlaceWeNotWorkingReliablyIn(final JSExpression key, final JSExecutionScope scope) {
        final JSElement place = PsiTreeUtil.getParentOfType(key, JSLoopStatement.class, JSSwitchStatement.class, scope.getClass());
        // loops and switches inside the scope are not analysed reliably, so they are skipped
        if (place == null || place == scope) return false;
        // The collection of a for-in, such as `obj` in `for (x in obj)`, is evaluated once before
        // the loop and stays reportable.
        if (place instanceof JSForInStatement && ((JSForInStatement)place).getCollectionExpression() == key) return false;
        return true;
      }

      // True only when the variable's nearest execution scope, found through the context chain, is
      // this scope, and the variable is not inside a class.
      private boolean isElementFromProperScope(final JSVariable v, final JSExecutionScope scope) {
        if (PsiTreeUtil.getContextOfType(v, JSExecutionScope.class) != scope) {
          return false;
        }

        if (JSResolveUtil.findParent(v) instanceof JSClass) {
          // complicated resolution
          return false;
        }
        return true;
      }

      // When `unused` is false and the value is a declaration's initializer, it reports a
      // redundant initializer on the value itself, with the remove-initializer fix. In every other
      // case it reports a never-used value on the target from getHighlightTarget, with the
      // remove-assignment fix built from the parent and the destructuring flag.
      private void reportUnusedValueProblem(@NotNull JSElement assignedExpression, boolean unused, boolean allInDestructuring) {
        PsiElement declarationOrAssignmentExpression = assignedExpression.getParent();
        final JSFixFactory fixFactory = JSFixFactory.getInstance();
        String description;
        PsiElement toHighlight;
        LocalQuickFix quickFix;

        if (!unused && declarationOrAssignmentExpression instanceof JSVariable) {
          description = JavaScriptBundle.message("js.variable.initializer.is.redundant");
          toHighlight = assignedExpression;
          quickFix = fixFactory.removeInitializerFix();
        }
        else {
          description = JavaScriptBundle.message("js.value.assigned.is.never.used");
          toHighlight = getHighlightTarget(assignedExpression);
          quickFix = fixFactory.removeUnusedAssignmentFix(declarationOrAssignmentExpression, allInDestructuring);
        }

        // Null only when getHighlightTarget declines, as for a for-in with its own var
        // declaration.
        if (toHighlight == null) return;
        // Highlighted like an unused symbol; when the factory returns no fix, an empty fix array
        // is passed.
        holder.registerProblem(
          toHighlight,
          description,
          ProblemHighlightType.LIKE_UNUSED_SYMBOL,
          quickFix != null ? new LocalQuickFix[]{quickFix} : LocalQuickFix.EMPTY_ARRAY
        );
      }
    };
  }
}
