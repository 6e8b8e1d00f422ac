/*
 * Converter for a JAM string attribute that names a JSF resource. It keeps the string as written
 * and builds references on its literal according to the value's form. A value containing a slash
 * is resolved as a path, inside the named library's directories when the sibling library attribute
 * is a string constant, and among top-level resources otherwise. A value without a slash gets a
 * single reference that resolves together with the separate library attribute.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jsf.references.JsfPsiAnnotationParamSimpleResourceReference;
import com.intellij.jsf.references.JsfResourceNameReferenceWithLibraryAttribute;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfResourceNameConverter extends JamConverter<String> {
  public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(JamStringAttributeElement<String> context) {
    String contextValue = context.getValue();
    // Null or blank values produce no references, and so does a value with no literal to attach
    // them to.
    if (StringUtil.isEmptyOrSpaces(contextValue)) return PsiReference.EMPTY_ARRAY;
    final PsiLiteral literalExpression = context.getPsiLiteral();
    if (literalExpression == null) return PsiReference.EMPTY_ARRAY;

    // For example, "css/style.css" takes the path branch, while "style.css" takes the
    // single-reference branch.
    if (isAbsolutePath(contextValue)) {
      final PsiLiteralExpression libraryNameExpression = JsfPsiAnnotationParamSimpleResourceReference.getLibraryNameExpression(literalExpression);

      if (libraryNameExpression != null) {
        final Object libraryName = libraryNameExpression.getValue();
        // A library value that is not a String falls through to top-level resolution.
        if (libraryName instanceof String) {
            Module module = ModuleUtilCore.findModuleForPsiElement(literalExpression);
            // Collects the directories for that library in the literal's module, and the path
            // segments are resolved against them.
            Set<PsiDirectory> resourceLibraryDirectories = JsfCommonUtils.getResourceLibraryDirectoriesWithVersions(module, (String)libraryName);
            return JsfCommonUtils.createResourceIdentifierReferences(contextValue, literalExpression, resourceLibraryDirectories);
        }
      }

      return JsfCommonUtils.createTopLevelResourceIdentifierReferences(contextValue, literalExpression);
    } else {
      return new PsiReference[] {createResourceReferenceWithSeparatedLibrary(literalExpression)};
    }
  }

  private static boolean isAbsolutePath(String contextValue) {
    // Any slash counts, wherever it appears in the value.
    return contextValue.contains("/");
  }

  private static JsfResourceNameReferenceWithLibraryAttribute<PsiLiteral>
  createResourceReferenceWithSeparatedLibrary(PsiLiteral literalExpression) {
    return new JsfPsiAnnotationParamSimpleResourceReference(literalExpression);
  }
}
