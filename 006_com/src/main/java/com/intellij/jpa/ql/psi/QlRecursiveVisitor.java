/*
 * Visits every QL PSI node in a subtree by having each visited element pass the same visitor on to
 * its children.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveVisitor;

public class QlRecursiveVisitor extends QlVisitor implements PsiRecursiveVisitor {

    @Override
    public void visitElement(PsiElement element) {
        // Accept all children
        element.acceptChildren(this);
    }
}
