package com.intellij.database.model.basic;

public interface BasicModSchema extends BasicSchema, BasicModNamespace {
}
