/*
 * Central list of fixed server endpoints, plus helpers that build per-call URLs by placing caller
 * values into fixed path or query templates with String.format or concatenation.
 */
package com.example.lxhz.api;

public class Api {
    public static final String REMOTE = "https://api.cloudbox.example/";
    public static final String PAN_API = "https://api.cloudbox.example/pan.php" ;
    public static final String QQ = "https://api.cloudbox.example/qq.php";
    public static final String WECHAT = "https://api.cloudbox.example/weixin.php";

    public static final String API = "https://api.cloudbox.example/api.php";

    public static final String USER_API = "https://api.cloudbox.example/user.php" ;

    public static final String BOX_API = "https://api.cloudbox.example/box.php" ;

    public static final String ANDROID_API = "https://api.cloudbox.example/android.php";

    public static final String PAY_API = "https://api.cloudbox.example/main.php";

    public static final String ALI_PAY_API = "https://api.cloudbox.example/appalipay.php";

    public static final String WECHAT_PAY_API = "https://api.cloudbox.example/weixinpay.php";

    public static final String REMOTE_PHOTO = "http://pic.cloudbox.example/" ;


    /**
     * Unlike the other URLs this one is not final, so any code can reassign it at runtime, and
     * readers get whatever value was assigned last.
     */
    public static String APK_URL = "https://down.cloudbox.example/lxhz.apk";


    /**
     * The code length of 4 and font size of 18 are fixed. The caller's number becomes the trailing
     * "_" parameter, so each distinct value yields a distinct URL; for example, random 42 ends the
     * URL with "&_=42".
     */
    public static String generateVerifyPiture(long random){

        return "https://api.cloudbox.example/api.php?op=checkcode&code_len=4&font_size=18&_="+random;
    }

    /**
     * For example, id "abc" yields ".../userphoto/abc_thumb.jpg" on the plain-http photo host.
     * getPhoto drops the "_thumb" suffix.
     */
    public static String getThumb(String id){
        return String.format( "http://pic.cloudbox.example/userphoto/%s_thumb.jpg" , id );
    }

    public static String getPhoto(String id){
        return String.format( "http://pic.cloudbox.example/userphoto/%s.jpg" , id );
    }

    /**
     * The password segment comes before the id: id "7" with password "x" gives
     * ".../getfiledown/pass_x/id_7.download". Both values are inserted as given, with no escaping.
     */
    public static String getFileWithPassword(String id , String password){

        return String.format( "https://api.cloudbox.example/getfiledown/pass_%s/id_%s.download" , password , id);
    }

    public static String getFile(String id){
        return String.format( "https://api.cloudbox.example/getfiledown/id_%s.download" , id);
    }

    public static String logout(){
        return "https://api.cloudbox.example/user/btlogout/";
    }


}
