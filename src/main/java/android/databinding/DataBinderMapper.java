/*
 * Resolves layout resource ids, layout tag strings and numeric property ids for the data binding
 * support classes. getDataBinder takes an inflated view and a layout id and hands the view to the
 * matching generated binding class, or returns null when the id is not listed. getLayoutId turns a
 * root-view tag string of the form "layout/<name>_0" into the same kind of layout id, so a caller
 * that has only the tag can get an id to pass on to getDataBinder. convertBrIdToString maps a
 * small integer id to a property name through a static string table in a nested holder class. The
 * methods share no instance state; the only shared data is that static table, so calls may come in
 * any order.
 */
package android.databinding;

import android.view.View;

import com.example.lxhz.R;
import com.example.lxhz.databinding.ActivityBackUpBinding;
import com.example.lxhz.databinding.ActivityBoxBinding;
import com.example.lxhz.databinding.ActivityBuyPointBinding;
import com.example.lxhz.databinding.ActivityContactsDetailBinding;
import com.example.lxhz.databinding.ActivityEditContactsBinding;
import com.example.lxhz.databinding.ActivityEditDiaryBinding;
import com.example.lxhz.databinding.ActivityExoplayerBinding;
import com.example.lxhz.databinding.ActivityFirstLoginQqBinding;
import com.example.lxhz.databinding.ActivityFirstLoginWechatBinding;
import com.example.lxhz.databinding.ActivityLoginBinding;
import com.example.lxhz.databinding.ActivityMainBinding;
import com.example.lxhz.databinding.ActivityModifyBinding;
import com.example.lxhz.databinding.ActivityModifyPasswordBinding;
import com.example.lxhz.databinding.ActivityPhotoPreviewBinding;
import com.example.lxhz.databinding.ActivityQrcodeScanBinding;
import com.example.lxhz.databinding.ActivityRegisterBinding;
import com.example.lxhz.databinding.ActivityScanLoginBinding;
import com.example.lxhz.databinding.ActivitySmsLoginBinding;
import com.example.lxhz.databinding.ActivityVideoPlayerBinding;
import com.example.lxhz.databinding.ContactsDetailItemBinding;
import com.example.lxhz.databinding.ContactsItemBinding;
import com.example.lxhz.databinding.DialogBecomeVipBinding;
import com.example.lxhz.databinding.DialogPayBinding;
import com.example.lxhz.databinding.DialogPlayListItemBinding;
import com.example.lxhz.databinding.DiaryItemBinding;
import com.example.lxhz.databinding.FileItemBinding;
import com.example.lxhz.databinding.FragmentContactsBinding;
import com.example.lxhz.databinding.FragmentDiaryBinding;
import com.example.lxhz.databinding.FragmentDisplayDiaryBinding;
import com.example.lxhz.databinding.FragmentEditDiaryBinding;
import com.example.lxhz.databinding.FragmentFileBinding;
import com.example.lxhz.databinding.FragmentGalaryBinding;
import com.example.lxhz.databinding.FragmentGetVerifyCodeBinding;
import com.example.lxhz.databinding.FragmentMainBinding;
import com.example.lxhz.databinding.FragmentOfflineBinding;
import com.example.lxhz.databinding.FragmentPhotoBinding;
import com.example.lxhz.databinding.FragmentPlayListBinding;
import com.example.lxhz.databinding.FragmentRegisterBinding;
import com.example.lxhz.databinding.FragmentSettingBinding;
import com.example.lxhz.databinding.FragmentSmsLoginBinding;
import com.example.lxhz.databinding.FragmentUserCenterBinding;
import com.example.lxhz.databinding.FragmentWebsiteBinding;
import com.example.lxhz.databinding.GalaryItemBinding;
import com.example.lxhz.databinding.OfflineItemBinding;
import com.example.lxhz.databinding.PlaylistItemBinding;
import com.example.lxhz.databinding.UploadItemBinding;
import com.example.lxhz.databinding.WebsiteItemBinding;

