/*
 * Turns one feature vector into a single score by walking a fixed binary decision tree. Every node
 * compares one array element with a constant using <=; it takes the if branch when the test holds
 * and the else branch otherwise, and each leaf returns a constant between 0.0 and 1.0. The class
 * has one static method and no fields, so calls share no state and the result depends only on the
 * values read along one root-to-leaf path. A path reads at most eleven elements, the highest index
 * read anywhere is 118, and the array is only read, never written. A NaN in any tested slot fails
 * every <= test and so always takes the else branch.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields, so nothing is carried from one call to the next; callers use the static
 * calcTree directly without creating an instance.
 */
public class Tree4 {
    /**
     * Requires a non-null array; a null one fails with NullPointerException at the first
     * comparison. For every path to work the array needs at least 119 elements, because index 118
     * is the largest read. A shorter array fails with ArrayIndexOutOfBoundsException only when the
     * path actually taken reaches an index past its end. The result comes from comparisons alone,
     * with no arithmetic, so it is always one of the leaf constants below, and equal inputs always
     * give equal outputs.
     */
    public static double calcTree(double[] features) {
        // Root split, where every call starts. Values up to and including 0.5 enter the half that
        // next tests features[59]. Larger values, and NaN because any comparison with NaN is
        // false, enter the half that next tests features[38] against 0.051. For example,
        // features[46] = 0 goes to the first half and features[46] = 1 to the second. Moving this
        // threshold reroutes every input, so all leaf values below depend on it.
        if (features[46] <= 0.5) {
            // Inside features[46] <= 0.5. Values of features[59] up to 0.7083 continue with
            // features[71]; larger values continue with features[34] against 0.00166. A value
            // exactly equal to the threshold stays in the if branch because the test is inclusive,
            // while 0.71 takes the else branch.
            if (features[59] <= 0.7083333432674408) {
                // So far features[46] <= 0.5 and features[59] <= 0.7083. A features[71] of 0.5 or
                // less leads to the features[38] split. Anything larger leads to a second
                // features[59] test at 0.45, which narrows a range already capped at 0.7083.
                if (features[71] <= 0.5) {
                    // Splits features[38] at 0.188. The if branch keeps values up to 0.188 and
                    // later re-tests features[38] at much smaller cut points. The else branch
                    // handles values above 0.188 and starts from features[53].
                    if (features[38] <= 0.18817120045423508) {
                        // When features[65] is -0.5 or below, the result depends only on
                        // features[20]: 533.0 returns 0.0 because equality stays in the if branch,
                        // and 534.0 returns 1.0. Values of features[65] above -0.5, including 0,
                        // go to the features[82] split instead.
                        if (features[65] <= -0.5) {
                            if (features[20] <= 533.0) {
                                return 0.0;

                            } else {
                                return 1.0;

                            }

                        } else {
                            // Only inputs with features[65] above -0.5 reach here, and
                            // features[82] chooses between two large subtrees. A value equal to
                            // 2444.0 still takes the first one. A value of 2444.5 takes the
                            // second, which starts by testing features[47] against -0.5.
                            if (features[82] <= 2444.0) {
                                // Only inputs with features[82] <= 2444 reach here. A features[54]
                                // of 0.5 or less continues with fine-grained features[34] tests;
                                // larger values are split on features[47] at -526.
                                if (features[54] <= 0.5) {
                                    // Separates very small features[34] values, up to 0.00264,
                                    // from the rest. The small side is refined by features[22] and
                                    // then features[24] or features[30]. The larger side is
                                    // refined by features[63].
                                    if (features[34] <= 0.0026369631523266435) {
                                        // Here features[34] <= 0.00264. A features[22] up to
                                        // 0.0833 goes through features[30] at 0.732; larger values
                                        // go through features[24] at 0.289.
                                        if (features[22] <= 0.0833333358168602) {
                                            // Reached with features[22] <= 0.0833. Nested tests on
                                            // features[30] and then features[38] or features[78]
                                            // pick among four leaves. For example, features[30] =
                                            // 0.5 with features[38] = 0.0001 gives
                                            // 0.10101801096319499, while the same features[30]
                                            // with features[38] = 0.001 gives 0.3492063492063492.
                                            if (features[30] <= 0.7321428656578064) {
                                                if (features[38] <= 0.000533511716639623) {
                                                    return 0.10101801096319499;

                                                } else {
                                                    return 0.3492063492063492;

                                                }

                                            } else {
                                                // Reached only when features[30] exceeds 0.7321. A
                                                // features[78] up to 15.5 returns 0.8125; anything
                                                // above, for example 16, returns 0.0. The score
                                                // therefore flips from high to zero across this one
                                                // cut.
                                                if (features[78] <= 15.5) {
                                                    return 0.8125;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // For features[22] above 0.0833 the result depends on
                                            // features[24] and then features[30]. For example,
                                            // features[24] = 0.2 with features[30] = 0.4 returns
                                            // 1.0 because 0.4 exceeds 0.398. With features[30] =
                                            // 0.3 the same path returns 0.02.
                                            if (features[24] <= 0.2891986072063446) {
                                                if (features[30] <= 0.39802631735801697) {
                                                    return 0.02;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                // Here features[24] is above 0.289. A features[30]
                                                // up to 0.0513 returns 0.711340206185567; for
                                                // example, 0.1 is larger and returns
                                                // 0.4090909090909091.
                                                if (features[30] <= 0.05131579004228115) {
                                                    return 0.711340206185567;

                                                } else {
                                                    return 0.4090909090909091;

                                                }

                                            }

                                        }

                                    } else {
                                        // Entered when features[34] exceeds 0.00264. A
                                        // features[63] of 1.5 or less re-tests features[34] at
                                        // 0.0562, so the first inner branch covers (0.00264,
                                        // 0.0562] and is then split by features[32]. A
                                        // features[63] above 1.5 goes to a features[34] test at
                                        // 0.808.
                                        if (features[63] <= 1.5) {
                                            if (features[34] <= 0.056168634444475174) {
                                                if (features[32] <= 0.08333333395421505) {
                                                    return 0.11363636363636363;

                                                } else {
                                                    return 0.6666666666666666;

                                                }

                                            } else {
                                                // Here features[34] is above 0.0562 and features[63]
                                                // <= 1.5. A features[105] of 0.5 or less returns
                                                // 0.8333333333333334; anything larger returns 0.0.
                                                if (features[105] <= 0.5) {
                                                    return 0.8333333333333334;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // For features[63] above 1.5, a features[34] above
                                            // 0.808 always ends at 0.0. Below that, features[78]
                                            // up to 21.5 gives 0.9538461538461539 and larger
                                            // values give 0.0. For example, features[34] = 0.5
                                            // with features[78] = 10 returns 0.9538461538461539.
                                            if (features[34] <= 0.8082225918769836) {
                                                if (features[78] <= 21.5) {
                                                    return 0.9538461538461539;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[54] is above 0.5. A features[47] at or below
                                    // -526 leads to a ladder on features[78]: up to 3.5 returns
                                    // 0.0, (3.5, 18.5] depends on features[75], and above 18.5
                                    // returns 0.0.
                                    if (features[47] <= -526.0) {
                                        if (features[78] <= 3.5) {
                                            return 0.0;

                                        } else {
                                            // Here features[78] lies in (3.5, 18.5]. A
                                            // features[75] up to 1.5 returns 0.8333333333333334
                                            // and larger values return 1.0, so features[75] = 2
                                            // with features[78] = 10 returns 1.0.
                                            if (features[78] <= 18.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.8333333333333334;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Reached with features[47] above -526. A features[21] of
                                        // 0.5 or less returns 0.0 straight away. Otherwise
                                        // features[75] falls into one of three buckets: up to 3.5
                                        // gives 0.6938775510204082, (3.5, 6.5] gives 1.0, and
                                        // above 6.5 gives 0.0. For example, features[75] = 5
                                        // returns 1.0.
                                        if (features[21] <= 0.5) {
                                            return 0.0;

                                        } else {
                                            if (features[75] <= 6.5) {
                                                if (features[75] <= 3.5) {
                                                    return 0.6938775510204082;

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
                                // Entered only when features[82] exceeds 2444, with features[65]
                                // above -0.5. A features[47] at or below -0.5 checks features[82]
                                // again at 9919.5. Values above -0.5, such as 0, switch to a
                                // features[34] test at 0.417.
                                if (features[47] <= -0.5) {
                                    // features[82] is already known to be above 2444. This test
                                    // and the one below split it into (2444, 9891], (9891, 9919.5]
                                    // and above 9919.5; the last range goes to the features[36]
                                    // branch.
                                    if (features[82] <= 9919.5) {
                                        if (features[63] <= 1.5) {
                                            // For features[82] in (9891, 9919.5] the leaf depends
                                            // on features[38] rather than features[94]. For
                                            // example, features[82] = 9900 with features[38] = 0.1
                                            // returns 1.0, while features[38] = 0.05 returns
                                            // 0.125.
                                            if (features[82] <= 9891.0) {
                                                if (features[94] <= 0.5) {
                                                    return 0.8888888888888888;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[38] <= 0.06817886792123318) {
                                                    return 0.125;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            // With features[63] above 1.5, a features[28] of
                                            // 0.2917 or less returns 1.0 with no further test.
                                            // Above that, features[32] at 0.4035 chooses
                                            // 0.14285714285714285 or 1.0.
                                            if (features[28] <= 0.2916666716337204) {
                                                return 1.0;

                                            } else {
                                                if (features[32] <= 0.4035087823867798) {
                                                    return 0.14285714285714285;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // For features[82] above 9919.5, features[36] at 0.0453
                                        // splits the inputs. The upper side returns 1.0 in every
                                        // case except one: features[30] <= 0.393 together with
                                        // features[82] above 9960, which returns
                                        // 0.037037037037037035.
                                        if (features[36] <= 0.045347338542342186) {
                                            if (features[26] <= 0.3236111104488373) {
                                                if (features[30] <= 0.20714285969734192) {
                                                    return 0.5943396226415094;

                                                } else {
                                                    return 0.3125;

                                                }

                                            } else {
                                                // Nested inside features[36] <= 0.0453 with
                                                // features[26] above 0.3236. Values of features[36]
                                                // up to 0.00715 return 1.0, and values in (0.00715,
                                                // 0.0453] return 0.0.
                                                if (features[36] <= 0.0071526754181832075) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[30] <= 0.3928571492433548) {
                                                if (features[82] <= 9960.0) {
                                                    return 1.0;

                                                } else {
                                                    return 0.037037037037037035;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Entered with features[47] above -0.5. A features[34] up to
                                    // 0.417 tests features[78] at 3.5 next; larger values test
                                    // features[78] at 7.5.
                                    if (features[34] <= 0.41726258397102356) {
                                        if (features[78] <= 3.5) {
                                            // Here features[78] <= 3.5. With features[94] <= 0.5,
                                            // features[96] chooses 0.12121212121212122 or 1.0.
                                            // Otherwise features[36] decides: for example 0.00005
                                            // returns 0.972972972972973, and anything above
                                            // 0.000102 returns 0.42857142857142855.
                                            if (features[94] <= 0.5) {
                                                if (features[96] <= 0.5) {
                                                    return 0.12121212121212122;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[36] <= 0.00010195847062277608) {
                                                    return 0.972972972972973;

                                                } else {
                                                    return 0.42857142857142855;

                                                }

                                            }

                                        } else {
                                            // Here features[78] is above 3.5 and features[34] <=
                                            // 0.417. A features[11] of 0.5 or less relies on
                                            // features[38]: a value at or below 1.54e-06, such as
                                            // 0, returns 0.38308457711442784, and any larger one
                                            // returns 0.23482849604221637.
                                            if (features[11] <= 0.5) {
                                                if (features[38] <= 1.5396157664326893e-06) {
                                                    return 0.38308457711442784;

                                                } else {
                                                    return 0.23482849604221637;

                                                }

                                            } else {
                                                // Here features[11] is above 0.5. A features[36] up
                                                // to 0.0123 returns 0.13071895424836602; larger
                                                // values return 0.6666666666666666.
                                                if (features[36] <= 0.012312312610447407) {
                                                    return 0.13071895424836602;

                                                } else {
                                                    return 0.6666666666666666;

                                                }

                                            }

                                        }

                                    } else {
                                        // Reached when features[34] exceeds 0.417. If features[78]
                                        // is above 7.5, only features[82] matters: up to 9995.5
                                        // returns 1.0 and higher returns 0.0. Otherwise
                                        // features[38] and then features[18] or features[36] pick
                                        // the leaf. For example, features[38] = 0.005 with
                                        // features[18] = 100 returns 0.0, because equality stays
                                        // in the if branch.
                                        if (features[78] <= 7.5) {
                                            if (features[38] <= 0.010952078271657228) {
                                                if (features[18] <= 100.0) {
                                                    return 0.0;

                                                } else {
                                                    return 0.9743589743589743;

                                                }

                                            } else {
                                                if (features[36] <= 0.0003519886959111318) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[82] <= 9995.5) {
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
                        // Entered with features[38] above 0.188. A features[53] up to 1.5 opens a
                        // deep subtree. Above 1.5 the leaf depends only on features[78] and
                        // features[27], and any features[78] above 5.0 returns 1.0.
                        if (features[53] <= 1.5) {
                            // features[38] is already known to exceed 0.188, so this re-test makes
                            // the if branch cover (0.188, 0.6316]. Values above 0.6316 go to the
                            // branch that starts with features[26].
                            if (features[38] <= 0.6315742433071136) {
                                if (features[34] <= 0.15906374901533127) {
                                    // With features[34] <= 0.159 and features[82] up to 4804.5, a
                                    // features[94] of 0.5 or less returns 1.0. Otherwise
                                    // features[31] and then features[78] choose between 1.0 and
                                    // 0.0.
                                    if (features[82] <= 4804.5) {
                                        if (features[94] <= 0.5) {
                                            return 1.0;

                                        } else {
                                            if (features[31] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                if (features[78] <= 10.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // For features[82] above 4804.5, a features[78] at or
                                        // below 3.5 returns 1.0. Larger features[78] moves on to
                                        // features[88], where any value above 0.5 returns 1.0.
                                        // Smaller features[88] values need the features[38] test
                                        // at 0.372, which works within the (0.188, 0.6316] range
                                        // already fixed.
                                        if (features[78] <= 3.5) {
                                            return 1.0;

                                        } else {
                                            if (features[88] <= 0.5) {
                                                if (features[38] <= 0.3723750412464142) {
                                                    return 0.058823529411764705;

                                                } else {
                                                    return 0.4482758620689655;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[34] is above 0.159 and features[38] lies in
                                    // (0.188, 0.6316]. This test narrows features[38] again: above
                                    // 0.6202 the result is 0.0 at once. At or below 0.6202,
                                    // features[30] and then features[24] or features[36] choose
                                    // the leaf.
                                    if (features[38] <= 0.6202254593372345) {
                                        if (features[30] <= 0.04545454680919647) {
                                            // Here features[30] <= 0.0455. A features[24] up to
                                            // 0.3095 gives 0.9090909090909091 or 0.25 by
                                            // features[26] at 0.075. A larger features[24] returns
                                            // 1.0 only for features[36] at or below 4.09e-05, and
                                            // 0.0 otherwise.
                                            if (features[24] <= 0.3095238208770752) {
                                                if (features[26] <= 0.07500000298023224) {
                                                    return 0.9090909090909091;

                                                } else {
                                                    return 0.25;

                                                }

                                            } else {
                                                if (features[36] <= 4.087729666935047e-05) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[36] <= 0.00018311447638552636) {
                                                return 1.0;

                                            } else {
                                                // Reached with features[36] above 0.000183.
                                                // features[34], already above 0.159, returns 0.0 up
                                                // to 0.2529 and 0.6 above it; for example, 0.3
                                                // returns 0.6.
                                                if (features[34] <= 0.25292300432920456) {
                                                    return 0.0;

                                                } else {
                                                    return 0.6;

                                                }

                                            }

                                        }

                                    } else {
                                        return 0.0;

                                    }

                                }

                            } else {
                                // Here features[38] is above 0.6316. A features[26] at or below
                                // 0.01806 runs three nested features[36] tests. Otherwise
                                // features[94] and then features[91] or features[70] return 1.0 or
                                // 0.0.
                                if (features[26] <= 0.018055555876344442) {
                                    // The nested features[36] tests form intervals. Up to 9.0e-05
                                    // the leaf depends on features[82]; (9.0e-05, 1.048e-04]
                                    // returns 0.0; (1.048e-04, 0.01358] returns 1.0; above 0.01358
                                    // defers to features[42]. For example, features[36] = 0.0001
                                    // falls in the second interval and returns 0.0.
                                    if (features[36] <= 0.013579734601080418) {
                                        if (features[36] <= 0.00010475738599780016) {
                                            if (features[36] <= 9.002811930258758e-05) {
                                                if (features[82] <= 9987.0) {
                                                    return 0.8571428571428571;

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
                                        if (features[42] <= 0.5) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                } else {
                                    if (features[94] <= 0.5) {
                                        if (features[91] <= 0.5) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        if (features[70] <= 0.5) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                }

                            }

                        } else {
                            // Here features[53] is above 1.5 and features[38] above 0.188. Any
                            // features[78] above 5.0 returns 1.0, whatever the other slots hold.
                            // At 5.0 or below, a features[27] of 0.5 or less returns 0.0 and
                            // anything larger returns 1.0.
                            if (features[78] <= 5.0) {
                                if (features[27] <= 0.5) {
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
                    // Entered with features[71] above 0.5 while features[59] is already at most
                    // 0.7083. This second features[59] test splits that range into up to 0.45 and
                    // (0.45, 0.7083]. The lower part next checks features[47]; the upper part
                    // checks features[20].
                    if (features[59] <= 0.45000000298023224) {
                        // A features[47] at or below -1145.5 enters a subtree driven by
                        // features[16], features[24] and features[45]. Values above -1145.5,
                        // including 0, go to the subtree that starts with features[26].
                        if (features[47] <= -1145.5) {
                            // A features[16] up to 98.5 continues with features[24]. Above 98.5
                            // the leaf depends mostly on features[34] and features[59], and any
                            // features[34] above 0.471 returns 1.0.
                            if (features[16] <= 98.5) {
                                if (features[24] <= 0.21240601688623428) {
                                    // With features[24] <= 0.2124 and features[45] at or below
                                    // 0.5, the result is 0.0 whenever features[78] exceeds 35.0 or
                                    // features[24] exceeds 0.1396. For example, features[78] = 10,
                                    // features[24] = 0.1 and features[30] = 0.05 returns
                                    // 0.9354838709677419.
                                    if (features[45] <= 0.5) {
                                        if (features[78] <= 35.0) {
                                            if (features[24] <= 0.1396103948354721) {
                                                if (features[30] <= 0.0889328084886074) {
                                                    return 0.9354838709677419;

                                                } else {
                                                    return 0.7043478260869566;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        // With features[45] above 0.5, features[111] decides the
                                        // route. When features[111] is 0.5 or less, features[61]
                                        // at 0.75 selects either a features[75] test or a
                                        // features[28] test. For example, features[61] = 0.5 with
                                        // features[75] = 3 returns 0.7391304347826086.
                                        if (features[111] <= 0.5) {
                                            if (features[61] <= 0.75) {
                                                if (features[75] <= 5.5) {
                                                    return 0.7391304347826086;

                                                } else {
                                                    return 0.2;

                                                }

                                            } else {
                                                // Here features[61] is above 0.75. A features[28] up
                                                // to 0.3095 returns 0.2558139534883721; larger
                                                // values such as 0.5 return 0.5875.
                                                if (features[28] <= 0.3095238208770752) {
                                                    return 0.2558139534883721;

                                                } else {
                                                    return 0.5875;

                                                }

                                            }

                                        } else {
                                            // With features[111] above 0.5, a features[20] at or
                                            // below -0.5 returns 0.0. Otherwise features[32] at
                                            // 0.062 gives 1.0 or 0.6206896551724138.
                                            if (features[20] <= -0.5) {
                                                return 0.0;

                                            } else {
                                                if (features[32] <= 0.06203007698059082) {
                                                    return 1.0;

                                                } else {
                                                    return 0.6206896551724138;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[24] exceeds 0.2124. A features[20] at or below
                                    // -14.5 returns 1.0 or 0.0 depending on features[22]. Larger
                                    // features[20] values move on to features[82], which is split
                                    // at 9944.5.
                                    if (features[20] <= -14.5) {
                                        if (features[22] <= 0.2916666716337204) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        // For features[82] up to 9944.5, features[34] is tested
                                        // twice. At or below 0.00354 the result is
                                        // 0.9166666666666666 when features[82] <= 4963.5, and 0.0
                                        // otherwise. For larger features[34], the cut at 0.0581
                                        // chooses 0.11764705882352941 or 0.7352941176470589.
                                        if (features[82] <= 9944.5) {
                                            if (features[34] <= 0.00353654648642987) {
                                                if (features[82] <= 4963.5) {
                                                    return 0.9166666666666666;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[34] <= 0.05806124210357666) {
                                                    return 0.11764705882352941;

                                                } else {
                                                    return 0.7352941176470589;

                                                }

                                            }

                                        } else {
                                            // For features[82] above 9944.5, a features[55] at or
                                            // below 0.1548 returns 0.0. Above that, features[70]
                                            // at 0.5 picks 0.75 or 0.9803921568627451.
                                            if (features[55] <= 0.1547619104385376) {
                                                return 0.0;

                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 0.75;

                                                } else {
                                                    return 0.9803921568627451;

                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // Reached with features[16] above 98.5. Because features[59] is
                                // already at most 0.45 here, the features[59] test below splits it
                                // into up to 0.225 and (0.225, 0.45].
                                if (features[34] <= 0.4712779372930527) {
                                    if (features[59] <= 0.22500000149011612) {
                                        if (features[44] <= 0.5) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        // features[34] is already known to be at most 0.471. This
                                        // cut and the next divide it into up to 6.9e-05, (6.9e-05,
                                        // 0.00858] and (0.00858, 0.471]. For example, features[34]
                                        // = 0.005 with features[78] = 20 returns
                                        // 0.0449438202247191.
                                        if (features[34] <= 6.906041744514368e-05) {
                                            if (features[45] <= 0.5) {
                                                if (features[63] <= 1.5) {
                                                    return 0.6666666666666666;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                // Here features[34] <= 6.9e-05 and features[45] is
                                                // above 0.5. A features[24] up to 0.1786 returns 0.0
                                                // and larger values return 1.0.
                                                if (features[24] <= 0.1785714328289032) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[34] <= 0.008575124433264136) {
                                                if (features[78] <= 13.5) {
                                                    return 0.32;

                                                } else {
                                                    return 0.0449438202247191;

                                                }

                                            } else {
                                                // Here features[34] lies in (0.00858, 0.471]. A
                                                // features[30] up to 0.0833 returns 1.0; for
                                                // example, 0.2 is larger and returns
                                                // 0.2962962962962963.
                                                if (features[30] <= 0.0833333358168602) {
                                                    return 1.0;

                                                } else {
                                                    return 0.2962962962962963;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    return 1.0;

                                }

                            }

                        } else {
                            // Entered with features[47] above -1145.5. A features[26] at or below
                            // 0.1755 is split by features[38] at 0.2234; a higher features[26]
                            // checks features[34] at 0.001.
                            if (features[26] <= 0.1755368858575821) {
                                if (features[38] <= 0.2233545109629631) {
                                    // With features[38] <= 0.2234, features[34] up to 0.4255 and
                                    // features[36] up to 0.00479, four leaves are chosen by
                                    // features[18], then features[78] or features[45]. For
                                    // example, features[18] = 10 with features[78] = 30 returns
                                    // 0.20512820512820512.
                                    if (features[34] <= 0.425508975982666) {
                                        if (features[36] <= 0.004785033408552408) {
                                            if (features[18] <= 53.0) {
                                                if (features[78] <= 23.5) {
                                                    return 0.5093457943925234;

                                                } else {
                                                    return 0.20512820512820512;

                                                }

                                            } else {
                                                // Here features[18] is above 53.0. A features[45] of
                                                // 0.5 or less returns 0.3880597014925373; larger
                                                // values return 0.263840830449827.
                                                if (features[45] <= 0.5) {
                                                    return 0.3880597014925373;

                                                } else {
                                                    return 0.263840830449827;

                                                }

                                            }

                                        } else {
                                            // Here features[36] is above 0.00479. A features[23]
                                            // of 0.5 or less returns 1.0. Otherwise a features[32]
                                            // up to 0.244 gives 0.64 and a larger one gives
                                            // 0.21052631578947367.
                                            if (features[23] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                if (features[32] <= 0.2440476194024086) {
                                                    return 0.64;

                                                } else {
                                                    return 0.21052631578947367;

                                                }

                                            }

                                        }

                                    } else {
                                        // For features[34] above 0.4255, features[93] and then
                                        // features[107] or features[110] pick the leaf. When
                                        // features[110] exceeds 0.5, a features[78] up to 17.0
                                        // returns 0.0 and larger values return 1.0.
                                        if (features[93] <= 0.5) {
                                            if (features[107] <= 0.5) {
                                                if (features[24] <= 0.11688312143087387) {
                                                    return 1.0;

                                                } else {
                                                    return 0.5;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[110] <= 0.5) {
                                                if (features[32] <= 0.6875) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[78] <= 17.0) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[38] is above 0.2234. A features[34] up to
                                    // 0.4035 uses features[24] next. Above 0.4035, features[102],
                                    // features[108] and features[101] must all be 0.5 or less to
                                    // reach 0.9428571428571428; if any of them is above 0.5 the
                                    // result is 0.0.
                                    if (features[34] <= 0.40347690880298615) {
                                        if (features[24] <= 0.1396103948354721) {
                                            // Here features[24] <= 0.1396. With features[110] <=
                                            // 0.5, features[108] chooses 0.40540540540540543 or
                                            // 1.0. With features[110] above 0.5, a features[36] up
                                            // to 0.00459 returns 0.875 and larger values return
                                            // 0.0.
                                            if (features[110] <= 0.5) {
                                                if (features[108] <= 0.5) {
                                                    return 0.40540540540540543;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[36] <= 0.0045851366594433784) {
                                                    return 0.875;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // With features[24] above 0.1396, a features[38] up to
                                            // 0.5765 returns 0.0. Above that, features[26] at
                                            // 0.0571 picks 0.0 or 1.0.
                                            if (features[38] <= 0.5765432417392731) {
                                                return 0.0;

                                            } else {
                                                if (features[26] <= 0.057079081423580647) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[102] <= 0.5) {
                                            if (features[108] <= 0.5) {
                                                if (features[101] <= 0.5) {
                                                    return 0.9428571428571428;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                }

                            } else {
                                // Reached with features[26] above 0.1755. A features[34] at or
                                // below 0.001 goes through features[22]. Larger values check
                                // features[67], and anything above 0.5 there reduces to a
                                // features[78] test at 5.0.
                                if (features[34] <= 0.0010025629890151322) {
                                    if (features[22] <= 0.7083333432674408) {
                                        if (features[32] <= 0.2266666665673256) {
                                            if (features[44] <= 0.5) {
                                                if (features[55] <= 0.22500000149011612) {
                                                    return 0.2682926829268293;

                                                } else {
                                                    return 0.8125;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            // Here features[32] is above 0.2267. A features[38]
                                            // above 0.1007 returns 1.0. Otherwise features[116]
                                            // decides: 0.5 or less gives 0.1368421052631579, and
                                            // larger gives 1.0.
                                            if (features[38] <= 0.10071630775928497) {
                                                if (features[116] <= 0.5) {
                                                    return 0.1368421052631579;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        // Here features[22] is above 0.7083. A features[36] above
                                        // 0.000917 returns 0.0. At or below it, a features[51] up
                                        // to 8.5 uses features[97] to pick 0.9230769230769231 or
                                        // 0.3333333333333333, and a features[51] above 8.5 returns
                                        // 0.0.
                                        if (features[36] <= 0.000916799675906077) {
                                            if (features[51] <= 8.5) {
                                                if (features[97] <= 0.5) {
                                                    return 0.9230769230769231;

                                                } else {
                                                    return 0.3333333333333333;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                } else {
                                    // With features[67] at 0.5 or below, features[20] at 107.0
                                    // splits the inputs. For example, features[20] = 50,
                                    // features[38] = 0.00001 and features[34] = 0.01 return
                                    // 0.9666666666666667. That works because features[34] here is
                                    // already above 0.001, and 0.01 is at most 0.02237.
                                    if (features[67] <= 0.5) {
                                        if (features[20] <= 107.0) {
                                            if (features[38] <= 4.715040631708689e-05) {
                                                if (features[34] <= 0.022373449057340622) {
                                                    return 0.9666666666666667;

                                                } else {
                                                    return 0.4883720930232558;

                                                }

                                            } else {
                                                if (features[26] <= 0.19523809850215912) {
                                                    return 1.0;

                                                } else {
                                                    return 0.2692307692307692;

                                                }

                                            }

                                        } else {
                                            // Here features[20] is above 107.0. features[28] at
                                            // 0.0833 chooses between a features[34] test and a
                                            // features[78] test. For example, features[28] = 0.5
                                            // with features[78] = 20.0 returns 0.9431818181818182,
                                            // because equality stays in the if branch.
                                            if (features[28] <= 0.0833333358168602) {
                                                if (features[34] <= 0.0827142633497715) {
                                                    return 0.9285714285714286;

                                                } else {
                                                    return 0.42857142857142855;

                                                }

                                            } else {
                                                if (features[78] <= 20.0) {
                                                    return 0.9431818181818182;

                                                } else {
                                                    return 0.6;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[78] <= 5.0) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                }

                            }

                        }

                    } else {
                        // Entered with features[59] in (0.45, 0.7083] and features[71] above 0.5.
                        // A negative features[20] at or below -0.5 goes to features[88]; zero and
                        // positive values go to the features[34] subtree.
                        if (features[20] <= -0.5) {
                            // When features[88] is above 0.5, only features[38] at 0.036 matters,
                            // returning 0.0 or 1.0. Otherwise features[30] at 0.202 separates a
                            // ladder on features[20] from a ladder on features[78].
                            if (features[88] <= 0.5) {
                                if (features[30] <= 0.20202020555734634) {
                                    // features[20] is known to be at most -0.5. Values at or below
                                    // -137.5 return 0.0. Within (-137.5, -0.5], features[34]
                                    // decides. When features[34] lies in (0.00181, 0.2628], the
                                    // cut at -8.5 returns 0.0 for -20 and 1.0 for -5.
                                    if (features[20] <= -137.5) {
                                        return 0.0;

                                    } else {
                                        if (features[34] <= 0.0018149100942537189) {
                                            if (features[93] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[34] <= 0.26281802728772163) {
                                                if (features[20] <= -8.5) {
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
                                    // Under features[30] above 0.202, the only leaf that is not
                                    // 1.0 is 0.02127659574468085. Reaching it needs features[78]
                                    // <= 14.5, features[32] <= 0.620, features[93] <= 0.5 and
                                    // features[26] <= 0.75 all at once.
                                    if (features[78] <= 14.5) {
                                        if (features[32] <= 0.6201923191547394) {
                                            if (features[93] <= 0.5) {
                                                if (features[26] <= 0.75) {
                                                    return 0.02127659574468085;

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
                                if (features[38] <= 0.0360252930840943) {
                                    return 0.0;

                                } else {
                                    return 1.0;

                                }

                            }

                        } else {
                            // Reached with features[20] above -0.5. features[34] at 0.01503
                            // separates a subtree that next tests features[20] at 30.5 from one
                            // that tests it at 76.0.
                            if (features[34] <= 0.015033011324703693) {
                                // A features[20] in (-0.5, 30.5] goes to features[28]; anything
                                // above 30.5 goes to features[91].
                                if (features[20] <= 30.5) {
                                    if (features[28] <= 0.8333333432674408) {
                                        // With features[28] <= 0.8333 and features[112] <= 0.5,
                                        // features[82] splits at 9900. Above 9900, a features[34]
                                        // up to 0.01434 returns 0.755656108597285. The thin band
                                        // (0.01434, 0.01503] returns 0.0, since the parent already
                                        // caps features[34] at 0.01503.
                                        if (features[112] <= 0.5) {
                                            if (features[82] <= 9900.0) {
                                                if (features[32] <= 0.5298245847225189) {
                                                    return 0.9089184060721063;

                                                } else {
                                                    return 0.6274509803921569;

                                                }

                                            } else {
                                                if (features[34] <= 0.014339881483465433) {
                                                    return 0.755656108597285;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[36] <= 0.0008797527698334306) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        // Here features[28] is above 0.8333. With features[18] up
                                        // to 100.0, the result is 1.0 if features[41] is 0.5 or
                                        // less; otherwise features[24] at 0.0333 picks
                                        // 0.2857142857142857 or 0.024390243902439025. For
                                        // features[18] above 100.0, features[78] and then
                                        // features[75] or features[36] decide.
                                        if (features[18] <= 100.0) {
                                            if (features[41] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                if (features[24] <= 0.03333333507180214) {
                                                    return 0.2857142857142857;

                                                } else {
                                                    return 0.024390243902439025;

                                                }

                                            }

                                        } else {
                                            // Here features[18] is above 100.0. A features[78] up
                                            // to 13.5 gives 0.3888888888888889 or
                                            // 0.8271604938271605 by features[75] at 1.5. A larger
                                            // features[78] gives 0.8666666666666667 when
                                            // features[36] <= 0.000369, and 0.0625 otherwise.
                                            if (features[78] <= 13.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.3888888888888889;

                                                } else {
                                                    return 0.8271604938271605;

                                                }

                                            } else {
                                                if (features[36] <= 0.00036915337841492146) {
                                                    return 0.8666666666666667;

                                                } else {
                                                    return 0.0625;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[20] is above 30.5. A features[91] of 0.5 or
                                    // less combines features[24], features[82], features[26],
                                    // features[34] and features[78]. For example, features[24] =
                                    // 0.3, features[82] = 9998 and features[78] = 10 return
                                    // 0.8106060606060606.
                                    if (features[91] <= 0.5) {
                                        if (features[24] <= 0.39444445073604584) {
                                            if (features[82] <= 9997.5) {
                                                if (features[26] <= 0.12731481343507767) {
                                                    return 0.5;

                                                } else {
                                                    return 0.1;

                                                }

                                            } else {
                                                if (features[78] <= 18.5) {
                                                    return 0.8106060606060606;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // Here features[24] is above 0.394 and features[34] is
                                            // already capped at 0.01503. Up to 0.0008,
                                            // features[26] picks 0.26666666666666666 or 0.86. In
                                            // (0.0008, 0.01503], features[78] at 12.5 picks
                                            // 0.3287671232876712 or 0.8032786885245902.
                                            if (features[34] <= 0.0008015873027034104) {
                                                if (features[26] <= 0.10935374349355698) {
                                                    return 0.26666666666666666;

                                                } else {
                                                    return 0.86;

                                                }

                                            } else {
                                                if (features[78] <= 12.5) {
                                                    return 0.3287671232876712;

                                                } else {
                                                    return 0.8032786885245902;

                                                }

                                            }

                                        }

                                    } else {
                                        // With features[91] above 0.5, any features[78] above 16.5
                                        // returns 0.0. Otherwise features[47] at -1127.0 chooses a
                                        // features[75] test or a features[22] test. For example,
                                        // features[47] = -1200 with features[75] = 2 returns
                                        // 0.9468085106382979.
                                        if (features[78] <= 16.5) {
                                            if (features[47] <= -1127.0) {
                                                if (features[75] <= 1.5) {
                                                    return 0.775;

                                                } else {
                                                    return 0.9468085106382979;

                                                }

                                            } else {
                                                // Here features[47] is above -1127.0. A features[22]
                                                // up to 0.3333 returns 0.0 and larger values return
                                                // 1.0.
                                                if (features[22] <= 0.3333333432674408) {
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
                                // Here features[34] is above 0.01503 and features[20] above -0.5.
                                // A features[20] up to 76.0 uses features[78]. Above 76.0, the
                                // narrow band (76.0, 83.5] is handled first and returns 0.0.
                                if (features[20] <= 76.0) {
                                    // With features[78] at or below 6.5, a features[36] up to
                                    // 0.000493 returns 0.0. Above that, a features[93] above 0.5
                                    // also returns 0.0. Otherwise features[20] in (-0.5, 1.0]
                                    // returns 0.0 and (1.0, 76.0] returns 1.0.
                                    if (features[78] <= 6.5) {
                                        if (features[36] <= 0.0004926152323605493) {
                                            return 0.0;

                                        } else {
                                            if (features[93] <= 0.5) {
                                                if (features[20] <= 1.0) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Here features[78] is above 6.5. Since features[20]
                                        // already exceeds -0.5, this cut isolates (-0.5, 0.5],
                                        // which features[49] at 3.0 settles. For example,
                                        // features[20] = 0 with features[49] = 3.0 returns 0.0.
                                        if (features[20] <= 0.5) {
                                            if (features[49] <= 3.0) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            // Here features[20] lies in (0.5, 76.0]. A
                                            // features[36] up to 0.2169 gives 0.8927613941018767
                                            // or 1.0 by features[97]. A larger features[36] gives
                                            // 0.8571428571428571 or 0.0 by features[74].
                                            if (features[36] <= 0.21693596988916397) {
                                                if (features[97] <= 0.5) {
                                                    return 0.8927613941018767;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.8571428571428571;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // features[20] is above 76.0 here, and values up to 83.5
                                    // return 0.0. For example, 80 returns 0.0, while 84 continues
                                    // to the features[36] test.
                                    if (features[20] <= 83.5) {
                                        return 0.0;

                                    } else {
                                        // With features[20] above 83.5, features[36] at 0.0334
                                        // splits the inputs. On the lower side, a features[94]
                                        // above 0.5 returns 0.0. On the upper side, a features[90]
                                        // above 0.5 returns 1.0.
                                        if (features[36] <= 0.03335096873342991) {
                                            if (features[94] <= 0.5) {
                                                if (features[74] <= 0.5) {
                                                    return 0.6379310344827587;

                                                } else {
                                                    return 0.8419354838709677;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[90] <= 0.5) {
                                                // Here features[90] <= 0.5. A features[34] up to
                                                // 0.323 returns 0.28205128205128205; larger values
                                                // return 1.0.
                                                if (features[34] <= 0.3232279121875763) {
                                                    return 0.28205128205128205;

                                                } else {
                                                    return 1.0;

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
                // Entered with features[46] <= 0.5 and features[59] above 0.7083. features[34] at
                // 0.00166 divides a subtree led by features[63] from one led by a features[18]
                // test at 5.5.
                if (features[34] <= 0.0016588681610301137) {
                    // A features[63] up to 1.5 tests features[38] at 0.00146 next. Above 1.5 the
                    // subtree starts with features[18] at 5.5 and then features[51].
                    if (features[63] <= 1.5) {
                        // A features[38] at or below 0.00146 leads to features[18] at 6.5. Above
                        // 0.00146, features[47] at -526.0 is the next split.
                        if (features[38] <= 0.0014565441524609923) {
                            // A features[18] up to 6.5 continues with features[12]; above 6.5 it
                            // uses features[78] at 4.5. A features[12] above 0.5 returns 1.0 with
                            // no further test.
                            if (features[18] <= 6.5) {
                                if (features[12] <= 0.5) {
                                    // With features[12] <= 0.5, features[82] at 9978.5 separates
                                    // two ranges. The lower range is governed by features[65] and
                                    // features[4]; the upper range by features[11].
                                    if (features[82] <= 9978.5) {
                                        if (features[65] <= -0.5) {
                                            if (features[32] <= 0.06111111305654049) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            // Here features[65] is above -0.5. If features[4] is
                                            // 0.5 or less, features[78] at 8.0 chooses
                                            // 0.9047619047619048 or 0.3333333333333333. If
                                            // features[4] is above 0.5, features[78] at 3.5
                                            // chooses 0.42948717948717946 or 0.21418020679468242.
                                            // For example, features[4] = 1 with features[78] = 3
                                            // returns 0.42948717948717946.
                                            if (features[4] <= 0.5) {
                                                if (features[78] <= 8.0) {
                                                    return 0.9047619047619048;

                                                } else {
                                                    return 0.3333333333333333;

                                                }

                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.42948717948717946;

                                                } else {
                                                    return 0.21418020679468242;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[82] is above 9978.5. A features[11] at or
                                        // below 0.5 returns 1.0 unless features[111] and
                                        // features[23] both exceed 0.5, which gives 0.0. A
                                        // features[11] above 0.5 uses features[78] and
                                        // features[26].
                                        if (features[11] <= 0.5) {
                                            if (features[111] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                if (features[23] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[78] <= 8.5) {
                                                // Here features[11] is above 0.5 and features[78] <=
                                                // 8.5. A features[26] up to 0.0304 returns
                                                // 0.37623762376237624; larger values return 0.875.
                                                if (features[26] <= 0.030357143841683865) {
                                                    return 0.37623762376237624;

                                                } else {
                                                    return 0.875;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                } else {
                                    return 1.0;

                                }

                            } else {
                                // Here features[18] is above 6.5 and features[38] <= 0.00146. A
                                // features[78] up to 4.5 checks features[16] at 48.0; larger
                                // features[78] checks features[82] at 9817.0.
                                if (features[78] <= 4.5) {
                                    if (features[16] <= 48.0) {
                                        // With features[16] at or below 48.0, a features[96] above
                                        // 0.5 reduces to features[74], giving 1.0 or 0.0.
                                        // Otherwise features[94] chooses either features[75] at
                                        // 2.5 or a second features[78] cut at 3.5. Inside the
                                        // parent's cap of 4.5, that cut isolates (3.5, 4.5]:
                                        // features[94] = 1 with features[78] = 4 returns
                                        // 0.38333333333333336.
                                        if (features[96] <= 0.5) {
                                            if (features[94] <= 0.5) {
                                                if (features[75] <= 2.5) {
                                                    return 0.8280922431865828;

                                                } else {
                                                    return 0.4166666666666667;

                                                }

                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.8487394957983193;

                                                } else {
                                                    return 0.38333333333333336;

                                                }

                                            }

                                        } else {
                                            if (features[74] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Here features[16] is above 48.0. The only leaf below 1.0
                                        // is 0.14634146341463414, which needs features[47] <=
                                        // -1102.5, features[26] <= 0.4167 and features[94] <= 0.5.
                                        // Every other route here returns 1.0.
                                        if (features[47] <= -1102.5) {
                                            if (features[26] <= 0.4166666716337204) {
                                                if (features[94] <= 0.5) {
                                                    return 0.14634146341463414;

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
                                    // Here features[78] is above 4.5. A features[82] up to 9817.0
                                    // uses features[71] at 1.0. Above 9817.0 it uses features[34],
                                    // which the ancestors already cap at 0.00166.
                                    if (features[82] <= 9817.0) {
                                        if (features[71] <= 1.0) {
                                            // With features[71] <= 1.0, a features[78] in (4.5,
                                            // 5.5] checks features[47] at -1102.0: -1200 returns
                                            // 0.15294117647058825 and -500 returns 1.0. A larger
                                            // features[78] depends on features[38] at 7.58e-05.
                                            if (features[78] <= 5.5) {
                                                if (features[47] <= -1102.0) {
                                                    return 0.15294117647058825;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                // Here features[78] is above 5.5. A features[38] up
                                                // to 7.58e-05 returns 0.40476190476190477; for
                                                // example, 0.001 is larger and returns
                                                // 0.6521739130434783.
                                                if (features[38] <= 7.578077929792926e-05) {
                                                    return 0.40476190476190477;

                                                } else {
                                                    return 0.6521739130434783;

                                                }

                                            }

                                        } else {
                                            // Here features[71] is above 1.0. A tiny features[38],
                                            // at most 3.26e-06, returns 0.0 when features[20] <=
                                            // -13.5 and 0.7607361963190185 when features[20] is
                                            // larger. A bigger features[38] is split by
                                            // features[26] at 0.0583.
                                            if (features[38] <= 3.258596962041338e-06) {
                                                if (features[20] <= -13.5) {
                                                    return 0.0;

                                                } else {
                                                    return 0.7607361963190185;

                                                }

                                            } else {
                                                // A features[26] up to 0.0583 returns
                                                // 0.4146341463414634; larger values such as 0.1
                                                // return 0.8461538461538461.
                                                if (features[26] <= 0.05833333544433117) {
                                                    return 0.4146341463414634;

                                                } else {
                                                    return 0.8461538461538461;

                                                }

                                            }

                                        }

                                    } else {
                                        // features[34] is already at or below 0.00166 here, and
                                        // this cut splits it at 0.000401. The lower band returns
                                        // 0.841726618705036 only when features[36] <= 0.00817 and
                                        // features[32] <= 0.604; every other route in it returns
                                        // 0.0.
                                        if (features[34] <= 0.0004012294521089643) {
                                            if (features[36] <= 0.008168364875018597) {
                                                if (features[32] <= 0.6041666567325592) {
                                                    return 0.841726618705036;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            // Here features[34] lies in (0.000401, 0.00166]. A
                                            // features[38] up to 1.28e-05 returns
                                            // 0.9629629629629629 when features[93] is 0.5 or less,
                                            // and 0.0 otherwise. A larger features[38] is split on
                                            // features[26] at 0.225.
                                            if (features[38] <= 1.283249412153964e-05) {
                                                if (features[93] <= 0.5) {
                                                    return 0.9629629629629629;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[26] <= 0.22500000149011612) {
                                                    return 0.24242424242424243;

                                                } else {
                                                    return 0.9166666666666666;

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            // Here features[38] is above 0.00146. If features[47] is above -526.0,
                            // features[78] alone decides: 0.0 up to 8.0 and 1.0 above. At or below
                            // -526.0, the tree tests features[38] again at 0.2112.
                            if (features[47] <= -526.0) {
                                // features[38] lies in (0.00146, 0.2112] and is split again at
                                // 0.1877. In the thin band (0.1877, 0.2112], the result is 0.0
                                // when features[78] <= 3.5. Otherwise it is 1.0 up to 0.1974 and
                                // 0.0 above.
                                if (features[38] <= 0.21124059706926346) {
                                    if (features[38] <= 0.1876925602555275) {
                                        // Here features[38] lies in (0.00146, 0.1877].
                                        // features[30] at 0.134 selects either a
                                        // features[18]/features[78] pair or a
                                        // features[30]/features[32] pair. For example,
                                        // features[30] = 0.1, features[18] = 10 and features[78] =
                                        // 4 return 0.9518072289156626.
                                        if (features[30] <= 0.1339285746216774) {
                                            if (features[18] <= 6.5) {
                                                if (features[78] <= 5.5) {
                                                    return 0.5944055944055944;

                                                } else {
                                                    return 0.9272727272727272;

                                                }

                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.9518072289156626;

                                                } else {
                                                    return 0.8092783505154639;

                                                }

                                            }

                                        } else {
                                            // Here features[30] is above 0.134, and this cut
                                            // divides it at 0.875. Above 0.875, a features[5] of
                                            // 0.5 or less returns 1.0 and a larger one returns
                                            // 0.6.
                                            if (features[30] <= 0.875) {
                                                if (features[32] <= 0.2916666716337204) {
                                                    return 0.6746031746031746;

                                                } else {
                                                    return 0.15;

                                                }

                                            } else {
                                                if (features[5] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.6;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[78] <= 3.5) {
                                            return 0.0;

                                        } else {
                                            if (features[38] <= 0.19735179096460342) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[38] is above 0.2112 and features[47] <=
                                    // -526.0. Above 0.934 the result is 0.0. Below it,
                                    // features[36] at 0.0403 chooses a features[78]/features[89]
                                    // pair or a single features[32] test.
                                    if (features[38] <= 0.9342640340328217) {
                                        if (features[36] <= 0.040333590004593134) {
                                            if (features[78] <= 10.5) {
                                                // Here features[36] <= 0.0403. Any features[78]
                                                // above 10.5 returns 0.0. Otherwise features[89]
                                                // picks 0.9676113360323887 for 0.5 or less and
                                                // 0.8461538461538461 above.
                                                if (features[89] <= 0.5) {
                                                    return 0.9676113360323887;

                                                } else {
                                                    return 0.8461538461538461;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[32] <= 0.1190476231276989) {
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
                                if (features[78] <= 8.0) {
                                    return 0.0;

                                } else {
                                    return 1.0;

                                }

                            }

                        }

                    } else {
                        // Entered with features[63] above 1.5 and features[34] <= 0.00166. A
                        // features[18] up to 5.5 uses features[51] at 4.5; above 5.5 it uses
                        // features[96].
                        if (features[18] <= 5.5) {
                            // A features[51] at or below 4.5 goes on to features[30] at 0.261;
                            // above 4.5 it goes on to features[47] at -526.0.
                            if (features[51] <= 4.5) {
                                if (features[30] <= 0.2613636404275894) {
                                    // With features[30] <= 0.261 and features[47] <= -513.5,
                                    // features[82] at 9896.5 splits the rest. For example,
                                    // features[82] = 9000, features[38] = 0.001 and features[78] =
                                    // 6 return 0.9875.
                                    if (features[47] <= -513.5) {
                                        if (features[82] <= 9896.5) {
                                            if (features[38] <= 0.0007648482860531658) {
                                                if (features[89] <= 0.5) {
                                                    return 0.6837169650468883;

                                                } else {
                                                    return 0.4489795918367347;

                                                }

                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.7667638483965015;

                                                } else {
                                                    return 0.9875;

                                                }

                                            }

                                        } else {
                                            // Here features[82] is above 9896.5. A features[36]
                                            // above 0.209 returns 0.0. At or below it,
                                            // features[18] splits at -1.5, giving
                                            // 0.6923076923076923 for -2 and 0.9070631970260223 for
                                            // 0.
                                            if (features[36] <= 0.20892438665032387) {
                                                if (features[18] <= -1.5) {
                                                    return 0.6923076923076923;

                                                } else {
                                                    return 0.9070631970260223;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Here features[47] is above -513.5. A features[33] of 0.5
                                        // or less returns 1.0 unless features[78] <= 8.5 and
                                        // features[32] <= 0.2083 both hold. Above 0.5,
                                        // features[38] and features[22] decide.
                                        if (features[33] <= 0.5) {
                                            if (features[78] <= 8.5) {
                                                if (features[32] <= 0.2083333358168602) {
                                                    return 0.3684210526315789;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            // Here features[33] is above 0.5. A features[38] above
                                            // 0.0346 returns 1.0. Otherwise a features[22] up to
                                            // 0.5 returns 0.20212765957446807 and a larger one
                                            // returns 1.0.
                                            if (features[38] <= 0.034554297279100865) {
                                                if (features[22] <= 0.5) {
                                                    return 0.20212765957446807;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[30] is above 0.261. A features[28] up to
                                    // 0.1667 combines features[78], features[25], features[35],
                                    // features[66], features[26] and features[34]. A larger
                                    // features[28] uses features[36] at 0.00223.
                                    if (features[28] <= 0.1666666716337204) {
                                        // Here features[28] <= 0.1667. A features[78] up to 2.5
                                        // returns 0.0 only when features[25] <= 0.5 and
                                        // features[35] > 0.5. Above 2.5 with features[66] > 0.5,
                                        // features[34] is already capped at 0.00166, so the band
                                        // (0.00127, 0.00166] returns 0.8571428571428571.
                                        if (features[78] <= 2.5) {
                                            if (features[25] <= 0.5) {
                                                if (features[35] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            if (features[66] <= 0.5) {
                                                if (features[26] <= 0.3333333358168602) {
                                                    return 1.0;

                                                } else {
                                                    return 0.75;

                                                }

                                            } else {
                                                if (features[34] <= 0.0012654705788008869) {
                                                    return 0.3371824480369515;

                                                } else {
                                                    return 0.8571428571428571;

                                                }

                                            }

                                        }

                                    } else {
                                        // With features[28] above 0.1667, a features[36] above
                                        // 0.00223 returns 0.0. Otherwise features[71] at 1.0
                                        // chooses features[47], giving 0.8615384615384616 or
                                        // 0.5277777777777778, or features[0], giving 1.0 or 0.5.
                                        if (features[36] <= 0.0022290918277576566) {
                                            if (features[71] <= 1.0) {
                                                if (features[47] <= -1102.5) {
                                                    return 0.8615384615384616;

                                                } else {
                                                    return 0.5277777777777778;

                                                }

                                            } else {
                                                if (features[0] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.5;

                                                }

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                }

                            } else {
                                // Here features[51] is above 4.5. A features[47] at or below
                                // -526.0 continues with features[18], which is already at most 5.5
                                // here. The cut at 2.5 therefore forms the ranges up to 2.5 and
                                // (2.5, 5.5].
                                if (features[47] <= -526.0) {
                                    if (features[18] <= 2.5) {
                                        // Here features[18] is at or below 2.5. A small
                                        // features[38], up to 0.000196, uses features[75] and then
                                        // features[32] or features[42]. A larger one uses
                                        // features[78] at 5.5. For example, features[38] = 0.0005
                                        // with features[78] = 4 returns 0.0, since 0.0005 is at
                                        // most 0.000895.
                                        if (features[38] <= 0.00019643053383333609) {
                                            if (features[75] <= 2.5) {
                                                if (features[32] <= 0.7488889098167419) {
                                                    return 1.0;

                                                } else {
                                                    return 0.6666666666666666;

                                                }

                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.6031746031746031;

                                                } else {
                                                    return 0.9333333333333333;

                                                }

                                            }

                                        } else {
                                            if (features[78] <= 5.5) {
                                                if (features[38] <= 0.0008949533512350172) {
                                                    return 0.0;

                                                } else {
                                                    return 0.7;

                                                }

                                            } else {
                                                // Here features[78] is above 5.5. A features[36] up
                                                // to 0.00272 returns 0.9771428571428571; larger
                                                // values return 0.0.
                                                if (features[36] <= 0.0027164971688762307) {
                                                    return 0.9771428571428571;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[18] lies in (2.5, 5.5]. A features[26] up
                                        // to 0.0917 uses features[20] at 10.0. Larger values use
                                        // features[43], and combined with a features[90] above 0.5
                                        // the result is 0.0.
                                        if (features[26] <= 0.09166666865348816) {
                                            if (features[20] <= 10.0) {
                                                if (features[28] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                // Here features[20] is above 10.0. A features[75] up
                                                // to 2.5 returns 0.9333333333333333; larger values
                                                // return 0.9943502824858758.
                                                if (features[75] <= 2.5) {
                                                    return 0.9333333333333333;

                                                } else {
                                                    return 0.9943502824858758;

                                                }

                                            }

                                        } else {
                                            if (features[43] <= 0.5) {
                                                if (features[78] <= 11.5) {
                                                    return 0.125;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[90] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[47] is above -526.0. A features[61] up to 1.5
                                    // relies on features[78], features[83], features[75] and
                                    // features[63]. Above 1.5 the result is 1.0 unless
                                    // features[24] > 0.0976 and features[37] > 0.5 both hold.
                                    if (features[61] <= 1.5) {
                                        if (features[78] <= 6.5) {
                                            if (features[83] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            // Here features[78] is above 6.5. A features[75] up to
                                            // 6.5 returns 0.0. Otherwise features[63], already
                                            // above 1.5, returns 1.0 within (1.5, 6.5] and 0.0
                                            // above.
                                            if (features[75] <= 6.5) {
                                                return 0.0;

                                            } else {
                                                if (features[63] <= 6.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[24] <= 0.09761904925107956) {
                                            return 1.0;

                                        } else {
                                            if (features[37] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            // Reached with features[18] above 5.5. A features[96] of 0.5 or less
                            // leads to features[38] at 0.000553. Above 0.5, a features[43] of 0.5
                            // or less returns 1.0.
                            if (features[96] <= 0.5) {
                                if (features[38] <= 0.000552938028704375) {
                                    // Here features[38] is at or below 0.000553. A features[53] up
                                    // to 2.5 starts with features[78] at 3.5. For example,
                                    // features[78] = 2, features[75] = 1 and features[34] = 0.001
                                    // return 0.9386666666666666, because 0.001 is at most 0.00122.
                                    if (features[53] <= 2.5) {
                                        if (features[78] <= 3.5) {
                                            if (features[75] <= 3.5) {
                                                if (features[34] <= 0.0012153484276495874) {
                                                    return 0.9386666666666666;

                                                } else {
                                                    return 0.2;

                                                }

                                            } else {
                                                return 0.16666666666666666;

                                            }

                                        } else {
                                            // Here features[78] is above 3.5. With features[94] <=
                                            // 0.5, features[82] at 9991.5 picks 0.7610169491525424
                                            // or 0.9198473282442748. Otherwise a features[38] up
                                            // to 6.19e-05 returns 0.46956521739130436 and a larger
                                            // one returns 1.0.
                                            if (features[94] <= 0.5) {
                                                if (features[82] <= 9991.5) {
                                                    return 0.7610169491525424;

                                                } else {
                                                    return 0.9198473282442748;

                                                }

                                            } else {
                                                if (features[38] <= 6.194223351485562e-05) {
                                                    return 0.46956521739130436;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[53] is above 2.5. A features[78] up to 7.5
                                        // uses features[108], features[34] and features[36]. Above
                                        // 7.5 it uses features[18] at 53.0 and then features[63]
                                        // or features[105].
                                        if (features[78] <= 7.5) {
                                            if (features[108] <= 0.5) {
                                                if (features[34] <= 0.0008386076078750193) {
                                                    return 0.9093922651933701;

                                                } else {
                                                    return 0.7466666666666667;

                                                }

                                            } else {
                                                if (features[36] <= 0.012092001270502806) {
                                                    return 0.9874843554443054;

                                                } else {
                                                    return 0.6;

                                                }

                                            }

                                        } else {
                                            // Here features[78] is above 7.5, and features[18] is
                                            // already above 5.5. Within (5.5, 53.0], features[63]
                                            // at 3.5 gives 0.3170731707317073 or
                                            // 0.7575757575757576. Above 53.0, features[105] gives
                                            // 0.8982683982683982 or 0.35714285714285715.
                                            if (features[18] <= 53.0) {
                                                if (features[63] <= 3.5) {
                                                    return 0.3170731707317073;

                                                } else {
                                                    return 0.7575757575757576;

                                                }

                                            } else {
                                                if (features[105] <= 0.5) {
                                                    return 0.8982683982683982;

                                                } else {
                                                    return 0.35714285714285715;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[38] is above 0.000553. A features[90] above
                                    // 0.5 depends only on features[26]: 1.0 up to 0.175, 0.0
                                    // within (0.175, 0.464], and 1.0 above 0.464. For example, 0.3
                                    // returns 0.0.
                                    if (features[90] <= 0.5) {
                                        // With features[90] <= 0.5 and features[92] at or below
                                        // 0.5, features[34] decides. Up to 0.00153, features[26]
                                        // at 0.9 picks 0.9549208534067447 or 0.5454545454545454.
                                        // features[34] is already at most 0.00166 here, so the
                                        // upper band is only (0.00153, 0.00166].
                                        if (features[92] <= 0.5) {
                                            if (features[34] <= 0.0015347757725976408) {
                                                if (features[26] <= 0.9000000059604645) {
                                                    return 0.9549208534067447;

                                                } else {
                                                    return 0.5454545454545454;

                                                }

                                            } else {
                                                if (features[53] <= 2.5) {
                                                    return 0.45;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            // Here features[92] is above 0.5. With features[43] <=
                                            // 0.5, features[30] at 0.423 gives 1.0 or 0.0.
                                            // Otherwise a features[34] up to 0.000667 returns 1.0
                                            // and a larger one returns 0.5.
                                            if (features[43] <= 0.5) {
                                                if (features[30] <= 0.42307692766189575) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[34] <= 0.0006667615380138159) {
                                                    return 1.0;

                                                } else {
                                                    return 0.5;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[26] <= 0.17500000074505806) {
                                            return 1.0;

                                        } else {
                                            if (features[26] <= 0.4642857164144516) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                }

                            } else {
                                // Here features[96] is above 0.5 and features[43] above 0.5. A
                                // features[78] above 7.5 returns 0.0. At or below 5.0,
                                // features[47] at -1152.5 gives 0.0 or 1.0. In (5.0, 7.5],
                                // features[18] and features[86] decide.
                                if (features[43] <= 0.5) {
                                    return 1.0;

                                } else {
                                    if (features[78] <= 7.5) {
                                        if (features[78] <= 5.0) {
                                            if (features[47] <= -1152.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            if (features[18] <= 54.0) {
                                                if (features[86] <= 0.5) {
                                                    return 0.3333333333333333;

                                                } else {
                                                    return 0.0;

                                                }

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

                } else {
                    // Entered with features[34] above 0.00166 and features[59] above 0.7083.
                    // features[18] at 5.5 separates a subtree led by features[63] at 4.5 from one
                    // led by features[53] at 1.5.
                    if (features[18] <= 5.5) {
                        // A features[63] at or below 4.5 uses features[78] at 5.5. Above 4.5, the
                        // subtree starts with features[20] at 55.0 and returns 0.0 for values up
                        // to 55.
                        if (features[63] <= 4.5) {
                            if (features[78] <= 5.5) {
                                // features[78] is already at most 5.5. This cut leaves (4.5, 5.5]
                                // to the features[32] subtree and values up to 4.5 to the
                                // features[36] subtree.
                                if (features[78] <= 4.5) {
                                    // A features[36] up to 5.72e-05 is settled by features[39].
                                    // Otherwise features[36] is split at 0.699 and again at 0.889,
                                    // and values above 0.889 always return 1.0.
                                    if (features[36] <= 5.719470027543139e-05) {
                                        if (features[39] <= 0.5) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        if (features[36] <= 0.6989007592201233) {
                                            // Here features[36] lies in (5.72e-05, 0.699], and
                                            // features[16] and then features[47] pick the leaf.
                                            // features[16] = 0 with features[47] = -600 returns
                                            // 0.9425531914893617. features[16] = 1 with
                                            // features[47] = -1200 returns 0.375.
                                            if (features[16] <= 0.5) {
                                                if (features[47] <= -526.5) {
                                                    return 0.9425531914893617;

                                                } else {
                                                    return 0.6521739130434783;

                                                }

                                            } else {
                                                if (features[47] <= -1152.5) {
                                                    return 0.375;

                                                } else {
                                                    return 0.975;

                                                }

                                            }

                                        } else {
                                            if (features[36] <= 0.8891189694404602) {
                                                if (features[34] <= 0.29238273948431015) {
                                                    return 1.0;

                                                } else {
                                                    return 0.18181818181818182;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[78] lies in (4.5, 5.5]. A features[32] up to
                                    // 0.1857 runs nested features[34] tests. Since features[34]
                                    // already exceeds 0.00166, the inner cuts form the bands
                                    // (0.00166, 0.0593], (0.0593, 0.0698] and (0.0698, 0.0769].
                                    // For example, 0.065 returns 0.9761904761904762.
                                    if (features[32] <= 0.18571428954601288) {
                                        if (features[34] <= 0.07690669223666191) {
                                            if (features[34] <= 0.06975271552801132) {
                                                if (features[34] <= 0.059312038123607635) {
                                                    return 0.6637168141592921;

                                                } else {
                                                    return 0.9761904761904762;

                                                }

                                            } else {
                                                if (features[36] <= 0.0007735961698926985) {
                                                    return 0.5;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // Here features[34] is above 0.0769. A features[36] up
                                            // to 0.00177 gives 0.9010989010989011 or 0.0 by
                                            // features[24]. Above that, the band (0.00177, 0.0020]
                                            // returns 0.40540540540540543 and larger values return
                                            // 0.9166666666666666.
                                            if (features[36] <= 0.0017677696305327117) {
                                                if (features[24] <= 0.5) {
                                                    return 0.9010989010989011;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[36] <= 0.0019994465401396155) {
                                                    return 0.40540540540540543;

                                                } else {
                                                    return 0.9166666666666666;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[32] is above 0.1857. A features[34] up to
                                        // 0.01182 returns 0.0 when features[36] <= 9.56e-05.
                                        // Otherwise the cut at 0.00583 gives 0.9122807017543859 or
                                        // 0.6428571428571429.
                                        if (features[34] <= 0.011820924933999777) {
                                            if (features[36] <= 9.563923231326044e-05) {
                                                return 0.0;

                                            } else {
                                                if (features[34] <= 0.005825953790917993) {
                                                    return 0.9122807017543859;

                                                } else {
                                                    return 0.6428571428571429;

                                                }

                                            }

                                        } else {
                                            // Here features[34] is above 0.01182. A features[32]
                                            // up to 0.55 returns 1.0 only when features[82]
                                            // exceeds 9984.0. Above 0.55 the result is 0.0 for
                                            // features[36] <= 0.000651 and 0.9259259259259259
                                            // otherwise.
                                            if (features[32] <= 0.550000011920929) {
                                                if (features[82] <= 9984.0) {
                                                    return 0.2967741935483871;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[36] <= 0.0006507962825708091) {
                                                    return 0.0;

                                                } else {
                                                    return 0.9259259259259259;

                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // Here features[78] is above 5.5 and features[63] <= 4.5. A
                                // features[47] at or below -526.0 uses features[16] and
                                // features[14]. Above -526.0 the result is 1.0 except when
                                // features[36] > 0.000162, features[34] <= 0.162 and features[25]
                                // > 0.5.
                                if (features[47] <= -526.0) {
                                    if (features[16] <= 1.5) {
                                        if (features[14] <= 0.5) {
                                            // Reached with features[16] <= 1.5 and features[14] <=
                                            // 0.5. A features[32] up to 0.4028 gives
                                            // 0.8571428571428571 or 1.0. The narrow band (0.4028,
                                            // 0.4271] returns 0.0, and higher values return
                                            // 0.9523809523809523.
                                            if (features[32] <= 0.4027777761220932) {
                                                if (features[36] <= 5.800967483082786e-05) {
                                                    return 0.8571428571428571;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[32] <= 0.4270833283662796) {
                                                    return 0.0;

                                                } else {
                                                    return 0.9523809523809523;

                                                }

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        // Here features[16] is above 1.5, and features[63] is
                                        // already at most 4.5. A features[63] up to 3.0 returns
                                        // 0.0, and (3.0, 4.5] returns 1.0.
                                        if (features[63] <= 3.0) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                } else {
                                    if (features[36] <= 0.00016219959070440382) {
                                        return 1.0;

                                    } else {
                                        if (features[34] <= 0.16200677305459976) {
                                            if (features[25] <= 0.5) {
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

                        } else {
                            // Here features[63] is above 4.5. Any features[20] up to 55.0 returns
                            // 0.0. Above that, a features[47] above -526.0 reduces to features[82]
                            // at 4992.5, while a lower features[47] goes through features[24] at
                            // 0.871.
                            if (features[20] <= 55.0) {
                                return 0.0;

                            } else {
                                if (features[47] <= -526.0) {
                                    if (features[24] <= 0.8708333373069763) {
                                        // Here features[24] is at or below 0.871. A tiny
                                        // features[36], up to 3.96e-05, is decided by features[34]
                                        // at 0.410. Otherwise the only leaf below 1.0 is
                                        // 0.9318181818181818, reached with features[18] <= 0.5 and
                                        // features[38] > 0.0374.
                                        if (features[36] <= 3.963850758736953e-05) {
                                            if (features[34] <= 0.41045624669641256) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[18] <= 0.5) {
                                                if (features[38] <= 0.03737499099224806) {
                                                    return 1.0;

                                                } else {
                                                    return 0.9318181818181818;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        // Here features[24] is above 0.871. A features[36] above
                                        // 0.170 returns 0.0. Below it, the only leaf other than
                                        // 1.0 is 0.2857142857142857, reached with features[26] <=
                                        // 0.242 and features[18] <= 2.5.
                                        if (features[36] <= 0.17013549897819757) {
                                            if (features[26] <= 0.24202805757522583) {
                                                if (features[18] <= 2.5) {
                                                    return 0.2857142857142857;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                } else {
                                    if (features[82] <= 4992.5) {
                                        return 1.0;

                                    } else {
                                        return 0.0;

                                    }

                                }

                            }

                        }

                    } else {
                        // Here features[18] is above 5.5 and features[34] above 0.00166. A
                        // features[53] at or below 1.5 checks features[34] at 0.0725; above 1.5 it
                        // checks features[28] at 0.4167.
                        if (features[53] <= 1.5) {
                            // Here features[34] lies in (0.00166, 0.0725]. A features[18] up to
                            // 101.5 uses features[95] and features[20]; above 101.5 it uses
                            // features[43].
                            if (features[34] <= 0.07247203588485718) {
                                if (features[18] <= 101.5) {
                                    if (features[95] <= 0.5) {
                                        // With features[95] <= 0.5, a features[20] up to -41.0
                                        // returns 1.0 and one in (-41.0, -0.5] depends on
                                        // features[45]. A features[20] above -0.5 returns 0.0 when
                                        // features[103] > 0.5. Otherwise features[38] at 0.0245
                                        // gives 0.7690322580645161 or 0.88125.
                                        if (features[20] <= -0.5) {
                                            if (features[20] <= -41.0) {
                                                return 1.0;

                                            } else {
                                                if (features[45] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[103] <= 0.5) {
                                                if (features[38] <= 0.024516636505723) {
                                                    return 0.7690322580645161;

                                                } else {
                                                    return 0.88125;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        if (features[30] <= 0.2613636404275894) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                } else {
                                    // Here features[18] is above 101.5. A features[43] at or below
                                    // 0.5 uses features[78] at 6.5. For example, features[78] = 5
                                    // with features[38] = 0.4 returns 0.0, because 0.4 falls in
                                    // (0.362, 0.516].
                                    if (features[43] <= 0.5) {
                                        if (features[78] <= 6.5) {
                                            if (features[38] <= 0.36240537464618683) {
                                                if (features[36] <= 0.0006293875630944967) {
                                                    return 0.8888888888888888;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[38] <= 0.5157463252544403) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            // Here features[78] is above 6.5. A features[36] up to
                                            // 0.00157 returns 0.0 for features[34] <= 0.0116 and
                                            // 1.0 above. A larger features[36] returns 0.0 for
                                            // features[82] <= 4996.5 and 1.0 above.
                                            if (features[36] <= 0.0015688446001149714) {
                                                if (features[34] <= 0.011615337571129203) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[82] <= 4996.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[43] is above 0.5. A features[26] above
                                        // 0.444 returns 1.0 or 0.0 by features[31]. Otherwise
                                        // features[32] and then features[18] or features[30] give
                                        // values between 0.7333333333333333 and 1.0.
                                        if (features[26] <= 0.4444444477558136) {
                                            if (features[32] <= 0.06904762238264084) {
                                                if (features[18] <= 102.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.8571428571428571;

                                                }

                                            } else {
                                                if (features[30] <= 0.1547619104385376) {
                                                    return 0.7333333333333333;

                                                } else {
                                                    return 0.9583333333333334;

                                                }

                                            }

                                        } else {
                                            if (features[31] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                }

                            } else {
                                // Here features[34] is above 0.0725. A features[102] above 0.5
                                // returns 1.0 unless features[34] <= 0.134 and features[38] >
                                // 8.67e-06, which together give 0.0.
                                if (features[102] <= 0.5) {
                                    // With features[102] <= 0.5, features[6] at 0.5 separates a
                                    // features[40] subtree from a features[20] subtree. For
                                    // example, features[6] = 0, features[40] = 0, features[32] =
                                    // 0.1 and features[82] = 9998 return 0.9775840597758406.
                                    if (features[6] <= 0.5) {
                                        if (features[40] <= 0.5) {
                                            if (features[32] <= 0.18333333730697632) {
                                                if (features[82] <= 9998.5) {
                                                    return 0.9775840597758406;

                                                } else {
                                                    return 0.9090909090909091;

                                                }

                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.9358974358974359;

                                                } else {
                                                    return 0.5882352941176471;

                                                }

                                            }

                                        } else {
                                            // Here features[40] is above 0.5. A features[36] up to
                                            // 0.0712 returns 1.0; larger values return 0.0.
                                            if (features[36] <= 0.07120622391812503) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Here features[6] is above 0.5. A features[20] up to 1.5
                                        // is split on features[36] at 0.757. Above 1.5 it is split
                                        // again at 11.5, so features[20] = 5 with features[38] =
                                        // 0.001 returns 0.8928571428571429.
                                        if (features[20] <= 1.5) {
                                            if (features[36] <= 0.7569037079811096) {
                                                if (features[98] <= 0.5) {
                                                    return 0.9931506849315068;

                                                } else {
                                                    return 0.5;

                                                }

                                            } else {
                                                // Here features[36] is above 0.757. A features[34]
                                                // up to 0.392 returns 0.4; larger values return
                                                // 0.9318181818181818.
                                                if (features[34] <= 0.39207620918750763) {
                                                    return 0.4;

                                                } else {
                                                    return 0.9318181818181818;

                                                }

                                            }

                                        } else {
                                            if (features[20] <= 11.5) {
                                                if (features[38] <= 0.00047955427726265043) {
                                                    return 0.6736842105263158;

                                                } else {
                                                    return 0.8928571428571429;

                                                }

                                            } else {
                                                if (features[36] <= 0.0007485443202313036) {
                                                    return 0.8;

                                                } else {
                                                    return 0.9636363636363636;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[34] <= 0.1337464153766632) {
                                        if (features[38] <= 8.672424883116037e-06) {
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
                            // Here features[53] is above 1.5. A features[28] up to 0.4167 uses
                            // features[71] at 1.0; above 0.4167 it uses features[34] at 0.01615.
                            if (features[28] <= 0.4166666716337204) {
                                if (features[71] <= 1.0) {
                                    // With features[71] <= 1.0 and features[82] up to 9996.5, the
                                    // result is 0.0 only when features[47] <= -1252.5 and
                                    // features[14] > 0.5. The other routes return between 0.8 and
                                    // 0.9968454258675079.
                                    if (features[82] <= 9996.5) {
                                        if (features[47] <= -1252.5) {
                                            if (features[14] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            // Here features[47] is above -1252.5, and features[53]
                                            // is already above 1.5. Within (1.5, 2.5],
                                            // features[78] at 3.5 gives 0.9968454258675079 or
                                            // 0.967741935483871. Above 2.5, features[34] at 0.934
                                            // gives 0.9904824417459797 or 0.8.
                                            if (features[53] <= 2.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.9968454258675079;

                                                } else {
                                                    return 0.967741935483871;

                                                }

                                            } else {
                                                if (features[34] <= 0.934046059846878) {
                                                    return 0.9904824417459797;

                                                } else {
                                                    return 0.8;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[82] is above 9996.5. A features[18] above
                                        // 101.5 reduces to features[47] at -526.0, returning 1.0
                                        // at or below it and 0.0 above.
                                        if (features[18] <= 101.5) {
                                            // Here features[18] <= 101.5. A features[36] up to
                                            // 0.0785 gives 0.9373134328358209 or
                                            // 0.7083333333333334 by features[42]. A larger
                                            // features[36] gives 1.0 or 0.375 by features[39].
                                            if (features[36] <= 0.07846153900027275) {
                                                if (features[42] <= 0.5) {
                                                    return 0.9373134328358209;

                                                } else {
                                                    return 0.7083333333333334;

                                                }

                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.375;

                                                }

                                            }

                                        } else {
                                            if (features[47] <= -526.0) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[71] is above 1.0. A features[94] above 0.5
                                    // returns 0.0 at once. Otherwise features[53] at 2.5 chooses a
                                    // features[78]/features[20] route or a
                                    // features[34]/features[38] route.
                                    if (features[94] <= 0.5) {
                                        if (features[53] <= 2.5) {
                                            if (features[78] <= 8.5) {
                                                if (features[20] <= -154.5) {
                                                    return 0.0;

                                                } else {
                                                    return 0.9262672811059908;

                                                }

                                            } else {
                                                // Here features[78] is above 8.5. A features[20] up
                                                // to 333.0 returns 0.5714285714285714; larger values
                                                // return 0.96.
                                                if (features[20] <= 333.0) {
                                                    return 0.5714285714285714;

                                                } else {
                                                    return 0.96;

                                                }

                                            }

                                        } else {
                                            // Here features[53] is above 2.5. A features[34] above
                                            // 0.937 returns 0.0. Otherwise features[38] at
                                            // 0.000674 gives 0.9840425531914894 or
                                            // 0.9440860215053763.
                                            if (features[34] <= 0.9368910789489746) {
                                                if (features[38] <= 0.0006740720709785819) {
                                                    return 0.9840425531914894;

                                                } else {
                                                    return 0.9440860215053763;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        return 0.0;

                                    }

                                }

                            } else {
                                // Here features[28] is above 0.4167. A features[34] up to 0.01615
                                // uses features[82] at 9878.5. A larger features[34] uses
                                // features[94], and any value above 0.5 there returns 0.0.
                                if (features[34] <= 0.016145764850080013) {
                                    if (features[82] <= 9878.5) {
                                        // features[34] is already in (0.00166, 0.01615] here. Up
                                        // to 0.01251, the result depends on features[78] and then
                                        // features[6] or features[32]. In the band (0.01251,
                                        // 0.01615], the result is 1.0 for features[78] <= 8.0 and
                                        // 0.0 above.
                                        if (features[34] <= 0.012514894362539053) {
                                            if (features[78] <= 2.5) {
                                                if (features[6] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[32] <= 0.39204545319080353) {
                                                    return 0.7407407407407407;

                                                } else {
                                                    return 0.9714285714285714;

                                                }

                                            }

                                        } else {
                                            if (features[78] <= 8.0) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Here features[82] is above 9878.5. With features[97] <=
                                        // 0.5, only features[28] > 0.75 together with features[67]
                                        // <= 1.5 returns less than 1.0. With features[97] above
                                        // 0.5, only features[36] > 0.00349 together with
                                        // features[32] > 0.6 returns 0.1.
                                        if (features[97] <= 0.5) {
                                            if (features[28] <= 0.75) {
                                                return 1.0;

                                            } else {
                                                if (features[67] <= 1.5) {
                                                    return 0.24074074074074073;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[36] <= 0.0034902149345725775) {
                                                return 1.0;

                                            } else {
                                                if (features[32] <= 0.5999999940395355) {
                                                    return 1.0;

                                                } else {
                                                    return 0.1;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[34] is above 0.01615 and features[94] <= 0.5.
                                    // A features[38] up to 0.675 is split on features[47] at
                                    // -1127.5. Above 0.675 the result is 1.0 only when
                                    // features[26] > 0.155 and features[34] > 0.271.
                                    if (features[94] <= 0.5) {
                                        if (features[38] <= 0.6745322942733765) {
                                            // With features[47] at or below -1127.5, features[89]
                                            // picks 0.9736842105263158 or 0.75. Otherwise
                                            // features[32] at 0.573 picks 0.9516129032258065 or
                                            // 0.6764705882352942.
                                            if (features[47] <= -1127.5) {
                                                if (features[89] <= 0.5) {
                                                    return 0.9736842105263158;

                                                } else {
                                                    return 0.75;

                                                }

                                            } else {
                                                if (features[32] <= 0.5729166567325592) {
                                                    return 0.9516129032258065;

                                                } else {
                                                    return 0.6764705882352942;

                                                }

                                            }

                                        } else {
                                            if (features[26] <= 0.1547619104385376) {
                                                return 0.0;

                                            } else {
                                                if (features[34] <= 0.27061714231967926) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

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

            }

        } else {
            // This is the else side of the root, where features[46] is above 0.5. features[38] at
            // 0.051 separates a large subtree that tests features[46] again from one that tests
            // features[55].
            if (features[38] <= 0.05098428763449192) {
                // features[46] is known to exceed 0.5. This cut keeps (0.5, 2.5] here and sends
                // larger values to the features[43] subtree. Later tests at 1.5 split (0.5, 2.5]
                // once more.
                if (features[46] <= 2.5) {
                    // A very small features[34], at or below 5.05e-05, goes to features[42].
                    // Larger values go to features[59] at 0.875.
                    if (features[34] <= 5.046693331678398e-05) {
                        if (features[42] <= 0.5) {
                            // Here features[42] <= 0.5 and features[38] is at most 4.11e-05. When
                            // features[111] and features[44] are both at or below 0.5, the path
                            // leads to features[59]. For example, features[59] = 0.5,
                            // features[112] = 0 and features[18] = 3 return 0.012019057243918285.
                            if (features[38] <= 4.114755029149819e-05) {
                                if (features[111] <= 0.5) {
                                    if (features[44] <= 0.5) {
                                        if (features[59] <= 0.5916666686534882) {
                                            if (features[112] <= 0.5) {
                                                if (features[18] <= 5.5) {
                                                    return 0.012019057243918285;

                                                } else {
                                                    return 0.036574487065120426;

                                                }

                                            } else {
                                                // Here features[112] is above 0.5. A features[23] of
                                                // 0.5 or less returns 1.0; a larger one returns 0.0.
                                                if (features[23] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // Here features[59] is above 0.5917. A features[82] up
                                            // to 9997.5 is split on features[18] at 6.5. Above
                                            // 9997.5, a features[76] up to 0.00296 returns 0.0 and
                                            // larger values return 0.8493150684931506.
                                            if (features[82] <= 9997.5) {
                                                if (features[18] <= 6.5) {
                                                    return 0.03899967835316822;

                                                } else {
                                                    return 0.13348946135831383;

                                                }

                                            } else {
                                                if (features[76] <= 0.0029586723539978266) {
                                                    return 0.0;

                                                } else {
                                                    return 0.8493150684931506;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[44] is above 0.5. A features[78] up to 3.5
                                        // is decided by features[36] at 2.22e-05. Above 3.5,
                                        // features[115] chooses a features[10] test or a
                                        // features[38] test.
                                        if (features[78] <= 3.5) {
                                            if (features[36] <= 2.2204040760698263e-05) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            // With features[115] <= 0.5, features[10] gives
                                            // 0.04807692307692308 or 0.8. Otherwise a features[38]
                                            // up to 1.47e-06 returns 0.35175879396984927 and a
                                            // larger one returns 0.06666666666666667.
                                            if (features[115] <= 0.5) {
                                                if (features[10] <= 0.5) {
                                                    return 0.04807692307692308;

                                                } else {
                                                    return 0.8;

                                                }

                                            } else {
                                                if (features[38] <= 1.4718442571393098e-06) {
                                                    return 0.35175879396984927;

                                                } else {
                                                    return 0.06666666666666667;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[111] is above 0.5. A features[100] above 0.5
                                    // returns 1.0. Otherwise features[47] at -1177.0 chooses a
                                    // features[28] test or a features[24] test. For example,
                                    // features[47] = -100, features[24] = 0.5 and features[103] =
                                    // 1 return 0.7272727272727273.
                                    if (features[100] <= 0.5) {
                                        if (features[47] <= -1177.0) {
                                            if (features[28] <= 0.2916666716337204) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[24] <= 0.6360294222831726) {
                                                if (features[103] <= 0.5) {
                                                    return 0.1534090909090909;

                                                } else {
                                                    return 0.7272727272727273;

                                                }

                                            } else {
                                                if (features[64] <= 0.5) {
                                                    return 0.7027027027027027;

                                                } else {
                                                    return 0.05263157894736842;

                                                }

                                            }

                                        }

                                    } else {
                                        return 1.0;

                                    }

                                }

                            } else {
                                // Here features[38] lies in (4.11e-05, 0.051] and features[42] <=
                                // 0.5. A features[59] up to 0.45 uses features[24]; above 0.45 it
                                // uses features[82] at 9999.5.
                                if (features[59] <= 0.45000000298023224) {
                                    if (features[24] <= 0.5358974635601044) {
                                        // Here features[24] is at or below 0.536. With features[2]
                                        // <= 0.5 and features[18] up to 102.5, the cut at -1.5
                                        // returns 1.0 for -2 and 0.06672519754170325 for 0.
                                        if (features[2] <= 0.5) {
                                            if (features[18] <= 102.5) {
                                                if (features[18] <= -1.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.06672519754170325;

                                                }

                                            } else {
                                                if (features[24] <= 0.18333333730697632) {
                                                    return 0.23076923076923078;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            // Here features[2] is above 0.5. With features[111] <=
                                            // 0.5, features[78] decides. Otherwise features[46],
                                            // already in (0.5, 2.5], returns 0.5 up to 1.5 and 0.0
                                            // above.
                                            if (features[111] <= 0.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.1111111111111111;

                                                } else {
                                                    return 0.001579778830963665;

                                                }

                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 0.5;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[24] is above 0.536. A features[46] in
                                        // (0.5, 1.5] uses features[63] and features[76]. In (1.5,
                                        // 2.5], a features[78] up to 2.5 returns 1.0 and a larger
                                        // one returns 0.0.
                                        if (features[46] <= 1.5) {
                                            if (features[63] <= 2.5) {
                                                if (features[76] <= 0.08712121471762657) {
                                                    return 0.2962962962962963;

                                                } else {
                                                    return 0.8181818181818182;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            if (features[78] <= 2.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[59] is above 0.45. With features[82] up to
                                    // 9999.5, features[38] is split at 0.00149 and then at
                                    // 0.00151, and the band (0.00149, 0.00151] returns 1.0.
                                    if (features[82] <= 9999.5) {
                                        if (features[38] <= 0.0014916473301127553) {
                                            if (features[32] <= 0.12310606241226196) {
                                                if (features[0] <= 0.5) {
                                                    return 0.08649367930805056;

                                                } else {
                                                    return 0.8181818181818182;

                                                }

                                            } else {
                                                // Here features[32] is above 0.123, and features[38]
                                                // is already above 4.11e-05. The narrow band
                                                // (4.11e-05, 4.53e-05] returns 0.8823529411764706,
                                                // and larger values return 0.21243523316062177.
                                                if (features[38] <= 4.532644561550114e-05) {
                                                    return 0.8823529411764706;

                                                } else {
                                                    return 0.21243523316062177;

                                                }

                                            }

                                        } else {
                                            if (features[38] <= 0.0015063288738019764) {
                                                return 1.0;

                                            } else {
                                                // Here features[38] is above 0.00151. A features[78]
                                                // up to 5.5 returns 0.14857142857142858; larger
                                                // values return 0.33264462809917356.
                                                if (features[78] <= 5.5) {
                                                    return 0.14857142857142858;

                                                } else {
                                                    return 0.33264462809917356;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[82] is above 9999.5. A features[38] up to
                                        // 0.00146 returns 1.0. A larger features[38] returns 0.0
                                        // when features[78] <= 8.0 and 1.0 otherwise.
                                        if (features[38] <= 0.0014597265399061143) {
                                            return 1.0;

                                        } else {
                                            if (features[78] <= 8.0) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            // Here features[42] is above 0.5. A features[47] at or below -1050.5
                            // uses features[36] at 2.14e-05; above -1050.5 it uses features[31].
                            if (features[47] <= -1050.5) {
                                if (features[36] <= 2.1447796825668775e-05) {
                                    // Here features[36] is up to 2.14e-05. A features[44] <= 0.5
                                    // uses features[24] and then features[32], features[18],
                                    // features[49] or features[78]. For example, features[24] =
                                    // 0.05 with features[32] = 0.6 returns 0.0.
                                    if (features[44] <= 0.5) {
                                        if (features[24] <= 0.07179487496614456) {
                                            if (features[32] <= 0.5833333432674408) {
                                                if (features[32] <= 0.029910714365541935) {
                                                    return 0.4835164835164835;

                                                } else {
                                                    return 0.7307692307692307;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            // Here features[24] is above 0.0718. A features[18] up
                                            // to 0.5 gives 0.6346153846153846 or
                                            // 0.07692307692307693 by features[49] at 5.5. A larger
                                            // features[18] gives 0.4444444444444444 or
                                            // 0.057692307692307696 by features[78] at 7.5.
                                            if (features[18] <= 0.5) {
                                                if (features[49] <= 5.5) {
                                                    return 0.6346153846153846;

                                                } else {
                                                    return 0.07692307692307693;

                                                }

                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.4444444444444444;

                                                } else {
                                                    return 0.057692307692307696;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[44] is above 0.5. A features[49] up to 4.5
                                        // uses features[46]: the (0.5, 1.5] part checks
                                        // features[66] and the (1.5, 2.5] part checks
                                        // features[22]. A larger features[49] returns 0.0 once
                                        // features[78] exceeds 21.5.
                                        if (features[49] <= 4.5) {
                                            if (features[46] <= 1.5) {
                                                if (features[66] <= 0.5) {
                                                    return 0.3333333333333333;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[22] <= 0.10000000149011612) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[78] <= 21.5) {
                                                if (features[63] <= 6.5) {
                                                    return 0.3333333333333333;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[36] is above 2.14e-05. A features[76] up to
                                    // 0.00409 returns 1.0. Otherwise the result is 1.0 only when
                                    // both features[39] and features[108] exceed 0.5.
                                    if (features[76] <= 0.0040917834267020226) {
                                        return 1.0;

                                    } else {
                                        if (features[39] <= 0.5) {
                                            return 0.0;

                                        } else {
                                            if (features[108] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                }

                            } else {
                                // Here features[47] is above -1050.5. A features[31] up to 0.5
                                // uses features[20] at -6.5; above 0.5 it uses features[18].
                                if (features[31] <= 0.5) {
                                    // Here features[31] <= 0.5. A features[20] at or below -6.5
                                    // returns 0.0 or 1.0 by features[76] at 0.0222. Otherwise a
                                    // features[45] above 0.5 returns 0.0, and a features[93] above
                                    // 0.5 returns 1.0.
                                    if (features[20] <= -6.5) {
                                        if (features[76] <= 0.0221951212733984) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        if (features[45] <= 0.5) {
                                            if (features[93] <= 0.5) {
                                                if (features[76] <= 0.04714912362396717) {
                                                    return 0.3333333333333333;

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
                                    // Here features[31] is above 0.5. A features[18] up to 5.0
                                    // returns 0.0, and (5.0, 6.5] returns 0.14285714285714285.
                                    // Above 6.5 the result is 1.0 when features[40] > 0.5.
                                    if (features[18] <= 6.5) {
                                        if (features[18] <= 5.0) {
                                            return 0.0;

                                        } else {
                                            return 0.14285714285714285;

                                        }

                                    } else {
                                        if (features[40] <= 0.5) {
                                            // Here features[40] <= 0.5. A features[38] up to
                                            // 0.000193 gives 1.0 or 0.26666666666666666 by
                                            // features[58]. A larger features[38] gives 0.0 for
                                            // features[80] <= 1.5 and 1.0 above.
                                            if (features[38] <= 0.00019326778419781476) {
                                                if (features[58] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.26666666666666666;

                                                }

                                            } else {
                                                if (features[80] <= 1.5) {
                                                    return 0.0;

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

                        }

                    } else {
                        // Here features[34] is above 5.05e-05 and features[46] in (0.5, 2.5]. A
                        // features[59] up to 0.875 uses features[2]; above 0.875 it uses
                        // features[34] at 0.00137.
                        if (features[59] <= 0.875) {
                            // A features[2] at or below 0.5 goes to features[38] at 2.53e-06;
                            // above 0.5 it goes to features[22] at 0.2917.
                            if (features[2] <= 0.5) {
                                if (features[38] <= 2.5284916773671284e-06) {
                                    // Here features[38] is up to 2.53e-06. A features[26] up to
                                    // 0.264 uses features[93] next. For example, features[93] = 0,
                                    // features[34] = 0.1 and features[76] = 0.2 return
                                    // 0.25667351129363447.
                                    if (features[26] <= 0.26376812160015106) {
                                        if (features[93] <= 0.5) {
                                            if (features[34] <= 0.16424714028835297) {
                                                if (features[76] <= 0.12132352963089943) {
                                                    return 0.14470284237726097;

                                                } else {
                                                    return 0.25667351129363447;

                                                }

                                            } else {
                                                if (features[30] <= 0.6742424368858337) {
                                                    return 0.29;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            // Here features[93] is above 0.5. With features[43] <=
                                            // 0.5, features[36] at 0.00197 gives
                                            // 0.43859649122807015 or 0.8636363636363636. Otherwise
                                            // features[30] at 0.728 gives 0.24324324324324326 or
                                            // 0.8.
                                            if (features[43] <= 0.5) {
                                                if (features[36] <= 0.001974908576812595) {
                                                    return 0.43859649122807015;

                                                } else {
                                                    return 0.8636363636363636;

                                                }

                                            } else {
                                                if (features[30] <= 0.7279411852359772) {
                                                    return 0.24324324324324326;

                                                } else {
                                                    return 0.8;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[26] is above 0.264. A features[24] up to
                                        // 0.340 returns 1.0. Otherwise a features[26] above 0.925
                                        // returns 0.0 or 1.0 by features[71], and below that
                                        // features[36] at 5.56e-05 decides.
                                        if (features[24] <= 0.339712917804718) {
                                            return 1.0;

                                        } else {
                                            if (features[26] <= 0.925000011920929) {
                                                if (features[36] <= 5.5627566325711086e-05) {
                                                    return 0.9166666666666666;

                                                } else {
                                                    return 0.31932773109243695;

                                                }

                                            } else {
                                                if (features[71] <= 1.0) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[38] is above 2.53e-06. A features[42] at or
                                    // below 0.5 uses features[34] at 0.0658; above 0.5 it uses
                                    // features[32] at 0.540.
                                    if (features[42] <= 0.5) {
                                        if (features[34] <= 0.06582747399806976) {
                                            // Here features[34] <= 0.0658. With features[91] <=
                                            // 0.5, features[18] at 4.5 gives 0.23841059602649006
                                            // or 0.05894039735099338. Otherwise features[24] at
                                            // 0.929 gives 0.16363636363636364 or
                                            // 0.9230769230769231.
                                            if (features[91] <= 0.5) {
                                                if (features[18] <= 4.5) {
                                                    return 0.23841059602649006;

                                                } else {
                                                    return 0.05894039735099338;

                                                }

                                            } else {
                                                if (features[24] <= 0.9285714328289032) {
                                                    return 0.16363636363636364;

                                                } else {
                                                    return 0.9230769230769231;

                                                }

                                            }

                                        } else {
                                            // Here features[34] is above 0.0658. With
                                            // features[101] <= 0.5, features[80] at 2.5 gives
                                            // 0.17627118644067796 or 1.0. Otherwise features[76]
                                            // at 0.375 gives 1.0 or 0.0.
                                            if (features[101] <= 0.5) {
                                                if (features[80] <= 2.5) {
                                                    return 0.17627118644067796;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[76] <= 0.375) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[42] is above 0.5. A features[32] up to
                                        // 0.540 returns 1.0 when features[18] <= 2.5. Otherwise
                                        // features[76] at 0.45 picks 0.16455696202531644 or
                                        // 0.43902439024390244. A larger features[32] is split at
                                        // 0.718.
                                        if (features[32] <= 0.540064126253128) {
                                            if (features[18] <= 2.5) {
                                                return 1.0;

                                            } else {
                                                if (features[76] <= 0.45000000298023224) {
                                                    return 0.16455696202531644;

                                                } else {
                                                    return 0.43902439024390244;

                                                }

                                            }

                                        } else {
                                            // Here features[32] is above 0.540. Within (0.540,
                                            // 0.718], features[30] at 0.578 gives 0.0 or
                                            // 0.8518518518518519. Above 0.718, features[34] at
                                            // 0.069 gives 0.1111111111111111 or 1.0.
                                            if (features[32] <= 0.717803031206131) {
                                                if (features[30] <= 0.5777778029441833) {
                                                    return 0.0;

                                                } else {
                                                    return 0.8518518518518519;

                                                }

                                            } else {
                                                if (features[34] <= 0.06905330345034599) {
                                                    return 0.1111111111111111;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                // Here features[2] is above 0.5. A features[22] up to 0.2917 uses
                                // features[34] at 0.453; above 0.2917 it uses features[68].
                                if (features[22] <= 0.2916666716337204) {
                                    // Here features[34] lies in (5.05e-05, 0.453] with
                                    // features[102] <= 0.5. The cut at 5.54e-05 isolates a very
                                    // thin band that features[25] decides. For example,
                                    // features[34] = 0.01 with features[98] = 0 returns
                                    // 0.003026634382566586.
                                    if (features[34] <= 0.45313484966754913) {
                                        if (features[102] <= 0.5) {
                                            if (features[34] <= 5.5382890423061326e-05) {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[98] <= 0.5) {
                                                    return 0.003026634382566586;

                                                } else {
                                                    return 0.125;

                                                }

                                            }

                                        } else {
                                            // Here features[102] is above 0.5. A features[21] of
                                            // 0.5 or less returns 1.0; larger values return 0.0.
                                            if (features[21] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        // Here features[34] is above 0.453. A features[20] up to
                                        // 14.0 returns 0.0; larger values return 1.0.
                                        if (features[20] <= 14.0) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                } else {
                                    // Here features[22] is above 0.2917. A features[68] above 0.5
                                    // reduces to features[76] at 0.4167. Otherwise features[34] at
                                    // 7.01e-05 and then features[55] or features[38] decide.
                                    if (features[68] <= 0.5) {
                                        if (features[34] <= 7.012020432739519e-05) {
                                            if (features[55] <= 0.1180555559694767) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            // Here features[34] is above 7.01e-05. A features[38]
                                            // up to 0.00723 gives 0.0 or 0.10526315789473684 by
                                            // features[97]. A larger features[38] gives 1.0 for
                                            // features[34] <= 0.00201 and 0.0 above.
                                            if (features[38] <= 0.007233116775751114) {
                                                if (features[97] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 0.10526315789473684;

                                                }

                                            } else {
                                                if (features[34] <= 0.00201326422393322) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[76] <= 0.4166666716337204) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                }

                            }

                        } else {
                            // Here features[59] is above 0.875. A features[34] up to 0.00137 uses
                            // features[63]; above it, the path uses features[8].
                            if (features[34] <= 0.0013661431730724871) {
                                // A features[63] up to 1.5 is split on features[76] at 0.114;
                                // above 1.5 it is split on features[16] at 1.5.
                                if (features[63] <= 1.5) {
                                    if (features[76] <= 0.11437908560037613) {
                                        // Here features[76] is at or below 0.114. A features[20]
                                        // up to 9.5 depends on features[36] and then features[20]
                                        // or features[82]. For example, features[36] = 0.0001 with
                                        // features[20] = 5 returns 0.7666666666666667.
                                        if (features[20] <= 9.5) {
                                            if (features[36] <= 0.0002762981748674065) {
                                                if (features[20] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 0.7666666666666667;

                                                }

                                            } else {
                                                if (features[82] <= 4458.0) {
                                                    return 0.2564102564102564;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // Here features[20] is above 9.5. A features[38] up to
                                            // 0.00814 gives 0.38461538461538464 or
                                            // 0.07640449438202247 by features[18] at 2.0.
                                            // Otherwise features[25] gives 0.125 or
                                            // 0.7307692307692307.
                                            if (features[38] <= 0.00813510175794363) {
                                                if (features[18] <= 2.0) {
                                                    return 0.38461538461538464;

                                                } else {
                                                    return 0.07640449438202247;

                                                }

                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 0.125;

                                                } else {
                                                    return 0.7307692307692307;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[76] is above 0.114. A features[30] up to
                                        // 0.55 uses features[18] at 101.5. Above 0.55, a
                                        // features[76] up to 0.146 returns 0.0 and larger values
                                        // depend on features[46].
                                        if (features[30] <= 0.550000011920929) {
                                            if (features[18] <= 101.5) {
                                                if (features[78] <= 4.5) {
                                                    return 0.3888888888888889;

                                                } else {
                                                    return 0.09821428571428571;

                                                }

                                            } else {
                                                if (features[36] <= 0.0005825193366035819) {
                                                    return 0.28205128205128205;

                                                } else {
                                                    return 0.8;

                                                }

                                            }

                                        } else {
                                            if (features[76] <= 0.1458333358168602) {
                                                return 0.0;

                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.36363636363636365;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[63] is above 1.5. A features[16] up to 1.5
                                    // uses features[32]. Above 1.5, a features[36] above 0.379
                                    // returns 1.0, and below that features[75] and features[20]
                                    // decide.
                                    if (features[16] <= 1.5) {
                                        if (features[32] <= 0.0669642873108387) {
                                            if (features[36] <= 5.561442594625987e-05) {
                                                if (features[16] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[38] <= 0.00038618766120634973) {
                                                    return 0.19083969465648856;

                                                } else {
                                                    return 0.4;

                                                }

                                            }

                                        } else {
                                            // Here features[32] is above 0.067. A features[82] up
                                            // to 9998.5 gives 0.4904214559386973 or
                                            // 0.13333333333333333 by features[26] at 0.345. Above
                                            // 9998.5, features[76] at 0.15625 gives 1.0 or 0.0.
                                            if (features[82] <= 9998.5) {
                                                if (features[26] <= 0.3452381044626236) {
                                                    return 0.4904214559386973;

                                                } else {
                                                    return 0.13333333333333333;

                                                }

                                            } else {
                                                if (features[76] <= 0.15625) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[36] <= 0.3792057931423187) {
                                            if (features[75] <= 1.5) {
                                                return 1.0;

                                            } else {
                                                // Here features[75] is above 1.5. A features[20] up
                                                // to 16.5 returns 0.14285714285714285; larger values
                                                // return 0.02877697841726619.
                                                if (features[20] <= 16.5) {
                                                    return 0.14285714285714285;

                                                } else {
                                                    return 0.02877697841726619;

                                                }

                                            }

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                }

                            } else {
                                // Here features[34] is above 0.00137. A features[8] up to 0.5 uses
                                // features[34] at 0.0171; above 0.5 it uses features[34] at 0.187.
                                if (features[8] <= 0.5) {
                                    // Here features[34] lies in (0.00137, 0.0171]. A features[24]
                                    // up to 0.118 uses features[76] and features[82]. For example,
                                    // features[76] = 0.1 with features[82] = 10000 returns
                                    // 0.8333333333333334.
                                    if (features[34] <= 0.01711004599928856) {
                                        if (features[24] <= 0.1180555559694767) {
                                            if (features[76] <= 0.2916666716337204) {
                                                if (features[82] <= 9999.5) {
                                                    return 0.4450354609929078;

                                                } else {
                                                    return 0.8333333333333334;

                                                }

                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 0.782051282051282;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            // Here features[24] is above 0.118. A features[38] up
                                            // to 0.000461 returns 0.0. Otherwise features[78] at
                                            // 4.5 gives 0.16981132075471697 or 0.5689655172413793.
                                            if (features[38] <= 0.0004608522867783904) {
                                                return 0.0;

                                            } else {
                                                if (features[78] <= 4.5) {
                                                    return 0.16981132075471697;

                                                } else {
                                                    return 0.5689655172413793;

                                                }

                                            }

                                        }

                                    } else {
                                        // Here features[34] is above 0.0171 and features[8] <=
                                        // 0.5. A features[32] up to 0.195 uses features[78] and
                                        // features[36]; above 0.195 it uses features[30] at 0.414.
                                        if (features[32] <= 0.19523809850215912) {
                                            if (features[78] <= 5.5) {
                                                if (features[36] <= 0.002148091560229659) {
                                                    return 0.7633136094674556;

                                                } else {
                                                    return 0.32608695652173914;

                                                }

                                            } else {
                                                if (features[36] <= 0.00032739182643126696) {
                                                    return 0.609375;

                                                } else {
                                                    return 0.8535353535353535;

                                                }

                                            }

                                        } else {
                                            // Here features[32] is above 0.195. A features[30] up
                                            // to 0.414 gives 1.0 or 0.05128205128205128 by
                                            // features[70]. Otherwise features[82] at 4967.5 gives
                                            // 0.7681159420289855 or 0.19230769230769232.
                                            if (features[30] <= 0.41428571939468384) {
                                                if (features[70] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.05128205128205128;

                                                }

                                            } else {
                                                if (features[82] <= 4967.5) {
                                                    return 0.7681159420289855;

                                                } else {
                                                    return 0.19230769230769232;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    // Here features[8] is above 0.5. A features[34] up to 0.187
                                    // uses features[46]: the (0.5, 1.5] part goes to features[82]
                                    // and the (1.5, 2.5] part goes to features[47].
                                    if (features[34] <= 0.18730422109365463) {
                                        if (features[46] <= 1.5) {
                                            if (features[82] <= 9981.5) {
                                                if (features[20] <= 20.0) {
                                                    return 0.36477987421383645;

                                                } else {
                                                    return 0.16556291390728478;

                                                }

                                            } else {
                                                if (features[36] <= 0.0005544414452742785) {
                                                    return 0.9;

                                                } else {
                                                    return 0.3709677419354839;

                                                }

                                            }

                                        } else {
                                            // Here features[46] lies in (1.5, 2.5]. A features[47]
                                            // above -1101.5 returns 1.0. Otherwise features[36] at
                                            // 5.54e-05 gives 1.0 or 0.05555555555555555.
                                            if (features[47] <= -1101.5) {
                                                if (features[36] <= 5.535056516237091e-05) {
                                                    return 1.0;

                                                } else {
                                                    return 0.05555555555555555;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        // Here features[34] is above 0.187. A features[16] above
                                        // 98.5 returns 0.0. Otherwise features[76] at 0.2917 picks
                                        // a features[111] test or a features[51] test.
                                        if (features[16] <= 98.5) {
                                            if (features[76] <= 0.2916666716337204) {
                                                if (features[111] <= 0.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.2857142857142857;

                                                }

                                            } else {
                                                if (features[51] <= 4.5) {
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
                            if (features[53] <= 0.5) {
                                if (features[78] <= 8.5) {
                                    if (features[34] <= 0.10116266459226608) {
                                        if (features[16] <= 0.5) {
                                            if (features[36] <= 2.1899443709116895e-05) {
                                                if (features[14] <= 0.5) {
                                                    return 0.22580645161290322;

                                                } else {
                                                    return 0.6923076923076923;

                                                }

                                            } else {
                                                if (features[36] <= 0.0001331868043052964) {
                                                    return 0.009708737864077669;

                                                } else {
                                                    return 0.1674641148325359;

                                                }

                                            }

                                        } else {
                                            if (features[46] <= 3.5) {
                                                if (features[30] <= 0.2916666716337204) {
                                                    return 0.8333333333333334;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[26] <= 0.75) {
                                                    return 0.04201680672268908;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[34] <= 0.1362256333231926) {
                                            if (features[38] <= 3.532164828357054e-05) {
                                                return 1.0;

                                            } else {
                                                if (features[5] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[76] <= 0.4616071432828903) {
                                                if (features[82] <= 9800.5) {
                                                    return 0.7272727272727273;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[32] <= 0.9330357015132904) {
                                        if (features[39] <= 0.5) {
                                            if (features[76] <= 0.2986486554145813) {
                                                if (features[76] <= 0.009624861646443605) {
                                                    return 0.03571428571428571;

                                                } else {
                                                    return 0.0024813895781637717;

                                                }

                                            } else {
                                                if (features[76] <= 0.3017857223749161) {
                                                    return 1.0;

                                                } else {
                                                    return 0.05142857142857143;

                                                }

                                            }

                                        } else {
                                            if (features[34] <= 1.222515038534766e-05) {
                                                if (features[18] <= 100.0) {
                                                    return 0.021739130434782608;

                                                } else {
                                                    return 0.4722222222222222;

                                                }

                                            } else {
                                                if (features[26] <= 0.6277777850627899) {
                                                    return 0.05128205128205128;

                                                } else {
                                                    return 0.6666666666666666;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[21] <= 0.5) {
                                            if (features[20] <= 3.0) {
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
                                if (features[78] <= 39.5) {
                                    if (features[118] <= 0.5) {
                                        if (features[14] <= 0.5) {
                                            if (features[46] <= 7.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.005008347245409015;

                                                } else {
                                                    return 0.03896103896103896;

                                                }

                                            } else {
                                                if (features[7] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 0.0029585798816568047;

                                                }

                                            }

                                        } else {
                                            if (features[78] <= 5.0) {
                                                if (features[11] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        if (features[49] <= 1.375) {
                                            if (features[45] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[46] <= 92.5) {
                                                return 0.0;

                                            } else {
                                                if (features[29] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[51] <= 1.25) {
                                        return 0.0;

                                    } else {
                                        return 1.0;

                                    }

                                }

                            }

                        } else {
                            if (features[89] <= 0.5) {
                                if (features[51] <= 1.5) {
                                    if (features[4] <= 0.5) {
                                        if (features[34] <= 0.001217020231706556) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        if (features[36] <= 0.14564384892582893) {
                                            if (features[91] <= 0.5) {
                                                if (features[88] <= 0.5) {
                                                    return 0.2560553633217993;

                                                } else {
                                                    return 0.11029411764705882;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                } else {
                                    if (features[76] <= 0.8117647171020508) {
                                        if (features[82] <= 9990.5) {
                                            if (features[76] <= 0.13198666274547577) {
                                                if (features[38] <= 3.541573391885322e-06) {
                                                    return 0.7263157894736842;

                                                } else {
                                                    return 0.3582089552238806;

                                                }

                                            } else {
                                                if (features[38] <= 0.0025829047663137317) {
                                                    return 0.21897810218978103;

                                                } else {
                                                    return 0.52;

                                                }

                                            }

                                        } else {
                                            if (features[75] <= 3.5) {
                                                if (features[88] <= 0.5) {
                                                    return 0.7586206896551724;

                                                } else {
                                                    return 0.1111111111111111;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        if (features[76] <= 0.9877885282039642) {
                                            if (features[90] <= 0.5) {
                                                if (features[34] <= 0.04707245156168938) {
                                                    return 0.9852941176470589;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                }

                            } else {
                                if (features[26] <= 0.14835165441036224) {
                                    if (features[86] <= 0.5) {
                                        return 1.0;

                                    } else {
                                        if (features[10] <= 0.5) {
                                            if (features[34] <= 0.0039360468508675694) {
                                                return 0.0;

                                            } else {
                                                if (features[34] <= 0.006069643190130591) {
                                                    return 1.0;

                                                } else {
                                                    return 0.030303030303030304;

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

                                } else {
                                    if (features[38] <= 2.2350535800796933e-05) {
                                        if (features[55] <= 0.75) {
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
                        if (features[34] <= 0.400246798992157) {
                            if (features[24] <= 0.8441295623779297) {
                                if (features[34] <= 9.113697524298914e-05) {
                                    if (features[18] <= 100.5) {
                                        if (features[82] <= 9995.5) {
                                            if (features[59] <= 0.612500011920929) {
                                                if (features[75] <= 19.5) {
                                                    return 0.00031517999256941567;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[38] <= 0.0007239638071041554) {
                                                    return 0.00625963790050831;

                                                } else {
                                                    return 0.14302461899179367;

                                                }

                                            }

                                        } else {
                                            if (features[59] <= 0.8333333432674408) {
                                                if (features[2] <= 0.5) {
                                                    return 0.05982905982905983;

                                                } else {
                                                    return 0.004012036108324975;

                                                }

                                            } else {
                                                if (features[76] <= 0.3541666716337204) {
                                                    return 0.22857142857142856;

                                                } else {
                                                    return 0.7592592592592593;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[55] <= 0.38750000298023224) {
                                            if (features[78] <= 3.5) {
                                                if (features[46] <= 17.5) {
                                                    return 0.06993006993006994;

                                                } else {
                                                    return 0.006730769230769231;

                                                }

                                            } else {
                                                if (features[38] <= 0.0011050122557207942) {
                                                    return 0.0061704277534523405;

                                                } else {
                                                    return 0.03096085409252669;

                                                }

                                            }

                                        } else {
                                            if (features[80] <= 1.5) {
                                                if (features[38] <= 0.02154061757028103) {
                                                    return 0.03925292814181703;

                                                } else {
                                                    return 0.47619047619047616;

                                                }

                                            } else {
                                                if (features[82] <= 9916.5) {
                                                    return 0.20689655172413793;

                                                } else {
                                                    return 0.7857142857142857;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[59] <= 0.875) {
                                        if (features[34] <= 0.054875776171684265) {
                                            if (features[2] <= 0.5) {
                                                if (features[46] <= 17.5) {
                                                    return 0.03355201499531396;

                                                } else {
                                                    return 0.007432818753573471;

                                                }

                                            } else {
                                                if (features[24] <= 0.7434210479259491) {
                                                    return 0.00044790325289737414;

                                                } else {
                                                    return 0.022727272727272728;

                                                }

                                            }

                                        } else {
                                            if (features[18] <= 101.5) {
                                                if (features[32] <= 0.6964285671710968) {
                                                    return 0.05995203836930456;

                                                } else {
                                                    return 0.5789473684210527;

                                                }

                                            } else {
                                                if (features[2] <= 0.5) {
                                                    return 0.72;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[5] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[34] <= 0.02668880857527256) {
                                                    return 0.0572987721691678;

                                                } else {
                                                    return 0.35185185185185186;

                                                }

                                            } else {
                                                if (features[32] <= 0.12142857536673546) {
                                                    return 0.3181818181818182;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[51] <= 2.5) {
                                                if (features[34] <= 0.008991800714284182) {
                                                    return 0.20408163265306123;

                                                } else {
                                                    return 0.5076923076923077;

                                                }

                                            } else {
                                                if (features[46] <= 4.5) {
                                                    return 0.3409090909090909;

                                                } else {
                                                    return 0.725;

                                                }

                                            }

                                        }

                                    }

                                }

                            } else {
                                if (features[47] <= -1051.5) {
                                    if (features[28] <= 0.5833333432674408) {
                                        if (features[36] <= 0.17591284215450287) {
                                            if (features[91] <= 0.5) {
                                                if (features[61] <= 1.5) {
                                                    return 0.1630170316301703;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[22] <= 0.25) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        if (features[32] <= 0.594117671251297) {
                                            if (features[92] <= 0.5) {
                                                if (features[36] <= 7.034677764750086e-05) {
                                                    return 0.3058823529411765;

                                                } else {
                                                    return 0.7142857142857143;

                                                }

                                            } else {
                                                if (features[26] <= 0.2916666716337204) {
                                                    return 0.2857142857142857;

                                                } else {
                                                    return 0.8913043478260869;

                                                }

                                            }

                                        } else {
                                            if (features[90] <= 0.5) {
                                                if (features[47] <= -1152.5) {
                                                    return 0.8333333333333334;

                                                } else {
                                                    return 0.16;

                                                }

                                            } else {
                                                if (features[32] <= 0.7648809552192688) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[47] <= -0.5) {
                                        return 0.0;

                                    } else {
                                        if (features[28] <= 0.5833333432674408) {
                                            if (features[4] <= 0.5) {
                                                if (features[78] <= 5.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[34] <= 0.004475794965401292) {
                                                    return 0.027777777777777776;

                                                } else {
                                                    return 0.143646408839779;

                                                }

                                            }

                                        } else {
                                            if (features[91] <= 0.5) {
                                                if (features[34] <= 0.0296658705919981) {
                                                    return 0.17543859649122806;

                                                } else {
                                                    return 0.8333333333333334;

                                                }

                                            } else {
                                                if (features[78] <= 6.5) {
                                                    return 0.5;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            if (features[2] <= 0.5) {
                                if (features[34] <= 0.7466913163661957) {
                                    if (features[93] <= 0.5) {
                                        if (features[89] <= 0.5) {
                                            if (features[46] <= 31.0) {
                                                if (features[78] <= 8.5) {
                                                    return 0.8380952380952381;

                                                } else {
                                                    return 0.38461538461538464;

                                                }

                                            } else {
                                                if (features[46] <= 275.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[46] <= 4.0) {
                                                return 1.0;

                                            } else {
                                                if (features[78] <= 8.0) {
                                                    return 0.0;

                                                } else {
                                                    return 0.5;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[76] <= 0.46098004281520844) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                } else {
                                    if (features[88] <= 0.5) {
                                        if (features[92] <= 0.5) {
                                            if (features[49] <= 1.5) {
                                                return 0.0;

                                            } else {
                                                if (features[72] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            return 1.0;

                                        }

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

            } else {
                if (features[55] <= 0.3541666716337204) {
                    if (features[38] <= 0.38787975907325745) {
                        if (features[2] <= 0.5) {
                            if (features[78] <= 7.5) {
                                if (features[34] <= 0.4396871328353882) {
                                    if (features[36] <= 0.0005224371561780572) {
                                        if (features[20] <= -91.0) {
                                            if (features[38] <= 0.23595064133405685) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[46] <= 2.5) {
                                                if (features[76] <= 0.02797339577227831) {
                                                    return 0.10256410256410256;

                                                } else {
                                                    return 0.36065573770491804;

                                                }

                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.07776427703523693;

                                                } else {
                                                    return 0.28;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[38] <= 0.11954869702458382) {
                                            if (features[36] <= 0.0005481381376739591) {
                                                return 1.0;

                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 0.12206572769953052;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[71] <= 1.0) {
                                                if (features[26] <= 0.1041666679084301) {
                                                    return 0.3858267716535433;

                                                } else {
                                                    return 0.7727272727272727;

                                                }

                                            } else {
                                                if (features[34] <= 0.0028160164511064067) {
                                                    return 1.0;

                                                } else {
                                                    return 0.192090395480226;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[8] <= 0.5) {
                                        if (features[14] <= 0.5) {
                                            if (features[70] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        return 0.0;

                                    }

                                }

                            } else {
                                if (features[24] <= 0.6937499940395355) {
                                    if (features[34] <= 0.3586281090974808) {
                                        if (features[82] <= 9998.5) {
                                            if (features[18] <= -2.0) {
                                                return 1.0;

                                            } else {
                                                if (features[38] <= 0.2673885226249695) {
                                                    return 0.05;

                                                } else {
                                                    return 0.18125;

                                                }

                                            }

                                        } else {
                                            if (features[36] <= 0.0009867381013464183) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        if (features[20] <= 36.5) {
                                            return 0.0;

                                        } else {
                                            if (features[36] <= 0.0001827237574616447) {
                                                return 0.0;

                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 0.9285714285714286;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[36] <= 7.077848567860201e-05) {
                                        return 1.0;

                                    } else {
                                        if (features[38] <= 0.13685844838619232) {
                                            return 0.0;

                                        } else {
                                            if (features[16] <= 98.5) {
                                                if (features[97] <= 0.5) {
                                                    return 0.8888888888888888;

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
                            if (features[32] <= 0.915032684803009) {
                                if (features[117] <= 0.5) {
                                    if (features[34] <= 0.13699008524417877) {
                                        if (features[36] <= 0.005891938228160143) {
                                            return 0.0;

                                        } else {
                                            if (features[36] <= 0.006234216969460249) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        if (features[34] <= 0.1387007161974907) {
                                            return 1.0;

                                        } else {
                                            if (features[24] <= 0.9166666567325592) {
                                                if (features[38] <= 0.3207886815071106) {
                                                    return 0.0;

                                                } else {
                                                    return 0.05;

                                                }

                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[68] <= 0.5) {
                                        if (features[82] <= 9999.5) {
                                            if (features[42] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                if (features[38] <= 0.2566642686724663) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        if (features[82] <= 4998.0) {
                                            if (features[36] <= 5.7498451496940106e-05) {
                                                if (features[25] <= 0.5) {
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

                            } else {
                                if (features[55] <= 0.03125) {
                                    return 0.0;

                                } else {
                                    return 1.0;

                                }

                            }

                        }

                    } else {
                        if (features[2] <= 0.5) {
                            if (features[78] <= 3.5) {
                                if (features[46] <= 5.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[38] <= 0.4414270371198654) {
                                            return 1.0;

                                        } else {
                                            if (features[36] <= 7.84827170718927e-05) {
                                                if (features[27] <= 0.5) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[36] <= 0.0029228374478407204) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        }

                                    } else {
                                        return 1.0;

                                    }

                                } else {
                                    if (features[16] <= 50.0) {
                                        if (features[32] <= 0.5833333432674408) {
                                            if (features[46] <= 14.5) {
                                                if (features[34] <= 0.6607652604579926) {
                                                    return 0.9883720930232558;

                                                } else {
                                                    return 0.6363636363636364;

                                                }

                                            } else {
                                                if (features[76] <= 0.2702922075986862) {
                                                    return 1.0;

                                                } else {
                                                    return 0.5454545454545454;

                                                }

                                            }

                                        } else {
                                            if (features[34] <= 0.5266368687152863) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        if (features[22] <= 0.5) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                }

                            } else {
                                if (features[38] <= 0.8001592755317688) {
                                    if (features[36] <= 0.001193017524201423) {
                                        if (features[30] <= 0.7792207598686218) {
                                            if (features[71] <= 1.0) {
                                                if (features[36] <= 0.0005263194325380027) {
                                                    return 0.2611111111111111;

                                                } else {
                                                    return 0.7;

                                                }

                                            } else {
                                                if (features[74] <= 0.5) {
                                                    return 0.5;

                                                } else {
                                                    return 0.12295081967213115;

                                                }

                                            }

                                        } else {
                                            if (features[21] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        if (features[34] <= 0.0024738797219470143) {
                                            if (features[36] <= 0.01153867645189166) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            if (features[38] <= 0.6733261048793793) {
                                                if (features[38] <= 0.5188301801681519) {
                                                    return 0.5238095238095238;

                                                } else {
                                                    return 0.9111111111111111;

                                                }

                                            } else {
                                                if (features[76] <= 0.033539650961756706) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    }

                                } else {
                                    if (features[76] <= 0.05310150422155857) {
                                        if (features[24] <= 0.7462121248245239) {
                                            if (features[78] <= 6.5) {
                                                if (features[34] <= 0.4189906120300293) {
                                                    return 0.8333333333333334;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[90] <= 0.5) {
                                                    return 0.058823529411764705;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        if (features[76] <= 0.7750000059604645) {
                                            if (features[93] <= 0.5) {
                                                if (features[70] <= 0.5) {
                                                    return 0.5;

                                                } else {
                                                    return 0.9;

                                                }

                                            } else {
                                                if (features[34] <= 0.49378131330013275) {
                                                    return 0.0;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[5] <= 0.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                }

                            }

                        } else {
                            if (features[93] <= 0.5) {
                                return 0.0;

                            } else {
                                if (features[24] <= 0.1388888917863369) {
                                    return 0.0;

                                } else {
                                    if (features[44] <= 0.5) {
                                        return 1.0;

                                    } else {
                                        return 0.0;

                                    }

                                }

                            }

                        }

                    }

                } else {
                    if (features[59] <= 0.9000000059604645) {
                        if (features[38] <= 0.2676098495721817) {
                            if (features[24] <= 0.8011363744735718) {
                                if (features[78] <= 8.5) {
                                    if (features[36] <= 0.00013131136074662209) {
                                        if (features[46] <= 11.0) {
                                            if (features[24] <= 0.22500000149011612) {
                                                if (features[88] <= 0.5) {
                                                    return 0.8809523809523809;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        if (features[26] <= 0.095238097012043) {
                                            if (features[38] <= 0.05879019387066364) {
                                                return 1.0;

                                            } else {
                                                if (features[49] <= 2.5) {
                                                    return 0.030303030303030304;

                                                } else {
                                                    return 0.5;

                                                }

                                            }

                                        } else {
                                            if (features[75] <= 1.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    }

                                } else {
                                    if (features[70] <= 0.5) {
                                        if (features[46] <= 1.5) {
                                            if (features[36] <= 0.002118816541042179) {
                                                if (features[30] <= 0.48181819915771484) {
                                                    return 1.0;

                                                } else {
                                                    return 0.5;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        } else {
                                            if (features[38] <= 0.1620217151939869) {
                                                return 0.0;

                                            } else {
                                                if (features[34] <= 0.27496300637722015) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[34] <= 0.20449481159448624) {
                                            if (features[82] <= 9982.5) {
                                                if (features[38] <= 0.24677199125289917) {
                                                    return 0.060109289617486336;

                                                } else {
                                                    return 0.6;

                                                }

                                            } else {
                                                if (features[82] <= 9990.5) {
                                                    return 1.0;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[89] <= 0.5) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                }

                            } else {
                                if (features[26] <= 0.21590909361839294) {
                                    return 0.0;

                                } else {
                                    return 1.0;

                                }

                            }

                        } else {
                            if (features[18] <= 53.0) {
                                if (features[34] <= 0.6700179576873779) {
                                    if (features[78] <= 26.5) {
                                        if (features[47] <= -1221.5) {
                                            return 0.0;

                                        } else {
                                            if (features[76] <= 0.9104166626930237) {
                                                if (features[32] <= 0.660256415605545) {
                                                    return 0.9745762711864406;

                                                } else {
                                                    return 0.6666666666666666;

                                                }

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    } else {
                                        return 0.0;

                                    }

                                } else {
                                    return 0.0;

                                }

                            } else {
                                if (features[24] <= 0.4625668525695801) {
                                    if (features[115] <= 0.5) {
                                        return 0.0;

                                    } else {
                                        if (features[95] <= 0.5) {
                                            if (features[76] <= 0.3726923018693924) {
                                                if (features[82] <= 9999.0) {
                                                    return 0.8727272727272727;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[38] <= 0.4072314649820328) {
                                                    return 0.5714285714285714;

                                                } else {
                                                    return 0.15384615384615385;

                                                }

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                } else {
                                    if (features[24] <= 0.6547619104385376) {
                                        if (features[36] <= 9.230260184267536e-05) {
                                            if (features[47] <= -1102.0) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        } else {
                                            return 0.0;

                                        }

                                    } else {
                                        if (features[34] <= 0.06520914733846439) {
                                            return 0.0;

                                        } else {
                                            if (features[57] <= 3.5) {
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
                        if (features[38] <= 0.28576260805130005) {
                            if (features[36] <= 0.0016309510101564229) {
                                if (features[32] <= 0.05902777798473835) {
                                    if (features[34] <= 0.23875708132982254) {
                                        if (features[18] <= 101.5) {
                                            if (features[18] <= 53.0) {
                                                if (features[36] <= 0.0012316812644712627) {
                                                    return 0.654320987654321;

                                                } else {
                                                    return 0.3488372093023256;

                                                }

                                            } else {
                                                if (features[38] <= 0.05915796384215355) {
                                                    return 0.8076923076923077;

                                                } else {
                                                    return 0.3125;

                                                }

                                            }

                                        } else {
                                            if (features[82] <= 4839.5) {
                                                if (features[34] <= 0.19147876650094986) {
                                                    return 0.9;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[76] <= 0.3333333358168602) {
                                                    return 0.0;

                                                } else {
                                                    return 0.8571428571428571;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[82] <= 9998.5) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                } else {
                                    if (features[28] <= 0.5833333432674408) {
                                        if (features[110] <= 0.5) {
                                            if (features[76] <= 0.028677938506007195) {
                                                if (features[82] <= 9838.5) {
                                                    return 0.225;

                                                } else {
                                                    return 0.75;

                                                }

                                            } else {
                                                if (features[38] <= 0.11540809273719788) {
                                                    return 0.36507936507936506;

                                                } else {
                                                    return 0.7352941176470589;

                                                }

                                            }

                                        } else {
                                            if (features[78] <= 10.5) {
                                                return 0.0;

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        if (features[20] <= 8.0) {
                                            return 0.0;

                                        } else {
                                            if (features[36] <= 0.0009561890619806945) {
                                                return 1.0;

                                            } else {
                                                return 0.0;

                                            }

                                        }

                                    }

                                }

                            } else {
                                if (features[26] <= 0.36666667461395264) {
                                    if (features[96] <= 0.5) {
                                        if (features[78] <= 9.5) {
                                            if (features[76] <= 0.8166666626930237) {
                                                if (features[38] <= 0.1834004819393158) {
                                                    return 0.8817733990147784;

                                                } else {
                                                    return 0.6808510638297872;

                                                }

                                            } else {
                                                if (features[34] <= 0.10921620950102806) {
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

                                } else {
                                    if (features[36] <= 0.0022967244731262326) {
                                        return 1.0;

                                    } else {
                                        return 0.0;

                                    }

                                }

                            }

                        } else {
                            if (features[82] <= 9741.5) {
                                if (features[18] <= 5.5) {
                                    if (features[36] <= 0.003654939471744001) {
                                        if (features[47] <= -1127.0) {
                                            if (features[38] <= 0.40455612540245056) {
                                                if (features[36] <= 0.0007579672674182802) {
                                                    return 0.7407407407407407;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                if (features[38] <= 0.6313412487506866) {
                                                    return 0.30666666666666664;

                                                } else {
                                                    return 0.7192982456140351;

                                                }

                                            }

                                        } else {
                                            return 1.0;

                                        }

                                    } else {
                                        if (features[89] <= 0.5) {
                                            return 1.0;

                                        } else {
                                            return 0.0;

                                        }

                                    }

                                } else {
                                    if (features[36] <= 0.6075969338417053) {
                                        if (features[46] <= 1.5) {
                                            if (features[36] <= 0.00012469563444028609) {
                                                if (features[26] <= 0.13333333656191826) {
                                                    return 0.8852459016393442;

                                                } else {
                                                    return 0.0;

                                                }

                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.9942196531791907;

                                                } else {
                                                    return 0.0;

                                                }

                                            }

                                        } else {
                                            if (features[20] <= 557.5) {
                                                return 0.0;

                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.8727272727272727;

                                                } else {
                                                    return 0.6666666666666666;

                                                }

                                            }

                                        }

                                    } else {
                                        if (features[38] <= 0.403770387172699) {
                                            return 0.0;

                                        } else {
                                            return 1.0;

                                        }

                                    }

                                }

                            } else {
                                if (features[82] <= 9798.0) {
                                    return 0.0;

                                } else {
                                    if (features[24] <= 0.22500000149011612) {
                                        if (features[36] <= 0.0013682020944543183) {
                                            if (features[46] <= 2.5) {
                                                if (features[18] <= 99.5) {
                                                    return 0.8846153846153846;

                                                } else {
                                                    return 0.4827586206896552;

                                                }

                                            } else {
                                                if (features[75] <= 3.5) {
                                                    return 0.13333333333333333;

                                                } else {
                                                    return 1.0;

                                                }

                                            }

                                        } else {
                                            if (features[8] <= 0.5) {
                                                if (features[34] <= 0.7274696230888367) {
                                                    return 0.08333333333333333;

                                                } else {
                                                    return 1.0;

                                                }

                                            } else {
                                                return 1.0;

                                            }

                                        }

                                    } else {
                                        if (features[51] <= 5.5) {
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

            }

        }

    }
}
