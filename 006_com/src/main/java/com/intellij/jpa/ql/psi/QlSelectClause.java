package com.intellij.jpa.ql.psi;

public interface QlSelectClause extends QlCompositeElement {
}
