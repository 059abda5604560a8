/*
 * Holds one streaming recognition data frame (command text, sequence number, audio bytes) and
 * packs it into a tagged big-endian byte frame through Buffer; the audio array is cloned on the
 * way in and out, so callers never share it.
 */
package com.huawei.game.gmme.audio.domain.model.text;

import java.nio.charset.StandardCharsets;

/**
 * @Description asr流式识别指令请求
 */
public class AsrDataRequest {
    private String command;

    private long seqNo;

    private byte[] data;

    public byte[] serialize() {
        // Returns null rather than a partial frame when command or data is unset; seqNo has no
        // such check and is written as 0 if never set.
        if (command == null || data == null) {
            return null;
        }
        // Each field is a 4-byte tag (1, 2, 3) followed by its value, and command and data also
        // get a 4-byte length first. Example: command "DATA" with 10 data bytes gives 12 + 12 + 18
        // = 42 bytes.
        Buffer buffer = new Buffer();
        buffer.putInt(1);
        byte[] commandBytes = command.getBytes(StandardCharsets.UTF_8);
        buffer.putInt(commandBytes.length);
        buffer.putBytes(commandBytes);
        buffer.putInt(2);
        buffer.putLong(seqNo);
        buffer.putInt(3);
        buffer.putInt(data.length);
        buffer.putBytes(data);
        return buffer.array();
    }


    public String getCommand() {
        return command;
    }


    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    public long getSeqNo() {
        return seqNo;
    }


    public void setCommand(String command) {
        this.command = command;
    }


    public void setData(byte[] data) {
        this.data = data == null ? null : data.clone();
    }


    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }
}
