package cn.dalvetor.music.helper;

import cn.dalvetor.music.view.common.ShareActionSheetListener;

/**
 * The share sheet's listener (WeChat chat or moments by icon, the link icon copies the address): the same
 * work as ShareActionSheetListener, under the name the newer screens use.
 */
public class SPShareHelper extends ShareActionSheetListener {

    public static class ShareObject extends ShareActionSheetListener.ShareObject {
    }

    public SPShareHelper(ShareObject shareObject) {
        super(shareObject);
    }
}
