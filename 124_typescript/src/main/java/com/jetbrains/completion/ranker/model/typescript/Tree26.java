/*
 * Scores one feature vector with a fixed binary decision tree. calcTree starts at a test on
 * features[46] and walks down nested if statements, each comparing one array element with a
 * constant using <=, then returns the constant stored at the leaf it reaches. A value equal to a
 * threshold takes the true branch. Any comparison with NaN is false, so a NaN element sends the
 * walk to the else branch at that node. The class has no fields, so calls share no state and can
 * come in any order; the array must not be null and must be long enough for every index read on
 * the path taken, up to features[118].
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds only the static calcTree method and declares no fields or constructor, so callers use it
 * without creating an instance, although Java still supplies a default public constructor.
 */
public class Tree26 {
  /**
   * Evaluates this decision tree on the given feature vector and returns the score of the reached leaf.
   */
  public static double calcTree(double[] features) {
    // Root test. A features[46] of 0.5 or lower, including 0.5 itself, stays in this first half;
    // larger values take the else half, where features[46] is cut again at 1.5, 5.5 and other
    // points. As a traced example, an array filled with NaN fails this test and every later one,
    // so it follows else branches through features[38], [55], [59], [34], [93], [110] and [36] and
    // returns 1.0.
    if (features[46] <= 0.5) {
      // Caps features[59] at about 0.7083 on the true side; later tests on this side cut it again
      // at 0.45, 0.5833, 0.225 and 0.2222, so they only see values already at or below this cap.
      // Larger values go to the else subtree, which first tests features[38] against about
      // 0.00095.
      if (features[59] <= 0.7083333432674408) {
        // A features[71] of exactly 1.0 still takes the low side. Above 1.0 the else subtree cuts
        // features[59] at 0.45, which together with the 0.7083 cap above splits its range into
        // values up to 0.45 and the band from 0.45 to 0.7083.
        if (features[71] <= 1.0) {
          // With features[46] at most 0.5, features[59] at most 0.7083 and features[71] at most
          // 1.0, features[38] chooses between this branch, which holds values up to about 0.1617,
          // and the else branch, which first tests features[64].
          if (features[38] <= 0.16169769316911697) {
            // Splits features[82] at 2444. The else side handles values above 2444 and cuts that
            // range again in separate subtrees at 9918, 9986.5 and 9997.
            if (features[82] <= 2444.0) {
              // Early return: a features[65] of -0.5 or lower ends the walk with 1.0 whatever the
              // other features hold. Larger values, for example 0.0, fall through to the
              // features[34] test, which acts as the else branch although no else keyword is
              // written.
              if (features[65] <= -0.5) {
                return 1.0;
              }
              // Splits features[34] at about 0.053. The low side next cuts features[54] at 0.5, a
              // threshold that sends 0 left and 1 right for inputs taking those values.
              if (features[34] <= 0.05303347297012806) {
                if (features[54] <= 0.5) {
                  // With features[54] at most 0.5, features[30] at about 0.718 separates a subtree
                  // whose leaves run from about 0.107 to 0.587 from one whose leaves are 0.927 or
                  // 0.0.
                  if (features[30] <= 0.7182539701461792) {
                    if (features[23] <= 0.5) {
                      // The full path to the next return needs features[46] at most 0.5, [59] at
                      // most 0.7083, [71] at most 1.0, [38] at most 0.1617, [82] at most 2444,
                      // [65] above -0.5, [34] at most 0.053, [54] at most 0.5, [30] at most 0.718
                      // and [23] at most 0.5. On that path a features[78] of 10.5 gives
                      // 0.5869565217391305 and 11.0 gives 0.23204419889502761.
                      if (features[78] <= 10.5) {
                        return 0.5869565217391305;
                      }
                      return 0.23204419889502761;
                    }
                    // Reached when features[23] is above 0.5 on the same path. The score is then
                    // about 0.1066 or 0.5, set only by features[3] at 0.5.
                    if (features[3] <= 0.5) {
                      return 0.10663149962321025;
                    }
                    return 0.5;
                  }
                  // Above about 0.7183 on features[30], the only nonzero score needs features[90]
                  // at most 0.5 and features[75] at most 7.0, which gives 0.927; every other
                  // combination returns 0.0.
                  if (features[90] <= 0.5) {
                    if (features[75] <= 7.0) {
                      return 0.9272727272727272;
                    }
                    return 0.0;
                  }
                  return 0.0;
                }
                // With features[54] above 0.5, features[78] is cut twice, at 20.0 and then 3.5.
                // Values up to 3.5 are scored by features[47], values from 3.5 to 20.0 by
                // features[75], and values above 20.0 return 0.0. For example 3.5 reaches the
                // features[47] test and 20.5 returns 0.0.
                if (features[78] <= 20.0) {
                  if (features[78] <= 3.5) {
                    // Acts as a hard switch: a features[47] of -576 or lower gives 0.0, and
                    // anything above it, such as -575, gives 1.0.
                    if (features[47] <= -576.0) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    // For features[78] between 3.5 and 20.0, a features[75] of 6.0 or less gives
                    // 0.9375 and larger values give about 0.333.
                    if (features[75] <= 6.0) {
                      return 0.9375;
                    } else {
                      return 0.3333333333333333;
                    }
                  }
                } else {
                  return 0.0;
                }
              } else {
                // Handles features[34] above about 0.053 on this path. A features[105] above 0.5
                // returns 0.0 at once; otherwise the following tests cut features[36] into three
                // ranges.
                if (features[105] <= 0.5) {
                  // Early return for a very small features[36], about 4.66e-5 or less, including
                  // 0.0 and negative values: the score is 0.0. Larger values fall through to the
                  // next cut.
                  if (features[36] <= 4.657441604649648e-05) {
                    return 0.0;
                  }
                  // A features[36] between about 4.66e-5 and 0.8068 is the only range here with a
                  // nonzero score; within it features[63] at 3.5 picks 0.96 or 0.6, and above
                  // 0.8068 the result is 0.0.
                  if (features[36] <= 0.8067856132984161) {
                    if (features[63] <= 3.5) {
                      return 0.96;
                    } else {
                      return 0.6;
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  return 0.0;
                }
              }
            } else {
              // From here on features[82] is above 2444. A features[47] of -0.5 or lower enters
              // the next subtree; larger values go to the else side, which first tests
              // features[18] at 101.5.
              if (features[47] <= -0.5) {
                // Narrows features[82] to the band above 2444 and up to 9918. The else side covers
                // values above 9918 and begins with a features[26] test.
                if (features[82] <= 9918.0) {
                  // Early return of 0.0 for a features[20] of 9.0 or lower; for example 9.0
                  // returns here and 9.5 goes on to the features[100] test.
                  if (features[20] <= 9.0) {
                    return 0.0;
                  }
                  // With features[20] above 9.0, only one combination scores above zero:
                  // features[100] at most 0.5, features[86] above 0.5 and features[47] at or below
                  // -1026, which returns about 0.941. Every other path under this test returns
                  // 0.0.
                  if (features[100] <= 0.5) {
                    if (features[86] <= 0.5) {
                      return 0.0;
                    }
                    // features[47] is already known to be at most -0.5 here, so this cut splits
                    // that range into values up to -1026 and the band from -1026 to -0.5.
                    if (features[47] <= -1026.0) {
                      return 0.9411764705882353;
                    } else {
                      return 0.0;
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  // For features[82] above 9918 and features[47] at most -0.5, features[26] at
                  // about 0.0465 chooses between a subtree driven by features[36] and [32] and one
                  // driven by features[32] and a second features[26] cut.
                  if (features[26] <= 0.046536797657608986) {
                    // features[36] at about 0.00436 separates lower values, scored through
                    // features[32] and features[18] with leaves from 0.0 to about 0.626, from
                    // higher values scored through features[24] and features[34].
                    if (features[36] <= 0.004357023281045258) {
                      if (features[32] <= 0.2708333283662796) {
                        // Another early-return pair: a features[18] of 100.0 or less returns about
                        // 0.626, and anything larger, such as 100.5, returns about 0.415.
                        if (features[18] <= 100.0) {
                          return 0.625615763546798;
                        }
                        return 0.41450777202072536;
                      }
                      // features[82] is already above 9918 here, so this cut leaves two narrow
                      // bands: above 9918 up to 9997 returns 0.0, and above 9997 returns 0.25.
                      if (features[82] <= 9997.0) {
                        return 0.0;
                      } else {
                        return 0.25;
                      }
                    } else {
                      // Among the higher features[36] values, a features[24] above about 0.108
                      // returns 1.0 directly. At or below that cut, a features[34] of about
                      // 0.000126 or less also returns 1.0, while larger features[34] gives about
                      // 0.0345.
                      if (features[24] <= 0.10795454680919647) {
                        if (features[34] <= 0.00012589364814630244) {
                          return 1.0;
                        } else {
                          return 0.034482758620689655;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // Handles features[26] above about 0.0465 on this path. features[32] at about
                    // 0.409 separates a subtree based on features[18] from one that cuts
                    // features[26] again at about 0.334.
                    if (features[32] <= 0.4087301641702652) {
                      // A features[18] of 101.5 or lower is scored by features[36] through an
                      // early return. Above 101.5, features[22] at about 0.267 chooses between 0.0
                      // and 1.0.
                      if (features[18] <= 101.5) {
                        if (features[36] <= 0.0005051128246122971) {
                          return 0.8487394957983193;
                        }
                        return 0.5517241379310345;
                      }
                      if (features[22] <= 0.2666666731238365) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[26] <= 0.3341880440711975) {
                        // features[59] is already at most 0.7083 from the second test, so this cut
                        // at about 0.2222 gives 1.0 for the lower part of that range and 0.0 for
                        // the band from 0.2222 to 0.7083.
                        if (features[59] <= 0.2222222276031971) {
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
                // Handles features[47] above -0.5 with features[82] above 2444. features[18] at
                // 101.5 separates a subtree using features[39], [26] and [78] from one driven
                // mainly by features[34] and [36].
                if (features[18] <= 101.5) {
                  // A features[39] of 0.5 or lower is scored mostly through features[26] and
                  // features[78]; larger values go to a subtree that first cuts features[78] at
                  // 3.5.
                  if (features[39] <= 0.5) {
                    if (features[26] <= 0.048285048454999924) {
                      // A features[78] of 9.5 or lower uses an early return on features[89],
                      // giving about 0.255 or 0.5. Above 9.5, features[36] at about 0.0585 chooses
                      // between about 0.0897 and 1.0.
                      if (features[78] <= 9.5) {
                        if (features[89] <= 0.5) {
                          return 0.2546816479400749;
                        }
                        return 0.5;
                      }
                      if (features[36] <= 0.058520120568573475) {
                        return 0.08974358974358974;
                      } else {
                        return 1.0;
                      }
                    } else {
                      // For features[26] above about 0.0483, a features[43] of 0.5 or lower leads
                      // to a features[30] cut at about 0.155, giving about 0.941 or 0.25. A larger
                      // features[43] leads to a features[78] cut at 10.5, giving about 0.245 or
                      // 0.579.
                      if (features[43] <= 0.5) {
                        if (features[30] <= 0.1547619104385376) {
                          return 0.9411764705882353;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (features[78] <= 10.5) {
                          return 0.24528301886792453;
                        } else {
                          return 0.5789473684210527;
                        }
                      }
                    }
                  } else {
                    // A features[78] of 3.5 or lower is scored first by features[18] at 54.0 and
                    // then by features[36]; for example a features[18] of 54.0 returns 0.0 and
                    // 54.5 reaches the features[36] test.
                    if (features[78] <= 3.5) {
                      if (features[18] <= 54.0) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.00013987386046210304) {
                          return 1.0;
                        } else {
                          return 0.8888888888888888;
                        }
                      }
                    } else {
                      // For features[78] above 3.5, a very small features[36], at most about
                      // 0.000136, is scored by a second features[78] cut at 13.5, so 13.5 gives
                      // about 0.279 and 14.0 gives 0.68.
                      if (features[36] <= 0.00013581955863628536) {
                        if (features[78] <= 13.5) {
                          return 0.27906976744186046;
                        } else {
                          return 0.68;
                        }
                      } else {
                        if (features[26] <= 0.22474747896194458) {
                          return 0.6470588235294118;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[18] above 101.5. The main cut is features[34] at about
                  // 0.0234; on the high side, values above about 0.0884 return 1.0 outright.
                  if (features[34] <= 0.023382173851132393) {
                    // Early return of 1.0 when features[9] is 0.5 or lower; otherwise features[82]
                    // at 9986.5 splits the remaining cases.
                    if (features[9] <= 0.5) {
                      return 1.0;
                    }
                    // features[82] is already above 2444 here, so the true side covers the band up
                    // to 9986.5 and the false side the values above it, and each is settled by one
                    // further cut.
                    if (features[82] <= 9986.5) {
                      if (features[34] <= 0.005216431331064086) {
                        return 0.09090909090909091;
                      } else {
                        return 0.6666666666666666;
                      }
                    } else {
                      if (features[78] <= 9.5) {
                        return 0.02252252252252252;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // A features[34] between about 0.0234 and 0.0884 is scored through
                    // features[36] in three ranges: up to about 0.00135 gives 0.0, up to about
                    // 0.0024 gives 0.875, and above that gives about 0.333.
                    if (features[34] <= 0.08840300887823105) {
                      if (features[36] <= 0.001345638942439109) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.002400015713647008) {
                          return 0.875;
                        } else {
                          return 0.3333333333333333;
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
            // Reached when features[38] is above about 0.1617 on the branch where features[71] is
            // at most 1.0. features[64] at 0.5 chooses between a small subtree keyed on
            // features[36] and features[78] and a larger one that cuts features[38] again at about
            // 0.6401.
            if (features[64] <= 0.5) {
              // A features[36] above about 0.278 ends after one features[32] cut. At or below that
              // value, features[78] at 4.5 splits the cases.
              if (features[36] <= 0.2781794397160411) {
                if (features[78] <= 4.5) {
                  if (features[25] <= 0.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                } else {
                  if (features[93] <= 0.5) {
                    // features[38] is already above 0.1617 here, so this cut isolates the narrow
                    // band up to about 0.1897, where features[47] at -1126.5 chooses 1.0 or 0.0.
                    if (features[38] <= 0.18971557170152664) {
                      if (features[47] <= -1126.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      // An early return and one more test split features[36] into three ranges: up
                      // to about 0.000269 returns 1.0, a very thin band up to about 0.000283
                      // returns 0.0, and above that the score is about 0.964.
                      if (features[36] <= 0.0002686286316020414) {
                        return 1.0;
                      }
                      if (features[36] <= 0.00028286407177802175) {
                        return 0.0;
                      } else {
                        return 0.9636363636363636;
                      }
                    }
                  } else {
                    // With features[93] above 0.5, features[78] alone decides: 11.5 or lower
                    // returns 0.0, and for example 12.0 returns 1.0.
                    if (features[78] <= 11.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                if (features[32] <= 0.0833333358168602) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              }
            } else {
              // Handles features[64] above 0.5. features[38], already above 0.1617, is cut at
              // about 0.6401. Within that cut, a features[34] up to about 0.5966 continues down
              // and a larger features[34] returns 1.0.
              if (features[38] <= 0.6401022672653198) {
                if (features[34] <= 0.5966169238090515) {
                  if (features[78] <= 4.5) {
                    // Within features[78] at most 4.5, features[38] is cut at about 0.4814, then
                    // at about 0.2206 on the low side and about 0.5773 on the high side. This
                    // divides its range from 0.1617 to 0.6401 into narrower bands scored by
                    // features[36] or features[82].
                    if (features[38] <= 0.4813728630542755) {
                      if (features[38] <= 0.22056713700294495) {
                        if (features[36] <= 0.000786768359830603) {
                          return 1.0;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[36] <= 0.0001654321822570637) {
                          return 0.47058823529411764;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // A features[82] above 4938.5 returns 1.0. At or below that value, a
                      // features[38] above about 0.5773 returns 0.0 and the band from 0.4814 to
                      // 0.5773 returns 0.75.
                      if (features[82] <= 4938.5) {
                        if (features[38] <= 0.5772705972194672) {
                          return 0.75;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[78] above 4.5, features[30] at about 0.101 separates cases
                    // scored by a further features[78] cut at 7.5 from cases scored by
                    // features[36] and features[38].
                    if (features[30] <= 0.10101010277867317) {
                      if (features[78] <= 7.5) {
                        // Early return: a features[91] of 0.5 or lower gives about 0.487, and
                        // larger values give 0.0.
                        if (features[91] <= 0.5) {
                          return 0.48717948717948717;
                        }
                        return 0.0;
                      } else {
                        if (features[34] <= 0.27370427548885345) {
                          return 0.0;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      // features[36] is cut at about 0.000205 and again at about 0.00047 on its
                      // high side, giving three ranges; the middle band returns 0.0.
                      if (features[36] <= 0.000205009535420686) {
                        if (features[38] <= 0.4760799705982208) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (features[36] <= 0.0004699248092947528) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  }
                } else {
                  return 1.0;
                }
              } else {
                // Handles features[38] above about 0.6401. A features[6] above 0.5 returns 0.0;
                // otherwise features[78] at 4.5 chooses between a features[82] subtree and a
                // features[24] subtree.
                if (features[6] <= 0.5) {
                  if (features[78] <= 4.5) {
                    // Cuts at 9997.5 and 9998.5 split features[82] into three ranges. Values up to
                    // 9997.5 return 1.0, values above 9998.5 return 1.0, and only the band between
                    // them, for example 9998.0, goes on to features[34].
                    if (features[82] <= 9997.5) {
                      return 1.0;
                    } else {
                      if (features[82] <= 9998.5) {
                        if (features[34] <= 0.2011241465806961) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[78] above 4.5, features[24] at about 0.0972 chooses between a
                    // subtree keyed on features[82] at 9998.5 and one keyed on features[94] and
                    // features[53].
                    if (features[24] <= 0.0972222238779068) {
                      if (features[82] <= 9998.5) {
                        // A features[36] of about 2.42e-5 or lower gives about 0.833, and larger
                        // values give 1.0.
                        if (features[36] <= 2.4242424842668697e-05) {
                          return 0.8333333333333334;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.00624688106472604) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // Under this test, only features[94] at most 0.5 together with features[53]
                      // at most 0.5 returns 1.0; every other case returns 0.0.
                      if (features[94] <= 0.5) {
                        if (features[53] <= 0.5) {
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
                  return 0.0;
                }
              }
            }
          }
        } else {
          // Handles features[71] above 1.0. features[59] is now cut at 0.45 inside the range
          // already capped at 0.7083: values up to 0.45 continue here, and the band above 0.45
          // goes to a subtree headed by features[89].
          if (features[59] <= 0.45000000298023224) {
            // A features[47] of -1136 or lower uses features[44] as its next cut. Above -1136 the
            // else subtree begins with features[34] at about 0.403.
            if (features[47] <= -1136.0) {
              if (features[44] <= 0.5) {
                // features[34] at about 0.009 splits the cases where features[44] is at most 0.5:
                // low values go through features[18] at 5.5, higher ones through features[111].
                if (features[34] <= 0.009019359713420272) {
                  if (features[18] <= 5.5) {
                    if (features[24] <= 0.2540322542190552) {
                      // features[24] is cut first at about 0.254 and then at about 0.0436. The
                      // true side of this test covers values up to 0.0436 and is scored by
                      // features[20] at 427; the band up to 0.254 is scored by features[63].
                      if (features[24] <= 0.043560607358813286) {
                        // A features[20] of 427.0 or lower gives about 0.808, and larger values,
                        // for example 427.5, give 0.0625.
                        if (features[20] <= 427.0) {
                          return 0.8076923076923077;
                        } else {
                          return 0.0625;
                        }
                      } else {
                        if (features[63] <= 3.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // For features[24] above about 0.254, a features[49] of about 0.4167 or
                      // lower returns 0.0. Above it, features[26] at about 0.319 chooses 1.0 or
                      // about 0.333.
                      if (features[49] <= 0.4166666716337204) {
                        return 0.0;
                      } else {
                        if (features[26] <= 0.3194444477558136) {
                          return 1.0;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                  } else {
                    // features[18] is above 5.5 here. features[36] at about 0.000787 separates a
                    // subtree keyed on features[18] at 100.5 from one that cuts features[36] again
                    // at about 0.0187.
                    if (features[36] <= 0.0007874137663748115) {
                      // For features[18] between 5.5 and 100.5, features[111] picks about 0.0672
                      // or 0.643. Above 100.5, features[26] at about 0.0332 picks about 0.267 or
                      // 0.557.
                      if (features[18] <= 100.5) {
                        if (features[111] <= 0.5) {
                          return 0.06722689075630252;
                        } else {
                          return 0.6428571428571429;
                        }
                      } else {
                        if (features[26] <= 0.03316885977983475) {
                          return 0.26732673267326734;
                        } else {
                          return 0.5573770491803278;
                        }
                      }
                    } else {
                      // A features[36] above about 0.000787 is cut again at about 0.0187. Below
                      // that cut, features[78] at 23.5 chooses about 0.852 or 0.0; above it,
                      // features[30] at about 0.406 chooses 0.0 or 1.0.
                      if (features[36] <= 0.018725219182670116) {
                        if (features[78] <= 23.5) {
                          return 0.8518518518518519;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[30] <= 0.4060150533914566) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[34] above about 0.009. With features[111] at most 0.5 and
                  // features[78] at most 23.5, cuts at about 0.000558 and 0.000723 split
                  // features[36] into three ranges; the middle band gives 0.15, the lowest of
                  // those four leaves.
                  if (features[111] <= 0.5) {
                    if (features[78] <= 23.5) {
                      if (features[36] <= 0.00055800995323807) {
                        if (features[82] <= 9821.5) {
                          return 0.5;
                        } else {
                          return 0.9104477611940298;
                        }
                      } else {
                        if (features[36] <= 0.0007233296928461641) {
                          return 0.15;
                        } else {
                          return 0.639344262295082;
                        }
                      }
                    } else {
                      // For features[78] above 23.5, features[30] at about 0.593 alone picks 0.0
                      // or 1.0.
                      if (features[30] <= 0.593406617641449) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[111] above 0.5, a features[26] of about 0.495 or less returns
                    // 1.0 and larger values return 0.0.
                    if (features[26] <= 0.49517543613910675) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // Handles features[44] above 0.5 with features[47] at most -1136. features[16] at
                // 97.5 separates a subtree using features[89], [63] and [26] from one driven by
                // features[34].
                if (features[16] <= 97.5) {
                  if (features[89] <= 0.5) {
                    if (features[63] <= 5.5) {
                      // A features[26] above about 0.533 returns 0.0. At or below that value,
                      // features[20] at 24.0 chooses between about 0.980 and 0.807.
                      if (features[26] <= 0.5333333313465118) {
                        if (features[20] <= 24.0) {
                          return 0.9795918367346939;
                        } else {
                          return 0.8072289156626506;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[70] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[89] above 0.5, a features[36] at or below about 2.80e-5 is
                    // settled by features[38] at about 0.0319, while a larger features[36] is
                    // scored by features[24] and features[34].
                    if (features[36] <= 2.7990242415398825e-05) {
                      if (features[38] <= 0.031923948947223835) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[24] <= 0.3869047611951828) {
                        if (features[34] <= 0.009597549913451076) {
                          return 0.8666666666666667;
                        } else {
                          return 0.2631578947368421;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Handles features[16] above 97.5. features[34] is cut at about 0.000412 and
                  // again at about 0.275 on the high side; only the band between those two cuts
                  // depends on features[59], and values above 0.275 return 1.0.
                  if (features[34] <= 0.0004124570550629869) {
                    if (features[70] <= 0.5) {
                      if (features[36] <= 0.00010288854537066072) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      // For features[70] above 0.5, a features[6] of 0.5 or lower returns 0.0.
                      // Otherwise features[32] at about 0.669 picks about 0.944 or 0.0.
                      if (features[6] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[32] <= 0.6694444715976715) {
                          return 0.9444444444444444;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[34] <= 0.2752920463681221) {
                      // features[59] is at most 0.45 on this branch, so this cut at 0.225 gives
                      // 1.0 for the lower half of that range and 0.0 for the band from 0.225 to
                      // 0.45.
                      if (features[59] <= 0.22500000149011612) {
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
              // Handles features[47] above -1136 on the branch where features[59] is at most 0.45.
              // features[34] at about 0.403 separates a large subtree keyed on features[32] from
              // one keyed on features[10].
              if (features[34] <= 0.4030446410179138) {
                if (features[32] <= 0.8090277910232544) {
                  // A features[32] up to about 0.809 with a features[38] up to about 0.0638
                  // continues through features[75]; a higher features[38] goes to features[53].
                  if (features[38] <= 0.06382848508656025) {
                    if (features[75] <= 3.5) {
                      // features[18] is cut at 102.0 and, on the low side, again at 53.0, giving
                      // three ranges: up to 53.0 scores about 0.473, from 53.0 to 102.0 about
                      // 0.320, and above 102.0 depends on features[34].
                      if (features[18] <= 102.0) {
                        if (features[18] <= 53.0) {
                          return 0.47280334728033474;
                        } else {
                          return 0.32008670520231214;
                        }
                      } else {
                        // For features[18] above 102.0, a features[34] of about 2.19e-5 or less
                        // gives about 0.379 and larger values give 0.875.
                        if (features[34] <= 2.185792436648626e-05) {
                          return 0.3793103448275862;
                        } else {
                          return 0.875;
                        }
                      }
                    } else {
                      // Handles features[75] above 3.5. A features[118] above 0.5 returns 1.0.
                      // Otherwise a features[20] of -20.5 or lower returns 1.0 and anything larger
                      // returns about 0.139.
                      if (features[118] <= 0.5) {
                        if (features[20] <= -20.5) {
                          return 1.0;
                        } else {
                          return 0.13875598086124402;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[53] <= 0.5) {
                      // features[34] is split at about 0.1358 and, on its low side, at about
                      // 0.0992. The narrow band between those cuts returns 0.875, while values at
                      // or below 0.0992 return about 0.439.
                      if (features[34] <= 0.13584467768669128) {
                        if (features[34] <= 0.09919490292668343) {
                          return 0.43902439024390244;
                        } else {
                          return 0.875;
                        }
                      } else {
                        // For features[34] above about 0.1358 but at most 0.403, features[26] at
                        // about 0.1676 picks about 0.188 or 0.5.
                        if (features[26] <= 0.1675824224948883) {
                          return 0.18840579710144928;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // For features[32] above about 0.809, a features[75] of 0.5 or lower returns
                  // 0.0. Above that, a features[49] over 4.0 returns 0.0, and values up to 4.0 are
                  // decided by features[89] and features[24].
                  if (features[75] <= 0.5) {
                    return 0.0;
                  } else {
                    if (features[49] <= 4.0) {
                      if (features[89] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[24] <= 0.3125) {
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
                // Handles features[34] above about 0.403. A features[10] above 0.5 returns 0.0 at
                // once; otherwise features[110] separates two subtrees that both cut features[34]
                // again.
                if (features[10] <= 0.5) {
                  if (features[110] <= 0.5) {
                    // features[34] is already above 0.403, so cuts at about 0.4242 and 0.4186
                    // leave three ranges. Values up to 0.4186 are scored by features[32], the band
                    // up to 0.4242 by features[36], and values above 0.4242 by features[108] and
                    // features[78].
                    if (features[34] <= 0.42419159412384033) {
                      if (features[34] <= 0.4186415821313858) {
                        if (features[32] <= 0.06385869532823563) {
                          return 0.6;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.42164182756096125) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // With features[34] above about 0.4242, a features[108] above 0.5 returns
                      // 0.0. Otherwise features[78] at 4.5 picks about 0.833 or 0.985.
                      if (features[108] <= 0.5) {
                        if (features[78] <= 4.5) {
                          return 0.8333333333333334;
                        } else {
                          return 0.9852941176470589;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // For features[110] above 0.5, a features[63] above 2.0 returns 1.0. At or
                    // below 2.0, features[24] at about 0.679 decides whether features[38] or
                    // features[34] sets the score.
                    if (features[63] <= 2.0) {
                      if (features[24] <= 0.6794871985912323) {
                        if (features[38] <= 0.5684278309345245) {
                          return 0.34285714285714286;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[34] <= 0.4162469804286957) {
                          return 0.2;
                        } else {
                          return 1.0;
                        }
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
          } else {
            // Handles the band where features[59] is above 0.45 and at most 0.7083, with
            // features[71] above 1.0. features[89] at 0.5 separates a subtree keyed on
            // features[20] from one keyed on features[36].
            if (features[89] <= 0.5) {
              // A features[20] of -0.5 or lower, for example -1, goes here; 0 and larger values go
              // to the features[92] subtree.
              if (features[20] <= -0.5) {
                if (features[30] <= 0.6965812146663666) {
                  // A features[78] up to 13.5 continues through features[38] and then features[63]
                  // or features[16]. Above 13.5, features[20] is cut again at -8.5.
                  if (features[78] <= 13.5) {
                    if (features[38] <= 0.03947149310261011) {
                      if (features[63] <= 5.5) {
                        if (features[43] <= 0.5) {
                          return 0.14285714285714285;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[16] <= 96.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[20] is already at most -0.5, so this cut returns 1.0 for -8.5 and
                    // lower and 0.0 for the band from -8.5 to -0.5, for example -3.
                    if (features[20] <= -8.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // For features[30] above about 0.697, a features[95] of 0.5 or lower returns 1.0
                  // and anything larger returns 0.0.
                  if (features[95] <= 0.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                // Handles features[20] above -0.5. A features[92] of 0.5 or lower continues
                // through features[20] at 41.5; larger values go to a subtree keyed on
                // features[18] at 100.0.
                if (features[92] <= 0.5) {
                  // On this side features[20] is now limited to the band above -0.5 up to 41.5.
                  // Above 41.5, the else side cuts features[34] at about 0.349.
                  if (features[20] <= 41.5) {
                    // A features[82] of 9957.0 or lower is scored by features[116] and
                    // features[67]. Above 9957.0, features[34] at about 0.0456 decides whether a
                    // features[63] cut or a features[36] cut follows.
                    if (features[82] <= 9957.0) {
                      // A features[116] above 0.5 returns 0.0. Otherwise a features[67] of 2.5 or
                      // lower gives about 0.890 and anything above gives 0.4.
                      if (features[116] <= 0.5) {
                        if (features[67] <= 2.5) {
                          return 0.8903456495828367;
                        } else {
                          return 0.4;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[34] <= 0.04564174823462963) {
                        if (features[63] <= 1.5) {
                          return 0.5642458100558659;
                        } else {
                          return 0.7706422018348624;
                        }
                      } else {
                        if (features[36] <= 0.00044012226862832904) {
                          return 0.5;
                        } else {
                          return 0.915929203539823;
                        }
                      }
                    }
                  } else {
                    // Handles features[20] above 41.5. A low features[34], up to about 0.349, is
                    // scored by features[30] and then features[82] or features[26]; a higher
                    // features[34] is scored by features[91] and features[78].
                    if (features[34] <= 0.34946928918361664) {
                      if (features[30] <= 0.8819444477558136) {
                        if (features[82] <= 9997.5) {
                          return 0.6214750542299349;
                        } else {
                          return 0.7992565055762082;
                        }
                      } else {
                        if (features[26] <= 0.6059659123420715) {
                          return 0.9770114942528736;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // With features[34] above about 0.349, a features[91] of 0.5 or lower
                      // returns 1.0. Otherwise features[78] at 15.0 picks 0.95 or 0.0.
                      if (features[91] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 15.0) {
                          return 0.95;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[92] above 0.5. features[18] at 100.0 separates a subtree cut
                  // by features[78] at 20.5 from one cut by features[82] at 9992.5.
                  if (features[18] <= 100.0) {
                    if (features[78] <= 20.5) {
                      // For features[78] up to 20.5, features[20] at 16.5 decides whether
                      // features[34] at about 0.000571 or features[38] at about 0.00485 sets the
                      // score.
                      if (features[20] <= 16.5) {
                        if (features[34] <= 0.000570843112654984) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.00484917894937098) {
                          return 0.9008264462809917;
                        } else {
                          return 0.4444444444444444;
                        }
                      }
                    } else {
                      // For features[78] above 20.5, a features[22] above about 0.583 returns 1.0.
                      // Otherwise features[26] at about 0.212 picks about 0.0385 or 0.6.
                      if (features[22] <= 0.5833333432674408) {
                        if (features[26] <= 0.21212121099233627) {
                          return 0.038461538461538464;
                        } else {
                          return 0.6;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // Handles features[18] above 100.0. features[82] at 9992.5 chooses between
                    // scoring based on features[38] and scoring based on features[32].
                    if (features[82] <= 9992.5) {
                      if (features[38] <= 0.04840710386633873) {
                        if (features[67] <= 1.5) {
                          return 0.10476190476190476;
                        } else {
                          return 0.7142857142857143;
                        }
                      } else {
                        if (features[30] <= 0.550000011920929) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // For features[82] above 9992.5, a features[32] up to about 0.536 depends on
                      // features[70], giving 0.0 or about 0.854. Above that value, features[22] at
                      // 0.75 picks 0.0 or about 0.667.
                      if (features[32] <= 0.5357142984867096) {
                        if (features[70] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.8536585365853658;
                        }
                      } else {
                        if (features[22] <= 0.75) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // Handles features[89] above 0.5 within the band where features[59] is above 0.45.
              // features[36] at about 0.00106 separates a larger subtree from one in which a
              // features[8] of 0.5 or lower returns 0.0 directly.
              if (features[36] <= 0.0010601467220112681) {
                // A features[34] up to about 0.0517 continues through features[24] at about 0.367;
                // a higher features[34] goes to a features[59] cut at about 0.5833.
                if (features[34] <= 0.0517377108335495) {
                  if (features[24] <= 0.36666667461395264) {
                    // A features[111] of 0.5 or lower is scored through features[18] at 100.0.
                    // Above 0.5, a features[51] above 1.5 returns 1.0.
                    if (features[111] <= 0.5) {
                      if (features[18] <= 100.0) {
                        if (features[34] <= 0.0003906377241946757) {
                          return 0.75;
                        } else {
                          return 0.125;
                        }
                      } else {
                        if (features[78] <= 15.5) {
                          return 0.1926605504587156;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      // A features[51] of 1.5 or lower is settled by features[43]: 1.0 when
                      // features[43] is at most 0.5, otherwise about 0.308.
                      if (features[51] <= 1.5) {
                        if (features[43] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.3076923076923077;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[24] above about 0.367 with features[43] at most 0.5, the score
                    // depends only on features[78] at 15.0. With a larger features[43], a
                    // features[20] above 7.5 returns 1.0.
                    if (features[43] <= 0.5) {
                      if (features[78] <= 15.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[20] <= 7.5) {
                        if (features[82] <= 9936.5) {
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
                  // features[59] is known to be above 0.45 and at most 0.7083 here, so this cut at
                  // about 0.5833 splits that band; the upper part returns 0.0.
                  if (features[59] <= 0.5833333432674408) {
                    if (features[30] <= 0.875) {
                      // A features[26] of about 0.207 or less returns 1.0. Above it, a
                      // features[63] of 3.0 or less returns 1.0 and larger values return 0.0.
                      if (features[26] <= 0.20693277567625046) {
                        return 1.0;
                      } else {
                        if (features[63] <= 3.0) {
                          return 1.0;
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
                }
              } else {
                // Handles features[36] above about 0.00106. A features[8] of 0.5 or lower returns
                // 0.0 immediately.
                if (features[8] <= 0.5) {
                  return 0.0;
                } else {
                  // With features[8] above 0.5, a nonzero score needs features[34] at most about
                  // 0.172 and features[59] at most about 0.5833. A features[75] above 1.5 then
                  // returns 1.0; at or below 1.5, features[34] at about 0.00189 chooses 1.0 or
                  // 0.0.
                  if (features[34] <= 0.17189034819602966) {
                    if (features[59] <= 0.5833333432674408) {
                      if (features[75] <= 1.5) {
                        if (features[34] <= 0.0018890733481384814) {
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
                    return 0.0;
                  }
                }
              }
            }
          }
        }
      } else {
        // Handles features[59] above about 0.7083 with features[46] at most 0.5. features[38] at
        // about 0.00095 splits this part: very small values continue here, and larger ones go to a
        // subtree headed by features[18] at 5.5.
        if (features[38] <= 0.0009517910366412252) {
          // A features[63] of 1.5 or lower continues through features[34]; larger values go to a
          // subtree headed by features[18] at 5.5.
          if (features[63] <= 1.5) {
            // A features[34] of about 0.0015 or lower continues through features[71]. Above it,
            // the else subtree cuts features[34] again at about 0.0469.
            if (features[34] <= 0.001495332340709865) {
              // A features[71] of 1.0 or lower is scored through features[82] at 9961.5; values
              // above 1.0 are scored through features[24] at about 0.381.
              if (features[71] <= 1.0) {
                // A features[82] of 9961.5 or lower is split first by features[78] at 3.5. Above
                // 9961.5, the else side cuts features[38] at about 0.000106.
                if (features[82] <= 9961.5) {
                  if (features[78] <= 3.5) {
                    // For features[78] up to 3.5, features[26] at about 0.0417 separates cases
                    // scored by features[18] and then features[34] or [33] from cases in which a
                    // features[66] of 0.5 or lower returns 0.0.
                    if (features[26] <= 0.0416666679084301) {
                      if (features[18] <= 100.0) {
                        if (features[34] <= 0.00026057033392135054) {
                          return 0.46017699115044247;
                        } else {
                          return 0.7777777777777778;
                        }
                      } else {
                        if (features[33] <= 0.5) {
                          return 0.6491228070175439;
                        } else {
                          return 0.8769230769230769;
                        }
                      }
                    } else {
                      if (features[66] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[24] <= 0.5833333432674408) {
                          return 0.25925925925925924;
                        } else {
                          return 0.7368421052631579;
                        }
                      }
                    }
                  } else {
                    // For features[78] above 3.5, features[26] at about 0.229 chooses between a
                    // subtree keyed on features[17] and one keyed on features[34].
                    if (features[26] <= 0.2291666641831398) {
                      // A features[17] of 0.5 or lower uses features[18] at 6.5, giving about
                      // 0.203 or 0.390. Above 0.5, features[47] at -526.0 picks about 0.905 or
                      // 0.375.
                      if (features[17] <= 0.5) {
                        if (features[18] <= 6.5) {
                          return 0.2026578073089701;
                        } else {
                          return 0.3904282115869018;
                        }
                      } else {
                        if (features[47] <= -526.0) {
                          return 0.9047619047619048;
                        } else {
                          return 0.375;
                        }
                      }
                    } else {
                      // For features[26] above about 0.229, a features[34] up to about 0.000218 is
                      // scored by features[94], and larger values are scored by features[108].
                      if (features[34] <= 0.00021761119569418952) {
                        if (features[94] <= 0.5) {
                          return 0.9523809523809523;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[108] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.16666666666666666;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[82] above 9961.5. features[38] is already at most about
                  // 0.00095, and this cut at about 0.000106 splits it into a very small range
                  // scored by features[18] and a band scored by features[78].
                  if (features[38] <= 0.00010626786752254702) {
                    if (features[18] <= 99.5) {
                      // For features[18] at most 99.5, a features[32] up to about 0.0238 is
                      // settled by features[82] at 9997.5; above it, by features[38] at about
                      // 4.71e-5.
                      if (features[32] <= 0.02380952425301075) {
                        if (features[82] <= 9997.5) {
                          return 0.46551724137931033;
                        } else {
                          return 0.7674418604651163;
                        }
                      } else {
                        if (features[38] <= 4.708772758021951e-05) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // features[82], already above 9961.5, is cut at 9998.5 and on the low side
                      // at 9982.5: 9970 returns 1.0, 9990 returns 0.75, and values above 9998.5
                      // depend on features[36].
                      if (features[82] <= 9998.5) {
                        if (features[82] <= 9982.5) {
                          return 1.0;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[36] <= 0.0005726252566091716) {
                          return 1.0;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  } else {
                    // Handles features[38] between about 0.000106 and 0.00095. With features[78]
                    // at most 5.5, a features[18] of 5.5 or lower returns 0.0; otherwise
                    // features[36] at about 0.000353 sets the score.
                    if (features[78] <= 5.5) {
                      if (features[18] <= 5.5) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.0003529096575221047) {
                          return 0.5294117647058824;
                        } else {
                          return 0.07142857142857142;
                        }
                      }
                    } else {
                      // For features[78] above 5.5, a features[18] of 4.5 or lower depends on
                      // features[7], and larger values depend on features[32] at about 0.119.
                      if (features[18] <= 4.5) {
                        if (features[7] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[32] <= 0.1190476231276989) {
                          return 0.9393939393939394;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Handles features[71] above 1.0. A features[24] up to about 0.381 is split by
                // features[20] at 0.0, where 0.0 itself takes the low side; above 0.381, a
                // features[38] cut at about 0.000675 decides.
                if (features[24] <= 0.380952388048172) {
                  if (features[20] <= 0.0) {
                    // For features[20] at or below 0.0, a features[91] above 0.5 returns 1.0.
                    // Otherwise a features[32] above about 0.583 returns 1.0, and lower values
                    // depend on features[74].
                    if (features[91] <= 0.5) {
                      if (features[32] <= 0.5833333432674408) {
                        if (features[74] <= 0.5) {
                          return 0.36363636363636365;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // For features[20] above 0.0, features[36] at about 0.00077 splits the cases
                    // into a subtree cut by features[78] at 6.5 and one cut by features[78] at
                    // 3.5.
                    if (features[36] <= 0.000770738668506965) {
                      if (features[78] <= 6.5) {
                        if (features[26] <= 0.07083333656191826) {
                          return 0.8252427184466019;
                        } else {
                          return 0.5238095238095238;
                        }
                      } else {
                        if (features[45] <= 0.5) {
                          return 0.8809523809523809;
                        } else {
                          return 0.5462962962962963;
                        }
                      }
                    } else {
                      // For features[36] above about 0.00077, a features[78] of 3.5 or lower gives
                      // a straight features[25] switch between 0.0 and 1.0. Above 3.5,
                      // features[36] at about 0.00138 picks about 0.340 or 0.671.
                      if (features[78] <= 3.5) {
                        if (features[25] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.001383158436510712) {
                          return 0.33962264150943394;
                        } else {
                          return 0.6714285714285714;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[24] above about 0.381. features[38] is already at most
                  // 0.00095, and this cut at about 0.000675 leaves a band above it in which a
                  // features[36] up to about 0.000743 returns 1.0.
                  if (features[38] <= 0.0006752485933247954) {
                    if (features[91] <= 0.5) {
                      // With features[91] at most 0.5, features[65] at 49.5 chooses between a
                      // features[16] cut that gives 1.0 or 0.8 and a features[93] switch that
                      // gives 0.0 or 1.0.
                      if (features[65] <= 49.5) {
                        if (features[16] <= 49.0) {
                          return 1.0;
                        } else {
                          return 0.8;
                        }
                      } else {
                        if (features[93] <= 0.5) {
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
                  } else {
                    if (features[36] <= 0.000743242388125509) {
                      return 1.0;
                    } else {
                      // For features[36] above about 0.000743, a features[70] of 0.5 or lower
                      // returns 1.0 and anything above returns 0.0.
                      if (features[70] <= 0.5){
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            } else {
              // Handles features[34] above about 0.0015 with features[63] at most 1.5. This cut at
              // about 0.0469 divides that range; the high side goes to a subtree headed by
              // features[89].
              if (features[34] <= 0.046882959082722664) {
                // A features[38] at or below about 1.96e-5, a very small part of the range already
                // capped at 0.00095, is scored through features[34] and features[20]; a larger
                // features[38] is scored through features[26].
                if (features[38] <= 1.9638455341919325e-05) {
                  // features[34] is already between 0.0015 and 0.0469, so this cut at about 0.0452
                  // leaves only a thin upper band, where features[20] at 527.5 switches between
                  // 0.0 and 1.0.
                  if (features[34] <= 0.04521927237510681) {
                    // features[20] is cut at 6.5 and on its low side again at -0.5, giving three
                    // ranges: -1 goes to the features[78] test, 0 through 6.5 to the features[82]
                    // test, and 7 and higher to the features[21] test.
                    if (features[20] <= 6.5) {
                      if (features[20] <= -0.5) {
                        if (features[78] <= 7.0) {
                          return 0.25;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[82] <= 4981.0) {
                          return 0.9375;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[21] <= 0.5) {
                        // For features[21] at most 0.5, a features[47] of -1052.5 or lower gives
                        // about 0.690, and anything larger gives 0.0.
                        if (features[47] <= -1052.5) {
                          return 0.6896551724137931;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[32] <= 0.06904762238264084) {
                          return 0.9358974358974359;
                        } else {
                          return 0.6428571428571429;
                        }
                      }
                    }
                  } else {
                    if (features[20] <= 527.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // Handles features[38] between about 1.96e-5 and 0.00095. features[26] at about
                  // 0.207 separates a subtree keyed on features[34] from one keyed on
                  // features[44].
                  if (features[26] <= 0.20714285969734192) {
                    // features[34] is already between about 0.0015 and 0.0469. Cuts at about
                    // 0.0056 and 0.0019 split it into three bands, scored by features[38], by
                    // features[82], and by features[95] and [36] in turn.
                    if (features[34] <= 0.005576045019552112) {
                      if (features[34] <= 0.0019081754726357758) {
                        if (features[38] <= 0.000393033871660009) {
                          return 1.0;
                        } else {
                          return 0.4444444444444444;
                        }
                      } else {
                        if (features[82] <= 4890.5) {
                          return 0.22727272727272727;
                        } else {
                          return 0.5714285714285714;
                        }
                      }
                    } else {
                      if (features[95] <= 0.5) {
                        if (features[36] <= 0.0006145630904939026) {
                          return 0.59375;
                        } else {
                          return 0.9;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // For features[26] above about 0.207, a features[44] of 0.5 or lower returns
                    // 1.0 unless features[88] and features[111] are both above 0.5. Above 0.5,
                    // features[78] at 4.5 switches between 0.0 and 1.0.
                    if (features[44] <= 0.5) {
                      if (features[88] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[111] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[78] <= 4.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // Handles features[34] above about 0.0469. A features[89] above 0.5 leads to a
                // short subtree that returns 1.0 unless features[71] is above 1.0 and features[78]
                // is at most 2.5.
                if (features[89] <= 0.5) {
                  // features[36] is split at about 0.1251, then at about 7.01e-5 below it and
                  // about 0.1303 above it. That gives four ranges, each with its own follow-up
                  // test.
                  if (features[36] <= 0.12513046339154243) {
                    if (features[36] <= 7.011339585005771e-05) {
                      if (features[39] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      // For features[36] between about 7.01e-5 and 0.1251, features[32] at about
                      // 0.282 chooses a features[93] cut, giving about 0.978 or 0.889, or a
                      // features[30] cut, giving 0.0 or about 0.978.
                      if (features[32] <= 0.281746044754982) {
                        if (features[93] <= 0.5) {
                          return 0.9776119402985075;
                        } else {
                          return 0.8888888888888888;
                        }
                      } else {
                        if (features[30] <= 0.5000000149011612) {
                          return 0.0;
                        } else {
                          return 0.9777777777777777;
                        }
                      }
                    }
                  } else {
                    // For features[36] above about 0.1251, the thin band up to about 0.1303
                    // depends on features[11]. Above that band, a features[40] above 0.5 returns
                    // 0.0; otherwise features[20] at -44.5 chooses 0.0 or about 0.891.
                    if (features[36] <= 0.13029728829860687) {
                      if (features[11] <= 0.5) {
                        return 0.0;
                      } else {
                        return 0.3333333333333333;
                      }
                    } else {
                      if (features[40] <= 0.5) {
                        if (features[20] <= -44.5) {
                          return 0.0;
                        } else {
                          return 0.8908045977011494;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  if (features[71] <= 1.0) {
                    return 1.0;
                  } else {
                    if (features[78] <= 2.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            }
          } else {
            // Handles features[63] above 1.5 with features[38] at most about 0.00095. A
            // features[18] of 5.5 or lower goes through features[37]; larger values go to a
            // subtree that cuts features[63] again at 2.5.
            if (features[18] <= 5.5) {
              // A features[37] of 0.5 or lower is split first by features[78] at 5.5. Above 0.5,
              // the else side cuts features[51] at 4.5.
              if (features[37] <= 0.5) {
                if (features[78] <= 5.5) {
                  // Within features[78] at most 5.5, features[38] is cut at about 0.000788, just
                  // under the 0.00095 cap set above. Values in the thin band above this cut are
                  // decided by features[78] at 4.5.
                  if (features[38] <= 0.0007879615877754986) {
                    if (features[89] <= 0.5) {
                      // Both children of the features[89] test compare features[47] with -1152.5.
                      // On this side, at or below that value, features[82] at 9998.0 picks about
                      // 0.951 or 0.533.
                      if (features[47] <= -1152.5) {
                        if (features[82] <= 9998.0) {
                          return 0.9508196721311475;
                        } else {
                          return 0.5333333333333333;
                        }
                      } else {
                        if (features[34] <= 0.001219557540025562) {
                          return 0.6068376068376068;
                        } else {
                          return 0.8475609756097561;
                        }
                      }
                    } else {
                      if (features[47] <= -1152.5) {
                        if (features[31] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[78] <= 4.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // For features[78] above 5.5, a features[47] above -526.0 returns 0.0. At or
                  // below it, the score depends on features[41], then on features[42] or on
                  // features[26] and [38].
                  if (features[47] <= -526.0) {
                    if (features[41] <= 0.5) {
                      if (features[42] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      // With features[41] above 0.5, a features[26] above about 0.536 returns 0.0.
                      // At or below it, features[38] at about 9.31e-5 picks about 0.992 or 0.902.
                      if (features[26] <= 0.5357142984867096) {
                        if (features[38] <= 9.306617721449584e-05) {
                          return 0.9915014164305949;
                        } else {
                          return 0.9016393442622951;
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
                // Handles features[37] above 0.5. A features[51] of 4.5 or lower is split by
                // features[32] at about 0.0563; above 4.5, the else side is keyed on features[47]
                // at -526.0.
                if (features[51] <= 4.5) {
                  if (features[32] <= 0.05634920671582222) {
                    // features[47] at about -513.5 splits the low-features[32] cases. The high
                    // side uses two features[82] cuts, at 9951.0 and 9999.5.
                    if (features[47] <= -513.5) {
                      if (features[82] <= 4924.0) {
                        if (features[51] <= 2.5) {
                          return 0.5753846153846154;
                        } else {
                          return 0.7288135593220338;
                        }
                      } else {
                        if (features[38] <= 0.000464848373667337) {
                          return 0.9230769230769231;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      // Splits features[82] into three ranges: up to 9951.0 is scored by
                      // features[53], the band up to 9999.5 returns about 0.929, and values above
                      // 9999.5 return 0.0.
                      if (features[82] <= 9951.0) {
                        if (features[53] <= 2.5) {
                          return 0.475;
                        } else {
                          return 0.22580645161290322;
                        }
                      } else {
                        if (features[82] <= 9999.5) {
                          return 0.9285714285714286;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // For features[32] above about 0.0563, a features[71] of 1.0 or lower uses
                    // features[47] at -1152.5 and then features[5] or features[82]. Above 1.0, a
                    // features[107] above 0.5 returns 0.0.
                    if (features[71] <= 1.0) {
                      if (features[47] <= -1152.5) {
                        if (features[5] <= 0.5) {
                          return 0.3181818181818182;
                        } else {
                          return 0.7232142857142857;
                        }
                      } else {
                        if (features[82] <= 9996.5) {
                          return 0.3470715835140998;
                        } else {
                          return 0.7647058823529411;
                        }
                      }
                    } else {
                      if (features[107] <= 0.5) {
                        if (features[75] <= 4.5) {
                          return 0.96;
                        } else {
                          return 0.4;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Handles features[51] above 4.5. A features[47] above -526.0 is scored by
                  // features[78], [33], [61] and [24]; at or below -526.0, by features[18] at 2.5.
                  if (features[47] <= -526.0) {
                    if (features[18] <= 2.5) {
                      // A features[57] of 1.5 or lower is settled by features[32] at about 0.0352;
                      // above 1.5, by features[75] at 11.5.
                      if (features[57] <= 1.5) {
                        if (features[32] <= 0.0351851861923933) {
                          return 0.43023255813953487;
                        } else {
                          return 0.6788990825688074;
                        }
                      } else {
                        if (features[75] <= 11.5) {
                          return 0.825;
                        } else {
                          return 0.38461538461538464;
                        }
                      }
                    } else {
                      // For features[18] between 2.5 and 5.5 with features[90] at most 0.5,
                      // features[20] at 10.0 picks 0.5 or about 0.982. Otherwise a features[51] of
                      // 5.5 or lower, the band just above 4.5, returns 1.0.
                      if (features[90] <= 0.5) {
                        if (features[20] <= 10.0) {
                          return 0.5;
                        } else {
                          return 0.9818181818181818;
                        }
                      } else {
                        if (features[51] <= 5.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // For features[47] above -526.0, a features[78] of 6.5 or lower gives a
                    // features[33] switch. Above 6.5, a features[61] of 1.5 or lower returns 0.0,
                    // and larger values depend on features[24].
                    if (features[78] <= 6.5) {
                      if (features[33] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[61] <= 1.5) {
                        return 0.0;
                      } else {
                        if (features[24] <= 0.0833333358168602) {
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
              // Handles features[18] above 5.5. features[63] is already above 1.5, so this cut at
              // 2.5 isolates the band up to 2.5, for example 2.0; larger values go to a subtree
              // headed by features[96].
              if (features[63] <= 2.5) {
                // A features[34] of about 0.0024 or lower uses features[20] at -0.5; higher values
                // use features[36] at about 0.0516.
                if (features[34] <= 0.0024065858451649547) {
                  // A features[20] of -0.5 or lower is scored by features[88] and then by
                  // features[38] or features[47], each of which returns 1.0 or 0.0.
                  if (features[20] <= -0.5) {
                    if (features[88] <= 0.5) {
                      if (features[38] <= 0.0003691422098199837) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[47] <= -1152.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // For features[20] above -0.5, a features[75] of 3.5 or lower is scored by
                    // features[78] cuts at 6.5 and 3.5 and a features[82] cut. Above 3.5, a
                    // features[68] of 0.5 or lower returns 1.0.
                    if (features[75] <= 3.5) {
                      // features[78] is cut at 6.5 and on the low side at 3.5: 3.0 gives about
                      // 0.924, 5.0 gives about 0.820, and values above 6.5 depend on features[82]
                      // at 9996.5.
                      if (features[78] <= 6.5) {
                        if (features[78] <= 3.5) {
                          return 0.9236842105263158;
                        } else {
                          return 0.8196856906534326;
                        }
                      } else {
                        if (features[82] <= 9996.5) {
                          return 0.6606334841628959;
                        } else {
                          return 0.9473684210526315;
                        }
                      }
                    } else {
                      if (features[68] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[32] <= 0.0833333358168602) {
                          return 0.0;
                        } else {
                          return 0.125;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[34] above about 0.0024. features[36] at about 0.0516
                  // separates a subtree keyed on features[75] from one keyed on features[78] at
                  // 6.5.
                  if (features[36] <= 0.0516352653503418) {
                    // A features[75] of 1.5 or lower returns 1.0, except that a features[36] up to
                    // about 0.000387 with a features[34] above about 0.1756 gives 0.0.
                    if (features[75] <= 1.5) {
                      if (features[36] <= 0.0003868718631565571) {
                        if (features[34] <= 0.17563091218471527) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // For features[75] above 1.5, a features[90] of 0.5 or lower returns about
                      // 0.949 or 0.994, set by features[24]. Above 0.5, a features[75] of 2.5 or
                      // lower, the band from 1.5 to 2.5, returns 0.0.
                      if (features[90] <= 0.5) {
                        if (features[24] <= 0.1180555559694767) {
                          return 0.9494163424124513;
                        } else {
                          return 0.9943820224719101;
                        }
                      } else {
                        if (features[75] <= 2.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // For features[36] above about 0.0516, a features[78] of 6.5 or lower is
                    // scored by features[92] and then features[74] or features[43]. Above 6.5, a
                    // features[36] above about 0.2403 returns 1.0.
                    if (features[78] <= 6.5) {
                      if (features[92] <= 0.5) {
                        if (features[74] <= 0.5) {
                          return 0.4444444444444444;
                        } else {
                          return 0.9577464788732394;
                        }
                      } else {
                        if (features[43] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[36] <= 0.2403036504983902) {
                        if (features[111] <= 0.5) {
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
              } else {
                // Handles features[63] above 2.5. A features[96] of 0.5 or lower continues through
                // features[94]; larger values use features[75] at 3.5, and any features[75] above
                // 3.5 scores 0.0.
                if (features[96] <= 0.5) {
                  if (features[94] <= 0.5) {
                    // With features[94] at most 0.5, a features[101] of 0.5 or lower is scored by
                    // features[78] at 7.5 and then features[7] or features[18]. Above 0.5,
                    // features[78] at 8.0 switches between 0.0 and 1.0.
                    if (features[101] <= 0.5) {
                      if (features[78] <= 7.5) {
                        if (features[7] <= 0.5) {
                          return 0.9290176036342986;
                        } else {
                          return 0.989516129032258;
                        }
                      } else {
                        // features[18] is known to be above 5.5 here, so this cut at 6.5 singles
                        // out the band up to 6.5, which gives 0.5, against about 0.910 for larger
                        // values.
                        if (features[18] <= 6.5) {
                          return 0.5;
                        } else {
                          return 0.9095966620305981;
                        }
                      }
                    } else {
                      if (features[78] <= 8.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[94] above 0.5, a features[24] up to about 0.317 uses
                    // features[78] at 14.5. Above it, a features[78] of 5.0 or lower returns 0.0
                    // and larger values depend on features[22] at 0.25.
                    if (features[24] <= 0.3166666775941849) {
                      if (features[78] <= 14.5) {
                        if (features[82] <= 9999.0) {
                          return 0.8768115942028986;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[16] <= 49.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[78] <= 5.0) {
                        return 0.0;
                      } else {
                        if (features[22] <= 0.25) {
                          return 1.0;
                        } else {
                          return 0.18181818181818182;
                        }
                      }
                    }
                  }
                } else {
                  // For features[96] above 0.5, a features[75] of 3.5 or lower returns 1.0 unless
                  // features[78] is above 6.0 and features[34] is at most about 0.00166. Above 3.5
                  // the score is 0.0.
                  if (features[75] <= 3.5) {
                    if (features[78] <= 6.0) {
                      return 1.0;
                    } else {
                      if (features[34] <= 0.0016644421266391873) {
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
          // Handles features[38] above about 0.00095 with features[59] above 0.7083. A
          // features[18] of 5.5 or lower goes through features[53] at 4.5; larger values go
          // through features[53] at 1.5.
          if (features[18] <= 5.5) {
            // A features[53] of 4.5 or lower is split by features[78] at 4.5. Larger values go to
            // a subtree in which a features[115] of 0.5 or lower is settled by features[26] alone.
            if (features[53] <= 4.5) {
              if (features[78] <= 4.5) {
                // A features[53] of 1.5 or lower continues through features[36] at about 0.000119;
                // the band from 1.5 to 4.5 goes to features[89].
                if (features[53] <= 1.5) {
                  // A very small features[36], up to about 0.000119, returns 1.0 when features[32]
                  // is above about 0.194. Otherwise the only nonzero result is 0.5, which needs
                  // features[19] at most 0.5 and features[36] at most about 4.76e-5.
                  if (features[36] <= 0.00011894506315002218) {
                    if (features[32] <= 0.1944444477558136) {
                      if (features[19] <= 0.5) {
                        if (features[36] <= 4.762580829265062e-05) {
                          return 0.5;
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
                    // For features[36] above about 0.000119, a features[38] up to about 0.00367
                    // returns 1.0 unless features[34] is at most about 0.00188 and features[65] is
                    // above -1.0.
                    if (features[38] <= 0.003672489430755377) {
                      if (features[34] <= 0.001881034520920366) {
                        // A features[65] of -1.0 or lower, including -1.0 itself, returns 1.0;
                        // -0.5 returns 0.0.
                        if (features[65] <= -1.0){
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // For features[38] above about 0.00367, a features[19] of 0.5 or lower is
                      // scored by features[78] at 2.5; above 0.5, by features[30] at about 0.167.
                      if (features[19] <= 0.5) {
                        if (features[78] <= 2.5) {
                          return 0.9803921568627451;
                        } else {
                          return 0.8157894736842105;
                        }
                      } else {
                        if (features[30] <= 0.1666666716337204) {
                          return 1.0;
                        } else {
                          return 0.25;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[53] between 1.5 and 4.5. With features[89] at most 0.5, a
                  // features[86] of 0.5 or lower returns 0.0; with features[89] above 0.5, a
                  // features[78] of 2.5 or lower returns 0.0.
                  if (features[89] <= 0.5) {
                    if (features[86] <= 0.5) {
                      return 0.0;
                    } else {
                      // For features[86] above 0.5, a features[88] of 0.5 or lower uses
                      // features[38] at about 0.830; above 0.5, it uses features[78] at 2.5.
                      if (features[88] <= 0.5) {
                        if (features[38] <= 0.8300877809524536) {
                          return 0.9819277108433735;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (features[78] <= 2.5) {
                          return 0.7;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[78] <= 2.5) {
                      return 0.0;
                    } else {
                      if (features[31] <= 0.5) {
                        if (features[74] <= 0.5) {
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
                // Handles features[78] above 4.5. features[18] is already at most 5.5, and this
                // cut at 4.5 separates the band up to 5.5, scored by a second features[78] cut,
                // from lower values scored through features[47].
                if (features[18] <= 4.5) {
                  // A features[47] of -526.0 or lower is split by features[18] at -1.5. Above
                  // -526.0, features[34] at about 0.185 decides.
                  if (features[47] <= -526.0) {
                    if (features[18] <= -1.5) {
                      // For features[18] at or below -1.5, cuts at about 0.000718 and 0.000671
                      // split features[36] into three ranges. The thin middle band returns 0.0;
                      // above 0.000718, features[38] at about 0.00218 picks 0.0 or 1.0.
                      if (features[36] <= 0.0007180521497502923) {
                        if (features[36] <= 0.0006714019691571593) {
                          return 0.6888888888888889;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.0021789087913930416) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // For features[18] between -1.5 and 4.5, a features[14] of 0.5 or lower
                      // returns about 0.920 or 0.987, set by features[38]. Above 0.5, features[37]
                      // switches between 0.0 and 1.0.
                      if (features[14] <= 0.5) {
                        if (features[38] <= 0.004918002989143133) {
                          return 0.9195402298850575;
                        } else {
                          return 0.9870967741935484;
                        }
                      } else {
                        if (features[37] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // For features[47] above -526.0, a features[34] above about 0.185 is settled
                    // by features[32] at about 0.183. A lower features[34] is settled by
                    // features[36] and then features[38].
                    if (features[34] <= 0.1847068965435028) {
                      if (features[36] <= 0.00016219959070440382) {
                        if (features[38] <= 0.004353130701929331) {
                          return 0.0;
                        } else {
                          return 0.9285714285714286;
                        }
                      } else {
                        if (features[38] <= 0.723549097776413) {
                          return 0.11764705882352941;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[32] <= 0.18333333730697632) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Handles features[18] between 4.5 and 5.5 with features[78] above 4.5. A
                  // features[78] above 6.5 returns 1.0; from 4.5 to 6.5, features[32] at about
                  // 0.186 chooses the next cuts.
                  if (features[78] <= 6.5) {
                    // features[38] at about 0.0383 splits the low-features[32] case. Below it,
                    // features[34] at about 0.0739 picks about 0.514 or 0.853; above it,
                    // features[38] at about 0.0501 picks about 0.949 or 0.706.
                    if (features[32] <= 0.18571428954601288) {
                      if (features[38] <= 0.038302188739180565) {
                        if (features[34] <= 0.0738942064344883) {
                          return 0.5142857142857142;
                        } else {
                          return 0.8529411764705882;
                        }
                      } else {
                        if (features[38] <= 0.05010927468538284) {
                          return 0.9487179487179487;
                        } else {
                          return 0.7060439560439561;
                        }
                      }
                    } else {
                      // For features[32] above about 0.186, features[36] at about 0.000149 chooses
                      // between a features[30] cut, giving 0.8 or about 0.171, and a features[34]
                      // cut, giving 0.781 or about 0.406.
                      if (features[36] <= 0.0001494798416388221) {
                        if (features[30] <= 0.30000000447034836) {
                          return 0.8;
                        } else {
                          return 0.17142857142857143;
                        }
                      } else {
                        if (features[34] <= 0.005744697293266654) {
                          return 0.78125;
                        } else {
                          return 0.4064516129032258;
                        }
                      }
                    }
                  } else {
                    return 1.0;
                  }
                }
              }
            } else {
              // Handles features[53] above 4.5 with features[18] at most 5.5. A features[115] of
              // 0.5 or lower is settled by features[26] at about 0.129; above 0.5, by features[47]
              // at -526.0.
              if (features[115] <= 0.5) {
                if (features[26] <= 0.12941177189350128) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              } else {
                if (features[47] <= -526.0) {
                  // A features[18] of -2.0 or lower is scored by features[78] at 5.5. From -2.0 up
                  // to 5.5, a features[24] up to about 0.871 returns 1.0.
                  if (features[18] <= -2.0) {
                    if (features[78] <= 5.5) {
                      // A features[78] of 5.5 or lower returns 1.0 unless features[34] is at most
                      // about 0.00074 and features[38] is above about 0.00604, which gives 0.25.
                      if (features[34] <= 0.00074074073927477) {
                        if (features[38] <= 0.006043726811185479) {
                          return 1.0;
                        } else {
                          return 0.25;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // For features[78] above 5.5, a features[82] of 4997.0 or lower gives 1.0 or
                      // about 0.957, set by features[36]. Above 4997.0, features[32] at about
                      // 0.0524 picks 0.0 or 1.0.
                      if (features[82] <= 4997.0) {
                        if (features[36] <= 0.0006714019691571593) {
                          return 1.0;
                        } else {
                          return 0.9565217391304348;
                        }
                      } else {
                        if (features[32] <= 0.05238095298409462) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // For features[24] above about 0.871, a features[23] of 0.5 or lower depends
                    // on features[89], giving about 0.981 or 0.75. Otherwise features[36] at about
                    // 0.000211 picks 0.0 or 1.0.
                    if (features[24] <= 0.8708333373069763) {
                      return 1.0;
                    } else {
                      if (features[23] <= 0.5) {
                        if (features[89] <= 0.5) {
                          return 0.9814814814814815;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[36] <= 0.00021143477351870388) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // For features[47] above -526.0 in this branch, features[30] at about 0.427
                  // alone decides: 0.0 at or below the cut and 1.0 above it.
                  if (features[30] <= 0.4270833358168602) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
               }
              }
            }
          } else {
            // Handles features[18] above 5.5 with features[38] above about 0.00095. A features[53]
            // of 1.5 or lower continues through features[34] at about 0.0178; a larger
            // features[53] goes through features[32] at about 0.195.
            if (features[53] <= 1.5) {
              if (features[34] <= 0.017787566408514977) {
                // A features[38] up to about 0.00656, a band starting at 0.00095, is split by
                // features[18] at 6.5; a larger features[38] is split by features[32] at about
                // 0.0646.
                if (features[38] <= 0.006564115406945348) {
                  // features[18] is already above 5.5, so this cut picks out the band up to 6.5.
                  // There, features[78] at 4.5 decides which cuts on features[38] and features[36]
                  // follow.
                  if (features[18] <= 6.5) {
                    if (features[78] <= 4.5) {
                      // features[38] is cut at about 0.00316 and, above that, at about 0.00505.
                      // With features[78] at most 4.5, a features[38] of 0.004 returns 0.0 and
                      // 0.006 returns about 0.286.
                      if (features[38] <= 0.0031609429279342294) {
                        if (features[36] <= 0.00024375462817260996) {
                          return 0.25;
                        } else {
                          return 0.9285714285714286;
                        }
                      } else {
                        if (features[38] <= 0.005052661057561636) {
                          return 0.0;
                        } else {
                          return 0.2857142857142857;
                        }
                      }
                    } else {
                      // For features[78] above 4.5, a features[36] up to about 0.000843 gives
                      // about 0.949 when features[78] is at most 8.5 and 0.0 above 8.5. A larger
                      // features[36] depends on features[38] at about 0.00139.
                      if (features[36] <= 0.0008426073181908578) {
                        if (features[78] <= 8.5) {
                          return 0.9487179487179487;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.0013940659700892866) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  } else {
                    // For features[18] above 6.5, a features[20] of -0.5 or lower gives a
                    // features[36] switch at about 0.0929. Above -0.5, a features[67] above 1.5
                    // returns 0.0.
                    if (features[20] <= -0.5) {
                      if (features[36] <= 0.09291232866235077) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[67] <= 1.5) {
                        if (features[34] <= 0.0003799441474257037) {
                          return 0.9;
                        } else {
                          return 0.7636363636363637;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Handles features[38] above about 0.00656. A features[32] up to about 0.0646 is
                  // split by features[18] at 6.5; above it, by features[38] at about 0.206.
                  if (features[32] <= 0.06458333507180214) {
                    if (features[18] <= 6.5) {
                      if (features[36] <= 3.115264917141758e-05) {
                        if (features[82] <= 4987.0) {
                          return 0.5238095238095238;
                        } else {
                          return 0.96;
                        }
                      } else {
                        if (features[34] <= 0.011154855601489544) {
                          return 0.9583333333333334;
                        } else {
                          return 0.7391304347826086;
                        }
                      }
                    } else {
                      // For features[18] above 6.5, a features[78] of 10.5 or lower gives about
                      // 0.927 or 1.0, set by features[38]. Above 10.5, a features[42] of 0.5 or
                      // lower returns 1.0.
                      if (features[78] <= 10.5) {
                        if (features[38] <= 0.7313759922981262) {
                          return 0.9272727272727272;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[42] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // For features[32] above about 0.0646, a features[38] up to about 0.206 is
                    // scored by features[36] cuts at about 0.00013 and 0.00348; above 0.206, by a
                    // features[36] cut at about 0.00321.
                    if (features[38] <= 0.20562824606895447) {
                      if (features[36] <= 0.00013031843263888732) {
                        if (features[18] <= 101.5) {
                          return 0.3333333333333333;
                        } else {
                          return 0.7058823529411765;
                        }
                      } else {
                        if (features[36] <= 0.0034782218281179667) {
                          return 0.8472222222222222;
                        } else {
                          return 0.5833333333333334;
                        }
                      }
                    } else {
                      if (features[36] <= 0.003214472089894116) {
                        if (features[30] <= 0.1547619104385376) {
                          return 0.8333333333333334;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[34] <= 0.014919056557118893) {
                          return 0.8333333333333334;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Handles features[34] above about 0.0178 with features[53] at most 1.5.
                // features[32] at about 0.183 separates a subtree keyed on features[38] from one
                // keyed on features[82] at 9983.5.
                if (features[32] <= 0.18333333730697632) {
                  // A features[38] up to about 0.0027, a narrow band above 0.00095, is scored
                  // through features[18] at 100.0.
                  if (features[38] <= 0.0026988156605511904) {
                    if (features[18] <= 100.0) {
                      if (features[24] <= 0.125) {
                        if (features[78] <= 5.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[34] <= 0.03117193002253771) {
                        if (features[38] <= 0.0018406903254799545) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[30] <= 0.2380952462553978) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // For features[38] above about 0.0027, cuts at about 0.4947 and 0.4915 isolate
                    // a thin band between them that returns 0.0. Lower values give 1.0 or about
                    // 0.926, set by features[78].
                    if (features[38] <= 0.49473346769809723) {
                      if (features[38] <= 0.4914843440055847) {
                        if (features[78] <= 3.5) {
                          return 1.0;
                        } else {
                          return 0.9257950530035336;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // For features[38] above about 0.4947, a features[18] of 6.5 or lower is
                      // scored by features[78] at 3.5, giving 0.2 or about 0.973; above 6.5, by
                      // features[26] at about 0.292.
                      if (features[18] <= 6.5) {
                        if (features[78] <= 3.5) {
                          return 0.2;
                        } else {
                          return 0.972972972972973;
                        }
                      } else {
                        if (features[26] <= 0.2916666716337204) {
                          return 1.0;
                        } else {
                          return 0.9565217391304348;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[32] above about 0.183. A features[82] of 9983.5 or lower is
                  // cut again at 2084.0 when features[16] is at most 49.5; a features[16] above
                  // 49.5 returns 0.0.
                  if (features[82] <= 9983.5) {
                    if (features[16] <= 49.5) {
                      if (features[82] <= 2084.0) {
                        if (features[93] <= 0.5) {
                          return 0.9882352941176471;
                        } else {
                          return 0.7142857142857143;
                        }
                      } else {
                        if (features[34] <= 0.11666195839643478) {
                          return 0.5;
                        } else {
                          return 0.9666666666666667;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // For features[82] above 9983.5 with features[94] at most 0.5, a features[36]
                    // above about 0.00206 returns 1.0 and lower values depend on features[32].
                    // With features[94] above 0.5, features[34] switches at about 0.533.
                    if (features[94] <= 0.5) {
                      if (features[36] <= 0.002060514409095049) {
                        if (features[32] <= 0.5416666567325592) {
                          return 0.75;
                        } else {
                          return 0.16666666666666666;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[34] <= 0.5332612991333008) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              }
            } else {
              // Handles features[53] above 1.5. A features[32] up to about 0.195 is scored through
              // features[47]; larger values are scored through features[90].
              if (features[32] <= 0.19523809850215912) {
                // Cuts at -1302.5 and -465.0 split features[47] into three ranges: up to -1302.5
                // scored by features[71] and [44], the band up to -465.0 scored by features[108],
                // and values above -465.0 returning 0.0.
                if (features[47] <= -1302.5) {
                  if (features[71] <= 1.0) {
                    return 1.0;
                  } else {
                    if (features[44] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (features[47] <= -465.0) {
                    if (features[108] <= 0.5) {
                      // With features[108] at most 0.5, a features[38] above about 0.913 returns
                      // 0.0. At or below it, features[38] at about 0.0900 picks about 0.921 or
                      // 0.980.
                      if (features[38] <= 0.913171797990799) {
                        if (features[38] <= 0.09003036469221115) {
                          return 0.9211309523809523;
                        } else {
                          return 0.98014440433213;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // For features[108] above 0.5, a features[78] of 10.5 or lower uses
                      // features[34] at about 0.934; above 10.5, it uses features[38] at about
                      // 0.00409.
                      if (features[78] <= 10.5) {
                        if (features[34] <= 0.9338177442550659) {
                          return 0.9827956989247312;
                        } else {
                          return 0.7692307692307693;
                        }
                      } else {
                        if (features[38] <= 0.004092807183042169) {
                          return 0.2222222222222222;
                        } else {
                          return 0.9428571428571428;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                }
              } else {
                // Handles features[32] above about 0.195. A features[90] of 0.5 or lower is split
                // by features[82] at 9786.0. Above 0.5, every 0.0 result needs features[38] at
                // most about 0.2255 and features[110] at most 0.5.
                if (features[90] <= 0.5) {
                  if (features[82] <= 9786.0) {
                    // For features[82] at or below 9786.0, a features[36] up to about 0.00757 is
                    // scored by features[38] and then features[94] or features[20]. A larger
                    // features[36] is scored by a further features[36] cut.
                    if (features[36] <= 0.007567564491182566) {
                      if (features[38] <= 0.002151988330297172) {
                        if (features[94] <= 0.5) {
                          return 0.9036144578313253;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[20] <= 7.5) {
                          return 0.93;
                        } else {
                          return 0.9969135802469136;
                        }
                      }
                    } else {
                      // A features[36] above about 0.00757 is cut at about 0.0110. The thin band
                      // up to 0.0110 gives a features[27] switch, and higher values go to a
                      // features[10] cut that gives about 0.971 or 0.0.
                      if (features[36] <= 0.011010097805410624) {
                        if (features[27] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[10] <= 0.5) {
                          return 0.9705882352941176;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // For features[82] above 9786.0, a features[36] up to about 0.00075 is scored
                    // by features[75] and then features[51] or a features[82] cut at 9858.0.
                    // Larger values are scored by features[103].
                    if (features[36] <= 0.0007495891768485308) {
                      if (features[75] <= 2.5) {
                        if (features[51] <= 3.5) {
                          return 0.4107142857142857;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[82] <= 9858.0) {
                          return 0.0;
                        } else {
                          return 0.8651685393258427;
                        }
                      }
                    } else {
                      if (features[103] <= 0.5) {
                        if (features[20] <= 37.0) {
                          return 0.8311688311688312;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Here every features[38] above about 0.2255 returns 1.0, as does every
                  // features[110] above 0.5. Otherwise a features[26] up to about 0.433 returns
                  // 0.0, and a larger features[26] gives a features[78] switch at 4.5.
                  if (features[38] <= 0.22552968561649323) {
                    if (features[110] <= 0.5) {
                      if (features[26] <= 0.4330357164144516) {
                        return 0.0;
                      } else {
                        if (features[78] <= 4.5) {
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
              }
            }
          }
        }
      }
    } else {
      // Handles features[46] above 0.5. features[38] at about 0.051 splits this half: smaller
      // values go through features[46] at 1.5, and larger ones go to a subtree headed by
      // features[55] at about 0.359.
      if (features[38] <= 0.05098428763449192) {
        // A features[46] between 0.5 and 1.5, for example 1.0, continues here; from 1.5 upward the
        // else subtree is headed by features[42].
        if (features[46] <= 1.5) {
          // A features[36] up to about 4.96e-5 is scored through features[42]; larger values are
          // scored through features[59] at about 0.708.
          if (features[36] <= 4.962169623468071e-05) {
            if (features[42] <= 0.5) {
              // With features[42] at most 0.5 and features[24] up to about 0.866, features[38] at
              // about 0.0018 separates two subtrees. A features[24] above 0.866 goes through
              // features[68].
              if (features[24] <= 0.8660714328289032) {
                if (features[38] <= 0.0017953600618056953) {
                  if (features[44] <= 0.5) {
                    // With features[44] at most 0.5, features[18] at 5.5 chooses whether the next
                    // cut is features[59] at about 0.646 or features[59] at 0.45.
                    if (features[18] <= 5.5) {
                      if (features[59] <= 0.6458333432674408) {
                        // The path here needs features[46] between 0.5 and 1.5, features[38] at
                        // most about 0.0018, features[36] at most about 4.96e-5, features[42] and
                        // [44] at most 0.5, features[24] at most 0.866, features[18] at most 5.5
                        // and features[59] at most 0.646. features[71] then gives about 0.00777 at
                        // or below 1.0 and about 0.0494 above it.
                        if (features[71] <= 1.0) {
                          return 0.007772826199606177;
                        } else {
                          return 0.04935957513277101;
                        }
                      } else {
                        // For features[59] above about 0.646, a features[82] of 9974.5 or lower
                        // gives about 0.0483 and larger values give about 0.528.
                        if (features[82] <= 9974.5) {
                          return 0.04827901309777642;
                        } else {
                          return 0.5276073619631901;
                        }
                      }
                    } else {
                      // For features[18] above 5.5, a features[59] of 0.45 or lower uses
                      // features[22] at about 0.310; above 0.45, it uses features[80] at 1.5.
                      if (features[59] <= 0.45000000298023224) {
                        if (features[22] <= 0.3095238208770752) {
                          return 0.03980851599899219;
                        } else {
                          return 0.1921182266009852;
                        }
                      } else {
                        if (features[80] <= 1.5) {
                          return 0.13453237410071942;
                        } else {
                          return 0.5757575757575758;
                        }
                      }
                    }
                  } else {
                    // For features[44] above 0.5, a features[26] above about 0.316 gives a
                    // features[63] switch at 6.5. A lower features[26] is scored by features[24]
                    // and then features[61] or features[30].
                    if (features[26] <= 0.3163265436887741) {
                      if (features[24] <= 0.013888888992369175) {
                        if (features[61] <= 0.75) {
                          return 0.0625;
                        } else {
                          return 0.44660194174757284;
                        }
                      } else {
                        if (features[30] <= 0.6079545319080353) {
                          return 0.06741573033707865;
                        } else {
                          return 0.5625;
                        }
                      }
                    } else {
                      if (features[63] <= 6.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Handles features[38] between about 0.0018 and 0.051. features[59] at about
                  // 0.583 separates a subtree cut by features[22] from one cut by features[78] at
                  // 5.5.
                  if (features[59] <= 0.5833333432674408) {
                    // A features[22] above about 0.583 gives a features[26] switch at about 0.369.
                    // At or below that value, features[14] chooses between a features[44] cut and
                    // a features[91] cut.
                    if (features[22] <= 0.5833333432674408) {
                      if (features[14] <= 0.5) {
                        if (features[44] <= 0.5) {
                          return 0.07492795389048991;
                        } else {
                          return 0.42105263157894735;
                        }
                      } else {
                        if (features[91] <= 0.5) {
                          return 0.23076923076923078;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[26] <= 0.3690476194024086) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // For features[59] above about 0.583, a features[78] of 5.5 or lower uses
                    // features[76] at about 0.0024; above 5.5, it uses features[32] at about
                    // 0.0792.
                    if (features[78] <= 5.5) {
                      if (features[76] <= 0.002425272250548005) {
                        if (features[38] <= 0.014688346534967422) {
                          return 0.4444444444444444;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // For features[76] above about 0.0024, a features[20] of 1099.5 or lower
                        // gives about 0.191 and larger values give 1.0.
                        if (features[20] <= 1099.5) {
                          return 0.19072164948453607;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[32] <= 0.07916666939854622) {
                        if (features[18] <= 5.5) {
                          return 0.18518518518518517;
                        } else {
                          return 0.46621621621621623;
                        }
                      } else {
                        if (features[82] <= 9994.5) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Handles features[24] above about 0.866. A features[68] of 0.5 or lower is split
                // by features[76] at about 0.134; above 0.5, by features[76] at about 0.00557.
                if (features[68] <= 0.5) {
                  if (features[76] <= 0.1339285746216774) {
                    // A features[22] up to about 0.732 returns 0.0. Above it, features[26] at
                    // about 0.163 decides whether features[92] or features[93] sets the score.
                    if (features[22] <= 0.7321428656578064) {
                      return 0.0;
                    } else {
                      if (features[26] <= 0.16349206864833832) {
                        if (features[92] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[93] <= 0.5) {
                          return 0.7446808510638298;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // For features[76] above about 0.134, a features[38] up to about 5.89e-5 gives
                    // a features[103] switch, and a larger features[38] gives a features[53]
                    // switch at 5.5.
                    if (features[38] <= 5.887144470761996e-05) {
                      if (features[103] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[53] <= 5.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // For features[68] above 0.5, a small features[76] returns 1.0 only when
                  // features[26] is above 0.375 and features[86] is above 0.5. A larger
                  // features[76] returns 1.0 unless features[82] is at most 9995.5 and
                  // features[78] is at most 16.0.
                  if (features[76] <= 0.005566864041611552) {
                    if (features[26] <= 0.375) {
                      return 0.0;
                    } else {
                      if (features[86] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[82] <= 9995.5) {
                      if (features[78] <= 16.0) {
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
            } else {
              // Handles features[42] above 0.5 with features[36] at most about 4.96e-5. When
              // features[115] is 0.5 or lower, a features[76] up to about 0.00182 returns 1.0;
              // when features[115] is above 0.5, features[36] is cut again.
              if (features[115] <= 0.5) {
                if (features[76] <= 0.0018247509724460542) {
                  return 1.0;
                } else {
                  // For features[76] above about 0.00182, a features[22] above about 0.583 depends
                  // only on features[36] at about 2.18e-5. At or below that value, features[91]
                  // chooses a features[111] subtree or a features[6] subtree.
                  if (features[22] <= 0.5833333432674408) {
                    if (features[91] <= 0.5) {
                      // A features[111] of 0.5 or lower gives small scores, 0.02 or about 0.333,
                      // set by features[117]. Above 0.5, features[30] at about 0.543 switches
                      // between 0.0 and 1.0.
                      if (features[111] <= 0.5) {
                        if (features[117] <= 0.5) {
                          return 0.02;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (features[30] <= 0.5434782616794109) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // For features[91] above 0.5, a features[6] above 0.5 returns 0.0. Otherwise
                      // a features[47] of -1.0 or lower returns 0.0, and larger values, for
                      // example -0.5, return 1.0.
                      if (features[6] <= 0.5) {
                        if (features[47] <= -1.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[36] <= 2.1822150301886722e-05) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // features[36] is already at most about 4.96e-5, so this cut at about 3.71e-5
                // leaves the thin band between the two, which returns 0.0.
                if (features[36] <= 3.714038757607341e-05) {
                  // A features[26] up to about 0.0559 is scored by features[78] cuts at 16.5 and
                  // 10.5; above 0.0559, by features[28] at about 0.292.
                  if (features[26] <= 0.05590277723968029) {
                    // Splits features[78] into three ranges: up to 10.5 scored by features[16],
                    // 10.5 to 16.5 scored by features[34], and above 16.5 a features[45] switch.
                    if (features[78] <= 16.5) {
                      if (features[78] <= 10.5) {
                        if (features[16] <= 1.5) {
                          return 0.6376811594202898;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 2.143556503142463e-05) {
                          return 0.9180327868852459;
                        } else {
                          return 0.0;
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
                    // A features[28] up to about 0.292 returns 1.0 unless features[32] is at most
                    // about 0.445 and features[93] is at most 0.5, which gives about 0.0417. Above
                    // 0.292, features[38] cuts at about 0.00176 and 0.00448 follow.
                    if (features[28] <= 0.2916666716337204) {
                      if (features[32] <= 0.4452381134033203) {
                        if (features[93] <= 0.5) {
                          return 0.041666666666666664;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // A features[38] up to about 0.00176 depends on features[47] at -526.0.
                      // Above it, the band up to about 0.00448 returns 0.0 and larger values
                      // return about 0.857.
                      if (features[38] <= 0.0017634924442972988) {
                        if (features[47] <= -526.0) {
                          return 0.8620689655172413;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.00448053958825767) {
                          return 0.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  }
                } else {
                  return 0.0;
                }
              }
            }
          } else {
            // Handles features[36] above about 4.96e-5 with features[46] between 0.5 and 1.5. A
            // features[59] up to about 0.708 is split by features[38] at about 2.5e-6; above
            // 0.708, by features[34] at about 0.0013.
            if (features[59] <= 0.7083333432674408) {
              // A features[38] up to about 2.5e-6, a very small slice of the range up to 0.051, is
              // scored through features[22]; a larger features[38] is scored through features[2].
              if (features[38] <= 2.5046463179023704e-06) {
                if (features[22] <= 0.22500000149011612) {
                  // A features[2] of 0.5 or lower is split by features[16] at 47.5. Above 0.5, a
                  // features[102] above 0.5 returns 1.0.
                  if (features[2] <= 0.5) {
                    if (features[16] <= 47.5) {
                      // A features[16] of 47.5 or lower uses features[76] at about 0.155 and then
                      // features[89] or features[47]. Above 47.5, it uses features[34] at about
                      // 0.121.
                      if (features[76] <= 0.1547619104385376) {
                        if (features[89] <= 0.5) {
                          return 0.24845995893223818;
                        } else {
                          return 0.06521739130434782;
                        }
                      } else {
                        if (features[47] <= -526.0) {
                          return 0.33678756476683935;
                        } else {
                          return 0.7916666666666666;
                        }
                      }
                    } else {
                      // A features[34] up to about 0.121 gives about 0.0693 or 0.417, set by
                      // features[108]. Above it, features[82] at 9954.5 switches between 0.0 and
                      // 1.0.
                      if (features[34] <= 0.12070756405591965) {
                        if (features[108] <= 0.5) {
                          return 0.06927710843373494;
                        } else {
                          return 0.4166666666666667;
                        }
                      } else {
                        if (features[82] <= 9954.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[102] <= 0.5) {
                      // With features[102] at most 0.5, a features[34] up to about 0.180 gives
                      // small scores through features[24]. Above it, a features[78] of 6.0 or
                      // lower returns 1.0.
                      if (features[34] <= 0.17999716103076935) {
                        if (features[24] <= 0.5476190596818924) {
                          return 0.007246376811594203;
                        } else {
                          return 0.2857142857142857;
                        }
                      } else {
                        if (features[78] <= 6.0) {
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
                  // For features[22] above 0.225, features[24] at about 0.360 separates a subtree
                  // keyed on features[82] at 9938.5 from one keyed on features[82] at 9997.5.
                  if (features[24] <= 0.3603896200656891) {
                    // A features[82] of 9938.5 or lower returns 1.0 when features[20] is at most
                    // 5.5 and otherwise depends on features[26]. Above 9938.5, a features[36]
                    // above about 0.0411 returns 0.0.
                    if (features[82] <= 9938.5) {
                      if (features[20] <= 5.5) {
                        return 1.0;
                      } else {
                        if (features[26] <= 0.19507575780153275) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[36] <= 0.04108450561761856) {
                        if (features[20] <= 29.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // For features[24] above about 0.360, a features[82] of 9997.5 or lower is
                    // scored through features[22] at about 0.583. Above 9997.5, a features[18] of
                    // 51.5 or lower returns 1.0.
                    if (features[82] <= 9997.5) {
                      if (features[22] <= 0.5833333432674408) {
                        if (features[36] <= 6.514659435197245e-05) {
                          return 1.0;
                        } else {
                          return 0.2642857142857143;
                        }
                      } else {
                        if (features[34] <= 0.022270966321229935) {
                          return 0.5111111111111111;
                        } else {
                          return 0.90625;
                        }
                      }
                    } else {
                      if (features[18] <= 51.5) {
                        return 1.0;
                      } else {
                        // For features[18] above 51.5, a features[34] up to about 0.643 gives
                        // about 0.0323 and larger values give 1.0.
                        if (features[34] <= 0.6427891850471497) {
                          return 0.03225806451612903;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Handles features[38] above about 2.5e-6. A features[2] of 0.5 or lower is split
                // by features[76] at about 0.0607; above 0.5, the subtree cuts features[24] at
                // about 0.523.
                if (features[2] <= 0.5) {
                  if (features[76] <= 0.060661764815449715) {
                    // A features[103] above 0.5 returns 1.0. At or below it, features[34] at about
                    // 0.000555 chooses a features[80] cut or a features[26] cut.
                    if (features[103] <= 0.5) {
                      if (features[34] <= 0.0005548661283683032) {
                        if (features[80] <= 1.5) {
                          return 0.04132231404958678;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[26] <= 0.2958333343267441) {
                          return 0.10358056265984655;
                        } else {
                          return 0.3037974683544304;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // For features[76] above about 0.0607, a features[22] up to about 0.833 is
                    // scored by features[34] and then features[80] or features[20]. Above 0.833,
                    // it is scored by features[30] and then features[91] or features[20].
                    if (features[22] <= 0.8333333432674408) {
                      if (features[34] <= 0.026275099255144596) {
                        if (features[80] <= 1.5) {
                          return 0.12703101920236337;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if (features[20] <= 36.0) {
                          return 0.10144927536231885;
                        } else {
                          return 0.45045045045045046;
                        }
                      }
                    } else {
                      if (features[30] <= 0.7796052694320679) {
                        if (features[91] <= 0.5) {
                          return 0.02702702702702703;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (features[20] <= 2.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // Handles features[2] above 0.5. A features[24] up to about 0.523 returns 0.0
                  // unless features[32] is above about 0.618 and features[47] is above -500.0.
                  if (features[24] <= 0.5227272808551788) {
                    if (features[32] <= 0.6180555522441864) {
                      return 0.0;
                    } else {
                      if (features[47] <= -500.0) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // A features[24] above about 0.523 is cut again at about 0.5505. The thin band
                    // up to 0.5505 gives a features[42] switch, and larger values give a
                    // features[112] switch.
                    if (features[24] <= 0.5505050718784332) {
                      if (features[42] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[112] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              }
            } else {
              // Handles features[59] above about 0.708 with features[36] above about 4.96e-5. A
              // features[34] up to about 0.0013 is split by features[76] at about 0.0215; a larger
              // features[34] is split by features[71].
              if (features[34] <= 0.0013065494131296873) {
                if (features[76] <= 0.021507862955331802) {
                  // A features[32] up to about 0.607 uses features[38] at about 0.00128. Above it,
                  // features[21] chooses between a features[20] subtree and a features[9] switch.
                  if (features[32] <= 0.6071428656578064) {
                    // For features[38] up to about 0.00128, a features[34] up to about 0.000117
                    // returns 0.0. A larger features[34] gives 1.0 or about 0.129, set by
                    // features[36] at about 0.000118.
                    if (features[38] <= 0.0012795786024071276) {
                      if (features[34] <= 0.00011675458881654777) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.00011805653412011452) {
                          return 1.0;
                        } else {
                          return 0.12896405919661733;
                        }
                      }
                    } else {
                      // For features[38] above about 0.00128, a features[36] up to about 0.00424
                      // is scored by features[34] at about 0.000118, and a larger features[36] by
                      // features[34] at about 0.00078.
                      if (features[36] <= 0.00423502828925848) {
                        if (features[34] <= 0.00011768619151553139) {
                          return 0.6363636363636364;
                        } else {
                          return 0.2028985507246377;
                        }
                      } else {
                        if (features[34] <= 0.0007803638582117856) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // A features[21] of 0.5 or lower returns 1.0 only when features[20] is at most
                    // 1.5 and features[45] is above 0.5. A features[21] above 0.5 gives a
                    // features[9] switch.
                    if (features[21] <= 0.5) {
                      if (features[20] <= 1.5) {
                        if (features[45] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[9] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // For features[76] above about 0.0215, features[34] is split at about 0.000109
                  // and, below that, at about 9.81e-5; the thin band between the two cuts returns
                  // 1.0.
                  if (features[34] <= 0.00010869093966903165) {
                    if (features[34] <= 9.811778363655321e-05) {
                      if (features[38] <= 0.0018626467790454626) {
                        if (features[36] <= 7.160833411035128e-05) {
                          return 0.7272727272727273;
                        } else {
                          return 0.19148936170212766;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // For features[34] above about 0.000109 and at most 0.0013, a features[43] of
                    // 0.5 or lower is scored by features[30] and then features[75] or
                    // features[24]. A larger features[43] is scored by features[16] at 49.0.
                    if (features[43] <= 0.5) {
                      if (features[30] <= 0.1547619104385376) {
                        if (features[75] <= 3.5) {
                          return 0.4166666666666667;
                        } else {
                          return 0.04;
                        }
                      } else {
                        if (features[24] <= 0.5666666775941849) {
                          return 0.8260869565217391;
                        } else {
                          return 0.16666666666666666;
                        }
                      }
                    } else {
                      // A features[16] of 49.0 or lower gives about 0.309 or 0.0488, set by
                      // features[34]. Above 49.0, a features[63] of 8.5 or lower gives about
                      // 0.0286 and larger values give 1.0.
                      if (features[16] <= 49.0) {
                        if (features[34] <= 0.001011508982628584) {
                          return 0.30913978494623656;
                        } else {
                          return 0.04878048780487805;
                        }
                      } else {
                        if (features[63] <= 8.5) {
                          return 0.02857142857142857;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // Handles features[34] above about 0.0013. A features[71] of 1.0 or lower is split
                // by features[16] at 1.5; above 1.0, by features[38] at about 2.95e-5.
                if (features[71] <= 1.0) {
                  if (features[16] <= 1.5) {
                    // A features[78] of 5.5 or lower is scored through features[36] at about
                    // 0.0024. Above 5.5, features[78] at 6.5 singles out the band up to 6.5, which
                    // is scored by features[82] at 9989.0.
                    if (features[78] <= 5.5) {
                      if (features[36] <= 0.002402982907369733) {
                        if (features[36] <= 0.0007374843989964575) {
                          return 0.4473684210526316;
                        } else {
                          return 0.7291666666666666;
                        }
                      } else {
                        if (features[53] <= 1.5) {
                          return 0.5053763440860215;
                        } else {
                          return 0.10526315789473684;
                        }
                      }
                    } else {
                      if (features[78] <= 6.5) {
                        if (features[82] <= 9989.0) {
                          return 0.9194630872483222;
                        } else {
                          return 0.34782608695652173;
                        }
                      } else {
                        if (features[34] <= 0.005084153497591615) {
                          return 0.36363636363636365;
                        } else {
                          return 0.6866359447004609;
                        }
                      }
                    }
                  } else {
                    // For features[16] above 1.5, a features[82] of 9966.5 or lower returns 1.0
                    // unless features[76] is at most about 0.183 and features[38] is at most about
                    // 0.0211. Above 9966.5, features[24] switches between 1.0 and 0.0.
                    if (features[82] <= 9966.5) {
                      if (features[76] <= 0.18333333730697632) {
                        if (features[38] <= 0.021063409745693207) {
                          return 0.02857142857142857;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[24] <= 0.0714285746216774) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // For features[71] above 1.0, a features[38] up to about 2.95e-5 is cut by
                  // features[34] at about 0.113; a larger features[38] is cut by features[34] at
                  // about 0.0236.
                  if (features[38] <= 2.949284407804953e-05) {
                    if (features[34] <= 0.11283649131655693) {
                      if (features[36] <= 0.00469923485070467) {
                        if (features[89] <= 0.5) {
                          return 0.7941176470588235;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[88] <= 0.5) {
                          return 0.45454545454545453;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[78] <= 6.5) {
                        if (features[36] <= 0.0001909937636810355) {
                          return 1.0;
                        } else {
                          return 0.25;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // A features[34] up to about 0.0236 returns 1.0 when features[18] is at most
                    // 0.5; otherwise features[91] picks about 0.123 or 0.44.
                    if (features[34] <= 0.023558763787150383) {
                      if (features[18] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[91] <= 0.5) {
                          return 0.1228813559322034;
                        } else {
                          return 0.44;
                        }
                      }
                    } else {
                      // For features[34] above about 0.0236, a features[20] of 5.0 or lower gives
                      // a features[38] switch. Above 5.0, a features[47] of -1102.0 or lower gives
                      // about 0.226 and larger values give 0.75.
                      if (features[20] <= 5.0) {
                        if (features[38] <= 0.00027987775683868676) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[47] <= -1102.0) {
                          return 0.2261904761904762;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          // Handles features[46] above 1.5 with features[38] at most about 0.051. A features[42]
          // of 0.5 or lower is split by features[36] at about 7.13e-5; above 0.5, the subtree
          // starts with features[115].
          if (features[42] <= 0.5) {
            if (features[36] <= 7.129695586627349e-05) {
              if (features[24] <= 0.8430769145488739) {
                if (features[46] <= 5.5) {
                  if (features[39] <= 0.5) {
                    if (features[59] <= 0.6458333432674408) {
                      if (features[2] <= 0.5) {
                        if (features[82] <= 9981.5) {
                          return 0.03313663186563777;
                        } else {
                          return 0.14661654135338345;
                        }
                      } else {
                        if (features[34] <= 0.16755354031920433) {
                          return 0.0017336030049118752;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.0006940016173757613) {
                        if (features[82] <= 9999.5) {
                          return 0.04771505376344086;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[82] <= 9995.5) {
                          return 0.22585669781931464;
                        } else {
                          return 0.8421052631578947;
                        }
                      }
                    }
                  } else {
                    if (features[44] <= 0.5) {
                      if (features[111] <= 0.5) {
                        if (features[34] <= 0.3532305508852005) {
                          return 0.008409533643457064;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[47] <= -1196.5) {
                          return 0.8571428571428571;
                        } else {
                          return 0.11552346570397112;
                        }
                      }
                    } else {
                      if (features[24] <= 0.5751879811286926) {
                        if (features[20] <= 5.5) {
                          return 0.375;
                        } else {
                          return 0.10355987055016182;
                        }
                      } else {
                        if (features[47] <= -1177.0) {
                          return 0.0;
                        } else {
                          return 0.9090909090909091;
                        }
                      }
                    }
                  }
                } else {
                  if (features[34] <= 0.2671399861574173) {
                    if (features[18] <= 100.5) {
                      if (features[82] <= 9995.5) {
                        if (features[59] <= 0.612500011920929) {
                          return 0.0002174494142480373;
                        } else {
                          return 0.0059263076526668386;
                        }
                      } else {
                        if (features[59] <= 0.8333333432674408) {
                          return 0.023917259211376857;
                        } else {
                          return 0.5423728813559322;
                        }
                      }
                    } else {
                      if (features[78] <= 3.5) {
                        if (features[4] <= 0.5) {
                          return 0.5217391304347826;
                        } else {
                          return 0.04503249767873723;
                        }
                      } else {
                        if (features[51] <= 15.5) {
                          return 0.006247155682429358;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[91] <= 0.5) {
                      if (features[38] <= 0.0003762357318919385) {
                        if (features[34] <= 0.40059852600097656) {
                          return 1.0;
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
                }
              } else {
                if (features[47] <= -1051.5) {
                  if (features[28] <= 0.5833333432674408) {
                    if (features[18] <= -2.0) {
                      if (features[78] <= 7.5) {
                        if (features[23] <= 0.5) {
                          return 0.9333333333333333;
                        } else {
                          return 0.4;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[26] <= 0.07943722978234291) {
                        return 1.0;
                      } else {
                        if (features[61] <= 1.5) {
                          return 0.08108108108108109;
                        } else {
                          return 0.8;
                        }
                      }
                    }
                  } else {
                    if (features[6] <= 0.5) {
                      if (features[47] <= -1052.5) {
                        if (features[18] <= -2.0) {
                          return 0.5;
                        } else {
                          return 0.10810810810810811;
                        }
                      } else {
                        if (features[32] <= 0.5505050718784332) {
                          return 0.6617647058823529;
                        } else {
                          return 0.18518518518518517;
                        }
                      }
                    } else {
                      if (features[46] <= 12.0) {
                        if (features[20] <= 500.0) {
                          return 0.0;
                        } else {
                          return 0.9302325581395349;
                        }
                      } else {
                        if (features[70] <= 0.5) {
                          return 0.6;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[38] <= 0.03706749714910984) {
                    if (features[105] <= 0.5) {
                      if (features[4] <= 0.5) {
                        if (features[76] <= 0.887499988079071) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[24] <= 0.8473193645477295) {
                          return 0.4;
                        } else {
                          return 0.010967098703888335;
                        }
                      }
                    } else {
                      if (features[23] <= 0.5) {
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
              if (features[55] <= 0.875) {
                if (features[34] <= 0.4083668291568756) {
                  if (features[2] <= 0.5) {
                    if (features[24] <= 0.5669642984867096) {
                      if (features[46] <= 2.5) {
                        if (features[39] <= 0.5) {
                          return 0.06875;
                        } else {
                          return 0.19128787878787878;
                        }
                      } else {
                        if (features[34] <= 0.0982229933142662) {
                          return 0.02162950361504344;
                        } else {
                          return 0.14285714285714285;
                        }
                      }
                    } else {
                      if (features[30] <= 0.9439393877983093) {
                        if (features[47] <= -1141.5) {
                          return 0.2638888888888889;
                        } else {
                          return 0.07114624505928854;
                        }
                      } else {
                        if (features[32] <= 0.5227272808551788) {
                          return 0.4563106796116505;
                        } else {
                          return 0.13953488372093023;
                        }
                      }
                    }
                  } else {
                    if (features[36] <= 0.0008765520760789514) {
                      if (features[34] <= 0.17899219691753387) {
                        if (features[40] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.0012453300124533001;
                        }
                      } else {
                        if (features[34] <= 0.182334803044796) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[36] <= 0.0008773156441748142) {
                        if (features[38] <= 3.7238538652673014e-07) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[30] <= 0.2838827967643738) {
                          return 0.0;
                        } else {
                          return 0.012850467289719626;
                        }
                      }
                    }
                  }
                } else {
                  if (features[2] <= 0.5) {
                    if (features[78] <= 10.5) {
                      if (features[34] <= 0.7008035480976105) {
                        if (features[76] <= 0.005747653776779771) {
                          return 0.0;
                        } else {
                          return 0.7866666666666666;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[21] <= 0.5) {
                        if (features[33] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[46] <= 19.0) {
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
              } else {
                if (features[34] <= 0.0009928832878358662) {
                  if (features[76] <= 0.6931428611278534) {
                    if (features[22] <= 0.75) {
                      if (features[38] <= 0.0034834437537938356) {
                        if (features[61] <= 1.5) {
                          return 0.07170393215111796;
                        } else {
                          return 0.6923076923076923;
                        }
                      } else {
                        if (features[18] <= 2.5) {
                          return 0.03333333333333333;
                        } else {
                          return 0.49411764705882355;
                        }
                      }
                    } else {
                      if (features[30] <= 0.8333333432674408) {
                        if (features[38] <= 0.0008708579989615828) {
                          return 0.16;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[76] <= 0.021150359883904457) {
                          return 0.0;
                        } else {
                          return 0.875;
                        }
                      }
                    }
                  } else {
                    if (features[49] <= 1.5) {
                      if (features[78] <= 3.5) {
                        if (features[38] <= 0.00022138495842227712) {
                          return 0.2222222222222222;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[36] <= 0.023005126975476742) {
                          return 0.022727272727272728;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.0011974945664405823) {
                        if (features[34] <= 0.00012314581908867694) {
                          return 0.2;
                        } else {
                          return 0.7746478873239436;
                        }
                      } else {
                        if (features[63] <= 2.5) {
                          return 0.5;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[8] <= 0.5) {
                    if (features[51] <= 1.5) {
                      if (features[34] <= 0.008914932142943144) {
                        if (features[91] <= 0.5) {
                          return 0.21764705882352942;
                        } else {
                          return 0.8888888888888888;
                        }
                      } else {
                        if (features[18] <= 0.5) {
                          return 0.058823529411764705;
                        } else {
                          return 0.47278911564625853;
                        }
                      }
                    } else {
                      if (features[80] <= 1.5) {
                        if (features[76] <= 0.19615384936332703) {
                          return 0.5620437956204379;
                        } else {
                          return 0.2;
                        }
                      } else {
                        if (features[32] <= 0.4833333343267441) {
                          return 0.7410714285714286;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[34] <= 0.22348318994045258) {
                      if (features[46] <= 26.5) {
                        if (features[41] <= 0.5) {
                          return 0.5;
                        } else {
                          return 0.015706806282722512;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[26] <= 0.02083333395421505) {
                        if (features[38] <= 3.0172739116096636e-06) {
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
            if (features[115] <= 0.5) {
              if (features[47] <= -0.5) {
                if (features[78] <= 40.5) {
                  if (features[51] <= 8.25) {
                    if (features[35] <= 0.5) {
                      if (features[112] <= 0.5) {
                        if (features[93] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.004761904761904762;
                        }
                      } else {
                        if (features[55] <= 0.375) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[18] <= 5.5) {
                        if (features[47] <= -1026.5) {
                          return 0.08;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[89] <= 0.5) {
                          return 0.023809523809523808;
                        } else {
                          return 0.3076923076923077;
                        }
                      }
                    }
                  } else {
                    if (features[76] <= 0.12669683620333672) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (features[57] <= 0.3500000014901161) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                if (features[34] <= 0.10178935155272484) {
                  if (features[4] <= 0.5) {
                    if (features[78] <= 3.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[93] <= 0.5) {
                      if (features[24] <= 0.7888889014720917) {
                        if (features[78] <= 7.5) {
                          return 0.10719530102790015;
                        } else {
                          return 0.043043043043043044;
                        }
                      } else {
                        if (features[76] <= 0.0773809552192688) {
                          return 0.10576923076923077;
                        } else {
                          return 0.30666666666666664;
                        }
                      }
                    } else {
                      if (features[76] <= 0.782196968793869) {
                        if (features[36] <= 0.00013705447054235265) {
                          return 0.256;
                        } else {
                          return 0.095;
                        }
                      } else {
                        if (features[46] <= 23.0) {
                          return 1.0;
                        } else {
                          return 0.3;
                        }
                      }
                    }
                  }
                } else {
                  if (features[78] <= 4.5) {
                    if (features[16] <= 0.5) {
                      if (features[91] <= 0.5) {
                        if (features[82] <= 9855.5) {
                          return 1.0;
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
                    if (features[20] <= 115.0) {
                      if (features[36] <= 0.000468484460725449) {
                        if (features[36] <= 0.0001122837420552969) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.1408199444413185) {
                          return 1.0;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      if (features[36] <= 5.660815804731101e-05) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            } else {
              if (features[5] <= 0.5) {
                if (features[36] <= 5.4174115575733595e-06) {
                  if (features[26] <= 0.34210526943206787) {
                    if (features[4] <= 0.5) {
                      return 1.0;
                    } else {
                      if (features[76] <= 0.08103349804878235) {
                        if (features[47] <= -1127.0) {
                          return 0.03508771929824561;
                        } else {
                          return 0.42857142857142855;
                        }
                      } else {
                        if (features[82] <= 9979.5) {
                          return 0.31343283582089554;
                        } else {
                          return 0.7714285714285715;
                        }
                      }
                    }
                  } else {
                    if (features[71] <= 1.0) {
                      if (features[90] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[22] <= 0.4166666716337204) {
                        if (features[70] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[100] <= 0.5) {
                          return 0.9183673469387755;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[59] <= 0.45000000298023224) {
                    if (features[110] <= 0.5) {
                      if (features[75] <= 5.5) {
                        return 0.0;
                      } else {
                        if (features[78] <= 13.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[46] <= 9.5) {
                        if (features[21] <= 0.5) {
                          return 0.07216494845360824;
                        } else {
                          return 0.5384615384615384;
                        }
                      } else {
                        if (features[30] <= 0.4940476268529892) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[34] <= 0.004510063910856843) {
                      if (features[76] <= 0.8055555522441864) {
                        if (features[38] <= 0.009185155387967825) {
                          return 0.11935483870967742;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[20] <= 9.0) {
                        if (features[32] <= 0.7638888955116272) {
                          return 0.8518518518518519;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[26] <= 0.1770833358168602) {
                          return 0.2047244094488189;
                        } else {
                          return 0.5714285714285714;
                        }
                      }
                    }
                  }
                }
              } else {
                if (features[46] <= 8.5) {
                  if (features[47] <= -526.0) {
                    if (features[30] <= 0.3095238208770752) {
                      if (features[30] <= 0.08712121471762657) {
                        if (features[18] <= 101.5) {
                          return 0.5251798561151079;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[18] <= 4.5) {
                          return 0.88;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (features[38] <= 0.003634335473179817) {
                        if (features[26] <= 0.3541666716337204) {
                          return 0.19402985074626866;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if (features[82] <= 4997.5) {
                          return 0.9583333333333334;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[76] <= 0.004070988274179399) {
                      return 1.0;
                    } else {
                      if (features[78] <= 3.5) {
                        if (features[76] <= 0.20483559276908636) {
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
                  if (features[38] <= 0.012053732294589281) {
                    if (features[47] <= -1152.5) {
                      if (features[76] <= 0.575163409113884) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[36] <= 0.009927899111062288) {
                        if (features[78] <= 11.5) {
                          return 0.2956989247311828;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.0001827469368436141) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[63] <= 1.5) {
                      if (features[36] <= 0.0002857531108020339) {
                        return 0.0;
                      } else {
                        if (features[32] <= 0.2777777835726738) {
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
              }
            }
          }
        }
      } else {
        if (features[55] <= 0.359375) {
          if (features[38] <= 0.5720235705375671) {
            if (features[2] <= 0.5) {
              if (features[34] <= 0.40353086590766907) {
                if (features[38] <= 0.20145197212696075) {
                  if (features[38] <= 0.05124041996896267) {
                    if (features[16] <= 47.0) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[82] <= 9998.5) {
                      if (features[76] <= 0.022599591873586178) {
                        if (features[36] <= 0.0013030384434387088) {
                          return 0.14007782101167315;
                        } else {
                          return 0.4861111111111111;
                        }
                      } else {
                        if (features[43] <= 0.5) {
                          return 0.24175824175824176;
                        } else {
                          return 0.07868252516010979;
                        }
                      }
                    } else {
                      if (features[38] <= 0.0770411528646946) {
                        if (features[38] <= 0.05881800502538681) {
                          return 0.6666666666666666;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[91] <= 0.5) {
                          return 0.8888888888888888;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[30] <= 0.7708333432674408) {
                    if (features[78] <= 3.5) {
                      if (features[36] <= 0.00015843001892790198) {
                        if (features[38] <= 0.40258680284023285) {
                          return 0.11538461538461539;
                        } else {
                          return 0.5833333333333334;
                        }
                      } else {
                        if (features[6] <= 0.5) {
                          return 0.75;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[76] <= 0.052911534905433655) {
                        if (features[18] <= 2.0) {
                          return 1.0;
                        } else {
                          return 0.30303030303030304;
                        }
                      } else {
                        if (features[36] <= 0.003354234155267477) {
                          return 0.14285714285714285;
                        } else {
                          return 0.4528301886792453;
                        }
                      }
                    }
                  } else {
                    if (features[93] <= 0.5) {
                      if (features[45] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[43] <= 0.5) {
                          return 0.3333333333333333;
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
                if (features[38] <= 0.3049687147140503) {
                  if (features[20] <= 35.0) {
                    return 0.0;
                  } else {
                    if (features[34] <= 0.40888015925884247) {
                      return 0.0;
                    } else {
                      if (features[36] <= 0.048748414032161236) {
                        if (features[34] <= 0.49854445457458496) {
                          return 0.7894736842105263;
                        } else {
                          return 0.9722222222222222;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  if (features[34] <= 0.4068506509065628) {
                    return 1.0;
                  } else {
                    if (features[34] <= 0.5519676804542542) {
                      if (features[46] <= 2.5) {
                        if (features[45] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 0.42857142857142855;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.336777999997139) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              }
            } else {
              if (features[117] <= 0.5) {
                if (features[94] <= 0.5) {
                  if (features[24] <= 0.5773809552192688) {
                    if (features[38] <= 0.3207886815071106) {
                      if (features[36] <= 0.005628884769976139) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.0063992696814239025) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[38] <= 0.3217646926641464) {
                        return 1.0;
                      } else {
                        if (features[93] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.125;
                        }
                      }
                    }
                  } else {
                    if (features[61] <= 0.25) {
                      if (features[75] <= 2.5) {
                        return 0.0;
                      } else {
                        if (features[45] <= 0.5) {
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
                  if (features[78] <= 2.5) {
                    return 1.0;
                  } else {
                    if (features[46] <= 31.0) {
                      return 0.0;
                    } else {
                      if (features[16] <= 98.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                if (features[82] <= 9994.5) {
                  if (features[32] <= 0.8184143304824829) {
                    if (features[78] <= 6.5) {
                      if (features[108] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[38] <= 0.2954217344522476) {
                        return 0.0;
                      } else {
                        if (features[38] <= 0.2995578646659851) {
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
                  if (features[20] <= 528.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              }
            }
          } else {
            if (features[2] <= 0.5) {
              if (features[78] <= 3.5) {
                if (features[76] <= 0.3968254029750824) {
                  if (features[16] <= 49.5) {
                    if (features[89] <= 0.5) {
                      if (features[82] <= 9742.0) {
                        if (features[29] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.9583333333333334;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[38] <= 0.6233521401882172) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (features[78] <= 2.5) {
                    return 1.0;
                  } else {
                    if (features[34] <= 0.34558527171611786) {
                      if (features[36] <= 0.0010283274459652603) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[101] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                if (features[24] <= 0.6635294258594513) {
                  if (features[38] <= 0.5765153169631958) {
                    if (features[94] <= 0.5) {
                      return 0.0;
                    } else {
                      if (features[76] <= 0.2241847813129425) {
                        return 0.0;
                      } else {
                        if (features[46] <= 22.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[47] <= -1102.0) {
                      if (features[75] <= 1.5) {
                        if (features[25] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[78] <= 11.5) {
                        if (features[78] <= 5.5) {
                          return 0.37349397590361444;
                        } else {
                          return 0.6046511627906976;
                        }
                      } else {
                        if (features[33] <= 0.5) {
                          return 0.034482758620689655;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                  }
                } else {
                  if (features[76] <= 0.7115384638309479) {
                    if (features[16] <= 50.0) {
                      if (features[94] <= 0.5) {
                        if (features[18] <= 101.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if (features[46] <= 19.0) {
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
            } else {
              if (features[82] <= 9999.5) {
                return 0.0;
              } else {
                if (features[18] <= 100.0) {
                  return 0.0;
                } else {
                  return 1.0;
                }
              }
            }
          }
        } else {
          if (features[59] <= 0.875) {
            if (features[24] <= 0.6258741319179535) {
              if (features[38] <= 0.24864818155765533) {
                if (features[34] <= 0.30543193221092224) {
                  if (features[28] <= 0.10000000149011612) {
                    if (features[46] <= 6.5) {
                      if (features[88] <= 0.5) {
                        if (features[75] <= 2.5) {
                          return 0.3103448275862069;
                        } else {
                          return 0.6486486486486487;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[38] <= 0.18668226152658463) {
                        if (features[34] <= 0.17709968984127045) {
                          return 0.02127659574468085;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[49] <= 2.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[40] <= 0.5) {
                      if (features[34] <= 0.2079642340540886) {
                        if (features[20] <= -68.5) {
                          return 1.0;
                        } else {
                          return 0.03225806451612903;
                        }
                      } else {
                        return 1.0;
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
                  if (features[76] <= 0.4583333432674408) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                if (features[24] <= 0.4580419659614563) {
                  if (features[38] <= 0.8105063438415527) {
                    if (features[78] <= 26.5) {
                      if (features[30] <= 0.39444445073604584) {
                        if (features[38] <= 0.7091238498687744) {
                          return 0.5288461538461539;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[16] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.2;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[82] <= 4997.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (features[36] <= 6.999859760981053e-05) {
                    if (features[6] <= 0.5) {
                      if (features[32] <= 0.07000000029802322) {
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
              }
            } else {
              if (features[38] <= 0.8030827939510345) {
                if (features[9] <= 0.5) {
                  if (features[76] <= 0.02691936306655407) {
                    if (features[28] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[98] <= 0.5) {
                      if (features[22] <= 0.4166666716337204) {
                        return 0.0;
                      } else {
                        if (features[26] <= 0.1091269850730896) {
                          return 0.0;
                        } else {
                          return 0.9861111111111112;
                        }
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
            }
          } else {
            if (features[34] <= 0.2008286640048027) {
              if (features[110] <= 0.5) {
                if (features[18] <= 5.5) {
                  if (features[47] <= -1152.5) {
                    if (features[89] <= 0.5) {
                      if (features[34] <= 0.0858905017375946) {
                        return 1.0;
                      } else {
                        if (features[34] <= 0.10642336681485176) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[47] <= -1127.0) {
                      if (features[34] <= 0.05986451357603073) {
                        if (features[28] <= 0.5) {
                          return 0.4481012658227848;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[76] <= 0.19203980267047882) {
                          return 0.6148148148148148;
                        } else {
                          return 0.9615384615384616;
                        }
                      }
                    } else {
                      if (features[26] <= 0.5178571343421936) {
                        if (features[47] <= -526.5) {
                          return 0.9552238805970149;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (features[49] <= 3.5) {
                          return 0.6666666666666666;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[26] <= 0.361111119389534) {
                    if (features[82] <= 9360.5) {
                      if (features[34] <= 0.0004140986275160685) {
                        if (features[46] <= 5.5) {
                          return 0.6777777777777778;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.18420933187007904) {
                          return 0.8481012658227848;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[24] <= 0.18333333730697632) {
                        if (features[82] <= 9999.5) {
                          return 0.3763440860215054;
                        } else {
                          return 0.8571428571428571;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[78] <= 3.0) {
                      return 1.0;
                    } else {
                      if (features[76] <= 0.0019398806616663933) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                if (features[76] <= 0.005097585963085294) {
                  if (features[20] <= 180.5) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                } else {
                  if (features[78] <= 4.5) {
                    if (features[38] <= 0.13073459267616272) {
                      if (features[45] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[46] <= 3.5) {
                      if (features[76] <= 0.4166666716337204) {
                        return 0.0;
                      } else {
                        if (features[42] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.8;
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
                }
              }
            } else {
              if (features[93] <= 0.5) {
                if (features[36] <= 0.706174373626709) {
                  if (features[18] <= 102.5) {
                    if (features[94] <= 0.5) {
                      if (features[18] <= 100.5) {
                        if (features[26] <= 0.5033333450555801) {
                          return 0.839344262295082;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[76] <= 0.48076923191547394) {
                          return 1.0;
                        } else {
                          return 0.8888888888888888;
                        }
                      }
                    } else {
                      if (features[76] <= 0.3541666716337204) {
                        if (features[36] <= 0.00022697025269735605) {
                          return 0.75;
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
                } else {
                  if (features[36] <= 0.84745192527771) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                if (features[110] <= 0.5) {
                  return 1.0;
                } else {
                  if (features[36] <= 0.0036883943248540163) {
                    if (features[43] <= 0.5) {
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
      }
    }
  }
}
