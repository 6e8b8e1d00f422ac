package com.intellij.database.model.basic;

public interface BasicTableOrView extends BasicLikeTable {
}
