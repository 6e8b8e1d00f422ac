// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import java.lang.reflect.Constructor;

/** The node types of the Java side of a page: its class, holder method, statements and wrappers. */
public class JspElementTypeEx {
  public static final IElementType HOLDER_TEMPLATE_DATA = type("HOLDER_TEMPLATE_DATA");
  public static final IElementType HOLDER_METHOD =
    composite("HOLDER_METHOD", "com.intellij.psi.impl.source.jsp.jspJava.JspHolderMethodImpl");
  public static final IElementType JSP_CLASS = composite("JSP_CLASS", "com.intellij.psi.impl.source.jsp.jspJava.JspClassImpl");
  public static final IElementType JSP_CODE_BLOCK = composite("JSP_CODE_BLOCK", "com.intellij.psi.impl.source.jsp.jspJava.JspCodeBlockImpl");
  public static final IElementType JSP_BLOCK_STATEMENT = type("JSP_BLOCK_STATEMENT");
  public static final IElementType JSP_WHILE_STATEMENT =
    composite("JSP_WHILE_STATEMENT", "com.intellij.psi.impl.source.jsp.jspJava.JspWhileStatementImpl");
  public static final IElementType JSP_METHOD_CALL =
    composite("JSP_METHOD_CALL", "com.intellij.psi.impl.source.jsp.jspJava.JspMethodCallImpl");
  public static final IElementType JSP_TEMPLATE_STATEMENT = type("JSP_TEMPLATE_STATEMENT");
  public static final IElementType JSP_TEMPLATE_EXPRESSION = type("JSP_TEMPLATE_EXPRESSION");
  public static final IElementType JSP_CLASS_LEVEL_DECLARATION_STATEMENT =
    composite("JSP_CLASS_LEVEL_DECLARATION_STATEMENT", "com.intellij.psi.impl.source.jsp.jspJava.JspClassLevelDeclarationStatementImpl");
  public static final IElementType JSP_EXPRESSION_STATEMENT = type("JSP_EXPRESSION_STATEMENT");
  public static final IElementType JSP_EXPRESSION_LIST = type("JSP_EXPRESSION_LIST");
  /** Makes the JSP plug-in's import list of the page's directives. */
  public static final IElementType JSP_IMPORT_LIST_WRAPPER =
    composite("JSP_IMPORT_LIST_WRAPPER", "com.intellij.psi.impl.source.jsp.jspJava.JspxImportListImpl");
  /** The root of a page's Java, which parses the page's text when first asked. */
  public static final IElementType JSP_JAVA_DECLARATIONS_ROOT = new JavaDeclarationsRoot();
  public static final IElementType JSP_TEMPLATE_DATA_WRAPPER = type("JSP_TEMPLATE_DATA_WRAPPER");
  public static final IElementType JSP_DECLARATION_START_WRAPPER = type("JSP_DECLARATION_START_WRAPPER");
  public static final IElementType JSP_DECLARATION_END_WRAPPER = type("JSP_DECLARATION_END_WRAPPER");
  public static final IElementType JSP_EXPRESSION_START_WRAPPER = type("JSP_EXPRESSION_START_WRAPPER");
  public static final IElementType JSP_EXPRESSION_END_WRAPPER = type("JSP_EXPRESSION_END_WRAPPER");

  private static IElementType type(String name) {
    return new IElementType(name, null);
  }

  /** A type whose nodes are the JSP plug-in's elements of the class named, as the host's JSP types make them. */
  private static IElementType composite(String name, String elementClass) {
    class Composite extends IElementType implements ICompositeElementType {
      Composite() {
        super(name, null);
      }

      @Override
      public ASTNode createCompositeNode() {
        try {
          return (ASTNode)Class.forName(elementClass).getConstructor().newInstance();
        }
        catch (ReflectiveOperationException e) {
          // Where the named class cannot be loaded or built, this stub gives a null node, which
          // the platform's ICompositeElementType does not allow: its createCompositeNode must
          // return one.
          return null;
        }
      }
    }
    return new Composite();
  }

  /**
   * As the host parses a page's Java: the JSP plug-in's Java-in-page lexer (JSPX's for a JSPX document) over the
   * page's text, and its Java-in-page parser under a root of this type.
   */
  private static final class JavaDeclarationsRoot extends IFileElementType {
    JavaDeclarationsRoot() {
      super("JSP_JAVA_DECLARATIONS_ROOT", null);
    }

    @Override
    public ASTNode parseContents(ASTNode chameleon) {
      PsiElement file = chameleon.getPsi();
      FileViewProvider provider = file instanceof PsiFile ? ((PsiFile)file).getViewProvider() : null;
      boolean jspx = provider != null && provider.getBaseLanguage() != null && "JSPX".equals(provider.getBaseLanguage().getID());
      PsiElement page = provider == null ? null : provider.getPsi(provider.getBaseLanguage());
      String text = chameleon.getText();
      try {
        Lexer lexer = null;
        for (Constructor<?> constructor : Class.forName(jspx ? "com.intellij.psi.impl.source.parsing.jsp.JspxJavaLexer"
                                                              : "com.intellij.psi.impl.source.parsing.jsp.JspJavaLexer").getConstructors()) {
          Class<?>[] parameters = constructor.getParameterTypes();
          if (parameters.length == 2 && parameters[1] == LanguageLevel.class) {
            Object first = jspx ? text : parameters[0].isInstance(page) ? page : null;
            lexer = (Lexer)constructor.newInstance(first, LanguageLevel.HIGHEST);
          }
        }
        if (lexer == null) return null;
        IFileElementType root = this;
        PsiBuilder builder = PsiBuilderImpl.create(new JavaParserDefinition() {
          @Override
          public IFileElementType getFileNodeType() {
            return root;
          }
        }, lexer, text);
        PsiBuilder.Marker marker = builder.mark();
        Class.forName("com.intellij.lang.jsp.JspJavaParser").getMethod("parse", PsiBuilder.class).invoke(null, builder);
        marker.done(root);
        ASTNode tree = builder.getTreeBuilt();
        return tree == null ? null : tree.getFirstChildNode();
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }
  }
}
