// Stand-in for the Appnext SDK (not served by any registry): the kind of a loaded ad.
package com.appnext.core;

public enum AppnextAdCreativeType { STATIC }
