/*
 * Declares the composite node types of the FreeMarker tree, each an anonymous subclass whose
 * createPsiElement wraps a parsed AST node in the matching PSI class. Most expression kinds use
 * FtlQualifierType, while structural kinds such as interpolations, binary expressions, argument
 * lists and directives use FtlCompositeElementType. A few types override nothing and rely on the
 * inherited createPsiElement. Number, boolean and default-value expressions are built inline as
 * anonymous expression subclasses that compute their own type.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.tree.IFileElementType;

public interface FtlCompositeElementTypes {

  /**
   * File-level element type: its debug name is FTL_FILE, but it is bound to the square-bracket
   * language instance.
   */
  IFileElementType FTL_SQUARE_FILE = new IFileElementType("FTL_FILE", FtlLanguage.SQUARE_INSTANCE);
  FtlCompositeElementType ROOT_TAG = new FtlCompositeElementType("FtlRootTag") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlXmlRootTag(node);
    }
  };

  FtlCompositeElementType INTERPOLATION = new FtlCompositeElementType("Interpolation") {
    @Override
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlInterpolation(node);
    }
  };

  /**
   * The literal is typed as int unless its text contains a dot or a lowercase e, so 42 gives int
   * while 4.2 or 1e3 give double; the check looks only at the text, so 1E3 counts as int.
   */
  FtlCompositeElementType NUMBER_LITERAL = new FtlQualifierType("NumberLiteral") {
    public PsiElement createPsiElement(final ASTNode node) {
      return new FtlLiteralExpression(node) {
        public FtlType getType() {
          String text = getText();
          return FtlPsiType.wrap(!text.contains(".") && !text.contains("e") ? PsiType.INT : PsiType.DOUBLE);
        }
      };
    }
  };

  /**
   * Boolean.valueOf yields true only for the text true in any letter case, so any other text maps
   * to false.
   */
  FtlCompositeElementType BOOLEAN_LITERAL = new FtlQualifierType("BooleanLiteral") {
    @Override
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlLiteralExpression(node) {
        @Override
        public Object getConstantValue() {
          return Boolean.valueOf(getText());
        }

        @Override
        public FtlType getType() {
          return FtlPsiType.wrap(PsiType.BOOLEAN);
        }
      };
    }
  };

  /**
   * FORMAT_LITERAL, KEY_VALUE_PAIR and ATTRIBUTE_NAME override nothing and keep the inherited
   * createPsiElement.
   */
  FtlCompositeElementType FORMAT_LITERAL = new FtlQualifierType("FormatLiteral");

  FtlCompositeElementType KEY_VALUE_PAIR = new FtlCompositeElementType("KeyValuePair");

  FtlCompositeElementType RANGE_EXPRESSION = new FtlQualifierType("RangeExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlRangeExpression(node);
    }
  };

  FtlCompositeElementType UNARY_EXPRESSION = new FtlQualifierType("UnaryExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlUnaryExpression(node);
    }
  };

  /**
   * Unlike the neighbouring expression kinds, binary expressions use the plain
   * FtlCompositeElementType, and the override narrows the return type to FtlCompositeElement.
   */
  FtlCompositeElementType BINARY_EXPRESSION = new FtlCompositeElementType("BinaryExpression") {
    public FtlCompositeElement createPsiElement(ASTNode node) {
      return new FtlBinaryExpression(node);
    }
  };

  FtlCompositeElementType STRING_LITERAL = new FtlQualifierType("StringLiteral") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlStringLiteral(node);
    }
  };

  FtlCompositeElementType SEQUENCE_LITERAL = new FtlQualifierType("SequenceLiteral") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlSequenceLiteral(node);
    }
  };

  FtlCompositeElementType HASH_LITERAL = new FtlQualifierType("HashLiteral") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlHashLiteral(node);
    }
  };

  FtlCompositeElementType PARENTHESIZED_EXPRESSION = new FtlQualifierType("ParenthesizedExpression") {
    public AbstractFtlExpression createPsiElement(ASTNode node) {
      return new FtlParenthesizedExpression(node);
    }
  };

  FtlCompositeElementType REFERENCE_EXPRESSION = new FtlQualifierType("ReferenceExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlReferenceExpression(node);
    }
  };

  FtlCompositeElementType INDEX_EXPRESSION = new FtlQualifierType("IndexExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlIndexExpression(node);
    }
  };

  FtlCompositeElementType BUILT_IN_EXPRESSION = new FtlQualifierType("BuiltInExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlBuiltIn(node);
    }
  };

  /**
   * The node's type comes from its first child expression (index 0), the value being defaulted;
   * the debug name string is used exactly as written.
   */
  FtlCompositeElementType DEFAULT_VALUE_EXPRESSION = new FtlQualifierType("DefautValueExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new AbstractFtlExpression(node) {
        @Override
        public FtlType getType() {
          return getExpressionType(0);
        }
      };
    }
  };

  FtlCompositeElementType EXISTS_EXPRESSION = new FtlQualifierType("ExistsExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlExistsExpression(node);
    }
  };


  FtlCompositeElementType METHOD_CALL_EXPRESSION = new FtlQualifierType("MethodCallExpression") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlMethodCallExpression(node);
    }
  };

  /**
   * ARGUMENT_LIST and NAMED_PARAMETER_LIST build the same FtlArgumentList class and differ only in
   * the boolean passed to its constructor: true here, false for the named list.
   */
  FtlCompositeElementType ARGUMENT_LIST = new FtlCompositeElementType("ArgumentList") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlArgumentList(node, true);
    }
  };

  FtlCompositeElementType NAMED_PARAMETER_LIST = new FtlCompositeElementType("NamedParameterList") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlArgumentList(node, false);
    }
  };

  FtlCompositeElementType ATTRIBUTE_NAME = new FtlCompositeElementType("AttributeName");

  FtlCompositeElementType NAME_VALUE_PAIR = new FtlCompositeElementType("NameValuePair") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlNameValuePair(node);
    }
  };

  FtlCompositeElementType PARAMETER_DECLARATION = new FtlCompositeElementType("ParameterDeclaration") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlParameterDeclaration(node);
    }
  };

  FtlCompositeElementType ASSIGNMENT_NAMESPACE = new FtlCompositeElementType("AssignmentNamespace") {
    @Override
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlAssignmentNamespace(node);
    }
  };

  /**
   * Calls to user-defined directives are represented by FtlMacro nodes.
   */
  FtlCompositeElementType USER_DIRECTIVE = new FtlCompositeElementType("UserDirective") {
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlMacro(node);
    }
  };

  FtlCompositeElementType LOOP_VARIABLE = new FtlCompositeElementType("LoopVariable") {
    @Override
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlMacroLoopVariable(node);
    }
  };

  FtlCompositeElementType LOCAL_LAMBDA = new FtlCompositeElementType("LocalLambda") {
    @Override
    public PsiElement createPsiElement(ASTNode node) {
      return new FtlLambda(node);
    }
  };
}
