/*
 * PSI element for the body of a created object type, backed either by a stub or by the syntax
 * tree. It builds its table type from its attribute definitions and merges in the type of the
 * matching type-specification statement found through its DAS parent.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlCreateBodyStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<SqlCreateBodyStatementImpl>>
  implements StubBasedPsiElement<SqlNamedElementStub<SqlCreateBodyStatementImpl>>, SqlCreateTypeStatement {
  public SqlCreateBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateBodyStatementImpl(SqlNamedElementStub<SqlCreateBodyStatementImpl> stub) {
    super(stub);
  }

  @Override
  public SqlTableType getSqlType() {
    List<SqlImplUtil.Column> result = new ArrayList<SqlImplUtil.Column>();
    // Adds one column per attribute definition child, in source order, with the attribute passed
    // both as the column's source and as its element.
    for (SqlObjectAttributeDefinitionImpl col : SqlImplUtil.childrenIt(this).filter(SqlObjectAttributeDefinitionImpl.class)) {
      result.add(new SqlImplUtil.Column(col.getName(), col.getSqlType(), col, col));
    }

    DasObject parent = getDasParent();
    SqlTableType res = SqlImplUtil.createType(result, this);
    SqlType additional = null;
    // The parent is either a type statement itself or a group of same-named objects; for a group
    // of object-type kind, the first delegate that is a type statement supplies the specification.
    if (parent instanceof SqlCreateTypeStatement) {
      additional = ((SqlCreateTypeStatement)parent).getSqlType();
    }
    else if (parent instanceof SqlFileImpl.GroupImpl && parent.getKind() == ObjectKind.OBJECT_TYPE) {
      SqlCreateTypeStatement o = ((SqlFileImpl.GroupImpl)parent).delegates().filter(SqlCreateTypeStatement.class).first();
      additional = o == null ? null : o.getSqlType();
    }

    // When a specification type is found, it is turned into a table type and the body's columns
    // are appended after its own; otherwise only the body's columns are returned.
    return additional != null ? SqlTableTypeBase.ensureTableType(additional, this, this).add(res) : res;
  }
}
