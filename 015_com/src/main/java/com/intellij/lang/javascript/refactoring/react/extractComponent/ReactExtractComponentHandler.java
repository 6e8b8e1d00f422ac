/*
 * Finds the JSX literal to extract and rewrites the references in it that depend on the
 * surrounding component as props reads. getSourceExpression picks the literal from the selection
 * or caret. buildPropsAndComponentBody walks that literal to collect the props and build the new
 * component's body text. doRefactoring adds the declarations and swaps the literal for a tag of
 * the new component. getUserSettings supplies the component's name and type, from the data context
 * or from the user.
 */
package com.intellij.lang.javascript.refactoring.react.extractComponent;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Extracts the JSX tag that the selection covers (the innermost tag at the caret without one) into a new component declared
 * before the code that holds it; what the tag reads from its component (props, state, parameters, local names) becomes
 * the new component's props, and the tag is replaced by a use of the new component that passes them.
 */
public class ReactExtractComponentHandler extends ReactExtractComponentHandlerBase {

  @Override
  protected @Nullable Pair<JSXmlLiteralExpression, TextRange> getSourceExpression(@NotNull Editor editor, @NotNull PsiFile file) {
    SelectionModel selection = editor.getSelectionModel();
    String text = file.getText();
    // Without a selection, start and end are both the caret offset, so the trimming loops below do
    // nothing and any literal around the caret qualifies.
    int start = selection.hasSelection() ? selection.getSelectionStart() : editor.getCaretModel().getOffset();
    int end = selection.hasSelection() ? selection.getSelectionEnd() : start;
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    // The trimming above means a selection padded with spaces or newlines, such as "  <div/>\n",
    // is measured from its first to its last non-blank character.
    JSXmlLiteralExpression expression = PsiTreeUtil.getParentOfType(file.findElementAt(start), JSXmlLiteralExpression.class, false);
    // Climbs outward, strictly past the current literal each time, to the innermost JSX literal
    // that covers the whole trimmed range.
    while (expression != null && !expression.getTextRange().containsRange(start, end)) {
      expression = PsiTreeUtil.getParentOfType(expression, JSXmlLiteralExpression.class, true);
    }
    // With a selection, the range must equal the literal's range exactly, so selecting only a
    // tag's children or part of a tag gives null; && binds tighter than ||.
    if (expression == null || start != end && !expression.getTextRange().equals(new TextRange(start, end))) return null;
    return Pair.create(expression, expression.getTextRange());
  }

  @Override
  protected @NotNull Pair<Collection<Prop>, String> buildPropsAndComponentBody(@NotNull Pair<JSXmlLiteralExpression, TextRange> sourceExpressionDescriptor,
                                                                              @Nullable JSPsiElementBase sourceComponent,
                                                                              @NotNull PsiElement introductionScope,
                                                                              @NotNull ComponentType type) {
    JSXmlLiteralExpression expression = sourceExpressionDescriptor.first;
    TextRange range = sourceExpressionDescriptor.second;
    // A class component reads its props through this.props, a function component through its props
    // parameter.
    String propsQualifier = type == ComponentType.Class ? "this.props." : "props.";
    // Keyed by reference text, so the same text read in several places yields one prop; insertion
    // order is the order in which props are first met.
    Map<String, Prop> propsByText = new LinkedHashMap<>();
    Map<PsiElement, String> replacements = new HashMap<>();
    // One set shared by every propFromExpression call in this walk.
    Set<String> names = new HashSet<>();
    expression.accept(new JSRecursiveWalkingElementVisitor() {
      @Override
      public void visitJSReferenceExpression(JSReferenceExpression node) {
        // A qualifying reference is replaced whole and its qualifier is not walked; a
        // non-qualifying one is descended into so inner references can still qualify.
        if (range.contains(node.getTextRange()) && isContextDependant(node, sourceComponent, introductionScope)) {
          // The same text read twice is one prop.
          Prop prop = propsByText.computeIfAbsent(node.getText(), t -> propFromExpression(node, names));
          // For example, a prop named user becomes "this.props.user" in a class component and
          // "props.user" in a function component.
          replacements.put(node, propsQualifier + prop.name);
        }
        else {
          super.visitJSReferenceExpression(node);
        }
      }
    });
    // The body text comes from replaceOccurrences over the literal's range with the collected
    // replacements applied.
    return Pair.create(propsByText.values(), replaceOccurrences(expression, range, replacements));
  }

  @Override
  protected void doRefactoring(@NotNull Editor editor,
                               @NotNull Pair<? extends JSExpression, TextRange> sourceExpressionDescriptor,
                               @NotNull PsiElement anchor,
                               @NotNull String componentBody,
                               @NotNull ComponentToExtract component) {
    // addDeclarations gives back the formatting step to run last, or null when nothing was added.
    Runnable format = addDeclarations(component, editor, anchor, componentBody);
    if (format == null) return; // the template gave no component: reported, nothing changed
    // For a component Foo with props a (value x) and b (value y.z) this builds "<Foo a={x}
    // b={y.z}/>".
    String use = "<" + component.name + component.props.stream().map(prop -> " " + prop.name + "={" + prop.value + "}")
      .collect(Collectors.joining()) + "/>";
    JSExpression source = sourceExpressionDescriptor.first;
    // Parsed in the source's context; if no expression results, the literal is left as it was, but
    // formatting still runs.
    PsiElement replacement = JSChangeUtil.createExpressionWithContext(use, source);
    if (replacement != null) source.replace(replacement);
    format.run();
  }

  /** The name and type from the data context where given (as tests do), else the name asked for and the type last chosen. */
  @Override
  protected @Nullable Pair<String, ComponentType> getUserSettings(@NotNull JSElement introductionScope, @NotNull DataContext dataContext) {
    String name = dataContext.getData(TEST_NAME_KEY);
    ComponentType type = dataContext.getData(TEST_COMPONENT_TYPE_KEY);
    if (name == null) {
      name = Messages.showInputDialog(introductionScope.getProject(), JavaScriptBundle.message("refactoring.extract.react.component.name"),
                                      getRefactoringTitle(), null, "", createNameValidator(introductionScope));
      // A cancelled dialog returns null, which stops the refactoring.
      if (name == null) return null;
    }
    // A type from the data context is used even when the name came from the dialog.
    return Pair.create(name, type != null ? type : getLastComponentType());
  }

  @Override
  protected String getRefactoringTitle() {
    return JavaScriptBundle.message("refactoring.extract.react.component.title");
  }
}
