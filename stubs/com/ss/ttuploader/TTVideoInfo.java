// Stand-in for the ttuploader SDK's video upload result (no fields are read by the app).
package com.ss.ttuploader;

public class TTVideoInfo {
}
