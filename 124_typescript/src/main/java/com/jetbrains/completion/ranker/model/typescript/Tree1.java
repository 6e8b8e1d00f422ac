/*
 * Scores a vector of numeric features with one fixed binary decision tree, written out as nested
 * if/else statements, and returns a value between 0.0 and 1.0 inclusive. Each internal node
 * compares one array element with a constant using <=. A value at most the constant takes the
 * then-branch, and any other value, NaN included, takes the else-branch. Each leaf returns its
 * constant at once. No state is kept between calls and the array is only read, so the result
 * depends solely on the values passed in. The elements read run from index 0 up to index 118.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds a single static scoring method and no fields, so nothing has to be created or initialised
 * before calling it.
 */
public class Tree1 {
    /**
     * Returns the leaf constant reached by descending from the root test on features[46]. A null
     * array throws NullPointerException at the first read. An array shorter than 119 elements
     * throws ArrayIndexOutOfBoundsException whenever the chosen path reads past its end. For
     * example, an all-zero array passes the tests on 46, 55, 71 and 38 and fails the test on 65,
     * since 0 is not at most -0.5. It then passes the tests down to features[30] and returns
     * 0.07883082373782108. An all-NaN array fails every test and returns 1.0.
     */
    public static double calcTree(double[] features) {
        // Root split. features[46] at most 0.5 goes to the first large subtree, and anything above
        // 0.5 (or NaN) goes to the subtree that starts by testing features[38] against 0.0778.
        // Later nodes on that second side test features[46] again against larger constants such as
        // 2.5, 7.5 or 17.5, so they always work within values already known to exceed 0.5.
        if (features[46] <= 0.5) {
            // On the low-46 side, features[55] at most 0.70833 leads to the subtree split on
            // features[71], and larger values go to the subtree split on features[34] at
            // 0.0016357. Inside the first subtree features[55] is cut again at 0.45 in two places,
            // giving the range up to 0.45 and the band from 0.45 to 0.70833.
            if (features[55] <= 0.7083333432674408) {
                // A features[71] exactly equal to 1.0 takes this then-branch, because the test is
                // <= and not <. Values above 1.0 fall to the subtree that starts by testing
                // features[55] at 0.45.
                if (features[71] <= 1.0) {
                    // Splits on features[38] at 0.0076689. At or below it the path continues with
                    // features[65]; above it the path continues with features[59] at 0.225. Deeper
                    // in this then-branch features[38] is tested again with smaller constants,
                    // which subdivides the range up to 0.0076689.
                    if (features[38] <= 0.007668900303542614) {
                        // features[65] at most -0.5 reaches a two-leaf node on features[47]. For
                        // example, features[65] = -1 with features[47] = -600 returns 1.0, and
                        // features[47] = -500 returns 0.0 because -500 is above -526.
                        if (features[65] <= -0.5) {
                            if (features[47] <= -526.0) {
                                return 1.0;
                            } else {
                                return 0.0;
                            }
                        } else {
                            // Reached when features[65] is above -0.5. features[82] at most 7203
                            // goes to the subtree driven by features[34] and features[51]. Above
                            // 7203 the subtree tests features[47] at -0.5 and then compares
                            // features[82] with constants between 9899.5 and 9986.5.
                            if (features[82] <= 7203.0) {
                                // A threshold this small (about 2.66E-5) separates zero or
                                // near-zero values of features[34] from the rest. An all-zero
                                // input goes down this then-branch.
                                if (features[34] <= 2.6633429115463514E-5) {
                                    // features[54] at most 0.5 goes on to features[22]. Above it,
                                    // the node on features[75] decides, and any features[75] over
                                    // 8 returns 0.0 outright.
                                    if (features[54] <= 0.5) {
                                        // Tests features[22] at 0.0833. The all-zero input passes
                                        // here and again at features[48] and features[30], ending
                                        // at 0.07883082373782108.
                                        if (features[22] <= 0.0833333358168602) {
                                            if (features[48] <= 0.5) {
                                                // Only features[30] decides between these two
                                                // leaves: up to 0.854 gives 0.0788, and anything
                                                // larger (for example 0.9) gives 0.9.
                                                if (features[30] <= 0.8541666567325592) {
                                                    return 0.07883082373782108;
                                                } else {
                                                    return 0.9;
                                                }
                                            } else {
                                                // With features[48] above 0.5, features[14] chooses
                                                // between 0.234375 and 0.7667. Because the cut is at
                                                // 0.5, a 0 in features[14] takes the lower score and
                                                // a 1 the higher one.
                                                if (features[14] <= 0.5) {
                                                    return 0.234375;
                                                } else {
                                                    return 0.7666666666666667;
                                                }
                                            }
                                        } else {
                                            // Reached when features[22] exceeds 0.0833 on this
                                            // path. features[24] at most 0.4059 defers to
                                            // features[32], whose values above 0.2799 return 1.0.
                                            // A larger features[24] defers to features[1], where
                                            // anything up to 0.5 returns 0.0 and more returns
                                            // 0.637.
                                            if (features[24] <= 0.4058823585510254) {
                                                if (features[32] <= 0.2799145430326462) {
                                                    return 0.14953271028037382;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[1] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6373626373626373;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[75] is tested twice in a row, at 8.0 and then
                                        // at 2.5, which gives three ranges: at most 2.5, above 2.5
                                        // up to 8, and above 8. For instance, 5 goes to the test
                                        // on features[77], and 9 returns 0.0 directly.
                                        if (features[75] <= 8.0) {
                                            if (features[75] <= 2.5) {
                                                // With features[75] at most 2.5, features[20] at
                                                // most 7.5 gives 0.2 and anything larger gives
                                                // 0.7333. For example, features[20] = 10 returns
                                                // 0.7333333333333333.
                                                if (features[20] <= 7.5) {
                                                    return 0.2;
                                                } else {
                                                    return 0.7333333333333333;
                                                }
                                            } else {
                                                // For features[75] in the band above 2.5 and up to
                                                // 8, both outcomes are high: 1.0 when features[77]
                                                // is at most 0.5, otherwise 0.857.
                                                if (features[77] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // Reached when features[34] exceeds about 2.66E-5 while
                                    // features[82] is at most 7203. features[51] up to 1.5 leads
                                    // to tests on features[32] and features[34]. Above 1.5 the
                                    // node refines features[38], which on this path is already at
                                    // most 0.0076689.
                                    if (features[51] <= 1.5) {
                                        // features[32] above 0.3056 returns 1.0 at once. Below it,
                                        // features[34] at 0.2254 picks the next pair of leaves.
                                        if (features[32] <= 0.3055555671453476) {
                                            if (features[34] <= 0.22541403025388718) {
                                                if (features[24] <= 0.5982142984867096) {
                                                    return 0.06474820143884892;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                // When features[34] exceeds 0.2254, features[94]
                                                // alone decides: at most 0.5 returns 1.0, above
                                                // returns 0.0.
                                                if (features[94] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // Nested tests at 0.000618 and then 1.33E-5 split
                                        // features[38] into three bands under the inherited
                                        // 0.0076689 bound: up to 1.33E-5, from there to 0.000618,
                                        // and from 0.000618 to 0.0076689. For example, 0.0001
                                        // lands in the middle band and is decided by features[78].
                                        if (features[38] <= 0.0006184969970490783) {
                                            if (features[38] <= 1.332906867901329E-5) {
                                                // In the lowest band of features[38], features[47]
                                                // at or below -1127 returns 0.851. For example,
                                                // -1200 gives 0.851063829787234 and -1000 gives
                                                // 0.1111.
                                                if (features[47] <= -1127.0) {
                                                    return 0.851063829787234;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            } else {
                                                // Middle band: features[78] up to 7.5 returns 0.8,
                                                // so 7 gives 0.8 and 8 gives 0.142857.
                                                if (features[78] <= 7.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        } else {
                                            // Upper band of features[38] (above 0.000618). With
                                            // features[59] at most 0.354, features[38] is cut once
                                            // more at 0.00392, returning 0.0 below and 1.0 above.
                                            // With a larger features[59], features[89] picks 0.952
                                            // or 0.667.
                                            if (features[59] <= 0.3541666716337204) {
                                                if (features[38] <= 0.0039204314816743135) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.9523809523809523;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when features[82] exceeds 7203, with features[38] at
                                // most 0.0076689 and features[65] above -0.5. features[47] at or
                                // below -0.5 leads to a further test on features[82] at 9913.5. A
                                // larger features[47] instead starts with features[78] at 3.5.
                                if (features[47] <= -0.5) {
                                    // features[82] is already above 7203 here. At most 9913.5
                                    // leads to the subtree on features[29], and above it to the
                                    // subtree on features[26].
                                    if (features[82] <= 9913.5) {
                                        // features[29] at most 0.5 lets features[78] decide: 18 or
                                        // less returns 0.0, more returns 1.0. Otherwise
                                        // features[14] and features[38] pick the leaf.
                                        if (features[29] <= 0.5) {
                                            if (features[78] <= 18.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // With features[14] at most 0.5, the leaf depends on
                                            // features[38] at 0.00448: lower values return 0.98
                                            // and higher ones 0.0. With features[14] above 0.5 the
                                            // result is 0.0 regardless.
                                            if (features[14] <= 0.5) {
                                                if (features[38] <= 0.004482152522541583) {
                                                    return 0.9803921568627451;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // Reached with features[82] above 9913.5. features[26] up
                                        // to 0.0323 is split by features[78] and then by
                                        // features[82] or features[26] again. A larger
                                        // features[26] goes through features[22].
                                        if (features[26] <= 0.03229166753590107) {
                                            if (features[78] <= 10.5) {
                                                // features[82] is already above 9913.5 here, so the
                                                // two leaves cover (9913.5, 9986.5], returning
                                                // 0.345, and above 9986.5, returning 0.75.
                                                if (features[82] <= 9986.5) {
                                                    return 0.3448275862068966;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                // features[26] is already at most 0.0323 here. The
                                                // extra test at 0.0253 carves out the band between
                                                // the two cuts, which returns 0.778 instead of
                                                // 0.282.
                                                if (features[26] <= 0.025320513173937798) {
                                                    return 0.28191489361702127;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                        } else {
                                            // features[26] above 0.0323. If features[22] is up to
                                            // 0.1458, features[36] decides: 0.96 at or below
                                            // 0.00068, else 0.333. A larger features[22] makes
                                            // features[24] decide between 0.138 and 0.671.
                                            if (features[22] <= 0.1458333358168602) {
                                                if (features[36] <= 0.0006800726987421513) {
                                                    return 0.96;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[24] <= 0.5166666805744171) {
                                                    return 0.13793103448275862;
                                                } else {
                                                    return 0.6710526315789473;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Reached when features[47] is above -0.5. features[78] at
                                    // most 3.5 leads to two further checks on features[82]. Higher
                                    // values go to the subtree on features[34] at 0.2084.
                                    if (features[78] <= 3.5) {
                                        // Two nested tests on features[82] at 9952 and 9899.5,
                                        // together with the earlier lower bound of 7203, give
                                        // three bands. Up to 9899.5 returns 0.0, the band up to
                                        // 9952 depends on features[39], and above 9952 depends on
                                        // features[18] and features[91]. For example, 9920 with
                                        // features[39] = 1 returns 1.0.
                                        if (features[82] <= 9952.0) {
                                            if (features[82] <= 9899.5) {
                                                return 0.0;
                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // With features[82] above 9952, features[18] above
                                            // 101.5 returns 0.0. At or below 101.5, features[91]
                                            // returns 0.962 when at most 0.5 and 0.0 otherwise.
                                            if (features[18] <= 101.5) {
                                                if (features[91] <= 0.5) {
                                                    return 0.9622641509433962;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // features[78] is above 3.5 here. features[34] at most
                                        // 0.2084 leads to a split on features[18] at 101.5; above
                                        // it, features[30] at 0.0278 picks the next pair.
                                        if (features[34] <= 0.20843672007322311) {
                                            if (features[18] <= 101.5) {
                                                if (features[24] <= 0.875) {
                                                    return 0.26153846153846155;
                                                } else {
                                                    return 0.6551724137931034;
                                                }
                                            } else {
                                                // For features[18] above 101.5, features[108] at
                                                // most 0.5 returns 0.714 and a larger value returns
                                                // 0.06875.
                                                if (features[108] <= 0.5) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.06875;
                                                }
                                            }
                                        } else {
                                            // features[30] up to 0.0278 uses features[18] at 100:
                                            // 0.222 at or below, 0.746 above. A larger
                                            // features[30] uses features[22] at 0.75: 0.0526 at or
                                            // below, 1.0 above.
                                            if (features[30] <= 0.02777777798473835) {
                                                if (features[18] <= 100.0) {
                                                    return 0.2222222222222222;
                                                } else {
                                                    return 0.746268656716418;
                                                }
                                            } else {
                                                if (features[22] <= 0.75) {
                                                    return 0.05263157894736842;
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
                        // Reached when features[38] exceeds 0.0076689 while features[71] is at
                        // most 1.0 and features[55] at most 0.70833. features[59] at most 0.225
                        // continues with features[38] at 0.4083. A larger features[59] goes to the
                        // subtree on features[36], which returns 0.0 outright when features[36]
                        // exceeds 0.2583.
                        if (features[59] <= 0.22500000149011612) {
                            // On the then-branch features[38] lies between 0.0076689 and 0.4083.
                            // The else-branch covers values above 0.4083 and is split on
                            // features[26].
                            if (features[38] <= 0.4082900285720825) {
                                // features[34] at most 0.3034 leads to tests on features[22],
                                // features[74] and features[36]. Larger values are sorted mainly
                                // by features[82] at 9998.5.
                                if (features[34] <= 0.3033536970615387) {
                                    // features[22] up to 0.1667 continues with features[74]. Above
                                    // it, features[82] at most 9997 returns 1.0, and larger
                                    // features[82] depends on features[36].
                                    if (features[22] <= 0.1666666716337204) {
                                        if (features[74] <= 0.5) {
                                            // Nested tests on features[36] at 0.000166 and
                                            // 0.000805 give three bands. The lowest band checks
                                            // features[82], the middle returns 0.0833 and the top
                                            // returns 1.0. For example, features[36] = 0.0005
                                            // returns 0.08333333333333333.
                                            if (features[36] <= 0.00016606503777438775) {
                                                if (features[82] <= 9967.5) {
                                                    return 0.45454545454545453;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0008048460294958204) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // With features[74] above 0.5 and features[88] at most
                                            // 0.5, features[34] picks 0.2316 or 0.0256. Otherwise
                                            // features[31] picks 0.0 or 1.0.
                                            if (features[88] <= 0.5) {
                                                if (features[34] <= 0.15900126844644547) {
                                                    return 0.23157894736842105;
                                                } else {
                                                    return 0.02564102564102564;
                                                }
                                            } else {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // For features[22] above 0.1667, features[82] up to 9997
                                        // returns 1.0. Beyond that the score is 1.0 only when
                                        // features[36] is at most 0.000709, else 0.0.
                                        if (features[82] <= 9997.0) {
                                            return 1.0;
                                        } else {
                                            if (features[36] <= 0.0007089539139997214) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[34] above 0.3034. features[82] at most 9998.5 goes
                                    // on to test features[6], features[91] and features[25]. Above
                                    // 9998.5, features[78] at 11 decides between 0.0 and 1.0.
                                    if (features[82] <= 9998.5) {
                                        // The score is 0.0 whenever features[6] exceeds 0.5.
                                        // Otherwise it is 0.0 only when both features[91] and
                                        // features[25] exceed 0.5, and every other combination
                                        // returns 1.0.
                                        if (features[6] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[78] <= 11.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // Reached when features[38] is above 0.4083 and features[59] at
                                // most 0.225. features[26] at most 0.0528 leads to the
                                // features[78] test at 4.5. From 0.0528 up to 0.1369 the result is
                                // 0.0, and above 0.1369 features[94] decides which test follows.
                                if (features[26] <= 0.05277777835726738) {
                                    // features[78] at most 4.5 goes on to features[18] at 101.5,
                                    // where values above return 0.0, and then to features[38] once
                                    // more. A larger features[78] goes to features[34] at 0.1356.
                                    if (features[78] <= 4.5) {
                                        if (features[18] <= 101.5) {
                                            // features[38] is already above 0.4083 here, so the
                                            // cuts at 0.5718 and 0.7851 divide the upper range.
                                            // Above 0.5718 the leaves are 0.941 and 1.0; the
                                            // lowest band depends on features[36].
                                            if (features[38] <= 0.5717824697494507) {
                                                if (features[36] <= 0.00034775389212882146) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.7850536108016968) {
                                                    return 0.9411764705882353;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // With features[78] above 4.5, a small features[34] (at
                                        // most 0.1356) returns 1.0 in every case but one. The
                                        // exception is features[38] at most 0.8013 together with
                                        // features[29] above 0.5, which gives 0.278.
                                        if (features[34] <= 0.1356431320309639) {
                                            if (features[38] <= 0.80129274725914) {
                                                if (features[29] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2777777777777778;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // For features[34] above 0.1356, features[78] at most
                                            // 5.5 (so only values in (4.5, 5.5]) lets features[34]
                                            // at 0.5602 choose 0.0 or 1.0. A larger features[78]
                                            // lets features[93] choose 0.968 or 0.6.
                                            if (features[78] <= 5.5) {
                                                if (features[34] <= 0.5602281093597412) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.967741935483871;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[26] from just above 0.0528 up to 0.1369 gives 0.0.
                                    // Above 0.1369 the path splits on features[94]. With
                                    // features[94] at most 0.5, a features[91] at most 0.5 gives
                                    // 1.0; with features[94] above 0.5, features[78] over 13.5
                                    // gives 1.0.
                                    if (features[26] <= 0.1369047649204731) {
                                        return 0.0;
                                    } else {
                                        if (features[94] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[78] <= 13.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached with features[59] above 0.225 on this path. Only
                            // features[36] at most 0.2583 gets further tests; larger values return
                            // 0.0 at once.
                            if (features[36] <= 0.25828682258725166) {
                                // features[55] is already at most 0.70833, so this test at 0.45
                                // splits it into values up to 0.45 and the band from 0.45 to
                                // 0.70833. That band is handled by features[49].
                                if (features[55] <= 0.45000000298023224) {
                                    // With features[38] up to 0.0799, features[33] at most 0.5
                                    // returns 1.0. Otherwise only a features[47] at or below -576
                                    // lowers the score, to 0.0 or 0.5 depending on features[42].
                                    if (features[38] <= 0.07992926239967346) {
                                        if (features[33] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[47] <= -576.0) {
                                                if (features[42] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // For features[38] above 0.0799, a features[55] in the
                                        // band above 0.3875 (and at most 0.45) returns 0.0. Lower
                                        // values are split by features[38] at 0.1352.
                                        if (features[55] <= 0.38750000298023224) {
                                            // At or below 0.1352, features[89] up to 0.5 gives 1.0
                                            // and above gives 0.0. Above 0.1352, features[9] picks
                                            // 1.0 or 0.75.
                                            if (features[38] <= 0.1351516731083393) {
                                                if (features[89] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[9] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // features[55] lies in (0.45, 0.70833] with features[59] above
                                    // 0.225. features[49] at most 1.5 is handled by features[36]
                                    // thresholds; larger values go through features[78] at 4.5.
                                    if (features[49] <= 1.5) {
                                        // Three nested features[36] tests produce bands. Up to
                                        // 0.000265 returns 0.897, up to 0.000602 returns 0.533,
                                        // and up to 0.00578 returns 1.0. Above that, features[68]
                                        // picks 0.0 or 1.0. For example, features[36] = 0.001
                                        // returns 1.0.
                                        if (features[36] <= 0.00577790173701942) {
                                            if (features[36] <= 0.000601510371780023) {
                                                if (features[36] <= 0.0002649142115842551) {
                                                    return 0.8974358974358975;
                                                } else {
                                                    return 0.5333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[68] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[49] above 1.5. features[78] at most 4.5 lets
                                        // features[27] choose 0.0 or 1.0, and a larger
                                        // features[78] goes to features[24] at 0.8333.
                                        if (features[78] <= 4.5) {
                                            if (features[27] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // For features[24] up to 0.8333, features[93] at most
                                            // 0.5 gives 0.989 and above gives 0.5. For a larger
                                            // features[24], features[11] chooses 1.0 or 0.0.
                                            if (features[24] <= 0.8333333432674408) {
                                                if (features[93] <= 0.5) {
                                                    return 0.9887640449438202;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[11] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Any features[36] above 0.2583 on this path ends here with 0.0,
                                // with no further tests.
                                return 0.0;
                            }
                        }
                    }
                } else {
                    // Reached when features[71] exceeds 1.0, with features[46] at most 0.5 and
                    // features[55] at most 0.70833. This test at 0.45 splits features[55] in two.
                    // Up to 0.45 the tree tests features[47] at -312; in (0.45, 0.70833] it tests
                    // features[34] at 0.01035.
                    if (features[55] <= 0.45000000298023224) {
                        // features[47] at or below -312 reaches the features[45] test. Values
                        // above -312 go to the subtree on features[38] at 0.4153. For example,
                        // -400 takes this then-branch and -300 the else-branch.
                        if (features[47] <= -312.0) {
                            // features[45] at most 0.5 continues with features[92]. Above it, the
                            // subtree splits features[38] at 0.0508.
                            if (features[45] <= 0.5) {
                                // features[92] at most 0.5 leads to features[16] at 97.5. A larger
                                // features[92] leads to a small subtree where features[38] at or
                                // below 1.41E-5 returns 0.0.
                                if (features[92] <= 0.5) {
                                    // features[16] up to 97.5 goes to features[89]. Above it,
                                    // features[36] and then features[22] or features[59] decide.
                                    if (features[16] <= 97.5) {
                                        if (features[89] <= 0.5) {
                                            // Two nested tests on features[38] at 0.000126 and
                                            // 2.66E-5 give three bands. For example, 1E-5 returns
                                            // 0.828 and 5E-5 returns 0.1667. Anything above
                                            // 0.000126 is decided by features[93].
                                            if (features[38] <= 0.00012629221237148158) {
                                                if (features[38] <= 2.6640245778253302E-5) {
                                                    return 0.8282828282828283;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.9866666666666667;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            // With features[89] above 0.5, a features[36] at most
                                            // 9.41E-5 defers to features[82] at 9946: 1.0 at or
                                            // below, 0.4167 above. A larger features[36] defers to
                                            // features[20], where values at most -7.5, such as -8,
                                            // return 1.0.
                                            if (features[36] <= 9.41326143220067E-5) {
                                                if (features[82] <= 9946.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.4166666666666667;
                                                }
                                            } else {
                                                if (features[20] <= -7.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[16] above 97.5. A features[36] at most 6.38E-5
                                        // returns 1.0 when features[22] is up to 0.381, else 0.0.
                                        // A larger features[36] uses features[59] at 0.225.
                                        if (features[36] <= 6.383181244018488E-5) {
                                            if (features[22] <= 0.380952388048172) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // features[59] up to 0.225 lets features[53] at 1.5
                                            // choose 0.0 or 1.0. A larger features[59] lets
                                            // features[20] at 34.5 choose 0.0357 or 0.526.
                                            if (features[59] <= 0.22500000149011612) {
                                                if (features[53] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[20] <= 34.5) {
                                                    return 0.03571428571428571;
                                                } else {
                                                    return 0.5263157894736842;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[92] above 0.5. A tiny features[38] (at most
                                    // 1.41E-5) returns 0.0. Otherwise features[30] at 0.881 picks
                                    // whether features[36] or features[63] decides.
                                    if (features[38] <= 1.413551490259124E-5) {
                                        return 0.0;
                                    } else {
                                        // With features[30] up to 0.881, the result is 1.0 only
                                        // when features[36] exceeds 0.000186. With features[30]
                                        // above 0.881, it is 1.0 only when features[63] is at most
                                        // 1.5.
                                        if (features[30] <= 0.880952388048172) {
                                            if (features[36] <= 0.00018584933786769398) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[63] <= 1.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when features[45] exceeds 0.5. features[38] up to 0.0508
                                // continues with features[34] at 0.409; a larger features[38]
                                // continues with features[30] at 0.2697.
                                if (features[38] <= 0.05076245963573456) {
                                    // features[34] above 0.409 is settled by features[41] alone:
                                    // at most 0.5 returns 0.0, otherwise 1.0.
                                    if (features[34] <= 0.4090251475572586) {
                                        // features[16] at most 0.5 uses features[24] and then
                                        // features[30] or features[63]. A larger features[16] uses
                                        // features[36] and then features[78] or features[20].
                                        if (features[16] <= 0.5) {
                                            if (features[24] <= 0.269696980714798) {
                                                if (features[30] <= 0.328828826546669) {
                                                    return 0.3415233415233415;
                                                } else {
                                                    return 0.5542857142857143;
                                                }
                                            } else {
                                                // features[24] above 0.2697 with features[16] at
                                                // most 0.5: features[63] up to 3.5 gives 0.717,
                                                // larger gives 0.315.
                                                if (features[63] <= 3.5) {
                                                    return 0.717391304347826;
                                                } else {
                                                    return 0.3148148148148148;
                                                }
                                            }
                                        } else {
                                            // For features[16] above 0.5, a features[36] up to
                                            // 0.000404 leaves features[78] to pick 0.3 (at most
                                            // 14.5) or 0.0574. A larger features[36] leaves
                                            // features[20] to pick 0.111 (at most 77.5) or 0.644.
                                            if (features[36] <= 0.0004036486934637651) {
                                                if (features[78] <= 14.5) {
                                                    return 0.3;
                                                } else {
                                                    return 0.05737704918032787;
                                                }
                                            } else {
                                                if (features[20] <= 77.5) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.6440677966101694;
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
                                    // features[38] above 0.0508 with features[45] above 0.5.
                                    // features[30] up to 0.2697 leads mostly to 1.0 leaves; a
                                    // larger features[30] goes to features[88].
                                    if (features[30] <= 0.269696980714798) {
                                        // Under features[34] at most 0.2031, the only outcome
                                        // other than 1.0 is features[74] at most 0.5 together with
                                        // features[34] above 0.0865, which returns 0.0.
                                        if (features[34] <= 0.20312394946813583) {
                                            if (features[74] <= 0.5) {
                                                if (features[34] <= 0.0865017119795084) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // For features[34] above 0.2031, features[57] up to
                                            // 0.75 returns 1.0. Otherwise features[36] at or below
                                            // 0.00102 returns 0.05, and above it returns 1.0.
                                            if (features[57] <= 0.75) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.001016958267427981) {
                                                    return 0.05;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[88] at most 0.5 splits on features[53] at 4.5
                                        // and then on features[38]. Above 0.5, features[75] at 3.5
                                        // picks 0.0 or 1.0.
                                        if (features[88] <= 0.5) {
                                            // The features[38] cut differs by branch. With
                                            // features[53] at most 4.5, features[38] up to 0.0759
                                            // gives 0.75, else 1.0. With features[53] above 4.5,
                                            // features[38] up to 0.1266 gives 1.0, else 0.0.
                                            if (features[53] <= 4.5) {
                                                if (features[38] <= 0.07586901262402534) {
                                                    return 0.75;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.12658081203699112) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 3.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when features[47] is above -312, on the features[71] > 1.0
                            // side with features[55] at most 0.45. features[38] at most 0.4153
                            // goes through features[30] at 0.8258. Above 0.4153 the subtree starts
                            // on features[34] at 0.095.
                            if (features[38] <= 0.41531939804553986) {
                                // features[30] up to 0.8258 is split by features[18] at 53; a
                                // larger features[30] is split by features[89].
                                if (features[30] <= 0.8257575631141663) {
                                    // features[18] at most 53 uses a very small features[34]
                                    // threshold (0.000423) to separate near-zero values. Above 53,
                                    // features[34] is split at 0.4026 instead.
                                    if (features[18] <= 53.0) {
                                        // Near-zero features[34]. features[22] up to 0.2917 defers
                                        // to features[53]: 0.358 at most 0.5, else 1.0. Above
                                        // 0.2917 it defers to features[78]: 1.0 at most 16, else
                                        // 0.0.
                                        if (features[34] <= 0.0004228485777275637) {
                                            if (features[22] <= 0.2916666716337204) {
                                                if (features[53] <= 0.5) {
                                                    return 0.35766423357664234;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 16.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[34] above 0.000423. features[82] up to
                                            // 9999.5 lets features[1] choose 0.4286 or 1.0; above
                                            // 9999.5, features[70] chooses 1.0 or 0.0.
                                            if (features[82] <= 9999.5) {
                                                if (features[1] <= 0.5) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[18] above 53. With features[34] up to 0.4026
                                        // and features[101] at most 0.5, features[36] at 0.00322
                                        // decides. With features[101] above 0.5, features[78] at
                                        // 8.5 gives 0.2 or 0.944.
                                        if (features[34] <= 0.4026435315608978) {
                                            if (features[101] <= 0.5) {
                                                if (features[36] <= 0.0032206871546804905) {
                                                    return 0.25986277873070324;
                                                } else {
                                                    return 0.48314606741573035;
                                                }
                                            } else {
                                                if (features[78] <= 8.5) {
                                                    return 0.2;
                                                } else {
                                                    return 0.9444444444444444;
                                                }
                                            }
                                        } else {
                                            // features[34] above 0.4026. features[78] at most 11
                                            // makes features[42] decide between 0.542 and 0.2. A
                                            // larger features[78] makes features[20] decide: 0.333
                                            // at most 17.5, else 1.0.
                                            if (features[78] <= 11.0) {
                                                if (features[42] <= 0.5) {
                                                    return 0.5416666666666666;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                if (features[20] <= 17.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[30] above 0.8258. features[89] at most 0.5 tests
                                    // features[43] and then features[111] or features[20]. Above
                                    // 0.5, features[20] at 525 is tested first.
                                    if (features[89] <= 0.5) {
                                        if (features[43] <= 0.5) {
                                            // With features[43] at most 0.5 and features[111] up
                                            // to 0.5, features[82] at 9999.5 gives 1.0 or 0.875.
                                            // With features[111] above 0.5, features[18] over 100
                                            // gives 0.875 and otherwise 0.0.
                                            if (features[111] <= 0.5) {
                                                if (features[82] <= 9999.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.875;
                                                }
                                            } else {
                                                if (features[18] <= 100.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.875;
                                                }
                                            }
                                        } else {
                                            // features[43] above 0.5. A features[20] at most 601.5
                                            // is decided by features[38] at 0.000346. A larger
                                            // features[20] is decided by features[103], which
                                            // returns 0.0 when above 0.5.
                                            if (features[20] <= 601.5) {
                                                if (features[38] <= 0.00034633392351679504) {
                                                    return 0.5882352941176471;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                if (features[103] <= 0.5) {
                                                    return 0.8928571428571429;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[89] above 0.5. features[20] up to 525 returns
                                        // 0.0 unless features[110] and features[40] are both at
                                        // most 0.5, which gives 0.444. A larger features[20]
                                        // returns 1.0 only when features[38] is at most 0.1593.
                                        if (features[20] <= 525.0) {
                                            if (features[110] <= 0.5) {
                                                if (features[40] <= 0.5) {
                                                    return 0.4444444444444444;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.1592760719358921) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[38] above 0.4153. features[34] up to 0.095 is split by
                                // features[78] at 5.5, and a larger features[34] by features[78]
                                // at 6.5. The same element is cut at different points in the two
                                // subtrees.
                                if (features[34] <= 0.09496696665883064) {
                                    // features[78] at most 5.5 returns 1.0 when features[42] is at
                                    // most 0.5, else 0.0. A larger features[78] returns 1.0
                                    // whenever features[8] exceeds 0.5. Otherwise it returns 1.0
                                    // only when features[32] exceeds 0.0871 and features[35]
                                    // exceeds 0.5.
                                    if (features[78] <= 5.5) {
                                        if (features[42] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[8] <= 0.5) {
                                            if (features[32] <= 0.08712121471762657) {
                                                return 0.0;
                                            } else {
                                                if (features[35] <= 0.5) {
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
                                    // With features[34] above 0.095 and features[78] at most 6.5,
                                    // the result is 0.0 whenever features[10] exceeds 0.5. With a
                                    // larger features[78], it is 0.0 when features[34] exceeds
                                    // 0.7113 or features[20] is at most 26.
                                    if (features[78] <= 6.5) {
                                        if (features[10] <= 0.5) {
                                            if (features[30] <= 0.5250000059604645) {
                                                return 1.0;
                                            } else {
                                                if (features[32] <= 0.45000000298023224) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.7113063037395477) {
                                            if (features[20] <= 26.0) {
                                                return 0.0;
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 0.9629629629629629;
                                                } else {
                                                    return 0.25;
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
                        // Reached with features[55] in (0.45, 0.70833] and features[71] above 1.0.
                        // features[34] at most 0.01035 continues with features[78] at 18.5; above
                        // it the subtree splits on features[53] at 8.5.
                        if (features[34] <= 0.010349657852202654) {
                            // features[78] at most 18.5 leads to features[20] at -0.5. Above 18.5
                            // the next test separates the range up to 23.5 from larger values.
                            if (features[78] <= 18.5) {
                                // A features[20] at most -0.5 (for example -1) returns 1.0 if
                                // features[63] is at most 0.5. Otherwise features[82] at 9999.5
                                // and then features[75] decide. A features[20] above -0.5 goes to
                                // features[91].
                                if (features[20] <= -0.5) {
                                    if (features[63] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        // A features[82] above 9999.5 gives 1.0. At or below it,
                                        // features[75] at most 1.5 uses features[28] at 0.75, and
                                        // larger values use features[111] at 0.5.
                                        if (features[82] <= 9999.5) {
                                            if (features[75] <= 1.5) {
                                                if (features[28] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 0.24242424242424243;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // features[20] above -0.5. features[91] at most 0.5 goes
                                    // through features[39] and then features[97] or features[44].
                                    // A larger features[91] goes through features[67] at 1.5.
                                    if (features[91] <= 0.5) {
                                        if (features[39] <= 0.5) {
                                            // For features[39] at most 0.5 and features[97] up to
                                            // 0.5, features[34] at 0.000242 picks 0.642 or 0.503.
                                            // With features[97] above 0.5, features[63] at 1.5
                                            // picks 0.513 or 0.908.
                                            if (features[97] <= 0.5) {
                                                if (features[34] <= 0.00024210645642597228) {
                                                    return 0.6419098143236074;
                                                } else {
                                                    return 0.5025728987993139;
                                                }
                                            } else {
                                                if (features[63] <= 1.5) {
                                                    return 0.5128205128205128;
                                                } else {
                                                    return 0.907563025210084;
                                                }
                                            }
                                        } else {
                                            // features[39] above 0.5. With features[44] at most
                                            // 0.5, features[34] at 0.00662 decides between 0.676
                                            // and 0.259. Otherwise features[115] returns 0.0 when
                                            // at most 0.5 and 0.843 when above.
                                            if (features[44] <= 0.5) {
                                                if (features[34] <= 0.006622535642236471) {
                                                    return 0.6759776536312849;
                                                } else {
                                                    return 0.25925925925925924;
                                                }
                                            } else {
                                                if (features[115] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8425357873210634;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[91] above 0.5. features[67] at most 1.5 splits
                                        // on features[47] at -1062. Above 1.5, features[32] at
                                        // 0.1417 chooses 0.0 or 1.0.
                                        if (features[67] <= 1.5) {
                                            // features[47] at or below -1062 returns 0.935 when
                                            // features[57] is at most 1.5 and 0.333 otherwise.
                                            // Above -1062, features[63] at 1.5 gives 0.0 or 1.0.
                                            if (features[47] <= -1062.0) {
                                                if (features[57] <= 1.5) {
                                                    return 0.9354838709677419;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[63] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.14166666939854622) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[78] above 18.5. Up to 23.5 the subtree tests
                                // features[16] at 96.5. Above 23.5 it tests features[63] at 16.5,
                                // and values above that return 1.0 outright.
                                if (features[78] <= 23.5) {
                                    if (features[16] <= 96.5) {
                                        // features[16] at most 96.5. features[75] up to 1.5 gives
                                        // 1.0; otherwise features[47] at -1176.5 selects whether
                                        // features[88] or features[82] decides.
                                        if (features[75] <= 1.5) {
                                            return 1.0;
                                        } else {
                                            if (features[47] <= -1176.5) {
                                                if (features[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 0.3142857142857143;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[16] above 96.5: only features[82] matters, with
                                        // 9986.5 or less giving 0.0 and more giving 1.0.
                                        if (features[82] <= 9986.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // With features[63] at most 16.5, the score is 1.0 only when
                                    // features[82] exceeds 9999.5 and features[28] exceeds 0.25.
                                    // Every other combination gives 0.0.
                                    if (features[63] <= 16.5) {
                                        if (features[82] <= 9999.5) {
                                            return 0.0;
                                        } else {
                                            if (features[28] <= 0.25) {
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
                        } else {
                            // features[34] above 0.01035 in the (0.45, 0.70833] band of
                            // features[55]. features[53] at most 8.5 continues with features[34]
                            // at 0.2325. Above 8.5 only features[91] decides: 0.0 at most 0.5, 1.0
                            // above.
                            if (features[53] <= 8.5) {
                                // features[34] between 0.01035 and 0.2325 goes to features[78] at
                                // 7.5. A larger features[34] returns 0.0 when features[36] is at
                                // most 5.09E-5 and otherwise goes to features[89].
                                if (features[34] <= 0.23247763514518738) {
                                    // features[78] at most 7.5 returns 0.0 when features[108]
                                    // exceeds 0.5. Otherwise features[38] at 0.00345 chooses
                                    // between tests on features[88] and features[41].
                                    if (features[78] <= 7.5) {
                                        if (features[108] <= 0.5) {
                                            if (features[38] <= 0.003454327234067023) {
                                                if (features[88] <= 0.5) {
                                                    return 0.40816326530612246;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[41] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9318181818181818;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // features[78] above 7.5. With features[20] up to 798,
                                        // features[34] in the band (0.2118, 0.2325] returns 0.0,
                                        // and smaller features[34] lets features[63] pick 0.765 or
                                        // 0.925. A larger features[20] uses features[26] at
                                        // 0.2375.
                                        if (features[20] <= 798.0) {
                                            if (features[34] <= 0.21180889755487442) {
                                                if (features[63] <= 1.5) {
                                                    return 0.7653631284916201;
                                                } else {
                                                    return 0.925;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // For features[20] above 798, features[26] up to
                                            // 0.2375 returns 0.629 or 0.226 by features[110].
                                            // Above 0.2375, features[30] at 0.2576 returns 0.25 or
                                            // 1.0.
                                            if (features[26] <= 0.23750000447034836) {
                                                if (features[110] <= 0.5) {
                                                    return 0.6292134831460674;
                                                } else {
                                                    return 0.22580645161290322;
                                                }
                                            } else {
                                                if (features[30] <= 0.25757576525211334) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[34] above 0.2325. A features[36] at most 5.09E-5
                                    // returns 0.0 straight away; anything larger depends on
                                    // features[89].
                                    if (features[36] <= 5.0914130042656325E-5) {
                                        return 0.0;
                                    } else {
                                        // features[89] at most 0.5 leads to features[36] at 0.2632
                                        // and then features[92] or features[34]. A larger
                                        // features[89] returns 0.0 when features[32] exceeds
                                        // 0.297.
                                        if (features[89] <= 0.5) {
                                            if (features[36] <= 0.2632436156272888) {
                                                if (features[92] <= 0.5) {
                                                    return 0.9855595667870036;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                if (features[34] <= 0.38640864193439484) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[55] tested at 0.5833 is known to lie in
                                            // (0.45, 0.70833] here, so 0.5 returns 1.0 and 0.6
                                            // returns 0.333.
                                            if (features[32] <= 0.2970588356256485) {
                                                if (features[55] <= 0.5833333432674408) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[91] <= 0.5) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached when features[55] exceeds 0.70833 with features[46] at most 0.5.
                // features[34] at most 0.0016357 goes to the subtree split on features[63] at 1.5.
                // Larger values go to the subtree split on features[18] at 5.5.
                if (features[34] <= 0.00163571210578084) {
                    // features[63] at most 1.5 continues with features[18] at 6.5, and a larger
                    // features[63] with features[18] at 5.5. So features[18] is cut at slightly
                    // different points in the two halves.
                    if (features[63] <= 1.5) {
                        // features[18] at most 6.5 goes to features[38] at 0.00704; a larger
                        // features[18] goes to features[38] at 0.001057.
                        if (features[18] <= 6.5) {
                            // For a small features[38], a features[12] above 0.5 ends at
                            // features[24]: 1.0 up to 0.325, else 0.0. Otherwise features[82] at
                            // 9988.5 splits the rest.
                            if (features[38] <= 0.007044023368507624) {
                                if (features[12] <= 0.5) {
                                    // features[82] at most 9988.5 leads to the features[65] test.
                                    // Above it, features[47] at -526 decides which pair of tests
                                    // follows.
                                    if (features[82] <= 9988.5) {
                                        // features[65] at most -0.5 uses features[26] at 0.3333,
                                        // where values above return 0.0, and then features[32]. A
                                        // features[65] above -0.5 uses features[71] at 1.0 and
                                        // then features[38] or features[26].
                                        if (features[65] <= -0.5) {
                                            if (features[26] <= 0.3333333358168602) {
                                                if (features[32] <= 0.05902777798473835) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // Unlike the earlier test on features[71], this one
                                            // lies on the features[55] > 0.70833 side, so both its
                                            // outcomes can occur here. Up to 1.0, the leaf depends
                                            // on features[38] at 0.000682, giving 0.228 or 0.462.
                                            if (features[71] <= 1.0) {
                                                if (features[38] <= 0.0006815964879933745) {
                                                    return 0.22757847533632286;
                                                } else {
                                                    return 0.46153846153846156;
                                                }
                                            } else {
                                                if (features[26] <= 0.04583333432674408) {
                                                    return 0.5263157894736842;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[82] above 9988.5. features[47] at or below -526
                                        // uses features[32] and then features[82] or features[30].
                                        // Above -526, features[25] gives 1.0 at most 0.5 and 0.0
                                        // otherwise.
                                        if (features[47] <= -526.0) {
                                            if (features[32] <= 0.1547619104385376) {
                                                // features[82] is already above 9988.5 here, so this
                                                // test at 9999.5 isolates the top end: 9995 gives
                                                // 0.660 and 10000 gives 1.0.
                                                if (features[82] <= 9999.5) {
                                                    return 0.6597938144329897;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.6222222298383713) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8333333333333334;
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
                                    if (features[24] <= 0.32500000298023224) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                // features[38] above 0.00704 on this path. Nested tests at 0.02078
                                // and 0.0095 make the band up to 0.0095 return 1.0 and send the
                                // band up to 0.02078 to features[78]. Above 0.02078, features[47]
                                // at -526 decides.
                                if (features[38] <= 0.020780641585588455) {
                                    if (features[38] <= 0.009499963372945786) {
                                        return 1.0;
                                    } else {
                                        // In the band (0.0095, 0.02078] with features[78] at most
                                        // 5.5, features[38] is cut once more at 0.0143. So 0.012
                                        // returns 0.0 and 0.018 depends on features[42]. A larger
                                        // features[78] lets features[35] choose 0.0 or 1.0.
                                        if (features[78] <= 5.5) {
                                            if (features[38] <= 0.014300807379186153) {
                                                return 0.0;
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[35] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] above 0.02078. A features[47] above -526
                                    // returns 0.0 immediately. Otherwise features[34], already at
                                    // most 0.0016357 from the earlier test, is split at 3.12E-5
                                    // and 0.00106.
                                    if (features[47] <= -526.0) {
                                        // Three bands of features[34]. Up to 3.12E-5 depends on
                                        // features[82] and features[78]. Up to 0.00106 returns
                                        // 1.0. Above that, up to 0.0016357, depends on
                                        // features[38] at 0.0521.
                                        if (features[34] <= 3.115264917141758E-5) {
                                            if (features[82] <= 9996.0) {
                                                if (features[78] <= 6.5) {
                                                    return 0.78125;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.0010561716626398265) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.05206499621272087) {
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
                        } else {
                            // features[18] above 6.5 with features[63] at most 1.5. features[38]
                            // at most 0.001057 goes to features[78] at 4.5; a larger features[38]
                            // goes to features[32] at 0.0436.
                            if (features[38] <= 0.001057183078955859) {
                                // features[78] at most 4.5 continues with features[75] at 2.5.
                                // Above 4.5 the subtree splits on features[71] at 1.0.
                                if (features[78] <= 4.5) {
                                    // features[75] above 2.5 is settled by features[20]: at most
                                    // 56.5 returns 1.0, otherwise 0.0. A lower features[75] goes
                                    // through features[71].
                                    if (features[75] <= 2.5) {
                                        // features[71] at most 1.0 picks between a
                                        // features[27]/features[23] pair and a features[78] split
                                        // at 3.5 giving 0.838 or 0.648. A larger features[71] uses
                                        // features[20] at -0.5 and then features[88] or
                                        // features[34].
                                        if (features[71] <= 1.0) {
                                            if (features[27] <= 0.5) {
                                                if (features[23] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                // features[78] is already at most 4.5 on this path,
                                                // so this cut at 3.5 sends 4.0 to 0.648 and 3.0 or
                                                // less to 0.838.
                                                if (features[78] <= 3.5) {
                                                    return 0.8383838383838383;
                                                } else {
                                                    return 0.6477987421383647;
                                                }
                                            }
                                        } else {
                                            // A features[20] at most -0.5 returns 1.0 or 0.0 by
                                            // features[88]. Otherwise features[34] at 0.000115
                                            // returns 0.979 or 0.820.
                                            if (features[20] <= -0.5) {
                                                if (features[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.00011456668289611116) {
                                                    return 0.979381443298969;
                                                } else {
                                                    return 0.8198757763975155;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[20] <= 56.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // features[78] above 4.5. features[71] at most 1.0 is split on
                                    // features[82] at 4630.5 and then by further features[82] or
                                    // features[38] tests. A larger features[71] starts from a tiny
                                    // features[38] threshold of 6.76E-7.
                                    if (features[71] <= 1.0) {
                                        // features[82] up to 4630.5 tests features[38] again at
                                        // 0.000124 and 0.000804. Above 4630.5, nested tests at
                                        // 9993.5 and 9982.5 give three bands: up to 9982.5 returns
                                        // 0.867, up to 9993.5 returns 0.472, and above that
                                        // features[6] chooses.
                                        if (features[82] <= 4630.5) {
                                            if (features[38] <= 0.00012386538583086804) {
                                                if (features[32] <= 0.2678571492433548) {
                                                    return 0.22770398481973433;
                                                } else {
                                                    return 0.7857142857142857;
                                                }
                                            } else {
                                                if (features[38] <= 0.0008043046400416642) {
                                                    return 0.6440677966101694;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9993.5) {
                                                if (features[82] <= 9982.5) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.4722222222222222;
                                                }
                                            } else {
                                                // features[82] above 9993.5: features[6] at most 0.5
                                                // gives 0.919, otherwise 0.2.
                                                if (features[6] <= 0.5) {
                                                    return 0.918918918918919;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    } else {
                                        // A features[38] at most 6.76E-7 is in effect zero. Such
                                        // inputs return 0.0 when features[96] exceeds 0.5 or
                                        // features[20] is at most -13.5, and 0.844 otherwise.
                                        if (features[38] <= 6.761493693829834E-7) {
                                            if (features[96] <= 0.5) {
                                                if (features[20] <= -13.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8441558441558441;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // Non-zero features[38] (up to 0.001057). A
                                            // features[36] at most 4.70E-5 returns 0.912 or 0.0 by
                                            // features[40]. A larger features[36] returns 0.429 or
                                            // 0.737 by features[26] at 0.0857.
                                            if (features[36] <= 4.696932228398509E-5) {
                                                if (features[40] <= 0.5) {
                                                    return 0.9117647058823529;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.08571428805589676) {
                                                    return 0.42857142857142855;
                                                } else {
                                                    return 0.7368421052631579;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[38] above 0.001057. features[32] at most 0.0436 leads
                                // to features[78] at 10.5; a larger features[32] leads to
                                // features[38] at 0.212.
                                if (features[32] <= 0.043560607358813286) {
                                    // With features[78] at most 10.5, the result is 0.0 when
                                    // features[51] is at most 0.5 or features[34] is above
                                    // 0.0016024, the narrow band below the 0.0016357 limit.
                                    // Otherwise features[16] at 98 picks 0.938 or 0.773. A larger
                                    // features[78] uses features[88] to pick 1.0 or 0.0.
                                    if (features[78] <= 10.5) {
                                        if (features[34] <= 0.0016024296055547893) {
                                            if (features[51] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[16] <= 98.0) {
                                                    return 0.9381443298969072;
                                                } else {
                                                    return 0.7727272727272727;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[88] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // features[38] between 0.001057 and 0.212. features[29] at
                                    // most 0.5 returns 1.0; otherwise features[21] and then
                                    // features[16] or features[32] decide.
                                    if (features[38] <= 0.2119796723127365) {
                                        if (features[29] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            // features[21] at most 0.5 gives 0.96 when
                                            // features[16] is at most 49.5 and 0.0 otherwise.
                                            // Above 0.5, features[32] at 0.2917 gives 0.6 or
                                            // 0.0909.
                                            if (features[21] <= 0.5) {
                                                if (features[16] <= 49.5) {
                                                    return 0.96;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.2916666716337204) {
                                                    return 0.6;
                                                } else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[38] above 0.212. The result is 1.0 in every
                                        // case except one: features[82] above 9997.5 with
                                        // features[32] at most 0.1032 and features[36] at most
                                        // 0.000741 returns 0.0.
                                        if (features[82] <= 9997.5) {
                                            return 1.0;
                                        } else {
                                            if (features[32] <= 0.1031746044754982) {
                                                if (features[36] <= 0.00074074073927477) {
                                                    return 0.0;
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
                    } else {
                        // Reached with features[63] above 1.5 and features[34] at most 0.0016357.
                        // features[18] at most 5.5 is split further on features[63] at 4.5; a
                        // larger features[18] goes to features[96].
                        if (features[18] <= 5.5) {
                            // features[63] in (1.5, 4.5] is handled by the features[32] test at
                            // 0.0589. Above 4.5, features[18] is split at 2.5.
                            if (features[63] <= 4.5) {
                                // features[32] up to 0.0589 leads to features[47] at -1045.5; a
                                // larger features[32] leads to features[36] at 0.000415.
                                if (features[32] <= 0.05887445993721485) {
                                    // features[47] at or below -1045.5 uses features[38] at
                                    // 6.92E-5 and then features[51] or features[78]. Above -1045.5
                                    // it uses features[53] at 2.5.
                                    if (features[47] <= -1045.5) {
                                        if (features[38] <= 6.91983150318265E-5) {
                                            // For a very small features[38], features[51] at most
                                            // 2.5 returns 0.527 or 0.966 by features[71] at 1.0. A
                                            // larger features[51] returns 0.712 or 0.940 by
                                            // features[82] at 9824.
                                            if (features[51] <= 2.5) {
                                                if (features[71] <= 1.0) {
                                                    return 0.526984126984127;
                                                } else {
                                                    return 0.9655172413793104;
                                                }
                                            } else {
                                                if (features[82] <= 9824.0) {
                                                    return 0.7117117117117117;
                                                } else {
                                                    return 0.9397590361445783;
                                                }
                                            }
                                        } else {
                                            // features[38] above 6.92E-5. Nested features[78]
                                            // tests at 5.5 and 4.5 give 0.858 for 4.5 or less and
                                            // 0.710 for the band up to 5.5. A larger features[78]
                                            // returns 0.0 unless features[59] exceeds 0.75, which
                                            // gives 0.954.
                                            if (features[78] <= 5.5) {
                                                if (features[78] <= 4.5) {
                                                    return 0.857707509881423;
                                                } else {
                                                    return 0.710204081632653;
                                                }
                                            } else {
                                                if (features[59] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9543147208121827;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[47] above -1045.5. A features[53] at most 2.5
                                        // returns 0.0 unless features[37] exceeds 0.5 and
                                        // features[82] is at most 9999, which gives 0.696. A
                                        // larger features[53] returns 1.0 except when features[38]
                                        // is at most 0.0346 and features[42] at most 0.5, which
                                        // gives 0.135.
                                        if (features[53] <= 2.5) {
                                            if (features[37] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 9999.0) {
                                                    return 0.6956521739130435;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.034554297279100865) {
                                                if (features[42] <= 0.5) {
                                                    return 0.13513513513513514;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[32] above 0.0589. features[36] up to 0.000415 is
                                    // split by features[28] at 0.1667; a larger features[36] by
                                    // features[30] at 0.2917.
                                    if (features[36] <= 0.0004153726767981425) {
                                        // features[28] at most 0.1667 uses features[66] and then
                                        // features[34] or features[82]. Above 0.1667, nested
                                        // features[47] tests at -1051.5 and -1077 give three
                                        // results: 0.926 for -1077 or less, 0.625 for the band up
                                        // to -1051.5, and 0.0 above.
                                        if (features[28] <= 0.1666666716337204) {
                                            if (features[66] <= 0.5) {
                                                if (features[34] <= 0.00037027799407951534) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9994.0) {
                                                    return 0.3787465940054496;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1051.5) {
                                                if (features[47] <= -1077.0) {
                                                    return 0.9263157894736842;
                                                } else {
                                                    return 0.625;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // features[30] at most 0.2917 returns 0.0 when
                                        // features[36] exceeds 0.0288, else 1.0 or 0.8 by
                                        // features[34]. A larger features[30] returns 0.739 only
                                        // when features[89] is at most 0.5 and features[34]
                                        // exceeds 0.000254, else 0.0.
                                        if (features[30] <= 0.2916666716337204) {
                                            if (features[36] <= 0.028768260963261127) {
                                                if (features[34] <= 0.0013894919538870454) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[89] <= 0.5) {
                                                if (features[34] <= 0.00025417406868655235) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7391304347826086;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[63] above 4.5 with features[18] at most 5.5.
                                // features[18] at most 2.5 continues with features[38] at 0.00269;
                                // values in (2.5, 5.5] continue with features[17].
                                if (features[18] <= 2.5) {
                                    // A small features[38] splits on features[47] at -1077. A
                                    // larger features[38] returns 0.0 when features[115] is at
                                    // most 0.5, and otherwise 0.7 or 1.0.
                                    if (features[38] <= 0.002685093437321484) {
                                        // features[47] at or below -1077 keeps scores between
                                        // 0.667 and 0.986, chosen by features[42] and then
                                        // features[75] or features[32]. Above -1077, features[53]
                                        // at 5.5 and then features[86] or features[95] decide.
                                        if (features[47] <= -1077.0) {
                                            if (features[42] <= 0.5) {
                                                if (features[75] <= 4.5) {
                                                    return 0.9714285714285714;
                                                } else {
                                                    return 0.6816037735849056;
                                                }
                                            } else {
                                                if (features[32] <= 0.4522727280855179) {
                                                    return 0.9864864864864865;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[53] <= 5.5) {
                                                if (features[86] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                if (features[95] <= 0.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[115] at most 0.5 returns 0.0. Otherwise only
                                        // features[78] at most 5.5 together with features[32] at
                                        // most 0.3667 gives 0.7, and every other case gives 1.0.
                                        if (features[115] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[78] <= 5.5) {
                                                if (features[32] <= 0.36666667461395264) {
                                                    return 0.7;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[18] in (2.5, 5.5]. features[17] at most 0.5 goes to
                                    // features[90]. A larger features[17] returns 1.0 outright
                                    // when features[47] is at or below -526.5.
                                    if (features[17] <= 0.5) {
                                        // With features[90] at most 0.5, features[59] up to 0.75
                                        // returns 0.0, and above it features[20] at -23.5 gives
                                        // 0.0 or 0.996. With features[90] above 0.5, features[38]
                                        // at 0.000111 gives 0.0 or 1.0.
                                        if (features[90] <= 0.5) {
                                            if (features[59] <= 0.75) {
                                                return 0.0;
                                            } else {
                                                if (features[20] <= -23.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9959919839679359;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.00011075320799136534) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -526.5) {
                                            return 1.0;
                                        } else {
                                            // features[47] above -526.5. A features[75] at most 4
                                            // is decided by features[32] at 0.0179 (1.0 or 0.0). A
                                            // larger features[75] is decided by features[28] at
                                            // 0.8333 (0.206 or 1.0).
                                            if (features[75] <= 4.0) {
                                                if (features[32] <= 0.01785714365541935) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[28] <= 0.8333333432674408) {
                                                    return 0.20588235294117646;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // features[18] above 5.5 with features[63] above 1.5. features[96] at
                            // most 0.5 goes to features[108]. Above 0.5 the result depends on
                            // features[34] and, in one case, on features[37], features[78] and
                            // features[86].
                            if (features[96] <= 0.5) {
                                // features[108] at most 0.5 continues with features[20] at 17.5;
                                // above it, features[51] at 2.5 decides which subtree follows.
                                if (features[108] <= 0.5) {
                                    // features[20] at most 17.5 splits on features[47] at -1146.
                                    // Above 17.5, a features[34] above 0.0016307 returns 0.0, and
                                    // smaller values are decided by features[38] at 0.0595.
                                    if (features[20] <= 17.5) {
                                        // features[47] at or below -1146 uses features[20] at -0.5
                                        // and then features[88] or features[75]. Above -1146,
                                        // features[27] chooses whether features[82] at 9981 or at
                                        // 9993 decides.
                                        if (features[47] <= -1146.0) {
                                            if (features[20] <= -0.5) {
                                                if (features[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.15;
                                                }
                                            } else {
                                                if (features[75] <= 2.5) {
                                                    return 0.8628659476117103;
                                                } else {
                                                    return 0.9419600380589914;
                                                }
                                            }
                                        } else {
                                            // The two branches point opposite ways. With
                                            // features[27] at most 0.5, a features[82] up to 9981
                                            // returns 1.0. With features[27] above 0.5, a
                                            // features[82] up to 9993 returns 0.0.
                                            if (features[27] <= 0.5) {
                                                if (features[82] <= 9981.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1;
                                                }
                                            } else {
                                                if (features[82] <= 9993.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // A features[34] above 0.0016307 lies in the thin band up
                                        // to the 0.0016357 bound from above and returns 0.0.
                                        // Smaller values go through features[38] and then
                                        // features[112] or features[110].
                                        if (features[34] <= 0.0016306517645716667) {
                                            if (features[38] <= 0.05952640250325203) {
                                                if (features[112] <= 0.5) {
                                                    return 0.7901924270639354;
                                                } else {
                                                    return 0.3;
                                                }
                                            } else {
                                                if (features[110] <= 0.5) {
                                                    return 0.9847715736040609;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // features[108] above 0.5. A features[51] at most 2.5 returns
                                    // 0.0 when features[75] exceeds 3.5 and otherwise uses
                                    // features[78]. A larger features[51] uses features[78] at
                                    // 7.5.
                                    if (features[51] <= 2.5) {
                                        // With features[75] at most 3.5 and features[78] at most
                                        // 6.5, features[75] is split again at 2.5, giving 0.928 or
                                        // 0.702. A larger features[78] uses features[32] at 0.108,
                                        // giving 0.785 or 0.286.
                                        if (features[75] <= 3.5) {
                                            if (features[78] <= 6.5) {
                                                if (features[75] <= 2.5) {
                                                    return 0.927652733118971;
                                                } else {
                                                    return 0.7024793388429752;
                                                }
                                            } else {
                                                if (features[32] <= 0.10795454680919647) {
                                                    return 0.7847682119205298;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // features[51] above 2.5. A features[78] at most 7.5 uses
                                        // features[20] at 25.5 and then features[39] or
                                        // features[36]. A larger features[78] uses features[38] at
                                        // 3.48E-5, and every leaf on that side is at least 0.459.
                                        if (features[78] <= 7.5) {
                                            if (features[20] <= 25.5) {
                                                if (features[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.006250244099646807) {
                                                    return 0.9907407407407407;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 3.477100472082384E-5) {
                                                if (features[78] <= 8.5) {
                                                    return 0.4594594594594595;
                                                } else {
                                                    return 0.9583333333333334;
                                                }
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[96] above 0.5. A features[34] above 0.000535 returns
                                // 1.0, and one between 0.000196 and 0.000535 returns 0.0. At or
                                // below 0.000196 the result is 1.0 unless features[37] exceeds 0.5
                                // and features[78] exceeds 5, when features[86] chooses 0.333 or
                                // 0.0.
                                if (features[34] <= 0.0005346027319319546) {
                                    if (features[34] <= 0.00019581108790589496) {
                                        if (features[37] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 5.0) {
                                                return 1.0;
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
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
                    }
                } else {
                    // Reached with features[34] above 0.0016357 and features[55] above 0.70833.
                    // features[18] at most 5.5 continues with features[49] at 4.5; a larger
                    // features[18] continues with features[71] at 0.5.
                    if (features[18] <= 5.5) {
                        // features[49] at most 4.5 splits on features[78] at 5.5. A larger
                        // features[49] returns 0.0 whenever features[47] is above -526.
                        if (features[49] <= 4.5) {
                            // features[78] at most 5.5 is cut once more at 4.5: values up to 4.5
                            // go to features[89], and those in (4.5, 5.5] go to features[30]. A
                            // larger features[78] goes to features[47] at -526.
                            if (features[78] <= 5.5) {
                                if (features[78] <= 4.5) {
                                    // features[89] at most 0.5 uses features[16] at 1.5 and then
                                    // features[47] or features[49]. Above 0.5 the result is 0.0
                                    // only when features[47] is at or below -1152.5 and
                                    // features[34] exceeds 0.1055; otherwise it is 1.0.
                                    if (features[89] <= 0.5) {
                                        if (features[16] <= 1.5) {
                                            // With features[16] at most 1.5 and features[47] at or
                                            // below -526, features[75] yields 0.788 or 0.963.
                                            // Above -526, features[34] at 0.2184 yields 0.0 or
                                            // 1.0.
                                            if (features[47] <= -526.0) {
                                                if (features[75] <= 1.5) {
                                                    return 0.7876106194690266;
                                                } else {
                                                    return 0.9629629629629629;
                                                }
                                            } else {
                                                if (features[34] <= 0.21837209165096283) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[16] above 1.5. features[49], already at
                                            // most 4.5 here, returns 1.0 at most 2.0 and 0.0
                                            // otherwise.
                                            if (features[49] <= 2.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -1152.5) {
                                            if (features[34] <= 0.10552504658699036) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // features[78] in (4.5, 5.5]. features[30] up to 0.3 is split
                                    // by features[34] at 0.1014; a larger features[30] by
                                    // features[36] at 0.00103.
                                    if (features[30] <= 0.30000000447034836) {
                                        // features[34] at most 0.1014 splits on features[18] at
                                        // 4.5. Up to 4.5, features[34] is split again at 0.0914:
                                        // 1.0 below, 0.0 above. In (4.5, 5.5], features[38] at
                                        // 0.000139 chooses 0.926 or 0.586.
                                        if (features[34] <= 0.10142818093299866) {
                                            if (features[18] <= 4.5) {
                                                if (features[34] <= 0.09140366688370705) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.00013887719251215458) {
                                                    return 0.9259259259259259;
                                                } else {
                                                    return 0.5859872611464968;
                                                }
                                            }
                                        } else {
                                            // features[34] above 0.1014. A features[38] up to
                                            // 0.0477 returns 0.985 or 0.0 by features[16] at 1.5.
                                            // A larger features[38] returns 0.876 or 0.565 by
                                            // features[36] at 0.00179.
                                            if (features[38] <= 0.04767837002873421) {
                                                if (features[16] <= 1.5) {
                                                    return 0.9846153846153847;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0017860679072327912) {
                                                    return 0.8761061946902655;
                                                } else {
                                                    return 0.5652173913043478;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[30] above 0.3. A features[36] at most 0.00103
                                        // goes through features[82] at 9979. A larger features[36]
                                        // returns 0.0, except that features[17] at most 0.5 with
                                        // features[86] above 0.5 gives 0.835.
                                        if (features[36] <= 0.0010253542568534613) {
                                            if (features[82] <= 9979.0) {
                                                if (features[38] <= 0.38065245747566223) {
                                                    return 0.2564102564102564;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.44999999552965164) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[17] <= 0.5) {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8352941176470589;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[78] above 5.5 with features[49] at most 4.5. With
                                // features[47] at or below -526, a features[14] above 0.5 returns
                                // 0.0, and otherwise features[34] is split near 0.017. Above -526,
                                // features[34] at 0.170 and features[27] give 0.0 only for a small
                                // features[34] with features[27] above 0.5.
                                if (features[47] <= -526.0) {
                                    if (features[14] <= 0.5) {
                                        // Nested tests at 0.01703 and 0.01687 isolate the thin
                                        // band between them, which returns 0.0. Values at or below
                                        // 0.01687 depend on features[36] at 0.000114 (0.333 or
                                        // 0.962).
                                        if (features[34] <= 0.017031608149409294) {
                                            if (features[34] <= 0.016869057901203632) {
                                                if (features[36] <= 0.00011395670298952609) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9615384615384616;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // features[34] above 0.01703. A features[36] above
                                            // 5.80E-5 returns 1.0; a smaller one returns 1.0 or
                                            // 0.0 by features[27].
                                            if (features[36] <= 5.800967483082786E-5) {
                                                if (features[27] <= 0.5) {
                                                    return 1.0;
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
                                } else {
                                    if (features[34] <= 0.170187346637249) {
                                        if (features[27] <= 0.5) {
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
                            // features[49] above 4.5 with features[18] at most 5.5. Only inputs
                            // with features[47] at or below -526 and features[59] above 0.75 get
                            // past the 0.0 leaves here. After that, a features[98] above 0.5 still
                            // returns 0.0.
                            if (features[47] <= -526.0) {
                                if (features[59] <= 0.75) {
                                    return 0.0;
                                } else {
                                    if (features[98] <= 0.5) {
                                        // features[24] up to 0.8708 uses features[36] around
                                        // 3.7E-5 to 3.96E-5 and then features[18]. A larger
                                        // features[24] uses features[23] and then features[16] or
                                        // features[75].
                                        if (features[24] <= 0.8708333373069763) {
                                            // The pair of tests at 3.96E-5 and 3.72E-5 isolates a
                                            // narrow band of features[36] that returns 0.0. Below
                                            // it the result is 1.0; above it features[18] at 0.5
                                            // picks 0.957 or 1.0.
                                            if (features[36] <= 3.963850758736953E-5) {
                                                if (features[36] <= 3.7167917980696075E-5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= 0.5) {
                                                    return 0.9571428571428572;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[24] above 0.8708. A features[23] at most
                                            // 0.5 gives 0.973 or 0.0 by features[16] at 1.5. Above
                                            // 0.5, features[75] at most 3 gives 1.0 and more gives
                                            // 0.0.
                                            if (features[23] <= 0.5) {
                                                if (features[16] <= 1.5) {
                                                    return 0.972972972972973;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[75] <= 3.0) {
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
                                return 0.0;
                            }
                        }
                    } else {
                        // features[18] above 5.5 and features[34] above 0.0016357. features[71] at
                        // most 0.5 continues with features[49] at 1.5; a larger features[71]
                        // continues with features[103].
                        if (features[71] <= 0.5) {
                            // features[49] at most 1.5 is split by features[34] at 0.0268; a
                            // larger features[49] by features[82] at 9997.5.
                            if (features[49] <= 1.5) {
                                // features[34] up to 0.0268 uses features[38] at 0.00628 and then
                                // features[82] or features[43]. A larger features[34] returns 0.0
                                // outright when features[102] exceeds 0.5.
                                if (features[34] <= 0.02680205460637808) {
                                    // For a small features[38] with features[82] up to 9997.5,
                                    // features[34] at 0.0234 and then features[36] or features[82]
                                    // at 9971.5 decide. Above 9997.5, features[26] at 0.4167 and
                                    // features[18] at 53 decide.
                                    if (features[38] <= 0.0062784841284155846) {
                                        if (features[82] <= 9997.5) {
                                            // features[34] lies between 0.0016357 and 0.0268 here.
                                            // Up to 0.0234, features[36] at 0.00135 picks 0.824 or
                                            // 0.557. In (0.0234, 0.0268], features[82] at 9971.5
                                            // picks 0.0909 or 1.0.
                                            if (features[34] <= 0.0233933562412858) {
                                                if (features[36] <= 0.0013514130841940641) {
                                                    return 0.8243243243243243;
                                                } else {
                                                    return 0.5571428571428572;
                                                }
                                            } else {
                                                if (features[82] <= 9971.5) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.4166666716337204) {
                                                if (features[18] <= 53.0) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // features[38] above 0.00628. features[43] at most 0.5
                                        // splits features[34] at 0.016 and then features[36] or
                                        // features[38]. A larger features[43] splits features[18]
                                        // at 6.5; given the earlier bound, only values in (5.5,
                                        // 6.5] take that then-branch.
                                        if (features[43] <= 0.5) {
                                            if (features[34] <= 0.01600298285484314) {
                                                if (features[36] <= 0.00044150595203973353) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.6323123574256897) {
                                                    return 0.125;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 6.5) {
                                                if (features[32] <= 0.11250000074505806) {
                                                    return 0.8737864077669902;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 0.9793103448275862;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[34] above 0.0268 with features[102] at most 0.5.
                                    // features[32] at 0.2071 leads to mostly high scores. For
                                    // example, features[38] at most 0.492 with features[78] at
                                    // most 6.5 gives 0.959.
                                    if (features[102] <= 0.5) {
                                        if (features[32] <= 0.20714285969734192) {
                                            if (features[38] <= 0.49206066131591797) {
                                                if (features[78] <= 6.5) {
                                                    return 0.9588313413014609;
                                                } else {
                                                    return 0.8878504672897196;
                                                }
                                            } else {
                                                if (features[26] <= 0.4305555522441864) {
                                                    return 0.996969696969697;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            // features[32] above 0.2071. A features[94] at most
                                            // 0.5 gives 0.927 or 0.0 by features[93]; above 0.5,
                                            // features[30] at 0.5 gives 0.143 or 1.0.
                                            if (features[94] <= 0.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.9272727272727272;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.5000000149011612) {
                                                    return 0.14285714285714285;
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
                                // features[49] above 1.5. features[82] at most 9997.5 is split by
                                // features[78] at 10.5. Above 9997.5, features[28] at 0.5833 and
                                // then features[16] or features[82] decide.
                                if (features[82] <= 9997.5) {
                                    if (features[78] <= 10.5) {
                                        // features[78] up to 10.5. A features[53] at most 2.5
                                        // splits features[34] at 0.0020155 and again at 0.0019667,
                                        // so the thin band between them returns 0.143. A larger
                                        // features[53] uses features[93], and its leaves stay high
                                        // except for features[93] above 0.5 with features[78]
                                        // above 7.
                                        if (features[53] <= 2.5) {
                                            if (features[34] <= 0.0020154977682977915) {
                                                if (features[34] <= 0.0019666985608637333) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[14] <= 0.5) {
                                                    return 0.9788035798398492;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                        } else {
                                            if (features[93] <= 0.5) {
                                                if (features[24] <= 0.22500000149011612) {
                                                    return 0.9950319375443577;
                                                } else {
                                                    return 0.96875;
                                                }
                                            } else {
                                                if (features[78] <= 7.0) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[78] above 10.5. A features[49] at most 3.5
                                        // returns 0.0. A larger features[49] returns 1.0, except
                                        // that features[26] up to 0.0215 with features[78] at most
                                        // 13 gives 0.4.
                                        if (features[49] <= 3.5) {
                                            return 0.0;
                                        } else {
                                            if (features[26] <= 0.02152777835726738) {
                                                if (features[78] <= 13.0) {
                                                    return 0.4;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[82] above 9997.5. With features[28] above 0.5833,
                                    // the result is 1.0 only when features[82] exceeds 9999.5.
                                    // Below that, features[16] at 0.5 selects between features[47]
                                    // and features[43] tests.
                                    if (features[28] <= 0.5833333432674408) {
                                        // features[16] at most 0.5 returns 0.0 for features[47]
                                        // above -526, and otherwise 0.956 or 0.667 by
                                        // features[94]. A larger features[16] returns 1.0 unless
                                        // features[43] is at most 0.5 and features[82] at most
                                        // 9999.5.
                                        if (features[16] <= 0.5) {
                                            if (features[47] <= -526.0) {
                                                if (features[94] <= 0.5) {
                                                    return 0.9559859154929577;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[43] <= 0.5) {
                                                if (features[82] <= 9999.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9999.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            // features[71] above 0.5. features[103] at most 0.5 goes to
                            // features[34] at 0.0661. Above 0.5, features[38] alone decides:
                            // between 0.000606 and 0.6739 returns 0.0, otherwise 1.0.
                            if (features[103] <= 0.5) {
                                // features[34] up to 0.0661 splits on features[92]; a larger
                                // features[34] splits on features[94].
                                if (features[34] <= 0.06610313430428505) {
                                    // features[92] at most 0.5 leads to features[63] at 1.5 and
                                    // then features[24] or features[30]. Above 0.5 it leads to
                                    // features[110].
                                    if (features[92] <= 0.5) {
                                        if (features[63] <= 1.5) {
                                            // features[24] up to 0.55 gives 0.476 or 0.772 by
                                            // features[25]. A larger features[24] gives 0.946 when
                                            // features[49] is at most 1.5 and 0.0 otherwise.
                                            if (features[24] <= 0.550000011920929) {
                                                if (features[25] <= 0.5) {
                                                    return 0.47619047619047616;
                                                } else {
                                                    return 0.7719298245614035;
                                                }
                                            } else {
                                                if (features[49] <= 1.5) {
                                                    return 0.9461538461538461;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[63] above 1.5. With features[30] up to
                                            // 0.6056 the result is 0.924, except 0.0 for
                                            // features[34] in the narrow band (0.0645, 0.0661]. A
                                            // larger features[30] gives 0.9 or 0.711 by
                                            // features[20] at 7.5.
                                            if (features[30] <= 0.6055555641651154) {
                                                if (features[34] <= 0.06450339034199715) {
                                                    return 0.9242424242424242;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[20] <= 7.5) {
                                                    return 0.9;
                                                } else {
                                                    return 0.7111111111111111;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[92] above 0.5. With features[110] at most 0.5,
                                        // nested features[34] tests at 0.0334 and 0.0519 give
                                        // three bands: features[22] decides the lowest, the middle
                                        // returns 1.0 and the top 0.0. With features[110] above
                                        // 0.5, features[26] at 0.45 returns 1.0 or 0.0.
                                        if (features[110] <= 0.5) {
                                            if (features[34] <= 0.03339347057044506) {
                                                if (features[22] <= 0.75) {
                                                    return 0.0967741935483871;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            } else {
                                                if (features[34] <= 0.05193510092794895) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.45000000298023224) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[34] above 0.0661. A features[94] above 0.5 is
                                    // settled by features[33] (0.0 or 1.0). Otherwise features[53]
                                    // at 1.5 picks whether features[89] or features[34] decides.
                                    if (features[94] <= 0.5) {
                                        // With features[53] at most 1.5 and features[89] at most
                                        // 0.5, features[34] at 0.2077 gives 0.851 or 0.943. With
                                        // features[89] above 0.5, features[78] at 2.5 gives 0.0 or
                                        // 1.0. A larger features[53] tests features[34] at 0.8266.
                                        if (features[53] <= 1.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[34] <= 0.2076946720480919) {
                                                    return 0.8509803921568627;
                                                } else {
                                                    return 0.9434343434343434;
                                                }
                                            } else {
                                                if (features[78] <= 2.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[34] at most 0.8266 gives 0.975 or 0.923 by
                                            // features[30] at 0.3923. A larger features[34] gives
                                            // 0.0 when features[20] is at most 6.5, else 1.0.
                                            if (features[34] <= 0.8266090750694275) {
                                                if (features[30] <= 0.39230769872665405) {
                                                    return 0.9752321981424149;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            } else {
                                                if (features[20] <= 6.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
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
                                if (features[38] <= 0.6738710403442383) {
                                    if (features[38] <= 0.000606060610152781) {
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
            // Reached when features[46] exceeds 0.5 or is NaN. features[38] at most 0.0778 leads
            // to a subtree that cuts features[46] again at 2.5. A larger features[38] leads to the
            // subtree on features[55] at 0.359375.
            if (features[38] <= 0.07784002646803856) {
                // features[46] is known to be above 0.5 here, so this test selects values in (0.5,
                // 2.5]. Larger values go to the subtree starting with features[43].
                if (features[46] <= 2.5) {
                    // A features[34] at most 9.25E-5, roughly zero, goes to features[42]. A larger
                    // features[34] goes to features[59] at 0.875.
                    if (features[34] <= 9.251784649677575E-5) {
                        // features[42] at most 0.5 continues with features[38] at 0.000423. Above
                        // 0.5, features[47] at -1050.5 splits the rest.
                        if (features[42] <= 0.5) {
                            // features[38] at most 0.000423 goes to features[59] at 0.5917. Above
                            // it the path splits on features[47] at -1051.5.
                            if (features[38] <= 0.00042339155334047973) {
                                // features[59] up to 0.5917 goes to features[45]; larger values go
                                // to features[82] at 9997.5.
                                if (features[59] <= 0.5916666686534882) {
                                    // features[45] at most 0.5 splits on features[47] at -1151.5.
                                    // A larger features[45] splits on features[111] at 0.5, and
                                    // that side holds low leaves such as 0.0136.
                                    if (features[45] <= 0.5) {
                                        // features[47] at or below -1151.5 uses features[36] at
                                        // 7.28E-5 and then features[78] or features[30]. Above it,
                                        // features[98] decides whether features[26] or
                                        // features[38] picks the leaf.
                                        if (features[47] <= -1151.5) {
                                            if (features[36] <= 7.277228723978624E-5) {
                                                if (features[78] <= 8.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.3;
                                                }
                                            } else {
                                                if (features[30] <= 0.02631578966975212) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[98] at most 0.5 gives 0.0697 or 0.435 by
                                            // features[26] at 0.2885. Above it, features[38] at
                                            // 0.000183 gives 1.0 or 0.0.
                                            if (features[98] <= 0.5) {
                                                if (features[26] <= 0.2884868383407593) {
                                                    return 0.06967213114754098;
                                                } else {
                                                    return 0.43478260869565216;
                                                }
                                            } else {
                                                if (features[38] <= 0.00018264840764459223) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // For features[111] at most 0.5 and features[22] up to
                                        // 0.5278, the result is 0.0507 when features[53] is at
                                        // most 0.5 and 0.0136 otherwise. A larger features[22]
                                        // uses features[28] at 0.6333.
                                        if (features[111] <= 0.5) {
                                            if (features[22] <= 0.5277777910232544) {
                                                if (features[53] <= 0.5) {
                                                    return 0.050738446879466416;
                                                } else {
                                                    return 0.013649707938621712;
                                                }
                                            } else {
                                                if (features[28] <= 0.6333333551883698) {
                                                    return 0.08270676691729323;
                                                } else {
                                                    return 0.6875;
                                                }
                                            }
                                        } else {
                                            // features[111] above 0.5. A features[22] up to 0.45
                                            // gives 0.116 or 0.545 by features[78] at 26.5. A
                                            // larger features[22] gives 0.548 or 0.0 by
                                            // features[2].
                                            if (features[22] <= 0.45000000298023224) {
                                                if (features[78] <= 26.5) {
                                                    return 0.1159090909090909;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            } else {
                                                if (features[2] <= 0.5) {
                                                    return 0.5483870967741935;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[59] above 0.5917. features[82] at most 9997.5
                                    // splits on features[18] at 6.5; above 9997.5 it splits on
                                    // features[18] at 4.5.
                                    if (features[82] <= 9997.5) {
                                        // features[18] up to 6.5 goes to features[22] at 0.775 and
                                        // then features[111] or features[7]. A larger features[18]
                                        // goes to features[63] at 1.5 and then features[78] at 3.5
                                        // or 7.5.
                                        if (features[18] <= 6.5) {
                                            if (features[22] <= 0.7750000059604645) {
                                                if (features[111] <= 0.5) {
                                                    return 0.04817013601863681;
                                                } else {
                                                    return 0.4444444444444444;
                                                }
                                            } else {
                                                if (features[7] <= 0.5) {
                                                    return 0.6458333333333334;
                                                } else {
                                                    return 0.06896551724137931;
                                                }
                                            }
                                        } else {
                                            // Both children of this test split features[78], but
                                            // at different points. With features[63] at most 1.5
                                            // the cut is 3.5 (0.32 or 0.0891); otherwise it is 7.5
                                            // (0.409 or 0.118). For example, features[63] = 2 and
                                            // features[78] = 5 return 0.40863787375415284.
                                            if (features[63] <= 1.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.32;
                                                } else {
                                                    return 0.08910162002945508;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.40863787375415284;
                                                } else {
                                                    return 0.11782477341389729;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[82] above 9997.5. A features[18] at most 4.5
                                        // uses features[78] at 8 and then features[90] or
                                        // features[47]. A larger features[18] uses features[76] at
                                        // 0.1964.
                                        if (features[18] <= 4.5) {
                                            if (features[78] <= 8.0) {
                                                if (features[90] <= 0.5) {
                                                    return 0.9387755102040817;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -1116.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[76] up to 0.1964 gives 0.0714 or 1.0 by
                                            // features[26] at 0.0583. A larger features[76] gives
                                            // 0.0 or 1.0 by features[25].
                                            if (features[76] <= 0.1964285746216774) {
                                                if (features[26] <= 0.05833333544433117) {
                                                    return 0.07142857142857142;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[38] above 0.000423 with features[42] at most 0.5.
                                // features[47] at or below -1051.5 continues with features[38] at
                                // 0.0169. Above -1051.5, a features[75] above 13 returns 1.0.
                                if (features[47] <= -1051.5) {
                                    // features[38] up to 0.0169 goes to features[82] at 9995.5.
                                    // Above 0.0169, a further test at 0.0176 makes the narrow band
                                    // between the two cuts return 1.0.
                                    if (features[38] <= 0.01692599430680275) {
                                        // features[82] at most 9995.5 splits features[38] at
                                        // 0.000427. The thin band just above the 0.000423 lower
                                        // bound returns 1.0, and larger values go to features[78]
                                        // at 7.5.
                                        if (features[82] <= 9995.5) {
                                            if (features[38] <= 0.0004267776239430532) {
                                                return 1.0;
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.19582850521436848;
                                                } else {
                                                    return 0.09200968523002422;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 6.5) {
                                                if (features[32] <= 0.19444444961845875) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.0026888028951361775) {
                                                    return 0.0;
                                                } else {
                                                    return 0.88;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.017594358883798122) {
                                            return 1.0;
                                        } else {
                                            if (features[26] <= 0.01759259309619665) {
                                                if (features[18] <= 0.5) {
                                                    return 0.7727272727272727;
                                                } else {
                                                    return 0.3950617283950617;
                                                }
                                            } else {
                                                if (features[28] <= 0.2916666716337204) {
                                                    return 0.024390243902439025;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[75] <= 13.0) {
                                        if (features[4] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[71] <= 1.0) {
                                                if (features[76] <= 0.03478523902595043) {
                                                    return 0.0546218487394958;
                                                } else {
                                                    return 0.008152173913043478;
                                                }
                                            } else {
                                                if (features[82] <= 9998.5) {
                                                    return 0.09872611464968153;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[47] <= -1050.5) {
                                if (features[34] <= 2.1447796825668775E-5) {
                                    if (features[18] <= -2.0) {
                                        if (features[63] <= 1.5) {
                                            return 0.0;
                                        } else {
                                            if (features[78] <= 4.5) {
                                                if (features[24] <= 0.25) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 2.078476518363459E-5) {
                                            if (features[25] <= 0.5) {
                                                if (features[32] <= 0.21051282435655594) {
                                                    return 0.21649484536082475;
                                                } else {
                                                    return 0.524390243902439;
                                                }
                                            } else {
                                                if (features[78] <= 6.5) {
                                                    return 0.3157894736842105;
                                                } else {
                                                    return 0.6169154228855721;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.006424367660656571) {
                                        if (features[82] <= 9998.5) {
                                            if (features[93] <= 0.5) {
                                                if (features[20] <= 1.5) {
                                                    return 0.38461538461538464;
                                                } else {
                                                    return 0.06896551724137931;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[36] <= 6.531929830089211E-5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[53] <= 0.5) {
                                    if (features[76] <= 0.1547619104385376) {
                                        if (features[0] <= 0.5) {
                                            if (features[78] <= 8.5) {
                                                if (features[76] <= 0.014425072818994522) {
                                                    return 0.8;
                                                } else {
                                                    return 0.20454545454545456;
                                                }
                                            } else {
                                                if (features[32] <= 0.5088235288858414) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[8] <= 0.5) {
                                            if (features[24] <= 0.0555555559694767) {
                                                if (features[39] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[23] <= 0.5) {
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
                                    if (features[49] <= 1.4166666865348816) {
                                        if (features[32] <= 0.5735294222831726) {
                                            if (features[39] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[117] <= 0.5) {
                                                    return 0.10810810810810811;
                                                } else {
                                                    return 1.0;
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
                        if (features[59] <= 0.875) {
                            if (features[2] <= 0.5) {
                                if (features[24] <= 0.6594203114509583) {
                                    if (features[39] <= 0.5) {
                                        if (features[42] <= 0.5) {
                                            if (features[103] <= 0.5) {
                                                if (features[34] <= 0.3740731328725815) {
                                                    return 0.07944208611279563;
                                                } else {
                                                    return 0.36363636363636365;
                                                }
                                            } else {
                                                if (features[18] <= 100.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 2.5016998733917717E-5) {
                                                if (features[34] <= 0.001000692107481882) {
                                                    return 0.6129032258064516;
                                                } else {
                                                    return 0.05555555555555555;
                                                }
                                            } else {
                                                if (features[36] <= 2.5886342882586177E-5) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.15384615384615385;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.16025641560554504) {
                                            if (features[22] <= 0.18333333730697632) {
                                                if (features[34] <= 0.00010744030441856012) {
                                                    return 0.7058823529411765;
                                                } else {
                                                    return 0.12969004893964112;
                                                }
                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 0.2887700534759358;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[115] <= 0.5) {
                                                if (features[24] <= 0.563492089509964) {
                                                    return 0.09230769230769231;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.0005886710132472217) {
                                                    return 0.49606299212598426;
                                                } else {
                                                    return 0.2895927601809955;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[16] <= 0.5) {
                                        if (features[28] <= 0.4166666716337204) {
                                            if (features[32] <= 0.09761904925107956) {
                                                if (features[82] <= 9995.5) {
                                                    return 0.4264705882352941;
                                                } else {
                                                    return 0.08108108108108109;
                                                }
                                            } else {
                                                if (features[26] <= 0.4291125535964966) {
                                                    return 0.047619047619047616;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 2.5) {
                                                if (features[76] <= 0.4166666716337204) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                if (features[24] <= 0.7403846085071564) {
                                                    return 0.3;
                                                } else {
                                                    return 0.6976744186046512;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.060246072709560394) {
                                            if (features[36] <= 0.0018640022026374936) {
                                                if (features[97] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.06666666666666667;
                                                }
                                            } else {
                                                if (features[16] <= 98.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.13333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1102.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[117] <= 0.5) {
                                    if (features[34] <= 0.4430110603570938) {
                                        if (features[102] <= 0.5) {
                                            if (features[24] <= 0.08712121471762657) {
                                                if (features[78] <= 4.5) {
                                                    return 0.029411764705882353;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.03149801678955555) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 0.00804289544235925;
                                                }
                                            }
                                        } else {
                                            if (features[50] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.477107509970665) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.8229166567325592) {
                                        if (features[20] <= 204.0) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.45000000298023224) {
                                                if (features[78] <= 6.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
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
                                        if (features[34] <= 0.010571335762506351) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[34] <= 0.015943613834679127) {
                                if (features[16] <= 48.0) {
                                    if (features[34] <= 0.0013163309777155519) {
                                        if (features[63] <= 1.5) {
                                            if (features[38] <= 0.01555766211822629) {
                                                if (features[26] <= 0.19821428507566452) {
                                                    return 0.12594458438287154;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                if (features[75] <= 1.5) {
                                                    return 0.625;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[43] <= 0.5) {
                                                if (features[82] <= 9872.5) {
                                                    return 0.6285714285714286;
                                                } else {
                                                    return 0.1875;
                                                }
                                            } else {
                                                if (features[38] <= 0.016218889504671097) {
                                                    return 0.29838709677419356;
                                                } else {
                                                    return 0.7272727272727273;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.010416666977107525) {
                                            if (features[36] <= 0.0007145173149183393) {
                                                if (features[78] <= 5.5) {
                                                    return 0.24260355029585798;
                                                } else {
                                                    return 0.4647887323943662;
                                                }
                                            } else {
                                                if (features[38] <= 0.015340087004005909) {
                                                    return 0.5973154362416108;
                                                } else {
                                                    return 0.2978723404255319;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.003267662017606199) {
                                                if (features[26] <= 0.13750000298023224) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 0.1437908496732026;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[76] <= 0.14835165441036224) {
                                        if (features[100] <= 0.5) {
                                            if (features[67] <= 2.5) {
                                                if (features[34] <= 0.00013090874563204125) {
                                                    return 0.2727272727272727;
                                                } else {
                                                    return 0.06431535269709543;
                                                }
                                            } else {
                                                if (features[36] <= 0.0004270931094652042) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.0041505200788378716) {
                                            if (features[78] <= 3.5) {
                                                if (features[16] <= 98.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.06382978723404255;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 7.5) {
                                                if (features[34] <= 0.0076073582749813795) {
                                                    return 1.0;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[8] <= 0.5) {
                                    if (features[78] <= 5.5) {
                                        if (features[34] <= 0.2948880195617676) {
                                            if (features[53] <= 1.5) {
                                                if (features[78] <= 2.5) {
                                                    return 0.8947368421052632;
                                                } else {
                                                    return 0.5319148936170213;
                                                }
                                            } else {
                                                if (features[76] <= 0.01316701341420412) {
                                                    return 0.05405405405405406;
                                                } else {
                                                    return 0.47126436781609193;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.3116599917411804) {
                                                if (features[40] <= 0.5) {
                                                    return 0.9333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 6.5) {
                                            if (features[36] <= 0.0001997740109800361) {
                                                if (features[76] <= 0.09401709586381912) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[82] <= 9998.0) {
                                                    return 0.9203539823008849;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 6.5) {
                                                if (features[78] <= 8.5) {
                                                    return 0.7806122448979592;
                                                } else {
                                                    return 0.3125;
                                                }
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.11904761904761904;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.5166666805744171) {
                                        if (features[38] <= 0.043141426518559456) {
                                            if (features[34] <= 0.058933570981025696) {
                                                if (features[26] <= 0.21597222238779068) {
                                                    return 0.14084507042253522;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[97] <= 0.5) {
                                                    return 0.5921052631578947;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.0748286098241806) {
                                                if (features[102] <= 0.5) {
                                                    return 0.92;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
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
                    if (features[43] <= 0.5) {
                        if (features[59] <= 0.38750000298023224) {
                            if (features[2] <= 0.5) {
                                if (features[34] <= 0.16161555796861649) {
                                    if (features[36] <= 2.3832037186366506E-5) {
                                        if (features[24] <= 0.5166666805744171) {
                                            if (features[34] <= 0.04060203582048416) {
                                                if (features[67] <= 0.5) {
                                                    return 0.14476190476190476;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[71] <= 1.0) {
                                                if (features[38] <= 4.9458248668088345E-5) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[26] <= 0.17307692766189575) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9411764705882353;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[93] <= 0.5) {
                                            if (features[26] <= 0.3291666656732559) {
                                                if (features[4] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.055070517125587644;
                                                }
                                            } else {
                                                if (features[20] <= -28.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14814814814814814;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0009408640617039055) {
                                                if (features[20] <= 43.5) {
                                                    return 0.22340425531914893;
                                                } else {
                                                    return 0.06837606837606838;
                                                }
                                            } else {
                                                if (features[34] <= 0.0010338560387026519) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5675675675675675;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 3.5) {
                                        if (features[38] <= 0.00024546349777665455) {
                                            return 1.0;
                                        } else {
                                            if (features[89] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 9800.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.01216405862942338) {
                                            if (features[32] <= 0.5916666686534882) {
                                                if (features[98] <= 0.5) {
                                                    return 0.06666666666666667;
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
                                }
                            } else {
                                if (features[78] <= 40.5) {
                                    if (features[51] <= 8.25) {
                                        if (features[46] <= 7.5) {
                                            if (features[36] <= 8.664760571264196E-6) {
                                                if (features[118] <= 0.5) {
                                                    return 0.046296296296296294;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[36] <= 0.15480616688728333) {
                                                    return 0.0017953321364452424;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[118] <= 0.5) {
                                                if (features[5] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.002824858757062147;
                                                }
                                            } else {
                                                if (features[46] <= 95.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[76] <= 0.08461538702249527) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[111] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[89] <= 0.5) {
                                if (features[63] <= 1.5) {
                                    if (features[4] <= 0.5) {
                                        if (features[105] <= 0.5) {
                                            if (features[36] <= 0.001217020231706556) {
                                                return 1.0;
                                            } else {
                                                if (features[46] <= 6.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[24] <= 0.18333333730697632) {
                                            if (features[76] <= 0.5857143104076385) {
                                                if (features[78] <= 8.5) {
                                                    return 0.29797979797979796;
                                                } else {
                                                    return 0.07317073170731707;
                                                }
                                            } else {
                                                if (features[46] <= 378.5) {
                                                    return 0.71875;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= -2.0) {
                                                if (features[36] <= 0.002532018581405282) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= 100.0) {
                                                    return 0.03225806451612903;
                                                } else {
                                                    return 0.29411764705882354;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[76] <= 0.8117647171020508) {
                                        if (features[95] <= 0.5) {
                                            if (features[8] <= 0.5) {
                                                if (features[38] <= 0.0070155528374016285) {
                                                    return 0.4423076923076923;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[20] <= 1.5) {
                                                    return 0.625;
                                                } else {
                                                    return 0.08333333333333333;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[111] <= 0.5) {
                                            if (features[76] <= 0.9763889014720917) {
                                                if (features[32] <= 0.4833333343267441) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[39] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.125;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[14] <= 0.5) {
                                    if (features[23] <= 0.5) {
                                        if (features[30] <= 0.3055555559694767) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[36] <= 0.0029660206055268645) {
                                            if (features[82] <= 9980.0) {
                                                if (features[44] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.058823529411764705;
                                                }
                                            } else {
                                                if (features[27] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 100.0) {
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
                    } else {
                        if (features[34] <= 0.13371987640857697) {
                            if (features[24] <= 0.8834841549396515) {
                                if (features[38] <= 0.0016936960746534169) {
                                    if (features[46] <= 14.5) {
                                        if (features[34] <= 5.3558384024654515E-5) {
                                            if (features[18] <= 6.5) {
                                                if (features[82] <= 9981.5) {
                                                    return 0.0031235385986429372;
                                                } else {
                                                    return 0.033084311632870865;
                                                }
                                            } else {
                                                if (features[59] <= 0.3541666716337204) {
                                                    return 0.01133114193324247;
                                                } else {
                                                    return 0.059439482599322455;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.5833333432674408) {
                                                if (features[2] <= 0.5) {
                                                    return 0.03192419825072886;
                                                } else {
                                                    return 0.0001785076758300607;
                                                }
                                            } else {
                                                if (features[34] <= 0.0067930505611002445) {
                                                    return 0.14189189189189189;
                                                } else {
                                                    return 0.5096153846153846;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9998.5) {
                                            if (features[59] <= 0.612500011920929) {
                                                if (features[18] <= 100.5) {
                                                    return 0.00013037709034888665;
                                                } else {
                                                    return 0.00398768454633133;
                                                }
                                            } else {
                                                if (features[34] <= 0.0002484475990058854) {
                                                    return 0.004114846661992103;
                                                } else {
                                                    return 0.22184300341296928;
                                                }
                                            }
                                        } else {
                                            if (features[55] <= 0.4166666716337204) {
                                                if (features[95] <= 0.5) {
                                                    return 0.005856515373352855;
                                                } else {
                                                    return 0.29411764705882354;
                                                }
                                            } else {
                                                if (features[47] <= -1152.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.625;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[59] <= 0.5833333432674408) {
                                        if (features[47] <= -1151.5) {
                                            if (features[30] <= 0.9444444477558136) {
                                                if (features[78] <= 8.5) {
                                                    return 0.24390243902439024;
                                                } else {
                                                    return 0.06053550640279395;
                                                }
                                            } else {
                                                if (features[36] <= 4.169272506260313E-5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[2] <= 0.5) {
                                                if (features[24] <= 0.8660714328289032) {
                                                    return 0.028042375144663047;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.00038900414937759333;
                                                } else {
                                                    return 0.024793388429752067;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[51] <= 2.5) {
                                            if (features[38] <= 0.01468845084309578) {
                                                if (features[38] <= 0.0016960621578618884) {
                                                    return 1.0;
                                                } else {
                                                    return 0.12927191679049035;
                                                }
                                            } else {
                                                if (features[75] <= 1.5) {
                                                    return 0.2077922077922078;
                                                } else {
                                                    return 0.5051546391752577;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.9166666567325592) {
                                                if (features[76] <= 0.19641582667827606) {
                                                    return 0.5;
                                                } else {
                                                    return 0.21782178217821782;
                                                }
                                            } else {
                                                if (features[47] <= -1102.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[115] <= 0.5) {
                                    if (features[30] <= 0.9198718070983887) {
                                        if (features[4] <= 0.5) {
                                            if (features[78] <= 5.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[105] <= 0.5) {
                                                if (features[34] <= 0.0019804895273409784) {
                                                    return 0.004106776180698152;
                                                } else {
                                                    return 0.050724637681159424;
                                                }
                                            } else {
                                                if (features[53] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[2] <= 0.5) {
                                            if (features[18] <= 100.0) {
                                                if (features[34] <= 0.02399908285588026) {
                                                    return 0.08045977011494253;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[20] <= 4.0) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 0.44144144144144143;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.00013779188884655014) {
                                        if (features[82] <= 9995.0) {
                                            if (features[24] <= 0.8867521286010742) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.25318145751953125) {
                                                    return 0.1746987951807229;
                                                } else {
                                                    return 0.3619047619047619;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.75) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[28] <= 0.5833333432674408) {
                                            if (features[18] <= 2.5) {
                                                if (features[4] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05405405405405406;
                                                }
                                            } else {
                                                if (features[26] <= 0.3229166716337204) {
                                                    return 0.7272727272727273;
                                                } else {
                                                    return 0.21739130434782608;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.594117671251297) {
                                                if (features[110] <= 0.5) {
                                                    return 0.9534883720930233;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0013986355043016374) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[78] <= 5.5) {
                                if (features[2] <= 0.5) {
                                    if (features[93] <= 0.5) {
                                        if (features[34] <= 0.13808844983577728) {
                                            return 1.0;
                                        } else {
                                            if (features[53] <= 1.5) {
                                                if (features[31] <= 0.5) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.4823529411764706;
                                                }
                                            } else {
                                                if (features[34] <= 0.17008259892463684) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7837837837837838;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 6.5) {
                                            if (features[20] <= 16.5) {
                                                if (features[32] <= 0.0833333358168602) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[46] <= 10.0) {
                                                if (features[40] <= 0.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[58] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[55] <= 0.36666667461395264) {
                                    if (features[34] <= 0.4065600484609604) {
                                        if (features[34] <= 0.13410309702157974) {
                                            return 1.0;
                                        } else {
                                            if (features[75] <= 4.5) {
                                                if (features[18] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.04417670682730924;
                                                }
                                            } else {
                                                if (features[55] <= 0.1388888917863369) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[94] <= 0.5) {
                                            if (features[76] <= 0.027865547686815262) {
                                                if (features[34] <= 0.6450043320655823) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.40695691108703613) {
                                                    return 1.0;
                                                } else {
                                                    return 0.10256410256410256;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.0006972789124120027) {
                                        if (features[110] <= 0.5) {
                                            if (features[28] <= 0.5) {
                                                if (features[18] <= 101.5) {
                                                    return 0.9459459459459459;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[51] <= 11.0) {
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
                if (features[55] <= 0.359375) {
                    if (features[38] <= 0.40207262337207794) {
                        if (features[2] <= 0.5) {
                            if (features[34] <= 0.4083806574344635) {
                                if (features[24] <= 0.7638888955116272) {
                                    if (features[82] <= 9991.5) {
                                        if (features[78] <= 7.5) {
                                            if (features[36] <= 0.1413201093673706) {
                                                if (features[46] <= 17.5) {
                                                    return 0.1871476888387824;
                                                } else {
                                                    return 0.0641025641025641;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.28687746822834015) {
                                                if (features[18] <= -2.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05921787709497207;
                                                }
                                            } else {
                                                if (features[38] <= 0.2899615615606308) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.19811320754716982;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 5.5) {
                                            if (features[36] <= 0.0001863707511802204) {
                                                if (features[78] <= 11.5) {
                                                    return 0.35714285714285715;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            } else {
                                                if (features[20] <= 71.5) {
                                                    return 0.29411764705882354;
                                                } else {
                                                    return 0.03773584905660377;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 11.5) {
                                                if (features[8] <= 0.5) {
                                                    return 0.9565217391304348;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 9.5) {
                                        if (features[36] <= 6.123431558080483E-5) {
                                            return 1.0;
                                        } else {
                                            if (features[34] <= 0.22753014415502548) {
                                                if (features[78] <= 4.5) {
                                                    return 0.5454545454545454;
                                                } else {
                                                    return 0.09090909090909091;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 8.5) {
                                            if (features[92] <= 0.5) {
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
                                if (features[20] <= 31.0) {
                                    return 0.0;
                                } else {
                                    if (features[24] <= 0.1269841305911541) {
                                        if (features[76] <= 0.21764706075191498) {
                                            if (features[20] <= 84.0) {
                                                return 1.0;
                                            } else {
                                                if (features[46] <= 14.5) {
                                                    return 0.21052631578947367;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[71] <= 1.0) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.36935287714004517) {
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
                            if (features[46] <= 1.5) {
                                if (features[32] <= 0.8039215803146362) {
                                    if (features[38] <= 0.39214473962783813) {
                                        if (features[57] <= 0.4166666716337204) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.2518308237195015) {
                                                if (features[26] <= 0.15329670533537865) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[19] <= 0.5) {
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
                                    return 1.0;
                                }
                            } else {
                                if (features[78] <= 2.5) {
                                    if (features[38] <= 0.2980622798204422) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[80] <= 1.5) {
                                        if (features[41] <= 0.5) {
                                            if (features[55] <= 0.2083333358168602) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[93] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.03571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[2] <= 0.5) {
                            if (features[38] <= 0.6410766541957855) {
                                if (features[78] <= 3.5) {
                                    if (features[76] <= 0.13809524476528168) {
                                        if (features[36] <= 0.002503250609152019) {
                                            if (features[46] <= 1.5) {
                                                if (features[76] <= 0.02500000037252903) {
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
                                    } else {
                                        if (features[46] <= 17.5) {
                                            if (features[36] <= 0.21417143242433667) {
                                                if (features[38] <= 0.6233521401882172) {
                                                    return 0.9743589743589743;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.33651702105998993) {
                                                if (features[76] <= 0.2787490785121918) {
                                                    return 0.5;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.000851343764225021) {
                                        if (features[46] <= 1.5) {
                                            if (features[42] <= 0.5) {
                                                if (features[38] <= 0.5813145041465759) {
                                                    return 0.45454545454545453;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.3630952388048172) {
                                                if (features[43] <= 0.5) {
                                                    return 0.5833333333333334;
                                                } else {
                                                    return 0.16097560975609757;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 49.0) {
                                            if (features[32] <= 0.19722222536802292) {
                                                if (features[33] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6046511627906976;
                                                }
                                            } else {
                                                if (features[36] <= 0.19416263978928328) {
                                                    return 0.15384615384615385;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 505.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.011549834161996841) {
                                    if (features[18] <= 102.5) {
                                        return 0.0;
                                    } else {
                                        if (features[38] <= 0.754237711429596) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[92] <= 0.5) {
                                        if (features[76] <= 0.5529966652393341) {
                                            if (features[82] <= 9982.5) {
                                                if (features[71] <= 1.0) {
                                                    return 0.8703703703703703;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.125;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.48938536643981934) {
                                                if (features[22] <= 0.9000000059604645) {
                                                    return 0.047619047619047616;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.625) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.406073197722435) {
                                if (features[21] <= 0.5) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            } else {
                                if (features[78] <= 3.5) {
                                    if (features[74] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[93] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        if (features[47] <= -501.0) {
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
                    if (features[71] <= 1.0) {
                        if (features[34] <= 0.191423699259758) {
                            if (features[16] <= 98.5) {
                                if (features[28] <= 0.45000000298023224) {
                                    if (features[55] <= 0.5833333432674408) {
                                        if (features[82] <= 9981.5) {
                                            if (features[46] <= 11.0) {
                                                if (features[30] <= 0.08712121471762657) {
                                                    return 0.6046511627906976;
                                                } else {
                                                    return 0.15789473684210525;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.18914221972227097) {
                                            if (features[82] <= 9949.5) {
                                                if (features[18] <= 5.5) {
                                                    return 0.6462585034013606;
                                                } else {
                                                    return 0.8209366391184573;
                                                }
                                            } else {
                                                if (features[34] <= 0.07898030802607536) {
                                                    return 0.46153846153846156;
                                                } else {
                                                    return 0.8846153846153846;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.12321878969669342) {
                                        if (features[43] <= 0.5) {
                                            if (features[26] <= 0.0972222238779068) {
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
                                if (features[36] <= 0.00020111995399929583) {
                                    if (features[76] <= 0.1423611119389534) {
                                        if (features[26] <= 0.1666666716337204) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[74] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[59] <= 0.550000011920929) {
                                if (features[36] <= 0.001408127835020423) {
                                    if (features[74] <= 0.5) {
                                        if (features[34] <= 0.45420457422733307) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[101] <= 0.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[82] <= 9873.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[78] <= 15.0) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[46] <= 3.5) {
                                    if (features[94] <= 0.5) {
                                        if (features[32] <= 0.11250000074505806) {
                                            if (features[18] <= 102.5) {
                                                if (features[14] <= 1.5) {
                                                    return 0.9659090909090909;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.33556191623210907) {
                                                if (features[18] <= 54.0) {
                                                    return 0.2222222222222222;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.001965122006367892) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9245283018867925;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.35258108377456665) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 0.5609855055809021) {
                                                if (features[24] <= 0.3095238208770752) {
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
                                    if (features[76] <= 0.054269881919026375) {
                                        if (features[38] <= 0.28512750566005707) {
                                            if (features[76] <= 0.04451626352965832) {
                                                if (features[36] <= 0.0005567176558542997) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.27963513135910034) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.55252705514431) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5555555555555556;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 5.5) {
                                            if (features[82] <= 9724.0) {
                                                if (features[26] <= 0.5000000149011612) {
                                                    return 0.9824561403508771;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.18308081477880478) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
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
                        if (features[38] <= 0.22335611283779144) {
                            if (features[34] <= 0.30132603645324707) {
                                if (features[38] <= 0.18405185639858246) {
                                    if (features[82] <= 9906.0) {
                                        if (features[38] <= 0.17910463362932205) {
                                            if (features[49] <= 3.5) {
                                                if (features[26] <= 0.27314814925193787) {
                                                    return 0.26666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[61] <= 2.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[20] <= 310.5) {
                                            if (features[38] <= 0.14207813888788223) {
                                                if (features[45] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[23] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                if (features[47] <= -1051.0) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[18] <= 5.5) {
                                if (features[47] <= -1196.5) {
                                    return 0.0;
                                } else {
                                    if (features[46] <= 11.5) {
                                        return 1.0;
                                    } else {
                                        if (features[24] <= 0.5707692354917526) {
                                            if (features[30] <= 0.07763157971203327) {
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
                                if (features[32] <= 0.0703703723847866) {
                                    if (features[36] <= 0.0015566323418170214) {
                                        if (features[46] <= 1.5) {
                                            if (features[78] <= 10.5) {
                                                if (features[36] <= 0.0011996947578154504) {
                                                    return 0.84;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.26441674679517746) {
                                            if (features[115] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.2290986031293869) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.9038461446762085) {
                                        if (features[34] <= 0.0009626784303691238) {
                                            if (features[18] <= 54.0) {
                                                return 1.0;
                                            } else {
                                                if (features[32] <= 0.46794871985912323) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0001319948787568137) {
                                                if (features[26] <= 0.04583333432674408) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.017281105741858482) {
                                                    return 0.6923076923076923;
                                                } else {
                                                    return 0.14925373134328357;
                                                }
                                            }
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
    }
}
