/*
 * Offers to create a #macro or #function definition for a name used as a macro call or a method
 * call, with parameters based on the arguments of that use. isAvailable checks the reference under
 * the caret and stores the name, the kind and the parameter names in instance fields, which
 * addDeclaration reads later. It must therefore have run on the same instance before invoke.
 * invoke works out the namespace file from the reference's qualifier and passes it to a subclass.
 * Explicit inserts into that file, and Implicit, which is limited to unqualified names, lets
 * chooseTargetFile pick an implicitly included file. The definition is inserted as a live
 * template.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class CreateSignatureDirectiveFromUsage extends CreateFromUsageIntentionBase implements IntentionAction {

    /**
     * myMacro is true for a #macro and false for a #function. mySkipParameterNames is true for
     * named arguments, whose names must stay as they are, so the template does not stop on them.
     */
    protected boolean myMacro;
    protected String myName;
    private String[] myParameterNames;
    private boolean mySkipParameterNames;

    @Override
    @NotNull
    public String getFamilyName() {
        return FreeMarkerBundle.message("create.macro.or.function.from.usage");
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        if (!(file instanceof FtlFile)) {
            return false;
        }

        FtlQualifiedReference reference = findQualifiedReference(editor, file);
        if (reference == null) {
            return false;
        }

        FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
        if (qualifier != null && FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlTemplateType.class) == null) {
            return false;
        }

        FtlCallableType callableType = FtlPsiUtil.asInstanceOf(reference.getType(), FtlCallableType.class);

        myName = reference.getReferenceName();

        PsiElement parent = reference.getExpressionParent();
        if (parent instanceof FtlMacro) {
            if (callableType != null && callableType.isMacro()) {
                return false;
            }
            myMacro = true;

            FtlArgumentList argumentList = ((FtlMacro) parent).getArgumentList();
            if (argumentList.isPositional()) {
                fillPositionalArguments(argumentList);
            } else {
                // Named arguments keep their names exactly and in their original order.
                mySkipParameterNames = true;

                FtlNameValuePair[] arguments = argumentList.getNamedArguments();

                myParameterNames = ArrayUtil.newStringArray(arguments.length);
                for (int i = 0; i < arguments.length; i++) {
                    myParameterNames[i] = arguments[i].getName();
                }
            }
            return true;
        } else if (parent instanceof FtlMethodCallExpression) {
            if (callableType != null && !callableType.isMacro()) {
                return false;
            }
            myMacro = false;
            fillPositionalArguments(((FtlMethodCallExpression) parent).getArgumentList());
            return true;
        }

        return false;
    }

    @Override
    public final void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        FtlQualifiedReference reference = findQualifiedReference(editor, file);
        if (reference == null) {
            return;
        }

        FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
        FtlFile nsFile;
        if (qualifier != null) {
            FtlTemplateType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlTemplateType.class);
            if (type == null) {
                return;
            }
            nsFile = type.getTemplateFile();
        } else {
            nsFile = (FtlFile) file;
        }

        doCreateSignatureDirective(project, editor, file, nsFile);
    }

    public abstract void doCreateSignatureDirective(@NotNull Project project, Editor editor, PsiFile file, FtlFile namespaceFile) throws IncorrectOperationException;

    /**
     * An argument with a Java type gets a name suggested from that type. Any other argument is
     * named "param" plus its index, so an untyped second argument becomes "param1". Every name is
     * recorded in usedNames so later suggestions avoid it.
     */
    private void fillPositionalArguments(FtlArgumentList argumentList) {
        mySkipParameterNames = false;

        FtlExpression[] arguments = argumentList.getPositionalArguments();

        Set<String> usedNames = new THashSet<>();
        JavaCodeStyleManager manager = JavaCodeStyleManager.getInstance(argumentList.getProject());
        myParameterNames = ArrayUtil.newStringArray(arguments.length);
        for (int i = 0; i < arguments.length; i++) {
            FtlExpression argument = arguments[i];
            FtlType type = argument.getType();
            FtlPsiType psiType = FtlPsiUtil.asInstanceOf(type, FtlPsiType.class);
            String paramName;
            if (psiType != null) {
                paramName = suggestParameterName(usedNames, manager, psiType.getPsiType());
            } else {
                paramName = "param" + i;
                usedNames.add(paramName);
            }
            myParameterNames[i] = paramName;
        }
    }

    /**
     * Takes the first name that the code style manager suggests for a parameter of this type. If
     * that name is taken, it appends 2, 3 and so on. For example, if "s" and "s2" are used, the
     * result is "s3", and the chosen name is added to usedNames.
     */
    public static String suggestParameterName(Set<? super String> usedNames, JavaCodeStyleManager manager, PsiType type) {
        String candidate = manager.suggestVariableName(VariableKind.PARAMETER, null, null, type).names[0];
        assert candidate != null;
        String paramName;
        if (usedNames.contains(candidate)) {
            for (int j = 2; ; j++) {
                if (!usedNames.contains(candidate + j)) {
                    paramName = candidate + j;
                    break;
                }
            }
        } else {
            paramName = candidate;
        }
        usedNames.add(paramName);
        return paramName;
    }

    @Override
    protected void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, Editor editor) {
        Project project = sourceFile.getProject();
        prepareInsertionPlace(sourceFile, targetFile, editor);

        FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());

        TemplateManager manager = TemplateManager.getInstance(project);
        Template template = manager.createTemplate("", "");

        String directiveName = "#" + (myMacro ? "macro" : "function");
        template.addTextSegment(style.getDirectiveStartChar() + directiveName + " " + myName);

        for (int i = 0; i < myParameterNames.length; i++) {
            template.addTextSegment(" ");
            ConstantNode expression = new ConstantNode(myParameterNames[i]);
            // Each parameter is a template variable PARAM0, PARAM1 and so on, with its suggested
            // name as both expression and default. The variable is a stop point only for
            // positional parameters.
            template.addVariable("PARAM" + i, expression, expression, !mySkipParameterNames);
        }

        template.addTextSegment(String.valueOf(style.getDirectiveEndChar()));
        template.addEndVariable();
        template.addTextSegment(style.getDirectiveStartChar() + "/" + directiveName + style.getDirectiveEndChar());

        manager.startTemplate(editor, template);
    }

    /**
     * Adds the definition straight into the namespace file, which is the current file when the
     * name has no qualifier.
     */
    public static class Explicit extends CreateSignatureDirectiveFromUsage {

        @Override
        @NotNull
        public String getText() {
            return myMacro ? FreeMarkerBundle.message("create.macro.from.usage", myName) : FreeMarkerBundle.message("create.function.from.usage", myName);
        }

        @Override
        public void doCreateSignatureDirective(@NotNull Project project, Editor editor, PsiFile file, FtlFile myNamespaceFile) throws IncorrectOperationException {
            addDeclaration(file, editor, myNamespaceFile);
        }
    }

    public static class Implicit extends CreateSignatureDirectiveFromUsage {

        @Override
        @NotNull
        public String getText() {
            return myMacro ? FreeMarkerBundle.message("define.implicit.macro.from.usage", myName) : FreeMarkerBundle.message("define.implicit.function.from.usage", myName);
        }

        @Override
        public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
            if (!(file instanceof FtlFile)) {
                return false;
            }

            FtlQualifiedReference reference = findQualifiedReference(editor, file);
            if (reference == null) {
                return false;
            }
            FtlReferenceQualifier qualifier = reference.getReferenceQualifier();

            return qualifier == null && super.isAvailable(project, editor, file);
        }

        @Override
        public void doCreateSignatureDirective(@NotNull Project project, Editor editor, PsiFile file, FtlFile myNamespaceFile) throws IncorrectOperationException {
            chooseTargetFile(file, editor);
        }
    }

}
