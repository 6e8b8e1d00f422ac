/*
 * Builds single QL PSI nodes from source text by asking the platform file factory to parse the
 * text as a given element type of the JPQL dialect. Each public method picks the element type and
 * casts the result. Every one of them logs an error and yields null when parsing does not produce
 * a QL composite element.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlPsiElementFactory {
  private static final Logger LOG = Logger.getInstance(QlPsiElementFactory.class);

  @Nullable
  public static QlIdentifier createIdentifier(String text, Project project) {
    return (QlIdentifier)createElementFromText(text, JpqlLanguage.JPQL, QlTypes.QL_IDENTIFIER, project, null);
  }

  @Nullable
  public static QlReferenceExpression createReferenceExpression(String text, PsiElement context) {
    // context must be non-null, because it is dereferenced for the project; it is also handed to
    // the parser as the parse context of the new element.
    return (QlReferenceExpression)createElementFromText(text, JpqlLanguage.JPQL, QlTypes.QL_REFERENCE_EXPRESSION, context.getProject(), context);
  }

  @Nullable
  public static QlInputParameter createInputParameter(String text, Project project) {
    return (QlInputParameter)createElementFromText(text, JpqlLanguage.JPQL, QlTypes.QL_INPUT_PARAMETER, project, null);
  }

  @Nullable
  private static QlCompositeElement createElementFromText(String text, JpqlLanguage language, IElementType element, @NotNull Project project, @Nullable PsiElement context) {
    PsiElement result = ((PsiFileFactoryImpl)PsiFileFactory.getInstance(project)).createElementFromText(text, language, element, context);
    // This check also catches a null result; the log line records the language, the text and
    // whatever came back.
    if (!(result instanceof QlCompositeElement)) {
      LOG.error(language + " [" + text + "]: " + result);
      return null;
    }

    return (QlCompositeElement)result;
  }
}
