/*
 * Robolectric tests drive the contacts box through its list, backup, detail, editor and create
 * screens. Each test seeds Contact objects into the section s, opens the box or an activity, and
 * then checks both the screen and the stored contacts. Screens are followed by taking each intent
 * the application starts and building that activity from it in start. The nested DeviceContacts
 * provider supplies the phone's own contacts to the backup tests once it is registered under the
 * ContactsContract authority. Conditions that depend on asynchronous loads or uploads are wrapped
 * in until rather than asserted at once.
 */
package com.example.lxhz.box;

import static com.example.lxhz.TestUtil.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lxhz.R;
import com.example.lxhz.TestUtil;
import com.example.lxhz.backend.BoxApi;
import com.example.lxhz.backend.ContactsApi;
import com.example.lxhz.backend.ContactsApi.Contact;
import com.example.lxhz.feature.box.contacts.backup.BackUpActivity;
import com.example.lxhz.feature.box.contacts.display.ContactsDetailActivity;
import com.example.lxhz.feature.box.contacts.edit.EditContractsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The contacts box (BoxActivity type 3): list, backup of the phone's contacts, view, edit, create. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends BoxScreen {
    /**
     * Contacts section that every test seeds and reads back; contacts() reassigns it from
     * ContactsApi.section(bob) before each test.
     */
    private BoxApi.Section s;

    /** The phone's contacts: each row is a name and its numbers. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * One entry per contact, in insertion order: element 0 is the display name and elements 1
         * onward are phone numbers, any of which may be null. A contact's index plus one is its
         * _ID, which query uses to find the contact again.
         */
        final List<String[]> people = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports a successful load; there is no storage to open.
            return true;
        }

        /** All contacts, or the numbers of the one named by "contact_id=N". */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The contacts-list URI gets one row per person, with _ID set to index + 1 and
            // DISPLAY_NAME set to element 0. For example, the second person added is the row with
            // _ID 2.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                for (int i = 0; i < people.size(); i++) c.addRow(new Object[]{i + 1, people.get(i)[0]});
                return c;
            }
            // Every other URI is answered as a phone lookup. The selection must end in =N, and N -
            // 1 indexes people, so "contact_id=2" returns the second person's numbers. A selection
            // with no number, or with an id out of range, throws rather than returning an empty
            // cursor.
            String[] person = people.get(Integer.parseInt(selection.substring(selection.indexOf('=') + 1)) - 1);
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Starting at 1 skips the name. A person given only a name, such as "无号码", yields an
            // empty cursor, and null numbers are added as null rows.
            for (int i = 1; i < person.length; i++) c.addRow(new Object[]{person[i]});
            return c;
        }

        /**
         * Type lookups and writes return null or zero and change nothing; the backup flow only
         * queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        // Runs before each test, so seeding and assertions in every test share one fresh
        // reference.
        s = ContactsApi.section(bob);
    }

    @Test
    public void listShowsFoldersPhoneFolderContactsAndRunsTheSheetActions() {
        // Seeds one contact of each kind the list must tell apart: one inside a folder, one in the
        // "phone" folder, a starred and locked one at top level, and a plain one at top level.
        BoxApi.Item friends = s.add("0", "朋友", "dir");
        ContactsApi.add(s, friends.id, "李四", "13900000002", "[]");
        ContactsApi.add(s, "phone", "张三", "13800000001", "[]");
        Contact wang = ContactsApi.add(s, "0", "王五", "13700000003", "[]");
        wang.star = true;
        wang.pass = "pw";
        Contact zhao = ContactsApi.add(s, "0", "赵六", "13600000004", "[]");
        // Type 3 opens the contacts box; contact rows are labelled "name - phone".
        open(3);
        View wangRow = row("王五 - 13700000003");
        assertEquals(View.VISIBLE, wangRow.findViewById(R.id.iv_started).getVisibility());
        assertEquals(View.VISIBLE, wangRow.findViewById(R.id.iv_locked).getVisibility());
        // Only the flagged contact shows the star. Folders keep their action button INVISIBLE
        // rather than GONE, so it still takes up its layout space.
        assertEquals(View.GONE, row("赵六 - 13600000004").findViewById(R.id.iv_started).getVisibility());
        assertEquals(View.INVISIBLE, row("朋友").findViewById(R.id.iv_action).getVisibility());

        // The phone folder is reached by its label, and its contacts show no action button, just
        // as folders do.
        tap("手机通讯录");
        assertEquals(View.INVISIBLE, row("张三 - 13800000001").findViewById(R.id.iv_action).getVisibility());
        // Back leaves a folder for the top level, where 赵六 lives, so 赵六 is absent inside 朋友 and
        // present again after back.
        box.onBackPressed();
        tap("朋友");
        row("李四 - 13900000002");
        assertFalse(shows(screen(), "赵六"));
        box.onBackPressed();
        row("赵六 - 13600000004");

        // Renaming changes both the row text and the Contact's title.
        act("赵六 - 13600000004", "重命名");
        input("重命名", "赵七");
        row("赵七 - 13600000004");
        assertEquals("赵七", zhao.title);
        // The star switch on the sheet saves at once. The sheet is still showing afterwards, so it
        // is dismissed before the list row is checked.
        sheet("赵七 - 13600000004").findViewById(R.id.switch_mark).performClick();
        until(() -> zhao.star);
        TestUtil.dialog().dismiss();
        until(() -> row("赵七 - 13600000004").findViewById(R.id.iv_started).getVisibility() == View.VISIBLE);
        // Moving into 朋友 removes the row from the top level and sets topid to the folder's id.
        act("赵七 - 13600000004", "移动");
        tapDialog("朋友");
        until(() -> !showsRow("赵七 - 13600000004"));
        assertEquals(friends.id, zhao.topid);
        // Delete needs a second confirmation; after it, the id is no longer in the section's items
        // map.
        act("王五 - 13700000003", "删除");
        positive(dialog("删除后将无法恢复"));
        until(() -> !showsRow("王五 - 13700000003"));
        assertNull(s.items.get(wang.id));
    }

    @Test
    public void backUpUploadsThePhonesMissingContactsOneByOneAndTheListReloads() {
        // Registers DeviceContacts as this test's contacts provider; the instance returned is the
        // one the app queries, so people added to it are what the backup screen reads.
        DeviceContacts device = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        device.people.add(new String[]{"张三", "13800000001"});
        // 李四 has a formatted number, a second number and a null one. 无号码 has no number at all.
        device.people.add(new String[]{"李四", "139-0000 0002", "021-1234", null});
        device.people.add(new String[]{"无号码"});
        device.people.add(new String[]{"王五", "13700000003"});
        // 张三 is already in the phone folder with the same number, which leaves 李四 and 王五 to back
        // up.
        ContactsApi.add(s, "phone", "张三", "13800000001", "[]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        open(3);
        tap("手机通讯录");
        row("张三 - 13800000001");
        menu(R.id.action_backup);
        Activity up = start(BackUpActivity.class);
        // Four device entries give "本机: 3", so the entry with no number is not counted. One
        // contact is remote, and the two not yet remote are the ones to back up.
        until(() -> shows(screen(up), "本机: 3") && shows(screen(up), "远程: 1") && shows(screen(up), "当前有2需要备份"));

        // Uploads run one at a time, so the progress dialog shows "剩余1" before the done message.
        up.findViewById(R.id.iv_begin_backup).performClick();
        until(() -> TestUtil.dialogShows("剩余1"));
        until(() -> TestUtil.dialogShows("通讯录备份完成"));
        // Three children: the existing 张三 plus 李四 and 王五. Index 1 is 李四, so uploads follow device
        // order.
        assertEquals(3, s.children("phone").size());
        Contact li = (Contact) s.children("phone").get(1);
        // The first number becomes phone with its separators stripped, so "139-0000 0002" becomes
        // "13900000002". The second number, "021-1234", becomes the only data field, "电话1" =
        // "0211234", and the null number adds nothing.
        assertEquals("13900000002", li.phone);
        assertEquals("[[\"电话1\",\"0211234\"]]", li.data);
        assertEquals("phone", li.type);
        // Confirming the done dialog reloads both the box list and the backup screen, whose remote
        // count becomes 3.
        positive((MaterialDialog) TestUtil.dialog());
        row("李四 - 13900000002");
        row("王五 - 13700000003");
        until(() -> shows(screen(up), "远程: 3"));
    }

    @Test
    public void backUpGoesPastAFailedUploadAndTheReloadShowsWhatIsLeft() {
        DeviceContacts device = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        device.people.add(new String[]{"张三", "13800000001"});
        device.people.add(new String[]{"李四", "13900000002"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The backup screen is built directly here, without going through the box.
        Activity up = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        until(() -> shows(screen(up), "当前有2需要备份"));
        up.findViewById(R.id.iv_begin_backup).performClick();
        until(() -> TestUtil.dialogShows("剩余1"));
        // The network drops after the first upload, so the second one fails; the run still reaches
        // its done message instead of stopping.
        TestUtil.network(false);
        until(() -> TestUtil.dialogShows("通讯录备份完成"));
        TestUtil.network(true);
        // Once the network is back, the retry reload shows one contact uploaded and one still to
        // back up.
        click(screen(up), "网络连接失败,点击重试");
        until(() -> shows(screen(up), "远程: 1") && shows(screen(up), "当前有1需要备份"));
    }

    @Test
    public void backUpWithEverythingBackedUpHasNothingToDo() {
        DeviceContacts device = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        device.people.add(new String[]{"张三", "13800000001"});
        ContactsApi.add(s, "phone", "张三", "13800000001", "[]");
        Activity up = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // When every device contact is already remote, the screen says so and the start button is
        // not clickable.
        until(() -> shows(screen(up), "通讯录已全部备份,无需再备份"));
        assertFalse(up.findViewById(R.id.iv_begin_backup).isClickable());
    }

    @Test
    public void aContactLockedFromTheSheetOpensOnlyWithItsPassword() {
        Contact wang = ContactsApi.add(s, "0", "王五", "13700000003", "[]");
        open(3);
        // Locking from the sheet stores the password on the Contact and shows the lock icon.
        act("王五 - 13700000003", "加密");
        input("加密", "pw");
        until(() -> row("王五 - 13700000003").findViewById(R.id.iv_locked).getVisibility() == View.VISIBLE);
        assertEquals("pw", wang.pass);
        // A wrong password shows "密码错误" and starts no activity. The right password starts the
        // detail screen with the contact's id in the "id" extra.
        tap("王五 - 13700000003");
        input("打开加密联系人", "nope");
        until(() -> shows(screen(), "密码错误"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap("王五 - 13700000003");
        input("打开加密联系人", "pw");
        assertEquals(wang.id, start(ContactsDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void viewShowsNamePhoneAndFieldsAndTappingThePhoneDials() {
        // The data column is a JSON array of [label, value] pairs, and each pair is shown as an
        // extra field.
        ContactsApi.add(s, "0", "李四", "13900000002", "[[\"QQ\",\"12345\"],[\"邮箱\",\"li@example.com\"]]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open(3);
        tap("李四 - 13900000002");
        Activity detail = start(ContactsDetailActivity.class);
        until(() -> shows(screen(detail), "li@example.com"));
        assertTrue(shows(screen(detail), "12345") && shows(screen(detail), "邮箱"));
        assertEquals("李四", ((ContactsDetailActivity) detail).getSupportActionBar().getTitle().toString());
        // Tapping the phone number must start ACTION_DIAL with a tel: URI for that number.
        click(screen(detail), "13900000002");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void editAddsAndRemovesFieldsStarsAndSavesAndTheDetailReloads() {
        Contact li = ContactsApi.add(s, "0", "李四", "13900000002", "[[\"QQ\",\"12345\"]]");
        open(3);
        tap("李四 - 13900000002");
        ContactsDetailActivity detail = (ContactsDetailActivity) start(ContactsDetailActivity.class);
        until(() -> shows(screen(detail), "12345"));
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditContractsActivity edit = (EditContractsActivity) start(EditContractsActivity.class);
        until(() -> find(screen(edit), "星标") != null && find(screen(edit), "12345") != null);
        assertFalse(isChecked(edit));

        // Both of these fields are refused with "姓名或电话不可添加": one uses "电话" as its label and the
        // other uses "姓名" as its value. The "邮箱" field that follows is accepted.
        addField(edit, "电话", "110");
        addField(edit, "备注", "姓名");
        until(() -> shows(screen(edit), "姓名或电话不可添加"));
        addField(edit, "邮箱", "li@example.com");
        until(() -> find(screen(edit), "li@example.com") != null);
        assertTrue(find(screen(edit), "110") == null && find(screen(edit), "备注") == null);
        // a row bound to another position and back, as when recycled, leaves both rows as they were
        RecyclerView rows = edit.findViewById(R.id.recycler_view);
        // Rebinding position 2's holder to position 3 and back must not carry one row's text into
        // the other; the next step still finds "12345" in its own row.
        RecyclerView.ViewHolder recycled = rows.findViewHolderForAdapterPosition(2);
        rows.getAdapter().bindViewHolder(recycled, 3);
        rows.getAdapter().bindViewHolder(recycled, 2);
        // Removing the QQ row by its delete icon leaves only the 邮箱 field to save.
        rowOf(find(screen(edit), "12345")).findViewById(R.id.iv_delete).performClick();
        until(() -> find(screen(edit), "12345") == null);
        ((EditText) find(screen(edit), "李四")).setText("李小四");
        find(screen(edit), "星标").performClick();
        // Clicking menu item 4625 ends the edit. After the editor finishes, the Contact holds the
        // new name, only the 邮箱 field and the star.
        shadowOf(edit).clickMenuItem(4625);
        until(edit::isFinishing);
        assertEquals("李小四", li.title);
        assertEquals("[[\"邮箱\",\"li@example.com\"]]", li.data);
        assertTrue(li.star);
        // The detail screen reloads by itself once the editor closes, dropping "12345" and taking
        // the new title.
        until(() -> shows(screen(detail), "li@example.com") && !shows(screen(detail), "12345"));
        assertEquals("李小四", detail.getSupportActionBar().getTitle().toString());

        // A starred contact opens with the star on and stays starred when saved again.
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditContractsActivity again = (EditContractsActivity) start(EditContractsActivity.class);
        until(() -> find(screen(again), "星标") != null);
        // Editing a starred contact opens with the switch on, and saving without touching it keeps
        // star true.
        assertTrue(isChecked(again));
        shadowOf(again).clickMenuItem(4625);
        until(again::isFinishing);
        assertTrue(li.star);
        row("李小四 - 13900000002");
    }

    @Test
    public void aFieldHoldingACommaOpensInTheDetailAndTheEditor() {
        // A value containing a comma must still show in the detail screen and load into the
        // editor.
        ContactsApi.add(s, "0", "李四", "13900000002", "[[\"备注\",\"a,b\"]]");
        open(3);
        tap("李四 - 13900000002");
        ContactsDetailActivity detail = (ContactsDetailActivity) start(ContactsDetailActivity.class);
        until(() -> shows(screen(detail), "备注"));
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditContractsActivity edit = (EditContractsActivity) start(EditContractsActivity.class);
        until(() -> find(screen(edit), "备注") != null);
    }

    @Test
    public void createFromTheListNeedsNameAndPhoneAndLandsInTheCurrentFolder() {
        BoxApi.Item friends = s.add("0", "朋友", "dir");
        open(3);
        tap("朋友");
        // Waiting for "返回上级" confirms the box is inside 朋友 before the create menu is used.
        until(() -> shows(screen(), "返回上级"));
        menu(R.id.action_upload);
        EditContractsActivity edit = (EditContractsActivity) start(EditContractsActivity.class);
        until(() -> find(screen(edit), "姓名") != null && find(screen(edit), "星标") != null);
        // Saving with no name and no phone is refused with "姓名和电话不能为空", and the editor stays open.
        shadowOf(edit).clickMenuItem(4625);
        until(() -> shows(screen(edit), "姓名和电话不能为空"));
        valueOf(edit, "姓名").setText("赵六");
        valueOf(edit, "电话").setText("13600000004");
        addField(edit, "QQ", "888");
        until(() -> find(screen(edit), "888") != null);
        ((EditText) find(screen(edit), "QQ")).setText("微信");
        // The QQ key was just renamed to 微信 in place. Both fields are saved in the order they were
        // added.
        addField(edit, "时间", "12:30");
        until(() -> find(screen(edit), "12:30") != null);
        shadowOf(edit).clickMenuItem(4625);
        until(edit::isFinishing);
        // The new contact lands in 朋友, the folder that was open when create was chosen, and it is
        // not starred.
        Contact zhao = (Contact) s.children(friends.id).get(0);
        assertEquals("13600000004", zhao.phone);
        assertEquals("[[\"微信\",\"888\"],[\"时间\",\"12:30\"]]", zhao.data);
        assertFalse(zhao.star);
        row("赵六 - 13600000004");
    }

    // ---- steps

    /** The activity the last screen started, built from its intent. */
    private Activity start(Class<? extends Activity> type) {
        // A one-element array lets the lambda keep the intent it polled for.
        Intent[] next = new Intent[1];
        // Each intent in the application's started-activity queue can be taken once, so a later
        // call waits for the next start.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if the screen started a different activity than expected.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the returned screen is
        // visible and its views can be found.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Climbs from any view in a list row to the row's root, the child directly under the
     * RecyclerView. v must lie inside a RecyclerView.
     */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Opens the item's action sheet. */
    private View sheet(String item) {
        // Waits for the sheet's "删除" entry as the sign that the sheet is up, then returns the
        // dialog's root so callers can find the star switch.
        row(item).findViewById(R.id.iv_action).performClick();
        until(() -> TestUtil.dialogShows("删除"));
        return TestUtil.dialog().getWindow().getDecorView();
    }

    /** The editor's add-field dialog, filled and confirmed. */
    private void addField(EditContractsActivity edit, String key, String value) {
        // Opens the add-field dialog from the editor menu, fills its first input with the label
        // and its second with the value, then confirms.
        shadowOf(edit).clickMenuItem(R.id.action_add_item);
        MaterialDialog d = dialog("添加联系人信息");
        ((EditText) d.findViewById(R.id.et_input_1)).setText(key);
        ((EditText) d.findViewById(R.id.et_input_2)).setText(value);
        positive(d);
    }

    /** The value field of the editor row whose key is key. */
    private static EditText valueOf(Activity edit, String key) {
        // Finds the row that shows the key text and returns that row's value EditText, so a value
        // can be typed next to a fixed label.
        return rowOf(find(screen(edit), key)).findViewById(R.id.et_value);
    }

    private static boolean isChecked(Activity edit) {
        // The star control is found by its "星标" text and read as a CompoundButton.
        return ((android.widget.CompoundButton) find(screen(edit), "星标")).isChecked();
    }
}
