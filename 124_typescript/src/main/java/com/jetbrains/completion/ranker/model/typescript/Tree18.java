/*
 * Scores one feature vector by walking a single hard-coded binary decision tree and returning the
 * constant stored at the leaf it reaches. Control enters at the root test on features[46] and
 * descends through nested if/else pairs. Each node compares one array element against a fixed
 * threshold with <=, taking the first block when the comparison holds and the else block
 * otherwise, until a return statement ends the walk. No fields, caches or other state exist, so
 * calls are independent and need no setup or order. Every leaf constant lies between 0.0 and 1.0
 * inclusive, so callers always receive a value in that range.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * The class has only the static method below and no fields, so it holds no state and never needs
 * an instance to be used.
 */
public class Tree18 {
	/**
	 * Precondition: features must be non-null, or the first read of features[46] throws
	 * NullPointerException. Only the indices on the taken path are read, and the largest index
	 * anywhere is 118, so an array of at least 119 elements is never indexed out of range. A
	 * shorter array throws ArrayIndexOutOfBoundsException only when the walk reaches a node that
	 * reads past its end. The array is only read, never written. Java comparisons with NaN are
	 * false, so a NaN element always sends the walk to the else branch of any node that tests it.
	 */
	public static double calcTree(double[] features) {
		// Root split. A features[46] of 0.5 or less takes this first half; anything larger takes
		// the else half, which starts by testing features[38]. A value of exactly 0.5 stays here
		// because the test is inclusive. Example: features[46] = 0 comes here; features[46] = 3
		// goes to the else half, where features[46] is tested again against 2.5.
		if (features[46] <= 0.5) {
			// Within the features[46] <= 0.5 half, values up to and including 0.7083333432674408
			// continue here to a test on features[71]. Larger values go to the else subtree headed
			// by a test on features[34]. Later nodes in this subtree test features[59] again at
			// 0.354 and 0.45, narrowing it inside this upper bound.
			if (features[59] <= 0.7083333432674408) {
				// At or below 0.5 the walk enters the subtree that starts with features[38]. Above
				// 0.5 it moves to the branch headed by features[55] at about 0.3167. Elsewhere
				// features[71] is retested at 1.0 and 1.5, but here a single cut at 0.5 separates,
				// for example, 0 from 1.
				if (features[71] <= 0.5) {
					// Values at or below about 0.1936 test features[82] next. Larger ones test
					// features[55] at 0.225, and features[38] is later bounded again from above at
					// about 0.8016.
					if (features[38] <= 0.193620003759861) {
						// Only the larger side of this features[82] test checks features[82]
						// again, at cuts near 9899.5, 9954 and 9968 that split it into bands. The
						// side at or below 2444.0 does not test features[82] again.
						if (features[82] <= 2444.0) {
							// Separates tiny features[34] values from the rest. With features[34]
							// = 0 the walk goes to the features[54] test; with features[34] =
							// 0.001 it goes to the features[47] <= -1146.0 test in the else block.
							if (features[34] <= 2.999393836944364e-05) {
								if (features[54] <= 0.5) {
									// Short-circuit: a features[65] at or below -0.5 returns 1.0
									// at once, with no further test. Past this point features[65]
									// is known to be above -0.5, which is why the later
									// features[65] <= 0.5 test carves out the band (-0.5, 0.5].
									if (features[65] <= -0.5) {
										return 1.0;
									}
									else {
										// A small features[22] leads to a subtree keyed on
										// features[59], features[65] and features[16]. A
										// features[22] above 0.225 leads to one keyed on
										// features[78], features[26] and features[18].
										if (features[22] <= 0.22500000149011612) {
											// The path already holds features[59] <= 0.7083, so
											// this retest narrows it: the first block covers
											// features[59] up to about 0.354 and the else covers
											// the band (0.354, 0.7083].
											if (features[59] <= 0.3541666716337204) {
												// Example: features[65] = 0 with features[59] = 0.2
												// and features[22] = 0.1 returns
												// 0.06245710363761153. features[65] = 1 with the
												// same values returns 0.41025641025641024. Because
												// features[65] > -0.5 is already known, the first
												// leaf serves only the band (-0.5, 0.5].
												if (features[65] <= 0.5) {
													return 0.06245710363761153;
												}
												else {
													return 0.41025641025641024;
												}
											}
											else {
												// For a features[59] in (0.354, 0.7083],
												// features[16] = 0 gives 0.2636363636363636 and
												// features[16] = 1 gives 0.05803571428571429.
												if (features[16] <= 0.5) {
													return 0.2636363636363636;
												}
												else {
													return 0.05803571428571429;
												}
											}
										}
										else {
											// For features[22] above 0.225, up to features[78] =
											// 18.5 the result depends on features[26]: 0.375 or
											// 0.7340425531914894. Above 18.5 it depends on
											// features[18] at 2.0, where the two leaves are the
											// extremes 1.0 and 0.0.
											if (features[78] <= 18.5) {
												if (features[26] <= 0.1785130724310875) {
													return 0.375;
												}
												else {
													return 0.7340425531914894;
												}
											}
											else {
												// The test is inclusive: features[18] = 2.0 returns
												// 1.0, while 2.5 returns 0.0.
												if (features[18] <= 2.0) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
								else {
									// With features[54] above 0.5, only a features[78] in the band
									// (3.5, 20.0] can give a non-zero value; features[78] <= 3.5
									// and features[78] > 20.0 both return 0.0. Example:
									// features[78] = 10 reaches the features[47] test, while
									// features[78] = 25 returns 0.0.
									if (features[78] <= 3.5) {
										return 0.0;
									}
									else {
										if (features[78] <= 20.0) {
											// A features[47] at or below -526.0 returns 1.0.
											// Otherwise features[75] picks 0.9473684210526315 (at
											// most 0.5) or 0.6153846153846154.
											if (features[47] <= -526.0) {
												return 1.0;
											}
											else {
												if (features[75] <= 0.5) {
													return 0.9473684210526315;
												}
												else {
													return 0.6153846153846154;
												}
											}
										}
										else {
											return 0.0;
										}
									}
								}
							}
							else {
								// Here features[34] exceeds about 3.0e-05. A features[47] at or
								// below -1146.0 enters a subtree that mixes features[108],
								// features[34] and features[36]. Above -1146.0 the walk tests
								// features[34] against about 0.1037.
								if (features[47] <= -1146.0) {
									if (features[108] <= 0.5) {
										// features[34] is retested here. The first block covers
										// (3.0e-05, 0.00418] and the else covers larger values.
										if (features[34] <= 0.004183369688689709) {
											// Two nested features[36] tests form three bands. Up
											// to about 0.000138 the result is 0.46153846153846156;
											// (0.000138, 0.000191] gives 1.0; above 0.000191 the
											// result depends on features[18] at 102.0. Example:
											// features[36] = 0.00015 returns 1.0.
											if (features[36] <= 0.0001908314079628326) {
												if (features[36] <= 0.00013811132521368563) {
													return 0.46153846153846156;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[18] <= 102.0) {
													return 0.12;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											// For features[34] above about 0.00418, a features[36]
											// at or below about 0.000223 returns 1.0. Otherwise
											// features[34] is cut once more at about 0.00708: the
											// band (0.00418, 0.00708] returns 0.0 and larger
											// features[34] returns 0.7241379310344828.
											if (features[36] <= 0.00022296980750979856) {
												return 1.0;
											}
											else {
												if (features[34] <= 0.007076076464727521) {
													return 0.0;
												}
												else {
													return 0.7241379310344828;
												}
											}
										}
									}
									else {
										// With features[108] above 0.5, a features[36] at or below
										// about 3.79e-05 ends at 0.0. Larger values test
										// features[86]. Then features[63] at 2.5 gives 1.0 or 0.0,
										// or features[38] at about 0.0434 gives 0.9893617021276596
										// or 0.5.
										if (features[36] <= 3.7932935811113566e-05) {
											return 0.0;
										}
										else {
											if (features[86] <= 0.5) {
												if (features[63] <= 2.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[38] <= 0.043418374843895435) {
													return 0.9893617021276596;
												}
												else {
													return 0.5;
												}
											}
										}
									}
								}
								else {
									// The path holds features[47] > -1146.0 and features[34] >
									// 3.0e-05. This retest bounds features[34] from above, so the
									// first block sees (3.0e-05, 0.1037] and the else sees larger
									// values.
									if (features[34] <= 0.10365297645330429) {
										// As in the sibling subtree, features[65] <= -0.5 returns
										// 1.0 outright.
										if (features[65] <= -0.5) {
											return 1.0;
										}
										else {
											// A features[53] of 3.5 or less hands off to
											// features[26] at about 0.369. A larger features[53]
											// hands off to features[34] at about 0.000557.
											// Example: features[53] = 5 with features[34] = 0.0003
											// returns 0.11764705882352941.
											if (features[53] <= 3.5) {
												if (features[26] <= 0.3693181872367859) {
													return 0.09836065573770492;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[34] <= 0.000556785031221807) {
													return 0.11764705882352941;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										// For features[34] above about 0.1037, a features[36] at
										// or below about 0.000204 gives 0.0. A larger features[36]
										// gives 1.0, unless features[38] is at most about 0.000108
										// and features[32] at most about 0.0556, which gives 0.0.
										if (features[36] <= 0.00020400500216055661) {
											return 0.0;
										}
										else {
											if (features[38] <= 0.0001076658081728965) {
												if (features[32] <= 0.0555555559694767) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
							}
						}
						else {
							// Here features[82] exceeds 2444.0. features[59] is retested at 0.45
							// within the known bound 0.7083, so the first block covers
							// features[59] <= 0.45 and the else covers (0.45, 0.7083].
							if (features[59] <= 0.45000000298023224) {
								// A very small features[38] (at most about 1.45e-06, which
								// includes 0) leads to tests on features[78], features[18] and
								// features[82]. Anything larger leads to features[30] at about
								// 0.7083.
								if (features[38] <= 1.4506310321849014e-06) {
									if (features[78] <= 3.5) {
										// With features[78] <= 3.5, a features[18] above 101.5
										// returns 0.0. Below that, features[82] falls into three
										// bands on top of the known > 2444.0. Up to 9899.5,
										// features[5] decides between 0.0 and 1.0. The band
										// (9899.5, 9999.5] returns 1.0, and above 9999.5 returns
										// 0.6666666666666666. Example: features[82] = 9950 returns
										// 1.0.
										if (features[18] <= 101.5) {
											if (features[82] <= 9899.5) {
												if (features[5] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[82] <= 9999.5) {
													return 1.0;
												}
												else {
													return 0.6666666666666666;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										// With features[78] above 3.5, a negative features[47]
										// such as -600 tests features[108]. A features[47] of 0
										// tests features[78] again at 12.5, so that side sees
										// features[78] in (3.5, 12.5] or above 12.5.
										if (features[47] <= -0.5) {
											if (features[108] <= 0.5) {
												if (features[30] <= 0.02500000037252903) {
													return 0.17391304347826086;
												}
												else {
													return 0.7;
												}
											}
											else {
												// Reached only for features[108] above 0.5. A
												// features[20] at or below 533.0 returns
												// 0.14285714285714285; a larger one returns
												// 0.9047619047619048.
												if (features[20] <= 533.0) {
													return 0.14285714285714285;
												}
												else {
													return 0.9047619047619048;
												}
											}
										}
										else {
											// features[78] > 3.5 is known here, so the first block
											// serves (3.5, 12.5], where features[6] chooses
											// 0.2958801498127341 or 1.0. Above 12.5, features[49]
											// chooses 0.7560975609756098 or 0.0.
											if (features[78] <= 12.5) {
												if (features[6] <= 0.5) {
													return 0.2958801498127341;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[49] <= 0.5) {
													return 0.7560975609756098;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
								else {
									// For features[38] above about 1.45e-06, features[30] is split
									// at about 0.7083. When features[74] is at most 0.5, a second
									// cut at about 0.2111 makes the band (0.2111, 0.7083] return
									// 0.0.
									if (features[30] <= 0.7083333432674408) {
										if (features[74] <= 0.5) {
											// Example: features[74] = 0, features[30] = 0.1 and
											// features[82] = 9995 return 0.7446808510638298.
											// Changing features[30] to 0.5 returns 0.0.
											if (features[30] <= 0.21111111342906952) {
												if (features[82] <= 9993.5) {
													return 0.3870967741935484;
												}
												else {
													return 0.7446808510638298;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											// When features[74] is above 0.5, features[26] at
											// about 0.1479 decides. A small features[26] uses
											// features[38] at about 0.00997, giving
											// 0.141643059490085 or 0.2972027972027972. A larger
											// one uses features[78] at 10.5, giving
											// 0.3469387755102041 or 0.9047619047619048.
											if (features[26] <= 0.14791666716337204) {
												if (features[38] <= 0.009974812157452106) {
													return 0.141643059490085;
												}
												else {
													return 0.2972027972027972;
												}
											}
											else {
												if (features[78] <= 10.5) {
													return 0.3469387755102041;
												}
												else {
													return 0.9047619047619048;
												}
											}
										}
									}
									else {
										// For features[30] above about 0.7083, a features[38] at
										// or below about 0.00147 yields 1.0. Above that, a
										// features[36] at or below about 0.000147 also yields 1.0.
										// Otherwise features[38] in (0.00147, 0.01866] yields 0.0
										// and larger values yield 1.0.
										if (features[38] <= 0.0014739008038304746) {
											return 1.0;
										}
										else {
											if (features[36] <= 0.00014651472520199604) {
												return 1.0;
											}
											else {
												if (features[38] <= 0.018659761175513268) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
							}
							else {
								// Here features[59] lies in (0.45, 0.7083]. features[38] at about
								// 0.00235 divides the subtree, and inside the lower part a second
								// test at about 2.0e-06 isolates near-zero values.
								if (features[38] <= 0.002349967253394425) {
									if (features[38] <= 1.9979617036369746e-06) {
										// For features[38] at or below about 2.0e-06, features[36]
										// forms three ranges. Up to about 0.00016, features[30]
										// and features[26] decide. In (0.00016, 0.0409],
										// features[16] at 49.0 decides. Above 0.0409, features[34]
										// at about 0.3438 decides between 0.0 and 1.0.
										if (features[36] <= 0.0001600642572157085) {
											// A features[30] above 0.5625 returns 0.0 outright. At
											// or below it, features[26] at about 0.0446 picks
											// 0.4875 or 0.92.
											if (features[30] <= 0.5625) {
												if (features[26] <= 0.0446428582072258) {
													return 0.4875;
												}
												else {
													return 0.92;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[36] <= 0.04092308413237333) {
												if (features[16] <= 49.0) {
													return 0.9672131147540983;
												}
												else {
													return 0.6;
												}
											}
											else {
												if (features[34] <= 0.34381958842277527) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										// For features[38] in (2.0e-06, 0.00235], features[82]
										// falls into three bands. Up to 9954, features[43]
										// decides. The band (9954, 9968] returns 1.0. Above 9968,
										// features[26] and then features[30] decide. Example:
										// features[82] = 9960 returns 1.0.
										if (features[82] <= 9968.0) {
											if (features[82] <= 9954.0) {
												if (features[43] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.30434782608695654;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[26] <= 0.3125) {
												if (features[30] <= 0.40833333134651184) {
													return 0.38636363636363635;
												}
												else {
													return 0.05555555555555555;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									// For features[38] above about 0.00235, a features[36] above
									// about 0.2518 returns 0.0. Below it, features[22] at 0.75
									// leads either to features[115], which gives 0.0 when at most
									// 0.5, or to features[33], which gives 0.0 or 1.0.
									if (features[36] <= 0.2517617829144001) {
										if (features[22] <= 0.75) {
											if (features[115] <= 0.5) {
												return 0.0;
											}
											else {
												// Reached only with features[115] above 0.5. A
												// features[36] up to about 0.000302 gives 1.0; a
												// larger one gives 0.7435897435897436.
												if (features[36] <= 0.0003017750132130459) {
													return 1.0;
												}
												else {
													return 0.7435897435897436;
												}
											}
										}
										else {
											if (features[33] <= 0.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										return 0.0;
									}
								}
							}
						}
					}
					else {
						// The path holds features[38] above about 0.1936, features[71] <= 0.5,
						// features[59] <= 0.7083 and features[46] <= 0.5. In the first block,
						// features[38] is bounded from above at about 0.8016, and larger values
						// return 1.0.
						if (features[55] <= 0.22500000149011612) {
							if (features[38] <= 0.8016270697116852) {
								// With features[78] <= 3.5, a non-zero result needs features[42]
								// <= 0.5 and features[6] <= 0.5. Then features[82] up to 4812.5
								// returns 1.0, the band (4812.5, 9757.5] returns 0.0, and above
								// 9757.5 features[25] decides.
								if (features[78] <= 3.5) {
									if (features[42] <= 0.5) {
										if (features[6] <= 0.5) {
											if (features[82] <= 9757.5) {
												if (features[82] <= 4812.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[25] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										return 0.0;
									}
								}
								else {
									// With features[78] above 3.5 and features[82] up to 9743.5,
									// the result is 0.0 unless features[38] exceeds about 0.278.
									// Since features[38] <= 0.8016 is known here, such values go
									// on to features[94] and features[74], which pick 1.0, 0.0 or
									// 0.7777777777777778.
									if (features[82] <= 9743.5) {
										if (features[38] <= 0.27802664041519165) {
											return 0.0;
										}
										else {
											if (features[94] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[74] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.7777777777777778;
												}
											}
										}
									}
									else {
										// For features[82] above 9743.5, a features[32] above
										// about 0.2738 returns 1.0. Otherwise features[34] at
										// about 0.5372 selects between two tests. features[38] at
										// about 0.4083 gives 0.24 or 0.43283582089552236;
										// features[82] at 9980.5 gives 0.0 or 1.0.
										if (features[32] <= 0.2738095298409462) {
											if (features[34] <= 0.5372039079666138) {
												if (features[38] <= 0.4082900285720825) {
													return 0.24;
												}
												else {
													return 0.43283582089552236;
												}
											}
											else {
												if (features[82] <= 9980.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 1.0;
										}
									}
								}
							}
							else {
								return 1.0;
							}
						}
						else {
							// For features[55] above 0.225, a features[36] above about 0.2782
							// returns 0.0. Below it, features[78] up to 4.5 gives 0.0 or 1.0 by
							// features[94], and above 19.5 features[31] decides. In the band (4.5,
							// 19.5] the result is 0.6666666666666666 only when features[53] <=
							// 1.5, features[78] > 14.5 and features[27] > 0.5; every other case
							// there returns 1.0.
							if (features[36] <= 0.2781794397160411) {
								if (features[78] <= 19.5) {
									if (features[78] <= 4.5) {
										if (features[94] <= 0.5) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
									else {
										if (features[53] <= 1.5) {
											if (features[78] <= 14.5) {
												return 1.0;
											}
											else {
												if (features[27] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.6666666666666666;
												}
											}
										}
										else {
											return 1.0;
										}
									}
								}
								else {
									if (features[31] <= 0.5) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
							}
							else {
								return 0.0;
							}
						}
					}
				}
				else {
					// Here features[71] exceeds 0.5. features[55] at about 0.3167 splits the
					// subtree. The first block explores features[24], features[47], features[45]
					// and features[6]; the else explores features[89], features[92] and
					// features[20].
					if (features[55] <= 0.3166666775941849) {
						if (features[24] <= 0.5322916805744171) {
							// A features[47] at or below -1136.0 enters a subtree keyed by
							// features[45]. A larger features[47] goes to features[38] at about
							// 0.2993.
							if (features[47] <= -1136.0) {
								if (features[45] <= 0.5) {
									// With features[45] <= 0.5, a near-zero features[38] (at most
									// about 5.01e-06) returns 0.0 when features[97] exceeds 0.5.
									// Otherwise it returns 1.0 up to features[34] about 0.0432,
									// and above that 0.0 or 1.0 by features[82] at 4999.0. A
									// larger features[38] returns 1.0 only for features[26] at or
									// below about 0.0129.
									if (features[38] <= 5.011440634916653e-06) {
										if (features[97] <= 0.5) {
											if (features[34] <= 0.043245848966762424) {
												return 1.0;
											}
											else {
												if (features[82] <= 4999.0) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										if (features[26] <= 0.012896825559437275) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									// With features[45] above 0.5, a features[34] above about
									// 0.2351 returns 1.0. Otherwise features[18] at 5.5 chooses a
									// features[20] subtree or a features[34]/features[78] subtree.
									if (features[34] <= 0.23512651771306992) {
										if (features[18] <= 5.5) {
											// Two tests on features[20] give three bands. Up to
											// 24.0 the result is 0.7631578947368421, and (24.0,
											// 31.5] returns 0.0. Above 31.5, features[63] picks
											// 0.8888888888888888 or 0.25. Example: features[20] =
											// 30 returns 0.0.
											if (features[20] <= 31.5) {
												if (features[20] <= 24.0) {
													return 0.7631578947368421;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[63] <= 0.5) {
													return 0.8888888888888888;
												}
												else {
													return 0.25;
												}
											}
										}
										else {
											// For features[18] above 5.5 and features[34] up to
											// about 0.000183, features[78] is split at 18.5,
											// giving 0.6956521739130435 or 0.037037037037037035. A
											// larger features[34] splits features[78] at 5.5,
											// giving 1.0 or 0.08620689655172414.
											if (features[34] <= 0.0001826538864406757) {
												if (features[78] <= 18.5) {
													return 0.6956521739130435;
												}
												else {
													return 0.037037037037037035;
												}
											}
											else {
												if (features[78] <= 5.5) {
													return 1.0;
												}
												else {
													return 0.08620689655172414;
												}
											}
										}
									}
									else {
										return 1.0;
									}
								}
							}
							else {
								// Here features[47] exceeds -1136.0. Below features[38] of about
								// 0.2993 the walk tests features[14]; above it, features[36] at
								// about 0.000144.
								if (features[38] <= 0.2993323355913162) {
									if (features[14] <= 0.5) {
										// With features[14] <= 0.5, a features[36] up to about
										// 0.00208 is decided by features[18] at 53.0 and then
										// features[6] or features[34]. A larger features[36] is
										// decided by features[74] and then features[24] or
										// features[38].
										if (features[36] <= 0.002084419596940279) {
											if (features[18] <= 53.0) {
												if (features[6] <= 0.5) {
													return 0.25333333333333335;
												}
												else {
													return 0.5666666666666667;
												}
											}
											else {
												if (features[34] <= 0.4030446410179138) {
													return 0.2520938023450586;
												}
												else {
													return 0.5952380952380952;
												}
											}
										}
										else {
											if (features[74] <= 0.5) {
												if (features[24] <= 0.17482518032193184) {
													return 0.7878787878787878;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[38] <= 0.0001798297162167728) {
													return 0.5344827586206896;
												}
												else {
													return 0.22727272727272727;
												}
											}
										}
									}
									else {
										// With features[14] above 0.5 and features[45] <= 0.5,
										// features[38] forms three bands. Up to about 0.000219,
										// features[20] at 15.0 picks 0.5 or 1.0. The band
										// (0.000219, 0.0031] returns 0.0. Above 0.0031, up to the
										// known bound 0.2993, the result is 0.6666666666666666.
										if (features[45] <= 0.5) {
											if (features[38] <= 0.00021901563741266727) {
												if (features[20] <= 15.0) {
													return 0.5;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[38] <= 0.003100356669165194) {
													return 0.0;
												}
												else {
													return 0.6666666666666666;
												}
											}
										}
										else {
											// With features[45] above 0.5, the only non-zero
											// result is 0.5538461538461539, which needs both
											// features[93] and features[102] to be at most 0.5.
											// Every other combination returns 0.0.
											if (features[93] <= 0.5) {
												if (features[102] <= 0.5) {
													return 0.5538461538461539;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									// For features[38] above about 0.2993 and features[36] up to
									// about 0.000144, the result is 1.0 when features[78] <= 5.5
									// or features[38] > about 0.8052. Otherwise features[34] at
									// about 0.2917 chooses 0.038461538461538464 or
									// 0.6666666666666666.
									if (features[36] <= 0.00014430572628043592) {
										if (features[78] <= 5.5) {
											return 1.0;
										}
										else {
											if (features[38] <= 0.8052214086055756) {
												if (features[34] <= 0.2916649132966995) {
													return 0.038461538461538464;
												}
												else {
													return 0.6666666666666666;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										// Nested features[36] tests form three bands. Up to about
										// 0.000807, features[38] at about 0.3517 picks 0.0 or
										// 0.8421052631578947. The band (0.000807, 0.000909]
										// returns 0.0. Above 0.000909, features[97] and
										// features[31] give 1.0 or 0.0.
										if (features[36] <= 0.0009088212682399899) {
											if (features[36] <= 0.0008074073994066566) {
												if (features[38] <= 0.3517388701438904) {
													return 0.0;
												}
												else {
													return 0.8421052631578947;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											// The result is 1.0 unless features[97] exceeds 0.5
											// and features[31] is at most 0.5, which gives 0.0.
											if (features[97] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[31] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
							}
						}
						else {
							// Here features[24] exceeds about 0.5323. A features[6] of 0.5 or less
							// leads to a subtree of mostly 0.0/1.0 leaves driven by features[110],
							// features[47], features[112], features[92] and features[102]. A
							// larger features[6] leads to features[32] at about 0.4103.
							if (features[6] <= 0.5) {
								// With features[110] <= 0.5 and features[47] at or below -1154.5,
								// features[82] at 5000.0 picks 0.0 or 1.0. For a larger
								// features[47], the result is 0.9375 only when features[112],
								// features[92] and features[102] are all at most 0.5, and 0.0
								// otherwise. With features[110] above 0.5, features[78] at 11.5
								// gives 0.0 or 1.0.
								if (features[110] <= 0.5) {
									if (features[47] <= -1154.5) {
										if (features[82] <= 5000.0) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
									else {
										if (features[112] <= 0.5) {
											if (features[92] <= 0.5) {
												if (features[102] <= 0.5) {
													return 0.9375;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									if (features[78] <= 11.5) {
										return 0.0;
									}
									else {
										return 1.0;
									}
								}
							}
							else {
								// A features[32] at or below about 0.4103 leads to features[91]. A
								// larger features[32] leads to features[30] at about 0.6481.
								if (features[32] <= 0.41025640070438385) {
									if (features[91] <= 0.5) {
										// With features[91] <= 0.5, a small features[28] then uses
										// features[75] at 1.5, and a larger one uses features[30]
										// at about 0.8156. Example: features[28] = 0.1,
										// features[75] = 1 and features[32] = 0.35 return 1.0,
										// because 0.35 exceeds about 0.3021.
										if (features[28] <= 0.2678571492433548) {
											if (features[75] <= 1.5) {
												if (features[32] <= 0.3021254986524582) {
													return 0.39166666666666666;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[24] <= 0.5612500011920929) {
													return 0.0;
												}
												else {
													return 0.92;
												}
											}
										}
										else {
											if (features[30] <= 0.8156108558177948) {
												if (features[26] <= 0.4848484843969345) {
													return 0.03333333333333333;
												}
												else {
													return 0.6666666666666666;
												}
											}
											else {
												if (features[20] <= 30.5) {
													return 0.08333333333333333;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										// With features[91] above 0.5 and features[38] up to about
										// 0.2954, the result is 0.0 when features[26] is at most
										// about 0.1458. Otherwise features[70] gives
										// 0.7142857142857143 or 1.0. A larger features[38] gives
										// 0.0 or 1.0 by features[34] at about 0.5536.
										if (features[38] <= 0.2953699082136154) {
											if (features[26] <= 0.1458333358168602) {
												return 0.0;
											}
											else {
												if (features[70] <= 0.5) {
													return 0.7142857142857143;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[34] <= 0.5535683929920197) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									// For features[32] above about 0.4103 and features[30] at or
									// below about 0.6481, the result is 1.0 up to features[82] =
									// 9998.0 and 0.0 beyond. For a larger features[30],
									// 0.9230769230769231 needs features[26] above about 0.1703,
									// features[36] at or below about 0.0749 and features[16] at or
									// below 49.5. A small features[26] defers to features[98].
									if (features[30] <= 0.6481481492519379) {
										if (features[82] <= 9998.0) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
									else {
										if (features[26] <= 0.17027777433395386) {
											if (features[98] <= 0.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[36] <= 0.07486631162464619) {
												if (features[16] <= 49.5) {
													return 0.9230769230769231;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
									}
								}
							}
						}
					}
					else {
						// Here features[55] exceeds about 0.3167 and features[71] exceeds 0.5. A
						// features[89] of 0.5 or less leads to features[92]; a larger features[89]
						// leads to features[20] at -88.0.
						if (features[89] <= 0.5) {
							if (features[92] <= 0.5) {
								// With features[92] <= 0.5, a features[20] at or below -0.5 (for
								// example -3) takes a subtree of mostly 0.0/1.0 leaves. A
								// features[20] above -0.5, such as 0, goes to a subtree cut at
								// 22.5, so that side covers (-0.5, 22.5] and above 22.5.
								if (features[20] <= -0.5) {
									if (features[44] <= 0.5) {
										// With features[44] <= 0.5 and features[38] up to about
										// 0.00285, the result is 1.0 only if features[47] <=
										// -1177.0. A larger features[38] returns 1.0 unless
										// features[110] <= 0.5 and features[32] <= about 0.2183,
										// which returns 0.0.
										if (features[38] <= 0.0028502913773991168) {
											if (features[47] <= -1177.0) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[110] <= 0.5) {
												if (features[32] <= 0.2182539701461792) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										// With features[44] above 0.5 and features[75] at most
										// 1.5, features[38] at about 0.00182 gives 0.0 or 1.0.
										// With features[75] above 1.5, the result is 1.0 unless
										// features[74] <= 0.5 and features[66] > 0.5.
										if (features[75] <= 1.5) {
											if (features[38] <= 0.0018163810018450022) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[74] <= 0.5) {
												if (features[66] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									// The path holds features[20] > -0.5, so this first block
									// covers (-0.5, 22.5]. Inside it, features[18] at 100.0
									// chooses a features[30]/features[20] split or a
									// features[34]/features[63] split.
									if (features[20] <= 22.5) {
										if (features[18] <= 100.0) {
											if (features[30] <= 0.3452381044626236) {
												// features[20] > -0.5 is known here. With
												// features[30] at or below about 0.3452, a
												// features[20] in (-0.5, 1.5] returns
												// 0.3333333333333333 and one in (1.5, 22.5] returns
												// 0.9306930693069307. Example: features[20] = 1
												// gives 0.3333333333333333.
												if (features[20] <= 1.5) {
													return 0.3333333333333333;
												}
												else {
													return 0.9306930693069307;
												}
											}
											else {
												if (features[78] <= 14.5) {
													return 0.5656565656565656;
												}
												else {
													return 0.14285714285714285;
												}
											}
										}
										else {
											// For features[18] above 100.0, two features[34] tests
											// give three results. Up to about 0.000647 the value
											// is 0.796969696969697, and (0.000647, 0.000678] gives
											// 0.2. Larger values give 0.84375 or
											// 0.9439421338155516 by features[63] at 1.5.
											if (features[34] <= 0.0006776888039894402) {
												if (features[34] <= 0.0006469992222264409) {
													return 0.796969696969697;
												}
												else {
													return 0.2;
												}
											}
											else {
												if (features[63] <= 1.5) {
													return 0.84375;
												}
												else {
													return 0.9439421338155516;
												}
											}
										}
									}
									else {
										// For features[20] above 22.5, a small features[34] reads
										// features[24] and then features[78] or features[102]. A
										// features[34] above about 0.4012 returns 1.0 when
										// features[91] <= 0.5, and otherwise 0.9230769230769231 or
										// 0.0 by features[78] at 14.0.
										if (features[34] <= 0.40124256908893585) {
											if (features[24] <= 0.31414473056793213) {
												if (features[78] <= 18.5) {
													return 0.6215139442231076;
												}
												else {
													return 0.4166666666666667;
												}
											}
											else {
												if (features[102] <= 0.5) {
													return 0.776595744680851;
												}
												else {
													return 0.35714285714285715;
												}
											}
										}
										else {
											if (features[91] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[78] <= 14.0) {
													return 0.9230769230769231;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
							}
							else {
								// With features[92] above 0.5, features[38] at about 0.0131
								// separates a mixed-score subtree from one that mostly returns
								// 0.0. In that second subtree the exception needs features[38] <=
								// about 0.8509, features[32] <= about 0.8077 and features[78] <=
								// 26.0. It then gives 1.0 or 0.6666666666666666 by features[36] at
								// about 0.0375.
								if (features[38] <= 0.013116162270307541) {
									// For a small features[38] and a features[26] above about
									// 0.4254, the result is 1.0 only if features[78] > 7.5 and
									// features[60] <= 0.5.
									if (features[26] <= 0.4253968298435211) {
										// Up to features[78] = 16.5, features[38] is cut again at
										// about 0.00246 inside its known bound 0.0131. Above 16.5,
										// features[28] and features[26] decide, and a features[28]
										// above 0.775 gives 0.0.
										if (features[78] <= 16.5) {
											if (features[38] <= 0.002460076939314604) {
												if (features[36] <= 4.520833863352891e-05) {
													return 0.8484848484848485;
												}
												else {
													return 0.5027932960893855;
												}
											}
											else {
												if (features[34] <= 0.34398631751537323) {
													return 0.06451612903225806;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[28] <= 0.7750000059604645) {
												if (features[26] <= 0.22301587462425232) {
													return 0.28735632183908044;
												}
												else {
													return 0.8888888888888888;
												}
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[78] <= 7.5) {
											return 0.0;
										}
										else {
											if (features[60] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									if (features[38] <= 0.8508636951446533) {
										if (features[32] <= 0.8076923191547394) {
											if (features[78] <= 26.0) {
												if (features[36] <= 0.03751269821077585) {
													return 1.0;
												}
												else {
													return 0.6666666666666666;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										return 0.0;
									}
								}
							}
						}
						else {
							// The path has features[89] above 0.5. A features[20] at or below
							// -88.0 returns 0.0 or 1.0 by features[24] at about 0.1144. Otherwise
							// features[78] at 21.5 splits into a features[34]-driven subtree and a
							// features[40]/features[36] one.
							if (features[20] <= -88.0) {
								if (features[24] <= 0.11437908560037613) {
									return 0.0;
								}
								else {
									return 1.0;
								}
							}
							else {
								if (features[78] <= 21.5) {
									// With features[34] at or below about 0.3511 and features[6]
									// <= 0.5, two further features[34] cuts apply. Up to about
									// 0.00747, features[24] picks 0.12790697674418605 or 1.0. The
									// band (0.00747, 0.2944] returns 1.0 and (0.2944, 0.3511]
									// returns 0.0.
									if (features[34] <= 0.35106198489665985) {
										if (features[6] <= 0.5) {
											if (features[34] <= 0.00747130298987031) {
												if (features[24] <= 0.5227272808551788) {
													return 0.12790697674418605;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[34] <= 0.2943767160177231) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											// With features[6] above 0.5, a features[36] above
											// about 0.0161 returns 0.0. Below it, features[49] at
											// 1.75 chooses 0.4253731343283582 or
											// 0.6682027649769585.
											if (features[36] <= 0.016095349565148354) {
												if (features[49] <= 1.75) {
													return 0.4253731343283582;
												}
												else {
													return 0.6682027649769585;
												}
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										// For features[34] above about 0.3511, a features[30]
										// above about 0.2971 returns 0.0. Otherwise the result is
										// 1.0 unless features[32] exceeds about 0.1414 and
										// features[39] is at most 0.5.
										if (features[30] <= 0.2970588356256485) {
											if (features[32] <= 0.1413690485060215) {
												return 1.0;
											}
											else {
												if (features[39] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									// For features[78] above 21.5, a features[40] above 0.5
									// returns 1.0. Otherwise features[36] gives three bands. Up to
									// about 1.86e-05, features[49] at 5.5 picks 0.0 or
									// 0.6666666666666666. The band (1.86e-05, 3.73e-05] returns
									// 1.0, and above 3.73e-05 returns 0.0.
									if (features[40] <= 0.5) {
										if (features[36] <= 3.731269134732429e-05) {
											if (features[36] <= 1.855976188380737e-05) {
												if (features[49] <= 5.5) {
													return 0.0;
												}
												else {
													return 0.6666666666666666;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										return 1.0;
									}
								}
							}
						}
					}
				}
			}
			else {
				// Here features[59] exceeds 0.7083 and features[46] is at most 0.5. A features[34]
				// at or below about 0.00064 goes to features[63] at 1.5; a larger one goes to
				// features[18] at 5.5.
				if (features[34] <= 0.0006400016427505761) {
					if (features[63] <= 1.5) {
						// With features[63] <= 1.5, features[38] is split at about 0.00544. The
						// lower part then tests features[71] at 1.0, and the upper part bounds
						// features[38] again at about 0.2112.
						if (features[38] <= 0.005435154074802995) {
							if (features[71] <= 1.0) {
								// With features[71] <= 1.0, features[82] at 9961.5 separates a
								// subtree led by features[78] <= 3.5 from one led by features[18]
								// <= 99.5.
								if (features[82] <= 9961.5) {
									if (features[78] <= 3.5) {
										// Example with features[78] <= 3.5: features[18] = 50,
										// features[32] = 0.3 and features[25] = 1 return
										// 0.42483660130718953. A features[32] above 0.625 returns
										// 1.0 whatever features[25] holds.
										if (features[18] <= 100.0) {
											if (features[32] <= 0.625) {
												if (features[25] <= 0.5) {
													return 0.18421052631578946;
												}
												else {
													return 0.42483660130718953;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											// For features[18] above 100.0 and features[26] up to
											// about 0.2917, the result is 0.8136363636363636 when
											// features[75] <= 2.5 and 0.0 otherwise. A larger
											// features[26] gives 1.0 or 0.0 by features[43].
											if (features[26] <= 0.2916666716337204) {
												if (features[75] <= 2.5) {
													return 0.8136363636363636;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[43] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										// With features[78] above 3.5 and features[42] <= 0.5, the
										// result is 1.0 when features[47] <= -1152.5 or
										// features[65] <= -0.5, and 0.3267663043478261 otherwise.
										// With features[42] above 0.5, a features[34] in
										// (0.000308, 0.00064] gives 0.0.
										if (features[42] <= 0.5) {
											if (features[47] <= -1152.5) {
												return 1.0;
											}
											else {
												if (features[65] <= -0.5) {
													return 1.0;
												}
												else {
													return 0.3267663043478261;
												}
											}
										}
										else {
											if (features[34] <= 0.0003075396816711873) {
												if (features[18] <= 5.5) {
													return 0.6428571428571429;
												}
												else {
													return 0.9166666666666666;
												}
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									// For features[82] above 9961.5, the side with features[18] <=
									// 99.5 cuts features[78] at 5.5. Below that, when features[34]
									// is at most about 8.65e-05, features[78] is cut again at 4.5.
									// Example: features[78] = 4 gives 0.7241379310344828 and
									// features[78] = 5 gives 0.22580645161290322.
									if (features[18] <= 99.5) {
										if (features[78] <= 5.5) {
											if (features[34] <= 8.65104484546464e-05) {
												if (features[78] <= 4.5) {
													return 0.7241379310344828;
												}
												else {
													return 0.22580645161290322;
												}
											}
											else {
												if (features[70] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.075;
												}
											}
										}
										else {
											// For features[78] above 5.5, a features[108] of 0.5
											// or less returns 1.0. Otherwise features[32] at about
											// 0.0488 picks 0.7051282051282052 or
											// 0.9473684210526315.
											if (features[108] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[32] <= 0.04880952462553978) {
													return 0.7051282051282052;
												}
												else {
													return 0.9473684210526315;
												}
											}
										}
									}
									else {
										// For features[18] above 99.5 and a small features[36],
										// features[82] (known > 9961.5) is cut at 9988.0 and
										// 9992.5. The band (9961.5, 9988.0] returns 0.86 and
										// (9988.0, 9992.5] returns 0.47368421052631576. Above
										// 9992.5, features[32] decides.
										if (features[36] <= 0.000459751914604567) {
											if (features[82] <= 9992.5) {
												if (features[82] <= 9988.0) {
													return 0.86;
												}
												else {
													return 0.47368421052631576;
												}
											}
											else {
												if (features[32] <= 0.2916666716337204) {
													return 0.9629629629629629;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											// For a larger features[36], a features[26] above
											// 0.225 returns 1.0. At or below 0.225, features[38]
											// at about 4.74e-05 picks 0.5 or 0.0.
											if (features[26] <= 0.22500000149011612) {
												if (features[38] <= 4.7374006044265116e-05) {
													return 0.5;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
							}
							else {
								// Here features[71] exceeds 1.0. On the upper side of features[24]
								// (above about 0.2917), the result is 0.0 whenever features[19] or
								// features[40] exceeds 0.5.
								if (features[24] <= 0.2916666716337204) {
									// A features[38] up to about 7.44e-06 leads to features[20],
									// features[18] and features[26]. The band (7.44e-06, 1.14e-05]
									// leads to features[97] and features[34]. Above 1.14e-05 the
									// walk goes to features[82] at 9990.5.
									if (features[38] <= 7.438320608343929e-06) {
										// A features[20] at or below -23.5 returns 0.0. Otherwise
										// features[18] at 0.5 and then features[26] pick one of
										// four leaves. Example: features[18] = 0 and features[26]
										// = 0.02 give 0.23529411764705882.
										if (features[20] <= -23.5) {
											return 0.0;
										}
										else {
											if (features[18] <= 0.5) {
												if (features[26] <= 0.03181818313896656) {
													return 0.23529411764705882;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[26] <= 0.07500000298023224) {
													return 0.8481481481481481;
												}
												else {
													return 0.4166666666666667;
												}
											}
										}
									}
									else {
										// In the band (7.44e-06, 1.14e-05], the result is 1.0 only
										// when features[97] > 0.5 and features[34] <= about
										// 0.000103.
										if (features[38] <= 1.141494385592523e-05) {
											if (features[97] <= 0.5) {
												return 0.0;
											}
											else {
												if (features[34] <= 0.00010292292063240893) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[82] <= 9990.5) {
												if (features[16] <= 49.0) {
													return 0.6069364161849711;
												}
												else {
													return 0.2857142857142857;
												}
											}
											else {
												if (features[20] <= 54.5) {
													return 1.0;
												}
												else {
													return 0.75;
												}
											}
										}
									}
								}
								else {
									// For features[24] above about 0.2917, with features[19] and
									// features[40] both at most 0.5, features[26] decides. Up to
									// about 0.5278, features[32] at 0.9375 gives 1.0 or 0.9. The
									// band (0.5278, 0.6111] gives 0.0, and above 0.6111 the result
									// is 1.0.
									if (features[19] <= 0.5) {
										if (features[40] <= 0.5) {
											if (features[26] <= 0.5277777910232544) {
												if (features[32] <= 0.9375) {
													return 1.0;
												}
												else {
													return 0.9;
												}
											}
											else {
												if (features[26] <= 0.6111111342906952) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										return 0.0;
									}
								}
							}
						}
						else {
							// Here features[38] exceeds about 0.00544 and features[63] is at most
							// 1.5. Up to about 0.2112 a features[102]-led subtree decides; above
							// it, any 1.0 needs features[78] <= 10.5.
							if (features[38] <= 0.21124059706926346) {
								if (features[102] <= 0.5) {
									// With features[102] <= 0.5 and features[82] at or below
									// 9973.5, features[68] <= 0.5 gives 0.9634146341463414 only
									// for features[38] <= about 0.1975 and features[82] <= 9971.5.
									// A features[82] in (9971.5, 9973.5] returns 0.0.
									if (features[82] <= 9973.5) {
										if (features[68] <= 0.5) {
											if (features[38] <= 0.19752148538827896) {
												if (features[82] <= 9971.5) {
													return 0.9634146341463414;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											// With features[68] above 0.5, a features[36] above
											// about 0.00164 returns 0.0. Below it, a second cut at
											// about 8.01e-05 picks 0.656934306569343 or
											// 0.8936170212765957.
											if (features[36] <= 0.001640969276195392) {
												if (features[36] <= 8.013027763809077e-05) {
													return 0.656934306569343;
												}
												else {
													return 0.8936170212765957;
												}
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										// For features[82] above 9973.5 and features[32] up to
										// about 0.1056, features[38] is cut at about 0.00653 and
										// 0.1345. A larger features[32] returns 1.0 only for
										// features[82] in (9984.5, 9998.5] and 0.0 otherwise.
										// Example: features[82] = 9990 returns 1.0.
										if (features[32] <= 0.10555555671453476) {
											if (features[38] <= 0.006531808292493224) {
												if (features[25] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[38] <= 0.1345139443874359) {
													return 0.989010989010989;
												}
												else {
													return 0.8888888888888888;
												}
											}
										}
										else {
											if (features[82] <= 9984.5) {
												return 0.0;
											}
											else {
												if (features[82] <= 9998.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
								else {
									// Reached only with features[102] above 0.5. A features[74] of
									// 0.5 or less returns 0.0; a larger one returns 1.0.
									if (features[74] <= 0.5) {
										return 0.0;
									}
									else {
										return 1.0;
									}
								}
							}
							else {
								// For features[38] above about 0.2112, the result is 0.0 when
								// features[78] exceeds 10.5 or features[38] exceeds about 0.9343.
								if (features[78] <= 10.5) {
									if (features[38] <= 0.9342931509017944) {
										// Inside (0.2112, 0.9343] with features[89] <= 0.5, a
										// features[72] of 0.5 or less gives 1.0, and otherwise
										// features[26] at about 0.1389 decides. With features[89]
										// above 0.5, a features[38] in (0.5836, 0.5947] gives 0.0
										// and the rest of the band gives 1.0.
										if (features[89] <= 0.5) {
											if (features[72] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[26] <= 0.1388888917863369) {
													return 0.9537037037037037;
												}
												else {
													return 0.5;
												}
											}
										}
										else {
											if (features[38] <= 0.5835800170898438) {
												return 1.0;
											}
											else {
												if (features[38] <= 0.5946699976921082) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										return 0.0;
									}
								}
								else {
									return 0.0;
								}
							}
						}
					}
					else {
						// Here features[34] is at most about 0.00064 and features[63] exceeds 1.5.
						// features[18] is split at 5.5, and the lower side then tests features[47]
						// at -513.5.
						if (features[18] <= 5.5) {
							if (features[47] <= -513.5) {
								// In the features[47] <= -513.5 branch, features[51] at 4.5 and
								// then features[32] at about 0.0598 split the walk. With a small
								// features[32], features[75] at 2.5 picks a
								// features[78]/features[16]/features[43] subtree or a
								// features[18]/features[26] subtree.
								if (features[51] <= 4.5) {
									if (features[32] <= 0.05982142873108387) {
										if (features[75] <= 2.5) {
											// Example: features[75] = 2, features[78] = 3 and
											// features[16] = 0 return 0.8493975903614458;
											// features[16] = 1 returns 0.3333333333333333.
											if (features[78] <= 3.5) {
												if (features[16] <= 0.5) {
													return 0.8493975903614458;
												}
												else {
													return 0.3333333333333333;
												}
											}
											else {
												if (features[43] <= 0.5) {
													return 0.9090909090909091;
												}
												else {
													return 0.562874251497006;
												}
											}
										}
										else {
											// features[18] <= 5.5 and features[75] > 2.5 are known
											// here. A features[18] up to 2.5 is split by
											// features[78] at 3.5; the band (2.5, 5.5] is split by
											// features[26] at about 0.0345.
											if (features[18] <= 2.5) {
												if (features[78] <= 3.5) {
													return 0.2926829268292683;
												}
												else {
													return 0.75;
												}
											}
											else {
												if (features[26] <= 0.03452381119132042) {
													return 0.8578595317725752;
												}
												else {
													return 0.6;
												}
											}
										}
									}
									else {
										// For features[32] above about 0.0598 with features[29] <=
										// 0.5, the cut is features[82] at 9998.5; above that,
										// features[26] at 0.5 gives 1.0 or 0.0. With features[29]
										// above 0.5, features[66] decides between a features[24]
										// cut and a features[38] cut.
										if (features[29] <= 0.5) {
											if (features[82] <= 9998.5) {
												if (features[26] <= 0.03333333507180214) {
													return 0.7428571428571429;
												}
												else {
													return 0.9662921348314607;
												}
											}
											else {
												if (features[26] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[66] <= 0.5) {
												if (features[24] <= 0.5833333432674408) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[38] <= 2.8505755835794844e-05) {
													return 0.36818181818181817;
												}
												else {
													return 0.5431034482758621;
												}
											}
										}
									}
								}
								else {
									// For features[51] above 4.5, features[18] is cut at 2.5
									// within its known bound 5.5, so the else covers (2.5, 5.5].
									if (features[18] <= 2.5) {
										// features[38] is split at about 0.00053. The small side
										// tests features[71] at 1.5 and then features[41] or
										// features[99]. The large side tests features[78] at 5.5
										// and then features[34] or features[36].
										if (features[38] <= 0.000530049204826355) {
											if (features[71] <= 1.5) {
												if (features[41] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.6535626535626535;
												}
											}
											else {
												if (features[99] <= 0.5) {
													return 0.9236641221374046;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[78] <= 5.5) {
												if (features[34] <= 6.19578713667579e-05) {
													return 0.55;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[36] <= 0.0027164971688762307) {
													return 0.9863013698630136;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										// For features[18] in (2.5, 5.5] and features[24] up to
										// about 0.1833, a features[20] at or below -20.0 returns
										// 0.0. Otherwise features[34] at about 0.000533 gives
										// 0.9889624724061811 or 0.75. A larger features[24]
										// returns 0.0 when features[43] is at most 0.5.
										if (features[24] <= 0.18333333730697632) {
											if (features[20] <= -20.0) {
												return 0.0;
											}
											else {
												if (features[34] <= 0.00053315085824579) {
													return 0.9889624724061811;
												}
												else {
													return 0.75;
												}
											}
										}
										else {
											if (features[43] <= 0.5) {
												return 0.0;
											}
											else {
												if (features[90] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.5714285714285714;
												}
											}
										}
									}
								}
							}
							else {
								// For features[47] above -513.5, a features[38] above about
								// 0.00662 returns 1.0 outright. Below that, features[78] at 8.5
								// and 16.5 forms three bands. Up to 8.5, features[65] drives the
								// result; (8.5, 16.5] depends on features[28] and features[30];
								// above 16.5 the result is 1.0.
								if (features[38] <= 0.006619421299546957) {
									if (features[78] <= 8.5) {
										// A features[65] above 0.5 returns 1.0. Otherwise
										// features[82] is cut at 9997.0. Up to that cut,
										// features[1] gives 0.09821428571428571 or 0.325; above
										// it, features[34] at about 5.23e-05 gives 1.0 or 0.0.
										if (features[65] <= 0.5) {
											if (features[82] <= 9997.0) {
												if (features[1] <= 0.5) {
													return 0.09821428571428571;
												}
												else {
													return 0.325;
												}
											}
											else {
												if (features[34] <= 5.228325790085364e-05) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											return 1.0;
										}
									}
									else {
										if (features[78] <= 16.5) {
											if (features[28] <= 0.1666666716337204) {
												if (features[30] <= 0.04545454680919647) {
													return 0.35714285714285715;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											return 1.0;
										}
									}
								}
								else {
									return 1.0;
								}
							}
						}
						else {
							// Here features[18] exceeds 5.5, with features[34] at most about
							// 0.00064 and features[63] above 1.5. A features[96] of 0.5 or less
							// leads to a features[53] split; a larger features[96] leads to a
							// small subtree of 0.0, 0.5 and 1.0 leaves.
							if (features[96] <= 0.5) {
								if (features[53] <= 2.5) {
									// With features[53] <= 2.5, features[38] is split at about
									// 0.00739. The lower side uses features[16] at 96.5, then
									// features[18] or features[78]. On the upper side, a
									// features[38] above about 0.9343 returns 0.0.
									if (features[38] <= 0.00738803087733686) {
										if (features[16] <= 96.5) {
											// Example: features[16] = 10, features[18] = 50 and
											// features[78] = 5 return 0.8939779474130619;
											// features[78] = 8 returns 0.7644230769230769.
											if (features[18] <= 101.5) {
												if (features[78] <= 7.5) {
													return 0.8939779474130619;
												}
												else {
													return 0.7644230769230769;
												}
											}
											else {
												if (features[78] <= 4.5) {
													return 0.6119402985074627;
												}
												else {
													return 0.8535825545171339;
												}
											}
										}
										else {
											// For features[16] above 96.5, features[78] at 8.5
											// chooses between two tests. features[71] at 1.0 gives
											// 0.5517241379310345 or 0.8947368421052632;
											// features[20] at 6.0 gives 1.0 or
											// 0.13043478260869565.
											if (features[78] <= 8.5) {
												if (features[71] <= 1.0) {
													return 0.5517241379310345;
												}
												else {
													return 0.8947368421052632;
												}
											}
											else {
												if (features[20] <= 6.0) {
													return 1.0;
												}
												else {
													return 0.13043478260869565;
												}
											}
										}
									}
									else {
										if (features[38] <= 0.9342640340328217) {
											if (features[78] <= 6.5) {
												if (features[89] <= 0.5) {
													return 0.9762773722627737;
												}
												else {
													return 0.8648648648648649;
												}
											}
											else {
												if (features[18] <= 101.5) {
													return 1.0;
												}
												else {
													return 0.821917808219178;
												}
											}
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									// For features[53] above 2.5 with features[86] <= 0.5, the
									// result is 1.0 only with features[61] <= 1.5 and features[29]
									// > 0.5. With features[86] above 0.5, features[5] decides, and
									// features[53] is cut again at 3.5, so that part sees (2.5,
									// 3.5] and values above 3.5.
									if (features[86] <= 0.5) {
										if (features[61] <= 1.5) {
											if (features[29] <= 0.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										if (features[5] <= 0.5) {
											if (features[53] <= 3.5) {
												if (features[78] <= 8.5) {
													return 0.8678955453149002;
												}
												else {
													return 0.6140350877192983;
												}
											}
											else {
												if (features[20] <= 18.5) {
													return 0.9725158562367865;
												}
												else {
													return 0.9193954659949622;
												}
											}
										}
										else {
											// With features[5] above 0.5 and features[78] up to
											// 7.5, features[36] at about 0.00625 gives
											// 0.9891857506361323 or 0.625. A larger features[78]
											// uses features[38] at about 3.48e-05, giving
											// 0.6612903225806451 or 1.0.
											if (features[78] <= 7.5) {
												if (features[36] <= 0.006250244099646807) {
													return 0.9891857506361323;
												}
												else {
													return 0.625;
												}
											}
											else {
												if (features[38] <= 3.477100472082384e-05) {
													return 0.6612903225806451;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
							}
							else {
								// With features[96] above 0.5 and features[38] above about 0.0005,
								// features[23] gives 0.0 or 1.0. Below that features[38] value, a
								// non-zero result needs features[78] <= 6.5 and features[26] <=
								// about 0.0556, and features[63] at 2.5 then picks 0.5 or 1.0.
								if (features[38] <= 0.0005008604202885181) {
									if (features[78] <= 6.5) {
										if (features[26] <= 0.0555555559694767) {
											if (features[63] <= 2.5) {
												return 0.5;
											}
											else {
												return 1.0;
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										return 0.0;
									}
								}
								else {
									if (features[23] <= 0.5) {
										return 0.0;
									}
									else {
										return 1.0;
									}
								}
							}
						}
					}
				}
				else {
					// Here features[34] exceeds about 0.00064 and features[59] exceeds 0.7083.
					// features[18] is split at 5.5. The lower side tests features[63] at 4.5, and
					// the upper side tests features[108].
					if (features[18] <= 5.5) {
						if (features[63] <= 4.5) {
							// With features[63] <= 4.5, features[78] is split at 4.5. The lower
							// side branches on features[89]; the upper side on a second
							// features[78] cut at 5.5.
							if (features[78] <= 4.5) {
								if (features[89] <= 0.5) {
									// Nested features[38] tests form three bands. Up to about
									// 0.000407 the walk goes to features[47] at -1052.5 and then
									// features[34]. The band (0.000407, 0.000436] returns 0.0.
									// Above 0.000436, features[91], features[16], features[47] or
									// features[38] decide. Example: features[38] = 0.00042 returns
									// 0.0.
									if (features[38] <= 0.000436472226283513) {
										if (features[38] <= 0.0004067371628480032) {
											// features[34] > 0.00064 is known here. With
											// features[47] <= -1052.5, features[34] at about
											// 0.00207 picks 0.5862068965517241 or
											// 0.9137931034482759. Otherwise features[34] at about
											// 0.029 picks 0.0 or 1.0.
											if (features[47] <= -1052.5) {
												if (features[34] <= 0.0020653678802773356) {
													return 0.5862068965517241;
												}
												else {
													return 0.9137931034482759;
												}
											}
											else {
												if (features[34] <= 0.02896914165467024) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										// A features[91] above 0.5 returns 0.0. Otherwise a
										// features[16] up to 1.5 is decided by features[47] at
										// -526.0. A larger features[16] gives 1.0 up to
										// features[38] about 0.6488 and 0.0 beyond.
										if (features[91] <= 0.5) {
											if (features[16] <= 1.5) {
												if (features[47] <= -526.0) {
													return 0.9648033126293996;
												}
												else {
													return 0.7692307692307693;
												}
											}
											else {
												if (features[38] <= 0.6487772315740585) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									// With features[89] above 0.5, a features[16] above 0.5
									// returns 0.0. Otherwise the result is 1.0 unless features[38]
									// <= about 0.0353 and features[63] > 2.0, which returns 0.0.
									if (features[16] <= 0.5) {
										if (features[38] <= 0.035314784036017954) {
											if (features[63] <= 2.0) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
										else {
											return 1.0;
										}
									}
									else {
										return 0.0;
									}
								}
							}
							else {
								if (features[78] <= 5.5) {
									if (features[18] <= 2.5) {
										if (features[22] <= 0.5) {
											return 1.0;
										}
										else {
											if (features[30] <= 0.10000000149011612) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[82] <= 9891.0) {
											if (features[38] <= 0.2514461725950241) {
												if (features[38] <= 0.22703740745782852) {
													return 0.5533230293663061;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[38] <= 0.32265038788318634) {
													return 0.972972972972973;
												}
												else {
													return 0.6842105263157895;
												}
											}
										}
										else {
											if (features[36] <= 0.0003697252250276506) {
												if (features[38] <= 0.012918607331812382) {
													return 1.0;
												}
												else {
													return 0.125;
												}
											}
											else {
												if (features[82] <= 9995.5) {
													return 0.9576271186440678;
												}
												else {
													return 0.7142857142857143;
												}
											}
										}
									}
								}
								else {
									if (features[14] <= 0.5) {
										if (features[47] <= -526.0) {
											if (features[32] <= 0.2361111119389534) {
												if (features[18] <= 0.5) {
													return 0.9117647058823529;
												}
												else {
													return 0.9906832298136646;
												}
											}
											else {
												if (features[38] <= 8.229944796767086e-05) {
													return 1.0;
												}
												else {
													return 0.5384615384615384;
												}
											}
										}
										else {
											if (features[34] <= 0.16200677305459976) {
												if (features[25] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										return 0.0;
									}
								}
							}
						}
						else {
							if (features[24] <= 0.8708333373069763) {
								if (features[36] <= 4.308366806071717e-05) {
									if (features[47] <= -1127.5) {
										return 1.0;
									}
									else {
										if (features[42] <= 0.5) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									if (features[98] <= 0.5) {
										if (features[18] <= 0.5) {
											if (features[34] <= 0.0017033700714819133) {
												if (features[39] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[34] <= 0.01756154280155897) {
													return 0.9444444444444444;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											return 1.0;
										}
									}
									else {
										return 0.0;
									}
								}
							}
							else {
								if (features[22] <= 0.25) {
									if (features[78] <= 5.5) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
								else {
									if (features[16] <= 1.5) {
										if (features[36] <= 0.42032579332590103) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
									else {
										return 0.0;
									}
								}
							}
						}
					}
					else {
						if (features[108] <= 0.5) {
							if (features[34] <= 0.02522034663707018) {
								if (features[75] <= 2.5) {
									if (features[20] <= 8.5) {
										if (features[20] <= -0.5) {
											if (features[36] <= 0.0008765360980760306) {
												if (features[38] <= 0.0004718400232377462) {
													return 0.95;
												}
												else {
													return 0.4444444444444444;
												}
											}
											else {
												if (features[88] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[36] <= 0.0007390522223431617) {
												if (features[111] <= 0.5) {
													return 0.985;
												}
												else {
													return 0.7857142857142857;
												}
											}
											else {
												if (features[32] <= 0.6833333373069763) {
													return 0.866779089376054;
												}
												else {
													return 0.49122807017543857;
												}
											}
										}
									}
									else {
										if (features[38] <= 0.016865849494934082) {
											if (features[75] <= 1.5) {
												if (features[18] <= 53.0) {
													return 1.0;
												}
												else {
													return 0.5471698113207547;
												}
											}
											else {
												if (features[38] <= 0.0001767647554515861) {
													return 0.8520710059171598;
												}
												else {
													return 0.6653386454183267;
												}
											}
										}
										else {
											if (features[94] <= 0.5) {
												if (features[20] <= 77.0) {
													return 0.7714285714285715;
												}
												else {
													return 0.9805825242718447;
												}
											}
											else {
												if (features[78] <= 3.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
								else {
									if (features[47] <= -1062.5) {
										if (features[36] <= 0.06114138104021549) {
											if (features[32] <= 0.6833333373069763) {
												if (features[36] <= 0.0016634839121252298) {
													return 0.9177750906892382;
												}
												else {
													return 0.9682203389830508;
												}
											}
											else {
												if (features[82] <= 9998.5) {
													return 0.8636363636363636;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[36] <= 0.07130081951618195) {
												if (features[36] <= 0.06607736274600029) {
													return 0.8;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[18] <= 100.0) {
													return 0.375;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[36] <= 0.00023392101138597354) {
											if (features[8] <= 0.5) {
												if (features[49] <= 2.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[78] <= 3.5) {
												return 0.0;
											}
											else {
												if (features[89] <= 0.5) {
													return 0.86;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
							}
							else {
								if (features[36] <= 1.544222868687939e-05) {
									if (features[82] <= 2364.5) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
								else {
									if (features[103] <= 0.5) {
										if (features[34] <= 0.20380975306034088) {
											if (features[38] <= 0.8032500147819519) {
												if (features[34] <= 0.19702506810426712) {
													return 0.9267045454545455;
												}
												else {
													return 0.6833333333333333;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[86] <= 0.5) {
												if (features[20] <= 15.0) {
													return 0.0;
												}
												else {
													return 0.8125;
												}
											}
											else {
												if (features[36] <= 0.067839115858078) {
													return 0.9781950333131435;
												}
												else {
													return 0.9046052631578947;
												}
											}
										}
									}
									else {
										if (features[34] <= 0.16613327711820602) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
								}
							}
						}
						else {
							if (features[53] <= 1.5) {
								if (features[34] <= 0.01741897687315941) {
									if (features[38] <= 0.13021442294120789) {
										if (features[38] <= 0.12561780959367752) {
											if (features[78] <= 5.5) {
												if (features[18] <= 53.5) {
													return 0.6466666666666666;
												}
												else {
													return 0.8777777777777778;
												}
											}
											else {
												if (features[42] <= 0.5) {
													return 0.912751677852349;
												}
												else {
													return 0.47619047619047616;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										if (features[36] <= 0.06438585557043552) {
											if (features[38] <= 0.8301540613174438) {
												return 1.0;
											}
											else {
												if (features[38] <= 0.8486006855964661) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[36] <= 0.07966625690460205) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									if (features[18] <= 6.5) {
										if (features[82] <= 9998.5) {
											if (features[36] <= 0.0011142625007778406) {
												if (features[36] <= 0.0009985841170419008) {
													return 0.8918918918918919;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[38] <= 0.0021617228630930185) {
													return 0.75;
												}
												else {
													return 0.9707317073170731;
												}
											}
										}
										else {
											if (features[34] <= 0.08113391324877739) {
												if (features[38] <= 0.1665651574730873) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[36] <= 0.00348802434746176) {
													return 0.0;
												}
												else {
													return 0.7368421052631579;
												}
											}
										}
									}
									else {
										if (features[78] <= 10.0) {
											if (features[78] <= 4.5) {
												return 1.0;
											}
											else {
												if (features[20] <= 67.0) {
													return 0.25;
												}
												else {
													return 0.9554455445544554;
												}
											}
										}
										else {
											return 0.0;
										}
									}
								}
							}
							else {
								if (features[47] <= -465.0) {
									if (features[20] <= 656.0) {
										if (features[78] <= 3.5) {
											return 0.0;
										}
										else {
											if (features[20] <= 235.0) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[18] <= 102.5) {
											if (features[38] <= 0.0027462102007120848) {
												if (features[38] <= 0.002727159997448325) {
													return 0.9679098005203816;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[26] <= 0.32500000298023224) {
													return 0.9878917378917379;
												}
												else {
													return 0.94375;
												}
											}
										}
										else {
											if (features[30] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									if (features[82] <= 4999.0) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
							}
						}
					}
				}
			}
		}
		else {
			if (features[38] <= 0.06615684926509857) {
				if (features[46] <= 2.5) {
					if (features[34] <= 9.2560556367971e-05) {
						if (features[42] <= 0.5) {
							if (features[38] <= 0.0004923725791741163) {
								if (features[28] <= 0.6458333432674408) {
									if (features[111] <= 0.5) {
										if (features[59] <= 0.612500011920929) {
											if (features[44] <= 0.5) {
												if (features[30] <= 0.9666666686534882) {
													return 0.017154607933329725;
												}
												else {
													return 0.8571428571428571;
												}
											}
											else {
												if (features[2] <= 0.5) {
													return 0.19658119658119658;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[82] <= 9997.5) {
												if (features[18] <= 6.5) {
													return 0.046299093655589124;
												}
												else {
													return 0.1303472571716155;
												}
											}
											else {
												if (features[18] <= 4.5) {
													return 0.7868852459016393;
												}
												else {
													return 0.21428571428571427;
												}
											}
										}
									}
									else {
										if (features[55] <= 0.36666667461395264) {
											if (features[78] <= 39.0) {
												if (features[95] <= 0.5) {
													return 0.10283687943262411;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[76] <= 0.002970297122374177) {
													return 0.0;
												}
												else {
													return 0.8333333333333334;
												}
											}
										}
										else {
											if (features[6] <= 0.5) {
												if (features[103] <= 0.5) {
													return 0.11290322580645161;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[75] <= 2.5) {
													return 0.2727272727272727;
												}
												else {
													return 0.6835443037974683;
												}
											}
										}
									}
								}
								else {
									if (features[24] <= 0.6449579894542694) {
										if (features[59] <= 0.5833333432674408) {
											if (features[30] <= 0.6754386126995087) {
												if (features[30] <= 0.649122804403305) {
													return 0.05263157894736842;
												}
												else {
													return 0.9;
												}
											}
											else {
												if (features[95] <= 0.5) {
													return 0.024096385542168676;
												}
												else {
													return 0.6666666666666666;
												}
											}
										}
										else {
											if (features[16] <= 50.5) {
												if (features[18] <= -2.0) {
													return 0.5217391304347826;
												}
												else {
													return 0.16279069767441862;
												}
											}
											else {
												if (features[76] <= 0.030578899197280407) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[115] <= 0.5) {
											if (features[55] <= 0.8333333432674408) {
												if (features[117] <= 0.5) {
													return 0.07407407407407407;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[26] <= 0.35144928097724915) {
												if (features[78] <= 6.5) {
													return 0.375;
												}
												else {
													return 0.7746478873239436;
												}
											}
											else {
												if (features[76] <= 0.4166666716337204) {
													return 0.21428571428571427;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
							}
							else {
								if (features[47] <= -1051.5) {
									if (features[38] <= 0.01646929234266281) {
										if (features[82] <= 9996.5) {
											if (features[78] <= 7.5) {
												if (features[78] <= 5.5) {
													return 0.1406926406926407;
												}
												else {
													return 0.3157894736842105;
												}
											}
											else {
												if (features[38] <= 0.0007515934703405946) {
													return 0.2753623188405797;
												}
												else {
													return 0.07894736842105263;
												}
											}
										}
										else {
											if (features[32] <= 0.0357142873108387) {
												if (features[63] <= 4.0) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[24] <= 0.07500000298023224) {
											if (features[76] <= 0.06904762238264084) {
												if (features[38] <= 0.017624626867473125) {
													return 0.8333333333333334;
												}
												else {
													return 0.2777777777777778;
												}
											}
											else {
												if (features[89] <= 0.5) {
													return 0.6875;
												}
												else {
													return 0.1111111111111111;
												}
											}
										}
										else {
											if (features[28] <= 0.2916666716337204) {
												return 0.0;
											}
											else {
												if (features[38] <= 0.024424348957836628) {
													return 0.3333333333333333;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
								else {
									if (features[30] <= 0.5166666805744171) {
										if (features[0] <= 0.5) {
											if (features[11] <= 0.5) {
												if (features[46] <= 1.5) {
													return 0.1245674740484429;
												}
												else {
													return 0.023255813953488372;
												}
											}
											else {
												if (features[76] <= 0.0038797613233327866) {
													return 0.00980392156862745;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											return 1.0;
										}
									}
									else {
										if (features[78] <= 9.0) {
											if (features[78] <= 2.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[32] <= 0.5192307829856873) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
							}
						}
						else {
							if (features[47] <= -1050.5) {
								if (features[16] <= 48.0) {
									if (features[45] <= 0.5) {
										if (features[0] <= 0.5) {
											if (features[76] <= 0.011985815595835447) {
												if (features[20] <= 1.5) {
													return 1.0;
												}
												else {
													return 0.1;
												}
											}
											else {
												if (features[51] <= 5.5) {
													return 0.8507462686567164;
												}
												else {
													return 0.5;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										if (features[47] <= -1152.5) {
											if (features[28] <= 0.2916666716337204) {
												if (features[75] <= 10.5) {
													return 0.0;
												}
												else {
													return 0.3333333333333333;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[34] <= 1.6983686691673938e-05) {
												if (features[59] <= 0.5833333432674408) {
													return 0.36893203883495146;
												}
												else {
													return 0.5714285714285714;
												}
											}
											else {
												if (features[30] <= 0.761904776096344) {
													return 0.11904761904761904;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
								else {
									if (features[38] <= 0.010012451093643904) {
										if (features[97] <= 0.5) {
											if (features[91] <= 0.5) {
												return 0.0;
											}
											else {
												if (features[23] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.75;
												}
											}
										}
										else {
											if (features[78] <= 6.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										return 1.0;
									}
								}
							}
							else {
								if (features[53] <= 0.5) {
									if (features[111] <= 0.5) {
										if (features[78] <= 8.5) {
											if (features[78] <= 6.5) {
												if (features[76] <= 0.5833333432674408) {
													return 0.08;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[6] <= 0.5) {
													return 0.9166666666666666;
												}
												else {
													return 0.2;
												}
											}
										}
										else {
											if (features[76] <= 0.3333333358168602) {
												if (features[78] <= 16.5) {
													return 0.0;
												}
												else {
													return 0.3333333333333333;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[82] <= 9854.5) {
											return 1.0;
										}
										else {
											if (features[18] <= 52.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									if (features[34] <= 6.788711834815331e-05) {
										if (features[74] <= 0.5) {
											if (features[49] <= 0.25) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[78] <= 13.5) {
												return 0.0;
											}
											else {
												if (features[78] <= 14.5) {
													return 0.3333333333333333;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										if (features[76] <= 0.36666667461395264) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
							}
						}
					}
					else {
						if (features[59] <= 0.875) {
							if (features[2] <= 0.5) {
								if (features[38] <= 2.5046463179023704e-06) {
									if (features[76] <= 0.16025641560554504) {
										if (features[76] <= 0.0019120528595522046) {
											if (features[28] <= 0.75) {
												if (features[7] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.3333333333333333;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[26] <= 0.06155303120613098) {
												if (features[67] <= 2.5) {
													return 0.1372719374456994;
												}
												else {
													return 0.5882352941176471;
												}
											}
											else {
												if (features[18] <= 100.0) {
													return 0.13333333333333333;
												}
												else {
													return 0.3217391304347826;
												}
											}
										}
									}
									else {
										if (features[36] <= 6.732151450705715e-05) {
											if (features[40] <= 0.5) {
												if (features[5] <= 0.5) {
													return 0.0196078431372549;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[32] <= 0.0555555559694767) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[36] <= 0.0001754398108460009) {
												if (features[20] <= 26.5) {
													return 0.27586206896551724;
												}
												else {
													return 0.6224489795918368;
												}
											}
											else {
												if (features[34] <= 0.11953664571046829) {
													return 0.24362606232294617;
												}
												else {
													return 0.5471698113207547;
												}
											}
										}
									}
								}
								else {
									if (features[30] <= 0.8660714328289032) {
										if (features[42] <= 0.5) {
											if (features[34] <= 0.055316194891929626) {
												if (features[91] <= 0.5) {
													return 0.059006211180124224;
												}
												else {
													return 0.16666666666666666;
												}
											}
											else {
												if (features[59] <= 0.2916666716337204) {
													return 0.11513157894736842;
												}
												else {
													return 0.3412698412698413;
												}
											}
										}
										else {
											if (features[32] <= 0.48076923191547394) {
												if (features[72] <= 0.5) {
													return 0.1462882096069869;
												}
												else {
													return 0.4883720930232558;
												}
											}
											else {
												if (features[34] <= 0.0007410149846691638) {
													return 0.0;
												}
												else {
													return 0.8;
												}
											}
										}
									}
									else {
										if (features[24] <= 0.7403846085071564) {
											if (features[36] <= 0.01877679117023945) {
												if (features[20] <= 99.0) {
													return 0.04905660377358491;
												}
												else {
													return 0.25806451612903225;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[67] <= 1.5) {
												if (features[16] <= 0.5) {
													return 0.7974683544303798;
												}
												else {
													return 0.25;
												}
											}
											else {
												return 0.0;
											}
										}
									}
								}
							}
							else {
								if (features[34] <= 0.4616761803627014) {
									if (features[26] <= 0.39444445073604584) {
										if (features[32] <= 0.6201923191547394) {
											if (features[24] <= 0.08712121471762657) {
												return 0.0;
											}
											else {
												if (features[24] <= 0.09307359531521797) {
													return 0.0625;
												}
												else {
													return 0.003125;
												}
											}
										}
										else {
											if (features[32] <= 0.6291666626930237) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[26] <= 0.40833333134651184) {
											return 1.0;
										}
										else {
											if (features[97] <= 0.5) {
												return 0.0;
											}
											else {
												if (features[30] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
								else {
									if (features[34] <= 0.47847940027713776) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
							}
						}
						else {
							if (features[16] <= 48.0) {
								if (features[34] <= 0.001614449662156403) {
									if (features[63] <= 1.5) {
										if (features[38] <= 0.01542383711785078) {
											if (features[18] <= 5.5) {
												if (features[78] <= 3.5) {
													return 0.36;
												}
												else {
													return 0.06521739130434782;
												}
											}
											else {
												if (features[93] <= 0.5) {
													return 0.26260504201680673;
												}
												else {
													return 0.59375;
												}
											}
										}
										else {
											if (features[34] <= 0.0010042209760285914) {
												if (features[38] <= 0.040448157116770744) {
													return 0.9545454545454546;
												}
												else {
													return 0.47368421052631576;
												}
											}
											else {
												if (features[36] <= 0.0012968837982043624) {
													return 0.5;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										if (features[97] <= 0.5) {
											if (features[42] <= 0.5) {
												if (features[38] <= 5.8481355154071935e-06) {
													return 0.5398230088495575;
												}
												else {
													return 0.30930232558139537;
												}
											}
											else {
												if (features[32] <= 0.42222222685813904) {
													return 0.6636363636363637;
												}
												else {
													return 0.24324324324324326;
												}
											}
										}
										else {
											if (features[34] <= 0.0001432082208339125) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									if (features[71] <= 1.0) {
										if (features[34] <= 0.011782232206314802) {
											if (features[78] <= 4.5) {
												if (features[36] <= 0.00042050506453961134) {
													return 0.14285714285714285;
												}
												else {
													return 0.45714285714285713;
												}
											}
											else {
												if (features[36] <= 0.02667140867561102) {
													return 0.5098039215686274;
												}
												else {
													return 0.8214285714285714;
												}
											}
										}
										else {
											if (features[32] <= 0.1547619104385376) {
												if (features[76] <= 0.037386443465948105) {
													return 0.5901639344262295;
												}
												else {
													return 0.8134556574923547;
												}
											}
											else {
												if (features[30] <= 0.41428571939468384) {
													return 0.22580645161290322;
												}
												else {
													return 0.5774647887323944;
												}
											}
										}
									}
									else {
										if (features[44] <= 0.5) {
											if (features[26] <= 0.5666666626930237) {
												if (features[30] <= 0.18333333730697632) {
													return 0.33031674208144796;
												}
												else {
													return 0.1437125748502994;
												}
											}
											else {
												if (features[97] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[38] <= 0.0013292249059304595) {
												if (features[36] <= 0.004237928427755833) {
													return 0.2894736842105263;
												}
												else {
													return 0.8888888888888888;
												}
											}
											else {
												if (features[76] <= 0.004641595529392362) {
													return 0.42857142857142855;
												}
												else {
													return 0.9285714285714286;
												}
											}
										}
									}
								}
							}
							else {
								if (features[38] <= 0.038114793598651886) {
									if (features[34] <= 0.002113153808750212) {
										if (features[34] <= 0.00012523547775344923) {
											if (features[78] <= 3.5) {
												if (features[94] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[93] <= 0.5) {
												if (features[46] <= 1.5) {
													return 0.08208955223880597;
												}
												else {
													return 0.012903225806451613;
												}
											}
											else {
												if (features[74] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										if (features[76] <= 0.2916666716337204) {
											if (features[71] <= 1.0) {
												if (features[42] <= 0.5) {
													return 0.23076923076923078;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[36] <= 0.6843740046024323) {
													return 0.10884353741496598;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[39] <= 0.5) {
												if (features[34] <= 0.014544008765369654) {
													return 0.8;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									if (features[34] <= 0.009034901857376099) {
										return 0.0;
									}
									else {
										if (features[46] <= 1.5) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
							}
						}
					}
				}
				else {
					if (features[42] <= 0.5) {
						if (features[24] <= 0.8798076808452606) {
							if (features[34] <= 0.40365244448184967) {
								if (features[34] <= 0.00026031502056866884) {
									if (features[38] <= 0.0014158629928715527) {
										if (features[46] <= 6.5) {
											if (features[38] <= 2.79701716863201e-05) {
												if (features[44] <= 0.5) {
													return 0.006558234507176841;
												}
												else {
													return 0.07480916030534351;
												}
											}
											else {
												if (features[80] <= 1.5) {
													return 0.02879008746355685;
												}
												else {
													return 0.19298245614035087;
												}
											}
										}
										else {
											if (features[36] <= 0.1337498091161251) {
												if (features[82] <= 9987.5) {
													return 0.00041605884407552754;
												}
												else {
													return 0.027571251548946716;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[55] <= 0.8333333432674408) {
											if (features[46] <= 11.5) {
												if (features[36] <= 0.025133155286312103) {
													return 0.041666666666666664;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[18] <= 102.5) {
													return 0.008081104907434616;
												}
												else {
													return 0.2857142857142857;
												}
											}
										}
										else {
											if (features[75] <= 3.5) {
												if (features[68] <= 0.5) {
													return 0.07633587786259542;
												}
												else {
													return 0.21505376344086022;
												}
											}
											else {
												if (features[76] <= 0.13259346038103104) {
													return 0.9166666666666666;
												}
												else {
													return 0.2692307692307692;
												}
											}
										}
									}
								}
								else {
									if (features[55] <= 0.875) {
										if (features[2] <= 0.5) {
											if (features[78] <= 7.5) {
												if (features[34] <= 0.05473182909190655) {
													return 0.036662211189612375;
												}
												else {
													return 0.1864754098360656;
												}
											}
											else {
												if (features[26] <= 0.17614738643169403) {
													return 0.013069419452599679;
												}
												else {
													return 0.06949152542372881;
												}
											}
										}
										else {
											if (features[34] <= 0.2671399861574173) {
												if (features[34] <= 0.14082713425159454) {
													return 0.000529620942725278;
												}
												else {
													return 0.0196078431372549;
												}
											}
											else {
												if (features[34] <= 0.26900097727775574) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										if (features[11] <= 0.5) {
											if (features[34] <= 0.06839534267783165) {
												if (features[47] <= -1152.5) {
													return 0.875;
												}
												else {
													return 0.0831758034026465;
												}
											}
											else {
												if (features[74] <= 0.5) {
													return 0.125;
												}
												else {
													return 0.6428571428571429;
												}
											}
										}
										else {
											if (features[51] <= 2.5) {
												if (features[82] <= 9959.5) {
													return 0.2872531418312388;
												}
												else {
													return 0.5633802816901409;
												}
											}
											else {
												if (features[24] <= 0.3452381044626236) {
													return 0.7076023391812866;
												}
												else {
													return 0.07692307692307693;
												}
											}
										}
									}
								}
							}
							else {
								if (features[94] <= 0.5) {
									if (features[34] <= 0.4118816405534744) {
										if (features[8] <= 0.5) {
											if (features[46] <= 3.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[20] <= 5.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[76] <= 0.06554282829165459) {
											if (features[34] <= 0.7950558066368103) {
												if (features[89] <= 0.5) {
													return 0.84;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[5] <= 0.5) {
													return 0.5;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[36] <= 0.8568584620952606) {
												if (features[65] <= 49.5) {
													return 0.125;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									if (features[27] <= 0.5) {
										return 0.0;
									}
									else {
										return 1.0;
									}
								}
							}
						}
						else {
							if (features[47] <= -1051.5) {
								if (features[28] <= 0.5833333432674408) {
									if (features[76] <= 0.32931727170944214) {
										if (features[36] <= 0.0003102685004705563) {
											if (features[61] <= 1.5) {
												if (features[18] <= -2.0) {
													return 0.26666666666666666;
												}
												else {
													return 0.05454545454545454;
												}
											}
											else {
												if (features[24] <= 0.949999988079071) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[26] <= 0.3229166716337204) {
												if (features[46] <= 7.5) {
													return 0.7741935483870968;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[59] <= 0.2916666716337204) {
													return 1.0;
												}
												else {
													return 0.05714285714285714;
												}
											}
										}
									}
									else {
										if (features[51] <= 1.5) {
											if (features[26] <= 0.12166666612029076) {
												if (features[26] <= 0.05959595926105976) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[80] <= 1.5) {
												if (features[38] <= 1.6558915376663208e-06) {
													return 0.7619047619047619;
												}
												else {
													return 0.05263157894736842;
												}
											}
											else {
												if (features[76] <= 0.9903766214847565) {
													return 1.0;
												}
												else {
													return 0.4444444444444444;
												}
											}
										}
									}
								}
								else {
									if (features[32] <= 0.5505050718784332) {
										if (features[76] <= 0.19027361273765564) {
											if (features[38] <= 0.0001318862268817611) {
												if (features[92] <= 0.5) {
													return 0.21739130434782608;
												}
												else {
													return 0.7391304347826086;
												}
											}
											else {
												if (features[88] <= 0.5) {
													return 0.8620689655172413;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[67] <= 0.5) {
												if (features[32] <= 0.2916666716337204) {
													return 0.0;
												}
												else {
													return 0.9384615384615385;
												}
											}
											else {
												if (features[26] <= 0.361111119389534) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										if (features[46] <= 6.5) {
											if (features[18] <= 100.0) {
												if (features[46] <= 4.5) {
													return 0.5;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[55] <= 0.875) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[82] <= 9861.0) {
												if (features[14] <= 0.5) {
													return 0.017241379310344827;
												}
												else {
													return 0.5;
												}
											}
											else {
												if (features[53] <= 1.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
							}
							else {
								if (features[47] <= -0.5) {
									return 0.0;
								}
								else {
									if (features[30] <= 0.9198718070983887) {
										if (features[18] <= 0.5) {
											if (features[46] <= 60.5) {
												if (features[78] <= 5.0) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											if (features[34] <= 0.450874924659729) {
												if (features[34] <= 0.0006988243258092552) {
													return 0.002336448598130841;
												}
												else {
													return 0.10483870967741936;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[18] <= 100.0) {
											if (features[32] <= 0.3452381044626236) {
												if (features[70] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.1724137931034483;
												}
											}
											else {
												if (features[46] <= 324.5) {
													return 0.0;
												}
												else {
													return 0.07692307692307693;
												}
											}
										}
										else {
											if (features[78] <= 11.5) {
												if (features[34] <= 0.019680659286677837) {
													return 0.2727272727272727;
												}
												else {
													return 0.75;
												}
											}
											else {
												if (features[45] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.88;
												}
											}
										}
									}
								}
							}
						}
					}
					else {
						if (features[59] <= 0.38750000298023224) {
							if (features[2] <= 0.5) {
								if (features[36] <= 2.3930978386488277e-05) {
									if (features[24] <= 0.7750000059604645) {
										if (features[46] <= 15.5) {
											if (features[97] <= 0.5) {
												if (features[76] <= 0.31414473056793213) {
													return 0.3029045643153527;
												}
												else {
													return 0.11764705882352941;
												}
											}
											else {
												if (features[47] <= -576.0) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[14] <= 0.5) {
												if (features[92] <= 0.5) {
													return 0.03940886699507389;
												}
												else {
													return 0.21428571428571427;
												}
											}
											else {
												if (features[38] <= 0.0001368334487779066) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[46] <= 137.0) {
											if (features[32] <= 0.4097222238779068) {
												if (features[31] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.8888888888888888;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									if (features[78] <= 8.5) {
										if (features[34] <= 0.09590183943510056) {
											if (features[78] <= 1.5) {
												if (features[76] <= 0.03384912945330143) {
													return 0.125;
												}
												else {
													return 0.75;
												}
											}
											else {
												if (features[76] <= 0.790064126253128) {
													return 0.11337209302325581;
												}
												else {
													return 0.3076923076923077;
												}
											}
										}
										else {
											if (features[82] <= 9800.5) {
												if (features[76] <= 0.46875) {
													return 0.88;
												}
												else {
													return 0.3333333333333333;
												}
											}
											else {
												if (features[95] <= 0.5) {
													return 0.08333333333333333;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[24] <= 0.8047619163990021) {
											if (features[39] <= 0.5) {
												if (features[76] <= 0.788963109254837) {
													return 0.018272425249169437;
												}
												else {
													return 0.22727272727272727;
												}
											}
											else {
												if (features[34] <= 0.00017602380830794573) {
													return 0.21951219512195122;
												}
												else {
													return 0.045454545454545456;
												}
											}
										}
										else {
											if (features[78] <= 19.5) {
												if (features[32] <= 0.9444444477558136) {
													return 0.08196721311475409;
												}
												else {
													return 0.5454545454545454;
												}
											}
											else {
												if (features[76] <= 0.16318155080080032) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
								}
							}
							else {
								if (features[78] <= 40.5) {
									if (features[94] <= 0.5) {
										if (features[93] <= 0.5) {
											if (features[59] <= 0.22500000149011612) {
												if (features[37] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.002886002886002886;
												}
											}
											else {
												if (features[46] <= 107.0) {
													return 0.0;
												}
												else {
													return 0.25;
												}
											}
										}
										else {
											if (features[55] <= 0.0972222238779068) {
												return 0.0;
											}
											else {
												if (features[111] <= 0.5) {
													return 0.0784313725490196;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[38] <= 0.01816896698437631) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
								}
								else {
									if (features[88] <= 0.5) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
							}
						}
						else {
							if (features[89] <= 0.5) {
								if (features[63] <= 1.5) {
									if (features[51] <= 1.5) {
										if (features[38] <= 0.024849722161889076) {
											if (features[26] <= 0.0674242451786995) {
												if (features[34] <= 0.05160810425877571) {
													return 0.4046692607003891;
												}
												else {
													return 0.05;
												}
											}
											else {
												if (features[76] <= 0.011054872069507837) {
													return 0.45454545454545453;
												}
												else {
													return 0.13513513513513514;
												}
											}
										}
										else {
											if (features[37] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										return 0.0;
									}
								}
								else {
									if (features[76] <= 0.8117647171020508) {
										if (features[30] <= 0.09545454755425453) {
											if (features[76] <= 0.06271948479115963) {
												if (features[46] <= 4.5) {
													return 0.3939393939393939;
												}
												else {
													return 0.8421052631578947;
												}
											}
											else {
												if (features[38] <= 0.0026301929028704762) {
													return 0.20408163265306123;
												}
												else {
													return 0.6190476190476191;
												}
											}
										}
										else {
											if (features[32] <= 0.1076388880610466) {
												if (features[38] <= 2.7099399630969856e-06) {
													return 0.9411764705882353;
												}
												else {
													return 0.6206896551724138;
												}
											}
											else {
												if (features[78] <= 7.5) {
													return 0.2972972972972973;
												}
												else {
													return 0.6666666666666666;
												}
											}
										}
									}
									else {
										if (features[46] <= 90.0) {
											if (features[18] <= 2.0) {
												return 0.0;
											}
											else {
												if (features[80] <= 2.5) {
													return 0.9411764705882353;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											return 0.0;
										}
									}
								}
							}
							else {
								if (features[23] <= 0.5) {
									if (features[28] <= 0.25) {
										return 0.0;
									}
									else {
										return 1.0;
									}
								}
								else {
									if (features[14] <= 0.5) {
										if (features[34] <= 0.003770638257265091) {
											return 0.0;
										}
										else {
											if (features[78] <= 5.0) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										return 1.0;
									}
								}
							}
						}
					}
				}
			}
			else {
				if (features[55] <= 0.359375) {
					if (features[38] <= 0.5728545188903809) {
						if (features[2] <= 0.5) {
							if (features[34] <= 0.35935258865356445) {
								if (features[38] <= 0.24734905362129211) {
									if (features[46] <= 11.5) {
										if (features[82] <= 9997.5) {
											if (features[38] <= 0.0667075589299202) {
												if (features[94] <= 0.5) {
													return 0.7857142857142857;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[24] <= 0.5504807829856873) {
													return 0.12463343108504399;
												}
												else {
													return 0.3898305084745763;
												}
											}
										}
										else {
											if (features[71] <= 1.0) {
												if (features[34] <= 0.006972353206947446) {
													return 0.0;
												}
												else {
													return 0.8947368421052632;
												}
											}
											else {
												if (features[30] <= 0.6190476194024086) {
													return 0.06666666666666667;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[51] <= 4.5) {
											if (features[78] <= 1.5) {
												return 1.0;
											}
											else {
												if (features[82] <= 9991.5) {
													return 0.04495912806539509;
												}
												else {
													return 0.25;
												}
											}
										}
										else {
											return 1.0;
										}
									}
								}
								else {
									if (features[78] <= 3.5) {
										if (features[18] <= 100.0) {
											if (features[38] <= 0.3762158006429672) {
												return 1.0;
											}
											else {
												if (features[38] <= 0.42971453070640564) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[76] <= 0.22781021147966385) {
												if (features[20] <= 500.5) {
													return 1.0;
												}
												else {
													return 0.2413793103448276;
												}
											}
											else {
												if (features[30] <= 0.1666666716337204) {
													return 0.8571428571428571;
												}
												else {
													return 0.0;
												}
											}
										}
									}
									else {
										if (features[26] <= 0.7291666865348816) {
											if (features[36] <= 0.32860806584358215) {
												if (features[46] <= 9.5) {
													return 0.2623376623376623;
												}
												else {
													return 0.11616161616161616;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											return 1.0;
										}
									}
								}
							}
							else {
								if (features[38] <= 0.13770896196365356) {
									if (features[76] <= 0.45588235557079315) {
										if (features[82] <= 9995.5) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
									else {
										return 0.0;
									}
								}
								else {
									if (features[78] <= 5.5) {
										if (features[36] <= 0.005644546588882804) {
											if (features[94] <= 0.5) {
												if (features[36] <= 0.00017189505160786211) {
													return 0.375;
												}
												else {
													return 0.896551724137931;
												}
											}
											else {
												if (features[46] <= 10.0) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[18] <= 101.5) {
												return 0.0;
											}
											else {
												if (features[34] <= 0.4304606765508652) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[36] <= 0.000221236638026312) {
											if (features[36] <= 8.297962267533876e-05) {
												return 0.0;
											}
											else {
												if (features[40] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[34] <= 0.37000221014022827) {
												return 1.0;
											}
											else {
												if (features[34] <= 0.5452160537242889) {
													return 0.06349206349206349;
												}
												else {
													return 0.5714285714285714;
												}
											}
										}
									}
								}
							}
						}
						else {
							if (features[80] <= 1.5) {
								if (features[32] <= 0.4409722238779068) {
									if (features[46] <= 1.5) {
										if (features[93] <= 0.5) {
											return 0.0;
										}
										else {
											if (features[36] <= 6.159871281852247e-05) {
												return 1.0;
											}
											else {
												if (features[55] <= 0.2083333358168602) {
													return 0.05;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[36] <= 0.0038299591979011893) {
											if (features[75] <= 4.5) {
												return 0.0;
											}
											else {
												if (features[38] <= 0.30268513411283493) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[36] <= 0.0038530484307557344) {
												return 1.0;
											}
											else {
												if (features[18] <= 101.5) {
													return 0.0;
												}
												else {
													return 0.125;
												}
											}
										}
									}
								}
								else {
									if (features[46] <= 1.5) {
										if (features[34] <= 0.13666932284832) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
									else {
										if (features[18] <= 4.5) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
							}
							else {
								if (features[36] <= 0.0013201400288380682) {
									return 0.0;
								}
								else {
									return 1.0;
								}
							}
						}
					}
					else {
						if (features[2] <= 0.5) {
							if (features[78] <= 3.5) {
								if (features[76] <= 0.1994505524635315) {
									if (features[71] <= 1.0) {
										if (features[38] <= 0.5825896561145782) {
											return 1.0;
										}
										else {
											if (features[4] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[34] <= 0.5223887115716934) {
													return 0.0;
												}
												else {
													return 0.3333333333333333;
												}
											}
										}
									}
									else {
										return 1.0;
									}
								}
								else {
									if (features[46] <= 17.5) {
										if (features[34] <= 0.6980483531951904) {
											if (features[6] <= 0.5) {
												return 1.0;
											}
											else {
												if (features[31] <= 0.5) {
													return 0.5;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[36] <= 0.00136602132988628) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[88] <= 0.5) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
								}
							}
							else {
								if (features[76] <= 0.5346628725528717) {
									if (features[76] <= 0.011549834161996841) {
										if (features[38] <= 0.6252611577510834) {
											return 1.0;
										}
										else {
											if (features[38] <= 0.6491837799549103) {
												if (features[82] <= 9990.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[24] <= 0.604347825050354) {
											if (features[78] <= 5.5) {
												if (features[76] <= 0.22716526687145233) {
													return 0.2571428571428571;
												}
												else {
													return 0.6363636363636364;
												}
											}
											else {
												if (features[38] <= 0.8042159080505371) {
													return 0.5804195804195804;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[20] <= 40.5) {
												return 0.0;
											}
											else {
												if (features[16] <= 50.0) {
													return 0.9736842105263158;
												}
												else {
													return 0.0;
												}
											}
										}
									}
								}
								else {
									if (features[32] <= 0.1666666679084301) {
										if (features[34] <= 0.7405521273612976) {
											if (features[76] <= 0.5529966652393341) {
												if (features[76] <= 0.5428156852722168) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											return 1.0;
										}
									}
									else {
										return 1.0;
									}
								}
							}
						}
						else {
							if (features[34] <= 0.641336053609848) {
								if (features[78] <= 3.5) {
									if (features[7] <= 0.5) {
										return 1.0;
									}
									else {
										return 0.0;
									}
								}
								else {
									return 0.0;
								}
							}
							else {
								if (features[27] <= 0.5) {
									return 1.0;
								}
								else {
									return 0.0;
								}
							}
						}
					}
				}
				else {
					if (features[71] <= 1.0) {
						if (features[34] <= 0.0005218545848038048) {
							if (features[38] <= 0.29040807485580444) {
								if (features[88] <= 0.5) {
									if (features[78] <= 5.5) {
										if (features[18] <= 5.5) {
											if (features[78] <= 3.5) {
												if (features[76] <= 0.9383462369441986) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[36] <= 0.00018358585657551885) {
													return 0.48148148148148145;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[30] <= 0.375) {
												if (features[18] <= 100.0) {
													return 0.0;
												}
												else {
													return 0.18181818181818182;
												}
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[46] <= 9.5) {
											if (features[18] <= 2.5) {
												return 1.0;
											}
											else {
												if (features[53] <= 2.5) {
													return 0.7142857142857143;
												}
												else {
													return 0.2222222222222222;
												}
											}
										}
										else {
											if (features[82] <= 4996.0) {
												if (features[46] <= 13.0) {
													return 0.25;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 1.0;
											}
										}
									}
								}
								else {
									if (features[22] <= 0.5) {
										if (features[76] <= 0.141048826277256) {
											if (features[38] <= 0.1352216638624668) {
												return 0.0;
											}
											else {
												if (features[76] <= 0.06428571604192257) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[31] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										return 1.0;
									}
								}
							}
							else {
								if (features[118] <= 0.5) {
									if (features[36] <= 0.00036576275306288153) {
										if (features[82] <= 9997.0) {
											if (features[46] <= 19.0) {
												if (features[38] <= 0.708782285451889) {
													return 0.8245614035087719;
												}
												else {
													return 1.0;
												}
											}
											else {
												if (features[46] <= 34.0) {
													return 0.38461538461538464;
												}
												else {
													return 0.8461538461538461;
												}
											}
										}
										else {
											if (features[89] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[30] <= 0.41428571939468384) {
											if (features[75] <= 1.5) {
												if (features[46] <= 1.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
											else {
												return 0.0;
											}
										}
										else {
											return 1.0;
										}
									}
								}
								else {
									return 0.0;
								}
							}
						}
						else {
							if (features[78] <= 10.5) {
								if (features[34] <= 0.191423699259758) {
									if (features[34] <= 0.18537886440753937) {
										if (features[55] <= 0.75) {
											if (features[27] <= 0.5) {
												return 0.0;
											}
											else {
												if (features[89] <= 0.5) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
										}
										else {
											if (features[16] <= 49.5) {
												if (features[38] <= 0.06795881316065788) {
													return 0.35294117647058826;
												}
												else {
													return 0.7905511811023622;
												}
											}
											else {
												if (features[78] <= 5.5) {
													return 0.25;
												}
												else {
													return 1.0;
												}
											}
										}
									}
									else {
										if (features[36] <= 0.0009686904086265713) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									if (features[47] <= -526.0) {
										if (features[26] <= 0.5833333432674408) {
											if (features[82] <= 9993.5) {
												if (features[75] <= 7.0) {
													return 0.8875598086124402;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[18] <= 2.5) {
													return 0.0;
												}
												else {
													return 0.75;
												}
											}
										}
										else {
											return 0.0;
										}
									}
									else {
										if (features[36] <= 0.84745192527771) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
								}
							}
							else {
								if (features[46] <= 3.5) {
									if (features[34] <= 0.4966912567615509) {
										if (features[36] <= 0.00010550477963988669) {
											return 0.0;
										}
										else {
											if (features[38] <= 0.10046650096774101) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[115] <= 0.5) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
								else {
									if (features[36] <= 0.0003314175264677033) {
										return 1.0;
									}
									else {
										if (features[91] <= 0.5) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
								}
							}
						}
					}
					else {
						if (features[38] <= 0.24677199125289917) {
							if (features[78] <= 9.5) {
								if (features[16] <= 97.5) {
									if (features[53] <= 2.5) {
										if (features[26] <= 0.11768708005547523) {
											if (features[34] <= 0.3107365518808365) {
												if (features[93] <= 0.5) {
													return 0.10843373493975904;
												}
												else {
													return 0.39473684210526316;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[88] <= 0.5) {
												if (features[32] <= 0.8611111044883728) {
													return 1.0;
												}
												else {
													return 0.0;
												}
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[46] <= 1.5) {
											if (features[38] <= 0.07953864708542824) {
												return 1.0;
											}
											else {
												if (features[90] <= 0.5) {
													return 0.08333333333333333;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[76] <= 0.7083333432674408) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									if (features[76] <= 0.1875) {
										if (features[76] <= 0.0018887105397880077) {
											return 0.0;
										}
										else {
											if (features[26] <= 0.11250000074505806) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										return 0.0;
									}
								}
							}
							else {
								if (features[74] <= 0.5) {
									if (features[38] <= 0.11615121737122536) {
										if (features[44] <= 0.5) {
											return 0.0;
										}
										else {
											return 1.0;
										}
									}
									else {
										return 1.0;
									}
								}
								else {
									if (features[59] <= 0.8333333432674408) {
										if (features[46] <= 5.5) {
											if (features[82] <= 9996.5) {
												if (features[95] <= 0.5) {
													return 0.0;
												}
												else {
													return 0.5;
												}
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[97] <= 0.5) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
									}
									else {
										if (features[38] <= 0.14704710245132446) {
											return 1.0;
										}
										else {
											return 0.0;
										}
									}
								}
							}
						}
						else {
							if (features[34] <= 0.4122856706380844) {
								if (features[24] <= 0.5857143104076385) {
									if (features[45] <= 0.5) {
										if (features[70] <= 0.5) {
											return 1.0;
										}
										else {
											if (features[41] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
									else {
										if (features[46] <= 11.0) {
											if (features[95] <= 0.5) {
												if (features[78] <= 27.0) {
													return 0.8073394495412844;
												}
												else {
													return 0.0;
												}
											}
											else {
												if (features[35] <= 0.5) {
													return 0.0;
												}
												else {
													return 1.0;
												}
											}
										}
										else {
											if (features[74] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
								else {
									if (features[38] <= 0.8003538846969604) {
										return 1.0;
									}
									else {
										if (features[38] <= 0.8009197115898132) {
											if (features[34] <= 0.20054454072669614) {
												return 0.0;
											}
											else {
												return 1.0;
											}
										}
										else {
											if (features[111] <= 0.5) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
									}
								}
							}
							else {
								if (features[92] <= 0.5) {
									if (features[34] <= 0.6999085247516632) {
										if (features[24] <= 0.8214285671710968) {
											if (features[18] <= 53.0) {
												return 1.0;
											}
											else {
												return 0.0;
											}
										}
										else {
											return 1.0;
										}
									}
									else {
										return 1.0;
									}
								}
								else {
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
