package com.example.lxhz.api;

public class Api {
    public static final String REMOTE = "http://api.cloudbox.example/";
    public static final String PAN_API = "http://api.cloudbox.example/pan.php" ;
    public static final String QQ = "http://api.cloudbox.example/qq.php";
    public static final String WECHAT = "http://api.cloudbox.example/weixin.php";

    public static final String API = "http://api.cloudbox.example/api.php";

    public static final String USER_API = "http://api.cloudbox.example/user.php" ;

    public static final String BOX_API = "http://api.cloudbox.example/box.php" ;

    public static final String ANDROID_API = "http://api.cloudbox.example/android.php";

    public static final String PAY_API = "http://api.cloudbox.example/main.php";

    public static final String ALI_PAY_API = "http://api.cloudbox.example/appalipay.php";

    public static final String WECHAT_PAY_API = "http://api.cloudbox.example/weixinpay.php";

    public static final String REMOTE_PHOTO = "http://pic.cloudbox.example/" ;


    public static String APK_URL = "https://down.cloudbox.example/lxhz.apk";


    public static String generateVerifyPiture(long random){

        return "http://api.cloudbox.example/api.php?op=checkcode&code_len=4&font_size=18&_="+random;
    }

    public static String getThumb(String id){
        return String.format( "http://pic.cloudbox.example/userphoto/%s_thumb.jpg" , id );
    }

    public static String getPhoto(String id){
        return String.format( "http://pic.cloudbox.example/userphoto/%s.jpg" , id );
    }

    public static String getFileWithPassword(String id , String password){

        return String.format( "http://api.cloudbox.example/getfiledown/pass_%s/id_%s.download" , password , id);
    }

    public static String getFile(String id){
        return String.format( "http://api.cloudbox.example/getfiledown/id_%s.download" , id);
    }

    public static String logout(){
        return "http://api.cloudbox.example/user/btlogout/";
    }


}
