package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the Couchbase model. */
public interface CouchbaseModel extends BasicModModel {
}
