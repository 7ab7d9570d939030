package cn.dalvetor.music.Widgets.VoiceSearch;

/**
 * A recorder of the voice search; its listener gets the path of the finished recording.
 */
public interface AudioRecorder extends RecordImp {

    interface onDataListner extends VoiceRecorder.onDataListner {
    }
}
