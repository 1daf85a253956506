/*
 * Screen for creating a new delivery address or editing one passed in the "address" extra:
 * recipient name, phone, a province/city/district chosen with AddressPickerView, street address,
 * ID number, and front and back ID photos. Saving first checks name and phone, then calls
 * bindMobile. The four-argument createAddress sends the add or update request with this activity
 * as callback, and onResponse then uploads the ID data and any chosen photos. Photos come from the
 * camera or from a picker screen, and onActivityResult records their file paths in the two
 * temp-path fields that the upload reads. For an existing address, checkStatus 0 or 2 locks the
 * name field and the photo slots.
 */
package com.elnofen.hai360.user.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.hai360.bean.AreaBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.IDCardBean;
import com.elnofen.hai360.bean.MyIDListResultBean;
import com.elnofen.hai360.utils.IdCardUtils;

import java.io.File;
import java.text.ParseException;

import kim.widget.AddressPickerView;

/**
 * 新增收货地址Activity
 */
public class CreateAddressActivityNew extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener, RequestSender.Callback {

	/**
	 * Four distinct request codes let onActivityResult tell front and back apart, and camera apart
	 * from picker.
	 */
	private static final int SELETE_BACKGROUD_REQUEST_CODE = 0x3ea;
	private static final int SELETE_FRONT_REQUEST_CODE = 0x3e8;
	private static final int SELETE_FRONT_CAMERA_REQUEST_CODE = 0x3e9;
	private static final int SELETE_BACKGROUND_CAMERA_REQUEST_CODE = 0x3eb;
	AddressBean mAddressBean;
	/**
	 * File paths of the chosen front and back photos; both are set by camera or picker results in
	 * onActivityResult, and onResponse treats both being null as "no new photos".
	 */
	private String mTempBgPahtForCameraImage,mTempFrontPathForCameraImage;
	/** Path handed to the camera; it becomes a side's path only once the camera has written it. */
	private String mPendingCameraPath;
	ImageView mImageView_delete_front_pic, mImageView_front_pic;// 身份证 正面 图片
	ImageView mImageView_front_pic_watermark;// 身份证正面 水印图片

