/*
 * Contract for a voice recorder: prepare, start, stop, report level, clear files.
 */
package cn.dalvetor.music.Widgets.VoiceSearch;

public interface RecordImp {
    double getAmplitude();
    void start();
    void stop();
    void ready();
    void deleteOldFile();
}
