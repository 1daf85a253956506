/*
 * Edits an existing address, passed in as "address", and links it to an ID card. The form is
 * prefilled from that bean, whose checkStatus decides whether the name is locked, whether address
 * edits are watched and whether list picks may overwrite fields. Saving validates the form and
 * calls AddressApi.saveAddress; on success it then uploads the ID number without images. ID cards
 * are requested through AddressApi.getIdCardList and held in the static list bean. When
 * CreateIDActivity or ModifyIDActivity return a card it is patched in, and the card matching the
 * current name is shown.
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
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AreaBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.MyIDListResultBean;
import com.daldalia.hai360.utils.IdCardUtils;
import com.daldalia.hai360.utils.ValidationUtils;
import com.elnofen.hai360.R;

import java.text.ParseException;

import kim.widget.AddressPickerView;

public class ModifyAddressActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener, AddressApi.ResponseListener {

    /**
     * These are 1000 and 1001; the add button launches CreateIDActivity with the literal 0x03e8,
     * which equals CREATE_ID_REQUEST_CODE, so its result takes the create branch.
     */
    private static final int CREATE_ID_REQUEST_CODE = 0x03e8;
    private static final int MODIFY_ID_REQUEST_CODE = 0x03e9;
    EditText mAcceptName;
    EditText mAddress;
    ListView mIDListView;
    private AddressBean mAddressBean;
    private AddressPickerView mAddressPickerView;
    private TextView mAddressDetail;
    private EditText mContact;
    private EditText mZip;
    private EditText mIDEdit;
    /**
     * These are set only when the address picker is confirmed; while mProvince is null,
     * modifyAddress sends the bean's original area ids.
     */
    private AreaBean mProvince;
    private AreaBean mCity;
    private AreaBean mArean;
    IdCardAdapter mIdAdapter;
    /**
     * Being static, this is shared by all instances of the activity and outlives each one;
     * onActivityResult patches it only when it is non-null.
     */
    static MyIDListResultBean mIdListResultBean;
    /**
     * Both watchers receive this activity; mTextWatcher is attached to the address field only when
     * checkStatus is not 0.
     */
    TextWatcher mTextWatcher = new AddressTextWatcher2(this);
    private TextWatcher mAcceptWatcher = new AcceptNameTextWatcher2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_address);

        // The address extra is required, because prepareView reads its fields, acceptName among
        // them, without null checks.
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");

        prepareView();
        // The card list is requested here and again after each card returned from another screen.
        getIDCardList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == CREATE_ID_REQUEST_CODE) {
                // A created card is appended, then the card for the name now in the field is
                // looked up again: if found, its item is shown, otherwise the add button comes
                // back. The adapter is then refreshed and the list fetched again.
                IDCardBean idCardBean = (IDCardBean) data.getSerializableExtra("id_card");
                if (mIdListResultBean != null) {
                    mIdListResultBean.idCardBeans.add(idCardBean);
                    IDCardBean bean = mIdListResultBean.findByAcceptName(mAcceptName.getText().toString().trim());
                    if (bean != null) {
                        showIDItem(bean);
                    } else {
                        findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                        findViewById(R.id.id_item).setVisibility(View.GONE);
                    }
                    mIdAdapter.notifyDataSetChanged();
                    getIDCardList();
                }
            } else if (requestCode == MODIFY_ID_REQUEST_CODE) {
                IDCardBean idCardBean = (IDCardBean) data.getSerializableExtra("id_card");
                if (mIdListResultBean != null) {
                    // Removing by name first keeps one entry per name; for example, an edited card
                    // for name X replaces the old X entry instead of adding a second one.
                    mIdListResultBean.removeByAcceptName(idCardBean.acceptName);
                    mIdListResultBean.idCardBeans.add(idCardBean);
                    IDCardBean bean = mIdListResultBean.findByAcceptName(mAcceptName.getText().toString().trim());
                    if (bean != null) {
                        showIDItem(bean);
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
        mIDListView = (ListView) findViewById(R.id.id_list);
        mIDListView.setOnItemClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // One header is added here, which is why onItemClick subtracts one from the position.
        View itemView = inflater.inflate(R.layout.view_id_list_header, null);
        mIDListView.addHeaderView(itemView);

        mAcceptName = (EditText) findViewById(R.id.accept_name);
        mAcceptName.addTextChangedListener(mAcceptWatcher);
        mAcceptName.setText(mAddressBean.acceptName);
        // The cursor goes to the end of the name; a checkStatus of 0 or 2 then locks the field.
        mAcceptName.setSelection(mAddressBean.acceptName.length());
        if (mAddressBean.checkStatus == 0 || mAddressBean.checkStatus == 2) {
            mAcceptName.setEnabled(false);
        }

        mContact = (EditText) findViewById(R.id.contact);
        // Mobile is preferred; the telephone number fills the field only when mobile is empty.
        if (!TextUtils.isEmpty(mAddressBean.mobile)) {
            mContact.setText(mAddressBean.mobile);
        } else {
            mContact.setText(mAddressBean.telphone);
        }

        mIDEdit = (EditText) findViewById(R.id.id_card);
        // The number stays blank when it is empty or the literal text "null"; otherwise it is
        // shown.
        if (TextUtils.isEmpty(mAddressBean.number) || mAddressBean.number == null || mAddressBean.number.trim().equals("null")) {
        } else {
            mIDEdit.setText(mAddressBean.number);
        }

        mZip = (EditText) findViewById(R.id.zip);
        mZip.setText(mAddressBean.zip);

        mAddress = (EditText) findViewById(R.id.address);
        mAddress.setText(mAddressBean.address);
        // With status 0 the address watcher is not attached.
        if (mAddressBean.checkStatus != 0) {
            mAddress.addTextChangedListener(mTextWatcher);
        }

        mAddressDetail = (TextView) findViewById(R.id.address_detail);
        // Shows the region text of the stored address until a confirmed pick replaces it in the
        // dialog onClick.
        mAddressDetail.setText(mAddressBean.getFullAddress());
        findViewById(R.id.address_seletor).setOnClickListener(this);

        findViewById(R.id.add_id).setOnClickListener(this);
        View headerView = findViewById(R.id.header_view);
        // Both header listeners are this activity; in onClick the R.id.right id saves and
        // R.id.back finishes.
        initHeader(headerView, "编辑地址", "保存", this, this);
    }

    private void getIDCardList() {
        AddressApi.getIdCardList(new IdCardListCallback2(this));
    }

    private boolean checkId() {
        // Returns true only when validate returns an empty string. Empty input, a null result
        // (also after ParseException) or an error message each show a toast and return false.
        String number = mIDEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            App.showToast("请输入身份证号码");
        } else {
            String error = null;
            try {
                error = IdCardUtils.validate(number);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (error == null) {
                App.showToast("请输入正确的身份证号");
                return false;
            }
            if (!TextUtils.isEmpty(error)) {
                App.showToast(error);
                return false;
            }
            return true;
        }
        return false;
    }

    private void modifyAddress() {
        // Fields are checked in this order: name, contact (non-empty and a valid mobile), ID
        // number, zip, address. The first failure shows a toast and stops.
        String name = mAcceptName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            App.showToast("请输入收件人");
            return;
        }

        String contact = mContact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            App.showToast("请输入联系方式");
            return;
        }

        if (!ValidationUtils.isValidMobile(contact)) {
            App.showToast("请输入正确的手机号码");
            return;
        }

        if (!checkId()) {
            return;
        }

        String zip = mZip.getText().toString().trim();
        if (TextUtils.isEmpty(zip)) {
            App.showToast("请输入邮编");
            return;
        }

        String address = mAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            App.showToast("请输入详细地址");
            return;
        }

        showProgress();
        // A confirmed pick sends its own ids, with area 0 when the picked region has no area;
        // otherwise the bean's province, city and area are sent again. addressNo and isDefault
        // always come from the bean.
        if (mProvince != null) {
            AddressApi.saveAddress(mAddressBean.addressNo, name, zip, contact, mProvince.areaId,
                    mCity.areaId, (mArean == null ? 0 : mArean.areaId), address, mAddressBean.isDefault, this);
        } else {
            AddressApi.saveAddress(mAddressBean.addressNo, name, zip, contact, mAddressBean.province,
                    mAddressBean.city, mAddressBean.area, address, mAddressBean.isDefault, this);
        }
    }

    final void showIDItem(IDCardBean bean) {
        // The bean is kept as the item's tag so onClick can read it back, and the ID field is
        // filled with its number when it has one.
        findViewById(R.id.add_id).setVisibility(View.GONE);
        View itemView = findViewById(R.id.id_item);
        itemView.setTag(bean);
        itemView.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.id_name);
        text.setText(bean.acceptName);
        if (mIDEdit != null && bean.number != null) {
            mIDEdit.setText(bean.number);
        }

        text = (TextView) findViewById(R.id.id_num);
        text.setText(bean.getMaskedNumber());

        ImageView imageView = (ImageView) findViewById(R.id.reason_info);
        // The info icon's tag is the reason when one exists, else the status text for statuses
        // below 5, else an empty string; for example, status 3 with no reason is tagged with
        // getStatusText().
        if (!TextUtils.isEmpty(bean.reason)) {
            imageView.setTag(bean.reason);
        } else {
            if (bean.status < 5) {
                imageView.setTag(bean.getStatusText());
            } else {
                imageView.setTag("");
            }
        }

        // Status 1 disables the item and drops the icon's listener; any other status makes both
        // clickable.
        if (bean.status == 1) {
            imageView.setOnClickListener(null);
            itemView.setEnabled(false);
        } else {
            imageView.setOnClickListener(this);
            itemView.setEnabled(true);
        }

        // Status text and color are set only for statuses below 5; for higher values the status
        // view keeps whatever it showed before.
        if (bean.status < 5) {
            text = (TextView) findViewById(R.id.id_status);
            text.setText(bean.getStatusText());
            text.setTextColor(bean.getStatusColor());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.address_seletor) {
            // The picker is created once and reused, so it keeps the last selection; its confirm
            // button is handled by the dialog onClick.
            if (mAddressPickerView == null) {
                mAddressPickerView = new AddressPickerView(this);
                mAddressPickerView.setOnConfirmListener(this);
            }
            mAddressPickerView.show();
        } else if (viewId == R.id.right) {
            modifyAddress();
        } else if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.add_id) {
            // The name is checked untrimmed here, and a valid ID number is required before a card
            // can be created.
            String name = mAcceptName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                App.showToast("请输入收件人");
                return;
            }
            if (!checkId()) {
                return;
            }
            Intent intent = new Intent(this, CreateIDActivity.class);
            intent.putExtra("accept_name", name);
            // CreateIDActivity locks its number field when this extra is non-null, which a trimmed
            // string always is.
            intent.putExtra("id_card", mIDEdit.getText().toString().trim());
            startActivityForResult(intent, 0x03e8);
        } else if (viewId == R.id.reason_info) {

        } else if (viewId == R.id.id_item) {
            IDCardBean bean = (IDCardBean) v.getTag();
            // Cards with status 0 or 2 cannot be edited, so the click is ignored; other cards open
            // ModifyIDActivity, whose result replaces the card by name.
            if (bean.status == 0 || bean.status == 2) {
                return;
            }
            Intent intent = new Intent(this, ModifyIDActivity.class);
            intent.putExtra("id_card", bean);
            startActivityForResult(intent, MODIFY_ID_REQUEST_CODE);
        } else if (viewId == R.id.to_id_detail) {
            IDCardBean bean = (IDCardBean) v.getTag();
            if (bean.status == 0 || bean.status == 2) {
                return;
            }
            Intent intent = new Intent(this, ModifyIDActivity.class);
            intent.putExtra("id_card", bean);
            startActivityForResult(intent, MODIFY_ID_REQUEST_CODE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only the positive button applies the pick. The area may be null, in which case its
            // name is skipped: province P and city C then show as "PC", since the names are joined
            // with no separator.
            mProvince = mAddressPickerView.getProvince();
            mCity = mAddressPickerView.getCity();
            mArean = mAddressPickerView.getArea();
            StringBuilder sb = new StringBuilder();
            sb.append(mProvince.name);
            sb.append(mCity.name);
            sb.append((mArean == null ? "" : mArean.name));
            mAddressDetail.setText(sb.toString());
        }
    }

    @Override
    public void onResponse(BaseResultBean bean) {
        // After the address saves, the ID number is sent for the current name with no images, and
        // AddressSaveCallback handles that reply. Progress is dismissed here only on failure,
        // along with the server message.
        if (bean.isSuccess()) {
            AddressApi.uploadIdCard(
                    mAcceptName.getText().toString(),
                    mIDEdit.getText().toString().trim(),
                    null,
                    null,
                    new AddressSaveCallback(this));
        } else {
            dismissProgress();
            App.showToast(bean.msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a header view, so adapter positions are shifted by one.
        if (position < mIDListView.getHeaderViewsCount()) {
            return;
        }
        // One header precedes the cards, so list position 1 is card 0. Name and number are copied
        // only when checkStatus is neither 0 nor 2, the states in which the name field is locked.
        IDCardBean bean = mIdAdapter.getIdCard(position - 1);
        if (mAddressBean.checkStatus != 0 && mAddressBean.checkStatus != 2) {
            mAcceptName.setText(bean.acceptName);
            mIDEdit.setText(bean.number);
        }
    }
}
