// Stand-in for Minecraft 1.20.1 (intermediary names): OggAudioStream. Decodes nothing, but refuses input that does not start with an Ogg page.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_4228 implements class_4234 {
    private final InputStream inputStream;

    public class_4228(InputStream inputStream) throws IOException {
        this.inputStream = inputStream;
        byte[] head = inputStream.readNBytes(4);
        if (head.length < 4 || head[0] != 'O' || head[1] != 'g' || head[2] != 'g' || head[3] != 'S') {
            throw new IOException("Failed to read Ogg file: no Ogg page at its start");
        }
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }
}
