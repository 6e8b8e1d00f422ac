/*
 * Inserts a live template at the caret that declares a private field annotated with
 * @javax.annotation.Resource inside the enclosing non-interface class. The field type is an
 * editable variable whose default and lookup list come from the resource type names EjbUtil allows
 * for that class. The field name is derived from the type text with a "Ref" suffix. Both
 * expressions read the type variable through the editor's template state.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"AbstractClassNeverImplemented"})
public class GenerateResourceReferenceHandler implements CodeInsightActionHandler {
  // Only the field variable has a constant; the literal "type" is used in addVariable and in both
  // lookups of the field name expression, and all three must match.
  @NonNls private static final String FIELD_VAR_NAME = "field";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }

    final int offset = editor.getCaretModel().getOffset();
    PsiElement psiElement = file.findElementAt(offset);
    // Climbs past type parameters, which are also PsiClass instances, until it reaches a real
    // class or null.
    do {
      psiElement = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class);
    }
    while (psiElement instanceof PsiTypeParameter);
    final PsiClass psiClass = (PsiClass)psiElement;
    // Nothing is inserted for no class or an interface.
    if (psiClass == null || psiClass.isInterface()) {
      return;
    }
    assert psiClass.isValid();
      assert psiClass.getContainingFile() != null;
    assert psiClass.getContainingFile() == file;

    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);


    // Each allowed type name becomes a type lookup item resolved in the project's full scope.
    final Set<String> types = EjbUtil.getAllowedResourceTypeNames(psiClass);
    final List<LookupElement> typeLookupItems = ContainerUtil.map(types, (Function<String, LookupElement>)o -> {
      final PsiClassType type = JavaPsiFacade.getInstance(psiClass.getProject())
        .getElementFactory().createTypeByFQClassName(o, GlobalSearchScope.allScope(psiClass.getProject()));
      return PsiTypeLookupItem.createLookupItem(type, null);
    });

    // The first name the set's iterator yields is the default type; with an empty set next()
    // throws NoSuchElementException.
    final Expression typeExpression = new ConstantNode(types.iterator().next()).withLookupItems(typeLookupItems);

    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        final TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        final TextResult variableValue = templateState.getVariableValue("type");
        final String className = variableValue.getText();
        // The suffix is added before decapitalizing, e.g. "javax.sql.DataSource" gives
        // "DataSourceRef" and then "dataSourceRef".
        return new TextResult(StringUtil.decapitalize(StringUtil.getShortName(className) + "Ref"));
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

    // Returns name choices only when the type variable's text forms a Java code reference;
    // otherwise it returns null and no list is shown.
    public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        final TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        final TextRange textRange = templateState.getVariableRange("type");
        final PsiElement element = file.findElementAt(textRange.getStartOffset());
        if (element == null || !(element.getParent() instanceof PsiJavaCodeReferenceElement)) {
          return null;
        }
        else {
          final PsiType type = JavaPsiFacade.getInstance(element.getProject())
            .getElementFactory().createType((PsiJavaCodeReferenceElement)element.getParent());
          final JavaCodeStyleManager codeStyle = JavaCodeStyleManager.getInstance(project);
          final SuggestedNameInfo nameInfo = codeStyle.suggestVariableName(VariableKind.FIELD, null, null, type);
          final SuggestedNameInfo nameInfo2 = codeStyle.suggestUniqueVariableName(nameInfo, element, true);
          // The extra slot holds the "Ref" default name, always first, followed by the unique code
          // style suggestions, which may repeat it.
          final LookupElement[] lookupElements = new LookupElement[nameInfo2.names.length + 1];
          int idx = 0;
         final String defaultName = StringUtil.decapitalize(StringUtil.getShortName(((PsiClassType)type).getClassName()) + "Ref");
          lookupElements[idx++] = LookupElementBuilder.create(defaultName);
          for (String name : nameInfo2.names) {
            lookupElements[idx++] = LookupElementBuilder.create(name);
          }
          return lookupElements;
        }
      }

      @NotNull
      public LookupFocusDegree getLookupFocusDegree() {
        return LookupFocusDegree.UNFOCUSED;
      }
    };

    // The annotation is fixed text, and unlike the persistence handler the type variable is
    // editable.
    template.addTextSegment("\n@javax.annotation.Resource");
    template.addTextSegment("\nprivate ");
    template.addVariable("type", typeExpression, typeExpression, true);
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    template.addEndVariable();

    // The caret is moved first because startTemplate inserts at the caret.
    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  public boolean startInWriteAction() {
    return false;
  }
}
