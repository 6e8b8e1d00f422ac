package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.inspections.JSDeclarationsAtScopeStartInspection;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.util.text.StringUtil;
import java.util.ArrayList;
import java.util.List;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * The quick fixes that JavaScript's inspections share.
 */
public class JSFixFactory {
  public static JSFixFactory getInstance() {
    return ApplicationManager.getApplication().getService(JSFixFactory.class);
  }

  /**
   * A fix, named by the bundle key, that removes the elements from start to end (siblings, with what lies between them).
   * Every caller gives false for the flag, and nothing here reads it.
   */
  /** The fix that removes the element. */
  public LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeFix(String key, PsiElement element) {
    return removeASTNodeFix(key, false, element, element);
  }

  public LocalQuickFixAndIntentionActionOnPsiElement removeASTNodeFix(String key, boolean flag, PsiElement start, PsiElement end) {
    return new RemoveASTNodeFix(JavaScriptBundle.message(key), start, end);
  }

  /** The fix that suppresses the inspection by a "noinspection" comment before the holder of the class around the problem. */
  public com.intellij.codeInspection.SuppressQuickFix suppressByCommentFix(com.intellij.codeInsight.daemon.HighlightDisplayKey key,
      Class<? extends com.intellij.lang.javascript.psi.JSSuppressionHolder> holderClass, String text) {
    return new com.intellij.lang.javascript.inspections.JSSuppressByCommentFix(key, holderClass, text);
  }

  /** The fix that removes {@code readonly} from the declaration. */
  public LocalQuickFix removeReadonlyModifierFix(com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner owner) {
    return new com.intellij.lang.javascript.validation.fixes.JSRemoveReadonlyModifierFix(owner);
  }

  /** The fix that removes a type argument list, brackets and all. */
  public LocalQuickFixAndIntentionActionOnPsiElement removeGenericArgumentFix(TypeScriptTypeArgumentList arguments) {
    return removeASTNodeFix("javascript.fix.remove.type.arguments", arguments);
  }

  /**
   * The fix that moves a var statement's declarations to the start of its function: the names are declared there (in the
   * first statement where it is a var statement and one statement is wanted, else in a var statement put first), and
   * the initializers stay in place as assignments, so nothing is evaluated earlier than before.
   */
  public LocalQuickFix jsMoveToScopeStartIntentionAction(boolean makeSingleVarStatement) {
    return new MoveToScopeStartFix(makeSingleVarStatement);
  }

  /**
   * The validator of TypeScript's reference comments that is registered (TypeScriptReferencePathValidatorImpl); where
   * none is, one that finds no file outside the project, so it reports nothing.
   */
  public com.intellij.lang.typescript.psi.TypeScriptReferencePathValidator typeScriptReferencePathValidator() {
    com.intellij.lang.typescript.psi.TypeScriptReferencePathValidator registered =
      ApplicationManager.getApplication().getService(com.intellij.lang.typescript.psi.TypeScriptReferencePathValidator.class);
    return registered != null ? registered : NO_OUT_OF_PROJECT_REFERENCES;
  }

  private static final com.intellij.lang.typescript.psi.TypeScriptReferencePathValidator NO_OUT_OF_PROJECT_REFERENCES =
    new com.intellij.lang.typescript.psi.TypeScriptReferencePathValidator() {
      @Override
      public boolean hasOutOfProjectReferences(com.intellij.lang.javascript.psi.JSFile file) {
        return false;
      }

      @Override
      public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getOutOfProjectReferences(com.intellij.lang.javascript.psi.JSFile file) {
        return java.util.Collections.emptyList();
      }

      @Override
      public void checkReferences(com.intellij.psi.PsiComment comment, com.intellij.lang.annotation.AnnotationHolder holder, boolean error) {
      }
    };

  /** Whether a reference whose type a type guard narrows shows the narrowed type as text; else it is only coloured. */
  public boolean isShowSmartCastText() {
    return false;
  }

