package cn.dalvetor.music.helper;

/**
 * Text sizes of the SP screens (passed to SPTextView/SPButton/SPEditText, which scale them by SPUtils.sp2px).
 */
public class SPSize {
    public static int largeTitle = 12;
    public static int title = 10;
    public static int smallTitle = 9;
    public static int largeBody = 8;
    public static int body = 7;
    public static int smallBody = 6;
}
