/*
 * Scores one feature vector with a single fixed binary decision tree. calcTree walks nested tests,
 * each comparing one entry of the features array with a literal using <=, and returns the constant
 * stored at the leaf it reaches. A value at or below the literal takes the then-branch and a
 * larger one takes the else-branch, so each call runs exactly one return. The method keeps no
 * state and reads no fields, so the result depends only on the array contents and calls may come
 * in any order. Every leaf constant lies between 0.0 and 1.0 inclusive.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares no fields or constructors of its own and holds only the static calcTree method, so
 * callers use Tree10.calcTree directly and never need an instance.
 */
public class Tree10 {
  /**
   * Precondition: features must be non-null, or the first access throws NullPointerException. The
   * root reads index 76 and deeper paths read indexes up to 118, so an array shorter than 119
   * entries throws ArrayIndexOutOfBoundsException only on a path that reaches a larger index. The
   * array is only read, never written. A NaN entry makes every <= test on it false, so NaN always
   * takes the else-branch. Positive infinity goes the same way, and negative infinity takes the
   * then-branch.
   */
  public static double calcTree(double[] features) {
    // Root split of the whole tree. A features[76] of 0.0005 or less, including 0.0 and any
    // negative value, enters the left half, whose next test cuts features[55] at 0.7083. Anything
    // larger, for example 0.001, goes to the right half, which first cuts features[38] at about
    // 0.0662. The right half tests features[76] again at cuts such as 0.1833 and 0.0152, always on
    // values already known to be above 0.0005.
    if (features[76] <= 0.0005030180909670889) {
      // Entered only with features[76] at most 0.0005. At or below 0.7083 the next split is a 0.5
      // cut on features[71]. Above 0.7083, or NaN, the path moves to a subtree whose first test is
      // features[34] at about 0.00164. Further down that subtree features[55] is not tested again,
      // so its range there stays (0.7083, +inf).
      if (features[55] <= 0.7083333432674408) {
        // A 0.5 cut separates 0 from 1 when the entry holds whole numbers: 0 takes the then-branch
        // and 1 the else-branch. The then-branch splits features[82] at 2444.0. The else-branch,
        // holding every features[71] above 0.5, goes to features[59] at 0.45 and never tests
        // features[71] again.
        if ( features[71] <= 0.5 ) {
          // features[82] at 2444.0 or below reaches the features[65] test. Above it, the
          // else-branch tests features[82] again at 9750.0, 9822.0, 9898.0, 9951.0, 9978.0 and up
          // to 9998.5, so values just under ten thousand are separated finely there. For example,
          // 9990 and 9999 can land on different leaves.
          if ( features[82] <= 2444.0 ) {
            // On this path features[65] at or below -0.5 holds only for values such as -1, and
            // those go straight to one features[38] test. A 0 or a positive value takes the
            // else-branch, where features[65] is cut again at 0.5, so 0 and 1 end up in different
            // subtrees.
            if ( features[65] <= -0.5 ) {
              // Terminal pair. With features[76] at most 0.0005, features[55] at most 0.7083,
              // features[71] at most 0.5, features[82] at most 2444 and features[65] at most -0.5,
              // features[38] alone decides the score: 1.0 up to 0.287 and 0.0 above it.
              if ( features[38] <= 0.2870043143630028 ) {
                return 1.0;
              } else {
                return 0.0;
              }
            } else {
              // Entered when features[65] is above -0.5. A features[34] of about 0.00258 or less
              // leads to a features[24] cut at 0.577. A larger features[34] leads to a second cut
              // on the same entry at about 0.1037, which creates the bands (0.00258, 0.1037] and
              // above 0.1037.
              if ( features[34] <= 0.0025784586323425174 ) {
                if ( features[24] <= 0.5773809552192688 ) {
                  // Inside features[24] at most 0.577. A features[38] of at most 0.00674 reaches
                  // the features[65] test. Above that, the path goes to a flag-style test on
                  // features[60], where a 0 sends features[34] to a further band split.
                  if ( features[38] <= 0.006741232704371214 ) {
                    // features[65] is already above -0.5 here, so this test isolates the band
                    // (-0.5, 0.5]. A 0 lands in that band and reaches features[30]. A 1 goes to
                    // the features[78] test instead.
                    if ( features[65] <= 0.5 ) {
                      // With features[65] in (-0.5, 0.5], features[30] at 0.595 or less goes to
                      // features[20]. A larger features[30] goes to features[32] at 0.41, which
                      // picks between about 0.267 and 0.882.
                      if ( features[30] <= 0.5954545438289642 ) {
                        // features[20] decides between two very different scores: 508.5 or less
                        // returns 0.75, anything above returns about 0.107. Moving features[20]
                        // from 508 to 509 therefore lowers the result by more than 0.6.
                        if ( features[20] <= 508.5 ) {
                          return 0.75;
                        } else {
                          return 0.10728218465539661;
                        }
                      } else {
                        if ( features[32] <= 0.40993788838386536 ) {
                          return 0.26666666666666666;
                        } else {
                          return 0.8823529411764706;
                        }
                      }
                    } else {
                      // Reached with features[65] above 0.5. A features[78] of at most 9.5, for
                      // example 9, returns 1.0 flat. From 10 upward, features[47] at -500.0 picks
                      // about 0.077 for values at or below it and 0.4375 for larger ones, such as
                      // 0.
                      if ( features[78] <= 9.5 ) {
                        return 1.0;
                      } else {
                        if ( features[47] <= -500.0 ) {
                          return 0.07692307692307693;
                        } else {
                          return 0.4375;
                        }
                      }
                    }
                  } else {
                    // Reached when features[38] is above about 0.00674 and features[24] is at most
                    // 0.577. A features[60] of 0 goes to a band split on features[34]. A 1 goes to
                    // features[108], where a value above 0.5 returns 0.0 without looking further.
                    if ( features[60] <= 0.5 ) {
                      // features[34] is already at most 0.00258 from the earlier test, so this
                      // splits it into at most 0.00172, decided by the features[91] flag (1.0 or
                      // 0.667), and the band (0.00172, 0.00258], which returns 0.0.
                      if ( features[34] <= 0.0017234167899005115 ) {
                        if ( features[91] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.6666666666666666;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // With features[60] above 0.5, a 0 in features[108] leaves the result to
                      // features[35]: 0 gives 0.0 and 1 gives about 0.692. A 1 in features[108]
                      // gives 0.0 either way.
                      if ( features[108] <= 0.5 ) {
                        if ( features[35] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 0.6923076923076923;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // Entered when features[24] is above 0.577. A features[47] at or below -1101.5,
                  // for example -1200, goes through features[74]: 0 returns 0.0 directly and 1
                  // moves on to features[34] and features[55]. A larger features[47], for example
                  // -1000, goes to the features[30] test.
                  if ( features[47] <= -1101.5 ) {
                    if ( features[74] <= 0.5 ) {
                      return 0.0;
                    } else {
                      if ( features[34] <= 0.000434233108535409 ) {
                        return 1.0;
                      } else {
                        // features[55] is known to be at most 0.7083 from the outer test, so this
                        // splits it into at most 0.4167, which scores 0.0, and the band (0.4167,
                        // 0.7083], which scores 1.0. This holds only when features[34] is above
                        // 0.000434.
                        if ( features[55] <= 0.4166666716337204 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // A features[30] above 0.7639 ends at 1.0. Below it, the inner cut on the same
                    // entry at 0.718 also gives 1.0 for the band (0.718, 0.7639] when features[26]
                    // is at most 0.246. So, with features[26] that small, every features[30] above
                    // 0.718 scores 1.0 and only lower values score 0.0.
                    if ( features[30] <= 0.7638888955116272 ) {
                      if ( features[26] <= 0.24621212482452393 ) {
                        if ( features[30] <= 0.7182539701461792 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // Used when features[26] is above 0.246 and features[30] is at most
                        // 0.7639. A features[18] of 5 returns about 0.083 and 6 returns about
                        // 0.846, a large jump across the 5.5 cut.
                        if ( features[18] <= 5.5 ) {
                          return 0.08333333333333333;
                        } else {
                          return 0.8461538461538461;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                }
              } else {
                // Entered with features[34] above 0.00258, so the then-branch holds the band
                // (0.00258, 0.1037] and next tests features[51] at 1.5. Larger features[34] values
                // go to a features[38] cut at about 0.00093.
                if ( features[34] <= 0.10365297645330429 ) {
                  if ( features[51] <= 1.5 ) {
                    // features[36] is cut twice here, giving three bands. At most 0.000427 goes to
                    // the features[42] flag (about 0.303 or 1.0). The band (0.000427, 0.00195]
                    // returns 0.0. Above 0.00195 goes to features[1].
                    if ( features[36] <= 0.00195152877131477 ) {
                      if ( features[36] <= 0.00042679191392380744 ) {
                        if ( features[42] <= 0.5 ) {
                          return 0.30303030303030304;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // When features[1] is 0, the result flips on features[78]: 2 gives 1.0 and 3
                      // gives 0.0. When features[1] is 1, the score is 1.0 whatever features[78]
                      // holds.
                      if ( features[1] <= 0.5 ) {
                        if ( features[78] <= 2.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // For features[51] above 1.5, for example 2, a features[36] of at most
                    // 0.000262 scores 1.0. Otherwise a features[59] at most 0.4167 gives 0.0, and
                    // above it the features[88] flag picks about 0.818 for 0 and 0.0 for 1.
                    if ( features[36] <= 0.00026222836459055543 ) {
                      return 1.0;
                    } else {
                      if ( features[59] <= 0.4166666716337204 ) {
                        return 0.0;
                      } else {
                        if ( features[88] <= 0.5 ) {
                          return 0.8181818181818182;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // Here features[34] is above 0.1037. When features[38] is at most 0.00093,
                  // features[36] and features[34] are tested again. The inner features[34] cut at
                  // 0.3213 creates the band (0.1037, 0.3213], scored by features[36] at 0.000204
                  // (0.0 or about 0.833), while larger features[34] scores 1.0. Any features[36]
                  // above 0.0743 gives 0.0.
                  if ( features[38] <= 0.0009281484817620367 ) {
                    if ( features[36] <= 0.0743421372026205 ) {
                      if ( features[34] <= 0.3212800621986389 ) {
                        if ( features[36] <= 0.00020400500216055661 ) {
                          return 0.0;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // Used when features[38] is above 0.00093. A features[70] of 0 returns 1.0
                    // only when features[32] is at most 0.0806 and features[43] is 1, and
                    // otherwise 0.0. A features[70] of 1 scores by features[16]: 50 or less gives
                    // 1.0 and above gives 0.0.
                    if ( features[70] <= 0.5 ) {
                      if ( features[32] <= 0.08055555634200573 ) {
                        if ( features[43] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[16] <= 50.0 ) {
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
            // Entered when features[82] is above 2444. A features[47] at or below -0.5, for
            // example -1, takes this side. A 0 or any positive value takes the features[38] split
            // at about 0.2897.
            if ( features[47] <= -0.5 ) {
              // The then-branch holds features[82] in (2444, 9750]. There only features[14]
              // matters: 0 gives 1.0 and 1 gives 0.0. Above 9750 the path splits on features[34]
              // at about 0.277.
              if ( features[82] <= 9750.0 ) {
                if ( features[14] <= 0.5 ) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              } else {
                if ( features[34] <= 0.27684491872787476 ) {
                  if ( features[38] <= 0.0621439665555954 ) {
                    if ( features[26] <= 0.05872252769768238 ) {
                      // features[82] is above 9750 on this path, and the two nested cuts make
                      // three bands. (9750, 9822] scores about 0.364 and (9822, 9898] scores 1.0.
                      // Above 9898 the score is settled by features[38] at about 2.06e-6. All of
                      // this requires features[26] at most 0.0587 and features[38] at most 0.0621.
                      if ( features[82] <= 9898.0 ) {
                        if ( features[82] <= 9822.0 ) {
                          return 0.36363636363636365;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // A very small cut: a features[38] of 0, or any value up to about 2.06e-6,
                        // scores about 0.574. Anything larger scores about 0.368.
                        if ( features[38] <= 2.0588755660355673e-06 ) {
                          return 0.5741626794258373;
                        } else {
                          return 0.36818181818181817;
                        }
                      }
                    } else {
                      // For features[26] above 0.0587, a features[24] at most 0.29 scores by
                      // features[18]. A value at or below -2.0, such as -3, gives 0.6, while -1
                      // and above give 1.0. A larger features[24] is scored by features[82] at
                      // 9978.0: about 0.273 at or below it, about 0.691 above it.
                      if ( features[24] <= 0.2899159789085388 ) {
                        if ( features[18] <= -2.0 ) {
                          return 0.6;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[82] <= 9978.0 ) {
                          return 0.2727272727272727;
                        } else {
                          return 0.6907216494845361;
                        }
                      }
                    }
                  } else {
                    // features[38] is above about 0.0621 here. A features[34] of at most 0.0253
                    // scores 1.0. Otherwise features[59] at 0.45 chooses between a features[82]
                    // cut at 9998.5 and a features[53] cut at 1.5.
                    if ( features[34] <= 0.025293048471212387 ) {
                      return 1.0;
                    } else {
                      if ( features[59] <= 0.45000000298023224 ) {
                        // features[82] is above 9750 here. A value of 9998 or less returns 0.0,
                        // and 9999 or more returns 1.0.
                        if ( features[82] <= 9998.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        // A features[53] of 0 or 1 gives about 0.286, and 2 or more gives about
                        // 0.933. This holds when features[59] is above 0.45.
                        if ( features[53] <= 1.5 ) {
                          return 0.2857142857142857;
                        } else {
                          return 0.9333333333333333;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.277 on this side. A features[38] above about 0.0061
                  // returns 1.0 directly. At or below it, features[34] is split again at 0.387
                  // into the band (0.277, 0.387], decided by features[28] at 0.25, and the range
                  // above 0.387, decided by features[82] at 9995.0.
                  if ( features[38] <= 0.006097348057664931 ) {
                    if ( features[34] <= 0.3867912292480469 ) {
                      if ( features[28] <= 0.25 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[82] <= 9995.0 ) {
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
              // Entered with features[82] above 2444 and features[47] above -0.5. A features[38]
              // at most 0.2897 goes to the features[78] cut at 4.5. Above it, the path goes to
              // features[43], and the features[38] range there is split again at 0.7357, 0.5939
              // and 0.8004.
              if ( features[38] <= 0.28974901139736176 ) {
                if ( features[78] <= 4.5 ) {
                  // With features[78] at most 4.5, features[82] is split at 9951. The lower band
                  // (2444, 9951] scores 1.0 except when both features[26] is at most 0.0982 and
                  // features[34] is at most 0.2744, which gives 0.0.
                  if ( features[82] <= 9951.0 ) {
                    if ( features[26] <= 0.0982142873108387 ) {
                      if ( features[34] <= 0.27440035343170166 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // features[82] is above 9951 here. A features[34] of at most 0.443 with
                    // features[26] up to 0.196 scores by the features[94] flag: about 0.329 for 0
                    // and about 0.602 for 1. Above features[26] 0.196 it scores 1.0. A
                    // features[34] above 0.443 scores by features[36] at about 0.003.
                    if ( features[34] <= 0.44340966641902924 ) {
                      if ( features[26] <= 0.1964285746216774 ) {
                        if ( features[94] <= 0.5 ) {
                          return 0.3291139240506329;
                        } else {
                          return 0.6024096385542169;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[36] <= 0.0030254983867052943 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // features[78] is above 4.5 here, for example 5. A 0 in features[7] goes to
                  // features[18] at 102.0. A 1 goes to features[78] again at 12.5, which splits
                  // the range into (4.5, 12.5] and above 12.5.
                  if ( features[7] <= 0.5 ) {
                    if ( features[18] <= 102.0 ) {
                      // Two cuts on features[38] give three outcomes. At most about 1.7e-6 is
                      // decided by features[30] at 0.057, giving about 0.287 or 0.578. The band
                      // (1.7e-6, 0.000127] scores about 0.051. Anything above scores about 0.312.
                      // features[38] is also known to be at most 0.2897 here.
                      if ( features[38] <= 1.7048775475814182e-06 ) {
                        if ( features[30] <= 0.057189542800188065 ) {
                          return 0.28688524590163933;
                        } else {
                          return 0.578125;
                        }
                      } else {
                        if ( features[38] <= 0.00012691172014456242 ) {
                          return 0.05063291139240506;
                        } else {
                          return 0.31226765799256506;
                        }
                      }
                    } else {
                      // Used when features[18] is above 102.0. A features[30] of at most 0.524
                      // leaves the result to features[86]: 0 gives 0.0 and 1 gives 1.0. A larger
                      // features[30] gives 0.0.
                      if ( features[30] <= 0.5241935551166534 ) {
                        if ( features[86] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if ( features[78] <= 12.5 ) {
                      // features[78] is in (4.5, 12.5] here, and features[34] is cut twice. At
                      // most 0.0064 is scored by features[18] at 102.5 (about 0.038 or 0.333). The
                      // band (0.0064, 0.0108] scores about 0.833, and above 0.0108 scores about
                      // 0.236.
                      if ( features[34] <= 0.006399808684363961 ) {
                        if ( features[18] <= 102.5 ) {
                          return 0.03765690376569038;
                        } else {
                          return 0.3333333333333333;
                        }
                      } else {
                        if ( features[34] <= 0.010770761873573065 ) {
                          return 0.8333333333333334;
                        } else {
                          return 0.23636363636363636;
                        }
                      }
                    } else {
                      // features[78] is above 12.5. A tiny features[34], at most about 0.00021, is
                      // scored by features[82] at 9943.0 (0.0 or 1.0). A larger one is scored by
                      // the features[27] flag: 0 gives 1.0 and 1 gives 0.0.
                      if ( features[34] <= 0.00021250521967886016 ) {
                        if ( features[82] <= 9943.0 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[27] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[38] is above about 0.2897 here. When features[43] is 0, the
                // features[91] flag picks between a features[38] cut and a features[82] cut. When
                // features[43] is 1, the path splits on features[78] at 4.5.
                if ( features[43] <= 0.5 ) {
                  if ( features[91] <= 0.5 ) {
                    // With features[43] and features[91] both 0, features[38] in (0.2897, 0.7357]
                    // scores 0.0 and above 0.7357 scores 1.0. When features[91] is 1 instead,
                    // features[82] up to 9994.5 gives 1.0 and above it gives 0.0.
                    if ( features[38] <= 0.7356917262077332 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if ( features[82] <= 9994.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if ( features[78] <= 4.5 ) {
                    // features[82] is above 2444 and features[78] at most 4.5 here. The band
                    // (2444, 9834] returns 0.0. Above 9834, a features[6] of 0 gives 1.0 or about
                    // 0.923 depending on features[34] at 0.334, and a features[6] of 1 gives 0.0.
                    if ( features[82] <= 9834.0 ) {
                      return 0.0;
                    } else {
                      if ( features[6] <= 0.5 ) {
                        if ( features[34] <= 0.3338307738304138 ) {
                          return 1.0;
                        } else {
                          return 0.9230769230769231;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[78] is above 4.5 and features[38] above 0.2897 here. A features[38]
                    // at most 0.8004 with features[24] above 0.0857 is cut again at 0.5939:
                    // (0.2897, 0.5939] scores 0.9375 and (0.5939, 0.8004] scores 0.0. With
                    // features[24] at most 0.0857, features[108] picks about 0.342 or 0.846.
                    if ( features[38] <= 0.8003530502319336 ) {
                      if ( features[24] <= 0.08571428805589676 ) {
                        if ( features[108] <= 0.5 ) {
                          return 0.34210526315789475;
                        } else {
                          return 0.8461538461538461;
                        }
                      } else {
                        if ( features[38] <= 0.5938993394374847 ) {
                          return 0.9375;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // features[38] is above 0.8004. A features[78] of 5, inside (4.5, 5.5],
                      // gives 1.0 when features[94] is 0 and 0.0 when it is 1. A features[78] of 6
                      // or more gives 1.0.
                      if ( features[78] <= 5.5 ) {
                        if ( features[94] <= 0.5 ) {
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
        } else {
          // Entered when features[71] is above 0.5, for example 1. A features[59] of at most 0.45
          // splits next on features[24] at about 0.254. Above 0.45, the path splits on
          // features[34] at about 0.4016.
          if ( features[59] <= 0.45000000298023224 ) {
            if ( features[24] <= 0.2540322542190552 ) {
              // Inside features[24] at most 0.254. A features[47] at or below -1136.0, for example
              // -1200, goes to features[20] at 591.5. Larger values, such as -1000, go to
              // features[34] at about 0.405.
              if ( features[47] <= -1136.0 ) {
                if ( features[20] <= 591.5 ) {
                  // features[20] is at most 591.5 on this path. A features[16] of at most 98.5
                  // goes to the features[45] flag. Above 98.5, the result is 1.0 unless both
                  // features[78] is at most 23.5 and features[34] at most 0.00796, in which case
                  // features[55] decides.
                  if ( features[16] <= 98.5 ) {
                    if ( features[45] <= 0.5 ) {
                      // features[24] is at most 0.254 and is cut again here at 0.130. The lower
                      // band is scored by features[36] (about 0.758 or 0.957). The band (0.130,
                      // 0.254] is scored by features[55] at 0.2917: 1.0 at or below it, 0.0 above
                      // it.
                      if ( features[24] <= 0.13025210425257683 ) {
                        if ( features[36] <= 0.0003168674447806552 ) {
                          return 0.7580645161290323;
                        } else {
                          return 0.956989247311828;
                        }
                      } else {
                        if ( features[55] <= 0.2916666716337204 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // With features[45] at 1, a features[20] of -105 or less returns 0.0.
                      // Otherwise the features[111] flag gives about 0.586 for 0 and about 0.904
                      // for 1.
                      if ( features[20] <= -105.0 ) {
                        return 0.0;
                      } else {
                        if ( features[111] <= 0.5 ) {
                          return 0.585820895522388;
                        } else {
                          return 0.9038461538461539;
                        }
                      }
                    }
                  } else {
                    if ( features[78] <= 23.5 ) {
                      if ( features[34] <= 0.00796093069948256 ) {
                        if ( features[55] <= 0.18333333730697632 ) {
                          return 1.0;
                        } else {
                          return 0.11475409836065574;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[20] is above 591.5 here. A features[32] of at most 0.055 goes to the
                  // features[88] flag. A larger one goes to features[18] at 100.5.
                  if ( features[32] <= 0.05495169013738632 ) {
                    if ( features[88] <= 0.5 ) {
                      // features[32] is at most 0.055, and this cut at 0.0396 creates two bands in
                      // which the features[70] flag acts in opposite directions. In the lower band
                      // a 0 gives about 0.846 and a 1 about 0.215. In the band (0.0396, 0.055] a 0
                      // gives 0.0 and a 1 gives 1.0.
                      if ( features[32] <= 0.03958333469927311 ) {
                        if ( features[70] <= 0.5 ) {
                          return 0.8461538461538461;
                        } else {
                          return 0.2153846153846154;
                        }
                      } else {
                        if ( features[70] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[27] <= 0.5 ) {
                        return 1.0;
                      } else {
                        // With features[88] at 1 and features[27] at 1, a features[82] of 9943 or
                        // less returns 0.0 and anything above returns about 0.929. A features[27]
                        // of 0 gives 1.0.
                        if ( features[82] <= 9943.5 ) {
                          return 0.0;
                        } else {
                          return 0.9285714285714286;
                        }
                      }
                    }
                  } else {
                    // features[32] is above 0.055 here. With features[18] at most 100.5, a
                    // features[51] above 4.5 gives 1.0. Otherwise features[32] splits the band
                    // (0.055, 0.392], which scores 0.0156, from larger values, which score 0.4.
                    if ( features[18] <= 100.5 ) {
                      if ( features[51] <= 4.5 ) {
                        if ( features[32] <= 0.39181287586688995 ) {
                          return 0.015625;
                        } else {
                          return 0.4;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[18] is above 100.5. A features[30] of at most 0.140 gives 0.0.
                      // Above that, features[78] at 23.5 picks about 0.774 for the lower values
                      // and about 0.214 for the higher ones.
                      if ( features[30] <= 0.1402173936367035 ) {
                        return 0.0;
                      } else {
                        if ( features[78] <= 23.5 ) {
                          return 0.7741935483870968;
                        } else {
                          return 0.21428571428571427;
                        }
                      }
                    }
                  }
                }
              } else {
                // Entered when features[47] is above -1136 and features[24] at most 0.254. A
                // features[34] of at most 0.405 goes through features[38] cuts. Above 0.405, a
                // features[53] above 0.5 returns 1.0 outright.
                if ( features[34] <= 0.40507036447525024 ) {
                  // A features[38] of at most 0.0503 branches on features[78] at 11.5. With
                  // features[78] at most 11.5, features[18] at 53.0 chooses between a features[38]
                  // cut at 0.000537 (about 0.506 or 0.923) and a features[36] cut at 0.00104
                  // (about 0.285 or 0.493).
                  if ( features[38] <= 0.05032969266176224 ) {
                    if ( features[78] <= 11.5 ) {
                      if ( features[18] <= 53.0 ) {
                        if ( features[38] <= 0.0005367563280742615 ) {
                          return 0.5060240963855421;
                        } else {
                          return 0.9230769230769231;
                        }
                      } else {
                        if ( features[36] <= 0.0010352767421863973 ) {
                          return 0.2851782363977486;
                        } else {
                          return 0.4931506849315068;
                        }
                      }
                    } else {
                      // features[78] is above 11.5, and features[36] is cut twice. At most 1.5e-5
                      // is scored by features[42] (about 0.329 or 0.704). The band (1.5e-5,
                      // 0.000283] scores about 0.102, and above it scores about 0.255.
                      if ( features[36] <= 1.4980769719841192e-05 ) {
                        if ( features[42] <= 0.5 ) {
                          return 0.3288590604026846;
                        } else {
                          return 0.7037037037037037;
                        }
                      } else {
                        if ( features[36] <= 0.0002833975595422089 ) {
                          return 0.10222222222222223;
                        } else {
                          return 0.2546816479400749;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 0.0503. A features[32] of at most 0.378 is scored
                    // through features[30] and then features[20] or features[34]. Above it, a
                    // features[36] at most 0.00172 gives 1.0, and otherwise the features[93] flag
                    // gives 0.0 or 1.0.
                    if ( features[32] <= 0.377976194024086 ) {
                      if ( features[30] <= 0.10555555671453476 ) {
                        if ( features[20] <= 12.5 ) {
                          return 0.2857142857142857;
                        } else {
                          return 0.6451612903225806;
                        }
                      } else {
                        // features[30] is above 0.106. A features[34] of at most 0.0351 scores
                        // about 0.545, and anything up to the outer 0.405 limit scores 0.1.
                        if ( features[34] <= 0.035140255466103554 ) {
                          return 0.5454545454545454;
                        } else {
                          return 0.1;
                        }
                      }
                    } else {
                      if ( features[36] <= 0.00172465288778767 ) {
                        return 1.0;
                      } else {
                        if ( features[93] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  if ( features[53] <= 0.5 ) {
                    // features[34] is above 0.405 and features[53] is 0. A 0 in features[110]
                    // sends the result to features[88]. A 1 sends it to features[32] at 0.0694,
                    // which chooses between a features[36] cut and a features[91] cut.
                    if ( features[110] <= 0.5 ) {
                      if ( features[88] <= 0.5 ) {
                        if ( features[38] <= 9.198355928674573e-05 ) {
                          return 0.5333333333333333;
                        } else {
                          return 0.9629629629629629;
                        }
                      } else {
                        if ( features[111] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[32] <= 0.06944444589316845 ) {
                        if ( features[36] <= 0.002019535575527698 ) {
                          return 0.45454545454545453;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[91] <= 0.5 ) {
                          return 0.0625;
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
              // Entered when features[24] is above 0.254, with features[71] above 0.5 and
              // features[59] at most 0.45. A features[34] of at most 0.41 goes to features[16] at
              // 0.5. Above 0.41, the features[2] flag decides, and a 1 there returns 0.0 directly.
              if ( features[34] <= 0.4099513441324234 ) {
                if ( features[16] <= 0.5 ) {
                  // With features[16] at 0, a features[47] at or below -1126.5 goes to
                  // features[20]. A features[20] at or below -14.5 leaves only the band (0.254,
                  // 0.3206] of features[24] scoring 1.0, while larger features[24] scores 0.0.
                  // Otherwise features[34] at 0.1058 chooses between a features[26] cut and a
                  // features[30] cut.
                  if ( features[47] <= -1126.5 ) {
                    if ( features[20] <= -14.5 ) {
                      if ( features[24] <= 0.32057416439056396 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[34] <= 0.10577856749296188 ) {
                        if ( features[26] <= 0.5547619163990021 ) {
                          return 0.88;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[30] <= 0.2613636404275894 ) {
                          return 0.0;
                        } else {
                          return 0.65;
                        }
                      }
                    }
                  } else {
                    // features[47] is above -1126.5. The band (0.254, 0.2929] of features[24] goes
                    // to the features[100] flag: 1 gives 1.0, and 0 gives about 0.667 or 0.061 by
                    // features[78] at 9.0. Larger features[24] goes to features[26].
                    if ( features[24] <= 0.2928571552038193 ) {
                      if ( features[100] <= 0.5 ) {
                        if ( features[78] <= 9.0 ) {
                          return 0.6666666666666666;
                        } else {
                          return 0.06060606060606061;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[26] is cut twice. At most 0.3435 scores about 0.560, and the band
                      // (0.3435, 0.407] scores 0.175. Above 0.407, features[102] gives about 0.812
                      // for 0 and 0.0 for 1.
                      if ( features[26] <= 0.4069800525903702 ) {
                        if ( features[26] <= 0.3435314744710922 ) {
                          return 0.5601750547045952;
                        } else {
                          return 0.175;
                        }
                      } else {
                        if ( features[102] <= 0.5 ) {
                          return 0.8117647058823529;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[16] is above 0.5 here. A features[32] of at most 0.0946 mostly scores
                  // 0.0. Only features[78] at most 22.0, features[22] above 0.1667 and
                  // features[16] above 97.0 together give 1.0.
                  if ( features[32] <= 0.09464285895228386 ) {
                    if ( features[78] <= 22.0 ) {
                      if ( features[22] <= 0.1666666716337204 ) {
                        return 0.0;
                      } else {
                        if ( features[16] <= 97.0 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[32] is above 0.0946. With features[36] at most 0.00289,
                    // features[26] is cut twice. At most 0.0862 gives 0.0, the band (0.0862,
                    // 0.159] gives 1.0, and above that features[111] picks 0.0 or about 0.143.
                    // With a larger features[36], features[32] at 0.284 gives 0.0 or 1.0.
                    if ( features[36] <= 0.002887766109779477 ) {
                      if ( features[26] <= 0.1589912325143814 ) {
                        if ( features[26] <= 0.08615384623408318 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[111] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 0.14285714285714285;
                        }
                      }
                    } else {
                      if ( features[32] <= 0.28431373089551926 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // features[34] is above 0.41 here, and a features[2] of 1 scores 0.0. With
                // features[2] at 0, the features[41] flag chooses: 0 leaves features[43] to pick
                // 1.0 or 0.0, and 1 goes through features[26], features[45] and features[67].
                if ( features[2] <= 0.5 ) {
                  if ( features[41] <= 0.5 ) {
                    if ( features[43] <= 0.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  } else {
                    // Used with features[41] at 1. A features[26] of at most 0.317 gives 1.0.
                    // Above that, a features[45] of 0 gives 0.0, and a 1 leaves features[67] to
                    // decide: at most 1.5 gives 1.0, larger gives 0.0.
                    if ( features[26] <= 0.3166666775941849 ) {
                      return 1.0;
                    } else {
                      if ( features[45] <= 0.5 ) {
                        return 0.0;
                      } else {
                        if ( features[67] <= 1.5 ) {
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
              }
            }
          } else {
            // Entered with features[71] above 0.5 and features[59] above 0.45. A features[34] of
            // at most 0.4016 goes to features[20] at -0.5. Above 0.4016, features[78] decides
            // first, and any value above 23.0 returns 0.0.
            if ( features[34] <= 0.40162982046604156 ) {
              // A negative features[20], for example -1, takes this side. Then a features[63] of 0
              // returns 1.0 at once, and larger features[63] values go to features[75] at 4.5.
              if ( features[20] <= -0.5 ) {
                if ( features[63] <= 0.5 ) {
                  return 1.0;
                } else {
                  if ( features[75] <= 4.5 ) {
                    // With features[75] at most 4.5, a features[20] at or below -23.0 is scored
                    // through features[30]. Otherwise features[97] decides, and when it is 0
                    // features[82] at 9999.5 picks about 0.071 or 1.0.
                    if ( features[20] <= -23.0 ) {
                      // features[30] is cut twice on this branch. At most 0.0627 leaves
                      // features[26] at 0.0509 to pick 0.9375 or 0.0. The band (0.0627, 0.7389]
                      // scores about 0.147, and above 0.7389 scores 1.0.
                      if ( features[30] <= 0.06274509988725185 ) {
                        if ( features[26] <= 0.05086580291390419 ) {
                          return 0.9375;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[30] <= 0.7388888895511627 ) {
                          return 0.14705882352941177;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[97] <= 0.5 ) {
                        if ( features[82] <= 9999.5 ) {
                          return 0.07142857142857142;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[75] is above 4.5 and features[20] is negative. A features[32] of at
                    // most 0.517 gives 1.0, and a larger one gives 0.0.
                    if ( features[32] <= 0.5166666805744171 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                // features[20] is at least -0.5 here, for example 0. At most 30.5 goes to
                // features[28] at 0.8333. Above 30.5 goes to features[24] at 0.394.
                if ( features[20] <= 30.5 ) {
                  if ( features[28] <= 0.8333333432674408 ) {
                    // features[34] is already at most 0.4016, so the band (0.365, 0.4016] returns
                    // 0.0. Below 0.365, a features[36] above 0.534 also returns 0.0. Otherwise
                    // features[20] in (-0.5, 3.5] scores about 0.864 and (3.5, 30.5] about 0.771.
                    if ( features[34] <= 0.36496879160404205 ) {
                      if ( features[36] <= 0.5340561717748642 ) {
                        if ( features[20] <= 3.5 ) {
                          return 0.8643478260869565;
                        } else {
                          return 0.7709302325581395;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[28] is above 0.8333. When features[43] is 0, features[78] up to 8.5
                    // is scored by features[25] and larger values by features[59]. When
                    // features[43] is 1, features[78] at 10.5 chooses between features[89] and
                    // features[110].
                    if ( features[43] <= 0.5 ) {
                      if ( features[78] <= 8.5 ) {
                        if ( features[25] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[59] <= 0.5833333432674408 ) {
                          return 0.9565217391304348;
                        } else {
                          return 0.3333333333333333;
                        }
                      }
                    } else {
                      // With features[43] at 1, a features[78] of at most 10, with features[89] at
                      // 0, gives about 0.821, and with features[89] at 1 gives 0.0. From 11
                      // upward, features[110] picks 0.125 for 0 or about 0.457 for 1.
                      if ( features[78] <= 10.5 ) {
                        if ( features[89] <= 0.5 ) {
                          return 0.8214285714285714;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[110] <= 0.5 ) {
                          return 0.125;
                        } else {
                          return 0.45714285714285713;
                        }
                      }
                    }
                  }
                } else {
                  // features[20] is above 30.5. A features[24] of at most 0.394 is scored through
                  // features[82] at 9986.5. Above it, the band (30.5, 32.0] of features[20], for
                  // example 31 or 32, returns 0.0, and 33 or more goes to features[30].
                  if ( features[24] <= 0.39444445073604584 ) {
                    if ( features[82] <= 9986.5 ) {
                      // features[82] is at most 9986.5. A features[34] of at most 0.019 gives
                      // about 0.445 for features[91] 0 and about 0.805 for 1. A larger
                      // features[34] gives about 0.608 or 0.941 by features[30] at 0.3205.
                      if ( features[34] <= 0.01898288168013096 ) {
                        if ( features[91] <= 0.5 ) {
                          return 0.4447900466562986;
                        } else {
                          return 0.8051948051948052;
                        }
                      } else {
                        if ( features[30] <= 0.3205128312110901 ) {
                          return 0.6082474226804123;
                        } else {
                          return 0.9411764705882353;
                        }
                      }
                    } else {
                      // features[82] is above 9986.5. With features[45] at 0, features[36] at
                      // 0.000206 picks about 0.972 or 0.696. With features[45] at 1, features[47]
                      // at -1076.5 picks about 0.577 for -1100 or about 0.824 for -1000.
                      if ( features[45] <= 0.5 ) {
                        if ( features[36] <= 0.0002057469537248835 ) {
                          return 0.971830985915493;
                        } else {
                          return 0.6964285714285714;
                        }
                      } else {
                        if ( features[47] <= -1076.5 ) {
                          return 0.5766129032258065;
                        } else {
                          return 0.8240740740740741;
                        }
                      }
                    }
                  } else {
                    if ( features[20] <= 32.0 ) {
                      return 0.0;
                    } else {
                      // features[20] is above 32 and features[24] above 0.394. features[30] at
                      // most 0.5811 gives about 0.767, and the band (0.5811, 0.7208] about 0.493.
                      // Above 0.7208, features[82] at 9999.5 picks about 0.978 below and about
                      // 0.735 above.
                      if ( features[30] <= 0.7207792401313782 ) {
                        if ( features[30] <= 0.5811403393745422 ) {
                          return 0.7666666666666667;
                        } else {
                          return 0.4927536231884058;
                        }
                      } else {
                        if ( features[82] <= 9999.5 ) {
                          return 0.9777777777777777;
                        } else {
                          return 0.7352941176470589;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // features[34] is above 0.4016. A features[78] of at most 23.0 splits on
              // features[6]. With features[6] at 0, features[78] is cut again at 16.5, giving the
              // bands (-inf, 16.5] and (16.5, 23.0]. With features[6] at 1, features[92] gives 1.0
              // for 0 and 0.0 for 1.
              if ( features[78] <= 23.0 ) {
                if ( features[6] <= 0.5 ) {
                  if ( features[78] <= 16.5 ) {
                    // features[78] is at most 16.5. A features[74] of 0 returns 0.0. With
                    // features[74] at 1, a features[91] of 0 gives 1.0, and a 1 gives 1.0 only
                    // when features[34] is at most 0.484, otherwise 0.0.
                    if ( features[74] <= 0.5 ) {
                      return 0.0;
                    } else {
                      if ( features[91] <= 0.5 ) {
                        return 1.0;
                      } else {
                        if ( features[34] <= 0.48402318358421326 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[78] is in (16.5, 23.0]. A features[51] of at most 3, below the 3.5
                    // cut, gives 1.0, and 4 or more gives 0.0.
                    if ( features[51] <= 3.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if ( features[92] <= 0.5 ) {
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
        // Entered when features[55] is above 0.7083 and features[76] at most 0.0005. A
        // features[34] of at most 0.00164 goes to features[63] at 1.5. A larger features[34] goes
        // to features[18] at 5.5.
        if ( features[34] <= 0.00163571210578084 ) {
          // With a small features[34], a features[63] of at most 1.5 (0 or 1) goes to features[18]
          // at 6.5. A value of 2 or more goes to features[18] at 5.5 instead.
          if ( features[63] <= 1.5 ) {
            if ( features[18] <= 6.5 ) {
              // With features[18] at most 6.5, a features[82] of at most 9989.5 goes to
              // features[38] at about 0.00211. Above 9989.5, a features[18] at or below -2.0
              // returns 0.0 and the rest goes to features[47].
              if ( features[82] <= 9989.5 ) {
                if ( features[38] <= 0.0021099629811942577 ) {
                  // A 1.0 cut keeps both 0 and 1 on the then-branch and sends 2 and above to the
                  // features[78] test at 7.5. On the then-branch, a features[12] of 0 returns 1.0
                  // only when features[65] is at or below -0.5, and otherwise about 0.442 or 0.211
                  // by features[78] at 3.5.
                  if ( features[71] <= 1.0 ) {
                    if ( features[12] <= 0.5 ) {
                      if ( features[65] <= -0.5 ) {
                        return 1.0;
                      } else {
                        if ( features[78] <= 3.5 ) {
                          return 0.44242424242424244;
                        } else {
                          return 0.21142162818955043;
                        }
                      }
                    } else {
                      // With features[12] at 1, a features[30] of at most 0.271 gives 1.0 and a
                      // larger one gives 0.0.
                      if ( features[30] <= 0.27142857760190964 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[71] is 2 or more here. A features[78] of at most 7.5 is scored
                    // through features[38] at about 1.7e-5, and then features[89] (about 0.978 or
                    // 0.4) or features[8] (0.0 or 1.0).
                    if ( features[78] <= 7.5 ) {
                      if ( features[38] <= 1.7313647958872025e-05 ) {
                        if ( features[89] <= 0.5 ) {
                          return 0.9777777777777777;
                        } else {
                          return 0.4;
                        }
                      } else {
                        if ( features[8] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[78] is above 7.5. A features[36] above 0.000342 gives 1.0.
                      // Otherwise features[78] is cut again at 9.5: 8 or 9 give about 0.111 and 10
                      // or more give 0.5.
                      if ( features[36] <= 0.0003422313602641225 ) {
                        if ( features[78] <= 9.5 ) {
                          return 0.1111111111111111;
                        } else {
                          return 0.5;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[38] is above about 0.00211 on this side. A features[36] of at most
                  // 7.6e-5 with features[78] at most 5.5 reaches three features[38] bands.
                  // (0.00211, 0.0023] gives 1.0, (0.0023, 0.0217] gives about 0.244, and above
                  // 0.0217 goes to features[32].
                  if ( features[36] <= 7.642769924132153e-05 ) {
                    if ( features[78] <= 5.5 ) {
                      if ( features[38] <= 0.021743543446063995 ) {
                        if ( features[38] <= 0.0022952320287004113 ) {
                          return 1.0;
                        } else {
                          return 0.24444444444444444;
                        }
                      } else {
                        if ( features[32] <= 0.0833333358168602 ) {
                          return 0.5405405405405406;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[78] is above 5.5 and features[36] tiny. A features[47] at or
                      // below -1102.0 gives 1.0. Otherwise features[32] at 0.0417 gives 0.0 below
                      // it and 1.0 above it.
                      if ( features[47] <= -1102.0 ) {
                        return 1.0;
                      } else {
                        if ( features[32] <= 0.0416666679084301 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[36] is above 7.6e-5. features[38] in (0.00211, 0.00568] goes to
                    // features[32] at 0.0917 for 1.0 or 0.375, and (0.00568, 0.00958] returns 0.0.
                    // Larger features[38] goes to features[34] bands.
                    if ( features[38] <= 0.009583555161952972 ) {
                      if ( features[38] <= 0.005682303803041577 ) {
                        if ( features[32] <= 0.09166666865348816 ) {
                          return 1.0;
                        } else {
                          return 0.375;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // features[34] is at most 0.00164 from earlier, and two more cuts make three
                      // bands. Up to 0.000804 gives 1.0, (0.000804, 0.00125] gives about 0.889,
                      // and (0.00125, 0.00164] is scored by features[36] at 0.00152, giving 0.2 or
                      // 1.0.
                      if ( features[34] <= 0.0012541948235593736 ) {
                        if ( features[34] <= 0.000803942239144817 ) {
                          return 1.0;
                        } else {
                          return 0.8888888888888888;
                        }
                      } else {
                        if ( features[36] <= 0.0015220569330267608 ) {
                          return 0.2;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                if ( features[18] <= -2.0 ) {
                  return 0.0;
                } else {
                  // features[82] is above 9989.5 and features[18] in (-2.0, 6.5] here. A
                  // features[47] at or below -526.0 is scored through features[38]. A larger one
                  // leaves the features[27] flag to give 1.0 for 0 and 0.0 for 1.
                  if ( features[47] <= -526.0 ) {
                    if ( features[38] <= 0.0028259496903046966 ) {
                      // features[82] is already above 9989.5, so three bands form. (9989.5,
                      // 9998.5] scores about 0.677, and (9998.5, 9999.5] scores 0.0. Above 9999.5,
                      // features[38] at 0.00118 picks about 0.977 or 0.0.
                      if ( features[82] <= 9999.5 ) {
                        if ( features[82] <= 9998.5 ) {
                          return 0.6767676767676768;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[38] <= 0.0011805126414401457 ) {
                          return 0.9772727272727273;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // features[38] is above 0.00283. A features[78] of at most 5.5 gives 0.0 up
                      // to features[38] 0.0727 and 1.0 above. A features[78] of 6 or more gives
                      // 1.0.
                      if ( features[78] <= 5.5 ) {
                        if ( features[38] <= 0.0727042593061924 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if ( features[27] <= 0.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              }
            } else {
              // Entered with features[18] above 6.5 and features[63] at most 1.5. A features[38]
              // of at most 0.00342 goes to features[71] at 1.0, which keeps 0 and 1 together. A
              // larger features[38] goes to features[30] at 0.134.
              if ( features[38] <= 0.0034185240510851145 ) {
                if ( features[71] <= 1.0 ) {
                  // With features[71] at most 1, a features[82] of at most 9832.5 is scored by
                  // repeated features[78] cuts. Above it, features[36] at about 9.6e-5 chooses
                  // between a features[59] test and a features[16] test.
                  if ( features[82] <= 9832.5 ) {
                    // features[78] is cut at 4.5, 3.5, 5.5 and 10.5 on this branch. Traced for
                    // whole values: 3 or less gives 0.75, and 4 gives about 0.421, both when
                    // features[18] is at most 101.5. A 5 is scored by features[9], 6 to 10 give
                    // about 0.387, and 11 or more give 0.75.
                    if ( features[78] <= 4.5 ) {
                      if ( features[18] <= 101.5 ) {
                        if ( features[78] <= 3.5 ) {
                          return 0.75;
                        } else {
                          return 0.42063492063492064;
                        }
                      } else {
                        // features[18] is above 101.5 and features[78] at most 4.5. A features[32]
                        // of at most 0.146 gives about 0.913, and above it about 0.589.
                        if ( features[32] <= 0.1458333358168602 ) {
                          return 0.9130434782608695;
                        } else {
                          return 0.5892857142857143;
                        }
                      }
                    } else {
                      if ( features[78] <= 5.5 ) {
                        if ( features[9] <= 0.5 ) {
                          return 0.46875;
                        } else {
                          return 0.12359550561797752;
                        }
                      } else {
                        if ( features[78] <= 10.5 ) {
                          return 0.3871794871794872;
                        } else {
                          return 0.75;
                        }
                      }
                    }
                  } else {
                    // features[82] is above 9832.5. With features[36] at most 9.6e-5, a
                    // features[59] of at most 0.25 returns 0.0, and otherwise features[82] at
                    // 9964.5 gives about 0.758 or 0.924. With a larger features[36], features[16]
                    // above 98.5 returns 0.0.
                    if ( features[36] <= 9.583813880453818e-05 ) {
                      if ( features[59] <= 0.25 ) {
                        return 0.0;
                      } else {
                        if ( features[82] <= 9964.5 ) {
                          return 0.7575757575757576;
                        } else {
                          return 0.9241379310344827;
                        }
                      }
                    } else {
                      if ( features[16] <= 98.5 ) {
                        if ( features[82] <= 9996.5 ) {
                          return 0.896551724137931;
                        } else {
                          return 0.5238095238095238;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // features[71] is 2 or more and features[38] at most 0.00342. With features[16]
                  // at most 48.0, the narrow band (0.003274, 0.00342] of features[38] returns 0.0.
                  // Below it, features[24] at 0.3095 chooses between features[36] and features[18]
                  // cuts.
                  if ( features[16] <= 48.0 ) {
                    if ( features[38] <= 0.003274199436418712 ) {
                      if ( features[24] <= 0.3095238208770752 ) {
                        if ( features[36] <= 0.004800138296559453 ) {
                          return 0.7725490196078432;
                        } else {
                          return 0.41935483870967744;
                        }
                      } else {
                        if ( features[18] <= 54.0 ) {
                          return 0.3333333333333333;
                        } else {
                          return 0.9342105263157895;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[16] is above 48.0, and features[38] is cut twice. Up to 5.8e-5 is
                    // scored by features[82] at 9994.0. The band (5.8e-5, 0.0018] is scored by
                    // features[42], giving about 0.118 or 0.6. Above 0.0018 up to 0.00342 gives
                    // 1.0.
                    if ( features[38] <= 5.8415549574419856e-05 ) {
                      if ( features[82] <= 9994.0 ) {
                        if ( features[88] <= 0.5 ) {
                          return 0.76;
                        } else {
                          return 0.23076923076923078;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[38] <= 0.0018033633241429925 ) {
                        if ( features[42] <= 0.5 ) {
                          return 0.11764705882352941;
                        } else {
                          return 0.6;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // features[38] is above 0.00342 here. A features[30] of at most 0.134 splits on
                // features[78] at 4.5. A larger one goes to features[38] bands cut at 0.0685 and
                // 0.0481.
                if ( features[30] <= 0.1339285746216774 ) {
                  if ( features[78] <= 4.5 ) {
                    if ( features[62] <= 0.5 ) {
                      // features[38] is above 0.00342, and features[62] is 0. The band (0.00342,
                      // 0.00374] scores 0.6, (0.00374, 0.934] about 0.982, and above 0.934 scores
                      // 0.0. A features[62] of 1 scores 0.0.
                      if ( features[38] <= 0.9342931509017944 ) {
                        if ( features[38] <= 0.003735857200808823 ) {
                          return 0.6;
                        } else {
                          return 0.9818181818181818;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[78] is above 4.5. With features[75] at most 1.5, a 5 in
                    // features[78] is scored by features[82] at 4843.0 (about 0.469 or 0.941), a 6
                    // gives 1.0, and 7 or more gives about 0.769. A larger features[75] goes to
                    // features[34] and features[36] cuts.
                    if ( features[75] <= 1.5 ) {
                      if ( features[78] <= 5.5 ) {
                        if ( features[82] <= 4843.0 ) {
                          return 0.46875;
                        } else {
                          return 0.9411764705882353;
                        }
                      } else {
                        if ( features[78] <= 6.5 ) {
                          return 1.0;
                        } else {
                          return 0.7692307692307693;
                        }
                      }
                    } else {
                      if ( features[34] <= 0.0004623148270184174 ) {
                        return 1.0;
                      } else {
                        if ( features[36] <= 0.0005820009100716561 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[30] is above 0.134. features[38] in (0.00342, 0.0481] scores through
                  // features[28] and features[32]. In (0.0481, 0.0685] it gives 0.0 unless
                  // features[43] is 0 and features[38] is above 0.051, which gives 1.0.
                  if ( features[38] <= 0.06853340193629265 ) {
                    if ( features[38] <= 0.048143794760107994 ) {
                      if ( features[28] <= 0.5 ) {
                        if ( features[32] <= 0.18333333730697632 ) {
                          return 0.7560975609756098;
                        } else {
                          return 0.44;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[43] <= 0.5 ) {
                        if ( features[38] <= 0.051032548770308495 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[38] is above 0.0685. A features[102] of 1 returns 0.0. With 0, a
                    // features[32] of at most 0.207 gives about 0.846 for features[30] in (0.134,
                    // 0.155] and 1.0 above it. A larger features[32] gives 0.2 or 1.0 by
                    // features[38] at 0.306.
                    if ( features[102] <= 0.5 ) {
                      if ( features[32] <= 0.20714285969734192 ) {
                        if ( features[30] <= 0.1547619104385376 ) {
                          return 0.8461538461538461;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[38] <= 0.30561166256666183 ) {
                          return 0.2;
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
            // Entered with features[63] above 1.5, features[34] at most 0.00164 and features[55]
            // above 0.7083. A features[18] of at most 5.5 goes to features[47] at -1045.5. Larger
            // values go to the features[96] flag.
            if ( features[18] <= 5.5 ) {
              if ( features[47] <= -1045.5 ) {
                // features[47] is at or below -1045.5. A features[32] of at most 0.0612 goes
                // through features[38] at 0.00104. A larger one goes to features[51] at 4.5.
                if ( features[32] <= 0.061249999329447746 ) {
                  if ( features[38] <= 0.0010372597607783973 ) {
                    // With features[38] at most 0.00104, a features[18] at most 2.5 is scored
                    // through features[78] at 3.5 and then features[4] or features[6]. The band
                    // (2.5, 5.5] is scored by features[38] cuts at 0.000647 and 0.000765. In the
                    // narrow band between those two cuts the score is only about 0.048.
                    if ( features[18] <= 2.5 ) {
                      if ( features[78] <= 3.5 ) {
                        if ( features[4] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.24;
                        }
                      } else {
                        if ( features[6] <= 0.5 ) {
                          return 0.6613272311212814;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[38] <= 0.000646934233373031 ) {
                        if ( features[51] <= 2.5 ) {
                          return 0.7189189189189189;
                        } else {
                          return 0.8737151248164464;
                        }
                      } else {
                        if ( features[38] <= 0.0007648482860531658 ) {
                          return 0.047619047619047616;
                        } else {
                          return 0.8076923076923077;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 0.00104. features[34] at most 0.000921 scores through
                    // features[26] and features[78]. (0.000921, 0.00105] scores 0.4, and (0.00105,
                    // 0.00108] scores 0.0. Above 0.00108, up to the outer 0.00164 limit,
                    // features[38] at 0.0547 picks about 0.591 or 1.0.
                    if ( features[34] <= 0.0009209116105921566 ) {
                      if ( features[26] <= 0.40625 ) {
                        if ( features[78] <= 5.5 ) {
                          return 0.8982035928143712;
                        } else {
                          return 0.9826086956521739;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[34] <= 0.0010846410878002644 ) {
                        if ( features[34] <= 0.0010548259015195072 ) {
                          return 0.4;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[38] <= 0.05468768812716007 ) {
                          return 0.5909090909090909;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[32] is above 0.0612. A features[51] of at most 4 goes to the
                  // features[29] flag. At 5 or more, features[18] is cut at 2.5: the lower part
                  // uses features[42], and (2.5, 5.5] uses features[89].
                  if ( features[51] <= 4.5 ) {
                    if ( features[29] <= 0.5 ) {
                      if ( features[82] <= 9998.5 ) {
                        if ( features[36] <= 0.001138538122177124 ) {
                          return 0.8974358974358975;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if ( features[26] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      // With features[29] at 1, a features[36] of at most 0.000358 gives about
                      // 0.599 for features[78] up to 4 and about 0.395 above. A larger
                      // features[36] gives 0.0 when features[34] is at most 0.000154 and about
                      // 0.797 otherwise.
                      if ( features[36] <= 0.00035817395837511867 ) {
                        if ( features[78] <= 4.5 ) {
                          return 0.5991902834008097;
                        } else {
                          return 0.3945578231292517;
                        }
                      } else {
                        if ( features[34] <= 0.00015355247887782753 ) {
                          return 0.0;
                        } else {
                          return 0.7966101694915254;
                        }
                      }
                    }
                  } else {
                    if ( features[18] <= 2.5 ) {
                      if ( features[42] <= 0.5 ) {
                        if ( features[61] <= 1.5 ) {
                          return 0.5576923076923077;
                        } else {
                          return 0.8055555555555556;
                        }
                      } else {
                        if ( features[16] <= 1.0 ) {
                          return 1.0;
                        } else {
                          return 0.7;
                        }
                      }
                    } else {
                      // features[18] is in (2.5, 5.5]. With features[89] at 0, features[30] at
                      // 0.1056 picks about 0.667 or 0.996. With features[89] at 1, features[57] at
                      // most 1.5 gives 1.0 and larger gives 0.0.
                      if ( features[89] <= 0.5 ) {
                        if ( features[30] <= 0.10555555671453476 ) {
                          return 0.6666666666666666;
                        } else {
                          return 0.9960159362549801;
                        }
                      } else {
                        if ( features[57] <= 1.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[47] is above -1045.5. A features[78] of at most 12 is scored through
                // features[38] at 0.00662. From 13 upward, features[32] decides: at most 0.0583
                // leaves features[2] to pick 0.0 or 1.0, and the band (0.0583, 0.0846] gives 1.0
                // unless features[63] is above 8.5.
                if ( features[78] <= 12.5 ) {
                  if ( features[38] <= 0.006619421299546957 ) {
                    if ( features[43] <= 0.5 ) {
                      if ( features[35] <= 0.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      // With features[43] at 1, a features[53] of at most 2 is scored by
                      // features[26] at 0.0408 (about 0.368 or 0.833). For 3 or more, a
                      // features[38] of at most 3.2e-6 gives about 0.237 and anything larger gives
                      // 0.0.
                      if ( features[53] <= 2.5 ) {
                        if ( features[26] <= 0.040833333507180214 ) {
                          return 0.3684210526315789;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        if ( features[38] <= 3.189629978805897e-06 ) {
                          return 0.23684210526315788;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if ( features[34] <= 0.0005914261419093236 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if ( features[32] <= 0.05833333544433117 ) {
                    if ( features[2] <= 0.5 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if ( features[32] <= 0.08461538702249527 ) {
                      if ( features[63] <= 8.5 ) {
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
              // features[18] is above 5.5 here. A features[96] of 0 goes to features[18] again at
              // 6.5, separating 6 from 7 and above. A features[96] of 1 goes to features[34] at
              // about 0.000535.
              if ( features[96] <= 0.5 ) {
                if ( features[18] <= 6.5 ) {
                  if ( features[78] <= 7.5 ) {
                    // features[18] is in (5.5, 6.5] and features[78] at most 7. features[36] at
                    // most 0.0131 scores between about 0.878 and 1.0 through features[37] and
                    // features[38]. The band (0.0131, 0.0154] returns 0.0, and above it returns
                    // 1.0.
                    if ( features[36] <= 0.013085871003568172 ) {
                      if ( features[37] <= 0.5 ) {
                        if ( features[36] <= 0.006250244099646807 ) {
                          return 1.0;
                        } else {
                          return 0.9696969696969697;
                        }
                      } else {
                        if ( features[38] <= 0.45724718272686005 ) {
                          return 0.9784037558685446;
                        } else {
                          return 0.8780487804878049;
                        }
                      }
                    } else {
                      if ( features[36] <= 0.015377446543425322 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[78] is 8 or more. A features[38] above 3.5e-5 gives 1.0. Otherwise
                    // features[63], already above 1.5, is split at 3.5: the band (1.5, 3.5] gives
                    // about 0.429 or 0.0 by features[32] at 0.0625, and larger features[63] gives
                    // 1.0.
                    if ( features[38] <= 3.477100472082384e-05 ) {
                      if ( features[63] <= 3.5 ) {
                        if ( features[32] <= 0.0625 ) {
                          return 0.42857142857142855;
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
                  // features[18] is above 6.5. A features[38] of at most 0.0117 is scored by
                  // features[20] in three bands. At or below -0.5 uses features[88], (-0.5, 17.5]
                  // uses features[51] at 16.5, and above 17.5 uses features[51] at 2.5.
                  if ( features[38] <= 0.011653436813503504 ) {
                    if ( features[20] <= 17.5 ) {
                      if ( features[20] <= -0.5 ) {
                        if ( features[88] <= 0.5 ) {
                          return 0.9629629629629629;
                        } else {
                          return 0.14285714285714285;
                        }
                      } else {
                        if ( features[51] <= 16.5 ) {
                          return 0.9197994987468672;
                        } else {
                          return 0.2;
                        }
                      }
                    } else {
                      if ( features[51] <= 2.5 ) {
                        if ( features[78] <= 3.5 ) {
                          return 0.9217081850533808;
                        } else {
                          return 0.7381165919282511;
                        }
                      } else {
                        if ( features[7] <= 0.5 ) {
                          return 0.7917675544794189;
                        } else {
                          return 0.9680638722554891;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 0.0117. A features[47] at or below -1202.5 gives 0.0
                    // or 1.0 by features[24] at 0.327. Otherwise a features[112] of 0 gives about
                    // 0.967 up to features[38] 0.934 and 0.0 above. A 1 gives 1.0 only for
                    // features[47] at or below -1102.5.
                    if ( features[47] <= -1202.5 ) {
                      if ( features[24] <= 0.3272058963775635 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[112] <= 0.5 ) {
                        if ( features[38] <= 0.9342931509017944 ) {
                          return 0.9674418604651163;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[47] <= -1102.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[96] is 1. A features[34] above 0.000535 gives 1.0. At or below it, a
                // features[78] of 5 or less leaves features[27] to pick 0.0 or 1.0, and 6 or more
                // gives 0.0.
                if ( features[34] <= 0.0005346027319319546 ) {
                  if ( features[78] <= 5.0 ) {
                    if ( features[27] <= 0.5 ) {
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
          // Entered with features[34] above 0.00164 and features[55] above 0.7083. A features[18]
          // of at most 5.5 goes to features[63] at 4.5. Above 5.5 goes to the features[108] flag.
          if ( features[18] <= 5.5 ) {
            if ( features[63] <= 4.5 ) {
              // Two cuts on features[78] give three cases. At most 4.5 goes to features[89],
              // exactly the band (4.5, 5.5] (for example 5) goes to features[36], and above 5.5
              // goes to features[47] at -525.5.
              if ( features[78] <= 5.5 ) {
                if ( features[78] <= 4.5 ) {
                  if ( features[89] <= 0.5 ) {
                    // With features[89] at 0, features[38] is cut twice. Up to 0.000363 gives
                    // about 0.946 or 0.6 by features[78] at 3.5. The band (0.000363, 0.000443]
                    // gives 0.0. Above that, features[1] picks between a features[36] cut and a
                    // features[16] cut.
                    if ( features[38] <= 0.0004428322135936469 ) {
                      if ( features[38] <= 0.0003625190438469872 ) {
                        if ( features[78] <= 3.5 ) {
                          return 0.9464285714285714;
                        } else {
                          return 0.6;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[1] <= 0.5 ) {
                        if ( features[36] <= 0.0005329575942596421 ) {
                          return 0.2;
                        } else {
                          return 0.9375;
                        }
                      } else {
                        if ( features[16] <= 0.5 ) {
                          return 0.9811320754716981;
                        } else {
                          return 0.9;
                        }
                      }
                    }
                  } else {
                    // With features[89] at 1, a features[31] of 0 gives 1.0. A 1 gives 0.0 when
                    // features[47] is at or below -1152.5 and 1.0 otherwise.
                    if ( features[31] <= 0.5 ) {
                      return 1.0;
                    } else {
                      if ( features[47] <= -1152.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[78] is in (4.5, 5.5]. A features[36] of at most 0.000988 with
                  // features[34] up to 0.141 is scored by features[18] at 4.5 and then
                  // features[30]. A features[18] of 5, with features[30] above 0.8, scores the
                  // lowest here, about 0.136.
                  if ( features[36] <= 0.0009880895959213376 ) {
                    if ( features[34] <= 0.1408207193017006 ) {
                      if ( features[18] <= 4.5 ) {
                        if ( features[30] <= 0.7000000029802322 ) {
                          return 1.0;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if ( features[30] <= 0.800000011920929 ) {
                          return 0.5187713310580204;
                        } else {
                          return 0.13636363636363635;
                        }
                      }
                    } else {
                      // features[34] is above 0.141 and features[36] at most 0.000988. Up to
                      // features[38] 0.248, features[36] at 0.000873 gives about 0.567 or 1.0.
                      // Above 0.248, features[36] at 0.000311 gives 0.875 or 1.0.
                      if ( features[38] <= 0.24782804399728775 ) {
                        if ( features[36] <= 0.0008730076078791171 ) {
                          return 0.5666666666666667;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[36] <= 0.00031105472589842975 ) {
                          return 0.875;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[36] is above 0.000988. With features[34] at most 0.586,
                    // features[38] up to 0.368 gives about 0.836 or 0.646 around the 0.0297 cut.
                    // Above 0.368, features[34] in (0.00164, 0.00261] gives 0.0 and larger gives
                    // about 0.945.
                    if ( features[34] <= 0.5857636630535126 ) {
                      if ( features[38] <= 0.3681081384420395 ) {
                        if ( features[38] <= 0.029653758741915226 ) {
                          return 0.8357487922705314;
                        } else {
                          return 0.645933014354067;
                        }
                      } else {
                        if ( features[34] <= 0.0026076134527102113 ) {
                          return 0.0;
                        } else {
                          return 0.945054945054945;
                        }
                      }
                    } else {
                      // features[34] is above 0.586. A features[36] above 0.0252 gives 1.0. At or
                      // below it, features[38] at most 0.292 gives 1.0 and above gives about
                      // 0.059.
                      if ( features[36] <= 0.02521208400139585 ) {
                        if ( features[38] <= 0.29218756640329957 ) {
                          return 1.0;
                        } else {
                          return 0.058823529411764705;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // features[78] is above 5.5 and features[63] at most 4.5. With features[47] at or
                // below -525.5, a features[14] of 1 gives 0.0, and a 0 goes to features[18] at
                // -3.5. With a larger features[47], features[34] up to 0.162 leaves features[25]
                // to pick 1.0 or 0.0, and above gives 1.0.
                if ( features[47] <= -525.5 ) {
                  if ( features[14] <= 0.5 ) {
                    // A features[18] of -4 or less with features[25] at 0 gives 0.0, and with
                    // features[25] at 1 features[36] at 0.000801 picks about 0.714 or 1.0. For
                    // features[18] in (-3.5, 5.5], a features[36] above 0.000126 gives 1.0, and
                    // below it features[34] at 0.00869 picks 0.25 or 1.0.
                    if ( features[18] <= -3.5 ) {
                      if ( features[25] <= 0.5 ) {
                        return 0.0;
                      } else {
                        if ( features[36] <= 0.0008013323822524399 ) {
                          return 0.7142857142857143;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[36] <= 0.00012585133663378656 ) {
                        if ( features[34] <= 0.00868753925897181 ) {
                          return 0.25;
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
                } else {
                  if ( features[34] <= 0.16200677305459976 ) {
                    if ( features[25] <= 0.5 ) {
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
              // features[63] is above 4.5. A features[47] above -526.0 leaves features[78] to
              // decide: 5 or less gives 1.0 and 6 or more gives 0.0. At or below -526.0, a
              // features[98] of 1 gives 0.0.
              if ( features[47] <= -526.0 ) {
                if ( features[98] <= 0.5 ) {
                  // With features[98] at 0, a features[59] of at most 0.75 gives 0.0. Above it, a
                  // features[18] at or below -3.5 is scored by features[36] cuts at 0.301 and
                  // 0.346, and the band between them gives 0.0. Otherwise features[16] and
                  // features[22] decide.
                  if ( features[59] <= 0.75 ) {
                    return 0.0;
                  } else {
                    if ( features[18] <= -3.5 ) {
                      if ( features[36] <= 0.30077823996543884 ) {
                        if ( features[38] <= 0.03737499099224806 ) {
                          return 0.9743589743589743;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if ( features[36] <= 0.3458337038755417 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[16] <= 1.5 ) {
                        return 1.0;
                      } else {
                        if ( features[22] <= 0.5 ) {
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
                if ( features[78] <= 5.5 ) {
                  return 1.0;
                } else {
                  return 0.0;
                }
              }
            }
          } else {
            // Entered with features[18] above 5.5 and features[34] above 0.00164. A features[108]
            // of 0 goes to features[38] at 0.116. A 1 goes to features[75] at 1.5.
            if ( features[108] <= 0.5 ) {
              if ( features[38] <= 0.11588668823242188 ) {
                if ( features[103] <= 0.5 ) {
                  // features[34] is cut twice, 0.37074 and 0.37123, which isolates a band about
                  // 0.0005 wide that returns 0.0. Below it the scores come from features[53] and
                  // then features[24] or features[30], all between about 0.79 and 0.93. Above it
                  // the path goes to features[36].
                  if ( features[34] <= 0.3712347745895386 ) {
                    if ( features[34] <= 0.3707387000322342 ) {
                      if ( features[53] <= 1.5 ) {
                        if ( features[24] <= 0.45000000298023224 ) {
                          return 0.7899343544857768;
                        } else {
                          return 0.9342105263157895;
                        }
                      } else {
                        if ( features[30] <= 0.1547619104385376 ) {
                          return 0.9246495327102804;
                        } else {
                          return 0.8471337579617835;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    // features[34] is above 0.37123. With features[36] at most 0.00421,
                    // features[38] in (0.0285, 0.0335] gives 0.0 and other values give 1.0. With a
                    // larger features[36], a features[20] at or below -45.5 gives 0.0, the
                    // features[36] band (0.00421, 0.00444] gives 0.0, and above it gives about
                    // 0.930.
                    if ( features[36] <= 0.004208150785416365 ) {
                      if ( features[38] <= 0.028532556258141994 ) {
                        return 1.0;
                      } else {
                        if ( features[38] <= 0.03352582827210426 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[20] <= -45.5 ) {
                        return 0.0;
                      } else {
                        if ( features[36] <= 0.00443660095334053 ) {
                          return 0.0;
                        } else {
                          return 0.9296187683284457;
                        }
                      }
                    }
                  }
                } else {
                  return 0.0;
                }
              } else {
                // features[38] is above 0.116. A features[67] above 2.0 gives 1.0 only when
                // features[20] is above 52.0. Otherwise features[75] at 1.5 chooses between
                // features[78] cuts and a features[103] flag, and a 1 in features[103] gives 0.0.
                if ( features[36] <= 1.5781178262841422e-05 ) {
                  return 0.0;
                } else {
                  if ( features[67] <= 2.0 ) {
                    if ( features[75] <= 1.5 ) {
                      // features[75] is at most 1.5. A features[78] of at most 7 gives 0.0 unless
                      // features[86] is 1, which gives about 0.930. For 8 or more, a features[20]
                      // of at most 4.5 gives 0.0 and larger gives about 0.828.
                      if ( features[78] <= 7.5 ) {
                        if ( features[86] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 0.9296482412060302;
                        }
                      } else {
                        if ( features[20] <= 4.5 ) {
                          return 0.0;
                        } else {
                          return 0.8275862068965517;
                        }
                      }
                    } else {
                      if ( features[103] <= 0.5 ) {
                        if ( features[30] <= 0.18333333730697632 ) {
                          return 0.9875954198473282;
                        } else {
                          return 0.9443037974683545;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if ( features[20] <= 52.0 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              // features[108] is 1 here. A features[75] of at most 1.5 is scored through
              // features[34] at 0.0129. A larger features[75] goes to features[18] at 99.5.
              if ( features[75] <= 1.5 ) {
                if ( features[34] <= 0.012896441854536533 ) {
                  if ( features[26] <= 0.3095238208770752 ) {
                    if ( features[32] <= 0.06904762238264084 ) {
                      // features[18] is above 5.5, and features[32] at most 0.069. The band (5.5,
                      // 53] gives about 0.811, (53, 102.5] about 0.989, and above 102.5 gives 0.0.
                      if ( features[18] <= 102.5 ) {
                        if ( features[18] <= 53.0 ) {
                          return 0.8108108108108109;
                        } else {
                          return 0.9891304347826086;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      // features[32] is above 0.069. A features[18] in (5.5, 53] gives 1.0 up to
                      // features[82] 4980.0 and 0.1 above it. A larger features[18] gives 0.5 or
                      // about 0.926 by features[30] at 0.155.
                      if ( features[18] <= 53.0 ) {
                        if ( features[82] <= 4980.0 ) {
                          return 1.0;
                        } else {
                          return 0.1;
                        }
                      } else {
                        if ( features[30] <= 0.1547619104385376 ) {
                          return 0.5;
                        } else {
                          return 0.9259259259259259;
                        }
                      }
                    }
                  } else {
                    // features[26] is above 0.3095. A features[49] above 1.5 gives 1.0. Otherwise
                    // a features[82] of at most 9963.5 leaves features[26] at 0.5625 to pick 0.0
                    // or 1.0, and above it features[34] at 0.004 picks 1.0 or 0.0.
                    if ( features[49] <= 1.5 ) {
                      if ( features[82] <= 9963.5 ) {
                        if ( features[26] <= 0.5625 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[34] <= 0.004004715476185083 ) {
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
                  // features[34] is above 0.0129. A features[14] of 1 gives 1.0 or 0.0 by
                  // features[38] at 0.0847. With 0, features[34] up to 0.0377 is scored by
                  // features[42]. The features[42] 0 case splits again at 0.035: about 0.948 below
                  // and about 0.545 in (0.035, 0.0377].
                  if ( features[14] <= 0.5 ) {
                    if ( features[34] <= 0.037712518125772476 ) {
                      if ( features[42] <= 0.5 ) {
                        if ( features[34] <= 0.035025015473365784 ) {
                          return 0.9476439790575916;
                        } else {
                          return 0.5454545454545454;
                        }
                      } else {
                        if ( features[82] <= 9940.0 ) {
                          return 0.125;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[34] is above 0.0377. A features[18] in (5.5, 52.5] gives about
                      // 0.948 or 0.727 by features[38] at 0.774. A larger features[18] gives about
                      // 0.995 or 0.952 by features[78] at 6.5.
                      if ( features[18] <= 52.5 ) {
                        if ( features[38] <= 0.7741149067878723 ) {
                          return 0.947565543071161;
                        } else {
                          return 0.7272727272727273;
                        }
                      } else {
                        if ( features[78] <= 6.5 ) {
                          return 0.995085995085995;
                        } else {
                          return 0.9523809523809523;
                        }
                      }
                    }
                  } else {
                    if ( features[38] <= 0.08474576473236084 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                }
              } else {
                if ( features[18] <= 99.5 ) {
                  if ( features[78] <= 7.5 ) {
                    // features[18] is in (5.5, 99.5] and features[78] at most 7.5. With
                    // features[82] at most 9996.5, features[38] up to 0.81446 scores through
                    // features[63]. The band (0.81446, 0.81488] returns 0.0, and above it returns
                    // about 0.963.
                    if ( features[82] <= 9996.5 ) {
                      if ( features[38] <= 0.8144560754299164 ) {
                        if ( features[63] <= 1.5 ) {
                          return 0.8235294117647058;
                        } else {
                          return 0.9843153878762188;
                        }
                      } else {
                        if ( features[38] <= 0.8148796260356903 ) {
                          return 0.0;
                        } else {
                          return 0.9626168224299065;
                        }
                      }
                    } else {
                      // features[82] is above 9996.5. With features[36] at most 0.195, the band
                      // (9996.5, 9997.5] gives about 0.862 and above gives about 0.963. A larger
                      // features[36] gives 1.0 for features[39] 0 and 0.2 for 1.
                      if ( features[36] <= 0.1953125074505806 ) {
                        if ( features[82] <= 9997.5 ) {
                          return 0.8620689655172413;
                        } else {
                          return 0.9627659574468085;
                        }
                      } else {
                        if ( features[39] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.2;
                        }
                      }
                    }
                  } else {
                    // features[78] is 8 or more. A features[36] above 0.0438 gives 0.0. Up to
                    // 0.000202, an 8 in features[78] gives 0.0 and 9 or more gives 1.0. Between
                    // those features[36] limits, the result is 1.0.
                    if ( features[36] <= 0.04379746736958623 ) {
                      if ( features[36] <= 0.00020242684695404023 ) {
                        if ( features[78] <= 8.5 ) {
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
                  // features[18] is above 99.5. A tiny features[36], at most 4.1e-5, gives 0.0 or
                  // 1.0 by features[34] at 0.00245. Otherwise a features[53] of 3 or more gives
                  // 1.0, and lower values reach features[18] again at 100.5.
                  if ( features[36] <= 4.057892147102393e-05 ) {
                    if ( features[34] <= 0.0024540694430470467 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if ( features[53] <= 2.5 ) {
                      // features[18] in (99.5, 100.5] gives 0.8 or about 0.988 by features[34] at
                      // 0.00705. Above 100.5, features[75], already above 1.5, gives about 0.9988
                      // for the band (1.5, 2.5] and about 0.982 above.
                      if ( features[18] <= 100.5 ) {
                        if ( features[34] <= 0.00704705435782671 ) {
                          return 0.8;
                        } else {
                          return 0.9880239520958084;
                        }
                      } else {
                        if ( features[75] <= 2.5 ) {
                          return 0.998805256869773;
                        } else {
                          return 0.9820359281437125;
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
      // Else-branch of the root: features[76] is above 0.0005, or NaN. A features[38] of at most
      // 0.0662 goes to features[46] at 2.5. A larger one goes to features[55] at 0.359.
      if ( features[38] <= 0.06615684926509857 ) {
        // A features[46] of 0, 1 or 2 stays here and splits on a very small features[34] cut of
        // 8.3e-5. A value of 3 or more goes to features[43].
        if ( features[46] <= 2.5 ) {
          if ( features[34] <= 8.300941772176884e-05 ) {
            // features[34] is at most 8.3e-5. A features[43] of 0 goes to features[47] at -1050.5.
            // A 1 goes to features[38] at 0.000492.
            if ( features[43] <= 0.5 ) {
              if ( features[47] <= -1050.5 ) {
                // features[47] is at or below -1050.5, and features[34] is cut at 2.1e-5 and
                // 6.2e-5. Up to 2.1e-5 is scored through features[38] at 0.000516. The band
                // (2.1e-5, 6.2e-5] goes to features[93], and (6.2e-5, 8.3e-5] goes to
                // features[36].
                if ( features[34] <= 2.1447796825668775e-05 ) {
                  if ( features[38] <= 0.00051623594481498 ) {
                    // With features[26] at most 0.27, a features[24] of at most 0.0718 gives about
                    // 0.621 or 0.143 by features[78] at 23.5. Otherwise features[76], already
                    // above 0.0005, gives about 0.129 in (0.0005, 0.1833] and about 0.482 above.
                    if ( features[26] <= 0.269696980714798 ) {
                      if ( features[24] <= 0.07179487496614456 ) {
                        if ( features[78] <= 23.5 ) {
                          return 0.6214285714285714;
                        } else {
                          return 0.14285714285714285;
                        }
                      } else {
                        if ( features[76] <= 0.18333333730697632 ) {
                          return 0.12903225806451613;
                        } else {
                          return 0.48214285714285715;
                        }
                      }
                    } else {
                      // features[26] is above 0.27. A features[24] of at most 0.367 gives 0.0.
                      // Above it, a features[78] of at most 4 gives 0.5 and 5 or more gives about
                      // 0.949.
                      if ( features[24] <= 0.36666667461395264 ) {
                        return 0.0;
                      } else {
                        if ( features[78] <= 4.5 ) {
                          return 0.5;
                        } else {
                          return 0.9487179487179487;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 0.000516. A features[59] of at most 0.583 gives 1.0
                    // for features[35] 0 and 0.0 for 1. Above it, features[76] in (0.0005, 0.0152]
                    // is scored by features[72], and larger features[76] by features[88].
                    if ( features[59] <= 0.5833333432674408 ) {
                      if ( features[35] <= 0.5 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[76] <= 0.015159345231950283 ) {
                        if ( features[72] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[88] <= 0.5 ) {
                          return 0.6216216216216216;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if ( features[34] <= 6.195155583554879e-05 ) {
                    // features[34] is in (2.1e-5, 6.2e-5]. A features[93] of 1 gives 1.0. With 0,
                    // a features[38] above 0.00793 gives 1.0, and at or below it features[11]
                    // picks 0.0 or about 0.083.
                    if ( features[93] <= 0.5 ) {
                      if ( features[38] <= 0.007927445927634835 ) {
                        if ( features[11] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 0.08333333333333333;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    // features[34] is in (6.2e-5, 8.3e-5]. A features[36] of at most 6.5e-5 gives
                    // 1.0. Otherwise, a features[88] of 0 gives 0.0 for features[76] in (0.0005,
                    // 0.0163] and 1.0 above. A features[88] of 1 gives 0.0.
                    if ( features[36] <= 6.542670598719269e-05 ) {
                      return 1.0;
                    } else {
                      if ( features[88] <= 0.5 ) {
                        if ( features[76] <= 0.0163043481297791 ) {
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
                // features[47] is above -1050.5 and features[43] is 0. A features[53] of 1 or more
                // gives 0.0 or 1.0 by features[36] at 6.8e-5. With 0, a features[76] above 0.4167
                // is left to features[8], and lower values to features[0].
                if ( features[53] <= 0.5 ) {
                  if ( features[76] <= 0.4166666716337204 ) {
                    // With features[0] at 0, a features[32] of at most 0.0451 gives about 0.174
                    // for features[39] 0 and 0.0 for 1. A larger features[32] gives 0.48 only for
                    // a features[38] at most 6.8e-6, otherwise 0.0. With features[0] at 1,
                    // features[44] picks 1.0 or 0.0.
                    if ( features[0] <= 0.5 ) {
                      if ( features[32] <= 0.045138888992369175 ) {
                        if ( features[39] <= 0.5 ) {
                          return 0.17391304347826086;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[38] <= 6.791359282942722e-06 ) {
                          return 0.48;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[44] <= 0.5 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if ( features[8] <= 0.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if ( features[36] <= 6.788711834815331e-05 ) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              }
            } else {
              // features[43] is 1 here. A features[38] of at most 0.000492 is scored through
              // features[45]. A larger one goes to features[47] at -1051.5.
              if ( features[38] <= 0.0004923725791741163 ) {
                if ( features[45] <= 0.5 ) {
                  // With features[45] at 0 and features[38] at most 1.2e-6, a features[82] of at
                  // most 9891.0 is scored by features[2] and then features[16] or features[98].
                  // Above 9891.0, a features[39] of 0 gives 1.0, and a 1 gives about 0.024 or
                  // 0.267 by features[16] at 49.5.
                  if ( features[38] <= 1.2305968652981392e-06 ) {
                    if ( features[82] <= 9891.0 ) {
                      if ( features[2] <= 0.5 ) {
                        if ( features[16] <= 1.0 ) {
                          return 0.5897435897435898;
                        } else {
                          return 0.1891891891891892;
                        }
                      } else {
                        if ( features[98] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[39] <= 0.5 ) {
                        return 1.0;
                      } else {
                        if ( features[16] <= 49.5 ) {
                          return 0.024096385542168676;
                        } else {
                          return 0.26666666666666666;
                        }
                      }
                    }
                  } else {
                    // features[38] is in (1.2e-6, 0.000492]. A features[97] of 1 gives 1.0. With
                    // 0, a features[82] up to 9983.5 gives about 0.041 or 0.4 by features[91].
                    // Above 9983.5 it gives 0.0 for features[38] at most 7.3e-6 and about 0.857
                    // for larger values.
                    if ( features[97] <= 0.5 ) {
                      if ( features[82] <= 9983.5 ) {
                        if ( features[91] <= 0.5 ) {
                          return 0.04060913705583756;
                        } else {
                          return 0.4;
                        }
                      } else {
                        if ( features[38] <= 7.349052395966282e-06 ) {
                          return 0.0;
                        } else {
                          return 0.8571428571428571;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[45] is 1. With features[111] at 0, all leaves below are low except
                  // two: features[28] above 0.6458 with features[24] above 0.636 gives about
                  // 0.524, and features[82] above 9994.5 with features[18] at most 4.5 gives about
                  // 0.617. The rest range from about 0.011 to 0.197.
                  if ( features[111] <= 0.5 ) {
                    if ( features[59] <= 0.6458333432674408 ) {
                      if ( features[28] <= 0.6458333432674408 ) {
                        if ( features[18] <= 5.5 ) {
                          return 0.010816333720889264;
                        } else {
                          return 0.03749725093468221;
                        }
                      } else {
                        if ( features[24] <= 0.6360294222831726 ) {
                          return 0.08542713567839195;
                        } else {
                          return 0.5238095238095238;
                        }
                      }
                    } else {
                      if ( features[82] <= 9994.5 ) {
                        if ( features[18] <= 8.5 ) {
                          return 0.041759548224104624;
                        } else {
                          return 0.12546716497597438;
                        }
                      } else {
                        if ( features[18] <= 4.5 ) {
                          return 0.6173913043478261;
                        } else {
                          return 0.19672131147540983;
                        }
                      }
                    }
                  } else {
                    // features[111] is 1. A features[26] of at most 0.357 with features[59] up to
                    // 0.583 gives 1.0 only for features[47] at or below -1177.5, otherwise about
                    // 0.156. A higher features[59] gives 0.45 or 1.0 by features[24] at 0.469.
                    // Above features[26] 0.357, features[2] picks 1.0 or 0.0.
                    if ( features[26] <= 0.35681818425655365 ) {
                      if ( features[59] <= 0.5833333432674408 ) {
                        if ( features[47] <= -1177.5 ) {
                          return 1.0;
                        } else {
                          return 0.15581854043392504;
                        }
                      } else {
                        if ( features[24] <= 0.4692307859659195 ) {
                          return 0.45;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[2] <= 0.5 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                // features[38] is above 0.000492. A features[47] at or below -1051.5 is scored
                // through features[38] at 0.016. A larger features[47] gives 1.0 when features[20]
                // is -110 or less, and otherwise depends on features[101], features[4] and
                // features[2].
                if ( features[47] <= -1051.5 ) {
                  if ( features[38] <= 0.015951131470501423 ) {
                    // features[38] is in (0.000492, 0.016]. With features[82] at most 9998, the
                    // band (0.000492, 0.000529] gives about 0.261 or 0.846 by features[71] at 1.0.
                    // Above that band, features[76] in (0.0005, 0.00149] gives 1.0, and larger
                    // gives about 0.181.
                    if ( features[82] <= 9998.0 ) {
                      if ( features[38] <= 0.0005289566470310092 ) {
                        if ( features[71] <= 1.0 ) {
                          return 0.2608695652173913;
                        } else {
                          return 0.8461538461538461;
                        }
                      } else {
                        if ( features[76] <= 0.0014904479612596333 ) {
                          return 1.0;
                        } else {
                          return 0.1807447774750227;
                        }
                      }
                    } else {
                      // features[82] is above 9998. A features[33] of 0 gives 1.0. A 1 leaves
                      // features[90] to give 0.0 for 0 and 1.0 for 1.
                      if ( features[33] <= 0.5 ) {
                        return 1.0;
                      } else {
                        if ( features[90] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[38] is in (0.016, 0.0662]. A features[76] of at most 0.00422 gives
                    // 0.875 only when features[18] is at most 53 and features[24] at most 0.225,
                    // otherwise 0.0. A larger features[76] is scored in two features[38] bands
                    // split at 0.0561.
                    if ( features[76] <= 0.004220611648634076 ) {
                      if ( features[18] <= 53.0 ) {
                        if ( features[24] <= 0.22500000149011612 ) {
                          return 0.875;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[38] <= 0.056096192449331284 ) {
                        if ( features[11] <= 0.5 ) {
                          return 0.26865671641791045;
                        } else {
                          return 0.45774647887323944;
                        }
                      } else {
                        if ( features[78] <= 10.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if ( features[20] <= -110.0 ) {
                    return 1.0;
                  } else {
                    // features[20] is above -110. With features[101] at 0, a features[4] of 0
                    // gives 1.0, and a 1 gives about 0.090 for features[2] 0 and about 0.0033 for
                    // features[2] 1. With features[101] at 1, features[2] picks 1.0 or 0.0.
                    if ( features[101] <= 0.5 ) {
                      if ( features[4] <= 0.5 ) {
                        return 1.0;
                      } else {
                        if ( features[2] <= 0.5 ) {
                          return 0.0900735294117647;
                        } else {
                          return 0.0033222591362126247;
                        }
                      }
                    } else {
                      if ( features[2] <= 0.5 ) {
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
            // features[34] is above 8.3e-5 and features[46] at most 2.5. A features[59] of at most
            // 0.633 goes to the features[2] flag. Above 0.633, features[34] is cut at 0.0013.
            if ( features[59] <= 0.6333333551883698 ) {
              if ( features[2] <= 0.5 ) {
                // With features[2] at 0, a features[24] of at most 0.275 splits on a tiny
                // features[38] cut of 2.5e-6. At or below it, features[76] at 0.138 chooses
                // features[34] or features[115] tests. Above it, features[103] decides, and with
                // features[103] at 1, features[51] picks 0.0 or 1.0.
                if ( features[24] <= 0.2752525359392166 ) {
                  if ( features[38] <= 2.5284916773671284e-06 ) {
                    if ( features[76] <= 0.13809524476528168 ) {
                      // A features[34] in (8.3e-5, 0.352] gives about 0.119 or 0.243 by
                      // features[93]. Above 0.352, a features[78] of 4 or less gives about 0.933
                      // and 5 or more about 0.316.
                      if ( features[34] <= 0.3519868403673172 ) {
                        if ( features[93] <= 0.5 ) {
                          return 0.11940298507462686;
                        } else {
                          return 0.24293785310734464;
                        }
                      } else {
                        if ( features[78] <= 4.5 ) {
                          return 0.9333333333333333;
                        } else {
                          return 0.3157894736842105;
                        }
                      }
                    } else {
                      if ( features[115] <= 0.5 ) {
                        if ( features[93] <= 0.5 ) {
                          return 0.050505050505050504;
                        } else {
                          return 0.3076923076923077;
                        }
                      } else {
                        if ( features[24] <= 0.10818713530898094 ) {
                          return 0.3125;
                        } else {
                          return 0.6470588235294118;
                        }
                      }
                    }
                  } else {
                    if ( features[103] <= 0.5 ) {
                      // features[103] is 0 and features[38] above 2.5e-6. A features[34] of at
                      // most 0.0618 gives about 0.070 or 0.161 by features[42]. Above it,
                      // features[108] picks about 0.176 for 0 and about 0.667 for 1.
                      if ( features[34] <= 0.06180121377110481 ) {
                        if ( features[42] <= 0.5 ) {
                          return 0.06991932385708798;
                        } else {
                          return 0.16094986807387862;
                        }
                      } else {
                        if ( features[108] <= 0.5 ) {
                          return 0.17553191489361702;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      if ( features[51] <= 0.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[24] is above 0.275. A features[34] of at most 0.18 is scored through
                  // features[38] at 2.4e-5 and then features[97] or features[78]. Above 0.18,
                  // features[28] at 0.4167 chooses between features[34] again at 0.2717 and
                  // features[20] at 2.0.
                  if ( features[34] <= 0.17962637543678284 ) {
                    if ( features[38] <= 2.432303790556034e-05 ) {
                      if ( features[97] <= 0.5 ) {
                        if ( features[18] <= 53.0 ) {
                          return 0.6896551724137931;
                        } else {
                          return 0.28623853211009176;
                        }
                      } else {
                        if ( features[20] <= 4.5 ) {
                          return 0.8275862068965517;
                        } else {
                          return 0.29411764705882354;
                        }
                      }
                    } else {
                      if ( features[78] <= 12.5 ) {
                        if ( features[24] <= 0.47727273404598236 ) {
                          return 0.11504424778761062;
                        } else {
                          return 0.3176470588235294;
                        }
                      } else {
                        if ( features[108] <= 0.5 ) {
                          return 0.024822695035460994;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  } else {
                    if ( features[28] <= 0.4166666716337204 ) {
                      // features[34] is above 0.18, so this makes the band (0.18, 0.2717], where
                      // features[57] at 1.25 gives 1.0 or 0.0. Above 0.2717, features[26] at 0.368
                      // gives about 0.053 or 0.556.
                      if ( features[34] <= 0.27169081568717957 ) {
                        if ( features[57] <= 1.25 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[26] <= 0.3680555522441864 ) {
                          return 0.05263157894736842;
                        } else {
                          return 0.5555555555555556;
                        }
                      }
                    } else {
                      if ( features[20] <= 2.0 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              } else {
                // features[2] is 1. A features[34] above 0.4617 gives 1.0 for features[78] up to 4
                // and 0.0 otherwise. Below it, a features[102] of 1 gives 1.0 only for
                // features[60] 0, and a features[102] of 0 goes to features[78] at 6.5.
                if ( features[34] <= 0.4616761803627014 ) {
                  if ( features[102] <= 0.5 ) {
                    if ( features[78] <= 6.5 ) {
                      // With features[78] at most 6, a features[32] of at most 0.604 gives 0.5 for
                      // features[47] at or below -1000.5 and about 0.0044 otherwise. A larger
                      // features[32] gives 0.0 for features[20] at most 12 and 1.0 above.
                      if ( features[32] <= 0.6041666567325592 ) {
                        if ( features[47] <= -1000.5 ) {
                          return 0.5;
                        } else {
                          return 0.0043859649122807015;
                        }
                      } else {
                        if ( features[20] <= 12.0 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[78] is 7 or more. A features[82] of at most 9969.5 gives 0.0. The
                      // band (9969.5, 9970.5], for example 9970, gives about 0.333, and above
                      // gives about 0.0069.
                      if ( features[82] <= 9969.5 ) {
                        return 0.0;
                      } else {
                        if ( features[82] <= 9970.5 ) {
                          return 0.3333333333333333;
                        } else {
                          return 0.0069124423963133645;
                        }
                      }
                    }
                  } else {
                    if ( features[60] <= 0.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if ( features[78] <= 4.5 ) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              }
            } else {
              // features[59] is above 0.633. A features[34] of at most 0.0013 goes to features[38]
              // at 0.00356. Larger features[34] goes to features[71] at 1.0.
              if ( features[34] <= 0.0012983166379854083 ) {
                if ( features[38] <= 0.0035629329504445195 ) {
                  // With features[38] at most 0.00356 and features[49] at most 1.5, features[76]
                  // at 0.191 chooses the sub-branch. A lower features[76] is scored by
                  // features[18]: up to 5.5 uses features[42], 6 gives about 0.212, and 7 or more
                  // gives about 0.087. A higher one uses features[30] at 0.225.
                  if ( features[49] <= 1.5 ) {
                    if ( features[76] <= 0.19090909510850906 ) {
                      if ( features[18] <= 5.5 ) {
                        if ( features[42] <= 0.5 ) {
                          return 0.016129032258064516;
                        } else {
                          return 0.25;
                        }
                      } else {
                        if ( features[18] <= 6.5 ) {
                          return 0.21232876712328766;
                        } else {
                          return 0.08695652173913043;
                        }
                      }
                    } else {
                      // features[76] is above 0.191. A features[30] of at most 0.225 gives about
                      // 0.407 or 0.111 by features[78] at 4.5. Above it, a features[46] of 0 or 1
                      // gives 1.0 and 2 gives 0.2.
                      if ( features[30] <= 0.22500000149011612 ) {
                        if ( features[78] <= 4.5 ) {
                          return 0.4074074074074074;
                        } else {
                          return 0.1111111111111111;
                        }
                      } else {
                        if ( features[46] <= 1.5 ) {
                          return 1.0;
                        } else {
                          return 0.2;
                        }
                      }
                    }
                  } else {
                    // features[49] is above 1.5. A features[38] of at most 5.9e-7 is scored by
                    // features[16] at 49. A larger one is scored by features[32] in three bands:
                    // up to 0.3385 gives about 0.246, (0.3385, 0.697] about 0.022, and above 0.697
                    // about 0.724 or 0.0 by features[38] at 0.000176.
                    if ( features[38] <= 5.927225288360205e-07 ) {
                      if ( features[16] <= 49.0 ) {
                        if ( features[82] <= 9991.5 ) {
                          return 0.5;
                        } else {
                          return 0.88;
                        }
                      } else {
                        if ( features[76] <= 0.45000000298023224 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[32] <= 0.6968864500522614 ) {
                        if ( features[32] <= 0.3385416716337204 ) {
                          return 0.24554455445544554;
                        } else {
                          return 0.02247191011235955;
                        }
                      } else {
                        if ( features[38] <= 0.00017592123913345858 ) {
                          return 0.7241379310344828;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[38] is above 0.00356. With features[78] at most 6, features[19]
                  // decides: 0 leads to features[26] and then features[18] or features[20], and 1
                  // gives 1.0 for features[0] 0 and 0.0 for 1.
                  if ( features[78] <= 6.5 ) {
                    if ( features[19] <= 0.5 ) {
                      if ( features[26] <= 0.0055555556900799274 ) {
                        if ( features[18] <= 4.5 ) {
                          return 0.0;
                        } else {
                          return 0.5098039215686274;
                        }
                      } else {
                        if ( features[20] <= 1.5 ) {
                          return 1.0;
                        } else {
                          return 0.09803921568627451;
                        }
                      }
                    } else {
                      if ( features[0] <= 0.5 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    // features[78] is 7 or more. A features[36] above 0.00108 gives 0.0. Below it,
                    // features[34] in (8.3e-5, 0.000146] gives 0.9375, (0.000146, 0.000195] gives
                    // 0.0, and above is scored by features[18] at 101.5.
                    if ( features[36] <= 0.0010838991729542613 ) {
                      if ( features[34] <= 0.00019464761862764135 ) {
                        if ( features[34] <= 0.00014607812772737816 ) {
                          return 0.9375;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[18] <= 101.5 ) {
                          return 0.9767441860465116;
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
                // features[34] is above 0.0013. A features[71] of 0 or 1 goes to features[76] at
                // 0.00393. A value of 2 or more goes to features[38] at 0.0407.
                if ( features[71] <= 1.0 ) {
                  // features[76] is in (0.0005, 0.00393]. A features[18] of at most 52.5 is scored
                  // by features[34] at 0.0538 and then features[36] or features[32]. A larger
                  // features[18] gives 1.0 for features[78] 0 or 1, and otherwise about 0.022 or
                  // 1.0 by features[91].
                  if ( features[76] <= 0.00393314054235816 ) {
                    if ( features[18] <= 52.5 ) {
                      if ( features[34] <= 0.053761860355734825 ) {
                        if ( features[36] <= 0.0015532482066191733 ) {
                          return 0.15384615384615385;
                        } else {
                          return 0.6097560975609756;
                        }
                      } else {
                        if ( features[32] <= 0.75 ) {
                          return 0.8611111111111112;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[78] <= 1.5 ) {
                        return 1.0;
                      } else {
                        if ( features[91] <= 0.5 ) {
                          return 0.022222222222222223;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[76] is above 0.00393. A features[34] of at most 0.0436 is scored
                    // through features[88]. A larger one goes to features[82] at 9963.0, then
                    // features[78] (about 0.657 or 0.901) or features[32] (about 0.567 or 0.111).
                    if ( features[34] <= 0.04364275559782982 ) {
                      if ( features[88] <= 0.5 ) {
                        if ( features[46] <= 1.5 ) {
                          return 0.6010830324909747;
                        } else {
                          return 0.45514950166112955;
                        }
                      } else {
                        if ( features[34] <= 0.019061106257140636 ) {
                          return 0.16176470588235295;
                        } else {
                          return 0.7142857142857143;
                        }
                      }
                    } else {
                      if ( features[82] <= 9963.0 ) {
                        if ( features[78] <= 5.5 ) {
                          return 0.6571428571428571;
                        } else {
                          return 0.900990099009901;
                        }
                      } else {
                        if ( features[32] <= 0.1785714328289032 ) {
                          return 0.5666666666666667;
                        } else {
                          return 0.1111111111111111;
                        }
                      }
                    }
                  }
                } else {
                  // features[71] is 2 or more. A features[38] of at most 5.6e-5 is scored by
                  // features[46] at 1.5, which separates 0 and 1 from 2. The band (5.6e-5, 0.0407]
                  // uses features[82] at 2377.0. Above 0.0407, only features[38] up to 0.064 with
                  // features[25] 1 and features[102] 0 gives 1.0, and everything else 0.0.
                  if ( features[38] <= 0.04070371575653553 ) {
                    if ( features[38] <= 5.5843862355686724e-05 ) {
                      if ( features[46] <= 1.5 ) {
                        if ( features[76] <= 0.1180555559694767 ) {
                          return 0.37349397590361444;
                        } else {
                          return 0.6329113924050633;
                        }
                      } else {
                        if ( features[96] <= 0.5 ) {
                          return 0.09302325581395349;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // A features[82] of at most 2377.0 gives about 0.210 or 0.590 by
                      // features[26] at 0.155. Above it, features[76] in (0.0005, 0.00192] gives
                      // 1.0 and larger gives 0.085.
                      if ( features[82] <= 2377.0 ) {
                        if ( features[26] <= 0.1547619104385376 ) {
                          return 0.2096069868995633;
                        } else {
                          return 0.5897435897435898;
                        }
                      } else {
                        if ( features[76] <= 0.0019194140913896263 ) {
                          return 1.0;
                        } else {
                          return 0.085;
                        }
                      }
                    }
                  } else {
                    if ( features[38] <= 0.06403977423906326 ) {
                      if ( features[25] <= 0.5 ) {
                        return 0.0;
                      } else {
                        if ( features[102] <= 0.5 ) {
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
          }
        } else {
          // features[46] is 3 or more, with features[38] at most 0.0662 and features[76] above
          // 0.0005. A features[43] of 0 goes to the features[115] flag. A 1 goes to features[34]
          // at 0.3645.
          if ( features[43] <= 0.5 ) {
            if ( features[115] <= 0.5 ) {
              // With features[115] at 0, a features[47] at or below -0.5 mostly scores low. With
              // features[78] up to 40 and features[51] up to 8.25, features[46] in (2.5, 7.5] uses
              // features[36], and larger values give 0.0 unless features[68] is 1, where they give
              // at most about 0.0086.
              if ( features[47] <= -0.5 ) {
                if ( features[78] <= 40.5 ) {
                  if ( features[51] <= 8.25 ) {
                    if ( features[46] <= 7.5 ) {
                      if ( features[36] <= 1.71172496266081e-06 ) {
                        if ( features[118] <= 0.5 ) {
                          return 0.05309734513274336;
                        } else {
                          return 0.375;
                        }
                      } else {
                        if ( features[36] <= 0.15207701176404953 ) {
                          return 0.003194888178913738;
                        } else {
                          return 0.2222222222222222;
                        }
                      }
                    } else {
                      if ( features[68] <= 0.5 ) {
                        return 0.0;
                      } else {
                        if ( features[46] <= 20.5 ) {
                          return 0.008620689655172414;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[51] is above 8.25. A features[46] in (2.5, 5.5], for example 3 to
                    // 5, gives 1.0, and 6 or more gives 0.0. When features[78] is above 40.5,
                    // features[8] picks 1.0 for 0 and 0.0 for 1.
                    if ( features[46] <= 5.5 ) {
                      return 1.0;
                    } else {
                      return 0.0;
                    }
                  }
                } else {
                  if ( features[8] <= 0.5 ) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                // features[47] is above -0.5. A features[93] of 0 goes to features[24] at 0.8167.
                // A 1 goes to features[36] at 0.000289.
                if ( features[93] <= 0.5 ) {
                  if ( features[24] <= 0.8166666626930237 ) {
                    // features[24] is at most 0.8167. A features[34] of at most 0.1117 is scored
                    // by features[94] and then features[38] or features[78]. Above it,
                    // features[20] at 759.0 chooses between features[76] at 0.139 and features[78]
                    // at 5.0.
                    if ( features[34] <= 0.11167161539196968 ) {
                      if ( features[94] <= 0.5 ) {
                        if ( features[38] <= 0.044890789315104485 ) {
                          return 0.05555555555555555;
                        } else {
                          return 0.2916666666666667;
                        }
                      } else {
                        if ( features[78] <= 3.5 ) {
                          return 0.39473684210526316;
                        } else {
                          return 0.11926605504587157;
                        }
                      }
                    } else {
                      if ( features[20] <= 759.0 ) {
                        if ( features[76] <= 0.13929146528244019 ) {
                          return 0.4166666666666667;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[78] <= 5.0 ) {
                          return 0.5714285714285714;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[24] is above 0.8167. A features[30] of at most 0.6125 is scored by
                    // features[76] at 0.731 and then features[68] or features[18]. Above it,
                    // features[36] at 0.000741 chooses between features[26] and features[78] cuts.
                    if ( features[30] <= 0.612500011920929 ) {
                      if ( features[76] <= 0.7306266725063324 ) {
                        if ( features[68] <= 0.5 ) {
                          return 0.04819277108433735;
                        } else {
                          return 0.3125;
                        }
                      } else {
                        if ( features[18] <= 5.5 ) {
                          return 1.0;
                        } else {
                          return 0.2857142857142857;
                        }
                      }
                    } else {
                      if ( features[36] <= 0.0007410610851366073 ) {
                        if ( features[26] <= 0.4296875 ) {
                          return 0.14285714285714285;
                        } else {
                          return 0.8260869565217391;
                        }
                      } else {
                        if ( features[78] <= 4.5 ) {
                          return 0.5;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if ( features[36] <= 0.00028868651133961976 ) {
                    // features[93] is 1 and features[36] at most 0.000289, and features[34] is cut
                    // twice. Up to 3.6e-5 gives about 0.118 or 1.0 by features[14]. The band
                    // (3.6e-5, 7.0e-5] gives 1.0 for features[78] up to 12 and 0.0 above. Larger
                    // features[34] is scored by features[38] and features[46].
                    if ( features[34] <= 6.956686411285773e-05 ) {
                      if ( features[34] <= 3.5837390896631405e-05 ) {
                        if ( features[14] <= 0.5 ) {
                          return 0.11764705882352941;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[78] <= 12.0 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[38] <= 0.0008922746928874403 ) {
                        return 0.0;
                      } else {
                        if ( features[46] <= 48.0 ) {
                          return 0.13157894736842105;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    // features[36] is above 0.000289. A features[34] of at most 0.0986 is scored
                    // through features[76] at 0.266. Above it, features[32] at most 0.0913 gives
                    // 1.0, and otherwise features[36] at 0.00206 picks 0.0 or 1.0.
                    if ( features[34] <= 0.0986039899289608 ) {
                      if ( features[76] <= 0.26614584028720856 ) {
                        if ( features[82] <= 9997.0 ) {
                          return 0.024390243902439025;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[32] <= 0.24621212482452393 ) {
                          return 0.5306122448979592;
                        } else {
                          return 0.08333333333333333;
                        }
                      }
                    } else {
                      if ( features[32] <= 0.0912698432803154 ) {
                        return 1.0;
                      } else {
                        if ( features[36] <= 0.002055940742138773 ) {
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
              // features[115] is 1 and features[43] is 0. A features[89] of 0 goes to features[82]
              // at 9990.5. A 1 goes to features[22] at 0.4643.
              if ( features[89] <= 0.5 ) {
                if ( features[82] <= 9990.5 ) {
                  if ( features[38] <= 0.0127565274015069 ) {
                    // With features[38] at most 0.0128, a features[80] of at most 1.5 is scored by
                    // features[18] at -2.0 and then features[38] or features[86]. Above 1.5,
                    // features[46] at 32.0 chooses between features[32] and features[36] cuts.
                    if ( features[80] <= 1.5 ) {
                      if ( features[18] <= -2.0 ) {
                        if ( features[38] <= 4.074275580023823e-06 ) {
                          return 0.8125;
                        } else {
                          return 0.23595505617977527;
                        }
                      } else {
                        if ( features[86] <= 0.5 ) {
                          return 0.7222222222222222;
                        } else {
                          return 0.21677215189873417;
                        }
                      }
                    } else {
                      if ( features[46] <= 32.0 ) {
                        if ( features[32] <= 0.4444444477558136 ) {
                          return 0.7115384615384616;
                        } else {
                          return 0.14285714285714285;
                        }
                      } else {
                        if ( features[36] <= 0.0012567111989483237 ) {
                          return 0.10810810810810811;
                        } else {
                          return 0.4444444444444444;
                        }
                      }
                    }
                  } else {
                    // features[38] is above 0.0128. A features[30] above 0.465 gives 1.0. At or
                    // below it, a features[6] of 1 gives 0.0, and a 0 gives about 0.435 or 1.0 by
                    // features[49] at 1.5.
                    if ( features[30] <= 0.4647058993577957 ) {
                      if ( features[6] <= 0.5 ) {
                        if ( features[49] <= 1.5 ) {
                          return 0.43478260869565216;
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
                } else {
                  // features[82] is above 9990.5. With features[36] at most 0.000246, only
                  // features[40] 0, features[59] above 0.2917 and features[76] at most 0.986 give
                  // a nonzero score, about 0.8625. Above that features[36] cut, features[34] in
                  // (0.00263, 0.35] gives 1.0 only for features[23] 1, and above 0.35 gives 1.0.
                  if ( features[36] <= 0.0002460832765791565 ) {
                    if ( features[40] <= 0.5 ) {
                      if ( features[59] <= 0.2916666716337204 ) {
                        return 0.0;
                      } else {
                        if ( features[76] <= 0.9857142865657806 ) {
                          return 0.8625;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 0.0;
                    }
                  } else {
                    if ( features[34] <= 0.35013946890830994 ) {
                      if ( features[34] <= 0.00263367616571486 ) {
                        return 0.0;
                      } else {
                        if ( features[23] <= 0.5 ) {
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
                // features[89] is 1. A features[22] above 0.4643 gives 1.0 only when features[36]
                // is at most 0.000236 and features[78] is 6 or more. At or below it, a
                // features[14] of 1 gives 1.0, and a 0 leads to features[45].
                if ( features[22] <= 0.4642857164144516 ) {
                  if ( features[14] <= 0.5 ) {
                    if ( features[45] <= 0.5 ) {
                      if ( features[78] <= 13.5 ) {
                        if ( features[55] <= 0.4166666716337204 ) {
                          return 1.0;
                        } else {
                          return 0.2;
                        }
                      } else {
                        if ( features[67] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // With features[45] at 1, a features[53] above 8.5 gives 1.0. Otherwise
                      // features[67] at 1.0 gives about 0.0062 for values up to 1 and about 0.222
                      // above.
                      if ( features[53] <= 8.5 ) {
                        if ( features[67] <= 1.0 ) {
                          return 0.006172839506172839;
                        } else {
                          return 0.2222222222222222;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    return 1.0;
                  }
                } else {
                  if ( features[36] <= 0.00023597908875672147 ) {
                    if ( features[78] <= 5.5 ) {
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
            // features[43] is 1 and features[46] above 2.5. A features[34] of at most 0.3645 goes
            // to features[24] at 0.8835. Above it, the features[94] and features[2] flags decide
            // first.
            if ( features[34] <= 0.3645307421684265 ) {
              if ( features[24] <= 0.8834841549396515 ) {
                // A features[36] of at most 4.8e-5 with features[46] in (2.5, 6.5] is scored by
                // features[38] at 3.18e-5. In the narrow band (3.18e-5, 3.26e-5] of features[38],
                // a features[59] up to 0.8333 gives 0.45. Above that band it gives about 0.028.
                if ( features[36] <= 4.8100147978402674e-05 ) {
                  if ( features[46] <= 6.5 ) {
                    if ( features[38] <= 3.1840869269217364e-05 ) {
                      if ( features[44] <= 0.5 ) {
                        if ( features[82] <= 9996.5 ) {
                          return 0.006019548227804191;
                        } else {
                          return 0.0945945945945946;
                        }
                      } else {
                        if ( features[24] <= 0.6180555522441864 ) {
                          return 0.08616187989556136;
                        } else {
                          return 0.52;
                        }
                      }
                    } else {
                      if ( features[59] <= 0.8333333432674408 ) {
                        if ( features[38] <= 3.2600983104202896e-05 ) {
                          return 0.45;
                        } else {
                          return 0.027721976697468863;
                        }
                      } else {
                        if ( features[75] <= 4.5 ) {
                          return 0.09845890410958905;
                        } else {
                          return 0.6;
                        }
                      }
                    }
                  } else {
                    // features[46] is above 6.5 and features[36] at most 4.8e-5. With features[18]
                    // at most 100.5, every leaf is at most about 0.0102 except features[82] above
                    // 9983.5 with features[59] above 0.8333, which gives about 0.472. Above 100.5,
                    // features[78] at 3.5 chooses between features[46] and features[34] cuts.
                    if ( features[18] <= 100.5 ) {
                      if ( features[82] <= 9983.5 ) {
                        if ( features[59] <= 0.612500011920929 ) {
                          return 0.00018886435630344463;
                        } else {
                          return 0.004655440781095231;
                        }
                      } else {
                        if ( features[59] <= 0.8333333432674408 ) {
                          return 0.010168506682161535;
                        } else {
                          return 0.4722222222222222;
                        }
                      }
                    } else {
                      if ( features[78] <= 3.5 ) {
                        if ( features[46] <= 14.5 ) {
                          return 0.1726078799249531;
                        } else {
                          return 0.01366742596810934;
                        }
                      } else {
                        if ( features[34] <= 0.3384849280118942 ) {
                          return 0.0054794927385584035;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[36] is above 4.8e-5. A features[59] of at most 0.583 scores low
                  // unless features[2] is 1 and features[38] lies in the narrow band (0.037,
                  // 0.0379], which gives about 0.778. Above 0.583, features[34] at 0.0086 chooses
                  // between features[63] and features[21] tests.
                  if ( features[59] <= 0.5833333432674408 ) {
                    if ( features[2] <= 0.5 ) {
                      if ( features[34] <= 0.041228627786040306 ) {
                        if ( features[24] <= 0.37268517911434174 ) {
                          return 0.019279986350452142;
                        } else {
                          return 0.07490974729241877;
                        }
                      } else {
                        if ( features[71] <= 1.0 ) {
                          return 0.1875;
                        } else {
                          return 0.052434456928838954;
                        }
                      }
                    } else {
                      if ( features[38] <= 0.03704799711704254 ) {
                        if ( features[26] <= 0.29814815521240234 ) {
                          return 0.0001503006012024048;
                        } else {
                          return 0.008733624454148471;
                        }
                      } else {
                        if ( features[38] <= 0.037876859307289124 ) {
                          return 0.7777777777777778;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // With features[34] at most 0.0086, a features[63] of at most 2 gives about
                    // 0.103 or 0.5 by features[36] at 0.0192. For 3 or more, features[80] at 1.5
                    // gives about 0.169 or 0.646.
                    if ( features[34] <= 0.008611625991761684 ) {
                      if ( features[63] <= 2.5 ) {
                        if ( features[36] <= 0.019199254922568798 ) {
                          return 0.10258199581297976;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if ( features[80] <= 1.5 ) {
                          return 0.16939890710382513;
                        } else {
                          return 0.6455696202531646;
                        }
                      }
                    } else {
                      // features[34] is above 0.0086. A features[21] of 0 gives 0.75 for
                      // features[36] up to 5.4e-5, a band that is on this path only when
                      // features[36] is above 4.8e-5. Otherwise it gives about 0.033. A
                      // features[21] of 1 gives about 0.336 or 0.5625 by features[46] at 4.5.
                      if ( features[21] <= 0.5 ) {
                        if ( features[36] <= 5.426647294370923e-05 ) {
                          return 0.75;
                        } else {
                          return 0.03278688524590164;
                        }
                      } else {
                        if ( features[46] <= 4.5 ) {
                          return 0.33613445378151263;
                        } else {
                          return 0.5625;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[24] is above 0.8835. A features[47] at or below -1051.5 goes to
                // features[28] at 0.583. In (-1051.5, -0.5] it returns 0.0 outright, and at -0.5
                // or above it goes to features[28] at 0.7083.
                if ( features[47] <= -1051.5 ) {
                  // With features[28] at most 0.583, features[76] at 0.749 chooses the sub-branch.
                  // A lower features[76] goes to features[46] at 7.5 and then features[26] or
                  // features[110]. A higher one goes to features[53] at 1.5 and then features[30]
                  // or features[34].
                  if ( features[28] <= 0.5833333432674408 ) {
                    if ( features[76] <= 0.7492514848709106 ) {
                      if ( features[46] <= 7.5 ) {
                        if ( features[26] <= 0.2847222238779068 ) {
                          return 0.5;
                        } else {
                          return 0.19607843137254902;
                        }
                      } else {
                        if ( features[110] <= 0.5 ) {
                          return 0.07142857142857142;
                        } else {
                          return 0.6666666666666666;
                        }
                      }
                    } else {
                      if ( features[53] <= 1.5 ) {
                        if ( features[30] <= 0.10000000149011612 ) {
                          return 0.0;
                        } else {
                          return 0.75;
                        }
                      } else {
                        if ( features[34] <= 0.17252307618036866 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    // features[28] is above 0.583. A features[32] of at most 0.55 gives 0.0 when
                    // features[118] is 1, and otherwise about 0.527 or 0.857 by features[76] at
                    // 0.14. A larger features[32] is scored by features[89] and then features[90]
                    // or features[63].
                    if ( features[32] <= 0.5505050718784332 ) {
                      if ( features[118] <= 0.5 ) {
                        if ( features[76] <= 0.14023591578006744 ) {
                          return 0.527027027027027;
                        } else {
                          return 0.8571428571428571;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[89] <= 0.5 ) {
                        if ( features[90] <= 0.5 ) {
                          return 0.09090909090909091;
                        } else {
                          return 0.5714285714285714;
                        }
                      } else {
                        if ( features[63] <= 2.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  if ( features[47] <= -0.5 ) {
                    return 0.0;
                  } else {
                    // features[47] is above -0.5. A features[28] of at most 0.7083 with
                    // features[18] at most 0.5 gives 1.0 for features[74] 0 and about 0.217 for 1.
                    // Larger features[18] gives about 0.010 or 0.102 by features[34] at 0.00195.
                    // Above 0.7083, features[46] at 22.0 leads to features[76] or features[74].
                    if ( features[28] <= 0.7083333432674408 ) {
                      if ( features[18] <= 0.5 ) {
                        if ( features[74] <= 0.5 ) {
                          return 1.0;
                        } else {
                          return 0.21739130434782608;
                        }
                      } else {
                        if ( features[34] <= 0.0019523634109646082 ) {
                          return 0.0099601593625498;
                        } else {
                          return 0.10212765957446808;
                        }
                      }
                    } else {
                      if ( features[46] <= 22.0 ) {
                        if ( features[76] <= 0.612500011920929 ) {
                          return 0.2777777777777778;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[74] <= 0.5 ) {
                          return 0.25;
                        } else {
                          return 0.01639344262295082;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // features[34] is above 0.3645. A features[2] of 1 gives 0.0 under both features[94]
              // values. With features[94] 1 and features[2] 0, a features[76] above 0.152 gives
              // 1.0, and at or below it features[82] at 4988.0 gives 0.0 or 1.0.
              if ( features[94] <= 0.5 ) {
                if ( features[2] <= 0.5 ) {
                  // features[94] and features[2] are 0. A features[53] of at most 1 is scored
                  // through features[76] at 0.0426 and then features[38] cuts. A features[53] of 2
                  // or more is scored by features[78] at 3.5 and 10.0, and by features[34] at
                  // 0.903 or 0.51.
                  if ( features[53] <= 1.5 ) {
                    if ( features[76] <= 0.04256443493068218 ) {
                      if ( features[38] <= 0.0067776902578771114 ) {
                        if ( features[34] <= 0.6595872938632965 ) {
                          return 0.9090909090909091;
                        } else {
                          return 0.38461538461538464;
                        }
                      } else {
                        if ( features[38] <= 0.05596752092242241 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      // features[76] is above 0.0426. A features[38] of at most 0.00262 gives
                      // about 0.089 when features[46] is at most 454 and 1.0 above. A larger
                      // features[38] gives about 0.133 or 0.929 by features[36] at 0.0008.
                      if ( features[38] <= 0.0026190178468823433 ) {
                        if ( features[46] <= 454.0 ) {
                          return 0.08928571428571429;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[36] <= 0.0008043217239901423 ) {
                          return 0.13333333333333333;
                        } else {
                          return 0.9285714285714286;
                        }
                      }
                    }
                  } else {
                    if ( features[78] <= 3.5 ) {
                      if ( features[34] <= 0.9032106995582581 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[78] <= 10.0 ) {
                        return 1.0;
                      } else {
                        if ( features[34] <= 0.5097452998161316 ) {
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
                if ( features[2] <= 0.5 ) {
                  if ( features[76] <= 0.1522940807044506 ) {
                    if ( features[82] <= 4988.0 ) {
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
            }
          }
        }
      } else {
        // features[38] is above 0.0662 and features[76] above 0.0005. A features[55] of at most
        // 0.359 goes to features[38] at 0.4015. Above 0.359, the path goes to features[78] at 8.5.
        if ( features[55] <= 0.359375 ) {
          if ( features[38] <= 0.4015449583530426 ) {
            if ( features[2] <= 0.5 ) {
              // features[2] is 0 and features[38] in (0.0662, 0.4015]. A features[34] of at most
              // 0.411 is scored through features[30] at 0.686. Above 0.411, a features[20] of 35
              // or less gives 0.0, and larger values go to features[38] at 0.318.
              if ( features[34] <= 0.4113558679819107 ) {
                if ( features[30] <= 0.6858552694320679 ) {
                  // features[30] is at most 0.686. A features[18] at or below -2.0 gives 1.0.
                  // Otherwise a features[46] of at most 2 is scored through features[82] at
                  // 9998.5. Three or more goes to features[78] at 7.5, with leaves from about
                  // 0.060 to 0.5.
                  if ( features[18] <= -2.0 ) {
                    return 1.0;
                  } else {
                    if ( features[46] <= 2.5 ) {
                      if ( features[82] <= 9998.5 ) {
                        if ( features[30] <= 0.08712121471762657 ) {
                          return 0.2556818181818182;
                        } else {
                          return 0.10285714285714286;
                        }
                      } else {
                        if ( features[32] <= 0.011904762126505375 ) {
                          return 0.8571428571428571;
                        } else {
                          return 0.16666666666666666;
                        }
                      }
                    } else {
                      if ( features[78] <= 7.5 ) {
                        if ( features[34] <= 0.19028739631175995 ) {
                          return 0.12045690550363447;
                        } else {
                          return 0.32653061224489793;
                        }
                      } else {
                        // features[78] is above 7.5 and features[38] at most 0.4015, so this cut
                        // at 0.4007 isolates the narrow band (0.4007, 0.4015], which gives 0.5.
                        // Lower values give about 0.060.
                        if ( features[38] <= 0.40071775019168854 ) {
                          return 0.05975197294250282;
                        } else {
                          return 0.5;
                        }
                      }
                    }
                  }
                } else {
                  // features[30] is above 0.686. A features[36] of at most 0.0007 gives 1.0 except
                  // when features[26] is at most 0.729, features[82] at most 9999 and features[40]
                  // 0, which gives about 0.096. A larger features[36] is scored through
                  // features[42] and features[38] cuts.
                  if ( features[36] <= 0.0007001960184425116 ) {
                    if ( features[26] <= 0.7291666865348816 ) {
                      if ( features[82] <= 9999.0 ) {
                        if ( features[40] <= 0.5 ) {
                          return 0.0963855421686747;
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
                    // With features[42] at 0, features[38] up to 0.132 gives 1.0 unless
                    // features[30] is above 0.822. The band (0.132, 0.375] gives 1.0, and above
                    // gives 0.0. With features[42] at 1, features[38] up to 0.0927 gives 1.0, and
                    // larger values give 1.0 only for features[78] up to 4.
                    if ( features[42] <= 0.5 ) {
                      if ( features[38] <= 0.13192064687609673 ) {
                        if ( features[30] <= 0.8222222030162811 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[38] <= 0.3750988692045212 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[38] <= 0.09266021847724915 ) {
                        return 1.0;
                      } else {
                        if ( features[78] <= 4.0 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else {
                if ( features[20] <= 35.0 ) {
                  return 0.0;
                } else {
                  // features[20] is above 35. A features[38] above 0.318 gives 1.0 only for
                  // features[93] 1. At or below it, features[43] 0 gives 1.0 only for features[28]
                  // above 0.25. features[43] 1 gives 0.5 or 1.0 by features[74] when features[34]
                  // is at most 0.691, and 0.0 above.
                  if ( features[38] <= 0.3177184462547302 ) {
                    if ( features[43] <= 0.5 ) {
                      if ( features[28] <= 0.25 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[34] <= 0.6909648776054382 ) {
                        if ( features[74] <= 0.5 ) {
                          return 0.5;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if ( features[93] <= 0.5 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              // features[2] is 1. A features[80] above 1.5 gives 1.0 only when features[78] is at
              // most 5 and features[18] above 53.5, otherwise 0.0. At or below 1.5, features[46]
              // at 1.5 separates 0 and 1 from 2.
              if ( features[80] <= 1.5 ) {
                if ( features[46] <= 1.5 ) {
                  // features[46] is at most 1.5. With features[82] at most 9999.5 and features[32]
                  // at most 0.721, features[38] in (0.0662, 0.2905] gives 0.0, (0.2905, 0.3123]
                  // gives 1.0, and above gives 0.0. A larger features[32] gives 1.0. Above 9999.5,
                  // features[21] picks 0.0 or 1.0.
                  if ( features[82] <= 9999.5 ) {
                    if ( features[32] <= 0.7205882370471954 ) {
                      if ( features[38] <= 0.29049447178840637 ) {
                        return 0.0;
                      } else {
                        if ( features[38] <= 0.3123343884944916 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if ( features[21] <= 0.5 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[46] is 2. A features[78] of at most 2 gives 0.0 or 1.0 by
                  // features[38] at 0.298. Otherwise features[34] up to 0.333 gives at most 0.05.
                  // The band (0.333, 0.338] gives 1.0, and above gives 0.0.
                  if ( features[78] <= 2.5 ) {
                    if ( features[38] <= 0.2980622798204422 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  } else {
                    if ( features[34] <= 0.33304885029792786 ) {
                      if ( features[93] <= 0.5 ) {
                        return 0.0;
                      } else {
                        if ( features[6] <= 0.5 ) {
                          return 0.05;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[34] <= 0.3380677402019501 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    }
                  }
                }
              } else {
                if ( features[78] <= 5.5 ) {
                  if ( features[18] <= 53.5 ) {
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
            // features[38] is above 0.4015 and features[55] at most 0.359. A features[2] of 1
            // gives 1.0 only when features[22] is above 0.25, features[47] at or below -501.0 and
            // features[55] at most 0.2083, and 0.0 otherwise. A 0 goes to features[78] at 3.5.
            if ( features[2] <= 0.5 ) {
              if ( features[78] <= 3.5 ) {
                // With features[78] at most 3, a features[16] above 50 gives 0.0 or 1.0 by
                // features[38] at 0.65. Otherwise a features[82] above 9742.0 gives 0.0 or 1.0 by
                // features[76] at 0.0513. A lower features[82] is scored by features[36] cuts.
                if ( features[16] <= 50.0 ) {
                  if ( features[82] <= 9742.0 ) {
                    // features[82] is at most 9742.0. With features[36] at most 0.000475 and
                    // features[32] above 0.583, the band (0.000403, 0.000475] gives 1.0 and below
                    // gives 0.0. With a larger features[36], the band (0.000475, 0.000513] gives
                    // 0.0, and above it features[34] at 0.0222 picks 0.0 or about 0.745.
                    if ( features[36] <= 0.00047536274360027164 ) {
                      if ( features[32] <= 0.5833333432674408 ) {
                        if ( features[46] <= 14.5 ) {
                          return 0.9878048780487805;
                        } else {
                          return 0.7272727272727273;
                        }
                      } else {
                        if ( features[36] <= 0.0004033997392980382 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      if ( features[36] <= 0.0005133140075486153 ) {
                        return 0.0;
                      } else {
                        if ( features[34] <= 0.022187316324561834 ) {
                          return 0.0;
                        } else {
                          return 0.7450980392156863;
                        }
                      }
                    }
                  } else {
                    if ( features[76] <= 0.05131579004228115 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  if ( features[38] <= 0.65009805560112 ) {
                    return 0.0;
                  } else {
                    return 1.0;
                  }
                }
              } else {
                // features[78] is above 3.5. With features[34] at most 0.541 and features[38] at
                // most 0.801, features[82] is cut at 9959.0, 9952.0 and 9993.5, with scores from
                // 0.0 to about 0.875. Above features[38] 0.801, features[76] in (0.0108, 0.544]
                // gives about 0.857 only for features[82] up to 9967.5.
                if ( features[34] <= 0.5408168435096741 ) {
                  if ( features[38] <= 0.8010896146297455 ) {
                    if ( features[82] <= 9959.0 ) {
                      if ( features[30] <= 0.4852941185235977 ) {
                        if ( features[76] <= 0.014277284033596516 ) {
                          return 0.7692307692307693;
                        } else {
                          return 0.24305555555555555;
                        }
                      } else {
                        if ( features[82] <= 9952.0 ) {
                          return 0.7916666666666666;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[82] <= 9993.5 ) {
                        if ( features[33] <= 0.5 ) {
                          return 0.42857142857142855;
                        } else {
                          return 0.8292682926829268;
                        }
                      } else {
                        if ( features[46] <= 14.0 ) {
                          return 0.125;
                        } else {
                          return 0.875;
                        }
                      }
                    }
                  } else {
                    if ( features[76] <= 0.010753202717751265 ) {
                      return 0.0;
                    } else {
                      if ( features[76] <= 0.544117659330368 ) {
                        if ( features[82] <= 9967.5 ) {
                          return 0.8571428571428571;
                        } else {
                          return 0.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.541. A features[71] of 0 or 1 gives 1.0 only when
                  // features[74] is 1, features[93] 0 and features[76] above 0.0094. For 2 or
                  // more, a features[74] of 0 gives 1.0 above features[38] 0.768, and a 1 gives
                  // 1.0 for features[78] of 16 or more.
                  if ( features[71] <= 1.0 ) {
                    if ( features[74] <= 0.5 ) {
                      return 0.0;
                    } else {
                      if ( features[93] <= 0.5 ) {
                        if ( features[76] <= 0.009393188287504017 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 0.0;
                      }
                    }
                  } else {
                    if ( features[74] <= 0.5 ) {
                      if ( features[38] <= 0.7679738402366638 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[78] <= 15.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  }
                }
              }
            } else {
              if ( features[22] <= 0.2500000074505806 ) {
                return 0.0;
              } else {
                if ( features[47] <= -501.0 ) {
                  if ( features[55] <= 0.2083333358168602 ) {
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
          // features[55] is above 0.359 and features[38] above 0.0662. A features[78] of at most 8
          // goes to features[38] at 0.2698. A value of 9 or more goes to features[38] at 0.2234.
          if ( features[78] <= 8.5 ) {
            if ( features[38] <= 0.269760325551033 ) {
              // features[38] is in (0.0662, 0.2698]. A features[72] of 0 splits on features[36] at
              // 0.000247. A 1 goes to features[34] at 0.0199.
              if ( features[72] <= 0.5 ) {
                if ( features[36] <= 0.00024663218209752813 ) {
                  // With features[36] at most 0.000247, a features[76] of at most 0.214 gives 1.0
                  // unless features[82] is at most 9982, features[26] at most 0.2917 and
                  // features[80] at most 1.5 (about 0.171), or features[82] is above 9982 with
                  // features[53] at most 1.5 (0.0). A higher features[76] uses features[59] at
                  // 0.75.
                  if ( features[76] <= 0.2137896865606308 ) {
                    if ( features[82] <= 9982.0 ) {
                      if ( features[26] <= 0.2916666716337204 ) {
                        if ( features[80] <= 1.5 ) {
                          return 0.17142857142857143;
                        } else {
                          return 1.0;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[53] <= 1.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[76] is above 0.214. A features[59] of at most 0.75 with
                    // features[24] up to 0.0714 gives about 0.964 unless features[28] is above
                    // 0.8333, which gives 0.0. Otherwise features[46] up to 2 gives 1.0 and larger
                    // gives 0.0. Above 0.75, only features[51] up to 2 with features[76] above
                    // 0.232 gives 0.25, and everything else gives 1.0.
                    if ( features[59] <= 0.75 ) {
                      if ( features[24] <= 0.0714285746216774 ) {
                        if ( features[28] <= 0.8333333432674408 ) {
                          return 0.9642857142857143;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[46] <= 2.0 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[51] <= 2.5 ) {
                        if ( features[76] <= 0.232051283121109 ) {
                          return 1.0;
                        } else {
                          return 0.25;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  }
                } else {
                  // features[36] is above 0.000247. With features[18] at most 100, a features[78]
                  // of 6 to 8 gives 1.0, and 5 or less gives 1.0 only for features[34] above
                  // 0.0282 with features[36] above 0.00048. For features[18] above 100,
                  // features[78] 3 or 4 gives 1.0 and 0 to 2 gives 0.0.
                  if ( features[18] <= 100.0 ) {
                    if ( features[78] <= 5.5 ) {
                      if ( features[34] <= 0.028203001245856285 ) {
                        return 0.0;
                      } else {
                        if ( features[36] <= 0.00047951529268175364 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    } else {
                      return 1.0;
                    }
                  } else {
                    if ( features[78] <= 4.5 ) {
                      if ( features[78] <= 2.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    } else {
                      // features[18] is above 100 and features[78] in (4.5, 8.5]. A features[34]
                      // of at most 0.112 gives 0.0. Above it, features[24] at 0.196 gives about
                      // 0.316 or 1.0.
                      if ( features[34] <= 0.11233079805970192 ) {
                        return 0.0;
                      } else {
                        if ( features[24] <= 0.1964285746216774 ) {
                          return 0.3157894736842105;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else {
                // features[72] is 1. A features[34] of at most 0.0199 is scored through
                // features[38] at 0.178. A features[38] up to 0.178 splits on features[75]. Above
                // it, the band (0.178, 0.186] gives 0.0, (0.186, 0.221] uses features[30], and
                // above 0.221 uses features[51].
                if ( features[34] <= 0.019918049685657024 ) {
                  if ( features[38] <= 0.17796696722507477 ) {
                    // With features[75] at most 1.5, features[76] in (0.0005, 0.00388] gives about
                    // 0.333 or 0.893 by features[27], and larger features[76] gives about 0.316 or
                    // 0.72 by features[38] at 0.124. A higher features[75] gives about 0.838 for
                    // features[32] up to 0.059, 0.25 in (0.059, 0.0945] and 1.0 above.
                    if ( features[75] <= 1.5 ) {
                      if ( features[76] <= 0.003876201924867928 ) {
                        if ( features[27] <= 0.5 ) {
                          return 0.3333333333333333;
                        } else {
                          return 0.8928571428571429;
                        }
                      } else {
                        if ( features[38] <= 0.12381404265761375 ) {
                          return 0.3157894736842105;
                        } else {
                          return 0.72;
                        }
                      }
                    } else {
                      if ( features[32] <= 0.0944940485060215 ) {
                        if ( features[32] <= 0.05902777798473835 ) {
                          return 0.8382352941176471;
                        } else {
                          return 0.25;
                        }
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    if ( features[38] <= 0.1858011558651924 ) {
                      return 0.0;
                    } else {
                      if ( features[38] <= 0.22131606936454773 ) {
                        if ( features[30] <= 0.18333333730697632 ) {
                          return 0.9473684210526315;
                        } else {
                          return 0.23076923076923078;
                        }
                      } else {
                        if ( features[51] <= 1.5 ) {
                          return 0.6;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else {
                  // features[34] is above 0.0199. A features[32] above 0.55 gives 0.0 or 1.0 by
                  // features[76] at 0.2375. Below it, features[34] in (0.0199, 0.3726] gives about
                  // 0.775 unless features[76] is at most 0.00187. The band (0.3726, 0.3763] gives
                  // 0.0, and above gives 1.0 except for features[34] above 0.615 with features[80]
                  // above 1.5.
                  if ( features[32] <= 0.550000011920929 ) {
                    if ( features[34] <= 0.3763258010149002 ) {
                      if ( features[34] <= 0.3725721389055252 ) {
                        if ( features[76] <= 0.0018712758319452405 ) {
                          return 0.0;
                        } else {
                          return 0.7752161383285303;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[34] <= 0.6148384511470795 ) {
                        return 1.0;
                      } else {
                        if ( features[80] <= 1.5 ) {
                          return 1.0;
                        } else {
                          return 0.0;
                        }
                      }
                    }
                  } else {
                    if ( features[76] <= 0.23750000074505806 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                }
              }
            } else {
              // features[38] is above 0.2698 and features[78] at most 8. With features[82] at most
              // 9775.0 and features[36] at most 0.608, a features[101] of 0 leads to features[78]
              // at 6.5 and then features[18] or features[6]. A features[101] of 1 gives 0.0 for
              // features[71] up to 1 and 1.0 above.
              if ( features[82] <= 9775.0 ) {
                if ( features[36] <= 0.6075969338417053 ) {
                  if ( features[101] <= 0.5 ) {
                    if ( features[78] <= 6.5 ) {
                      if ( features[18] <= 5.5 ) {
                        if ( features[46] <= 1.5 ) {
                          return 0.6944444444444444;
                        } else {
                          return 0.8562091503267973;
                        }
                      } else {
                        if ( features[38] <= 0.3908274322748184 ) {
                          return 0.8513513513513513;
                        } else {
                          return 0.9433962264150944;
                        }
                      }
                    } else {
                      if ( features[6] <= 0.5 ) {
                        if ( features[32] <= 0.4047619104385376 ) {
                          return 0.7833333333333333;
                        } else {
                          return 0.0;
                        }
                      } else {
                        if ( features[98] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if ( features[71] <= 1.0 ) {
                      return 0.0;
                    } else {
                      return 1.0;
                    }
                  }
                } else {
                  // features[36] is above 0.608 here. A features[76] of at most 0.0058, a band on
                  // this path only when features[76] is above 0.0005, gives 1.0. Anything larger
                  // gives 0.0.
                  if ( features[76] <= 0.005802708095870912 ) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                // features[82] is above 9775.0. A features[6] of 1 gives 1.0, as does a
                // features[26] above 0.444. Otherwise features[18] is cut at 99.5 and 4.5, and
                // within the bands features[76], features[80], features[82], features[38] and
                // features[37] pick the score.
                if ( features[6] <= 0.5 ) {
                  if ( features[26] <= 0.4444444477558136 ) {
                    if ( features[18] <= 99.5 ) {
                      if ( features[18] <= 4.5 ) {
                        if ( features[76] <= 0.03388778492808342 ) {
                          return 0.7857142857142857;
                        } else {
                          return 0.05555555555555555;
                        }
                      } else {
                        if ( features[80] <= 1.5 ) {
                          return 0.8727272727272727;
                        } else {
                          return 0.0;
                        }
                      }
                    } else {
                      if ( features[82] <= 9999.5 ) {
                        if ( features[38] <= 0.8007738590240479 ) {
                          return 0.08333333333333333;
                        } else {
                          return 0.5714285714285714;
                        }
                      } else {
                        if ( features[37] <= 0.5 ) {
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
              }
            }
          } else {
            // features[78] is 9 or more. A features[38] of at most 0.2234 with features[22] above
            // 0.5833 gives 1.0. With features[22] at or below that, features[34] above 0.323 gives
            // 1.0 up to features[76] 0.4583 and 0.0 above, and lower features[34] goes to
            // features[71].
            if ( features[38] <= 0.22335611283779144 ) {
              if ( features[22] <= 0.5833333432674408 ) {
                if ( features[34] <= 0.32302358746528625 ) {
                  // A features[71] of 0 or 1 with features[46] at most 1 gives 0.833 only for
                  // features[24] up to 0.132 with features[74] 1, and otherwise 0.0. Larger
                  // features[46] uses features[61] at 1.75 and then features[94] or features[49].
                  // A features[71] of 2 or more goes to features[86], features[32], features[97],
                  // features[44] and features[20].
                  if ( features[71] <= 1.0 ) {
                    if ( features[46] <= 1.5 ) {
                      if ( features[24] <= 0.13247863575816154 ) {
                        if ( features[74] <= 0.5 ) {
                          return 0.0;
                        } else {
                          return 0.8333333333333334;
                        }
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[61] <= 1.75 ) {
                        if ( features[94] <= 0.5 ) {
                          return 0.0392156862745098;
                        } else {
                          return 1.0;
                        }
                      } else {
                        if ( features[49] <= 5.0 ) {
                          return 0.0;
                        } else {
                          return 1.0;
                        }
                      }
                    }
                  } else {
                    if ( features[86] <= 0.5 ) {
                      if ( features[32] <= 0.17251461930572987 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[97] <= 0.5 ) {
                        if ( features[44] <= 0.5 ) {
                          return 0.017699115044247787;
                        } else {
                          return 0.5;
                        }
                      } else {
                        if ( features[20] <= 473.5 ) {
                          return 0.0;
                        } else {
                          return 0.5714285714285714;
                        }
                      }
                    }
                  }
                } else {
                  if ( features[76] <= 0.4583333432674408 ) {
                    return 1.0;
                  } else {
                    return 0.0;
                  }
                }
              } else {
                return 1.0;
              }
            } else {
              // features[38] is above 0.2234. With features[36] at most 0.000457, the only nonzero
              // outcomes need features[78] at most 26, features[76] at most 0.886, and
              // features[98] and features[117] both 0. Those give about 0.868 or 0.609 by
              // features[46] at 11.5, and every other case gives 0.0.
              if ( features[36] <= 0.00045676926674786955 ) {
                if ( features[78] <= 26.5 ) {
                  if ( features[76] <= 0.8864795863628387 ) {
                    if ( features[98] <= 0.5 ) {
                      if ( features[117] <= 0.5 ) {
                        if ( features[46] <= 11.5 ) {
                          return 0.8682170542635659;
                        } else {
                          return 0.6086956521739131;
                        }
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
                  return 0.0;
                }
              } else {
                // features[36] is above 0.000457. A features[22] above 0.5833 gives 1.0. With
                // features[78] at most 10.5, features[47] at or below -1146.5 gives 1.0 or 0.0 by
                // features[98]. Otherwise, since features[78] is already above 8.5, a 9 gives 0.0
                // and a 10 gives 1.0.
                if ( features[22] <= 0.5833333432674408 ) {
                  if ( features[78] <= 10.5 ) {
                    if ( features[47] <= -1146.5 ) {
                      if ( features[98] <= 0.5 ) {
                        return 1.0;
                      } else {
                        return 0.0;
                      }
                    } else {
                      if ( features[78] <= 9.5 ) {
                        return 0.0;
                      } else {
                        return 1.0;
                      }
                    }
                  } else {
                    // features[78] is 11 or more. From 11 to 17, a features[67] above 1.5 gives
                    // 1.0, and otherwise features[36] at 0.0008 picks 0.0 or about 0.242. For 18
                    // or more, features[59] at 0.325 gives 0.0 at or below it and 1.0 above.
                    if ( features[78] <= 17.5 ) {
                      if ( features[67] <= 1.5 ) {
                        if ( features[36] <= 0.0008021742978598922 ) {
                          return 0.0;
                        } else {
                          return 0.24242424242424243;
                        }
                      } else {
                        return 1.0;
                      }
                    } else {
                      if ( features[59] <= 0.32500000298023224 ) {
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
        }
      }
    }
  }
}
