/*
 * Opens the first path read-only and walks its MP4 boxes, recursing into moov and trak. It takes
 * the duration in milliseconds from mvhd, and the width and height from the last tkhd where both
 * are positive. A missing mvhd, a zero timescale or an I/O error returns null.
 */
package cn.m4399.support.videoplay;

import android.os.AsyncTask;

import cn.m4399.support.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the meta of an mp4 video file: duration (ms), width and height, or null when it has none.
 */
public class VideoAsyncTask extends AsyncTask<String, Void, Object> {
    @Override
    protected Object doInBackground(String... paths) {
        Integer[] meta = new Integer[]{null, 0, 0};
        try (RandomAccessFile file = new RandomAccessFile(paths[0], "r")) {
            readBoxes(file, 0, file.length(), meta);
        } catch (IOException e) {
            Logger.e("Read video meta failed: %s", e.getMessage());
            return null;
        }
        return meta[0] == null ? null : meta;
    }

    // Walks the boxes moov > mvhd (duration) and moov > trak > tkhd (size of the video track).
    private void readBoxes(RandomAccessFile file, long start, long end, Integer[] meta) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            file.seek(pos);
            // Sizes are unsigned; 1 means a 64-bit size follows the type, and 0 means the box runs
            // to the end of the range.
            long size = file.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            file.readFully(type);
            int header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            // A size below its header would not move pos forward, so the walk at this level stops.
            if (size < header) {
                return;
            }
            String name = new String(type, "ISO-8859-1");
            if (name.equals("moov") || name.equals("trak")) {
                readBoxes(file, pos + header, pos + size, meta);
            } else if (name.equals("mvhd")) {
                int version = file.read();
                // Skips 3 flag bytes plus the creation and modification times, 4 bytes each in
                // version 0 and 8 in version 1.
                file.skipBytes(version == 1 ? 19 : 11);
                long timescale = file.readInt() & 0xffffffffL;
                long duration = version == 1 ? file.readLong() : file.readInt() & 0xffffffffL;
                // Example: timescale 600 and duration 3000 give 3000 * 1000 / 600 = 5000 ms.
                meta[0] = timescale == 0 ? null : (int) (duration * 1000 / timescale);
            } else if (name.equals("tkhd")) {
                int version = file.read();
                file.skipBytes((version == 1 ? 35 : 23) + 52);
                // Sizes are 16.16 fixed point, so the shift keeps the whole pixels.
                int width = file.readInt() >> 16;
                int height = file.readInt() >> 16;
                if (width > 0 && height > 0) {
                    meta[1] = width;
                    meta[2] = height;
                }
            }
            pos += size;
        }
    }
}
