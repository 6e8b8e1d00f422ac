/*
 * Reuses the Java parser definition for AspectJ files, replacing the lexer, the file node type,
 * the file PSI class and PSI element creation. Each AST node is turned into PSI by asking its own
 * element type to build it, so adding a node kind means giving its element type a createPsi
 * method.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.lang.aspectj.psi.impl.PsiAspectJFileImpl;
import com.intellij.lang.aspectj.psi.stub.AjStubElementType;
import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

public class AjParserDefinition extends JavaParserDefinition {

    @NotNull
    public Lexer createLexer(final Project project) {
        return new AjLexer();
    }

    @NotNull
    public IFileElementType getFileNodeType() {
        return AspectJElementType.FILE;
    }

    @NotNull
    public PsiElement createElement(ASTNode node) {
        IElementType elementType = node.getElementType();

        // Stub element types are tried before IAspectJElementType. Any node whose type is neither
        // reaches the exception below, so every node kind that needs PSI from this method must use
        // one of the two.
        if (elementType instanceof AjStubElementType) {
            return ((AjStubElementType<?, ?>) elementType).createPsi(node);
        }

        if (elementType instanceof IAspectJElementType) {
            return ((IAspectJElementType) elementType).createPsi(node);
        }

        throw new IllegalStateException("Incorrect node for AjParserDefinition: " + node + " (" + elementType + ")");
    }

    @NotNull
    public PsiFile createFile(final FileViewProvider fileViewProvider) {
        return new PsiAspectJFileImpl(fileViewProvider);
    }
}
