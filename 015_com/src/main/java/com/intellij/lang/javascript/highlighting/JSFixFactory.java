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

  /** The fix that implements the methods a class's documentation asks for (see {@code ImplementJSDocMethodsFix}). */
  public LocalQuickFix implementJSDocMethodsFix(String className, java.util.Map<JSMethodToImplement.MethodKey, JSMethodToImplement> methods) {
    return new com.intellij.lang.javascript.validation.fixes.ImplementJSDocMethodsFix(className, methods);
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

  /** The fix that removes the declaration whose name (or which itself) it is registered for; the description names it. */
  public com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction removeElementLocalQuickFix(String description) {
    return new com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction() {
      @Override
      public String getName() {
        return JavaScriptBundle.message("js.unused.symbol.remove", description);
      }

      @Override
      protected void applyFix(Project project, PsiElement element, PsiFile file, Editor editor) {
        PsiElement declaration = element instanceof com.intellij.lang.javascript.psi.JSNamedElement ||
                                 !(element.getParent() instanceof com.intellij.lang.javascript.psi.JSNamedElement) ? element : element.getParent();
        if (declaration.getParent() instanceof JSVarStatement && ((JSVarStatement)declaration.getParent()).getVariables().length == 1) {
          declaration = declaration.getParent();
        }
        declaration.delete();
      }
    };
  }

  /** The fix that removes a variable's redundant initializer. */
  public com.intellij.codeInspection.LocalQuickFix removeInitializerFix() {
    return new com.intellij.lang.javascript.validation.fixes.JSRemoveInitializerQuickFix();
  }

  /** The fix for a value never used: a variable's initializer is removed; assignments and destructurings get none here. */
  public @org.jetbrains.annotations.Nullable com.intellij.codeInspection.LocalQuickFix removeUnusedAssignmentFix(PsiElement declarationOrAssignment,
                                                                                                             boolean allInDestructuring) {
    return declarationOrAssignment instanceof com.intellij.lang.javascript.psi.JSVariable && !allInDestructuring ? removeInitializerFix() : null;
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

  /** The fix that imports the name at the place (none where there is no name). */
  public java.util.Collection<LocalQuickFix> typeScriptAddImportStatementFix(@org.jetbrains.annotations.Nullable String name, PsiElement place) {
    return name == null ? java.util.List.of() : java.util.List.of(new com.intellij.lang.typescript.intentions.TypeScriptAddImportStatementFix(
      name, place, false, com.intellij.lang.javascript.modules.imports.JSPlaceElementFilter.DEFAULT_FILTER));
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

  /** The fix, named by the bundle key, that writes the variable's (or parameter's) type, or the function's return type, as the text. */
  public com.intellij.codeInsight.intention.IntentionAction changeTypeFix(com.intellij.lang.javascript.psi.JSElement element,
                                                                         String typeText, String key) {
    return new ChangeTypeFix(element, typeText, JavaScriptBundle.message(key, typeText));
  }

  /** The fix that guards the expression by a check of its type (TypeScript's type guards). */
  public LocalQuickFix createInsertTypeGuardFix(PsiElement expression, com.intellij.lang.javascript.psi.JSType type,
                                                com.intellij.lang.javascript.ecmascript6.TypeScriptTypeGuardFixHelper.JSTypeGuardFixData data) {
    return new com.intellij.lang.javascript.validation.fixes.TypeScriptInsertTypeGuardFix(expression, type, data);
  }

  /** The fix that wraps the primitive value with the type's wrapper. */
  public LocalQuickFix jsInsertPrimitiveWrapperFix(String type, JSExpression expression) {
    return new com.intellij.lang.javascript.validation.fixes.JSInsertPrimitiveWrapperFix(type, expression);
  }

  /** The fix that writes {@code await} before the expression; the flag is not read. */
  public LocalQuickFix createInsertAwaitFix(JSExpression expression, boolean flag) {
    return new Fix(expression, JavaScriptBundle.message("javascript.fix.insert.await"), e -> {
      boolean plain = e instanceof com.intellij.lang.javascript.psi.JSCallExpression || e instanceof com.intellij.lang.javascript.psi.JSReferenceExpression;
      e.replace(com.intellij.lang.javascript.psi.impl.JSPsiElementFactory.createJSExpression(
        "await " + (plain ? e.getText() : "(" + e.getText() + ")"), e));
    });
  }

  /** The fix that wraps the written type as the argument of the generic type of the name ({@code T} to {@code Promise<T>}). */
  public LocalQuickFix createWrapWithGenericTypeFix(String name, com.intellij.lang.javascript.psi.ecma6.TypeScriptType type) {
    return new Fix(type, JavaScriptBundle.message("javascript.fix.wrap.with.generic.type", name + "<" + type.getText() + ">"),
                   e -> replaceType(e, name + "<" + e.getText() + ">"));
  }

  /** The fix that adds the properties of the expected type that the object literal lacks (the optional ones too where asked), as undefined. */
  public LocalQuickFix createImplementMembersFix(JSExpression literal, boolean includeOptional) {
    return new Fix(literal, JavaScriptBundle.message(includeOptional ? "javascript.fix.implement.members" : "javascript.fix.implement.members.required"), e -> {
      com.intellij.lang.javascript.psi.JSObjectLiteralExpression object = (com.intellij.lang.javascript.psi.JSObjectLiteralExpression)e;
      com.intellij.lang.javascript.psi.JSType expected = com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory.findExpectedType(
        object, com.intellij.lang.javascript.psi.JSExpectedTypeKind.CONTEXTUAL);
      if (expected == null) return;
      List<String> text = new ArrayList<>();
      for (com.intellij.lang.javascript.psi.JSProperty property : object.getProperties()) text.add(property.getText());
      for (com.intellij.lang.javascript.psi.JSRecordType.PropertySignature signature : expected.asRecordType().getProperties()) {
        if ((includeOptional || !signature.isOptional()) && object.findProperty(signature.getMemberName()) == null) {
          text.add(signature.getMemberName() + ": undefined");
        }
      }
      e.replace(com.intellij.lang.javascript.psi.impl.JSPsiElementFactory.createJSExpression("{" + String.join(", ", text) + "}", e));
    });
  }

  /** The fix that declares the object literal's named properties, typed as their values, in the class or interface. */
  public LocalQuickFix createAddTypeMembersByLiteralFix(com.intellij.lang.javascript.psi.JSObjectLiteralExpression literal, List<String> names,
                                                        com.intellij.lang.javascript.psi.ecmal4.JSClass target) {
    return new Fix(literal, JavaScriptBundle.message("javascript.fix.add.members.to.type", String.join(", ", names), target.getName()), e -> {
      List<PsiElement> members = new ArrayList<>();
      for (String name : names) {
        com.intellij.lang.javascript.psi.JSProperty property = ((com.intellij.lang.javascript.psi.JSObjectLiteralExpression)e).findProperty(name);
        com.intellij.lang.javascript.psi.JSType type = property == null ? null : property.getJSType();
        members.add(JSChangeUtil.createClassMemberPsiFromTextWithContext(
          name + ": " + (type == null ? "any" : type.getTypeText(com.intellij.lang.javascript.psi.JSType.TypeTextFormat.CODE)) + ";", target,
          com.intellij.lang.javascript.psi.JSElement.class));
      }
      com.intellij.lang.javascript.refactoring.memberPullUp.JSPullUpHelper.addMember(target, members, "  ");
    });
  }

  /** The fix that writes a constructor into the class that takes the call's arguments. */
  public LocalQuickFix createConstructorFix(com.intellij.lang.javascript.psi.JSCallExpression call, com.intellij.lang.javascript.psi.ecmal4.JSClass target) {
    return new Fix(call, JavaScriptBundle.message("javascript.fix.create.constructor", target.getName()), e -> {
      com.intellij.lang.javascript.psi.JSCallExpression c = (com.intellij.lang.javascript.psi.JSCallExpression)e;
      List<String> names = new ArrayList<>();
      for (JSExpression argument : c.getArguments()) names.add(parameterName(argument, names.size(), names, target));
      com.intellij.lang.javascript.psi.JSFunction constructor = JSChangeUtil.createClassMemberPsiFromTextWithContext(
        "constructor(" + String.join(", ", names) + ") {\n}", target, com.intellij.lang.javascript.psi.JSFunction.class);
      com.intellij.lang.javascript.refactoring.memberPullUp.JSPullUpHelper.addMember(target, java.util.List.of(constructor), "  ");
    });
  }

  /** The fix that fills the call's empty argument list with the names of the called function's parameters. */
  public LocalQuickFix createArgumentStubsFix(com.intellij.lang.javascript.psi.JSCallExpression call) {
    return new Fix(call, JavaScriptBundle.message("javascript.fix.create.argument.stubs"), e -> {
      com.intellij.lang.javascript.psi.JSCallExpression c = (com.intellij.lang.javascript.psi.JSCallExpression)e;
      com.intellij.psi.PsiReference reference = c.getMethodExpression() == null ? null : c.getMethodExpression().getReference();
      com.intellij.lang.javascript.psi.JSFunction function = com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.getPossibleFunction(
        reference == null ? null : reference.resolve());
      if (function == null || c.getArgumentList() == null) return;
      List<String> names = new ArrayList<>();
      for (com.intellij.lang.javascript.psi.JSParameterListElement parameter : function.getParameters()) {
        if (!parameter.isOptional() && !parameter.isRest()) names.add(parameter.getName());
      }
      JSExpression stub = com.intellij.lang.javascript.psi.impl.JSPsiElementFactory.createJSExpression("f(" + String.join(", ", names) + ")", c);
      if (stub instanceof com.intellij.lang.javascript.psi.JSCallExpression && ((com.intellij.lang.javascript.psi.JSCallExpression)stub).getArgumentList() != null) {
        c.getArgumentList().replace(((com.intellij.lang.javascript.psi.JSCallExpression)stub).getArgumentList());
      }
    });
  }

  /**
   * The fix that changes the function's parameters to those the call gives it: the parameters at the arguments' places
   * stay, those past the arguments go, and each further argument gets a new parameter (named as the argument where it
   * is a name, typed as it where the dialect has types); the other calls get {@code undefined} for it.
   */
  public LocalQuickFix changeSignatureFix(com.intellij.lang.javascript.psi.JSFunction function, com.intellij.lang.javascript.psi.JSArgumentList arguments) {
    return new Fix(function, JavaScriptBundle.message("javascript.fix.change.signature", function.getName()), e -> {
      com.intellij.lang.javascript.psi.JSFunction f = (com.intellij.lang.javascript.psi.JSFunction)e;
      com.intellij.lang.javascript.psi.JSParameterListElement[] old = f.getParameters();
      JSExpression[] given = arguments.getArguments();
      boolean typed = com.intellij.lang.javascript.DialectDetector.hasFeature(f, com.intellij.lang.javascript.dialects.JSLanguageFeature.TYPES);
      List<String> names = new ArrayList<>();
      List<com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo> infos = new ArrayList<>();
      for (int i = 0; i < given.length; i++) {
        if (i < old.length) {
          infos.add(com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo.build(old[i], i));
          names.add(old[i].getName());
          continue;
        }
        com.intellij.lang.javascript.psi.JSType type = typed ? com.intellij.lang.javascript.psi.resolve.JSResolveUtil.getExpressionJSType(given[i]) : null;
        String name = parameterName(given[i], i, names, f);
        names.add(name);
        infos.add(new com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo(
          name, type == null ? null : type.getTypeText(com.intellij.lang.javascript.psi.JSType.TypeTextFormat.CODE), null, "undefined", -1));
      }
      com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureProcessor processor =
        new com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureProcessor(
          f, null, f.getName(), null, infos.toArray(new com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo[0]),
          java.util.Collections.emptySet(), java.util.Collections.emptySet());
      processor.setCallFilter(call -> call.getArgumentList() != arguments);
      processor.run();
    });
  }

  /** The fix that changes the types of the named parameters and, where given, the return type of the function. */
  public LocalQuickFix changeSignatureFix(com.intellij.lang.javascript.psi.JSFunction function, java.util.Map<String, String> parameterTypes,
                                          String returnType) {
    return new Fix(function, JavaScriptBundle.message("javascript.fix.change.signature", function.getName()), e -> {
      com.intellij.lang.javascript.psi.JSFunction f = (com.intellij.lang.javascript.psi.JSFunction)e;
      new com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureProcessor(
        f, null, f.getName(), returnType,
        com.intellij.lang.javascript.refactoring.changeSignature.JSMethodDescriptor.getParameters(f, parameterTypes)
          .toArray(new com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo[0]),
        java.util.Collections.emptySet(), java.util.Collections.emptySet()).run();
    });
  }

  /**
   * The fix for a call in a function (the container) that delegates to another: the container takes the parameters of
   * the function called (those of its own with the same name stay where its callers give them), and the call passes them on.
   */
  public LocalQuickFix changeSignatureWithDelegationUpdateFix(com.intellij.lang.javascript.psi.JSFunction container,
                                                             com.intellij.lang.javascript.psi.JSFunction from,
                                                             com.intellij.lang.javascript.psi.JSCallExpression call) {
    return new Fix(container, JavaScriptBundle.message("javascript.fix.change.signature", container.getName()), e -> {
      com.intellij.lang.javascript.psi.JSFunction f = (com.intellij.lang.javascript.psi.JSFunction)e;
      com.intellij.lang.javascript.psi.JSParameterListElement[] own = f.getParameters();
      List<com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo> infos = new ArrayList<>();
      List<String> names = new ArrayList<>();
      for (com.intellij.lang.javascript.psi.JSParameterListElement parameter : from.getParameters()) {
        int oldIndex = -1;
        for (int i = 0; i < own.length; i++) if (java.util.Objects.equals(own[i].getName(), parameter.getName())) oldIndex = i;
        com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo built =
          com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo.build(parameter, oldIndex);
        infos.add(oldIndex >= 0 ? built : new com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo(
          built.getName(), built.getTypeText(), null, "undefined", -1));
        names.add(parameter.getName());
      }
      new com.intellij.lang.javascript.refactoring.changeSignature.JSChangeSignatureProcessor(
        f, null, f.getName(), null, infos.toArray(new com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo[0]),
        java.util.Collections.emptySet(), java.util.Collections.emptySet()).run();
      JSExpression passed = com.intellij.lang.javascript.psi.impl.JSPsiElementFactory.createJSExpression("f(" + String.join(", ", names) + ")", call);
      if (call.isValid() && call.getArgumentList() != null && passed instanceof com.intellij.lang.javascript.psi.JSCallExpression) {
        call.getArgumentList().replace(((com.intellij.lang.javascript.psi.JSCallExpression)passed).getArgumentList());
      }
    });
  }

  /** A parameter's name for the argument: the argument's name where it is an unqualified one, else {@code p} and its place, not one of the names taken. */
  private static String parameterName(JSExpression argument, int index, List<String> taken, PsiElement context) {
    String name = argument instanceof com.intellij.lang.javascript.psi.JSReferenceExpression &&
                  ((com.intellij.lang.javascript.psi.JSReferenceExpression)argument).getQualifier() == null
                  ? ((com.intellij.lang.javascript.psi.JSReferenceExpression)argument).getReferenceName() : null;
    if (name == null || taken.contains(name)) name = "p" + (index + 1);
    while (taken.contains(name)) name += "_";
    return name;
  }

  /** Replaces the written type by the type of the text, parsed in its context. */
  private static void replaceType(PsiElement typeElement, String typeText) {
    ASTNode statement = JSChangeUtil.createStatementFromTextWithContext("let a: " + typeText + ";", typeElement);
    JSVariable variable = statement == null ? null : com.intellij.psi.util.PsiTreeUtil.findChildOfType(statement.getPsi(), JSVariable.class);
    PsiElement newType = variable == null ? null : variable.getTypeElement();
    if (newType != null) typeElement.replace(newType);
  }

  /** A fix over an element: the action's text and what it does to the element. */
  private static final class Fix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myText;
    private final java.util.function.Consumer<PsiElement> myAction;

    Fix(PsiElement element, String text, java.util.function.Consumer<PsiElement> action) {
      super(element);
      myText = text;
      myAction = action;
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
      myAction.accept(startElement);
    }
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
      boolean function = startElement instanceof com.intellij.lang.javascript.psi.JSFunction;
      PsiElement typeElement = function ? ((com.intellij.lang.javascript.psi.JSFunction)startElement).getReturnTypeElement()
                                        : ((JSVariable)startElement).getTypeElement();
      if (typeElement != null) {
        replaceType(typeElement, myTypeText);
        return;
      }
      // no type written: one is put after the parameter list or the variable's name
      PsiElement anchor = function ? ((com.intellij.lang.javascript.psi.JSFunction)startElement).getParameterList()
                                   : ((JSVariable)startElement).getNameIdentifier();
      ASTNode statement = anchor == null ? null : JSChangeUtil.createStatementFromTextWithContext("let a: " + myTypeText + ";", startElement);
      JSVariable variable = statement == null ? null : com.intellij.psi.util.PsiTreeUtil.findChildOfType(statement.getPsi(), JSVariable.class);
      PsiElement newType = variable == null ? null : variable.getTypeElement();
      if (newType == null) return;
      PsiElement colon = newType.getPrevSibling();
      while (colon != null && !":".equals(colon.getText())) colon = colon.getPrevSibling();
      if (colon != null) anchor.getParent().addRangeAfter(colon, newType, anchor);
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
