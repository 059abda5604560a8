// Stand-in for the network kit's file transfer progress: bytes sent of the total, percent, speed.
package com.huawei.hms.network.file.api;

public class Progress {
    private final long finishedSize;

    private final long totalSize;

    private final long speed;

    public Progress(long finishedSize, long totalSize, long speed) {
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getSpeed() {
        return speed;
    }

    public int getProgress() {
        return totalSize <= 0 ? 0 : (int) (finishedSize * 100 / totalSize);
    }

    @Override
    public String toString() {
        return finishedSize + "/" + totalSize;
    }
}
