package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An intention on a class constructor's parameter list: the user picks some of the constructor's parameters that its body
 * does not use yet (all of them without asking where there is only one), and the subclass stores them in the class.
 */
public abstract class JSInitializeFieldsIntentionBase extends PsiElementBaseIntentionAction {
  /** Whether the fields that {@code this.name = ...} assignments give a class count as its fields. */
  public enum ImplicitFields { INCLUDE, EXCLUDE }

  protected abstract String getDialogTitle();

  protected abstract ImplicitFields includeImplicitFields(PsiElement ctor);

  protected abstract void doInvoke(Project project, JSFunction constructor, List<JSNamedElement> selectedFields);

  /** Whether the intention is offered in code of the dialect: where classes have fields. */
  protected boolean isPassingDialect(DialectOptionHolder dialect) {
    return dialect.isECMA6 || dialect.isTypeScript;
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiElement element) {
    JSFunction constructor = findConstructor(element);
    return constructor != null && !getCandidates(constructor).isEmpty();
  }

  @Override
  public void invoke(Project project, Editor editor, PsiElement element) {
    JSFunction constructor = findConstructor(element);
    if (constructor == null) return;
    List<JSNamedElement> candidates = getCandidates(constructor);
    List<JSNamedElement> selected = candidates;
    if (candidates.size() > 1) {
      ChooseElementsDialog<JSNamedElement> dialog = new ChooseElementsDialog<>(project, candidates, getDialogTitle(), null) {
        @Override
        protected String getItemText(JSNamedElement item) {
          return item.getText();
        }
      };
      if (!dialog.showAndGet()) return;
      selected = dialog.getChosenElements();
    }
    if (selected.isEmpty()) return;
    List<JSNamedElement> fields = selected;
    WriteCommandAction.runWriteCommandAction(project, () -> doInvoke(project, constructor, fields));
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /** The class constructor whose parameter list or name holds the element, with a body. */
  private JSFunction findConstructor(PsiElement element) {
    JSFunction function = PsiTreeUtil.getParentOfType(element, JSFunction.class, false);
    if (function == null || !function.isConstructor() || function.getBlock() == null ||
        PsiTreeUtil.isAncestor(function.getBlock(), element, false) || JSResolveUtil.getClassOfContext(function) == null) {
      return null;
    }
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(function);
    return dialect != null && isPassingDialect(dialect) ? function : null;
  }

  /** The named parameters that the body does not name, that are no parameter properties already and, where implicit
   *  fields count, that name no field that a {@code this.name = ...} of the class gives. */
  private List<JSNamedElement> getCandidates(JSFunction constructor) {
    JSClass jsClass = JSResolveUtil.getClassOfContext(constructor);
    boolean implicit = includeImplicitFields(constructor) == ImplicitFields.INCLUDE;
    List<JSNamedElement> result = new ArrayList<>();
    for (JSParameterListElement parameter : constructor.getParameters()) {
      String name = parameter.getName();
      if (!(parameter instanceof JSParameter) || name == null || isNamedIn(constructor.getBlock(), name, false) ||
          implicit && isNamedIn(jsClass, name, true)) {
        continue;
      }
      JSAttributeList list = ((JSParameter)parameter).getAttributeList();
      if (list != null && (list.findAccessTypeElement() != null || list.hasExplicitModifier(JSAttributeList.ModifierType.READONLY))) {
        continue;
      }
      result.add((JSNamedElement)parameter);
    }
    return result;
  }

  /** Whether a plain reference to the name (or, for fields, a {@code this.name} being assigned) stands in the scope. */
  private static boolean isNamedIn(PsiElement scope, String name, boolean field) {
    if (field) {
      for (JSDefinitionExpression definition : PsiTreeUtil.findChildrenOfType(scope, JSDefinitionExpression.class)) {
        if (definition.getExpression() instanceof JSReferenceExpression ref && name.equals(ref.getReferenceName()) &&
            ref.getQualifier() instanceof JSThisExpression) {
          return true;
        }
      }
      return false;
    }
    for (JSReferenceExpression ref : PsiTreeUtil.findChildrenOfType(scope, JSReferenceExpression.class)) {
      if (ref.getQualifier() == null && name.equals(ref.getReferenceName())) return true;
    }
    return false;
  }

  /** The opening brace of the block. */
  protected static PsiElement getLBrace(JSBlockStatement block) {
    ASTNode brace = block.getNode().findChildByType(JSTokenTypes.LBRACE);
    return brace != null ? brace.getPsi() : block.getFirstChild();
  }

  /** Where new fields of the constructor's class go after: the last field declared before the constructor, else the class's
   *  opening brace. */
  protected static PsiElement computeClassAnchor(JSFunction constructor) {
    PsiElement anchor = null;
    for (PsiElement child = constructor.getPrevSibling(); child != null && anchor == null; child = child.getPrevSibling()) {
      if (child instanceof JSVarStatement) anchor = child;
      else if (child.getNode() != null && child.getNode().getElementType() == JSTokenTypes.LBRACE) anchor = child;
    }
    return anchor != null ? anchor : constructor.getPrevSibling();
  }

  /** Adds the class member of the text, parsed in the dialect, after the anchor, spaced as what follows the anchor; the
   *  added member. */
  protected static PsiElement addClassMember(Project project, PsiElement anchor, JSLanguageDialect dialect, String text) {
    JSClass dummy = PsiTreeUtil.findChildOfType(
      PsiFileFactory.getInstance(project).createFileFromText("dummy", dialect, "class __dummy {\n" + text + "\n}"), JSClass.class);
    PsiElement member = PsiTreeUtil.getChildOfType(dummy, JSVarStatement.class);
    PsiElement space = anchor.getNextSibling();
    space = space instanceof PsiWhiteSpace ? space.copy() : JSChangeUtil.createNewLine(anchor);
    PsiElement added = anchor.getParent().addAfter(member, anchor);
    anchor.getParent().addAfter(space, anchor);
    return added;
  }

  /** Makes the parameter a parameter property: it gets the private access. */
  protected static void applyAccessType(JSAttributeListOwner parameter, Project project) {
    PsiElement created = JSChangeUtil.createClassMemberPsiFromTextWithContext(
      "constructor(private " + parameter.getText() + ") {}", parameter, JSParameter.class);
    if (created != null) parameter.replace(created);
  }
}
