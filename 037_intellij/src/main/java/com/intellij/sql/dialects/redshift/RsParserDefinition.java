/*
 * Ties Redshift files to RsParser and their own file node type while keeping PostgreSQL's lexer.
 * The element factory wraps PostgreSQL's, so only struct type nodes are made differently and all
 * other nodes and PSI elements come out as before.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.dialects.postgres.PgParserDefinition;
import com.intellij.sql.dialects.redshift.psi.RsStructTypeElement;
import com.intellij.sql.psi.stubs.SqlFileElementType;

/**
 * Redshift's parser definition: PostgreSQL's lexer and {@link RsParser}; the nodes as PostgreSQL's, with the struct type
 * ({@link RsStructTypeElement}); its own file type.
 */
public class RsParserDefinition extends PgParserDefinition {
  private static final IFileElementType RS_FILE = new SqlFileElementType("RS_SQL_FILE", RsDialect.INSTANCE);

  @Override
  protected SqlElementFactory createElementFactory() {
    // The base factory is created once per call and captured by the anonymous factory, which
    // delegates to it.
    SqlElementFactory base = super.createElementFactory();
    return new SqlElementFactory() {
      @Override
      public PsiElement createCompositeElement(ASTNode node) {
        return base.createCompositeElement(node);
      }

      @Override
      public CompositeElement createElementNode(IElementType type) {
        // An identity check against the node type that RsParser closes a struct<...> type with.
        // Every other type, including the struct's member column definitions, is made by the base
        // factory.
        return type == RsParser.RS_STRUCT_TYPE_ELEMENT ? new RsStructTypeElement(type) : base.createElementNode(type);
      }
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return RS_FILE;
  }

  @Override
  public PsiParser createParser(Project project) {
    return new RsParser();
  }
}
