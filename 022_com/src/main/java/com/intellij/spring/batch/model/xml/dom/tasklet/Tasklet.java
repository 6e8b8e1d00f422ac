package com.intellij.spring.batch.model.xml.dom.tasklet;

/** The tasklet of a step. */
public interface Tasklet extends TaskletType {
}
