// Stand-in for the ttuploader SDK: what one uploaded file reports (index and store URI).
package com.ss.ttuploader;

public class TTImageXInfo {
    public int mFileIndex;
    public String mStoreUri;
    public String mErrorMessage;
}
