package com.intellij.batch.model.job;

import java.util.List;

/** An element of a job XML that holds the execution elements: decisions, splits, steps and flows. */
public interface IdentifiedContainer extends Identified {
  List<Decision> getDecisions();

  List<Split> getSplits();

  List<Step> getSteps();

  List<Flow> getFlows();
}
