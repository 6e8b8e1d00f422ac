package com.intellij.lang.javascript.refactoring.react;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.refactoring.react.extractComponent.ReactExtractComponentHandlerBase;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ArrayUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Converts a React class component to a function component: its render method's body becomes the function's body,
 * {@code this.props} and {@code this.context} its parameters, its static propTypes and defaultProps assignments after it.
 */
public class ReactClassToFunctionComponentHandler {
  private static final Set<String> STATIC_PROPERTIES = Set.of("propTypes", "defaultProps");

  /**
   * A named, undecorated class extending React's Component or PureComponent, with a render method and besides it only
   * static propTypes and defaultProps, whose render uses {@code this} only as {@code this.props} or {@code this.context}.
   */
  public boolean isAvailable(@NotNull JSClass jsClass) {
    JSReferenceList extendsList = jsClass.getExtendsList();
    JSExpression[] supers = extendsList == null ? JSExpression.EMPTY_ARRAY : extendsList.getExpressions();
    JSFunction render = jsClass.findFunctionByNameAndKind("render", JSFunction.FunctionKind.SIMPLE);
    JSAttributeList attributes = jsClass.getAttributeList();
    if (jsClass.getName() == null || supers.length != 1 || !(supers[0] instanceof JSReferenceExpression) ||
        !TypeScriptReactComponentUtil.REACT_COMPONENT_NAMES.contains(((JSReferenceExpression)supers[0]).getReferenceName()) ||
        render == null || render.getBlock() == null || attributes != null && attributes.getDecorators().length > 0) {
      return false;
    }
    for (JSElement member : jsClass.getMembers()) {
      if (member != render && getStaticProperty(member) == null) return false;
    }
    for (JSThisExpression thisExpression : PsiTreeUtil.findChildrenOfType(render.getBlock(), JSThisExpression.class)) {
      if (getPropsOrContextReference(thisExpression) == null) return false;
    }
    return true;
  }

