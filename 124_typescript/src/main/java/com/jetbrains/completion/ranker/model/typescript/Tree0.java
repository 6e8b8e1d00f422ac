/*
 * Scores one input array with a single fixed binary decision tree and returns a number from 0.0 to
 * 1.0. At each node calcTree compares one entry of the array with a constant threshold. It goes
 * into the then-branch when the entry is less than or equal to the threshold, and into the
 * else-branch otherwise, until a return statement ends the walk. No state is kept between calls
 * and the array is only read, so results depend only on the values passed in. Every leaf is a
 * literal between 0.0 and 1.0 inclusive.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds only the static scoring method; it has no fields, so nothing needs to be constructed or
 * set up before calling calcTree.
 */
public class Tree0 {
	/**
	 * Reads entries by fixed index, from feature[2] up to feature[117]. An array shorter than 118
	 * throws ArrayIndexOutOfBoundsException only when the walk reaches an index past its end, and
	 * a null array throws NullPointerException at the first comparison. Because every test is <=,
	 * a value equal to a threshold goes to the then-branch, and a NaN entry fails every test and
	 * takes every else-branch. Example: feature[36]=0, feature[46]=0, feature[59]=0,
	 * feature[71]=0, feature[54]=0, feature[82]=0, feature[65]=-1 passes six then-branches and
	 * returns 1.0 at the seventh test.
	 */
	public static double calcTree(double[] feature) {
		// Root split: the then-half handles feature[36] up to 0.000120937 and the else-half
		// handles everything above, including NaN. Later tests on feature[36] inside the then-half
		// can only narrow this upper bound. Tests inside the else-half can only cut intervals
		// above it.
		if (feature[36] <= 0.00012093728582840413) {
			// For a whole-number entry, this sends 0 and negatives here and 1 and up to the
			// else-branch. The else-branch splits again at 2.5, so values 1 and 2 and values of 3
			// or more end up in separate subtrees.
			if (feature[46] <= 0.5) {
				if (feature[59] <= 0.550000011920929) {
					// The threshold is itself a whole number, so feature[71] equal to exactly 1
					// stays on this then-side together with smaller values.
					if (feature[71] <= 1.0) {
						if (feature[54] <= 0.5) {
							// In this subtree feature[36] is at most 0.000120937, feature[46] at
							// most 0.5, feature[59] at most 0.55, feature[71] at most 1.0 and
							// feature[54] at most 0.5. Only then does feature[82] split the cases.
							if (feature[82] <= 2444.0) {
								// A feature[65] of -1 or lower returns 1.0 at once, with no
								// further test. The same feature[65] split recurs in the subtree
								// where feature[59] exceeds 0.55, with the same 1.0 result.
								if (feature[65] <= -0.5) {
									return 1.0;
								} else {
									if (feature[24] <= 0.4365079402923584) {
										if (feature[38] <= 0.0005663782940246165) {
											if (feature[2] <= 0.5) {
												// Both thresholds on feature[47] in this file are
												// negative, so a value of zero or above always falls
												// on the else-side of tests like this one.
												if (feature[47] <= -1101.5) {
													return 0.16210526315789472;
												} else {
													return 0.05110602593440122;
												}
											} else {
												if (feature[86] <= 0.5) {
													return 0.6666666666666666;
												} else {
													return 0.22549019607843138;
												}
											}
										} else {
											if (feature[63] <= 0.5) {
												if (feature[86] <= 0.5) {
													return 1.0;
												} else {
													return 0.16363636363636364;
												}
											} else {
												if (feature[22] <= 0.1666666716337204) {
													return 0.9019607843137255;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										// Reached when feature[24] exceeds 0.4365. A feature[18]
										// of 5 or less then goes on to feature[70], and 6 or more
										// goes on to feature[23].
										if (feature[18] <= 5.5) {
											if (feature[70] <= 0.5) {
												return 1.0;
											} else {
												if (feature[4] <= 0.5) {
													return 1.0;
												} else {
													return 0.10909090909090909;
												}
											}
										} else {
											if (feature[23] <= 0.5) {
												if (feature[26] <= 0.33712121844291687) {
													return 0.9206349206349206;
												} else {
													return 0.36363636363636365;
												}
											} else {
												if (feature[26] <= 0.3034188076853752) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									}
								}
							} else {
								// From here feature[82] is known to exceed 2444, so every later
								// feature[82] threshold below only splits values above 2444.
								if (feature[18] <= 101.5) {
									// A whole-number feature[47] of -1 or below takes this branch,
									// and 0 or above goes to the feature[78] tests.
									if (feature[47] <= -0.5) {
										if (feature[32] <= 0.282196968793869) {
											if (feature[91] <= 0.5) {
												if (feature[78] <= 10.5) {
													return 0.794392523364486;
												} else {
													return 0.5174129353233831;
												}
											} else {
												if (feature[50] <= 0.5) {
													return 0.975609756097561;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[38] <= 0.0004297526720620226) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[78] <= 3.5) {
											if (feature[82] <= 9886.5) {
												// Inside feature[78] ≤ 3.5 and feature[82] ≤ 9886.5,
												// whole values of feature[78] split into 2 or less,
												// which returns 1.0, and exactly 3, which returns
												// 0.0.
												if (feature[78] <= 2.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												// This tightens the root bound on feature[36].
												// Values up to 0.0000908838 return 1.0, and the band
												// from there to 0.000120937 returns 0.0.
												if (feature[36] <= 9.088383740163408e-05) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[24] <= 0.10555555671453476) {
												if (feature[32] <= 0.3125) {
													return 0.2646048109965636;
												} else {
													return 0.7777777777777778;
												}
											} else {
												// Already past feature[24] > 0.10556, so this picks
												// out the band (0.10556, 0.16026], which returns
												// 0.8. Anything larger returns 0.367.
												if (feature[24] <= 0.16025641560554504) {
													return 0.8;
												} else {
													return 0.3669724770642202;
												}
											}
										}
									}
								} else {
									// Reached when feature[82] > 2444 and feature[18] > 101.5.
									// Values of feature[82] up to 9906.5 mostly return 0.0 or 1.0
									// from the tests on feature[27] and feature[61].
									if (feature[82] <= 9906.5) {
										if (feature[27] <= 0.5) {
											if (feature[61] <= 0.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											return 1.0;
										}
									} else {
										if (feature[30] <= 0.5208333432674408) {
											// Combined with feature[82] > 9906.5 above, this
											// covers the band (9906.5, 9997.5]. Larger values go
											// to the feature[18] test.
											if (feature[82] <= 9997.5) {
												if (feature[42] <= 0.5) {
													return 0.0;
												} else {
													return 0.3333333333333333;
												}
											} else {
												// feature[18] is already above 101.5 here, so for
												// whole numbers only 102 returns 0.0727 and 103 or
												// more returns 0.375.
												if (feature[18] <= 102.5) {
													return 0.07272727272727272;
												} else {
													return 0.375;
												}
											}
										} else {
											return 1.0;
										}
									}
								}
							}
						} else {
							// The feature[54] > 0.5 side. From here feature[47] around -526 and
							// the count-like feature[78] decide most leaves.
							if (feature[47] <= -526.0) {
								if (feature[78] <= 21.5) {
									if (feature[75] <= 1.5) {
										if (feature[78] <= 5.5) {
											if (feature[18] <= 101.5) {
												return 0.0;
											} else {
												// Within feature[78] ≤ 5.5 and feature[18] > 101.5,
												// a whole feature[78] of 4 or less returns 1.0 and
												// exactly 5 returns 0.0.
												if (feature[78] <= 4.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											// feature[78] is in (5.5, 21.5] here. For whole
											// values, 6 returns 1.0, 7 returns 0.0, and 8 to 21
											// return 1.0 through the else-branch below.
											if (feature[78] <= 7.5) {
												if (feature[78] <= 6.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										// Reached when feature[75] exceeds 1.5. feature[78] from 4
										// to 20 returns 1.0, and 3 or less depends on whether
										// feature[47] is at most -1152.5 (1.0) or not (0.5).
										if (feature[78] <= 20.0) {
											if (feature[78] <= 3.5) {
												if (feature[47] <= -1152.5) {
													return 1.0;
												} else {
													return 0.5;
												}
											} else {
												return 1.0;
											}
										} else {
											// feature[78] is in (20, 21.5] here, so for whole
											// numbers this handles only the value 21, split by
											// feature[82] at 4998.5.
											if (feature[82] <= 4998.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								} else {
									// Any feature[78] above 21.5 with feature[47] ≤ -526 returns
									// 0.0, whatever the other entries hold.
									return 0.0;
								}
							} else {
								// The feature[47] > -526 side of the feature[54] subtree.
								// feature[78] up to 14 mostly returns 0.0, with one 1.0 leaf when
								// feature[18] ≤ 54 and feature[20] > 537.
								if (feature[78] <= 14.0) {
									if (feature[18] <= 54.0) {
										if (feature[20] <= 537.0) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										return 0.0;
									}
								} else {
									// For feature[78] > 14, whole values of feature[75] form a
									// ladder. 1 or less goes to feature[48], 2 returns 0.727, 3
									// returns 0.5, 4 or 5 return 1.0, and 6 or more return 0.0.
									if (feature[75] <= 5.5) {
										if (feature[75] <= 3.5) {
											if (feature[75] <= 1.5) {
												if (feature[48] <= 0.5) {
													return 1.0;
												} else {
													return 0.8333333333333334;
												}
											} else {
												if (feature[75] <= 2.5) {
													return 0.7272727272727273;
												} else {
													return 0.5;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										return 0.0;
									}
								}
							}
						}
					} else {
						// The feature[71] > 1.0 side, still with feature[59] ≤ 0.55 and
						// feature[46] ≤ 0.5. feature[47] at -1146.5 divides it into two large
						// subtrees.
						if (feature[47] <= -1146.5) {
							if (feature[44] <= 0.5) {
								if (feature[24] <= 0.2613636404275894) {
									if (feature[53] <= 1.5) {
										if (feature[16] <= 48.5) {
											if (feature[26] <= 0.10990338027477264) {
												if (feature[82] <= 9999.5) {
													return 0.3333333333333333;
												} else {
													return 0.875;
												}
											} else {
												// feature[59] is already at most 0.55 from the split
												// above, so this divides that range at 0.238. The
												// lower part returns 0.0 and the upper part returns
												// 1.0.
												if (feature[59] <= 0.2380952462553978) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[78] <= 8.5) {
												if (feature[26] <= 0.06944444589316845) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[26] <= 0.0243055559694767) {
													return 0.0;
												} else {
													return 0.5;
												}
											}
										}
									} else {
										if (feature[108] <= 0.5) {
											if (feature[20] <= 64.5) {
												// Combined with feature[20] ≤ 64.5, this gives three
												// bands. Up to -105 returns 0.0, (-105, 64.5]
												// returns 0.844, and above 64.5 goes to feature[91].
												if (feature[20] <= -105.0) {
													return 0.0;
												} else {
													return 0.8441558441558441;
												}
											} else {
												if (feature[91] <= 0.5) {
													return 0.4365079365079365;
												} else {
													return 0.8611111111111112;
												}
											}
										} else {
											return 0.0;
										}
									}
								} else {
									// Narrows the root bound again. Values of feature[36] up to
									// 0.00010921 continue to the feature[20] test, while the band
									// (0.00010921, 0.000120937] returns 0.0 on the else-branch.
									if (feature[36] <= 0.00010920604472630657) {
										if (feature[20] <= -58.5) {
											return 0.0;
										} else {
											if (feature[28] <= 0.0714285746216774) {
												if (feature[32] <= 0.06512605212628841) {
													return 0.9122807017543859;
												} else {
													return 0.41935483870967744;
												}
											} else {
												if (feature[82] <= 9997.5) {
													return 0.9789473684210527;
												} else {
													return 0.6666666666666666;
												}
											}
										}
									} else {
										return 0.0;
									}
								}
							} else {
								if (feature[53] <= 1.5) {
									if (feature[6] <= 0.5) {
										if (feature[91] <= 0.5) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										if (feature[20] <= 3.5) {
											if (feature[32] <= 0.19090909510850906) {
												// With feature[20] ≤ 3.5 from the test above, whole
												// values of feature[20] split into 2 or less, which
												// returns 0.867, and exactly 3, which returns 0.0.
												if (feature[20] <= 2.5) {
													return 0.8666666666666667;
												} else {
													return 0.0;
												}
											} else {
												if (feature[88] <= 0.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[34] <= 0.08714914880692959) {
												if (feature[78] <= 16.5) {
													return 0.890625;
												} else {
													return 0.4444444444444444;
												}
											} else {
												if (feature[21] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									}
								} else {
									if (feature[32] <= 0.03077651560306549) {
										if (feature[36] <= 5.899746611248702e-05) {
											// Three bands of feature[36] meet here. Up to
											// 0.0000534757 goes to feature[39], (0.0000534757,
											// 0.0000589975] goes to feature[20] at 326.5, and the
											// rest up to the root bound goes to feature[43].
											if (feature[36] <= 5.347570731828455e-05) {
												if (feature[39] <= 0.5) {
													return 0.25;
												} else {
													return 0.8032786885245902;
												}
											} else {
												if (feature[20] <= 326.5) {
													return 0.1;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[43] <= 0.5) {
												if (feature[78] <= 5.5) {
													return 0.0;
												} else {
													return 0.7777777777777778;
												}
											} else {
												if (feature[82] <= 9986.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										// Values of feature[36] up to 0.0000858 go to the
										// feature[38] test. The band from there to 0.000120937
										// depends on feature[8] and feature[32].
										if (feature[36] <= 8.580022768001072e-05) {
											if (feature[38] <= 0.03620305936783552) {
												if (feature[20] <= -34.5) {
													return 0.75;
												} else {
													return 0.9937106918238994;
												}
											} else {
												if (feature[55] <= 0.2916666716337204) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[8] <= 0.5) {
												return 0.0;
											} else {
												if (feature[32] <= 0.2927989065647125) {
													return 1.0;
												} else {
													return 0.5384615384615384;
												}
											}
										}
									}
								}
							}
						} else {
							// The feature[47] > -1146.5 side within feature[71] > 1.0. feature[24]
							// at 0.3717 separates the two subtrees.
							if (feature[24] <= 0.37171052396297455) {
								if (feature[88] <= 0.5) {
									// Three feature[36] bands apply under feature[88] ≤ 0.5. Up to
									// 0.0000148 goes to feature[30], up to 0.0001058 goes to
									// feature[34], and the remaining band up to the root bound
									// goes to feature[82].
									if (feature[36] <= 1.4776390798942884e-05) {
										if (feature[30] <= 0.625) {
											if (feature[26] <= 0.04124149680137634) {
												if (feature[53] <= 0.5) {
													return 0.3543859649122807;
												} else {
													return 0.6259541984732825;
												}
											} else {
												if (feature[82] <= 9991.0) {
													return 0.15;
												} else {
													return 0.5555555555555556;
												}
											}
										} else {
											if (feature[26] <= 0.043560607358813286) {
												if (feature[20] <= 5.0) {
													return 0.0;
												} else {
													return 0.7;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[36] <= 0.00010584847041172907) {
											if (feature[34] <= 0.005906348116695881) {
												if (feature[98] <= 0.5) {
													return 0.07975460122699386;
												} else {
													return 0.8;
												}
											} else {
												if (feature[45] <= 0.5) {
													return 0.6956521739130435;
												} else {
													return 0.2077922077922078;
												}
											}
										} else {
											if (feature[82] <= 9977.0) {
												if (feature[34] <= 0.0001096681116905529) {
													return 1.0;
												} else {
													return 0.16666666666666666;
												}
											} else {
												if (feature[43] <= 0.5) {
													return 0.4;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									// When feature[88] exceeds 0.5, a feature[21] of 0.5 or less
									// returns 0.0 at once. Only feature[21] above 0.5, feature[78]
									// ≤ 23 and feature[26] ≤ 0.1889 return 1.0.
									if (feature[21] <= 0.5) {
										return 0.0;
									} else {
										if (feature[78] <= 23.0) {
											if (feature[26] <= 0.18888889625668526) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											return 0.0;
										}
									}
								}
							} else {
								if (feature[30] <= 0.8350168466567993) {
									if (feature[78] <= 25.5) {
										if (feature[26] <= 0.5773809552192688) {
											// feature[47] is already above -1146.5, so this picks
											// the band (-1146.5, -1014.5]. That band is then split
											// by feature[38] at 0.00154.
											if (feature[47] <= -1014.5) {
												if (feature[38] <= 0.001539030286949128) {
													return 0.8484848484848485;
												} else {
													return 0.23076923076923078;
												}
											} else {
												if (feature[22] <= 0.6333333551883698) {
													return 0.40540540540540543;
												} else {
													return 0.7209302325581395;
												}
											}
										} else {
											if (feature[34] <= 0.0019844622584059834) {
												if (feature[98] <= 0.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[38] <= 0.0012155803851783276) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								} else {
									// Once feature[30] exceeds 0.835, a feature[78] of 6 or less
									// returns 0.0, and only feature[66] above 0.5 returns 1.0.
									if (feature[78] <= 6.5) {
										return 0.0;
									} else {
										if (feature[66] <= 0.5) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								}
							}
						}
					}
				} else {
					// The feature[59] > 0.55 side, with feature[36] and feature[46] still bounded
					// by the first two splits. feature[63] at 1.5 decides which large subtree
					// follows.
					if (feature[63] <= 1.5) {
						if (feature[38] <= 0.007369191851466894) {
							if (feature[71] <= 1.0) {
								if (feature[18] <= 6.5) {
									// With feature[18] ≤ 6.5, a feature[47] at or below -1152.5 is
									// settled by feature[24] alone. All other values go through
									// feature[82] at 9979.5.
									if (feature[47] <= -1152.5) {
										if (feature[24] <= 0.32500000298023224) {
											return 1.0;
										} else {
											return 0.0;
										}
									} else {
										if (feature[82] <= 9979.5) {
											// The same feature[65] ≤ -0.5 test that returns 1.0
											// near the top of the file gives 1.0 here too. The
											// else-branch continues to feature[42].
											if (feature[65] <= -0.5) {
												return 1.0;
											} else {
												if (feature[42] <= 0.5) {
													return 0.24843161856963614;
												} else {
													return 0.625;
												}
											}
										} else {
											if (feature[42] <= 0.5) {
												if (feature[34] <= 7.970864680828527e-05) {
													return 0.5897435897435898;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									}
								} else {
									if (feature[78] <= 4.5) {
										if (feature[75] <= 2.5) {
											if (feature[26] <= 0.02083333395421505) {
												if (feature[89] <= 0.5) {
													return 0.7843137254901961;
												} else {
													return 0.4074074074074074;
												}
											} else {
												if (feature[5] <= 0.5) {
													return 0.3170731707317073;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[30] <= 0.1666666716337204) {
												return 0.0;
											} else {
												return 0.1111111111111111;
											}
										}
									} else {
										// Reached when feature[18] > 6.5 and feature[78] > 4.5.
										// feature[82] at 9629.5 separates the feature[38] subtree
										// from the one that reads feature[117].
										if (feature[82] <= 9629.5) {
											if (feature[38] <= 4.088744390173815e-05) {
												if (feature[18] <= 100.5) {
													return 0.6037735849056604;
												} else {
													return 0.26433915211970077;
												}
											} else {
												if (feature[78] <= 7.5) {
													return 0.48148148148148145;
												} else {
													return 0.8484848484848485;
												}
											}
										} else {
											// feature[117] is the highest index read anywhere in
											// calcTree. An array shorter than 118 fails only when
											// a call reaches this node, after passing every test
											// on the path from the root.
											if (feature[117] <= 0.5) {
												if (feature[38] <= 0.0038816086016595364) {
													return 0.8827586206896552;
												} else {
													return 0.4;
												}
											} else {
												return 0.0;
											}
										}
									}
								}
							} else {
								// The feature[71] > 1.0 side under feature[38] ≤ 0.00737. A
								// feature[75] above 3.5 ends in 0.0 on the else-branch.
								if (feature[75] <= 3.5) {
									if (feature[16] <= 49.5) {
										if (feature[36] <= 0.00011430256927269511) {
											if (feature[18] <= 5.5) {
												if (feature[89] <= 0.5) {
													return 0.7564102564102564;
												} else {
													return 0.14285714285714285;
												}
											} else {
												if (feature[38] <= 0.004644499626010656) {
													return 0.896774193548387;
												} else {
													return 0.3333333333333333;
												}
											}
										} else {
											return 0.0;
										}
									} else {
										if (feature[20] <= 149.0) {
											if (feature[20] <= 5.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											if (feature[38] <= 0.0017359779449179769) {
												if (feature[36] <= 5.5187789257615805e-05) {
													return 0.0;
												} else {
													return 0.5;
												}
											} else {
												return 1.0;
											}
										}
									}
								} else {
									return 0.0;
								}
							}
						} else {
							if (feature[38] <= 0.5056313872337341) {
								// Combined with feature[38] ≤ 0.5056, this leaves the narrow band
								// (0.4969, 0.5056] on the else-branch, which returns 0.0.
								if (feature[38] <= 0.4968815743923187) {
									if (feature[32] <= 0.2916666716337204) {
										if (feature[18] <= 6.5) {
											if (feature[82] <= 9973.5) {
												if (feature[30] <= 0.0625) {
													return 0.5294117647058824;
												} else {
													return 1.0;
												}
											} else {
												if (feature[78] <= 5.5) {
													return 0.8181818181818182;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[26] <= 0.75) {
												if (feature[30] <= 0.1339285746216774) {
													return 0.9344262295081968;
												} else {
													return 0.8;
												}
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[28] <= 0.5) {
											if (feature[18] <= 53.5) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											if (feature[75] <= 1.5) {
												if (feature[9] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									}
								} else {
									return 0.0;
								}
							} else {
								// feature[38] exceeds 0.5056 here. A feature[18] of 101 or less
								// returns 1.0, and only larger feature[18] values reach the ladder
								// of feature[38] bands that follows.
								if (feature[18] <= 101.5) {
									return 1.0;
								} else {
									// feature[38] bands in this ladder return 1.0, 0.0, 1.0 and
									// 0.0 across (0.5056, 0.66737], (0.66737, 0.66764], (0.66764,
									// 0.66781] and (0.66781, 0.66806]. Example: 0.6675 is at most
									// 0.66806, above 0.66737 and at most 0.66764, so it returns
									// 0.0.
									if (feature[38] <= 0.6680595278739929) {
										if (feature[38] <= 0.6673746109008789) {
											return 1.0;
										} else {
											if (feature[38] <= 0.6676362454891205) {
												return 0.0;
											} else {
												if (feature[38] <= 0.6678133904933929) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										// Above 0.66806 the ladder continues. Up to 0.72188
										// returns 1.0, (0.72188, 0.73138] returns 0.0, and
										// anything larger returns 1.0.
										if (feature[38] <= 0.7313759922981262) {
											if (feature[38] <= 0.7218769192695618) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											return 1.0;
										}
									}
								}
							}
						}
					} else {
						// The feature[63] > 1.5 side of the feature[59] > 0.55 subtree. A
						// feature[18] up to 5 goes here, and 6 or more goes to the feature[63] ≤
						// 2.5 test.
						if (feature[18] <= 5.5) {
							if (feature[38] <= 0.00023633710952708498) {
								if (feature[53] <= 4.5) {
									if (feature[32] <= 0.05634920671582222) {
										if (feature[47] <= -513.5) {
											if (feature[82] <= 4924.0) {
												if (feature[78] <= 10.5) {
													return 0.6948941469489415;
												} else {
													return 0.24;
												}
											} else {
												if (feature[38] <= 0.0001501716615166515) {
													return 0.9448818897637795;
												} else {
													return 0.42857142857142855;
												}
											}
										} else {
											if (feature[61] <= 1.5) {
												if (feature[53] <= 2.5) {
													return 0.4634146341463415;
												} else {
													return 0.19298245614035087;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[28] <= 0.4166666716337204) {
											if (feature[82] <= 9993.5) {
												if (feature[26] <= 0.3166666775941849) {
													return 0.4305799648506151;
												} else {
													return 0.058823529411764705;
												}
											} else {
												// The threshold is a whole number, so feature[18]
												// equal to -2 or below returns 0.25. Values from -1
												// up to the bound of 5.5 above return 1.0.
												if (feature[18] <= -2.0) {
													return 0.25;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[38] <= 9.377907190355472e-05) {
												if (feature[32] <= 0.37268517911434174) {
													return 0.5789473684210527;
												} else {
													return 0.9464285714285714;
												}
											} else {
												if (feature[18] <= 2.0) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									// Reached when feature[53] exceeds 4.5. feature[16] at 0.5 and
									// feature[47] at -1065.5 split this part of the tree.
									if (feature[16] <= 0.5) {
										if (feature[47] <= -1065.5) {
											if (feature[18] <= -3.5) {
												if (feature[78] <= 16.5) {
													return 0.6715686274509803;
												} else {
													return 0.11764705882352941;
												}
											} else {
												if (feature[75] <= 11.5) {
													return 0.8290598290598291;
												} else {
													return 0.0;
												}
											}
										} else {
											// feature[53] is already above 4.5, so for whole
											// numbers this handles exactly 5, which then splits on
											// feature[78] at 6.5. Values of 6 or more go to
											// feature[38].
											if (feature[53] <= 5.5) {
												if (feature[78] <= 6.5) {
													return 0.5217391304347826;
												} else {
													return 0.047619047619047616;
												}
											} else {
												if (feature[38] <= 6.82809895806713e-05) {
													return 0.6025641025641025;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[18] <= 2.5) {
											if (feature[32] <= 0.3869047611951828) {
												if (feature[59] <= 0.8333333432674408) {
													return 0.0;
												} else {
													return 0.8181818181818182;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[78] <= 9.0) {
												if (feature[75] <= 6.5) {
													return 1.0;
												} else {
													return 0.8181818181818182;
												}
											} else {
												// Even a very small feature[38] above 0.000000347
												// moves the result from 0.286 to 0.9.
												if (feature[38] <= 3.4739048260234995e-07) {
													return 0.2857142857142857;
												} else {
													return 0.9;
												}
											}
										}
									}
								}
							} else {
								// feature[38] exceeds 0.000236 here. feature[18] up to 4 goes on
								// to feature[78], while exactly 5, the only whole value left under
								// the bound of 5.5, goes to the feature[32] subtree.
								if (feature[18] <= 4.5) {
									if (feature[78] <= 3.5) {
										if (feature[75] <= 2.5) {
											if (feature[38] <= 0.1759056393057108) {
												return 1.0;
											} else {
												if (feature[78] <= 2.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[38] <= 0.05009259842336178) {
												if (feature[86] <= 0.5) {
													return 0.0;
												} else {
													return 0.4666666666666667;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										// A whole feature[18] of -2 or below goes to feature[82],
										// and -1 through 4 go to the feature[17] test.
										if (feature[18] <= -1.5) {
											if (feature[82] <= 4973.5) {
												if (feature[38] <= 0.833503246307373) {
													return 0.9186991869918699;
												} else {
													return 0.0;
												}
											} else {
												if (feature[82] <= 9995.0) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[17] <= 0.5) {
												if (feature[24] <= 0.18333333730697632) {
													return 0.9941348973607038;
												} else {
													return 0.9326923076923077;
												}
											} else {
												if (feature[32] <= 0.11111111380159855) {
													return 1.0;
												} else {
													return 0.45454545454545453;
												}
											}
										}
									}
								} else {
									// Reached only by a feature[18] in (4.5, 5.5], which for whole
									// numbers means exactly 5.
									if (feature[32] <= 0.09166666865348816) {
										if (feature[26] <= 0.375) {
											if (feature[47] <= -1152.5) {
												if (feature[26] <= 0.0833333358168602) {
													return 0.9863013698630136;
												} else {
													return 0.5;
												}
											} else {
												if (feature[78] <= 6.0) {
													return 0.7790697674418605;
												} else {
													return 1.0;
												}
											}
										} else {
											return 0.0;
										}
									} else {
										if (feature[75] <= 4.5) {
											if (feature[38] <= 0.11261017993092537) {
												if (feature[36] <= 8.520095798303373e-05) {
													return 0.0967741935483871;
												} else {
													return 0.625;
												}
											} else {
												if (feature[32] <= 0.4000000134110451) {
													return 0.3333333333333333;
												} else {
													return 1.0;
												}
											}
										} else {
											return 1.0;
										}
									}
								}
							}
						} else {
							// feature[63] exceeds 1.5 here, so for whole numbers this then-side is
							// exactly 2, and 3 or more go to the feature[72] subtree.
							if (feature[63] <= 2.5) {
								if (feature[38] <= 0.0010974220931529999) {
									if (feature[78] <= 3.5) {
										if (feature[75] <= 3.5) {
											if (feature[36] <= 0.00011811946387751959) {
												if (feature[102] <= 0.5) {
													return 0.959349593495935;
												} else {
													return 0.5;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[32] <= 0.0833333358168602) {
												return 0.0;
											} else {
												return 0.14285714285714285;
											}
										}
									} else {
										if (feature[94] <= 0.5) {
											if (feature[82] <= 9974.5) {
												if (feature[18] <= 101.5) {
													return 0.8432539682539683;
												} else {
													return 0.6360424028268551;
												}
											} else {
												// feature[38] is already at most 0.0010974, so the
												// band (0.0010211, 0.0010974] returns 0.0 and lower
												// values return 0.935.
												if (feature[38] <= 0.001021105155814439) {
													return 0.9347826086956522;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[24] <= 0.2916666716337204) {
												if (feature[30] <= 0.22500000149011612) {
													return 0.6881720430107527;
												} else {
													return 0.2777777777777778;
												}
											} else {
												if (feature[75] <= 1.5) {
													return 1.0;
												} else {
													return 0.0625;
												}
											}
										}
									}
								} else {
									if (feature[40] <= 0.5) {
										if (feature[18] <= 99.5) {
											if (feature[38] <= 0.03379390947520733) {
												return 1.0;
											} else {
												// With feature[38] above 0.0337939, the narrow band
												// up to 0.0340381 returns 0.0. Lower values above
												// 0.0011 return 1.0 at the test above, and higher
												// values return 0.967.
												if (feature[38] <= 0.034038107842206955) {
													return 0.0;
												} else {
													return 0.9672131147540983;
												}
											}
										} else {
											if (feature[34] <= 0.00278708862606436) {
												if (feature[38] <= 0.03751807101070881) {
													return 0.8577981651376146;
												} else {
													return 0.9693486590038314;
												}
											} else {
												if (feature[26] <= 0.8571428656578064) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[38] <= 0.004828739911317825) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								}
							} else {
								if (feature[72] <= 0.5) {
									if (feature[8] <= 0.5) {
										if (feature[26] <= 0.3077651560306549) {
											if (feature[38] <= 1.5912658909655875e-05) {
												if (feature[23] <= 0.5) {
													return 0.38095238095238093;
												} else {
													return 0.784;
												}
											} else {
												if (feature[86] <= 0.5) {
													return 0.4;
												} else {
													return 0.9409448818897638;
												}
											}
										} else {
											if (feature[61] <= 1.5) {
												return 0.0;
											} else {
												if (feature[30] <= 0.6481481492519379) {
													return 0.0;
												} else {
													return 0.8888888888888888;
												}
											}
										}
									} else {
										if (feature[14] <= 0.5) {
											if (feature[78] <= 3.5) {
												if (feature[30] <= 0.8333333432674408) {
													return 0.875;
												} else {
													return 0.0;
												}
											} else {
												if (feature[111] <= 0.5) {
													return 0.9821428571428571;
												} else {
													return 0.9122807017543859;
												}
											}
										} else {
											if (feature[32] <= 0.014705882407724857) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								} else {
									if (feature[78] <= 7.5) {
										// Under feature[72] > 0.5, a feature[78] of exactly 6 or 7
										// (the whole values in (5.5, 7.5]) returns 1.0. Up to 5
										// goes to feature[82].
										if (feature[78] <= 5.5) {
											if (feature[82] <= 9999.5) {
												if (feature[47] <= -1152.5) {
													return 0.9964664310954063;
												} else {
													return 0.9661016949152542;
												}
											} else {
												if (feature[75] <= 4.5) {
													return 0.95;
												} else {
													return 0.3333333333333333;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										// feature[78] is above 7.5 here. feature[38] at 0.0000333
										// separates the feature[49] subtree from the feature[40]
										// subtree.
										if (feature[38] <= 3.3288317354163155e-05) {
											if (feature[49] <= 3.5) {
												if (feature[18] <= 53.5) {
													return 0.037037037037037035;
												} else {
													return 0.8571428571428571;
												}
											} else {
												if (feature[39] <= 0.5) {
													return 0.0;
												} else {
													return 0.9545454545454546;
												}
											}
										} else {
											if (feature[40] <= 0.5) {
												return 1.0;
											} else {
												if (feature[38] <= 0.005082168150693178) {
													return 0.6666666666666666;
												} else {
													return 1.0;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				// The else of the feature[46] ≤ 0.5 test, so this side holds feature[46] in (0.5,
				// 2.5], meaning 1 or 2 for whole numbers. Values of 3 or more go to the last large
				// subtree of the then-half.
				if (feature[46] <= 2.5) {
					if (feature[38] <= 0.015200892463326454) {
						if (feature[43] <= 0.5) {
							if (feature[47] <= -1050.5) {
								if (feature[16] <= 48.0) {
									if (feature[78] <= 4.5) {
										if (feature[14] <= 0.5) {
											if (feature[89] <= 0.5) {
												if (feature[38] <= 0.003536357486154884) {
													return 0.13043478260869565;
												} else {
													return 1.0;
												}
											} else {
												// With feature[46] limited to (0.5, 2.5], a whole
												// value of 1 returns 1.0 and 2 returns 0.0.
												if (feature[46] <= 1.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										if (feature[38] <= 0.0031389885116368532) {
											if (feature[57] <= 1.1666666865348816) {
												if (feature[36] <= 3.4519216569606215e-05) {
													return 0.6623376623376623;
												} else {
													return 0.43636363636363634;
												}
											} else {
												if (feature[55] <= 0.6458333432674408) {
													return 0.047619047619047616;
												} else {
													return 0.4583333333333333;
												}
											}
										} else {
											// With feature[38] above 0.0031390, the band up to
											// 0.0044940 returns 0.0, and larger values split on
											// feature[18] at 54.
											if (feature[38] <= 0.0044939592480659485) {
												return 0.0;
											} else {
												if (feature[18] <= 54.0) {
													return 0.2222222222222222;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									// Reached when feature[16] > 48 and feature[47] ≤ -1050.5.
									// feature[71] ≤ 1.0 mostly returns 1.0, and larger feature[71]
									// goes to feature[78] at 19.5.
									if (feature[71] <= 1.0) {
										if (feature[49] <= 1.5) {
											return 1.0;
										} else {
											if (feature[76] <= 0.07070707157254219) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[78] <= 19.5) {
											if (feature[22] <= 0.75) {
												if (feature[97] <= 0.5) {
													return 0.0;
												} else {
													return 0.125;
												}
											} else {
												if (feature[45] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[34] <= 6.44818337605102e-05) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								}
							} else {
								if (feature[53] <= 0.5) {
									if (feature[82] <= 9993.5) {
										if (feature[76] <= 0.06481481529772282) {
											if (feature[23] <= 0.5) {
												if (feature[32] <= 0.1339285746216774) {
													return 0.0;
												} else {
													return 1.0;
												}
											} else {
												// feature[82] is already at most 9993.5, so only a
												// whole value of exactly 9993 returns 1.0. Lower
												// values return 0.119.
												if (feature[82] <= 9992.5) {
													return 0.11864406779661017;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[30] <= 0.8181818127632141) {
												if (feature[30] <= 0.15555555745959282) {
													return 0.7;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										// Reached when feature[82] exceeds 9993.5. A feature[76]
										// at or below 0.00195 then decides by feature[35] alone.
										if (feature[76] <= 0.0019494363223202527) {
											if (feature[35] <= 0.5) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											if (feature[91] <= 0.5) {
												if (feature[38] <= 0.011090286541730165) {
													return 0.0125;
												} else {
													return 1.0;
												}
											} else {
												if (feature[38] <= 0.00046034537808736786) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									}
								} else {
									if (feature[101] <= 0.5) {
										// Reached when feature[53] exceeds 0.5. A feature[101]
										// above 0.5 returns 1.0, and a feature[49] above 1.4167
										// returns 0.0.
										if (feature[49] <= 1.4166666865348816) {
											if (feature[32] <= 0.5735294222831726) {
												if (feature[76] <= 0.5833333432674408) {
													return 0.03125;
												} else {
													return 0.2;
												}
											} else {
												if (feature[23] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											return 0.0;
										}
									} else {
										return 1.0;
									}
								}
							}
						} else {
							// The feature[43] > 0.5 side for feature[46] of 1 or 2. feature[59] at
							// 0.6125 separates the two subtrees.
							if (feature[59] <= 0.612500011920929) {
								if (feature[45] <= 0.5) {
									if (feature[2] <= 0.5) {
										if (feature[38] <= 1.6333383996425255e-06) {
											if (feature[82] <= 4804.5) {
												if (feature[20] <= 12.0) {
													return 0.5952380952380952;
												} else {
													return 0.2986111111111111;
												}
											} else {
												if (feature[38] <= 5.29958583683765e-07) {
													return 0.08256880733944955;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[34] <= 1.2044053164572688e-05) {
												if (feature[97] <= 0.5) {
													return 0.23529411764705882;
												} else {
													return 1.0;
												}
											} else {
												if (feature[67] <= 0.5) {
													return 0.022058823529411766;
												} else {
													return 0.6;
												}
											}
										}
									} else {
										if (feature[10] <= 0.5) {
											if (feature[82] <= 9999.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											return 1.0;
										}
									}
								} else {
									if (feature[111] <= 0.5) {
										if (feature[28] <= 0.6333333551883698) {
											if (feature[82] <= 9349.5) {
												if (feature[26] <= 0.2550082206726074) {
													return 0.012524461839530333;
												} else {
													return 0.0773542600896861;
												}
											} else {
												if (feature[8] <= 0.5) {
													return 0.10258064516129033;
												} else {
													return 0.02653128070750082;
												}
											}
										} else {
											if (feature[22] <= 0.5833333432674408) {
												if (feature[95] <= 0.5) {
													return 0.06756756756756757;
												} else {
													return 1.0;
												}
											} else {
												if (feature[115] <= 0.5) {
													return 0.07692307692307693;
												} else {
													return 0.775;
												}
											}
										}
									} else {
										if (feature[22] <= 0.45000000298023224) {
											if (feature[67] <= 1.5) {
												// Only 1 or 2 are possible for a whole feature[46]
												// here. 1 returns 0.254 and 2 returns 0.0742.
												if (feature[46] <= 1.5) {
													return 0.25396825396825395;
												} else {
													return 0.07421875;
												}
											} else {
												if (feature[62] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[24] <= 0.5166666805744171) {
												if (feature[34] <= 8.039426393224858e-05) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[24] <= 0.9375) {
													return 0.2631578947368421;
												} else {
													return 0.6666666666666666;
												}
											}
										}
									}
								}
							} else {
								if (feature[82] <= 9994.5) {
									if (feature[18] <= 5.5) {
										if (feature[34] <= 0.0034735422814264894) {
											if (feature[22] <= 0.2916666716337204) {
												if (feature[38] <= 0.00015757104119984433) {
													return 0.040502562407009425;
												} else {
													return 0.14378238341968913;
												}
											} else {
												if (feature[11] <= 0.5) {
													return 0.373134328358209;
												} else {
													return 0.05223880597014925;
												}
											}
										} else {
											// feature[34] is above 0.00347 and feature[18] at most
											// 5.5 here. Up to 4 returns 1.0, and exactly 5 returns
											// 0.5 or 0.0 by feature[34] at 0.00492.
											if (feature[18] <= 4.5) {
												return 1.0;
											} else {
												if (feature[34] <= 0.004922737134620547) {
													return 0.5;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[20] <= 5.5) {
											// Two bands of feature[20] under the 5.5 bound. Up to
											// -10 returns 0.0, and (-10, 5.5] depends on
											// feature[29].
											if (feature[20] <= -10.0) {
												return 0.0;
											} else {
												if (feature[29] <= 0.5) {
													return 0.0;
												} else {
													return 0.9285714285714286;
												}
											}
										} else {
											if (feature[38] <= 0.002250169520266354) {
												if (feature[78] <= 7.5) {
													return 0.1480530594779632;
												} else {
													return 0.07019438444924406;
												}
											} else {
												if (feature[78] <= 4.5) {
													return 0.1566265060240964;
												} else {
													return 0.4144736842105263;
												}
											}
										}
									}
								} else {
									if (feature[16] <= 0.5) {
										if (feature[47] <= -1116.5) {
											if (feature[76] <= 0.45000000298023224) {
												if (feature[94] <= 0.5) {
													return 0.15841584158415842;
												} else {
													return 1.0;
												}
											} else {
												if (feature[18] <= 53.0) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[75] <= 1.5) {
												return 0.0;
											} else {
												if (feature[89] <= 0.5) {
													return 0.9545454545454546;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[78] <= 6.5) {
											return 0.0;
										} else {
											if (feature[28] <= 0.5) {
												if (feature[82] <= 9999.5) {
													return 0.9482758620689655;
												} else {
													return 0.6896551724137931;
												}
											} else {
												return 0.0;
											}
										}
									}
								}
							}
						}
					} else {
						// Reached when feature[38] exceeds 0.0152 for feature[46] of 1 or 2.
						// feature[47] at -1051.5 divides this part in two.
						if (feature[47] <= -1051.5) {
							if (feature[38] <= 0.2866963744163513) {
								if (feature[82] <= 9983.5) {
									if (feature[108] <= 0.5) {
										if (feature[24] <= 0.5192307829856873) {
											if (feature[26] <= 0.01803118921816349) {
												if (feature[82] <= 9401.0) {
													return 0.47596153846153844;
												} else {
													return 0.075;
												}
											} else {
												if (feature[40] <= 0.5) {
													return 0.06060606060606061;
												} else {
													return 0.6666666666666666;
												}
											}
										} else {
											if (feature[35] <= 0.5) {
												return 1.0;
											} else {
												if (feature[51] <= 2.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									} else {
										if (feature[78] <= 7.5) {
											if (feature[82] <= 9937.5) {
												if (feature[78] <= 5.5) {
													return 0.47572815533980584;
												} else {
													return 0.7285714285714285;
												}
											} else {
												if (feature[34] <= 0.0027860019163199468) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[78] <= 23.5) {
												if (feature[34] <= 1.6371970559703186e-05) {
													return 0.04;
												} else {
													return 0.3333333333333333;
												}
											} else {
												return 1.0;
											}
										}
									}
								} else {
									if (feature[40] <= 0.5) {
										if (feature[38] <= 0.034248111769557) {
											if (feature[47] <= -1102.0) {
												if (feature[32] <= 0.20714285969734192) {
													return 0.0;
												} else {
													return 0.8;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[26] <= 0.3410526365041733) {
												if (feature[53] <= 2.5) {
													return 1.0;
												} else {
													return 0.875;
												}
											} else {
												if (feature[70] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										return 0.0;
									}
								}
							} else {
								// Reached when feature[38] exceeds 0.2867. feature[115] ≤ 0.5 then
								// depends only on feature[82] at 4826.5.
								if (feature[115] <= 0.5) {
									if (feature[82] <= 4826.5) {
										return 0.0;
									} else {
										return 1.0;
									}
								} else {
									if (feature[18] <= -2.0) {
										return 0.0;
									} else {
										if (feature[35] <= 0.5) {
											if (feature[34] <= 5.632734973914921e-05) {
												if (feature[18] <= 53.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[36] <= 0.00011719822214217857) {
													return 0.9230769230769231;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[101] <= 0.5) {
												if (feature[75] <= 7.5) {
													return 0.923728813559322;
												} else {
													return 0.0;
												}
											} else {
												return 0.0;
											}
										}
									}
								}
							}
						} else {
							if (feature[24] <= 0.9285714328289032) {
								if (feature[53] <= 0.5) {
									if (feature[38] <= 0.11963815987110138) {
										// feature[38] is already above 0.0152009, so this
										// then-branch is the very narrow band up to 0.0152501,
										// which returns 1.0. Larger values go to feature[33].
										if (feature[38] <= 0.015250053256750107) {
											return 1.0;
										} else {
											if (feature[33] <= 0.5) {
												if (feature[24] <= 0.7073863744735718) {
													return 0.009900990099009901;
												} else {
													return 1.0;
												}
											} else {
												if (feature[8] <= 0.5) {
													return 0.18128654970760233;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[76] <= 0.16025641560554504) {
											if (feature[82] <= 9972.5) {
												if (feature[82] <= 2485.0) {
													return 0.3541666666666667;
												} else {
													return 0.0975609756097561;
												}
											} else {
												if (feature[26] <= 0.050641026347875595) {
													return 0.75;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[78] <= 4.5) {
												return 1.0;
											} else {
												if (feature[82] <= 9923.0) {
													return 0.3333333333333333;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									if (feature[82] <= 9999.5) {
										if (feature[93] <= 0.5) {
											if (feature[76] <= 0.002901354047935456) {
												if (feature[56] <= 0.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[32] <= 0.08055555634200573) {
												if (feature[76] <= 0.1458333358168602) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										return 1.0;
									}
								}
							} else {
								// A feature[24] above 0.9286 is settled by feature[14] alone: 0.5
								// or less returns 1.0, and anything larger returns 0.0.
								if (feature[14] <= 0.5) {
									return 1.0;
								} else {
									return 0.0;
								}
							}
						}
					}
				} else {
					// feature[46] exceeds 2.5 here (3 or more for whole numbers). feature[38] at
					// 0.4008 divides the two subtrees.
					if (feature[38] <= 0.4007513076066971) {
						if (feature[42] <= 0.5) {
							if (feature[24] <= 0.8441295623779297) {
								if (feature[38] <= 0.025513929314911366) {
									if (feature[34] <= 0.11531476303935051) {
										// With feature[46] above 2.5, this keeps whole values 3 to
										// 6. From 7 up, the split at 18.5 further down separates 7
										// to 18 from 19 or more.
										if (feature[46] <= 6.5) {
											if (feature[38] <= 2.9304806957952678e-05) {
												if (feature[111] <= 0.5) {
													return 0.006746184951130799;
												} else {
													return 0.08791208791208792;
												}
											} else {
												if (feature[80] <= 1.5) {
													return 0.03371420510650303;
												} else {
													return 0.26540284360189575;
												}
											}
										} else {
											if (feature[18] <= 100.5) {
												if (feature[82] <= 9991.5) {
													return 0.00032429783693718544;
												} else {
													return 0.03304347826086956;
												}
											} else {
												if (feature[46] <= 18.5) {
													return 0.011754416652090257;
												} else {
													return 0.0033862017739328004;
												}
											}
										}
									} else {
										if (feature[76] <= 0.3482142835855484) {
											if (feature[24] <= 0.06623931787908077) {
												if (feature[76] <= 0.2591463476419449) {
													return 0.09090909090909091;
												} else {
													return 0.7142857142857143;
												}
											} else {
												if (feature[36] <= 7.33828310330864e-05) {
													return 0.25;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[32] <= 0.3385416716337204) {
												// feature[34] is already above 0.11531, so the
												// narrow band up to 0.11665 returns 1.0. Larger
												// values return 0.0167.
												if (feature[34] <= 0.11665323004126549) {
													return 1.0;
												} else {
													return 0.016666666666666666;
												}
											} else {
												return 1.0;
											}
										}
									}
								} else {
									if (feature[59] <= 0.4166666716337204) {
										if (feature[22] <= 0.6190476417541504) {
											if (feature[78] <= 36.0) {
												if (feature[47] <= -0.5) {
													return 0.013392857142857142;
												} else {
													return 0.06091370558375635;
												}
											} else {
												// feature[38] is already above 0.02551, so the band
												// (0.02551, 0.02662] returns 1.0. Anything above
												// returns 0.0.
												if (feature[38] <= 0.026615817099809647) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[26] <= 0.1798245646059513) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[36] <= 0.00010340486551285721) {
											if (feature[76] <= 0.09302884712815285) {
												if (feature[9] <= 0.5) {
													return 0.2857142857142857;
												} else {
													return 0.72;
												}
											} else {
												if (feature[32] <= 0.028125000186264515) {
													return 0.3125;
												} else {
													return 0.017543859649122806;
												}
											}
										} else {
											return 1.0;
										}
									}
								}
							} else {
								// Reached when feature[24] exceeds 0.844. feature[47] at -1051.5
								// separates the feature[30] subtree from the feature[4] subtree.
								if (feature[47] <= -1051.5) {
									if (feature[30] <= 0.8819444477558136) {
										if (feature[76] <= 0.7942307889461517) {
											if (feature[34] <= 0.07371163554489613) {
												if (feature[18] <= -2.0) {
													return 0.28205128205128205;
												} else {
													return 0.04504504504504504;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[75] <= 2.5) {
												if (feature[26] <= 0.10324675589799881) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[32] <= 0.5435606241226196) {
											if (feature[76] <= 0.10418754070997238) {
												if (feature[26] <= 0.3194444477558136) {
													return 0.047619047619047616;
												} else {
													return 0.4528301886792453;
												}
											} else {
												if (feature[53] <= 5.5) {
													return 0.78125;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[38] <= 0.005483495537191629) {
												if (feature[82] <= 9885.0) {
													return 0.046875;
												} else {
													return 0.3125;
												}
											} else {
												if (feature[59] <= 0.75) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									}
								} else {
									if (feature[4] <= 0.5) {
										if (feature[108] <= 0.5) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										if (feature[105] <= 0.5) {
											if (feature[28] <= 0.9166666567325592) {
												if (feature[38] <= 0.10308040305972099) {
													return 0.009210526315789473;
												} else {
													return 0.5;
												}
											} else {
												// feature[46] is at least 3 here, so whole values 3
												// to 5 return 0.444 and 6 or more return 0.0427.
												if (feature[46] <= 5.5) {
													return 0.4444444444444444;
												} else {
													return 0.042735042735042736;
												}
											}
										} else {
											return 1.0;
										}
									}
								}
							}
						} else {
							// The feature[42] > 0.5 side. feature[115] at 0.5 separates the two
							// parts that follow.
							if (feature[115] <= 0.5) {
								if (feature[47] <= -0.5) {
									if (feature[78] <= 39.5) {
										if (feature[38] <= 0.028297381475567818) {
											if (feature[46] <= 7.5) {
												if (feature[71] <= 1.0) {
													return 0.08108108108108109;
												} else {
													return 0.004608294930875576;
												}
											} else {
												if (feature[68] <= 0.5) {
													return 0.0;
												} else {
													return 0.0049261083743842365;
												}
											}
										} else {
											// feature[38] is already above 0.02830, so the band up
											// to 0.03169 returns 1.0 and higher values return 0.0.
											if (feature[38] <= 0.03169412724673748) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[50] <= 0.5) {
											return 1.0;
										} else {
											return 0.0;
										}
									}
								} else {
									if (feature[38] <= 0.041104165837168694) {
										if (feature[36] <= 1.0466386811458506e-05) {
											if (feature[46] <= 29.5) {
												if (feature[76] <= 0.03580033592879772) {
													return 0.0;
												} else {
													return 0.28651685393258425;
												}
											} else {
												if (feature[75] <= 3.0) {
													return 0.03278688524590164;
												} else {
													return 0.42857142857142855;
												}
											}
										} else {
											if (feature[34] <= 0.1484280452132225) {
												if (feature[78] <= 3.5) {
													return 0.2857142857142857;
												} else {
													return 0.02912621359223301;
												}
											} else {
												if (feature[31] <= 0.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									} else {
										if (feature[36] <= 9.919597505358979e-05) {
											if (feature[46] <= 8.5) {
												if (feature[18] <= 101.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[28] <= 0.25) {
													return 0.15789473684210525;
												} else {
													return 0.6666666666666666;
												}
											}
										} else {
											return 0.0;
										}
									}
								}
							} else {
								if (feature[82] <= 9979.5) {
									if (feature[38] <= 0.012701487634330988) {
										if (feature[95] <= 0.5) {
											if (feature[38] <= 2.323965553330254e-07) {
												if (feature[44] <= 0.5) {
													return 0.2664576802507837;
												} else {
													return 0.6078431372549019;
												}
											} else {
												if (feature[71] <= 1.0) {
													return 0.2564102564102564;
												} else {
													return 0.045112781954887216;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										if (feature[26] <= 0.11454849317669868) {
											if (feature[78] <= 7.5) {
												if (feature[76] <= 0.038777684792876244) {
													return 0.8;
												} else {
													return 0.16666666666666666;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[110] <= 0.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								} else {
									if (feature[75] <= 3.5) {
										if (feature[78] <= 9.0) {
											if (feature[31] <= 0.5) {
												if (feature[76] <= 0.9857142865657806) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[46] <= 5.5) {
													return 0.0;
												} else {
													return 0.9090909090909091;
												}
											}
										} else {
											if (feature[32] <= 0.4320175349712372) {
												if (feature[49] <= 4.5) {
													return 0.05555555555555555;
												} else {
													return 1.0;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										return 1.0;
									}
								}
							}
						}
					} else {
						if (feature[30] <= 0.4880952388048172) {
							if (feature[78] <= 3.5) {
								// feature[46] is above 2.5, so whole values 3 to 14 go to
								// feature[72], and 15 or more go to feature[38] at 0.8015.
								if (feature[46] <= 14.5) {
									if (feature[72] <= 0.5) {
										if (feature[89] <= 0.5) {
											return 1.0;
										} else {
											return 0.0;
										}
									} else {
										return 0.0;
									}
								} else {
									if (feature[38] <= 0.8015004694461823) {
										if (feature[36] <= 4.571622594085056e-05) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										return 1.0;
									}
								}
							} else {
								// Reached when feature[78] exceeds 3.5. feature[38] at 0.814
								// separates the feature[2] subtree from the feature[46] subtree.
								if (feature[38] <= 0.8140227794647217) {
									if (feature[2] <= 0.5) {
										if (feature[38] <= 0.6894531846046448) {
											if (feature[100] <= 0.5) {
												if (feature[71] <= 1.0) {
													return 0.22935779816513763;
												} else {
													return 0.029411764705882353;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[47] <= -1077.0) {
												return 1.0;
											} else {
												if (feature[76] <= 0.5529966652393341) {
													return 0.5454545454545454;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										return 0.0;
									}
								} else {
									if (feature[46] <= 14.5) {
										if (feature[76] <= 0.675000011920929) {
											return 1.0;
										} else {
											return 0.0;
										}
									} else {
										if (feature[25] <= 0.5) {
											return 1.0;
										} else {
											if (feature[89] <= 0.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								}
							}
						} else {
							// Reached when feature[30] exceeds 0.488. A feature[2] above 0.5 is
							// then settled only by feature[32] at 0.3125.
							if (feature[2] <= 0.5) {
								if (feature[27] <= 0.5) {
									if (feature[26] <= 0.75) {
										if (feature[32] <= 0.660256415605545) {
											return 1.0;
										} else {
											if (feature[24] <= 0.7307692319154739) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[56] <= 0.5) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								} else {
									return 0.0;
								}
							} else {
								if (feature[32] <= 0.3125) {
									return 1.0;
								} else {
									return 0.0;
								}
							}
						}
					}
				}
			}
		} else {
			// The else-half of the root, with feature[36] above 0.000120937 or NaN. feature[76] at
			// 0.00168 and then feature[59] split it into four large subtrees.
			if (feature[76] <= 0.0016794043476693332) {
				if (feature[59] <= 0.45000000298023224) {
					if (feature[34] <= 0.41923633217811584) {
						if (feature[26] <= 0.18819444626569748) {
							if (feature[47] <= -1136.0) {
								if (feature[16] <= 48.5) {
									if (feature[8] <= 0.5) {
										if (feature[26] <= 0.016995614394545555) {
											if (feature[34] <= 0.2922332435846329) {
												if (feature[44] <= 0.5) {
													return 0.4;
												} else {
													return 1.0;
												}
											} else {
												return 1.0;
											}
										} else {
											// Together with the root, this gives the band
											// (0.000120937, 0.000209195] of feature[36]. That band
											// then splits on feature[38].
											if (feature[36] <= 0.00020919544476782903) {
												if (feature[38] <= 0.00015491406190903945) {
													return 0.0;
												} else {
													return 1.0;
												}
											} else {
												if (feature[24] <= 0.05625000037252903) {
													return 0.3333333333333333;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[20] <= 0.5) {
											if (feature[89] <= 0.5) {
												return 0.0;
											} else {
												if (feature[82] <= 9994.0) {
													return 0.7142857142857143;
												} else {
													return 0.125;
												}
											}
										} else {
											if (feature[55] <= 0.22500000149011612) {
												return 0.0;
											} else {
												if (feature[88] <= 0.5) {
													return 0.6632653061224489;
												} else {
													return 0.9625;
												}
											}
										}
									}
								} else {
									if (feature[111] <= 0.5) {
										if (feature[59] <= 0.22500000149011612) {
											if (feature[86] <= 0.5) {
												return 0.0;
											} else {
												if (feature[55] <= 0.1547619104385376) {
													return 0.5714285714285714;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[36] <= 0.0029352749697864056) {
												if (feature[47] <= -1151.5) {
													return 0.1;
												} else {
													return 0.5;
												}
											} else {
												if (feature[38] <= 0.00039918699985719286) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									} else {
										if (feature[38] <= 1.6725205568945967e-05) {
											return 1.0;
										} else {
											if (feature[38] <= 0.0011098386748926714) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								}
							} else {
								// Reached when feature[47] exceeds -1136. feature[38] at 0.3708
								// divides this part.
								if (feature[38] <= 0.3708091974258423) {
									if (feature[34] <= 0.08775945752859116) {
										if (feature[91] <= 0.5) {
											if (feature[90] <= 0.5) {
												if (feature[98] <= 0.5) {
													return 0.20412371134020618;
												} else {
													return 0.7857142857142857;
												}
											} else {
												if (feature[38] <= 0.001230176305398345) {
													return 0.7241379310344828;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[36] <= 0.0014067632728256285) {
												if (feature[18] <= 102.0) {
													return 0.3140495867768595;
												} else {
													return 1.0;
												}
											} else {
												if (feature[110] <= 0.5) {
													return 1.0;
												} else {
													return 0.5;
												}
											}
										}
									} else {
										if (feature[47] <= -0.5) {
											if (feature[88] <= 0.5) {
												if (feature[102] <= 0.5) {
													return 0.9666666666666667;
												} else {
													return 0.0;
												}
											} else {
												if (feature[28] <= 0.45000000298023224) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[78] <= 4.5) {
												if (feature[31] <= 0.5) {
													return 0.21739130434782608;
												} else {
													return 0.6621621621621622;
												}
											} else {
												if (feature[32] <= 0.4409722238779068) {
													return 0.2917771883289125;
												} else {
													return 0.7619047619047619;
												}
											}
										}
									}
								} else {
									// feature[38] is above 0.3708 here. The lowest band of
									// feature[36] allowed in this half, up to 0.0001389, returns
									// 0.0.
									if (feature[36] <= 0.00013890396076021716) {
										return 0.0;
									} else {
										if (feature[26] <= 0.011111111380159855) {
											if (feature[34] <= 0.40841200947761536) {
												if (feature[93] <= 0.5) {
													return 0.9661016949152542;
												} else {
													return 0.5;
												}
											} else {
												if (feature[30] <= 0.45000000298023224) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[36] <= 0.0004412430425873026) {
												// With feature[26] above 0.0111, feature[36] up to
												// 0.0002476 returns 0.6, (0.0002476, 0.0004412]
												// returns 0.0, and above that returns 1.0.
												if (feature[36] <= 0.00024761800159467384) {
													return 0.6;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									}
								}
							}
						} else {
							// Reached when feature[26] exceeds 0.1882. feature[16] at 96 separates
							// the feature[9] subtree from the feature[24] subtree.
							if (feature[16] <= 96.0) {
								if (feature[9] <= 0.5) {
									if (feature[24] <= 0.9041666686534882) {
										if (feature[34] <= 0.00034379340650048107) {
											if (feature[102] <= 0.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											if (feature[82] <= 9886.5) {
												if (feature[28] <= 0.36666667461395264) {
													return 0.12;
												} else {
													return 0.8;
												}
											} else {
												if (feature[20] <= 5.0) {
													return 0.0;
												} else {
													return 0.8833333333333333;
												}
											}
										}
									} else {
										if (feature[78] <= 12.5) {
											if (feature[91] <= 0.5) {
												if (feature[36] <= 0.00024312135064974427) {
													return 0.8928571428571429;
												} else {
													return 0.4444444444444444;
												}
											} else {
												if (feature[36] <= 0.0008995945972856134) {
													return 0.9696969696969697;
												} else {
													return 0.6666666666666666;
												}
											}
										} else {
											if (feature[26] <= 0.544117659330368) {
												if (feature[78] <= 25.5) {
													return 0.9545454545454546;
												} else {
													return 0.0;
												}
											} else {
												return 0.0;
											}
										}
									}
								} else {
									if (feature[30] <= 0.45000000298023224) {
										if (feature[34] <= 0.1264867982827127) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										if (feature[75] <= 2.0) {
											return 1.0;
										} else {
											return 0.0;
										}
									}
								}
							} else {
								if (feature[24] <= 0.7678571343421936) {
									if (feature[24] <= 0.5419580638408661) {
										if (feature[88] <= 0.5) {
											return 1.0;
										} else {
											return 0.0;
										}
									} else {
										if (feature[26] <= 0.23727825284004211) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								} else {
									return 0.0;
								}
							}
						}
					} else {
						if (feature[102] <= 0.5) {
							if (feature[53] <= 0.5) {
								if (feature[38] <= 0.7451910376548767) {
									if (feature[26] <= 0.1339285746216774) {
										if (feature[36] <= 0.002703196369111538) {
											if (feature[38] <= 0.6170248687267303) {
												if (feature[34] <= 0.42404063045978546) {
													return 0.0;
												} else {
													return 0.8271604938271605;
												}
											} else {
												if (feature[111] <= 0.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[38] <= 0.009614480193704367) {
												if (feature[36] <= 0.018019480630755424) {
													return 0.4;
												} else {
													return 1.0;
												}
											} else {
												if (feature[16] <= 49.5) {
													return 0.07142857142857142;
												} else {
													return 1.0;
												}
											}
										}
									} else {
										if (feature[91] <= 0.5) {
											if (feature[45] <= 0.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											if (feature[71] <= 1.0) {
												if (feature[34] <= 0.5209595263004303) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									}
								} else {
									if (feature[10] <= 0.5) {
										return 1.0;
									} else {
										return 0.0;
									}
								}
							} else {
								if (feature[89] <= 0.5) {
									return 1.0;
								} else {
									if (feature[29] <= 0.5) {
										return 1.0;
									} else {
										if (feature[59] <= 0.1666666716337204) {
											return 1.0;
										} else {
											return 0.0;
										}
									}
								}
							}
						} else {
							// Once feature[34] exceeds 0.4192 with feature[59] ≤ 0.45, any
							// feature[102] above 0.5 returns 0.0 whatever the other entries hold.
							return 0.0;
						}
					}
				} else {
					// feature[59] is above 0.45 here, so this then-side is the band (0.45, 0.9].
					// Larger values go to the feature[34] subtree.
					if (feature[59] <= 0.9000000059604645) {
						if (feature[92] <= 0.5) {
							if (feature[75] <= 1.5) {
								if (feature[89] <= 0.5) {
									if (feature[20] <= -0.5) {
										if (feature[88] <= 0.5) {
											if (feature[78] <= 10.0) {
												if (feature[29] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										} else {
											return 0.0;
										}
									} else {
										if (feature[82] <= 9763.5) {
											if (feature[34] <= 0.00016522123769391328) {
												if (feature[22] <= 0.10000000149011612) {
													return 0.15789473684210525;
												} else {
													return 0.8888888888888888;
												}
											} else {
												if (feature[36] <= 0.12174367904663086) {
													return 0.8206521739130435;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[34] <= 0.19592639058828354) {
												if (feature[82] <= 9997.5) {
													return 0.44025157232704404;
												} else {
													return 0.672514619883041;
												}
											} else {
												if (feature[51] <= 2.5) {
													return 0.9777777777777777;
												} else {
													return 0.0;
												}
											}
										}
									}
								} else {
									if (feature[6] <= 0.5) {
										if (feature[55] <= 0.6458333432674408) {
											if (feature[36] <= 0.00014025630662217736) {
												if (feature[78] <= 11.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[16] <= 48.0) {
													return 0.3333333333333333;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[71] <= 1.0) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[20] <= 15.0) {
											return 0.0;
										} else {
											if (feature[22] <= 0.4166666716337204) {
												if (feature[40] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 0.0;
											}
										}
									}
								}
							} else {
								if (feature[36] <= 0.13452641665935516) {
									if (feature[34] <= 0.3482857346534729) {
										if (feature[107] <= 0.5) {
											if (feature[20] <= 23.5) {
												if (feature[20] <= 0.5) {
													return 0.6129032258064516;
												} else {
													return 0.8509895227008148;
												}
											} else {
												if (feature[36] <= 0.00012428993068169802) {
													return 0.125;
												} else {
													return 0.7253886010362695;
												}
											}
										} else {
											return 0.0;
										}
									} else {
										if (feature[78] <= 21.0) {
											if (feature[91] <= 0.5) {
												if (feature[89] <= 0.5) {
													return 0.9786096256684492;
												} else {
													return 0.8529411764705882;
												}
											} else {
												if (feature[49] <= 2.5) {
													return 0.9;
												} else {
													return 0.0;
												}
											}
										} else {
											return 0.0;
										}
									}
								} else {
									if (feature[30] <= 0.8115384578704834) {
										if (feature[88] <= 0.5) {
											if (feature[32] <= 0.1339285746216774) {
												if (feature[44] <= 0.5) {
													return 0.1875;
												} else {
													return 1.0;
												}
											} else {
												return 0.0;
											}
										} else {
											return 1.0;
										}
									} else {
										return 1.0;
									}
								}
							}
						} else {
							if (feature[24] <= 0.11666667088866234) {
								if (feature[78] <= 17.5) {
									if (feature[34] <= 0.00024998535809572786) {
										if (feature[36] <= 0.00013183907140046358) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										// Under feature[34] > 0.00025, feature[36] splits into
										// bands. (0.000121, 0.000234] returns 1.0, up to 0.000338
										// uses feature[67], up to 0.000598 returns 0.613 and up to
										// 0.0393 returns 0.929. Above that, feature[20] decides.
										if (feature[36] <= 0.00033760683436412364) {
											if (feature[36] <= 0.00023395169409923255) {
												return 1.0;
											} else {
												if (feature[67] <= 1.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[36] <= 0.039324033074080944) {
												if (feature[36] <= 0.0005984614253975451) {
													return 0.6129032258064516;
												} else {
													return 0.9285714285714286;
												}
											} else {
												if (feature[20] <= 815.0) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									}
								} else {
									if (feature[53] <= 2.5) {
										return 1.0;
									} else {
										return 0.0;
									}
								}
							} else {
								if (feature[38] <= 0.00017444555851398036) {
									if (feature[82] <= 9997.0) {
										if (feature[36] <= 0.035416667349636555) {
											if (feature[32] <= 0.5777778029441833) {
												if (feature[78] <= 17.0) {
													return 0.0;
												} else {
													return 0.3333333333333333;
												}
											} else {
												if (feature[8] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[26] <= 0.19285714998841286) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[78] <= 8.0) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								} else {
									if (feature[34] <= 0.0006149094260763377) {
										if (feature[32] <= 0.43888889253139496) {
											if (feature[36] <= 0.0026655829860828817) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											return 0.0;
										}
									} else {
										if (feature[34] <= 0.0016727846232242882) {
											if (feature[24] <= 0.32371794432401657) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											if (feature[38] <= 0.03494889009743929) {
												if (feature[32] <= 0.12182540073990822) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										}
									}
								}
							}
						}
					} else {
						// Reached when feature[59] exceeds 0.9 and feature[76] ≤ 0.00168.
						// feature[34] at 0.00435 separates the two subtrees.
						if (feature[34] <= 0.004353807074949145) {
							if (feature[63] <= 1.5) {
								if (feature[18] <= 99.5) {
									if (feature[34] <= 0.0007187832961790264) {
										if (feature[38] <= 0.009583555161952972) {
											if (feature[82] <= 9993.5) {
												if (feature[78] <= 2.5) {
													return 0.9230769230769231;
												} else {
													return 0.27800829875518673;
												}
											} else {
												if (feature[78] <= 6.5) {
													return 0.46808510638297873;
												} else {
													return 0.96;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										if (feature[47] <= -526.0) {
											if (feature[82] <= 9984.5) {
												if (feature[38] <= 0.0006716384377796203) {
													return 0.38235294117647056;
												} else {
													return 0.7706422018348624;
												}
											} else {
												if (feature[36] <= 0.004940476268529892) {
													return 0.9772727272727273;
												} else {
													return 0.75;
												}
											}
										} else {
											return 0.0;
										}
									}
								} else {
									if (feature[20] <= -0.5) {
										if (feature[30] <= 0.9000000059604645) {
											if (feature[97] <= 0.5) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											// Under feature[20] ≤ -0.5 and feature[30] > 0.9, a
											// whole feature[20] of -2 or less returns 1.0 and
											// exactly -1 returns 0.0.
											if (feature[20] <= -2.0) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[20] <= 3.5) {
											if (feature[34] <= 0.004008032148703933) {
												if (feature[34] <= 6.27256667939946e-05) {
													return 0.25;
												} else {
													return 0.9052287581699346;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[38] <= 0.017387022264301777) {
												if (feature[75] <= 1.5) {
													return 0.601010101010101;
												} else {
													return 0.8095238095238095;
												}
											} else {
												if (feature[14] <= 0.5) {
													return 0.9416666666666667;
												} else {
													return 0.0;
												}
											}
										}
									}
								}
							} else {
								if (feature[47] <= -526.0) {
									if (feature[96] <= 0.5) {
										if (feature[89] <= 0.5) {
											if (feature[30] <= 0.39444445073604584) {
												if (feature[38] <= 0.0034322001738473773) {
													return 0.8739035087719298;
												} else {
													return 0.9629629629629629;
												}
											} else {
												if (feature[36] <= 0.00023323622735915706) {
													return 0.6140350877192983;
												} else {
													return 0.860381861575179;
												}
											}
										} else {
											if (feature[26] <= 0.04232804290950298) {
												if (feature[18] <= 2.0) {
													return 0.12;
												} else {
													return 0.6530612244897959;
												}
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[78] <= 8.5) {
											if (feature[34] <= 0.00047520347288809717) {
												if (feature[34] <= 0.000252466750680469) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										} else {
											return 0.0;
										}
									}
								} else {
									// When feature[47] exceeds -526 here, the result depends only
									// on feature[38]: up to 0.4947 returns 0.0 and above returns
									// 1.0.
									if (feature[38] <= 0.49474989622831345) {
										return 0.0;
									} else {
										return 1.0;
									}
								}
							}
						} else {
							if (feature[18] <= 5.5) {
								if (feature[51] <= 4.5) {
									if (feature[78] <= 5.5) {
										if (feature[78] <= 4.5) {
											if (feature[89] <= 0.5) {
												if (feature[32] <= 0.8333333432674408) {
													return 0.9235181644359465;
												} else {
													return 0.375;
												}
											} else {
												// Under feature[89] > 0.5 and feature[78] ≤ 4.5, a
												// whole feature[78] of 2 or less returns 0.0, and 3
												// or 4 return 0.917.
												if (feature[78] <= 2.5) {
													return 0.0;
												} else {
													return 0.9166666666666666;
												}
											}
										} else {
											// feature[78] is in (4.5, 5.5], so whole value 5 is
											// split by feature[30] at 0.3 and then by feature[18]
											// or feature[34].
											if (feature[30] <= 0.30000000447034836) {
												if (feature[18] <= 4.5) {
													return 0.9473684210526315;
												} else {
													return 0.6635338345864662;
												}
											} else {
												if (feature[34] <= 0.012090047355741262) {
													return 0.7692307692307693;
												} else {
													return 0.4294478527607362;
												}
											}
										}
									} else {
										if (feature[47] <= -526.0) {
											if (feature[14] <= 0.5) {
												if (feature[16] <= 1.5) {
													return 0.9966442953020134;
												} else {
													return 0.3333333333333333;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[27] <= 0.5) {
												return 1.0;
											} else {
												if (feature[34] <= 0.4231560081243515) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									if (feature[24] <= 0.9583333432674408) {
										if (feature[47] <= -526.0) {
											if (feature[24] <= 0.8708333373069763) {
												if (feature[34] <= 0.016902711242437363) {
													return 0.975609756097561;
												} else {
													return 1.0;
												}
											} else {
												if (feature[75] <= 5.0) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[38] <= 0.15620161220431328) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									} else {
										if (feature[22] <= 0.5) {
											if (feature[32] <= 0.5750000029802322) {
												return 0.0;
											} else {
												return 1.0;
											}
										} else {
											if (feature[26] <= 0.19515305757522583) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									}
								}
							} else {
								if (feature[71] <= 1.5) {
									if (feature[75] <= 1.5) {
										if (feature[34] <= 0.006117034470662475) {
											if (feature[38] <= 0.0013731065846513957) {
												if (feature[38] <= 0.00027328346186550334) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[34] <= 0.0059684389270842075) {
													return 0.9047619047619048;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[38] <= 0.004806739743798971) {
												if (feature[34] <= 0.019531289115548134) {
													return 0.6216216216216216;
												} else {
													return 0.895;
												}
											} else {
												if (feature[26] <= 0.4833333343267441) {
													return 0.952046783625731;
												} else {
													return 0.7272727272727273;
												}
											}
										}
									} else {
										if (feature[30] <= 0.36666667461395264) {
											// The root already requires feature[36] above
											// 0.000120937. So up to 0.0001271 returns 1.0, the
											// band (0.0001271, 0.0001275] returns 0.0, and above
											// that goes to feature[32].
											if (feature[36] <= 0.00012747019354719669) {
												if (feature[36] <= 0.00012710529699688777) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												if (feature[32] <= 0.2182539701461792) {
													return 0.9832838038632986;
												} else {
													return 0.8985507246376812;
												}
											}
										} else {
											if (feature[78] <= 7.5) {
												if (feature[93] <= 0.5) {
													return 0.9902912621359223;
												} else {
													return 0.7142857142857143;
												}
											} else {
												if (feature[34] <= 0.011988597922027111) {
													return 1.0;
												} else {
													return 0.25;
												}
											}
										}
									}
								} else {
									// Reached when feature[71] exceeds 1.5. feature[94] above 0.5
									// is then decided by feature[38] at 0.0686.
									if (feature[94] <= 0.5) {
										if (feature[63] <= 1.5) {
											if (feature[34] <= 0.06610313430428505) {
												if (feature[34] <= 0.055506227537989616) {
													return 0.774712643678161;
												} else {
													return 0.2631578947368421;
												}
											} else {
												if (feature[78] <= 11.5) {
													return 0.9059139784946236;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[32] <= 0.19523809850215912) {
												// A feature[47] at or below -1554 returns 0.0 here.
												// This is the lowest feature[47] threshold in the
												// file.
												if (feature[47] <= -1554.0) {
													return 0.0;
												} else {
													return 0.9415041782729805;
												}
											} else {
												if (feature[32] <= 0.22777777910232544) {
													return 0.5666666666666667;
												} else {
													return 0.8956406869220608;
												}
											}
										}
									} else {
										if (feature[38] <= 0.06864102184772491) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								}
							}
						}
					}
				}
			} else {
				// Reached when feature[76] exceeds 0.00168 in the root's else-half. feature[59] at
				// 0.875 separates the two subtrees.
				if (feature[59] <= 0.875) {
					if (feature[34] <= 0.33600929379463196) {
						if (feature[2] <= 0.5) {
							if (feature[46] <= 2.5) {
								if (feature[26] <= 0.29356059432029724) {
									if (feature[38] <= 0.12895075976848602) {
										if (feature[38] <= 2.1620217012241483e-06) {
											if (feature[67] <= 2.5) {
												if (feature[76] <= 0.17424242943525314) {
													return 0.13862179487179488;
												} else {
													return 0.3277777777777778;
												}
											} else {
												// There is no lower bound on feature[46] here, so
												// every value up to 1.5 returns 0.0. Only values in
												// (1.5, 2.5], meaning 2 for whole numbers, return
												// 0.941.
												if (feature[46] <= 1.5) {
													return 0.0;
												} else {
													return 0.9411764705882353;
												}
											}
										} else {
											if (feature[43] <= 0.5) {
												if (feature[36] <= 0.00012678503844654188) {
													return 1.0;
												} else {
													return 0.1663778162911612;
												}
											} else {
												if (feature[82] <= 9998.5) {
													return 0.07945597709377238;
												} else {
													return 0.24074074074074073;
												}
											}
										}
									} else {
										if (feature[59] <= 0.45000000298023224) {
											if (feature[78] <= 15.5) {
												if (feature[76] <= 0.03279569931328297) {
													return 0.4827586206896552;
												} else {
													return 0.2328767123287671;
												}
											} else {
												if (feature[36] <= 0.00014127201575320214) {
													return 1.0;
												} else {
													return 0.06666666666666667;
												}
											}
										} else {
											if (feature[24] <= 0.3452381044626236) {
												if (feature[20] <= 8.5) {
													return 0.0;
												} else {
													return 0.6373626373626373;
												}
											} else {
												if (feature[38] <= 0.1779816821217537) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									}
								} else {
									if (feature[28] <= 0.5833333432674408) {
										if (feature[26] <= 0.3103174716234207) {
											if (feature[23] <= 0.5) {
												if (feature[95] <= 0.5) {
													return 0.9047619047619048;
												} else {
													return 0.0;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[42] <= 0.5) {
												if (feature[38] <= 0.28473277390003204) {
													return 0.09137055837563451;
												} else {
													return 0.8;
												}
											} else {
												if (feature[90] <= 0.5) {
													return 0.34444444444444444;
												} else {
													return 1.0;
												}
											}
										}
									} else {
										if (feature[32] <= 0.511904776096344) {
											if (feature[78] <= 19.5) {
												if (feature[36] <= 0.0001725972761050798) {
													return 0.2727272727272727;
												} else {
													return 0.9206349206349206;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[26] <= 0.8333333432674408) {
												if (feature[95] <= 0.5) {
													return 0.03773584905660377;
												} else {
													return 1.0;
												}
											} else {
												return 1.0;
											}
										}
									}
								}
							} else {
								// Reached when feature[46] exceeds 2.5. feature[38] at 0.2109
								// separates the two subtrees.
								if (feature[38] <= 0.2108689844608307) {
									if (feature[24] <= 0.9415584206581116) {
										if (feature[46] <= 12.5) {
											if (feature[38] <= 0.032948652282357216) {
												if (feature[43] <= 0.5) {
													return 0.12174940898345153;
												} else {
													return 0.04174917491749175;
												}
											} else {
												if (feature[18] <= 101.5) {
													return 0.0941747572815534;
												} else {
													return 0.35802469135802467;
												}
											}
										} else {
											if (feature[34] <= 0.13748834282159805) {
												if (feature[82] <= 9999.5) {
													return 0.015346599037586162;
												} else {
													return 0.14864864864864866;
												}
											} else {
												if (feature[96] <= 0.5) {
													return 0.10362694300518134;
												} else {
													return 0.75;
												}
											}
										}
									} else {
										if (feature[30] <= 0.5798319578170776) {
											if (feature[20] <= -12.0) {
												if (feature[20] <= -22.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											} else {
												if (feature[38] <= 0.1379564329981804) {
													return 0.07818930041152264;
												} else {
													return 0.6;
												}
											}
										} else {
											if (feature[20] <= 57.5) {
												if (feature[91] <= 0.5) {
													return 0.14563106796116504;
												} else {
													return 1.0;
												}
											} else {
												if (feature[46] <= 4.5) {
													return 0.8823529411764706;
												} else {
													return 0.3333333333333333;
												}
											}
										}
									}
								} else {
									if (feature[18] <= 101.5) {
										if (feature[78] <= 3.5) {
											// feature[38] is above 0.2109 here, so the band up to
											// 0.2477 returns 0.0 when feature[78] is at most 3.5.
											if (feature[38] <= 0.24770770967006683) {
												return 0.0;
											} else {
												if (feature[42] <= 0.5) {
													return 0.6470588235294118;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[30] <= 0.7207792401313782) {
												// Only the narrow band (0.2109, 0.2123] of
												// feature[38] returns 1.0. Higher values return
												// 0.168.
												if (feature[38] <= 0.21231259405612946) {
													return 1.0;
												} else {
													return 0.16793893129770993;
												}
											} else {
												if (feature[93] <= 0.5) {
													return 0.6521739130434783;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[38] <= 0.5804909765720367) {
											// For feature[18] above 101.5, feature[38] up to
											// 0.4732 goes to feature[34]. The band (0.4732,
											// 0.5805] returns 0.0, and above 0.5805 returns 1.0.
											if (feature[38] <= 0.4732234477996826) {
												if (feature[34] <= 0.06035301461815834) {
													return 0.3333333333333333;
												} else {
													return 0.8636363636363636;
												}
											} else {
												return 0.0;
											}
										} else {
											return 1.0;
										}
									}
								}
							}
						} else {
							// Reached when feature[2] exceeds 0.5. feature[51] above 8.25 is
							// decided by feature[76] alone.
							if (feature[51] <= 8.25) {
								if (feature[34] <= 0.14099165797233582) {
									if (feature[112] <= 0.5) {
										if (feature[46] <= 1.5) {
											if (feature[26] <= 0.39444445073604584) {
												if (feature[38] <= 0.28363800048828125) {
													return 0.004424778761061947;
												} else {
													return 0.18181818181818182;
												}
											} else {
												if (feature[30] <= 0.9375) {
													return 0.0;
												} else {
													return 0.6666666666666666;
												}
											}
										} else {
											if (feature[36] <= 0.16090096533298492) {
												if (feature[34] <= 0.014390036929398775) {
													return 0.0;
												} else {
													return 0.0022036139268400176;
												}
											} else {
												// feature[36] is already above 0.1609, so the band
												// up to 0.1616 returns 1.0. Larger values return
												// 0.0.
												if (feature[36] <= 0.1616428941488266) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[63] <= 0.5) {
											if (feature[38] <= 0.006335611455142498) {
												return 0.0;
											} else {
												if (feature[24] <= 0.4583333358168602) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											return 1.0;
										}
									}
								} else {
									if (feature[32] <= 0.6047794222831726) {
										if (feature[22] <= 0.4375) {
											if (feature[36] <= 0.0001383830967824906) {
												if (feature[38] <= 0.0018915352411568165) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[55] <= 0.1388888917863369) {
												return 0.0;
											} else {
												if (feature[32] <= 0.1899038478732109) {
													return 0.0;
												} else {
													return 0.8888888888888888;
												}
											}
										}
									} else {
										if (feature[24] <= 0.029411764815449715) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								}
							} else {
								if (feature[76] <= 0.12669683620333672) {
									return 1.0;
								} else {
									return 0.0;
								}
							}
						}
					} else {
						// Reached when feature[34] exceeds 0.336. A feature[2] above 0.5 goes to
						// the short subtree further down.
						if (feature[2] <= 0.5) {
							if (feature[94] <= 0.5) {
								if (feature[30] <= 0.8238636255264282) {
									if (feature[34] <= 0.48285670578479767) {
										if (feature[38] <= 0.42208652198314667) {
											if (feature[34] <= 0.4086480885744095) {
												if (feature[26] <= 0.3374094218015671) {
													return 0.1111111111111111;
												} else {
													return 1.0;
												}
											} else {
												// feature[34] is above 0.4086 here, so (0.4086,
												// 0.4144] returns 0.824, and (0.4144, 0.4829]
												// returns 0.297.
												if (feature[34] <= 0.4143737554550171) {
													return 0.8235294117647058;
												} else {
													return 0.2972972972972973;
												}
											}
										} else {
											if (feature[36] <= 0.0003244277322664857) {
												return 1.0;
											} else {
												if (feature[32] <= 0.05625000037252903) {
													return 0.5151515151515151;
												} else {
													return 0.06451612903225806;
												}
											}
										}
									} else {
										if (feature[34] <= 0.7913607060909271) {
											if (feature[36] <= 0.00038990285247564316) {
												if (feature[38] <= 0.29588474333286285) {
													return 0.9;
												} else {
													return 0.11538461538461539;
												}
											} else {
												if (feature[34] <= 0.5342358648777008) {
													return 0.49056603773584906;
												} else {
													return 0.75;
												}
											}
										} else {
											if (feature[78] <= 4.5) {
												return 1.0;
											} else {
												// The largest feature[46] threshold in the file.
												// Values up to 200 return 0.0455, and above 200
												// return 1.0.
												if (feature[46] <= 200.5) {
													return 0.045454545454545456;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									if (feature[32] <= 0.4821428507566452) {
										if (feature[28] <= 0.8333333432674408) {
											return 1.0;
										} else {
											return 0.0;
										}
									} else {
										if (feature[34] <= 0.7441506683826447) {
											if (feature[18] <= 100.0) {
												return 0.0;
											} else {
												if (feature[78] <= 3.0) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										} else {
											return 0.0;
										}
									}
								}
							} else {
								if (feature[16] <= 49.0) {
									if (feature[82] <= 9892.0) {
										if (feature[34] <= 0.3446953594684601) {
											return 0.0;
										} else {
											if (feature[76] <= 0.20917874574661255) {
												if (feature[46] <= 3.5) {
													return 1.0;
												} else {
													return 0.3;
												}
											} else {
												if (feature[36] <= 0.013787026982754469) {
													return 0.9859154929577465;
												} else {
													return 0.3333333333333333;
												}
											}
										}
									} else {
										if (feature[78] <= 5.5) {
											if (feature[38] <= 0.47513166069984436) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											return 0.0;
										}
									}
								} else {
									if (feature[82] <= 9918.5) {
										if (feature[46] <= 60.0) {
											return 0.0;
										} else {
											return 1.0;
										}
									} else {
										return 1.0;
									}
								}
							}
						} else {
							// feature[34] is already above 0.33601, so only the narrow band up to
							// 0.33744 returns 1.0 here.
							if (feature[34] <= 0.3374435156583786) {
								return 1.0;
							} else {
								if (feature[93] <= 0.5) {
									return 0.0;
								} else {
									// feature[34] above 0.443 then depends on feature[36]: up to
									// 0.00452 returns 1.0, and above that returns 0.0.
									if (feature[34] <= 0.4430110603570938) {
										return 0.0;
									} else {
										if (feature[36] <= 0.004518261179327965) {
											return 1.0;
										} else {
											return 0.0;
										}
									}
								}
							}
						}
					}
				} else {
					// Reached when feature[59] exceeds 0.875 and feature[76] exceeds 0.00168.
					// feature[34] at 0.0072 separates the two subtrees.
					if (feature[34] <= 0.007202579407021403) {
						if (feature[38] <= 0.00813510175794363) {
							if (feature[63] <= 2.5) {
								if (feature[18] <= 99.5) {
									if (feature[34] <= 0.0011366939870640635) {
										if (feature[63] <= 1.5) {
											if (feature[38] <= 0.001057403744198382) {
												if (feature[76] <= 0.997986763715744) {
													return 0.07868020304568528;
												} else {
													return 0.6666666666666666;
												}
											} else {
												if (feature[47] <= -1102.0) {
													return 0.2;
												} else {
													return 0.7777777777777778;
												}
											}
										} else {
											if (feature[108] <= 0.5) {
												if (feature[76] <= 0.002485120203346014) {
													return 1.0;
												} else {
													return 0.12135922330097088;
												}
											} else {
												if (feature[36] <= 0.00024002420104807243) {
													return 0.09090909090909091;
												} else {
													return 0.4276729559748428;
												}
											}
										}
									} else {
										if (feature[108] <= 0.5) {
											if (feature[47] <= -1101.5) {
												if (feature[38] <= 0.0001688367046881467) {
													return 0.2236842105263158;
												} else {
													return 0.06542056074766354;
												}
											} else {
												if (feature[34] <= 0.0018405633163638413) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[46] <= 2.5) {
												if (feature[76] <= 0.005312319379299879) {
													return 0.2127659574468085;
												} else {
													return 0.48091603053435117;
												}
											} else {
												if (feature[34] <= 0.001177543483208865) {
													return 1.0;
												} else {
													return 0.21212121212121213;
												}
											}
										}
									}
								} else {
									if (feature[39] <= 0.5) {
										if (feature[32] <= 0.5357142984867096) {
											// feature[18] is already above 99.5, so for whole
											// numbers this then-side is exactly 100, which splits
											// on feature[34]. 101 or more goes to feature[8].
											if (feature[18] <= 100.5) {
												if (feature[34] <= 0.00027834139473270625) {
													return 0.0;
												} else {
													return 1.0;
												}
											} else {
												if (feature[8] <= 0.5) {
													return 0.25287356321839083;
												} else {
													return 0.12299465240641712;
												}
											}
										} else {
											if (feature[26] <= 0.3452381044626236) {
												if (feature[27] <= 0.5) {
													return 0.8823529411764706;
												} else {
													return 0.38461538461538464;
												}
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[36] <= 0.00034367914486210793) {
											if (feature[78] <= 13.5) {
												if (feature[76] <= 0.00396115705370903) {
													return 0.0;
												} else {
													return 0.8035714285714286;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[34] <= 0.0018539269804023206) {
												if (feature[32] <= 0.8333333432674408) {
													return 0.18181818181818182;
												} else {
													return 0.8571428571428571;
												}
											} else {
												if (feature[20] <= 4.0) {
													return 0.0;
												} else {
													return 0.8235294117647058;
												}
											}
										}
									}
								}
							} else {
								if (feature[19] <= 0.5) {
									if (feature[34] <= 0.0001799373494577594) {
										// The threshold is a whole number, so feature[18] of
										// exactly 100 stays on this then-side with lower values.
										if (feature[18] <= 100.0) {
											if (feature[92] <= 0.5) {
												if (feature[47] <= -1152.5) {
													return 0.3;
												} else {
													return 0.0;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[46] <= 2.0) {
												if (feature[89] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											} else {
												return 0.0;
											}
										}
									} else {
										if (feature[16] <= 1.5) {
											if (feature[38] <= 5.913372206123313e-06) {
												if (feature[78] <= 8.5) {
													return 0.7131147540983607;
												} else {
													return 0.21052631578947367;
												}
											} else {
												if (feature[76] <= 0.021054964512586594) {
													return 0.717948717948718;
												} else {
													return 0.378698224852071;
												}
											}
										} else {
											if (feature[61] <= 1.5) {
												if (feature[78] <= 4.5) {
													return 1.0;
												} else {
													return 0.1111111111111111;
												}
											} else {
												if (feature[46] <= 1.5) {
													return 0.0;
												} else {
													return 1.0;
												}
											}
										}
									}
								} else {
									if (feature[32] <= 0.5999999940395355) {
										if (feature[30] <= 0.22500000149011612) {
											if (feature[36] <= 0.0006693485483992845) {
												if (feature[34] <= 0.0006216310430318117) {
													return 0.7142857142857143;
												} else {
													return 0.0;
												}
											} else {
												if (feature[76] <= 0.4227272793650627) {
													return 0.6666666666666666;
												} else {
													return 0.9655172413793104;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										if (feature[25] <= 0.5) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								}
							}
						} else {
							// feature[38] is above 0.00814 here, giving the band (0.00814,
							// 0.2373]. Values above 0.2373 go to the feature[80] subtree.
							if (feature[38] <= 0.2372775450348854) {
								if (feature[72] <= 0.5) {
									if (feature[34] <= 0.00014607812772737816) {
										return 1.0;
									} else {
										if (feature[78] <= 8.5) {
											if (feature[91] <= 0.5) {
												if (feature[38] <= 0.044201551005244255) {
													return 0.06666666666666667;
												} else {
													return 0.391304347826087;
												}
											} else {
												if (feature[36] <= 0.0028176625492051244) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										} else {
											if (feature[49] <= 2.5) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									}
								} else {
									if (feature[38] <= 0.040126826614141464) {
										if (feature[75] <= 1.5) {
											if (feature[46] <= 13.5) {
												if (feature[34] <= 0.000590155366808176) {
													return 0.8064516129032258;
												} else {
													return 0.4375;
												}
											} else {
												return 0.0;
											}
										} else {
											if (feature[76] <= 0.36666667461395264) {
												if (feature[26] <= 0.5416666567325592) {
													return 0.8870967741935484;
												} else {
													return 0.0;
												}
											} else {
												if (feature[43] <= 0.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[78] <= 2.5) {
											return 1.0;
										} else {
											if (feature[34] <= 0.0004368202935438603) {
												if (feature[80] <= 1.5) {
													return 0.06060606060606061;
												} else {
													return 0.6666666666666666;
												}
											} else {
												if (feature[76] <= 0.1180555559694767) {
													return 0.3559322033898305;
												} else {
													return 0.75;
												}
											}
										}
									}
								}
							} else {
								if (feature[80] <= 1.5) {
									if (feature[82] <= 9983.0) {
										if (feature[86] <= 0.5) {
											return 0.0;
										} else {
											if (feature[42] <= 0.5) {
												if (feature[16] <= 97.0) {
													return 0.9666666666666667;
												} else {
													return 0.0;
												}
											} else {
												if (feature[38] <= 0.48953627049922943) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[34] <= 0.001321627525612712) {
											if (feature[30] <= 0.226190485060215) {
												return 1.0;
											} else {
												return 0.0;
											}
										} else {
											return 0.0;
										}
									}
								} else {
									// Once feature[38] exceeds 0.2373 under feature[34] ≤ 0.0072,
									// any feature[80] above 1.5 returns 0.0.
									return 0.0;
								}
							}
						}
					} else {
						// Reached when feature[34] exceeds 0.0072. feature[38] at 0.0727 separates
						// the two subtrees.
						if (feature[38] <= 0.07268670573830605) {
							if (feature[71] <= 1.0) {
								if (feature[32] <= 0.19523809850215912) {
									if (feature[24] <= 0.1547619104385376) {
										if (feature[18] <= 5.5) {
											if (feature[30] <= 0.1547619104385376) {
												if (feature[34] <= 0.032608114182949066) {
													return 0.3318777292576419;
												} else {
													return 0.592;
												}
											} else {
												if (feature[88] <= 0.5) {
													return 0.8053097345132744;
												} else {
													return 0.375;
												}
											}
										} else {
											if (feature[14] <= 0.5) {
												if (feature[16] <= 0.5) {
													return 0.7844611528822055;
												} else {
													return 0.42105263157894735;
												}
											} else {
												if (feature[38] <= 0.007385198667179793) {
													return 0.0;
												} else {
													return 0.42857142857142855;
												}
											}
										}
									} else {
										if (feature[82] <= 4915.5) {
											if (feature[34] <= 0.08428165689110756) {
												if (feature[38] <= 0.04215217940509319) {
													return 0.19607843137254902;
												} else {
													return 0.8;
												}
											} else {
												if (feature[16] <= 0.5) {
													return 0.8888888888888888;
												} else {
													return 0.0;
												}
											}
										} else {
											return 0.0;
										}
									}
								} else {
									if (feature[30] <= 0.41428571939468384) {
										if (feature[51] <= 2.5) {
											if (feature[78] <= 8.0) {
												if (feature[46] <= 3.5) {
													return 0.018518518518518517;
												} else {
													return 0.20833333333333334;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[46] <= 2.5) {
												if (feature[30] <= 0.2678571492433548) {
													return 1.0;
												} else {
													return 0.16666666666666666;
												}
											} else {
												if (feature[46] <= 31.0) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									} else {
										if (feature[30] <= 0.7333333492279053) {
											if (feature[34] <= 0.1259150207042694) {
												if (feature[30] <= 0.4642857164144516) {
													return 0.6363636363636364;
												} else {
													return 0.9459459459459459;
												}
											} else {
												if (feature[32] <= 0.4642857164144516) {
													return 0.07142857142857142;
												} else {
													return 1.0;
												}
											}
										} else {
											if (feature[51] <= 4.5) {
												if (feature[32] <= 0.6833333373069763) {
													return 0.16176470588235295;
												} else {
													return 0.6470588235294118;
												}
											} else {
												if (feature[82] <= 4997.5) {
													return 1.0;
												} else {
													return 0.0;
												}
											}
										}
									}
								}
							} else {
								// Reached when feature[71] exceeds 1.0. feature[20] at 4.5
								// separates the two subtrees.
								if (feature[20] <= 4.5) {
									if (feature[16] <= 49.5) {
										if (feature[32] <= 0.5625) {
											if (feature[34] <= 0.026372088119387627) {
												if (feature[39] <= 0.5) {
													return 0.4;
												} else {
													return 1.0;
												}
											} else {
												return 1.0;
											}
										} else {
											if (feature[20] <= 1.5) {
												return 1.0;
											} else {
												return 0.0;
											}
										}
									} else {
										return 0.0;
									}
								} else {
									if (feature[38] <= 0.04348377510905266) {
										if (feature[53] <= 15.0) {
											if (feature[49] <= 2.5) {
												if (feature[36] <= 0.00012817468086723238) {
													return 1.0;
												} else {
													return 0.25077399380804954;
												}
											} else {
												if (feature[26] <= 0.5583333373069763) {
													return 0.025974025974025976;
												} else {
													return 0.6666666666666666;
												}
											}
										} else {
											return 1.0;
										}
									} else {
										// With feature[38] above 0.0435, feature[20] up to 55
										// depends on feature[36]. (55, 827.5] returns 0.0, and
										// above 827.5 returns 1.0.
										if (feature[20] <= 827.5) {
											if (feature[20] <= 55.0) {
												if (feature[36] <= 0.0010188060405198485) {
													return 1.0;
												} else {
													return 0.16666666666666666;
												}
											} else {
												return 0.0;
											}
										} else {
											return 1.0;
										}
									}
								}
							}
						} else {
							// Reached when feature[38] exceeds 0.0727. feature[34] at 0.2374
							// separates the two subtrees.
							if (feature[34] <= 0.2373698502779007) {
								if (feature[36] <= 0.00017083148850360885) {
									if (feature[34] <= 0.06812945380806923) {
										if (feature[82] <= 4962.5) {
											return 1.0;
										} else {
											return 0.0;
										}
									} else {
										if (feature[34] <= 0.15404871106147766) {
											return 0.0;
										} else {
											return 1.0;
										}
									}
								} else {
									if (feature[110] <= 0.5) {
										if (feature[82] <= 9965.0) {
											if (feature[18] <= 5.5) {
												if (feature[76] <= 0.007375512737780809) {
													return 0.4166666666666667;
												} else {
													return 0.7364016736401674;
												}
											} else {
												if (feature[78] <= 10.5) {
													return 0.8837209302325582;
												} else {
													return 0.16666666666666666;
												}
											}
										} else {
											if (feature[32] <= 0.1269841305911541) {
												if (feature[76] <= 0.019272927194833755) {
													return 0.5;
												} else {
													return 0.9285714285714286;
												}
											} else {
												if (feature[34] <= 0.0808628462255001) {
													return 0.0;
												} else {
													return 0.3333333333333333;
												}
											}
										}
									} else {
										if (feature[78] <= 4.5) {
											return 1.0;
										} else {
											if (feature[76] <= 0.004774176515638828) {
												return 1.0;
											} else {
												if (feature[34] <= 0.2018291875720024) {
													return 0.0;
												} else {
													return 0.2;
												}
											}
										}
									}
								}
							} else {
								// feature[34] is above 0.2374 here. A feature[75] above 7 or a
								// feature[18] above 102.5 returns 0.0 on the two else-branches
								// below.
								if (feature[75] <= 7.0) {
									if (feature[18] <= 102.5) {
										if (feature[94] <= 0.5) {
											if (feature[46] <= 3.5) {
												if (feature[14] <= 1.5) {
													return 0.9384057971014492;
												} else {
													return 0.0;
												}
											} else {
												if (feature[76] <= 0.054269881919026375) {
													return 0.5666666666666667;
												} else {
													return 0.8695652173913043;
												}
											}
										} else {
											if (feature[38] <= 0.5609855055809021) {
												return 0.0;
											} else {
												return 1.0;
											}
										}
									} else {
										return 0.0;
									}
								} else {
									return 0.0;
								}
							}
						}
					}
				}
			}
		}
	}
}
