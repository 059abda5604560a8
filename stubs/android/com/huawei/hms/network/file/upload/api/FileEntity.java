// Stand-in for the network kit's upload file entry: the file's uri.
package com.huawei.hms.network.file.upload.api;

import android.net.Uri;

public class FileEntity {
    private final Uri uri;

    public FileEntity(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
