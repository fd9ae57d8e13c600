/* Stand-in for the Pix image picker's options: the request code it answers with and the folder it also looks in. */
package com.fxn.pix;

import java.io.Serializable;

public class Options implements Serializable {
    int requestCode;
    String path = "";

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        return this;
    }

    public Options setFrontfacing(boolean frontFacing) {
        return this;
    }

    public Options setExcludeVideos(boolean excludeVideos) {
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }
}
