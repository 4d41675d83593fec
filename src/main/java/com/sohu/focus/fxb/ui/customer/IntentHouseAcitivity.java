/*
 * Lets the user edit a customer's purchase intent: city, district, layout, area, orientation,
 * property type, budget and purchase time. The saved values come in as mCustomerMode and are shown
 * read-only, while every new pick is written into a separate notifyCustomerMode whose fields start
 * at Constants.IGOREMARK_INTEGER, meaning "not touched". Each row opens a selection dialog that is
 * built on first tap and then reused. The dialog's OK callback updates the row text, stores the
 * choice and calls setCancleBg, so the OK and cancel buttons light up only while some pick differs
 * from the saved value. OK sends the pending values through CustomerDetailEdit.update, and cancel
 * redraws the saved values and clears the pending ones. District choice depends on the city chosen
 * first, which is tracked through currentCityId and ischangeCity.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.mode.AreaMode;
import com.sohu.focus.fxb.mode.BaseDialogMode;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.mode.MySortModel;
import com.sohu.focus.fxb.utils.PublicArrayUtils;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CityDailog;
import com.sohu.focus.fxb.widget.CustomerDetailEdit;
import com.sohu.focus.fxb.widget.CustomerDetailItemLayout;
import com.sohu.focus.fxb.widget.CustomerDialog;
import com.sohu.focus.fxb.widget.RegAreaDialog;

/**
 * 客户编辑--推荐意向界面
 * */
public class IntentHouseAcitivity extends BaseActivity {
	/**
	 * Display rows, one per intent field; intentHouseName gets no click listener in setListener,
	 * so it is only shown, never edited here.
	 */
	private CustomerDetailItemLayout intentHouseName, intentCity, intentHouseType, intentArea, intentDirection,
			intentStype, intentPrice, intentTime, intentDistrict;
	private Button ok, cancle;

	/**
	 * Lookup tables, each built from a name array resource and a value array resource; they turn
	 * stored ids into row text (getName), into dialog positions (getPosition) and into dialog
	 * items (getList).
	 */
	private PublicArrayUtils mhouseSype, mArea, mDirection, mProperty, mPrice, mTime;

	/**
	 * Built lazily in onClick and kept for the life of the activity, so each dialog's OK callback
	 * is attached only once.
	 */
	private CustomerDialog mCustomerDialog, mIntentPriceDialog, mIntentAreDialog, mIntentDirectionDialog,
			mIntentPropertyDialog, mIntentTimeDialog;

	private CustomerDetailEdit mCustomerDetailEdit;

	private CityDailog mCityDailog;

	/**
	 * City whose districts the district dialog shows; 0 means no city is known yet, and the
	 * district row then refuses to open.
	 */
	private long currentCityId;

	private RegAreaDialog mRegAreaDialog;

	/**
	 * mCustomerMode holds the saved values; notifyCustomerMode holds pending edits, where a field
	 * equal to IGOREMARK_INTEGER means the user has not picked that field.
	 */
	private CustomerMode mCustomerMode, notifyCustomerMode;

	/**
	 * findViews must run before setListener and setContent because both use the views, and
	 * initData must run before setContent because setContent maps ids to names through the lookup
	 * tables.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intent_house);
		initData();
		findViews();
		setListener();
		setContent();
	}

	/**
	 * Reads the saved intent from the "intent_recommod_mode" parcelable and falls back to an empty
	 * CustomerMode, so later reads of mCustomerMode have an object to call.
	 */
	@Override
	protected void initIntentData(Bundle bundle) {
		super.initIntentData(bundle);
		if (bundle != null) {
			mCustomerMode = (CustomerMode) bundle.getParcelable("intent_recommod_mode");
		}
		if (mCustomerMode == null)
			mCustomerMode = new CustomerMode();
	}

	private void initData() {
		mhouseSype = new PublicArrayUtils(mContext, R.array.house_type, R.array.house_type_value);
		mArea = new PublicArrayUtils(mContext, R.array.house_area, R.array.house_area_value);
		mDirection = new PublicArrayUtils(mContext, R.array.house_direction, R.array.public_value);
		mProperty = new PublicArrayUtils(mContext, R.array.house_property, R.array.house_property_value);
		mPrice = new PublicArrayUtils(mContext, R.array.house_price, R.array.house_price_value);
		mTime = new PublicArrayUtils(mContext, R.array.house_buy_time, R.array.house_buy_time_value);
		mCustomerDetailEdit = new CustomerDetailEdit();
		notifyCustomerMode = new CustomerMode();
		initNotifyCustomer();

	}