/**
 * Package-private mapper with a no-argument constructor and no instance fields, so any instance
 * behaves like any other and holds nothing between calls.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;
  public DataBinderMapper() {
  }
  /**
   * Picks the binding class by layout id and returns whatever that class's static bind produces
   * for the given view and component. For example, an id equal to R.layout.diary_item leads to
   * DiaryItemBinding.bind(view, bindingComponent). A layout added to the app needs a case here and
   * a matching entry in getLayoutId, or it resolves to null here and 0 there.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java requires each case label to be a compile-time constant, so this switch only compiles
    // while the R.layout fields it names are constant ints; two layouts with the same id value
    // would also be rejected as duplicate labels.
    switch(layoutId) {
        // Every branch has the same shape: view first, then the component, passed straight to the
        // binding class with no checks, so any validation of the view is left to that class.
        case R.layout.activity_back_up:
          return ActivityBackUpBinding.bind(view, bindingComponent);
        case R.layout.activity_box:
          return ActivityBoxBinding.bind(view, bindingComponent);
        case R.layout.activity_buy_point:
          return ActivityBuyPointBinding.bind(view, bindingComponent);
        case R.layout.activity_contacts_detail:
          return ActivityContactsDetailBinding.bind(view, bindingComponent);
        case R.layout.activity_edit_contacts:
          return ActivityEditContactsBinding.bind(view, bindingComponent);
        case R.layout.activity_edit_diary:
          return ActivityEditDiaryBinding.bind(view, bindingComponent);
        case R.layout.activity_exoplayer:
          return ActivityExoplayerBinding.bind(view, bindingComponent);
        case R.layout.activity_first_login_qq:
          return ActivityFirstLoginQqBinding.bind(view, bindingComponent);
        case R.layout.activity_first_login_wechat:
          return ActivityFirstLoginWechatBinding.bind(view, bindingComponent);
        case R.layout.activity_login:
          return ActivityLoginBinding.bind(view, bindingComponent);
        case R.layout.activity_main:
          return ActivityMainBinding.bind(view, bindingComponent);
        case R.layout.activity_modify:
          return ActivityModifyBinding.bind(view, bindingComponent);
        case R.layout.activity_modify_password:
          return ActivityModifyPasswordBinding.bind(view, bindingComponent);
        case R.layout.activity_photo_preview:
          return ActivityPhotoPreviewBinding.bind(view, bindingComponent);
        case R.layout.activity_qrcode_scan:
          return ActivityQrcodeScanBinding.bind(view, bindingComponent);
        case R.layout.activity_register:
          return ActivityRegisterBinding.bind(view, bindingComponent);
        case R.layout.activity_scan_login:
          return ActivityScanLoginBinding.bind(view, bindingComponent);
        case R.layout.activity_sms_login:
          return ActivitySmsLoginBinding.bind(view, bindingComponent);
        case R.layout.activity_video_player:
          return ActivityVideoPlayerBinding.bind(view, bindingComponent);
        case R.layout.contacts_detail_item:
          return ContactsDetailItemBinding.bind(view, bindingComponent);
        case R.layout.contacts_item:
          return ContactsItemBinding.bind(view, bindingComponent);
        case R.layout.dialog_become_vip:
          return DialogBecomeVipBinding.bind(view, bindingComponent);
        case R.layout.dialog_pay:
          return DialogPayBinding.bind(view, bindingComponent);
        case R.layout.dialog_play_list_item:
          return DialogPlayListItemBinding.bind(view, bindingComponent);
        case R.layout.diary_item:
          return DiaryItemBinding.bind(view, bindingComponent);
        case R.layout.file_item:
          return FileItemBinding.bind(view, bindingComponent);
        case R.layout.fragment_contacts:
          return FragmentContactsBinding.bind(view, bindingComponent);
        case R.layout.fragment_diary:
          return FragmentDiaryBinding.bind(view, bindingComponent);
        case R.layout.fragment_display_diary:
          return FragmentDisplayDiaryBinding.bind(view, bindingComponent);
        case R.layout.fragment_edit_diary:
          return FragmentEditDiaryBinding.bind(view, bindingComponent);
        case R.layout.fragment_file:
          return FragmentFileBinding.bind(view, bindingComponent);
        case R.layout.fragment_galary:
          return FragmentGalaryBinding.bind(view, bindingComponent);
        case R.layout.fragment_get_verify_code:
          return FragmentGetVerifyCodeBinding.bind(view, bindingComponent);
        case R.layout.fragment_main:
          return FragmentMainBinding.bind(view, bindingComponent);
        case R.layout.fragment_offline:
          return FragmentOfflineBinding.bind(view, bindingComponent);
        case R.layout.fragment_photo:
          return FragmentPhotoBinding.bind(view, bindingComponent);
        case R.layout.fragment_play_list:
          return FragmentPlayListBinding.bind(view, bindingComponent);
        case R.layout.fragment_register:
          return FragmentRegisterBinding.bind(view, bindingComponent);
        case R.layout.fragment_setting:
          return FragmentSettingBinding.bind(view, bindingComponent);
        case R.layout.fragment_sms_login:
          return FragmentSmsLoginBinding.bind(view, bindingComponent);
        case R.layout.fragment_user_center:
          return FragmentUserCenterBinding.bind(view, bindingComponent);
        case R.layout.fragment_website:
          return FragmentWebsiteBinding.bind(view, bindingComponent);
        case R.layout.galary_item:
          return GalaryItemBinding.bind(view, bindingComponent);
        case R.layout.offline_item:
          return OfflineItemBinding.bind(view, bindingComponent);
        case R.layout.playlist_item:
          return PlaylistItemBinding.bind(view, bindingComponent);
        case R.layout.upload_item:
          return UploadItemBinding.bind(view, bindingComponent);
        case R.layout.website_item:
          // Last listed layout; ids of other layouts, or an id of 0 as returned by getLayoutId for
          // an unknown tag, skip every case and reach the null return below.
          return WebsiteItemBinding.bind(view, bindingComponent);
      }
    // Null is the only signal that the layout is not known here, so callers must test for it
    // before using the binding.
    return null;
  }
  /**
   * This overload for a group of root views returns null for every input, so a layout that needs
   * binding across several views gets no binding object from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
      return null;
  }
  /**
   * Looks up a tag in two stages: the tag's String.hashCode selects a case, then equals confirms
   * the exact text, because different strings can share a hash code. Trace: "layout/diary_item_0"
   * falls in case 2141364421, passes the equals test and returns R.layout.diary_item. A tag such
   * as "layout/diary_item_1" is not paired with any case label here, so it reaches the final
   * return of 0.
   */
  int getLayoutId(String tag) {
    // The null check must come before hashCode, which would throw a NullPointerException on a null
    // tag; null and unknown tags both give 0.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is fixed by the Java language rules as a function of the characters alone,
    // so the constant case labels below give the same answer on every run and device.
    final int code = tag.hashCode();
    switch(code) {
      // Each case pairs one hash value with one expected tag string; when adding a layout, both
      // the label and the string must be written for the same tag, or the new tag either misses
      // its case or fails the equals test.
      case -1951634968: {
        if(tag.equals("layout/galary_item_0")) {
          return R.layout.galary_item;
        }
        // On a hash match whose text differs, break leaves the switch and the method returns 0
        // rather than trying any other case.
        break;
      }
      case -1927043225: {
        if(tag.equals("layout/dialog_pay_0")) {
          return R.layout.dialog_pay;
        }
        break;
      }
      case -1924071751: {
        if(tag.equals("layout/fragment_photo_0")) {
          return R.layout.fragment_photo;
        }
        break;
      }
      case -1658626287: {
        if(tag.equals("layout/activity_box_0")) {
          return R.layout.activity_box;
        }
        break;
      }
      case -1587579463: {
        if(tag.equals("layout/activity_back_up_0")) {
          return R.layout.activity_back_up;
        }
        break;
      }
      case -1583895198: {
        if(tag.equals("layout/fragment_website_0")) {
          return R.layout.fragment_website;
        }
        break;
      }
      case -1561895892: {
        if(tag.equals("layout/playlist_item_0")) {
          return R.layout.playlist_item;
        }
        break;
      }
      case -1531497023: {
        if(tag.equals("layout/activity_photo_preview_0")) {
          return R.layout.activity_photo_preview;
        }
        break;
      }
      case -1459297817: {
        if(tag.equals("layout/activity_first_login_wechat_0")) {
          return R.layout.activity_first_login_wechat;
        }
        break;
      }
      case -1417552876: {
        if(tag.equals("layout/activity_qrcode_scan_0")) {
          return R.layout.activity_qrcode_scan;
        }
        break;
      }
      case -1402518154: {
        if(tag.equals("layout/activity_modify_0")) {
          return R.layout.activity_modify;
        }
        break;
      }
      case -1178823145: {
        if(tag.equals("layout/fragment_file_0")) {
          return R.layout.fragment_file;
        }
        break;
      }
      case -1151182197: {
        if(tag.equals("layout/contacts_item_0")) {
          return R.layout.contacts_item;
        }
        break;
      }
      case -1118444627: {
        if(tag.equals("layout/website_item_0")) {
          return R.layout.website_item;
        }
        break;
      }
      case -985887980: {
        if(tag.equals("layout/fragment_main_0")) {
          return R.layout.fragment_main;
        }
        break;
      }
      case -950816989: {
        if(tag.equals("layout/activity_scan_login_0")) {
          return R.layout.activity_scan_login;
        }
        break;
      }
      case -748217218: {
        if(tag.equals("layout/fragment_register_0")) {
          return R.layout.fragment_register;
        }
        break;
      }
      case -451275005: {
        if(tag.equals("layout/activity_contacts_detail_0")) {
          return R.layout.activity_contacts_detail;
        }
        break;
      }
      case -299125074: {
        if(tag.equals("layout/activity_edit_contacts_0")) {
          return R.layout.activity_edit_contacts;
        }
        break;
      }
      case -262001779: {
        if(tag.equals("layout/fragment_display_diary_0")) {
          return R.layout.fragment_display_diary;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return R.layout.activity_login;
        }
        break;
      }
      case -222094704: {
        if(tag.equals("layout/fragment_play_list_0")) {
          return R.layout.fragment_play_list;
        }
        break;
      }
      case -197765535: {
        if(tag.equals("layout/activity_first_login_qq_0")) {
          return R.layout.activity_first_login_qq;
        }
        break;
      }
      case -42982927: {
        if(tag.equals("layout/fragment_galary_0")) {
          return R.layout.fragment_galary;
        }
        break;
      }
      case 21883139: {
        if(tag.equals("layout/activity_exoplayer_0")) {
          return R.layout.activity_exoplayer;
        }
        break;
      }
      case 138385373: {
        if(tag.equals("layout/upload_item_0")) {
          return R.layout.upload_item;
        }
        break;
      }
      case 174604759: {
        if(tag.equals("layout/fragment_setting_0")) {
          return R.layout.fragment_setting;
        }
        break;
      }
      case 326435850: {
        if(tag.equals("layout/fragment_diary_0")) {
          return R.layout.fragment_diary;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return R.layout.activity_main;
        }
        break;
      }
      case 460862280: {
        if(tag.equals("layout/dialog_become_vip_0")) {
          return R.layout.dialog_become_vip;
        }
        break;
      }
      case 682461321: {
        if(tag.equals("layout/activity_sms_login_0")) {
          return R.layout.activity_sms_login;
        }
        break;
      }
      case 788113578: {
        if(tag.equals("layout/fragment_offline_0")) {
          return R.layout.fragment_offline;
        }
        break;
      }
      case 802534757: {
        if(tag.equals("layout/offline_item_0")) {
          return R.layout.offline_item;
        }
        break;
      }
      case 831239569: {
        if(tag.equals("layout/fragment_get_verify_code_0")) {
          return R.layout.fragment_get_verify_code;
        }
        break;
      }
      case 846863042: {
        if(tag.equals("layout/file_item_0")) {
          return R.layout.file_item;
        }
        break;
      }
      case 890979613: {
        if(tag.equals("layout/activity_buy_point_0")) {
          return R.layout.activity_buy_point;
        }
        break;
      }
      case 979017290: {
        if(tag.equals("layout/fragment_sms_login_0")) {
          return R.layout.fragment_sms_login;
        }
        break;
      }
      case 1007736070: {
        if(tag.equals("layout/activity_modify_password_0")) {
          return R.layout.activity_modify_password;
        }
        break;
      }
      case 1198931564: {
        if(tag.equals("layout/dialog_play_list_item_0")) {
          return R.layout.dialog_play_list_item;
        }
        break;
      }
      case 1261609518: {
        if(tag.equals("layout/fragment_contacts_0")) {
          return R.layout.fragment_contacts;
        }
        break;
      }
      case 1275528011: {
        if(tag.equals("layout/contacts_detail_item_0")) {
          return R.layout.contacts_detail_item;
        }
        break;
      }
      case 1331302800: {
        if(tag.equals("layout/fragment_user_center_0")) {
          return R.layout.fragment_user_center;
        }
        break;
      }
      case 1520975754: {
        if(tag.equals("layout/activity_edit_diary_0")) {
          return R.layout.activity_edit_diary;
        }
        break;
      }
      case 2013163103: {
        if(tag.equals("layout/activity_register_0")) {
          return R.layout.activity_register;
        }
        break;
      }
      case 2035309793: {
        if(tag.equals("layout/activity_video_player_0")) {
          return R.layout.activity_video_player;
        }
        break;
      }
      case 2124276201: {
        if(tag.equals("layout/fragment_edit_diary_0")) {
          return R.layout.fragment_edit_diary;
        }
        break;
      }
      // Last entry in the table; the cases appear in ascending order of hash value, which keeps
      // the table easy to scan but is not needed for the switch to work.
      case 2141364421: {
        if(tag.equals("layout/diary_item_0")) {
          return R.layout.diary_item;
        }
        break;
      }
    }
    // Zero is returned for any tag with no exact match, the same value as for a null tag.
    return 0;
  }
  /**
   * Converts an id into a name by using it as an index into the static table. With the seventeen
   * entries below, id 0 gives "_all", id 8 gives "name" and id 16 gives "video". Ids of 17 or
   * more, and any negative id, fail the range check and give null instead of throwing
   * ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Nested holder for the name table; the JVM initializes a class on first active use, so the
   * array is built the first time convertBrIdToString reads sKeys rather than when the mapper is
   * created.
   */
  private static class InnerBrLookup {
    /**
     * Each string's position in this array is the id it is returned for, so inserting, removing or
     * reordering entries changes the name every later id converts to. "_all" takes index 0 and the
     * remaining names follow in alphabetical order. The field is static but not final, so the
     * table is shared by every caller.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"bean"
      ,"contacts"
      ,"diary"
      ,"enable"
      ,"hint1"
      ,"hint2"
      ,"locked"
      ,"name"
      ,"password"
      ,"phone"
      ,"photo"
      ,"playlist"
      ,"setIndex"
      ,"upload"
      ,"user"
      ,"video"};
  }
}
