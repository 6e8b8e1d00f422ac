/*
 * Inserts a live template at the caret that declares a private field annotated with a JPA
 * persistence annotation inside the enclosing non-interface class. invoke finds that class,
 * collects the persistence unit names of its module, builds a template of annotation, optional
 * unitName attribute, field type and field name, and starts it at the offset chosen by
 * GenerateEJBReferenceHandler. The template variables depend on each other through the editor's
 * template state: the type follows the annotation chosen in the anno variable, and the field name
 * follows the type's text.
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
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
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
import com.intellij.util.JavaeeIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"AbstractClassNeverImplemented"})
public class GeneratePersistenceContextReferenceHandler implements CodeInsightActionHandler {
  // These names tie addVariable calls to the getVariableRange and getVariableValue lookups inside
  // the expressions, so a variable and its lookups must use the same constant.
  @NonNls private static final String ANNO_VAR_NAME = "anno";
  @NonNls private static final String UNIT_VAR_NAME = "unit";
  @NonNls private static final String FIELD_VAR_NAME = "field";
  @NonNls private static final String TYPE_VAR_NAME = "type";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // Stops before any edit when the document cannot be made writable.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }

    final int offset = editor.getCaretModel().getOffset();
    PsiElement psiElement = file.findElementAt(offset);
    // A PsiTypeParameter is also a PsiClass, so a caret inside "<T>" would first find the type
    // parameter; the loop keeps climbing until it reaches a real class or null.
    do {
      psiElement = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class);
    }
    while (psiElement instanceof PsiTypeParameter);
    final PsiClass psiClass = (PsiClass)psiElement;
    // No class, or an interface, means nothing is inserted, since a private instance field cannot
    // be declared in an interface.
    if (psiClass == null || psiClass.isInterface()) {
      return;
    }
    assert psiClass.isValid();
      assert psiClass.getContainingFile() != null;
    assert psiClass.getContainingFile() == file;

    final Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    // mapNotNull drops units whose name value is null, so unitNames holds only named units.
    final List<String> unitNames = ContainerUtil.mapNotNull(JpaUtil.getPersistenceUnits(module),
                                                            (Function<PersistenceUnit, String>)unit -> unit.getName().getValue());
    @SuppressWarnings({"unchecked"}) final LookupElement[] unitLookupItems = ContainerUtil.map2Array(unitNames, LookupElement.class,
                                                          (Function<String, LookupElement>)s ->
                                                            LookupElementBuilder.create(s).withIcon(JavaeeIcons.PERSISTENCE_UNIT_ICON));

    final TemplateManager manager = TemplateManager.getInstance(project);
    // An empty-named template is built in code; reformatting lets the inserted lines take the
    // file's indentation.
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);



    // The first entry is the default annotation; both are offered as type lookup items resolved in
    // the project's full scope.
    final String[] annos = {"javax.persistence.PersistenceContext", "javax.persistence.PersistenceUnit"};
    final List<LookupElement> typeLookupItems = ContainerUtil.map(annos, (Function<String, LookupElement>)o -> {
      final PsiClassType type = JavaPsiFacade.getInstance(psiClass.getProject())
        .getElementFactory().createTypeByFQClassName(o, GlobalSearchScope.allScope(psiClass.getProject()));
      return PsiTypeLookupItem.createLookupItem(type, null);
    });

    final Expression annoExpression = new ConstantNode(annos[0]).withLookupItems(typeLookupItems);
    // With no units the default is empty, but the unit variable is then never added, so that value
    // is not used.
    final Expression unitNameExpression = new ConstantNode(unitNames.isEmpty() ? "" : unitNames.get(0)).withLookupItems(unitLookupItems);
    // Computes the field type from the annotation currently in the anno variable: the element at
    // that variable's start offset is walked up to its annotation, and
    // javax.persistence.PersistenceUnit gives javax.persistence.EntityManagerFactory while
    // anything else gives javax.persistence.EntityManager.
    final Expression typeExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        final TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        final TextRange variableRange = templateState.getVariableRange(ANNO_VAR_NAME);
        final PsiElement elementAt = file.findElementAt(variableRange.getStartOffset());
        if (elementAt != null) {
          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(elementAt, PsiAnnotation.class);
          if (psiAnnotation != null && "javax.persistence.PersistenceUnit".equals(psiAnnotation.getQualifiedName())) {
            return new TextResult("javax.persistence.EntityManagerFactory");
          }
        }
        return new TextResult("javax.persistence.EntityManager");
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        // Null means no completion list is offered for the type.
        return null;
      }
    };

    // Derives the default field name from the type text, e.g. "javax.persistence.EntityManager"
    // gives short name "EntityManager" and then "entityManager".
    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        final TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        final TextResult variableValue = templateState.getVariableValue(TYPE_VAR_NAME);
        final String className = variableValue.getText();
        return new TextResult(StringUtil.decapitalize(StringUtil.getShortName(className)));
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return calculateResult(context);
      }

    // Offers name choices only when the type variable's text has become a Java code reference; the
    // type is rebuilt from that reference and code style suggestions are made unique in its
    // context.
    public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        final TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        final TextRange textRange = templateState.getVariableRange(TYPE_VAR_NAME);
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
          // One extra slot holds the decapitalized short class name, which always comes first,
          // ahead of the code style suggestions.
          final LookupElement[] lookupElements = new LookupElement[nameInfo2.names.length + 1];
          int idx = 0;
          final String defaultName = StringUtil.decapitalize(StringUtil.getShortName(((PsiClassType)type).getClassName()));
          lookupElements[idx++] = LookupElementBuilder.create(defaultName);
          for (String name : nameInfo2.names) {
            lookupElements[idx++] = LookupElementBuilder.create(name);
          }
          return lookupElements;
        }
      }

      @NotNull
      public LookupFocusDegree getLookupFocusDegree() {
        // The name list is shown without focus, so the lookup does not hold the selection while
        // the user keeps typing.
        return LookupFocusDegree.UNFOCUSED;
      }
    };

    // With unit "pu" the text becomes "@javax.persistence.PersistenceContext(unitName=\"pu\")"
    // followed by "private javax.persistence.EntityManager entityManager;". The anno variable
    // comes before type and type before field, because each later expression reads the one before
    // it.
    template.addTextSegment("\n@");
    template.addVariable(ANNO_VAR_NAME, annoExpression, annoExpression, true);
    if (unitNames.size() > 0) {
      template.addTextSegment("(");
      template.addTextSegment("unitName");
      template.addTextSegment("=\"");
      template.addVariable(UNIT_VAR_NAME, unitNameExpression, unitNameExpression, true);
      template.addTextSegment("\")");
    }
    template.addTextSegment("\nprivate ");
    // Not editable: the type is skipped in tab order and only recomputed from the annotation.
    template.addVariable(TYPE_VAR_NAME, typeExpression, typeExpression, false);
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    // After the last variable the caret ends past the declaration.
    template.addEndVariable();

    // The caret is moved first because the template is inserted at the caret.
    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  public boolean startInWriteAction() {
    return false;
  }
}
