/*
 * Scores one feature vector by walking a fixed binary decision tree written as nested if/else
 * blocks inside the single static method calcTree. Each inner node compares one entry of the array
 * against a constant with <=, takes the first branch when the entry is at or below that constant
 * and the else branch otherwise, and each leaf returns a constant between 0.0 and 1.0. The class
 * holds no fields and the method only reads the array, so calls share no state and need no
 * particular order. The caller must pass a non-null array long enough for every index on the path
 * taken; the highest index read is 116.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Has no fields, so calcTree depends only on its argument, and two calls with equal arrays return
 * equal results. Where a comment below says an entry is "5 or less" or "0", it reads a .5
 * threshold as separating whole numbers; a fractional entry simply follows the literal cutoff.
 */
public class Tree7 {
  /**
   * Returns the constant of the one leaf reached by the array, after at most eleven <= comparisons
   * along a single root-to-leaf path. A value equal to a threshold takes the first branch. NaN
   * fails every test and so always takes the else branch. A null array throws NullPointerException
   * at the first read. Index 46 is read first, so an array of 46 or fewer entries throws
   * ArrayIndexOutOfBoundsException at once; a longer one throws only if its path reaches an index
   * past its end. Example: index 46 = 0, 59 = 0.5, 71 = 0, 38 = 0.05, 65 = -1, 20 = 600 returns
   * 1.0.
   */
  public static double calcTree(double[] features) {
    // The root split separates entries at index 46 of 0.5 or less from larger ones. A value of
    // exactly 0.5 takes this first branch. NaN at index 46 fails the test and goes to the other
    // side, which starts with the index 38 check near 0.0505.
    if (features[46] <= 0.5) {
      // On the index 46 <= 0.5 side, index 59 chooses between two large subtrees. The cut at
      // 0.7083333432674408 is used as written, so 0.70833334 falls at or below it and 0.7084 falls
      // above.
      if (features[59] <= 0.7083333432674408) {
        // Index 71 at 0.5 divides this region: an entry of 0 goes to the index 38 subtree, and 1
        // or more goes to the subtree keyed on index 49.
        if (features[71] <= 0.5) {
          // Index 38 splits at about 0.1163. The side at or below that cut tests index 65 next;
          // the side above it tests index 55 instead.
          if (features[38] <= 0.1163351982831955) {
            // A cut at -0.5 sends negative entries at index 65 to a short subtree of three leaves.
            // Zero or positive entries go to the larger subtree keyed on index 54.
            if (features[65] <= -0.5) {
              // With index 65 below -0.5, an entry at index 20 above 537 returns 1.0 at once.
              // Otherwise index 75 picks the leaf: with index 20 = 100, index 75 = 3 returns 1.0
              // and index 75 = 2 returns 0.0.
              if (features[20] <= 537.0) {
                if (features[75] <= 2.5) {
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
              // Index 54 at 0.5 chooses between the index 82 subtree and the index 47 subtree.
              // Both sides still have index 38 at or below 0.1163 and index 65 above -0.5.
              if (features[54] <= 0.5) {
                // Index 82 at 2444 separates small values from large ones. The small side then
                // tests index 24, and the large side tests the sign of index 47.
                if (features[82] <= 2444.0) {
                  // Index 24 at about 0.5774 picks between a chain that starts on index 34 and a
                  // chain that starts on index 32.
                  if (features[24] <= 0.5773809552192688) {
                    // A very small cut on index 34, about 0.0041, divides near-zero entries from
                    // larger ones. Near-zero entries go on to index 59; larger ones go to index
                    // 47.
                    if (features[34] <= 0.004146998515352607) {
                      // Index 59 is tested a second time. The parent already bounds it at 0.7083,
                      // so this cut narrows it to two bands: up to 0.3542, and from 0.3542 to
                      // 0.7083. Each band has its own last test.
                      if (features[59] <= 0.3541666716337204) {
                        // In the lowest index 59 band, index 3 at 0.5 chooses the leaf: an entry
                        // of 0 gives 0.0702 and anything larger gives 0.5116.
                        if (features[3] <= 0.5) {
                          return 0.07022995649471722;
                        }
                        else {
                          return 0.5116279069767442;
                        }
                      }
                      else {
                        // In the upper index 59 band, index 18 at 5.5 picks the leaf: 5 returns
                        // 0.1476 and 6 returns 0.3232.
                        if (features[18] <= 5.5) {
                          return 0.14760638297872342;
                        }
                        else {
                          return 0.3231850117096019;
                        }
                      }
                    }
                    else {
                      // With index 34 above about 0.0041, index 47 at -1126 separates strongly
                      // negative entries. For example, -1200 goes on to the index 26 test, while
                      // -1000 goes to a second index 34 test.
                      if (features[47] <= -1126.0) {
                        // Index 26 at about 0.1094 gives 0.9344 for small entries and 0.2 for
                        // larger ones.
                        if (features[26] <= 0.10940171033143997) {
                          return 0.9344262295081968;
                        }
                        else {
                          return 0.2;
                        }
                      }
                      else {
                        // Index 34 is narrowed again. This branch already knows it exceeds about
                        // 0.0041, so values up to 0.0643 return 0.1132 and larger ones return
                        // 0.8125.
                        if (features[34] <= 0.06426658667623997) {
                          return 0.11320754716981132;
                        }
                        else {
                          return 0.8125;
                        }
                      }
                    }
                  }
                  else {
                    // When index 24 exceeds about 0.5774, index 32 at about 0.373 chooses the next
                    // tests. Small values lead to a chain on index 47 and index 38; larger ones
                    // lead to a two-leaf split on index 51.
                    if (features[32] <= 0.37299466133117676) {
                      // Index 47 at -1101.5 chooses between an index 38 test and an index 78 test.
                      // For example, -1102 takes the index 38 test.
                      if (features[47] <= -1101.5) {
                        // Index 38 is already at or below 0.1163 here. This cut near 0.000316
                        // gives 0.9474 for the smallest entries and 0.3333 for the rest.
                        if (features[38] <= 0.0003160712803946808) {
                          return 0.9473684210526315;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                      else {
                        // An index 78 of 4 or less returns 1.0; 5 or more returns 0.1698.
                        if (features[78] <= 4.5) {
                          return 1.0;
                        }
                        else {
                          return 0.16981132075471697;
                        }
                      }
                    }
                    else {
                      // Index 51 at 6.5 ends this branch, returning 1.0 for 6 or less and 0.0 for
                      // 7 or more.
                      if (features[51] <= 6.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  // With index 82 above 2444, the sign of index 47 picks the subtree. Every
                  // negative whole number goes to the index 36 chain, and 0 or positive goes to
                  // the index 11 chain.
                  if (features[47] <= -0.5) {
                    // Index 36 at about 0.00615 chooses between a test on index 28 and a test on
                    // index 30.
                    if (features[36] <= 0.00615339633077383) {
                      // Index 28 at 0.4375 selects either the index 55 pair of leaves or the index
                      // 78 pair of leaves.
                      if (features[28] <= 0.4375) {
                        // Index 55 at about 0.45 returns 0.4778 for values at or below the cut and
                        // 0.6845 for larger ones.
                        if (features[55] <= 0.45000000298023224) {
                          return 0.4777777777777778;
                        }
                        else {
                          return 0.6845070422535211;
                        }
                      }
                      else {
                        // An index 78 of 16 or less returns 0.1528; 17 or more returns 0.9048.
                        if (features[78] <= 16.5) {
                          return 0.1527777777777778;
                        }
                        else {
                          return 0.9047619047619048;
                        }
                      }
                    }
                    else {
                      // Index 30 at about 0.1213 chooses between an index 78 test and an index 24
                      // test.
                      if (features[30] <= 0.12132352963089943) {
                        // An index 78 of 3 or less returns 1.0; 4 or more returns 0.0286.
                        if (features[78] <= 3.5) {
                          return 1.0;
                        }
                        else {
                          return 0.02857142857142857;
                        }
                      }
                      else {
                        // An index 24 entry at or below 0.0625 returns 0.0; an entry above it
                        // returns 0.8571.
                        if (features[24] <= 0.0625) {
                          return 0.0;
                        }
                        else {
                          return 0.8571428571428571;
                        }
                      }
                    }
                  }
                  else {
                    // For non-negative index 47, index 11 at 0.5 picks between the index 78
                    // subtree and the index 34 subtree.
                    if (features[11] <= 0.5) {
                      // Index 78 at 3.5 splits the rest: small counts get an index 38 test and
                      // larger counts get an index 18 test.
                      if (features[78] <= 3.5) {
                        // Index 38 at about 0.000487 picks the leaf: smaller entries give 0.8947
                        // and larger ones give 0.3571.
                        if (features[38] <= 0.00048697961028665304) {
                          return 0.8947368421052632;
                        }
                        else {
                          return 0.35714285714285715;
                        }
                      }
                      else {
                        // Index 18 up to and including 102 returns 0.3149, and above 102 it
                        // returns 1.0. The value 102 itself takes the first leaf.
                        if (features[18] <= 102.0) {
                          return 0.314873417721519;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // Index 34 at about 0.0283 picks between an index 78 test and an index 18
                      // test.
                      if (features[34] <= 0.028339894488453865) {
                        // An index 78 of 9 or less gives 0.0870; 10 or more gives 0.325.
                        if (features[78] <= 9.5) {
                          return 0.08695652173913043;
                        }
                        else {
                          return 0.325;
                        }
                      }
                      else {
                        // Index 18 at 101.5 picks the leaf: 101 returns 0.1111 and 102 returns
                        // 0.6429.
                        if (features[18] <= 101.5) {
                          return 0.1111111111111111;
                        }
                        else {
                          return 0.6428571428571429;
                        }
                      }
                    }
                  }
                }
              }
              else {
                // With index 54 above 0.5, index 47 at -1052.5 chooses between a deeper subtree
                // and a split on index 18.
                if (features[47] <= -1052.5) {
                  // Index 78 at 3.5 separates a nested index 75 test from an index 20 test.
                  if (features[78] <= 3.5) {
                    // Two cuts on index 75, at 2.5 and then 1.5, make three bands. An entry of 1
                    // or less gives 0.0, exactly 2 gives 0.5, and 3 or more gives 1.0.
                    if (features[75] <= 2.5) {
                      if (features[75] <= 1.5) {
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
                    // Index 20 at 7 splits the larger index 78 case. At 7 or less, index 78 is
                    // tested again at 9.5; above 7, index 82 is tested.
                    if (features[20] <= 7.0) {
                      // Index 78 is already above 3.5 here. This cut returns 1.0 for 4 to 9 and
                      // 0.0 for 10 or more.
                      if (features[78] <= 9.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      // Two cuts on index 82 carve out a narrow band. Values up to 9903 return 1.0
                      // and values above 9922.5 return 1.0; only values in between, such as 9910,
                      // return 0.0.
                      if (features[82] <= 9903.0) {
                        return 1.0;
                      }
                      else {
                        if (features[82] <= 9922.5) {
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
                  // An index 18 above 100 returns 0.0 outright. At or below 100, index 78 decides
                  // first, then index 75 or index 77.
                  if (features[18] <= 100.0) {
                    // An index 78 above 21.5 returns 0.0. Otherwise index 75 at 0.5 returns 0.9412
                    // for entries of 0 or less, and larger entries fall through to index 77.
                    if (features[78] <= 21.5) {
                      if (features[75] <= 0.5) {
                        return 0.9411764705882353;
                      }
                      else {
                        // Index 77 at 0.5 gives 1.0 for an entry of 0 and 0.6087 for 1 or more.
                        if (features[77] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.6086956521739131;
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
          }
          else {
            // With index 38 above about 0.1163, index 55 at 0.225 picks the next subtree. Low
            // values lead to further index 38 tests; higher values lead to a subtree keyed on
            // index 36.
            if (features[55] <= 0.22500000149011612) {
              // Index 38 is bounded below by 0.1163 here, so this cut forms a band up to 0.3724.
              // Above it, the next cut at 0.8017 forms a middle band, and anything beyond 0.8017
              // returns 1.0.
              if (features[38] <= 0.3723750412464142) {
                // A nonzero index 88, above 0.5, returns 1.0 at once. Otherwise index 34 at about
                // 0.333 chooses the subtree.
                if (features[88] <= 0.5) {
                  if (features[34] <= 0.332864910364151) {
                    // A nonzero index 14 returns 1.0. Otherwise an index 78 of 1 or less returns
                    // 1.0, and larger counts fall to index 70, which gives 0.5714 or 0.1236.
                    if (features[14] <= 0.5) {
                      if (features[78] <= 1.5) {
                        return 1.0;
                      }
                      else {
                        if (features[70] <= 0.5) {
                          return 0.5714285714285714;
                        }
                        else {
                          return 0.12359550561797752;
                        }
                      }
                    }
                    else {
                      return 1.0;
                    }
                  }
                  else {
                    // For index 34 above about 0.333, an index 26 above 0.3304 returns 0.0. At or
                    // below that cut, index 91 picks 1.0 for 0 and 0.0 otherwise.
                    if (features[26] <= 0.3303571417927742) {
                      if (features[91] <= 0.5) {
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
                  return 1.0;
                }
              }
              else {
                // An index 38 above about 0.8017 returns 1.0. The band between 0.3724 and 0.8017
                // continues on index 34.
                if (features[38] <= 0.8016665577888489) {
                  // A tiny cut on index 34, near 0.00094, separates an index 82 subtree from an
                  // index 24 subtree.
                  if (features[34] <= 0.00093750876840204) {
                    // Index 82 at 9976.5 splits the near-zero index 34 case. The low side checks
                    // index 70 and then index 6; the high side checks index 78 and then index 82
                    // again.
                    if (features[82] <= 9976.5) {
                      // An index 70 of 0 returns 0.0. A larger entry returns 0.9231 when index 6
                      // is 0 and 0.0 when index 6 is above 0.5.
                      if (features[70] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[6] <= 0.5) {
                          return 0.9230769230769231;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // Above 9976.5 on index 82, an index 78 of 3 or less returns 1.0. Otherwise
                      // the second cut at 9998.5 returns 0.25 for values up to it and 0.0 above,
                      // so 9990 gives 0.25.
                      if (features[78] <= 3.5) {
                        return 1.0;
                      }
                      else {
                        if (features[82] <= 9998.5) {
                          return 0.25;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    // Index 24 at about 0.0333 picks between a further index 38 split and an index
                    // 30 split.
                    if (features[24] <= 0.03333333507180214) {
                      // Index 38 is already between 0.3724 and 0.8017 here. Values up to 0.5413
                      // return 1.0; above that, index 36 near 0.000547 picks 0.8718 or 0.4211.
                      if (features[38] <= 0.5412985384464264) {
                        return 1.0;
                      }
                      else {
                        if (features[36] <= 0.0005471572803799063) {
                          return 0.8717948717948718;
                        }
                        else {
                          return 0.42105263157894735;
                        }
                      }
                    }
                    else {
                      // For small values, index 30 at about 0.194 leads to index 82 at 4698, which
                      // gives 1.0 or 0.2105. For larger ones it leads to index 22 at 0.5, which
                      // gives 0.5 or 1.0.
                      if (features[30] <= 0.1944444477558136) {
                        if (features[82] <= 4698.0) {
                          return 1.0;
                        }
                        else {
                          return 0.21052631578947367;
                        }
                      }
                      else {
                        if (features[22] <= 0.5) {
                          return 0.5;
                        }
                        else {
                          return 1.0;
                        }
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
              // With index 55 above 0.225, index 36 decides first: above about 0.2433 returns 0.0.
              // At or below that cut, index 78 at 19.5 chooses the remaining subtree.
              if (features[36] <= 0.24327149242162704) {
                if (features[78] <= 19.5) {
                  // Index 93 at 0.5 separates an index 88 test from an index 36 test. When index
                  // 88 is 0, the result is 1.0 outright.
                  if (features[93] <= 0.5) {
                    if (features[88] <= 0.5) {
                      return 1.0;
                    }
                    else {
                      // Index 38 is above 0.1163 here. Values up to 0.4935 return 0.0 and values
                      // beyond it return 1.0.
                      if (features[38] <= 0.4934573173522949) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // A nonzero index 93 returns 0.0 when index 36 is at or below about 0.0004,
                    // and 1.0 when index 36 is larger.
                    if (features[36] <= 0.00040087744127959013) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  // An index 78 of 20 or more ends on index 33: an entry of 0 gives 1.0 and 1 or
                  // more gives 0.0.
                  if (features[33] <= 0.5) {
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
          // With index 71 above 0.5, index 49 at about 0.4167 divides this region. The side above
          // the cut tests index 34 against a small cut near 0.00845.
          if (features[49] <= 0.4166666716337204) {
            // Index 24 at about 0.3267 picks between an index 38 subtree and an index 78 subtree.
            if (features[24] <= 0.3266666680574417) {
              // Index 38 at about 0.3355 separates an index 18 subtree from one driven by index
              // 36.
              if (features[38] <= 0.33553655445575714) {
                // Index 18 at 53 chooses the next tests. The value 53 goes to the first branch,
                // and 54 goes to the index 14 subtree.
                if (features[18] <= 53.0) {
                  // A small index 34 cut near 0.00108 splits this case. Near-zero entries go to an
                  // index 30 check, and larger entries go to a second index 18 check.
                  if (features[34] <= 0.0010844779899343848) {
                    // An index 30 above about 0.9148 returns 1.0. Below it, a nonzero index 2 also
                    // returns 1.0. When index 2 is 0, index 78 at 19 gives 0.4035 for 19 or less
                    // and 0.08 for 20 or more.
                    if (features[30] <= 0.9147727191448212) {
                      if (features[2] <= 0.5) {
                        if (features[78] <= 19.0) {
                          return 0.40350877192982454;
                        }
                        else {
                          return 0.08;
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
                    // Index 18 is at most 53 here. At 5 or less the tree uses index 70, and from 6
                    // to 53 it uses index 108; each returns 1.0 for an entry of 0 and 0.0 above
                    // 0.5.
                    if (features[18] <= 5.5) {
                      if (features[70] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[108] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  // For index 18 above 53, index 14 at 0.5 picks between an index 78 subtree and
                  // an index 38 subtree.
                  if (features[14] <= 0.5) {
                    // An index 78 of 3 or less checks index 93 and then index 36. For 4 or more,
                    // index 36 is checked first, then index 47 or index 70.
                    if (features[78] <= 3.5) {
                      // A nonzero index 93 returns 0.0. With index 93 at 0, an index 36 up to
                      // about 0.0076 returns 0.6522, and above that cut it returns 0.0.
                      if (features[93] <= 0.5) {
                        if (features[36] <= 0.007596568902954459) {
                          return 0.6521739130434783;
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
                      // Index 36 at about 0.00373 splits this case. Small entries test index 47 at
                      // -1076, giving 1.0 at or below it and 0.2379 above. Larger entries test
                      // index 70, giving 0.8824 for 0 and 0.3692 above.
                      if (features[36] <= 0.0037348566111177206) {
                        if (features[47] <= -1076.0) {
                          return 1.0;
                        }
                        else {
                          return 0.23785425101214575;
                        }
                      }
                      else {
                        if (features[70] <= 0.5) {
                          return 0.8823529411764706;
                        }
                        else {
                          return 0.36923076923076925;
                        }
                      }
                    }
                  }
                  else {
                    // With index 14 set, index 38 near 0.000293 separates a chain on index 34 and
                    // index 26 from a chain on index 75 and index 29.
                    if (features[38] <= 0.0002930122136604041) {
                      // An index 34 above about 0.0217 returns 0.0. Below it, index 26 at
                      // 0.0390625 gives 0.9167 or 0.25.
                      if (features[34] <= 0.021685078740119934) {
                        if (features[26] <= 0.0390625) {
                          return 0.9166666666666666;
                        }
                        else {
                          return 0.25;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      // An index 75 above 1.5 returns 0.0. At 1 or less, index 29 gives 0.0 for 0
                      // and 0.75 above 0.5.
                      if (features[75] <= 1.5) {
                        if (features[29] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.75;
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
                // With index 38 above 0.3355, a very small index 36 cut near 9.6e-05 separates a
                // near-zero subtree from one gated by index 96.
                if (features[36] <= 9.570500333211385e-05) {
                  // A nonzero index 14 returns 1.0. Otherwise an index 78 of 6 or less returns
                  // 1.0, and 7 or more depends on index 18 at 102, so index 18 = 103 gives 1.0.
                  if (features[14] <= 0.5) {
                    if (features[78] <= 6.5) {
                      return 1.0;
                    }
                    else {
                      if (features[18] <= 102.0) {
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
                else {
                  // A nonzero index 96 returns 0.0. At 0, index 34 at about 0.0924 chooses between
                  // a subtree on index 78 and index 27 and a subtree on index 111.
                  if (features[96] <= 0.5) {
                    if (features[34] <= 0.09239398315548897) {
                      // An index 78 of 6 or less returns 0.0. For 7 or more, the result is 1.0
                      // only when index 27 exceeds 0.5.
                      if (features[78] <= 6.5) {
                        return 0.0;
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
                    else {
                      // Index 111 at 0.5 chooses the last test. At 0, index 1 picks 0.0 or 0.96;
                      // when larger, index 32 at about 0.338 picks 0.2 or 1.0.
                      if (features[111] <= 0.5) {
                        if (features[1] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.96;
                        }
                      }
                      else {
                        if (features[32] <= 0.3382353112101555) {
                          return 0.2;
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
              }
            }
            else {
              // With index 24 above about 0.3267, index 78 at 6.5 splits between a subtree keyed
              // on index 111 and one keyed on index 32.
              if (features[78] <= 6.5) {
                // Index 111 at 0.5 splits this case: the 0 side goes on to index 110, and the
                // nonzero side goes to index 82 at 4930.5.
                if (features[111] <= 0.5) {
                  // An index 110 of 0 leads to a nested index 78 test; an entry above 0.5 leads to
                  // index 26.
                  if (features[110] <= 0.5) {
                    // Index 78 is at most 6 here. Values of 5 or 6 return 1.0. For 4 or less, an
                    // index 34 up to about 0.0007 returns 0.0; otherwise 3 or less returns 1.0 and
                    // 4 returns 0.4444.
                    if (features[78] <= 4.5) {
                      if (features[34] <= 0.0007034632290014997) {
                        return 0.0;
                      }
                      else {
                        if (features[78] <= 3.5) {
                          return 1.0;
                        }
                        else {
                          return 0.4444444444444444;
                        }
                      }
                    }
                    else {
                      return 1.0;
                    }
                  }
                  else {
                    // Small entries at index 26, up to about 0.1548, return by index 43: 1.0 for 0
                    // and 0.0 otherwise. Larger ones split by index 78 at 4.5 into an index 36
                    // test and an index 38 test.
                    if (features[26] <= 0.1547619104385376) {
                      if (features[43] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      // An index 78 of 4 or less gives 1.0 or 0.6, decided by index 36 near
                      // 0.00112. Values of 5 or 6 give 0.0909 or 1.0, decided by index 38 at about
                      // 0.2675.
                      if (features[78] <= 4.5) {
                        if (features[36] <= 0.0011175847030244768) {
                          return 1.0;
                        }
                        else {
                          return 0.6;
                        }
                      }
                      else {
                        if (features[38] <= 0.2674585096538067) {
                          return 0.09090909090909091;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
                else {
                  // With index 111 set, an index 82 at or below 4930.5 returns 0.0. Above that, an
                  // index 30 above 0.45 returns 1.0; otherwise index 38 and then index 26 choose.
                  if (features[82] <= 4930.5) {
                    return 0.0;
                  }
                  else {
                    if (features[30] <= 0.45000000298023224) {
                      // An index 38 above about 0.002 returns 0.0. At or below it, an index 26
                      // above 0.3 returns 1.0 and a smaller one returns 0.0.
                      if (features[38] <= 0.0020011761807836592) {
                        if (features[26] <= 0.30000000447034836) {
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
              }
              else {
                // For an index 78 of 7 or more, index 32 at about 0.353 chooses between an index
                // 86 subtree and an index 82 subtree.
                if (features[32] <= 0.3530769348144531) {
                  // When index 86 is 0, the result is 1.0 only if index 102 is also 0 and index 78
                  // is 27 or less; every other case here returns 0.0.
                  if (features[86] <= 0.5) {
                    if (features[102] <= 0.5) {
                      if (features[78] <= 27.5) {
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
                    // Index 34 at about 0.4004 separates an index 36 subtree from an index 82
                    // subtree.
                    if (features[34] <= 0.40035784244537354) {
                      // Index 36 near 0.000313 splits this case. Small entries give 0.5667 or
                      // 0.2540, decided by index 26 at about 0.232. Larger ones give 1.0 for index
                      // 18 up to 53 and 0.1148 above.
                      if (features[36] <= 0.00031309945916291326) {
                        if (features[26] <= 0.2321428582072258) {
                          return 0.5666666666666667;
                        }
                        else {
                          return 0.25396825396825395;
                        }
                      }
                      else {
                        if (features[18] <= 53.0) {
                          return 1.0;
                        }
                        else {
                          return 0.11475409836065574;
                        }
                      }
                    }
                    else {
                      // An index 82 at or below 4786 returns 0.0. Above that cut, index 22 at
                      // about 0.1667 returns 0.3333 or 1.0.
                      if (features[82] <= 4786.0) {
                        return 0.0;
                      }
                      else {
                        if (features[22] <= 0.1666666716337204) {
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
                  // Index 82 at 9998 picks between an index 45 subtree and an index 32 subtree.
                  // The value 9998 itself goes to the first.
                  if (features[82] <= 9998.0) {
                    // A nonzero index 45 returns 1.0. At 0, an index 36 above about 0.00105
                    // returns 0.0, and smaller entries return 1.0 only when index 24 exceeds
                    // 0.71875.
                    if (features[45] <= 0.5) {
                      if (features[36] <= 0.0010526645055506378) {
                        if (features[24] <= 0.71875) {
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
                    // Index 32 is already above 0.353 here. Above 0.7232 the result is 1.0;
                    // between the two cuts, index 34 near 0.0011 gives 1.0 or 0.0.
                    if (features[32] <= 0.7232142984867096) {
                      if (features[34] <= 0.0011111111380159855) {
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
            }
          }
          else {
            // With index 49 above about 0.4167, a small cut on index 34 near 0.00845 divides the
            // rest into two wide subtrees.
            if (features[34] <= 0.00845410069450736) {
              // Index 20 at 25.5 chooses between an index 28 subtree and an index 59 subtree.
              if (features[20] <= 25.5) {
                // Index 28 at 0.9 splits this case. Values up to 0.9 go on to index 20 again;
                // values above it go to index 18.
                if (features[28] <= 0.9000000059604645) {
                  // Index 20 is bounded above by 25.5 here. This cut sends negative whole numbers
                  // to an index 44 subtree and 0 to 25 to an index 16 subtree.
                  if (features[20] <= -0.5) {
                    // An index 44 of 0 leads to index 34 tests; an entry above 0.5 leads to index
                    // 88.
                    if (features[44] <= 0.5) {
                      // An index 34 below about 2.34e-05 is decided by index 82 at 9864, giving
                      // 0.9286 or 0.0. A larger index 34 is decided by index 111, giving 0.1359 or
                      // 0.5152.
                      if (features[34] <= 2.34299523071968e-05) {
                        if (features[82] <= 9864.0) {
                          return 0.9285714285714286;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[111] <= 0.5) {
                          return 0.13592233009708737;
                        }
                        else {
                          return 0.5151515151515151;
                        }
                      }
                    }
                    else {
                      // When index 88 is 0, the result is 0.1429 for index 78 up to 10 and 0.9
                      // above. A nonzero index 88 gives 0.0 for index 38 below about 6.6e-06 and
                      // 1.0 above.
                      if (features[88] <= 0.5) {
                        if (features[78] <= 10.0) {
                          return 0.14285714285714285;
                        }
                        else {
                          return 0.9;
                        }
                      }
                      else {
                        if (features[38] <= 6.6356556089886e-06) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    // Index 16 at 97.5 selects between index 34 tests and index 78 tests.
                    if (features[16] <= 97.5) {
                      // Two nested index 34 cuts make three bands. Up to about 3.96e-05 gives
                      // 0.9420, and up to about 0.00103 gives 0.7542. The rest falls to index 32,
                      // which gives 0.8370 or 1.0.
                      if (features[34] <= 0.0010268590413033962) {
                        if (features[34] <= 3.958295019401703e-05) {
                          return 0.9420289855072463;
                        }
                        else {
                          return 0.7542372881355932;
                        }
                      }
                      else {
                        if (features[32] <= 0.09166666865348816) {
                          return 0.837037037037037;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // An index 78 of 14 or less is decided by index 34 near 0.0012, giving
                      // 0.9070 or 0.36. For 15 or more, index 38 near 1.09e-05 gives 0.575 or
                      // 0.0333.
                      if (features[78] <= 14.5) {
                        if (features[34] <= 0.001204906206112355) {
                          return 0.9069767441860465;
                        }
                        else {
                          return 0.36;
                        }
                      }
                      else {
                        if (features[38] <= 1.0886132940868265e-05) {
                          return 0.575;
                        }
                        else {
                          return 0.03333333333333333;
                        }
                      }
                    }
                  }
                }
                else {
                  // For index 28 above 0.9, index 18 at 100 picks between an index 20 subtree and
                  // an index 75 subtree.
                  if (features[18] <= 100.0) {
                    // Index 20 at 17 splits this case. At 17 or less the tree makes two index 36
                    // cuts; from 18 to 25 it makes an index 53 cut.
                    if (features[20] <= 17.0) {
                      // Two index 36 cuts form a narrow band. Up to about 0.000102 returns 0.0714,
                      // and the band up to about 0.000120 returns 1.0. Above that, index 67 at 2.5
                      // gives 0.0149 or 1.0.
                      if (features[36] <= 0.00012047713244101033) {
                        if (features[36] <= 0.00010221594857284799) {
                          return 0.07142857142857142;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[67] <= 2.5) {
                          return 0.014925373134328358;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // An index 53 of 2 or less returns 0.0; above 2 it returns 1.0.
                      if (features[53] <= 2.0) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // For index 18 above 100, index 75 at 4.5 picks between two index 34 subtrees.
                    if (features[75] <= 4.5) {
                      // Index 34 near 0.000359 splits this case. Small entries use index 95,
                      // giving 0.8636 or 0.0; larger ones use index 70, giving 0.9231 or 0.3944.
                      if (features[34] <= 0.0003588263498386368) {
                        if (features[95] <= 0.5) {
                          return 0.8636363636363636;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[70] <= 0.5) {
                          return 0.9230769230769231;
                        }
                        else {
                          return 0.39436619718309857;
                        }
                      }
                    }
                    else {
                      // For an index 75 of 5 or more, an index 34 at most about 0.0023 returns
                      // 0.0. A larger index 34 returns 1.0 when index 36 is up to about 0.0635 and
                      // 0.0 above.
                      if (features[34] <= 0.00231155997607857) {
                        return 0.0;
                      }
                      else {
                        if (features[36] <= 0.06346154026687145) {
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
                // For index 20 above 25.5, index 59 is cut at about 0.3542, the same value the
                // tree uses on index 59 elsewhere.
                if (features[59] <= 0.3541666716337204) {
                  // An index 26 above about 0.4717 returns 1.0. Otherwise index 61 at 0.75 picks
                  // the subtree.
                  if (features[26] <= 0.4716905951499939) {
                    // With index 61 up to 0.75, an index 20 up to 31.5 returns 0.0, so values 26
                    // to 31 give 0.0. For 32 or more, index 38 near 2.58e-05 gives 0.7879 or 0.0.
                    if (features[61] <= 0.75) {
                      if (features[20] <= 31.5) {
                        return 0.0;
                      }
                      else {
                        if (features[38] <= 2.5796866793825757e-05) {
                          return 0.7878787878787878;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // With index 61 above 0.75, index 82 at 9996.5 splits the case. Low values
                      // use index 93, giving 0.2241 or 0.5660; high values use index 30, giving
                      // 0.6463 or 0.1915.
                      if (features[82] <= 9996.5) {
                        if (features[93] <= 0.5) {
                          return 0.2240566037735849;
                        }
                        else {
                          return 0.5660377358490566;
                        }
                      }
                      else {
                        if (features[30] <= 0.4644607901573181) {
                          return 0.6463414634146342;
                        }
                        else {
                          return 0.19148936170212766;
                        }
                      }
                    }
                  }
                  else {
                    return 1.0;
                  }
                }
                else {
                  // With index 59 above about 0.3542, index 91 splits the case: the 0 side uses
                  // index 24 and the nonzero side uses index 78.
                  if (features[91] <= 0.5) {
                    // Index 24 at about 0.3944 picks between tests on index 82, index 38 and index
                    // 34, and tests on index 36 and index 18.
                    if (features[24] <= 0.39444445073604584) {
                      // Index 82 at 9997.5 splits this case. Lower values are decided by index 38
                      // near 6.6e-05, giving 0.5449 or 0.3844. Higher ones are decided by index 34
                      // near 0.00142, giving 0.8182 or 0.3158.
                      if (features[82] <= 9997.5) {
                        if (features[38] <= 6.570938785444014e-05) {
                          return 0.5448717948717948;
                        }
                        else {
                          return 0.38436482084690554;
                        }
                      }
                      else {
                        if (features[34] <= 0.001418578962329775) {
                          return 0.8181818181818182;
                        }
                        else {
                          return 0.3157894736842105;
                        }
                      }
                    }
                    else {
                      // An index 36 up to about 0.00449 gives 0.7508 for index 18 up to 102 and
                      // 0.0 above. A larger index 36 gives 0.0 up to about 0.0102 and 0.8 beyond,
                      // so 0.005 returns 0.0.
                      if (features[36] <= 0.004485411802306771) {
                        if (features[18] <= 102.0) {
                          return 0.7507692307692307;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[36] <= 0.010176418581977487) {
                          return 0.0;
                        }
                        else {
                          return 0.8;
                        }
                      }
                    }
                  }
                  else {
                    // Index 34 is already at most 0.00845 here. For an index 78 of 17 or less, the
                    // narrow band from 0.00826 to 0.00845 returns 0.0, and smaller values give 0.5
                    // or 0.8986 by index 86. For 18 or more, index 24 at about 0.345 gives 0.0 or
                    // 1.0.
                    if (features[78] <= 17.5) {
                      if (features[34] <= 0.008257197681814432) {
                        if (features[86] <= 0.5) {
                          return 0.5;
                        }
                        else {
                          return 0.8986486486486487;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[24] <= 0.34502923861145973) {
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
              // Index 34 is above 0.00845 here. The cut at about 0.4025 separates the moderate
              // range from larger values, and both sides then test index 89.
              if (features[34] <= 0.4025173783302307) {
                // An index 89 of 0 leads to an index 20 subtree; a nonzero entry leads to an index
                // 78 subtree.
                if (features[89] <= 0.5) {
                  // Index 20 at 18.5 splits the case: 18 or less uses index 22, and 19 or more
                  // uses index 38.
                  if (features[20] <= 18.5) {
                    // With index 22 up to 0.875, a set index 107 returns 0.0; otherwise index 36
                    // near 0.00079 gives 0.8409 or 0.9576. Above 0.875, index 32 and then index 26
                    // choose.
                    if (features[22] <= 0.875) {
                      if (features[107] <= 0.5) {
                        if (features[36] <= 0.0007895425078459084) {
                          return 0.8409090909090909;
                        }
                        else {
                          return 0.9576271186440678;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      // An index 32 above about 0.349 returns 1.0. At or below it, index 26 at
                      // about 0.3167 gives 0.7647 or 0.0476.
                      if (features[32] <= 0.3489583432674408) {
                        if (features[26] <= 0.3166666775941849) {
                          return 0.7647058823529411;
                        }
                        else {
                          return 0.047619047619047616;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // Index 38 at about 0.0615 picks between index 16 tests and tests on index 36
                    // and index 96.
                    if (features[38] <= 0.061469053849577904) {
                      // Cuts on index 16 at 97.5 and 48.5 form three bands. Values of 48 or less
                      // return 0.6223, 49 to 97 return 0.0, and 98 or more return 0.5 or 0.8942 by
                      // index 6.
                      if (features[16] <= 97.5) {
                        if (features[16] <= 48.5) {
                          return 0.6223175965665236;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[6] <= 0.5) {
                          return 0.5;
                        }
                        else {
                          return 0.8942307692307693;
                        }
                      }
                    }
                    else {
                      // An index 36 above about 0.3066 returns 0.0. At or below it, a nonzero
                      // index 96 returns 0.0 and a zero one returns 0.8827.
                      if (features[36] <= 0.3065825253725052) {
                        if (features[96] <= 0.5) {
                          return 0.88268156424581;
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
                  // With index 89 set, an index 78 above 21.5 returns 0.0 or 1.0, decided by index
                  // 16 at 98. For 21 or less, the tree continues on index 20.
                  if (features[78] <= 21.5) {
                    // Index 20 cuts at 19 and -8.5 form three bands. Values of -9 or below use
                    // index 36, -8 to 19 use index 59, and 20 or more use index 36 and index 75.
                    if (features[20] <= 19.0) {
                      if (features[20] <= -8.5) {
                        if (features[36] <= 0.00011513096615090035) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        // Index 59 is already at most 0.7083 from the upper split. Up to 0.5833
                        // returns 0.0, and the band from 0.5833 to 0.7083 returns 1.0.
                        if (features[59] <= 0.5833333432674408) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // An index 36 above about 0.0161 returns 0.0. Otherwise an index 75 of 1 or
                      // less gives 0.2727 and 2 or more gives 0.8214.
                      if (features[36] <= 0.016095349565148354) {
                        if (features[75] <= 1.5) {
                          return 0.2727272727272727;
                        }
                        else {
                          return 0.8214285714285714;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[16] <= 98.0) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
              }
              else {
                // With index 34 above about 0.4025, the tree ends in short subtrees, and index 89
                // picks between index 55 and index 78.
                if (features[89] <= 0.5) {
                  // With index 55 up to 0.8333, the result is 1.0 unless index 40 is set and index
                  // 88 is 0. Above 0.8333, index 42 gives 1.0 for 0 and 0.0 otherwise.
                  if (features[55] <= 0.8333333432674408) {
                    if (features[40] <= 0.5) {
                      return 1.0;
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
                  // An index 78 of 14 or less returns 0.0 or 1.0, decided by index 70. For 15 or
                  // more, the result is 1.0 unless index 34 exceeds about 0.4066 and index 82 is
                  // at most 9998.5.
                  if (features[78] <= 14.5) {
                    if (features[70] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                  else {
                    if (features[34] <= 0.4066001921892166) {
                      return 1.0;
                    }
                    else {
                      if (features[82] <= 9998.5) {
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
        }
      }
      else {
        // With index 59 above about 0.7083, a small cut on index 34 near 0.00164 separates two
        // large subtrees.
        if (features[34] <= 0.00163571210578084) {
          // Index 63 at 1.5 splits the case: 1 or less leads to index 38 tests, and 2 or more
          // leads to index 18 tests.
          if (features[63] <= 1.5) {
            // Index 38 near 0.00656 separates very small entries, handled by index 18 and then
            // index 78, from larger ones.
            if (features[38] <= 0.006558390101417899) {
              // Index 18 at 6.5, followed by index 78 at 5.5, forms the first branches of this
              // subtree.
              if (features[18] <= 6.5) {
                if (features[78] <= 5.5) {
                  // Index 18 is at most 6 here. Values of 4 or less use index 47, while 5 and 6
                  // use index 78.
                  if (features[18] <= 4.5) {
                    // Index 47 at -526 chooses between an index 115 test and an index 13 test.
                    if (features[47] <= -526.0) {
                      // A zero index 115 returns 1.0. A nonzero one uses index 18 at -3.5, so -4
                      // gives 0.1111 and 0 gives 0.6142.
                      if (features[115] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[18] <= -3.5) {
                          return 0.1111111111111111;
                        }
                        else {
                          return 0.6141732283464567;
                        }
                      }
                    }
                    else {
                      // An index 13 of 0 returns 1.0 for index 78 up to 1 and 0.0 above. A nonzero
                      // index 13 returns 1.0 or 0.5, decided by index 75 at 1.5.
                      if (features[13] <= 0.5) {
                        if (features[78] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[75] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.5;
                        }
                      }
                    }
                  }
                  else {
                    // For index 18 of 5 or 6, an index 78 of 2 or less depends on index 34 and
                    // index 27. Values from 3 to 5 depend on index 18 again.
                    if (features[78] <= 2.5) {
                      // An index 34 above about 9.6e-05 returns 1.0. Smaller values return 0.2 or
                      // 0.5926, decided by index 27.
                      if (features[34] <= 9.633911395212635e-05) {
                        if (features[27] <= 0.5) {
                          return 0.2;
                        }
                        else {
                          return 0.5925925925925926;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      // An index 18 of exactly 5 uses index 78: 3 gives 0.4, and 4 or 5 gives
                      // 0.0372. An index 18 of 6 uses index 42, giving 0.2450 or 1.0.
                      if (features[18] <= 5.5) {
                        if (features[78] <= 3.5) {
                          return 0.4;
                        }
                        else {
                          return 0.037209302325581395;
                        }
                      }
                      else {
                        if (features[42] <= 0.5) {
                          return 0.245014245014245;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
                else {
                  // For an index 78 above 5.5 with index 18 at most 6, index 18 at -1.5 splits the
                  // case. Negative values are handled by index 42, and -1 to 6 by index 82.
                  if (features[18] <= -1.5) {
                    // A nonzero index 42 returns 1.0. Otherwise an index 32 above about 0.0446
                    // returns 0.0, and smaller entries return 0.0 or 1.0 by index 30.
                    if (features[42] <= 0.5) {
                      if (features[32] <= 0.0446428582072258) {
                        if (features[30] <= 0.1547619104385376) {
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
                    // Index 82 at 9976.5 splits the case. Lower values use index 65 and then index
                    // 47 or index 24; higher ones use index 32 and index 7.
                    if (features[82] <= 9976.5) {
                      // An index 65 below -0.5 gives 0.6667 or 1.0, decided by index 47 at -1102.
                      // Otherwise index 24 at about 0.7125 gives 0.4017 or 0.8667.
                      if (features[65] <= -0.5) {
                        if (features[47] <= -1102.0) {
                          return 0.6666666666666666;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[24] <= 0.7125000059604645) {
                          return 0.4017467248908297;
                        }
                        else {
                          return 0.8666666666666667;
                        }
                      }
                    }
                    else {
                      // An index 32 above about 0.4097 returns 0.0. Below it, index 7 gives 1.0
                      // for 0 and 0.6818 otherwise.
                      if (features[32] <= 0.4097222238779068) {
                        if (features[7] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.6818181818181818;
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
                // For index 18 of 7 or more, with index 38 still tiny, the tree splits on index 78
                // at 4.5.
                if (features[78] <= 4.5) {
                  // Index 71 at 1.0 picks the next chain: 0 or 1 goes to the index 26 chain, and 2
                  // or more goes to the index 16 chain.
                  if (features[71] <= 1.0) {
                    // Index 26 at about 0.1032 splits the case. Small entries lead to tests on
                    // index 78, index 75 and index 18; larger ones lead to index 39 tests.
                    if (features[26] <= 0.1031746044754982) {
                      // An index 78 of 3 or less gives 0.8353 or 0.3333, decided by index 75 at
                      // 2.5. Exactly 4 gives 0.4865 or 0.8395, decided by index 18 at 101.5.
                      if (features[78] <= 3.5) {
                        if (features[75] <= 2.5) {
                          return 0.8353413654618473;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                      else {
                        if (features[18] <= 101.5) {
                          return 0.4864864864864865;
                        }
                        else {
                          return 0.8395061728395061;
                        }
                      }
                    }
                    else {
                      // An index 39 of 0 uses index 82 at 9969.5, giving 1.0 or 0.3333. A nonzero
                      // one uses index 47 at -1102, giving 0.1613 or 1.0.
                      if (features[39] <= 0.5) {
                        if (features[82] <= 9969.5) {
                          return 1.0;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                      else {
                        if (features[47] <= -1102.0) {
                          return 0.16129032258064516;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    // For an index 71 of 2 or more, the tree splits on index 16 at 48.
                    if (features[16] <= 48.0) {
                      // Two cuts on index 36, around 0.000725 and 0.000781, form a narrow middle
                      // band that returns 0.0. Below it, index 82 gives 0.9405 or 0.78125; above
                      // it, the result is 0.7818.
                      if (features[36] <= 0.0007253386429511011) {
                        if (features[82] <= 9731.5) {
                          return 0.9404761904761905;
                        }
                        else {
                          return 0.78125;
                        }
                      }
                      else {
                        if (features[36] <= 0.0007805563218425959) {
                          return 0.0;
                        }
                        else {
                          return 0.7818181818181819;
                        }
                      }
                    }
                    else {
                      // An index 24 above about 0.8333 returns 1.0. Below it, index 38 near 0.0001
                      // gives 0.6471 or 0.0.
                      if (features[24] <= 0.8333333432674408) {
                        if (features[38] <= 0.00010052121251646895) {
                          return 0.6470588235294118;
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
                  // For an index 78 of 5 or more, index 82 at 9992.5 picks between an index 24
                  // subtree and an index 90 subtree.
                  if (features[82] <= 9992.5) {
                    // Index 24 at about 0.7333 chooses between index 78 tests and tests on index
                    // 18 and index 72.
                    if (features[24] <= 0.7333333492279053) {
                      // An index 78 of exactly 5 uses index 72, giving 0.5638 or 0.1081. For 6 or
                      // more, index 16 at 95.5 gives 0.5521 or 0.3293.
                      if (features[78] <= 5.5) {
                        if (features[72] <= 0.5) {
                          return 0.5638297872340425;
                        }
                        else {
                          return 0.10810810810810811;
                        }
                      }
                      else {
                        if (features[16] <= 95.5) {
                          return 0.5521472392638037;
                        }
                        else {
                          return 0.32926829268292684;
                        }
                      }
                    }
                    else {
                      // Index 72 has opposite effects on the two sides of index 18. At 100 or
                      // below, 0 gives 0.0 and nonzero gives 1.0; above 100, 0 gives 0.9647 and
                      // nonzero gives 0.0.
                      if (features[18] <= 100.0) {
                        if (features[72] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[72] <= 0.5) {
                          return 0.9647058823529412;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    // An index 90 of 0 tests index 36 and then index 97 or index 34. A nonzero
                    // index 90 returns 1.0 only when index 37 exceeds 0.5.
                    if (features[90] <= 0.5) {
                      // An index 36 up to about 5.05e-05 gives 0.9709 or 0.5, decided by index 97.
                      // Above it, an index 34 up to about 7.2e-05 returns 0.0 and a larger one
                      // returns 0.8077.
                      if (features[36] <= 5.051908374298364e-05) {
                        if (features[97] <= 0.5) {
                          return 0.970873786407767;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[34] <= 7.174089478212409e-05) {
                          return 0.0;
                        }
                        else {
                          return 0.8076923076923077;
                        }
                      }
                    }
                    else {
                      if (features[37] <= 0.5) {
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
              // With index 38 above about 0.00656 and index 63 at most 1, index 18 at 6.5
              // separates two subtrees.
              if (features[18] <= 6.5) {
                // Index 34 is already at most 0.00164 here. The cut near 0.00136 leaves the band
                // up to 0.00164 for the short tail on index 34 and index 38.
                if (features[34] <= 0.0013611111207865179) {
                  // Index 78 at 5.5 chooses between index 36 tests and further index 78 tests.
                  if (features[78] <= 5.5) {
                    // An index 36 up to about 8e-05 tests index 30, then index 78 or index 37.
                    // Larger values use index 82 at 9987 and return 0.0 above it.
                    if (features[36] <= 8.013027763809077e-05) {
                      // With index 30 up to 0.125, the result is 0.4615 for index 78 up to 4 and
                      // 0.7826 for 5. Above 0.125, index 37 gives 0.0 or 1.0.
                      if (features[30] <= 0.125) {
                        if (features[78] <= 4.5) {
                          return 0.46153846153846156;
                        }
                        else {
                          return 0.782608695652174;
                        }
                      }
                      else {
                        if (features[37] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9987.0) {
                        // An index 36 at or below about 0.00186 returns 1.0; above it, the result
                        // is 0.75.
                        if (features[36] <= 0.0018576289294287562) {
                          return 1.0;
                        }
                        else {
                          return 0.75;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    // With index 78 above 5.5, exactly 6 returns 1.0 and 8 or more returns 1.0.
                    // Only 7 consults index 38 at about 0.0576.
                    if (features[78] <= 6.5) {
                      return 1.0;
                    }
                    else {
                      if (features[78] <= 7.5) {
                        if (features[38] <= 0.0575990192592144) {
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
                  // In the band of index 34 from about 0.00136 to 0.00164, values up to about
                  // 0.00152 return 0.0 unless index 38 exceeds about 0.8486. The rest of the band
                  // returns 1.0.
                  if (features[34] <= 0.0015220569330267608) {
                    if (features[38] <= 0.8486006855964661) {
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
                // For an index 18 of 7 or more, index 32 at about 0.2071 picks between an index 38
                // subtree and an index 30 subtree.
                if (features[32] <= 0.20714285969734192) {
                  // An index 38 above about 0.9343 returns 0.0. Otherwise index 78 at 4.5 chooses
                  // the next test.
                  if (features[38] <= 0.9342931509017944) {
                    // An index 78 of 4 or less uses index 16 at 98, then index 93 (0.9864 or
                    // 0.7778) or index 31 (0.0 or 1.0).
                    if (features[78] <= 4.5) {
                      if (features[16] <= 98.0) {
                        if (features[93] <= 0.5) {
                          return 0.9863636363636363;
                        }
                        else {
                          return 0.7777777777777778;
                        }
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
                    else {
                      // An index 78 of exactly 5 uses index 38 near 0.0208, giving 0.4286 or
                      // 0.8462. For 6 or more, index 36 near 0.00538 gives 0.9362 or 0.0.
                      if (features[78] <= 5.5) {
                        if (features[38] <= 0.02076380793005228) {
                          return 0.42857142857142855;
                        }
                        else {
                          return 0.8461538461538461;
                        }
                      }
                      else {
                        if (features[36] <= 0.005377574474550784) {
                          return 0.9361702127659575;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    return 0.0;
                  }
                }
                else {
                  // An index 30 above 0.875 returns 1.0. Otherwise index 32 at about 0.2917
                  // separates an index 78 test from a test on index 71 and index 18.
                  if (features[30] <= 0.875) {
                    // Index 32 is already above 0.2071 here. Up to 0.2917, the result is 1.0 for
                    // index 78 of 5 or less and 0.0 otherwise.
                    if (features[32] <= 0.2916666716337204) {
                      if (features[78] <= 5.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      // An index 71 above 1 returns 0.0. At 1 or less, index 18 at 100.5 gives 0.0
                      // for 100 or less and 0.8571 for 101 or more.
                      if (features[71] <= 1.0) {
                        if (features[18] <= 100.5) {
                          return 0.0;
                        }
                        else {
                          return 0.8571428571428571;
                        }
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
          else {
            // With index 63 at 2 or more, index 18 at 5.5 selects between two large subtrees.
            if (features[18] <= 5.5) {
              // Index 53 at 4.5 separates an index 32 subtree from an index 47 subtree.
              if (features[53] <= 4.5) {
                // Index 32 at about 0.0598 picks the next subtree: an index 47 subtree for small
                // values and an index 22 subtree for larger ones.
                if (features[32] <= 0.05982142873108387) {
                  // Index 47 at -513.5 picks between an index 89 chain and an index 38 chain.
                  if (features[47] <= -513.5) {
                    // An index 89 of 0 uses index 51 at 2.5; a nonzero entry uses index 78 at 3.5.
                    if (features[89] <= 0.5) {
                      // An index 51 of 2 or less gives 0.7250 or 0.2414, decided by index 32 at
                      // about 0.0282. For 3 or more, the result is 0.8284 when index 99 is 0 and
                      // 0.0 otherwise.
                      if (features[51] <= 2.5) {
                        if (features[32] <= 0.02817460335791111) {
                          return 0.7249575551782682;
                        }
                        else {
                          return 0.2413793103448276;
                        }
                      }
                      else {
                        if (features[99] <= 0.5) {
                          return 0.828395061728395;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // An index 78 of 3 or less gives 0.1143 for index 65 up to 49 and 1.0 above.
                      // For 4 or more, index 39 gives 1.0 or 0.5294.
                      if (features[78] <= 3.5) {
                        if (features[65] <= 49.5) {
                          return 0.11428571428571428;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[39] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.5294117647058824;
                        }
                      }
                    }
                  }
                  else {
                    // An index 38 above about 0.00465 returns 1.0. Below it, index 53 at 2.5
                    // chooses between an index 38 test and an index 2 test.
                    if (features[38] <= 0.004650961578590795) {
                      // An index 53 of 2 or less gives 0.45 or 1.0, decided by index 38 near
                      // 2.25e-05. Values of 3 or 4 give 0.1714 or 0.4545, decided by index 2.
                      if (features[53] <= 2.5) {
                        if (features[38] <= 2.2483820430352353e-05) {
                          return 0.45;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[2] <= 0.5) {
                          return 0.17142857142857143;
                        }
                        else {
                          return 0.45454545454545453;
                        }
                      }
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  // Index 22 at about 0.1667 selects between an index 47 subtree and an index 26
                  // subtree.
                  if (features[22] <= 0.1666666716337204) {
                    // Index 47 at -1152.5 chooses between tests on index 63, index 108 and index
                    // 49, and tests on index 34.
                    if (features[47] <= -1152.5) {
                      // Index 63 is at least 2 here, so this cut leaves exactly 2 on the first
                      // side, where index 108 gives 0.0 or 1.0. For 3 or more, index 49 at 3.5
                      // gives 0.5443 or 0.8152.
                      if (features[63] <= 2.5) {
                        if (features[108] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[49] <= 3.5) {
                          return 0.5443037974683544;
                        }
                        else {
                          return 0.8152173913043478;
                        }
                      }
                    }
                    else {
                      // Index 34 near 0.000362 chooses the last test. Small values use index 42,
                      // giving 0.3603 or 0.9231; larger ones use index 26 at about 0.0227, giving
                      // 0.7108 or 1.0.
                      if (features[34] <= 0.00036241518682800233) {
                        if (features[42] <= 0.5) {
                          return 0.3603053435114504;
                        }
                        else {
                          return 0.9230769230769231;
                        }
                      }
                      else {
                        if (features[26] <= 0.022727273404598236) {
                          return 0.7108433734939759;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    // Index 26 at about 0.9083 separates index 47 tests from index 82 tests.
                    if (features[26] <= 0.9083333313465118) {
                      // An index 47 at or below -526 gives 0.8333 for index 78 of 3 or less and
                      // 0.9855 above. Above -526, an index 32 up to about 0.470 returns 1.0 and a
                      // larger one returns 0.0.
                      if (features[47] <= -526.0) {
                        if (features[78] <= 3.5) {
                          return 0.8333333333333334;
                        }
                        else {
                          return 0.9855072463768116;
                        }
                      }
                      else {
                        if (features[32] <= 0.470238097012043) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // An index 82 above 4998 returns 0.0. At or below it, index 47 at -1102.5
                      // gives 0.5 or 1.0.
                      if (features[82] <= 4998.0) {
                        if (features[47] <= -1102.5) {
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
                  }
                }
              }
              else {
                // For index 53 of 5 or more, index 47 at -526 picks between an index 18 subtree
                // and an index 61 subtree.
                if (features[47] <= -526.0) {
                  // Index 18 is at most 5 here. Values of 2 or less use index 38, and 3 to 5 use
                  // index 116.
                  if (features[18] <= 2.5) {
                    // An index 38 up to about 0.00905 uses index 43 and then index 32 or index 75.
                    // Larger values return 1.0, except that an index 78 of 5 or less with index 18
                    // at -2 or below returns 0.0.
                    if (features[38] <= 0.009050875902175903) {
                      // An index 43 of 0 gives 0.9691 for index 32 up to about 0.8889 and 0.0
                      // above. A nonzero index 43 gives 0.9833 or 0.6519, decided by index 75 at
                      // 3.5.
                      if (features[43] <= 0.5) {
                        if (features[32] <= 0.8888888955116272) {
                          return 0.9690721649484536;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[75] <= 3.5) {
                          return 0.9833333333333333;
                        }
                        else {
                          return 0.6518987341772152;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 5.5) {
                        if (features[18] <= -2.0) {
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
                    // A nonzero index 116 returns 0.0. At 0, index 26 at about 0.4643 leads either
                    // to index 90, giving 0.995 or 0.875, or to index 63 at 6, giving 1.0 or 0.0.
                    if (features[116] <= 0.5) {
                      if (features[26] <= 0.4642857164144516) {
                        if (features[90] <= 0.5) {
                          return 0.995;
                        }
                        else {
                          return 0.875;
                        }
                      }
                      else {
                        if (features[63] <= 6.0) {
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
                  // Index 61 at 1.5 splits the case of index 47 above -526 between index 82 tests
                  // and index 24 tests.
                  if (features[61] <= 1.5) {
                    // An index 82 above 9979 returns 1.0. Lower values use index 78 at 6.5, then
                    // index 3 (0.0 or 1.0) or index 75 at 6.5 (0.0 or 0.5).
                    if (features[82] <= 9979.0) {
                      if (features[78] <= 6.5) {
                        if (features[3] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[75] <= 6.5) {
                          return 0.0;
                        }
                        else {
                          return 0.5;
                        }
                      }
                    }
                    else {
                      return 1.0;
                    }
                  }
                  else {
                    // An index 24 above 0.575 returns 0.0. At or below it, an index 75 of 6 or
                    // less returns 1.0, and 7 or more returns 0.5 or 1.0 by index 32.
                    if (features[24] <= 0.5750000029802322) {
                      if (features[75] <= 6.0) {
                        return 1.0;
                      }
                      else {
                        if (features[32] <= 0.0357142873108387) {
                          return 0.5;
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
              // For an index 18 of 6 or more, an index 96 of 0 leads to a deep subtree, and a
              // nonzero index 96 leads to a short index 78 subtree.
              if (features[96] <= 0.5) {
                // Index 38 near 0.00089 selects between index 53 tests and index 90 tests.
                if (features[38] <= 0.0008873769838828593) {
                  // Index 53 at 2.5 chooses between an index 78 subtree and an index 108 subtree.
                  if (features[53] <= 2.5) {
                    // An index 78 of 7 or less uses index 18 at 54.5; 8 or more uses index 82 at
                    // 9996.5.
                    if (features[78] <= 7.5) {
                      // An index 18 from 6 to 54 returns 0.9514 or 0.1667, decided by index 34
                      // near 0.00143. Values of 55 or more return 0.8873 or 0.7609, decided by
                      // index 78 at 3.5.
                      if (features[18] <= 54.5) {
                        if (features[34] <= 0.001426540780812502) {
                          return 0.9513677811550152;
                        }
                        else {
                          return 0.16666666666666666;
                        }
                      }
                      else {
                        if (features[78] <= 3.5) {
                          return 0.8872832369942196;
                        }
                        else {
                          return 0.7609108159392789;
                        }
                      }
                    }
                    else {
                      // An index 82 up to 9996.5 uses index 20 at 6.5, giving 0.84 or 0.5178.
                      // Above that cut, index 38 near 0.0001 gives 1.0 or 0.875.
                      if (features[82] <= 9996.5) {
                        if (features[20] <= 6.5) {
                          return 0.84;
                        }
                        else {
                          return 0.5177664974619289;
                        }
                      }
                      else {
                        if (features[38] <= 0.00010138102516066283) {
                          return 1.0;
                        }
                        else {
                          return 0.875;
                        }
                      }
                    }
                  }
                  else {
                    // An index 108 of 0 uses index 6, then index 82 or index 86. A nonzero one
                    // uses index 78 at 7.5, then index 36 or index 78 again.
                    if (features[108] <= 0.5) {
                      // An index 6 of 0 gives 0.7273 or 0.9589, decided by index 82 at 9875. A
                      // nonzero index 6 returns 0.0 when index 86 is 0 and 0.9117 otherwise.
                      if (features[6] <= 0.5) {
                        if (features[82] <= 9875.0) {
                          return 0.7272727272727273;
                        }
                        else {
                          return 0.958904109589041;
                        }
                      }
                      else {
                        if (features[86] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.9117161716171617;
                        }
                      }
                    }
                    else {
                      // An index 78 of 7 or less gives 0.9902 or 0.0, decided by index 36 near
                      // 0.0106. Exactly 8 gives 0.3469, and 9 or more gives 0.9123.
                      if (features[78] <= 7.5) {
                        if (features[36] <= 0.010602910770103335) {
                          return 0.9902173913043478;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[78] <= 8.5) {
                          return 0.3469387755102041;
                        }
                        else {
                          return 0.9122807017543859;
                        }
                      }
                    }
                  }
                }
                else {
                  // An index 90 of 0 uses index 110 and then index 101 or index 8. A nonzero index
                  // 90 returns 1.0 for index 24 up to about 0.5889, and otherwise 0.0 or 1.0 by
                  // index 8.
                  if (features[90] <= 0.5) {
                    // An index 110 of 0 tests index 101. When index 101 is 0, index 53 at 2.5
                    // gives 0.9430 or 0.9810; when nonzero, index 27 gives 1.0 or 0.0.
                    if (features[110] <= 0.5) {
                      if (features[101] <= 0.5) {
                        if (features[53] <= 2.5) {
                          return 0.9430438842203548;
                        }
                        else {
                          return 0.9810357403355215;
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
                    else {
                      // An index 8 of 0 gives 1.0 or 0.1111, decided by index 38 near 0.00254. A
                      // nonzero index 8 gives 0.9105 or 0.0, decided by index 38 at about 0.871.
                      if (features[8] <= 0.5) {
                        if (features[38] <= 0.002537146967370063) {
                          return 1.0;
                        }
                        else {
                          return 0.1111111111111111;
                        }
                      }
                      else {
                        if (features[38] <= 0.8711557686328888) {
                          return 0.9105058365758755;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[24] <= 0.5888888984918594) {
                      return 1.0;
                    }
                    else {
                      if (features[8] <= 0.5) {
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
                // With index 96 set, an index 78 above 6.5 returns 0.0 or 1.0, decided by index 34
                // near 0.00074. For 6 or less, the tree continues on index 26.
                if (features[78] <= 6.5) {
                  // An index 26 above about 0.4167 returns 0.0. Otherwise an index 34 above about
                  // 4.2e-05 returns 1.0, and smaller values check index 27 and index 75.
                  if (features[26] <= 0.4166666716337204) {
                    if (features[34] <= 4.187604645267129e-05) {
                      // An index 27 of 0 returns 0.0. A nonzero one returns 1.0 for index 75 up to
                      // 2 and 0.75 above.
                      if (features[27] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[75] <= 2.5) {
                          return 1.0;
                        }
                        else {
                          return 0.75;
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
                else {
                  if (features[34] <= 0.0007398296147584915) {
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
          // With index 34 above about 0.00164, index 18 at 5.5 selects between two subtrees.
          if (features[18] <= 5.5) {
            // Index 78 at 5.5 chooses between index 47 tests and index 1 tests.
            if (features[78] <= 5.5) {
              // Index 47 at -1152.5 separates an index 89 subtree from an index 78 subtree.
              if (features[47] <= -1152.5) {
                // An index 89 of 0 leads to index 18 at 4.5. A nonzero index 89 returns 1.0 unless
                // index 32 is at most about 0.0833 and index 63 is 3 or less.
                if (features[89] <= 0.5) {
                  // An index 18 of 4 or less goes on to index 38 cuts. Exactly 5 returns 1.0,
                  // except in the narrow index 34 band from about 0.4228 to 0.4261, which returns
                  // 0.0.
                  if (features[18] <= 4.5) {
                    // Index 38 near 0.00047 splits the case. The small side cuts again near
                    // 1.56e-05, leading to index 36 and index 63 tests; the large side uses index
                    // 32.
                    if (features[38] <= 0.0004675766685977578) {
                      // An index 38 up to about 1.56e-05 gives 1.0 or 0.4286, decided by index 36
                      // at about 0.703. The band up to 0.00047 gives 0.1176 or 1.0, decided by
                      // index 63 at 4.5.
                      if (features[38] <= 1.560147666168632e-05) {
                        if (features[36] <= 0.7028495967388153) {
                          return 1.0;
                        }
                        else {
                          return 0.42857142857142855;
                        }
                      }
                      else {
                        if (features[63] <= 4.5) {
                          return 0.11764705882352941;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // An index 32 above 0.025 returns 1.0. At or below it, an index 38 up to
                      // about 0.801 returns 0.8571 and a larger one returns 0.0.
                      if (features[32] <= 0.02500000037252903) {
                        if (features[38] <= 0.8010802268981934) {
                          return 0.8571428571428571;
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
                    if (features[34] <= 0.42276252806186676) {
                      return 1.0;
                    }
                    else {
                      if (features[34] <= 0.4261105805635452) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                }
                else {
                  if (features[32] <= 0.0833333358168602) {
                    if (features[63] <= 3.5) {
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
                // For index 47 above -1152.5, index 78 at 4.5 chooses between an index 75 subtree
                // and an index 36 subtree.
                if (features[78] <= 4.5) {
                  // Index 75 at 1.5 separates an index 34 subtree from an index 38 subtree.
                  if (features[75] <= 1.5) {
                    // Index 34 is already above 0.00164 here. Up to about 0.0042 the result is
                    // 0.0. Above it, index 66 leads either to index 31, giving 0.0 or 1.0, or to
                    // index 32, giving 0.8909 or 0.5455.
                    if (features[34] <= 0.004204481723718345) {
                      return 0.0;
                    }
                    else {
                      if (features[66] <= 0.5) {
                        if (features[31] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[32] <= 0.2916666716337204) {
                          return 0.8909090909090909;
                        }
                        else {
                          return 0.5454545454545454;
                        }
                      }
                    }
                  }
                  else {
                    // An index 38 up to about 0.00045 returns 0.0 when index 18 is -4 or less;
                    // otherwise the cut near 0.00034 gives 0.8837 or 0.0. Above 0.00045, an index
                    // 17 of 0 returns 1.0, and a nonzero one gives 0.75 or 1.0 by index 36.
                    if (features[38] <= 0.00045158043212722987) {
                      if (features[18] <= -3.5) {
                        return 0.0;
                      }
                      else {
                        if (features[38] <= 0.0003400828572921455) {
                          return 0.8837209302325582;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[17] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[36] <= 0.0005329575942596421) {
                          return 0.75;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
                else {
                  // Index 78 here is above 4.5 and at most 5.5, so exactly 5 for whole values.
                  // Index 36 near 0.00103 splits the case.
                  if (features[36] <= 0.0010253542568534613) {
                    // An index 38 up to about 0.0125 returns 0.0 when index 43 is 0, and otherwise
                    // 0.9231 or 0.6557 by index 30. Above that cut, index 34 and index 32 choose.
                    if (features[38] <= 0.012481733690947294) {
                      if (features[43] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[30] <= 0.30000000447034836) {
                          return 0.9230769230769231;
                        }
                        else {
                          return 0.6557377049180327;
                        }
                      }
                    }
                    else {
                      // An index 34 up to about 0.0388 gives 0.2589 or 0.0, decided by index 32 at
                      // 0.31. Above it, the cut near 0.2011 gives 0.5345 or 0.8108.
                      if (features[34] <= 0.038796888664364815) {
                        if (features[32] <= 0.3100000023841858) {
                          return 0.25892857142857145;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[34] <= 0.20106486231088638) {
                          return 0.5344827586206896;
                        }
                        else {
                          return 0.8108108108108109;
                        }
                      }
                    }
                  }
                  else {
                    // An index 36 in the narrow band up to about 0.00112 returns 1.0, unless index
                    // 38 exceeds about 0.578 and index 34 exceeds about 0.0302.
                    if (features[36] <= 0.0011197917046956718) {
                      if (features[38] <= 0.5775508284568787) {
                        return 1.0;
                      }
                      else {
                        if (features[34] <= 0.03016841528005898) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // An index 34 up to about 0.025 gives 0.9 or 0.5, decided by index 36 at
                      // about 0.0911. Above it, index 82 at 4865 gives 0.5576 or 0.8276.
                      if (features[34] <= 0.02502488996833563) {
                        if (features[36] <= 0.09114285930991173) {
                          return 0.9;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[82] <= 4865.0) {
                          return 0.5576036866359447;
                        }
                        else {
                          return 0.8275862068965517;
                        }
                      }
                    }
                  }
                }
              }
            }
            else {
              // For an index 78 of 6 or more, an index 1 of 0 uses index 47, index 30 and index
              // 82. A nonzero index 1 uses index 75.
              if (features[1] <= 0.5) {
                // An index 47 at or below -576 returns 1.0. Above it, an index 30 up to about
                // 0.139 returns 0.0; a larger one returns 1.0 for index 82 up to 9998 and 0.0
                // above.
                if (features[47] <= -576.0) {
                  return 1.0;
                }
                else {
                  if (features[30] <= 0.1388888917863369) {
                    return 0.0;
                  }
                  else {
                    if (features[82] <= 9998.0) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
              }
              else {
                // An index 75 of 9 or more returns 1.0 or 0.0, decided by index 38 at about
                // 0.4205. For 8 or less, the tree continues on index 36.
                if (features[75] <= 8.5) {
                  // An index 36 above about 0.3199 returns 1.0 or 0.0, decided by index 24 at
                  // about 0.591. At or below that cut, index 18 at -3.5 chooses.
                  if (features[36] <= 0.3198922127485275) {
                    // For an index 18 of -4 or less, the result is 0.0 only when index 38 lies
                    // between about 0.0356 and 0.0510, and 1.0 elsewhere.
                    if (features[18] <= -3.5) {
                      if (features[38] <= 0.03562972228974104) {
                        return 1.0;
                      }
                      else {
                        if (features[38] <= 0.05099315196275711) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // An index 36 between about 3.69e-05 and 3.96e-05 returns 0.0, and a smaller
                      // one returns 1.0. A larger one returns 0.9655 or 0.9982, decided by index
                      // 34 near 0.00255.
                      if (features[36] <= 3.963850758736953e-05) {
                        if (features[36] <= 3.6922616345691495e-05) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[34] <= 0.0025501473573967814) {
                          return 0.9655172413793104;
                        }
                        else {
                          return 0.998220640569395;
                        }
                      }
                    }
                  }
                  else {
                    if (features[24] <= 0.5909090936183929) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  if (features[38] <= 0.42052018642425537) {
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
            // For an index 18 of 6 or more, an index 108 of 0 goes to an index 63 subtree, and a
            // nonzero one goes to an index 53 subtree.
            if (features[108] <= 0.5) {
              // Index 63 at 1.5 separates an index 34 subtree from an index 28 subtree.
              if (features[63] <= 1.5) {
                // Index 34 at about 0.128 chooses between an index 36 subtree and an index 40
                // subtree.
                if (features[34] <= 0.12828379124403) {
                  // Index 36 near 0.0001 separates index 42 tests from index 24 tests.
                  if (features[36] <= 0.00010029652912635356) {
                    // An index 42 of 0 returns 1.0 when index 45 is 0, and otherwise 0.1429 or
                    // 0.5. A nonzero index 42 returns 1.0 only when index 93 and index 102 are
                    // both 0.
                    if (features[42] <= 0.5) {
                      if (features[45] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[36] <= 8.865122799761593e-05) {
                          return 0.14285714285714285;
                        }
                        else {
                          return 0.5;
                        }
                      }
                    }
                    else {
                      if (features[93] <= 0.5) {
                        if (features[102] <= 0.5) {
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
                    // Index 24 up to 0.45 is cut again at about 0.2111. The lower band gives
                    // 0.6429 or 0.8119 by index 34; the upper band gives 0.65 or 0.1579 by index
                    // 20 at 6.5.
                    if (features[24] <= 0.45000000298023224) {
                      if (features[24] <= 0.21111111342906952) {
                        if (features[34] <= 0.0055105595383793116) {
                          return 0.6428571428571429;
                        }
                        else {
                          return 0.8118609406952966;
                        }
                      }
                      else {
                        if (features[20] <= 6.5) {
                          return 0.65;
                        }
                        else {
                          return 0.15789473684210525;
                        }
                      }
                    }
                    else {
                      // With index 24 above 0.45, an index 63 of 0 returns 0.0. When index 63 is
                      // 1, index 94 gives 0.9293 or 0.0.
                      if (features[63] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[94] <= 0.5) {
                          return 0.9293478260869565;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
                else {
                  // An index 40 of 0 uses index 103, then index 20 or index 111. A nonzero index
                  // 40 uses index 78, then index 38 or index 94.
                  if (features[40] <= 0.5) {
                    // With index 103 at 0, the result is 0.0 for index 20 at or below -58, 0.8722
                    // up to 32, and 0.9498 above. A nonzero index 103 returns 0.0 or 1.0 by index
                    // 111.
                    if (features[103] <= 0.5) {
                      if (features[20] <= -58.0) {
                        return 0.0;
                      }
                      else {
                        if (features[20] <= 32.0) {
                          return 0.8721590909090909;
                        }
                        else {
                          return 0.9497716894977168;
                        }
                      }
                    }
                    else {
                      if (features[111] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // An index 78 of 3 or less returns 0.0 or 1.0, decided by index 38 at about
                    // 0.0676. For 4 or more, the result is 1.0 when index 94 is 0 and 0.0
                    // otherwise.
                    if (features[78] <= 3.5) {
                      if (features[38] <= 0.06760845612734556) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[94] <= 0.5) {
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
                // For an index 63 of 2 or more, the tree splits on index 28 at 0.875.
                if (features[28] <= 0.875) {
                  // With index 47 at or below -1302.5, an index 31 of 0 returns 1.0; otherwise
                  // index 34 at about 0.2817 gives 0.0 or 1.0.
                  if (features[47] <= -1302.5) {
                    if (features[31] <= 0.5) {
                      return 1.0;
                    }
                    else {
                      if (features[34] <= 0.2817375957965851) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // Three cuts on index 34 form four bands. Up to about 0.2209 gives 0.9278, the
                    // thin band up to about 0.2214 gives 0.0, up to about 0.9393 gives 0.9807 or
                    // 0.4 by index 95, and above that the result is 0.0.
                    if (features[34] <= 0.939324826002121) {
                      if (features[34] <= 0.2214047983288765) {
                        if (features[34] <= 0.2208544835448265) {
                          return 0.927793465106898;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[95] <= 0.5) {
                          return 0.9807106598984772;
                        }
                        else {
                          return 0.4;
                        }
                      }
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  // For index 28 above 0.875, an index 97 of 0 leads to index 34 tests, and a
                  // nonzero one leads to index 36 tests.
                  if (features[97] <= 0.5) {
                    // An index 34 up to about 0.0335 uses index 82 at 9837.5; above it, index 88
                    // chooses.
                    if (features[34] <= 0.03349051810801029) {
                      // With index 82 up to 9837.5, the result is 0.8977 for index 34 up to about
                      // 0.0305 and 0.0 in the band up to 0.0335. Above 9837.5, index 78 at 8.5
                      // gives 0.3455 or 0.7895.
                      if (features[82] <= 9837.5) {
                        if (features[34] <= 0.030517807230353355) {
                          return 0.8977272727272727;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[78] <= 8.5) {
                          return 0.34545454545454546;
                        }
                        else {
                          return 0.7894736842105263;
                        }
                      }
                    }
                    else {
                      // An index 88 of 0 gives 0.9549 or 0.6786, decided by index 82 at 9997.5. A
                      // nonzero index 88 gives 0.4828 or 0.9375, decided by index 32 at about
                      // 0.568.
                      if (features[88] <= 0.5) {
                        if (features[82] <= 9997.5) {
                          return 0.9548872180451128;
                        }
                        else {
                          return 0.6785714285714286;
                        }
                      }
                      else {
                        if (features[32] <= 0.5681818127632141) {
                          return 0.4827586206896552;
                        }
                        else {
                          return 0.9375;
                        }
                      }
                    }
                  }
                  else {
                    // An index 36 up to about 0.062 uses index 111 and then index 34 or index 82.
                    // Above it, index 32 at about 0.8333 gives 1.0 or 0.0.
                    if (features[36] <= 0.06199244596064091) {
                      // An index 111 of 0 gives 1.0 or 0.9640, decided by index 34 near 0.0099. A
                      // nonzero one gives 0.9333 or 0.4, decided by index 82 at 9986.5.
                      if (features[111] <= 0.5) {
                        if (features[34] <= 0.009888720232993364) {
                          return 1.0;
                        }
                        else {
                          return 0.963963963963964;
                        }
                      }
                      else {
                        if (features[82] <= 9986.5) {
                          return 0.9333333333333333;
                        }
                        else {
                          return 0.4;
                        }
                      }
                    }
                    else {
                      if (features[32] <= 0.8333333432674408) {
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
              // With index 108 set, index 53 at 1.5 separates index 34 tests from index 86 tests.
              if (features[53] <= 1.5) {
                // Index 34 at about 0.042 picks between index 18 tests and index 82 tests.
                if (features[34] <= 0.041967643424868584) {
                  // An index 18 above 102.5 returns 0.0. Values from 6 to 8 go to index 36, and 9
                  // to 102 use index 26.
                  if (features[18] <= 102.5) {
                    if (features[18] <= 8.0) {
                      // An index 36 up to about 0.00226 gives 0.675 or 0.0, decided by index 34
                      // near 0.0343. Above it, index 22 at 0.5 gives 0.9405 or 0.72.
                      if (features[36] <= 0.0022570904111489654) {
                        if (features[34] <= 0.03427919186651707) {
                          return 0.675;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[22] <= 0.5) {
                          return 0.9404761904761905;
                        }
                        else {
                          return 0.72;
                        }
                      }
                    }
                    else {
                      // An index 26 up to about 0.4167 gives 0.9609 or 0.8256, decided by index 32
                      // near 0.069. Above it, index 32 at 0.5 gives 0.0 or 1.0.
                      if (features[26] <= 0.4166666716337204) {
                        if (features[32] <= 0.06904762238264084) {
                          return 0.9608695652173913;
                        }
                        else {
                          return 0.8255813953488372;
                        }
                      }
                      else {
                        if (features[32] <= 0.5) {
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
                  // Index 82 at 9993.5 separates index 38 bands from index 74 tests.
                  if (features[82] <= 9993.5) {
                    // Several index 38 cuts carve narrow bands. Up to about 0.00195 returns 1.0,
                    // up to 0.00216 returns 0.0, up to 0.186 returns 1.0, up to 0.18656 returns
                    // 0.0, up to 0.1949 returns 0.75, and anything higher returns 0.9756.
                    if (features[38] <= 0.18597635626792908) {
                      if (features[38] <= 0.002158351009711623) {
                        if (features[38] <= 0.0019483707146719098) {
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
                      if (features[38] <= 0.18656416237354279) {
                        return 0.0;
                      }
                      else {
                        if (features[38] <= 0.1948893517255783) {
                          return 0.75;
                        }
                        else {
                          return 0.975609756097561;
                        }
                      }
                    }
                  }
                  else {
                    // An index 74 of 0 returns 0.0 or 1.0, decided by index 110. A nonzero index
                    // 74 returns 0.9 for index 36 up to about 0.00057, 0.0 in the band up to
                    // 0.00061, and above that 0.7273 or 0.9929 by index 38.
                    if (features[74] <= 0.5) {
                      if (features[110] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[36] <= 0.0006115181313361973) {
                        if (features[36] <= 0.0005711173580493778) {
                          return 0.9;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[38] <= 1.0216998589385184e-06) {
                          return 0.7272727272727273;
                        }
                        else {
                          return 0.9928571428571429;
                        }
                      }
                    }
                  }
                }
              }
              else {
                // For an index 53 of 2 or more with index 86 at 0, the result is 0.0 or 1.0,
                // decided by index 34 at about 0.109. A nonzero index 86 continues on index 78.
                if (features[86] <= 0.5) {
                  if (features[34] <= 0.10923543758690357) {
                    return 0.0;
                  }
                  else {
                    return 1.0;
                  }
                }
                else {
                  // An index 78 of 7 or less uses index 38 at about 0.8146; 8 or more uses index
                  // 18 and index 40.
                  if (features[78] <= 7.5) {
                    // An index 38 up to about 0.8146 uses index 53 at 2.5, then index 36 (0.6667
                    // or 0.9732) or index 82 (0.9928 or 0.9649).
                    if (features[38] <= 0.8146447539329529) {
                      if (features[53] <= 2.5) {
                        if (features[36] <= 4.102139064343646e-05) {
                          return 0.6666666666666666;
                        }
                        else {
                          return 0.9732246798603027;
                        }
                      }
                      else {
                        if (features[82] <= 9996.5) {
                          return 0.9927674153026266;
                        }
                        else {
                          return 0.9649122807017544;
                        }
                      }
                    }
                    else {
                      // Above 0.8146, with index 34 up to about 0.0188, the result is 0.0 only in
                      // the thin index 38 band up to about 0.8152. A larger index 34 gives 0.9821
                      // or 0.7 by index 26.
                      if (features[34] <= 0.018782999366521835) {
                        if (features[38] <= 0.8152101039886475) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[26] <= 0.36666666716337204) {
                          return 0.9821428571428571;
                        }
                        else {
                          return 0.7;
                        }
                      }
                    }
                  }
                  else {
                    // An index 18 of 6 gives 1.0 or 0.0, decided by index 82 at 9995.5. For 7 or
                    // more, the result is 1.0 except when index 40 is set and index 38 exceeds
                    // about 0.0351.
                    if (features[18] <= 6.5) {
                      if (features[82] <= 9995.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[40] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[38] <= 0.035133471712470055) {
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
        }
      }
    }
    else {
      // With index 46 above 0.5, index 38 at about 0.0505 separates two large subtrees.
      if (features[38] <= 0.050528889521956444) {
        // Index 46 is already above 0.5 here. This cut keeps the band up to 2.5, which is 1 or 2
        // for whole values, on the first side and sends 3 or more to the other.
        if (features[46] <= 2.5) {
          // Index 34 near 0.000107 separates near-zero entries, handled by index 42, from larger
          // ones, handled by index 59.
          if (features[34] <= 0.00010695190212572925) {
            // An index 42 of 0 leads to index 38 tests; a nonzero one leads to index 115.
            if (features[42] <= 0.5) {
              // Index 38 near 0.00166 splits the case between index 111 tests and index 59 tests.
              if (features[38] <= 0.0016552387969568372) {
                // An index 111 of 0 goes to index 45; a nonzero one goes to index 24.
                if (features[111] <= 0.5) {
                  // An index 45 of 0 uses index 47 at -1151.5; a nonzero one uses index 59 at
                  // about 0.592.
                  if (features[45] <= 0.5) {
                    // With index 47 at or below -1151.5, index 46 at 1.5 decides. For 1, index 26
                    // gives 0.3216 or 0.7619; for 2, index 25 gives 0.0423 or 0.2787. Above
                    // -1151.5, index 98 chooses.
                    if (features[47] <= -1151.5) {
                      if (features[46] <= 1.5) {
                        if (features[26] <= 0.115079365670681) {
                          return 0.3216374269005848;
                        }
                        else {
                          return 0.7619047619047619;
                        }
                      }
                      else {
                        if (features[25] <= 0.5) {
                          return 0.04225352112676056;
                        }
                        else {
                          return 0.2786885245901639;
                        }
                      }
                    }
                    else {
                      // An index 98 of 0 gives 0.0758 or 0.4545, decided by index 24 at about
                      // 0.575. A nonzero one gives 0.0 or 0.875, decided by index 6.
                      if (features[98] <= 0.5) {
                        if (features[24] <= 0.5751879811286926) {
                          return 0.07581227436823104;
                        }
                        else {
                          return 0.45454545454545453;
                        }
                      }
                      else {
                        if (features[6] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.875;
                        }
                      }
                    }
                  }
                  else {
                    // An index 59 up to about 0.592 uses index 24 at about 0.840; above it, index
                    // 82 at 9996.5 is used.
                    if (features[59] <= 0.5916666686534882) {
                      // An index 24 up to 0.840 gives 0.0114 or 0.0378, decided by index 18 at
                      // 5.5. Above it, an index 71 of 1 or less gives 0.0526 and a larger one
                      // gives 0.6364.
                      if (features[24] <= 0.839743584394455) {
                        if (features[18] <= 5.5) {
                          return 0.011438487144981939;
                        }
                        else {
                          return 0.03778282992313522;
                        }
                      }
                      else {
                        if (features[71] <= 1.0) {
                          return 0.05263157894736842;
                        }
                        else {
                          return 0.6363636363636364;
                        }
                      }
                    }
                    else {
                      // An index 82 up to 9996.5 gives 0.0430 or 0.1206, decided by index 18 at
                      // 5.5. Above it, index 32 at about 0.134 gives 0.4024 or 0.9038.
                      if (features[82] <= 9996.5) {
                        if (features[18] <= 5.5) {
                          return 0.043018391348962036;
                        }
                        else {
                          return 0.12062128222075347;
                        }
                      }
                      else {
                        if (features[32] <= 0.1339285746216774) {
                          return 0.4024390243902439;
                        }
                        else {
                          return 0.9038461538461539;
                        }
                      }
                    }
                  }
                }
                else {
                  // With index 111 set, index 24 at about 0.764 separates index 59 tests from
                  // index 30 tests.
                  if (features[24] <= 0.7639257311820984) {
                    // With index 59 up to about 0.367, an index 78 of 2 or less returns 1.0, and
                    // otherwise index 53 gives 0.1870 or 0.0617. Above 0.367, an index 26 above
                    // about 0.318 returns 1.0, and lower values use index 95.
                    if (features[59] <= 0.36666667461395264) {
                      if (features[78] <= 2.5) {
                        return 1.0;
                      }
                      else {
                        if (features[53] <= 0.5) {
                          return 0.18699186991869918;
                        }
                        else {
                          return 0.06172839506172839;
                        }
                      }
                    }
                    else {
                      if (features[26] <= 0.3180147111415863) {
                        if (features[95] <= 0.5) {
                          return 0.2757009345794392;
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
                    // An index 30 up to about 0.806 gives 1.0 or 0.0, decided by index 34 near
                    // 2.8e-05. Above it, index 82 at 9979 selects index 70 or index 66, and these
                    // give opposite results for 0: index 70 of 0 gives 0.0, while index 66 of 0
                    // gives 1.0.
                    if (features[30] <= 0.8062500059604645) {
                      if (features[34] <= 2.8120653951191343e-05) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[82] <= 9979.0) {
                        if (features[70] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[66] <= 0.5) {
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
                // For index 38 above about 0.00166, index 59 at about 0.8333 separates index 22
                // tests from index 78 tests.
                if (features[59] <= 0.8333333432674408) {
                  // An index 22 up to about 0.583 uses index 2. Above it, an index 38 above about
                  // 0.0253 returns 1.0, and smaller values return 1.0 only when index 91 and index
                  // 62 are both set.
                  if (features[22] <= 0.5833333432674408) {
                    // A nonzero index 2 returns 0.0. At 0, an index 78 of 13 or less gives 0.1080
                    // or 0.2569 by index 53, and 14 or more gives 0.0 or 0.25 by index 111.
                    if (features[2] <= 0.5) {
                      if (features[78] <= 13.5) {
                        if (features[53] <= 0.5) {
                          return 0.10795454545454546;
                        }
                        else {
                          return 0.25688073394495414;
                        }
                      }
                      else {
                        if (features[111] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.25;
                        }
                      }
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    if (features[38] <= 0.025274932384490967) {
                      if (features[91] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[62] <= 0.5) {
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
                  // An index 78 of 5 or less uses index 76; 6 or more uses index 78 again at 8.5.
                  if (features[78] <= 5.5) {
                    // Two index 76 cuts make a narrow band between about 0.00194 and 0.00206 that
                    // returns 1.0. Below that band, an index 78 of 4 or less returns 1.0 and 5
                    // returns 0.0.
                    if (features[76] <= 0.002057326026260853) {
                      if (features[76] <= 0.001939866051543504) {
                        if (features[78] <= 4.5) {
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
                      // Above that band, an index 46 of 1 gives 0.1890 or 0.5116, decided by index
                      // 38 near 0.0153. An index 46 of 2 gives 0.75 or 0.0556, decided by index 47
                      // at -1152.5.
                      if (features[46] <= 1.5) {
                        if (features[38] <= 0.015336323529481888) {
                          return 0.1889763779527559;
                        }
                        else {
                          return 0.5116279069767442;
                        }
                      }
                      else {
                        if (features[47] <= -1152.5) {
                          return 0.75;
                        }
                        else {
                          return 0.05555555555555555;
                        }
                      }
                    }
                  }
                  else {
                    // For an index 78 from 6 to 8, index 91 decides. At 0, index 5 gives 0.2283 or
                    // 0.5040; when nonzero, the result is 1.0 for 7 or less and 0.0 for 8.
                    if (features[78] <= 8.5) {
                      if (features[91] <= 0.5) {
                        if (features[5] <= 0.5) {
                          return 0.22826086956521738;
                        }
                        else {
                          return 0.5040322580645161;
                        }
                      }
                      else {
                        if (features[78] <= 7.0) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // An index 78 of 9 or more returns 1.0, unless index 8 and index 40 are both
                      // 0, which gives 0.0652.
                      if (features[8] <= 0.5) {
                        if (features[40] <= 0.5) {
                          return 0.06521739130434782;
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
              // With index 42 set, an index 115 of 0 goes to index 22 tests, and a nonzero one
              // goes to index 34 tests.
              if (features[115] <= 0.5) {
                // Index 22 at about 0.583 chooses between an index 78 subtree and an index 57
                // subtree.
                if (features[22] <= 0.5833333432674408) {
                  // An index 78 of 8 or less uses index 38 near 0.00122. Small values go on to
                  // index 53 and then index 94 or index 70; larger values return 0.0.
                  if (features[78] <= 8.5) {
                    if (features[38] <= 0.0012177650642115623) {
                      if (features[53] <= 0.5) {
                        if (features[94] <= 0.5) {
                          return 0.5263157894736842;
                        }
                        else {
                          return 0.07142857142857142;
                        }
                      }
                      else {
                        if (features[70] <= 0.5) {
                          return 0.3333333333333333;
                        }
                        else {
                          return 0.05;
                        }
                      }
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    // For an index 78 of 9 or more, an index 53 above 1.5 returns 0.0. Otherwise
                    // an index 41 of 0 returns 1.0, and a nonzero one uses index 32 at about
                    // 0.609.
                    if (features[53] <= 1.5) {
                      if (features[41] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[32] <= 0.6088235378265381) {
                          return 0.09433962264150944;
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
                  if (features[57] <= 0.4166666716337204) {
                    if (features[82] <= 9997.5) {
                      if (features[39] <= 0.5) {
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
                    return 0.0;
                  }
                }
              }
              else {
                if (features[34] <= 3.4353704904788174e-05) {
                  if (features[47] <= -526.0) {
                    if (features[78] <= 4.5) {
                      if (features[82] <= 9998.0) {
                        if (features[38] <= 9.041386874741875e-06) {
                          return 0.09523809523809523;
                        }
                        else {
                          return 0.5217391304347826;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[26] <= 0.39356884360313416) {
                        if (features[24] <= 0.0343822855502367) {
                          return 0.6465863453815262;
                        }
                        else {
                          return 0.4330708661417323;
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
                else {
                  if (features[32] <= 0.5780543088912964) {
                    if (features[38] <= 0.0005457782244775444) {
                      if (features[20] <= 2.5) {
                        if (features[18] <= 100.0) {
                          return 0.0;
                        }
                        else {
                          return 0.7142857142857143;
                        }
                      }
                      else {
                        if (features[18] <= -2.0) {
                          return 1.0;
                        }
                        else {
                          return 0.0136986301369863;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.0009874407260213047) {
                        if (features[46] <= 1.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[78] <= 4.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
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
            }
          }
          else {
            if (features[59] <= 0.5357142984867096) {
              if (features[2] <= 0.5) {
                if (features[24] <= 0.542261928319931) {
                  if (features[76] <= 0.2361111119389534) {
                    if (features[34] <= 0.42495378851890564) {
                      if (features[34] <= 0.07066638395190239) {
                        if (features[38] <= 1.6308159160871583e-06) {
                          return 0.1484126984126984;
                        }
                        else {
                          return 0.08169014084507042;
                        }
                      }
                      else {
                        if (features[101] <= 0.5) {
                          return 0.18984962406015038;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[76] <= 0.0839160867035389) {
                        if (features[38] <= 0.0035501576494425535) {
                          return 0.26666666666666666;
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
                    if (features[46] <= 1.5) {
                      if (features[78] <= 8.5) {
                        if (features[34] <= 0.004271309822797775) {
                          return 0.37209302325581395;
                        }
                        else {
                          return 0.7307692307692307;
                        }
                      }
                      else {
                        if (features[82] <= 4652.0) {
                          return 0.35858585858585856;
                        }
                        else {
                          return 0.08333333333333333;
                        }
                      }
                    }
                    else {
                      if (features[32] <= 0.3680555522441864) {
                        if (features[47] <= -1196.5) {
                          return 1.0;
                        }
                        else {
                          return 0.08118081180811808;
                        }
                      }
                      else {
                        if (features[38] <= 1.247316049557412e-05) {
                          return 0.7058823529411765;
                        }
                        else {
                          return 0.03225806451612903;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[76] <= 0.45000000298023224) {
                    if (features[34] <= 0.20174190402030945) {
                      if (features[16] <= 98.5) {
                        if (features[28] <= 0.7750000059604645) {
                          return 0.2471655328798186;
                        }
                        else {
                          return 0.48412698412698413;
                        }
                      }
                      else {
                        if (features[34] <= 0.060246072709560394) {
                          return 0.04794520547945205;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[30] <= 0.5553359687328339) {
                        if (features[34] <= 0.4592248797416687) {
                          return 0.16666666666666666;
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
                    if (features[78] <= 12.5) {
                      if (features[18] <= 102.0) {
                        if (features[32] <= 0.5092592537403107) {
                          return 0.8478260869565217;
                        }
                        else {
                          return 0.16666666666666666;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[46] <= 1.5) {
                        if (features[28] <= 0.3333333432674408) {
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
                  }
                }
              }
              else {
                if (features[24] <= 0.6547619104385376) {
                  if (features[102] <= 0.5) {
                    if (features[78] <= 4.5) {
                      if (features[32] <= 0.5625) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[26] <= 0.09009740501642227) {
                        if (features[24] <= 0.1180555559694767) {
                          return 0.0;
                        }
                        else {
                          return 0.008849557522123894;
                        }
                      }
                      else {
                        if (features[24] <= 0.09545454755425453) {
                          return 0.75;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[44] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  if (features[24] <= 0.6794871985912323) {
                    if (features[34] <= 0.010571335762506351) {
                      if (features[38] <= 0.0016166578279808164) {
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
                    if (features[28] <= 0.8333333432674408) {
                      return 0.0;
                    }
                    else {
                      if (features[36] <= 0.00025286231539212167) {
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
              if (features[34] <= 0.0012983166379854083) {
                if (features[16] <= 48.0) {
                  if (features[51] <= 1.5) {
                    if (features[18] <= 5.5) {
                      if (features[38] <= 0.012705517001450062) {
                        if (features[38] <= 0.0033361850073561072) {
                          return 0.05714285714285714;
                        }
                        else {
                          return 0.3;
                        }
                      }
                      else {
                        if (features[76] <= 0.005132725462317467) {
                          return 0.2;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.0003950625832658261) {
                        if (features[20] <= 6.5) {
                          return 0.5;
                        }
                        else {
                          return 0.1813953488372093;
                        }
                      }
                      else {
                        if (features[34] <= 0.0004153726767981425) {
                          return 1.0;
                        }
                        else {
                          return 0.35454545454545455;
                        }
                      }
                    }
                  }
                  else {
                    if (features[42] <= 0.5) {
                      if (features[82] <= 9984.5) {
                        if (features[32] <= 0.9285714328289032) {
                          return 0.25;
                        }
                        else {
                          return 0.8928571428571429;
                        }
                      }
                      else {
                        if (features[36] <= 0.0005487804883159697) {
                          return 0.8421052631578947;
                        }
                        else {
                          return 0.23529411764705882;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9905.0) {
                        if (features[20] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.6906474820143885;
                        }
                      }
                      else {
                        if (features[20] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.12121212121212122;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[49] <= 9.5) {
                    if (features[78] <= 3.5) {
                      if (features[76] <= 0.054411765187978745) {
                        if (features[36] <= 0.00017604815366212279) {
                          return 1.0;
                        }
                        else {
                          return 0.047619047619047616;
                        }
                      }
                      else {
                        if (features[67] <= 1.0) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.3792057931423187) {
                        if (features[76] <= 0.0019841582980006933) {
                          return 0.6;
                        }
                        else {
                          return 0.06424581005586592;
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
                if (features[6] <= 0.5) {
                  if (features[26] <= 0.04226190596818924) {
                    if (features[78] <= 5.5) {
                      if (features[36] <= 0.0007374843989964575) {
                        if (features[82] <= 4659.5) {
                          return 0.4711111111111111;
                        }
                        else {
                          return 0.06382978723404255;
                        }
                      }
                      else {
                        if (features[38] <= 0.01741447113454342) {
                          return 0.6050955414012739;
                        }
                        else {
                          return 0.35714285714285715;
                        }
                      }
                    }
                    else {
                      if (features[5] <= 0.5) {
                        if (features[38] <= 0.004541089059785008) {
                          return 0.5714285714285714;
                        }
                        else {
                          return 0.21818181818181817;
                        }
                      }
                      else {
                        if (features[34] <= 0.03936402127146721) {
                          return 0.6175;
                        }
                        else {
                          return 0.8591549295774648;
                        }
                      }
                    }
                  }
                  else {
                    if (features[94] <= 0.5) {
                      if (features[32] <= 0.18333333730697632) {
                        if (features[76] <= 0.004440899705514312) {
                          return 0.09090909090909091;
                        }
                        else {
                          return 0.46987951807228917;
                        }
                      }
                      else {
                        if (features[42] <= 0.5) {
                          return 0.019230769230769232;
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
                  if (features[38] <= 2.9399733648460824e-05) {
                    if (features[76] <= 0.08116883412003517) {
                      if (features[18] <= 100.0) {
                        if (features[82] <= 9984.5) {
                          return 0.0;
                        }
                        else {
                          return 0.2608695652173913;
                        }
                      }
                      else {
                        if (features[20] <= 8.5) {
                          return 0.6363636363636364;
                        }
                        else {
                          return 0.21052631578947367;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9818.0) {
                        if (features[26] <= 0.2361111119389534) {
                          return 0.1956521739130435;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[82] <= 9994.5) {
                          return 0.9056603773584906;
                        }
                        else {
                          return 0.14285714285714285;
                        }
                      }
                    }
                  }
                  else {
                    if (features[38] <= 0.04353920556604862) {
                      if (features[20] <= 1370.0) {
                        if (features[34] <= 0.040715454146265984) {
                          return 0.11042944785276074;
                        }
                        else {
                          return 0.26666666666666666;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[36] <= 0.00033716300094965845) {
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
        }
        else {
          if (features[43] <= 0.5) {
            if (features[59] <= 0.45000000298023224) {
              if (features[2] <= 0.5) {
                if (features[24] <= 0.7669683396816254) {
                  if (features[34] <= 0.16135363280773163) {
                    if (features[39] <= 0.5) {
                      if (features[76] <= 0.951446145772934) {
                        if (features[93] <= 0.5) {
                          return 0.04784688995215311;
                        }
                        else {
                          return 0.1566265060240964;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[78] <= 3.5) {
                        if (features[18] <= 100.0) {
                          return 0.0;
                        }
                        else {
                          return 0.68;
                        }
                      }
                      else {
                        if (features[34] <= 0.00016045506345108151) {
                          return 0.20711974110032363;
                        }
                        else {
                          return 0.06683804627249357;
                        }
                      }
                    }
                  }
                  else {
                    if (features[111] <= 0.5) {
                      if (features[78] <= 8.5) {
                        if (features[34] <= 0.23814843595027924) {
                          return 0.875;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                      else {
                        if (features[36] <= 0.023252953949850053) {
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
                  if (features[35] <= 0.5) {
                    if (features[5] <= 0.5) {
                      if (features[78] <= 19.5) {
                        if (features[32] <= 0.9131944477558136) {
                          return 0.07954545454545454;
                        }
                        else {
                          return 0.375;
                        }
                      }
                      else {
                        if (features[76] <= 0.07804642245173454) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.0016333020175807178) {
                        if (features[36] <= 0.0005765473906649277) {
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
                  }
                  else {
                    if (features[6] <= 0.5) {
                      if (features[30] <= 0.75) {
                        if (features[78] <= 5.0) {
                          return 0.4444444444444444;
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
                if (features[78] <= 40.5) {
                  if (features[46] <= 7.5) {
                    if (features[47] <= -1051.5) {
                      return 1.0;
                    }
                    else {
                      if (features[37] <= 0.5) {
                        if (features[36] <= 0.15480616688728333) {
                          return 0.003367003367003367;
                        }
                        else {
                          return 0.2;
                        }
                      }
                      else {
                        if (features[47] <= -1026.0) {
                          return 0.6666666666666666;
                        }
                        else {
                          return 0.07547169811320754;
                        }
                      }
                    }
                  }
                  else {
                    if (features[59] <= 0.22500000149011612) {
                      if (features[5] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[46] <= 20.5) {
                          return 0.009433962264150943;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[46] <= 107.0) {
                        return 0.0;
                      }
                      else {
                        if (features[75] <= 3.0) {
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
                  if (features[111] <= 0.5) {
                    return 0.0;
                  }
                  else {
                    return 1.0;
                  }
                }
              }
            }
            else {
              if (features[89] <= 0.5) {
                if (features[80] <= 1.5) {
                  if (features[38] <= 0.02536309603601694) {
                    if (features[46] <= 3.5) {
                      if (features[34] <= 4.1150240576826036e-05) {
                        if (features[76] <= 0.01351972483098507) {
                          return 0.0;
                        }
                        else {
                          return 0.7833333333333333;
                        }
                      }
                      else {
                        if (features[34] <= 0.01129948953166604) {
                          return 0.15625;
                        }
                        else {
                          return 0.6181818181818182;
                        }
                      }
                    }
                    else {
                      if (features[18] <= -2.0) {
                        if (features[76] <= 0.0327878650277853) {
                          return 1.0;
                        }
                        else {
                          return 0.42696629213483145;
                        }
                      }
                      else {
                        if (features[36] <= 0.00018635096057550982) {
                          return 0.3018292682926829;
                        }
                        else {
                          return 0.10638297872340426;
                        }
                      }
                    }
                  }
                  else {
                    if (features[26] <= 0.1026785746216774) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  if (features[46] <= 53.5) {
                    if (features[18] <= 2.0) {
                      if (features[78] <= 6.0) {
                        return 0.0;
                      }
                      else {
                        if (features[35] <= 0.5) {
                          return 0.875;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[88] <= 0.5) {
                        if (features[38] <= 6.0895779824932106e-05) {
                          return 0.7971014492753623;
                        }
                        else {
                          return 1.0;
                        }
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
                  }
                  else {
                    if (features[38] <= 0.00025169955188175663) {
                      if (features[82] <= 5000.0) {
                        if (features[78] <= 2.5) {
                          return 0.3333333333333333;
                        }
                        else {
                          return 0.037037037037037035;
                        }
                      }
                      else {
                        if (features[32] <= 0.25) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.0014107869938015938) {
                        return 1.0;
                      }
                      else {
                        if (features[30] <= 0.533333346247673) {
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
                if (features[78] <= 17.5) {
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
                      if (features[18] <= 100.0) {
                        return 0.0;
                      }
                      else {
                        if (features[34] <= 0.003157196333631873) {
                          return 0.058823529411764705;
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
                  return 1.0;
                }
              }
            }
          }
          else {
            if (features[34] <= 0.3069452792406082) {
              if (features[24] <= 0.8441295623779297) {
                if (features[34] <= 0.0002332290678168647) {
                  if (features[38] <= 0.0017985578160732985) {
                    if (features[46] <= 14.5) {
                      if (features[18] <= 6.5) {
                        if (features[111] <= 0.5) {
                          return 0.0034990083958728302;
                        }
                        else {
                          return 0.06596858638743455;
                        }
                      }
                      else {
                        if (features[59] <= 0.3541666716337204) {
                          return 0.011548747872599076;
                        }
                        else {
                          return 0.0519774011299435;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9999.5) {
                        if (features[82] <= 9995.5) {
                          return 0.0002532300509039297;
                        }
                        else {
                          return 0.0297029702970297;
                        }
                      }
                      else {
                        if (features[59] <= 0.4166666716337204) {
                          return 0.004201680672268907;
                        }
                        else {
                          return 0.9642857142857143;
                        }
                      }
                    }
                  }
                  else {
                    if (features[55] <= 0.8333333432674408) {
                      if (features[38] <= 0.0018004195298999548) {
                        if (features[94] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[38] <= 0.025502456352114677) {
                          return 0.01427977263274643;
                        }
                        else {
                          return 0.07015706806282722;
                        }
                      }
                    }
                    else {
                      if (features[75] <= 3.5) {
                        if (features[65] <= -1.0) {
                          return 1.0;
                        }
                        else {
                          return 0.1366223908918406;
                        }
                      }
                      else {
                        if (features[76] <= 0.26241135597229004) {
                          return 0.8285714285714286;
                        }
                        else {
                          return 0.2631578947368421;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[59] <= 0.875) {
                    if (features[59] <= 0.45000000298023224) {
                      if (features[2] <= 0.5) {
                        if (features[46] <= 17.5) {
                          return 0.03959028656922546;
                        }
                        else {
                          return 0.008935824532900082;
                        }
                      }
                      else {
                        if (features[34] <= 0.14048872888088226) {
                          return 0.00037169194171870356;
                        }
                        else {
                          return 0.05755395683453238;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.04653489403426647) {
                        if (features[94] <= 0.5) {
                          return 0.08751608751608751;
                        }
                        else {
                          return 0.39622641509433965;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[5] <= 0.5) {
                      if (features[34] <= 0.03286522254347801) {
                        if (features[38] <= 0.0447833426296711) {
                          return 0.0674955595026643;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[38] <= 0.0018211662536486983) {
                          return 0.6333333333333333;
                        }
                        else {
                          return 0.14285714285714285;
                        }
                      }
                    }
                    else {
                      if (features[63] <= 1.5) {
                        if (features[38] <= 0.003226827713660896) {
                          return 0.17277486910994763;
                        }
                        else {
                          return 0.44036697247706424;
                        }
                      }
                      else {
                        if (features[32] <= 0.2928571552038193) {
                          return 0.6231343283582089;
                        }
                        else {
                          return 0.26785714285714285;
                        }
                      }
                    }
                  }
                }
              }
              else {
                if (features[47] <= -1051.5) {
                  if (features[28] <= 0.7750000059604645) {
                    if (features[76] <= 0.956501841545105) {
                      if (features[36] <= 0.17591284215450287) {
                        if (features[57] <= 1.75) {
                          return 0.14757709251101322;
                        }
                        else {
                          return 0.7777777777777778;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[78] <= 2.5) {
                        return 0.0;
                      }
                      else {
                        if (features[32] <= 0.3166666775941849) {
                          return 1.0;
                        }
                        else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  }
                  else {
                    if (features[32] <= 0.47857142984867096) {
                      if (features[32] <= 0.2916666716337204) {
                        return 0.0;
                      }
                      else {
                        if (features[26] <= 0.8125) {
                          return 0.8970588235294118;
                        }
                        else {
                          return 0.2;
                        }
                      }
                    }
                    else {
                      if (features[26] <= 0.5219298303127289) {
                        if (features[78] <= 6.5) {
                          return 0.42857142857142855;
                        }
                        else {
                          return 0.11538461538461539;
                        }
                      }
                      else {
                        if (features[9] <= 0.5) {
                          return 0.9411764705882353;
                        }
                        else {
                          return 0.2;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[53] <= 0.5) {
                    if (features[38] <= 0.037168629467487335) {
                      if (features[30] <= 0.9302884638309479) {
                        if (features[18] <= 0.5) {
                          return 0.45454545454545453;
                        }
                        else {
                          return 0.05108359133126935;
                        }
                      }
                      else {
                        if (features[18] <= 100.0) {
                          return 0.10833333333333334;
                        }
                        else {
                          return 0.4074074074074074;
                        }
                      }
                    }
                    else {
                      if (features[20] <= 732.0) {
                        return 0.0;
                      }
                      else {
                        if (features[16] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[92] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      if (features[22] <= 0.1666666716337204) {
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
              if (features[2] <= 0.5) {
                if (features[94] <= 0.5) {
                  if (features[46] <= 7.5) {
                    if (features[59] <= 0.4166666716337204) {
                      if (features[34] <= 0.47661304473876953) {
                        if (features[38] <= 0.011988183483481407) {
                          return 0.043478260869565216;
                        }
                        else {
                          return 0.75;
                        }
                      }
                      else {
                        if (features[78] <= 3.5) {
                          return 0.0;
                        }
                        else {
                          return 0.9090909090909091;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.09405405446887016) {
                        if (features[78] <= 9.5) {
                          return 0.9318181818181818;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                      else {
                        if (features[80] <= 1.5) {
                          return 0.0;
                        }
                        else {
                          return 0.9;
                        }
                      }
                    }
                  }
                  else {
                    if (features[20] <= 9.5) {
                      return 1.0;
                    }
                    else {
                      if (features[47] <= -1102.5) {
                        if (features[34] <= 0.9362612664699554) {
                          return 0.0;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[36] <= 0.0002508803954697214) {
                          return 0.043478260869565216;
                        }
                        else {
                          return 0.42;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[39] <= 0.5) {
                    if (features[78] <= 4.0) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    if (features[26] <= 0.1190476231276989) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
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
        if (features[55] <= 0.3541666716337204) {
          if (features[38] <= 0.5720235705375671) {
            if (features[2] <= 0.5) {
              if (features[38] <= 0.20639871805906296) {
                if (features[34] <= 0.31905597448349) {
                  if (features[46] <= 2.5) {
                    if (features[24] <= 0.7460317611694336) {
                      if (features[18] <= 2.5) {
                        if (features[76] <= 0.04124579206109047) {
                          return 1.0;
                        }
                        else {
                          return 0.26666666666666666;
                        }
                      }
                      else {
                        if (features[38] <= 0.13415617495775223) {
                          return 0.13054830287206268;
                        }
                        else {
                          return 0.3425925925925926;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.0009918824071064591) {
                        if (features[78] <= 3.5) {
                          return 0.0;
                        }
                        else {
                          return 0.8888888888888888;
                        }
                      }
                      else {
                        if (features[38] <= 0.16147790104150772) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[18] <= -2.0) {
                      return 1.0;
                    }
                    else {
                      if (features[78] <= 7.5) {
                        if (features[89] <= 0.5) {
                          return 0.11155378486055777;
                        }
                        else {
                          return 0.3114754098360656;
                        }
                      }
                      else {
                        if (features[80] <= 1.5) {
                          return 0.04924623115577889;
                        }
                        else {
                          return 0.36363636363636365;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[38] <= 0.13770896196365356) {
                    if (features[38] <= 0.08128023892641068) {
                      if (features[34] <= 0.33860448002815247) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[47] <= -1102.0) {
                        return 0.0;
                      }
                      else {
                        if (features[14] <= 0.5) {
                          return 0.90625;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[82] <= 9993.0) {
                      if (features[72] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[34] <= 0.43618158996105194) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[24] <= 0.0555555559694767) {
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
                if (features[34] <= 0.58535435795784) {
                  if (features[36] <= 0.0030550037045031786) {
                    if (features[76] <= 0.40454545617103577) {
                      if (features[110] <= 0.5) {
                        if (features[32] <= 0.1980392187833786) {
                          return 0.2505307855626327;
                        }
                        else {
                          return 0.5882352941176471;
                        }
                      }
                      else {
                        if (features[75] <= 4.5) {
                          return 0.09219858156028368;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.20724374800920486) {
                        return 1.0;
                      }
                      else {
                        if (features[78] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.049689440993788817;
                        }
                      }
                    }
                  }
                  else {
                    if (features[38] <= 0.4961739331483841) {
                      if (features[36] <= 0.004056454636156559) {
                        if (features[78] <= 4.5) {
                          return 0.25;
                        }
                        else {
                          return 0.9411764705882353;
                        }
                      }
                      else {
                        if (features[34] <= 0.13113971799612045) {
                          return 0.68;
                        }
                        else {
                          return 0.15254237288135594;
                        }
                      }
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  if (features[34] <= 0.6711852848529816) {
                    return 1.0;
                  }
                  else {
                    return 0.0;
                  }
                }
              }
            }
            else {
              if (features[46] <= 1.5) {
                if (features[32] <= 0.8039215803146362) {
                  if (features[26] <= 0.08166666701436043) {
                    if (features[55] <= 0.2083333358168602) {
                      return 0.0;
                    }
                    else {
                      if (features[38] <= 0.25577088445425034) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[38] <= 0.29049447178840637) {
                      if (features[34] <= 0.28075505793094635) {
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
                  return 1.0;
                }
              }
              else {
                if (features[34] <= 0.3337944447994232) {
                  if (features[38] <= 0.053410597145557404) {
                    if (features[46] <= 2.5) {
                      if (features[36] <= 5.7498451496940106e-05) {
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
                      return 0.0;
                    }
                    else {
                      if (features[82] <= 9969.5) {
                        return 0.0;
                      }
                      else {
                        if (features[6] <= 0.5) {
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
                  if (features[34] <= 0.33997742831707) {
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
            if (features[47] <= -0.5) {
              if (features[115] <= 0.5) {
                return 0.0;
              }
              else {
                if (features[16] <= 49.5) {
                  if (features[38] <= 0.7679173350334167) {
                    if (features[71] <= 1.0) {
                      return 0.0;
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
                    return 1.0;
                  }
                }
                else {
                  if (features[89] <= 0.5) {
                    return 0.0;
                  }
                  else {
                    return 1.0;
                  }
                }
              }
            }
            else {
              if (features[78] <= 3.5) {
                if (features[76] <= 0.29666343331336975) {
                  if (features[28] <= 0.5) {
                    if (features[16] <= 49.5) {
                      if (features[76] <= 0.01523210876621306) {
                        return 0.0;
                      }
                      else {
                        if (features[89] <= 0.5) {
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
                    return 0.0;
                  }
                }
                else {
                  if (features[36] <= 0.00014487293810816482) {
                    if (features[46] <= 15.5) {
                      return 1.0;
                    }
                    else {
                      if (features[22] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[36] <= 0.0007354968402069062) {
                      if (features[33] <= 0.5) {
                        if (features[36] <= 0.0004033997392980382) {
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
              }
              else {
                if (features[38] <= 0.5783773958683014) {
                  if (features[91] <= 0.5) {
                    if (features[41] <= 0.5) {
                      if (features[74] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[46] <= 8.0) {
                        return 0.0;
                      }
                      else {
                        if (features[38] <= 0.5732547044754028) {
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
                  if (features[14] <= 0.5) {
                    if (features[71] <= 1.0) {
                      if (features[34] <= 0.010720745660364628) {
                        if (features[38] <= 0.8019793331623077) {
                          return 0.35294117647058826;
                        }
                        else {
                          return 0.8461538461538461;
                        }
                      }
                      else {
                        if (features[76] <= 0.7750000059604645) {
                          return 0.8522727272727273;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[26] <= 0.15000000223517418) {
                        if (features[97] <= 0.5) {
                          return 0.14814814814814814;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[46] <= 3.5) {
                          return 0.0;
                        }
                        else {
                          return 0.8260869565217391;
                        }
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
        }
        else {
          if (features[71] <= 1.0) {
            if (features[38] <= 0.08997458964586258) {
              if (features[36] <= 0.00031652375764679164) {
                if (features[38] <= 0.06818501278758049) {
                  if (features[78] <= 5.5) {
                    if (features[38] <= 0.05433557368814945) {
                      if (features[74] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[36] <= 0.00012859008711529896) {
                        if (features[66] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.75;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[18] <= 99.5) {
                      if (features[46] <= 8.5) {
                        return 1.0;
                      }
                      else {
                        if (features[76] <= 0.07639195583760738) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[46] <= 1.5) {
                        if (features[82] <= 4973.5) {
                          return 0.9473684210526315;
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
                  if (features[91] <= 0.5) {
                    if (features[76] <= 0.006900326814502478) {
                      if (features[82] <= 4974.0) {
                        if (features[38] <= 0.06880800053477287) {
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
                      if (features[89] <= 0.5) {
                        if (features[82] <= 9998.0) {
                          return 0.05555555555555555;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[33] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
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
                if (features[82] <= 9989.5) {
                  if (features[34] <= 0.003199466154910624) {
                    if (features[38] <= 0.06509740650653839) {
                      if (features[38] <= 0.05178877338767052) {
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
                    if (features[78] <= 10.5) {
                      if (features[32] <= 0.2500000074505806) {
                        if (features[36] <= 0.0017571478965692222) {
                          return 0.8452380952380952;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[29] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.25;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.061812395229935646) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  if (features[34] <= 0.17315592616796494) {
                    if (features[38] <= 0.0533860232681036) {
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
              if (features[115] <= 0.5) {
                if (features[26] <= 0.33664773404598236) {
                  return 0.0;
                }
                else {
                  return 1.0;
                }
              }
              else {
                if (features[34] <= 0.1352970376610756) {
                  if (features[46] <= 17.5) {
                    if (features[22] <= 0.45000000298023224) {
                      if (features[11] <= 0.5) {
                        if (features[24] <= 0.1269841305911541) {
                          return 0.6267605633802817;
                        }
                        else {
                          return 0.25;
                        }
                      }
                      else {
                        if (features[34] <= 0.1311858594417572) {
                          return 0.7519872813990461;
                        }
                        else {
                          return 0.35714285714285715;
                        }
                      }
                    }
                    else {
                      if (features[47] <= -526.0) {
                        if (features[26] <= 0.11237373948097229) {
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
                  }
                  else {
                    if (features[16] <= 0.5) {
                      if (features[30] <= 0.1547619104385376) {
                        if (features[47] <= -1152.5) {
                          return 1.0;
                        }
                        else {
                          return 0.041666666666666664;
                        }
                      }
                      else {
                        if (features[37] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.2727272727272727;
                        }
                      }
                    }
                    else {
                      if (features[46] <= 22.0) {
                        if (features[32] <= 0.022727273404598236) {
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
                  if (features[76] <= 0.05334281735122204) {
                    if (features[89] <= 0.5) {
                      if (features[38] <= 0.7856899797916412) {
                        if (features[76] <= 0.001994019956327975) {
                          return 0.375;
                        }
                        else {
                          return 0.8402061855670103;
                        }
                      }
                      else {
                        if (features[18] <= 5.5) {
                          return 0.0;
                        }
                        else {
                          return 0.7777777777777778;
                        }
                      }
                    }
                    else {
                      if (features[70] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[32] <= 0.6500000059604645) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[70] <= 0.5) {
                      if (features[82] <= 9821.0) {
                        if (features[76] <= 0.1458333358168602) {
                          return 0.3333333333333333;
                        }
                        else {
                          return 0.8666666666666667;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[94] <= 0.5) {
                        if (features[18] <= 2.5) {
                          return 0.5;
                        }
                        else {
                          return 0.9392857142857143;
                        }
                      }
                      else {
                        if (features[36] <= 0.001408127835020423) {
                          return 0.8709677419354839;
                        }
                        else {
                          return 0.2;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          else {
            if (features[38] <= 0.29484163224697113) {
              if (features[78] <= 11.5) {
                if (features[34] <= 0.3107365518808365) {
                  if (features[44] <= 0.5) {
                    if (features[111] <= 0.5) {
                      if (features[34] <= 0.03269784804433584) {
                        if (features[76] <= 0.0053873565047979355) {
                          return 0.9;
                        }
                        else {
                          return 0.36363636363636365;
                        }
                      }
                      else {
                        if (features[76] <= 0.2182539701461792) {
                          return 0.11956521739130435;
                        }
                        else {
                          return 0.35;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 10.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[20] <= 9.0) {
                      if (features[38] <= 0.08914205804467201) {
                        if (features[25] <= 0.5) {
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
                  return 1.0;
                }
              }
              else {
                if (features[86] <= 0.5) {
                  if (features[82] <= 4987.5) {
                    return 1.0;
                  }
                  else {
                    return 0.0;
                  }
                }
                else {
                  if (features[34] <= 0.17126303166151047) {
                    if (features[32] <= 0.33974359929561615) {
                      return 0.0;
                    }
                    else {
                      if (features[93] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[36] <= 0.0004011673736386001) {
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
              if (features[32] <= 0.6875) {
                if (features[18] <= 5.5) {
                  if (features[46] <= 11.0) {
                    return 1.0;
                  }
                  else {
                    if (features[24] <= 0.5707692354917526) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  if (features[32] <= 0.20714285969734192) {
                    if (features[46] <= 1.5) {
                      if (features[93] <= 0.5) {
                        if (features[30] <= 0.43529412150382996) {
                          return 0.8775510204081632;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[63] <= 2.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.0027148485532961786) {
                        if (features[63] <= 7.0) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[95] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[38] <= 0.318967804312706) {
                      return 1.0;
                    }
                    else {
                      if (features[34] <= 0.14144225418567657) {
                        return 0.0;
                      }
                      else {
                        if (features[30] <= 0.6964285671710968) {
                          return 0.045454545454545456;
                        }
                        else {
                          return 0.8333333333333334;
                        }
                      }
                    }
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
}
