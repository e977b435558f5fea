package com.velvaro;

public final class R {
    private R(){}

    public static final class drawable {
        private drawable(){}
        public static final int erbackbutton = 2131231062;
        public static final int erclosex = 2131231063;
        public static final int erfavorite = 2131231064;
        public static final int erfavoriteon = 2131231065;
        public static final int ergenericbutton = 2131231066;
        public static final int ergif = 2131231067;
        public static final int erhistorybutton = 2131231068;
        public static final int ericonloading = 2131231069;
        public static final int ericonrounding = 2131231070;
        public static final int erinfo = 2131231071;
        public static final int erinfopage1 = 2131231072;
        public static final int erinfopage2 = 2131231073;
        public static final int erinfopage3 = 2131231074;
        public static final int erphoto = 2131231075;
        public static final int errescan = 2131231076;
        public static final int errescandisabled = 2131231077;
        public static final int errescanenabled = 2131231078;
        public static final int erswitchcamera = 2131231080;
        public static final int ertoolbarbackground = 2131231081;
        public static final int ertoolbarclose = 2131231082;
        public static final int ertoolbaropen = 2131231083;
        public static final int ertoolbarscale = 2131231084;
        public static final int ertorch = 2131231085;
        public static final int erzapbuttonsmall = 2131231086;
    }
    public static final class id {
        private id(){}
        public static final int LinearLayout1 = 2131427339;
        public static final int RelativeLayout1 = 2131427344;
        public static final int TextView01 = 2131427353;
        public static final int erActionBar = 2131427963;
        public static final int erAgeDatePicker = 2131427964;
        public static final int erArView = 2131427965;
        public static final int erBaseActivityFragment = 2131427966;
        public static final int erBaseActivityTitle = 2131427967;
        public static final int erCameraAccessDeniedText = 2131427968;
        public static final int erCountryButton = 2131427969;
        public static final int erFavorite = 2131427970;
        public static final int erFragmentContainer = 2131427971;
        public static final int erGif = 2131427972;
        public static final int erHistory = 2131427973;
        public static final int erHistoryFragmentPager = 2131427974;
        public static final int erHistoryFrameView = 2131427975;
        public static final int erHistoryIcon = 2131427976;
        public static final int erHistoryTitle = 2131427977;
        public static final int erHowToViewPager = 2131427978;
        public static final int erInfo = 2131427979;
        public static final int erLeftButton = 2131427980;
        public static final int erOverlay = 2131427981;
        public static final int erOverlayBox = 2131427982;
        public static final int erOverlayDismissButton = 2131427983;
        public static final int erOverlayText = 2131427984;
        public static final int erPermissionCancelButton = 2131427985;
        public static final int erPermissionDenied = 2131427986;
        public static final int erPermissionProgressBar = 2131427987;
        public static final int erPermissionRetryButton = 2131427988;
        public static final int erPermissionTrying = 2131427989;
        public static final int erPermissionsDetail = 2131427990;
        public static final int erPermissionsRelativeLayout = 2131427991;
        public static final int erPhoto = 2131427992;
        public static final int erRescan = 2131427993;
        public static final int erSaveButton = 2131427994;
        public static final int erSaveButtonLayout = 2131427995;
        public static final int erSaveLabel = 2131427996;
        public static final int erSaveProgress = 2131427997;
        public static final int erSaved = 2131427998;
        public static final int erShareButton = 2131427999;
        public static final int erShareChildView = 2131428000;
        public static final int erSharePleaseWait = 2131428001;
        public static final int erShareProgressBar = 2131428002;
        public static final int erShareProgressBarHolder = 2131428003;
        public static final int erShareProgressCircle = 2131428004;
        public static final int erShareRelative = 2131428005;
        public static final int erSwitchCamera = 2131428006;
        public static final int erToolbar = 2131428007;
        public static final int erToolbarClose = 2131428008;
        public static final int erToolbarOpen = 2131428009;
        public static final int erToolbarSeparator = 2131428010;
        public static final int erTorch = 2131428011;
        public static final int erVideoProgress = 2131428012;
        public static final int erVideoView = 2131428013;
        public static final int erZapButton = 2131428014;
        public static final int er_country_picker_listview = 2131428015;
        public static final int er_country_row_title = 2131428016;
        public static final int er_webframe_close = 2131428017;
        public static final int er_webframe_toolbar = 2131428018;
        public static final int er_webframe_webview = 2131428019;
        public static final int eragecheckscrollview = 2131428020;
        public static final int tab1 = 2131429209;
        public static final int textView1 = 2131429246;
        public static final int textView2 = 2131429247;
        public static final int textView3 = 2131429248;
    }
    public static final class layout {
        private layout(){}
        public static final int eractivity = 2131624037;
        public static final int eragecheck = 2131624038;
        public static final int erbaseactivity = 2131624039;
        public static final int ercountrypicker = 2131624040;
        public static final int ercountryrow = 2131624041;
        public static final int erhistoryfragment = 2131624042;
        public static final int erhistorylistview = 2131624043;
        public static final int erhowtoview = 2131624044;
        public static final int erpermissionsactivity = 2131624045;
        public static final int ersavetodevice = 2131624046;
        public static final int erscenegraph = 2131624047;
        public static final int ersnapshot = 2131624048;
        public static final int ervideoview = 2131624049;
        public static final int erwebviewdialog = 2131624050;
    }
    public static final class string {
        private string(){}
        public static final int erARWarning = 2132017571;
        public static final int erAgeCheck = 2132017572;
        public static final int erAgeCheckFailMessage = 2132017573;
        public static final int erAgeCheckFailTitle = 2132017574;
        public static final int erAudioPermissionDetail = 2132017575;
        public static final int erAudioPermissionRequired = 2132017576;
        public static final int erBoringLegalBit = 2132017577;
        public static final int erCameraPermissionDetail = 2132017578;
        public static final int erCameraPermissionRequired = 2132017579;
        public static final int erCancel = 2132017580;
        public static final int erCountry = 2132017581;
        public static final int erDateOfBirth = 2132017582;
        public static final int erDevicePermissionsFail = 2132017583;
        public static final int erDownloadingLabel = 2132017584;
        public static final int erExternalStoragePermissionDetail = 2132017585;
        public static final int erExternalStoragePermissionRequired = 2132017586;
        public static final int erFileNotSupported = 2132017587;
        public static final int erFreeSpaceRequest = 2132017588;
        public static final int erInvalidURL = 2132017589;
        public static final int erLegalText = 2132017590;
        public static final int erMediaSaved = 2132017591;
        public static final int erNonUS = 2132017592;
        public static final int erNotSet = 2132017593;
        public static final int erOK = 2132017594;
        public static final int erOver13 = 2132017595;
        public static final int erOver15 = 2132017596;
        public static final int erOver16 = 2132017597;
        public static final int erOver18 = 2132017598;
        public static final int erOver21 = 2132017599;
        public static final int erPhotoInGallery = 2132017600;
        public static final int erPleaseCheckWifi = 2132017601;
        public static final int erRetry = 2132017602;
        public static final int erSaveButton = 2132017603;
        public static final int erSavedLabel = 2132017604;
        public static final int erSaving = 2132017605;
        public static final int erShareButton = 2132017606;
        public static final int erShareGifUsing = 2132017607;
        public static final int erShareImageUsing = 2132017608;
        public static final int erUS = 2132017609;
        public static final int erUnableToDownload = 2132017610;
        public static final int erUnableToSave = 2132017611;
        public static final int erUnder13 = 2132017612;
        public static final int erUnsupportedFile = 2132017613;
        public static final int erValueNotURL = 2132017614;
    }
    public static final class xml {
        private xml(){}
        public static final int provider_paths = 2132279310;
    }
}
