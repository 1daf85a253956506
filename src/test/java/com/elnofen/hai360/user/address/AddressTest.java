/*
 * Drives the address screens through Robolectric and checks both what they show and what the
 * server behind SERVER stores for the account. Each test registers or logs in a user, fills the
 * create form with fill, submits with save, and reads the stored JSON back through serverAddress
 * or byNo. List checks open AddressListActivity through list, which waits for the asynchronous
 * load before any row is touched. Dialog steps (region picker, long-click menu, photo source) act
 * on ShadowAlertDialog's latest dialog, so each must run right after the click that opened it.
 */
package com.elnofen.hai360.user.address;

import static com.elnofen.hai360.user.AccountSupport.SERVER;
import static com.elnofen.hai360.user.AccountSupport.await;
import static com.elnofen.hai360.user.AccountSupport.login;
import static com.elnofen.hai360.user.AccountSupport.newMobile;
import static com.elnofen.hai360.user.AccountSupport.register;
import static com.elnofen.hai360.user.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.AddressBean;
import com.google.gson.JsonObject;
import com.luminous.pick.CustomGalleryActivity;

import java.io.File;
import java.nio.file.Files;

import kim.widget.AddressPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Addresses (create with a region from the area database, edit, default, delete, pick), ID cards. */
@RunWith(AppTestRunner.class)
public class AddressTest {
    /**
     * Typed into every form by fill, and compared with the stored id card's number in the upload
     * test.
     */
    static final String ID_NUMBER = "11010519491231002X";

    /**
     * Depth-first search that returns v itself if it has the type, else the first match among its
     * children in index order; a view tree with no match gives null.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof test sits in the loop condition, so a plain View ends the loop before any
        // cast is tried.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Fills the form; province null keeps the region unpicked, else picks that province row (its first city, second district). */
    static void fill(Activity a, String name, String phone, Integer province, String detail) {
        type(a, R.id.accept_name, name);
        type(a, R.id.contact, phone);
        type(a, R.id.zip, "200000");
        type(a, R.id.address, detail);
        type(a, R.id.id_card, ID_NUMBER);
        // The text fields are typed first so the region step can be skipped; with null the area
        // stays unpicked, which the refusal test needs to get the region toast.
        if (province == null) return;
        a.findViewById(R.id.address_seletor).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker is found inside the dialog's decor view; the lists at child 0 and child 2 are
        // then clicked, so province 1 yields 浙江省杭州市上城区 in the first test.
        AddressPickerView picker = find(dialog.getWindow().getDecorView(), AddressPickerView.class);
        ((ListView) picker.getChildAt(0)).performItemClick(null, province, province);
        ((ListView) picker.getChildAt(2)).performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button so the area text is set before the caller
        // reads it.
        ShadowLooper.idleMainLooper();
    }

