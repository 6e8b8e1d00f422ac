/*
 * Defines how JSP files are lexed and parsed. The file element type reparses the contents of a
 * chameleon node with a JspLexer that is tied to the original file and given an EL-ignored flag,
 * then passes the tokens to JspParser through a PsiBuilder. Whitespace, string literals, file
 * creation and element creation are inherited unchanged from the JSPX definition. The lexer,
 * parser and file node type are replaced with JSP ones, and the JSP comment token is added to the
 * inherited comment tokens.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.lang.jspx.JSPXParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.parsing.jsp.JspLexer;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class NewJspParserDefinition extends JSPXParserDefinition implements ParserDefinition {
    /**
     * Union of the inherited comment tokens and JSP_COMMENT, built on the first getCommentTokens
     * call and returned as is afterwards.
     */
    private TokenSet myCommentTokens;

    /**
     * Stub-based file type whose parseContents builds the subtree of a chameleon node when it is
     * expanded.
     */
    public static final IFileElementType JSP_FILE = new IStubFileElementType("JSP_FILE", NewJspLanguage.INSTANCE) {
        public ASTNode parseContents(@NotNull final ASTNode chameleon) {
            final PsiElement psi = chameleon.getPsi();
            assert psi != null : chameleon;
            final BaseJspFile file = (BaseJspFile)psi.getContainingFile();
            // When the PSI belongs to a copy, the lexer still takes its file settings from the
            // file that was copied.
            BaseJspFile originalFile = (BaseJspFile)file.getOriginalFile();
            final JspLexer lexer = new JspLexer();
            lexer.setFile(originalFile);
            IBaseJspManager jspManager = JspWithOtherWorldIntegrationService.getInstance().getJspManagerInstance(psi.getProject());
            // EL counts as ignored only when the project has a JSP manager and that manager
            // reports it for this file; with no manager the flag stays false.
            boolean elIgnored = jspManager != null && jspManager.isElIgnored(originalFile);
            lexer.setElIgnored(elIgnored);
            final PsiBuilderFactory factory = PsiBuilderFactory.getInstance();
            PsiBuilder builder = factory.createBuilder(file.getProject(), chameleon, lexer, getLanguage(), chameleon.getChars());
            // The parser builds a root of the chameleon's own type, and only its first child is
            // returned, so no second root node is added.
            return new JspParser().parse(chameleon.getElementType(), builder).getFirstChildNode();
        }

        // Adding 4 to the inherited stub version makes stubs stored under a different offset
        // stale, so they get rebuilt.
        public int getStubVersion() {
            return super.getStubVersion() + 4;
        }
    };

    @Override
    @NotNull
    public Lexer createLexer(final Project project) {
        return new JspLexer();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return JSP_FILE;
    }

    @NotNull
    public PsiParser createParser(final Project project) {
        return new JspParser();
    }

    @NotNull
    public TokenSet getCommentTokens() {
        // The set is filled lazily because it depends on the super call; after the first call it
        // stays fixed.
        if (myCommentTokens == null) {
            myCommentTokens = TokenSet.orSet(super.getCommentTokens(), TokenSet.create(JspTokenType.JSP_COMMENT));
        }

        return myCommentTokens;
    }
}
