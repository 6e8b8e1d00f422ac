/*
 * Scores one feature vector by walking a single fixed binary decision tree and returning the
 * constant stored at the leaf it reaches. The tree is a nest of if/else tests, each of the form
 * features[i] <= threshold: a true test enters the first block and a false one the else block, so
 * a call that does not throw ends at exactly one return. Every leaf constant lies between 0.0 and
 * 1.0. Nothing is stored between calls and the array is only read, so calls need no set-up or
 * order, and equal inputs always give equal scores.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds the tree as code only, with no fields, so there is nothing to initialise before calcTree
 * is called and nothing shared between callers.
 */
public class Tree17 {
  /**
   * Reads features by index and returns the leaf value reached. The array must be non-null and
   * long enough for each index read on the path taken. The highest index tested is 118, so an
   * array of 119 or more elements cannot go out of bounds; a shorter one throws
   * ArrayIndexOutOfBoundsException only when a path reaches a missing index. A NaN entry makes its
   * <= test false, so NaN always follows the else branch of that test.
   */
  public static double calcTree(double[] features) {
    // Root split on features[46]. Because the test is <= and not <, a value of exactly 0.5 stays
    // in this first half. For example, 0 goes here, while 1 or 3 go to the else half near the end
    // of the method. There features[46] is tested again against 2.5, 14.5 and other cut points.
    if (features[46] <= 0.5) {
      // Within the features[46] <= 0.5 half, features[59] splits at about 0.708. Values up to that
      // cut reach the features[71] test below. Larger values jump to the block whose first test is
      // features[34] at about 0.00164.
      if (features[59] <= 0.7083333432674408) {
        // features[71] <= 0.5 sends a value of 0 into the subtree that tests features[37] and
        // features[115]. Larger values go to the subtree that re-tests features[59] against 0.45,
        // a cut inside the 0.708 range already kept.
        if (features[71] <= 0.5) {
          // features[37] splits the low-features[71] branch. Values up to 0.5 reach the
          // features[115] test; larger ones reach the subtree whose first test is features[82] <=
          // 9078.0.
          if (features[37] <= 0.5) {
            // With features[115] at most 0.5, the path next divides on features[38] at about
            // 0.395. When features[115] is above 0.5, it divides on features[38] at about 0.190
            // instead.
            if (features[115] <= 0.5) {
              // features[38] is tested several times on this path, and each later test cuts the
              // interval left by the earlier ones. Here values up to about 0.3948 continue to a
              // features[34] split. Larger ones go to the block that splits features[38] again at
              // about 0.8003.
              if (features[38] <= 0.3948114514350891) {
                // features[34] at about 0.333 splits the low-features[38] range. The lower side
                // goes by features[93], the upper side by features[82] at 9969.5.
                if (features[34] <= 0.3326593190431595) {
                  if (features[93] <= 0.5) {
                    // With features[93] at most 0.5, features[30] above 0.9375 sends the input to
                    // a block that returns 0.0 unless features[34] is small and features[41]
                    // exceeds 0.5.
                    if (features[30] <= 0.9375) {
                      // Under the earlier features[38] <= 0.3948 test, this one isolates values at
                      // or below about 1.49e-06. The remaining range (1.49e-06, 0.3948] goes to
                      // the features[36] test in the else block. Example: once the enclosing tests
                      // pass, features[38] = 0 and features[16] = 10 return 0.3643410852713178;
                      // the same input with features[16] = 60 returns 0.9.
                      if (features[38] <= 1.4912716324033681e-06) {
                        if (features[16] <= 49.5) {
                          return 0.3643410852713178;
                        }
                        else {
                          return 0.9;
                        }
                      }
                      else {
                        // Reached for features[38] in (about 1.49e-06, about 0.395]. features[36]
                        // up to about 0.00162 returns 0.1673228346456693, and larger values return
                        // 0.4065934065934066.
                        if (features[36] <= 0.001622069627046585) {
                          return 0.1673228346456693;
                        }
                        else {
                          return 0.4065934065934066;
                        }
                      }
                    }
                    else {
                      // Reached when features[30] is above 0.9375. Only features[34] at or below
                      // about 0.1757 together with features[41] above 0.5 gives a non-zero score,
                      // 0.8888888888888888; every other input here returns 0.0.
                      if (features[34] <= 0.17565538734197617) {
                        if (features[41] <= 0.5) {
                          return 0.0;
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
                    // This is the features[93] > 0.5 side. A very small features[36], at most
                    // about 0.000444, is settled by features[30] alone: 1.0 at or below about
                    // 0.0774, else 0.0. Larger features[36] values fall to a features[24] and
                    // features[78] pair. There only features[24] <= 0.59375 with features[78] <=
                    // 7.5 gives the low score 0.1111111111111111.
                    if (features[36] <= 0.00044437265023589134) {
                      if (features[30] <= 0.0773809552192688) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[24] <= 0.59375) {
                        if (features[78] <= 7.5) {
                          return 0.1111111111111111;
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
                  // For features[34] above about 0.3327, features[82] at or below 9969.5 is
                  // settled by features[91] alone. Values up to 0.5 give 1.0 and larger ones give
                  // 0.0.
                  if (features[82] <= 9969.5) {
                    if (features[91] <= 0.5) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    // Above 9969.5, features[78] <= 4.5 leads to features[24] and features[36]
                    // tests, while features[78] of 5 or more uses features[38] and features[36]
                    // instead. Example: features[78] = 3, features[24] = 0.5 and features[36] =
                    // 0.0001 return 0.875.
                    if (features[78] <= 4.5) {
                      if (features[24] <= 0.75) {
                        if (features[36] <= 0.0005726559902541339) {
                          return 0.875;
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
                      // features[38] is already known to be at most about 0.3948; this cut at
                      // about 0.000405 splits that range again. Each side then turns on its own
                      // features[36] threshold. So two inputs with features[36] = 0.001 score
                      // 0.36363636363636365 or 0.25, depending only on which side of this cut
                      // features[38] falls.
                      if (features[38] <= 0.00040475335845258087) {
                        if (features[36] <= 0.000402476784074679) {
                          return 0.0;
                        }
                        else {
                          return 0.36363636363636365;
                        }
                      }
                      else {
                        if (features[36] <= 0.0002713548165047541) {
                          return 1.0;
                        }
                        else {
                          return 0.25;
                        }
                      }
                    }
                  }
                }
              }
              else {
                // features[38] above about 0.3948 but at most about 0.8003 goes to the
                // features[78] and related tests. Values above 0.8003 go to a features[34] split.
                if (features[38] <= 0.8002575933933258) {
                  // features[78] up to 10.5 uses the features[94] and features[75] tests. Larger
                  // features[78] is settled by features[36] alone, with 1.0 only when features[36]
                  // is at most about 0.000145.
                  if (features[78] <= 10.5) {
                    if (features[94] <= 0.5) {
                      // Example: features[94] = 0, features[75] = 2 and features[34] = 0.38 pass
                      // all three tests and return 1.0. features[75] = 4 instead returns 0.0
                      // whatever features[34] holds.
                      if (features[75] <= 3.5) {
                        if (features[34] <= 0.40485887229442596) {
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
                      // When features[94] is above 0.5, only features[78] up to 4.5 with
                      // features[42] at most 0.5 scores above zero (0.7727272727272727). All other
                      // inputs here return 0.0.
                      if (features[78] <= 4.5) {
                        if (features[42] <= 0.5) {
                          return 0.7727272727272727;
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
                    if (features[36] <= 0.00014535390073433518) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  // For features[38] above about 0.8003, a small features[34] (up to about 0.1224)
                  // returns 1.0 only when features[38] exceeds about 0.814. A larger features[34]
                  // returns 1.0 unless features[36] is above about 0.0137 and features[38] is at
                  // most about 0.809.
                  if (features[34] <= 0.12235626578330994) {
                    if (features[38] <= 0.8140175640583038) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                  else {
                    if (features[36] <= 0.013736264314502478) {
                      return 1.0;
                    }
                    else {
                      if (features[38] <= 0.8090014457702637) {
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
              // This is the features[115] > 0.5 side. features[38] at or below about 0.1897
              // reaches a features[65] test; larger values go to a features[36] split at about
              // 0.278.
              if (features[38] <= 0.18971557170152664) {
                // features[65] <= -0.5 catches negative values such as -1 and returns 1.0 at once.
                // Values of 0 and above continue to the features[30] test.
                if (features[65] <= -0.5) {
                  return 1.0;
                }
                else {
                  // features[30] splits at about 0.575. The lower side uses features[34] and then
                  // features[16] or features[82]. The upper side gives 1.0 or 0.7142857142857143
                  // only when features[52] is at most 0.5 and features[36] at most about 0.006;
                  // otherwise it returns 0.0.
                  if (features[30] <= 0.5751879811286926) {
                    if (features[34] <= 0.27684491872787476) {
                      // Example: features[34] = 0.1, features[16] = 50 and features[26] = 0.1
                      // return 0.6214689265536724. With features[16] = 120 and features[38] =
                      // 0.01, the result is 0.9074074074074074.
                      if (features[16] <= 98.5) {
                        if (features[26] <= 0.04603174701333046) {
                          return 0.3758620689655172;
                        }
                        else {
                          return 0.6214689265536724;
                        }
                      }
                      else {
                        if (features[38] <= 0.00015187461031018756) {
                          return 0.4;
                        }
                        else {
                          return 0.9074074074074074;
                        }
                      }
                    }
                    else {
                      // When features[34] is above about 0.2768, features[82] at or below 9996.0
                      // returns 1.0, or 0.8 if features[53] exceeds 1.5. Above 9996.0,
                      // features[78] up to 9.0 returns 1.0 and larger values return 0.125.
                      if (features[82] <= 9996.0) {
                        if (features[53] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.8;
                        }
                      }
                      else {
                        if (features[78] <= 9.0) {
                          return 1.0;
                        }
                        else {
                          return 0.125;
                        }
                      }
                    }
                  }
                  else {
                    if (features[52] <= 0.5) {
                      if (features[36] <= 0.0059960235375911) {
                        if (features[90] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.7142857142857143;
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
                // For features[38] above about 0.1897, with features[115] above 0.5, features[36]
                // at most about 0.278 mostly scores 1.0. A larger features[36] depends only on
                // features[60]: 0.0 up to 0.5 and 1.0 above.
                if (features[36] <= 0.2781794397160411) {
                  // A low features[78] (up to 4.5) returns 1.0 only when features[38] is at most
                  // about 0.595. From 5 up, features[34] at most about 0.21 gives 0.0 when
                  // features[94] exceeds 0.5, and 0.7142857142857143 when features[18] is above
                  // 100.0. Larger features[34] gives 0.8 only for features[89] above 0.5 with
                  // features[78] above 11.5.
                  if (features[78] <= 4.5) {
                    if (features[38] <= 0.5949438214302063) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    if (features[34] <= 0.21009191125631332) {
                      if (features[94] <= 0.5) {
                        if (features[18] <= 100.0) {
                          return 1.0;
                        }
                        else {
                          return 0.7142857142857143;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[89] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[78] <= 11.5) {
                          return 1.0;
                        }
                        else {
                          return 0.8;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[60] <= 0.5) {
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
            // This is the features[37] > 0.5 side. features[82] splits at 9078.0. The lower part
            // is organised around features[65], features[54] and features[24]; the upper part
            // around features[47], whose thresholds here are large negative numbers such as
            // -1051.5.
            if (features[82] <= 9078.0) {
              // As on the other features[65] test, a negative value at or below -0.5 returns 1.0
              // immediately.
              if (features[65] <= -0.5) {
                return 1.0;
              }
              else {
                if (features[54] <= 0.5) {
                  // With features[54] at most 0.5, features[24] at about 0.586 picks between a
                  // features[43]/features[47] chain and a features[18] chain. Example:
                  // features[24] = 0.3, features[43] = 1, features[65] = 0 and features[38] = 0.1
                  // return 0.1015593762495002.
                  if (features[24] <= 0.5857143104076385) {
                    if (features[43] <= 0.5) {
                      // features[47] <= -0.5 separates negative values from 0 and above. Only the
                      // negative side with features[16] at most 0.5 scores 0.8846153846153846; the
                      // rest return 0.0.
                      if (features[47] <= -0.5) {
                        if (features[16] <= 0.5) {
                          return 0.8846153846153846;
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
                      if (features[65] <= 0.5) {
                        if (features[38] <= 0.15967369079589844) {
                          return 0.1015593762495002;
                        }
                        else {
                          return 0.7083333333333334;
                        }
                      }
                      else {
                        // With features[43] and features[65] both above 0.5, features[78] at 15.5
                        // picks 0.7 or 0.16666666666666666.
                        if (features[78] <= 15.5) {
                          return 0.7;
                        }
                        else {
                          return 0.16666666666666666;
                        }
                      }
                    }
                  }
                  else {
                    // features[18] is tested twice: the outer cut at 5.5 and the inner one at 2.0
                    // leave three ranges. Up to 2.0, the result depends on features[22]: 0.0 at or
                    // below 0.125, else 1.0. The range (2.0, 5.5] returns 0.0. Above 5.5,
                    // features[74] must exceed 0.5 and features[78] be at most 14.0 to get 0.95.
                    if (features[18] <= 5.5) {
                      if (features[18] <= 2.0) {
                        if (features[22] <= 0.125) {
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
                      if (features[74] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[78] <= 14.0) {
                          return 0.95;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
                else {
                  // With features[54] above 0.5, features[78] above 20.0 returns 0.0 at once.
                  // Otherwise features[77] picks between a features[47]/features[78] pair and a
                  // two-step features[75] scale. That scale gives 0.9 up to 0.5,
                  // 0.6470588235294118 up to 6.0, and 0.0 above.
                  if (features[78] <= 20.0) {
                    if (features[77] <= 0.5) {
                      // A features[47] at or below -526.0 returns 1.0. Above that, 1.0 needs
                      // features[78] at most 4.5, and anything larger returns 0.0.
                      if (features[47] <= -526.0) {
                        return 1.0;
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
                    else {
                      if (features[75] <= 0.5) {
                        return 0.9;
                      }
                      else {
                        if (features[75] <= 6.0) {
                          return 0.6470588235294118;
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
            else {
              // For features[82] above 9078.0, features[47] at or below -1051.5 leads to
              // features[30] and features[65] tests. Above -1051.5 the path goes to features[78]
              // and features[18].
              if (features[47] <= -1051.5) {
                if (features[30] <= 0.22500000149011612) {
                  // With features[30] at most 0.225, features[65] above 51.0 returns 0.0;
                  // otherwise features[82] is tested again inside the range above 9078.0. Example:
                  // features[82] = 9900 and features[38] = 0.00001 give 0.46551724137931033,
                  // because 9900 is above 9879.5 but at most 9993.0.
                  if (features[65] <= 51.0) {
                    if (features[82] <= 9879.5) {
                      return 1.0;
                    }
                    else {
                      if (features[38] <= 2.079162368318066e-05) {
                        if (features[82] <= 9993.0) {
                          return 0.46551724137931033;
                        }
                        else {
                          return 0.8405797101449275;
                        }
                      }
                      else {
                        if (features[78] <= 18.5) {
                          return 0.9324324324324325;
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
                  // For features[30] above 0.225, features[38] at most about 0.000164 leads to
                  // features[24] tests. A larger features[38] is settled by features[82] alone:
                  // 0.0 up to 9911.5 and 1.0 above.
                  if (features[38] <= 0.00016404564303229563) {
                    // features[24] is cut at about 0.146 and then at about 0.257, giving three
                    // ranges, and the middle range returns 1.0. The low range returns 1.0 when
                    // features[16] is above 0.5. Otherwise it returns 0.0 or 0.2, depending on
                    // whether features[47] is at or below -1102.0, a cut inside the -1051.5 bound
                    // already passed.
                    if (features[24] <= 0.1458333358168602) {
                      if (features[16] <= 0.5) {
                        if (features[47] <= -1102.0) {
                          return 0.0;
                        }
                        else {
                          return 0.2;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[24] <= 0.2571428641676903) {
                        return 1.0;
                      }
                      else {
                        // For features[24] above about 0.257, features[51] up to 3.5 returns
                        // 0.5714285714285714 and larger values return 0.0.
                        if (features[51] <= 3.5) {
                          return 0.5714285714285714;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[82] <= 9911.5) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
              }
              else {
                // For features[47] above -1051.5, features[78] up to 3.5 returns non-zero only
                // when features[68] is at most 0.5, features[82] is above 9874.5 and features[26]
                // is at most 0.5.
                if (features[78] <= 3.5) {
                  if (features[68] <= 0.5) {
                    if (features[82] <= 9874.5) {
                      return 0.0;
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
                    return 0.0;
                  }
                }
                else {
                  // features[18] at 101.5 splits the larger features[78] values. On the lower
                  // side, features[78] up to 12.5 returns 1.0 when features[2] exceeds 0.5;
                  // otherwise features[38] picks 0.22424242424242424 or 0.4117647058823529.
                  // Example: features[18] = 50, features[78] = 8, features[2] = 0 and features[38]
                  // = 0.0005 return 0.22424242424242424.
                  if (features[18] <= 101.5) {
                    if (features[78] <= 12.5) {
                      if (features[2] <= 0.5) {
                        if (features[38] <= 0.0008630688244011253) {
                          return 0.22424242424242424;
                        }
                        else {
                          return 0.4117647058823529;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      // For features[78] above 12.5, with features[18] at most 101.5, features[49]
                      // and features[40] must both be at most 0.5 to get 0.9166666666666666.
                      // Otherwise the result is 0.0.
                      if (features[49] <= 0.5) {
                        if (features[40] <= 0.5) {
                          return 0.9166666666666666;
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
                    // Above features[18] 101.5, features[88] above 0.5 returns 1.0. Otherwise
                    // features[78] at 9.5 picks a features[38] test (0.041666666666666664 or
                    // 0.3125) or a features[24] test (0.8333333333333334 or 0.0).
                    if (features[88] <= 0.5) {
                      if (features[78] <= 9.5) {
                        if (features[38] <= 0.018608232028782368) {
                          return 0.041666666666666664;
                        }
                        else {
                          return 0.3125;
                        }
                      }
                      else {
                        if (features[24] <= 0.5241935551166534) {
                          return 0.8333333333333334;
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
          // This is the features[71] > 0.5 side. features[59] is re-tested at 0.45, inside the
          // 0.708 bound from the outer test, so values in (0.45, 0.708] reach the else block. The
          // then block divides on features[34] at about 0.41.
          if (features[59] <= 0.45000000298023224) {
            // features[34] up to about 0.4096 leads to a features[47] split at -1145.5. Above it,
            // features[64] and features[38] decide.
            if (features[34] <= 0.40955647826194763) {
              // features[47] at or below -1145.5 goes to features[16]; values above it go to
              // features[22].
              if (features[47] <= -1145.5) {
                // features[16] up to 48.5 goes to a deep chain on features[28], features[44] and
                // features[18]. Example: features[28] = 0.3, features[44] = 0, features[18] = 1
                // and features[32] = 0.05 return 0.8426966292134831.
                if (features[16] <= 48.5) {
                  if (features[28] <= 0.550000011920929) {
                    if (features[44] <= 0.5) {
                      if (features[18] <= 2.5) {
                        if (features[32] <= 0.06458333507180214) {
                          return 0.8426966292134831;
                        }
                        else {
                          return 0.47540983606557374;
                        }
                      }
                      else {
                        if (features[36] <= 0.00011806421389337629) {
                          return 0.2857142857142857;
                        }
                        else {
                          return 0.5610859728506787;
                        }
                      }
                    }
                    else {
                      // When features[44] is above 0.5, features[78] at 16.5 chooses between two
                      // tests. One is a features[41] split (0.16666666666666666 or
                      // 0.9032258064516129), the other a features[34] split (0.6451612903225806 or
                      // 0.15384615384615385).
                      if (features[78] <= 16.5) {
                        if (features[41] <= 0.5) {
                          return 0.16666666666666666;
                        }
                        else {
                          return 0.9032258064516129;
                        }
                      }
                      else {
                        if (features[34] <= 0.013438583817332983) {
                          return 0.6451612903225806;
                        }
                        else {
                          return 0.15384615384615385;
                        }
                      }
                    }
                  }
                  else {
                    // With features[28] above 0.55 and features[40] at most 0.5, features[78] is
                    // cut at 17.5 and 18.5. Up to 17.5 returns 0.96875, (17.5, 18.5] returns
                    // 0.3333333333333333, and above 18.5 returns 1.0. A larger features[40] is
                    // decided by features[24] alone.
                    if (features[40] <= 0.5) {
                      if (features[78] <= 18.5) {
                        if (features[78] <= 17.5) {
                          return 0.96875;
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
                      if (features[24] <= 0.47976191341876984) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                }
                else {
                  // For features[16] above 48.5, a very small features[34] (at most about 0.0168)
                  // with features[26] up to about 0.335 leads to a further features[59] cut at
                  // 0.225, inside the 0.45 bound. features[26] above about 0.335 returns 1.0.
                  if (features[34] <= 0.016797758173197508) {
                    if (features[26] <= 0.3348214328289032) {
                      // Example: features[59] = 0.1 and features[21] = 0 return
                      // 0.9130434782608695. features[59] = 0.3 with features[111] = 0 returns
                      // 0.12422360248447205.
                      if (features[59] <= 0.22500000149011612) {
                        if (features[21] <= 0.5) {
                          return 0.9130434782608695;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        // For features[59] in (0.225, 0.45], features[111] above 0.5 lifts the
                        // score from 0.12422360248447205 to 0.6666666666666666.
                        if (features[111] <= 0.5) {
                          return 0.12422360248447205;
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
                  else {
                    // Here features[34] is above about 0.0168 and, from the outer test, at most
                    // about 0.4096. The inner cut at about 0.4062 leaves a narrow top slice that
                    // returns 0.0. Below that slice, features[38] up to about 0.345 with
                    // features[30] up to about 0.31 gives 1.0.
                    if (features[38] <= 0.3453587740659714) {
                      if (features[34] <= 0.406176820397377) {
                        if (features[30] <= 0.3095238208770752) {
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
                      return 0.0;
                    }
                  }
                }
              }
              else {
                // For features[47] above -1145.5, features[22] splits at about 0.367. The lower
                // side tests features[38] at about 0.0838. The upper side uses features[82] at
                // 9993.5 and then features[26] or features[21].
                if (features[22] <= 0.36666667461395264) {
                  if (features[38] <= 0.0838431864976883) {
                    // features[18] at 53.0 separates two groups. Up to 53.0, features[34] at about
                    // 0.000119 picks a features[26] or features[32] test. Above 53.0, features[78]
                    // at 4.5 picks a features[26] or features[45] test. Example: features[18] =
                    // 60, features[78] = 10 and features[45] = 1 return 0.24713242961418144.
                    if (features[18] <= 53.0) {
                      if (features[34] <= 0.00011892475595232099) {
                        if (features[26] <= 0.12019230797886848) {
                          return 0.4508670520231214;
                        }
                        else {
                          return 0.038461538461538464;
                        }
                      }
                      else {
                        if (features[32] <= 0.2295321673154831) {
                          return 0.8888888888888888;
                        }
                        else {
                          return 0.25;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 4.5) {
                        if (features[26] <= 0.05277777835726738) {
                          return 0.4125874125874126;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[45] <= 0.5) {
                          return 0.402555910543131;
                        }
                        else {
                          return 0.24713242961418144;
                        }
                      }
                    }
                  }
                  else {
                    // For features[38] above about 0.0838, with features[22] up to 0.367,
                    // features[53] above 0.5 returns 1.0. Otherwise features[26] at about 0.0506
                    // chooses a features[110] test or a features[88] test, each giving one low and
                    // one high value.
                    if (features[53] <= 0.5) {
                      if (features[26] <= 0.050641026347875595) {
                        if (features[110] <= 0.5) {
                          return 0.4069767441860465;
                        }
                        else {
                          return 0.8484848484848485;
                        }
                      }
                      else {
                        if (features[88] <= 0.5) {
                          return 0.10638297872340426;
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
                  // With features[22] above about 0.367, features[82] at 9993.5 splits the inputs.
                  // On the lower side, features[26] is tested at about 0.307 and again at 0.236 or
                  // 0.625 inside that range.
                  if (features[82] <= 9993.5) {
                    // Example: features[26] = 0.2 and features[30] = 0.4 return
                    // 0.8596491228070176. With features[26] = 0.25, the same path returns 0.3125,
                    // since 0.25 is above 0.2361 but at most 0.3073.
                    if (features[26] <= 0.3072916716337204) {
                      if (features[30] <= 0.5409356951713562) {
                        if (features[26] <= 0.2361111119389534) {
                          return 0.8596491228070176;
                        }
                        else {
                          return 0.3125;
                        }
                      }
                      else {
                        if (features[78] <= 11.5) {
                          return 0.65;
                        }
                        else {
                          return 0.043478260869565216;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.04679868742823601) {
                        if (features[26] <= 0.625) {
                          return 0.9545454545454546;
                        }
                        else {
                          return 0.5;
                        }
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
                  else {
                    // Above features[82] 9993.5, features[21] picks between a features[28] subtree
                    // and one built only on features[26]. In the latter, three cuts at about
                    // 0.179, 0.378 and 0.485 give four ranges. In rising order they return
                    // 0.5185185185185185, 0.8260869565217391, 0.0 and 0.75.
                    if (features[21] <= 0.5) {
                      // features[28] at most 0.875 returns 1.0 only when features[55] exceeds
                      // about 0.292, else 0.08235294117647059. A larger features[28] uses
                      // features[32] at about 0.364.
                      if (features[28] <= 0.875) {
                        if (features[55] <= 0.2916666716337204) {
                          return 0.08235294117647059;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[32] <= 0.3636363744735718) {
                          return 0.3333333333333333;
                        }
                        else {
                          return 0.8888888888888888;
                        }
                      }
                    }
                    else {
                      if (features[26] <= 0.37765152752399445) {
                        if (features[26] <= 0.17901234328746796) {
                          return 0.5185185185185185;
                        }
                        else {
                          return 0.8260869565217391;
                        }
                      }
                      else {
                        if (features[26] <= 0.4848484843969345) {
                          return 0.0;
                        }
                        else {
                          return 0.75;
                        }
                      }
                    }
                  }
                }
              }
            }
            else {
              // For features[34] above about 0.4096, with features[59] still at most 0.45,
              // features[64] picks one of two subtrees. With features[64] at most 0.5,
              // features[36] above about 0.000372 returns 1.0. Below that, features[26] and
              // features[34] must both be high for 1.0.
              if (features[64] <= 0.5) {
                if (features[36] <= 0.0003719006635947153) {
                  if (features[26] <= 0.12094907462596893) {
                    return 0.0;
                  }
                  else {
                    if (features[34] <= 0.4465702474117279) {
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
                // With features[64] above 0.5, features[38] at about 0.371 is the main cut. The
                // lower side tests features[36] and then features[34] at about 0.414 or 0.494. The
                // upper side scores 0.0 unless features[34] is at most about 0.782, features[96]
                // at most 0.5 and features[20] above 3.5.
                if (features[38] <= 0.3711127042770386) {
                  if (features[36] <= 0.001122466055676341) {
                    if (features[34] <= 0.4136698544025421) {
                      if (features[30] <= 0.47058823704719543) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[32] <= 0.1071428619325161) {
                        return 1.0;
                      }
                      else {
                        // With features[34] above about 0.414 and features[32] above about 0.107,
                        // features[78] up to 6.0 returns 1.0 and larger values return 0.0.
                        if (features[78] <= 6.0) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[34] <= 0.49449095129966736) {
                      if (features[26] <= 0.2130681872367859) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      // For features[34] above about 0.494, features[39] above 0.5 returns 1.0.
                      // Otherwise features[32] up to about 0.283 gives 1.0 and larger values give
                      // 0.08333333333333333.
                      if (features[39] <= 0.5) {
                        if (features[32] <= 0.28333334624767303) {
                          return 1.0;
                        }
                        else {
                          return 0.08333333333333333;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                }
                else {
                  // Example: features[34] = 0.6, features[96] = 0, features[20] = 5 and
                  // features[18] = 103 return 0.6666666666666666, because features[18] is above
                  // 102.0. With features[18] = 100, the result is 1.0.
                  if (features[34] <= 0.7820430397987366) {
                    if (features[96] <= 0.5) {
                      if (features[20] <= 3.5) {
                        return 0.0;
                      }
                      else {
                        if (features[18] <= 102.0) {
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
              }
            }
          }
          else {
            // This is the features[59] in (0.45, 0.708] branch, still with features[71] above 0.5.
            // features[34] at about 0.225 splits it. On the larger side, features[78] is tested at
            // 23.0, and values above 23.0 return 0.0 at once.
            if (features[34] <= 0.22501052916049957) {
              // features[20] is cut at 24.5 and then at 0.5 inside it, giving three ranges: at or
              // below 0.5, (0.5, 24.5], and above 24.5. Negative values fall into the first range.
              if (features[20] <= 24.5) {
                if (features[20] <= 0.5) {
                  if (features[26] <= 0.33541667461395264) {
                    // Example: features[26] = 0.2, features[88] = 0, features[78] = 10 and
                    // features[47] = -1200 return 0.4225352112676056. features[47] = -1000 returns
                    // 0.0 on the same path.
                    if (features[88] <= 0.5) {
                      if (features[78] <= 13.5) {
                        if (features[47] <= -1151.5) {
                          return 0.4225352112676056;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        // For features[78] above 13.5, features[34] up to about 0.000555 returns
                        // 1.0 and larger values return 0.5.
                        if (features[34] <= 0.0005549494162551127) {
                          return 1.0;
                        }
                        else {
                          return 0.5;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.07192880651564337) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // For features[26] above about 0.335, 1.0 needs features[89] at most 0.5 and
                    // features[78] above 4.5.
                    if (features[89] <= 0.5) {
                      if (features[78] <= 4.5) {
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
                  // In the (0.5, 24.5] range of features[20], features[78] up to 11.5 scores 0.0
                  // unless features[38] is at most about 0.868 and features[34] at most about
                  // 0.209, a cut just under the 0.225 bound. When both hold, features[36] picks
                  // 0.8614097968936678 or 0.2.
                  if (features[78] <= 11.5) {
                    if (features[38] <= 0.8675148487091064) {
                      if (features[34] <= 0.20856454223394394) {
                        if (features[36] <= 0.22524401545524597) {
                          return 0.8614097968936678;
                        }
                        else {
                          return 0.2;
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
                    // Above features[78] 11.5, features[28] at about 0.833 and then features[43]
                    // choose among four pairs of leaves. The high-features[28] side with
                    // features[43] above 0.5 falls to 0.034482758620689655 when features[51] is
                    // above 3.5.
                    if (features[28] <= 0.8333333432674408) {
                      if (features[43] <= 0.5) {
                        if (features[34] <= 0.0006651577423326671) {
                          return 0.36065573770491804;
                        }
                        else {
                          return 0.8309859154929577;
                        }
                      }
                      else {
                        if (features[112] <= 0.5) {
                          return 0.8419540229885057;
                        }
                        else {
                          return 0.1111111111111111;
                        }
                      }
                    }
                    else {
                      if (features[43] <= 0.5) {
                        if (features[61] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[51] <= 3.5) {
                          return 0.41304347826086957;
                        }
                        else {
                          return 0.034482758620689655;
                        }
                      }
                    }
                  }
                }
              }
              else {
                // For features[20] above 24.5, features[24] at about 0.406 divides the inputs. The
                // lower side is decided by features[91], features[78] and features[75]; the upper
                // side by features[78] at 20.5.
                if (features[24] <= 0.4058823585510254) {
                  if (features[91] <= 0.5) {
                    // Example: features[91] = 0, features[78] = 10, features[75] = 3 and
                    // features[82] = 9995 return 0.7346278317152104. features[82] = 9985 returns
                    // 0.561014263074485 instead.
                    if (features[78] <= 18.5) {
                      if (features[75] <= 1.5) {
                        if (features[47] <= -1126.5) {
                          return 0.34057971014492755;
                        }
                        else {
                          return 0.5769230769230769;
                        }
                      }
                      else {
                        if (features[82] <= 9990.0) {
                          return 0.561014263074485;
                        }
                        else {
                          return 0.7346278317152104;
                        }
                      }
                    }
                    else {
                      // For features[78] above 18.5, features[34] above about 0.0829 returns 1.0.
                      // Below that, features[47] at -1177.5 gives 0.6666666666666666 or
                      // 0.13253012048192772.
                      if (features[34] <= 0.08294018730521202) {
                        if (features[47] <= -1177.5) {
                          return 0.6666666666666666;
                        }
                        else {
                          return 0.13253012048192772;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    // When features[91] is above 0.5, features[36] above about 0.108 returns 0.0.
                    // Below that the score is 1.0, except that features[49] up to 2.5 with
                    // features[82] up to 9998.5 returns 0.7454545454545455.
                    if (features[36] <= 0.10766759514808655) {
                      if (features[49] <= 2.5) {
                        if (features[82] <= 9998.5) {
                          return 0.7454545454545455;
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
                      return 0.0;
                    }
                  }
                }
                else {
                  // For features[24] above about 0.406, features[78] up to 20.5 uses features[36]
                  // at about 0.0011 and then features[47] or features[32]. Above 20.5,
                  // features[59] is tested again at about 0.633, inside its (0.45, 0.708] range.
                  if (features[78] <= 20.5) {
                    if (features[36] <= 0.001100391207728535) {
                      if (features[47] <= -1141.5) {
                        if (features[97] <= 0.5) {
                          return 0.9253731343283582;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[32] <= 0.5729166567325592) {
                          return 0.8174603174603174;
                        }
                        else {
                          return 0.425;
                        }
                      }
                    }
                    else {
                      // For features[36] above about 0.0011, features[32] at about 0.190 picks a
                      // features[105] test or a features[82] test at 9995.5.
                      if (features[32] <= 0.190476194024086) {
                        if (features[105] <= 0.5) {
                          return 0.17647058823529413;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[82] <= 9995.5) {
                          return 0.55;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    // Only features[59] above about 0.633 together with features[75] above 2.5
                    // returns 1.0 here. Every other input in this branch returns 0.0.
                    if (features[59] <= 0.6333333551883698) {
                      return 0.0;
                    }
                    else {
                      if (features[75] <= 2.5) {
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
              // Above features[34] 0.225, the score is 0.0 for features[78] over 23.0. At or below
              // 23.0, features[40] at most 0.5 leads to features[36], features[82] and
              // features[92] tests. A larger features[40] returns 1.0 unless features[25] and
              // features[74] both exceed 0.5.
              if (features[78] <= 23.0) {
                if (features[40] <= 0.5) {
                  if (features[36] <= 0.24569375813007355) {
                    // Example: features[36] = 0.1, features[82] = 9000, features[92] = 0 and
                    // features[55] = 0.5 return 0.9737991266375546. Moving features[82] above
                    // 9999.5 sends the input to the features[42] and features[74] tests instead.
                    if (features[82] <= 9999.5) {
                      if (features[92] <= 0.5) {
                        if (features[55] <= 0.8333333432674408) {
                          return 0.9737991266375546;
                        }
                        else {
                          return 0.7142857142857143;
                        }
                      }
                      else {
                        if (features[38] <= 0.8508636951446533) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      // Above features[82] 9999.5, features[42] at most 0.5 gives 0.5 or 1.0 by
                      // features[74]. A larger features[42] gives 0.0 or 1.0 by features[34] at
                      // about 0.532.
                      if (features[42] <= 0.5) {
                        if (features[74] <= 0.5) {
                          return 0.5;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[34] <= 0.531783863902092) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    // When features[36] is above about 0.246, features[34] at most about 0.323
                    // returns 0.0. Above that, the result is 1.0 for features[111] up to 0.5 and
                    // 0.0 otherwise.
                    if (features[34] <= 0.3232279121875763) {
                      return 0.0;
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
                else {
                  if (features[25] <= 0.5) {
                    return 1.0;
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
                return 0.0;
              }
            }
          }
        }
      }
      else {
        // This is the features[59] > 0.708 side of the features[46] <= 0.5 half. features[34] at
        // about 0.00164 is the first cut. The small side nests tests on features[63], features[38]
        // and features[71]; the larger side starts with features[18] at 5.5.
        if (features[34] <= 0.00163571210578084) {
          // features[63] up to 1.5 goes to a features[38] test. Above 1.5, the path goes to
          // features[47] <= -465.0.
          if (features[63] <= 1.5) {
            if (features[38] <= 0.002745421137660742) {
              // features[71] has no earlier test on this path, so this cut at 1.0 splits its whole
              // range; for example, 1 goes here and 2 goes to the features[20] test in the else
              // block.
              if (features[71] <= 1.0) {
                // features[82] at 9952.0 splits this branch, where features[71] is at most 1.0.
                // Below that cut, features[78] at 3.5 picks a features[18] chain or a features[43]
                // chain.
                if (features[82] <= 9952.0) {
                  if (features[78] <= 3.5) {
                    // features[18] is cut at 6.5 and again at 5.5, leaving the narrow range (5.5,
                    // 6.5] to a features[38] test. Example: features[18] = 6 and features[38] =
                    // 0.00001 return 0.4666666666666667. features[18] = 3 with features[68] = 0
                    // returns 0.07692307692307693.
                    if (features[18] <= 6.5) {
                      if (features[18] <= 5.5) {
                        if (features[68] <= 0.5) {
                          return 0.07692307692307693;
                        }
                        else {
                          return 0.5376344086021505;
                        }
                      }
                      else {
                        if (features[38] <= 5.7479250244796276e-05) {
                          return 0.4666666666666667;
                        }
                        else {
                          return 0.1111111111111111;
                        }
                      }
                    }
                    else {
                      if (features[75] <= 2.5) {
                        if (features[36] <= 0.01207472593523562) {
                          return 0.7962962962962963;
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
                    // For features[78] above 3.5, features[43] at most 0.5 needs features[47] at
                    // or below -465.0 to score above zero. With features[43] above 0.5,
                    // features[34] at about 0.000262 picks a features[17] or features[18] test.
                    if (features[43] <= 0.5) {
                      if (features[47] <= -465.0) {
                        if (features[26] <= 0.20416666567325592) {
                          return 0.8852459016393442;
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
                      if (features[34] <= 0.00026165797316934913) {
                        if (features[17] <= 0.5) {
                          return 0.2617246596066566;
                        }
                        else {
                          return 0.625;
                        }
                      }
                      else {
                        if (features[18] <= 5.5) {
                          return 0.08695652173913043;
                        }
                        else {
                          return 0.7216494845360825;
                        }
                      }
                    }
                  }
                }
                else {
                  // Above features[82] 9952.0, features[36] at about 0.000087 splits the path. The
                  // small side uses features[18], features[32], features[26], features[16],
                  // features[86] and features[9]. The larger side uses features[78] at 5.5.
                  if (features[36] <= 8.69903014972806e-05) {
                    if (features[18] <= 6.5) {
                      if (features[32] <= 0.09545454755425453) {
                        if (features[26] <= 0.01785714365541935) {
                          return 0.72;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[16] <= 0.5) {
                          return 0.06666666666666667;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      // For features[18] above 6.5, features[86] at most 0.5 returns 1.0 or 0.0 by
                      // features[9]. A larger features[86] gives 0.8095238095238095 up to
                      // features[82] 9992.5 and 0.9363636363636364 above, within the range above
                      // 9952.0 already kept.
                      if (features[86] <= 0.5) {
                        if (features[9] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[82] <= 9992.5) {
                          return 0.8095238095238095;
                        }
                        else {
                          return 0.9363636363636364;
                        }
                      }
                    }
                  }
                  else {
                    // Example: features[78] = 7, features[38] = 0.0003 and features[75] = 1 return
                    // 0.8372093023255814. The same input with features[75] = 2 returns 0.0.
                    if (features[78] <= 5.5) {
                      if (features[91] <= 0.5) {
                        if (features[38] <= 0.00040797481779009104) {
                          return 0.07692307692307693;
                        }
                        else {
                          return 0.5714285714285714;
                        }
                      }
                      else {
                        // With features[91] above 0.5, features[6] alone decides: 1.0 up to 0.5
                        // and 0.0 above.
                        if (features[6] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.0005522380233742297) {
                        if (features[75] <= 1.5) {
                          return 0.8372093023255814;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[34] <= 0.0006688458670396358) {
                          return 0.6363636363636364;
                        }
                        else {
                          return 0.1111111111111111;
                        }
                      }
                    }
                  }
                }
              }
              else {
                // Reached when features[71] is above 1.0. features[20] <= -0.5 catches negative
                // values. Among those, features[91] above 0.5 returns 1.0; with features[91] at
                // most 0.5, features[88] above 0.5 returns 0.0, and otherwise features[34] and
                // features[18] decide.
                if (features[20] <= -0.5) {
                  if (features[91] <= 0.5) {
                    if (features[88] <= 0.5) {
                      if (features[34] <= 0.00039830290188547224) {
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
                      return 0.0;
                    }
                  }
                  else {
                    return 1.0;
                  }
                }
                else {
                  // For features[20] of 0 or more, features[38] at about 0.00004 splits the path.
                  // The small side returns 0.0 when features[95] exceeds 0.5. Otherwise
                  // features[24] and then features[78] or features[90] pick a value between 0.73
                  // and 0.99.
                  if (features[38] <= 3.9965509131434374e-05) {
                    if (features[95] <= 0.5) {
                      if (features[24] <= 0.375) {
                        if (features[78] <= 5.5) {
                          return 0.8839285714285714;
                        }
                        else {
                          return 0.7336683417085427;
                        }
                      }
                      else {
                        if (features[90] <= 0.5) {
                          return 0.9897959183673469;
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
                    // Example: features[75] = 1, features[26] = 0.3 and features[78] = 5 return
                    // 0.9736842105263158. With features[75] = 2, features[108] = 0 and
                    // features[34] = 0.001, the result is 0.9508196721311475.
                    if (features[75] <= 1.5) {
                      if (features[26] <= 0.19523809850215912) {
                        if (features[32] <= 0.5625) {
                          return 0.5761904761904761;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[78] <= 7.5) {
                          return 0.9736842105263158;
                        }
                        else {
                          return 0.5;
                        }
                      }
                    }
                    else {
                      if (features[108] <= 0.5) {
                        if (features[34] <= 0.0014711907715536654) {
                          return 0.9508196721311475;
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
            else {
              // For features[38] above about 0.00275, with features[63] up to 1.5, features[32] at
              // about 0.0436 splits the path. The small side goes by features[18] at 6.5, and the
              // large side by features[38] at about 0.0125.
              if (features[32] <= 0.043560607358813286) {
                if (features[18] <= 6.5) {
                  // features[47] at or below -1102.0 leads to features[78], features[35] and
                  // features[82]. Above -1102.0, the score is 0.0 up to features[78] 8.5 and 1.0
                  // above.
                  if (features[47] <= -1102.0) {
                    if (features[78] <= 5.5) {
                      if (features[35] <= 0.5) {
                        if (features[38] <= 0.007587198633700609) {
                          return 0.5454545454545454;
                        }
                        else {
                          return 0.9411764705882353;
                        }
                      }
                      else {
                        // For features[35] above 0.5, features[75] up to 1.5 returns
                        // 0.6142857142857143 and larger values return 0.1111111111111111.
                        if (features[75] <= 1.5) {
                          return 0.6142857142857143;
                        }
                        else {
                          return 0.1111111111111111;
                        }
                      }
                    }
                    else {
                      // For features[78] above 5.5, only features[82] at or below 4952.0 together
                      // with features[18] in (5.5, 6.5] returns 0.6. Every other input here
                      // returns 1.0.
                      if (features[82] <= 4952.0) {
                        if (features[18] <= 5.5) {
                          return 1.0;
                        }
                        else {
                          return 0.6;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[78] <= 8.5) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  // For features[18] above 6.5, features[75] at 1.5 splits. On the lower side,
                  // features[38] above about 0.901 returns 0.0; otherwise a features[78] ladder
                  // applies. Up to 4.5 it gives 0.75 or 1.0 by features[18], (4.5, 5.5] gives
                  // 0.7096774193548387, and above 5.5 gives 0.9722222222222222.
                  if (features[75] <= 1.5) {
                    if (features[38] <= 0.9014341831207275) {
                      if (features[78] <= 4.5) {
                        if (features[18] <= 100.0) {
                          return 0.75;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[78] <= 5.5) {
                          return 0.7096774193548387;
                        }
                        else {
                          return 0.9722222222222222;
                        }
                      }
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    // With features[75] above 1.5, features[34] at about 0.00111, within the
                    // 0.00164 bound, chooses a features[36]/features[89] test or a features[8]
                    // test. On the first side, features[36] above about 0.00386 returns 0.0; on
                    // the second, features[8] above 0.5 does.
                    if (features[34] <= 0.0011109163169749081) {
                      if (features[36] <= 0.0038625518791377544) {
                        if (features[89] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.9615384615384616;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[8] <= 0.5) {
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
                // For features[32] above about 0.0436, features[38] at about 0.01245 splits. On
                // the low side, with features[36] at most about 0.00141 and features[78] above
                // 2.5, features[38] is cut again at about 0.01156, so (0.01156, 0.01245] returns
                // 0.0.
                if (features[38] <= 0.012450607493519783) {
                  if (features[36] <= 0.0014136242680251598) {
                    if (features[78] <= 2.5) {
                      return 0.0;
                    }
                    else {
                      if (features[38] <= 0.01156287221238017) {
                        if (features[32] <= 0.05505952425301075) {
                          return 0.25;
                        }
                        else {
                          return 0.8378378378378378;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[32] <= 0.15000000223517418) {
                      return 0.0;
                    }
                    else {
                      if (features[18] <= 100.0) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  // For features[38] above about 0.01245, features[82] at 9995.5 splits. Above it,
                  // a second cut at 9996.5 leaves (9995.5, 9996.5] returning 0.0. Example:
                  // features[82] = 9997 with features[34] = 0.001 returns 1.0, since 0.001 is
                  // above about 0.000358.
                  if (features[82] <= 9995.5) {
                    if (features[32] <= 0.04880952462553978) {
                      if (features[82] <= 4993.5) {
                        if (features[41] <= 0.5) {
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
                      // Example: features[32] = 0.1 and features[89] = 0 return
                      // 0.9777777777777777. features[32] = 0.5 with features[30] = 0.5 returns
                      // 0.6190476190476191.
                      if (features[32] <= 0.20714285969734192) {
                        if (features[89] <= 0.5) {
                          return 0.9777777777777777;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[30] <= 0.6904762089252472) {
                          return 0.6190476190476191;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[82] <= 9996.5) {
                      return 0.0;
                    }
                    else {
                      // features[34] here is at most about 0.00164 from the outer test. Up to
                      // about 0.000358, the score is 0.0 or 0.5 by features[74]; above that it is
                      // 1.0.
                      if (features[34] <= 0.0003576474264264107) {
                        if (features[74] <= 0.5) {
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
                  }
                }
              }
            }
          }
          else {
            // For features[63] above 1.5, features[47] at or below -465.0 leads to a large subtree
            // split first on features[18] at 5.5. Above -465.0, features[61] at 1.5 decides which
            // of two smaller subtrees applies.
            if (features[47] <= -465.0) {
              if (features[18] <= 5.5) {
                // features[51] up to 4.5 goes to features[32] at about 0.0589. A larger
                // features[51] goes to features[18] at 2.5, within the 5.5 bound.
                if (features[51] <= 4.5) {
                  if (features[32] <= 0.05887445993721485) {
                    // Example: features[32] = 0.03, features[38] = 0.0005, features[82] = 9000 and
                    // features[43] = 0 return 0.9425287356321839. With features[43] = 1, the
                    // result is 0.6368715083798883 instead.
                    if (features[38] <= 0.0007648482860531658) {
                      if (features[82] <= 9896.5) {
                        if (features[43] <= 0.5) {
                          return 0.9425287356321839;
                        }
                        else {
                          return 0.6368715083798883;
                        }
                      }
                      else {
                        if (features[9] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.8631578947368421;
                        }
                      }
                    }
                    else {
                      // For features[38] above about 0.000765, features[86] up to 0.5 returns 0.0.
                      // Above that, the result is 0.8876404494382022 unless features[98] exceeds
                      // 0.5.
                      if (features[86] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[98] <= 0.5) {
                          return 0.8876404494382022;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    // With features[32] above about 0.0589, features[29] at most 0.5 scores only
                    // when features[36] is up to about 0.00116 and features[82] up to 9998.5,
                    // giving 0.9145299145299145. A larger features[29] goes to features[1]. At
                    // most 0.5 that gives 1.0 or 0.0 by features[26]; above 0.5 it gives
                    // 0.3673036093418259 or 0.5761124121779859 by features[38].
                    if (features[29] <= 0.5) {
                      if (features[36] <= 0.0011591603979468346) {
                        if (features[82] <= 9998.5) {
                          return 0.9145299145299145;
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
                      if (features[1] <= 0.5) {
                        if (features[26] <= 0.4642857164144516) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[38] <= 2.73714094873867e-05) {
                          return 0.3673036093418259;
                        }
                        else {
                          return 0.5761124121779859;
                        }
                      }
                    }
                  }
                }
                else {
                  // For features[51] above 4.5, features[18] up to 2.5 uses features[30] at about
                  // 0.981. For features[18] in (2.5, 5.5], features[20] at or below -24.0 returns
                  // 0.0, and otherwise features[26] at 0.47 decides.
                  if (features[18] <= 2.5) {
                    if (features[30] <= 0.9807692170143127) {
                      if (features[43] <= 0.5) {
                        if (features[36] <= 0.0006924803601577878) {
                          return 1.0;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[38] <= 0.0026158138643950224) {
                          return 0.746606334841629;
                        }
                        else {
                          return 0.9775280898876404;
                        }
                      }
                    }
                    else {
                      // With features[30] above about 0.981, features[38] above about 0.000164
                      // returns 1.0. Below that, features[28] at 0.75 picks 0.06451612903225806 or
                      // 0.5.
                      if (features[38] <= 0.00016408180090365931) {
                        if (features[28] <= 0.75) {
                          return 0.06451612903225806;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[20] <= -24.0) {
                      return 0.0;
                    }
                    else {
                      // features[26] up to 0.47 gives 0.9947089947089947 or 0.7 by features[90].
                      // Above 0.47, features[53] up to 6.0 gives 1.0 and larger values give 0.0.
                      if (features[26] <= 0.4699999988079071) {
                        if (features[90] <= 0.5) {
                          return 0.9947089947089947;
                        }
                        else {
                          return 0.7;
                        }
                      }
                      else {
                        if (features[53] <= 6.0) {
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
                // For features[18] above 5.5, with features[47] at or below -465.0, features[38]
                // at about 0.00093 splits. The low side divides on features[96], the high side on
                // features[90].
                if (features[38] <= 0.0009271269664168358) {
                  if (features[96] <= 0.5) {
                    // features[53] up to 2.5 chains to features[78] at 7.5, then to features[18]
                    // at 54.5 or to features[44]. Example: features[78] = 5 and features[18] = 60
                    // return 0.7807332854061826, while features[18] = 20 returns
                    // 0.9320113314447592.
                    if (features[53] <= 2.5) {
                      if (features[78] <= 7.5) {
                        if (features[18] <= 54.5) {
                          return 0.9320113314447592;
                        }
                        else {
                          return 0.7807332854061826;
                        }
                      }
                      else {
                        if (features[44] <= 0.5) {
                          return 0.5756302521008403;
                        }
                        else {
                          return 0.9777777777777777;
                        }
                      }
                    }
                    else {
                      // For features[53] above 2.5, features[108] at 0.5 and then features[20] at
                      // 17.5 or features[78] at 7.5 pick the leaf. All four results here lie
                      // between 0.72 and 0.98.
                      if (features[108] <= 0.5) {
                        if (features[20] <= 17.5) {
                          return 0.9351230425055929;
                        }
                        else {
                          return 0.8014925373134328;
                        }
                      }
                      else {
                        if (features[78] <= 7.5) {
                          return 0.9781659388646288;
                        }
                        else {
                          return 0.7232142857142857;
                        }
                      }
                    }
                  }
                  else {
                    // With features[96] above 0.5, features[78] up to 6.5 returns 0.0 only when
                    // features[27] is at most 0.5 and features[35] above 0.5. Above 6.5, the
                    // result is 0.0 up to features[18] 100.0 and 1.0 above.
                    if (features[78] <= 6.5) {
                      if (features[27] <= 0.5) {
                        if (features[35] <= 0.5) {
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
                      if (features[18] <= 100.0) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                }
                else {
                  // For features[38] above about 0.00093, features[90] at most 0.5 returns 0.0
                  // when features[34] exceeds about 0.001613, a cut just under the 0.00164 bound
                  // from the outer test. Below that cut, features[18] at 100.5 picks a
                  // features[94] or a features[38] test.
                  if (features[90] <= 0.5) {
                    if (features[34] <= 0.0016132493619807065) {
                      if (features[18] <= 100.5) {
                        if (features[94] <= 0.5) {
                          return 0.9857464366091523;
                        }
                        else {
                          return 0.2;
                        }
                      }
                      else {
                        // For features[18] above 100.5, features[38] at about 0.174 picks
                        // 0.903558052434457 or 0.9830097087378641.
                        if (features[38] <= 0.17425765097141266) {
                          return 0.903558052434457;
                        }
                        else {
                          return 0.9830097087378641;
                        }
                      }
                    }
                    else {
                      return 0.0;
                    }
                  }
                  else {
                    // With features[90] above 0.5, features[34] up to about 0.00068 returns 1.0.
                    // Above that, features[36] up to about 0.0032 returns 0.0 and larger values
                    // return 1.0.
                    if (features[34] <= 0.0006788188475184143) {
                      return 1.0;
                    }
                    else {
                      if (features[36] <= 0.003185755107551813) {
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
              // For features[47] above -465.0, with features[63] still above 1.5, features[61] up
              // to 1.5 leads to features[38] at about 0.0015. A larger features[61] goes to
              // features[22].
              if (features[61] <= 1.5) {
                if (features[38] <= 0.0014978660910855979) {
                  if (features[1] <= 0.5) {
                    if (features[78] <= 8.5) {
                      if (features[78] <= 4.5) {
                        if (features[35] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.45454545454545453;
                        }
                      }
                      else {
                        if (features[24] <= 0.6428571492433548) {
                          return 0.07228915662650602;
                        }
                        else {
                          return 0.4;
                        }
                      }
                    }
                    else {
                      if (features[28] <= 0.5) {
                        if (features[31] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.2;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[78] <= 6.5) {
                      if (features[63] <= 3.5) {
                        if (features[78] <= 3.0) {
                          return 1.0;
                        }
                        else {
                          return 0.125;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[51] <= 3.5) {
                        if (features[78] <= 10.5) {
                          return 0.75;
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
                else {
                  if (features[75] <= 2.5) {
                    return 1.0;
                  }
                  else {
                    if (features[26] <= 0.06250000186264515) {
                      if (features[38] <= 0.49474989622831345) {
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
              else {
                if (features[22] <= 0.5833333432674408) {
                  if (features[49] <= 16.0) {
                    if (features[86] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      if (features[42] <= 0.5) {
                        return 1.0;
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
                  else {
                    if (features[78] <= 20.5) {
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
          if (features[18] <= 5.5) {
            if (features[63] <= 4.5) {
              if (features[78] <= 5.5) {
                if (features[78] <= 4.5) {
                  if (features[89] <= 0.5) {
                    if (features[47] <= -526.0) {
                      if (features[38] <= 0.0004428322135936469) {
                        if (features[39] <= 0.5) {
                          return 0.6470588235294118;
                        }
                        else {
                          return 0.9821428571428571;
                        }
                      }
                      else {
                        if (features[75] <= 1.5) {
                          return 0.8701298701298701;
                        }
                        else {
                          return 0.9854227405247813;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.0038070931332185864) {
                        return 0.0;
                      }
                      else {
                        if (features[30] <= 0.1666666716337204) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[16] <= 0.5) {
                      if (features[39] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[71] <= 1.0) {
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
                  if (features[82] <= 4859.5) {
                    if (features[18] <= 4.5) {
                      if (features[47] <= -526.0) {
                        if (features[16] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.6666666666666666;
                        }
                      }
                      else {
                        if (features[36] <= 0.0013532349257729948) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[30] <= 0.30000000447034836) {
                        if (features[38] <= 0.0007527515408582985) {
                          return 1.0;
                        }
                        else {
                          return 0.5915119363395226;
                        }
                      }
                      else {
                        if (features[34] <= 0.005825953790917993) {
                          return 0.8461538461538461;
                        }
                        else {
                          return 0.3680555555555556;
                        }
                      }
                    }
                  }
                  else {
                    if (features[32] <= 0.45000000298023224) {
                      if (features[115] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[36] <= 0.00032319356978405267) {
                          return 0.5294117647058824;
                        }
                        else {
                          return 0.8855721393034826;
                        }
                      }
                    }
                    else {
                      if (features[25] <= 0.5) {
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
                if (features[47] <= -526.0) {
                  if (features[14] <= 0.5) {
                    if (features[16] <= 1.5) {
                      if (features[18] <= -3.5) {
                        if (features[26] <= 0.1180555559694767) {
                          return 0.875;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[36] <= 5.800967483082786e-05) {
                          return 0.3333333333333333;
                        }
                        else {
                          return 0.99;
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
                  if (features[75] <= 2.5) {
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
            }
            else {
              if (features[24] <= 0.8708333373069763) {
                if (features[47] <= -526.0) {
                  if (features[89] <= 0.5) {
                    if (features[18] <= -2.0) {
                      if (features[38] <= 0.03737499099224806) {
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
                      return 1.0;
                    }
                  }
                  else {
                    if (features[36] <= 0.0018593718414194882) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  if (features[51] <= 6.0) {
                    return 1.0;
                  }
                  else {
                    return 0.0;
                  }
                }
              }
              else {
                if (features[36] <= 0.17145467549562454) {
                  if (features[16] <= 1.5) {
                    if (features[22] <= 0.25) {
                      if (features[34] <= 0.47061143815517426) {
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
            if (features[53] <= 1.5) {
              if (features[34] <= 0.01288977125659585) {
                if (features[20] <= -1.5) {
                  return 0.0;
                }
                else {
                  if (features[38] <= 0.021414210088551044) {
                    if (features[89] <= 0.5) {
                      if (features[20] <= 3.5) {
                        if (features[36] <= 0.11449893936514854) {
                          return 0.9262295081967213;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[38] <= 0.020406941883265972) {
                          return 0.714987714987715;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.005235453601926565) {
                        if (features[41] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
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
                  }
                  else {
                    if (features[36] <= 0.00341495918110013) {
                      if (features[92] <= 0.5) {
                        if (features[42] <= 0.5) {
                          return 0.9838709677419355;
                        }
                        else {
                          return 0.85;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[36] <= 0.0034808310447260737) {
                        return 0.0;
                      }
                      else {
                        if (features[78] <= 6.5) {
                          return 0.8787878787878788;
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
                if (features[38] <= 0.45016857981681824) {
                  if (features[71] <= 1.0) {
                    if (features[26] <= 0.4333333373069763) {
                      if (features[38] <= 0.43963466584682465) {
                        if (features[78] <= 10.5) {
                          return 0.9392156862745098;
                        }
                        else {
                          return 0.42857142857142855;
                        }
                      }
                      else {
                        if (features[82] <= 4998.0) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[75] <= 1.5) {
                        if (features[34] <= 0.019693690352141857) {
                          return 0.5;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[26] <= 0.8333333432674408) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[34] <= 0.36873918771743774) {
                      if (features[36] <= 0.0004158224328421056) {
                        if (features[111] <= 0.5) {
                          return 0.7619047619047619;
                        }
                        else {
                          return 0.29411764705882354;
                        }
                      }
                      else {
                        if (features[20] <= 0.5) {
                          return 0.45454545454545453;
                        }
                        else {
                          return 0.874468085106383;
                        }
                      }
                    }
                    else {
                      if (features[16] <= 97.5) {
                        if (features[32] <= 0.3541666716337204) {
                          return 0.9857142857142858;
                        }
                        else {
                          return 0.8823529411764706;
                        }
                      }
                      else {
                        if (features[34] <= 0.4116342216730118) {
                          return 0.0;
                        }
                        else {
                          return 0.9047619047619048;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[103] <= 0.5) {
                    if (features[16] <= 98.0) {
                      if (features[26] <= 0.4833333343267441) {
                        if (features[111] <= 0.5) {
                          return 0.9937888198757764;
                        }
                        else {
                          return 0.9285714285714286;
                        }
                      }
                      else {
                        if (features[68] <= 0.5) {
                          return 0.9230769230769231;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.0005820407241117209) {
                        if (features[36] <= 0.0004141303652431816) {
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
              if (features[30] <= 0.39230769872665405) {
                if (features[47] <= -1554.0) {
                  if (features[31] <= 0.5) {
                    return 1.0;
                  }
                  else {
                    return 0.0;
                  }
                }
                else {
                  if (features[47] <= -465.0) {
                    if (features[16] <= 0.5) {
                      if (features[110] <= 0.5) {
                        if (features[82] <= 9999.5) {
                          return 0.9797253106605625;
                        }
                        else {
                          return 0.9242819843342036;
                        }
                      }
                      else {
                        if (features[36] <= 0.06726711615920067) {
                          return 0.9519015659955258;
                        }
                        else {
                          return 0.7666666666666667;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.0020443375688046217) {
                        if (features[63] <= 2.5) {
                          return 0.1111111111111111;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[9] <= 0.5) {
                          return 0.9284552845528455;
                        }
                        else {
                          return 0.5333333333333333;
                        }
                      }
                    }
                  }
                  else {
                    if (features[34] <= 0.1599517185240984) {
                      return 0.0;
                    }
                    else {
                      if (features[72] <= 0.5) {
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
                if (features[103] <= 0.5) {
                  if (features[99] <= 0.5) {
                    if (features[34] <= 0.06671742349863052) {
                      if (features[34] <= 0.05997839570045471) {
                        if (features[47] <= -1062.5) {
                          return 0.8763440860215054;
                        }
                        else {
                          return 0.6428571428571429;
                        }
                      }
                      else {
                        if (features[82] <= 9997.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.7582041025161743) {
                        if (features[94] <= 0.5) {
                          return 0.9527896995708155;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[21] <= 0.5) {
                          return 0.125;
                        }
                        else {
                          return 0.926829268292683;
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
        }
      }
    }
    else {
      if (features[38] <= 0.06622190400958061) {
        if (features[46] <= 2.5) {
          if (features[34] <= 9.834671436692588e-05) {
            if (features[43] <= 0.5) {
              if (features[47] <= -1050.5) {
                if (features[16] <= 97.5) {
                  if (features[32] <= 0.046536797657608986) {
                    if (features[70] <= 0.5) {
                      if (features[76] <= 0.05035577528178692) {
                        return 0.0;
                      }
                      else {
                        if (features[78] <= 16.5) {
                          return 0.9615384615384616;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[4] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[20] <= 1.5) {
                          return 1.0;
                        }
                        else {
                          return 0.32340425531914896;
                        }
                      }
                    }
                  }
                  else {
                    if (features[30] <= 0.17914438992738724) {
                      if (features[47] <= -1127.0) {
                        if (features[57] <= 2.5) {
                          return 0.94;
                        }
                        else {
                          return 0.0;
                        }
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
                      if (features[32] <= 0.1339285746216774) {
                        if (features[24] <= 0.45026880502700806) {
                          return 0.038461538461538464;
                        }
                        else {
                          return 0.6666666666666666;
                        }
                      }
                      else {
                        if (features[32] <= 0.1547619104385376) {
                          return 1.0;
                        }
                        else {
                          return 0.5025125628140703;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[38] <= 0.010012451093643904) {
                    if (features[71] <= 1.0) {
                      if (features[76] <= 0.03642811067402363) {
                        if (features[59] <= 0.75) {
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
                      return 0.0;
                    }
                  }
                  else {
                    return 1.0;
                  }
                }
              }
              else {
                if (features[91] <= 0.5) {
                  if (features[78] <= 2.5) {
                    return 1.0;
                  }
                  else {
                    if (features[18] <= 100.0) {
                      if (features[20] <= -6.5) {
                        if (features[17] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[76] <= 0.5833333432674408) {
                          return 0.0;
                        }
                        else {
                          return 0.07142857142857142;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 12.5) {
                        if (features[74] <= 0.5) {
                          return 0.3333333333333333;
                        }
                        else {
                          return 0.025;
                        }
                      }
                      else {
                        if (features[20] <= 13.5) {
                          return 0.0;
                        }
                        else {
                          return 0.5294117647058824;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[29] <= 0.5) {
                    return 1.0;
                  }
                  else {
                    if (features[31] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      if (features[45] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[82] <= 9823.5) {
                          return 0.8888888888888888;
                        }
                        else {
                          return 0.25;
                        }
                      }
                    }
                  }
                }
              }
            }
            else {
              if (features[59] <= 0.6458333432674408) {
                if (features[111] <= 0.5) {
                  if (features[44] <= 0.5) {
                    if (features[22] <= 0.45000000298023224) {
                      if (features[38] <= 0.0014544865116477013) {
                        if (features[118] <= 0.5) {
                          return 0.014409057121619304;
                        }
                        else {
                          return 0.0728862973760933;
                        }
                      }
                      else {
                        if (features[76] <= 0.1026315800845623) {
                          return 0.15263157894736842;
                        }
                        else {
                          return 0.030405405405405407;
                        }
                      }
                    }
                    else {
                      if (features[112] <= 0.5) {
                        if (features[65] <= 49.5) {
                          return 0.07174231332357248;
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
                    if (features[26] <= 0.35087719559669495) {
                      if (features[2] <= 0.5) {
                        if (features[82] <= 4863.5) {
                          return 0.2655172413793103;
                        }
                        else {
                          return 0.06289308176100629;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[32] <= 0.15874363481998444) {
                        return 1.0;
                      }
                      else {
                        if (features[89] <= 0.5) {
                          return 0.13333333333333333;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[55] <= 0.36666667461395264) {
                    if (features[24] <= 0.23863636702299118) {
                      if (features[78] <= 47.5) {
                        if (features[82] <= 4813.0) {
                          return 0.09550561797752809;
                        }
                        else {
                          return 0.007936507936507936;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[92] <= 0.5) {
                        if (features[26] <= 0.1715686321258545) {
                          return 0.5238095238095238;
                        }
                        else {
                          return 0.08333333333333333;
                        }
                      }
                      else {
                        if (features[49] <= 2.0) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[47] <= -1071.5) {
                      if (features[26] <= 0.21969697624444962) {
                        if (features[47] <= -1177.0) {
                          return 0.7;
                        }
                        else {
                          return 0.045454545454545456;
                        }
                      }
                      else {
                        if (features[22] <= 0.4166666716337204) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[90] <= 0.5) {
                        if (features[2] <= 0.5) {
                          return 0.8113207547169812;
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
                if (features[38] <= 0.0022373225074261427) {
                  if (features[82] <= 9974.5) {
                    if (features[6] <= 0.5) {
                      if (features[18] <= 5.5) {
                        if (features[22] <= 0.8333333432674408) {
                          return 0.040109978974607795;
                        }
                        else {
                          return 0.325;
                        }
                      }
                      else {
                        if (features[63] <= 1.5) {
                          return 0.09799651567944251;
                        }
                        else {
                          return 0.209106239460371;
                        }
                      }
                    }
                    else {
                      if (features[111] <= 0.5) {
                        if (features[44] <= 0.5) {
                          return 0.1695501730103806;
                        }
                        else {
                          return 0.5421686746987951;
                        }
                      }
                      else {
                        if (features[32] <= 0.0972222238779068) {
                          return 0.5;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[53] <= 1.5) {
                      if (features[16] <= 0.5) {
                        if (features[38] <= 0.0013858684396836907) {
                          return 0.09933774834437085;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[38] <= 3.207124154869234e-05) {
                          return 0.7;
                        }
                        else {
                          return 0.13333333333333333;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9997.5) {
                        if (features[82] <= 9979.5) {
                          return 0.8888888888888888;
                        }
                        else {
                          return 0.2892561983471074;
                        }
                      }
                      else {
                        if (features[32] <= 0.11688312143087387) {
                          return 0.38461538461538464;
                        }
                        else {
                          return 0.9705882352941176;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[78] <= 5.5) {
                    if (features[38] <= 0.023189458064734936) {
                      if (features[76] <= 0.002057326026260853) {
                        if (features[33] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.2222222222222222;
                        }
                      }
                      else {
                        if (features[76] <= 0.5833333432674408) {
                          return 0.1188118811881188;
                        }
                        else {
                          return 0.75;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.025341196916997433) {
                        return 1.0;
                      }
                      else {
                        if (features[76] <= 0.09166666865348816) {
                          return 0.18421052631578946;
                        }
                        else {
                          return 0.5;
                        }
                      }
                    }
                  }
                  else {
                    if (features[78] <= 8.5) {
                      if (features[18] <= 5.5) {
                        if (features[32] <= 0.05952381156384945) {
                          return 0.20909090909090908;
                        }
                        else {
                          return 0.7704918032786885;
                        }
                      }
                      else {
                        if (features[94] <= 0.5) {
                          return 0.7235772357723578;
                        }
                        else {
                          return 0.25;
                        }
                      }
                    }
                    else {
                      if (features[89] <= 0.5) {
                        if (features[20] <= 561.0) {
                          return 1.0;
                        }
                        else {
                          return 0.08333333333333333;
                        }
                      }
                      else {
                        if (features[63] <= 3.0) {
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
            if (features[59] <= 0.5357142984867096) {
              if (features[2] <= 0.5) {
                if (features[24] <= 0.7434210479259491) {
                  if (features[76] <= 0.3095238208770752) {
                    if (features[38] <= 1.6064080909927725e-06) {
                      if (features[22] <= 0.18333333730697632) {
                        if (features[93] <= 0.5) {
                          return 0.12510566356720204;
                        }
                        else {
                          return 0.28052805280528054;
                        }
                      }
                      else {
                        if (features[24] <= 0.3452381044626236) {
                          return 0.4936708860759494;
                        }
                        else {
                          return 0.23863636363636365;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.06180121377110481) {
                        if (features[47] <= -1196.0) {
                          return 1.0;
                        }
                        else {
                          return 0.08084696823869104;
                        }
                      }
                      else {
                        if (features[101] <= 0.5) {
                          return 0.17994858611825193;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[46] <= 1.5) {
                      if (features[34] <= 0.04648267664015293) {
                        if (features[38] <= 1.1441943570389412e-05) {
                          return 0.4222222222222222;
                        }
                        else {
                          return 0.22972972972972974;
                        }
                      }
                      else {
                        if (features[42] <= 0.5) {
                          return 0.8421052631578947;
                        }
                        else {
                          return 0.125;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.00016299431445077062) {
                        if (features[20] <= 54.5) {
                          return 0.07692307692307693;
                        }
                        else {
                          return 0.7333333333333333;
                        }
                      }
                      else {
                        if (features[34] <= 0.10601092875003815) {
                          return 0.10215053763440861;
                        }
                        else {
                          return 0.41379310344827586;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[92] <= 0.5) {
                    if (features[30] <= 0.8660714328289032) {
                      if (features[90] <= 0.5) {
                        if (features[34] <= 0.4314759075641632) {
                          return 0.17522658610271905;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[36] <= 0.0004045068781124428) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[20] <= 3.5) {
                        if (features[18] <= 51.5) {
                          return 1.0;
                        }
                        else {
                          return 0.06976744186046512;
                        }
                      }
                      else {
                        if (features[32] <= 0.7291666567325592) {
                          return 0.759493670886076;
                        }
                        else {
                          return 0.23333333333333334;
                        }
                      }
                    }
                  }
                  else {
                    if (features[36] <= 0.000672129011945799) {
                      if (features[26] <= 0.7727272808551788) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[76] <= 0.0028828084468841553) {
                        if (features[36] <= 0.011225550435483456) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[38] <= 0.00042866150761255994) {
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
                if (features[24] <= 0.5227272808551788) {
                  if (features[78] <= 4.5) {
                    if (features[32] <= 0.5625) {
                      if (features[34] <= 0.4337674379348755) {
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
                    if (features[102] <= 0.5) {
                      if (features[24] <= 0.08712121471762657) {
                        if (features[117] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.008064516129032258;
                        }
                      }
                      else {
                        if (features[41] <= 0.5) {
                          return 0.14285714285714285;
                        }
                        else {
                          return 0.003816793893129771;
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
                }
                else {
                  if (features[38] <= 0.011046274099498987) {
                    if (features[68] <= 0.5) {
                      if (features[28] <= 0.8333333432674408) {
                        return 0.0;
                      }
                      else {
                        if (features[78] <= 12.0) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[76] <= 0.4166666716337204) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[16] <= 49.5) {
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
              if (features[34] <= 0.011188391130417585) {
                if (features[16] <= 48.0) {
                  if (features[63] <= 1.5) {
                    if (features[18] <= 5.5) {
                      if (features[38] <= 0.0017110876506194472) {
                        if (features[78] <= 3.5) {
                          return 0.34782608695652173;
                        }
                        else {
                          return 0.054878048780487805;
                        }
                      }
                      else {
                        if (features[30] <= 0.18333333730697632) {
                          return 0.234375;
                        }
                        else {
                          return 0.7083333333333334;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.025723852217197418) {
                        if (features[30] <= 0.8730158805847168) {
                          return 0.26216216216216215;
                        }
                        else {
                          return 0.4868421052631579;
                        }
                      }
                      else {
                        if (features[82] <= 9993.5) {
                          return 0.8;
                        }
                        else {
                          return 0.2;
                        }
                      }
                    }
                  }
                  else {
                    if (features[38] <= 5.927225288360205e-07) {
                      if (features[30] <= 0.44505494832992554) {
                        if (features[32] <= 0.1547619104385376) {
                          return 0.5564516129032258;
                        }
                        else {
                          return 0.13636363636363635;
                        }
                      }
                      else {
                        if (features[18] <= 2.0) {
                          return 0.0;
                        }
                        else {
                          return 0.8541666666666666;
                        }
                      }
                    }
                    else {
                      if (features[24] <= 0.21111111342906952) {
                        if (features[38] <= 0.009400602895766497) {
                          return 0.34205933682373474;
                        }
                        else {
                          return 0.5798319327731093;
                        }
                      }
                      else {
                        if (features[20] <= 9.0) {
                          return 0.42857142857142855;
                        }
                        else {
                          return 0.15;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[93] <= 0.5) {
                    if (features[75] <= 1.5) {
                      if (features[63] <= 2.0) {
                        if (features[76] <= 0.0018106866627931595) {
                          return 1.0;
                        }
                        else {
                          return 0.042105263157894736;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[91] <= 0.5) {
                        if (features[24] <= 0.17424242943525314) {
                          return 0.22485207100591717;
                        }
                        else {
                          return 0.020833333333333332;
                        }
                      }
                      else {
                        if (features[78] <= 6.0) {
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
                if (features[71] <= 1.0) {
                  if (features[32] <= 0.1547619104385376) {
                    if (features[34] <= 0.05572154372930527) {
                      if (features[36] <= 0.0005280302430037409) {
                        if (features[82] <= 4884.0) {
                          return 0.5933333333333334;
                        }
                        else {
                          return 0.22641509433962265;
                        }
                      }
                      else {
                        if (features[76] <= 0.010471491608768702) {
                          return 0.5;
                        }
                        else {
                          return 0.8175675675675675;
                        }
                      }
                    }
                    else {
                      if (features[47] <= -526.0) {
                        if (features[76] <= 0.037386443465948105) {
                          return 0.7323943661971831;
                        }
                        else {
                          return 0.9083333333333333;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[30] <= 0.41428571939468384) {
                      if (features[34] <= 0.012786322273314) {
                        return 1.0;
                      }
                      else {
                        if (features[72] <= 0.5) {
                          return 0.3888888888888889;
                        }
                        else {
                          return 0.07692307692307693;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9994.5) {
                        if (features[78] <= 4.5) {
                          return 0.29411764705882354;
                        }
                        else {
                          return 0.8833333333333333;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  if (features[44] <= 0.5) {
                    if (features[30] <= 0.1547619104385376) {
                      if (features[36] <= 0.00030482691363431513) {
                        if (features[47] <= -1152.5) {
                          return 0.75;
                        }
                        else {
                          return 0.05128205128205128;
                        }
                      }
                      else {
                        if (features[18] <= 100.0) {
                          return 0.17647058823529413;
                        }
                        else {
                          return 0.5949367088607594;
                        }
                      }
                    }
                    else {
                      if (features[41] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[76] <= 0.0019157720962539315) {
                          return 1.0;
                        }
                        else {
                          return 0.10714285714285714;
                        }
                      }
                    }
                  }
                  else {
                    if (features[76] <= 0.5833333432674408) {
                      if (features[38] <= 5.408276592788752e-06) {
                        if (features[82] <= 9929.0) {
                          return 0.8333333333333334;
                        }
                        else {
                          return 0.07142857142857142;
                        }
                      }
                      else {
                        if (features[76] <= 0.03280423302203417) {
                          return 0.38461538461538464;
                        }
                        else {
                          return 0.9230769230769231;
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
        }
        else {
          if (features[42] <= 0.5) {
            if (features[34] <= 0.13371987640857697) {
              if (features[24] <= 0.8441295623779297) {
                if (features[34] <= 0.00012221214274177328) {
                  if (features[46] <= 14.5) {
                    if (features[38] <= 0.00013694640074390918) {
                      if (features[44] <= 0.5) {
                        if (features[30] <= 0.8863049149513245) {
                          return 0.004520415696518826;
                        }
                        else {
                          return 0.09979633401221996;
                        }
                      }
                      else {
                        if (features[59] <= 0.8333333432674408) {
                          return 0.06379928315412187;
                        }
                        else {
                          return 0.47619047619047616;
                        }
                      }
                    }
                    else {
                      if (features[47] <= -1152.5) {
                        if (features[11] <= 0.5) {
                          return 0.14814814814814814;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[18] <= -2.0) {
                          return 0.2376237623762376;
                        }
                        else {
                          return 0.030008729812309034;
                        }
                      }
                    }
                  }
                  else {
                    if (features[82] <= 9995.5) {
                      if (features[38] <= 0.002754714572802186) {
                        if (features[59] <= 0.612500011920929) {
                          return 0.00017339248387529803;
                        }
                        else {
                          return 0.0035595721136112137;
                        }
                      }
                      else {
                        if (features[59] <= 0.5833333432674408) {
                          return 0.013210039630118891;
                        }
                        else {
                          return 0.1393939393939394;
                        }
                      }
                    }
                    else {
                      if (features[59] <= 0.2916666716337204) {
                        if (features[47] <= -1001.5) {
                          return 0.12987012987012986;
                        }
                        else {
                          return 0.0021668472372697724;
                        }
                      }
                      else {
                        if (features[49] <= 2.5) {
                          return 0.4146341463414634;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[59] <= 0.5833333432674408) {
                    if (features[2] <= 0.5) {
                      if (features[46] <= 9.5) {
                        if (features[76] <= 0.20991431921720505) {
                          return 0.02837902837902838;
                        }
                        else {
                          return 0.07067851373182553;
                        }
                      }
                      else {
                        if (features[24] <= 0.5976190567016602) {
                          return 0.012580619476072936;
                        }
                        else {
                          return 0.12222222222222222;
                        }
                      }
                    }
                    else {
                      if (features[82] <= 9965.5) {
                        return 0.0;
                      }
                      else {
                        if (features[82] <= 9966.5) {
                          return 0.07692307692307693;
                        }
                        else {
                          return 0.0017421602787456446;
                        }
                      }
                    }
                  }
                  else {
                    if (features[63] <= 2.5) {
                      if (features[34] <= 0.0010741293081082404) {
                        if (features[76] <= 0.7965517342090607) {
                          return 0.0691114245416079;
                        }
                        else {
                          return 0.2967032967032967;
                        }
                      }
                      else {
                        if (features[7] <= 0.5) {
                          return 0.13559322033898305;
                        }
                        else {
                          return 0.3770491803278688;
                        }
                      }
                    }
                    else {
                      if (features[9] <= 0.5) {
                        if (features[16] <= 98.5) {
                          return 0.13541666666666666;
                        }
                        else {
                          return 0.8461538461538461;
                        }
                      }
                      else {
                        if (features[34] <= 0.00027491117361932993) {
                          return 0.037037037037037035;
                        }
                        else {
                          return 0.6708074534161491;
                        }
                      }
                    }
                  }
                }
              }
              else {
                if (features[47] <= -1051.5) {
                  if (features[28] <= 0.5833333432674408) {
                    if (features[76] <= 0.9553571343421936) {
                      if (features[61] <= 1.5) {
                        if (features[35] <= 0.5) {
                          return 0.2907801418439716;
                        }
                        else {
                          return 0.10954063604240283;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[30] <= 0.533333346247673) {
                        return 1.0;
                      }
                      else {
                        if (features[76] <= 0.9836817681789398) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[32] <= 0.44017094373703003) {
                      if (features[92] <= 0.5) {
                        if (features[36] <= 0.0002609302755445242) {
                          return 0.32558139534883723;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[26] <= 0.5625) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[16] <= 0.5) {
                        if (features[76] <= 0.6417057514190674) {
                          return 0.24817518248175183;
                        }
                        else {
                          return 0.631578947368421;
                        }
                      }
                      else {
                        if (features[9] <= 0.5) {
                          return 0.25;
                        }
                        else {
                          return 0.9333333333333333;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[53] <= 0.5) {
                    if (features[28] <= 0.5833333432674408) {
                      if (features[4] <= 0.5) {
                        if (features[78] <= 5.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[36] <= 0.00016667604359099641) {
                          return 0.013856812933025405;
                        }
                        else {
                          return 0.10784313725490197;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 8.5) {
                        if (features[100] <= 0.5) {
                          return 0.1388888888888889;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[26] <= 0.5470085740089417) {
                          return 0.6060606060606061;
                        }
                        else {
                          return 0.12;
                        }
                      }
                    }
                  }
                  else {
                    if (features[92] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      if (features[38] <= 0.0013781643356196582) {
                        return 0.0;
                      }
                      else {
                        if (features[28] <= 0.25) {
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
              if (features[59] <= 0.36666667461395264) {
                if (features[34] <= 0.4086558669805527) {
                  if (features[4] <= 0.5) {
                    return 1.0;
                  }
                  else {
                    if (features[18] <= 101.5) {
                      if (features[94] <= 0.5) {
                        if (features[32] <= 0.3291666656732559) {
                          return 0.04462474645030426;
                        }
                        else {
                          return 0.22058823529411764;
                        }
                      }
                      else {
                        if (features[78] <= 3.5) {
                          return 0.6153846153846154;
                        }
                        else {
                          return 0.14634146341463414;
                        }
                      }
                    }
                    else {
                      if (features[53] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  if (features[2] <= 0.5) {
                    if (features[34] <= 0.6910627484321594) {
                      if (features[36] <= 0.0006674100877717137) {
                        if (features[18] <= 101.5) {
                          return 0.9615384615384616;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[78] <= 2.5) {
                          return 1.0;
                        }
                        else {
                          return 0.3333333333333333;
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
              else {
                if (features[36] <= 0.014102564193308353) {
                  if (features[110] <= 0.5) {
                    if (features[76] <= 0.014736047480255365) {
                      if (features[18] <= 100.5) {
                        if (features[76] <= 0.008504990488290787) {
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
                      if (features[18] <= 2.0) {
                        if (features[18] <= -2.0) {
                          return 1.0;
                        }
                        else {
                          return 0.1;
                        }
                      }
                      else {
                        if (features[93] <= 0.5) {
                          return 0.9186046511627907;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[20] <= 62.5) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  if (features[97] <= 0.5) {
                    if (features[38] <= 0.010082172462716699) {
                      if (features[49] <= 3.5) {
                        if (features[36] <= 0.08349626511335373) {
                          return 0.375;
                        }
                        else {
                          return 0.018518518518518517;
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
          else {
            if (features[115] <= 0.5) {
              if (features[2] <= 0.5) {
                if (features[34] <= 0.05810904689133167) {
                  if (features[78] <= 9.5) {
                    if (features[38] <= 0.06369252875447273) {
                      if (features[26] <= 0.3229166716337204) {
                        if (features[94] <= 0.5) {
                          return 0.09246575342465753;
                        }
                        else {
                          return 0.2545454545454545;
                        }
                      }
                      else {
                        if (features[28] <= 0.25) {
                          return 0.08163265306122448;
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
                    if (features[18] <= 0.5) {
                      return 1.0;
                    }
                    else {
                      if (features[67] <= 2.5) {
                        if (features[76] <= 0.18107302486896515) {
                          return 0.009216589861751152;
                        }
                        else {
                          return 0.0773067331670823;
                        }
                      }
                      else {
                        if (features[76] <= 0.034782640635967255) {
                          return 0.8333333333333334;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[20] <= 45.0) {
                    if (features[33] <= 0.5) {
                      if (features[34] <= 0.4246870130300522) {
                        if (features[111] <= 0.5) {
                          return 0.03571428571428571;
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
                      if (features[82] <= 4984.5) {
                        if (features[36] <= 0.00027301583031658083) {
                          return 0.0;
                        }
                        else {
                          return 0.9130434782608695;
                        }
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                  else {
                    if (features[26] <= 0.5192307829856873) {
                      if (features[36] <= 4.607925802702084e-05) {
                        return 1.0;
                      }
                      else {
                        if (features[78] <= 8.5) {
                          return 0.22448979591836735;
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
              else {
                if (features[78] <= 40.5) {
                  if (features[59] <= 0.4375) {
                    if (features[37] <= 0.5) {
                      if (features[93] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        if (features[78] <= 15.5) {
                          return 0.0;
                        }
                        else {
                          return 0.037037037037037035;
                        }
                      }
                    }
                    else {
                      if (features[18] <= 100.0) {
                        if (features[47] <= -1026.5) {
                          return 0.08;
                        }
                        else {
                          return 0.0014326647564469914;
                        }
                      }
                      else {
                        if (features[78] <= 12.5) {
                          return 0.0;
                        }
                        else {
                          return 0.4444444444444444;
                        }
                      }
                    }
                  }
                  else {
                    if (features[112] <= 0.5) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  if (features[57] <= 0.3500000014901161) {
                    return 0.0;
                  }
                  else {
                    return 1.0;
                  }
                }
              }
            }
            else {
              if (features[80] <= 1.5) {
                if (features[82] <= 9995.5) {
                  if (features[38] <= 0.013254338409751654) {
                    if (features[18] <= -2.0) {
                      if (features[78] <= 11.5) {
                        if (features[38] <= 0.003241000697016716) {
                          return 0.6666666666666666;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[76] <= 0.03877625800669193) {
                          return 0.5;
                        }
                        else {
                          return 0.030303030303030304;
                        }
                      }
                    }
                    else {
                      if (features[89] <= 0.5) {
                        if (features[36] <= 0.00019352084200363606) {
                          return 0.27729257641921395;
                        }
                        else {
                          return 0.125;
                        }
                      }
                      else {
                        if (features[22] <= 0.6333333551883698) {
                          return 0.04830917874396135;
                        }
                        else {
                          return 0.5714285714285714;
                        }
                      }
                    }
                  }
                  else {
                    if (features[30] <= 0.5147058963775635) {
                      if (features[46] <= 12.5) {
                        if (features[36] <= 0.00016259101539617404) {
                          return 0.5454545454545454;
                        }
                        else {
                          return 0.05;
                        }
                      }
                      else {
                        if (features[30] <= 0.226190485060215) {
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
                  if (features[32] <= 0.16031746566295624) {
                    if (features[76] <= 0.055363694205880165) {
                      if (features[34] <= 0.0013590122107416391) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[88] <= 0.5) {
                        if (features[76] <= 0.226190485060215) {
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
                    if (features[38] <= 0.0041322484612464905) {
                      if (features[74] <= 0.5) {
                        if (features[63] <= 4.5) {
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
                      return 0.0;
                    }
                  }
                }
              }
              else {
                if (features[51] <= 1.5) {
                  if (features[30] <= 0.18333333730697632) {
                    if (features[82] <= 4996.5) {
                      if (features[46] <= 161.0) {
                        if (features[19] <= 0.5) {
                          return 0.5384615384615384;
                        }
                        else {
                          return 0.08333333333333333;
                        }
                      }
                      else {
                        if (features[76] <= 0.9970674812793732) {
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
                    if (features[38] <= 0.013282772619277239) {
                      if (features[94] <= 0.5) {
                        if (features[36] <= 0.003563521313481033) {
                          return 0.03225806451612903;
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
                else {
                  if (features[18] <= 2.0) {
                    if (features[36] <= 0.00149213447002694) {
                      return 0.0;
                    }
                    else {
                      if (features[46] <= 5.5) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[88] <= 0.5) {
                      if (features[38] <= 0.00012068220166838728) {
                        if (features[36] <= 0.00036812493635807186) {
                          return 0.819672131147541;
                        }
                        else {
                          return 0.1;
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
              }
            }
          }
        }
      }
      else {
        if (features[59] <= 0.359375) {
          if (features[2] <= 0.5) {
            if (features[38] <= 0.3852122128009796) {
              if (features[34] <= 0.3648518919944763) {
                if (features[30] <= 0.6899038553237915) {
                  if (features[76] <= 0.08594323694705963) {
                    if (features[38] <= 0.0664483942091465) {
                      return 1.0;
                    }
                    else {
                      if (features[26] <= 0.028991596773266792) {
                        if (features[38] <= 0.13349773734807968) {
                          return 0.12949640287769784;
                        }
                        else {
                          return 0.31724137931034485;
                        }
                      }
                      else {
                        if (features[96] <= 0.5) {
                          return 0.08256880733944955;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[42] <= 0.5) {
                      if (features[78] <= 10.5) {
                        if (features[20] <= -83.0) {
                          return 1.0;
                        }
                        else {
                          return 0.10948905109489052;
                        }
                      }
                      else {
                        if (features[22] <= 0.5833333432674408) {
                          return 0.023769100169779286;
                        }
                        else {
                          return 0.6666666666666666;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 24.0) {
                        if (features[78] <= 2.5) {
                          return 1.0;
                        }
                        else {
                          return 0.2014388489208633;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                }
                else {
                  if (features[38] <= 0.23406650125980377) {
                    if (features[30] <= 0.723809540271759) {
                      if (features[34] <= 0.019912784919142723) {
                        return 0.0;
                      }
                      else {
                        if (features[36] <= 0.0006182236975291744) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.19136256724596024) {
                        if (features[24] <= 0.8285714387893677) {
                          return 0.02702702702702703;
                        }
                        else {
                          return 0.4375;
                        }
                      }
                      else {
                        if (features[38] <= 0.12226707115769386) {
                          return 0.125;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[42] <= 0.5) {
                      if (features[34] <= 0.2372731938958168) {
                        if (features[93] <= 0.5) {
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
                }
              }
              else {
                if (features[36] <= 0.00013723207666771486) {
                  return 0.0;
                }
                else {
                  if (features[32] <= 0.11250000074505806) {
                    if (features[34] <= 0.4263709783554077) {
                      if (features[46] <= 19.0) {
                        if (features[30] <= 0.029411764815449715) {
                          return 0.8571428571428571;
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
                      return 1.0;
                    }
                  }
                  else {
                    if (features[43] <= 0.5) {
                      return 1.0;
                    }
                    else {
                      if (features[46] <= 18.0) {
                        if (features[36] <= 0.006033661309629679) {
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
                  }
                }
              }
            }
            else {
              if (features[78] <= 3.5) {
                if (features[16] <= 49.5) {
                  if (features[82] <= 9719.5) {
                    if (features[76] <= 0.41450217366218567) {
                      if (features[76] <= 0.007736943778581917) {
                        return 0.0;
                      }
                      else {
                        if (features[46] <= 29.0) {
                          return 0.9172413793103448;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                    else {
                      if (features[36] <= 0.0007354968402069062) {
                        if (features[76] <= 0.7319819629192352) {
                          return 0.09090909090909091;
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
                    if (features[36] <= 0.0017647271452005953) {
                      return 0.0;
                    }
                    else {
                      return 1.0;
                    }
                  }
                }
                else {
                  if (features[71] <= 1.0) {
                    return 0.0;
                  }
                  else {
                    return 1.0;
                  }
                }
              }
              else {
                if (features[38] <= 0.6268720030784607) {
                  if (features[34] <= 0.5519676804542542) {
                    if (features[36] <= 0.011741060297936201) {
                      if (features[76] <= 0.038867924362421036) {
                        if (features[33] <= 0.5) {
                          return 0.11764705882352941;
                        }
                        else {
                          return 0.6153846153846154;
                        }
                      }
                      else {
                        if (features[32] <= 0.3769841194152832) {
                          return 0.2217741935483871;
                        }
                        else {
                          return 0.7142857142857143;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.4015449583530426) {
                        return 0.0;
                      }
                      else {
                        if (features[30] <= 0.7857142984867096) {
                          return 1.0;
                        }
                        else {
                          return 0.3333333333333333;
                        }
                      }
                    }
                  }
                  else {
                    if (features[38] <= 0.5974737107753754) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
                else {
                  if (features[76] <= 0.011484526097774506) {
                    return 0.0;
                  }
                  else {
                    if (features[72] <= 0.5) {
                      if (features[76] <= 0.5548349022865295) {
                        if (features[26] <= 0.12422839552164078) {
                          return 0.5343511450381679;
                        }
                        else {
                          return 0.8484848484848485;
                        }
                      }
                      else {
                        if (features[46] <= 33.0) {
                          return 0.0;
                        }
                        else {
                          return 0.75;
                        }
                      }
                    }
                    else {
                      if (features[32] <= 0.32692308723926544) {
                        if (features[76] <= 0.8465909063816071) {
                          return 0.9583333333333334;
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
            if (features[32] <= 0.915032684803009) {
              if (features[82] <= 9999.5) {
                if (features[46] <= 1.5) {
                  if (features[32] <= 0.5735294222831726) {
                    if (features[55] <= 0.2083333358168602) {
                      if (features[26] <= 0.08166666701436043) {
                        return 0.0;
                      }
                      else {
                        if (features[24] <= 0.2500000074505806) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.28075483441352844) {
                        return 0.0;
                      }
                      else {
                        if (features[53] <= 3.5) {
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
                else {
                  if (features[34] <= 0.6498204469680786) {
                    if (features[80] <= 1.5) {
                      if (features[36] <= 0.005751391407102346) {
                        return 0.0;
                      }
                      else {
                        if (features[36] <= 0.006338774925097823) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 5.5) {
                        if (features[18] <= 53.5) {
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
                    if (features[25] <= 0.5) {
                      return 1.0;
                    }
                    else {
                      return 0.0;
                    }
                  }
                }
              }
              else {
                if (features[28] <= 0.1666666716337204) {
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
          if (features[59] <= 0.9000000059604645) {
            if (features[115] <= 0.5) {
              if (features[59] <= 0.38750000298023224) {
                if (features[26] <= 0.028846153989434242) {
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
              if (features[22] <= 0.5833333432674408) {
                if (features[38] <= 0.21996314823627472) {
                  if (features[46] <= 1.5) {
                    if (features[70] <= 0.5) {
                      if (features[38] <= 0.17843295633792877) {
                        if (features[36] <= 0.0015348891902249306) {
                          return 0.9523809523809523;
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
                      if (features[82] <= 9976.0) {
                        if (features[78] <= 9.5) {
                          return 0.631578947368421;
                        }
                        else {
                          return 0.06451612903225806;
                        }
                      }
                      else {
                        if (features[20] <= 516.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                  }
                  else {
                    if (features[36] <= 0.0003196136385668069) {
                      if (features[78] <= 8.5) {
                        if (features[78] <= 6.5) {
                          return 0.07692307692307693;
                        }
                        else {
                          return 0.75;
                        }
                      }
                      else {
                        if (features[97] <= 0.5) {
                          return 0.0847457627118644;
                        }
                        else {
                          return 0.75;
                        }
                      }
                    }
                    else {
                      if (features[45] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[78] <= 5.5) {
                          return 0.5;
                        }
                        else {
                          return 0.021739130434782608;
                        }
                      }
                    }
                  }
                }
                else {
                  if (features[32] <= 0.5906593501567841) {
                    if (features[34] <= 0.27360425889492035) {
                      if (features[26] <= 0.06458333507180214) {
                        if (features[98] <= 0.5) {
                          return 0.8712871287128713;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[36] <= 0.00012682175292866305) {
                          return 0.717948717948718;
                        }
                        else {
                          return 0.10526315789473684;
                        }
                      }
                    }
                    else {
                      if (features[34] <= 0.29420842230319977) {
                        return 0.0;
                      }
                      else {
                        if (features[38] <= 0.7564539015293121) {
                          return 0.7631578947368421;
                        }
                        else {
                          return 0.3181818181818182;
                        }
                      }
                    }
                  }
                  else {
                    return 0.0;
                  }
                }
              }
              else {
                if (features[108] <= 0.5) {
                  if (features[110] <= 0.5) {
                    return 1.0;
                  }
                  else {
                    if (features[34] <= 6.727211712131975e-06) {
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
            if (features[110] <= 0.5) {
              if (features[36] <= 0.0012193183065392077) {
                if (features[38] <= 0.10332047194242477) {
                  if (features[16] <= 0.5) {
                    if (features[34] <= 0.1267387792468071) {
                      if (features[75] <= 1.5) {
                        if (features[76] <= 0.003788448986597359) {
                          return 0.8333333333333334;
                        }
                        else {
                          return 0.32432432432432434;
                        }
                      }
                      else {
                        if (features[74] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 0.7846153846153846;
                        }
                      }
                    }
                    else {
                      if (features[5] <= 0.5) {
                        return 0.0;
                      }
                      else {
                        return 1.0;
                      }
                    }
                  }
                  else {
                    if (features[30] <= 0.357142873108387) {
                      if (features[47] <= -1102.0) {
                        if (features[76] <= 0.012375859543681145) {
                          return 0.5;
                        }
                        else {
                          return 0.06521739130434782;
                        }
                      }
                      else {
                        return 1.0;
                      }
                    }
                    else {
                      if (features[35] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  if (features[18] <= 101.5) {
                    if (features[18] <= 99.5) {
                      if (features[23] <= 0.5) {
                        return 1.0;
                      }
                      else {
                        if (features[30] <= 0.18333333730697632) {
                          return 0.7379679144385026;
                        }
                        else {
                          return 0.5391304347826087;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.5120550394058228) {
                        if (features[34] <= 0.10038628801703453) {
                          return 0.13157894736842105;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[34] <= 7.58774513087701e-05) {
                          return 0.48148148148148145;
                        }
                        else {
                          return 0.8648648648648649;
                        }
                      }
                    }
                  }
                  else {
                    if (features[82] <= 9940.5) {
                      if (features[34] <= 0.5799665451049805) {
                        if (features[34] <= 0.0011730659171007574) {
                          return 0.9122807017543859;
                        }
                        else {
                          return 1.0;
                        }
                      }
                      else {
                        if (features[14] <= 0.5) {
                          return 0.0;
                        }
                        else {
                          return 1.0;
                        }
                      }
                    }
                    else {
                      if (features[38] <= 0.21022166311740875) {
                        if (features[76] <= 0.21666667237877846) {
                          return 0.0;
                        }
                        else {
                          return 0.5;
                        }
                      }
                      else {
                        if (features[36] <= 0.0010606444557197392) {
                          return 0.8666666666666667;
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
                if (features[103] <= 0.5) {
                  if (features[91] <= 0.5) {
                    if (features[46] <= 1.5) {
                      if (features[34] <= 0.15730752795934677) {
                        if (features[34] <= 0.149117112159729) {
                          return 0.8452380952380952;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[82] <= 9999.0) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                    }
                    else {
                      if (features[78] <= 9.5) {
                        if (features[46] <= 299.5) {
                          return 0.7811320754716982;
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
                    if (features[24] <= 0.25) {
                      if (features[32] <= 0.1875) {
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
                  return 0.0;
                }
              }
            }
            else {
              if (features[78] <= 3.5) {
                if (features[34] <= 0.01457607769407332) {
                  if (features[49] <= 1.5) {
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
                if (features[34] <= 0.3107365518808365) {
                  if (features[28] <= 0.75) {
                    if (features[76] <= 0.004774176515638828) {
                      if (features[38] <= 0.09531916677951813) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                    else {
                      if (features[78] <= 4.5) {
                        if (features[102] <= 0.5) {
                          return 1.0;
                        }
                        else {
                          return 0.0;
                        }
                      }
                      else {
                        if (features[34] <= 0.20906171947717667) {
                          return 0.0;
                        }
                        else {
                          return 0.16666666666666666;
                        }
                      }
                    }
                  }
                  else {
                    if (features[20] <= 7.0) {
                      return 0.0;
                    }
                    else {
                      if (features[36] <= 0.0009601259371265769) {
                        return 1.0;
                      }
                      else {
                        return 0.0;
                      }
                    }
                  }
                }
                else {
                  if (features[93] <= 0.5) {
                    if (features[46] <= 1.5) {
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
        }
      }
    }
  }
}
