// Stand-in for the host platform: only what the parts call.
// Small working replacement for the Bayesian network library, which no registry serves: beliefs are
// computed exactly by summing the joint distribution over every assignment that agrees with the evidence.
package org.eclipse.recommenders.jayes.inference.jtree;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.eclipse.recommenders.jayes.BayesNet;
import org.eclipse.recommenders.jayes.BayesNode;

public class JunctionTreeAlgorithm {
  private JunctionTreeBuilder junctionTreeBuilder = JunctionTreeBuilder.forHeuristic(null);
  private BayesNet network;
  private Map<BayesNode, String> evidence = Collections.emptyMap();

  public JunctionTreeBuilder getJunctionTreeBuilder() {
    return junctionTreeBuilder;
  }

  public void setJunctionTreeBuilder(JunctionTreeBuilder junctionTreeBuilder) {
    this.junctionTreeBuilder = junctionTreeBuilder;
  }

  public BayesNet getNetwork() {
    return network;
  }

  public void setNetwork(BayesNet network) {
    this.network = network;
  }

  public Map<BayesNode, String> getEvidence() {
    return evidence;
  }

  public void setEvidence(Map<BayesNode, String> evidence) {
    this.evidence = evidence;
  }

  /** The distribution over the node's outcomes given the evidence. */
  public double[] getBeliefs(BayesNode node) {
    List<BayesNode> nodes = network.getNodes();
    int target = nodes.indexOf(node);
    double[] beliefs = new double[node.getOutcomes().size()];
    int[] assignment = new int[nodes.size()];
    int[] fixed = new int[nodes.size()];
    for (int i = 0; i < nodes.size(); i++) {
      String observed = evidence.get(nodes.get(i));
      fixed[i] = observed == null ? -1 : nodes.get(i).getOutcomeIndex(observed);
    }
    sum(nodes, 0, assignment, fixed, target, beliefs);
    double total = 0;
    for (double b : beliefs) total += b;
    if (total > 0) {
      for (int i = 0; i < beliefs.length; i++) beliefs[i] /= total;
    }
    return beliefs;
  }

  /** P(node = outcome | its parents as the assignment gives them); the table's rows follow the parents' outcomes, first parent slowest. */
  private static double probability(List<BayesNode> nodes, BayesNode node, int outcome, int[] assignment) {
    int row = 0;
    for (BayesNode parent : node.getParents()) {
      row = row * parent.getOutcomes().size() + assignment[nodes.indexOf(parent)];
    }
    return node.getProbabilities()[row * node.getOutcomes().size() + outcome];
  }

  private static void sum(List<BayesNode> nodes, int index, int[] assignment, int[] fixed, int target, double[] beliefs) {
    if (index == nodes.size()) {
      double p = 1;
      for (int i = 0; i < nodes.size(); i++) {
        p *= probability(nodes, nodes.get(i), assignment[i], assignment);
      }
      beliefs[assignment[target]] += p;
      return;
    }
    int count = nodes.get(index).getOutcomes().size();
    for (int outcome = 0; outcome < count; outcome++) {
      if (fixed[index] >= 0 && fixed[index] != outcome) continue;
      assignment[index] = outcome;
      sum(nodes, index + 1, assignment, fixed, target, beliefs);
    }
  }
}
