package cn.dalvetor.music.general;

/**
 * The SP screens' shared enums: event types, player and gesture states, layout and list options.
 */
public class SPConstant {

    public enum MessageType {
        AirplayUpdateMedia, AirplayUpdateProgress, AirplayUpdateState, AudioPlayerSwitch, BindPhone, BindWechat,
        DownloadProgress, DownloadState, LikeChange, LoginNetworkPermission, LoginSuccess, PayCancel,
        PlayerUpdateMedia, PlayerUpdateState, PurchaseSuccess, PurchaseVIP, PurchaseVipSuccess, ShareComplete,
        SwitchTab, UpdateVipState, WechatAuthCancel, WechatAuthSuccess
    }

    public enum PlayerState { Playing, Paused, Prepared, Pause, Play, Loading, FastMove }

    public enum PlayerMode { Normal, FullScreen }

    // the ordinal is stored as local "player_loop_mode"
    public enum PlayerLoop { None, One, Rand, All }

    public enum GestureType { None, Volume, Brightness, FastMove, SpeedUp }

    public enum TouchMoveDirection { Up, Down, Left, Right, Unknown }

    public enum BorderType { Top, Bottom }

    public enum OrderType { Top, New, Rand }

    public enum BookType { All, Voice, Text, VoiceText }

    public enum BookControllerMode { Voice, Text, VoiceText }

    public enum SettingType { Options, Link, Event }

    public enum SPFragmentType { None, Recent, Like }

    public enum LoadState { Normal, Loading }

    public enum SPAnimateState { Complete }

    public enum JustifyContent { SpaceBetween }

    public enum FlexDirection { Row, Column }

    public enum ImageButtonStyle { Top, Top1, Left, Right }

    public enum StatusBarState { FourceLight, Light }
}
