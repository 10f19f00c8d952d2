/*
 * Device orientations whose ordinal positions are the integers exchanged over the channels.
 */
package com.alvabex.xgorientation;

enum Orientation { unknown, portrait, portraitUpsideDown, landscapeLeft, landscapeRight }
