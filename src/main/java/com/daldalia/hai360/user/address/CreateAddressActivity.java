/*
 * Collects recipient, contact number, ID number, zip, street address and a region from an
 * AddressPickerView, checks them in a fixed order and creates the address through
 * AddressApi.createAddress. On server success, onResponse goes on to check the ID card through
 * CreateAddressCallback. The ID cards fetched by getIDCardList fill mIDListView, and tapping a
 * card copies its name and number into the form. Cards returned by CreateIDActivity and
 * ModifyIDActivity are put into the shared list. The card matching the typed recipient is then
 * shown, and the list is fetched again.
 */
package com.daldalia.hai360.user.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AreaBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.MyIDListResultBean;
import com.daldalia.hai360.utils.IdCardUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;

import java.text.ParseException;

import kim.widget.AddressPickerView;

public class CreateAddressActivity extends BaseActivity implements DialogInterface.OnClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AddressApi.ResponseListener {

    private static final int CREATE_ID_REQUEST_CODE = 1000;

    private static final int MODIFY_ID_REQUEST_CODE = 1001;
    private EditText mZip;
    private EditText mContact;
    EditText mAcceptName;
    EditText mAddress;
    private AddressPickerView mAddressPickerView;
    private TextView mAddressDetail;
    ListView mIDListView;
    IdCardAdapter mIdAdapter;
    /**
     * Static, so one list is shared by every instance of this activity; onActivityResult does
     * nothing while it is still null.
     */
    static MyIDListResultBean mIdListResultBean;
    private AreaBean mCity;
    private AreaBean mArean;
    /**
     * Both watchers are built with this activity and are attached to their fields in prepareView.
     */
    TextWatcher mTextWatcher = new AddressTextWatcher(this);
    private TextWatcher mAcceptWatcher = new AcceptNameTextWatcher(this);
    private AreaBean mProvince;
    private EditText mIDEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_address);
        prepareView();
        // Runs after prepareView, so the list view exists when the card list arrives.
        getIDCardList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CREATE_ID_REQUEST_CODE) {
                // The new card is added first, then the card matching the trimmed recipient name
                // is looked up, which may or may not be the card just added. With no match, the
                // add button is shown again and the card row is hidden.
                IDCardBean idBean = (IDCardBean) data.getSerializableExtra("id_card");
                if (mIdListResultBean != null) {
                    mIdListResultBean.idCardBeans.add(idBean);
                    idBean = mIdListResultBean.findIdCard(mAcceptName.getText().toString().trim());
                    if (idBean != null) {
                        showIDItem(idBean);
                    } else {
                        findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                        findViewById(R.id.id_item).setVisibility(View.GONE);
                    }
                    mIdAdapter.notifyDataSetChanged();
                    getIDCardList();
                }
            } else if (requestCode == MODIFY_ID_REQUEST_CODE) {
                IDCardBean idBean = (IDCardBean) data.getSerializableExtra("id_card");
                if (mIdListResultBean != null) {
                    // The old entry with the same recipient name is removed before the edited card
                    // is added, so that name is not listed twice.
                    mIdListResultBean.removeIdCard(idBean.acceptName);
                    mIdListResultBean.idCardBeans.add(idBean);
                    idBean = mIdListResultBean.findIdCard(mAcceptName.getText().toString().trim());
                    if (idBean != null) {
                        showIDItem(idBean);
                    } else {
                        findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                        findViewById(R.id.id_item).setVisibility(View.GONE);
                    }
                    mIdAdapter.notifyDataSetChanged();
                    getIDCardList();
                }
            }
        }
    }

    private void prepareView() {
        mAcceptName = (EditText) findViewById(R.id.accept_name);
        mAcceptName.addTextChangedListener(mAcceptWatcher);
        mContact = (EditText) findViewById(R.id.contact);
        mIDEdit = (EditText) findViewById(R.id.id_card);
        mZip = (EditText) findViewById(R.id.zip);
        mAddress = (EditText) findViewById(R.id.address);
        mAddress.addTextChangedListener(mTextWatcher);
        mAddressDetail = (TextView) findViewById(R.id.address_detail);
        mIDListView = (ListView) findViewById(R.id.id_list);
        mIDListView.setOnItemClickListener(this);
        mIDListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.view_id_list_header, null));
        findViewById(R.id.address_seletor).setOnClickListener(this);
        findViewById(R.id.add_id).setOnClickListener(this);
        initHeader(findViewById(R.id.header_view), "编辑地址", "保存", this, this);
    }

    private void getIDCardList() {
        AddressApi.getIdCardList(new IdCardListCallback(this));
    }

    private boolean checkId() {
        String id = mIDEdit.getText().toString().trim();
        String msg;
        boolean result = false;
        // Returns true only when IdCardUtils.checkIdCard returns an empty string. A null return,
        // including one left by a ParseException, shows the generic message, and any other text is
        // shown as the error.
        if (TextUtils.isEmpty(id)) {
            App.showToast("请输入身份证号码");
        } else {
            msg = null;
            try {
                msg = IdCardUtils.checkIdCard(id);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (msg == null) {
                App.showToast("请输入正确的身份证号");
            } else if (!TextUtils.isEmpty(msg)) {
                App.showToast(msg);
            } else {
                result = true;
            }
        }
        return result;
    }

    private void createAddress() {
        String acceptName = mAcceptName.getText().toString().trim();
        // The checks run in a set order: recipient, contact, ID number, mobile format, zip, street
        // address, then region. Only the first failing check shows its message.
        if (TextUtils.isEmpty(acceptName)) {
            App.showToast("请输入收件人");
            return;
        }
        String contact = mContact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            App.showToast("请输入联系方式");
            return;
        }
        if (!checkId()) {
            return;
        }
        if (!ValidationUtils.isMobile(contact)) {
            App.showToast("请输入正确的手机号码");
            return;
        }
        String zipStr = mZip.getText().toString().trim();
        if (TextUtils.isEmpty(zipStr)) {
            App.showToast("请输入邮编");
            return;
        }
        String address = mAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            App.showToast("请输入完整的地址信息");
            return;
        }
        if (mProvince == null) {
            App.showToast("请选择地区");
            return;
        }
        showProgress();
        // A null mArean is sent as area id 0. The reply comes to onResponse because this activity
        // is passed as the listener.
        AddressApi.createAddress(acceptName, zipStr, contact, mProvince.areaId, mCity.areaId,
                mArean == null ? 0 : mArean.areaId, address, false, this);
    }

    final void showIDItem(IDCardBean idBean) {
        findViewById(R.id.add_id).setVisibility(View.GONE);
        View idItem = findViewById(R.id.id_item);
        // The bean is stored as the view's tag so onClick can read it back when the row is tapped.
        idItem.setTag(idBean);
        idItem.setVisibility(View.VISIBLE);
        idItem.setOnClickListener(this);
        TextView idNum = (TextView) findViewById(R.id.id_name);
        idNum.setText(idBean.acceptName);
        if (mIDEdit != null && idBean.number != null) {
            mIDEdit.setText(idBean.number);
        }
        idNum = (TextView) findViewById(R.id.id_num);
        idNum.setText(idBean.getMaskedNumber());
        ImageView reason = (ImageView) findViewById(R.id.reason_info);
        // The reason icon's tag is the bean's reason if there is one. Otherwise it is the status
        // text when status is below 5, or "" from 5 up. For example, status 3 with no reason gets
        // the status text.
        if (TextUtils.isEmpty(idBean.reason)) {
            if (idBean.status < 5) {
                reason.setTag(idBean.getStatusText());
            } else {
                reason.setTag("");
            }
        } else {
            reason.setTag(idBean.reason);
        }
        // A card with status 1 is not tappable, and its reason icon has no listener.
        if (idBean.status == 1) {
            reason.setOnClickListener(null);
            idItem.setEnabled(false);
        } else {
            reason.setOnClickListener(this);
            idItem.setEnabled(true);
        }
        if (idBean.status < 5) {
            TextView status = (TextView) findViewById(R.id.id_status);
            status.setText(idBean.getStatusText());
            status.setTextColor(idBean.getStatusColor());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.address_seletor) {
            // The picker is built once, on first use, and then reused. This activity is passed to
            // its a() method.
            if (mAddressPickerView == null) {
                mAddressPickerView = new AddressPickerView(this);
                mAddressPickerView.a(this);
            }
            mAddressPickerView.show();
        } else if (id == R.id.right) {
            createAddress();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_id) {
            // This emptiness check uses the untrimmed text, unlike createAddress, so a name of
            // only spaces passes here.
            String acceptName = mAcceptName.getText().toString();
            if (TextUtils.isEmpty(acceptName)) {
                App.showToast("请输入收件人");
                return;
            }
            if (!checkId()) {
                return;
            }
            Intent intent = new Intent(this, CreateIDActivity.class);
            intent.putExtra("accept_name", acceptName);
            intent.putExtra("id_card", mIDEdit.getText().toString().trim());
            startActivityForResult(intent, CREATE_ID_REQUEST_CODE);
        } else if (id == R.id.reason_info) {

        } else if (id == R.id.id_item) {
            IDCardBean idBean = (IDCardBean) v.getTag();
            // Cards with status 0 or 2 do not open ModifyIDActivity; every other status does.
            if (idBean.status != 0 && idBean.status != 2) {
                Intent intent = new Intent(this, ModifyIDActivity.class);
                intent.putExtra("id_card", idBean);
                startActivityForResult(intent, MODIFY_ID_REQUEST_CODE);
            }
        } else if (id == R.id.to_id_detail) {
            IDCardBean idBean = (IDCardBean) v.getTag();
            if (idBean.status != 0 && idBean.status != 2) {
                Intent intent = new Intent(this, ModifyIDActivity.class);
                intent.putExtra("id_card", idBean);
                startActivityForResult(intent, MODIFY_ID_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button stores the picker's a(), b() and c() results; any other button
        // leaves the previous choice.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mProvince = mAddressPickerView.a();
            mCity = mAddressPickerView.b();
            mArean = mAddressPickerView.c();
            // The region label joins the names with no separator and leaves out the area when it
            // is null.
            mAddressDetail.setText(mProvince.name + mCity.name + (mArean == null ? "" : mArean.name));
        }
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            // The progress indicator stays up here; it is dismissed here only when creation fails.
            AddressApi.checkIdCard(mAcceptName.getText().toString(), mIDEdit.getText().toString().trim(), null, null,
                    new CreateAddressCallback(this));
        } else {
            dismissProgress();
            App.showToast(result.msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so positions are shifted by one
        if (position < mIDListView.getHeaderViewsCount()) {
            return;
        }
        // For example, tapping position 1 reads adapter item 0.
        IDCardBean idBean = mIdAdapter.getIdCardBean(position - 1);
        mAcceptName.setText(idBean.acceptName);
        mIDEdit.setText(idBean.number);
    }
}
