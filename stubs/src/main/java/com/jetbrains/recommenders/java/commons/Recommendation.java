// Stand-in for the host platform: only what the parts call.
package com.jetbrains.recommenders.java.commons;

/** A proposal with its relevance. */
public class Recommendation<T> {
  private final T proposal;
  private final double relevance;

  protected Recommendation(T proposal, double relevance) {
    this.proposal = proposal;
    this.relevance = relevance;
  }

  public static <T> Recommendation<T> of(T proposal, double relevance) {
    return new Recommendation<>(proposal, relevance);
  }

  public T getProposal() {
    return proposal;
  }

  public double getRelevance() {
    return relevance;
  }

  @Override
  public String toString() {
    return proposal + "=" + relevance;
  }

  /** The relevance as a probability: its value, and an order by it. */
  public Probability getProbability() {
    return new Probability(relevance);
  }

  public static final class Probability implements Comparable<Probability> {
    private final double value;

    public Probability(double value) {
      this.value = value;
    }

    public double getValue() {
      return value;
    }

    @Override
    public int compareTo(Probability other) {
      return Double.compare(value, other.value);
    }
  }
}
