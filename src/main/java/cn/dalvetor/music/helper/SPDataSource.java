/*
 * Reads audio files whose leading header bytes are stored in reverse order, and provides the
 * static encrypt routine that does that reversal in place. The header is 8 bytes for version "s2"
 * and 327680 bytes otherwise. The constructor pre-reads the stored header and reverses it back
 * into newByte. Open then seeks the file, and read patches any part of the buffer that falls
 * inside the header with those restored bytes, for versions "s1" and "s2" only. The field position
 * tracks the file offset of the next read so read knows which header bytes to swap in.
 */
package cn.dalvetor.music.helper;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 加密给 播放器用的数据源
 */
public final class SPDataSource extends BaseDataSource implements DataSource {
    private Uri mUri;
    private RandomAccessFile mInputStream;
    private long mBytesRemaining;
    private boolean mOpened;
    /**
     * File offset of the next byte read returns; open sets it and each read advances it, and it
     * indexes newByte while below EncryptSize.
     */
    long position = 0;
    String version = "mp4";
    int EncryptSize = 0;
    /**
     * Original header bytes, recovered by reversing the stored reversed header; they only match
     * the data read later when path and the opened uri name the same file.
     */
    byte[] newByte;

    /**
     * Leaves EncryptSize at 0 and version "mp4", so read returns file bytes unchanged.
     */
    public SPDataSource(boolean isNetwork) {
        super(isNetwork);
    }

    public SPDataSource(boolean isNetwork,String path,String version) {
        super(isNetwork);
        this.version = version;
        EncryptSize = 327680;
        if ("s2".equals(version)){
            EncryptSize = 8;
        }
        try
        {
            byte[] playBytes;

            // open the file for reading
            File f = new File(path);
            RandomAccessFile rf = new RandomAccessFile(f, "r");
            rf.seek(0);

            playBytes = new byte[EncryptSize];
            newByte = new byte[EncryptSize];
            // read the encoded bytes and reverse them
            rf.read(playBytes);
            // Byte i goes to EncryptSize-1-i, so with size 8 the stored bytes h g f e d c b a
            // become a b c d e f g h.
            for (int i = 0;i<EncryptSize;i++){
                newByte[EncryptSize-1-i] =  playBytes[i];
            }
            rf.close();
        }
        catch(Exception e)
        {
        }

    }

    public static boolean encrypt(String path,String version){
        int EncryptSize = 327680;
        if (version.equals("s2")){
            EncryptSize = 8;
        }
        try
        {
            byte[] playBytes;

            // open the file for reading
            File f = new File(path);
            RandomAccessFile rf = new RandomAccessFile(f, "rw");
            try {

                rf.seek(0);
                playBytes = new byte[EncryptSize];
                byte[] newByte = new byte[EncryptSize];
                // read the leading bytes and write them back reversed
                if (rf.read(playBytes)>=EncryptSize) {
                    for (int i = 0; i < EncryptSize; i++) {
                        newByte[EncryptSize - 1 - i] = playBytes[i];
                    }
                    rf.seek(0);
                    rf.write(newByte);
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            rf.close();

            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public long open(DataSpec dataSpec) throws EncryptedFileDataSourceException {
        if (mOpened) {
            return mBytesRemaining;
        }
        mUri = dataSpec.uri;
        transferInitializing(dataSpec);
        transferStarted(dataSpec);
        try {
            // The whole string form of the uri is used as the path, so it must be a plain file
            // path.
            final File decryptedFile = new File(String.valueOf(mUri));
            mInputStream = new RandomAccessFile(decryptedFile,"r");
            skipToPosition(dataSpec);
            computeBytesRemaining(dataSpec);
        } catch (IOException e) {
            throw new EncryptedFileDataSourceException(e);
        }
        mOpened = true;
        return mBytesRemaining;
    }
    private void skipToPosition(DataSpec dataSpec) throws IOException {
        mInputStream.seek(dataSpec.position);
        position = dataSpec.position;
    }
    private void computeBytesRemaining(DataSpec dataSpec) throws IOException {
        // A length of -1 means the span is unbounded, so the rest of the file from the start
        // position is used.
        if (dataSpec.length != -1) {
            mBytesRemaining = dataSpec.length;
        } else {
            mBytesRemaining = mInputStream.length() - dataSpec.position;
            if (mBytesRemaining == Integer.MAX_VALUE) {
                mBytesRemaining = -1;
            }
        }
    }
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws EncryptedFileDataSourceException {
        if (readLength == 0) {
            return 0;
        } else if (mBytesRemaining == 0) {
            return -1;
        }
        int bytesToRead = getBytesToRead(readLength);
        int bytesRead;
        try {
            bytesRead = mInputStream.read(buffer, offset, bytesToRead);

            // replace the reversed header bytes with the restored ones
            if (bytesRead > 0 && (version.equals("s1") || version.equals("s2"))){
                // Only bytes whose file offset is below EncryptSize are swapped. For example, with
                // size 8, position 5 and 10 bytes read, the first branch copies newByte[5..7] into
                // buffer[offset..offset+2] and leaves the other 7 bytes as read.
                if (this.position< EncryptSize) {
                    if (this.position + bytesRead > EncryptSize) {
                        for (int i = 0; i < (EncryptSize - this.position); i++) {
                            buffer[i + offset] = newByte[(int)this.position + i];
                        }
                    }else{
                        for (int i = 0;i < bytesRead;i++){
                            buffer[i+offset] = newByte[(int)this.position+i];
                        }
                    }
                }
            }
            // Advanced after patching, so the next call starts indexing newByte where this one
            // stopped.
            this.position+=Math.max(bytesRead, 0);
        } catch (IOException e) {
            throw new EncryptedFileDataSourceException(e);
        }
        // End of file while a known count remains means the file is shorter than the requested
        // span, so it is reported as EOF.
        if (bytesRead == -1) {
            if (mBytesRemaining != -1) {
                throw new EncryptedFileDataSourceException(new EOFException());
            }
            return -1;
        }
        if (mBytesRemaining != -1) {
            mBytesRemaining -= bytesRead;
        }
        bytesTransferred(bytesRead);
        return bytesRead;
    }
    /**
     * With an unknown remaining length the caller's request is used whole; otherwise it is capped
     * so the span is not overrun.
     */
    private int getBytesToRead(int readLength) {
        if (mBytesRemaining == -1) {
            return readLength;
        }
        return (int) Math.min(mBytesRemaining, readLength);
    }
    @Override
    public Uri getUri() {
        return mUri;
    }
    @Override
    public void close() throws EncryptedFileDataSourceException {
        mUri = null;
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            throw new EncryptedFileDataSourceException(e);
        } finally { // ensure status is consistent if exception is thrown
            // Cleared in finally so that after a failed close the next open reopens the file and
            // the transfer is still reported ended.
            mInputStream = null;
            if (mOpened) {
                mOpened = false;
            }
            transferEnded();
        }
    }
    /**
     * Wraps I/O failures from open, read and close so callers see one exception type.
     */
    public static final class EncryptedFileDataSourceException extends IOException {
        public EncryptedFileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
