// Stand-in for LevelPlay's IronSourceError: a failed load.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
