/* Stand-in for the game's native library, libcocos2dcpp.so (the cocos2d-x engine and the game's
 * C++ part), which is not rebuilt here: an empty library, so that System.loadLibrary finds it. */
