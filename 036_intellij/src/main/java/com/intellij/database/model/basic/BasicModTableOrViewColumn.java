package com.intellij.database.model.basic;

public interface BasicModTableOrViewColumn extends BasicTableOrViewColumn, BasicModLikeColumn {
}
