package net.drarorel.okms_hz.mine.download.bean;

/**
 * EventBus message; DownloadManagerFragment reloads its lists 200 ms after receiving one.
 */
public class FileEvent {

    private boolean isCache = false;

    public FileEvent() {

    }
}
