// Stand-in for the host platform: only what the parts call.
// Small working replacement for the Bayesian network library, which no registry serves.
package org.eclipse.recommenders.jayes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A discrete node. Its probabilities are the conditional table in row-major order: one row for each
 * combination of the parents' outcomes (the first parent varies slowest), one column for each outcome.
 */
public class BayesNode {
  private final String name;
  private final List<String> outcomes = new ArrayList<>();
  private final List<BayesNode> parents = new ArrayList<>();
  private double[] probabilities = new double[0];

  BayesNode(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void addOutcomes(String... names) {
    outcomes.addAll(Arrays.asList(names));
  }

  public List<String> getOutcomes() {
    return outcomes;
  }

  public int getOutcomeIndex(String outcome) {
    int index = outcomes.indexOf(outcome);
    if (index < 0) throw new IllegalArgumentException(name + " has no outcome " + outcome);
    return index;
  }

  public void setParents(List<BayesNode> parents) {
    this.parents.clear();
    this.parents.addAll(parents);
  }

  public List<BayesNode> getParents() {
    return parents;
  }

  public void setProbabilities(double... probabilities) {
    this.probabilities = probabilities.clone();
  }

  public double[] getProbabilities() {
    return probabilities.clone();
  }

  @Override
  public String toString() {
    return name;
  }
}
