// Stand-in for LevelPlay's AdInfo: a placeholder ad that is ready or shown.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
