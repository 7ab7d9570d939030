package com.ralvivik.subat.RecoderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

// Under Robolectric like the recording screen, so the library is loaded by the same class loader.
@RunWith(RobolectricTestRunner.class)
public class LameUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pcmBecomesAnMp3ThatDecodesToTheSameTone() throws Exception {
        // one second of a 440 Hz tone, 44100 Hz, two channels, 16-bit little-endian: the recorder's format
        ByteBuffer pcm = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            pcm.putShort(s).putShort(s);
        }
        File in = tmp.newFile("take.pcm"), out = new File(tmp.getRoot(), "take.mp3");
        Files.write(in.toPath(), pcm.array());

        assertEquals(0, LameUtils.convertMp3(in.getPath(), out.getPath()));

        int samples = 0, peak = 0;
        try (InputStream stream = new FileInputStream(out)) {
            Bitstream bits = new Bitstream(stream);
            Decoder decoder = new Decoder();
            for (Header h; (h = bits.readFrame()) != null; bits.closeFrame()) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(h, bits);
                assertEquals(44100, frame.getSampleFrequency());
                assertEquals(2, frame.getChannelCount());
                samples += frame.getBufferLength() / 2;
                for (int i = 0; i < frame.getBufferLength(); i++) {
                    peak = Math.max(peak, Math.abs(frame.getBuffer()[i]));
                }
            }
        }
        assertTrue("decoded " + samples + " samples", samples >= 44100 && samples < 44100 + 4 * 1152);
        assertTrue("peak " + peak, peak > 6000 && peak < 10000);
    }

    @Test
    public void aMissingInputGivesMinusOneAndNoFile() {
        File out = new File(tmp.getRoot(), "none.mp3");
        assertEquals(-1, LameUtils.convertMp3(new File(tmp.getRoot(), "none.pcm").getPath(), out.getPath()));
        assertFalse(out.exists());
    }
}