	ImageView mImageView_delete_back_pic, mImageView_back_pic;// 身份证 反面 图片
	ImageView mImageView_back_pic_watermark;// 身份证反面 水印图片
	private EditText mEditText_name, mEditText_idcard;
	/**
	 * Used for local files picked or shot on this screen.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory()
			.cacheOnDisc().build();
	/**
	 * Used for photos loaded from server URLs, with the ID-card frame as placeholder and error
	 * image.
	 */
	DisplayImageOptions options_net = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_addaddress_idcard_bg)
			.showImageForEmptyUri(R.drawable.img_addaddress_idcard_bg).showImageOnFail(R.drawable.img_addaddress_idcard_bg).cacheInMemory()
			.cacheOnDisc().build();
	EditText mEditText_phone,mEditText_detail_area,mEditText_zip;
	TextView mTextView_area;
	private AddressPickerView mAddressPickerView;
	/**
	 * The last region confirmed in the picker; all three stay null until the first confirm, and
	 * mArean may also be null after a confirm.
	 */
	private AreaBean mProvince;
	private AreaBean mCity;
	private AreaBean mArean;
	/**
	 * mTextWatcher watches the street-address field; mAcceptWatcher is attached to the recipient
	 * name field in prepareView.
	 */
	TextWatcher mTextWatcher = new DetailAreaLengthWatcher(this);
	private TextWatcher mAcceptWatcher = new IdNumberTextWatcher(this);
	private TextWatcher mIdCardWatcher = new IdNameTextWatcher(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_address_new);
		// A null extra means a new address; a non-null one switches the header title and pre-fills
		// the form.
		mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
		prepareView();
		if (mAddressBean != null) {
			initData();
		}
		// The saved ID list is requested for both new and existing addresses.
		getIDCardList();
	}

	private void prepareView() {
		mEditText_name = (EditText) findViewById(R.id.accept_name);
		mEditText_phone = (EditText) findViewById(R.id.contact);
		mTextView_area = (TextView) findViewById(R.id.address_detail);
		mEditText_zip = (EditText) findViewById(R.id.zip);
		mEditText_detail_area = (EditText) findViewById(R.id.address);
		mImageView_front_pic = (ImageView) findViewById(R.id.img_idcard_front_add);
		mImageView_back_pic = (ImageView) findViewById(R.id.img_idcard_back_add);
		mImageView_front_pic_watermark = (ImageView) findViewById(R.id.img_front_temp);
		mImageView_back_pic_watermark = (ImageView) findViewById(R.id.img_back_temp);

		mImageView_delete_front_pic = (ImageView) findViewById(R.id.img_idcard_front_delete);
		mImageView_delete_back_pic = (ImageView) findViewById(R.id.img_idcard_back_delete);
		mEditText_idcard = (EditText) findViewById(R.id.id_card);
		mEditText_name.addTextChangedListener(mAcceptWatcher);
		mEditText_detail_area.addTextChangedListener(mTextWatcher);
		
		// The front and back layouts get this listener only after their photo is deleted; see the
		// delete cases in onClick.
		findViewById(R.id.address_seletor).setOnClickListener(this);
		mImageView_front_pic.setOnClickListener(this);
		mImageView_back_pic.setOnClickListener(this);
		mImageView_delete_front_pic.setOnClickListener(this);
		mImageView_delete_back_pic.setOnClickListener(this);
		if (mAddressBean != null) {
			// This activity is passed as the listener for the header buttons, which onClick
			// handles as R.id.back and R.id.right.
			initHeader(findViewById(R.id.header_view), "修改地址", "保存", this, this);
		} else {
			initHeader(findViewById(R.id.header_view), "新增地址", "保存", this, this);
		}
	}
	
	private void initData(){
		mEditText_name.setText(mAddressBean.acceptName);
		// Puts the cursor at the end of the name; acceptName must not be null here.
		mEditText_name.setSelection(mAddressBean.acceptName.length());
		//审核中或审核通过不允许编辑
		if(mAddressBean.checkStatus == 0 || mAddressBean.checkStatus == 2){
			mEditText_name.setEnabled(false);
		}
		if (!TextUtils.isEmpty(mAddressBean.mobile)) {
			mEditText_phone.setText(mAddressBean.mobile);
		} else {
			mEditText_phone.setText(mAddressBean.telphone);
		}
		mTextView_area.setText(mAddressBean.getFullAddress());
		// The ID field is left as it is when the stored number is null or empty.
		if(mAddressBean.number!=null&&mAddressBean.number.length()>0){
			mEditText_idcard.setText(mAddressBean.number);
		}
		mEditText_zip.setText(mAddressBean.zip);
		mEditText_detail_area.setText(mAddressBean.address);
		//审核中不允许编辑
		if(mAddressBean.checkStatus != 0){
			mEditText_detail_area.addTextChangedListener(mTextWatcher);
		}else{
			mEditText_detail_area.setEnabled(false);
		}
	}

	/**
	 * 获取身份证的信息
	 */
	private void getIDCardList() {
		// The list arrives in IdCheckResponseListener, which receives this activity.
		RequestSender.requestMyIdList(new IdCheckResponseListener(this));
	}
	
	
	/**
	 * 验证身份证
	 */
	final boolean checkId() {
		// Returns true only when IdCardUtils.checkIdCard returns an empty string; every other
		// outcome shows a toast and returns false.
		boolean result = false;
		String idCard = mEditText_idcard.getText().toString().trim();
		if (TextUtils.isEmpty(idCard)) {
			App.showShortToast("请输入身份证号码");
		} else {
			String text = null;
			try {
				text = IdCardUtils.checkIdCard(idCard);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (text == null) {
				App.showShortToast("请输入正确的身份证号");
			} else if (!TextUtils.isEmpty(text)) {
				// A non-empty result is shown to the user as the error message.
				App.showShortToast(text);
			} else {
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * The save button handler checks only the name and phone here; the phone is bound with
	 * bindMobile before any address request is sent.
	 */
	private void createAddress() {
		String acceptName = mEditText_name.getText().toString().trim();
		if (TextUtils.isEmpty(acceptName)) {
			App.showShortToast("请输入收件人");
		} else {
			String phone = mEditText_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				App.showShortToast("请输入联系方式");
			} else {
				// Progress stays visible across the chained requests; in this class only the
				// failure branch of onResponse dismisses it.
				showProgress();
				RequestSender.bindMobile(phone, new CreateAddressResponseListener(this, acceptName, phone));
			}
		}
	}

	/**
	 * 创建或更新地址
	 * 
	 * @param acceptName
	 * @param phone
	 * @param idCard
	 * @param detailAddress
	 */
	final void createAddress(String acceptName, String phone, String idCard, String detailAddress) {

		// A new address needs a confirmed picker selection, because the province and city ids are
		// read directly; a missing district is sent as 0.
		if (mAddressBean == null) {
			RequestSender.requestAddressAdd(acceptName,phone,idCard,mProvince.areaId, mCity.areaId, mArean==null?0:mArean.areaId, detailAddress,false,this);
		} else {
			// 选择了省份
			if (mProvince != null) {
				RequestSender.requestAddressUpdate(mAddressBean.addressNo, acceptName, phone, idCard, mProvince.areaId, mCity.areaId, mArean == null ? 0 : mArean.areaId, detailAddress,
						mAddressBean.isDefault, this);
			} else {// 没有选择
				RequestSender.requestAddressUpdate(mAddressBean.addressNo, acceptName, phone, idCard, mAddressBean.province, mAddressBean.city, mAddressBean.area, detailAddress, mAddressBean.isDefault,
						this);
			}
		}
	}

	/**
	 * 显示身份证号码与身份证照片
	 * @param bean
	 */
	final void showIDItem(IDCardBean bean){
		// Fills the ID number and any server photos; a loaded photo also disables its slot's click
		// and shows its delete button, so a new photo needs a delete first.
		if(mEditText_idcard!=null&&bean.number!=null){
			mEditText_idcard.setText(bean.number);
		}
		// frontPic and backPic must be non-null, since length() is called without a check.
		if (bean.frontPic.length() > 0) {
			ImageLoader.getInstance().displayImage(bean.frontPic, mImageView_front_pic, options_net, AppCleaner.getImageListener());
			mImageView_front_pic.setEnabled(false);
			mImageView_delete_front_pic.setVisibility(View.VISIBLE);
			mImageView_front_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
		}
		if (bean.backPic.length() > 0) {
			ImageLoader.getInstance().displayImage(bean.backPic, mImageView_back_pic, options_net, AppCleaner.getImageListener());
			mImageView_back_pic.setEnabled(false);
			mImageView_delete_back_pic.setVisibility(View.VISIBLE);
			mImageView_back_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
		}
	}
	/**
	 * 显示收件人与身份证照片
	 * @param bean
	 */
	final void showNameItem(IDCardBean bean){
		// Unlike showIDItem, this loads photos without changing the slots' enabled state or delete
		// buttons.
		if(mEditText_name!=null&&bean.acceptName!=null){
			mEditText_name.setText(bean.acceptName);
		}
		if(bean.frontPic!=null && !"".equals(bean.frontPic)){
			ImageLoader.getInstance().displayImage(bean.frontPic, mImageView_front_pic, options_net, AppCleaner.getImageListener());
		}
		if(bean.backPic!=null && !"".equals(bean.backPic)){
			ImageLoader.getInstance().displayImage(bean.backPic, mImageView_back_pic, options_net, AppCleaner.getImageListener());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_seletor:
			// The picker is created once and reused, with this activity as its confirm listener
			// (the DialogInterface onClick below).
			if (mAddressPickerView == null) {
				mAddressPickerView = new AddressPickerView(this);
				mAddressPickerView.setOnConfirmListener(this);
			}
			mAddressPickerView.show();
			break;
		case R.id.right:
			createAddress();
			break;
		case R.id.img_idcard_front_add:
		case R.id.layout_front_idcard:
			// A new address may always choose a front photo (slot id 0); an existing one is
			// blocked while its status is 0 or 2.
			if (mAddressBean == null) {
				showRightActionDialog(0);
			}else if(mAddressBean.checkStatus == 0){
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(CreateAddressActivityNew.this, "亲,照片正在审核，不可编辑哦!", 0).show();
			}else if(mAddressBean.checkStatus == 2){
				Toast.makeText(CreateAddressActivityNew.this, "亲,照片已审核通过，不可编辑哦!", 0).show();
			} else {
				showRightActionDialog(0);
			}
			break;
		case R.id.img_idcard_back_add:
		case R.id.layout_back_idcard:
			if (mAddressBean == null) {
				showRightActionDialog(1);
			}else if(mAddressBean.checkStatus == 0){
				Toast.makeText(CreateAddressActivityNew.this, "亲,照片正在审核，不可编辑哦!", 0).show();
			}else if(mAddressBean.checkStatus == 2){
				Toast.makeText(CreateAddressActivityNew.this, "亲,照片已审核通过，不可编辑哦!", 0).show();
			} else {
				showRightActionDialog(1);
			}
			break;
		case R.id.img_idcard_front_delete:
			// The image is made INVISIBLE rather than GONE, so its slot keeps its space; the
			// stored photo path is left as it is.
			mImageView_front_pic.setVisibility(View.INVISIBLE);
			mImageView_front_pic_watermark.setVisibility(View.GONE);
			mImageView_delete_front_pic.setVisibility(View.GONE);
			// With the image hidden, the surrounding layout takes clicks so the slot can be tapped
			// to choose a photo again.
			findViewById(R.id.layout_front_idcard).setOnClickListener(this);
			break;
		case R.id.img_idcard_back_delete:
			mImageView_back_pic.setVisibility(View.INVISIBLE);
			mImageView_back_pic_watermark.setVisibility(View.GONE);
			mImageView_delete_back_pic.setVisibility(View.GONE);
			findViewById(R.id.layout_back_idcard).setOnClickListener(this);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1 is the older name for the positive button, so the region is read only on
		// confirm.
		if (which == DialogInterface.BUTTON1) {
			mProvince = mAddressPickerView.getProvince();
			mCity = mAddressPickerView.getCity();
			mArean = mAddressPickerView.getArea();
			// The names are joined without separators; for example, province A, city B and no
			// district show as "AB".
			mTextView_area.setText(new StringBuilder().append(mProvince.name).append(mCity.name).append(mArean == null ? "" : mArean.name).toString());
		}

	}

	@Override
	public void onResponse(BaseResultBean result) {
		// This callback receives the add or update result sent by the four-argument createAddress.
		if (result.isSucceed()) {
			String acceptName = mEditText_name.getText().toString();
			String idCard = mEditText_idcard.getText().toString().trim();
			//没有拍照图片时原样保存
			if(mTempBgPahtForCameraImage==null&&mTempFrontPathForCameraImage==null){
				RequestSender.uploadFiles(acceptName, idCard, null, null,new SaveAddressResponseListener(this));
			}else{
				//有拍照图片上传拍照图片
				uploadCardIdPic(acceptName, idCard);
			}
		}  else {
			// On failure the progress is dismissed and the server's message is shown.
			dismissProgress();
			App.showShortToast(result.msg);
		}
	}
	/**
	 * 上传身份证图片
	 */
	private void uploadCardIdPic(String acceptName,String idCard ){
		// Files are sent only as a pair; if only one side has a path, both file arguments are null
		// and a different listener is used.
		if(mTempBgPahtForCameraImage!=null && mTempFrontPathForCameraImage!=null){
			RequestSender.uploadFiles(acceptName, idCard, new File(mTempFrontPathForCameraImage),new File(mTempBgPahtForCameraImage),new UpdateAddressResponseListener(this));
		}else{
			RequestSender.uploadFiles(acceptName, idCard, null,null,new ModifyAddressResponseListener(this));
		}
	}
	/**
	 * 选择拍照上传/手机相册
	 * @param id
	 */
	private void showRightActionDialog(int id){
		// Item 0 is the camera and item 1 is the picker; id (0 front, 1 back) passes through to
		// PhotoSourceClickListener.
		new AlertDialog.Builder(this).setItems(new String[]{"拍照上传","从手机选择"}, new PhotoSourceClickListener(this,id)).show();
	}
	/**
	 * 拍照上传
	 * @param id
	 */
	final void startCamera(int id){
		// Without mounted external storage there is nowhere to write the camera file, so only a
		// toast is shown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// The path is kept before the camera starts, because the camera result does not return
			// it.
			mPendingCameraPath = App.newImagePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPendingCameraPath)));
			startActivityForResult(intent,(id==0?SELETE_FRONT_CAMERA_REQUEST_CODE:SELETE_BACKGROUND_CAMERA_REQUEST_CODE));
		}else{
			App.showShortToast("SD卡不可用.");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK fall through every branch and change nothing.
		if (requestCode == SELETE_FRONT_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			// The camera may return OK without writing the file, so the file's existence is
			// checked before the path is accepted.
			if (mPendingCameraPath == null || !new File(mPendingCameraPath).exists()) {
				App.showShortToast("拍照失败");
			} else {
				mTempFrontPathForCameraImage = mPendingCameraPath;
				ImageLoader.getInstance().displayImage("file://"+mTempFrontPathForCameraImage, mImageView_front_pic,options, null);
				mImageView_front_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
				mImageView_delete_front_pic.setVisibility(View.VISIBLE);
				mImageView_front_pic.setVisibility(View.VISIBLE);
				mImageView_front_pic.setEnabled(false);
			}
			
		} else if (requestCode == SELETE_FRONT_REQUEST_CODE && resultCode == RESULT_OK) {
			// Picker results carry the chosen path in the "single_path" extra, with no existence
			// check.
			mTempFrontPathForCameraImage = data.getStringExtra("single_path");
			ImageLoader.getInstance().displayImage("file://"+mTempFrontPathForCameraImage, mImageView_front_pic,options, null);
			mImageView_front_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
			mImageView_delete_front_pic.setVisibility(View.VISIBLE);
			mImageView_front_pic.setVisibility(View.VISIBLE);
			mImageView_front_pic.setEnabled(false);
		}else if (requestCode == SELETE_BACKGROUND_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (mPendingCameraPath == null || !new File(mPendingCameraPath).exists()) {
				App.showShortToast("拍照失败");
			} else {
				mTempBgPahtForCameraImage = mPendingCameraPath;
				ImageLoader.getInstance().displayImage("file://"+mTempBgPahtForCameraImage, mImageView_back_pic,options, null);
				mImageView_back_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
				mImageView_delete_back_pic.setVisibility(View.VISIBLE);
				mImageView_back_pic.setVisibility(View.VISIBLE);
				mImageView_back_pic.setEnabled(false);
			}
		}else if (requestCode == SELETE_BACKGROUD_REQUEST_CODE && resultCode == RESULT_OK) {
			mTempBgPahtForCameraImage = data.getStringExtra("single_path");
			ImageLoader.getInstance().displayImage("file://"+mTempBgPahtForCameraImage, mImageView_back_pic,options, null);
			mImageView_back_pic_watermark.setBackgroundResource(R.drawable.img_addaddress_idcard_bg_toast);
			mImageView_delete_back_pic.setVisibility(View.VISIBLE);
			mImageView_back_pic.setVisibility(View.VISIBLE);
			mImageView_back_pic.setEnabled(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Static, so whatever is stored here outlives this activity and is shared by every instance.
	 */
	static MyIDListResultBean mIdListResultBean;
}
