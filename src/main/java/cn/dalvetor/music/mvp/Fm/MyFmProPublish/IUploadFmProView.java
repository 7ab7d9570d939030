/*
 * Declares the callbacks a publishing screen receives: upload tokens for images and audio, the
 * user's own station, and the result of creating a work.
 */
package cn.dalvetor.music.mvp.Fm.MyFmProPublish;

import cn.dalvetor.music.mvp.Fm.FmCreateModel;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;

public interface IUploadFmProView {
    void setImageQiNiuToken(TokenModel tokenModel);
    void setAudioQiNiuToken(TokenModel tokenModel);
    void setMyFm(FmOrderAllModel fmOrderAllModel);
    void createNewFmPro(FmCreateModel fmCreateModel);
}
