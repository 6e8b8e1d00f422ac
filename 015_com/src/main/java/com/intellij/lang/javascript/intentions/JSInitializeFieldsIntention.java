/*
 * Adds fields for selected constructor parameters and assigns each one in the constructor. The
 * base class supplies the dialog and the parameter selection, then calls doInvoke. doInvoke first
 * finds where statements go and which member names the class already has. For each selected
 * parameter it declares a field if the name is new, placed after the previous insertion, and adds
 * "this.name = name" after the previously added statement.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSInitializeFieldsIntention extends JSInitializeFieldsIntentionBase {
    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return JavaScriptBundle.message("javascript.intention.init.fields");
    }

    @Override
    protected String getDialogTitle() {
        return JavaScriptBundle.message("javascript.intention.init.fields.dialog.title");
    }

    @Override
    protected ImplicitFields includeImplicitFields(PsiElement ctor) {
        // TypeScript constructors exclude implicit fields from the choices; every other dialect
        // includes them.
        return DialectDetector.isTypeScript(ctor) ? ImplicitFields.EXCLUDE : ImplicitFields.INCLUDE;
    }

    @Override
    protected void doInvoke(Project project, JSFunction constructor, List<JSNamedElement> selectedFields) {
        JSBlockStatement stmt = constructor.getBlock();
        // A constructor without a body has nowhere to put assignments, so nothing is changed.
        if (stmt == null) return;
        // check if first statement of ctor is a call expression to super
        PsiElement lastMember = getLBrace(stmt);
        JSSourceElement firstElt = ArrayUtil.getFirstElement(stmt.getStatementListItems());
        if (firstElt instanceof JSExpressionStatement) {
            JSExpression expr = ((JSExpressionStatement) firstElt).getExpression();
            if (expr instanceof JSCallExpression && ((JSCallExpression) expr).getMethodExpression() instanceof JSSuperExpression) {
                lastMember = firstElt;
            }
        }

        final PsiElement element = computeClassAnchor(constructor);
        final JSClass stubClass = JSResolveUtil.getClassOfContext(constructor);
        // Holds names of the class's existing members, so a field that is already declared is not
        // declared again.
        final Set<String> seen = new HashSet<String>();
        for (Object member : stubClass.getMembers()) {
            if (member instanceof JSNamedElement) {
                seen.add(((JSNamedElement) member).getName());
            }
        }
        String semicolon = JSCodeStyleSettings.getSemicolon(constructor);
        JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(constructor);

        // Each new declaration is placed after the one added before it, keeping the selection
        // order.
        PsiElement lastClassMemberAdded = element;
        for (JSNamedElement newField : selectedFields) {
            final String fieldName = newField.getName();
            if (!seen.contains(fieldName)) {
                // The parameter's own source text becomes the declaration, so "x: number" becomes
                // "x: number;" when semicolons are on.
                String newFieldText = newField.getText() + semicolon;
                lastClassMemberAdded = addClassMember(project, lastClassMemberAdded, dialect, newFieldText);
            }
            // The assignment is added even when the field already existed.
            PsiElement statement = JSPsiElementFactory.createJSStatement("this." + fieldName + " = " + fieldName + semicolon, constructor);
            // Moving the anchor to the new statement keeps the order: selecting a then b after
            // super() gives super(); this.a = a; this.b = b.
            lastMember = lastMember.getParent().addAfter(statement, lastMember);
        }
    }
}