  /** The fixes of a reference to a file that the tsconfig does not include: the fix that adds the target's file to it. */
  public java.util.Collection<LocalQuickFix> typeScriptConfigFixes(com.intellij.lang.javascript.psi.JSElement reference, PsiElement target) {
    return java.util.List.of(new com.intellij.lang.typescript.intentions.TypeScriptAddFileToConfigFix(reference, target));
  }

  /** The fix that writes the members the class does not implement yet: all of them, or the required ones only. */
  public LocalQuickFix typeScriptImplementMembersFix(com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass, boolean requiredOnly) {
    return implementMembersFix(jsClass, !requiredOnly, false);
  }

  /** The fix that writes the members the abstract class does not implement yet as abstract members. */
  public LocalQuickFix typeScriptImplementMembersAbstractFix(com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass) {
    return implementMembersFix(jsClass, true, true);
  }

  private static LocalQuickFix implementMembersFix(com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass, boolean includeOptional,
                                                   boolean asAbstract) {
    com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMembersFix fix =
      new com.intellij.lang.javascript.validation.fixes.TypeScriptImplementMembersFix(jsClass, asAbstract);
    List<com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction> members = new ArrayList<>();
    for (com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo info :
      com.intellij.lang.javascript.ecmascript6.TypeScriptUtil.getMemberInfos(jsClass, includeOptional).keySet()) {
      if (info.getKind() != com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo.Kind.INCOMPATIBLE) {
        members.add(uncheckedMember(info.getElement()));
      }
    }
    fix.addElementsToProcessFrom(members);
    return fix;
  }

  /** The fix's members are of every kind a class implements; it writes each from its declaration. */
  @SuppressWarnings("unchecked")
  private static <T> T uncheckedMember(Object member) {
    return (T)member;
  }

  /** The fix that writes the modifier (e.g. {@code abstract}) before the declaration's other modifiers. */
  public com.intellij.codeInsight.intention.IntentionAction insertModifier(com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner owner,
                                                                          com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType modifier) {
    return new InsertModifierFix(owner, modifier);
  }

  /** The fix, named by the bundle key, that writes the parameter's type as the text. */
  public com.intellij.codeInsight.intention.IntentionAction changeTypeFix(com.intellij.lang.javascript.psi.JSParameter parameter,
                                                                         String typeText, String key) {
    return new ChangeTypeFix(parameter, typeText, JavaScriptBundle.message(key, typeText));
  }

  private static class InsertModifierFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType myModifier;

    InsertModifierFix(PsiElement owner, com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.ModifierType modifier) {
      super(owner);
      myModifier = modifier;
    }

