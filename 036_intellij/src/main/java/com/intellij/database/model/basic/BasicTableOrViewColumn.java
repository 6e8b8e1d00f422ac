package com.intellij.database.model.basic;

public interface BasicTableOrViewColumn extends BasicLikeColumn {
}
