package com.intellij.database.dialects.mongo.model;

import com.intellij.database.model.basic.BasicModModel;

/** A model of the MongoDB model. */
public interface MongoModel extends BasicModModel {
}