    @Override
    public String getText() {
      PsiElement owner = getStartElement();
      String name = owner instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)owner).getName() : null;
      return JavaScriptBundle.message("javascript.fix.make.element.modifier", name == null ? "" : name, myModifier.keyword);
    }

    @Override
    public String getFamilyName() {
      return JavaScriptBundle.message("javascript.fix.visibility.family");
    }

    @Override
    public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
      com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list =
        ((com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner)startElement).getAttributeList();
      if (list == null || list.hasModifier(myModifier)) return;
      // the keyword and the space after it, taken from a declaration that has it
      ASTNode declaration = JSChangeUtil.createStatementFromTextWithContext(myModifier.keyword + " class A {}", startElement);
      ASTNode keyword = declaration == null ? null : findLeafWithText(declaration, myModifier.keyword);
      if (keyword == null) return;
      ASTNode space = keyword.getTreeNext() != null ? keyword.getTreeNext() : keyword.getTreeParent().getTreeNext();
      if (space != null && !space.getText().isBlank()) space = null;
      ASTNode listNode = list.getNode();
      ASTNode first = listNode.getFirstChildNode();
      listNode.addChild(keyword.copyElement(), first);
      if (space == null) return;
      if (first != null) listNode.addChild(space.copyElement(), first);
      // an empty list stands right before the declaration's keyword: the space goes between them
      else listNode.getTreeParent().addChild(space.copyElement(), listNode.getTreeNext());
    }

    private static ASTNode findLeafWithText(ASTNode node, String text) {
      if (node.getFirstChildNode() == null) return text.equals(node.getText()) ? node : null;
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        ASTNode found = findLeafWithText(child, text);
        if (found != null) return found;
      }
      return null;
    }
  }

  private static class ChangeTypeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myTypeText;
    private final String myText;

    ChangeTypeFix(PsiElement parameter, String typeText, String text) {
      super(parameter);
      myTypeText = typeText;
      myText = text;
    }

    @Override
    public String getText() {
      return myText;
    }

    @Override
    public String getFamilyName() {
      return myText;
    }

    @Override
    public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
      PsiElement typeElement = ((com.intellij.lang.javascript.psi.JSParameter)startElement).getTypeElement();
      if (typeElement == null) return;
      ASTNode statement = JSChangeUtil.createStatementFromTextWithContext("let a: " + myTypeText + ";", startElement);
      com.intellij.lang.javascript.psi.JSVariable variable = statement == null ? null :
        com.intellij.psi.util.PsiTreeUtil.findChildOfType(statement.getPsi(), com.intellij.lang.javascript.psi.JSVariable.class);
      PsiElement newType = variable == null ? null : variable.getTypeElement();
      if (newType != null) typeElement.replace(newType);
    }
  }

  private static class MoveToScopeStartFix implements LocalQuickFix {
    private final boolean mySingleVarStatement;

    MoveToScopeStartFix(boolean singleVarStatement) {
      mySingleVarStatement = singleVarStatement;
    }

    @Override
    public String getFamilyName() {
      return JavaScriptBundle.message("js.move.declaration.to.scope.start");
    }

    @Override
    public void applyFix(Project project, ProblemDescriptor descriptor) {
      if (!(descriptor.getPsiElement() instanceof JSVarStatement statement)) return;
      JSStatement first = JSDeclarationsAtScopeStartInspection.findContainingFunctionFirstStatement(statement);
      if (first == null) return;
      List<String> names = new ArrayList<>();
      List<String> assignments = new ArrayList<>();
      for (JSVariable variable : statement.getVariables()) {
        names.add(variable.getName());
        JSExpression initializer = variable.getInitializer();
        if (initializer != null) assignments.add(variable.getName() + " = " + initializer.getText());
      }
      if (mySingleVarStatement && first instanceof JSVarStatement firstVar && firstVar.getVarKeyword() == JSVarStatement.VarKeyword.VAR) {
        String text = StringUtil.trimEnd(firstVar.getText().trim(), ";") + ", " + String.join(", ", names) + ";";
        JSChangeUtil.replaceStatement(firstVar, (JSStatement)JSChangeUtil.createStatementFromTextWithContext(text, firstVar).getPsi());
      }
      else {
        ASTNode declaration = JSChangeUtil.createStatementFromTextWithContext("var " + String.join(", ", names) + ";", first);
        first.getParent().addBefore(declaration.getPsi(), first);
      }
      if (assignments.isEmpty()) {
        statement.delete();
      }
      else {
        ASTNode rest = JSChangeUtil.createStatementFromTextWithContext(String.join(", ", assignments) + ";", statement);
        JSChangeUtil.replaceStatement(statement, (JSStatement)rest.getPsi());
      }
    }
  }

  private static class RemoveASTNodeFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myText;
    private final PsiElement myEnd;

    RemoveASTNodeFix(String text, PsiElement start, PsiElement end) {
      super(start);
      myText = text;
      myEnd = end;
    }

    @Override
    public String getText() {
      return myText;
    }

    @Override
    public String getFamilyName() {
      return myText;
    }

    @Override
    public void invoke(Project project, PsiFile file, Editor editor, PsiElement startElement, PsiElement endElement) {
      ASTNode start = startElement.getNode();
      ASTNode end = myEnd.getNode();
      ASTNode parent = start.getTreeParent();
      for (ASTNode node = start; node != null; ) {
        ASTNode next = node.getTreeNext();
        parent.removeChild(node);
        if (node == end) break;
        node = next;
      }
    }
  }
}
