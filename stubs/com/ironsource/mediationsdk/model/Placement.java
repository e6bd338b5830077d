// Stand-in for LevelPlay's Placement: the placement a reward is granted for.
package com.ironsource.mediationsdk.model;

public class Placement {
}
