/*
 * Inserts an `@javax.ejb.EJB`-annotated private field into the class enclosing the caret, using a
 * live template with three editable variables: bean name, bean interface and field name. Bean
 * names come from the session and entity beans of the file's EJB facet. The interface and
 * field-name choices are recomputed from the current `beanName` value, which they read back from
 * the running template state on the same editor. Before the template starts, the caret is moved
 * just past the current field, the class's first field or its opening brace. The handler does
 * nothing if the document cannot be written, there is no enclosing non-interface class, or no
 * beans exist.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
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
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GenerateEJBReferenceHandler implements CodeInsightActionHandler {
  /**
   * Name of the field-name template variable; the other two variables use the literal names
   * "beanName" and "beanInterface", and the expressions below look them up by those exact strings.
   */
  @NonNls private static final String FIELD_VAR_NAME = "field";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // Stops when the document cannot be made writable.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }

    // Commits pending edits so the PSI tree matches the editor text before `findElementAt` is used
    // with the caret offset.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    // skip type parameters to reach the enclosing real class
    do {
      // A type parameter is itself a `PsiClass`, so with the caret in `<T>` of `class A<T>` the
      // first step yields `T` and the next step yields `A`.
      element = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    } while (element instanceof PsiTypeParameter);

    final PsiClass aClass = (PsiClass)element;
    // Interfaces get no generated field, and a caret outside any class ends the action.
    if (aClass == null || aClass.isInterface()) return;

    assert aClass.isValid();
    assert aClass.getContainingFile() != null;
    assert aClass.getContainingFile() == file;

    final TemplateManager manager = TemplateManager.getInstance(project);
    // The empty template is filled segment by segment below, and reformatting lays out the
    // inserted text afterwards.
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);

    // The insertion-ordered set lists session beans before entity beans and drops any element
    // equal to one already added.
    final Set<LookupElement> ejbLookupSet = new LinkedHashSet<LookupElement>();
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(file);
    final EnterpriseBeanSet beanSet = ejbFacet.getMergedRoot().getEnterpriseBeans();
    Function<EnterpriseBean, LookupElement> mapper = new Function<EnterpriseBean, LookupElement>() {
      @Override
      public LookupElement fun(EnterpriseBean ejb) {
        return LookupElementBuilder.create(ejb.getEjbName().getValue()).withIcon(EjbNodeDescriptor.getEjbIcon(ejb));
      }
    };
    ejbLookupSet.addAll(ContainerUtil.map2Set(beanSet.getSessions(), mapper));
    ejbLookupSet.addAll(ContainerUtil.map2Set(beanSet.getEntities(), mapper));
    final LookupElement[] ejbLookupItems = ejbLookupSet.toArray(LookupElement.EMPTY_ARRAY);
    // Without any bean to reference, no template is started.
    if (ejbLookupItems.length == 0) return;
    
    // The default is the first bean's name; every collected bean name is offered as a lookup item.
    Expression ejbNameExpression = new ConstantNode(ejbLookupItems[0].getLookupString()).withLookupItems(ejbLookupItems);
    // The default interface is `java.lang.Object`; its lookup list is `Object` followed by the
    // classes of every bean whose link matches the chosen bean name.
    Expression ejbInterfaceExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        return new TextResult("java.lang.Object");
      }
      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }
      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        final PsiClass objectClass = JavaPsiFacade.getInstance(context.getProject()).findClass("java.lang.Object", GlobalSearchScope.allScope(context.getProject()));
        TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        // Reads the value the user currently has in the `beanName` variable, so the interface list
        // follows the bean choice.
        TextResult ejbNameResult = templateState.getVariableValue("beanName");

        List<EnterpriseBean> ejbs = EjbUtil.findEjbsByLink(ejbFacet, null, ejbNameResult.getText());

        // A name matching no bean yields no lookup list at all.
        if (ejbs.isEmpty()) return null;

        LinkedHashSet<LookupElement> items = new LinkedHashSet<LookupElement>();
        items.add(JavaClassNameCompletionContributor.createClassLookupItem(objectClass, true));
        for (EnterpriseBean ejb : ejbs) {
          for (PsiClass psiClass : EjbCommonModelUtil.getEjbClasses(ejb, false, false, true)) {
            items.add(JavaClassNameCompletionContributor.createClassLookupItem(psiClass, true));
          }
        }
        return items.toArray(LookupElement.EMPTY_ARRAY);
      }
    };
    // The default field name is the bean name plus "Ref", decapitalized: "CartBean" gives
    // "cartBeanRef".
    Expression fieldNameExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        TextResult ejbNameResult = templateState.getVariableValue("beanName");

        return new TextResult(StringUtil.decapitalize(ejbNameResult.getText() + "Ref"));
      }
      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }
      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        TextResult ejbNameResult = templateState.getVariableValue("beanName");

        // Locates the text typed for `beanInterface` in the file. Lookups are offered only when
        // that text parses as a class reference, because a type is needed for name suggestions.
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange("beanInterface");
        final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
        if (psiElement == null || !(psiElement.getParent() instanceof PsiJavaCodeReferenceElement)) return null;

        PsiClassType classType = JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory().createType((PsiJavaCodeReferenceElement)psiElement.getParent());
        JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
        SuggestedNameInfo suggestedNameInfo = codeStyleManager.suggestVariableName(VariableKind.FIELD,
                                                                                   ejbNameResult.getText(), null, classType);
        // Makes the suggested names unique with respect to names already visible at the interface
        // reference.
        SuggestedNameInfo suggestedNameInfo2 = codeStyleManager.suggestUniqueVariableName(suggestedNameInfo, psiElement, true);

        // One extra slot holds the default name first, followed by the style suggestions. Because
        // this is an array, the default may appear twice if a suggestion equals it.
        LookupElement[] items = new LookupElement[suggestedNameInfo2.names.length+1];
        int i=0;
        String defaultName = StringUtil.decapitalize(ejbNameResult.getText() + "Ref");
        items[i++] = LookupElementBuilder.create(defaultName);
        for (String name : suggestedNameInfo2.names) {
            items[i++] = LookupElementBuilder.create(name);
        }
        return items;
      }

      @NotNull
      @Override
      public LookupFocusDegree getLookupFocusDegree() {
        // The field-name lookup opens without a focused item.
        return LookupFocusDegree.UNFOCUSED;
      }
    };
    // With bean "Cart" this produces `@javax.ejb.EJB(beanName="Cart",
    // beanInterface=java.lang.Object.class)` and then `private java.lang.Object cartRef;` on the
    // next line.
    template.addTextSegment("\n@javax.ejb.EJB(beanName=\"");
    template.addVariable("beanName", ejbNameExpression, ejbNameExpression, true);
    template.addTextSegment("\", beanInterface=");
    template.addVariable("beanInterface", ejbInterfaceExpression, ejbInterfaceExpression, true);
    template.addTextSegment(".class)\nprivate ");
    // Repeats the `beanInterface` value as the field type, so editing the annotation value also
    // changes the declared type.
    template.addVariableSegment("beanInterface");
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    // When editing finishes, the caret is placed after the generated field.
    template.addEndVariable();
    // The template is inserted at the caret, so the caret must be moved before it starts.
    editor.getCaretModel().moveToOffset(getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  /**
   * Returns the end offset of a field: the field under the caret (or the element just before caret
   * whitespace), otherwise the enclosing class's first field, otherwise that class's `{`.
   */
  static int getInsertOffset(Editor editor, PsiFile psiFile) {
    int offset = editor.getCaretModel().getOffset();
    PsiElement element = psiFile.findElementAt(offset);
    // A caret in the whitespace between members refers to the member before it.
    if (element instanceof PsiWhiteSpace) {
      element = element.getPrevSibling();
    }

    if(!(element instanceof PsiField)) {
      PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      PsiField[] psiFields = psiClass.getFields();
      if (psiFields.length > 0) {
        element = psiFields[0];
      } else {
        element = psiClass.getLBrace();
      }
    }

    return element.getTextRange().getEndOffset();
  }

  /**
   * The platform does not wrap `invoke` in a write action; `invoke` only requests write access and
   * leaves the edits to the template manager.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
