/*
 * Scores one feature vector with a fixed binary decision tree: calcTree reads entries of the
 * double array, descends through nested threshold tests and returns the constant stored at the
 * leaf it reaches. Each test sends the walk into its then-branch when the entry is less than or
 * equal to the threshold and into its else-branch otherwise. The answer therefore depends only on
 * the array's contents and the hard-coded thresholds. The class keeps no fields and calcTree
 * writes nothing, so calls need no particular order and repeating a call with the same array gives
 * the same result. Each leaf constant shown lies between 0.0 and 1.0 inclusive.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds only the static calcTree entry point. There is no instance state and nothing is carried
 * between calls, so callers use the class by name and never need to construct it.
 */
public class Tree29 {
  /**
   * Walks from the root test on features[46] down to exactly one return, reading one array entry
   * per level along a single root-to-leaf path. Indices read reach up to 116, so the array must be
   * long enough for every index on the path taken, or an ArrayIndexOutOfBoundsException escapes; a
   * null array fails with NullPointerException at the first read. For a 117-element array of zeros
   * the path reads indices 46, 59, 71, 38, 65, 54, 82, 22, 34, 30 and 65 again, then returns
   * 0.10383141762452107.
   */
  public static double calcTree(final double[] features) {
    // Root split. Java's <= on doubles is false when either side is NaN, so a NaN here, as at
    // every later test, takes the else-branch. For whole-number inputs the 0.5 cut separates 0 and
    // below from 1 and above. Everything up to the matching else covers features[46] <= 0.5; the
    // large right half handles larger values and re-cuts features[46] at 1.5, 2.5 and higher.
    if (features[46] <= 0.5) {
      // Inside the left half, features[59] up to 0.7083333432674408 takes this then-branch. Deeper
      // tests narrow it again, for example to at most 0.225 or to (0.225, 0.7083333432674408].
      // Values above the cut go to the else-branch that opens with the very small features[34]
      // threshold 0.00031802924058865756.
      if (features[59] <= 0.7083333432674408) {
        // Splits features[71] at 0.5 with features[46] <= 0.5 and features[59] <=
        // 0.7083333432674408 already fixed. For whole numbers, 0 continues into the features[38]
        // split just below, while 1 and above move to a subtree keyed first on features[55] at
        // 0.45000000298023224.
        if (features[71] <= 0.5) {
          // Divides features[38] into a small range, up to 0.007668900303542614, and everything
          // above it. The then-branch first settles negative features[65]. The else-branch re-cuts
          // features[38] at 0.2957718074321747, 0.6700609028339386 and 0.09854679927229881, so
          // that one entry is tested several times along a single path.
          if (features[38] <= 0.007668900303542614) {
            // The -0.5 threshold lets only values at or below -0.5 (for whole numbers, -1 and
            // lower) into the short branch settled by features[21] alone. Zero and positive values
            // go to the much larger else-branch, where features[65] is tested again at 0.5.
            if (features[65] <= -0.5) {
              // Two leaves chosen only by features[21]: at most 0.5 yields 0.0, and anything
              // larger, including NaN, yields 1.0. No other entry is read on this path after the
              // root tests.
              if (features[21] <= 0.5) {
                return 0.0;
              } else {
                return 1.0;
              }
            } else {
              // features[65] is now known to be above -0.5. features[54] chooses between a subtree
              // opened by a features[82] cut at 9649.0 and one opened by a features[75] cut at
              // 8.0.
              if (features[54] <= 0.5) {
                // features[82] is cut at many points across the tree, among them 4998.5, 9577.0,
                // 9649.0, 9905.0 and 9999.5. Here values up to 9649.0 go to the features[22] test
                // and larger ones to a features[18] test at 101.5.
                if (features[82] <= 9649.0) {
                  // Example: features[22] = 0.4 passes and moves on to the features[34] split,
                  // while features[22] = 0.5 fails and goes to the branch that tests features[78]
                  // against 10.5.
                  if (features[22] <= 0.4722222238779068) {
                    if (features[34] <= 0.0032527451403439045) {
                      // Reached only when features[34] <= 0.0032527451403439045. features[30] up
                      // to 0.723809540271759 hands the choice to features[65]; above it the choice
                      // falls to a second, finer features[38] cut.
                      if (features[30] <= 0.723809540271759) {
                        // features[65] lies in (-0.5, 0.5] here because the earlier -0.5 test
                        // already failed. For whole numbers that means exactly 0 returns
                        // 0.10383141762452107, the leaf an all-zero input reaches, while 1 or more
                        // returns 0.4691358024691358.
                        if (features[65] <= 0.5) {
                          return 0.10383141762452107;
                        } else {
                          return 0.4691358024691358;
                        }
                      } else {
                        // Very small features[38], up to about 2.6e-05, maps to
                        // 0.8620689655172413. Anything from there up to the 0.007668900303542614
                        // bound applied higher up returns 0.2.
                        if (features[38] <= 2.6061406060762238e-05) {
                          return 0.8620689655172413;
                        } else {
                          return 0.2;
                        }
                      }
                    } else {
                      // A negative cut on features[47]: values at or below -1126.5 go to a
                      // features[38] pair, others to a features[63] pair. Example: features[47] =
                      // -2000 returns 0.9393939393939394 when features[38] is at most
                      // 0.002025848545599729, and 0.5333333333333333 otherwise.
                      if (features[47] <= -1126.5) {
                        if (features[38] <= 0.002025848545599729) {
                          return 0.9393939393939394;
                        } else {
                          return 0.5333333333333333;
                        }
                      } else {
                        // features[63] at or below 4.0 returns 0.1282051282051282; above 4.0, or
                        // NaN, returns 1.0.
                        if (features[63] <= 4.0) {
                          return 0.1282051282051282;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // Taken when features[22] exceeds 0.4722222238779068. features[78] up to 10.5
                    // leads to tests on features[96] and then features[53]; larger features[78]
                    // leads to tests on features[94] and then features[95] or features[2].
                    if (features[78] <= 10.5) {
                      // features[96] above 0.5 ends immediately at 0.0. Otherwise features[53]
                      // picks 0.5454545454545454 when it is at most 1.5 and 0.84 when it is
                      // larger.
                      if (features[96] <= 0.5) {
                        if (features[53] <= 1.5) {
                          return 0.5454545454545454;
                        } else {
                          return 0.84;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // With features[78] above 10.5: if features[94] is at most 0.5, features[95]
                      // decides between 0.225 and 1.0; if features[94] is above 0.5, features[2]
                      // decides between 1.0 and 0.0. The two flag pairs therefore push the result
                      // in opposite directions.
                      if (features[94] <= 0.5) {
                        if (features[95] <= 0.5) {
                          return 0.225;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[2] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Reached when features[82] is above 9649.0. features[18] at or below 101.5
                  // leads to a three-band split on features[38]; above 101.5 it leads to a
                  // features[91] test.
                  if (features[18] <= 101.5) {
                    // features[38] is already at most 0.007668900303542614 here. This cut and the
                    // next at 2.7241996576776728e-05 partition it into three bands: up to about
                    // 8.2e-06, up to about 2.7e-05, and the rest.
                    if (features[38] <= 8.210712621803395e-06) {
                      // Example: features[78] = 15 with features[55] = 0.5 returns
                      // 0.6346153846153846. features[78] = 25 with features[66] = 0 returns 0.0,
                      // and the same with features[66] = 1 returns 0.967741935483871.
                      if (features[78] <= 20.5) {
                        if (features[55] <= 0.36666667461395264) {
                          return 0.41578947368421054;
                        } else {
                          return 0.6346153846153846;
                        }
                      } else {
                        if (features[66] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.967741935483871;
                        }
                      }
                    } else {
                      // Middle and upper bands of features[38]. In the middle band, features[78]
                      // at or below 5.5 gives 0.38461538461538464 and above it gives
                      // 0.08928571428571429. In the upper band, features[43] chooses
                      // 0.5783132530120482 (at most 0.5) or 0.33554817275747506.
                      if (features[38] <= 2.7241996576776728e-05) {
                        if (features[78] <= 5.5) {
                          return 0.38461538461538464;
                        } else {
                          return 0.08928571428571429;
                        }
                      } else {
                        if (features[43] <= 0.5) {
                          return 0.5783132530120482;
                        } else {
                          return 0.33554817275747506;
                        }
                      }
                    }
                  } else {
                    // Any features[91] above 0.5 returns 1.0 straight away. Only values at or
                    // below 0.5 go on to the features[34] test and then to features[30] or
                    // features[24].
                    if (features[91] <= 0.5) {
                      // Example: features[34] = 0.01 with features[30] = 0.3 returns 0.045.
                      // features[34] = 0.05 with features[24] = 0.05 returns 1.0, and the same
                      // with features[24] = 0.5 returns 0.25.
                      if (features[34] <= 0.033626483753323555) {
                        if (features[30] <= 0.4375) {
                          return 0.045;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if (features[24] <= 0.0833333358168602) {
                          return 1.0;
                        } else {
                          return 0.25;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // Reached when features[54] is above 0.5. features[75] greater than 8.0 returns
                // 0.0 at once; at or below 8.0 it is tested again, together with features[78].
                if (features[75] <= 8.0) {
                  // features[78] above 20.0 is settled by features[82] alone: 0.0 up to 4998.5 and
                  // 1.0 beyond. At or below 20.0, features[75] is re-cut at 1.5 and 5.5 inside the
                  // 8.0 bound set just above.
                  if (features[78] <= 20.0) {
                    if (features[75] <= 1.5) {
                      // Nested cuts on features[78] make three bands: up to 2.5 returns 1.0, (2.5,
                      // 7.5] returns 0.2777777777777778, and (7.5, 20.0] depends on features[3],
                      // giving 1.0 or 0.8571428571428571.
                      if (features[78] <= 7.5) {
                        if (features[78] <= 2.5) {
                          return 1.0;
                        } else {
                          return 0.2777777777777778;
                        }
                      } else {
                        if (features[3] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    } else {
                      // features[75] is in (1.5, 8.0] here. With features[86] at most 0.5, values
                      // up to 5.5 return 0.7333333333333333 and values in (5.5, 8.0] return 0.0;
                      // with features[86] above 0.5 the result is 1.0.
                      if (features[86] <= 0.5) {
                        if (features[75] <= 5.5) {
                          return 0.7333333333333333;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[82] <= 4998.5) {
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
            // Entered when features[38] exceeds 0.007668900303542614. Combined with the earlier
            // bound, features[59] at or below 0.225 takes this subtree, and values in (0.225,
            // 0.7083333432674408] take the else-branch keyed on features[36].
            if (features[59] <= 0.22500000149011612) {
              // features[38] in (0.007668900303542614, 0.2957718074321747] goes here. Larger
              // values go to a branch that re-cuts features[38] at 0.6700609028339386.
              if (features[38] <= 0.2957718074321747) {
                // features[36] at or below 0.0014265799545682967 continues into the features[108]
                // test. Larger values move to a branch whose first test is features[78] at 4.5.
                if (features[36] <= 0.0014265799545682967) {
                  if (features[108] <= 0.5) {
                    // features[34] above 0.4069216400384903 returns 1.0. Otherwise a further cut
                    // on features[36] at 0.00019686368614202365 refines the answer. Example:
                    // features[36] = 0.0001 with features[38] = 0.01 returns 0.7222222222222222.
                    if (features[34] <= 0.4069216400384903) {
                      if (features[36] <= 0.00019686368614202365) {
                        if (features[38] <= 0.017372705042362213) {
                          return 0.7222222222222222;
                        } else {
                          return 0.35714285714285715;
                        }
                      } else {
                        // features[36] lies in (0.00019686368614202365, 0.0014265799545682967]
                        // here. features[18] up to 102.0 returns 0.10101010101010101, and anything
                        // higher returns 1.0.
                        if (features[18] <= 102.0) {
                          return 0.10101010101010101;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // With features[108] above 0.5, any features[40] above 0.5 returns 1.0.
                    // Otherwise features[78] forms three bands: up to 1.5 and above 15.0 both
                    // return 1.0, while (1.5, 15.0] returns 0.07142857142857142.
                    if (features[40] <= 0.5) {
                      if (features[78] <= 1.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 15.0) {
                          return 0.07142857142857142;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[36] exceeds 0.0014265799545682967 here. features[78] up to 4.5
                  // returns 1.0; larger values are split by features[38] at 0.018245341256260872.
                  if (features[78] <= 4.5) {
                    return 1.0;
                  } else {
                    // Below that cut, features[82] decides between 1.0 (at most 9986.5) and 0.0.
                    // Above it, features[34] over 0.1374591439962387 returns 0.0, and smaller
                    // features[34] depends on features[40].
                    if (features[38] <= 0.018245341256260872) {
                      if (features[82] <= 9986.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[34] <= 0.1374591439962387) {
                        if (features[40] <= 0.5) {
                          return 0.7916666666666666;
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
                // features[38] is above 0.2957718074321747 here. Values up to 0.6700609028339386
                // go to the features[91] tests; larger ones go to a branch testing features[36].
                if (features[38] <= 0.6700609028339386) {
                  // When features[91] <= 0.5, features[43] at or below 0.5 gives 0.0. Above that,
                  // features[38] is re-cut at 0.5744118690490723. Example: features[43] = 1,
                  // features[38] = 0.5 and features[82] = 9000 returns 0.8813559322033898.
                  if (features[91] <= 0.5) {
                    if (features[43] <= 0.5) {
                      return 0.0;
                    } else {
                      if (features[38] <= 0.5744118690490723) {
                        if (features[82] <= 9999.5) {
                          return 0.8813559322033898;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (features[78] <= 4.5) {
                          return 0.7272727272727273;
                        } else {
                          return 0.25;
                        }
                      }
                    }
                  } else {
                    // With features[91] above 0.5, features[82] above 9957.5 returns 0.0. At or
                    // below it, features[37] above 0.5 adds a features[78] check that returns 1.0
                    // up to 4.5 and 0.0 beyond; otherwise the result is 1.0.
                    if (features[82] <= 9957.5) {
                      if (features[37] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 4.5) {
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
                  // For features[38] above 0.6700609028339386, features[36] at or below
                  // 0.013736264314502478 is tested further on features[6] and features[78]. Above
                  // it only features[94] matters: 1.0 when at most 0.5, and 0.0 beyond.
                  if (features[36] <= 0.013736264314502478) {
                    // features[6] above 0.5 returns 0.0. Otherwise features[78] up to 4.5 returns
                    // 1.0, and above that features[94] chooses between 1.0 and 0.4444444444444444.
                    if (features[6] <= 0.5) {
                      if (features[78] <= 4.5) {
                        return 1.0;
                      } else {
                        if (features[94] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.4444444444444444;
                        }
                      }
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
              // On this side features[59] is in (0.225, 0.7083333432674408] and features[38] is
              // above 0.007668900303542614. features[36] at or below 0.021080877166241407
              // continues to features[55]; larger values go to a features[47] test.
              if (features[36] <= 0.021080877166241407) {
                // features[55] above 0.8333333432674408 returns 0.0. Inside that bound, the cut at
                // 0.45000000298023224 separates a band that re-tests features[59] from one that
                // tests features[32].
                if (features[55] <= 0.8333333432674408) {
                  if (features[55] <= 0.45000000298023224) {
                    // Narrows features[59] to (0.225, 0.36666667461395264] for the features[38]
                    // and features[36] tests; values from there up to 0.7083333432674408 return
                    // 0.0. Example: features[38] = 0.03 with features[32] = 0.01 gives
                    // 0.2857142857142857.
                    if (features[59] <= 0.36666667461395264) {
                      if (features[38] <= 0.054709916934370995) {
                        if (features[32] <= 0.012500000186264515) {
                          return 0.2857142857142857;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[36] <= 0.0011944179714191705) {
                          return 1.0;
                        } else {
                          return 0.6;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[55] is in (0.45, 0.8333333432674408] here. features[32] above
                    // 0.5504807829856873 returns 0.0; at or below it, features[105] splits the
                    // remaining cases.
                    if (features[32] <= 0.5504807829856873) {
                      // With features[105] at most 0.5, features[78] up to 4.5 returns 0.6 and
                      // larger returns 0.9529411764705882. With features[105] above 0.5,
                      // features[32] up to 0.095238097012043 returns 1.0, else 0.0.
                      if (features[105] <= 0.5) {
                        if (features[78] <= 4.5) {
                          return 0.6;
                        } else {
                          return 0.9529411764705882;
                        }
                      } else {
                        if (features[32] <= 0.095238097012043) {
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
                  return 0.0;
                }
              } else {
                // For features[36] above 0.021080877166241407, features[47] at or below -1077.0
                // returns 0.0. Otherwise features[38] up to 0.09854679927229881 returns 1.0, and
                // larger returns 0.0.
                if (features[47] <= -1077.0) {
                  return 0.0;
                } else {
                  if (features[38] <= 0.09854679927229881) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            }
          }
        } else {
          // Reached when features[71] exceeds 0.5, with features[46] <= 0.5 and features[59] <=
          // 0.7083333432674408. features[55] at or below 0.45000000298023224 leads to tests on
          // features[53]; above it leads to a features[78] cut at 24.5.
          if (features[55] <= 0.45000000298023224) {
            // features[53] at or below 0.5 leads to a features[22] split. Above it, the subtree is
            // keyed first on features[44] and then mostly on features[78].
            if (features[53] <= 0.5) {
              // features[22] up to 0.4722222238779068 goes on to features[34] and features[89].
              // Larger values go to a subtree that starts with features[18] at 53.0, the same cut
              // used again inside the then-branch.
              if (features[22] <= 0.4722222238779068) {
                if (features[34] <= 0.4206859767436981) {
                  // features[34] is at most 0.4206859767436981 here. features[89] at or below 0.5
                  // leads to the features[30] tests; above it, features[20] is cut at 326.5.
                  if (features[89] <= 0.5) {
                    if (features[30] <= 0.8208556175231934) {
                      // Example: features[30] = 0.5, features[18] = 40 and features[78] = 5
                      // returns 0.6458333333333334. With features[18] = 60 and features[44] = 1
                      // the result is 0.42487046632124353.
                      if (features[18] <= 53.0) {
                        if (features[78] <= 8.5) {
                          return 0.6458333333333334;
                        } else {
                          return 0.37142857142857144;
                        }
                      } else {
                        if (features[44] <= 0.5) {
                          return 0.2776203966005666;
                        } else {
                          return 0.42487046632124353;
                        }
                      }
                    } else {
                      // features[30] is above 0.8208556175231934. With features[93] at most 0.5,
                      // features[34] up to 0.11373497545719147 returns 0.28888888888888886 and
                      // higher returns 1.0. With features[93] above 0.5, features[20] up to 2.5
                      // returns 0.0 and higher returns 0.86.
                      if (features[93] <= 0.5) {
                        if (features[34] <= 0.11373497545719147) {
                          return 0.28888888888888886;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[20] <= 2.5) {
                          return 0.0;
                        } else {
                          return 0.86;
                        }
                      }
                    }
                  } else {
                    // Here features[89] is above 0.5. features[20] at or below 326.5 uses
                    // features[38] and features[34] to choose among 0.04, 0.75, 1.0 and 0.0; above
                    // 326.5, features[28] and features[78] take over.
                    if (features[20] <= 326.5) {
                      if (features[38] <= 0.026056017726659775) {
                        if (features[34] <= 0.10960550233721733) {
                          return 0.04;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[34] <= 0.04021741449832916) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[28] <= 0.4166666716337204) {
                        if (features[78] <= 4.5) {
                          return 0.6363636363636364;
                        } else {
                          return 0.2032520325203252;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[34] exceeds 0.4206859767436981 here. features[26] above
                  // 0.40897436439991 returns 0.0, and so does features[78] above 26.5, before any
                  // flag is read.
                  if (features[26] <= 0.40897436439991) {
                    if (features[78] <= 26.5) {
                      // Example: features[93] = 0 and features[108] = 0 return 0.9534883720930233.
                      // features[93] = 1 with features[34] = 0.6 returns 0.9.
                      if (features[93] <= 0.5) {
                        if (features[108] <= 0.5) {
                          return 0.9534883720930233;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.5409649610519409) {
                          return 0.38461538461538464;
                        } else {
                          return 0.9;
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
                // features[22] is above 0.4722222238779068. features[18] at or below 53.0 goes to
                // a small subtree on features[44]; above 53.0, cuts on features[34] and
                // features[36] decide.
                if (features[18] <= 53.0) {
                  // With features[44] at or below 0.5, features[17] at or below 0.5 returns 1.0;
                  // otherwise features[24] decides 0.0 (at most 0.7916666567325592) or 1.0. With
                  // features[44] above 0.5, features[38] decides 0.0 or 1.0 at
                  // 0.011695629626046866.
                  if (features[44] <= 0.5) {
                    if (features[17] <= 0.5) {
                      return 1.0;
                    } else {
                      if (features[24] <= 0.7916666567325592) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[38] <= 0.011695629626046866) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // Small features[34], up to 0.02470595482736826, goes to the features[28] and
                  // features[26] tests. Larger features[34] goes to a features[36] cut at
                  // 0.0007390001264866441.
                  if (features[34] <= 0.02470595482736826) {
                    if (features[28] <= 0.45000000298023224) {
                      if (features[26] <= 0.24537037312984467) {
                        if (features[32] <= 0.09935897588729858) {
                          return 0.8823529411764706;
                        } else {
                          return 0.3;
                        }
                      } else {
                        if (features[82] <= 9999.5) {
                          return 0.20588235294117646;
                        } else {
                          return 0.7;
                        }
                      }
                    } else {
                      // features[20] at or below 0.5 returns 0.0. Above that, features[89] chooses
                      // 0.98 (at most 0.5) or 0.5555555555555556.
                      if (features[20] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[89] <= 0.5) {
                          return 0.98;
                        } else {
                          return 0.5555555555555556;
                        }
                      }
                    }
                  } else {
                    // Two cuts on features[36] create bands: up to 0.00014584203745471314, up to
                    // 0.0007390001264866441, and above. Example: features[30] = 0.4 with
                    // features[36] = 0.0003 returns 0.8444444444444444.
                    if (features[36] <= 0.0007390001264866441) {
                      if (features[30] <= 0.47727273404598236) {
                        if (features[36] <= 0.00014584203745471314) {
                          return 0.2857142857142857;
                        } else {
                          return 0.8444444444444444;
                        }
                      } else {
                        if (features[38] <= 0.594654843211174) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[34] is already above 0.02470595482736826, so this cut leaves
                      // (0.0247, 0.04523172229528427] returning 1.0. Above that, features[95]
                      // picks 0.15217391304347827 or 1.0.
                      if (features[34] <= 0.04523172229528427) {
                        return 1.0;
                      } else {
                        if (features[95] <= 0.5) {
                          return 0.15217391304347827;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // features[53] is above 0.5. features[44] at or below 0.5 opens a large subtree cut
              // on features[78] at 23.5; above 0.5 the subtree starts with features[92].
              if (features[44] <= 0.5) {
                if (features[78] <= 23.5) {
                  // features[34] above 0.40918269753456116 is settled by features[57] alone: 0.0
                  // at or below 0.25, else 1.0. Smaller features[34] goes on to features[111].
                  if (features[34] <= 0.40918269753456116) {
                    // features[111] at or below 0.5 uses features[61] and then features[32] or
                    // features[78]. Above 0.5, features[20] is cut at 2.5 and 5.5. Example:
                    // features[20] = 4 returns 0.9761904761904762, and features[20] = 10 returns
                    // 0.6793893129770993.
                    if (features[111] <= 0.5) {
                      if (features[61] <= 0.75) {
                        if (features[32] <= 0.255952388048172) {
                          return 0.6807228915662651;
                        } else {
                          return 0.25;
                        }
                      } else {
                        // features[78] here is already at most 23.5, so values in (21.5, 23.5]
                        // return 0.7301587301587301 and lower ones return 0.3811252268602541.
                        if (features[78] <= 21.5) {
                          return 0.3811252268602541;
                        } else {
                          return 0.7301587301587301;
                        }
                      }
                    } else {
                      if (features[20] <= 2.5) {
                        if (features[63] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[20] <= 5.5) {
                          return 0.9761904761904762;
                        } else {
                          return 0.6793893129770993;
                        }
                      }
                    }
                  } else {
                    if (features[57] <= 0.25) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[78] is above 23.5. features[26] at or below 0.018481182865798473
                  // leads to the features[111] tests; larger values go to features[82] at 9905.0.
                  if (features[26] <= 0.018481182865798473) {
                    if (features[111] <= 0.5) {
                      if (features[32] <= 0.3679187148809433) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[42] <= 0.5) {
                        if (features[16] <= 98.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // Example: features[82] = 9000, features[22] = 0.4 and features[20] = 30
                    // returns 0.046511627906976744. features[82] = 9950 with features[38] = 0.001
                    // returns 1.0.
                    if (features[82] <= 9905.0) {
                      if (features[22] <= 0.492063507437706) {
                        if (features[20] <= 24.0) {
                          return 0.5;
                        } else {
                          return 0.046511627906976744;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[38] <= 0.0003942664843634702) {
                        if (features[20] <= 795.0) {
                          return 0.7272727272727273;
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
                // features[44] is above 0.5. features[92] at or below 0.5 leads to the
                // features[16] cut at 98.5; above 0.5 it leads to a features[78] cut at 21.5.
                if (features[92] <= 0.5) {
                  // features[16] at or below 98.5 continues with features[70]. Above it,
                  // features[78] forms bands: up to 12.0 returns 1.0, (12.0, 18.5] depends on
                  // features[34], and above 18.5 depends on features[20].
                  if (features[16] <= 98.5) {
                    if (features[70] <= 0.5) {
                      if (features[49] <= 5.5) {
                        if (features[24] <= 0.05902777798473835) {
                          return 0.8863636363636364;
                        } else {
                          return 0.5333333333333333;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // With features[70] above 0.5, features[89] at most 0.5 returns
                      // 0.8053691275167785 or 0.9775280898876404 depending on features[28]. Above
                      // 0.5, the result depends on whether features[36] is at most
                      // 0.00010186041254200973.
                      if (features[89] <= 0.5) {
                        if (features[28] <= 0.2916666716337204) {
                          return 0.8053691275167785;
                        } else {
                          return 0.9775280898876404;
                        }
                      } else {
                        if (features[36] <= 0.00010186041254200973) {
                          return 0.875;
                        } else {
                          return 0.06666666666666667;
                        }
                      }
                    }
                  } else {
                    if (features[78] <= 18.5) {
                      if (features[78] <= 12.0) {
                        return 1.0;
                      } else {
                        if (features[34] <= 4.187611193628982e-05) {
                          return 1.0;
                        } else {
                          return 0.03225806451612903;
                        }
                      }
                    } else {
                      if (features[20] <= 4.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // With features[92] above 0.5, features[78] above 21.5 returns 0.0. Otherwise
                  // very small features[38], up to 4.872195131611079e-05, returns 0.0, and larger
                  // values depend on features[42].
                  if (features[78] <= 21.5) {
                    if (features[38] <= 4.872195131611079e-05) {
                      return 0.0;
                    } else {
                      if (features[42] <= 0.5) {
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
            // features[55] is above 0.45000000298023224. features[78] at or below 24.5 leads to a
            // large subtree keyed on features[89]. Above 24.5, a features[38] test followed by
            // features[97] or features[89] ends the walk.
            if (features[78] <= 24.5) {
              if (features[89] <= 0.5) {
                // features[89] is at most 0.5. features[34] at or below 0.22501052916049957 goes
                // to the features[20] tests; above it, features[36] is split into several bands.
                if (features[34] <= 0.22501052916049957) {
                  // features[20] at or below -0.5 (for whole numbers, negative values) takes this
                  // branch. Zero and up go to the 67.5 cut in the else-branch.
                  if (features[20] <= -0.5) {
                    if (features[26] <= 0.3187500089406967) {
                      if (features[78] <= 15.5) {
                        if (features[34] <= 0.0009784263093024492) {
                          return 0.0;
                        } else {
                          return 0.4166666666666667;
                        }
                      } else {
                        if (features[36] <= 0.0007156794745242223) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // Example: features[20] = 10, features[92] = 0 and features[82] = 9000 returns
                    // 0.8629807692307693. The same input with features[82] = 9800 returns
                    // 0.723986856516977.
                    if (features[20] <= 67.5) {
                      if (features[92] <= 0.5) {
                        if (features[82] <= 9577.0) {
                          return 0.8629807692307693;
                        } else {
                          return 0.723986856516977;
                        }
                      } else {
                        if (features[82] <= 4878.0) {
                          return 0.3269230769230769;
                        } else {
                          return 0.7142857142857143;
                        }
                      }
                    } else {
                      // features[20] is above 67.5. features[91] at or below 0.5 lets features[24]
                      // choose 0.5521844660194175 or 0.7415384615384616. Above 0.5, features[36]
                      // at most 0.10766759514808655 gives 0.9037433155080213, and larger gives
                      // 0.0.
                      if (features[91] <= 0.5) {
                        if (features[24] <= 0.377976194024086) {
                          return 0.5521844660194175;
                        } else {
                          return 0.7415384615384616;
                        }
                      } else {
                        if (features[36] <= 0.10766759514808655) {
                          return 0.9037433155080213;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.22501052916049957. Cuts on features[36] at
                  // 5.0914130042656325e-05, 0.25669988989830017, 0.3132590502500534 and
                  // 0.3791663646697998 form bands. For example, features[36] = 0.35 with
                  // features[34] at most 0.4382191449403763 returns 1.0.
                  if (features[36] <= 0.25669988989830017) {
                    if (features[36] <= 5.0914130042656325e-05) {
                      return 0.0;
                    } else {
                      // features[75] above 10.0 returns 0.0. At or below, features[53] picks
                      // 0.8736842105263158 (at most 1.5) or 0.975609756097561.
                      if (features[75] <= 10.0) {
                        if (features[53] <= 1.5) {
                          return 0.8736842105263158;
                        } else {
                          return 0.975609756097561;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[34] <= 0.4382191449403763) {
                      if (features[36] <= 0.3132590502500534) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.3791663646697998) {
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
                // features[89] is above 0.5. features[22] at or below 0.4166666716337204 leads to
                // the features[30] tests; above it, features[36] is cut at 0.001085694064386189.
                if (features[22] <= 0.4166666716337204) {
                  if (features[30] <= 0.10555555671453476) {
                    // features[30] is at most 0.10555555671453476 here. Example: features[24] =
                    // 0.01, features[21] = 0 and features[20] = 0 returns 0.94, while features[20]
                    // = -200 returns 0.0.
                    if (features[24] <= 0.03333333507180214) {
                      if (features[21] <= 0.5) {
                        if (features[20] <= -192.5) {
                          return 0.0;
                        } else {
                          return 0.94;
                        }
                      } else {
                        if (features[34] <= 0.011483754497021437) {
                          return 0.3333333333333333;
                        } else {
                          return 0.9473684210526315;
                        }
                      }
                    } else {
                      if (features[26] <= 0.0972222238779068) {
                        if (features[18] <= 49.5) {
                          return 1.0;
                        } else {
                          return 0.15384615384615385;
                        }
                      } else {
                        if (features[6] <= 0.5) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[30] is above 0.10555555671453476. features[20] above 1021.5 returns
                    // 1.0, and so does features[10] above 0.5. Otherwise features[75] at most 7.0
                    // returns 0.2792207792207792, and higher returns 1.0.
                    if (features[20] <= 1021.5) {
                      if (features[10] <= 0.5) {
                        if (features[75] <= 7.0) {
                          return 0.2792207792207792;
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
                  // With features[36] at most 0.001085694064386189, features[24] forms three
                  // bands: up to 0.36666667461395264 returns 0.0, (0.3667, 0.9000000059604645]
                  // depends on features[47], and higher depends on features[35]. Larger
                  // features[36] depends only on features[51] at 6.5.
                  if (features[36] <= 0.001085694064386189) {
                    if (features[24] <= 0.36666667461395264) {
                      return 0.0;
                    } else {
                      if (features[24] <= 0.9000000059604645) {
                        if (features[47] <= -1141.0) {
                          return 1.0;
                        } else {
                          return 0.0;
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
                    if (features[51] <= 6.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              // features[78] is above 24.5. Tiny features[38], up to 1.629788630452822e-05, lets
              // features[97] decide 0.0 or 1.0. Larger features[38] lets features[89] decide 1.0
              // (at most 0.5) or 0.0.
              if (features[38] <= 1.629788630452822e-05) {
                if (features[97] <= 0.5) {
                  return 0.0;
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
            }
          }
        }
      } else {
        // Starts the branch for features[59] above 0.7083333432674408, with features[46] still at
        // most 0.5. features[34] at or below 0.00031802924058865756 opens a subtree led by
        // features[63]; larger values open one led by features[18] at 5.5.
        if (features[34] <= 0.00031802924058865756) {
          // features[63] at or below 1.5 continues with features[38] at 0.002668543253093958.
          // Above it, the subtree is led by features[18] at 5.5.
          if (features[63] <= 1.5) {
            if (features[38] <= 0.002668543253093958) {
              // No test above this point constrains features[71] on this branch, so it is cut here
              // at 1.0. Values at or below 1.0 continue with features[78]; larger ones go to fine
              // cuts on features[38].
              if (features[71] <= 1.0) {
                // features[78] at or below 3.5 goes to features[18] at 6.5. Larger features[78]
                // goes to features[82] at 9833.0.
                if (features[78] <= 3.5) {
                  if (features[18] <= 6.5) {
                    // With features[18] at most 6.5, features[32] above 0.225 returns 0.0.
                    // Otherwise features[42] above 0.5 returns 1.0; else features[38] up to
                    // 0.0004640703264158219 returns 0.4956521739130435, and higher returns
                    // 0.13793103448275862.
                    if (features[32] <= 0.22500000149011612) {
                      if (features[42] <= 0.5) {
                        if (features[38] <= 0.0004640703264158219) {
                          return 0.4956521739130435;
                        } else {
                          return 0.13793103448275862;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[18] is above 6.5 and features[78] at most 3.5. features[75] above
                    // 2.5 returns 0.0. Example: features[75] = 1, features[26] = 0.05 and
                    // features[78] = 2 returns 0.8542713567839196; with features[78] = 1 it
                    // returns 0.0.
                    if (features[75] <= 2.5) {
                      if (features[26] <= 0.0972222238779068) {
                        if (features[78] <= 1.5) {
                          return 0.0;
                        } else {
                          return 0.8542713567839196;
                        }
                      } else {
                        if (features[38] <= 4.5462809794116765e-05) {
                          return 0.21428571428571427;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // features[78] is above 3.5. features[82] up to 9833.0 uses features[38] at
                  // 0.00014083743008086458; larger values are split by features[18] at 6.5.
                  if (features[82] <= 9833.0) {
                    if (features[38] <= 0.00014083743008086458) {
                      // Tiny features[38]: features[19] at most 0.5 defers to features[43], giving
                      // 0.6774193548387096 or 0.23524305555555555. Otherwise features[47] at most
                      // -526.0 returns 0.9629629629629629, else 0.4.
                      if (features[19] <= 0.5) {
                        if (features[43] <= 0.5) {
                          return 0.6774193548387096;
                        } else {
                          return 0.23524305555555555;
                        }
                      } else {
                        if (features[47] <= -526.0) {
                          return 0.9629629629629629;
                        } else {
                          return 0.4;
                        }
                      }
                    } else {
                      // features[38] is in (0.00014083743008086458, 0.002668543253093958].
                      // Example: features[30] = 0.05 with features[18] = 50 returns
                      // 0.40789473684210525; features[30] = 0.2 with features[38] = 0.002 returns
                      // 0.5294117647058824.
                      if (features[30] <= 0.10795454680919647) {
                        if (features[18] <= 99.5) {
                          return 0.40789473684210525;
                        } else {
                          return 0.8115942028985508;
                        }
                      } else {
                        if (features[38] <= 0.0009138565801549703) {
                          return 0.13513513513513514;
                        } else {
                          return 0.5294117647058824;
                        }
                      }
                    }
                  } else {
                    // features[82] is above 9833.0. features[18] at most 6.5 re-cuts features[82]
                    // at 9997.5; above 6.5, features[36] over 0.00677194690797478 returns 0.0.
                    if (features[18] <= 6.5) {
                      if (features[82] <= 9997.5) {
                        if (features[30] <= 0.0714285746216774) {
                          return 0.384;
                        } else {
                          return 0.045454545454545456;
                        }
                      } else {
                        if (features[38] <= 3.452994678809773e-05) {
                          return 0.9024390243902439;
                        } else {
                          return 0.2222222222222222;
                        }
                      }
                    } else {
                      if (features[36] <= 0.00677194690797478) {
                        if (features[38] <= 0.0014373270678333938) {
                          return 0.7931034482758621;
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
                // features[71] is above 1.0 on this branch. features[38] up to
                // 7.438320608343929e-06 uses features[78] and features[34]. Values above that are
                // split again at 1.2332209735177457e-05, and everything between the two cuts
                // returns 0.0.
                if (features[38] <= 7.438320608343929e-06) {
                  if (features[78] <= 13.0) {
                    // features[34] is at most 0.00031802924058865756 from the branch above, so
                    // this cut leaves only the thin band (0.0003110901452600956,
                    // 0.00031802924058865756] for the features[20] test.
                    if (features[34] <= 0.0003110901452600956) {
                      if (features[111] <= 0.5) {
                        if (features[89] <= 0.5) {
                          return 0.9372384937238494;
                        } else {
                          return 0.5555555555555556;
                        }
                      } else {
                        if (features[78] <= 8.5) {
                          return 0.8472222222222222;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      if (features[20] <= 2.0) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (features[38] <= 1.2332209735177457e-05) {
                    return 0.0;
                  } else {
                    // features[38] is in (1.2332209735177457e-05, 0.002668543253093958]. Under a
                    // small features[36], the cuts at 6.713653783663176e-05 and
                    // 7.499328785343096e-05 isolate a narrow features[38] band that returns
                    // 0.18181818181818182.
                    if (features[36] <= 0.00024159818713087589) {
                      if (features[38] <= 7.499328785343096e-05) {
                        if (features[38] <= 6.713653783663176e-05) {
                          return 0.75;
                        } else {
                          return 0.18181818181818182;
                        }
                      } else {
                        if (features[32] <= 0.1041666679084301) {
                          return 0.9714285714285714;
                        } else {
                          return 0.7083333333333334;
                        }
                      }
                    } else {
                      // features[36] is above 0.00024159818713087589. Example: features[30] = 0.1
                      // with features[82] = 9995 returns 1.0; features[30] = 0.3 with features[32]
                      // = 0.7 returns 0.3333333333333333.
                      if (features[30] <= 0.1339285746216774) {
                        if (features[82] <= 9994.0) {
                          return 0.3103448275862069;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[32] <= 0.5625) {
                          return 0.9285714285714286;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // Here features[38] is above 0.002668543253093958, features[63] is at most 1.5 and
              // features[34] is tiny. features[18] at or below 6.5 leads to features[78] bands;
              // above 6.5 it leads to features[30] at 0.1339285746216774.
              if (features[18] <= 6.5) {
                if (features[78] <= 4.5) {
                  // features[78] is at most 4.5. features[38] at or below 0.06901540979743004
                  // combines with features[78] at 2.5. Larger features[38] is cut again at
                  // 0.11386039108037949, 0.2014237567782402 and 0.5120618790388107.
                  if (features[38] <= 0.06901540979743004) {
                    if (features[78] <= 2.5) {
                      if (features[34] <= 4.681647988036275e-05) {
                        if (features[19] <= 0.5) {
                          return 0.42857142857142855;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[38] <= 0.002929567126557231) {
                        return 1.0;
                      } else {
                        if (features[33] <= 0.5) {
                          return 0.5;
                        } else {
                          return 0.08333333333333333;
                        }
                      }
                    }
                  } else {
                    // Example: features[38] = 0.1 returns 1.0. features[38] = 0.15 with
                    // features[31] = 1 returns 0.0, and features[38] = 0.8 returns
                    // 0.6666666666666666.
                    if (features[38] <= 0.11386039108037949) {
                      return 1.0;
                    } else {
                      if (features[38] <= 0.2014237567782402) {
                        if (features[31] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.5120618790388107) {
                          return 1.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  }
                } else {
                  // features[78] is above 4.5. Only the band (4.5, 5.5] goes to features[82] and
                  // features[38]. Above 5.5, small features[38] defers to features[17], and larger
                  // returns 1.0.
                  if (features[78] <= 5.5) {
                    if (features[82] <= 9995.0) {
                      // The features[38] band (0.019325416069477797, 0.02455348614603281] returns
                      // 0.0, values below it return 1.0, and values above it return 0.9.
                      if (features[38] <= 0.019325416069477797) {
                        return 1.0;
                      } else {
                        if (features[38] <= 0.02455348614603281) {
                          return 0.0;
                        } else {
                          return 0.9;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[38] <= 0.004353130701929331) {
                      if (features[17] <= 0.5) {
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
                // features[18] is above 6.5. With features[30] at most 0.1339285746216774,
                // features[38] above 0.9342931509017944 returns 0.0, and lower values depend on
                // features[18] at 101.5.
                if (features[30] <= 0.1339285746216774) {
                  if (features[38] <= 0.9342931509017944) {
                    if (features[18] <= 101.5) {
                      if (features[89] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[82] <= 9972.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      // features[18] is above 101.5. Example: features[78] = 3 with features[75] =
                      // 2 returns 0.9583333333333334; features[78] = 6 with features[82] = 4000
                      // returns 0.66.
                      if (features[78] <= 4.5) {
                        if (features[75] <= 1.5) {
                          return 1.0;
                        } else {
                          return 0.9583333333333334;
                        }
                      } else {
                        if (features[82] <= 4969.5) {
                          return 0.66;
                        } else {
                          return 0.9571428571428572;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  // features[30] is above 0.1339285746216774. features[38] above
                  // 0.42352163791656494 returns 1.0. At or below it, features[36] at
                  // 0.00013938202027929947 chooses between a features[30]/features[24] pair and a
                  // features[34]/features[24] pair.
                  if (features[38] <= 0.42352163791656494) {
                    if (features[36] <= 0.00013938202027929947) {
                      if (features[30] <= 0.8333333432674408) {
                        if (features[24] <= 0.6515151560306549) {
                          return 0.5694444444444444;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[34] <= 0.00024504530301783234) {
                        return 1.0;
                      } else {
                        if (features[24] <= 0.1666666716337204) {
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
            // features[63] is above 1.5, and features[34] is still at most 0.00031802924058865756.
            // features[18] at or below 5.5 opens a subtree split by features[38] at
            // 0.0008082130225375295; above 5.5 the subtree starts with features[53].
            if (features[18] <= 5.5) {
              if (features[38] <= 0.0008082130225375295) {
                // features[51] at or below 4.5 goes to features[32] at 0.05634920671582222. Larger
                // features[51] goes to features[16] at 0.5.
                if (features[51] <= 4.5) {
                  if (features[32] <= 0.05634920671582222) {
                    // Here features[32] is at most 0.05634920671582222. Example: features[47] =
                    // -600, features[89] = 0 and features[51] = 3 returns 0.7888513513513513; with
                    // features[51] = 2 it returns 0.6394230769230769.
                    if (features[47] <= -513.5) {
                      if (features[89] <= 0.5) {
                        if (features[51] <= 2.5) {
                          return 0.6394230769230769;
                        } else {
                          return 0.7888513513513513;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 0.21621621621621623;
                        } else {
                          return 0.6341463414634146;
                        }
                      }
                    } else {
                      // features[47] is above -513.5. features[24] above 0.2666666731238365
                      // returns 1.0; otherwise features[53] chooses 0.43478260869565216 (at most
                      // 2.5) or 0.21818181818181817.
                      if (features[24] <= 0.2666666731238365) {
                        if (features[53] <= 2.5) {
                          return 0.43478260869565216;
                        } else {
                          return 0.21818181818181817;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[32] is above 0.05634920671582222. features[71] at or below 1.0
                    // splits on features[78] and then features[38] or features[18]. Above 1.0,
                    // features[38] over 0.00020134081569267437 returns 0.0.
                    if (features[71] <= 1.0) {
                      if (features[78] <= 4.5) {
                        if (features[38] <= 7.556922355433926e-06) {
                          return 0.5116279069767442;
                        } else {
                          return 0.8518518518518519;
                        }
                      } else {
                        // features[18] is at most 5.5 here, so this cut sends (4.5, 5.5] to
                        // 0.20833333333333334 and lower values to 0.4393063583815029.
                        if (features[18] <= 4.5) {
                          return 0.4393063583815029;
                        } else {
                          return 0.20833333333333334;
                        }
                      }
                    } else {
                      if (features[38] <= 0.00020134081569267437) {
                        if (features[75] <= 4.5) {
                          return 1.0;
                        } else {
                          return 0.75;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // features[51] is above 4.5. features[16] at or below 0.5 leads to features[47]
                  // at -1065.5; above it, features[98] over 0.5 returns 0.0.
                  if (features[16] <= 0.5) {
                    if (features[47] <= -1065.5) {
                      if (features[75] <= 3.5) {
                        if (features[61] <= 3.5) {
                          return 0.9850746268656716;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[18] <= 4.5) {
                          return 0.6518518518518519;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[86] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[78] <= 13.0) {
                          return 0.3194444444444444;
                        } else {
                          return 0.8;
                        }
                      }
                    }
                  } else {
                    // Example: features[98] = 0, features[78] = 5 and features[36] = 0.0005
                    // returns 0.9959016393442623. With features[78] = 10 and features[90] = 1 the
                    // result is 0.0.
                    if (features[98] <= 0.5) {
                      if (features[78] <= 7.5) {
                        if (features[36] <= 0.0008486842270940542) {
                          return 0.9959016393442623;
                        } else {
                          return 0.8;
                        }
                      } else {
                        if (features[90] <= 0.5) {
                          return 0.9014084507042254;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // features[38] is above 0.0008082130225375295. features[78] at or below 5.5 leads
                // to features[30] at 0.36666667461395264; above 5.5, features[47] is cut at
                // -526.0.
                if (features[78] <= 5.5) {
                  if (features[30] <= 0.36666667461395264) {
                    // features[14] above 0.5 returns 0.0. Otherwise features[32] at
                    // 0.06458333507180214 selects either a features[38] cut at 0.32099348306655884
                    // or one at 0.1409880369901657.
                    if (features[14] <= 0.5) {
                      if (features[32] <= 0.06458333507180214) {
                        if (features[38] <= 0.32099348306655884) {
                          return 0.8590909090909091;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.1409880369901657) {
                          return 0.7567567567567568;
                        } else {
                          return 0.16666666666666666;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[30] is above 0.36666667461395264. For features[78] up to 4.5,
                    // features[38] in (0.002997802395839244, 0.007618419826030731] returns 0.0 and
                    // outside that band 1.0. For features[78] in (4.5, 5.5], features[38] and then
                    // features[75] or features[36] decide.
                    if (features[78] <= 4.5) {
                      if (features[38] <= 0.007618419826030731) {
                        if (features[38] <= 0.002997802395839244) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[38] <= 0.05108628608286381) {
                        if (features[75] <= 4.5) {
                          return 0.027777777777777776;
                        } else {
                          return 0.875;
                        }
                      } else {
                        if (features[36] <= 0.00018358585657551885) {
                          return 0.7777777777777778;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[78] is above 5.5. features[47] at or below -526.0 uses features[38]
                  // bands, and the narrow band (0.002508290228433907, 0.002597043989226222]
                  // returns 0.0.
                  if (features[47] <= -526.0) {
                    if (features[38] <= 0.002597043989226222) {
                      if (features[38] <= 0.002508290228433907) {
                        if (features[32] <= 0.2588888928294182) {
                          return 1.0;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[43] <= 0.5) {
                        if (features[78] <= 6.5) {
                          return 0.6666666666666666;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[47] is above -526.0. features[27] above 0.5 returns 1.0; otherwise
                    // features[82] decides 0.0 (at most 9892.5) or 1.0.
                    if (features[27] <= 0.5) {
                      if (features[82] <= 9892.5) {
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
              // features[18] is above 5.5 and features[63] above 1.5. features[53] at or below 2.5
              // leads to features[38] at 0.011671425774693489; above 2.5 it leads to features[96].
              if (features[53] <= 2.5) {
                if (features[38] <= 0.011671425774693489) {
                  // Example: features[78] = 2, features[38] = 0.001, features[75] = 2 and
                  // features[30] = 0.3 returns 0.9783393501805054.
                  if (features[78] <= 3.5) {
                    if (features[38] <= 0.004618817707523704) {
                      if (features[75] <= 3.5) {
                        if (features[30] <= 0.4166666716337204) {
                          return 0.9783393501805054;
                        } else {
                          return 0.8913043478260869;
                        }
                      } else {
                        if (features[30] <= 0.1666666716337204) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      // features[38] is in (0.004618817707523704, 0.011671425774693489].
                      // features[20] up to 500.5 returns 1.0; above it, features[38] up to
                      // 0.007842335617169738 returns 0.0, and more returns 1.0.
                      if (features[20] <= 500.5) {
                        return 1.0;
                      } else {
                        if (features[38] <= 0.007842335617169738) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[78] is above 3.5. features[18] at or below 6.5, so in (5.5, 6.5],
                    // uses features[78] at 7.5; larger features[18] uses features[43].
                    if (features[18] <= 6.5) {
                      if (features[78] <= 7.5) {
                        if (features[38] <= 0.002327009686268866) {
                          return 0.9475806451612904;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[31] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.6551724137931034;
                        }
                      }
                    } else {
                      if (features[43] <= 0.5) {
                        if (features[16] <= 98.5) {
                          return 0.9526315789473684;
                        } else {
                          return 0.6923076923076923;
                        }
                      } else {
                        if (features[78] <= 4.5) {
                          return 0.5766666666666667;
                        } else {
                          return 0.771689497716895;
                        }
                      }
                    }
                  }
                } else {
                  // features[38] is above 0.011671425774693489. Above 0.9342931509017944 it
                  // returns 0.0. Below that, features[101] over 0.5 lets features[75] decide 0.0
                  // or 1.0.
                  if (features[38] <= 0.9342931509017944) {
                    if (features[101] <= 0.5) {
                      // Example: features[78] = 5 with features[89] = 0 returns
                      // 0.9704251386321626. features[78] = 12 with features[20] = 600 returns 1.0.
                      if (features[78] <= 10.5) {
                        if (features[89] <= 0.5) {
                          return 0.9704251386321626;
                        } else {
                          return 0.9210526315789473;
                        }
                      } else {
                        if (features[20] <= 501.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[75] <= 2.5) {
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
                // features[53] is above 2.5. features[96] above 0.5 returns 0.0; otherwise
                // features[68] divides the remaining subtree.
                if (features[96] <= 0.5) {
                  if (features[68] <= 0.5) {
                    // features[68] is at most 0.5. features[14] at or below 0.5 goes to
                    // features[101] and features[49]; above it, features[57] and then features[38]
                    // or features[51] decide.
                    if (features[14] <= 0.5) {
                      if (features[101] <= 0.5) {
                        if (features[49] <= 3.5) {
                          return 0.8419182948490231;
                        } else {
                          return 0.9472843450479234;
                        }
                      } else {
                        if (features[78] <= 8.0) {
                          return 0.21428571428571427;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[57] <= 1.5) {
                        if (features[38] <= 3.6970754990761634e-06) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[51] <= 7.5) {
                          return 0.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  } else {
                    // features[68] is above 0.5. For features[78] up to 7.5, the features[38] cuts
                    // at 0.0004614183562807739 and 0.0004729401844087988 isolate a band that
                    // returns 0.0. Values below the band return 0.9871589085072231, and values
                    // above it return 0.9986541049798116 or 0.9864864864864865.
                    if (features[78] <= 7.5) {
                      if (features[38] <= 0.0004729401844087988) {
                        if (features[38] <= 0.0004614183562807739) {
                          return 0.9871589085072231;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.4914472699165344) {
                          return 0.9986541049798116;
                        } else {
                          return 0.9864864864864865;
                        }
                      }
                    } else {
                      // features[78] is above 7.5. Example: features[38] = 1e-05 with features[53]
                      // = 3 returns 0.35555555555555557; features[38] = 0.001 returns 0.85.
                      if (features[38] <= 4.5779119318467565e-05) {
                        if (features[53] <= 3.5) {
                          return 0.35555555555555557;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 0.001987834577448666) {
                          return 0.85;
                        } else {
                          return 1.0;
                        }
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
          // features[34] is above 0.00031802924058865756 and features[59] above
          // 0.7083333432674408. features[18] at or below 5.5 goes to features[63] at 4.5; larger
          // features[18] goes to features[63] at 1.5.
          if (features[18] <= 5.5) {
            if (features[63] <= 4.5) {
              // features[47] at or below -526.0 opens tests on features[18] at 4.5. Above -526.0
              // the walk is settled by features[34] and then features[38] or features[36].
              if (features[47] <= -526.0) {
                if (features[18] <= 4.5) {
                  if (features[78] <= 3.5) {
                    // Here features[18] is at most 4.5 and features[78] at most 3.5. With
                    // features[89] at most 0.5, features[36] in (0.8150086104869843,
                    // 0.8787285387516022] returns 0.0. With features[89] above 0.5, features[47]
                    // over -1152.5 returns 1.0.
                    if (features[89] <= 0.5) {
                      if (features[36] <= 0.8150086104869843) {
                        if (features[38] <= 0.25309037417173386) {
                          return 0.9354838709677419;
                        } else {
                          return 0.6428571428571429;
                        }
                      } else {
                        if (features[36] <= 0.8787285387516022) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[47] <= -1152.5) {
                        if (features[74] <= 0.5) {
                          return 0.4;
                        } else {
                          return 0.041666666666666664;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[78] is above 3.5. features[91] above 0.5 returns 0.0. Otherwise the
                    // thin features[34] band (0.00033839201205410063, 0.0003528917586663738]
                    // returns 0.0, and above it features[16] at 1.5 chooses 0.9546191247974068 or
                    // 0.5333333333333333.
                    if (features[91] <= 0.5) {
                      if (features[34] <= 0.0003528917586663738) {
                        if (features[34] <= 0.00033839201205410063) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[16] <= 1.5) {
                          return 0.9546191247974068;
                        } else {
                          return 0.5333333333333333;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // features[18] is in (4.5, 5.5]. Example: features[78] = 2, features[49] = 1,
                  // features[36] = 0.0005 and features[32] = 0.2 returns 0.8857142857142857;
                  // features[78] = 8 returns 1.0.
                  if (features[78] <= 3.5) {
                    if (features[49] <= 1.5) {
                      if (features[36] <= 0.000994154077488929) {
                        if (features[32] <= 0.2916666716337204) {
                          return 0.8857142857142857;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (features[34] <= 0.05397933907806873) {
                          return 0.25;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[49] is above 1.5. Only the features[34] band
                      // (0.41986963152885437, 0.4261105805635452] returns 0.0; every other value
                      // here returns 1.0.
                      if (features[34] <= 0.41986963152885437) {
                        return 1.0;
                      } else {
                        if (features[34] <= 0.4261105805635452) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[78] <= 7.0) {
                      // features[78] is in (3.5, 7.0]. features[36] cuts at 0.0002173006723751314
                      // and 0.000312243661028333 make three bands; above both, features[82]
                      // chooses 0.6091160220994475 or 0.8502673796791443.
                      if (features[36] <= 0.000312243661028333) {
                        if (features[36] <= 0.0002173006723751314) {
                          return 0.5256410256410257;
                        } else {
                          return 0.075;
                        }
                      } else {
                        if (features[82] <= 9891.0) {
                          return 0.6091160220994475;
                        } else {
                          return 0.8502673796791443;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // features[47] is above -526.0. features[34] up to 0.0038070931332185864 is
                // settled by features[38] at 0.49474989622831345. The band (0.0038,
                // 0.08665651455521584] returns 1.0, the band (0.0867, 0.18606697022914886] returns
                // 0.0, and above that features[36] and features[78] decide.
                if (features[34] <= 0.0038070931332185864) {
                  if (features[38] <= 0.49474989622831345) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                } else {
                  if (features[34] <= 0.08665651455521584) {
                    return 1.0;
                  } else {
                    if (features[34] <= 0.18606697022914886) {
                      return 0.0;
                    } else {
                      if (features[36] <= 0.00044255082320887595) {
                        if (features[78] <= 4.5) {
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
            } else {
              // features[63] is above 4.5 with features[18] at most 5.5. features[47] at or below
              // -1102.5 uses features[18] at 2.5; above it, features[34] and features[36] decide.
              if (features[47] <= -1102.5) {
                if (features[18] <= 2.5) {
                  // Example: features[78] = 5, features[75] = 3, features[89] = 0 and features[36]
                  // = 0.001 returns 0.8360655737704918; features[75] = 8 returns 0.0.
                  if (features[78] <= 7.5) {
                    if (features[75] <= 7.5) {
                      if (features[89] <= 0.5) {
                        if (features[36] <= 0.0006970239919610322) {
                          return 1.0;
                        } else {
                          return 0.8360655737704918;
                        }
                      } else {
                        if (features[38] <= 0.17006959207355976) {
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
                } else {
                  if (features[20] <= 11.0) {
                    if (features[36] <= 0.003345088829519227) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    return 1.0;
                  }
                }
              } else {
                // features[47] is above -1102.5. Small features[34], up to 0.0005559569108299911,
                // lets features[75] decide 0.0 or 1.0. Larger features[34] returns 1.0 unless
                // features[36] exceeds 0.6103800982236862 and features[30] also exceeds
                // 0.6000000014901161.
                if (features[34] <= 0.0005559569108299911) {
                  if (features[75] <= 6.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                } else {
                  if (features[36] <= 0.6103800982236862) {
                    return 1.0;
                  } else {
                    if (features[30] <= 0.6000000014901161) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              }
            }
          } else {
            // features[18] is above 5.5. features[63] at or below 1.5 opens a subtree on
            // features[34] at 0.01288977125659585; above 1.5 the subtree is led by features[71] at
            // 1.5.
            if (features[63] <= 1.5) {
              if (features[34] <= 0.01288977125659585) {
                // Both features[34] and features[38] are small here. features[26] at or below
                // 0.25833334028720856 continues with features[78]; above it, features[90] leads.
                if (features[38] <= 0.016406088136136532) {
                  if (features[26] <= 0.25833334028720856) {
                    // Example: features[78] = 3, features[42] = 0 and features[95] = 0 returns
                    // 0.7581227436823105; features[95] = 1 returns 0.0.
                    if (features[78] <= 4.5) {
                      if (features[42] <= 0.5) {
                        if (features[95] <= 0.5) {
                          return 0.7581227436823105;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[32] <= 0.0892857164144516) {
                          return 0.975609756097561;
                        } else {
                          return 0.8620689655172413;
                        }
                      }
                    } else {
                      // features[78] is above 4.5. features[34] up to 0.0005382213275879622 lets
                      // features[45] choose 0.8 or 0.44954128440366975. Above that, features[38]
                      // at 1.1633015219558729e-05 chooses 0.8432835820895522 or 0.637883008356546.
                      if (features[34] <= 0.0005382213275879622) {
                        if (features[45] <= 0.5) {
                          return 0.8;
                        } else {
                          return 0.44954128440366975;
                        }
                      } else {
                        if (features[38] <= 1.1633015219558729e-05) {
                          return 0.8432835820895522;
                        } else {
                          return 0.637883008356546;
                        }
                      }
                    }
                  } else {
                    // features[26] is above 0.25833334028720856. With features[90] at most 0.5,
                    // features[38] over 0.013238464947789907 returns 0.0. With features[90] above
                    // 0.5, features[71] over 1.0 returns 1.0, else 0.0.
                    if (features[90] <= 0.5) {
                      if (features[38] <= 0.013238464947789907) {
                        if (features[92] <= 0.5) {
                          return 0.9642857142857143;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 0.0;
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
                  // features[38] is above 0.016406088136136532 with features[34] at most
                  // 0.01288977125659585. features[40] at or below 0.5 leads to features[89]; above
                  // it, features[34] and features[31] decide.
                  if (features[40] <= 0.5) {
                    if (features[89] <= 0.5) {
                      if (features[18] <= 6.5) {
                        if (features[32] <= 0.1875) {
                          return 0.8765432098765432;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[36] <= 0.0071484604850411415) {
                          return 0.9712643678160919;
                        } else {
                          return 0.8620689655172413;
                        }
                      }
                    } else {
                      if (features[36] <= 0.0004253611550666392) {
                        if (features[44] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[34] <= 0.00838002609089017) {
                      return 1.0;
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
                // features[34] is above 0.01288977125659585. features[6] at or below 0.5 leads to
                // features[75] at 1.5; above 0.5 it leads to features[94].
                if (features[6] <= 0.5) {
                  if (features[75] <= 1.5) {
                    // features[75] is at most 1.5. features[102] above 0.5 lets features[28]
                    // choose 1.0 or 0.0. Otherwise features[41] leads, and with features[41] at
                    // most 0.5 only features[30] up to 0.04545454680919647 returns 1.0.
                    if (features[102] <= 0.5) {
                      if (features[41] <= 0.5) {
                        if (features[30] <= 0.04545454680919647) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.03863601014018059) {
                          return 0.8818565400843882;
                        } else {
                          return 0.9476510067114094;
                        }
                      }
                    } else {
                      if (features[28] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[75] is above 1.5. Example: features[26] = 0.05 with features[78] =
                    // 4 returns 0.9980392156862745; features[26] = 0.2, features[94] = 1 and
                    // features[34] = 0.1 returns 0.0.
                    if (features[26] <= 0.1547619104385376) {
                      if (features[78] <= 2.5) {
                        if (features[43] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[26] <= 0.09166666865348816) {
                          return 0.9980392156862745;
                        } else {
                          return 0.9523809523809523;
                        }
                      }
                    } else {
                      if (features[94] <= 0.5) {
                        if (features[8] <= 0.5) {
                          return 0.9705882352941176;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[34] <= 0.13721239566802979) {
                          return 0.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  }
                } else {
                  // features[6] is above 0.5. features[94] above 0.5 returns 1.0 unless
                  // features[71] exceeds 1.0 and features[21] exceeds 0.5, which together return
                  // 0.0.
                  if (features[94] <= 0.5) {
                    // Example: features[78] = 4, features[47] = -1200 and features[89] = 1 returns
                    // 0.0. features[47] = -1000 with features[34] = 0.3 returns
                    // 0.9841269841269841.
                    if (features[78] <= 5.5) {
                      if (features[47] <= -1152.5) {
                        if (features[89] <= 0.5) {
                          return 0.8260869565217391;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.2008039802312851) {
                          return 0.8980392156862745;
                        } else {
                          return 0.9841269841269841;
                        }
                      }
                    } else {
                      if (features[34] <= 0.09131240099668503) {
                        if (features[39] <= 0.5) {
                          return 0.7545454545454545;
                        } else {
                          return 0.2222222222222222;
                        }
                      } else {
                        if (features[42] <= 0.5) {
                          return 0.7983870967741935;
                        } else {
                          return 0.9726027397260274;
                        }
                      }
                    }
                  } else {
                    if (features[71] <= 1.0) {
                      return 1.0;
                    } else {
                      if (features[21] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            } else {
              // features[63] is above 1.5 with features[18] above 5.5. features[71] at or below
              // 1.5 leads to features[55] at 0.875; larger features[71] goes to features[90].
              if (features[71] <= 1.5) {
                // features[55] at most 0.875 returns 0.0. Above it, features[38] up to
                // 0.0072057952638715506 is checked again at 0.007189924130216241, so the narrow
                // band between the two returns 0.0 when features[90] is at most 0.5.
                if (features[55] <= 0.875) {
                  return 0.0;
                } else {
                  if (features[38] <= 0.0072057952638715506) {
                    if (features[90] <= 0.5) {
                      if (features[38] <= 0.007189924130216241) {
                        if (features[78] <= 6.5) {
                          return 0.9612141652613828;
                        } else {
                          return 0.8885869565217391;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[26] <= 0.22875817120075226) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[38] is above 0.0072057952638715506. features[47] above -513.5
                    // returns 0.0. Example: features[47] = -600, features[26] = 0.2 and
                    // features[82] = 9000 returns 0.9885487263379295.
                    if (features[47] <= -513.5) {
                      if (features[26] <= 0.32500000298023224) {
                        if (features[82] <= 9999.5) {
                          return 0.9885487263379295;
                        } else {
                          return 0.9549180327868853;
                        }
                      } else {
                        if (features[38] <= 0.8328266441822052) {
                          return 0.9668874172185431;
                        } else {
                          return 0.2;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // features[71] is above 1.5. features[90] at or below 0.5 leads to features[92]
                // and features[94]; above it, cuts on features[34] decide.
                if (features[90] <= 0.5) {
                  if (features[92] <= 0.5) {
                    if (features[94] <= 0.5) {
                      // features[26] up to 0.0962301604449749 chooses, by features[34], between
                      // 0.8645747316267548 and 0.9285312324141812. Larger features[26] returns 0.0
                      // unless features[59] exceeds 0.875, which gives 0.9601357082273113.
                      if (features[26] <= 0.0962301604449749) {
                        if (features[34] <= 0.005542986793443561) {
                          return 0.8645747316267548;
                        } else {
                          return 0.9285312324141812;
                        }
                      } else {
                        if (features[59] <= 0.875) {
                          return 0.0;
                        } else {
                          return 0.9601357082273113;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[92] is above 0.5. Example: features[32] = 0.1 with features[34] =
                    // 0.01 returns 0.08333333333333333; features[32] = 0.6 with features[78] = 3
                    // returns 0.0.
                    if (features[32] <= 0.5541666448116302) {
                      if (features[34] <= 0.027198472060263157) {
                        if (features[32] <= 0.27222223579883575) {
                          return 0.08333333333333333;
                        } else {
                          return 0.813953488372093;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[78] <= 4.5) {
                        return 0.0;
                      } else {
                        if (features[36] <= 0.0007130602316465229) {
                          return 0.1111111111111111;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[90] is above 0.5. At or below this cut, 1.0 comes only from
                  // features[38] up to 0.00022727121177013032 together with features[34] up to
                  // 0.0011616161791607738; every other case there returns 0.0. features[34] above
                  // 0.016842582263052464 returns 1.0.
                  if (features[34] <= 0.0012320387177169323) {
                    if (features[38] <= 0.00022727121177013032) {
                      if (features[34] <= 0.0011616161791607738) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[34] <= 0.016842582263052464) {
                      if (features[34] <= 0.007814433192834258) {
                        if (features[47] <= -1052.5) {
                          return 1.0;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if (features[32] <= 0.6041666567325592) {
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
          }
        }
      }
    } else {
      // Starts the right half of the tree, for features[46] above 0.5 or NaN. features[38] at or
      // below 0.050528889521956444 leads to further features[46] cuts; larger features[38] leads
      // to features[59] at 0.359375.
      if (features[38] <= 0.050528889521956444) {
        // features[46] is in (0.5, 2.5] on the then-side, and a later cut at 1.5 divides it
        // further. Values above 2.5 go to the features[42] subtree.
        if (features[46] <= 2.5) {
          // Very small features[34], up to 8.300941772176884e-05, leads to features[43]. Larger
          // values go to features[55] at 0.7249999940395355.
          if (features[34] <= 8.300941772176884e-05) {
            if (features[43] <= 0.5) {
              // features[43] is at most 0.5. features[47] at or below -1050.5 leads to more
              // features[34] cuts; above it, features[53] leads.
              if (features[47] <= -1050.5) {
                // Inside the 8.300941772176884e-05 limit already applied, features[34] is split
                // into bands at 2.1447796825668775e-05 and 6.195155583554879e-05, each band with
                // its own further tests.
                if (features[34] <= 2.1447796825668775e-05) {
                  if (features[26] <= 0.26493507623672485) {
                    if (features[32] <= 0.5178571343421936) {
                      // Example: features[24] = 0.01 returns 0.7272727272727273 when features[46]
                      // is in (0.5, 1.5] and 0.48120300751879697 when features[46] is in (1.5,
                      // 2.5].
                      if (features[24] <= 0.01923076994717121) {
                        if (features[46] <= 1.5) {
                          return 0.7272727272727273;
                        } else {
                          return 0.48120300751879697;
                        }
                      } else {
                        if (features[110] <= 0.5) {
                          return 0.26506024096385544;
                        } else {
                          return 0.6304347826086957;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[26] is above 0.26493507623672485. features[99] above 0.5 returns
                    // 0.0, and so does features[80] above 1.5. Otherwise features[82] chooses
                    // 0.9591836734693877 (at most 9999.0) or 0.6.
                    if (features[99] <= 0.5) {
                      if (features[80] <= 1.5) {
                        if (features[82] <= 9999.0) {
                          return 0.9591836734693877;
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
                  if (features[34] <= 6.195155583554879e-05) {
                    // features[34] is in (2.1447796825668775e-05, 6.195155583554879e-05]. With
                    // features[72] above 0.5, features[34] up to 3.204519452992827e-05 returns
                    // 1.0, and above that features[18] at 53.0 chooses 0.0 or 1.0.
                    if (features[72] <= 0.5) {
                      if (features[32] <= 0.5817307829856873) {
                        if (features[20] <= 1.5) {
                          return 0.1111111111111111;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[34] <= 3.204519452992827e-05) {
                        return 1.0;
                      } else {
                        if (features[18] <= 53.0) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[34] is above 6.195155583554879e-05. features[78] above 18.5 returns
                    // 1.0. Otherwise features[75] at most 1.5 returns 0.0, and above that
                    // features[36] decides 1.0 or 0.2.
                    if (features[78] <= 18.5) {
                      if (features[75] <= 1.5) {
                        return 0.0;
                      } else {
                        if (features[36] <= 6.87129759171512e-05) {
                          return 1.0;
                        } else {
                          return 0.2;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // features[47] is above -1050.5. Example: features[53] = 0, features[30] = 0.5,
                // features[76] = 0.2, features[78] = 5 and features[82] = 3000 returns
                // 0.27906976744186046.
                if (features[53] <= 0.5) {
                  if (features[30] <= 0.8939393758773804) {
                    if (features[76] <= 0.4166666716337204) {
                      if (features[78] <= 2.5) {
                        return 1.0;
                      } else {
                        if (features[82] <= 4912.0) {
                          return 0.27906976744186046;
                        } else {
                          return 0.04918032786885246;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[76] <= 0.02030352782458067) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[53] is above 0.5. features[34] above 6.958020094316453e-05 lets
                  // features[23] decide 1.0 or 0.0. Below it, features[32] over
                  // 0.008333333767950535 returns 0.0.
                  if (features[34] <= 6.958020094316453e-05) {
                    if (features[32] <= 0.008333333767950535) {
                      if (features[78] <= 10.5) {
                        if (features[74] <= 0.5) {
                          return 0.3333333333333333;
                        } else {
                          return 0.018867924528301886;
                        }
                      } else {
                        if (features[18] <= 100.0) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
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
              }
            } else {
              // features[43] is above 0.5. features[38] at or below 0.0004111930466024205 leads to
              // features[45]; larger values go to features[115].
              if (features[38] <= 0.0004111930466024205) {
                // features[45] at or below 0.5 leads to features[26] at 0.3245614022016525. Above
                // it, the subtree starts with features[111].
                if (features[45] <= 0.5) {
                  if (features[26] <= 0.3245614022016525) {
                    // Example: features[47] = -1100, features[38] = 1e-06 and features[20] = 3
                    // returns 0.775; with features[20] = 10 it returns 0.3228346456692913.
                    if (features[47] <= -1096.0) {
                      if (features[38] <= 1.502000714026508e-06) {
                        if (features[20] <= 5.5) {
                          return 0.775;
                        } else {
                          return 0.3228346456692913;
                        }
                      } else {
                        if (features[32] <= 0.7708333432674408) {
                          return 0.11009174311926606;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[78] <= 29.0) {
                        if (features[26] <= 0.2875939905643463) {
                          return 0.06611570247933884;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[38] <= 2.944640800706111e-05) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[26] is above 0.3245614022016525. With features[75] up to 2.5, 1.0
                    // comes only when both features[103] and features[90] are at most 0.5. Above
                    // 2.5, features[20] over 1145.5 returns 1.0.
                    if (features[75] <= 2.5) {
                      if (features[103] <= 0.5) {
                        if (features[90] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[20] <= 1145.5) {
                        if (features[70] <= 0.5) {
                          return 0.6666666666666666;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[45] is above 0.5. Example: features[111] = 0, features[59] = 0.5,
                  // features[18] = 3 and features[24] = 0.5 returns 0.01147024462774808.
                  if (features[111] <= 0.5) {
                    if (features[59] <= 0.6458333432674408) {
                      if (features[18] <= 6.5) {
                        if (features[24] <= 0.851648360490799) {
                          return 0.01147024462774808;
                        } else {
                          return 0.2833333333333333;
                        }
                      } else {
                        if (features[30] <= 0.39009661972522736) {
                          return 0.03335707502374169;
                        } else {
                          return 0.13978494623655913;
                        }
                      }
                    } else {
                      // features[59] is above 0.6458333432674408. features[82] up to 9996.5 uses
                      // features[18] at 6.5; above 9996.5, features[8] chooses 0.7339449541284404
                      // or 0.0.
                      if (features[82] <= 9996.5) {
                        if (features[18] <= 6.5) {
                          return 0.04535928143712575;
                        } else {
                          return 0.13952308472856417;
                        }
                      } else {
                        if (features[8] <= 0.5) {
                          return 0.7339449541284404;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[111] is above 0.5. features[59] at or below 0.45000000298023224
                    // uses features[24] at 0.9375; above that, features[6] leads.
                    if (features[59] <= 0.45000000298023224) {
                      if (features[24] <= 0.9375) {
                        if (features[95] <= 0.5) {
                          return 0.09345794392523364;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[8] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[6] <= 0.5) {
                        if (features[18] <= 4.0) {
                          return 0.10606060606060606;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        if (features[88] <= 0.5) {
                          return 0.5689655172413793;
                        } else {
                          return 0.2127659574468085;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[38] is in (0.0004111930466024205, 0.050528889521956444]. features[115]
                // at or below 0.5 leads to features[24]; above 0.5 it leads to features[38] at
                // 0.016941248439252377.
                if (features[115] <= 0.5) {
                  if (features[24] <= 0.5358974635601044) {
                    // features[4] at most 0.5 returns 1.0. Otherwise features[38] up to
                    // 0.0004117134230909869, a thin band just above the 0.0004111930466024205 cut,
                    // also returns 1.0; above that, features[2] picks 0.0633147113594041 or
                    // 0.003355704697986577.
                    if (features[4] <= 0.5) {
                      return 1.0;
                    } else {
                      if (features[38] <= 0.0004117134230909869) {
                        return 1.0;
                      } else {
                        if (features[2] <= 0.5) {
                          return 0.0633147113594041;
                        } else {
                          return 0.003355704697986577;
                        }
                      }
                    }
                  } else {
                    // features[24] is above 0.5358974635601044. With features[91] at most 0.5, 0.0
                    // comes only for features[82] up to 9967.5 together with features[111] at most
                    // 0.5. With features[91] above 0.5, features[24] at 0.7395833432674408
                    // decides.
                    if (features[91] <= 0.5) {
                      if (features[82] <= 9967.5) {
                        if (features[111] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[24] <= 0.7395833432674408) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[115] is above 0.5, and features[38] is at most 0.016941248439252377
                  // in this then-branch. Example: features[78] = 5, features[18] = 50 and
                  // features[76] = 0.001 returns 0.42105263157894735; features[78] = 8,
                  // features[18] = 50 and features[111] = 0 returns 0.19701086956521738.
                  if (features[38] <= 0.016941248439252377) {
                    if (features[78] <= 5.5) {
                      if (features[18] <= 102.5) {
                        if (features[76] <= 0.0019588657887652516) {
                          return 0.42105263157894735;
                        } else {
                          return 0.09183673469387756;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[18] <= 101.5) {
                        if (features[111] <= 0.5) {
                          return 0.19701086956521738;
                        } else {
                          return 0.631578947368421;
                        }
                      } else {
                        if (features[78] <= 6.5) {
                          return 0.7352941176470589;
                        } else {
                          return 0.23076923076923078;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 0.016941248439252377. The narrow band up to
                    // 0.01760408841073513 returns 1.0. Above it, features[46] at 1.5 separates
                    // (0.5, 1.5] from (1.5, 2.5].
                    if (features[38] <= 0.01760408841073513) {
                      return 1.0;
                    } else {
                      if (features[46] <= 1.5) {
                        if (features[38] <= 0.04609154537320137) {
                          return 0.488;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[82] <= 9980.5) {
                          return 0.19230769230769232;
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
            // features[34] is above 8.300941772176884e-05 with features[46] in (0.5, 2.5].
            // features[55] at or below 0.7249999940395355 leads to features[2]; above it,
            // features[34] is cut at 0.00861566187813878.
            if (features[55] <= 0.7249999940395355) {
              if (features[2] <= 0.5) {
                // features[24] up to 0.8047619163990021 continues with a very small features[38]
                // cut at 4.9876248340297025e-06. Larger features[24] goes to features[30] at
                // 0.5603864789009094.
                if (features[24] <= 0.8047619163990021) {
                  if (features[38] <= 4.9876248340297025e-06) {
                    // features[76] at or below 0.2361111119389534 uses features[26] and then
                    // features[89] or features[24]; above it, features[71] at 1.0 leads. Example:
                    // features[26] = 0.03 with features[89] = 1 returns 0.04609929078014184.
                    if (features[76] <= 0.2361111119389534) {
                      if (features[26] <= 0.06155303120613098) {
                        if (features[89] <= 0.5) {
                          return 0.17525773195876287;
                        } else {
                          return 0.04609929078014184;
                        }
                      } else {
                        if (features[24] <= 0.10818713530898094) {
                          return 0.024390243902439025;
                        } else {
                          return 0.296875;
                        }
                      }
                    } else {
                      if (features[71] <= 1.0) {
                        if (features[36] <= 0.02094898303039372) {
                          return 0.8787878787878788;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[24] <= 0.06458333507180214) {
                          return 0.22748815165876776;
                        } else {
                          return 0.49230769230769234;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 4.9876248340297025e-06. Example: features[34] = 0.01,
                    // features[43] = 0 and features[18] = 2 returns 1.0, while features[18] = 5
                    // returns 0.16122004357298475.
                    if (features[34] <= 0.060262084007263184) {
                      if (features[43] <= 0.5) {
                        if (features[18] <= 2.5) {
                          return 1.0;
                        } else {
                          return 0.16122004357298475;
                        }
                      } else {
                        if (features[47] <= -1196.0) {
                          return 0.42857142857142855;
                        } else {
                          return 0.07324621733149932;
                        }
                      }
                    } else {
                      if (features[24] <= 0.5192307829856873) {
                        if (features[82] <= 4523.0) {
                          return 0.3644859813084112;
                        } else {
                          return 0.15350877192982457;
                        }
                      } else {
                        if (features[26] <= 0.6192307770252228) {
                          return 0.9230769230769231;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[24] is above 0.8047619163990021. With features[30] at most
                  // 0.5603864789009094, features[16] splits; with larger features[30],
                  // features[20] at 2.5 splits.
                  if (features[30] <= 0.5603864789009094) {
                    if (features[16] <= 0.5) {
                      if (features[18] <= 52.5) {
                        if (features[46] <= 1.5) {
                          return 0.9090909090909091;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[43] <= 0.5) {
                          return 0.42857142857142855;
                        } else {
                          return 0.17142857142857143;
                        }
                      }
                    } else {
                      if (features[45] <= 0.5) {
                        if (features[20] <= 2.5) {
                          return 1.0;
                        } else {
                          return 0.1111111111111111;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if (features[20] <= 2.5) {
                      if (features[26] <= 0.2613636404275894) {
                        if (features[110] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // features[20] is above 2.5. features[18] at or below 51.5 re-tests
                      // features[46], returning 0.0 for (0.5, 1.5] and 0.8333333333333334 for
                      // (1.5, 2.5].
                      if (features[18] <= 51.5) {
                        if (features[46] <= 1.5) {
                          return 0.0;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if (features[32] <= 0.35185185074806213) {
                          return 0.9534883720930233;
                        } else {
                          return 0.580952380952381;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[2] is above 0.5. features[102] above 0.5 is settled by features[82] at
                // 9997.5 alone; otherwise features[26] at 0.39444445073604584 leads.
                if (features[102] <= 0.5) {
                  if (features[26] <= 0.39444445073604584) {
                    // Example: features[34] = 0.1, features[78] = 6 and features[24] = 0.5 returns
                    // 0.0013395847287340924. features[34] = 0.5 with features[21] = 0 returns 1.0.
                    if (features[34] <= 0.45313484966754913) {
                      if (features[78] <= 4.5) {
                        if (features[32] <= 0.5625) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[24] <= 0.6583333313465118) {
                          return 0.0013395847287340924;
                        } else {
                          return 0.034482758620689655;
                        }
                      }
                    } else {
                      if (features[21] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[26] is above 0.39444445073604584. The band up to
                    // 0.40833333134651184 returns 1.0. Above it, 1.0 comes only when both
                    // features[97] and features[70] exceed 0.5.
                    if (features[26] <= 0.40833333134651184) {
                      return 1.0;
                    } else {
                      if (features[97] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[70] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  if (features[82] <= 9997.5) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              }
            } else {
              // features[55] is above 0.7249999940395355. features[34] at or below
              // 0.00861566187813878 leads to features[16] at 48.0; larger values go to
              // features[71] at 1.0.
              if (features[34] <= 0.00861566187813878) {
                if (features[16] <= 48.0) {
                  // features[16] is at most 48.0. Tiny features[38], up to 1.1035724583052797e-06,
                  // splits on features[20] and features[34]; larger values go to features[38] at
                  // 0.0004211199702695012.
                  if (features[38] <= 1.1035724583052797e-06) {
                    if (features[20] <= 0.5) {
                      return 0.0;
                    } else {
                      // features[20] is above 0.5. features[34] cuts at 0.0017614117241464555 and
                      // 0.006824540439993143 form bands; for example, features[34] = 0.005 returns
                      // 0.8082191780821918.
                      if (features[34] <= 0.0017614117241464555) {
                        if (features[26] <= 0.6190476417541504) {
                          return 0.39574468085106385;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[34] <= 0.006824540439993143) {
                          return 0.8082191780821918;
                        } else {
                          return 0.21428571428571427;
                        }
                      }
                    }
                  } else {
                    // Example: features[38] = 0.0001, features[32] = 0.2 and features[82] = 9999
                    // returns 0.9090909090909091. features[38] = 0.01 with features[78] = 3
                    // returns 0.2.
                    if (features[38] <= 0.0004211199702695012) {
                      if (features[32] <= 0.13809524476528168) {
                        if (features[34] <= 0.0012579113827086985) {
                          return 0.11390284757118928;
                        } else {
                          return 0.32786885245901637;
                        }
                      } else {
                        if (features[82] <= 9998.5) {
                          return 0.2882882882882883;
                        } else {
                          return 0.9090909090909091;
                        }
                      }
                    } else {
                      if (features[78] <= 4.5) {
                        if (features[38] <= 0.015060435514897108) {
                          return 0.2;
                        } else {
                          return 0.4807692307692308;
                        }
                      } else {
                        if (features[68] <= 0.5) {
                          return 0.3127413127413127;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  }
                } else {
                  // features[16] is above 48.0. features[76] at or below 0.14835165441036224
                  // returns 1.0 unless features[36] is at most 0.3792057931423187, features[61] at
                  // most 1.5 and features[34] at most 0.008005515672266483, which returns
                  // 0.0511727078891258.
                  if (features[76] <= 0.14835165441036224) {
                    if (features[36] <= 0.3792057931423187) {
                      if (features[61] <= 1.5) {
                        if (features[34] <= 0.008005515672266483) {
                          return 0.0511727078891258;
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
                    // features[76] is above 0.14835165441036224. features[78] at or below 3.5
                    // re-tests features[46]; larger features[78] uses features[38] at
                    // 0.007870434317737818.
                    if (features[78] <= 3.5) {
                      if (features[46] <= 1.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[38] <= 0.007870434317737818) {
                        if (features[93] <= 0.5) {
                          return 0.08045977011494253;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[75] <= 1.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[34] is above 0.00861566187813878. features[71] at or below 1.0 leads to
                // features[76] at 0.003273331210948527; larger features[71] leads to features[36]
                // at 0.005199710372835398.
                if (features[71] <= 1.0) {
                  if (features[76] <= 0.003273331210948527) {
                    // features[76] is small here. With features[39] at most 0.5, features[18] up
                    // to 5.5 returns 0.0. With features[39] above 0.5, either a re-cut of
                    // features[76] at 0.003022913821041584 or a features[36] test decides.
                    if (features[39] <= 0.5) {
                      if (features[18] <= 5.5) {
                        return 0.0;
                      } else {
                        if (features[34] <= 0.0471065528690815) {
                          return 0.625;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[32] <= 0.15625) {
                        if (features[76] <= 0.003022913821041584) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[36] <= 0.6080924421548843) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[76] is above 0.003273331210948527. Example: features[34] = 0.3,
                    // features[76] = 0.02 and features[78] = 4 returns 0.42105263157894735;
                    // features[76] = 0.1 with features[82] = 9000 returns 0.7582781456953642.
                    if (features[34] <= 0.5229460299015045) {
                      if (features[76] <= 0.037749288603663445) {
                        if (features[78] <= 5.5) {
                          return 0.42105263157894735;
                        } else {
                          return 0.7109375;
                        }
                      } else {
                        if (features[82] <= 9599.5) {
                          return 0.7582781456953642;
                        } else {
                          return 0.5041322314049587;
                        }
                      }
                    } else {
                      if (features[1] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[78] <= 2.0) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[71] is above 1.0. Example: features[36] = 0.001, features[24] = 0.2
                  // and features[82] = 9900 returns 0.5348837209302325.
                  if (features[36] <= 0.005199710372835398) {
                    if (features[24] <= 0.4017857164144516) {
                      if (features[36] <= 0.0021548583172261715) {
                        if (features[82] <= 9868.5) {
                          return 0.20175438596491227;
                        } else {
                          return 0.5348837209302325;
                        }
                      } else {
                        if (features[34] <= 0.016636853106319904) {
                          return 1.0;
                        } else {
                          return 0.3;
                        }
                      }
                    } else {
                      if (features[82] <= 4938.5) {
                        if (features[32] <= 0.6190476417541504) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 8.473846173728816e-05) {
                          return 0.6923076923076923;
                        } else {
                          return 0.125;
                        }
                      }
                    }
                  } else {
                    // features[36] is above 0.005199710372835398. features[34] above
                    // 0.4052221029996872 returns 1.0 unless features[18] is at most 100.0 and
                    // features[44] at most 0.5.
                    if (features[34] <= 0.4052221029996872) {
                      if (features[82] <= 9996.0) {
                        if (features[92] <= 0.5) {
                          return 0.046511627906976744;
                        } else {
                          return 0.4;
                        }
                      } else {
                        if (features[47] <= -1102.0) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[18] <= 100.0) {
                        if (features[44] <= 0.5) {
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
          }
        } else {
          // features[46] is above 2.5 with features[38] at most 0.050528889521956444. features[42]
          // at or below 0.5 leads to features[34] at 0.13367924094200134; above it, features[115]
          // leads.
          if (features[42] <= 0.5) {
            if (features[34] <= 0.13367924094200134) {
              // features[24] up to 0.8834841549396515 continues with features[38] at
              // 0.0018899550195783377. Larger features[24] goes to features[47] at -1051.5.
              if (features[24] <= 0.8834841549396515) {
                if (features[38] <= 0.0018899550195783377) {
                  // features[34] is small here. The features[46] cut at 6.5 is one of several
                  // refining the range above 2.5. Example: features[46] = 10, features[82] = 9000
                  // and features[18] = 50 returns 0.0002996721654190353.
                  if (features[34] <= 0.0002332290678168647) {
                    if (features[46] <= 6.5) {
                      if (features[111] <= 0.5) {
                        if (features[45] <= 0.5) {
                          return 0.06931818181818182;
                        } else {
                          return 0.007109460681507706;
                        }
                      } else {
                        if (features[26] <= 0.3062500059604645) {
                          return 0.05436013590033975;
                        } else {
                          return 0.4883720930232558;
                        }
                      }
                    } else {
                      if (features[82] <= 9995.5) {
                        if (features[18] <= 100.5) {
                          return 0.0002996721654190353;
                        } else {
                          return 0.005808424410013314;
                        }
                      } else {
                        if (features[59] <= 0.8333333432674408) {
                          return 0.013452914798206279;
                        } else {
                          return 0.6825396825396826;
                        }
                      }
                    }
                  } else {
                    // features[34] is above 0.0002332290678168647. Example: features[59] = 0.5,
                    // features[47] = -1200 and features[78] = 5 returns 0.4423076923076923;
                    // features[47] = -1000 with features[2] = 1 returns 0.0009230769230769231.
                    if (features[59] <= 0.875) {
                      if (features[47] <= -1151.5) {
                        if (features[78] <= 7.5) {
                          return 0.4423076923076923;
                        } else {
                          return 0.0407673860911271;
                        }
                      } else {
                        if (features[2] <= 0.5) {
                          return 0.017795573351128906;
                        } else {
                          return 0.0009230769230769231;
                        }
                      }
                    } else {
                      if (features[63] <= 1.5) {
                        if (features[82] <= 9959.5) {
                          return 0.10220440881763528;
                        } else {
                          return 0.39622641509433965;
                        }
                      } else {
                        if (features[72] <= 0.5) {
                          return 0.11363636363636363;
                        } else {
                          return 0.6346153846153846;
                        }
                      }
                    }
                  }
                } else {
                  // features[38] is above 0.0018899550195783377. features[59] at or below
                  // 0.8333333432674408 uses features[46] at 9.5 and features[2]; above it,
                  // features[49] at 3.5 leads.
                  if (features[59] <= 0.8333333432674408) {
                    if (features[46] <= 9.5) {
                      if (features[2] <= 0.5) {
                        if (features[76] <= 0.29814815521240234) {
                          return 0.04548789435069699;
                        } else {
                          return 0.11137724550898204;
                        }
                      } else {
                        if (features[26] <= 0.5416666567325592) {
                          return 0.006802721088435374;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (features[2] <= 0.5) {
                        if (features[71] <= 0.5) {
                          return 0.03418054338299737;
                        } else {
                          return 0.007260406582768635;
                        }
                      } else {
                        if (features[94] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.01098901098901099;
                        }
                      }
                    }
                  } else {
                    // With features[49] at most 3.5, features[38] in the thin band
                    // (0.0018899550195783377, 0.0019199448870494962] returns 0.8181818181818182,
                    // while the rest up to 0.015576623845845461 returns 0.13936781609195403.
                    if (features[49] <= 3.5) {
                      if (features[38] <= 0.015576623845845461) {
                        if (features[38] <= 0.0019199448870494962) {
                          return 0.8181818181818182;
                        } else {
                          return 0.13936781609195403;
                        }
                      } else {
                        if (features[46] <= 6.5) {
                          return 0.5288461538461539;
                        } else {
                          return 0.20224719101123595;
                        }
                      }
                    } else {
                      if (features[76] <= 0.1671091914176941) {
                        if (features[46] <= 29.5) {
                          return 0.9705882352941176;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[38] <= 0.0034497694578021765) {
                          return 0.5833333333333334;
                        } else {
                          return 0.05;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[24] is above 0.8834841549396515. features[47] at or below -1051.5 leads
                // to features[23]; larger values lead to features[30] at 0.9321267008781433.
                if (features[47] <= -1051.5) {
                  if (features[23] <= 0.5) {
                    if (features[32] <= 0.04880952462553978) {
                      if (features[4] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[12] <= 0.5) {
                          return 0.104;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[32] <= 0.594117671251297) {
                        if (features[76] <= 0.10157209262251854) {
                          return 0.3208955223880597;
                        } else {
                          return 0.6875;
                        }
                      } else {
                        if (features[46] <= 7.5) {
                          return 0.40384615384615385;
                        } else {
                          return 0.06896551724137931;
                        }
                      }
                    }
                  } else {
                    if (features[26] <= 0.14642857760190964) {
                      if (features[89] <= 0.5) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[46] <= 373.5) {
                        if (features[38] <= 0.004976461175829172) {
                          return 0.010101010101010102;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // Example: features[30] = 0.5, features[4] = 1, features[105] = 0 and
                  // features[38] = 0.01 returns 0.00949367088607595.
                  if (features[30] <= 0.9321267008781433) {
                    if (features[4] <= 0.5) {
                      if (features[78] <= 6.0) {
                        return 0.0;
                      } else {
                        if (features[2] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if (features[105] <= 0.5) {
                        if (features[38] <= 0.0315981013700366) {
                          return 0.00949367088607595;
                        } else {
                          return 0.20833333333333334;
                        }
                      } else {
                        if (features[76] <= 0.44037124514579773) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if (features[91] <= 0.5) {
                      if (features[34] <= 0.019546310417354107) {
                        if (features[53] <= 0.5) {
                          return 0.13812154696132597;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 0.0;
                        } else {
                          return 0.7142857142857143;
                        }
                      }
                    } else {
                      if (features[26] <= 0.4166666716337204) {
                        if (features[14] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[35] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // features[34] is above 0.13367924094200134. Values up to 0.4086327701807022 go to
              // the features[55] tests; larger ones go to features[34] at 0.7008035480976105.
              if (features[34] <= 0.4086327701807022) {
                if (features[55] <= 0.4166666716337204) {
                  // features[36] at or below 0.000200810500246007 uses features[78] bands. Since
                  // features[34] already exceeds 0.13367924094200134, the cut at
                  // 0.13381921499967575 further down leaves a thin band returning 1.0 when
                  // features[78] is above 6.5 and features[32] at most 0.3385416716337204.
                  if (features[36] <= 0.000200810500246007) {
                    if (features[78] <= 6.5) {
                      if (features[39] <= 0.5) {
                        if (features[24] <= 0.22500000149011612) {
                          return 0.06060606060606061;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if (features[78] <= 3.5) {
                          return 1.0;
                        } else {
                          return 0.5;
                        }
                      }
                    } else {
                      if (features[32] <= 0.3385416716337204) {
                        if (features[34] <= 0.13381921499967575) {
                          return 1.0;
                        } else {
                          return 0.033707865168539325;
                        }
                      } else {
                        if (features[71] <= 1.0) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[28] <= 0.8333333432674408) {
                      if (features[65] <= 49.5) {
                        if (features[18] <= 101.5) {
                          return 0.029850746268656716;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[20] <= 85.0) {
                        return 0.0;
                      } else {
                        if (features[34] <= 0.13812369853258133) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[55] is above 0.4166666716337204. features[94] above 0.5 is settled by
                  // features[36] at 0.0004815462016267702; otherwise features[7] leads.
                  if (features[94] <= 0.5) {
                    if (features[7] <= 0.5) {
                      if (features[91] <= 0.5) {
                        if (features[76] <= 0.012402231805026531) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[76] <= 0.016205808613449335) {
                        if (features[38] <= 0.035064153373241425) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[32] <= 0.2928571552038193) {
                          return 0.8108108108108109;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[36] <= 0.0004815462016267702) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // Example: features[34] = 0.5, features[2] = 0, features[93] = 0, features[89] = 0
                // and features[82] = 9000 returns 0.8933333333333333. Any features[2] above 0.5
                // returns 0.0.
                if (features[34] <= 0.7008035480976105) {
                  if (features[2] <= 0.5) {
                    if (features[93] <= 0.5) {
                      if (features[89] <= 0.5) {
                        if (features[82] <= 9999.0) {
                          return 0.8933333333333333;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if (features[38] <= 0.0004564840201055631) {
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
                  // features[34] is above 0.7008035480976105. features[20] up to 21.0 returns 1.0,
                  // and so does features[76] above 0.9976010918617249; otherwise features[22] and
                  // features[18] decide.
                  if (features[20] <= 21.0) {
                    return 1.0;
                  } else {
                    if (features[76] <= 0.9976010918617249) {
                      if (features[22] <= 0.5) {
                        if (features[18] <= 101.5) {
                          return 0.0;
                        } else {
                          return 0.5;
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
          } else {
            // features[42] is above 0.5 with features[46] above 2.5. features[115] at or below 0.5
            // leads to features[47] at -0.5; above it, features[89] leads.
            if (features[115] <= 0.5) {
              // features[47] at or below -0.5 (negative, for whole numbers) leads to features[78]
              // at 40.5. Larger values lead to features[34] at 0.18158270418643951.
              if (features[47] <= -0.5) {
                if (features[78] <= 40.5) {
                  if (features[94] <= 0.5) {
                    if (features[36] <= 0.15480616688728333) {
                      // Example: features[78] = 10, features[94] = 0, features[36] = 0.01,
                      // features[34] = 0 and features[18] = 60 returns 0.06153846153846154. Any
                      // features[34] above 7.988049901541672e-07 returns 0.0.
                      if (features[34] <= 7.988049901541672e-07) {
                        if (features[18] <= 53.0) {
                          return 0.0029895366218236174;
                        } else {
                          return 0.06153846153846154;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[116] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[38] <= 0.021384067367762327) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if (features[36] <= 1.4133276636130176e-05) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                // features[47] is above -0.5. With features[4] at most 0.5, features[37] picks 1.0
                // or 0.0; otherwise features[26] at 0.29814815521240234 leads.
                if (features[34] <= 0.18158270418643951) {
                  if (features[4] <= 0.5) {
                    if (features[37] <= 0.5) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[26] <= 0.29814815521240234) {
                      if (features[93] <= 0.5) {
                        if (features[78] <= 8.5) {
                          return 0.08958837772397095;
                        } else {
                          return 0.03889585947302384;
                        }
                      } else {
                        if (features[36] <= 9.346060687676072e-05) {
                          return 0.30666666666666664;
                        } else {
                          return 0.13592233009708737;
                        }
                      }
                    } else {
                      if (features[20] <= -26.5) {
                        return 1.0;
                      } else {
                        if (features[32] <= 0.9444444477558136) {
                          return 0.12056737588652482;
                        } else {
                          return 0.4583333333333333;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.18158270418643951. With features[30] at most
                  // 0.1801242232322693, 0.88 comes only from features[76] above
                  // 0.13929146528244019, features[36] above 0.0001208715602842858 and features[46]
                  // up to 87.5. With larger features[30], features[97] picks 0.0 or 1.0.
                  if (features[30] <= 0.1801242232322693) {
                    if (features[76] <= 0.13929146528244019) {
                      return 0.0;
                    } else {
                      if (features[36] <= 0.0001208715602842858) {
                        return 0.0;
                      } else {
                        if (features[46] <= 87.5) {
                          return 0.88;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if (features[97] <= 0.5) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              // features[115] is above 0.5. features[89] at or below 0.5 leads to features[38] at
              // 0.01429548067972064; above it, features[82] at 9999.5 leads.
              if (features[89] <= 0.5) {
                if (features[38] <= 0.01429548067972064) {
                  if (features[95] <= 0.5) {
                    // Example: features[59] = 0.9, features[36] = 0.01 and features[78] = 5
                    // returns 0.3495762711864407; with features[78] = 10 it returns
                    // 0.7857142857142857.
                    if (features[59] <= 0.8333333432674408) {
                      if (features[34] <= 8.030489334487356e-05) {
                        if (features[26] <= 0.15840455889701843) {
                          return 0.26262626262626265;
                        } else {
                          return 0.7;
                        }
                      } else {
                        if (features[40] <= 0.5) {
                          return 0.048484848484848485;
                        } else {
                          return 0.3157894736842105;
                        }
                      }
                    } else {
                      if (features[36] <= 0.01385537488386035) {
                        if (features[78] <= 8.5) {
                          return 0.3495762711864407;
                        } else {
                          return 0.7857142857142857;
                        }
                      } else {
                        if (features[34] <= 0.018198490142822266) {
                          return 0.925;
                        } else {
                          return 0.3181818181818182;
                        }
                      }
                    }
                  } else {
                    if (features[38] <= 3.466733323875815e-05) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // features[38] is above 0.01429548067972064. With features[30] at most
                  // 0.06666666828095913, features[36] splits; otherwise features[98] above 0.5
                  // returns 0.0.
                  if (features[30] <= 0.06666666828095913) {
                    if (features[36] <= 0.0032330092508345842) {
                      if (features[38] <= 0.015741359908133745) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if (features[80] <= 1.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[98] <= 0.5) {
                      if (features[24] <= 0.19886364042758942) {
                        if (features[38] <= 0.01921058166772127) {
                          return 0.8888888888888888;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[28] <= 0.4166666716337204) {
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
                // features[89] is above 0.5. features[82] above 9999.5 lets features[45] decide
                // 1.0 or 0.0. Example: features[76] = 0.1, features[51] = 5, features[28] = 0.3
                // and features[24] = 0.5 returns 0.0053475935828877.
                if (features[82] <= 9999.5) {
                  if (features[76] <= 0.5857143104076385) {
                    if (features[51] <= 9.5) {
                      if (features[28] <= 0.5000000149011612) {
                        if (features[24] <= 0.6842592656612396) {
                          return 0.0053475935828877;
                        } else {
                          return 0.14285714285714285;
                        }
                      } else {
                        if (features[76] <= 0.3166666775941849) {
                          return 0.08695652173913043;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[36] <= 4.011025339423213e-05) {
                      if (features[38] <= 5.051688458479475e-05) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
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
              }
            }
          }
        }
      } else {
        // features[38] is above 0.050528889521956444 with features[46] above 0.5. features[59] at
        // or below 0.359375 leads to features[34] at 0.40176066756248474; above it, features[59]
        // is cut again at 0.9000000059604645.
        if (features[59] <= 0.359375) {
          if (features[34] <= 0.40176066756248474) {
            // features[2] at or below 0.5 continues with features[38] at 0.46883104741573334.
            // Above it, features[32] at 0.915032684803009 leads.
            if (features[2] <= 0.5) {
              if (features[38] <= 0.46883104741573334) {
                // features[18] at or below -2.0 returns 1.0 immediately, before any other test on
                // this branch.
                if (features[18] <= -2.0) {
                  return 1.0;
                } else {
                  // features[38] is in (0.050528889521956444, 0.22319992631673813]. Example:
                  // features[82] = 9000, features[18] = 50 and features[76] = 0.1 returns
                  // 0.08829742289818335; with features[76] = 0.005 it returns 0.6666666666666666.
                  if (features[38] <= 0.22319992631673813) {
                    if (features[82] <= 9996.5) {
                      if (features[18] <= 101.5) {
                        if (features[76] <= 0.007247899193316698) {
                          return 0.6666666666666666;
                        } else {
                          return 0.08829742289818335;
                        }
                      } else {
                        if (features[36] <= 0.0013030384434387088) {
                          return 0.17415730337078653;
                        } else {
                          return 0.4393939393939394;
                        }
                      }
                    } else {
                      if (features[78] <= 4.5) {
                        if (features[24] <= 0.6666666716337204) {
                          return 0.8666666666666667;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[46] <= 17.0) {
                          return 0.22413793103448276;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[38] is in (0.22319992631673813, 0.46883104741573334]. features[32]
                    // at or below 0.19699755311012268 uses features[43]; larger values use
                    // features[26].
                    if (features[32] <= 0.19699755311012268) {
                      if (features[43] <= 0.5) {
                        if (features[46] <= 12.5) {
                          return 0.5;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[82] <= 9998.5) {
                          return 0.16074766355140188;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[26] <= 0.3472222238779068) {
                        if (features[8] <= 0.5) {
                          return 0.5396825396825397;
                        } else {
                          return 0.19230769230769232;
                        }
                      } else {
                        if (features[34] <= 0.2705007717013359) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[38] is above 0.46883104741573334. features[78] at or below 3.5 leads to
                // features[76] at 0.41450217366218567; larger values lead to features[24] at
                // 0.6733333468437195.
                if (features[78] <= 3.5) {
                  if (features[76] <= 0.41450217366218567) {
                    // features[46] forms bands: up to 9.5, (9.5, 14.5] returning 1.0, and above
                    // 14.5 depending on features[36]. Example: features[46] = 5, features[18] = 60
                    // and features[38] = 0.6 returns 0.13333333333333333.
                    if (features[46] <= 9.5) {
                      if (features[18] <= 53.5) {
                        return 1.0;
                      } else {
                        if (features[38] <= 0.7163370847702026) {
                          return 0.13333333333333333;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[46] <= 14.5) {
                        return 1.0;
                      } else {
                        if (features[36] <= 0.00025413483672309667) {
                          return 0.3333333333333333;
                        } else {
                          return 0.8823529411764706;
                        }
                      }
                    }
                  } else {
                    if (features[74] <= 0.5) {
                      return 1.0;
                    } else {
                      if (features[89] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // Example: features[24] = 0.5, features[38] = 0.6, features[36] = 0.0005 and
                  // features[34] = 0.1 returns 0.2170212765957447. features[38] above
                  // 0.8160133361816406 returns 1.0.
                  if (features[24] <= 0.6733333468437195) {
                    if (features[38] <= 0.8160133361816406) {
                      if (features[36] <= 0.0007949451683089137) {
                        if (features[34] <= 0.2882137894630432) {
                          return 0.2170212765957447;
                        } else {
                          return 0.5454545454545454;
                        }
                      } else {
                        if (features[34] <= 0.181885227560997) {
                          return 0.7666666666666667;
                        } else {
                          return 0.20833333333333334;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if (features[16] <= 50.0) {
                      if (features[94] <= 0.5) {
                        if (features[103] <= 0.5) {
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
                  }
                }
              }
            } else {
              // features[2] is above 0.5. features[32] above 0.915032684803009 lets features[91]
              // decide 0.0 or 1.0; otherwise features[24] at 0.4365079402923584 leads.
              if (features[32] <= 0.915032684803009) {
                if (features[24] <= 0.4365079402923584) {
                  // features[80] at or below 1.5 leads to cuts on features[36] and features[38].
                  // Example: features[36] = 0.001, features[38] = 0.06 and features[94] = 1
                  // returns 0.01282051282051282.
                  if (features[80] <= 1.5) {
                    if (features[36] <= 0.003715501632541418) {
                      if (features[38] <= 0.053410597145557404) {
                        if (features[46] <= 2.5) {
                          return 0.2;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[94] <= 0.5) {
                          return 0.0;
                        } else {
                          return 0.01282051282051282;
                        }
                      }
                    } else {
                      if (features[36] <= 0.0038621342973783612) {
                        if (features[38] <= 0.28089936077594757) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[18] <= 101.5) {
                          return 0.0;
                        } else {
                          return 0.037037037037037035;
                        }
                      }
                    }
                  } else {
                    if (features[78] <= 5.5) {
                      if (features[36] <= 0.0031375351827591658) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  // features[24] is above 0.4365079402923584. The band up to 0.460317462682724
                  // returns 1.0; above it, features[76] at 0.8544973731040955 leads.
                  if (features[24] <= 0.460317462682724) {
                    return 1.0;
                  } else {
                    if (features[76] <= 0.8544973731040955) {
                      if (features[82] <= 9998.0) {
                        return 0.0;
                      } else {
                        if (features[78] <= 12.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if (features[37] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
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
          } else {
            // features[34] is above 0.40176066756248474 with features[59] at most 0.359375.
            // features[2] above 0.5 returns 0.0; otherwise features[34] is cut at
            // 0.5422628819942474.
            if (features[2] <= 0.5) {
              if (features[34] <= 0.5422628819942474) {
                // Example: features[78] = 5, features[82] = 9000, features[20] = 30, features[89]
                // = 0 and features[34] = 0.5 returns 0.728; with features[20] = 10 it returns 0.0.
                if (features[78] <= 13.5) {
                  if (features[82] <= 9994.5) {
                    if (features[20] <= 19.0) {
                      return 0.0;
                    } else {
                      if (features[89] <= 0.5) {
                        if (features[34] <= 0.5350946485996246) {
                          return 0.728;
                        } else {
                          return 0.125;
                        }
                      } else {
                        if (features[38] <= 0.650187075138092) {
                          return 0.18518518518518517;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  } else {
                    return 0.0;
                  }
                } else {
                  if (features[36] <= 0.0029694153927266598) {
                    return 0.0;
                  } else {
                    if (features[38] <= 0.3535187393426895) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // features[34] is above 0.5422628819942474. Small features[76], up to
                // 0.005357624962925911, lets features[20] at 523.0 decide. Otherwise features[36]
                // above 0.5657313615083694 or features[100] above 0.5 returns 0.0.
                if (features[76] <= 0.005357624962925911) {
                  if (features[20] <= 523.0) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                } else {
                  if (features[36] <= 0.5657313615083694) {
                    if (features[100] <= 0.5) {
                      if (features[26] <= 0.2738095298409462) {
                        if (features[36] <= 0.0004851793491980061) {
                          return 0.78125;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[34] <= 0.6212878525257111) {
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
              return 0.0;
            }
          }
        } else {
          // features[59] is above 0.359375. Values up to 0.9000000059604645 go to features[38] at
          // 0.22014661133289337; larger values go to features[36] at 0.0013945161481387913.
          if (features[59] <= 0.9000000059604645) {
            if (features[38] <= 0.22014661133289337) {
              if (features[34] <= 0.30543193221092224) {
                // features[44] above 0.5 lets features[76] at 0.004844157840125263 decide 0.0 or
                // 1.0. Otherwise features[71] at 1.0 leads.
                if (features[44] <= 0.5) {
                  if (features[71] <= 1.0) {
                    // Example: features[46] = 5, features[26] = 0.005 and features[32] = 0.2
                    // returns 0.6585365853658537. features[46] above 13.0 returns 0.0.
                    if (features[46] <= 13.0) {
                      if (features[26] <= 0.011111111380159855) {
                        if (features[32] <= 0.28409090638160706) {
                          return 0.6585365853658537;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[26] <= 0.1458333358168602) {
                          return 0.0;
                        } else {
                          return 0.8333333333333334;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[71] is above 1.0. features[36] above 0.0003062687464989722 returns
                    // 0.0. Example: features[36] = 0.0002 with features[32] = 0.3 returns
                    // 0.08247422680412371.
                    if (features[36] <= 0.0003062687464989722) {
                      if (features[32] <= 0.0674242451786995) {
                        if (features[36] <= 0.00024145330098690465) {
                          return 0.3225806451612903;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if (features[32] <= 0.6568627655506134) {
                          return 0.08247422680412371;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if (features[76] <= 0.004844157840125263) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                if (features[61] <= 1.5) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              }
            } else {
              // features[38] is above 0.22014661133289337. features[18] at or below 0.5 leads to
              // features[30]; larger values go to features[34] at 0.6372683346271515.
              if (features[18] <= 0.5) {
                if (features[30] <= 0.373076930642128) {
                  if (features[38] <= 0.38909660279750824) {
                    return 0.0;
                  } else {
                    if (features[88] <= 0.5) {
                      if (features[53] <= 1.5) {
                        if (features[10] <= 0.5) {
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
                  }
                } else {
                  if (features[32] <= 0.660256415605545) {
                    if (features[78] <= 26.5) {
                      if (features[2] <= 0.5) {
                        return 1.0;
                      } else {
                        if (features[11] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[32] <= 0.7083333432674408) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // features[34] above 0.6372683346271515 returns 0.0, and so does features[115] at
                // most 0.5. Example: features[115] = 1, features[45] = 1 and features[34] = 0.2
                // returns 0.6607142857142857.
                if (features[34] <= 0.6372683346271515) {
                  if (features[115] <= 0.5) {
                    return 0.0;
                  } else {
                    if (features[45] <= 0.5) {
                      if (features[88] <= 0.5) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if (features[34] <= 0.353792741894722) {
                        if (features[34] <= 0.2829359173774719) {
                          return 0.6607142857142857;
                        } else {
                          return 0.0625;
                        }
                      } else {
                        if (features[100] <= 0.5) {
                          return 0.8888888888888888;
                        } else {
                          return 0.0;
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
            // features[59] is above 0.9000000059604645. Small features[36] leads to features[38]
            // at 0.26987893879413605; larger values go to features[14] at 0.5.
            if (features[36] <= 0.0013945161481387913) {
              if (features[38] <= 0.26987893879413605) {
                if (features[34] <= 0.24031155556440353) {
                  // With features[20] at or below 20.5, the result is 1.0 only for features[36] in
                  // (0.001294855901505798, 0.0013945161481387913] or for features[42] and
                  // features[28] both above 0.5.
                  if (features[20] <= 20.5) {
                    if (features[36] <= 0.001294855901505798) {
                      if (features[42] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[28] <= 0.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // features[20] is above 20.5. Example: features[38] = 0.1 returns
                    // 0.5460829493087558, features[38] = 0.12 returns 0.21568627450980393, and
                    // features[38] = 0.2 with features[6] = 0 returns 0.7285067873303167.
                    if (features[38] <= 0.22389960289001465) {
                      if (features[38] <= 0.12381404265761375) {
                        if (features[38] <= 0.11326271295547485) {
                          return 0.5460829493087558;
                        } else {
                          return 0.21568627450980393;
                        }
                      } else {
                        if (features[6] <= 0.5) {
                          return 0.7285067873303167;
                        } else {
                          return 0.2631578947368421;
                        }
                      }
                    } else {
                      if (features[34] <= 0.15926936268806458) {
                        if (features[43] <= 0.5) {
                          return 1.0;
                        } else {
                          return 0.14814814814814814;
                        }
                      } else {
                        if (features[46] <= 3.5) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.24031155556440353. Example: features[75] = 1,
                  // features[32] = 0.1, features[9] = 1 and features[38] = 0.2 returns 1.0. With
                  // features[75] = 2, features[34] above 0.7669747471809387 returns 0.0.
                  if (features[75] <= 1.5) {
                    if (features[32] <= 0.2750000059604645) {
                      if (features[9] <= 0.5) {
                        return 0.0;
                      } else {
                        if (features[38] <= 0.22706712037324905) {
                          return 1.0;
                        } else {
                          return 0.75;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[34] <= 0.7669747471809387) {
                      if (features[32] <= 0.27142857760190964) {
                        return 1.0;
                      } else {
                        if (features[108] <= 0.5) {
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
              } else {
                // features[38] is above 0.26987893879413605. Example: features[78] = 3,
                // features[89] = 0, features[46] = 5, features[36] = 0.0005 and features[70] = 1
                // returns 0.9814814814814815. features[46] above 158.0 returns 0.0.
                if (features[78] <= 4.5) {
                  if (features[89] <= 0.5) {
                    if (features[46] <= 158.0) {
                      if (features[36] <= 0.0010532202431932092) {
                        if (features[70] <= 0.5) {
                          return 0.75;
                        } else {
                          return 0.9814814814814815;
                        }
                      } else {
                        if (features[36] <= 0.0012243696837686002) {
                          return 0.2;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if (features[78] <= 3.5) {
                      return 1.0;
                    } else {
                      if (features[34] <= 0.5087133049964905) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[78] is above 4.5. Example: features[89] = 0, features[94] = 0,
                  // features[46] = 5 and features[8] = 0 returns 0.8107255520504731.
                  if (features[89] <= 0.5) {
                    if (features[94] <= 0.5) {
                      if (features[46] <= 12.5) {
                        if (features[8] <= 0.5) {
                          return 0.8107255520504731;
                        } else {
                          return 0.35;
                        }
                      } else {
                        if (features[32] <= 0.0515873022377491) {
                          return 0.15789473684210525;
                        } else {
                          return 0.8888888888888888;
                        }
                      }
                    } else {
                      if (features[38] <= 0.6613795161247253) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if (features[76] <= 0.07345013692975044) {
                      return 0.0;
                    } else {
                      if (features[80] <= 1.5) {
                        if (features[6] <= 0.5) {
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
            } else {
              // features[36] is above 0.0013945161481387913. features[14] above 0.5 is settled by
              // features[36] at 0.056490576709620655. Otherwise features[103] above 0.5 returns
              // 0.0, and features[7] leads the remaining cases.
              if (features[14] <= 0.5) {
                if (features[103] <= 0.5) {
                  if (features[7] <= 0.5) {
                    // features[7] is at most 0.5. features[34] above 0.6873632073402405 returns
                    // 0.0. Up to 0.29815392196178436, features[78] at 6.5 decides; between the two
                    // cuts, features[78] at 2.5 decides.
                    if (features[34] <= 0.6873632073402405) {
                      if (features[34] <= 0.29815392196178436) {
                        if (features[78] <= 6.5) {
                          return 0.7230769230769231;
                        } else {
                          return 0.2631578947368421;
                        }
                      } else {
                        if (features[78] <= 2.5) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[7] is above 0.5. Example: features[36] = 0.005, features[26] = 0.3
                    // and features[82] = 9000 returns 0.9433198380566802; features[36] = 0.002,
                    // features[82] = 9000 and features[32] = 0.7 returns 0.0.
                    if (features[36] <= 0.0029383912915363908) {
                      if (features[82] <= 9992.0) {
                        if (features[32] <= 0.6833333373069763) {
                          return 0.806282722513089;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if (features[34] <= 0.019882910884916782) {
                          return 0.09090909090909091;
                        } else {
                          return 0.875;
                        }
                      }
                    } else {
                      if (features[26] <= 0.5833333432674408) {
                        if (features[82] <= 9989.5) {
                          return 0.9433198380566802;
                        } else {
                          return 0.42857142857142855;
                        }
                      } else {
                        if (features[30] <= 0.10000000149011612) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  return 0.0;
                }
              } else {
                if (features[36] <= 0.056490576709620655) {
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