    static void save(Activity a) {
        // R.id.right submits; save then waits for the screen to finish and asserts RESULT_OK, so
        // it is only used on valid forms, and the refusal cases click R.id.right directly.
        a.findViewById(R.id.right).performClick();
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    static JsonObject serverAddress(String account, int index) {
        // Index is the position in the server's list for that account; an index past the end makes
        // get fail.
        return SERVER.addresses(account).get(index).getAsJsonObject();
    }

    static JsonObject byNo(String account, String no) {
        // The loop has no end condition: it scans from 0 until address_no matches, so an absent
        // number runs past the end and the get call fails instead of returning null.
        for (int i = 0; ; i++) if (serverAddress(account, i).get("address_no").getAsString().equals(no)) return serverAddress(account, i);
    }

    static AddressListActivity list(Intent intent) {
        // setup runs the lifecycle up to resume; the list arrives asynchronously, so the wait on
        // the adapter and the loading flag is needed before counting or clicking rows.
        AddressListActivity l = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        await(() -> l.mAddressAdapter != null && !l.isLoading());
        return l;
    }

    @Test
    public void createdAddressWithAPickedRegionIsStoredOnTheServer() {
        String mobile = newMobile();
        register(mobile, "secret1");
        CreateAddressActivityNew a = Robolectric.setupActivity(CreateAddressActivityNew.class);
        // Province row 1 is picked, which produces the region text, area and city codes asserted
        // below.
        fill(a, "李四", mobile, 1, "西湖路1号");
        assertEquals("浙江省杭州市上城区", a.mTextView_area.getText().toString());
        save(a);
        JsonObject saved = serverAddress(mobile, 0);
        assertEquals("李四", saved.get("accept_name").getAsString());
        assertEquals(mobile, saved.get("mobile").getAsString());
        assertEquals("200000", saved.get("zip").getAsString());
        assertEquals(20102, saved.get("area").getAsInt());
        assertEquals(201, saved.get("city").getAsInt());
    }

    @Test
    public void editingSettingDefaultAndDeletingChangeTheServersList() {
        String mobile = newMobile();
        register(mobile, "secret1");
        // Both addresses use province row 0; only the name and the detail differ.
        for (String name : new String[] {"王五", "赵六"}) {
            CreateAddressActivityNew a = Robolectric.setupActivity(CreateAddressActivityNew.class);
            fill(a, name, mobile, 0, "人民路2号");
            save(a);
        }
        AddressListActivity l = list(new Intent());
        assertEquals(2, l.mAddressAdapter.getCount());
        // The server's order is not assumed: whichever position holds 赵六 is used, as 0 or 1.
        int second = l.mAddressAdapter.getAddress(0).acceptName.equals("赵六") ? 0 : 1;
        // The address number is kept so later checks find the record with byNo even if the server
        // reorders the list.
        String secondNo = l.mAddressAdapter.getAddress(second).addressNo;

        // With no seletor extra, an item click starts the edit screen for a result; the test
        // builds that screen from the recorded intent.
        l.onItemClick(null, null, second, 0);
        ShadowActivity.IntentForResult edit = shadowOf(l).getNextStartedActivityForResult();
        CreateAddressActivityNew e = Robolectric.buildActivity(CreateAddressActivityNew.class, edit.intent).setup().get();
        assertEquals("赵六", ((TextView) e.findViewById(R.id.accept_name)).getText().toString());
        type(e, R.id.address, "解放路3号");
        save(e);
        // The count staying at 2 shows the edit updated the record in place rather than adding
        // one.
        assertEquals(2, SERVER.addresses(mobile).size());
        assertEquals("解放路3号", byNo(mobile, secondNo).get("address").getAsString());

        l.onItemLongClick(null, null, second, 0);
        // Item 0 of the long-click menu sets the default; item 1, used below, deletes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, byNo(mobile, secondNo).get("default").getAsInt());
        // Adding both default flags and expecting 1 shows that setting this address cleared the
        // flag on the other.
        assertEquals("one default", 1, serverAddress(mobile, 0).get("default").getAsInt() + serverAddress(mobile, 1).get("default").getAsInt());

        l.onItemLongClick(null, null, second, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SERVER.addresses(mobile).size());
        assertEquals("王五", serverAddress(mobile, 0).get("accept_name").getAsString());
        // The adapter count dropping to 1 shows the list reloaded after the delete.
        assertEquals(1, l.mAddressAdapter.getCount());
    }

    @Test
    public void pickingAnAddressForAnOrderReturnsItAndAMalformedPhoneOrNoRegionIsRefused() {
        // Logs in the seed user, whose existing addresses give the list at least one row to pick.
        login(StubServer.TEST_USER, StubServer.TEST_PASSWORD);
        // The seletor extra makes an item click return that address as the result and finish,
        // instead of opening the edit screen.
        AddressListActivity l = list(new Intent().putExtra("seletor", true));
        l.onItemClick(null, null, 0, 0);
        assertTrue(l.isFinishing());
        AddressBean picked = (AddressBean) shadowOf(l).getResultIntent().getSerializableExtra("address");
        assertEquals(serverAddress(StubServer.TEST_USER, 0).get("address_no").getAsString(), picked.addressNo);

        // Taken before the two refused submits so both can show nothing was added.
        int before = SERVER.addresses(StubServer.TEST_USER).size();
        CreateAddressActivityNew a = Robolectric.setupActivity(CreateAddressActivityNew.class);
        // A seven-digit phone is refused with a toast, and the phone field is cleared, as asserted
        // below.
        fill(a, "张三", "1380000", 0, "天河路1号");
        a.findViewById(R.id.right).performClick();
        await(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", a.mEditText_phone.getText().toString());
        assertFalse(a.isFinishing());
        assertEquals(before, SERVER.addresses(StubServer.TEST_USER).size());

        CreateAddressActivityNew b = Robolectric.setupActivity(CreateAddressActivityNew.class);
        // Twenty-six characters are typed into the detail field but only 24 are kept; region null
        // leaves the area empty.
        fill(b, "张三", StubServer.TEST_USER, null, "一二三四五六七八九十一二三四五六七八九十一二三四五六");
        assertEquals("the detail is cut at 24", 24, b.mEditText_detail_area.length());
        b.findViewById(R.id.right).performClick();
        await(() -> "请选择地区".equals(ShadowToast.getTextOfLatestToast()));
        // isLoading staying false shows the refusal happened before any request was sent.
        assertFalse(b.isLoading());
        assertEquals(before, SERVER.addresses(StubServer.TEST_USER).size());
    }

    @Test
    public void idCardWithBothPhotosUploadsAndItsStatusShowsFromTheServer() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        CreateAddressActivityNew a = Robolectric.setupActivity(CreateAddressActivityNew.class);
        fill(a, "孙七", mobile, 0, "中山路4号");
        // The same steps run for the front and the back photo buttons.
        for (int id : new int[] {R.id.img_idcard_front_add, R.id.img_idcard_back_add}) {
            a.findViewById(id).performClick();
            // Dialog item 1 starts CustomGalleryActivity for a result, checked on the next lines.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(CustomGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
            File photo = File.createTempFile("idcard", ".png");
            Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            // Hands the file path back under single_path, as the gallery result, so the screen
            // takes that file as the photo.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
        }
        save(a);
        JsonObject card = SERVER.idCards(mobile).get(0).getAsJsonObject();
        assertEquals(ID_NUMBER, card.get("number").getAsString());
        // Both stored photo paths contain /upload/, which shows each file was uploaded; the whole
        // card is the failure message.
        assertTrue(card.toString(), card.get("front_pic").getAsString().contains("/upload/") && card.get("back_pic").getAsString().contains("/upload/"));
        // A new card starts at check_status 0, which the list row below shows as 审核中.
        assertEquals(0, card.get("check_status").getAsInt());

        AddressListActivity l = list(new Intent());
        // The row is built with the real list view as parent, so its layout matches the one on
        // screen.
        View row = l.mAddressAdapter.getView(0, null, (ViewGroup) l.findViewById(R.id.address_list));
        assertEquals("审核中", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