  /** Converts the class at the caret, where it can be converted; else tells why not. */
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    JSClass jsClass = PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), JSClass.class, false);
    String title = JavaScriptBundle.message("refactoring.react.class.to.function.intention.title");
    if (jsClass == null || !isAvailable(jsClass)) {
      CommonRefactoringUtil.showErrorHint(project, editor, RefactoringBundle.getCannotRefactorMessage(
        JavaScriptBundle.message("react.class.to.function.caret.at.class")), title, null);
      return;
    }
    if (!JSRefactoringUtil.checkReadOnlyStatus(jsClass, editor, title)) return;
    WriteCommandAction.runWriteCommandAction(project, title, null, () -> {
      PsiElement result = convert(jsClass);
      moveCaretToElement(editor, result);
      FormatFixer.create(result, FormatFixer.Mode.Reformat).fixFormat();
    });
  }

  private static @NotNull PsiElement convert(@NotNull JSClass jsClass) {
    JSFunction render = jsClass.findFunctionByNameAndKind("render", JSFunction.FunctionKind.SIMPLE);
    JSBlockStatement body = render.getBlock();
    Map<JSReferenceExpression, String> replacements = new HashMap<>();
    for (JSThisExpression thisExpression : PsiTreeUtil.findChildrenOfType(body, JSThisExpression.class)) {
      JSReferenceExpression reference = getPropsOrContextReference(thisExpression);
      replacements.put(reference, reference.getReferenceName());
    }
    JSReferenceListMember superMember = ArrayUtil.getFirstElement(jsClass.getExtendsList().getMembers());
    JSTypeDeclaration propsType = superMember == null ? null : ArrayUtil.getFirstElement(superMember.getTypeArguments());
    String props = "props" + (propsType == null ? "" : ": " + propsType.getText());
    String parameters = replacements.containsValue("context") ? props + ", context" : replacements.isEmpty() && propsType == null ? "" : props;
    JSAttributeList attributes = jsClass.getAttributeList();
    String name = jsClass.getName();
    StringBuilder text = new StringBuilder();
    if (attributes != null && attributes.getTextLength() > 0) text.append(attributes.getText()).append(' ');
    text.append("function ").append(name).append('(').append(parameters).append(')');
    if (render.getReturnTypeElement() != null) text.append(": ").append(render.getReturnTypeElement().getText());
    text.append(' ').append(ReactExtractComponentHandlerBase.replaceOccurrences(body, body.getTextRange(), replacements));
    String semicolon = JSCodeStyleSettings.getSemicolon(jsClass);
    for (JSElement member : jsClass.getMembers()) {
      JSInitializerOwner property = getStaticProperty(member);
      if (property != null) {
        text.append('\n').append(name).append('.').append(((JSNamedElement)property).getName()).append(" = ")
          .append(property.getInitializer().getText()).append(semicolon);
      }
    }
    PsiFile createdFile = JSChangeUtil.createJSFileFromText(jsClass.getProject(), text.toString(),
                                                            DialectDetector.languageDialectOfElement(jsClass));
    JSFunction function = PsiTreeUtil.findChildOfType(createdFile, JSFunction.class);
    return expressionAwareReplace(jsClass, createdFile, function, name);
  }

  /** A static propTypes or defaultProps of the class with its value, else null. */
  private static @Nullable JSInitializerOwner getStaticProperty(@NotNull JSElement member) {
    if (member instanceof JSVarStatement && ((JSVarStatement)member).getVariables().length == 1) {
      member = ((JSVarStatement)member).getVariables()[0];
    }
    if (!(member instanceof JSVariable) || !STATIC_PROPERTIES.contains(((JSVariable)member).getName()) ||
        ((JSVariable)member).getInitializer() == null) {
      return null;
    }
    JSAttributeListOwner owner = member instanceof JSAttributeListOwner ? (JSAttributeListOwner)member
                                                                        : PsiTreeUtil.getParentOfType(member, JSAttributeListOwner.class);
    JSAttributeList list = owner == null ? null : owner.getAttributeList();
    return list != null && list.hasModifier(JSAttributeList.ModifierType.STATIC) ? (JSVariable)member : null;
  }

  /** The {@code this.props} or {@code this.context} the {@code this} stands in, else null. */
  private static @Nullable JSReferenceExpression getPropsOrContextReference(@NotNull JSThisExpression thisExpression) {
    PsiElement parent = thisExpression.getParent();
    return parent instanceof JSReferenceExpression && ((JSReferenceExpression)parent).getQualifier() == thisExpression &&
           ("props".equals(((JSReferenceExpression)parent).getReferenceName()) ||
            "context".equals(((JSReferenceExpression)parent).getReferenceName())) ? (JSReferenceExpression)parent : null;
  }

  /** Asks the name for the component the function becomes; null where none is given. */
  public static @Nullable String showNameDialog(@NotNull Project project, @NotNull JSFunction function) {
    return Messages.showInputDialog(project, JavaScriptBundle.message("refactoring.extract.react.component.name"),
                                    JavaScriptBundle.message("refactoring.react.function.to.class.refactoring.title"), null, null,
                                    ReactExtractComponentHandlerBase.createNameValidator(function));
  }

  /**
   * Puts the made declaration in the place of the original: where the original is a declaration (a function or class, a
   * variable alone in its statement) and the made one has a name, in the declaration's place, with the other statements
   * of the file it was made in after it; else, as an expression, in the place of the original expression (a variable's
   * initializer). Gives the declaration or expression put in.
   */
  public static @NotNull PsiElement expressionAwareReplace(@NotNull JSNamedElement original,
                                                           @NotNull PsiFile createdFile,
                                                           @NotNull JSNamedElement created,
                                                           @Nullable String name) {
    PsiElement target = original;
    if (original instanceof JSVariable) {
      JSVarStatement statement = ((JSVariable)original).getStatement();
      target = statement != null && statement.getVariables().length == 1 && name != null ? statement
                                                                                          : ((JSVariable)original).getInitializer();
    }
    PsiElement result;
    PsiElement anchor;
    if (target instanceof JSExpression || name == null) {
      result = target.replace(JSChangeUtil.createExpressionPsiWithContext(created.getText(), target, JSExpression.class));
      // only an exported default declaration binds its name for the statements after it
      anchor = name != null && result.getParent() instanceof ES6ExportDefaultAssignment ? result.getParent() : null;
    }
    else {
      result = target.replace(created);
      anchor = result;
    }
    PsiElement parent = anchor == null ? null : anchor.getParent();
    for (PsiElement child : anchor == null ? PsiElement.EMPTY_ARRAY : createdFile.getChildren()) {
      if (child instanceof JSSourceElement && !PsiTreeUtil.isAncestor(child, created, false)) {
        anchor = parent.addAfter(child, anchor);
        parent.addBefore(JSChangeUtil.createNewLine(anchor), anchor);
      }
    }
    return result;
  }

  /** Puts the caret at the element's name (its start where it has none). */
  public static void moveCaretToElement(@NotNull Editor editor, @NotNull PsiElement element) {
    editor.getCaretModel().moveToOffset(element.getTextOffset());
  }
}
