/*
 * Shared string and int keys for file types, root ids, directory names, preference keys, intent
 * extras and box categories. Senders and receivers must use the same constant for their values to
 * match.
 */
package com.example.lxhz.common;

public interface Constants {

    //腾讯登录APPID
    String QQ_APP_ID = "YOUR_QQ_APP_ID" ;
    String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID" ;

    /**
     * The three type strings are compared as text, so their values must stay distinct.
     */
    String TYPE_DIR = "dir";
    String TYPE_FILE = "file";
    String TYPE_PHONE = "phone";

    /**
     * Two root ids: "phone" and "0".
     */
    String PHONE_TOPID = "phone";
    String BASE_TOPID = "0";


    String UPDATE_DIR = "update" ;

    String TOP = "返回上级";

    /**
     * BASE_DIR, BASE_File_DIR and BASE_IMAGE_DIR are directory names only, with no separators.
     */
    String BASE_DIR = "lixianhezi" ;
    String BASE_File_DIR = "file" ;
    String BASE_IMAGE_DIR = "image" ;

    /**
     * Keys into stored preferences. Changing a value makes previously saved entries unreachable.
     */
    interface SP{
        String KEY_USER_NAME = "user_name";
        String KEY_P = "p";
    }

    /**
     * Keys for intent extras. The key, not the constant name, is what matters; IS_BIND, for
     * example, maps to "id_bind".
     */
    interface IntentAction{

        String TOP_ID = "topid";
        String DATA = "data";
        String IS_PHONE = "is_phone";
        String PHONE = "phone";
        String USER_ID = "user_id";
        String PASSWORD = "password";
        String USER_NAME = "user_name";
        String ACTION_MODIFY_PASSWORD = "modify_password";
        String EMAIL = "email";
        String ID = "id";
        String IS_BIND = "id_bind";
        String PLAYLISTS = "playLists";

        String TITLE = "title";
        String CONTACT = "contact";
        String IS_EDIT= "is_edit";
        String MOBILE = "mobile";
        String URL = "url";
        String UNIONID ="unionid";
        String SCAN_LOGIN_URL = "scan_login_url";
        String NICK_NAME = "nick_name";
    }

    /**
     * marked and isEncrypted are strings, so the values they are compared against must be text as
     * well, such as "1" or "true".
     */
    interface Box{


        String marked = "1";
        String isEncrypted = "true"; //是否加密


        /**
         * Category codes 0 through 5. Each must stay unique so a single int identifies the box
         * kind.
         */
        interface Type{
            int file = 0;
            int galary = 1; //照片
            int offline = 2; //离线文件
            int contacts = 3; //通讯录
            int diary = 4; //日记
            int website=5; //网站
        }
    }

}
