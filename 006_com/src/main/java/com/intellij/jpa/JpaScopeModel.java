package com.intellij.jpa;

import com.intellij.jpa.ql.model.QlModel;

/** The model of a query that is resolved in a search scope rather than in a persistence unit; the JPA QL inspection checks its queries too. */
public abstract class JpaScopeModel extends QlModel {
}
