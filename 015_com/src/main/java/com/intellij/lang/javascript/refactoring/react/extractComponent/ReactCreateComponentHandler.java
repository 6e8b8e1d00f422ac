/*
 * Creates a new React component from one JSX tag, using a component name and kind fixed at
 * construction rather than asked of the user. The base class drives the flow and calls back here
 * for the source expression, the settings, the props with a body, and the final edit. Props come
 * from the tag's attributes, plus a children prop when the tag has content. The new component body
 * is the literal text null, and in TypeScript a ReactNode import is added when children is typed
 * that way.
 */
package com.intellij.lang.javascript.refactoring.react.extractComponent;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTagChild;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactCreateComponentHandler extends ReactExtractComponentHandlerBase {

  /**
   * The tag the new component is built from, returned as the source with no text range.
   */
  @NotNull
  private final JSXmlLiteralExpression myExpression;

  @NotNull
  private final String myComponentName;

  @NotNull
  private final ComponentType myComponentType;

  /**
   * All three values are fixed at construction, so each instance handles exactly one tag.
   */
  public ReactCreateComponentHandler(@NotNull JSXmlLiteralExpression expression,
                                     @NotNull String componentName,
                                     @NotNull ComponentType componentType) {
    myExpression = expression;
    myComponentName = componentName;
    myComponentType = componentType;
  }

  @Override
  protected void doRefactoring(@NotNull Editor editor,
                               @NotNull Pair<? extends JSExpression, TextRange> sourceDescriptor,
                               @NotNull PsiElement anchor,
                               @NotNull String componentText,
                               @NotNull ComponentToExtract component) {
    // Declarations are inserted first, and the formatter they return is held back until the
    // required imports have also been added.
    Runnable format = addDeclarations(component, editor, anchor, componentText);
    addRequiredImports(sourceDescriptor.first, component);

    if (format != null) format.run();
  }

  @Override
  protected @Nullable Pair<JSXmlLiteralExpression, TextRange> getSourceExpression(@NotNull Editor editor, @NotNull PsiFile file) {
    // Gives the stored tag with a null range instead of reading the caret or selection.
    return Pair.create(myExpression, null);
  }

  @Override
  protected @NotNull Pair<Collection<Prop>, String> buildPropsAndComponentBody(@NotNull Pair<JSXmlLiteralExpression, TextRange> expressionDescriptor,
                                                                              @Nullable JSPsiElementBase sourceComponent,
                                                                              @NotNull PsiElement introductionScope,
                                                                              @NotNull ComponentType componentType) {
    Collection<Prop> props = new ArrayList<>();
    JSXmlLiteralExpression sourceExpression = expressionDescriptor.first;
    // Builds a record type from the tag's attributes, and each property becomes a prop candidate.
    JSRecordTypeImpl recordType = TypeScriptReactComponentUtil.createRecordTypeFromTag(sourceExpression, sourceExpression);

    for (JSRecordType.PropertySignature property : recordType.getProperties()) {
      String propName = property.getMemberName();
      // key is skipped, so <Item key={id} title="x"/> yields only the prop title.
      if (propName.equals("key")) continue;
      props.add(new Prop(propName, property.getJSType(), null));
    }

    // Tag content is modelled as a single children prop.
    XmlTagChild[] children = sourceExpression.getValue().getChildren();
    if (children.length > 0) {
      Prop prop = null;
      // A lone child whose embedded expression has a function type keeps that type. For example,
      // <List>{item => <Row/>}</List> gives children the arrow function's type.
      if (children.length == 1) {
        XmlTagChild child = children[0];
        JSType type = getUsableExpressionType(PsiTreeUtil.findChildOfType(child, JSExpression.class), sourceExpression);
        if (type instanceof JSFunctionType) {
          prop = new Prop("children", type, null);
        }
      }
      // Any other content, including several children or one non-function child, is typed as the
      // named type ReactNode.
      if (prop == null) {
        JSType nodeType = JSNamedTypeFactory.createType("ReactNode", JSTypeSourceFactory.createTypeSource(sourceExpression, true),
                                                        JSTypeContext.STATIC);
        prop = new Prop("children", nodeType, null);
      }
      props.add(prop);
    }

    // The component body is the text null, paired with the collected props.
    return Pair.create(props, "null");
  }

  private static void addRequiredImports(@NotNull PsiElement context, @NotNull ComponentToExtract component) {
    // The import is needed only in TypeScript files, and only when some prop named children
    // carries the ReactNode named type.
    boolean isReactNodeUsed = DialectDetector.isTypeScript(context) &&
                              component.props.stream().anyMatch(it -> it.name.equals("children") &&
                                                                      JSNamedType.isNamedTypeWithName(it.type, "ReactNode"));
    if (isReactNodeUsed) {
      importNamedElementIfNeeded("ReactNode", context, "react");
    }
  }

  @Override
  protected @Nullable Pair<String, ComponentType> getUserSettings(@NotNull JSElement introductionScope, @NotNull DataContext dataContext) {
    // Returns the constructor values in place of any user prompt.
    return Pair.create(myComponentName, myComponentType);
  }

  @Override
  protected String getRefactoringTitle() {
    return JavaScriptBundle.message("refactoring.create.react.component.title");
  }
}
