/*
 * Scores a numeric feature vector by walking a fixed binary tree of threshold tests and returning
 * the constant stored at the end of the path it takes. The one static method reads entries of the
 * caller's double array and never writes to it, and the class holds no fields, so calls share no
 * state and may come in any order. Every test sends a value less than or equal to its constant
 * into the first branch, and a larger value or NaN into the else branch. Each returned constant
 * lies between 0.0 and 1.0, and the highest index read is 118, so an array must hold at least 119
 * entries for every path to finish.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Has no instances or fields; callers use Tree22.calcTree directly, and the result depends only on
 * the array values the chosen path reads, so equal arrays always get equal scores.
 */
public class Tree22 {
    /**
     * Evaluates one decision tree of the completion ranking model and returns the score of the leaf
     * reached by the given feature vector.
     */
    public static double calcTree(double[] features) {
        // Every path starts with this test, so a null array throws NullPointerException here
        // before any other read. features[46] values of 0.0 and exactly 0.5 go left and 1.0 goes
        // right. The right half tests features[46] again at 2.5, 3.5, 5.5 and higher cut points,
        // so the tree splits features[46] into several bands rather than a single yes-or-no
        // choice.
        if (features[46] <= 0.5) {
            // Inside features[46] <= 0.5, features[59] is split near 0.708. The left side cuts it
            // again near 0.354, 0.45 and 0.583 in different subtrees. For example 0.5 passes here
            // and, where features[71] exceeds 0.5, later lands in the (0.45, 0.708] band. Those
            // nested cuts narrow the interval and never undo this one.
            if (features[59] <= 0.7083333432674408) {
                // features[71] of 0.5 or less leads to a subtree that next looks at features[82]
                // around 2444. A larger features[71] leads to a subtree whose first test is
                // features[59] at 0.45. The two halves ask their questions in a different order
                // and share no intermediate value.
                if (features[71] <= 0.5) {
                    // A features[82] of 2444 or less enters a small subtree that never reads
                    // features[82] again. A larger value goes to the else branch, whose own
                    // features[82] cut points lie between about 9759 and 9999.5. All of those are
                    // above 2444, so they refine the range (2444, ∞) rather than contradict this
                    // test.
                    if (features[82] <= 2444.0) {
                        // With features[82] at most 2444, a features[65] of -0.5 or less is
                        // settled after one more test, on features[38] near 0.287: features[38] =
                        // 0.1 returns 1.0 and features[38] = 0.3 returns 0.0. A features[65] of 0
                        // exceeds -0.5 and takes the else branch.
                        if (features[65] <= -0.5) {
                            if (features[38] <= 0.2870043143630028) {
                                // Full trace to this return: features[46] = 0, features[59] = 0.3,
                                // features[71] = 0, features[82] = 1000, features[65] = -1 and
                                // features[38] = 0.2 each pass their test. So six comparisons
                                // decide the score and no other index is read.
                                return 1.0;
                            } else {
                                return 0.0;
                            }
                        } else {
                            // features[65] above -0.5 arrives here. A features[54] of 0.5 or less
                            // leads to a subtree driven by features[34], features[30] and a second
                            // features[59] cut. A larger features[54] leads to a subtree that
                            // returns 0.0 for features[78] of 3.5 or less and then bands
                            // features[78] and features[75].
                            if (features[54] <= 0.5) {
                                // features[34] is split near 0.0415. The left side goes on to
                                // features[30] and features[59]. The right side cuts features[34]
                                // again near 0.319, so features[34] ends up in three bands: at
                                // most 0.0415, (0.0415, 0.319] and above 0.319.
                                if (features[34] <= 0.04147505387663841) {
                                    // features[30] at or below about 0.84 leads to a second test
                                    // on features[59]. A larger features[30] skips features[59]
                                    // altogether and is decided by features[16], features[75],
                                    // features[78] and features[25].
                                    if (features[30] <= 0.839743584394455) {
                                        // features[59] is already known to be at most about 0.708,
                                        // so this test divides it into at most about 0.354 and
                                        // (0.354, 0.708]. Example: features[59] = 0.4 takes the
                                        // else branch and is then decided by features[38] and
                                        // either features[91] or features[89].
                                        if (features[59] <= 0.3541666716337204) {
                                            // A large negative features[47] (-1153.5 or less)
                                            // leaves a choice on features[63] alone. features[63]
                                            // = 2 returns 0.9047619047619048, because 2.0 is
                                            // included on the left, and features[63] = 3 returns
                                            // 0.0.
                                            if (features[47] <= -1153.5) {
                                                if (features[63] <= 2.0) {
                                                    return 0.9047619047619048;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                // Here features[47] exceeds -1153.5; 0 is one such
                                                // value. This branch is the only one under
                                                // features[59] <= 0.354 that does not go through
                                                // features[63], and features[14] alone picks between
                                                // the two scores below.
                                                if (features[14] <= 0.5) {
                                                    // Trace to this return: features[46] = 0,
                                                    // features[59] = 0.2, features[71] = 0, features[82]
                                                    // = 100, features[65] = 0, features[54] = 0,
                                                    // features[34] = 0.01, features[30] = 0.5,
                                                    // features[47] = 0 and features[14] = 0. Every test
                                                    // goes left except those on features[65] and
                                                    // features[47], which both take the else branch.
                                                    return 0.07248084855627578;
                                                } else {
                                                    return 0.39090909090909093;
                                                }
                                            }
                                        } else {
                                            // For features[59] in (0.354, 0.708], a features[38]
                                            // at or below about 0.00053 gives the lower score
                                            // unless features[91] exceeds 0.5, which gives 0.5.
                                            // Above that cut, features[89] picks the score, and a
                                            // features[89] of 0 gives the higher one, 0.877....
                                            if (features[38] <= 0.0005334213492460549) {
                                                if (features[91] <= 0.5) {
                                                    return 0.18198700092850512;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.8775510204081632;
                                                } else {
                                                    return 0.21052631578947367;
                                                }
                                            }
                                        }
                                    } else {
                                        // Reached when features[30] exceeds about 0.84. A
                                        // features[16] of 47 or less, inclusive, goes on to
                                        // features[75] and then features[78]. Above 47,
                                        // features[25] alone decides: 0 returns 1.0 and 1 returns
                                        // 0.0.
                                        if (features[16] <= 47.0) {
                                            // A features[75] above 7 returns 0.0 whatever
                                            // features[78] holds. Otherwise a features[78] of 5.5
                                            // or less returns 0.714... and more returns 1.0.
                                            // Example: features[75] = 3 with features[78] = 6
                                            // returns 1.0.
                                            if (features[75] <= 7.0) {
                                                if (features[78] <= 5.5) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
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
                                    // features[34] is above about 0.0415 here. Up to about 0.319
                                    // the result is decided by features[75] and then by
                                    // features[30] and features[43] or features[2], or by
                                    // features[51]. Above 0.319 it is decided by features[16] and
                                    // features[61].
                                    if (features[34] <= 0.31857070326805115) {
                                        // A features[75] of 2.5 or less consults features[30] near
                                        // 0.080 and then a test at 0.5 on features[43] or on
                                        // features[2]. A larger features[75] depends only on
                                        // features[51] at 1.5: 1 returns 0.0 and 2 returns 1.0.
                                        if (features[75] <= 2.5) {
                                            if (features[30] <= 0.08012820780277252) {
                                                if (features[43] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            } else {
                                                if (features[2] <= 0.5) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[51] <= 1.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // For features[34] above about 0.319, a features[16] of 50
                                        // or less returns 1.0 with no more tests. A features[16]
                                        // of 51 goes to features[61], where 0 gives 1.0 and 1
                                        // gives 0.0.
                                        if (features[16] <= 50.0) {
                                            return 1.0;
                                        } else {
                                            if (features[61] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[54] is above 0.5 here. A features[78] of 3 returns 0.0
                                // at once, and so does a value above 18.5 on the other side. Only
                                // the band (3.5, 18.5] can score above zero, through features[75]
                                // and features[47].
                                if (features[78] <= 3.5) {
                                    return 0.0;
                                } else {
                                    if (features[78] <= 18.5) {
                                        // Inside features[78] in (3.5, 18.5], a features[75] above
                                        // 8 ends at 0.0. Otherwise a features[47] at or below -526
                                        // gives 1.0. Above -526, features[75] is cut again at 0.5:
                                        // 0 gives 0.954... and values in (0.5, 8] give 0.631....
                                        // Example: features[75] = 3 with features[47] = 0 returns
                                        // 0.631578947368421.
                                        if (features[75] <= 8.0) {
                                            if (features[47] <= -526.0) {
                                                return 1.0;
                                            } else {
                                                if (features[75] <= 0.5) {
                                                    return 0.9545454545454546;
                                                } else {
                                                    return 0.631578947368421;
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
                    } else {
                        // features[82] exceeds 2444 on this side. A features[47] of -0.5 or less,
                        // for instance -1, enters a subtree that bands features[38] and
                        // features[82]. A features[47] of 0 or more takes the else branch, which
                        // bands features[38] near 0.409 and 0.670.
                        if (features[47] <= -0.5) {
                            // features[38] is split near 0.062, and the left side splits it again
                            // near 2.06e-06. That gives three bands: at most about 2.06e-06,
                            // (2.06e-06, 0.062] and above 0.062, each with its own subtree.
                            if (features[38] <= 0.0621439665555954) {
                                if (features[38] <= 2.0588755660355673e-06) {
                                    // For the smallest features[38] band, features[82] is cut at
                                    // 9994.5 and on the left again at 9917. That gives (2444,
                                    // 9917], (9917, 9994.5] and a top band, which is cut once more
                                    // at 9999.5 further down. Example: features[82] = 9950 lands
                                    // in the middle band and is then decided by features[34].
                                    if (features[82] <= 9994.5) {
                                        if (features[82] <= 9917.0) {
                                            // features[82] is at most 9917 here. A features[100]
                                            // above 0.5 gives 0.0. Otherwise features[86] of 0
                                            // gives 0.0 and 1 gives 0.977.... So only a low
                                            // features[100] together with a high features[86]
                                            // scores above zero in this band.
                                            if (features[100] <= 0.5) {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9772727272727273;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // features[82] is in (9917, 9994.5]. A features[34] at
                                            // or below about 0.0364 is settled by features[2]: 0
                                            // gives 0.3 and 1 gives 1.0. Above that cut,
                                            // features[42] of 0 gives 0.95 and 1 gives 0.0.
                                            if (features[34] <= 0.03641001647338271) {
                                                if (features[2] <= 0.5) {
                                                    return 0.3;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.95;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[82] is above 9994.5. Up to 9999.5 the score
                                        // depends on a third features[59] cut near 0.583, inside
                                        // the known bound of about 0.708, and then on features[89]
                                        // or features[53]. Beyond 9999.5 it depends on
                                        // features[78] and then on features[36] or features[75].
                                        if (features[82] <= 9999.5) {
                                            if (features[59] <= 0.5833333432674408) {
                                                if (features[89] <= 0.5) {
                                                    return 0.972972972972973;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                // features[59] is in (0.583, 0.708]. A features[53]
                                                // of 4 returns 1.0 because 4.0 is included on the
                                                // left, and 5 returns 0.0.
                                                if (features[53] <= 4.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[82] is above 9999.5. With features[78] at
                                            // most 15.5, a features[36] at or below about 0.032
                                            // returns 0.872... and a higher value returns 0.0.
                                            // With features[78] of 16 or more, a features[75] of
                                            // 2.5 or less gives 1.0 and a larger one gives 0.0.
                                            if (features[78] <= 15.5) {
                                                if (features[36] <= 0.031999063678085804) {
                                                    return 0.8723404255319149;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[75] <= 2.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] lies in (2.06e-06, 0.062] here. Up to about
                                    // 0.00254 the subtree splits on features[26] and features[32].
                                    // Above it, features[94] decides whether features[91] or a
                                    // fourth features[38] cut is consulted next.
                                    if (features[38] <= 0.0025417556753382087) {
                                        if (features[26] <= 0.3671875) {
                                            if (features[32] <= 0.27243590354919434) {
                                                // This cut near 2.79e-05 sits inside (2.06e-06,
                                                // 0.00254], so it separates (2.06e-06, 2.79e-05]
                                                // from (2.79e-05, 0.00254]. Example: features[38] =
                                                // 0.001 with features[26] <= 0.367 and features[32]
                                                // <= 0.272 returns 0.5576923076923077.
                                                if (features[38] <= 2.7947027774644084e-05) {
                                                    return 0.26153846153846155;
                                                } else {
                                                    return 0.5576923076923077;
                                                }
                                            } else {
                                                if (features[30] <= 0.3229166716337204) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // features[38] is in (0.00254, 0.062]. A features[94] of 0
                                        // leads to features[91] and then to features[34] or
                                        // features[36]. A features[94] of 1 leads to a
                                        // features[38] cut near 0.0121, whose lower side always
                                        // returns 1.0.
                                        if (features[94] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[34] <= 0.15714436769485474) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0004441757337190211) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[38] already exceeds about 0.00254, so this
                                            // splits it into (0.00254, 0.0121], which returns 1.0,
                                            // and (0.0121, 0.062], which features[78] decides at
                                            // 7.5: 7 gives 1.0 and 8 gives 0.0333....
                                            if (features[38] <= 0.012129655107855797) {
                                                return 1.0;
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.03333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[38] is above about 0.062 with a negative features[47].
                                // A features[36] above about 0.241 returns 0.0 outright. Otherwise
                                // features[78] at 19.5 chooses between a features[82] split and a
                                // single test on features[70].
                                if (features[36] <= 0.2411637082695961) {
                                    if (features[78] <= 19.5) {
                                        // A features[82] between 2444 and 9982 returns 1.0 unless
                                        // features[93] exceeds 0.5. In that case a features[38]
                                        // above about 0.260 turns the result to 0.0. Example:
                                        // features[93] = 1 with features[38] = 0.2 still returns
                                        // 1.0.
                                        if (features[82] <= 9982.0) {
                                            if (features[93] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.26038575172424316) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[82] is above 9982. features[34] is split
                                            // twice: at most about 0.164 gives 0.914..., the
                                            // narrow band (0.164, 0.202] gives 0.0, and above
                                            // 0.202 gives 1.0. Example: features[34] = 0.18
                                            // returns 0.0.
                                            if (features[34] <= 0.20164881646633148) {
                                                if (features[34] <= 0.1641344279050827) {
                                                    return 0.9142857142857143;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[78] is 20 or more here, so features[70] at 0.5
                                        // alone decides: 0 gives 1.0 and 1 gives 0.0.
                                        if (features[70] <= 0.5) {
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
                            // features[47] is above -0.5 on this side, so 0 lands here. This test
                            // and the one on its else side split features[38] into at most about
                            // 0.409, (0.409, 0.670] and above 0.670. The lowest band has the
                            // largest subtree.
                            if (features[38] <= 0.409396156668663) {
                                // A features[30] at or below about 0.303 leads to a subtree on
                                // features[68] and features[34]. Above it, a features[75] over 2.5
                                // returns 0.0, and the remaining inputs are decided by
                                // features[34] bands.
                                if (features[30] <= 0.3030303120613098) {
                                    if (features[68] <= 0.5) {
                                        // features[68] is 0.5 or less. A features[34] up to about
                                        // 0.417 is decided by features[42] and then by
                                        // features[78] or features[26]. Above 0.417 it is decided
                                        // by features[43] and then features[74] or features[16].
                                        // Example: features[42] = 0 with features[78] = 4 returns
                                        // 0.2882703777335984, because 4 exceeds 3.5.
                                        if (features[34] <= 0.41726258397102356) {
                                            if (features[42] <= 0.5) {
                                                if (features[78] <= 3.5) {
                                                    // Trace to this return: features[46] = 0,
                                                    // features[59] = 0.6, features[71] = 0, features[82]
                                                    // = 5000, features[47] = 0, features[38] = 0.2,
                                                    // features[30] = 0.1, features[68] = 0, features[34]
                                                    // = 0.3, features[42] = 0 and features[78] = 2. The
                                                    // features[82] and features[47] tests both take
                                                    // their else branch.
                                                    return 0.543859649122807;
                                                } else {
                                                    return 0.2882703777335984;
                                                }
                                            } else {
                                                if (features[26] <= 0.11250000074505806) {
                                                    return 0.46153846153846156;
                                                } else {
                                                    return 0.9411764705882353;
                                                }
                                            }
                                        } else {
                                            // features[34] is above about 0.417. With features[43]
                                            // of 0, a features[74] of 0 returns 1.0 and 1 returns
                                            // 0.142.... With features[43] of 1, a features[16] of
                                            // 49.5 or less returns 0.952... and 50 or more returns
                                            // 0.0.
                                            if (features[43] <= 0.5) {
                                                if (features[74] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[16] <= 49.5) {
                                                    return 0.9523809523809523;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[68] is above 0.5. A features[34] at or below
                                        // about 0.0349 is decided by features[78] at 9.5 and then
                                        // by features[82] or features[53]. Example: features[78] =
                                        // 5 with features[82] = 9800 returns 0.0746..., because
                                        // 9800 exceeds 9759.5.
                                        if (features[34] <= 0.03489689715206623) {
                                            if (features[78] <= 9.5) {
                                                if (features[82] <= 9759.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.07462686567164178;
                                                }
                                            } else {
                                                if (features[53] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1875;
                                                }
                                            }
                                        } else {
                                            // features[34] is above about 0.0349. A very small
                                            // features[36], at most about 0.00135, is settled by
                                            // features[26] near 0.134. A larger features[36] is
                                            // settled by features[34] near 0.293, which cuts
                                            // features[34] again inside the range already known to
                                            // exceed 0.0349.
                                            if (features[36] <= 0.001345638942439109) {
                                                if (features[26] <= 0.1339285746216774) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.29343627393245697) {
                                                    return 0.92;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[30] is above about 0.303. Only a features[75] of
                                    // 2.5 or less can score above zero here. features[34] is then
                                    // split near 0.0041 and 0.0091, and the band between them
                                    // returns 0.0.
                                    if (features[75] <= 2.5) {
                                        if (features[34] <= 0.004098174744285643) {
                                            // features[34] is at most about 0.0041. A features[86]
                                            // of 0 gives 0.0. With features[86] of 1, a
                                            // features[24] at or below about 0.586 gives 0.966...
                                            // and a higher value gives 0.555....
                                            if (features[86] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[24] <= 0.5857143104076385) {
                                                    return 0.9666666666666667;
                                                } else {
                                                    return 0.5555555555555556;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.009095097193494439) {
                                                return 0.0;
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.8076923076923077;
                                                } else {
                                                    return 0.3;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                // features[38] is above about 0.409 on the features[47] > -0.5
                                // side. Up to about 0.670, a features[42] of 1 returns 0.0, and a
                                // features[42] of 0 is decided by features[78] and features[82].
                                // Above 0.670, a features[6] of 1 returns 0.0.
                                if (features[38] <= 0.6700609028339386) {
                                    if (features[42] <= 0.5) {
                                        // features[78] is 4 or less. A features[82] of 9836.5 or
                                        // less returns 0.0. Above that, a fifth features[38] cut
                                        // near 0.481 gives 0.75 below and 1.0 above. Example:
                                        // features[82] = 9900 with features[38] = 0.5 returns 1.0.
                                        if (features[78] <= 4.5) {
                                            if (features[82] <= 9836.5) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 0.4813728630542755) {
                                                    return 0.75;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[78] is 5 or more. features[82] at 9998.5
                                            // and then features[34], cut near 0.483 on one side or
                                            // 0.328 on the other, decide. Example: features[82] =
                                            // 9999 with features[34] = 0.4 returns 0.666..., since
                                            // 0.4 exceeds 0.328.
                                            if (features[82] <= 9998.5) {
                                                if (features[34] <= 0.48300692439079285) {
                                                    return 0.8148148148148148;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[34] <= 0.32785987854003906) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    // features[38] is above about 0.670. A features[6] above 0.5
                                    // returns 0.0. Otherwise a small features[36], at most about
                                    // 0.0143, returns 1.0 unless features[24] exceeds about 0.101
                                    // and features[94] exceeds 0.5. A larger features[36] returns
                                    // 0.0 for features[78] of 5.5 or less and 1.0 beyond.
                                    if (features[6] <= 0.5) {
                                        if (features[36] <= 0.01430534478276968) {
                                            if (features[24] <= 0.10101010277867317) {
                                                return 1.0;
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 5.5) {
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
                } else {
                    // features[71] is above 0.5 here. A features[59] of 0.45 or less opens the
                    // subtree keyed first on features[24]. A features[59] in (0.45, 0.708] goes to
                    // the else branch, which is keyed on features[20].
                    if (features[59] <= 0.45000000298023224) {
                        // A features[24] at or below about 0.283 continues to a features[47] split
                        // at -1135.5. A larger features[24] goes to a subtree keyed on
                        // features[44].
                        if (features[24] <= 0.28285714983940125) {
                            // With features[47] of -1135.5 or less, a features[36] at most about
                            // 0.000787 leads to the features[44] and features[115] subtree. A
                            // larger features[36] leads to a shorter subtree on features[67] and
                            // features[20].
                            if (features[47] <= -1135.5) {
                                if (features[36] <= 0.0007874137663748115) {
                                    if (features[44] <= 0.5) {
                                        // features[44] is 0.5 or less here. A features[115] of 0
                                        // leads to features[39] and then to features[49] or
                                        // features[4]. Example: features[39] = 0 with features[49]
                                        // = 5 returns 1.0, while features[49] = 4 returns 0.0,
                                        // because the cut lies near 4.67.
                                        if (features[115] <= 0.5) {
                                            if (features[39] <= 0.5) {
                                                if (features[49] <= 4.666666746139526) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[4] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7721518987341772;
                                                }
                                            }
                                        } else {
                                            // features[115] is above 0.5. features[34] is cut near
                                            // 0.0733 and, on the right, again near 0.298. On the
                                            // left, features[30] near 0.641 decides. Example:
                                            // features[34] = 0.1 returns 0.775..., since it falls
                                            // in (0.0733, 0.298].
                                            if (features[34] <= 0.07334987446665764) {
                                                if (features[30] <= 0.6410256624221802) {
                                                    return 0.1856060606060606;
                                                } else {
                                                    return 0.8947368421052632;
                                                }
                                            } else {
                                                if (features[34] <= 0.29752326011657715) {
                                                    return 0.7755102040816326;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[44] is above 0.5. A features[36] at most about
                                        // 8.2e-05 is settled by features[30] and then by
                                        // features[59] or features[24]. A larger features[36] is
                                        // settled by features[78] at 20.5 and then by features[32]
                                        // or features[34].
                                        if (features[36] <= 8.210220039472915e-05) {
                                            if (features[30] <= 0.03125) {
                                                // A features[30] at most 0.03125 with features[59]
                                                // at most about 0.292 gives 1.0. A features[59] in
                                                // (0.292, 0.45] gives 0.333.... The upper bound 0.45
                                                // comes from the features[59] test that led into
                                                // this subtree.
                                                if (features[59] <= 0.2916666716337204) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[24] <= 0.16590388864278793) {
                                                    return 0.98;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            // A features[78] of 20 or less is decided by
                                            // features[32] near 0.0394. A features[78] of 21 or
                                            // more is decided by features[34] near 0.000118, where
                                            // a tiny features[34] returns 0.0. Example:
                                            // features[78] = 25 with features[34] = 0.01 returns
                                            // 0.878....
                                            if (features[78] <= 20.5) {
                                                if (features[32] <= 0.039393940940499306) {
                                                    return 0.6585365853658537;
                                                } else {
                                                    return 0.2647058823529412;
                                                }
                                            } else {
                                                if (features[34] <= 0.00011755400555557571) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8780487804878049;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[36] is above about 0.000787. A features[67] of 2 or
                                    // more returns 0.0 directly. Otherwise the sign of
                                    // features[20] picks the next test.
                                    if (features[67] <= 1.5) {
                                        // A negative features[20], at most -0.5, is cut again at
                                        // -59: -100 returns 1.0 and -10 returns 0.0. A
                                        // features[20] of 0 or more goes on to features[91].
                                        if (features[20] <= -0.5) {
                                            if (features[20] <= -59.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // features[20] is above -0.5. A features[91] of 0
                                            // leads to features[41]: 0 gives 0.333... and 1 gives
                                            // 0.902.... A features[91] of 1 leads to features[36]
                                            // near 0.00264. Given the floor of about 0.000787
                                            // already in force, the band (0.000787, 0.00264]
                                            // returns 1.0.
                                            if (features[91] <= 0.5) {
                                                if (features[41] <= 0.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9024390243902439;
                                                }
                                            } else {
                                                if (features[36] <= 0.002636399120092392) {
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
                                // features[47] is above -1135.5 with features[24] at most about
                                // 0.283. A features[38] at or below about 0.100 leads to the
                                // larger subtree on features[34] and features[14]. Above it, a
                                // features[53] of 1 or more returns 1.0.
                                if (features[38] <= 0.100044135004282) {
                                    if (features[34] <= 0.4030446410179138) {
                                        // features[34] is at most about 0.403. A features[14] of 0
                                        // is decided by features[36] and then by features[118] or
                                        // features[82]. A features[14] of 1 is decided by
                                        // features[88] and features[98]. Example: features[14] =
                                        // 0, features[36] = 0.01 and features[82] = 5000 returns
                                        // 0.3456221198156682, since 5000 exceeds 4731.5.
                                        if (features[14] <= 0.5) {
                                            if (features[36] <= 0.0008310085686389357) {
                                                // Index 118 is the highest this method reads. An
                                                // array of 118 or fewer entries that reaches this
                                                // test throws ArrayIndexOutOfBoundsException instead
                                                // of returning a score.
                                                if (features[118] <= 0.5) {
                                                    return 0.2513464991023339;
                                                } else {
                                                    return 0.9;
                                                }
                                            } else {
                                                if (features[82] <= 4731.5) {
                                                    return 0.5609756097560976;
                                                } else {
                                                    return 0.3456221198156682;
                                                }
                                            }
                                        } else {
                                            if (features[88] <= 0.5) {
                                                if (features[98] <= 0.5) {
                                                    return 0.3804347826086957;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[34] is above about 0.403. With features[93] of
                                        // 0, features[42] picks between features[91] and another
                                        // features[34] cut near 0.421. With features[93] of 1, a
                                        // features[34] above about 0.449 returns 0.0, and below it
                                        // features[78] at 4 decides.
                                        if (features[93] <= 0.5) {
                                            if (features[42] <= 0.5) {
                                                if (features[91] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            } else {
                                                // A features[34] in (0.403, 0.421] returns 0.0 and
                                                // one above 0.421 returns 0.888.... The lower bound
                                                // comes from the features[34] test two levels up.
                                                if (features[34] <= 0.4206859767436981) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.44939976930618286) {
                                                if (features[78] <= 4.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is above about 0.100. A features[53] of 1 or
                                    // more returns 1.0. With features[53] of 0, a features[24]
                                    // above about 0.134 returns 0.0, and below it features[34] and
                                    // features[20] decide.
                                    if (features[53] <= 0.5) {
                                        if (features[24] <= 0.1339285746216774) {
                                            // features[34] is cut near 0.404 and, on the left,
                                            // near 0.331. Example: features[34] = 0.35 returns
                                            // 0.142.... A features[34] of 0.5 with features[20] =
                                            // 6 returns 0.916..., because 6 exceeds 5.5.
                                            if (features[34] <= 0.40407703816890717) {
                                                if (features[34] <= 0.33142712712287903) {
                                                    return 0.6122448979591837;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[20] <= 5.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9166666666666666;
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
                            // features[24] is above about 0.283 with features[59] at most 0.45. A
                            // features[44] of 0 leads to a subtree on features[26]. A features[44]
                            // of 1 leads to one on features[36] near 0.000106.
                            if (features[44] <= 0.5) {
                                // A features[26] at most about 0.445 leads to features[18] at 53.
                                // Above it, features[102], features[20] and features[16] decide,
                                // with several exits at 0.0.
                                if (features[26] <= 0.4452380985021591) {
                                    if (features[18] <= 53.0) {
                                        // Three nested features[24] cuts, all within the bound of
                                        // about 0.283 set above, give five bands: (0.283, 0.369],
                                        // (0.369, 0.414], (0.414, 0.629], (0.629, 0.825] and above
                                        // 0.825. Example: features[24] = 0.7 falls in the fourth
                                        // band and returns 0.2.
                                        if (features[24] <= 0.41421568393707275) {
                                            // For features[24] in (0.283, 0.369], features[6]
                                            // picks the score: 0 gives 0.357... and 1 gives 1.0.
                                            // For (0.369, 0.414], features[32] near 0.069 picks it
                                            // instead.
                                            if (features[24] <= 0.3690476268529892) {
                                                if (features[6] <= 0.5) {
                                                    return 0.35714285714285715;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.0694444477558136) {
                                                    return 1.0;
                                                } else {
                                                    return 0.06666666666666667;
                                                }
                                            }
                                        } else {
                                            // A features[24] in (0.414, 0.629] is decided by
                                            // features[1]: 0 gives 0.0 and 1 gives 1.0. Above
                                            // 0.629, a further features[24] cut near 0.825 picks
                                            // between 0.2 and 0.956....
                                            if (features[24] <= 0.6287878751754761) {
                                                if (features[1] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[24] <= 0.8254075944423676) {
                                                    return 0.2;
                                                } else {
                                                    return 0.9565217391304348;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[18] is above 53 here. features[34] near 0.293
                                        // picks the next question: features[111] and then
                                        // features[91] or features[24] below the cut, or
                                        // features[91] and then features[92] or features[18] above
                                        // it. Example: features[34] = 0.4, features[91] = 1 and
                                        // features[18] = 100 returns 0.111..., because 100 does
                                        // not exceed 102.
                                        if (features[34] <= 0.2931010127067566) {
                                            if (features[111] <= 0.5) {
                                                if (features[91] <= 0.5) {
                                                    return 0.3026315789473684;
                                                } else {
                                                    return 0.7878787878787878;
                                                }
                                            } else {
                                                if (features[24] <= 0.5773809552192688) {
                                                    return 0.8636363636363636;
                                                } else {
                                                    return 0.4;
                                                }
                                            }
                                        } else {
                                            if (features[91] <= 0.5) {
                                                if (features[92] <= 0.5) {
                                                    return 0.9166666666666666;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                if (features[18] <= 102.0) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[26] is above about 0.445. A features[102] of 1
                                    // returns 0.0. Otherwise a features[20] of 3 or less returns
                                    // 0.0, and above 3, features[16] at 98.5 and features[40]
                                    // decide.
                                    if (features[102] <= 0.5) {
                                        if (features[20] <= 3.0) {
                                            return 0.0;
                                        } else {
                                            // A features[16] of 98 or less returns 0.971... with
                                            // features[40] of 0 and 0.4 with features[40] of 1. A
                                            // features[16] of 99 or more returns 0.0.
                                            if (features[16] <= 98.5) {
                                                if (features[40] <= 0.5) {
                                                    return 0.9714285714285714;
                                                } else {
                                                    return 0.4;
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
                                // features[44] is above 0.5 with features[24] above about 0.283. A
                                // very small features[36], at most about 0.000106, enters the left
                                // subtree, where a features[20] of -34 or less returns 0.0.
                                if (features[36] <= 0.00010602076872601174) {
                                    if (features[20] <= -34.0) {
                                        return 0.0;
                                    } else {
                                        // With features[30] at or below about 0.0463, a
                                        // features[24] above 0.875 returns 0.0, and otherwise
                                        // features[89] decides, 0 giving 0.85. Above that
                                        // features[30] cut, a features[93] of 1 returns 0.0 and a
                                        // features[93] of 0 leads to a features[38] test.
                                        if (features[30] <= 0.046315789222717285) {
                                            if (features[24] <= 0.875) {
                                                if (features[89] <= 0.5) {
                                                    return 0.85;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[93] <= 0.5) {
                                                if (features[38] <= 0.0018191407871199772) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[36] is above about 0.000106. A features[89] of 1
                                    // reduces the choice to features[43]: 0 gives 1.0 and 1 gives
                                    // 0.0. A features[89] of 0 goes through features[55] and then
                                    // features[92] or features[16].
                                    if (features[89] <= 0.5) {
                                        if (features[55] <= 0.2916666716337204) {
                                            if (features[92] <= 0.5) {
                                                if (features[32] <= 0.275171622633934) {
                                                    return 0.4722222222222222;
                                                } else {
                                                    return 0.8076923076923077;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // features[55] is above about 0.292. With features[16]
                                            // of 97 or less, the result is 0.0 only for
                                            // features[36] at most about 0.000165. Given the floor
                                            // of about 0.000106 already in force, that is the
                                            // narrow band (0.000106, 0.000165]; any larger
                                            // features[36] returns 0.964....
                                            if (features[16] <= 97.5) {
                                                if (features[36] <= 0.0001647827884880826) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9642857142857143;
                                                }
                                            } else {
                                                if (features[30] <= 0.6410256624221802) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[43] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // features[59] is in (0.45, 0.708] with features[71] above 0.5. A negative
                        // features[20], at most -0.5, enters the subtree on features[88]. A
                        // features[20] of 0 or more is split again at 74.5.
                        if (features[20] <= -0.5) {
                            // With features[88] of 0, a features[111] of 0 leads to features[45].
                            // A features[111] of 1 returns 1.0 for features[78] of 14.5 or less
                            // and 0.0 above.
                            if (features[88] <= 0.5) {
                                if (features[111] <= 0.5) {
                                    if (features[45] <= 0.5) {
                                        // features[45] is 0 here. A features[78] of 11 or more
                                        // returns 1.0. For 10 or less, a features[30] at most 0.05
                                        // returns 1.0. Otherwise features[20] picks at -74, inside
                                        // the known bound of -0.5: -80 returns 1.0 and -10 returns
                                        // 0.0.
                                        if (features[78] <= 10.5) {
                                            if (features[30] <= 0.05000000074505806) {
                                                return 1.0;
                                            } else {
                                                if (features[20] <= -74.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // features[45] is 1 here. A features[18] of 2 or less
                                        // returns 1.0. Beyond that, only a features[82] of 9992.5
                                        // or less combined with a features[38] at most about 0.166
                                        // drops to 0.04; every other input here returns 1.0.
                                        if (features[18] <= 2.5) {
                                            return 1.0;
                                        } else {
                                            if (features[82] <= 9992.5) {
                                                if (features[38] <= 0.1660664677619934) {
                                                    return 0.04;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 14.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                // features[88] is 1 with a negative features[20]. The only exits
                                // at 0.0 need features[63] at most 5.5 and features[55] at most
                                // about 0.583, plus either features[43] of 1 or features[43] of 0
                                // with features[36] above about 0.000172. Every other route
                                // returns 1.0.
                                if (features[63] <= 5.5) {
                                    if (features[55] <= 0.5833333432674408) {
                                        if (features[43] <= 0.5) {
                                            if (features[36] <= 0.00017178468988277018) {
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
                                    return 1.0;
                                }
                            }
                        } else {
                            // features[20] is in (-0.5, 74.5]. A features[92] of 0 leads to
                            // features[103]. A features[92] of 1 leads to features[26] near 0.208,
                            // above which the result is 0.0.
                            if (features[20] <= 74.5) {
                                if (features[92] <= 0.5) {
                                    // A features[103] of 1 returns 0.0. Otherwise a features[63]
                                    // of 1 or less is decided by features[89] and then by
                                    // features[16] or features[82]. A features[63] of 2 or more is
                                    // decided by features[67] and then by features[116] or
                                    // features[34].
                                    if (features[103] <= 0.5) {
                                        // Example: features[63] = 1, features[89] = 0 and
                                        // features[16] = 50 returns 0.7573839662447257. Changing
                                        // features[16] to 98 returns 0.5375 instead, because 98
                                        // exceeds 97.5.
                                        if (features[63] <= 1.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[16] <= 97.5) {
                                                    return 0.7573839662447257;
                                                } else {
                                                    return 0.5375;
                                                }
                                            } else {
                                                if (features[82] <= 9994.0) {
                                                    return 0.16;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            // features[63] is 2 or more. A features[67] of 2.5 or
                                            // less returns 0.837... with features[116] of 0 and
                                            // 0.0 with features[116] of 1. A features[67] of 3 or
                                            // more returns 0.0 only when features[34] is at most
                                            // about 0.00106, and 1.0 otherwise.
                                            if (features[67] <= 2.5) {
                                                if (features[116] <= 0.5) {
                                                    return 0.8370497427101201;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.0010550887091085315) {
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
                                    // features[92] is 1. A features[26] above about 0.208 returns
                                    // 0.0. Below it, features[82] at 9891 chooses the side. The
                                    // lower side returns 1.0 except for a tiny features[34] with
                                    // features[78] above 9, which returns 0.05. The upper side is
                                    // decided by features[49] and then by features[74] or
                                    // features[34].
                                    if (features[26] <= 0.2083333358168602) {
                                        if (features[82] <= 9891.0) {
                                            if (features[34] <= 0.0027777778450399637) {
                                                if (features[78] <= 9.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            // features[82] is above 9891. A features[49] of 3 or
                                            // less returns 0.0 with features[74] of 0 and 0.928...
                                            // with features[74] of 1. A features[49] of 4 or more
                                            // returns 0.8 only for features[34] at most about
                                            // 0.000315, and 0.0 otherwise.
                                            if (features[49] <= 3.5) {
                                                if (features[74] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            } else {
                                                if (features[34] <= 0.00031495846633333713) {
                                                    return 0.8;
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
                                // features[20] is above 74.5. A features[38] at or below about
                                // 0.044 leads to features[30] near 0.861. Above it, features[63]
                                // at 7.5 decides.
                                if (features[38] <= 0.043991146609187126) {
                                    // A features[30] at most about 0.861 is decided by
                                    // features[91] and then by features[111] or features[34].
                                    // Example: features[91] = 0, features[111] = 0 and
                                    // features[82] = 9999 returns 0.6475409836065574, since 9999
                                    // exceeds 9996.5.
                                    if (features[30] <= 0.8605769276618958) {
                                        if (features[91] <= 0.5) {
                                            if (features[111] <= 0.5) {
                                                if (features[82] <= 9996.5) {
                                                    return 0.4697885196374622;
                                                } else {
                                                    return 0.6475409836065574;
                                                }
                                            } else {
                                                if (features[8] <= 0.5) {
                                                    return 0.5487804878048781;
                                                } else {
                                                    return 0.875;
                                                }
                                            }
                                        } else {
                                            // features[91] is 1. features[34] is cut near 0.00129
                                            // and again near 0.293. Below the first cut,
                                            // features[10] decides: 0 gives 0.913... and 1 gives
                                            // 0.2. Between the cuts the result is 0.44, and above
                                            // the second it is 1.0.
                                            if (features[34] <= 0.0012866774341091514) {
                                                if (features[10] <= 0.5) {
                                                    return 0.9130434782608695;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                if (features[34] <= 0.293209470808506) {
                                                    return 0.44;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[30] is above about 0.861. A features[20] in
                                        // (74.5, 135] is settled by features[78] at 10.5: 10 gives
                                        // 1.0 and 11 gives 0.0. Above 135, features[26] and then
                                        // features[88] or features[6] decide.
                                        if (features[20] <= 135.0) {
                                            if (features[78] <= 10.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[26] <= 0.6059659123420715) {
                                                if (features[88] <= 0.5) {
                                                    return 0.981651376146789;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is above about 0.044 with features[20] above
                                    // 74.5. A features[63] of 7 or less goes to features[32] near
                                    // 0.906, whose upper side returns 0.0. A features[63] of 8 or
                                    // more is cut again at 9.5, so 8 and 9 return 0.0 and 10 or
                                    // more returns 1.0.
                                    if (features[63] <= 7.5) {
                                        if (features[32] <= 0.90625) {
                                            // features[20] already exceeds 74.5, so this splits it
                                            // into (74.5, 82.5], which returns 0.0, and above
                                            // 82.5, where features[26] near 0.0323 picks between
                                            // 0.806... and 0.958.... Example: features[20] = 80
                                            // returns 0.0.
                                            if (features[20] <= 82.5) {
                                                return 0.0;
                                            } else {
                                                if (features[26] <= 0.03229166753590107) {
                                                    return 0.8062015503875969;
                                                } else {
                                                    return 0.9583333333333334;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[63] <= 9.5) {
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
                // features[59] is above about 0.708 inside the features[46] <= 0.5 half. A
                // features[34] at or below about 0.00064 enters a subtree split on features[63]. A
                // larger features[34] goes to one split first on features[18] at 5.5. features[71]
                // has not been tested on this side, so its later tests start from no bound.
                if (features[34] <= 0.0006400016427505761) {
                    // A features[63] of 1 or less goes to a features[38] cut near 0.0034. A
                    // features[63] of 2 or more goes to a subtree on features[18], features[53]
                    // and features[96].
                    if (features[63] <= 1.5) {
                        // A features[38] at or below about 0.0034 is decided mostly by
                        // features[5], features[16] and features[18]. Above it, features[38] is
                        // cut again near 0.0137, 0.0143 and 0.934 into several bands, some of them
                        // narrow.
                        if (features[38] <= 0.0033956245752051473) {
                            // A features[5] of 0 leads to features[16] at 0.5. A features[5] of 1
                            // leads to a subtree keyed on features[18] at 6.5.
                            if (features[5] <= 0.5) {
                                // A features[16] of 0 with features[24] at most about 0.536 is
                                // decided by features[78] and then by features[26] or
                                // features[82]. With a larger features[24], it is decided by
                                // features[20] near 0.5 and further features[24] cuts.
                                if (features[16] <= 0.5) {
                                    if (features[24] <= 0.5357142984867096) {
                                        // features[78] is 3 or less. A features[26] at most about
                                        // 0.0528 is then decided by features[18] at 3.5. Above
                                        // that, features[71] at 1.0 decides: exactly 1.0 gives
                                        // 0.0769... and 2 gives 1.0. Example: features[26] = 0.01
                                        // with features[18] = 5 returns 0.879....
                                        if (features[78] <= 3.5) {
                                            if (features[26] <= 0.052777779288589954) {
                                                if (features[18] <= 3.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8793969849246231;
                                                }
                                            } else {
                                                if (features[71] <= 1.0) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[78] is 4 or more. features[82] at 9938.5
                                            // leads to features[42] on the low side or
                                            // features[111] on the high side. Example:
                                            // features[82] = 9950 with features[111] = 1 returns
                                            // 0.35.
                                            if (features[82] <= 9938.5) {
                                                if (features[42] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8548387096774194;
                                                }
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 0.85;
                                                } else {
                                                    return 0.35;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[24] is above about 0.536. A features[20] of 0
                                        // is decided by features[111] and then by features[88] or
                                        // features[26]. A larger features[20] returns 1.0 except
                                        // for features[24] in (0.708, 0.845], which returns 0.5.
                                        if (features[20] <= 0.5) {
                                            if (features[111] <= 0.5) {
                                                if (features[88] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[26] <= 0.3916666656732559) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[24] <= 0.8452380895614624) {
                                                if (features[24] <= 0.7083333432674408) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[16] is above 0.5 here. A features[47] of -1076.5 or
                                    // less is decided by features[44] and then by features[32] or
                                    // features[75]. A larger features[47] returns 1.0, except that
                                    // features[16] at most 98.5, features[82] at most 4924 and
                                    // features[38] at most about 0.000131 together give 0.1515....
                                    if (features[47] <= -1076.5) {
                                        // With features[44] of 0, a features[32] above about 0.458
                                        // returns 1.0, and below it features[42] picks between
                                        // 0.0884... and 0.4545.... With features[44] of 1, a
                                        // features[75] of 2 or more returns 0.0, and otherwise
                                        // features[20] at 4.5 picks 0.75 or 1.0.
                                        if (features[44] <= 0.5) {
                                            if (features[32] <= 0.4583333283662796) {
                                                if (features[42] <= 0.5) {
                                                    // Trace to this return: features[46] = 0,
                                                    // features[59] = 0.9, features[34] = 0.0001,
                                                    // features[63] = 1, features[38] = 0.001,
                                                    // features[5] = 0, features[16] = 5, features[47] =
                                                    // -1100, features[44] = 0, features[32] = 0.2 and
                                                    // features[42] = 0.
                                                    return 0.08849557522123894;
                                                } else {
                                                    return 0.45454545454545453;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[75] <= 1.5) {
                                                if (features[20] <= 4.5) {
                                                    return 0.75;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[16] <= 98.5) {
                                            if (features[82] <= 4924.0) {
                                                if (features[38] <= 0.00013057354954071343) {
                                                    return 0.15151515151515152;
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
                                // features[5] is 1 with features[38] at most about 0.0034. A
                                // features[18] of 6 or less is decided by features[12],
                                // features[42] and then features[65] or features[47]. A larger
                                // features[18] is decided by features[78] at 4.5 and several
                                // features[82] cuts.
                                if (features[18] <= 6.5) {
                                    // A features[12] of 1 returns 1.0 outright. With features[12]
                                    // of 0 and features[42] of 0, a features[65] of -0.5 or less
                                    // is decided by features[32]. Otherwise features[78] at 8.5
                                    // picks 0.2337... or 0.5925.... Example: features[65] = 0 with
                                    // features[78] = 9 returns 0.5925925925925926.
                                    if (features[12] <= 0.5) {
                                        if (features[42] <= 0.5) {
                                            if (features[65] <= -0.5) {
                                                if (features[32] <= 0.06944444589316845) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9523809523809523;
                                                }
                                            } else {
                                                if (features[78] <= 8.5) {
                                                    return 0.23373493975903614;
                                                } else {
                                                    return 0.5925925925925926;
                                                }
                                            }
                                        } else {
                                            // features[42] is 1 here. A features[47] at or below
                                            // -526 gives 0.642... for features[78] of 5 or less
                                            // and 1.0 above. A features[47] above -526 gives 0.0
                                            // for features[78] of 6 or less and 0.5 above.
                                            if (features[47] <= -526.0) {
                                                if (features[78] <= 5.5) {
                                                    return 0.6428571428571429;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 6.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    // features[18] is above 6.5. A features[78] of 4 or less is
                                    // decided by features[32] near 0.146 and then by features[82]
                                    // or features[36]. A features[78] of 5 or more is decided by
                                    // features[82] at 9783 and then by one of features[78],
                                    // features[38], features[30], features[36] or features[32].
                                    if (features[78] <= 4.5) {
                                        if (features[32] <= 0.1458333358168602) {
                                            // features[32] is at most about 0.146, and
                                            // features[82] is banded at 9790 and 9961. Up to 9790
                                            // the score is 0.990... when features[75] is 2 or less
                                            // and 0.0 otherwise. The band (9790, 9961] returns
                                            // 0.0, and above 9961 returns 0.727.... Example:
                                            // features[82] = 9800 returns 0.0.
                                            if (features[82] <= 9790.0) {
                                                if (features[75] <= 2.5) {
                                                    return 0.9900990099009901;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9961.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7272727272727273;
                                                }
                                            }
                                        } else {
                                            // features[32] is above about 0.146. A features[36]
                                            // above about 0.00019 returns 1.0. A smaller
                                            // features[36] defers to features[25]: 0 gives 0.0 and
                                            // 1 gives 0.558....
                                            if (features[36] <= 0.00019050179980695248) {
                                                if (features[25] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5581395348837209;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // With features[82] of 9783 or less, a features[78] of 5
                                        // (within the known floor of 4.5) is decided by
                                        // features[38], and 6 or more by features[30] near 0.155.
                                        // Above 9783, features[36] near 0.00043 picks between a
                                        // features[32] test and a features[30] test.
                                        if (features[82] <= 9783.0) {
                                            if (features[78] <= 5.5) {
                                                if (features[38] <= 0.0001354789055767469) {
                                                    return 0.05063291139240506;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[30] <= 0.1547619104385376) {
                                                    return 0.4307692307692308;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0004293966630939394) {
                                                if (features[32] <= 0.0669642873108387) {
                                                    return 0.8877551020408163;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            } else {
                                                if (features[30] <= 0.1269841305911541) {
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
                            // features[38] is above about 0.0034 with features[63] at most 1.5.
                            // Nested cuts near 0.01365 and 0.01431 isolate the thin band (0.01365,
                            // 0.01431], which features[82] alone decides. Below that band the
                            // subtree uses features[36], and above it features[32].
                            if (features[38] <= 0.014312310609966516) {
                                if (features[38] <= 0.013650141656398773) {
                                    // features[38] is in (0.0034, 0.01365]. A small features[36],
                                    // at most about 0.000417, leads to features[18] bands at 4.5
                                    // and 5.5. A larger features[36] leads to features[34] cuts.
                                    if (features[36] <= 0.00041673178202472627) {
                                        // A features[18] of 4 or less returns 1.0 for features[33]
                                        // of 0 and 0.666... for 1. A features[18] in (4.5, 5.5]
                                        // returns 0.666... for features[78] of 2 or less and 0.0
                                        // above. A larger features[18] is decided by features[32]
                                        // and then by features[38] or features[82].
                                        if (features[18] <= 5.5) {
                                            if (features[18] <= 4.5) {
                                                if (features[33] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[78] <= 2.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.038352273404598236) {
                                                if (features[38] <= 0.003557277610525489) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9583333333333334;
                                                }
                                            } else {
                                                if (features[82] <= 9962.5) {
                                                    return 0.7083333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[34] is known to be at most about 0.00064, and
                                        // these two cuts split it into three bands. Up to about
                                        // 0.000538 the result is decided by features[38] and
                                        // features[31]; (0.000538, 0.000584] returns 1.0;
                                        // (0.000584, 0.00064] returns 0.0. Example: features[34] =
                                        // 0.00056 returns 1.0.
                                        if (features[34] <= 0.0005377743218559772) {
                                            if (features[38] <= 0.011464962270110846) {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.0005839726945850998) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is in (0.01365, 0.01431]. A features[82] of
                                    // 4984 or less returns 0.0, and any larger value returns 1.0.
                                    if (features[82] <= 4984.0) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                // features[38] is above about 0.0143. A value above about 0.934
                                // returns 0.0 outright. Below that, a features[32] above about
                                // 0.652 is decided by features[30] near 0.833, and a smaller
                                // features[32] by further features[38] bands.
                                if (features[38] <= 0.9342931509017944) {
                                    if (features[32] <= 0.6515151560306549) {
                                        // A features[38] at most about 0.668 is decided by
                                        // features[89] and then by features[36] or another
                                        // features[38] cut near 0.584. Above 0.668, the narrow
                                        // band (0.7219, 0.7290] returns 0.0 and the rest of
                                        // (0.668, 0.934] returns 1.0.
                                        if (features[38] <= 0.6680595278739929) {
                                            if (features[89] <= 0.5) {
                                                if (features[36] <= 0.0065817683935165405) {
                                                    return 0.8834080717488789;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[38] <= 0.5835800170898438) {
                                                    return 0.75;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.7290481925010681) {
                                                if (features[38] <= 0.7218769192695618) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[30] <= 0.8333333432674408) {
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
                        // features[63] is above 1.5 with features[34] at most about 0.00064. A
                        // features[18] of 5 or less is decided first by features[53] at 4.5. A
                        // features[18] of 6 or more is decided first by features[96].
                        if (features[18] <= 5.5) {
                            // features[53] is 4 or less. A features[32] at most about 0.0646 leads
                            // to features[47] at -513.5. A larger features[32] leads to
                            // features[43] and then to features[39] or features[22].
                            if (features[53] <= 4.5) {
                                if (features[32] <= 0.06458333507180214) {
                                    // With features[47] of -513.5 or less and features[89] of 0,
                                    // features[82] is banded at 4924 and then features[38] or
                                    // features[32] decides. With features[89] of 1, a features[6]
                                    // of 1 returns 1.0 and otherwise features[70] decides.
                                    // Example: features[89] = 0, features[82] = 9000 and
                                    // features[32] = 0.06 returns 0.0, because 0.06 exceeds about
                                    // 0.0589.
                                    if (features[47] <= -513.5) {
                                        if (features[89] <= 0.5) {
                                            if (features[82] <= 4924.0) {
                                                if (features[38] <= 7.560102676507086e-05) {
                                                    return 0.7007299270072993;
                                                } else {
                                                    return 0.8312236286919831;
                                                }
                                            } else {
                                                if (features[32] <= 0.05887445993721485) {
                                                    return 0.9178082191780822;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[6] <= 0.5) {
                                                if (features[70] <= 0.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.37333333333333335;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[47] is above -513.5. A features[38] above about
                                        // 0.0348 returns 1.0. Below it, a features[53] of 2 or
                                        // less depends on features[35], and a features[53] in
                                        // (2.5, 4.5] depends on features[78] at 10.5.
                                        if (features[38] <= 0.034758491412503645) {
                                            if (features[53] <= 2.5) {
                                                if (features[35] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[78] <= 10.5) {
                                                    return 0.20967741935483872;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // features[32] is above about 0.0646. With features[43] of 0,
                                    // a features[39] of 0 returns 1.0, and a features[39] of 1 is
                                    // decided by features[63] and then features[24] or
                                    // features[78]. Example: features[63] = 4 with features[78] =
                                    // 6 returns 0.1818..., because 4 exceeds 3.5 and 6 does not
                                    // exceed 6.5.
                                    if (features[43] <= 0.5) {
                                        if (features[39] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[63] <= 3.5) {
                                                if (features[24] <= 0.2916666716337204) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[78] <= 6.5) {
                                                    return 0.18181818181818182;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[43] is 1 here. A features[22] at most 0.75
                                        // leads to features[26] near 0.151 and then to
                                        // features[47] or features[34]. Above 0.75, a features[82]
                                        // above 9998.5 returns 0.0, and otherwise features[47] at
                                        // -526 picks 0.945... or 0.0.
                                        if (features[22] <= 0.75) {
                                            if (features[26] <= 0.1507575809955597) {
                                                if (features[47] <= -1152.5) {
                                                    return 0.7051282051282052;
                                                } else {
                                                    return 0.43470790378006874;
                                                }
                                            } else {
                                                if (features[34] <= 0.00021006893075536937) {
                                                    return 0.12790697674418605;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9998.5) {
                                                if (features[47] <= -526.0) {
                                                    return 0.9454545454545454;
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
                                // features[53] is above 4.5 and features[18] is 5 or less. A
                                // features[18] of 2 or less is decided by features[38] near
                                // 0.0026. A features[18] in (2.5, 5.5] is decided by features[47]
                                // at -526.
                                if (features[18] <= 2.5) {
                                    if (features[38] <= 0.002597043989226222) {
                                        // features[38] is at most about 0.0026 with features[42]
                                        // of 0. A features[75] of 3 or less returns 1.0 only for
                                        // features[47] of -1052.5 or less, and 0.0 otherwise. A
                                        // features[75] of 4 or more is decided by features[32]
                                        // near 0.255.
                                        if (features[42] <= 0.5) {
                                            if (features[75] <= 3.5) {
                                                if (features[47] <= -1052.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.25462962687015533) {
                                                    return 0.7072463768115942;
                                                } else {
                                                    return 0.4796747967479675;
                                                }
                                            }
                                        } else {
                                            // features[42] is 1 here. A features[32] at most about
                                            // 0.452 returns 1.0 unless features[30] exceeds about
                                            // 0.921, which gives 0.75. Above 0.452, a features[49]
                                            // of 7 or less returns 0.0 and a larger one returns
                                            // 1.0.
                                            if (features[32] <= 0.4522727280855179) {
                                                if (features[30] <= 0.9210526347160339) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[49] <= 7.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[38] is above about 0.0026. A features[78] of 6
                                        // or more returns 1.0. For 5 or less, a features[25] of 0
                                        // returns 0.0. With features[25] of 1, a features[18] of
                                        // -2 or less returns 0.8 and otherwise 1.0; features[18]
                                        // is already known to be at most 2.5.
                                        if (features[78] <= 5.5) {
                                            if (features[25] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[18] <= -2.0) {
                                                    return 0.8;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // features[18] is in (2.5, 5.5]. With features[47] at or below
                                    // -526, a features[20] of 10 or less returns 0.0. Larger
                                    // values return 0.0 only when features[116] exceeds 0.5, and
                                    // otherwise features[57] at 1.5 picks 0.991... or 0.895....
                                    // With features[47] above -526, a features[51] of 5 or less
                                    // returns 0.0.
                                    if (features[47] <= -526.0) {
                                        if (features[20] <= 10.0) {
                                            return 0.0;
                                        } else {
                                            if (features[116] <= 0.5) {
                                                if (features[57] <= 1.5) {
                                                    return 0.9918367346938776;
                                                } else {
                                                    return 0.8955223880597015;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[51] <= 5.5) {
                                            return 0.0;
                                        } else {
                                            // features[51] is above 5.5. A features[24] above
                                            // about 0.708 returns 0.0. Below it, a features[61] of
                                            // 1 or less returns 0.5 and 2 or more returns
                                            // 0.909....
                                            if (features[24] <= 0.7083333432674408) {
                                                if (features[61] <= 1.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // features[18] is above 5.5 with features[63] above 1.5. A
                            // features[96] of 0 leads to the large features[38] subtree. A
                            // features[96] of 1 returns 1.0 unless features[42] is 0 and
                            // features[78] exceeds 5, in which case features[14] picks 0.0 or 0.5.
                            if (features[96] <= 0.5) {
                                // A features[38] at most about 0.00111 is decided by features[53]
                                // at 2.5 and then by tests on features[78], features[18],
                                // features[75], features[82], features[45], features[105],
                                // features[72] and features[20]. Above 0.00111, features[78] at
                                // 10.5 leads.
                                if (features[38] <= 0.0011099826078861952) {
                                    if (features[53] <= 2.5) {
                                        // features[53] is 2 or less. Example: features[78] = 5,
                                        // features[18] = 6 and features[75] = 2 returns 0.958...,
                                        // because 6 does not exceed 6.5 and 2 exceeds 1.5. A
                                        // features[18] of 10 with features[78] = 3 returns
                                        // 0.917... instead.
                                        if (features[78] <= 6.5) {
                                            if (features[18] <= 6.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 0.9586776859504132;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.9171974522292994;
                                                } else {
                                                    return 0.7644230769230769;
                                                }
                                            }
                                        } else {
                                            // features[78] is 7 or more. A features[82] of 9996.5
                                            // or less is decided by features[45]: 0 gives 0.872...
                                            // and 1 gives 0.593.... Above 9996.5, features[18] at
                                            // 101.5 picks 1.0 or 0.885....
                                            if (features[82] <= 9996.5) {
                                                if (features[45] <= 0.5) {
                                                    return 0.8723404255319149;
                                                } else {
                                                    return 0.593167701863354;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8857142857142857;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[53] is 3 or more. A features[105] of 1 gives
                                        // 1.0 only for features[38] at most about 5.96e-05, and
                                        // 0.0 otherwise. A features[105] of 0 is decided by
                                        // features[72] and then by features[20] at 35 or
                                        // features[78] at 7.5.
                                        if (features[105] <= 0.5) {
                                            if (features[72] <= 0.5) {
                                                if (features[20] <= 35.0) {
                                                    return 0.925974025974026;
                                                } else {
                                                    return 0.8038194444444444;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    // Trace to this return: features[46] = 0,
                                                    // features[59] = 0.8, features[34] = 0.0003,
                                                    // features[63] = 3, features[18] = 10, features[96]
                                                    // = 0, features[38] = 0.0005, features[53] = 4,
                                                    // features[105] = 0, features[72] = 1 and
                                                    // features[78] = 5. It arrives here because 4
                                                    // exceeds 2.5 and 5 does not exceed 7.5.
                                                    return 0.9860759493670886;
                                                } else {
                                                    return 0.6991150442477876;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 5.963988405710552e-05) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is above about 0.00111 and features[78] is 10
                                    // or less. A features[47] at or below -1202.5 is settled by
                                    // features[26] near 0.0446. Otherwise features[101] and then
                                    // features[30] or features[78] at 5 decide. Example:
                                    // features[47] = 0, features[101] = 0 and features[30] = 0.1
                                    // returns 0.9756999471737982.
                                    if (features[78] <= 10.5) {
                                        if (features[47] <= -1202.5) {
                                            if (features[26] <= 0.0446428582072258) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[101] <= 0.5) {
                                                if (features[30] <= 0.2361111119389534) {
                                                    return 0.9756999471737982;
                                                } else {
                                                    return 0.8858267716535433;
                                                }
                                            } else {
                                                if (features[78] <= 5.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[78] is 11 or more. A features[6] of 0 returns
                                        // 1.0 unless features[38] is at most about 0.0041 and
                                        // features[40] is 1, which gives 0.0. A features[6] of 1
                                        // returns 0.0 for features[51] of 7 or less, and otherwise
                                        // features[100] decides.
                                        if (features[6] <= 0.5) {
                                            if (features[38] <= 0.004092807183042169) {
                                                if (features[40] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[51] <= 7.0) {
                                                return 0.0;
                                            } else {
                                                if (features[100] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[42] <= 0.5) {
                                    if (features[78] <= 5.0) {
                                        return 1.0;
                                    } else {
                                        if (features[14] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 0.5;
                                        }
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                } else {
                    // features[34] is above about 0.00064 with features[59] above about 0.708. A
                    // features[18] of 5 or less is decided next by features[53] at 4.5. A larger
                    // features[18] is decided next by features[71] at 0.5.
                    if (features[18] <= 5.5) {
                        if (features[53] <= 4.5) {
                            // features[53] is 4 or less. Two features[78] cuts form the bands 4 or
                            // less, (4.5, 5.5] and above 5.5, each with its own subtree.
                            if (features[78] <= 5.5) {
                                if (features[78] <= 4.5) {
                                    // features[78] is 4 or less with features[38] at most about
                                    // 0.000495. A features[47] above -1052.5 returns 0.0.
                                    // Otherwise features[18] at 2.5 and then features[36] or
                                    // features[70] decide. Example: features[47] = -1100,
                                    // features[18] = 4 and features[70] = 1 returns 0.910....
                                    if (features[38] <= 0.0004953905881848186) {
                                        if (features[47] <= -1052.5) {
                                            if (features[18] <= 2.5) {
                                                if (features[36] <= 0.056269869208335876) {
                                                    return 0.7419354838709677;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9107142857142857;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // features[38] is above about 0.000495. A features[110] of
                                        // 1 returns 0.0. With features[110] of 0, a features[16]
                                        // of 0 is decided by features[75] at 1.5, and a larger
                                        // features[16] by features[78] at 2.5.
                                        if (features[110] <= 0.5) {
                                            if (features[16] <= 0.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.8478260869565217;
                                                } else {
                                                    return 0.9861111111111112;
                                                }
                                            } else {
                                                if (features[78] <= 2.5) {
                                                    return 0.5;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // features[78] is in (4.5, 5.5]. A features[18] of 4 or less
                                    // goes to features[47] at -526. A features[18] in (4.5, 5.5]
                                    // goes to features[36] near 0.00036.
                                    if (features[18] <= 4.5) {
                                        // features[47] is at or below -526. A features[28] of 0
                                        // returns 1.0 or 0.8, chosen by features[16] at 1.5. A
                                        // features[28] of 1 returns 0.0 for features[34] at most
                                        // about 0.0013, which given the floor of 0.00064 is the
                                        // band (0.00064, 0.0013], and 0.92 above it.
                                        if (features[47] <= -526.0) {
                                            if (features[28] <= 0.5) {
                                                if (features[16] <= 1.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[34] <= 0.0012989204260520637) {
                                                    return 0.0;
                                                } else {
                                                    return 0.92;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9993.5) {
                                                if (features[36] <= 0.0013532349257729948) {
                                                    return 1.0;
                                                } else {
                                                    return 0.1;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[18] is in (4.5, 5.5]. A small features[36] is
                                        // decided by features[32] cuts at 0.375 and 0.55 and by
                                        // features[82] at 9983. A larger one is decided by
                                        // features[82] at 9891 and then by features[38] or
                                        // features[32]. Example: features[36] = 0.01, features[82]
                                        // = 9950 and features[32] = 0.5 returns 0.1818....
                                        if (features[36] <= 0.00036220246693119407) {
                                            if (features[32] <= 0.375) {
                                                if (features[82] <= 9983.0) {
                                                    return 0.26851851851851855;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.5499999970197678) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9891.0) {
                                                if (features[38] <= 0.3594280779361725) {
                                                    return 0.551304347826087;
                                                } else {
                                                    return 0.8090909090909091;
                                                }
                                            } else {
                                                if (features[32] <= 0.45000000298023224) {
                                                    return 0.8538011695906432;
                                                } else {
                                                    return 0.18181818181818182;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[78] is above 5.5. With features[47] at or below -526, a
                                // features[86] of 0 returns 0.0 and a features[86] of 1 goes to
                                // features[16] at 1.5. With features[47] above -526, the result is
                                // 0.0 only for features[34] at most about 0.162 with features[27]
                                // of 1.
                                if (features[47] <= -526.0) {
                                    if (features[86] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        // A features[16] of 1 or less is decided by features[30]
                                        // near 0.155 and then by features[36] or features[34],
                                        // giving 0.846..., 1.0, 0.583... or 0.950.... A
                                        // features[16] of 2 or more returns 0.0 for features[82]
                                        // of 9960 or less and 1.0 above.
                                        if (features[16] <= 1.5) {
                                            if (features[30] <= 0.1547619104385376) {
                                                if (features[36] <= 6.823747389717028e-05) {
                                                    return 0.8461538461538461;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.002923996187746525) {
                                                    return 0.5833333333333334;
                                                } else {
                                                    return 0.9508196721311475;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9960.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.16200677305459976) {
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
                            // features[53] is above 4.5 with features[18] at most 5.5. A
                            // features[36] above about 0.317 is decided by features[26] alone.
                            // Below it, features[47] at -526 leads.
                            if (features[36] <= 0.31688064336776733) {
                                if (features[47] <= -526.0) {
                                    if (features[98] <= 0.5) {
                                        // features[98] is 0 here. A features[34] in (0.00064,
                                        // 0.000745] returns 1.0, one in (0.000745, 0.000798]
                                        // returns 0.0, and one above 0.000798 goes to features[18]
                                        // at -3.5. Example: features[34] = 0.00077 returns 0.0.
                                        if (features[34] <= 0.0007980661175679415) {
                                            if (features[34] <= 0.0007451776182278991) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // features[34] is above about 0.000798. A features[18]
                                            // of -4 or less is decided by features[32] near 0.061.
                                            // Otherwise features[34] near 0.0016 picks 0.978... or
                                            // 1.0. Every score in this subtree is at least 0.86.
                                            if (features[18] <= -3.5) {
                                                if (features[32] <= 0.06111111305654049) {
                                                    return 0.8620689655172413;
                                                } else {
                                                    return 0.9852941176470589;
                                                }
                                            } else {
                                                if (features[34] <= 0.0016154772602021694) {
                                                    return 0.9787234042553191;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // With features[98] of 1, a features[61] of 1 or less
                                        // returns 0.0 and 2 or more returns 1.0.
                                        if (features[61] <= 1.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // features[47] is above -526 here, so the result depends only
                                    // on features[82]: 1.0 for 4992.5 or less and 0.0 above.
                                    // Example: features[82] = 9000 returns 0.0.
                                    if (features[82] <= 4992.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[26] <= 0.2916666716337204) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    } else {
                        // features[18] is above 5.5 with features[34] above about 0.00064. A
                        // features[71] of 0 leads to features[75] at 1.5. A features[71] of 1 or
                        // more leads to features[34] near 0.0668.
                        if (features[71] <= 0.5) {
                            if (features[75] <= 1.5) {
                                // features[75] is 1 or less. Nested features[38] cuts near 0.00586
                                // and 0.00594 isolate the thin band (0.00586, 0.00594], which
                                // returns 0.0 when features[89] is 0. Example: features[38] =
                                // 0.005 with features[89] = 0, features[78] = 10 and features[36]
                                // = 0.05 returns 0.857....
                                if (features[38] <= 0.0059447071980684996) {
                                    if (features[89] <= 0.5) {
                                        if (features[38] <= 0.005863540340214968) {
                                            if (features[78] <= 16.0) {
                                                if (features[36] <= 0.10965685173869133) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        // features[89] is 1 with features[38] at most about
                                        // 0.00594. A features[36] at most about 0.0009 returns
                                        // 1.0. Otherwise a features[51] of 3 or more returns 1.0,
                                        // and a smaller features[51] gets 0.0 or 0.25, chosen by
                                        // features[78] at 6.5.
                                        if (features[36] <= 0.0008982081199064851) {
                                            return 1.0;
                                        } else {
                                            if (features[51] <= 2.5) {
                                                if (features[78] <= 6.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is above about 0.00594. A features[14] of 1
                                    // depends only on features[82] at 4961. A features[14] of 0
                                    // splits features[18] at 100.5 and then uses features[34] or
                                    // features[42]. Example: features[18] = 50, features[34] = 0.1
                                    // and features[38] = 0.5 returns 0.956....
                                    if (features[14] <= 0.5) {
                                        if (features[18] <= 100.5) {
                                            if (features[34] <= 0.03826474770903587) {
                                                if (features[30] <= 0.4166666716337204) {
                                                    return 0.8366336633663366;
                                                } else {
                                                    return 0.2857142857142857;
                                                }
                                            } else {
                                                if (features[38] <= 0.7753719389438629) {
                                                    return 0.9563492063492064;
                                                } else {
                                                    return 0.7272727272727273;
                                                }
                                            }
                                        } else {
                                            if (features[42] <= 0.5) {
                                                if (features[30] <= 0.1339285746216774) {
                                                    return 0.9937888198757764;
                                                } else {
                                                    return 0.943089430894309;
                                                }
                                            } else {
                                                if (features[36] <= 0.001022911339532584) {
                                                    return 0.5909090909090909;
                                                } else {
                                                    return 0.9859154929577465;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 4961.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                // features[75] is above 1.5 with features[71] of 0. A features[90]
                                // of 1 returns 0.0 or 1.0, chosen by features[38] near 0.00144.
                                // With features[90] of 0, a features[55] of 0.875 or less returns
                                // 0.0, so only a features[55] above 0.875 reaches the features[92]
                                // subtree.
                                if (features[90] <= 0.5) {
                                    if (features[55] <= 0.875) {
                                        return 0.0;
                                    } else {
                                        // features[55] is above 0.875. A features[92] of 0 is
                                        // decided by features[89] and then by features[82] or
                                        // features[34]. A features[92] of 1 is decided by
                                        // features[36] near 0.00052. Example: features[92] = 0,
                                        // features[89] = 0 and features[82] = 9980 returns
                                        // 0.955..., since 9980 exceeds 9971.5.
                                        if (features[92] <= 0.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[82] <= 9971.5) {
                                                    // Trace to this return: features[46] = 0,
                                                    // features[59] = 0.9, features[34] = 0.01,
                                                    // features[18] = 10, features[71] = 0, features[75]
                                                    // = 3, features[90] = 0, features[55] = 0.9,
                                                    // features[92] = 0, features[89] = 0 and
                                                    // features[82] = 5000.
                                                    return 0.9869083585095669;
                                                } else {
                                                    return 0.9551656920077972;
                                                }
                                            } else {
                                                if (features[34] <= 0.0027024782029911876) {
                                                    return 0.21052631578947367;
                                                } else {
                                                    return 0.9475308641975309;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0005158943095011637) {
                                                if (features[30] <= 0.0416666679084301) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9998.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.001437158090993762) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            // features[71] is above 0.5 with features[18] above 5.5. A
                            // features[34] at most about 0.0668 is split next on features[20] at
                            // 17.5. A larger features[34] is split next on features[94].
                            if (features[34] <= 0.06677838414907455) {
                                if (features[20] <= 17.5) {
                                    // features[20] is 17 or less. A features[63] of 2 or less is
                                    // decided first by the sign of features[20]. A features[63] of
                                    // 3 or more is decided first by features[32] near 0.691.
                                    if (features[63] <= 2.5) {
                                        // A negative features[20] returns 0.0 when features[38]
                                        // exceeds about 0.00186, and otherwise features[88] picks
                                        // 0.882... or 0.222.... A features[20] of 0 or more is
                                        // decided by features[34] near 0.00166 and then by
                                        // features[36] or features[92].
                                        if (features[20] <= -0.5) {
                                            if (features[38] <= 0.0018627105164341629) {
                                                if (features[88] <= 0.5) {
                                                    return 0.8823529411764706;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.001661833783145994) {
                                                if (features[36] <= 0.0007366707432083786) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7037037037037037;
                                                }
                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 0.9008264462809917;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[63] is 3 or more. A features[32] at most about
                                        // 0.691 is decided by features[30] near 0.367 and a
                                        // further features[32] cut at 0.268 or 0.142. Above 0.691,
                                        // features[36] near 0.0214 leads to features[111] or
                                        // features[28]. Example: features[32] = 0.1 with
                                        // features[30] = 0.5 returns 0.0.
                                        if (features[32] <= 0.6909090876579285) {
                                            if (features[30] <= 0.36666667461395264) {
                                                if (features[32] <= 0.2678571492433548) {
                                                    return 0.9725829725829725;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[32] <= 0.14242424815893173) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9159663865546218;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.021414482966065407) {
                                                if (features[111] <= 0.5) {
                                                    return 0.9137931034482759;
                                                } else {
                                                    return 0.5384615384615384;
                                                }
                                            } else {
                                                if (features[28] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[20] is above 17.5. A features[90] of 0 is decided
                                    // by features[75] at 1.5 and then by features[24] or
                                    // features[36]. A features[90] of 1 is decided by features[24]
                                    // near 0.659.
                                    if (features[90] <= 0.5) {
                                        // With features[75] of 1 or less and features[24] at most
                                        // about 0.854, the score is 0.954... for features[18] of
                                        // 53 or less and 0.4968... above. With features[75] of 2
                                        // or more, a features[36] at most about 1.55e-05 is
                                        // settled by features[31], and a larger one returns 0.0
                                        // when features[103] is 1.
                                        if (features[75] <= 1.5) {
                                            if (features[24] <= 0.8541666567325592) {
                                                if (features[18] <= 53.0) {
                                                    return 0.9545454545454546;
                                                } else {
                                                    return 0.4968152866242038;
                                                }
                                            } else {
                                                if (features[36] <= 0.001382573158480227) {
                                                    return 0.7;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 1.5505135706916917e-05) {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[103] <= 0.5) {
                                                    return 0.8556566970091027;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[90] is 1. A features[24] at most about 0.659
                                        // returns 1.0 for features[78] of 16 or less, and beyond
                                        // that features[49] at 15 picks 0.0 or 1.0. Above 0.659,
                                        // features[38] near 0.00031 leads to features[43] or
                                        // features[78] at 7.5.
                                        if (features[24] <= 0.6593406647443771) {
                                            if (features[78] <= 16.5) {
                                                return 1.0;
                                            } else {
                                                if (features[49] <= 15.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.00031034459243528545) {
                                                if (features[43] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 7.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[34] is above about 0.0668. A features[94] of 1 depends
                                // only on features[82] at 4999.5. A features[94] of 0 goes to
                                // features[67] at 1.5.
                                if (features[94] <= 0.5) {
                                    if (features[67] <= 1.5) {
                                        // With features[67] of 1 or less and features[49] of 1 or
                                        // less, the features[38] band (0.1779, 0.1819] returns
                                        // 0.0, values below it return 0.892..., and values above
                                        // it get 1.0 or 0.944..., chosen by features[42]. With
                                        // features[49] of 2 or more, a features[34] above about
                                        // 0.939 returns 0.0.
                                        if (features[49] <= 1.5) {
                                            if (features[38] <= 0.1818646788597107) {
                                                if (features[38] <= 0.1778797060251236) {
                                                    return 0.8922800718132855;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9444444444444444;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.9385655522346497) {
                                                if (features[38] <= 0.8759810328483582) {
                                                    return 0.9578220858895705;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // features[67] is 2 or more. The only exit at 0.0 needs
                                        // features[27] of 0, features[23] of 1 and features[21] of
                                        // 0. Every other combination returns 1.0.
                                        if (features[27] <= 0.5) {
                                            if (features[23] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[21] <= 0.5) {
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
                                    if (features[82] <= 4999.5) {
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
            // Right half of the root: features[46] is above 0.5. A features[38] at or below about
            // 0.0505 leads to a subtree split on features[34] near 0.000126. A larger features[38]
            // leads to one split on features[55] near 0.354.
            if (features[38] <= 0.050528889521956444) {
                // A features[34] of about 0.000126 or less goes to a features[46] band test at
                // 2.5. A larger features[34] goes to a features[59] test near 0.708.
                if (features[34] <= 0.00012596444867085665) {
                    // features[46] already exceeds 0.5, so this picks between the band (0.5, 2.5]
                    // and values above 2.5. Example: features[46] = 2 goes left and 3 goes right.
                    if (features[46] <= 2.5) {
                        // A features[42] of 0 leads to a features[38] cut near 0.000494, inside
                        // the known bound of about 0.0505. A features[42] of 1 leads to
                        // features[115].
                        if (features[42] <= 0.5) {
                            if (features[38] <= 0.0004935439210385084) {
                                // A features[28] at most about 0.646 is decided by features[59]
                                // near 0.6125 and then by features[111], features[44],
                                // features[100] or features[82]. A larger features[28] is decided
                                // by features[24] near 0.645.
                                if (features[28] <= 0.6458333432674408) {
                                    if (features[59] <= 0.612500011920929) {
                                        // features[59] is at most about 0.6125. Example:
                                        // features[111] = 0, features[44] = 0 and features[71] = 1
                                        // returns 0.011910515777118. A features[71] of 2 returns
                                        // 0.0385... instead, because 2 exceeds 1.5.
                                        if (features[111] <= 0.5) {
                                            if (features[44] <= 0.5) {
                                                if (features[71] <= 1.5) {
                                                    // Trace to this return: features[46] = 1,
                                                    // features[38] = 0.0001, features[34] = 0.00005,
                                                    // features[42] = 0, features[28] = 0.5, features[59]
                                                    // = 0.5, features[111] = 0, features[44] = 0 and
                                                    // features[71] = 1. The root sends features[46] = 1
                                                    // right because 1 exceeds 0.5, and the cut at 2.5
                                                    // then keeps it on the left.
                                                    return 0.011910515777118;
                                                } else {
                                                    return 0.03851106168793164;
                                                }
                                            } else {
                                                if (features[82] <= 4828.0) {
                                                    return 0.23100303951367782;
                                                } else {
                                                    return 0.047619047619047616;
                                                }
                                            }
                                        } else {
                                            // features[111] is 1 here. A features[100] of 0 is
                                            // decided by features[18] at 100, giving 0.1267... or
                                            // 0.3509.... A features[100] of 1 is decided by
                                            // features[58]: 0 gives 1.0 and 1 gives 0.0.
                                            if (features[100] <= 0.5) {
                                                if (features[18] <= 100.0) {
                                                    return 0.1267605633802817;
                                                } else {
                                                    return 0.3509933774834437;
                                                }
                                            } else {
                                                if (features[58] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[59] is above about 0.6125. A features[82] of
                                        // 9996.5 or less is decided by features[18] at 6.5 and
                                        // then by features[111] or features[78]. Above 9996.5 it
                                        // is decided by features[30] near 0.268 and then by
                                        // features[25] or features[111].
                                        if (features[82] <= 9996.5) {
                                            if (features[18] <= 6.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.04300433029714798;
                                                } else {
                                                    return 0.6129032258064516;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.48314606741573035;
                                                } else {
                                                    return 0.13157894736842105;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.2678571492433548) {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3442622950819672;
                                                }
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[28] is above about 0.646. A features[24] at most
                                    // about 0.645 goes to features[95]. Above it, a features[65]
                                    // above 49.5 returns 1.0, and a smaller value goes through
                                    // features[75] and then features[76] or features[32].
                                    if (features[24] <= 0.6449579894542694) {
                                        if (features[95] <= 0.5) {
                                            // features[95] is 0 here. features[30] is cut near
                                            // 0.675 and, on the left, near 0.655, so the thin band
                                            // (0.655, 0.675] gives 0.923... while lower values
                                            // give 0.1428.... Above 0.675, features[97] decides.
                                            if (features[30] <= 0.6754386126995087) {
                                                if (features[30] <= 0.6547619104385376) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            } else {
                                                if (features[97] <= 0.5) {
                                                    return 0.07397959183673469;
                                                } else {
                                                    return 0.8;
                                                }
                                            }
                                        } else {
                                            // features[95] is 1 here. A features[110] of 1 returns
                                            // 0.0. Otherwise features[32] near 0.417 picks 0.0 or
                                            // 1.0.
                                            if (features[110] <= 0.5) {
                                                if (features[32] <= 0.4166666716337204) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[65] <= 49.5) {
                                            if (features[75] <= 7.5) {
                                                if (features[76] <= 0.09761904925107956) {
                                                    return 0.2926829268292683;
                                                } else {
                                                    return 0.6103896103896104;
                                                }
                                            } else {
                                                if (features[32] <= 0.23941799253225327) {
                                                    return 1.0;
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
                                // features[38] is in (0.000494, 0.0505] with features[42] of 0. A
                                // features[47] of -1151.5 or less leads to a further features[38]
                                // cut near 0.0157. A larger features[47] leads to features[82] at
                                // 9998.5.
                                if (features[47] <= -1151.5) {
                                    if (features[38] <= 0.01573549723252654) {
                                        // features[38] is at most about 0.0157 and features[32] at
                                        // most about 0.0612. features[76] is cut near 0.583. Below
                                        // that, a second cut near 0.0817 gives 0.112... or
                                        // 0.241...; above it, features[6] decides. Example:
                                        // features[76] = 0.1 returns 0.2418478260869565.
                                        if (features[32] <= 0.061249999329447746) {
                                            if (features[76] <= 0.5833333432674408) {
                                                if (features[76] <= 0.08166666701436043) {
                                                    return 0.11244019138755981;
                                                } else {
                                                    return 0.2418478260869565;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.9;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            // features[32] is above about 0.0612. A features[82]
                                            // of 9990.5 or less returns 0.397... for features[78]
                                            // of 8 or less and 0.0243... above. A larger
                                            // features[82] returns 1.0 only for features[28] at
                                            // most about 0.167.
                                            if (features[82] <= 9990.5) {
                                                if (features[78] <= 8.5) {
                                                    return 0.39751552795031053;
                                                } else {
                                                    return 0.024390243902439025;
                                                }
                                            } else {
                                                if (features[28] <= 0.1666666716337204) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[38] is in (0.0157, 0.0505]. With features[27]
                                        // of 0, a features[16] of 49 or less returns 0.0, and
                                        // otherwise features[38] near 0.027 picks 1.0 or 0.0. With
                                        // features[27] of 1, features[55] near 0.833 and
                                        // features[82] decide.
                                        if (features[27] <= 0.5) {
                                            if (features[16] <= 49.5) {
                                                return 0.0;
                                            } else {
                                                if (features[38] <= 0.026977811008691788) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[55] <= 0.8333333432674408) {
                                                if (features[82] <= 4991.0) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9979.0) {
                                                    return 0.42424242424242425;
                                                } else {
                                                    return 0.8666666666666667;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[47] is above -1151.5. For features[82] of 9998.5 or
                                    // less, a features[4] of 0 returns 1.0. With features[4] of 1,
                                    // a features[101] of 1 returns 1.0, and otherwise features[2]
                                    // picks 0.0973... or 0.0068.... Above 9998.5, a features[18]
                                    // above 101.5 or a features[78] of 4 or less returns 0.0.
                                    if (features[82] <= 9998.5) {
                                        if (features[4] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[101] <= 0.5) {
                                                if (features[2] <= 0.5) {
                                                    return 0.09735744089012517;
                                                } else {
                                                    return 0.006802721088435374;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 101.5) {
                                            if (features[78] <= 4.5) {
                                                return 0.0;
                                            } else {
                                                if (features[2] <= 0.5) {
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
                        } else {
                            // features[42] is 1 with features[46] in (0.5, 2.5]. A features[115]
                            // of 0 goes to features[53]. A features[115] of 1 goes to a
                            // features[34] cut near 2.14e-05, inside the known bound of about
                            // 0.000126.
                            if (features[115] <= 0.5) {
                                // A features[53] of 1 or less leads to features[28] and then
                                // features[76] or features[44]. A features[53] of 2 or more leads
                                // to features[92] at 0.5.
                                if (features[53] <= 1.5) {
                                if (features[28] <= 0.5833333432674408) {
                                    // Cuts on features[76] near 0.583, 0.160 and 0.191 give four
                                    // bands. At most 0.160 is decided by features[97]; (0.160,
                                    // 0.191] returns 0.714...; (0.191, 0.583] returns 0.148...;
                                    // above 0.583 returns 1.0. Example: features[76] = 0.3 returns
                                    // 0.14814814814814814.
                                    if (features[76] <= 0.5833333432674408) {
                                        if (features[76] <= 0.16025641560554504) {
                                            if (features[97] <= 0.5) {
                                                return 0.0673076923076923;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.19090909510850906) {
                                                return 0.7142857142857143;
                                            } else {
                                                return 0.14814814814814814;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    // features[28] is above about 0.583. A features[44] of 0
                                    // returns 1.0 for features[82] of 9996 or less and 0.0 above.
                                    // A features[44] of 1 returns 0.0 for features[20] of 75.5 or
                                    // less and 1.0 above.
                                    if (features[44] <= 0.5) {
                                        if (features[82] <= 9996.0) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[20] <= 75.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // features[53] is 2 or more. With features[92] of 0, every score
                                // is at most 0.125, and 0.125 itself needs features[76] above
                                // about 0.583 with features[57] at most 0.125. With features[92]
                                // of 1, a features[71] of 1 or less returns 0.0 and 2 or more
                                // returns 1.0.
                                if (features[92] <= 0.5) {
                                    if (features[76] <= 0.5833333432674408) {
                                        return 0.0;
                                    } else {
                                        if (features[57] <= 0.125) {
                                            return 0.125;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[71] <= 1.0) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                            } else {
                                // features[115] is 1 here. A features[34] at most about 2.14e-05
                                // leads to features[19]. A larger one, still at most about
                                // 0.000126, leads to features[32] near 0.578.
                                if (features[34] <= 2.1447796825668775e-05) {
                                    if (features[19] <= 0.5) {
                                        // features[19] and features[45] are both 0 here. A
                                        // features[76] at most about 0.417 is decided by
                                        // features[47] at -1177, and a larger one by features[18]
                                        // at 53. With features[45] of 1, a features[78] above 23
                                        // gives 0.0 or 0.2 by features[63] at 10.5. Example:
                                        // features[45] = 1, features[78] = 10 and features[32] =
                                        // 0.5 returns 0.54375.
                                        if (features[45] <= 0.5) {
                                            if (features[76] <= 0.4166666716337204) {
                                                if (features[47] <= -1177.0) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.975;
                                                }
                                            } else {
                                                if (features[18] <= 53.0) {
                                                    return 0.2;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 23.0) {
                                                if (features[32] <= 0.6458333432674408) {
                                                    return 0.54375;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[63] <= 10.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[19] is 1 here. The only exit at 0.0 is a
                                        // features[82] of 4995 or less with a features[20] above
                                        // 5. Everything else returns 1.0.
                                        if (features[82] <= 4995.0) {
                                            if (features[20] <= 5.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    // features[32] is at most about 0.578. A features[20] of 2 or
                                    // less returns 0.909... only for features[32] at most about
                                    // 0.242 with features[26] at most about 0.289, and 0.0
                                    // otherwise. A larger features[20] is decided by features[59]
                                    // at 0.75 and then by features[18] or features[20] at 99.5.
                                    if (features[32] <= 0.5780543088912964) {
                                        if (features[20] <= 2.5) {
                                            if (features[32] <= 0.24166666716337204) {
                                                if (features[26] <= 0.28928571939468384) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            // Example: features[20] = 10, features[59] = 0.5 and
                                            // features[18] = 60 returns 0.0128..., because 60
                                            // exceeds 47.5. A features[59] of 0.8 with
                                            // features[20] = 120 returns 0.1458....
                                            if (features[59] <= 0.75) {
                                                if (features[18] <= 47.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.01282051282051282;
                                                }
                                            } else {
                                                if (features[20] <= 99.5) {
                                                    return 0.7272727272727273;
                                                } else {
                                                    return 0.14583333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[32] is above about 0.578. A features[18] of 100
                                        // or less returns 0.0 and a larger one returns 1.0.
                                        if (features[18] <= 100.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // features[46] is above 2.5 with features[34] at most about 0.000126. A
                        // features[43] of 0 goes to features[115]. A features[43] of 1 goes to
                        // features[24] near 0.844.
                        if (features[43] <= 0.5) {
                            if (features[115] <= 0.5) {
                                // A features[78] above 39.5 depends only on features[50]: 0 gives
                                // 1.0 and 1 gives 0.0. For 39 or less, the sign of features[47]
                                // picks the next test.
                                if (features[78] <= 39.5) {
                                    // With a negative features[47] and features[91] of 0, the
                                    // result is decided by features[118] and then by features[38]
                                    // or features[61]. With features[91] of 1, the result is 1.0
                                    // only for features[76] at most about 0.183 with features[39]
                                    // of 1. Example: features[118] = 0 with features[38] = 0.01
                                    // returns 0.00321....
                                    if (features[47] <= -0.5) {
                                        if (features[91] <= 0.5) {
                                            // Second place that reads index 118, the deepest index
                                            // in the method. A path reaching here needs an array
                                            // of at least 119 entries.
                                            if (features[118] <= 0.5) {
                                                if (features[38] <= 0.028500769287347794) {
                                                    return 0.00321285140562249;
                                                } else {
                                                    return 0.125;
                                                }
                                            } else {
                                                if (features[61] <= 0.375) {
                                                    return 1.0;
                                                } else {
                                                    return 0.03571428571428571;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.18292682617902756) {
                                                if (features[39] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        // features[47] is above -0.5. A features[36] at most about
                                        // 2.17e-05 is decided by features[38] near 0.0105 and then
                                        // by features[75] or features[76]. A larger features[36]
                                        // returns 1.0 when features[112] is 1, and otherwise
                                        // features[76] near 0.858 decides.
                                        if (features[36] <= 2.168490391341038e-05) {
                                            if (features[38] <= 0.010451842565089464) {
                                                if (features[75] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.12222222222222222;
                                                }
                                            } else {
                                                if (features[76] <= 0.1684952974319458) {
                                                    return 0.043478260869565216;
                                                } else {
                                                    return 0.6842105263157895;
                                                }
                                            }
                                        } else {
                                            if (features[112] <= 0.5) {
                                                if (features[76] <= 0.8579514920711517) {
                                                    return 0.005263157894736842;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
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
                                // features[115] is 1 with features[43] of 0. A features[82] of
                                // 9980.5 or less with features[95] of 1 returns 1.0. With
                                // features[95] of 0, features[11] picks between a path through
                                // features[28], features[97] and features[46] and one through
                                // features[32], features[38] and features[18].
                                if (features[82] <= 9980.5) {
                                    if (features[95] <= 0.5) {
                                        if (features[11] <= 0.5) {
                                            if (features[28] <= 0.4166666716337204) {
                                                if (features[97] <= 0.5) {
                                                    return 0.12302839116719243;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                // features[46] is known to exceed 2.5 here, so this
                                                // picks the band (2.5, 3.5], which returns 0.722...,
                                                // against larger values, which return 0.245....
                                                if (features[46] <= 3.5) {
                                                    return 0.7222222222222222;
                                                } else {
                                                    return 0.24561403508771928;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.251436784863472) {
                                                if (features[38] <= 0.0008067754679359496) {
                                                    return 0.37888198757763975;
                                                } else {
                                                    return 0.8275862068965517;
                                                }
                                            } else {
                                                if (features[18] <= 53.0) {
                                                    return 0.03571428571428571;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    // features[82] is above 9980.5. A features[75] of 3 or less is
                                    // decided by features[46] at 5.5 and then by features[76]
                                    // cuts. A features[75] of 4 or more returns 1.0 unless
                                    // features[28] exceeds 0.875, features[32] is at most about
                                    // 0.427 and features[82] exceeds 9999.
                                    if (features[75] <= 3.5) {
                                        if (features[46] <= 5.5) {
                                            // features[46] is in (2.5, 5.5]. A features[76] at
                                            // most about 0.090 is settled by features[30] near
                                            // 0.158. Otherwise a second features[46] cut at 3.5
                                            // returns 0.4 for 3 and 0.0 for 4 or 5.
                                            if (features[76] <= 0.09018567949533463) {
                                                if (features[30] <= 0.15833333879709244) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8181818181818182;
                                                }
                                            } else {
                                                if (features[46] <= 3.5) {
                                                    return 0.4;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.05999130755662918) {
                                                if (features[24] <= 0.6166666746139526) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[49] <= 1.5) {
                                                    return 0.4;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[28] <= 0.875) {
                                            return 1.0;
                                        } else {
                                            if (features[32] <= 0.4270833283662796) {
                                                if (features[82] <= 9999.0) {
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
                            // features[43] is 1 here. A features[24] at most about 0.844 leads to
                            // features[38] near 0.00142. A larger features[24] leads to
                            // features[47] at -1051.5.
                            if (features[24] <= 0.8441295623779297) {
                                // features[38] is at most about 0.00142. A features[18] of 100 or
                                // less goes to features[82] at 9995.5. A larger features[18] goes
                                // to features[55] near 0.354.
                                if (features[38] <= 0.0014158437843434513) {
                                    if (features[18] <= 100.5) {
                                        if (features[82] <= 9995.5) {
                                            // features[82] is 9995.5 or less. Example:
                                            // features[59] = 0.5 with features[75] = 5 returns
                                            // 0.00028035269497965465, while features[75] = 20
                                            // returns 1.0. With features[59] above about 0.646,
                                            // features[82] at 9953.5 picks 0.0058... or 0.2126....
                                            if (features[59] <= 0.6458333432674408) {
                                                if (features[75] <= 19.5) {
                                                    return 0.00028035269497965465;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[82] <= 9953.5) {
                                                    return 0.0058000252175009455;
                                                } else {
                                                    return 0.21266968325791855;
                                                }
                                            }
                                        } else {
                                            // features[82] is above 9995.5. A features[59] at most
                                            // about 0.833 is decided by features[61] at 1.75.
                                            // Above 0.833, features[47] at -1152.5 decides.
                                            if (features[59] <= 0.8333333432674408) {
                                                if (features[61] <= 1.75) {
                                                    return 0.028169014084507043;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[47] <= -1152.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.36538461538461536;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[18] is above 100.5. A features[55] at most
                                        // about 0.354 is decided by features[46] at 14.5 and then
                                        // by features[111] or features[28]. Above 0.354,
                                        // features[82] at 9646.5 and then features[30] or
                                        // features[5] decide. Example: features[55] = 0.1,
                                        // features[46] = 20 and features[28] = 0.3 returns
                                        // 0.00293....
                                        if (features[55] <= 0.3541666716337204) {
                                            if (features[46] <= 14.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.012332721070585148;
                                                } else {
                                                    return 0.10410958904109589;
                                                }
                                            } else {
                                                if (features[28] <= 0.4642857164144516) {
                                                    return 0.0029341330284136263;
                                                } else {
                                                    return 0.02674591381872214;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9646.5) {
                                                if (features[30] <= 0.9545454680919647) {
                                                    return 0.03868103994927077;
                                                } else {
                                                    return 0.45;
                                                }
                                            } else {
                                                if (features[5] <= 0.5) {
                                                    return 0.175;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is above about 0.00142 with features[24] at
                                    // most about 0.844. A features[59] of about 0.833 or less goes
                                    // to features[18] at 6.5. A larger one goes to features[75] at
                                    // 3.5.
                                    if (features[59] <= 0.8333333432674408) {
                                        // features[18] is 6 or less. A features[45] of 0 returns
                                        // 1.0 only when features[76] exceeds about 0.908, and 0.0
                                        // otherwise. A features[45] of 1 returns one of two small
                                        // values, chosen by features[59] at 0.45.
                                        if (features[18] <= 6.5) {
                                            if (features[45] <= 0.5) {
                                                if (features[76] <= 0.9075655937194824) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[59] <= 0.45000000298023224) {
                                                    return 0.0036555645816409425;
                                                } else {
                                                    return 0.033426183844011144;
                                                }
                                            }
                                        } else {
                                            // features[18] is 7 or more, and features[46] is
                                            // banded at 235.5 and 284.5. The band (235.5, 284.5]
                                            // returns 1.0 and values above 284.5 return 0.0.
                                            // Values of 235 or less are decided by features[26]
                                            // near 0.577. Example: features[46] = 250 returns 1.0.
                                            if (features[46] <= 235.5) {
                                                if (features[26] <= 0.5773809552192688) {
                                                    return 0.032283057851239666;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[46] <= 284.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[59] is above about 0.833. A features[75] of 3
                                        // or less is decided by features[38] near 0.0309 and then
                                        // by features[65] or features[30]. A features[75] of 4 or
                                        // more returns 1.0 for features[76] at most about 0.140,
                                        // and otherwise features[46] at 5.5 picks 0.8 or
                                        // 0.0769....
                                        if (features[75] <= 3.5) {
                                            if (features[38] <= 0.030915996991097927) {
                                                if (features[65] <= -1.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.13851351351351351;
                                                }
                                            } else {
                                                if (features[30] <= 0.3571428656578064) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.13990460708737373) {
                                                return 1.0;
                                            } else {
                                                if (features[46] <= 5.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.07692307692307693;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[24] is above about 0.844. A features[47] of -1051.5 or
                                // less goes to features[30] near 0.880. Above -1051.5 the score is
                                // decided by features[4], features[78], features[38],
                                // features[105] and features[93].
                                if (features[47] <= -1051.5) {
                                    // features[30] is at most about 0.880. Every path here returns
                                    // 1.0 except one: features[76] at most about 0.997 with
                                    // features[4] of 1 and features[26] above about 0.0781 returns
                                    // 0.1203....
                                    if (features[30] <= 0.8798076808452606) {
                                        if (features[76] <= 0.9966919720172882) {
                                            if (features[4] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[26] <= 0.07811447605490685) {
                                                    return 1.0;
                                                } else {
                                                    return 0.12030075187969924;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        // features[30] is above about 0.880. A features[32] at
                                        // most about 0.552 is decided by features[71] at 1.0 and
                                        // then by features[92] or features[26]. Above 0.552 it is
                                        // decided by features[90] and then by features[82] at 4972
                                        // or features[46] at 7.5.
                                        if (features[32] <= 0.55158731341362) {
                                            if (features[71] <= 1.0) {
                                                if (features[92] <= 0.5) {
                                                    return 0.24742268041237114;
                                                } else {
                                                    return 0.6363636363636364;
                                                }
                                            } else {
                                                if (features[26] <= 0.24318181723356247) {
                                                    return 0.125;
                                                } else {
                                                    return 0.8222222222222222;
                                                }
                                            }
                                        } else {
                                            if (features[90] <= 0.5) {
                                                if (features[82] <= 4972.0) {
                                                    return 0.01818181818181818;
                                                } else {
                                                    return 0.35294117647058826;
                                                }
                                            } else {
                                                if (features[46] <= 7.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[47] is above -1051.5. A features[4] of 0 returns
                                    // 0.0 for features[78] of 5 or less and 1.0 above. A
                                    // features[4] of 1 returns 1.0 for a features[38] above about
                                    // 0.0371 or a features[105] of 1, and otherwise features[93]
                                    // picks 0.0072... or 0.0697....
                                    if (features[4] <= 0.5) {
                                        if (features[78] <= 5.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[38] <= 0.03706749714910984) {
                                            if (features[105] <= 0.5) {
                                                if (features[93] <= 0.5) {
                                                    return 0.007211538461538462;
                                                } else {
                                                    return 0.06976744186046512;
                                                }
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
                    // features[34] is above about 0.000126 with features[38] at most about 0.0505
                    // and features[46] above 0.5. A features[59] at most about 0.708 goes to a
                    // features[46] band test at 2.5. A larger one goes to features[34] near
                    // 0.01425.
                    if (features[59] <= 0.7083333432674408) {
                        // features[46] is in (0.5, 2.5]. A features[2] of 0 goes to features[26]
                        // near 0.299. A features[2] of 1 goes to features[102].
                        if (features[46] <= 2.5) {
                            if (features[2] <= 0.5) {
                                // features[26] is at most about 0.299. A features[34] at most
                                // about 0.0798 is decided by features[76] and then by
                                // features[103] or features[38]. A larger features[34] is decided
                                // by features[30] near 0.739.
                                if (features[26] <= 0.2987603396177292) {
                                    if (features[34] <= 0.07979705557227135) {
                                        // Example: features[76] = 0.05, features[103] = 0 and
                                        // features[43] = 1 returns 0.08707211698238618. With
                                        // features[103] of 1, a features[34] at most about 0.00825
                                        // returns 0.0; given the floor of about 0.000126, that is
                                        // the band (0.000126, 0.00825].
                                        if (features[76] <= 0.12916667014360428) {
                                            if (features[103] <= 0.5) {
                                                if (features[43] <= 0.5) {
                                                    return 0.14673913043478262;
                                                } else {
                                                    return 0.08707211698238618;
                                                }
                                            } else {
                                                if (features[34] <= 0.00824581307824701) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // features[76] is above about 0.129. A features[38] at
                                            // most about 2.36e-05 is settled by features[115].
                                            // Above it, features[38] near 0.043 picks 0.1024... or
                                            // 0.6; given the bound already in force, the upper
                                            // part is (0.043, 0.0505].
                                            if (features[38] <= 2.3552850507257972e-05) {
                                                if (features[115] <= 0.5) {
                                                    return 0.16847826086956522;
                                                } else {
                                                    return 0.36049382716049383;
                                                }
                                            } else {
                                                if (features[38] <= 0.04301460459828377) {
                                                    return 0.10249671484888305;
                                                } else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[34] is above about 0.0798. With features[30] at
                                        // most about 0.739, a features[76] at most about 0.00193
                                        // returns 1.0, and otherwise features[82] at 9999.5
                                        // decides. With a larger features[30], features[24] near
                                        // 0.115 and then features[38] or features[40] decide.
                                        if (features[30] <= 0.7386363744735718) {
                                            if (features[76] <= 0.0019323689630255103) {
                                                return 1.0;
                                            } else {
                                                if (features[82] <= 9999.5) {
                                                    return 0.18430034129692832;
                                                } else {
                                                    return 0.5454545454545454;
                                                }
                                            }
                                        } else {
                                            if (features[24] <= 0.1145833358168602) {
                                                if (features[38] <= 0.02118129562586546) {
                                                    return 0.68;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[40] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[26] is above about 0.299. A features[34] at most
                                    // about 0.138 is decided by features[28] near 0.583 and
                                    // further tests on features[38], features[26], features[32],
                                    // features[42] or features[34]. A larger features[34] returns
                                    // 0.0 for a features[20] of -1 or less.
                                    if (features[34] <= 0.13804804533720016) {
                                        if (features[28] <= 0.5833333432674408) {
                                            if (features[38] <= 6.804774557167548e-06) {
                                                if (features[20] <= 15.5) {
                                                    return 0.6521739130434783;
                                                } else {
                                                    return 0.20253164556962025;
                                                }
                                            } else {
                                                // features[26] is known to exceed about 0.299, so
                                                // this cut near 0.303 isolates the thin band (0.299,
                                                // 0.303], which returns 0.625, from larger values,
                                                // which return 0.1024....
                                                if (features[26] <= 0.3027777820825577) {
                                                    return 0.625;
                                                } else {
                                                    return 0.10240963855421686;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.4749999940395355) {
                                                if (features[42] <= 0.5) {
                                                    return 0.8723404255319149;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[34] <= 0.014341585338115692) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[20] <= -1.0) {
                                            return 0.0;
                                        } else {
                                            // features[20] is above -1 with features[34] above
                                            // about 0.138. A features[26] at most about 0.508
                                            // returns 0.666... or 1.0, chosen by features[24] near
                                            // 0.764. Above 0.508, a features[20] of 7 or less
                                            // returns 1.0 and a larger one returns 0.0.
                                            if (features[26] <= 0.5083333253860474) {
                                                if (features[24] <= 0.7638888955116272) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[20] <= 7.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[2] is 1 in the (0.5, 2.5] band of features[46]. A
                                // features[102] of 1 is decided by features[55] near 0.146. A
                                // features[102] of 0 is decided by features[112] and then by
                                // features[32] or features[34].
                                if (features[102] <= 0.5) {
                                    if (features[112] <= 0.5) {
                                        // With features[32] at most about 0.618, features[34] is
                                        // split near 0.17999716 and again near 0.18091155. Only
                                        // the thin band between them returns 1.0, and everything
                                        // else there returns at most 0.0116.... Above 0.618, a
                                        // features[78] of 4 or less returns 1.0, 5 or 6 returns
                                        // 0.333..., and 7 or more returns 0.0.
                                        if (features[32] <= 0.6180555522441864) {
                                            if (features[34] <= 0.17999716103076935) {
                                                if (features[24] <= 0.5227272808551788) {
                                                    return 0.0;
                                                } else {
                                                    return 0.011627906976744186;
                                                }
                                            } else {
                                                if (features[34] <= 0.18091154843568802) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 4.5) {
                                                return 1.0;
                                            } else {
                                                if (features[78] <= 6.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.00021433042275020853) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[55] <= 0.1458333358168602) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            // features[46] is above 2.5 with features[59] at most about 0.708. A
                            // features[34] at most about 0.407 leads to a test on features[2]. A
                            // larger features[34] also tests features[2], and there a value of 1
                            // returns 0.0.
                            if (features[34] <= 0.40651835501194) {
                                if (features[2] <= 0.5) {
                                    // features[2] is 0 with features[24] at most about 0.780. A
                                    // features[34] at most about 0.106 is decided by features[46]
                                    // at 9.5 and then by features[18] or features[43]. A larger
                                    // features[34] is decided by features[18] at 101.5 and
                                    // features[94]. Example: features[46] = 5 with features[18] =
                                    // 3 returns 0.04612756264236902.
                                    if (features[24] <= 0.7795138955116272) {
                                        if (features[34] <= 0.10555990412831306) {
                                            if (features[46] <= 9.5) {
                                                if (features[18] <= 0.5) {
                                                    return 0.32653061224489793;
                                                } else {
                                                    return 0.04612756264236902;
                                                }
                                            } else {
                                                if (features[43] <= 0.5) {
                                                    return 0.07462686567164178;
                                                } else {
                                                    return 0.012678414799457778;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 101.5) {
                                                if (features[94] <= 0.5) {
                                                    return 0.09233791748526522;
                                                } else {
                                                    return 0.3076923076923077;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[24] is above about 0.780. A features[30] at
                                        // most about 0.932 is decided by features[20] at -10 and
                                        // then by features[78] or features[32]. Above 0.932,
                                        // features[34] near 0.021 and then features[36] or
                                        // features[20] at 113.5 decide.
                                        if (features[30] <= 0.9321267008781433) {
                                            if (features[20] <= -10.0) {
                                                if (features[78] <= 17.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.5590277910232544) {
                                                    return 0.07787610619469026;
                                                } else {
                                                    return 0.4230769230769231;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.020984451286494732) {
                                                if (features[36] <= 0.00039604581252206117) {
                                                    return 0.43529411764705883;
                                                } else {
                                                    return 0.13592233009708737;
                                                }
                                            } else {
                                                if (features[20] <= 113.5) {
                                                    return 0.25;
                                                } else {
                                                    return 0.8947368421052632;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // features[2] is 1 here. A features[51] above about 8.42
                                    // returns 1.0 for features[78] of 14 or less and 0.0 above.
                                    // Otherwise features[34] is split near 0.26714 and 0.26731,
                                    // and features[36] near 0.1606 and 0.1660. Two thin bands
                                    // return 1.0, and the region with features[36] at most 0.1606
                                    // returns values below 0.004.
                                    if (features[51] <= 8.416666507720947) {
                                        if (features[34] <= 0.2671399861574173) {
                                            if (features[36] <= 0.16058126091957092) {
                                                if (features[55] <= 0.1527777835726738) {
                                                    return 0.00018111567254286404;
                                                } else {
                                                    return 0.003852889667250438;
                                                }
                                            } else {
                                                if (features[36] <= 0.16600197553634644) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.2673128545284271) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 14.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                // features[34] is above about 0.407. A features[2] of 1 returns
                                // 0.0. With features[2] of 0 and features[93] of 0, a features[34]
                                // above about 0.706 returns 0.0, and below it features[78] at 4.5
                                // and then features[20] or features[46] decide. With features[93]
                                // of 1, only features[36] above about 0.0018 together with
                                // features[21] of 1 returns 1.0.
                                if (features[2] <= 0.5) {
                                    if (features[93] <= 0.5) {
                                        if (features[34] <= 0.7061659395694733) {
                                            if (features[78] <= 4.5) {
                                                if (features[20] <= -15.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9512195121951219;
                                                }
                                            } else {
                                                if (features[46] <= 8.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.375;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[36] <= 0.0018037078552879393) {
                                            return 0.0;
                                        } else {
                                            if (features[21] <= 0.5) {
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
                        // features[59] is above about 0.708 with features[46] above 0.5 and
                        // features[38] at most about 0.0505. A features[34] at most about 0.01425,
                        // and above about 0.000126, goes to features[63]. A larger features[34]
                        // goes to features[8].
                        if (features[34] <= 0.014251078013330698) {
                            // features[63] is 1 or less. features[34] is cut near 0.0019148 here
                            // and near 0.0019644 on the else side. So the band (0.0019148,
                            // 0.0019644] returns 1.0 whenever features[46] is at most 2.5 and
                            // features[20] at most 414.5.
                            if (features[63] <= 1.5) {
                                if (features[34] <= 0.001914782274980098) {
                                    // features[34] is at most about 0.0019148. A features[46] of
                                    // 1, within the known floor of 0.5, is decided by features[16]
                                    // and then by features[32] or features[78]. A features[46] of
                                    // 2 or more is decided by features[89], where 1 returns 0.0.
                                    if (features[46] <= 1.5) {
                                        if (features[16] <= 0.5) {
                                            if (features[32] <= 0.21111111342906952) {
                                                if (features[38] <= 0.0023060630774125457) {
                                                    return 0.17777777777777778;
                                                } else {
                                                    return 0.425;
                                                }
                                            } else {
                                                if (features[20] <= 38.5) {
                                                    return 0.3225806451612903;
                                                } else {
                                                    return 0.7;
                                                }
                                            }
                                        } else {
                                            // features[16] is 1 or more. A features[78] of 3 or
                                            // less gets its score from features[76] near 0.0486. A
                                            // features[78] of 4 or more returns 1.0 only for
                                            // features[76] at most about 0.00178, and 0.0238...
                                            // otherwise.
                                            if (features[78] <= 3.5) {
                                                if (features[76] <= 0.048642534762620926) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 0.625;
                                                }
                                            } else {
                                                if (features[76] <= 0.0017767595127224922) {
                                                    return 1.0;
                                                } else {
                                                    return 0.023809523809523808;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            if (features[4] <= 0.5) {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.8666666746139526) {
                                                    return 0.12619502868068833;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    // features[34] is above about 0.0019148. A features[46] of 2
                                    // or less is decided by features[20] at 414.5. A features[46]
                                    // of 3 or more is decided by features[91], where 1 returns
                                    // 1.0.
                                    if (features[46] <= 2.5) {
                                        if (features[20] <= 414.5) {
                                            if (features[34] <= 0.001964382012374699) {
                                                return 1.0;
                                            } else {
                                                if (features[26] <= 0.15909091383218765) {
                                                    return 0.0945945945945946;
                                                } else {
                                                    return 0.4444444444444444;
                                                }
                                            }
                                        } else {
                                            // features[20] is above 414.5. features[76] near
                                            // 0.0084 picks which features[34] cut applies next,
                                            // near 0.0122 or near 0.0114. Example: features[76] =
                                            // 0.1 with features[34] = 0.005 returns
                                            // 0.6137566137566137.
                                            if (features[76] <= 0.008438969030976295) {
                                                if (features[34] <= 0.01221928745508194) {
                                                    return 0.27631578947368424;
                                                } else {
                                                    return 0.7857142857142857;
                                                }
                                            } else {
                                                if (features[34] <= 0.011391861364245415) {
                                                    return 0.6137566137566137;
                                                } else {
                                                    return 0.1875;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[91] <= 0.5) {
                                            if (features[76] <= 0.09728794917464256) {
                                                if (features[36] <= 0.0010365439811721444) {
                                                    return 0.18888888888888888;
                                                } else {
                                                    return 0.5384615384615384;
                                                }
                                            } else {
                                                if (features[30] <= 0.9166666567325592) {
                                                    return 0.038461538461538464;
                                                } else {
                                                    return 0.3;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                // features[63] is above 1.5. A features[80] of 1 or less is
                                // decided by features[18] at -2 and features[16] at 48. A
                                // features[80] of 2 or more is decided by features[18] at 2.
                                if (features[80] <= 1.5) {
                                    // features[18] is -2 or less. A tiny features[34], at most
                                    // about 0.000233, returns 1.0 or 0.0, chosen by features[43].
                                    // Otherwise features[76] near 0.155 picks between a
                                    // features[26] test and a features[36] test.
                                    if (features[18] <= -2.0) {
                                        if (features[34] <= 0.00023349880939349532) {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.1551063060760498) {
                                                if (features[26] <= 0.4523809552192688) {
                                                    return 0.875;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[36] <= 0.0034540070919319987) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[18] is above -2. A features[16] of 48 or less
                                        // is decided by features[18] at 0.5 and then by
                                        // features[46] or features[38]. Above 48, a features[53]
                                        // above 7 returns 1.0, and otherwise features[76] at 0.45
                                        // picks. Example: features[16] = 10, features[18] = 0 and
                                        // features[46] = 5 returns 0.0222....
                                        if (features[16] <= 48.0) {
                                            if (features[18] <= 0.5) {
                                                if (features[46] <= 3.5) {
                                                    return 0.2736842105263158;
                                                } else {
                                                    return 0.022222222222222223;
                                                }
                                            } else {
                                                if (features[38] <= 5.394315849116538e-06) {
                                                    return 0.5662100456621004;
                                                } else {
                                                    return 0.3230593607305936;
                                                }
                                            }
                                        } else {
                                            if (features[53] <= 7.0) {
                                                if (features[76] <= 0.45000000298023224) {
                                                    return 0.08979591836734693;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[80] is 2 or more. A features[18] of 2 or less
                                    // returns 1.0 for features[38] above about 0.0088. Below that
                                    // it returns 0.0, except when features[38] is at most about
                                    // 1.44e-05 and features[51] exceeds 3.
                                    if (features[18] <= 2.0) {
                                        if (features[38] <= 0.008788688108325005) {
                                            if (features[38] <= 1.4408248716790695e-05) {
                                                if (features[51] <= 3.0) {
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
                                    } else {
                                        // features[18] is above 2. With features[111] of 0, the
                                        // thin band (0.01391, 0.01425] of features[34] returns
                                        // 0.0, and below it features[43] picks 0.958... or
                                        // 0.695.... With features[111] of 1, the result is 1.0
                                        // only for features[36] at most about 0.000267.
                                        if (features[111] <= 0.5) {
                                            if (features[34] <= 0.013907349202781916) {
                                                if (features[43] <= 0.5) {
                                                    return 0.9583333333333334;
                                                } else {
                                                    return 0.6950354609929078;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.0002671261245268397) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // features[34] is above about 0.01425. A features[8] of 0 goes to
                            // features[46] at 7.5. A features[8] of 1 goes to features[34] near
                            // 0.803.
                            if (features[8] <= 0.5) {
                                // features[46] is 7 or less. A features[47] above -526 returns
                                // 0.0. Otherwise features[16] at 49 leads to features[82] cuts at
                                // 9940.5 and 9998.5, or to features[78] and features[63]. Example:
                                // features[16] = 10 with features[82] = 9999 returns 0.787....
                                if (features[46] <= 7.5) {
                                    if (features[47] <= -526.0) {
                                        if (features[16] <= 49.0) {
                                            if (features[82] <= 9940.5) {
                                                if (features[41] <= 0.5) {
                                                    return 0.18181818181818182;
                                                } else {
                                                    return 0.7349768875192604;
                                                }
                                            } else {
                                                if (features[82] <= 9998.5) {
                                                    return 0.35294117647058826;
                                                } else {
                                                    return 0.7872340425531915;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 2.5) {
                                                return 1.0;
                                            } else {
                                                if (features[63] <= 3.5) {
                                                    return 0.1;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    // features[46] is 8 or more. A features[78] above 7.5 is
                                    // settled by features[24] near 0.174. For 7 or less,
                                    // features[38] near 0.0138 leads either to features[46] at
                                    // 748.5 and features[36], or to features[34] and features[88].
                                    if (features[78] <= 7.5) {
                                        if (features[38] <= 0.01378599088639021) {
                                            if (features[46] <= 748.5) {
                                                if (features[36] <= 0.00010783880861708894) {
                                                    return 1.0;
                                                } else {
                                                    return 0.11320754716981132;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.036178598180413246) {
                                                return 0.0;
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 0.85;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.1736111119389534) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                // features[8] is 1. A features[34] above about 0.803 depends only
                                // on features[70]. Below it, features[20] at 1.5 and then
                                // features[16] at 49.5 or features[51] at 8 decide. Example:
                                // features[20] = 5, features[51] = 3, features[78] = 2 and
                                // features[16] = 40 returns 0.8235....
                                if (features[34] <= 0.8028735518455505) {
                                    if (features[20] <= 1.5) {
                                        if (features[16] <= 49.5) {
                                            if (features[76] <= 0.0047617999371141195) {
                                                return 0.0;
                                            } else {
                                                if (features[20] <= -94.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[51] <= 8.0) {
                                            if (features[78] <= 3.5) {
                                                if (features[16] <= 48.5) {
                                                    return 0.8235294117647058;
                                                } else {
                                                    return 0.13043478260869565;
                                                }
                                            } else {
                                                if (features[82] <= 9956.5) {
                                                    return 0.1286549707602339;
                                                } else {
                                                    return 0.3469387755102041;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[70] <= 0.5) {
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
                // features[38] is above about 0.0505 with features[46] above 0.5. A features[55]
                // at most about 0.354 leads to another features[38] cut near 0.388. A larger
                // features[55] goes to features[71] at 1.0.
                if (features[55] <= 0.3541666716337204) {
                    if (features[38] <= 0.38787975907325745) {
                        // features[38] is in (0.0505, 0.388] with features[2] of 0. A features[34]
                        // at most about 0.367 goes to features[46] at 2.5. A larger features[34]
                        // goes to features[20] at 36.5.
                        if (features[2] <= 0.5) {
                            if (features[34] <= 0.36687128245830536) {
                                if (features[46] <= 2.5) {
                                    // features[46] is in (0.5, 2.5]. With features[82] of 9998.5
                                    // or less, features[38] is banded near 0.0512 and 0.1298, and
                                    // the thin band (0.0505, 0.0512] gets 1.0 or 0.0 from
                                    // features[36]. Above 9998.5, only features[36] above about
                                    // 0.00099 with features[20] above 27 returns 0.0.
                                    if (features[82] <= 9998.5) {
                                        if (features[38] <= 0.05116429924964905) {
                                            if (features[36] <= 0.0003162406792398542) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.12978686392307281) {
                                                if (features[88] <= 0.5) {
                                                    return 0.11965811965811966;
                                                } else {
                                                    return 0.43478260869565216;
                                                }
                                            } else {
                                                if (features[30] <= 0.8920454680919647) {
                                                    return 0.26332288401253917;
                                                } else {
                                                    return 0.8125;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.0009867381013464183) {
                                            return 1.0;
                                        } else {
                                            if (features[20] <= 27.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[46] is 3 or more. A features[38] at most about
                                    // 0.233 is decided by features[36] near 0.00057. Above it,
                                    // features[30] near 0.581 and then features[42] or
                                    // features[28] decide. Example: features[36] = 0.01 with
                                    // features[96] = 0 and features[71] = 2 returns 0.0914....
                                    if (features[38] <= 0.23273056000471115) {
                                        if (features[36] <= 0.0005743145593442023) {
                                            if (features[18] <= -2.0) {
                                                return 1.0;
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    // Trace to this return: features[46] = 5,
                                                    // features[38] = 0.1, features[55] = 0.2,
                                                    // features[2] = 0, features[34] = 0.2, features[36]
                                                    // = 0.0001, features[18] = 5 and features[89] = 0. A
                                                    // features[18] of -2 or less would have returned 1.0
                                                    // one level up.
                                                    return 0.05312954876273653;
                                                } else {
                                                    return 0.12333333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[96] <= 0.5) {
                                                if (features[71] <= 1.0) {
                                                    return 0.26373626373626374;
                                                } else {
                                                    return 0.09144542772861357;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        // features[38] is in (0.233, 0.388]. With features[30] at
                                        // most about 0.581 and features[42] of 0, a features[38]
                                        // at most about 0.235 returns 0.727... and a higher one
                                        // returns 0.1458.... So the thin band (0.233, 0.235]
                                        // scores higher than the rest.
                                        if (features[30] <= 0.581250011920929) {
                                            if (features[42] <= 0.5) {
                                                if (features[38] <= 0.23526525497436523) {
                                                    return 0.7272727272727273;
                                                } else {
                                                    return 0.14583333333333334;
                                                }
                                            } else {
                                                if (features[78] <= 9.0) {
                                                    return 0.3125;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            }
                                        } else {
                                            if (features[28] <= 0.6333333551883698) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[34] is above about 0.367. A features[20] of 36 or less
                                // returns 0.0. Above 36.5, features[38] near 0.318 leads either to
                                // features[34] bands or to tests on features[42] and features[70].
                                if (features[20] <= 36.5) {
                                    return 0.0;
                                } else {
                                    // features[38] is at most about 0.318. A features[34] at most
                                    // about 0.380 returns 1.0. (0.380, 0.458] returns 1.0 or
                                    // 0.321..., chosen by features[18] at 52.5. (0.458, 0.704]
                                    // returns 0.625 or 1.0, chosen by features[18] at 100.5. Above
                                    // 0.704 returns 0.0.
                                    if (features[38] <= 0.3177184462547302) {
                                        if (features[34] <= 0.4577014893293381) {
                                            if (features[34] <= 0.3799414187669754) {
                                                return 1.0;
                                            } else {
                                                if (features[18] <= 52.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.32142857142857145;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.7043164074420929) {
                                                if (features[18] <= 100.5) {
                                                    return 0.625;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[42] <= 0.5) {
                                            if (features[70] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.32969488203525543) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            // features[2] is 1 with features[38] in (0.0505, 0.388]. A
                            // features[32] above about 0.642 is decided by features[55] near
                            // 0.056. Below it, features[24] near 0.964 and then features[80] or
                            // features[34] decide.
                            if (features[32] <= 0.6417112350463867) {
                                if (features[24] <= 0.9642857015132904) {
                                    // With features[80] of 1 or less, a features[38] at most about
                                    // 0.291 returns 0.0 unless features[94] is 1 and features[46]
                                    // exceeds 31, which gives 0.111.... Above 0.291, a
                                    // features[41] of 0 returns 1.0. With features[80] of 2 or
                                    // more, the result is 1.0 only for features[18] above 101.5
                                    // with features[34] above about 0.0517.
                                    if (features[80] <= 1.5) {
                                        if (features[38] <= 0.2905207723379135) {
                                            if (features[94] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[46] <= 31.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        } else {
                                            if (features[41] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 101.5) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 0.051685021666344255) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.279489666223526) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[55] <= 0.05625000037252903) {
                                    return 0.0;
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        // features[38] is above about 0.388 with features[55] at most about 0.354.
                        // A features[2] of 0 leads to a split of features[78] at 3.5. A
                        // features[2] of 1 leads to a split of features[82] at 9999.5.
                        if (features[2] <= 0.5) {
                            if (features[78] <= 3.5) {
                                // features[78] is 3 or less. A features[76] at most about 0.367
                                // goes to features[82] at 9719.5. Above it, the only route to a
                                // score below 1.0 is features[26] at most 0.21875 with
                                // features[34] at most about 0.486 and features[18] above 51.5.
                                if (features[76] <= 0.36737968027591705) {
                                    // A features[82] of 9719.5 or less returns 0.0 when
                                    // features[76] is at most about 0.0077, and otherwise
                                    // features[46] at 14.5 leads to features[91] or another
                                    // features[76] cut. Above 9719.5, a features[82] of 9994 or
                                    // less returns 0.0 and a larger one returns 1.0.
                                    if (features[82] <= 9719.5) {
                                        if (features[76] <= 0.007736943778581917) {
                                            return 0.0;
                                        } else {
                                            if (features[46] <= 14.5) {
                                                if (features[91] <= 0.5) {
                                                    return 0.9621212121212122;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                if (features[76] <= 0.2702922075986862) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.375;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9994.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[26] <= 0.21875) {
                                        if (features[34] <= 0.4864644408226013) {
                                            if (features[18] <= 51.5) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.0008016436477191746) {
                                                    return 0.0;
                                                } else {
                                                    return 0.2222222222222222;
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
                                // features[78] is 4 or more. A features[38] at most about 0.619 is
                                // decided by features[90] and then by features[34] with
                                // features[30], or by features[26]. Above 0.619, features[76] near
                                // 0.553 leads the split.
                                if (features[38] <= 0.618868350982666) {
                                    if (features[90] <= 0.5) {
                                        // features[90] is 0 here. A features[34] at most about
                                        // 0.0082 returns 1.0 unless features[30] is at most about
                                        // 0.489 and features[112] is 0, which gives 0.134.... A
                                        // larger features[34] leads to a features[38] band at
                                        // 0.577. Example: features[34] = 0.1, features[38] = 0.5
                                        // and features[76] = 0.01 returns 0.714....
                                        if (features[34] <= 0.008196413284167647) {
                                            if (features[30] <= 0.4888889044523239) {
                                                if (features[112] <= 0.5) {
                                                    return 0.1342281879194631;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.5770412683486938) {
                                                if (features[76] <= 0.03337041102349758) {
                                                    return 0.7142857142857143;
                                                } else {
                                                    return 0.3219178082191781;
                                                }
                                            } else {
                                                if (features[16] <= 96.5) {
                                                    return 0.8235294117647058;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.04444444552063942) {
                                            return 0.0;
                                        } else {
                                            if (features[34] <= 0.41196103394031525) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    // features[38] is above about 0.619. A features[76] at most
                                    // about 0.0465 is decided by features[24] near 0.759. A
                                    // features[76] in (0.0465, 0.553] is decided by features[38]
                                    // near 0.801. Above 0.553, features[34] near 0.511 picks
                                    // between a features[38] test and a features[76] test.
                                    if (features[76] <= 0.5529966652393341) {
                                        if (features[76] <= 0.046536797657608986) {
                                            if (features[24] <= 0.7589285671710968) {
                                                if (features[36] <= 4.344290846347576e-05) {
                                                    return 0.8;
                                                } else {
                                                    return 0.19148936170212766;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 0.9444444444444444;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.8010604381561279) {
                                                if (features[76] <= 0.17028985917568207) {
                                                    return 0.4375;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                if (features[20] <= 17.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9642857142857143;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[76] is above about 0.553. A features[34] at
                                        // most about 0.511 returns 0.0 for features[38] at most
                                        // about 0.820 and 1.0 above. A larger features[34] returns
                                        // 1.0 for features[76] at most about 0.837 and 0.0 above.
                                        if (features[34] <= 0.5113523900508881) {
                                            if (features[38] <= 0.8202982246875763) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.8365384638309479) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // features[2] is 1 with features[38] above about 0.388. For
                            // features[82] of 9999.5 or less, the result is 1.0 only for
                            // features[38] at most about 0.400 with features[46] in (0.5, 3.5].
                            // Above 9999.5, features[25] alone decides.
                            if (features[82] <= 9999.5) {
                                if (features[38] <= 0.40039221942424774) {
                                    if (features[46] <= 3.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    return 0.0;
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
                } else {
                    // features[55] is above about 0.354 with features[38] above about 0.0505. A
                    // features[71] of 1 or less is decided first by features[34] near 0.0921. A
                    // features[71] above 1 is decided first by features[38] near 0.221.
                    if (features[71] <= 1.0) {
                        if (features[34] <= 0.09212971106171608) {
                            // features[34] is at most about 0.0921. A small features[36], at most
                            // about 0.00163, is split by features[46] at 12.5. A larger
                            // features[36] returns 0.0 for features[76] above about 0.729.
                            if (features[36] <= 0.0016309510101564229) {
                                if (features[46] <= 12.5) {
                                    // features[46] is 12 or less with features[38] at most about
                                    // 0.688. features[76] near 0.130 leads either to features[38]
                                    // and then features[78] or features[32], or to features[47] at
                                    // -1126.5. Example: features[76] = 0.05, features[38] = 0.07
                                    // and features[78] = 3 returns 0.75.
                                    if (features[38] <= 0.6875879764556885) {
                                        if (features[76] <= 0.13003220409154892) {
                                            if (features[38] <= 0.08977073431015015) {
                                                if (features[78] <= 3.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                if (features[32] <= 0.3452381044626236) {
                                                    return 0.6460674157303371;
                                                } else {
                                                    return 0.21739130434782608;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1126.5) {
                                                if (features[38] <= 0.6682601869106293) {
                                                    return 0.7859649122807018;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[88] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[38] is above about 0.688, and features[76] is
                                        // banded near 0.0053, 0.0069, 0.369 and 0.442. The bands
                                        // (0.0053, 0.0069] and (0.369, 0.442] return 0.0, and
                                        // every other features[76] value returns 1.0.
                                        if (features[76] <= 0.3687782883644104) {
                                            if (features[76] <= 0.006939108716323972) {
                                                if (features[76] <= 0.0052696717903018) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[76] <= 0.4423076957464218) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[24] <= 0.3095238208770752) {
                                        if (features[47] <= -1152.5) {
                                            return 1.0;
                                        } else {
                                            if (features[76] <= 0.08434589579701424) {
                                                if (features[76] <= 0.036131804808974266) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7058823529411765;
                                                }
                                            } else {
                                                if (features[36] <= 0.00040800678834784776) {
                                                    return 0.057692307692307696;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[51] <= 4.25) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.7291666567325592) {
                                    if (features[82] <= 9987.5) {
                                        if (features[78] <= 10.0) {
                                            if (features[46] <= 1.5) {
                                                if (features[74] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9918032786885246;
                                                }
                                            } else {
                                                if (features[76] <= 0.003956668544560671) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8688524590163934;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[36] <= 0.005911223124712706) {
                                            if (features[82] <= 9998.5) {
                                                if (features[31] <= 0.5) {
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
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[89] <= 0.5) {
                                if (features[34] <= 0.667770117521286) {
                                    if (features[94] <= 0.5) {
                                        if (features[101] <= 0.5) {
                                            if (features[46] <= 1.5) {
                                                if (features[47] <= -526.0) {
                                                    return 0.936026936026936;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[76] <= 0.015631680842489004) {
                                                    return 0.5925925925925926;
                                                } else {
                                                    return 0.8473282442748091;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.14577794820070267) {
                                            if (features[46] <= 2.5) {
                                                return 0.0;
                                            } else {
                                                if (features[76] <= 0.46666668355464935) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.41323792934417725) {
                                                if (features[36] <= 0.00024046369071584195) {
                                                    return 0.7333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.3034440279006958) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9821.0) {
                                        if (features[38] <= 0.6318909823894501) {
                                            if (features[76] <= 0.031041705515235662) {
                                                if (features[63] <= 2.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[78] <= 9.0) {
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
                                if (features[32] <= 0.04629629664123058) {
                                    if (features[78] <= 4.5) {
                                        return 1.0;
                                    } else {
                                        if (features[36] <= 0.0009614053415134549) {
                                            if (features[18] <= 51.5) {
                                                return 1.0;
                                            } else {
                                                if (features[76] <= 0.5000000149011612) {
                                                    return 0.047619047619047616;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 15.0) {
                                                if (features[18] <= 52.5) {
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
                                    if (features[38] <= 0.3166539818048477) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[38] <= 0.22072427719831467) {
                            if (features[78] <= 11.5) {
                                if (features[34] <= 0.3107365518808365) {
                                    if (features[44] <= 0.5) {
                                        if (features[26] <= 0.16515151411294937) {
                                            if (features[97] <= 0.5) {
                                                if (features[75] <= 3.5) {
                                                    return 0.1625;
                                                } else {
                                                    return 0.5714285714285714;
                                                }
                                            } else {
                                                if (features[38] <= 0.08120256289839745) {
                                                    return 0.8461538461538461;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[24] <= 0.2916666716337204) {
                                                return 0.0;
                                            } else {
                                                if (features[32] <= 0.3916666656732559) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3076923076923077;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.4699999988079071) {
                                            if (features[88] <= 0.5) {
                                                return 1.0;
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
                                if (features[34] <= 0.1774248704314232) {
                                    if (features[86] <= 0.5) {
                                        if (features[29] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[30] <= 0.6696832776069641) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.12037720903754234) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[20] <= 873.5) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[20] <= -0.5) {
                                return 0.0;
                            } else {
                                if (features[18] <= 3.5) {
                                    if (features[38] <= 0.3363957405090332) {
                                        if (features[30] <= 0.4003496617078781) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[53] <= 1.5) {
                                            if (features[89] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.660256415605545) {
                                                return 1.0;
                                            } else {
                                                if (features[22] <= 0.75) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 9.380098344990984e-05) {
                                        if (features[32] <= 0.46794871985912323) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[24] <= 0.5916666686534882) {
                                            if (features[78] <= 7.5) {
                                                if (features[103] <= 0.5) {
                                                    return 0.8775510204081632;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0001319948787568137) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.296875;
                                                }
                                            }
                                        } else {
                                            if (features[57] <= 3.0) {
                                                if (features[76] <= 0.8864795863628387) {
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
                            }
                        }
                    }
                }
            }
        }
    }
}
