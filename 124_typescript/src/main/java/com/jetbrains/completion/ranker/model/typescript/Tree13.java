/*
 * Scores one feature vector with a single fixed binary decision tree written out as nested if/else
 * tests. Each test compares one element of the double array against a constant with <=, so a value
 * equal to the constant takes the first branch, and every path ends in a return of a constant
 * between 0.0 and 1.0. The class has no fields and the method writes nothing, so a result depends
 * only on the array passed in, and calls in any order give the same results. Only the indices read
 * on the path taken must exist; the largest index read anywhere is 116.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds only the static scoring method; there are no fields and no constructor logic, so nothing
 * has to be set up before calling calcTree.
 */
public class Tree13 {
    /**
     * Walks from the root test down to one leaf and returns that leaf's constant, with no
     * arithmetic on the features. features must be non-null. An array too short for an index read
     * on the chosen path throws ArrayIndexOutOfBoundsException, while indices off that path are
     * never read. A NaN element makes every <= test on it false, so NaN always takes the else
     * branch. Example: features[46]=0, features[55]=0.5, features[71]=1, features[82]=100 and
     * features[65]=-1 return 1.0 after five tests.
     */
    public static double calcTree(double[] features) {
        // Root split on index 46. Values at or below 0.5, such as 0, take this first half; larger
        // values take the matching else. Index 46 is tested again only inside that else branch, at
        // 2.5, 1.5, 7.5, 5.5 and other cut points, so the second half divides values above 0.5
        // further.
        if (features[46] <= 0.5) {
            // With index 46 at most 0.5, index 55 at 0.7083333432674408 separates two large
            // subtrees. Values strictly above the cut go to the matching else, which splits first
            // on index 34.
            if (features[55] <= 0.7083333432674408) {
                // Index 71 is compared against a whole 1.0 rather than a half step, so exactly 1.0
                // stays in this branch and only values strictly above 1.0 reach the else subtree,
                // which starts with index 59.
                if (features[71] <= 1.0) {
                    // Index 82 at 2444.0 picks between two subtrees. Elsewhere in the tree index
                    // 82 is cut at much larger values, up to 9999.5, so this branch covers only
                    // the low end of that feature.
                    if (features[82] <= 2444.0) {
                        // A value of index 65 at or below -0.5 ends the walk at once with 1.0, so
                        // negative values skip the rest of this subtree; the example in the method
                        // comment, with features[65]=-1, reaches this leaf.
                        if (features[65] <= -0.5) {
                            return 1.0;
                        } else {
                            // Index 34 is split at 0.088943962007761. The else branch refines
                            // values above this point again at 0.10365297645330429, which gives a
                            // narrow band that returns 0.5 when the other tests on that path pass.
                            if (features[34] <= 0.088943962007761) {
                                if (features[24] <= 0.4316770136356354) {
                                    // Index 86 at 0.5 divides the low index 24 band into two
                                    // subtrees; the else subtree splits first on index 54 and then
                                    // on index 59 or index 47.
                                    if (features[86] <= 0.5) {
                                        // When index 17 is at or below 0.5, the leaf depends on
                                        // index 38 and index 92; otherwise the else-if on index 75
                                        // takes over, so the two tests act as one three-way
                                        // choice.
                                        if (features[17] <= 0.5) {
                                            // Example: index 38 = 0.005 with index 92 = 0 gives
                                            // 0.17647058823529413, and with index 92 = 1 gives
                                            // 1.0. Any index 38 above 0.008804531302303076 returns
                                            // 1.0 without reading index 92.
                                            if (features[38] <= 0.008804531302303076) {
                                                if (features[92] <= 0.5) {
                                                    return 0.17647058823529413;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else if (features[75] <= 6.0) {
                                            if (features[115] <= 0.5) {
                                                return 0.7971014492753623;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // With index 86 above 0.5, index 54 at or below 0.5 routes
                                        // on index 59 and then on index 30 or index 38; index 54
                                        // above 0.5 routes on index 47 and then on index 78.
                                        if (features[54] <= 0.5) {
                                            // Index 59 at or below 0.3541666716337204 leads to the
                                            // index 30 test. For example, index 30 = 0.9 exceeds
                                            // 0.8541666567325592 and returns 0.7, while 0.5
                                            // returns 0.05402010050251256.
                                            if (features[59] <= 0.3541666716337204) {
                                                if (features[30] <= 0.8541666567325592) {
                                                    return 0.05402010050251256;
                                                } else {
                                                    return 0.7;
                                                }
                                            } else {
                                                // Reached with index 59 above 0.3541666716337204. An
                                                // index 38 up to 0.0006788246391806751 returns
                                                // 0.15502183406113537, and anything larger returns
                                                // 0.6941176470588235.
                                                if (features[38] <= 0.0006788246391806751) {
                                                    return 0.15502183406113537;
                                                } else {
                                                    return 0.6941176470588235;
                                                }
                                            }
                                        } else {
                                            // With index 47 at or below -1052.5, index 78 up to
                                            // 3.5 gives 0.0 and above 3.5, such as 4, gives 1.0.
                                            // In the else branch the direction flips: index 78 up
                                            // to 14.5 gives 0.75 and above it 0.0.
                                            if (features[47] <= -1052.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 14.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Reached with index 24 above 0.4316770136356354 and index 34
                                    // still at most 0.088943962007761. Index 19 above 0.5 ends at
                                    // 0.0 with no further tests; at or below 0.5, index 22 at
                                    // 0.125 chooses between tests on index 32 and index 47 or
                                    // tests on index 36, index 18 and index 30.
                                    if (features[19] <= 0.5) {
                                        if (features[22] <= 0.125) {
                                            // Index 22 is at or below 0.125 here. Index 32 above
                                            // 0.30199430882930756 returns 1.0; otherwise index 47
                                            // decides, with -1153.0 or lower returning 1.0 and
                                            // anything higher, such as -1000, returning 0.0.
                                            if (features[32] <= 0.30199430882930756) {
                                                if (features[47] <= -1153.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // Index 22 above 0.125. Example: index 36 = 0.0001
                                            // with index 18 = 6 gives 0.8153846153846154 because 6
                                            // exceeds 5.5, while index 18 = 5 gives
                                            // 0.45454545454545453. A larger index 36 switches to
                                            // index 30 with its cut at 0.581250011920929.
                                            if (features[36] <= 0.00017044776177499443) {
                                                if (features[18] <= 5.5) {
                                                    return 0.45454545454545453;
                                                } else {
                                                    return 0.8153846153846154;
                                                }
                                            } else {
                                                if (features[30] <= 0.581250011920929) {
                                                    return 0.23529411764705882;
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
                                // Reached with index 34 above 0.088943962007761. Index 78 above
                                // 9.5 returns 1.0 at once; at or below 9.5 the leaf comes from
                                // index 42, index 89, index 39 and others.
                                if (features[78] <= 9.5) {
                                    if (features[42] <= 0.5) {
                                        if (features[89] <= 0.5) {
                                            // With index 39 at or below 0.5, index 34 in the
                                            // narrow band above 0.088943962007761 up to
                                            // 0.10365297645330429 gives 0.5. For example, index 34
                                            // = 0.1 gives 0.5 and 0.2 gives 0.9428571428571428.
                                            if (features[39] <= 0.5) {
                                                if (features[34] <= 0.10365297645330429) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9428571428571428;
                                                }
                                            } else {
                                                // With index 39 above 0.5, index 7 chooses between
                                                // 0.6666666666666666 (index 7 at or below 0.5) and
                                                // 0.0.
                                                if (features[7] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // With index 42 above 0.5, index 58 at or below 0.5
                                        // returns 0.0; otherwise only index 94 at or below 0.5
                                        // yields 1.0.
                                        if (features[58] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[94] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        // Reached with index 82 above 2444.0. Index 47 at or below -0.5 leads to
                        // splits on index 34 and on index 82 again; index 47 above -0.5, which
                        // includes 0, goes to the else subtree that starts with index 38.
                        if (features[47] <= -0.5) {
                            // Index 34 above 0.27684491872787476 goes to a short subtree on index
                            // 36, index 34, index 53 and index 33, whose leaves are all 0.0 or
                            // 1.0.
                            if (features[34] <= 0.27684491872787476) {
                                // Combined with the outer test, this branch holds index 82 in the
                                // range above 2444.0 up to 9906.5; above 9906.5 the else subtree
                                // starts with index 38.
                                if (features[82] <= 9906.5) {
                                    // With index 28 up to 0.2916666716337204, index 86 at or below
                                    // 0.5 ends at 0.0, and index 86 above 0.5 uses index 20 at
                                    // 507.5. Example: index 20 = 100 with index 47 = -1200 returns
                                    // 1.0 because -1200 is at or below -1152.5.
                                    if (features[28] <= 0.2916666716337204) {
                                        if (features[86] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[20] <= 507.5) {
                                                if (features[47] <= -1152.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                // Index 20 above 507.5: index 53 at or below 1.5
                                                // returns 0.9259259259259259, and above it 1.0.
                                                if (features[53] <= 1.5) {
                                                    return 0.9259259259259259;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // Index 28 above 0.2916666716337204 ignores everything but
                                        // index 78: up to 18.0 inclusive returns 0.0, so 18 gives
                                        // 0.0 and 19 gives 1.0.
                                        if (features[78] <= 18.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // Index 82 is above 9906.5 here. Index 38 at or below
                                    // 0.00847375625744462 routes on index 115; a larger index 38
                                    // routes on index 34 at 0.04294302687048912.
                                    if (features[38] <= 0.00847375625744462) {
                                        if (features[115] <= 0.5) {
                                            // Two nested tests on index 82 cut the range above
                                            // 9906.5 into three bands: up to 9932.5 returns
                                            // 0.3333333333333333, above 9932.5 up to 9972.5
                                            // returns 0.0, and above 9972.5 depends on index 19.
                                            // Example: index 82 = 9950 returns 0.0.
                                            if (features[82] <= 9972.5) {
                                                if (features[82] <= 9932.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[19] <= 0.5) {
                                                    return 0.9807692307692307;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // With index 115 above 0.5, index 24 at or below
                                            // 0.6643356680870056 goes to index 78 at 10.5, giving
                                            // 0.6308724832214765 or 0.3815261044176707. A larger
                                            // index 24 with index 34 up to 0.17831674218177795
                                            // gives 0.8541666666666666, and otherwise 0.0.
                                            if (features[24] <= 0.6643356680870056) {
                                                if (features[78] <= 10.5) {
                                                    return 0.6308724832214765;
                                                } else {
                                                    return 0.3815261044176707;
                                                }
                                            } else {
                                                if (features[34] <= 0.17831674218177795) {
                                                    return 0.8541666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // With index 38 above 0.00847375625744462, index 34 splits
                                        // at 0.04294302687048912. At or below that cut, index 78
                                        // above 19.5 returns 0.0, and index 34 at or below
                                        // 0.0051322509534657 returns 0.9861111111111112.
                                        if (features[34] <= 0.04294302687048912) {
                                            if (features[78] <= 19.5) {
                                                if (features[34] <= 0.0051322509534657) {
                                                    return 0.9861111111111112;
                                                } else {
                                                    return 0.7878787878787878;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // Index 34 is above 0.04294302687048912 but, by the
                                            // earlier test, at most 0.27684491872787476. Index 16
                                            // above 50.0 returns 1.0; otherwise the cut at
                                            // 0.21009191125631332 picks 0.27906976744186046 or
                                            // 0.9.
                                            if (features[16] <= 50.0) {
                                                if (features[34] <= 0.21009191125631332) {
                                                    return 0.27906976744186046;
                                                } else {
                                                    return 0.9;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Index 34 above 0.27684491872787476. With index 36 up to
                                // 0.3017108663916588, the result is 1.0 whenever index 34 is at
                                // most 0.5678065121173859, and index 53 decides beyond that. A
                                // larger index 36 depends only on index 33.
                                if (features[36] <= 0.3017108663916588) {
                                    if (features[34] <= 0.5678065121173859) {
                                        return 1.0;
                                    } else {
                                        if (features[53] <= 1.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[33] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            // Index 47 above -0.5, with index 82 above 2444.0. Index 38 up to
                            // 0.3913595974445343 is split by index 108; a larger index 38 is split
                            // by index 78 at 4.5.
                            if (features[38] <= 0.3913595974445343) {
                                if (features[108] <= 0.5) {
                                    // Index 34 at or below 0.5629542171955109 goes to index 78;
                                    // above it, index 41 alone picks 0.0 or 1.0.
                                    if (features[34] <= 0.5629542171955109) {
                                        // Index 78 at or below 3.5 splits again on index 82 at
                                        // 9886.5. Example: index 82 = 9900 with index 36 = 0.00005
                                        // returns 1.0, while index 36 = 0.001 returns
                                        // 0.4642857142857143.
                                        if (features[78] <= 3.5) {
                                            if (features[82] <= 9886.5) {
                                                if (features[32] <= 0.1111111119389534) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.00010912177822319791) {
                                                    return 1.0;
                                                } else {
                                                    return 0.4642857142857143;
                                                }
                                            }
                                        } else {
                                            // Index 78 above 3.5. With index 42 at or below 0.5,
                                            // index 78 up to 7.5 gives 0.2040133779264214 and
                                            // above gives 0.34782608695652173. With index 42 above
                                            // 0.5, index 34 at or below 0.0021236019674688578
                                            // gives 0.7948717948717948, and otherwise
                                            // 0.3684210526315789.
                                            if (features[42] <= 0.5) {
                                                if (features[78] <= 7.5) {
                                                    return 0.2040133779264214;
                                                } else {
                                                    return 0.34782608695652173;
                                                }
                                            } else {
                                                if (features[34] <= 0.0021236019674688578) {
                                                    return 0.7948717948717948;
                                                } else {
                                                    return 0.3684210526315789;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[41] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // Index 108 above 0.5. Index 32 up to 0.07417582720518112
                                    // continues on index 78 at 9.5; a larger index 32 goes to
                                    // index 36 at 0.001797385630197823, above which the result is
                                    // 1.0.
                                    if (features[32] <= 0.07417582720518112) {
                                        if (features[78] <= 9.5) {
                                            // Two cuts on index 34 make three bands: up to
                                            // 0.023382173851132393 defers to index 1
                                            // (0.42105263157894735 or 0.056), above that up to
                                            // 0.03829365223646164 returns 0.7142857142857143, and
                                            // above returns 0.125.
                                            if (features[34] <= 0.023382173851132393) {
                                                if (features[1] <= 0.5) {
                                                    return 0.42105263157894735;
                                                } else {
                                                    return 0.056;
                                                }
                                            } else {
                                                if (features[34] <= 0.03829365223646164) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.125;
                                                }
                                            }
                                        } else {
                                            // Index 78 above 9.5: index 36 above
                                            // 0.00021250521967886016 returns 0.0; at or below it,
                                            // index 33 picks 0.2727272727272727 or 0.8125.
                                            if (features[36] <= 0.00021250521967886016) {
                                                if (features[33] <= 0.5) {
                                                    return 0.2727272727272727;
                                                } else {
                                                    return 0.8125;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // Example for this branch: index 36 = 0.001 with index 78
                                        // = 12 returns 0.0. Index 78 = 13 with index 28 = 0.3
                                        // returns 0.9, and with index 28 = 0.5 returns 0.0.
                                        if (features[36] <= 0.001797385630197823) {
                                            if (features[78] <= 12.5) {
                                                return 0.0;
                                            } else {
                                                if (features[28] <= 0.4166666716337204) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // Index 38 above 0.3913595974445343, with index 47 above -0.5.
                                // Index 78 up to 4.5 branches on index 42; a larger index 78
                                // branches on index 82 at 9998.5.
                                if (features[78] <= 4.5) {
                                    if (features[42] <= 0.5) {
                                        // With index 6 at or below 0.5, two cuts on index 82
                                        // apply: up to 9751.0 returns 0.0, above that up to 9997.5
                                        // returns 1.0, and above 9997.5 returns
                                        // 0.9583333333333334. Example: index 82 = 9998 returns
                                        // 0.9583333333333334.
                                        if (features[6] <= 0.5) {
                                            if (features[82] <= 9751.0) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 9997.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9583333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.125) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // With index 42 above 0.5 the leaf depends only on index
                                        // 38, which is already above 0.3913595974445343: up to
                                        // 0.6017972528934479 gives 0.0 and above gives 1.0.
                                        if (features[38] <= 0.6017972528934479) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // Index 82 at or below 9998.5 uses index 24 and then index 18
                                    // or index 82 at 9629.0. Above 9998.5, the band of index 34
                                    // above 0.42923299968242645 up to 0.5142989307641983 alone
                                    // returns 1.0, with 0.0 on both sides.
                                    if (features[82] <= 9998.5) {
                                        if (features[24] <= 0.0773809552192688) {
                                            // In the small index 24 branch, index 18 above 101.5
                                            // returns 1.0; otherwise index 30 at
                                            // 0.10101010277867317 picks 0.3 or 0.8571428571428571.
                                            if (features[18] <= 101.5) {
                                                if (features[30] <= 0.10101010277867317) {
                                                    return 0.3;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[82] <= 9629.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.42923299968242645) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 0.5142989307641983) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached with index 71 above 1.0, index 46 at most 0.5 and index 55 at most
                    // 0.7083333432674408. Index 59 at or below 0.45000000298023224 leads to the
                    // index 34 split; above it, the else subtree first tests index 20 at -0.5.
                    if (features[59] <= 0.45000000298023224) {
                        // Index 34 up to 0.40852659940719604 leads to index 47 at -1136.0. Above
                        // that cut index 10 at 0.5 decides, and index 10 above 0.5 depends only on
                        // index 28.
                        if (features[34] <= 0.40852659940719604) {
                            // Index 47 at or below -1136.0 goes to index 16 at 97.5; above -1136.0
                            // the else subtree starts with index 26 at 0.3048878312110901.
                            if (features[47] <= -1136.0) {
                                if (features[16] <= 97.5) {
                                    // Index 45 at or below 0.5 tests index 51 at 5.5 and then
                                    // index 88. Example: index 51 = 3, index 88 = 0 and index 78 =
                                    // 10 give 0.4482758620689655, while index 78 = 13 gives
                                    // 0.7848101265822784.
                                    if (features[45] <= 0.5) {
                                        if (features[51] <= 5.5) {
                                            if (features[88] <= 0.5) {
                                                if (features[78] <= 12.5) {
                                                    return 0.4482758620689655;
                                                } else {
                                                    return 0.7848101265822784;
                                                }
                                            } else {
                                                if (features[26] <= 0.45520833134651184) {
                                                    return 0.967391304347826;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // Index 51 above 5.5: only an index 34 at or below
                                            // 7.044542689982336e-05 returns 1.0, and anything
                                            // larger returns 0.0.
                                            if (features[34] <= 7.044542689982336e-05) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // Index 45 above 0.5. Index 20 at or below -5.5 uses two
                                        // cuts on index 34: up to 0.0013223975256551057 returns
                                        // 0.0, above that up to 0.05890004336833954 returns 1.0,
                                        // and above returns 0.2.
                                        if (features[20] <= -5.5) {
                                            if (features[34] <= 0.0013223975256551057) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.05890004336833954) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        } else {
                                            // Index 20 above -5.5. Up to 168.0 the leaf comes from
                                            // index 53 at 3.5 (0.6294642857142857 or
                                            // 0.9361702127659575), and above 168.0 from index 22
                                            // at 0.17142857611179352.
                                            if (features[20] <= 168.0) {
                                                if (features[53] <= 3.5) {
                                                    return 0.6294642857142857;
                                                } else {
                                                    return 0.9361702127659575;
                                                }
                                            } else {
                                                if (features[22] <= 0.17142857611179352) {
                                                    return 0.3640776699029126;
                                                } else {
                                                    return 0.7575757575757576;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Index 16 above 97.5. With index 55 at or below
                                    // 0.22500000149011612, tests on index 21, index 30 and index
                                    // 31 lead only to 0.0 or 1.0 leaves; above that cut, index 26
                                    // is split three ways.
                                    if (features[55] <= 0.22500000149011612) {
                                        if (features[21] <= 0.5) {
                                            if (features[30] <= 0.19736842066049576) {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // Index 26 at or below 0.0035714285913854837 uses index
                                        // 111 and then index 57 or index 39. Above that up to
                                        // 0.09909502416849136 it uses index 116, and a larger
                                        // index 26 uses index 36. Example: index 26 = 0.05 with
                                        // index 116 = 0 returns 0.9666666666666667.
                                        if (features[26] <= 0.0035714285913854837) {
                                            if (features[111] <= 0.5) {
                                                if (features[57] <= 1.5) {
                                                    return 0.078125;
                                                } else {
                                                    return 0.4444444444444444;
                                                }
                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.875;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.09909502416849136) {
                                                if (features[116] <= 0.5) {
                                                    return 0.9666666666666667;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 7.869822366046719e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.10810810810810811;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Index 47 above -1136.0. Index 26 up to 0.3048878312110901 splits
                                // on index 38 at 0.08503525331616402; a larger index 26 splits on
                                // index 102.
                                if (features[26] <= 0.3048878312110901) {
                                    if (features[38] <= 0.08503525331616402) {
                                        // Index 18 up to 53.0 tests index 34 at
                                        // 0.00023091293405741453 and then index 90 or index 89,
                                        // each of which returns 0.0 when above 0.5. Index 18 above
                                        // 53.0 switches to index 78 at 4.5.
                                        if (features[18] <= 53.0) {
                                            if (features[34] <= 0.00023091293405741453) {
                                                if (features[90] <= 0.5) {
                                                    return 0.4954545454545455;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.8627450980392157;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // Index 18 above 53.0. Index 78 up to 4.5 uses index
                                            // 32 at 0.1041666679084301 (0.35555555555555557 or
                                            // 0.6538461538461539); above 4.5 it uses index 45
                                            // (0.34169278996865204 or 0.22870370370370371).
                                            if (features[78] <= 4.5) {
                                                if (features[32] <= 0.1041666679084301) {
                                                    return 0.35555555555555557;
                                                } else {
                                                    return 0.6538461538461539;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 0.34169278996865204;
                                                } else {
                                                    return 0.22870370370370371;
                                                }
                                            }
                                        }
                                    } else {
                                        // Index 38 above 0.08503525331616402. Because the
                                        // enclosing branch has index 47 above -1136.0, this 1.0
                                        // leaf covers index 47 in the range above -1136.0 up to
                                        // -0.5; values above -0.5 go on to index 82 at 9786.0.
                                        if (features[47] <= -0.5) {
                                            return 1.0;
                                        } else {
                                            // Example: index 47 = 0, index 82 = 9000 and index 38
                                            // = 0.5 return 0.5151515151515151 because 0.5 exceeds
                                            // 0.3926755487918854. Index 82 = 9900 with index 34 =
                                            // 0.001 returns 0.8518518518518519.
                                            if (features[82] <= 9786.0) {
                                                if (features[38] <= 0.3926755487918854) {
                                                    return 0.045454545454545456;
                                                } else {
                                                    return 0.5151515151515151;
                                                }
                                            } else {
                                                if (features[34] <= 0.005129482480697334) {
                                                    return 0.8518518518518519;
                                                } else {
                                                    return 0.5168539325842697;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Index 26 above 0.3048878312110901. With index 102 above 0.5,
                                    // only the thin band of index 26 up to 0.3349999934434891
                                    // gives 1.0. With index 102 at or below 0.5, index 66 at or
                                    // below 0.5 returns 0.0.
                                    if (features[102] <= 0.5) {
                                        if (features[66] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            // Index 66 above 0.5: index 30 at 0.5811688303947449
                                            // chooses between an index 32 test (0.6756756756756757
                                            // or 0.0) and an index 29 test (0.9294117647058824 or
                                            // 0.3333333333333333).
                                            if (features[30] <= 0.5811688303947449) {
                                                if (features[32] <= 0.4771929979324341) {
                                                    return 0.6756756756756757;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[29] <= 0.5) {
                                                    return 0.9294117647058824;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.3349999934434891) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Index 34 above 0.40852659940719604. Index 10 above 0.5 returns 0.0
                            // when index 28 is at most 0.1666666716337204 and 1.0 otherwise; the
                            // rest of this branch splits on index 78 at 8.5.
                            if (features[10] <= 0.5) {
                                if (features[78] <= 8.5) {
                                    // Index 78 up to 8.5: any index 38 above 0.5114824324846268,
                                    // or index 24 above 0.5833333283662796, returns 1.0. Otherwise
                                    // index 36 splits three ways: up to 0.0006399791454896331
                                    // returns 0.46153846153846156, above that up to
                                    // 0.0011836839839816093 returns 1.0, and larger values depend
                                    // on index 45.
                                    if (features[38] <= 0.5114824324846268) {
                                        if (features[24] <= 0.5833333283662796) {
                                            if (features[36] <= 0.0011836839839816093) {
                                                if (features[36] <= 0.0006399791454896331) {
                                                    return 0.46153846153846156;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.15;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    // Index 78 above 8.5: values above 26.5 return 0.0, and up to
                                    // 26.5 the leaf depends on index 30 at 0.8083333373069763.
                                    // Example: index 78 = 20, index 30 = 0.5, index 24 = 0.6 and
                                    // index 59 = 0.3 return 0.0, because 0.3 exceeds
                                    // 0.2666666731238365.
                                    if (features[78] <= 26.5) {
                                        if (features[30] <= 0.8083333373069763) {
                                            if (features[24] <= 0.5525362193584442) {
                                                if (features[89] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            } else {
                                                if (features[59] <= 0.2666666731238365) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // Index 30 above 0.8083333373069763: index 32 at or
                                            // below 0.46666666865348816 returns 0.0. A larger
                                            // index 32 returns 1.0 unless index 82 exceeds 9999.5,
                                            // which gives 0.6666666666666666.
                                            if (features[32] <= 0.46666666865348816) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 1.0;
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
                                if (features[28] <= 0.1666666716337204) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        // Index 59 above 0.45000000298023224, with index 71 above 1.0. Index 20 at
                        // or below -0.5, which covers negative values, goes through index 88;
                        // otherwise the else subtree splits index 20 again at 24.5.
                        if (features[20] <= -0.5) {
                            if (features[88] <= 0.5) {
                                // Index 32 up to 0.16794872283935547: index 20 at or below -148.5
                                // returns 0.0, and index 93 above 0.5 also returns 0.0. With index
                                // 93 at or below 0.5, a small index 34 returns 1.0, and otherwise
                                // index 20 at -26.0 decides.
                                if (features[32] <= 0.16794872283935547) {
                                    if (features[20] <= -148.5) {
                                        return 0.0;
                                    } else {
                                        if (features[93] <= 0.5) {
                                            if (features[34] <= 0.0007490186544600874) {
                                                return 1.0;
                                            } else {
                                                // Index 20 is here above -148.5 and at most -0.5.
                                                // Example: index 20 = -50 returns 0.8888888888888888
                                                // and index 20 = -10 returns 0.0.
                                                if (features[20] <= -26.0) {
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
                                    // Larger index 32: index 38 up to 0.00023311212862608954
                                    // returns 0.0. Otherwise index 32 above 0.2321428582072258
                                    // returns 1.0, and the band above 0.16794872283935547 up to
                                    // 0.2321428582072258 returns 0.0.
                                    if (features[38] <= 0.00023311212862608954) {
                                        return 0.0;
                                    } else {
                                        if (features[32] <= 0.2321428582072258) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // Index 88 above 0.5: index 34 above 0.03987578069791198 returns
                                // 1.0. Lower values return 1.0 only when index 43 is at most 0.5
                                // and index 82 is at most 9947.0.
                                if (features[34] <= 0.03987578069791198) {
                                    if (features[43] <= 0.5) {
                                        if (features[82] <= 9947.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        } else {
                            // Index 20 above -0.5. Up to 24.5 the leaf depends on index 92; above
                            // 24.5 the else subtree splits on index 34 at 0.34946928918361664.
                            if (features[20] <= 24.5) {
                                if (features[92] <= 0.5) {
                                    // With index 92 at or below 0.5 and index 38 up to
                                    // 0.007669561775401235, index 67 at most 2.5 uses index 82 at
                                    // 9959.0 and then index 38 or index 34. A larger index 67
                                    // returns 1.0 unless index 97 and index 93 are both at or
                                    // below 0.5, which gives 0.0.
                                    if (features[38] <= 0.007669561775401235) {
                                        if (features[67] <= 2.5) {
                                            // Example: index 82 = 9900 with index 38 = 0.000001
                                            // returns 0.9046610169491526, since 0.000001 is below
                                            // 3.1791092851563008e-06. Index 82 = 9990 with index
                                            // 34 = 0.05 returns 0.8923076923076924.
                                            if (features[82] <= 9959.0) {
                                                if (features[38] <= 3.1791092851563008e-06) {
                                                    return 0.9046610169491526;
                                                } else {
                                                    return 0.7574468085106383;
                                                }
                                            } else {
                                                if (features[34] <= 0.01352817052975297) {
                                                    return 0.6730769230769231;
                                                } else {
                                                    return 0.8923076923076924;
                                                }
                                            }
                                        } else {
                                            if (features[97] <= 0.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // Index 38 above 0.007669561775401235: up to
                                        // 0.8756109178066254 returns 1.0, and higher returns 0.0.
                                        if (features[38] <= 0.8756109178066254) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // Index 92 above 0.5: every leaf here is 1.0 except one,
                                    // reached with index 38 at most 0.021248882869258523, index 36
                                    // at most 0.035416667349636555, index 20 at most 22.0 and
                                    // index 67 at most 1.5, which returns 0.057692307692307696. On
                                    // that path index 20 lies above -0.5 and at most 22.0.
                                    if (features[38] <= 0.021248882869258523) {
                                        if (features[36] <= 0.035416667349636555) {
                                            if (features[20] <= 22.0) {
                                                if (features[67] <= 1.5) {
                                                    return 0.057692307692307696;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                // Index 20 above 24.5. Index 34 up to 0.34946928918361664 splits
                                // on index 91; a larger index 34 splits on index 53 at 8.5.
                                if (features[34] <= 0.34946928918361664) {
                                    if (features[91] <= 0.5) {
                                        if (features[34] <= 0.01940941344946623) {
                                            if (features[34] <= 0.001345949771348387) {
                                                if (features[82] <= 9995.5) {
                                                    return 0.5652741514360313;
                                                } else {
                                                    return 0.7831325301204819;
                                                }
                                            } else {
                                                if (features[38] <= 0.012042472139000893) {
                                                    return 0.5139442231075697;
                                                } else {
                                                    return 0.15384615384615385;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.04905633628368378) {
                                                if (features[34] <= 0.13995344191789627) {
                                                    return 0.8292682926829268;
                                                } else {
                                                    return 0.6435643564356436;
                                                }
                                            } else {
                                                if (features[34] <= 0.06271437928080559) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05128205128205128;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0005967513716313988) {
                                            if (features[32] <= 0.0972222238779068) {
                                                if (features[32] <= 0.0773809552192688) {
                                                    return 0.8734177215189873;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.008257197681814432) {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8846153846153846;
                                                }
                                            } else {
                                                if (features[34] <= 0.15319061279296875) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[53] <= 8.5) {
                                        if (features[36] <= 5.0914130042656325e-05) {
                                            return 0.0;
                                        } else {
                                            if (features[20] <= 31.0) {
                                                return 0.0;
                                            } else {
                                                if (features[78] <= 15.5) {
                                                    return 0.9927007299270073;
                                                } else {
                                                    return 0.7333333333333333;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[6] <= 0.5) {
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
                if (features[34] <= 0.0013536261394619942) {
                    if (features[63] <= 1.5) {
                        if (features[18] <= 99.5) {
                            if (features[38] <= 0.0019623538246378303) {
                                if (features[82] <= 9978.5) {
                                    if (features[71] <= 1.0) {
                                        if (features[12] <= 0.5) {
                                            if (features[65] <= -0.5) {
                                                if (features[32] <= 0.07777777872979641) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 2.5) {
                                                    return 0.5660377358490566;
                                                } else {
                                                    return 0.2323869610935857;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[16] <= 47.0) {
                                            if (features[32] <= 0.10555555671453476) {
                                                if (features[105] <= 0.5) {
                                                    return 0.9743589743589743;
                                                } else {
                                                    return 0.625;
                                                }
                                            } else {
                                                if (features[30] <= 0.22500000149011612) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 3.875722768498235e-06) {
                                                if (features[78] <= 5.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0625;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[39] <= 0.5) {
                                        if (features[24] <= 0.17500000074505806) {
                                            if (features[34] <= 0.00020498040248639882) {
                                                if (features[38] <= 0.00014528611063724384) {
                                                    return 0.125;
                                                } else {
                                                    return 0.6521739130434783;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.5172413793103449;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.00021850613120477647) {
                                                if (features[78] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -526.0) {
                                            if (features[18] <= 4.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.9827586206896551;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8478260869565217;
                                                }
                                            }
                                        } else {
                                            if (features[25] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 5.5) {
                                    if (features[34] <= 5.611100641544908e-05) {
                                        if (features[7] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 0.014948937576264143) {
                                                if (features[38] <= 0.0023106375010684133) {
                                                    return 1.0;
                                                } else {
                                                    return 0.13513513513513514;
                                                }
                                            } else {
                                                if (features[38] <= 0.6452243328094482) {
                                                    return 0.5740740740740741;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 4.5) {
                                            if (features[16] <= 1.0) {
                                                if (features[26] <= 0.1339285746216774) {
                                                    return 0.967741935483871;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[34] <= 0.00014653197285952047) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.0003412107762414962) {
                                                if (features[38] <= 0.003113869344815612) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.15000000223517418) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[47] <= -1102.0) {
                                        if (features[78] <= 10.5) {
                                            if (features[82] <= 4952.0) {
                                                if (features[68] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6363636363636364;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[26] <= 0.02777777798473835) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.0011434801272116601) {
                                if (features[9] <= 0.5) {
                                    if (features[24] <= 0.7750000059604645) {
                                        if (features[78] <= 3.5) {
                                            if (features[26] <= 0.2916666716337204) {
                                                if (features[82] <= 9998.5) {
                                                    return 0.9102564102564102;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[82] <= 9965.0) {
                                                if (features[71] <= 1.0) {
                                                    return 0.4778761061946903;
                                                } else {
                                                    return 0.654320987654321;
                                                }
                                            } else {
                                                if (features[34] <= 0.0005931580381002277) {
                                                    return 0.875;
                                                } else {
                                                    return 0.5151515151515151;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.0008526173187419772) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 4.5) {
                                                if (features[20] <= 3.5) {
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
                                    if (features[78] <= 4.5) {
                                        if (features[60] <= 0.5) {
                                            if (features[75] <= 2.5) {
                                                if (features[18] <= 101.5) {
                                                    return 0.2;
                                                } else {
                                                    return 0.8493975903614458;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[82] <= 4930.5) {
                                            if (features[78] <= 5.5) {
                                                if (features[32] <= 0.1666666716337204) {
                                                    return 0.07926829268292683;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[38] <= 5.030470492783934e-05) {
                                                    return 0.34285714285714286;
                                                } else {
                                                    return 0.7674418604651163;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0008899460663087666) {
                                                if (features[82] <= 9992.5) {
                                                    return 0.7272727272727273;
                                                } else {
                                                    return 0.9104477611940298;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[32] <= 0.043560607358813286) {
                                    if (features[89] <= 0.5) {
                                        if (features[112] <= 0.5) {
                                            if (features[47] <= -1026.5) {
                                                if (features[36] <= 0.00043326611921656877) {
                                                    return 0.9651474530831099;
                                                } else {
                                                    return 0.8656716417910447;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[20] <= 17.5) {
                                            return 0.0;
                                        } else {
                                            if (features[82] <= 9931.5) {
                                                if (features[34] <= 0.0011109163169749081) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9982.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.23197313398122787) {
                                        if (features[78] <= 7.5) {
                                            if (features[93] <= 0.5) {
                                                if (features[30] <= 0.1547619104385376) {
                                                    return 0.3684210526315789;
                                                } else {
                                                    return 0.696969696969697;
                                                }
                                            } else {
                                                if (features[30] <= 0.625) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9998.5) {
                                                if (features[38] <= 0.004092807183042169) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.046536797657608986) {
                                            return 0.0;
                                        } else {
                                            if (features[82] <= 9995.0) {
                                                return 1.0;
                                            } else {
                                                if (features[30] <= 0.1547619104385376) {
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
                        if (features[18] <= 5.5) {
                            if (features[47] <= -1045.5) {
                                if (features[51] <= 4.5) {
                                    if (features[32] <= 0.05982142873108387) {
                                        if (features[38] <= 2.2559114768228028e-05) {
                                            if (features[82] <= 9954.5) {
                                                if (features[43] <= 0.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.6303387334315169;
                                                }
                                            } else {
                                                if (features[36] <= 0.010576120228506625) {
                                                    return 0.9067796610169492;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.40625) {
                                                if (features[59] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8544395924308588;
                                                }
                                            } else {
                                                if (features[78] <= 7.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[42] <= 0.5) {
                                            if (features[23] <= 0.5) {
                                                if (features[26] <= 0.9083333313465118) {
                                                    return 1.0;
                                                } else {
                                                    return 0.47619047619047616;
                                                }
                                            } else {
                                                if (features[82] <= 9986.0) {
                                                    return 0.46463414634146344;
                                                } else {
                                                    return 0.8289473684210527;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 0.5) {
                                                if (features[32] <= 0.1269841305911541) {
                                                    return 1.0;
                                                } else {
                                                    return 0.65625;
                                                }
                                            } else {
                                                if (features[14] <= 0.5) {
                                                    return 0.967741935483871;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[18] <= 2.5) {
                                        if (features[38] <= 0.00017480946553405374) {
                                            if (features[30] <= 0.7071428596973419) {
                                                if (features[29] <= 0.5) {
                                                    return 0.9705882352941176;
                                                } else {
                                                    return 0.710997442455243;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.40229885057471265;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0006924803601577878) {
                                                if (features[82] <= 9992.5) {
                                                    return 0.975;
                                                } else {
                                                    return 0.45454545454545453;
                                                }
                                            } else {
                                                if (features[30] <= 0.7777777910232544) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.09166666865348816) {
                                            if (features[20] <= -24.0) {
                                                return 0.0;
                                            } else {
                                                if (features[44] <= 0.5) {
                                                    return 0.9927140255009107;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.12249999865889549) {
                                                if (features[24] <= 0.3857142999768257) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[75] <= 3.0) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9642857142857143;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[38] <= 0.0014978660910855979) {
                                    if (features[78] <= 8.5) {
                                        if (features[82] <= 9995.5) {
                                            if (features[75] <= 6.5) {
                                                if (features[78] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.12173913043478261;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.00020255355957488064) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.08712121471762657) {
                                            if (features[49] <= 3.5) {
                                                if (features[75] <= 3.5) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[49] <= 7.5) {
                                                    return 0.058823529411764705;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            }
                                        } else {
                                            if (features[29] <= 0.5) {
                                                if (features[36] <= 0.007101862836861983) {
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
                                    if (features[75] <= 2.5) {
                                        return 1.0;
                                    } else {
                                        if (features[34] <= 0.0005561575380852446) {
                                            if (features[38] <= 0.006619421299546957) {
                                                return 0.0;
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
                            if (features[96] <= 0.5) {
                                if (features[38] <= 0.0059412585105746984) {
                                    if (features[53] <= 2.5) {
                                        if (features[78] <= 6.5) {
                                            if (features[18] <= 54.5) {
                                                if (features[89] <= 0.5) {
                                                    return 0.9565217391304348;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.9191616766467066;
                                                } else {
                                                    return 0.7793696275071633;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9990.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.6167076167076168;
                                                } else {
                                                    return 0.9482758620689655;
                                                }
                                            } else {
                                                if (features[36] <= 0.004087454755790532) {
                                                    return 0.9354838709677419;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[116] <= 0.5) {
                                            if (features[5] <= 0.5) {
                                                if (features[20] <= 19.5) {
                                                    return 0.9329446064139941;
                                                } else {
                                                    return 0.8039443155452436;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.9838854073410922;
                                                } else {
                                                    return 0.7083333333333334;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[90] <= 0.5) {
                                        if (features[47] <= -1202.5) {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.0013504395028576255) {
                                                if (features[101] <= 0.5) {
                                                    return 0.9726925177498634;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.017773617058992386) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[36] <= 0.0005346027319319546) {
                                    if (features[14] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 0.75;
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                } else {
                    if (features[18] <= 5.5) {
                        if (features[51] <= 4.5) {
                            if (features[78] <= 5.5) {
                                if (features[78] <= 4.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[34] <= 0.0020758097525686026) {
                                            if (features[75] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[47] <= -526.0) {
                                                if (features[36] <= 0.0009011467918753624) {
                                                    return 0.9627118644067797;
                                                } else {
                                                    return 0.8613445378151261;
                                                }
                                            } else {
                                                if (features[34] <= 0.0038070931332185864) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[14] <= 0.5) {
                                            if (features[47] <= -1152.5) {
                                                if (features[32] <= 0.0833333358168602) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.00020046996360179037) {
                                        if (features[36] <= 0.0006719800003338605) {
                                            if (features[30] <= 0.30000000447034836) {
                                                if (features[38] <= 0.00013389687228482217) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 3.297210423625074e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.05093994922935963) {
                                                if (features[34] <= 0.001422232307959348) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.0535705778747797) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9130434782608695;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 4.5) {
                                            if (features[38] <= 0.00031542959914077073) {
                                                if (features[31] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -526.0) {
                                                    return 0.9733333333333334;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0010253542568534613) {
                                                if (features[30] <= 0.30000000447034836) {
                                                    return 0.59375;
                                                } else {
                                                    return 0.33587786259541985;
                                                }
                                            } else {
                                                if (features[36] <= 0.0011197917046956718) {
                                                    return 0.975;
                                                } else {
                                                    return 0.6238244514106583;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -525.5) {
                                    if (features[86] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[32] <= 0.2361111119389534) {
                                            if (features[34] <= 0.0014675775892101228) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 5.800967483082786e-05) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.9900990099009901;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.016741584055125713) {
                                                if (features[34] <= 0.009797235717996955) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.170187346637249) {
                                        if (features[26] <= 0.0833333358168602) {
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
                            if (features[47] <= -526.0) {
                                if (features[98] <= 0.5) {
                                    if (features[18] <= -2.0) {
                                        if (features[26] <= 0.1180555559694767) {
                                            if (features[38] <= 0.03737499099224806) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.05162816494703293) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.001534535811515525) {
                                                if (features[57] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.0016154772602021694) {
                                            if (features[18] <= 2.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[89] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.001835825853049755) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (features[38] <= 0.15620161220431328) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        if (features[51] <= 1.5) {
                            if (features[34] <= 0.026330137625336647) {
                                if (features[38] <= 0.006096849218010902) {
                                    if (features[38] <= 1.579446416144492e-05) {
                                        if (features[34] <= 0.02345296833664179) {
                                            if (features[20] <= 16.0) {
                                                if (features[20] <= -0.5) {
                                                    return 0.625;
                                                } else {
                                                    return 0.9897959183673469;
                                                }
                                            } else {
                                                if (features[21] <= 0.5) {
                                                    return 0.5555555555555556;
                                                } else {
                                                    return 0.8923076923076924;
                                                }
                                            }
                                        } else {
                                            if (features[27] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[32] <= 0.08571428805589676) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            if (features[103] <= 0.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.6459016393442623;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.007383569609373808) {
                                                if (features[82] <= 9587.5) {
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
                                    if (features[41] <= 0.5) {
                                        if (features[38] <= 0.027572951279580593) {
                                            if (features[34] <= 0.003386831609532237) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[18] <= 101.5) {
                                            if (features[32] <= 0.0703703723847866) {
                                                if (features[34] <= 0.024965282529592514) {
                                                    return 0.8857142857142857;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[32] <= 0.11250000074505806) {
                                                    return 0.3125;
                                                } else {
                                                    return 0.8035714285714286;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.022495574317872524) {
                                                if (features[36] <= 0.01135237142443657) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            } else {
                                                if (features[34] <= 0.02301221899688244) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[6] <= 0.5) {
                                    if (features[103] <= 0.5) {
                                        if (features[38] <= 0.2819221615791321) {
                                            if (features[18] <= 101.5) {
                                                if (features[26] <= 0.1180555559694767) {
                                                    return 0.9159836065573771;
                                                } else {
                                                    return 0.7377049180327869;
                                                }
                                            } else {
                                                if (features[101] <= 0.5) {
                                                    return 0.972972972972973;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[92] <= 0.5) {
                                                if (features[18] <= 99.5) {
                                                    return 0.9328358208955224;
                                                } else {
                                                    return 0.9907192575406032;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[20] <= 1.5) {
                                        if (features[98] <= 0.5) {
                                            if (features[20] <= -78.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.6706979870796204) {
                                                    return 0.9936305732484076;
                                                } else {
                                                    return 0.9272727272727272;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= -7.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.09204964339733124) {
                                            if (features[34] <= 0.062214359641075134) {
                                                if (features[43] <= 0.5) {
                                                    return 0.96875;
                                                } else {
                                                    return 0.72;
                                                }
                                            } else {
                                                if (features[24] <= 0.4375) {
                                                    return 0.3611111111111111;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1152.5) {
                                                if (features[38] <= 2.718026507864124e-06) {
                                                    return 0.4883720930232558;
                                                } else {
                                                    return 0.8909090909090909;
                                                }
                                            } else {
                                                if (features[36] <= 0.0006430718349292874) {
                                                    return 0.7662337662337663;
                                                } else {
                                                    return 0.9307692307692308;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[30] <= 0.39230769872665405) {
                                if (features[47] <= -1554.0) {
                                    return 0.0;
                                } else {
                                    if (features[108] <= 0.5) {
                                        if (features[34] <= 0.2040088176727295) {
                                            if (features[34] <= 0.20209485292434692) {
                                                if (features[75] <= 2.5) {
                                                    return 0.8910344827586207;
                                                } else {
                                                    return 0.9549019607843138;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -514.0) {
                                                if (features[34] <= 0.9356586933135986) {
                                                    return 0.9896157840083074;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9996.5) {
                                            if (features[78] <= 10.5) {
                                                if (features[16] <= 98.5) {
                                                    return 0.9857732905002294;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[8] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[14] <= 0.5) {
                                                if (features[39] <= 0.5) {
                                                    return 0.9613821138211383;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[24] <= 0.4166666567325592) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[103] <= 0.5) {
                                    if (features[82] <= 9789.5) {
                                        if (features[86] <= 0.5) {
                                            if (features[53] <= 3.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[10] <= 0.5) {
                                                if (features[32] <= 0.3461538553237915) {
                                                    return 0.8679245283018868;
                                                } else {
                                                    return 0.9566265060240964;
                                                }
                                            } else {
                                                if (features[26] <= 0.1805555559694767) {
                                                    return 0.75;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.016193246468901634) {
                                            if (features[82] <= 9852.5) {
                                                if (features[20] <= 510.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 0.841726618705036;
                                                } else {
                                                    return 0.4230769230769231;
                                                }
                                            }
                                        } else {
                                            if (features[51] <= 15.0) {
                                                if (features[38] <= 0.6744762361049652) {
                                                    return 0.9222614840989399;
                                                } else {
                                                    return 0.5555555555555556;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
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
            if (features[38] <= 0.06788108125329018) {
                if (features[46] <= 2.5) {
                    if (features[34] <= 8.708908717380837e-05) {
                        if (features[42] <= 0.5) {
                            if (features[59] <= 0.6458333432674408) {
                                if (features[111] <= 0.5) {
                                    if (features[44] <= 0.5) {
                                        if (features[38] <= 0.034859634935855865) {
                                            if (features[28] <= 0.6333333551883698) {
                                                if (features[71] <= 1.5) {
                                                    return 0.012488910120794377;
                                                } else {
                                                    return 0.03767553373672794;
                                                }
                                            } else {
                                                if (features[24] <= 0.6138716340065002) {
                                                    return 0.07881773399014778;
                                                } else {
                                                    return 0.5686274509803921;
                                                }
                                            }
                                        } else {
                                            if (features[53] <= 2.5) {
                                                if (features[56] <= 0.5) {
                                                    return 0.4473684210526316;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[76] <= 0.2500000074505806) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1151.5) {
                                            if (features[18] <= 100.0) {
                                                if (features[30] <= 0.1678321734070778) {
                                                    return 0.27586206896551724;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 0.1590909090909091;
                                                } else {
                                                    return 0.5638297872340425;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.2884868383407593) {
                                                if (features[18] <= 102.0) {
                                                    return 0.075;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 13.0) {
                                                    return 0.875;
                                                } else {
                                                    return 0.13333333333333333;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[26] <= 0.2986111044883728) {
                                        if (features[103] <= 0.5) {
                                            if (features[47] <= -1191.5) {
                                                if (features[30] <= 0.3639705926179886) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.014593340922147036) {
                                                    return 0.13070539419087138;
                                                } else {
                                                    return 0.7272727272727273;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.31111112609505653) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[59] <= 0.2083333358168602) {
                                            if (features[105] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[49] <= 6.25) {
                                                if (features[90] <= 0.5) {
                                                    return 0.9259259259259259;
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
                                if (features[38] <= 0.001781954721082002) {
                                    if (features[82] <= 9996.5) {
                                        if (features[18] <= 6.5) {
                                            if (features[22] <= 0.875) {
                                                if (features[47] <= -1153.5) {
                                                    return 0.17201166180758018;
                                                } else {
                                                    return 0.0424287856071964;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.23809523809523808;
                                                } else {
                                                    return 0.92;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 99.0) {
                                                if (features[78] <= 9.5) {
                                                    return 0.7575757575757576;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 8.5) {
                                                    return 0.17448777263714474;
                                                } else {
                                                    return 0.06156405990016639;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[63] <= 2.5) {
                                            if (features[18] <= 4.5) {
                                                if (features[108] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.71875;
                                                }
                                            } else {
                                                if (features[26] <= 0.13571428880095482) {
                                                    return 0.03571428571428571;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.015123070683330297) {
                                                if (features[30] <= 0.18831169605255127) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[82] <= 9998.5) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 5.5) {
                                        if (features[76] <= 0.0019782568560913205) {
                                            if (features[78] <= 4.5) {
                                                if (features[38] <= 0.00855572591535747) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.056143103167414665) {
                                                if (features[110] <= 0.5) {
                                                    return 0.16605166051660517;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 8.5) {
                                            if (features[18] <= 101.5) {
                                                if (features[32] <= 0.1339285746216774) {
                                                    return 0.3705357142857143;
                                                } else {
                                                    return 0.7288135593220338;
                                                }
                                            } else {
                                                if (features[82] <= 4932.5) {
                                                    return 0.8936170212765957;
                                                } else {
                                                    return 0.125;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0023004842223599553) {
                                                if (features[32] <= 0.15415019541978836) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.0032841452630236745) {
                                                    return 1.0;
                                                } else {
                                                    return 0.02702702702702703;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[47] <= -1050.5) {
                                if (features[16] <= 1.5) {
                                    if (features[78] <= 5.5) {
                                        if (features[26] <= 0.765625) {
                                            if (features[38] <= 0.007168562849983573) {
                                                if (features[76] <= 0.4166666716337204) {
                                                    return 0.2;
                                                } else {
                                                    return 0.5833333333333334;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[72] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[7] <= 0.5) {
                                            if (features[45] <= 0.5) {
                                                if (features[18] <= 0.5) {
                                                    return 0.9642857142857143;
                                                } else {
                                                    return 0.5238095238095238;
                                                }
                                            } else {
                                                if (features[38] <= 7.70178776292596e-05) {
                                                    return 0.4556213017751479;
                                                } else {
                                                    return 0.06382978723404255;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.36666667461395264) {
                                                if (features[38] <= 0.03422942105680704) {
                                                    return 0.7719298245614035;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.007102241230313666) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.010012451093643904) {
                                        if (features[91] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[31] <= 0.5) {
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
                                if (features[93] <= 0.5) {
                                    if (features[78] <= 8.5) {
                                        if (features[78] <= 7.5) {
                                            if (features[38] <= 0.00019326778419781476) {
                                                if (features[91] <= 0.5) {
                                                    return 0.12962962962962962;
                                                } else {
                                                    return 0.6363636363636364;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[8] <= 0.5) {
                                                if (features[52] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[53] <= 1.5) {
                                            if (features[75] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                if (features[29] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.7005347609519958) {
                                        if (features[71] <= 1.0) {
                                            if (features[74] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[78] <= 15.0) {
                                                return 0.0;
                                            } else {
                                                if (features[30] <= 0.0555555559694767) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[59] <= 0.7249999940395355) {
                            if (features[26] <= 0.295163169503212) {
                                if (features[2] <= 0.5) {
                                    if (features[38] <= 4.991515197616536e-06) {
                                        if (features[26] <= 0.03670033626258373) {
                                            if (features[89] <= 0.5) {
                                                if (features[34] <= 0.00011321932470309548) {
                                                    return 0.5;
                                                } else {
                                                    return 0.17619926199261993;
                                                }
                                            } else {
                                                if (features[20] <= 1021.5) {
                                                    return 0.05325443786982249;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.04379795491695404) {
                                                if (features[82] <= 4918.0) {
                                                    return 0.88;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.00020050170860486105) {
                                                    return 0.45;
                                                } else {
                                                    return 0.24649298597194388;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[42] <= 0.5) {
                                            if (features[34] <= 0.06652295961976051) {
                                                if (features[47] <= -1196.0) {
                                                    return 0.4166666666666667;
                                                } else {
                                                    return 0.062034739454094295;
                                                }
                                            } else {
                                                if (features[101] <= 0.5) {
                                                    return 0.18181818181818182;
                                                } else {
                                                    return 0.875;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 2.5) {
                                                if (features[26] <= 0.12424242869019508) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.05334281735122204) {
                                                    return 0.1079136690647482;
                                                } else {
                                                    return 0.28486646884273;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[102] <= 0.5) {
                                        if (features[78] <= 4.5) {
                                            if (features[32] <= 0.5625) {
                                                if (features[57] <= 0.25) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[57] <= 0.4166666716337204) {
                                                return 0.0;
                                            } else {
                                                if (features[7] <= 0.5) {
                                                    return 0.006230529595015576;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[45] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[34] <= 0.22959083318710327) {
                                    if (features[28] <= 0.550000011920929) {
                                        if (features[26] <= 0.312771737575531) {
                                            if (features[76] <= 0.018054652027785778) {
                                                if (features[76] <= 0.0019688777974806726) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9375;
                                                }
                                            } else {
                                                if (features[82] <= 4996.0) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.00546230748295784) {
                                                if (features[38] <= 1.5285850167856552e-05) {
                                                    return 0.24050632911392406;
                                                } else {
                                                    return 0.03592814371257485;
                                                }
                                            } else {
                                                if (features[38] <= 0.011527008842676878) {
                                                    return 0.9333333333333333;
                                                } else {
                                                    return 0.13513513513513514;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.03687787149101496) {
                                            if (features[78] <= 17.5) {
                                                if (features[6] <= 0.5) {
                                                    return 0.1794871794871795;
                                                } else {
                                                    return 0.6410256410256411;
                                                }
                                            } else {
                                                if (features[9] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[97] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        } else {
                            if (features[34] <= 0.0013868282549083233) {
                                if (features[63] <= 1.5) {
                                    if (features[38] <= 0.0007196374353952706) {
                                        if (features[39] <= 0.5) {
                                            if (features[34] <= 9.083478289539926e-05) {
                                                if (features[33] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[29] <= 0.5) {
                                                    return 0.21052631578947367;
                                                } else {
                                                    return 0.06547619047619048;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.20714285969734192) {
                                                if (features[36] <= 0.00028736166132148355) {
                                                    return 0.3888888888888889;
                                                } else {
                                                    return 0.07575757575757576;
                                                }
                                            } else {
                                                if (features[76] <= 0.009843327105045319) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 1.5) {
                                            if (features[38] <= 0.004056693986058235) {
                                                if (features[18] <= 5.5) {
                                                    return 0.06060606060606061;
                                                } else {
                                                    return 0.37662337662337664;
                                                }
                                            } else {
                                                if (features[76] <= 0.0034413434332236648) {
                                                    return 0.3;
                                                } else {
                                                    return 0.6136363636363636;
                                                }
                                            }
                                        } else {
                                            if (features[11] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[32] <= 0.1458333358168602) {
                                                    return 0.17333333333333334;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[16] <= 48.0) {
                                        if (features[38] <= 5.927225288360205e-07) {
                                            if (features[32] <= 0.8928571343421936) {
                                                if (features[34] <= 0.0001272306326427497) {
                                                    return 1.0;
                                                } else {
                                                    return 0.47619047619047616;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.0006180000782478601) {
                                                if (features[38] <= 7.668885154998861e-05) {
                                                    return 0.1981981981981982;
                                                } else {
                                                    return 0.4869281045751634;
                                                }
                                            } else {
                                                if (features[36] <= 0.0013194371713325381) {
                                                    return 0.1926605504587156;
                                                } else {
                                                    return 0.038461538461538464;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[67] <= 1.5) {
                                            if (features[30] <= 0.0555555559694767) {
                                                if (features[78] <= 3.5) {
                                                    return 0.5714285714285714;
                                                } else {
                                                    return 0.14942528735632185;
                                                }
                                            } else {
                                                if (features[53] <= 8.5) {
                                                    return 0.010309278350515464;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[71] <= 1.0) {
                                    if (features[34] <= 0.01576303504407406) {
                                        if (features[88] <= 0.5) {
                                            if (features[36] <= 0.026424461975693703) {
                                                if (features[76] <= 0.004048649221658707) {
                                                    return 0.26436781609195403;
                                                } else {
                                                    return 0.5254833040421792;
                                                }
                                            } else {
                                                if (features[78] <= 8.0) {
                                                    return 0.8181818181818182;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                if (features[34] <= 0.001646225806325674) {
                                                    return 1.0;
                                                } else {
                                                    return 0.07692307692307693;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.1547619104385376) {
                                            if (features[78] <= 5.5) {
                                                if (features[63] <= 1.5) {
                                                    return 0.6631016042780749;
                                                } else {
                                                    return 0.4461538461538462;
                                                }
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 0.8232931726907631;
                                                } else {
                                                    return 0.5128205128205128;
                                                }
                                            }
                                        } else {
                                            if (features[88] <= 0.5) {
                                                if (features[34] <= 0.02676086314022541) {
                                                    return 0.75;
                                                } else {
                                                    return 0.19801980198019803;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.18730422109365463) {
                                        if (features[26] <= 0.23888888955116272) {
                                            if (features[24] <= 0.08712121471762657) {
                                                if (features[91] <= 0.5) {
                                                    return 0.2342857142857143;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[76] <= 0.5833333432674408) {
                                                    return 0.027777777777777776;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.5166666805744171) {
                                                if (features[32] <= 0.3095238208770752) {
                                                    return 0.4423076923076923;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[111] <= 0.5) {
                                            if (features[16] <= 0.5) {
                                                if (features[53] <= 11.0) {
                                                    return 0.8372093023255814;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[75] <= 1.5) {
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
                            }
                        }
                    }
                } else {
                    if (features[43] <= 0.5) {
                        if (features[115] <= 0.5) {
                            if (features[47] <= -0.5) {
                                if (features[78] <= 40.5) {
                                    if (features[51] <= 8.25) {
                                        if (features[112] <= 0.5) {
                                            if (features[37] <= 0.5) {
                                                if (features[36] <= 0.15480616688728333) {
                                                    return 0.0;
                                                } else {
                                                    return 0.037037037037037035;
                                                }
                                            } else {
                                                if (features[46] <= 7.5) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 0.0030816640986132513;
                                                }
                                            }
                                        } else {
                                            if (features[61] <= 0.75) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[6] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[60] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[34] <= 0.10178935155272484) {
                                    if (features[76] <= 0.0637681744992733) {
                                        if (features[78] <= 8.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[26] <= 0.8166666626930237) {
                                                    return 0.0636042402826855;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[82] <= 4998.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.6899999976158142) {
                                                if (features[82] <= 9998.5) {
                                                    return 0.0027397260273972603;
                                                } else {
                                                    return 0.05128205128205128;
                                                }
                                            } else {
                                                if (features[108] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.2944444566965103) {
                                            if (features[38] <= 0.06369252875447273) {
                                                if (features[93] <= 0.5) {
                                                    return 0.07751196172248803;
                                                } else {
                                                    return 0.1724137931034483;
                                                }
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 5.5) {
                                                if (features[26] <= 0.3484848588705063) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                if (features[26] <= 0.3062500059604645) {
                                                    return 1.0;
                                                } else {
                                                    return 0.10144927536231885;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 6.5) {
                                        if (features[16] <= 49.5) {
                                            if (features[23] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 0.00017411714361514896) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7575757575757576;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[111] <= 0.5) {
                                            if (features[82] <= 9996.0) {
                                                if (features[46] <= 5.5) {
                                                    return 0.15384615384615385;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0014021786046214402) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0009431792132090777) {
                                                if (features[18] <= 100.0) {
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
                            if (features[89] <= 0.5) {
                                if (features[51] <= 1.5) {
                                    if (features[91] <= 0.5) {
                                        if (features[16] <= 1.5) {
                                            if (features[38] <= 0.010340286884456873) {
                                                if (features[46] <= 3.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.23076923076923078;
                                                }
                                            } else {
                                                if (features[34] <= 0.0022690482437610626) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[41] <= 0.5) {
                                                if (features[24] <= 0.2294372357428074) {
                                                    return 0.75;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[76] <= 0.696153849363327) {
                                        if (features[82] <= 9992.5) {
                                            if (features[76] <= 0.0505633931607008) {
                                                if (features[78] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6697247706422018;
                                                }
                                            } else {
                                                if (features[38] <= 0.012203676626086235) {
                                                    return 0.28361858190709044;
                                                } else {
                                                    return 0.7111111111111111;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 3.5) {
                                                if (features[47] <= -1102.0) {
                                                    return 0.2777777777777778;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[90] <= 0.5) {
                                            if (features[76] <= 0.9771241843700409) {
                                                if (features[34] <= 0.04711282625794411) {
                                                    return 0.8514851485148515;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.001074189698556438) {
                                                    return 0.14285714285714285;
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
                                if (features[22] <= 0.4642857164144516) {
                                    if (features[63] <= 8.0) {
                                        if (features[18] <= 100.0) {
                                            if (features[78] <= 31.5) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 4990.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0020587667531799525) {
                                                if (features[34] <= 0.00012535059067886323) {
                                                    return 0.29411764705882354;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[59] <= 0.45000000298023224) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[20] <= 500.5) {
                                        return 0.0;
                                    } else {
                                        if (features[24] <= 0.9210526347160339) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[22] <= 0.7888889014720917) {
                            if (features[34] <= 0.13371987640857697) {
                                if (features[38] <= 0.0018477155826985836) {
                                    if (features[46] <= 6.5) {
                                        if (features[34] <= 0.0002068798421532847) {
                                            if (features[44] <= 0.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.007288204769401201;
                                                } else {
                                                    return 0.07717750826901874;
                                                }
                                            } else {
                                                if (features[26] <= 0.2540322542190552) {
                                                    return 0.06900584795321638;
                                                } else {
                                                    return 0.40350877192982454;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.8333333432674408) {
                                                if (features[34] <= 0.00020801034406758845) {
                                                    return 1.0;
                                                } else {
                                                    return 0.024082889946793615;
                                                }
                                            } else {
                                                if (features[75] <= 2.5) {
                                                    return 0.14873417721518986;
                                                } else {
                                                    return 0.5517241379310345;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.00023852125741541386) {
                                            if (features[36] <= 0.1337498091161251) {
                                                if (features[18] <= 100.5) {
                                                    return 0.0003188539585024154;
                                                } else {
                                                    return 0.0058412067933235005;
                                                }
                                            } else {
                                                if (features[95] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.75) {
                                                if (features[2] <= 0.5) {
                                                    return 0.01642655177056685;
                                                } else {
                                                    return 0.0003594536304816679;
                                                }
                                            } else {
                                                if (features[72] <= 0.5) {
                                                    return 0.12053571428571429;
                                                } else {
                                                    return 0.4306049822064057;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[55] <= 0.8333333432674408) {
                                        if (features[2] <= 0.5) {
                                            if (features[46] <= 9.5) {
                                                if (features[38] <= 0.001849768974352628) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05571847507331378;
                                                }
                                            } else {
                                                if (features[36] <= 0.23672443628311157) {
                                                    return 0.02007731637361267;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.5416666567325592) {
                                                if (features[94] <= 0.5) {
                                                    return 0.0001366120218579235;
                                                } else {
                                                    return 0.029411764705882353;
                                                }
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 3.5) {
                                            if (features[38] <= 0.045068107545375824) {
                                                if (features[30] <= 0.9166666567325592) {
                                                    return 0.17873831775700935;
                                                } else {
                                                    return 0.5769230769230769;
                                                }
                                            } else {
                                                if (features[53] <= 2.5) {
                                                    return 0.32727272727272727;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.16123374551534653) {
                                                if (features[24] <= 0.6500000059604645) {
                                                    return 0.95;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.325;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[59] <= 0.4166666716337204) {
                                    if (features[34] <= 0.40030795335769653) {
                                        if (features[32] <= 0.75) {
                                            if (features[34] <= 0.13381921499967575) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.017475991509854794) {
                                                    return 0.38095238095238093;
                                                } else {
                                                    return 0.05605786618444846;
                                                }
                                            }
                                        } else {
                                            if (features[45] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[94] <= 0.5) {
                                            if (features[26] <= 0.10555555671453476) {
                                                if (features[78] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.10526315789473684;
                                                }
                                            } else {
                                                if (features[91] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[27] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.6357142925262451) {
                                        if (features[110] <= 0.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[34] <= 0.6244324445724487) {
                                                    return 0.7570093457943925;
                                                } else {
                                                    return 0.38461538461538464;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[49] <= 13.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.9335726797580719) {
                                            if (features[36] <= 0.002574856858700514) {
                                                if (features[46] <= 18.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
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
                            if (features[115] <= 0.5) {
                                if (features[53] <= 0.5) {
                                    if (features[28] <= 0.8333333432674408) {
                                        if (features[4] <= 0.5) {
                                            if (features[74] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[8] <= 0.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.36890485882759094) {
                                                if (features[101] <= 0.5) {
                                                    return 0.03826955074875208;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.02287820214405656) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 35.5) {
                                            if (features[76] <= 0.4495798349380493) {
                                                if (features[78] <= 5.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3880597014925373;
                                                }
                                            } else {
                                                if (features[36] <= 0.00027497136034071445) {
                                                    return 0.6428571428571429;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0008824030228424817) {
                                                return 0.0;
                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[59] <= 0.5833333432674408) {
                                        return 0.0;
                                    } else {
                                        if (features[90] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[30] <= 0.8173076808452606) {
                                    if (features[1] <= 0.5) {
                                        if (features[78] <= 4.0) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 0.17252307618036866) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 4.5) {
                                            if (features[18] <= 0.5) {
                                                if (features[78] <= 6.5) {
                                                    return 0.9285714285714286;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 16.0) {
                                                    return 0.15;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[97] <= 0.5) {
                                                if (features[78] <= 6.5) {
                                                    return 0.12941176470588237;
                                                } else {
                                                    return 0.010869565217391304;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.00011526275193318725) {
                                        if (features[32] <= 0.5505050718784332) {
                                            if (features[92] <= 0.5) {
                                                if (features[76] <= 0.2383367121219635) {
                                                    return 0.31343283582089554;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[49] <= 6.5) {
                                                    return 0.9024390243902439;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 4.5) {
                                                if (features[82] <= 9995.0) {
                                                    return 0.05660377358490566;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[90] <= 0.5) {
                                                    return 0.23076923076923078;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 6.5) {
                                            if (features[59] <= 0.75) {
                                                if (features[26] <= 0.4545454680919647) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.026069603860378265) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.015162070747464895) {
                                                if (features[34] <= 0.0003526315849740058) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05263157894736842;
                                                }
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
            } else {
                if (features[55] <= 0.3541666716337204) {
                    if (features[38] <= 0.4015449583530426) {
                        if (features[34] <= 0.45938923954963684) {
                            if (features[2] <= 0.5) {
                                if (features[24] <= 0.7638888955116272) {
                                    if (features[78] <= 7.5) {
                                        if (features[34] <= 0.13712023943662643) {
                                            if (features[82] <= 9996.5) {
                                                if (features[36] <= 0.0012462147860787809) {
                                                    return 0.10822510822510822;
                                                } else {
                                                    return 0.3153846153846154;
                                                }
                                            } else {
                                                if (features[76] <= 0.034041184931993484) {
                                                    return 0.3157894736842105;
                                                } else {
                                                    return 0.8666666666666667;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.155183844268322) {
                                                if (features[38] <= 0.11097091063857079) {
                                                    return 0.19230769230769232;
                                                } else {
                                                    return 0.6206896551724138;
                                                }
                                            } else {
                                                if (features[16] <= 96.0) {
                                                    return 0.25;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= -2.0) {
                                            return 1.0;
                                        } else {
                                            if (features[82] <= 9998.5) {
                                                if (features[76] <= 0.007247899193316698) {
                                                    return 0.5384615384615384;
                                                } else {
                                                    return 0.07253886010362694;
                                                }
                                            } else {
                                                if (features[36] <= 0.0004908877090201713) {
                                                    return 1.0;
                                                } else {
                                                    return 0.125;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 14.0) {
                                        if (features[38] <= 0.10989561304450035) {
                                            if (features[37] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.26816242933273315) {
                                                if (features[46] <= 5.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[32] <= 0.915032684803009) {
                                    if (features[32] <= 0.6449579894542694) {
                                        if (features[34] <= 0.28809086978435516) {
                                            if (features[94] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[78] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.015873015873015872;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 1.5) {
                                                if (features[24] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[55] <= 0.10833333618938923) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[21] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[116] <= 0.5) {
                                if (features[36] <= 0.040262176655232906) {
                                    if (features[34] <= 0.5000571310520172) {
                                        if (features[34] <= 0.4726685732603073) {
                                            return 1.0;
                                        } else {
                                            if (features[24] <= 0.1984127052128315) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0001342939976893831) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.12135887891054153) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                return 0.0;
                            }
                        }
                    } else {
                        if (features[2] <= 0.5) {
                            if (features[38] <= 0.7365228831768036) {
                                if (features[78] <= 3.5) {
                                    if (features[76] <= 0.2631043344736099) {
                                        if (features[38] <= 0.5560083985328674) {
                                            if (features[76] <= 0.02500000037252903) {
                                                if (features[34] <= 0.05824726074934006) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[25] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.9166666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 50.0) {
                                            if (features[76] <= 0.5194228887557983) {
                                                if (features[38] <= 0.6757433414459229) {
                                                    return 0.9615384615384616;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.8125) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.0011071767075918615) {
                                        if (features[34] <= 0.13971952348947525) {
                                            if (features[24] <= 0.7163865566253662) {
                                                if (features[24] <= 0.18333333730697632) {
                                                    return 0.20118343195266272;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.06127667784676305) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 14.5) {
                                                if (features[110] <= 0.5) {
                                                    return 0.6236559139784946;
                                                } else {
                                                    return 0.1;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[108] <= 0.5) {
                                            if (features[78] <= 13.0) {
                                                if (features[90] <= 0.5) {
                                                    return 0.3472222222222222;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.03679855726659298) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.10784205794334412) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.01242957403883338) {
                                    return 0.0;
                                } else {
                                    if (features[36] <= 0.004091050126589835) {
                                        if (features[93] <= 0.5) {
                                            if (features[82] <= 9812.5) {
                                                if (features[76] <= 0.5394117534160614) {
                                                    return 0.8766233766233766;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.26666666666666666;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.12083333544433117) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.8442080914974213) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[78] <= 3.5) {
                                if (features[37] <= 0.5) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (features[51] <= 3.25) {
                                    return 0.0;
                                } else {
                                    if (features[32] <= 0.1458333283662796) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (features[71] <= 1.0) {
                        if (features[55] <= 0.5833333432674408) {
                            if (features[38] <= 0.09122263267636299) {
                                if (features[34] <= 0.022987463511526585) {
                                    if (features[25] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (features[28] <= 0.45000000298023224) {
                                    if (features[30] <= 0.11437908560037613) {
                                        if (features[101] <= 0.5) {
                                            if (features[36] <= 0.0013809523661620915) {
                                                if (features[36] <= 0.0008378746279049665) {
                                                    return 0.5728155339805825;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 15.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[76] <= 0.03720930404961109) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[78] <= 7.0) {
                                        if (features[76] <= 0.2992776110768318) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[63] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[82] <= 9841.5) {
                                if (features[18] <= 5.5) {
                                    if (features[34] <= 0.059967949986457825) {
                                        if (features[34] <= 0.024531141854822636) {
                                            if (features[47] <= -526.5) {
                                                if (features[38] <= 0.26728998124599457) {
                                                    return 0.6196319018404908;
                                                } else {
                                                    return 0.8148148148148148;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[7] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.001808561326470226) {
                                                    return 0.125;
                                                } else {
                                                    return 0.5833333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.20937500149011612) {
                                            if (features[18] <= 4.5) {
                                                if (features[34] <= 0.07587748765945435) {
                                                    return 0.5882352941176471;
                                                } else {
                                                    return 0.9214285714285714;
                                                }
                                            } else {
                                                if (features[36] <= 0.001112128549721092) {
                                                    return 0.8888888888888888;
                                                } else {
                                                    return 0.5512820512820513;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.00040312629425898194) {
                                        if (features[46] <= 2.5) {
                                            if (features[38] <= 0.08313282951712608) {
                                                if (features[78] <= 5.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[115] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8644859813084113;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 101.5) {
                                                if (features[18] <= 52.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.05555555555555555;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.538319855928421) {
                                            if (features[38] <= 0.5364063680171967) {
                                                if (features[78] <= 7.5) {
                                                    return 0.892018779342723;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[47] <= -1152.5) {
                                                if (features[34] <= 0.14309967687586322) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.027758614160120487) {
                                                    return 0.9310344827586207;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[18] <= 6.5) {
                                    if (features[76] <= 0.5625) {
                                        if (features[34] <= 0.31873828172683716) {
                                            if (features[36] <= 0.00024096005654428154) {
                                                if (features[38] <= 0.0686248317360878) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9534883720930233;
                                                }
                                            } else {
                                                if (features[76] <= 0.2201201245188713) {
                                                    return 0.4939759036144578;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[43] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[76] <= 0.10214724019169807) {
                                        if (features[38] <= 0.5051390528678894) {
                                            return 0.0;
                                        } else {
                                            if (features[36] <= 0.0003837934054899961) {
                                                return 1.0;
                                            } else {
                                                if (features[82] <= 9998.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[108] <= 0.5) {
                                            if (features[16] <= 49.5) {
                                                if (features[76] <= 0.6071428656578064) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.08290943875908852) {
                                                return 0.0;
                                            } else {
                                                if (features[18] <= 100.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9142857142857143;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[38] <= 0.24677199125289917) {
                            if (features[78] <= 11.5) {
                                if (features[34] <= 0.3107365518808365) {
                                    if (features[26] <= 0.18614719063043594) {
                                        if (features[38] <= 0.07132989913225174) {
                                            return 1.0;
                                        } else {
                                            if (features[44] <= 0.5) {
                                                if (features[32] <= 0.59375) {
                                                    return 0.22839506172839505;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[28] <= 0.75) {
                                            if (features[76] <= 0.719696968793869) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[78] <= 4.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            } else {
                                if (features[100] <= 0.5) {
                                    if (features[93] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[75] <= 3.5) {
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
                            if (features[45] <= 0.5) {
                                if (features[18] <= 49.5) {
                                    return 1.0;
                                } else {
                                    if (features[78] <= 6.5) {
                                        if (features[76] <= 0.0029956427169963717) {
                                            return 1.0;
                                        } else {
                                            if (features[70] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[88] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[18] <= 53.0) {
                                    if (features[46] <= 18.5) {
                                        if (features[90] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[24] <= 0.7307692319154739) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 8.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.0002297915270901285) {
                                        if (features[38] <= 0.318967804312706) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[100] <= 0.5) {
                                            if (features[95] <= 0.5) {
                                                if (features[115] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.853448275862069;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[67] <= 1.5) {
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
                }
            }
        }
    }
}
