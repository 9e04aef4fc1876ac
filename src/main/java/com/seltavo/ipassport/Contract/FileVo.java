package com.seltavo.ipassport.Contract;

import java.io.File;

/** A downloaded file handed along the download chain. */
public class FileVo {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