	/**
	 * Puts every pending field back to the "not touched" sentinel; it is used at start-up and
	 * again by cancel.
	 */
	private void initNotifyCustomer() {
		notifyCustomerMode.setCityId(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setDirection(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setBuyTime(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setPriceId(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setProperty(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setArea(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setLayoutId(Constants.IGOREMARK_INTEGER);
		notifyCustomerMode.setDistrictId(Constants.IGOREMARK_INTEGER);
	}

	private void setListener() {
		intentHouseType.setOnClickListener(this);
		intentCity.setOnClickListener(this);
		intentTime.setOnClickListener(this);
		intentArea.setOnClickListener(this);
		intentDirection.setOnClickListener(this);
		intentStype.setOnClickListener(this);
		intentPrice.setOnClickListener(this);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
		intentDistrict.setOnClickListener(this);
	}

	/**
	 * Set by a city pick and consumed by the next opening of the district dialog, which must then
	 * reload its list for the new city.
	 */
	private boolean ischangeCity = false;

	/**
	 * With pending changes, both buttons get the red shape and become clickable; without them,
	 * both turn gray and ignore taps.
	 */
	private void setCancleBg() {
		if (isMotify()) {
			cancle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_btn_shape_public_red));
			ok.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_btn_shape_public_red));
			cancle.setClickable(true);
			ok.setClickable(true);
		} else {
			cancle.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_btn_shape_gray));
			ok.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_btn_shape_gray));
			cancle.setClickable(false);
			ok.setClickable(false);
		}
	}

	/**
	 * A field counts as changed only when its pending value is not the sentinel and also differs
	 * from the saved value. For example, with a saved direction of 2, picking 2 again leaves the
	 * field unchanged and picking 3 marks it changed. The else-if chain returns true at the first
	 * changed field, checking city first and district last.
	 */
	private boolean isMotify() {
		boolean isnotify = false;
		if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getCityId()
				&& notifyCustomerMode.getCityId() != mCustomerMode.getCityId()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getDirection()
				&& notifyCustomerMode.getDirection() != mCustomerMode.getDirection()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getBuyTime()
				&& notifyCustomerMode.getBuyTime() != mCustomerMode.getBuyTime()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getPriceId()
				&& notifyCustomerMode.getPriceId() != mCustomerMode.getPriceId()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getProperty()
				&& notifyCustomerMode.getProperty() != mCustomerMode.getProperty()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getArea()
				&& notifyCustomerMode.getArea() != mCustomerMode.getArea()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getLayoutId()
				&& notifyCustomerMode.getLayoutId() != mCustomerMode.getLayoutId()) {
			isnotify = true;
		} else if (!isnotify && Constants.IGOREMARK_INTEGER != notifyCustomerMode.getDistrictId()
				&& notifyCustomerMode.getDistrictId() != mCustomerMode.getDistrictId()) {
			isnotify = true;
		}
		return isnotify;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.intentCity:
			if (mCityDailog == null) {
				// The dialog is created once with the saved city id; on later openings its
				// selection is set by the block below.
				mCityDailog = new CityDailog(this, mCustomerMode.getCityId());
				mCityDailog.setOnBtnClickListener(new CityDailog.OnBtnClickListener() {
					@Override
					public void onbtnOk(MySortModel mMySortModel) {
						intentCity.setContent(R.string.recommod_city, mMySortModel.getName());
						notifyCustomerMode.setCityId(mMySortModel.getCityId());
						// Picking a city other than currentCityId clears the pending district. If
						// the pick is the saved city, the row shows the saved district name;
						// otherwise the row is blank. For example, with saved city 1 and district
						// "X": picking 2 blanks the row, and picking 1 again shows "X" while the
						// pending district stays at the sentinel.
						if (mMySortModel.getCityId() != currentCityId) {
							notifyCustomerMode.setDistrictId(Constants.IGOREMARK_INTEGER);
							intentDistrict.setContent(R.string.recommod_district,
									mMySortModel.getCityId() == mCustomerMode.getCityId() ? mCustomerMode.getDistrictName() : "");
						}
						currentCityId = mMySortModel.getCityId();
						// Marks that the district list must be reloaded the next time the district
						// dialog opens.
						ischangeCity = true;
						setCancleBg();
					}
				});
			}
			// Preselects the pending city if one was picked, otherwise the saved city.
			if (notifyCustomerMode.getCityId() != Constants.IGOREMARK_INTEGER) {
				mCityDailog.setCurrentPosition(notifyCustomerMode.getCityId());
			} else {
				mCityDailog.setCurrentPosition(mCustomerMode.getCityId());
			}
			mCityDailog.show();
			break;
		case R.id.intentdistrict:
			// currentCityId is 0 only when neither the saved data nor a pick has given a city.
			if (currentCityId == 0) {
				showToast("请先选择城市");
				return;
			}
			if (mRegAreaDialog == null) {
				// The first build uses the city known at that moment; later city changes are
				// handled by loading() below rather than by rebuilding the dialog.
				mRegAreaDialog = new RegAreaDialog(this, currentCityId);
				mRegAreaDialog.setOnAreaCallBack(new RegAreaDialog.AreaCallBack() {
					@Override
					public void getAreaInfo(AreaMode mAreaMode) {
						notifyCustomerMode.setDistrictId(mAreaMode.getDistrictId());
						intentDistrict.setContent(R.string.recommod_district, mAreaMode.getDistrictName());
						setCancleBg();
					}
				});
			}
			// After a city change, the list is reloaded for the new city, currentCityId is synced
			// to it, and the flag is cleared so the next opening does not reload again.
			if (ischangeCity) {
				ischangeCity = false;
				mRegAreaDialog.loading(notifyCustomerMode.getCityId());
				currentCityId = notifyCustomerMode.getCityId();
			} else {
				// With no district picked yet, the dialog preselects the saved district and loads
				// the current city's list. If a district is already pending, the dialog is shown
				// as it was left.
				if (notifyCustomerMode.getDistrictId() == Constants.IGOREMARK_INTEGER) {
					mRegAreaDialog.setCurrentdistrictId(mCustomerMode.getDistrictId());
					mRegAreaDialog.loading(currentCityId);
				}
			}
			mRegAreaDialog.show();
			break;

		case R.id.intentHouseType:
			if (mCustomerDialog == null) {
				mCustomerDialog = new CustomerDialog(this, mhouseSype.getList());
				mCustomerDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						intentHouseType.setContent(R.string.recommod_type, mBaseDialogMode.getName());
						// Layout ids are stored as long on CustomerMode and cast to int for the
						// table lookups below.
						notifyCustomerMode.setLayoutId((long) mBaseDialogMode.getId());
						setCancleBg();
					}
				});
				// Sets the dialog header to the field name and the hint to "only one" plus that
				// name; the other dialogs build their headers the same way.
				String name = "意向户型";
				mCustomerDialog.setDesc(name, "只能选择一个" + name);
			}
			// Preselection pattern shared by all list dialogs: show the pending choice if there is
			// one, else the saved value's position.
			if (notifyCustomerMode.getLayoutId() != Constants.IGOREMARK_INTEGER) {
				mCustomerDialog.setCurrentPosition(mhouseSype.getPosition((int) notifyCustomerMode.getLayoutId()));
			} else {
				mCustomerDialog.setCurrentPosition(mhouseSype.getPosition((int) mCustomerMode.getLayoutId()));
			}
			mCustomerDialog.show();
			break;

		case R.id.intentArea:
			if (mIntentAreDialog == null) {
				mIntentAreDialog = new CustomerDialog(this, mArea.getList());
				mIntentAreDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						intentArea.setContent(R.string.recommod_aere, mBaseDialogMode.getName());
						// Area ids are int and need no cast, unlike layout and price.
						notifyCustomerMode.setArea(mBaseDialogMode.getId());
						setCancleBg();
					}
				});
				String name = "意向面积";
				mIntentAreDialog.setDesc(name, "只能选择一个" + name);
			}
			if (notifyCustomerMode.getArea() != Constants.IGOREMARK_INTEGER) {
				mIntentAreDialog.setCurrentPosition(mArea.getPosition(notifyCustomerMode.getArea()));
			} else {
				mIntentAreDialog.setCurrentPosition(mArea.getPosition(mCustomerMode.getArea()));
			}
			mIntentAreDialog.show();
			break;
		case R.id.intentDirection:
			if (mIntentDirectionDialog == null) {
				mIntentDirectionDialog = new CustomerDialog(this, mDirection.getList());
				mIntentDirectionDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						intentDirection.setContent(R.string.recommod_dire, mBaseDialogMode.getName());
						// Direction names come from the house_direction array, but the values come
						// from the shared public_value array.
						notifyCustomerMode.setDirection(mBaseDialogMode.getId());
						setCancleBg();
					}
				});
				String name = "意向朝向";
				mIntentDirectionDialog.setDesc(name, "只能选择一个" + name);
			}
			if (notifyCustomerMode.getDirection() != Constants.IGOREMARK_INTEGER) {
				mIntentDirectionDialog.setCurrentPosition(mDirection.getPosition(notifyCustomerMode.getDirection()));
			} else {
				mIntentDirectionDialog.setCurrentPosition(mDirection.getPosition(mCustomerMode.getDirection()));
			}
			mIntentDirectionDialog.show();
			break;
		case R.id.intentStype:
			if (mIntentPropertyDialog == null) {
				mIntentPropertyDialog = new CustomerDialog(this, mProperty.getList());
				mIntentPropertyDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						intentStype.setContent(R.string.recommod_yt, mBaseDialogMode.getName());
						// Property type maps to the property field of the customer data.
						notifyCustomerMode.setProperty(mBaseDialogMode.getId());
						setCancleBg();
					}
				});
				String name = "业态类型";
				mIntentPropertyDialog.setDesc(name, "只能选择一个" + name);
			}
			if (notifyCustomerMode.getProperty() != Constants.IGOREMARK_INTEGER) {
				mIntentPropertyDialog.setCurrentPosition(mProperty.getPosition(notifyCustomerMode.getProperty()));
			} else {
				mIntentPropertyDialog.setCurrentPosition(mProperty.getPosition(mCustomerMode.getProperty()));
			}
			mIntentPropertyDialog.show();
			break;
		case R.id.intentPrice:
			if (mIntentPriceDialog == null) {
				mIntentPriceDialog = new CustomerDialog(this, mPrice.getList());
				mIntentPriceDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						intentPrice.setContent(R.string.recommod_price, mBaseDialogMode.getName());
						// Price ids, like layout ids, are stored as long and cast back to int when
						// they are looked up or sent.
						notifyCustomerMode.setPriceId((long) mBaseDialogMode.getId());
						setCancleBg();
					}
				});
				String name = "购房预算";
				mIntentPriceDialog.setDesc(name, "只能选择一个" + name);
			}
			if (notifyCustomerMode.getPriceId() != Constants.IGOREMARK_INTEGER) {
				mIntentPriceDialog.setCurrentPosition(mPrice.getPosition((int) notifyCustomerMode.getPriceId()));
			} else {
				mIntentPriceDialog.setCurrentPosition(mPrice.getPosition((int) mCustomerMode.getPriceId()));
			}
			mIntentPriceDialog.show();
			break;
		case R.id.intentTime:
			if (mIntentTimeDialog == null) {
				mIntentTimeDialog = new CustomerDialog(this, mTime.getList());
				mIntentTimeDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						intentTime.setContent(R.string.recommod_time, mBaseDialogMode.getName());
						// Purchase time maps to the buyTime field.
						notifyCustomerMode.setBuyTime(mBaseDialogMode.getId());
						setCancleBg();
					}
				});
				String name = "意向时间";
				mIntentTimeDialog.setDesc(name, "只能选择一个" + name);
			}
			if (notifyCustomerMode.getBuyTime() != Constants.IGOREMARK_INTEGER) {
				mIntentTimeDialog.setCurrentPosition(mTime.getPosition(notifyCustomerMode.getBuyTime()));
			} else {
				mIntentTimeDialog.setCurrentPosition(mTime.getPosition(mCustomerMode.getBuyTime()));
			}
			mIntentTimeDialog.show();
			break;
		case R.id.btn:
			// Blocks saving when a new city was picked but no district was picked for it. For
			// example, saved city 1 and pending city 2 with the district still at the sentinel
			// shows the "select a district" toast.
			if (notifyCustomerMode.getCityId() != Constants.IGOREMARK_INTEGER && notifyCustomerMode.getCityId() != mCustomerMode.getCityId()
					&& notifyCustomerMode.getDistrictId() == Constants.IGOREMARK_INTEGER) {
				showToast("请选择区县");
				return;
			}
			// Sends every pending field, including ones still at the sentinel, along with the
			// customer id from the saved data; long fields are narrowed to int.
			mCustomerDetailEdit.update(mContext, mCustomerMode.getCid(), (int) notifyCustomerMode.getCityId(),
					(int) notifyCustomerMode.getPriceId(), (int) notifyCustomerMode.getDistrictId(),
					(int) notifyCustomerMode.getLayoutId(), "", notifyCustomerMode.getDirection(), notifyCustomerMode.getProperty(),
					notifyCustomerMode.getBuyTime(), Constants.IGOREMARK_INTEGER, notifyCustomerMode.getArea(), "", true);

			break;
		case R.id.cancel:
			// setContent redraws the saved values and resets currentCityId, but its own
			// setCancleBg runs while pending values still exist. The buttons are therefore settled
			// only by the setCancleBg call after initNotifyCustomer and the flag reset.
			setContent();
			initNotifyCustomer();
			ischangeCity = false;
			setCancleBg();
			break;
		case R.id.title_left:
			// Back in the title bar is routed here because initTitleView registers this activity
			// as its click listener.
			finishCurrent();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		// The right title text is cleared, so only the left back text is shown.
		mTitleHelper.setLeftText("购房意向");
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightText("");
	}

	private void findViews() {

		intentHouseName = (CustomerDetailItemLayout) findViewById(R.id.intentHouseName);
		intentCity = (CustomerDetailItemLayout) findViewById(R.id.intentCity);
		intentHouseType = (CustomerDetailItemLayout) findViewById(R.id.intentHouseType);
		intentArea = (CustomerDetailItemLayout) findViewById(R.id.intentArea);
		intentDirection = (CustomerDetailItemLayout) findViewById(R.id.intentDirection);
		intentStype = (CustomerDetailItemLayout) findViewById(R.id.intentStype);
		intentPrice = (CustomerDetailItemLayout) findViewById(R.id.intentPrice);
		intentTime = (CustomerDetailItemLayout) findViewById(R.id.intentTime);
		// The district row's id is intentdistrict in lower case, and onClick matches that same id.
		intentDistrict = (CustomerDetailItemLayout) findViewById(R.id.intentdistrict);
		ok = (Button) findViewById(R.id.btn);
		cancle = (Button) findViewById(R.id.cancel);

		intentCity.showRightArrow();
		intentHouseType.showRightArrow();
		intentArea.showRightArrow();
		intentDirection.showRightArrow();
		intentStype.showRightArrow();
		intentPrice.showRightArrow();
		intentTime.showRightArrow();
		intentDistrict.showRightArrow();
		// Only the time row has its line view hidden; every other row keeps the default.
		intentTime.setLineViewVisible(false);

	}

	private void setContent() {
		// The null branch blanks every row; the else branch turns stored ids into names through
		// the lookup tables and uses the names saved on the customer for house, city and district.
		if (mCustomerMode == null) {
			intentHouseName.setContent(R.string.recommod_group_name, "");
			intentPrice.setContent(R.string.recommod_price, "");
			intentArea.setContent(R.string.recommod_aere, "");
			intentTime.setContent(R.string.recommod_time, "");
			intentHouseType.setContent(R.string.recommod_type, "");
			intentCity.setContent(R.string.recommod_city, "");
			intentStype.setContent(R.string.recommod_yt, "");
			intentDirection.setContent(R.string.recommod_dire, "");
			intentDistrict.setContent(R.string.recommod_district, "");
		} else {
			intentHouseName.setContent(R.string.recommod_group_name, mCustomerMode.getHouseName());
			intentPrice.setContent(R.string.recommod_price, mPrice.getName((int) mCustomerMode.getPriceId()));
			intentArea.setContent(R.string.recommod_aere, mArea.getName(mCustomerMode.getArea()));
			intentTime.setContent(R.string.recommod_time, mTime.getName(mCustomerMode.getBuyTime()));
			intentHouseType.setContent(R.string.recommod_type,
					mhouseSype.getName((int) mCustomerMode.getLayoutId()));
			intentCity.setContent(R.string.recommod_city, mCustomerMode.getCityName());
			intentStype.setContent(R.string.recommod_yt, mProperty.getName(mCustomerMode.getProperty()));
			intentDirection.setContent(R.string.recommod_dire, mDirection.getName(mCustomerMode.getDirection()));
			intentDistrict.setContent(R.string.recommod_district, mCustomerMode.getDistrictName());
			// Seeds the district dialog's city from the saved data, so a district can be picked
			// without choosing a city first.
			currentCityId = mCustomerMode.getCityId();
		}
		// Settles the button state for the values just shown.
		setCancleBg();
	}

}
