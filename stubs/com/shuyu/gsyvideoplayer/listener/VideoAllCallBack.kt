// Stand-in for GSYVideoPlayer's VideoAllCallBack (the library is not served here): the player's
// playback callback type; the app only sets and clears it.
package com.shuyu.gsyvideoplayer.listener

/**
 * This declares no methods, unlike GSYVideoPlayer's.
 */
interface VideoAllCallBack
