/* libconvert.so: the JNI face of com.ralvivik.subat.RecoderManager.LameUtils over Debian's
 * libmp3lame (the first commit holds the Java class, not its native library). Built by
 * build/native.groovy into target/native. convertMp3 takes the input first and the output
 * second, as FmRecordActivity calls it: 16-bit little-endian PCM, 44100 Hz, two interleaved
 * channels (the recorder's mix and WriteFileHeader's format). */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define FN(name) JNICALL Java_com_ralvivik_subat_RecoderManager_LameUtils_##name

static lame_t lame;

JNIEXPORT jstring FN(getLameVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, get_lame_version());
}

JNIEXPORT void FN(init)(JNIEnv *env, jclass cls, jint inRate, jint channels, jint outRate, jint bitrate, jint quality) {
    if (lame) lame_close(lame);
    lame = lame_init();
    lame_set_in_samplerate(lame, inRate);
    lame_set_num_channels(lame, channels);
    lame_set_out_samplerate(lame, outRate);
    lame_set_brate(lame, bitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT jint FN(encode)(JNIEnv *env, jclass cls, jshortArray left, jshortArray right, jint samples, jbyteArray mp3buf) {
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_buffer(lame, l, r, samples, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint FN(flush)(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_flush(lame, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT void FN(close)(JNIEnv *env, jclass cls) {
    if (lame) lame_close(lame);
    lame = NULL;
}

/* 0 when the MP3 file is written, -1 when a file can't be opened or the encoder fails. */
JNIEXPORT jint FN(convertMp3)(JNIEnv *env, jclass cls, jstring inPath, jstring outPath) {
    const char *in = (*env)->GetStringUTFChars(env, inPath, NULL);
    const char *out = (*env)->GetStringUTFChars(env, outPath, NULL);
    FILE *pcm = fopen(in, "rb");
    FILE *mp3 = pcm ? fopen(out, "wb") : NULL;
    (*env)->ReleaseStringUTFChars(env, inPath, in);
    (*env)->ReleaseStringUTFChars(env, outPath, out);
    if (!mp3) {
        if (pcm) fclose(pcm);
        return -1;
    }
    short buf[8192 * 2];
    unsigned char enc[8192 * 5 / 4 + 7200];
    lame_t l = lame_init();
    lame_set_in_samplerate(l, 44100);
    lame_set_num_channels(l, 2);
    int n, rc = lame_init_params(l);
    while (rc >= 0 && (n = fread(buf, 2 * sizeof(short), 8192, pcm)) > 0) {
        rc = lame_encode_buffer_interleaved(l, buf, n, enc, sizeof enc);
        if (rc > 0) fwrite(enc, 1, rc, mp3);
    }
    if (rc >= 0) {
        rc = lame_encode_flush(l, enc, sizeof enc);
        if (rc > 0) fwrite(enc, 1, rc, mp3);
    }
    lame_close(l);
    fclose(pcm);
    fclose(mp3);
    return rc < 0 ? -1 : 0;
}
