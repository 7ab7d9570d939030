// Stand-in for PRDownloader's failure report (com.downloader.Error), which no registry serves.
package com.downloader;

public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
