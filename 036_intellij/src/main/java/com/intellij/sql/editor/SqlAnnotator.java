/*
 * Adds semantic coloring to SQL PSI. Elements marked IsExternal get the external-tool color, and
 * every other SqlElement is sent to a Visitor. The Visitor resolves identifiers, bare references,
 * string literal references and parameters to their targets, then picks a color from the target's
 * type or definition kind. Synonyms are followed to their final target first. When a name is
 * written as a keyword token, the lexer's keyword coloring is erased before the semantic color is
 * applied.
 */
package com.intellij.sql.editor;

import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.symbols.DasPsiWrappingSymbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAnnotator implements Annotator {

  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // The annotation has no explicit range, so it covers the current element; IsExternal is
    // checked first, so such elements never reach the Visitor.
    if (element instanceof IsExternal) {
      holder.newSilentAnnotation(HighlightSeverity.INFORMATION).textAttributes(SqlColors.SQL_EXTERNAL_TOOL).create();
    }
    else if (element instanceof SqlElement) {
      ((SqlElement)element).accept(new Visitor(holder));
    }
  }

  /**
   * Returns the enclosing definition when the element is that definition's own name element, or
   * the resolved target when its parent is a reference expression; any other position gives null.
   * Synonyms are then unwrapped by getTargetElement.
   */
  @Nullable
  public static PsiElement getTargetByIdElement(PsiElement element) {
    PsiElement parent = element.getParent();

    PsiElement candidate;
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == element) {
      candidate = parent;
    } else if (parent instanceof SqlReferenceExpression) {
      candidate = ((SqlReferenceExpression)parent).resolve();
    } else {
      candidate = null;
    }

    return getTargetElement(candidate);
  }

  private static PsiElement getTargetElement(PsiElement candidate) {
    // A final target that is a PsiElement replaces the synonym. A null final target also yields
    // null, so a dangling synonym gets no color. A non-PSI model object keeps the synonym itself
    // as the target.
    if (candidate instanceof DasSynonym && ((DasSynonym)candidate).getKind() == SqlDbElementType.SYNONYM) {
      DasObject result = DasUtil.resolveFinalTarget((DasSynonym)candidate);
      return result instanceof PsiElement || result == null? (PsiElement)result :candidate;
    }

    return candidate;
  }

  private static class Visitor extends SqlVisitor {
    private final AnnotationHolder myHolder;

    Visitor(AnnotationHolder holder) {
      myHolder = holder;
    }

    protected final void setHighlighting(@NotNull PsiElement element, TextAttributesKey keyword) {
      setHighlighting(element, keyword, null);
    }

    /**
     * Each call adds one or two INFORMATION annotations, and the warning, when given, becomes the
     * message on both. If the element's first child node is a keyword token, an ERASE_MARKER
     * annotation is added first to clear the keyword color under the semantic key.
     */
    protected final void setHighlighting(@NotNull PsiElement element, TextAttributesKey keyword, @InspectionMessage @Nullable String warning) {
      ASTNode firstChild = element.getNode() == null ? null : element.getNode().getFirstChildNode();
      if (firstChild != null && firstChild.getElementType() instanceof SqlKeywordTokenType) {
        if (warning == null) {
          myHolder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(element).enforcedTextAttributes(TextAttributes.ERASE_MARKER).create();
        } else {
          myHolder.newAnnotation(HighlightSeverity.INFORMATION, warning).range(element).enforcedTextAttributes(TextAttributes.ERASE_MARKER).create();
        }
      }

      if (warning == null) {
        myHolder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(element).textAttributes(keyword).create();
      } else {
        myHolder.newAnnotation(HighlightSeverity.INFORMATION, warning).range(element).textAttributes(keyword).create();
      }
    }

    @Override
    public void visitSqlIdentifier(SqlIdentifier identifier) {
      highlightDefinitionElement(getTargetByIdElement(identifier), identifier);
    }

    @Override
    public void visitSqlTypeElement(SqlTypeElement typeElement) {
      // Only children before the first left parenthesis are colored. For example, in NUMERIC(10,
      // 2) only NUMERIC gets SQL_TYPE, not the precision arguments.
      for (ASTNode child : typeElement.getNode().getChildren(null)) {
        if (child.getElementType() == SqlCommonTokens.SQL_LEFT_PAREN) break;
        if (child.getElementType() instanceof SqlKeywordTokenType) {
          PsiElement psi = child.getPsi();
          // The erase is added here because the child is a leaf: setHighlighting sees no first
          // child node for it and would not erase the keyword color itself.
          myHolder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(psi).enforcedTextAttributes(TextAttributes.ERASE_MARKER).create();
          setHighlighting(psi, SqlColors.SQL_TYPE);
        }
      }
    }

    @Override
    public void visitSqlReferenceExpression(SqlReferenceExpression reference) {
      SqlIdentifier identifier = reference.getIdentifier();
      SqlExpression qualifier = reference.getQualifierExpression();
      if (identifier != null || qualifier != null) {
        return; // identifier or qualifier will be annotated when they will be visited
      }
      // A reference with neither part is colored as a whole, by its resolved target with synonyms
      // unwrapped.
      highlightDefinitionElement(getTargetElement(reference.resolve()), reference);
    }

    @Override
    public void visitSqlStringLiteralExpression(SqlStringLiteralExpression literal) {
      PsiReference ref = literal.getReference();
      // Literals without a reference keep their plain string coloring.
      if (ref != null) {
        highlightDefinitionElement(ref.resolve(), literal);
      }
    }

    @Override
    public void visitSqlParameter(SqlParameter parameter) {
      // The parameter is its own target, so the instanceof chain in highlightDefinitionElement
      // decides its color.
      highlightDefinitionElement(parameter, parameter);
    }

    /**
     * True only for an identifier inside a reference expression inside a query that has a table
     * expression, when the resolved immediate qualifier is an SqlExpression lying outside that
     * table expression. That is, the column's qualifier comes from somewhere other than the
     * nearest query's own table expression.
     */
    private static boolean isOuterQueryColumn(SqlElement elementToHighlight) {
      if (!(elementToHighlight instanceof SqlIdentifier)) {
        return false;
      }
      PsiElement ref = elementToHighlight.getParent();
      if (!(ref instanceof SqlReferenceExpression)) {
        return false;
      }
      SqlQueryExpression query = PsiTreeUtil.getParentOfType(ref, SqlQueryExpression.class);
      SqlTableExpression tableExpression =  query != null ? query.getTableExpression() : null;
      if (tableExpression == null) {
        return false;
      }
      // A result that is not an SqlResolveResult, including null, leaves the qualifier null and
      // returns false.
      ResolveResult result = ((SqlReferenceExpression)ref).getReference().resolveSingle();
      PsiElement qualifier = result instanceof SqlResolveResult ? ((SqlResolveResult)result).getImmediateQualifier() : null;
      return qualifier instanceof SqlExpression && !PsiTreeUtil.isAncestor(tableExpression, qualifier, true);
    }

    private void setColumnHighlighting(SqlElement elementToHighlight) {
      boolean isOuterQueryColumn = isOuterQueryColumn(elementToHighlight);
      // Outer-query columns get their own color plus an explanatory message; ordinary columns get
      // plain column coloring with no message.
      TextAttributesKey key = isOuterQueryColumn ? SqlColors.SQL_OUTER_QUERY_COLUMN : SqlColors.SQL_COLUMN;
      String message = isOuterQueryColumn ? SqlBundle.message("SqlAnnotator.inspection.message.outer.query.column") : null;
      setHighlighting(elementToHighlight, key, message);
    }

    private static boolean isRoutine(SqlReferenceExpression expression) {
      // The expected target kind of the reference is checked first; only if it is not a routine
      // kind is the reference resolved to a symbol and that symbol's kind tested.
      if (DbImplUtil.isRoutine(expression.getReferenceElementType().getTargetKind())) return true;
      DasSymbol symbol = expression.resolveSymbol();
      return symbol != null && DbImplUtil.isRoutine(symbol.getKind());
    }

    /**
     * The first matching instanceof branch wins, so an object implementing several of these types
     * takes the earliest one. A null target adds nothing. A SqlDefinition whose kind is not listed
     * also gets no color, unlike unknown target types, which fall to the database-object color.
     */
    private void highlightDefinitionElement(PsiElement target, SqlElement elementToHighlight) {
      if (target == null) return;

      if (target instanceof SqlReferenceExpression) {
        // && binds tighter than ||, so this is true when the element is a direct child of the
        // target, or when the element is the target itself and the target is an asterisk
        // reference; both cases get the synthetic-entity color.
        if (elementToHighlight.getParent() == target || elementToHighlight == target && SqlImplUtil.isAsteriskRef(target)) {
          setHighlighting(elementToHighlight, SqlColors.SQL_SYNTHETIC_ENTITY);
        } else if (isRoutine((SqlReferenceExpression)target)) {
          setHighlighting(elementToHighlight, SqlColors.SQL_PROCEDURE);
        } else {
          setHighlighting(elementToHighlight, SqlColors.SQL_DATABASE_OBJECT);
        }
      }
      else if (target instanceof DasPsiWrappingSymbol) {
        DasObject object = ((DasPsiWrappingSymbol)target).getDasObject();
        // Built-in functions get the procedure color; every other wrapped model object is colored
        // as a generic database object.
        if (object instanceof BuiltinFunction) {
          setHighlighting(elementToHighlight, SqlColors.SQL_PROCEDURE);
        }
        else {
          setHighlighting(elementToHighlight, SqlColors.SQL_DATABASE_OBJECT);
        }
      }
      else if (target instanceof SqlDefinition) {
        ObjectKind definitionType = ((SqlDefinition)target).getKind();

        if (definitionType == SqlDbElementType.SCHEMA) {
          setHighlighting(elementToHighlight, SqlColors.SQL_SCHEMA);
        }
        else if (definitionType == SqlDbElementType.TABLE) {
          setHighlighting(elementToHighlight, SqlColors.SQL_TABLE);
        }
        else if (definitionType == SqlDbElementType.COLUMN) {
          setColumnHighlighting(elementToHighlight);
        }
        else if (definitionType == SqlDbElementType.LOCAL_ALIAS) {
          setHighlighting(elementToHighlight, SqlColors.SQL_LOCAL_ALIAS);
        }
        else if (definitionType == SqlDbElementType.QUERY_PARAMETER) {
          setHighlighting(elementToHighlight, SqlColors.SQL_PARAMETER);
        }
        else if (definitionType == SqlDbElementType.ARGUMENT) {
          setHighlighting(elementToHighlight, SqlColors.SQL_PARAMETER);
        }
        else if (definitionType == SqlDbElementType.VARIABLE) {
          setHighlighting(elementToHighlight, SqlColors.SQL_VARIABLE);
        }
        else if (definitionType == SqlDbElementType.LABEL) {
          setHighlighting(elementToHighlight, SqlColors.SQL_LABEL);
        }
        else if (DbImplUtil.isRoutine(definitionType)) {
          setHighlighting(elementToHighlight, SqlColors.SQL_PROCEDURE);
        }
      }
      else if (target instanceof SqlFunctionCallExpression) {
        setHighlighting(elementToHighlight, SqlColors.SQL_PROCEDURE);
      }
      else if (target instanceof SqlParameter) {
        setHighlighting(elementToHighlight, SqlColors.SQL_PARAMETER);
      }
      else if (target instanceof DasColumn) {
        setColumnHighlighting(elementToHighlight);
      }
      else if (target instanceof DasTable) {
        setHighlighting(elementToHighlight, SqlColors.SQL_TABLE);
      }
      else if (target instanceof DasRoutine) {
        setHighlighting(elementToHighlight, SqlColors.SQL_PROCEDURE);
      }
      else if (target instanceof DasNamespace) {
        setHighlighting(elementToHighlight, SqlColors.SQL_SCHEMA);
      }
      else if (target instanceof DasUserDefinedType) {
        setHighlighting(elementToHighlight, SqlColors.SQL_TYPE);
      }
      else {
        // Every target type not matched above gets the generic database-object color.
        setHighlighting(elementToHighlight, SqlColors.SQL_DATABASE_OBJECT);
      }
    }
  }
}
