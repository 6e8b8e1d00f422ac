package com.intellij.database.model.basic;

public interface BasicIndex extends BasicColumniation {
}
