package com.intellij.database.model.basic;

public interface BasicModCheck extends BasicCheck, BasicModConstraint {
}
